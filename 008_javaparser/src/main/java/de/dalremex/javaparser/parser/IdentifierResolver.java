package de.dalremex.javaparser.parser;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.asg.ASGVisitor;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.javaast.methodast.BinaryExpressionNode;
import de.dalremex.javaast.methodast.BlockNode;
import de.dalremex.javaast.methodast.CaseNode;
import de.dalremex.javaast.methodast.CatchBlockNode;
import de.dalremex.javaast.methodast.ForNode;
import de.dalremex.javaast.methodast.IdentifierNode;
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
import de.dalremex.javaast.methodast.VariableDeclarationNode;
import de.dalremex.javaast.methodast.VariableIdentifierDeclarationNode;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Walks the AST of a method body in source order and gives each identifier that names a
 * parameter of the method or a field of its class that parameter or field as its UML
 * declaration. A name counts when it starts an expression (<code>items</code> in
 * <code>items.add(x)</code>) or follows <code>this.</code>; a local variable in scope hides a
 * field of the same name. Names of methods and classes are left alone.
 */
public class IdentifierResolver extends ASGVisitor
{
	private UMLMethod method;

	/** The names of the local variables in scope, innermost last. */
	private LinkedList locals = new LinkedList();

	/**
	 * @param method the method whose body is walked
	 */
	public IdentifierResolver(UMLMethod method)
	{
		this.method = method;
	}

	private void leaveScope(int size)
	{
		while (locals.size() > size)
		{
			locals.removeLast();
		}
	}

	private void visitAll(Iterator iter)
	{
		while (iter.hasNext())
		{
			visit(iter.next());
		}
	}

	/** Walks the body block. */
	public void visitRootBlockNode(RootBlockNode node)
	{
		visit(node.getBlock());
	}

	/** Walks the statements; locals declared in the block go out of scope at its end. */
	public void visitBlockNode(BlockNode node)
	{
		int size = locals.size();
		visitAll(node.iteratorOfStatements());
		leaveScope(size);
	}

	/** The exception parameter is in scope in the catch block. */
	public void visitCatchBlockNode(CatchBlockNode node)
	{
		int size = locals.size();
		visit(node.getExceptionDeclaration());
		visitBlockNode(node);
		leaveScope(size);
	}

	/** Walks each initial value, then puts the declared name in scope. */
	public void visitVariableDeclarationNode(VariableDeclarationNode node)
	{
		Iterator iter = node.iteratorOfIdDeclarations();
		while (iter.hasNext())
		{
			VariableIdentifierDeclarationNode declaration = (VariableIdentifierDeclarationNode) iter.next();
			visit(declaration.getInitialValue());
			locals.add(declaration.getIdentifier().getName());
		}
	}

	/** Walks the condition and both branches. */
	public void visitIfNode(IfNode node)
	{
		visit(node.getExpression());
		visit(node.getIfBlock());
		visit(node.getElseBlock());
	}

	/** Walks the condition and the body of a while or do loop. */
	public void visitLoopNode(LoopNode node)
	{
		visit(node.getLoopExpression());
		visit(node.getLoopBlock());
	}

	/** Locals of the init part are in scope in the whole loop. */
	public void visitForNode(ForNode node)
	{
		int size = locals.size();
		visitAll(node.iteratorOfInitStatements());
		visit(node.getLoopExpression());
		visitAll(node.iteratorOfUpdateExpressions());
		visit(node.getLoopBlock());
		leaveScope(size);
	}

	/** Locals declared after one label are in scope after the later labels too. */
	public void visitSwitchNode(SwitchNode node)
	{
		int size = locals.size();
		visit(node.getSwitchExpression());
		Iterator iter = node.iteratorOfCaseStatements();
		while (iter.hasNext())
		{
			CaseNode caseNode = (CaseNode) iter.next();
			visit(caseNode.getCaseExpression());
			if (caseNode.getCaseBlock() != null)
			{
				visitAll(caseNode.getCaseBlock().iteratorOfStatements());
			}
		}
		leaveScope(size);
	}

	/** Walks the try block, the catch blocks and the finally block. */
	public void visitTryNode(TryNode node)
	{
		visit(node.getTryBlock());
		visitAll(node.iteratorOfCatchBlocks());
		visit(node.getFinallyBlock());
	}

	/** Walks the returned expression. */
	public void visitReturnNode(ReturnNode node)
	{
		visit(node.getReturnExpression());
	}

	/** Walks the expression of the statement. */
	public void visitStatementExpressionNode(StatementExpressionNode node)
	{
		visit(node.getExpression());
	}

	/** Walks both operands (also of an assignment). */
	public void visitBinaryExpressionNode(BinaryExpressionNode node)
	{
		visit(node.getLeftExpression());
		visit(node.getRightExpression());
	}

	/** Walks the tested expression. */
	public void visitInstanceOfExpressionNode(InstanceOfExpressionNode node)
	{
		visit(node.getExpression());
	}

	/** Resolves the identifier, then walks the inner expression and the rest of the chain. */
	public void visitPrimaryExpressionNode(PrimaryExpressionNode node)
	{
		IdentifierNode identifier = node.getIdentifier();
		if (identifier != null)
		{
			identifier.setUmlDeclaration(resolve(node, identifier.getName()));
		}
		visit(node.getExpression());
		visit(node.getNextPrimaryExpression());
	}

	/** Walks the arguments and the rest of the chain; the called name is no variable. */
	public void visitMethodCallNode(MethodCallNode node)
	{
		visitAll(node.iteratorOfArguments());
		visit(node.getNextPrimaryExpression());
	}

	private ASGElement resolve(PrimaryExpressionNode node, String name)
	{
		PrimaryExpressionNode prev = node.getPrevPrimaryExpression();
		if (prev == null)
		{
			if (locals.contains(name))
			{
				return null;
			}
			Iterator iter = method.iteratorOfParam();
			while (iter.hasNext())
			{
				UMLParam param = (UMLParam) iter.next();
				if (name.equals(param.getName()))
				{
					return param;
				}
			}
			return findField(name);
		}
		if (prev.getPrevPrimaryExpression() == null && prev.getIdentifier() != null
				&& "this".equals(prev.getIdentifier().getName()))
		{
			return findField(name);
		}
		return null;
	}

	private UMLAttr findField(String name)
	{
		UMLClass umlClass = method.getParent();
		if (umlClass != null)
		{
			Iterator iter = umlClass.iteratorOfAttrs();
			while (iter.hasNext())
			{
				UMLAttr attr = (UMLAttr) iter.next();
				if (name.equals(attr.getName()))
				{
					return attr;
				}
			}
		}
		return null;
	}
}
