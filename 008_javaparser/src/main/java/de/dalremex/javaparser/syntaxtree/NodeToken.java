package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

import java.util.Vector;

/**
 * A token of the source as a leaf of the syntax tree. The whitespace and comments in front of it
 * are kept as its special tokens, so that the tokens of a tree give back the source text.
 */
public class NodeToken implements Node {

	private Node parent;

	/** The text of the token. */
	public String tokenImage;

	/** The whitespace and comment tokens in front of this token, in source order; null if none. */
	public Vector specialTokens;

	/**
	 * Builds a token with the given text.
	 */
	public NodeToken(String s) {
		tokenImage = s;
	}

	/**
	 * Appends a special token (whitespace or comment) in front of this token.
	 */
	public void addSpecial(NodeToken s) {
		if (specialTokens == null) {
			specialTokens = new Vector();
		}
		specialTokens.addElement(s);
		s.setParent(this);
	}

	/** @return the number of special tokens in front of this token. */
	public int numSpecials() {
		return specialTokens == null ? 0 : specialTokens.size();
	}

	/** @return the i-th special token in front of this token. */
	public NodeToken getSpecialAt(int i) {
		return (NodeToken) specialTokens.elementAt(i);
	}

	/** @return the text of the token, without its special tokens. */
	public String toString() {
		return tokenImage;
	}

	/** Calls the visitor's method for tokens. */
	public void accept(Visitor v) {
		v.visit(this);
	}

	/** Calls the visitor's method for tokens and returns its result. */
	public Object accept(ObjectVisitor v, Object argu) {
		return v.visit(this, argu);
	}

	/** Sets the node this token is a part of. */
	public void setParent(Node n) {
		parent = n;
	}

	/** @return the node this token is a part of. */
	public Node getParent() {
		return parent;
	}
}
