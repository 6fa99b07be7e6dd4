package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * Syntax tree node of the grammar production
 * <pre>UnmodifiedClassDeclaration ::= "class" &lt;IDENTIFIER&gt; [ "extends" Name ] [ "implements" NameList ] ClassBody</pre>
 */
public class UnmodifiedClassDeclaration implements Node {

	private Node parent;

	/** <code>"class"</code> */
	public NodeToken f0;

	/** <code>&lt;IDENTIFIER&gt;</code> */
	public NodeToken f1;

	/** <code>[ "extends" Name ]</code> */
	public NodeOptional f2;

	/** <code>[ "implements" NameList ]</code> */
	public NodeOptional f3;

	/** <code>ClassBody</code> */
	public ClassBody f4;

	/**
	 * Builds the node from its parts and becomes their parent.
	 */
	public UnmodifiedClassDeclaration(NodeToken n0, NodeToken n1, NodeOptional n2, NodeOptional n3, ClassBody n4) {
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
