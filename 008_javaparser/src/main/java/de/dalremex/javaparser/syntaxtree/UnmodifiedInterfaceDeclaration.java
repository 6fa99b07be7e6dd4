package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * Syntax tree node of the grammar production
 * <pre>UnmodifiedInterfaceDeclaration ::= "interface" &lt;IDENTIFIER&gt; [ "extends" NameList ] ClassBody</pre>
 */
public class UnmodifiedInterfaceDeclaration implements Node {

	private Node parent;

	/** <code>"interface"</code> */
	public NodeToken f0;

	/** <code>&lt;IDENTIFIER&gt;</code> */
	public NodeToken f1;

	/** <code>[ "extends" NameList ]</code> */
	public NodeOptional f2;

	/** <code>ClassBody</code> */
	public ClassBody f3;

	/**
	 * Builds the node from its parts and becomes their parent.
	 */
	public UnmodifiedInterfaceDeclaration(NodeToken n0, NodeToken n1, NodeOptional n2, ClassBody n3) {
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
