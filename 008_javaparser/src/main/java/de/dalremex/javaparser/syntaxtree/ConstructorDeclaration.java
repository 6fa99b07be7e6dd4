package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * Syntax tree node of the grammar production
 * <pre>ConstructorDeclaration ::= Modifiers &lt;IDENTIFIER&gt; FormalParameters [ "throws" NameList ] "{" ConstructorBody "}"</pre>
 */
public class ConstructorDeclaration implements Node {

	private Node parent;

	/** <code>Modifiers</code> */
	public Modifiers f0;

	/** <code>&lt;IDENTIFIER&gt;</code> */
	public NodeToken f1;

	/** <code>FormalParameters</code> */
	public FormalParameters f2;

	/** <code>[ "throws" NameList ]</code> */
	public NodeOptional f3;

	/** <code>"{"</code> */
	public NodeToken f4;

	/** <code>ConstructorBody</code> */
	public ConstructorBody f5;

	/** <code>"}"</code> */
	public NodeToken f6;

	/**
	 * Builds the node from its parts and becomes their parent.
	 */
	public ConstructorDeclaration(Modifiers n0, NodeToken n1, FormalParameters n2, NodeOptional n3, NodeToken n4, ConstructorBody n5, NodeToken n6) {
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
