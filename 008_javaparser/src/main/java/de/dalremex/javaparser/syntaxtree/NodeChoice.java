package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

/**
 * The alternative taken at a choice of the grammar. A visitor goes straight to the chosen node.
 */
public class NodeChoice implements Node {

	private Node parent;

	/** The node of the alternative taken. */
	public Node choice;

	/** The number of the alternative taken, counted from 0 in grammar order. */
	public int which;

	/**
	 * Builds the choice of alternative <code>whichChoice</code>, holding <code>node</code>.
	 */
	public NodeChoice(Node node, int whichChoice) {
		choice = node;
		which = whichChoice;
		choice.setParent(this);
	}

	/** Visits the chosen node. */
	public void accept(Visitor v) {
		choice.accept(v);
	}

	/** Visits the chosen node and returns its result. */
	public Object accept(ObjectVisitor v, Object argu) {
		return choice.accept(v, argu);
	}

	/** Sets the node this choice is a part of. */
	public void setParent(Node n) {
		parent = n;
	}

	/** @return the node this choice is a part of. */
	public Node getParent() {
		return parent;
	}
}
