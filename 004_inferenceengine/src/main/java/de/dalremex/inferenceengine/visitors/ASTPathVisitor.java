/*
 * Lazily yields the nodes of a method AST that are instances of a target class, searching
 * breadth-first from a start element. hasNext pulls elements from the front of a queue and passes
 * each to visit; the visitX methods below test the node against targetClass and append its
 * children to the back of the queue. The search pauses as soon as one match is recorded in
 * currentMatchingNode and resumes on the next hasNext call after next has taken it. Optional taboo
 * classes keep matching nodes, and so their whole subtrees, out of the queue.
 */
package de.dalremex.inferenceengine.visitors;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGVisitor;
import de.uni_paderborn.fujaba.uml.ASTNode;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.javaast.methodast.BinaryExpressionNode;
import de.dalremex.javaast.methodast.BlockNode;
import de.dalremex.javaast.methodast.CaseNode;
import de.dalremex.javaast.methodast.CatchBlockNode;
import de.dalremex.javaast.methodast.ForNode;
import de.dalremex.javaast.methodast.IfNode;
import de.dalremex.javaast.methodast.InstanceOfExpressionNode;
import de.dalremex.javaast.methodast.LoopNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.javaast.methodast.ReturnNode;
import de.dalremex.javaast.methodast.RootBlockNode;
import de.dalremex.javaast.methodast.StatementExpressionNode;
import de.dalremex.javaast.methodast.SwitchNode;
import de.dalremex.javaast.methodast.TryNode;
import de.dalremex.javaast.methodast.TypeCastNode;
import de.dalremex.javaast.methodast.TypeNode;
import de.dalremex.javaast.methodast.VariableDeclarationNode;
import de.dalremex.javaast.methodast.VariableIdentifierDeclarationNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * The queue and currentMatchingNode carry the walk's state between calls, so one instance serves
 * one pass and can't be reset.
 */
public class ASTPathVisitor extends ASGVisitor implements Iterator {

	/**
	 * Queue of ASTNodes that has yet to be visited.
	 */
	private LinkedList queue = new LinkedList();

	/**
	 * Matching uses Class.isInstance, so instances of subclasses of targetClass are returned too.
	 */
	private Class targetClass;

	/**
	 * Classes given as taboo at construction time.
	 */
	private HashSet tabooClasses;

	/**
	 * No taboo set is created here, so isTaboo answers false for every element and every reached
	 * child is enqueued.
	 */
	public ASTPathVisitor(ASGElement startNode, Class targetClass) {
		queue.add(startNode);
		this.targetClass = targetClass;
	}

	/**
	 * The taboo set is filled before the start node goes through addToQueue, because addToQueue
	 * consults it; a start node that is itself taboo leaves the queue empty and hasNext returns
	 * false from the first call.
	 */
	public ASTPathVisitor(ASGElement startNode, Class targetClass, Class[] tabooClasses) {
		this.targetClass = targetClass;
		this.tabooClasses = new HashSet(tabooClasses.length);
		for(int i=0; i < tabooClasses.length; i++) {
			this.tabooClasses.add(tabooClasses[i]);
		}
		addToQueue(startNode);
	}

	/**
	 * ASGElement that is currently preserved to be returned in next()
	 * iteration.
	 */
	private ASGElement currentMatchingNode;

	// implementation of the iterator interface

	public boolean hasNext() {
		// A pending match is kept until next takes it, so repeated hasNext calls don't move the
		// walk forward.
		if (this.currentMatchingNode == null) {
			// Elements leave from the front while children join at the back, giving breadth-first
			// order; the loop stops right after the visit that records a match, and that node's
			// children are already queued for the next round.
			while ((this.currentMatchingNode == null) && (queue.size() > 0)) {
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
	 * 
	 * @return node An ASTNode which has an ASTElement as ancestor.
	 */
	public Object next() {
		// next advances only through hasNext; clearing currentMatchingNode afterwards makes the
		// following hasNext search on instead of returning the same node again.
		if (hasNext()) {
			ASGElement tmpMatchingNode = currentMatchingNode;
			currentMatchingNode = null;
			return tmpMatchingNode;
		} else {
			throw new NoSuchElementException("ASTPathVisitor: No further matching element found on path.");
		}
	}

	public void remove() {
		throw new UnsupportedOperationException("ASTPathVisitor: This iterator only implements read access.");
	}

	// -------- visitor methods -----------------------------------

	public void visitUMLMethod(UMLMethod umlMethod) {
		// A UMLMethod is not tested against targetClass itself; the walk only passes on to its AST
		// root, which still goes through the taboo check.
		addToQueue(umlMethod.getASTRootNode());
	}

	private void addToQueue(Object elem) {
		if (isTaboo(elem)) {
			return;
		}
		queue.add(elem);
	}

	/**
	 * Taboo nodes are never enqueued, so neither they nor their subtrees are visited.
	 */
	private boolean isTaboo(Object elem) {
		if (tabooClasses == null) {
			return false;
		}
		// The isInstance test makes subclasses of a taboo class taboo as well; every taboo class
		// is checked on each call.
		Iterator iter = tabooClasses.iterator();
		while (iter.hasNext()) {
			if (((Class) iter.next()).isInstance(elem)) {
				return true;
			}
		}
		return false;
	}

	public void visitASTNode(ASTNode astNode) {
		// Each AST visitor below calls this before enqueuing children, and children are enqueued
		// whether or not the node matched, so matches below a match are still found later.
		if (targetClass.isInstance(astNode)) {
			this.currentMatchingNode = astNode;
		}
	}

	public void visitRootBlockNode(RootBlockNode rootBlockNode) {
		this.visitASTNode(rootBlockNode);
		if (rootBlockNode.getBlock() != null) {
			this.addToQueue(rootBlockNode.getBlock());
		}
	}

	public void visitBlockNode(BlockNode blockNode) {
		this.visitASTNode(blockNode);
		Iterator iter = blockNode.iteratorOfStatements();
		while (iter.hasNext()) {
			addToQueue(iter.next());
		}
	}

	public void visitLoopNode(LoopNode loopNode) {
		this.visitASTNode(loopNode);
		if (loopNode.getLoopExpression() != null) {
			this.addToQueue(loopNode.getLoopExpression());
		}
		this.addToQueue(loopNode.getLoopBlock());
	}

	public void visitForNode(ForNode forNode) {
		// Going through visitLoopNode tests the node and queues the loop expression and body
		// first, so init statements and update expressions come after the body in the
		// breadth-first order.
		this.visitLoopNode(forNode);
		Iterator iter = forNode.iteratorOfInitStatements();
		while (iter.hasNext()) {
			addToQueue(iter.next());
		}
		iter = forNode.iteratorOfUpdateExpressions();
		while (iter.hasNext()) {
			addToQueue(iter.next());
		}
	}

	public void visitTryNode(TryNode tryNode) {
		this.visitASTNode(tryNode);
		this.addToQueue(tryNode.getTryBlock());
		Iterator iter = tryNode.iteratorOfCatchBlocks();
		while (iter.hasNext()) {
			this.addToQueue(iter.next());
		}
		if (tryNode.getFinallyBlock() != null) {
			this.addToQueue(tryNode.getFinallyBlock());
		}
	}

	public void visitCatchBlockNode(CatchBlockNode catchBlockNode) {
		// Handled as a block first, so the catch statements are queued ahead of the exception
		// declaration.
		this.visitBlockNode(catchBlockNode);
		this.addToQueue(catchBlockNode.getExceptionDeclaration());
	}

	public void visitSwitchNode(SwitchNode switchNode) {
		this.visitASTNode(switchNode);
		this.addToQueue(switchNode.getSwitchExpression());
		Iterator iter = switchNode.iteratorOfCaseStatements();
		while (iter.hasNext()) {
			this.addToQueue(iter.next());
		}
	}

	public void visitCaseNode(CaseNode caseNode) {
		this.visitASTNode(caseNode);
		if (caseNode.getCaseExpression() != null) {
			this.addToQueue(caseNode.getCaseExpression());
		}
		if (caseNode.getCaseBlock() != null) {
			this.addToQueue(caseNode.getCaseBlock());
		}
	}

	public void visitIfNode(IfNode ifNode) {
		this.visitASTNode(ifNode);
		this.addToQueue(ifNode.getExpression());
		this.addToQueue(ifNode.getIfBlock());
		if (ifNode.getElseBlock() != null) {
			this.addToQueue(ifNode.getElseBlock());
		}
	}

	public void visitVariableDeclarationNode(VariableDeclarationNode variableDeclarationNode) {
		this.visitASTNode(variableDeclarationNode);
		this.addToQueue(variableDeclarationNode.getType());
		Iterator iter = variableDeclarationNode.iteratorOfIdDeclarations();
		while (iter.hasNext()) {
			this.addToQueue(iter.next());
		}
	}

	public void visitTypeNode(TypeNode typeNode) {
		this.visitASTNode(typeNode);
		Iterator iter = typeNode.iteratorOfIdentifiers();
		while (iter.hasNext()) {
			this.addToQueue(iter.next());
		}
	}

	public void visitVariableIdentifierDeclarationNode(VariableIdentifierDeclarationNode varIdDeclNode) {
		this.visitASTNode(varIdDeclNode);
		this.addToQueue(varIdDeclNode.getIdentifier());
		if (varIdDeclNode.getInitialValue() != null) {
			this.addToQueue(varIdDeclNode.getInitialValue());
		}
	}

	public void visitReturnNode(ReturnNode returnNode) {
		this.visitASTNode(returnNode);
		if (returnNode.getReturnExpression() != null) {
			this.addToQueue(returnNode.getReturnExpression());
		}
	}

	public void visitStatementExpressionNode(StatementExpressionNode statementExpressionNode) {
		this.visitASTNode(statementExpressionNode);
		if (statementExpressionNode.getExpression() != null) {
			this.addToQueue(statementExpressionNode.getExpression());
		}
	}

	public void visitBinaryExpressionNode(BinaryExpressionNode binaryExpressionNode) {
		this.visitASTNode(binaryExpressionNode);
		if (binaryExpressionNode.getLeftExpression() != null) {
			this.addToQueue(binaryExpressionNode.getLeftExpression());
		}
		if (binaryExpressionNode.getRightExpression() != null) {
			this.addToQueue(binaryExpressionNode.getRightExpression());
		}
	}

	public void visitPrimaryExpressionNode(PrimaryExpressionNode primaryExpressionNode) {
		this.visitASTNode(primaryExpressionNode);
		if (primaryExpressionNode.getExpression() != null) {
			this.addToQueue(primaryExpressionNode.getExpression());
		}
		if (primaryExpressionNode.getIdentifier() != null) {
			this.addToQueue(primaryExpressionNode.getIdentifier());
		}
		if (primaryExpressionNode.getNextPrimaryExpression() != null) {
			this.addToQueue(primaryExpressionNode.getNextPrimaryExpression());
		}
	}

	public void visitInstanceOfExpressionNode(InstanceOfExpressionNode instanceOfExpressionNode) {
		this.visitASTNode(instanceOfExpressionNode);
		if (instanceOfExpressionNode.getExpression() != null) {
			this.addToQueue(instanceOfExpressionNode.getExpression());
		}
		if (instanceOfExpressionNode.getType() != null) {
			this.addToQueue(instanceOfExpressionNode.getType());
		}
	}

	public void visitMethodCallNode(MethodCallNode methodCallNode) {
		// Reusing the primary-expression handling performs the target test once and queues
		// expression, identifier and next primary expression before the call's arguments.
		this.visitPrimaryExpressionNode(methodCallNode);
		Iterator iter = methodCallNode.iteratorOfArguments();
		while (iter.hasNext()) {
			this.addToQueue(iter.next());
		}
	}

	public void visitTypeCastNode(TypeCastNode typeCastNode) {
		// As with method calls, the primary-expression parts are queued before the cast's type.
		this.visitPrimaryExpressionNode(typeCastNode);
		this.addToQueue(typeCastNode.getType());
	}
	
}
