package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * Syntax tree node of the grammar production
 * <pre>ArgumentList ::= Expression ( "," Expression )*</pre>
 */
public class ArgumentList implements Node {

	private Node parent;

	/** <code>Expression</code> */
	public Expression f0;

	/** <code>( "," Expression )*</code> */
	public NodeListOptional f1;

	/**
	 * Builds the node from its parts and becomes their parent.
	 */
	public ArgumentList(Expression n0, NodeListOptional n1) {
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
