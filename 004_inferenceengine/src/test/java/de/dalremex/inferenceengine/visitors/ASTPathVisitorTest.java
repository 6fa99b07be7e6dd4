/*
 * Checks how ASTPathVisitor walks a method's parsed body from the top down, and how
 * ASTPathVisitorBottomUp climbs from an inner node back to the root. Both tests share one method
 * whose body is parsed when its AST is first asked for.
 */
package de.dalremex.inferenceengine.visitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.StatementNode;
import de.dalremex.javaparser.JavaParserFrontend;
import de.uni_paderborn.fujaba.parser.ParserManager;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * The AST of <tt>while (i &lt; n) { if (ok) { list.add(x); count = count + 1; } } return count;</tt>,
 * built by the current parser when the method's AST is asked for.
 */
public class ASTPathVisitorTest {

  /**
   * Each JUnit test gets a fresh instance, so every test starts from a newly built method and AST.
   */
  private UMLMethod method = new UMLMethod();

  public ASTPathVisitorTest() {
    method.setName("sum");
    method.setResultType(new UMLType("int"));
    method.setMethodBody("while (i < n) { if (ok) { list.add(x); count = count + 1; } } return count;");
    // The body is only source text; setting the current parser lets getASTRootNode build the tree
    // from it.
    ParserManager.get().setCurrentParser(JavaParserFrontend.get());
  }

  /**
   * Identifiers print as their trimmed name and every other node as its class name, so a walk can
   * be compared as one string.
   */
  private static List names(Iterator iter) {
    List names = new ArrayList();
    while (iter.hasNext()) {
      Object node = iter.next();
      names.add(node instanceof IdentifierNode ? ((IdentifierNode) node).getName().trim()
          : node.getClass().getSimpleName());
    }
    return names;
  }

  @Test
  public void topDownFromTheMethodYieldsEveryNodeOfTheTypeBreadthFirst() {
    ASTPathVisitor visitor = new ASTPathVisitor(method, IdentifierNode.class);
    // The return's count comes first because it sits fewer levels below the root than the loop's
    // identifiers; the loop's list, add and x follow in their own order.
    assertEquals("[count, i, n, ok, list, add, x, count, count, 1]", names(visitor).toString());
    assertFalse(visitor.hasNext());
  }

  @Test
  public void bottomUpFromAnInnerCallReachesTheRootThroughItsAncestors() {
    // list.add(x) is the body's only call, so next() returns it.
    MethodCallNode call = (MethodCallNode) new ASTPathVisitor(method, MethodCallNode.class).next();
    // The ancestors come nearest first: the call's statement, the if's block, the if, the loop's
    // block, the loop and the method's block.
    assertEquals("[StatementExpressionNode, BlockNode, IfNode, BlockNode, WhileNode, BlockNode]",
        names(new ASTPathVisitorBottomUp(call, StatementNode.class)).toString());
    // ASTRootNode is an ancestor too, so the same climb goes on past the method's block to the
    // root, which links back to the method.
    ASTRootNode reached = (ASTRootNode) new ASTPathVisitorBottomUp(call, ASTRootNode.class).next();
    assertSame(method.getASTRootNode(), reached);
    assertSame(method, reached.getMethod());
  }
}
