package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * Syntax tree node of the grammar production
 * <pre>ForStatement ::= "for" "(" [ ForInit ] ";" [ Expression ] ";" [ ForUpdate ] ")" Statement</pre>
 */
public class ForStatement implements Node {

	private Node parent;

	/** <code>"for"</code> */
	public NodeToken f0;

	/** <code>"("</code> */
	public NodeToken f1;

	/** <code>[ ForInit ]</code> */
	public NodeOptional f2;

	/** <code>";"</code> */
	public NodeToken f3;

	/** <code>[ Expression ]</code> */
	public NodeOptional f4;

	/** <code>";"</code> */
	public NodeToken f5;

	/** <code>[ ForUpdate ]</code> */
	public NodeOptional f6;

	/** <code>")"</code> */
	public NodeToken f7;

	/** <code>Statement</code> */
	public Statement f8;

	/**
	 * Builds the node from its parts and becomes their parent.
	 */
	public ForStatement(NodeToken n0, NodeToken n1, NodeOptional n2, NodeToken n3, NodeOptional n4, NodeToken n5, NodeOptional n6, NodeToken n7, Statement n8) {
		f0 = n0;
		f0.setParent(this);
		f1 = n1;
		f1.setParent(this);
		f2 = n2;
		f2.setParent(this);
		f3 = n3;
		f3.setParent(this);
		f4 = n4;
		f4.setParent(this);
		f5 = n5;
		f5.setParent(this);
		f6 = n6;
		f6.setParent(this);
		f7 = n7;
		f7.setParent(this);
		f8 = n8;
		f8.setParent(this);
	}

	/** Calls the visitor's method for this production. */
	public void accept(Visitor v) {
		v.visit(this);
	}

	/** Calls the visitor's method for this production and returns its result. */
	public Object accept(ObjectVisitor v, Object argu) {
		return v.visit(this, argu);
	}

	/** Sets the node this one is a part of. */
	public void setParent(Node n) {
		parent = n;
	}

	/** @return the node this one is a part of, null for the root. */
	public Node getParent() {
		return parent;
	}
}
