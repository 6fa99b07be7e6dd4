package de.dalremex.inferenceengine.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import de.dalremex.javaast.methodast.AssignmentNode;
import de.dalremex.javaast.methodast.BinaryExpressionNode;
import de.dalremex.javaast.methodast.BlockNode;
import de.dalremex.javaast.methodast.ExpressionNode;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.IfNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.javaast.methodast.ReturnNode;
import de.dalremex.javaast.methodast.RootBlockNode;
import de.dalremex.javaast.methodast.StatementExpressionNode;
import de.dalremex.javaast.methodast.StatementNode;
import de.dalremex.javaast.methodast.WhileNode;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * The AST of <tt>while (i &lt; n) { if (ok) { list.add(x); count = count + 1; } } return count;</tt>,
 * linked the way MethodASTGenerator links it.
 */
public class ASTPathVisitorTest {

  private UMLMethod method = new UMLMethod();
  private RootBlockNode root = new RootBlockNode();
  private BlockNode body = new BlockNode();
  private WhileNode loop = new WhileNode();
  private BlockNode loopBody = new BlockNode();
  private IfNode ifNode = new IfNode();
  private BlockNode ifBody = new BlockNode();
  private StatementExpressionNode callStatement = new StatementExpressionNode();
  private MethodCallNode call = new MethodCallNode();

  public ASTPathVisitorTest() {
    method.setASTRootNode(root);
    body.setRootBlock(root);
    loop.setLoopExpression(binary(new BinaryExpressionNode(), primary("i"), primary("n")));
    loop.setLoopBlock(loopBody);
    body.addToStatements(loop);
    ifNode.setExpression(primary("ok"));
    ifNode.setIfBlock(ifBody);
    loopBody.addToStatements(ifNode);

    PrimaryExpressionNode list = primary("list");
    call.setIdentifier(identifier("add"));
    call.addToArguments(primary("x"));
    list.setNextPrimaryExpression(call);
    callStatement.setExpression(list);
    ifBody.addToStatements(callStatement);

    PrimaryExpressionNode assignment = new PrimaryExpressionNode();
    assignment.setExpression(binary(new AssignmentNode(), primary("count"),
        binary(new BinaryExpressionNode(), primary("count"), primary("1"))));
    StatementExpressionNode assignStatement = new StatementExpressionNode();
    assignStatement.setExpression(assignment);
    ifBody.addToStatements(assignStatement);

    ReturnNode returnNode = new ReturnNode();
    returnNode.setReturnExpression(primary("count"));
    body.addToStatements(returnNode);
  }

  private static IdentifierNode identifier(String name) {
    IdentifierNode identifier = new IdentifierNode();
    identifier.setName(name);
    return identifier;
  }

  private static PrimaryExpressionNode primary(String name) {
    PrimaryExpressionNode primary = new PrimaryExpressionNode();
    primary.setIdentifier(identifier(name));
    return primary;
  }

  private static BinaryExpressionNode binary(BinaryExpressionNode node, ExpressionNode left, ExpressionNode right) {
    node.setLeftExpression(left);
    node.setRightExpression(right);
    return node;
  }

  private static List collect(Iterator iter) {
    List nodes = new ArrayList();
    while (iter.hasNext()) {
      nodes.add(iter.next());
    }
    return nodes;
  }

  @Test
  public void topDownFromTheMethodYieldsEveryNodeOfTheTypeBreadthFirst() {
    ASTPathVisitor visitor = new ASTPathVisitor(method, IdentifierNode.class);
    List names = new ArrayList();
    while (visitor.hasNext()) {
      names.add(((IdentifierNode) visitor.next()).getName());
    }
    assertEquals(Arrays.asList(new String[] {"count", "i", "n", "ok", "list", "add", "x", "count", "count", "1"}),
        names);
    assertFalse(visitor.hasNext());
  }

  @Test
  public void bottomUpFromAnInnerCallReachesTheRootThroughItsAncestors() {
    assertEquals(Arrays.asList(new Object[] {callStatement, ifBody, ifNode, loopBody, loop, body}),
        collect(new ASTPathVisitorBottomUp(call, StatementNode.class)));
    ASTRootNode reached = (ASTRootNode) new ASTPathVisitorBottomUp(call, ASTRootNode.class).next();
    assertSame(root, reached);
    assertSame(method, reached.getMethod());
  }
}
