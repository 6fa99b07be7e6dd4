/*
 * Lazily yields the enclosing nodes of a start node that are instances of a target class, walking
 * upward over the links each node keeps to its owners. The walk is breadth-first: hasNext takes
 * elements from the front of a queue and passes each to visit, and the visitX methods test the
 * node, then append its non-null owner links at the back. The search pauses after the first
 * recorded match and resumes once next has taken it. Some node kinds follow every owner link they
 * have, others only the first non-null one in a fixed order.
 */
package de.dalremex.inferenceengine.visitors;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGVisitor;
import de.uni_paderborn.fujaba.uml.ASTNode;
import de.dalremex.javaast.methodast.BlockNode;
import de.dalremex.javaast.methodast.ExpressionNode;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.IfNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.javaast.methodast.StatementNode;
import de.dalremex.javaast.methodast.TypeNode;
import de.dalremex.javaast.methodast.VariableDeclarationNode;
import de.dalremex.javaast.methodast.VariableIdentifierDeclarationNode;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * This visitor starts at the given ASTNode and walks upwards, collecting
 * (depending on a target class) the nodes on the ancestor axis of the
 * given node.
 */
public class ASTPathVisitorBottomUp extends ASGVisitor implements Iterator {
	
	/**
	 * Queue of ASTNodes that has yet to be visited.
	 */
	private LinkedList queue = new LinkedList();
	
	/**
	 * Tested with Class.isInstance, so subclasses of the target class match as well.
	 */
	private Class targetClass;
	
	/**
	 * The start node bypasses addToQueue and is tested once visited, so it can itself be the first
	 * node returned.
	 */
	public ASTPathVisitorBottomUp(ASGElement startNode, Class targetClass) {
		this.queue.add(startNode);
		this.targetClass = targetClass;
	}
	
	/**
	 * ASGElement that is currently preserved to be returned in next()
	 * iteration. 
	 */
	private ASGElement currentMatchingNode;

	public boolean hasNext() 
	{	
		if (this.currentMatchingNode == null) {
			// Stops right after the visit that records a match; the owners queued by that visit
			// wait for the next call.
			while (	(this.currentMatchingNode == null)&&
					(queue.size() > 0) ) {
				ASGElement tmp = (ASGElement) this.queue.removeFirst();
				this.visit(tmp);
			}
		}
		
		if (this.currentMatchingNode == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns an ASTNode
	 * @return node An ASTNode on the ancestor axis of the start node.
	 */
	public Object next() 
	{
		if (hasNext()) {
			ASGElement tmpMatchingNode = this.currentMatchingNode;
			this.currentMatchingNode = null;
			return tmpMatchingNode;
		} else {
			throw new NoSuchElementException("ASTPathVisitor: No further matching element found on path.");
		}
	}

	public void remove() {
		throw new UnsupportedOperationException("ASTPathVisitor: This iterator only implements read access.");
	}

	// -------- visitor methods -----------------------------------

	private void addToQueue(Object elem) {
		// Each caller below checks for null before calling, so this throw is reached only if such
		// a check is removed.
		if (elem == null) {
			throw new IllegalArgumentException("given element is null");
		}
		queue.add(elem);
	}
	
	public void visitASTNode(ASTNode astNode) {
		if (this.targetClass.isInstance(astNode)) {
			this.currentMatchingNode = astNode;
		}
	}
	
	/**
	 * All non-null owners are queued; no record of visited nodes is kept, so an ancestor reached
	 * over two links is visited twice and can be returned twice.
	 */
	public void visitIdentifierNode(IdentifierNode identifierNode) {
		this.visitASTNode(identifierNode);
		if (identifierNode.getDeclaration() != null) {
			this.addToQueue(identifierNode.getDeclaration());
		}
		if (identifierNode.getPrimaryExpression() != null) {
			this.addToQueue(identifierNode.getPrimaryExpression());
		}
		if (identifierNode.getType() != null) {
			this.addToQueue(identifierNode.getType());
		}
	}
	
	public void visitVariableIdentifierDeclarationNode(VariableIdentifierDeclarationNode vidNode) {
		this.visitASTNode(vidNode);
		if (vidNode.getDeclaration() != null) {
			this.addToQueue(vidNode.getDeclaration());
		}
	}
	
	public void visitTypeNode(TypeNode typeNode) {
		this.visitASTNode(typeNode);
		if (typeNode.getDeclaration() != null) {
			this.addToQueue(typeNode.getDeclaration());
		}
		if (typeNode.getInstanceOfExpression() != null) {
			this.addToQueue(typeNode.getInstanceOfExpression());
		}
		if (typeNode.getTypeCast() != null) {
			this.addToQueue(typeNode.getTypeCast());
		}
	}
	
	public void visitVariableDeclarationNode(VariableDeclarationNode vdNode) {
		this.visitASTNode(vdNode);
		// Only one owner is followed: when the declaration has a block, its for-init statement
		// link is not traced.
		if (vdNode.getBlock() != null) {
			this.addToQueue(vdNode.getBlock());
		} else if (vdNode.getForInitStatement() != null) {
			this.addToQueue(vdNode.getForInitStatement());
		}
	}
	
	/**
	 * Every non-null link of the six is queued in this order, which fixes the order in which these
	 * ancestors are tested and returned.
	 */
	public void visitPrimaryExpressionNode(PrimaryExpressionNode peNode) {
		this.visitASTNode(peNode);
		if (peNode.getVariableDeclaration() != null) {
			this.addToQueue(peNode.getVariableDeclaration());
		}
		if (peNode.getPrevPrimaryExpression() != null) {
			this.addToQueue(peNode.getPrevPrimaryExpression());
		}
		if (peNode.getRevLeftExpression() != null) {
			this.addToQueue(peNode.getRevLeftExpression());
		}
		if (peNode.getRevRightExpression() != null) {
			this.addToQueue(peNode.getRevRightExpression());
		}
		if (peNode.getStatement() != null) {
			this.addToQueue(peNode.getStatement());
		}
		if (peNode.getIfStatement() != null) {
			this.addToQueue(peNode.getIfStatement());
		}
	}
	
	public void visitExpressionNode(ExpressionNode expressionNode) {
		this.visitASTNode(expressionNode);
		if (expressionNode.getPrimaryExpression() != null) {
			this.addToQueue(expressionNode.getPrimaryExpression());
		}
		if (expressionNode.getReturnNode() != null) {
			this.addToQueue(expressionNode.getReturnNode());
		}
		if (expressionNode.getIfStatement() != null) {
			this.addToQueue(expressionNode.getIfStatement());
		}
		if (expressionNode.getInstanceOfExpression() != null) {
			this.addToQueue(expressionNode.getInstanceOfExpression());
		}
	}
	
	public void visitStatementNode(StatementNode statementNode) {
		this.visitASTNode(statementNode);
		// The else-if chain gives a single owner, chosen with block first, then if, else and loop;
		// later links are ignored once an earlier one is set.
		if (statementNode.getBlock() != null) {
			this.addToQueue(statementNode.getBlock());
		} else if (statementNode.getIfStatement() != null) {
			this.addToQueue(statementNode.getIfStatement());
		} else if (statementNode.getElseStatement() != null) {
			this.addToQueue(statementNode.getElseStatement());
		} else if (statementNode.getLoop() != null) {
			this.addToQueue(statementNode.getLoop());
		}
	}
	
	public void visitIfNode(IfNode ifNode) {
		this.visitASTNode(ifNode);
		// Both the enclosing block and the else statement are followed when present.
		if (ifNode.getBlock() != null) {
			this.addToQueue(ifNode.getBlock());
		}
		if (ifNode.getElseStatement() != null) {
			this.addToQueue(ifNode.getElseStatement());
		}
	}
	
	public void visitBlockNode(BlockNode blockNode) {
		// Unlike statements, a block queues every non-null owner, in the order enclosing block,
		// root block, if, else, loop.
		this.visitASTNode(blockNode);
		if (blockNode.getBlock() != null) {
			this.addToQueue(blockNode.getBlock());
		}
		if (blockNode.getRootBlock() != null) {
			this.addToQueue(blockNode.getRootBlock());
		}
		if (blockNode.getIfStatement() != null) {
			this.addToQueue(blockNode.getIfStatement());
		}
		if (blockNode.getElseStatement() != null) {
			this.addToQueue(blockNode.getElseStatement());
		}
		if (blockNode.getLoop() != null) {
			this.addToQueue(blockNode.getLoop());
		}
	}
	
}
