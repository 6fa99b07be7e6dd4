/*
 * Defines serializable syntax-tree nodes that dispatch to visitors and keep a link to their parent
 * node.
 */
package de.dalremex.javaparser.syntaxtree;

import de.dalremex.javaparser.visitor.ObjectVisitor;
import de.dalremex.javaparser.visitor.Visitor;

import java.io.Serializable;

public interface Node extends Serializable {

    public void accept(Visitor v);

    /**
     * Visitor variant that passes an extra argument through and returns the visitor's result.
     */
    public Object accept(ObjectVisitor v, Object arg);

    public void setParent(Node n);

    public Node getParent();

}
