package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * An optional part <code>[ ... ]</code> of the grammar: it holds a node when the part is present.
 */
public class NodeOptional implements Node {

	private Node parent;

	/** The node of the part, null when the part is absent. */
	public Node node;

	/**
	 * Builds an absent optional part.
	 */
	public NodeOptional() {
	}

	/**
	 * Makes the part present with the given node.
	 */
	public void addNode(Node n) {
		node = n;
		node.setParent(this);
	}

	/** @return true if the part is present. */
	public boolean present() {
		return node != null;
	}

	/** Calls the visitor's method for optional parts. */
	public void accept(Visitor v) {
		v.visit(this);
	}

	/** Calls the visitor's method for optional parts and returns its result. */
	public Object accept(ObjectVisitor v, Object argu) {
		return v.visit(this, argu);
	}

	/** Sets the node this part belongs to. */
	public void setParent(Node n) {
		parent = n;
	}

	/** @return the node this part belongs to. */
	public Node getParent() {
		return parent;
	}
}
