package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * Syntax tree node of the grammar production
 * <pre>AssertStatement ::= "assert" Expression [ ":" Expression ] ";"</pre>
 */
public class AssertStatement implements Node {

	private Node parent;

	/** <code>"assert"</code> */
	public NodeToken f0;

	/** <code>Expression</code> */
	public Expression f1;

	/** <code>[ ":" Expression ]</code> */
	public NodeOptional f2;

	/** <code>";"</code> */
	public NodeToken f3;

	/**
	 * Builds the node from its parts and becomes their parent.
	 */
	public AssertStatement(NodeToken n0, Expression n1, NodeOptional n2, NodeToken n3) {
		f0 = n0;
		f0.setParent(this);
		f1 = n1;
		f1.setParent(this);
		f2 = n2;
		f2.setParent(this);
		f3 = n3;
		f3.setParent(this);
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
