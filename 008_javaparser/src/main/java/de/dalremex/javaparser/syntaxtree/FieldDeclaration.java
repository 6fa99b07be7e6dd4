package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * Syntax tree node of the grammar production
 * <pre>FieldDeclaration ::= Modifiers Type VariableDeclarator ( "," VariableDeclarator )* ";"</pre>
 */
public class FieldDeclaration implements Node {

	private Node parent;

	/** <code>Modifiers</code> */
	public Modifiers f0;

	/** <code>Type</code> */
	public Type f1;

	/** <code>VariableDeclarator</code> */
	public VariableDeclarator f2;

	/** <code>( "," VariableDeclarator )*</code> */
	public NodeListOptional f3;

	/** <code>";"</code> */
	public NodeToken f4;

	/**
	 * Builds the node from its parts and becomes their parent.
	 */
	public FieldDeclaration(Modifiers n0, Type n1, VariableDeclarator n2, NodeListOptional n3, NodeToken n4) {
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
