package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * Syntax tree node of the grammar production
 * <pre>DoStatement ::= "do" Statement "while" "(" Expression ")" ";"</pre>
 */
public class DoStatement implements Node {

	private Node parent;

	/** <code>"do"</code> */
	public NodeToken f0;

	/** <code>Statement</code> */
	public Statement f1;

	/** <code>"while"</code> */
	public NodeToken f2;

	/** <code>"("</code> */
	public NodeToken f3;

	/** <code>Expression</code> */
	public Expression f4;

	/** <code>")"</code> */
	public NodeToken f5;

	/** <code>";"</code> */
	public NodeToken f6;

	/**
	 * Builds the node from its parts and becomes their parent.
	 */
	public DoStatement(NodeToken n0, Statement n1, NodeToken n2, NodeToken n3, Expression n4, NodeToken n5, NodeToken n6) {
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
