package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * Syntax tree node of the grammar production
 * <pre>PostfixExpression ::= PrimaryExpression [ "++" | "--" ]</pre>
 */
public class PostfixExpression implements Node {

	private Node parent;

	/** <code>PrimaryExpression</code> */
	public PrimaryExpression f0;

	/** <code>[ "++" | "--" ]</code> */
	public NodeOptional f1;

	/**
	 * Builds the node from its parts and becomes their parent.
	 */
	public PostfixExpression(PrimaryExpression n0, NodeOptional n1) {
		f0 = n0;
		f0.setParent(this);
		f1 = n1;
		f1.setParent(this);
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
