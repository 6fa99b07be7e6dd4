/*
 * Parses method bodies given as strings against a small model: a class Box with the attribute
 * items, and a method fill with the parameter value. The first test walks one body and checks the
 * node kinds and which identifiers are linked to the model's attribute or parameter, and which are
 * not, being locals. The second checks that bodies that cannot be parsed give null and that the
 * same parser still parses the next one. Each test gets a fresh parser and model from the field
 * initializers and constructor.
 */
package de.dalremex.javaparser.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import de.dalremex.javaast.methodast.AllocationNode;
import de.dalremex.javaast.methodast.AssignmentNode;
import de.dalremex.javaast.methodast.BlockNode;
import de.dalremex.javaast.methodast.CaseNode;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.IfNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.javaast.methodast.ReturnNode;
import de.dalremex.javaast.methodast.RootBlockNode;
import de.dalremex.javaast.methodast.StatementExpressionNode;
import de.dalremex.javaast.methodast.SwitchNode;
import de.dalremex.javaast.methodast.TryNode;
import de.dalremex.javaast.methodast.TypeCastNode;
import de.dalremex.javaast.methodast.VariableDeclarationNode;
import de.dalremex.javaast.methodast.VariableIdentifierDeclarationNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLType;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * Method bodies of a class <tt>Box</tt> with the field <tt>items</tt>, parsed into ASTs.
 */
public class JavaParserTest
{
	/**
	 * The reader is empty: the body comes from the UMLMethod passed to parseMethodBody, so one
	 * parser serves every parse in a test.
	 */
	private JavaParser parser = new JavaParser(new StringReader(""));
	private UMLClass box = new UMLClass("Box");
	private UMLAttr items = new UMLAttr();
	private UMLParam value = new UMLParam();
	private UMLMethod method = new UMLMethod();

	/**
	 * The resolution checks rely on these links: items resolves through the method's class and
	 * value through the method's parameters.
	 */
	public JavaParserTest()
	{
		items.setName("items");
		box.addToAttrs(items);
		value.setName("value");
		method.addToParam(value);
		method.setName("fill");
		method.setResultType(new UMLType("Object"));
		box.addToMethods(method);
	}

	/**
	 * Drains the iterator into a list so statements can be picked by index; the iterator is used
	 * up afterwards.
	 */
	private static List list(Iterator iter)
	{
		List result = new ArrayList();
		while (iter.hasNext())
		{
			result.add(iter.next());
		}
		return result;
	}

	/**
	 * Any expression other than a primary expression fails the test with a ClassCastException.
	 */
	private static IdentifierNode identifier(Object primary)
	{
		return ((PrimaryExpressionNode) primary).getIdentifier();
	}

	@Test
	public void bodyGivesItsStatementsInOrderWithFieldsAndParametersResolved()
	{
		// Eight top-level statements. The else block declares a local items that shadows the
		// field, while the try block, outside that scope, uses the field.
		method.setMethodBody(" int count = 0;\n count = value.length();\n"
				+ " if (count > 0) count--; else { String items = \"\"; items.trim(); }\n"
				+ " while (count < 3) count++;\n switch (count) { case 3: break; default: count = 0; }\n"
				+ " try { items.add(new Integer(count)); } catch (RuntimeException e) { }\n"
				+ " Object first = (Object) this.items.get(0);\n return first;\n");
		RootBlockNode root = (RootBlockNode) parser.parseMethodBody(method);
		assertSame(method, root.getMethod());
		// Only the root block's own statements are listed; those nested in if, while, switch and
		// try are reached through their nodes.
		List statements = list(root.getBlock().iteratorOfStatements());
		List kinds = new ArrayList();
		for (int i = 0; i < statements.size(); i++)
		{
			kinds.add(statements.get(i).getClass().getSimpleName());
		}
		// One kind per source statement, in source order, from int count = 0 to return first.
		assertEquals("[VariableDeclarationNode, StatementExpressionNode, IfNode, WhileNode, SwitchNode,"
				+ " TryNode, VariableDeclarationNode, ReturnNode]", kinds.toString());

		AssignmentNode assignment = (AssignmentNode) ((StatementExpressionNode) statements.get(1))
				.getExpression().getExpression();
		// count is a local, so it has no model declaration; value resolves to the UMLParam, and
		// .length() follows as the next primary expression.
		assertNull(identifier(assignment.getLeftExpression()).getUmlDeclaration());
		assertSame(value, identifier(assignment.getRightExpression()).getUmlDeclaration());
		assertEquals("length", ((PrimaryExpressionNode) assignment.getRightExpression())
				.getNextPrimaryExpression().getIdentifier().getName());

		BlockNode elseBlock = (BlockNode) ((IfNode) statements.get(2)).getElseBlock();
		// Index 0 of the else block is the String items declaration and index 1 is items.trim().
		// The name matches the field, yet the local wins, so there is no declaration.
		StatementExpressionNode hidden = (StatementExpressionNode) list(elseBlock.iteratorOfStatements()).get(1);
		assertEquals("items", identifier(hidden.getExpression()).getName());
		assertNull(identifier(hidden.getExpression()).getUmlDeclaration());

		CaseNode caseNode = (CaseNode) ((SwitchNode) statements.get(4)).iteratorOfCaseStatements().next();
		// The case label's name keeps the space that precedes 3 in case 3:.
		assertEquals(" 3", identifier(caseNode.getCaseExpression()).getName());

		BlockNode tryBlock = ((TryNode) statements.get(5)).getTryBlock();
		// items.add(new Integer(count)) refers to the field: the call follows as a MethodCallNode,
		// and its argument is an AllocationNode named after the allocated type.
		PrimaryExpressionNode field = ((StatementExpressionNode) tryBlock.iteratorOfStatements().next()).getExpression();
		assertSame(items, field.getIdentifier().getUmlDeclaration());
		MethodCallNode add = (MethodCallNode) field.getNextPrimaryExpression();
		assertEquals("add", add.getIdentifier().getName());
		assertEquals("Integer", ((AllocationNode) add.iteratorOfArguments().next()).getIdentifier().getName());

		VariableIdentifierDeclarationNode first = (VariableIdentifierDeclarationNode)
				((VariableDeclarationNode) statements.get(6)).iteratorOfIdDeclarations().next();
		// The initializer is the cast (Object) this.items.get(0): its expression runs this, then
		// items resolved to the field, then get.
		TypeCastNode cast = (TypeCastNode) first.getInitialValue();
		assertEquals("Object", ((IdentifierNode) cast.getType().iteratorOfIdentifiers().next()).getName());
		PrimaryExpressionNode thisItems = ((PrimaryExpressionNode) cast.getExpression()).getNextPrimaryExpression();
		assertSame(items, thisItems.getIdentifier().getUmlDeclaration());
		assertEquals("get", thisItems.getNextPrimaryExpression().getIdentifier().getName());

		// first is a local, so only its name is checked.
		assertEquals("first", identifier(((ReturnNode) statements.get(7)).getReturnExpression()).getName());
	}

	@Test
	public void bodyThatDoesNotParseGivesNullAndTheNextBodyParses()
	{
		// A null body, a missing operand and a character no Java token starts with each give null
		// rather than an exception.
		method.setMethodBody(null);
		assertNull(parser.parseMethodBody(method));
		method.setMethodBody("count = ;");
		assertNull(parser.parseMethodBody(method));
		method.setMethodBody("count = #;");
		assertNull(parser.parseMethodBody(method));

		// A constructor named like the class, parsed by the same parser after the three failures.
		UMLMethod constructor = new UMLMethod();
		constructor.setName("Box");
		box.addToMethods(constructor);
		constructor.setMethodBody("super(1); items = null;");
		// Two statements: super(1) is a statement expression whose identifier is super, and items
		// = null assigns to the field.
		List statements = list(((RootBlockNode) parser.parseMethodBody(constructor)).getBlock().iteratorOfStatements());
		assertEquals(2, statements.size());
		assertEquals("super", identifier(((StatementExpressionNode) statements.get(0)).getExpression()).getName());
		AssignmentNode assignment = (AssignmentNode) ((StatementExpressionNode) statements.get(1))
				.getExpression().getExpression();
		assertSame(items, identifier(assignment.getLeftExpression()).getUmlDeclaration());
	}
}
