package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

import java.util.Vector;

/**
 * A repeated part <code>( ... )*</code> of the grammar: zero or more nodes in source order.
 */
public class NodeListOptional implements Node {

	private Node parent;

	/** The nodes in source order. */
	public Vector nodes = new Vector();

	/**
	 * Appends a node.
	 */
	public void addNode(Node n) {
		nodes.addElement(n);
		n.setParent(this);
	}

	/** @return the i-th node. */
	public Node elementAt(int i) {
		return (Node) nodes.elementAt(i);
	}

	/** @return the number of nodes. */
	public int size() {
		return nodes.size();
	}

	/** @return true if there is at least one node. */
	public boolean present() {
		return nodes.size() != 0;
	}

	/** Calls the visitor's method for this kind of node. */
	public void accept(Visitor v) {
		v.visit(this);
	}

	/** Calls the visitor's method for this kind of node and returns its result. */
	public Object accept(ObjectVisitor v, Object argu) {
		return v.visit(this, argu);
	}

	/** Sets the node this one is a part of. */
	public void setParent(Node n) {
		parent = n;
	}

	/** @return the node this one is a part of. */
	public Node getParent() {
		return parent;
	}
}
