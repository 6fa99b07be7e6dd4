package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * Syntax tree node of the grammar production
 * <pre>CompilationUnit ::= [ PackageDeclaration ] ( ImportDeclaration )* ( TypeDeclaration )* <EOF></pre>
 */
public class CompilationUnit implements Node {

	private Node parent;

	/** <code>[ PackageDeclaration ]</code> */
	public NodeOptional f0;

	/** <code>( ImportDeclaration )*</code> */
	public NodeListOptional f1;

	/** <code>( TypeDeclaration )*</code> */
	public NodeListOptional f2;

	/** <code><EOF></code> */
	public NodeToken f3;

	/**
	 * Builds the node from its parts and becomes their parent.
	 */
	public CompilationUnit(NodeOptional n0, NodeListOptional n1, NodeListOptional n2, NodeToken n3) {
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
