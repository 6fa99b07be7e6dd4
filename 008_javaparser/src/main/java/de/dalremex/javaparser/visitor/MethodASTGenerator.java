/*
 * Converts the parser's syntax tree for method and constructor bodies into the method AST. Each
 * visit method takes one grammar node and, for most kinds, returns the matching AST node, so a
 * body visit walks down through statements to expressions and builds the tree bottom-up from the
 * returned values. The second visit argument carries context downward: a TypeNode, AllocationNode,
 * MethodCallNode or PrimaryExpressionNode tells the Name, PrimitiveType, PrimarySuffix and
 * Arguments visits which node to fill, Block fills a given BlockNode in place, and a two-element
 * Vector tells the for-loop list visit where to store its statements. Keywords and punctuation are
 * kept as plain source text through getPlainSourceCode, and statements that are not modelled, such
 * as labelled, throw, assert, break, continue and local class declarations, are stored whole as
 * text. Operator chains become right-nested BinaryExpressionNode structures, and dotted accesses
 * become linked chains of PrimaryExpressionNodes.
 */
package de.dalremex.javaparser.visitor;

import de.dalremex.javaast.methodast.AllocationNode;
import de.dalremex.javaast.methodast.AssignmentNode;
import de.dalremex.javaast.methodast.BinaryExpressionNode;
import de.dalremex.javaast.methodast.BlockNode;
import de.dalremex.javaast.methodast.CaseNode;
import de.dalremex.javaast.methodast.CatchBlockNode;
import de.dalremex.javaast.methodast.DoNode;
import de.dalremex.javaast.methodast.ExpressionNode;
import de.dalremex.javaast.methodast.ForNode;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.IfNode;
import de.dalremex.javaast.methodast.InstanceOfExpressionNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.javaast.methodast.ReturnNode;
import de.dalremex.javaast.methodast.RootBlockNode;
import de.dalremex.javaast.methodast.StatementExpressionNode;
import de.dalremex.javaast.methodast.StatementNode;
import de.dalremex.javaast.methodast.SwitchNode;
import de.dalremex.javaast.methodast.TryNode;
import de.dalremex.javaast.methodast.TypeCastNode;
import de.dalremex.javaast.methodast.TypeNode;
import de.dalremex.javaast.methodast.VariableDeclarationNode;
import de.dalremex.javaast.methodast.VariableIdentifierDeclarationNode;
import de.dalremex.javaast.methodast.WhileNode;
import de.dalremex.javaparser.syntaxtree.AdditiveExpression;
import de.dalremex.javaparser.syntaxtree.AllocationExpression;
import de.dalremex.javaparser.syntaxtree.AndExpression;
import de.dalremex.javaparser.syntaxtree.ArgumentList;
import de.dalremex.javaparser.syntaxtree.Arguments;
import de.dalremex.javaparser.syntaxtree.ArrayInitializer;
import de.dalremex.javaparser.syntaxtree.AssertStatement;
import de.dalremex.javaparser.syntaxtree.Block;
import de.dalremex.javaparser.syntaxtree.BlockStatement;
import de.dalremex.javaparser.syntaxtree.BooleanLiteral;
import de.dalremex.javaparser.syntaxtree.BreakStatement;
import de.dalremex.javaparser.syntaxtree.CastExpression;
import de.dalremex.javaparser.syntaxtree.ConditionalAndExpression;
import de.dalremex.javaparser.syntaxtree.ConditionalExpression;
import de.dalremex.javaparser.syntaxtree.ConditionalOrExpression;
import de.dalremex.javaparser.syntaxtree.ConstructorBody;
import de.dalremex.javaparser.syntaxtree.ContinueStatement;
import de.dalremex.javaparser.syntaxtree.DoStatement;
import de.dalremex.javaparser.syntaxtree.EmptyStatement;
import de.dalremex.javaparser.syntaxtree.EqualityExpression;
import de.dalremex.javaparser.syntaxtree.ExclusiveOrExpression;
import de.dalremex.javaparser.syntaxtree.ExplicitConstructorInvocation;
import de.dalremex.javaparser.syntaxtree.Expression;
import de.dalremex.javaparser.syntaxtree.ForInit;
import de.dalremex.javaparser.syntaxtree.ForStatement;
import de.dalremex.javaparser.syntaxtree.ForUpdate;
import de.dalremex.javaparser.syntaxtree.FormalParameter;
import de.dalremex.javaparser.syntaxtree.IfStatement;
import de.dalremex.javaparser.syntaxtree.InclusiveOrExpression;
import de.dalremex.javaparser.syntaxtree.InstanceOfExpression;
import de.dalremex.javaparser.syntaxtree.LabeledStatement;
import de.dalremex.javaparser.syntaxtree.Literal;
import de.dalremex.javaparser.syntaxtree.LocalVariableDeclaration;
import de.dalremex.javaparser.syntaxtree.MethodBody;
import de.dalremex.javaparser.syntaxtree.MultiplicativeExpression;
import de.dalremex.javaparser.syntaxtree.Name;
import de.dalremex.javaparser.syntaxtree.NodeChoice;
import de.dalremex.javaparser.syntaxtree.NodeListOptional;
import de.dalremex.javaparser.syntaxtree.NodeOptional;
import de.dalremex.javaparser.syntaxtree.NodeSequence;
import de.dalremex.javaparser.syntaxtree.NodeToken;
import de.dalremex.javaparser.syntaxtree.NullLiteral;
import de.dalremex.javaparser.syntaxtree.PostfixExpression;
import de.dalremex.javaparser.syntaxtree.PreDecrementExpression;
import de.dalremex.javaparser.syntaxtree.PreIncrementExpression;
import de.dalremex.javaparser.syntaxtree.PrimaryExpression;
import de.dalremex.javaparser.syntaxtree.PrimaryPrefix;
import de.dalremex.javaparser.syntaxtree.PrimarySuffix;
import de.dalremex.javaparser.syntaxtree.PrimitiveType;
import de.dalremex.javaparser.syntaxtree.RelationalExpression;
import de.dalremex.javaparser.syntaxtree.ReturnStatement;
import de.dalremex.javaparser.syntaxtree.ShiftExpression;
import de.dalremex.javaparser.syntaxtree.Statement;
import de.dalremex.javaparser.syntaxtree.StatementExpression;
import de.dalremex.javaparser.syntaxtree.StatementExpressionList;
import de.dalremex.javaparser.syntaxtree.SwitchLabel;
import de.dalremex.javaparser.syntaxtree.SwitchStatement;
import de.dalremex.javaparser.syntaxtree.SynchronizedStatement;
import de.dalremex.javaparser.syntaxtree.ThrowStatement;
import de.dalremex.javaparser.syntaxtree.TryStatement;
import de.dalremex.javaparser.syntaxtree.Type;
import de.dalremex.javaparser.syntaxtree.UnaryExpression;
import de.dalremex.javaparser.syntaxtree.UnaryExpressionNotPlusMinus;
import de.dalremex.javaparser.syntaxtree.UnmodifiedClassDeclaration;
import de.dalremex.javaparser.syntaxtree.VariableDeclarator;
import de.dalremex.javaparser.syntaxtree.VariableDeclaratorId;
import de.dalremex.javaparser.syntaxtree.VariableInitializer;
import de.dalremex.javaparser.syntaxtree.WhileStatement;

import java.util.Vector;

/**
 * Parses method body and constructor body statements and generates ASTs for
 * them.
 */
public class MethodASTGenerator extends ObjectDepthFirstVisitor {

	/*
	 * A class declaration inside a method body is no real statement
	 * expression, but it has to be handled, so its plain source code is kept
	 * in a statement expression node.
	 */
	public Object visit(UnmodifiedClassDeclaration n, Object argu) {
		// The whole local class declaration, body included, becomes the text of one statement
		// expression node; none of its members are turned into AST nodes.
		StatementExpressionNode statementExpressionNode = new StatementExpressionNode();
		statementExpressionNode.setText(getPlainSourceCode(n)
				.toString());
		return statementExpressionNode;
	}

	/**
	 * VariableDeclarator ::= VariableDeclaratorId [ "=" VariableInitializer ]
	 */
	public Object visit(VariableDeclarator n, Object argu) {
		// Builds one declarator entry from the identifier and, when present, the initializer; both
		// sub-visits get null as argument, so no outer context reaches the initializer's
		// expression.
		VariableIdentifierDeclarationNode varDeclNode = new VariableIdentifierDeclarationNode();
		varDeclNode.setIdentifier((IdentifierNode) n.f0.accept(this, null));
		// Without an initializer, as in 'int a;', only the identifier is set here and neither the
		// assignment operator nor the initial value is touched.
		if (n.f1.present()) {
			// f1 ::= "=" VariableInitializer()
			NodeSequence seq = (NodeSequence) n.f1.node;
			// Element 0 of the sequence is the '=' token, kept as text; element 1 is the
			// VariableInitializer, whose visit yields an ExpressionNode either way.
			varDeclNode.setAssignmentOperator(
					getPlainSourceCode(seq.elementAt(0)).toString());
			varDeclNode.setInitialValue((ExpressionNode) seq.elementAt(1)
					.accept(this, null));
		}
		return varDeclNode;
	}

	/**
	 * Returns an IdentifierNode with the identifier token's special tokens and image plus the
	 * plain text of any brackets written after the name, so 'args[]' gives name args with the '[]'
	 * text stored as its array brackets.
	 */
	public Object visit(VariableDeclaratorId n, Object argu) {
		IdentifierNode identifierNode = new IdentifierNode();
		identifierNode
				.setSpecialTokens(getSpecialTokens(n.f0));
		identifierNode.setName(n.f0.tokenImage);
		identifierNode.setArrayBrackets(getPlainSourceCode(
				n.f1).toString());
		return identifierNode;
	}

	/**
	 * Delegates to the chosen alternative, an array initializer or an expression, forwarding the
	 * caller's argument unchanged; both alternatives return an ExpressionNode.
	 */
	public Object visit(VariableInitializer n, Object argu) {
		ExpressionNode expressionNode = (ExpressionNode) n.f0
				.accept(this, argu);
		return expressionNode;
	}

	/**
	 * Array initializers are treated as one expression node.
	 */
	public Object visit(ArrayInitializer n, Object argu) {
		// The initializer is not broken down: nested braces and element expressions all end up in
		// the text of a single ExpressionNode, so '{1, 2}' is kept as its source text.
		ExpressionNode expressionNode = new ExpressionNode();
		expressionNode.setText(getPlainSourceCode(n)
				.toString());
		return expressionNode;
	}

	/**
	 * Creates a declaration node for a single parameter; the node is not added
	 * to any parent here.
	 */
	public Object visit(FormalParameter n, Object argu) {
		// The catch clauses of the try visit use this for their exception declaration, so the
		// result is a declaration with exactly one identifier and no initializer, comma or
		// semicolon.
		VariableDeclarationNode variableDeclarationNode = new VariableDeclarationNode();

		// f0: "final"
		if (n.f0.present()) {
			// The optional 'final' modifier is stored as text only when it is written; an
			// unmodified parameter leaves the final text untouched.
			variableDeclarationNode.setFinalText(
					getPlainSourceCode(n.f0).toString());
		}
		// f1: Type
		variableDeclarationNode.setType((TypeNode) n.f1.accept(this, null));
		// f2:VariableDeclaratorId
		VariableIdentifierDeclarationNode varIdDeclarationNode = new VariableIdentifierDeclarationNode();
		// The identifier is wrapped in a fresh VariableIdentifierDeclarationNode because a
		// declaration node holds a list of such entries, which here has length one.
		varIdDeclarationNode.setIdentifier((IdentifierNode) n.f2.accept(this,
				null));
		variableDeclarationNode.addToIdDeclarations(varIdDeclarationNode);
		return variableDeclarationNode;
	}

	public Object visit(ExplicitConstructorInvocation n, Object argu) {
		// The invocation becomes a statement expression whose expression is a MethodCallNode.
		// Branch 0 has the token, the arguments and the semicolon at elements 0 to 2; the other
		// branch has a qualifier, a dot, the arguments and the semicolon at elements 0 to 3.
		StatementExpressionNode statementExpressionNode = new StatementExpressionNode();
		NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
		MethodCallNode methodCallNode = new MethodCallNode();
		statementExpressionNode.setExpression(methodCallNode);

		// In this branch element 0 is a single token whose image becomes the call's name, so
		// 'this(x);' yields a call named this with one argument x.
		if (n.f0.which == 0) {
			// f0: "this" -> Node
			NodeToken nodeToken = (NodeToken) nodeSequence.elementAt(0);
			IdentifierNode identifierNode = new IdentifierNode();
			identifierNode.setSpecialTokens(
					getSpecialTokens(nodeToken));
			identifierNode.setName(nodeToken.tokenImage);
			methodCallNode.setIdentifier(identifierNode);
			// Arguments fills this same MethodCallNode with its parentheses and argument
			// expressions; the return value is not needed because the node is filled in place.
			nodeSequence.elementAt(1).accept(this, methodCallNode);

			// f2: ";"
			statementExpressionNode.setSemicolon(
					getPlainSourceCode(nodeSequence.elementAt(2)).toString());
		} else {
			// the qualifier and the dot are kept as plain text in the
			// identifier name

			StringBuffer buffer = new StringBuffer();
			// f0.elementAt(0): qualifier
			buffer.append(getPlainSourceCode(nodeSequence
					.elementAt(0)));
			// f0.elementAt(1) -> "."
			buffer.append(getPlainSourceCode(nodeSequence
					.elementAt(1)));

			// Qualifier and dot are concatenated into one name, so a qualifier 'outer' gives the
			// name 'outer.'; no special tokens are set on this identifier, unlike the first
			// branch.
			IdentifierNode identifierNode = new IdentifierNode();
			identifierNode.setName(buffer.toString());
			methodCallNode.setIdentifier(identifierNode);
			//Arguments
			nodeSequence.elementAt(2).accept(this, methodCallNode);
			// semicolon
			statementExpressionNode.setSemicolon(
					getPlainSourceCode(nodeSequence.elementAt(3)).toString());
		}

		return statementExpressionNode;
	}

	/**
	 * Builds a new TypeNode and passes it to the primitive type or Name visit, which add
	 * identifiers to it, then appends the bracket text if present. The caller's argument is
	 * ignored, so cast and instanceof visits get a fresh TypeNode whatever they pass.
	 */
	public Object visit(Type n, Object argu) {
		// f0: -> PrimitiveType() | Name()
		TypeNode typeNode = new TypeNode();
		// PrimitiveType and Name both recognise a TypeNode argument and append identifiers to it;
		// their return values are not used here.
		n.f0.accept(this, typeNode);
		// f1: [ "[" "]" ]
		if (n.f1.present()) {
			// Bracket text is stored only when present, so 'int' leaves the brackets untouched
			// while 'int[]' stores the '[]' text.
			typeNode.setBrackets(getPlainSourceCode(n.f1)
					.toString());
		}
		return typeNode;
	}

	/**
	 * PrimitiveType ::= "boolean" | "char" | "byte" | "short" | "int" | "long"
	 * | "float" | "double" >> The identifier is added to the given allocation
	 * node or type node.
	 */
	public Object visit(PrimitiveType n, Object argu) {
		// Builds one identifier for the keyword and attaches it according to the argument: as the
		// allocated type's identifier for an AllocationNode, or as a further identifier of a
		// TypeNode. With any other argument the identifier is built and dropped; null is returned
		// in every case, so callers must use the filled argument, not the result.
		NodeToken nodeToken = (NodeToken) n.f0.choice;
		IdentifierNode identifierNode = new IdentifierNode();
		identifierNode
				.setSpecialTokens(getSpecialTokens(nodeToken));
		identifierNode.setName(nodeToken.tokenImage);
		if (argu instanceof AllocationNode) {
			AllocationNode allocationNode = (AllocationNode) argu;
			allocationNode.setIdentifier(identifierNode);
		} else if (argu instanceof TypeNode) {
			TypeNode typeNode = (TypeNode) argu;
			typeNode.addToIdentifiers(identifierNode);
		}
		return null;
	}

	/**
	 * Name ::= Identifier ( "." Identifier )* >> The kind of the given
	 * argument node decides what is built from the name.
	 */
	public Object visit(Name n, Object argu) {
		// TypeNode context: each dotted segment becomes its own IdentifierNode in order, so
		// 'java.util.List' gives java, then util and List, each of the latter two with its '.'
		// stored as dot text.
		if (argu instanceof TypeNode) {
			TypeNode typeNode = (TypeNode) argu;
			// f0: Identifier
			IdentifierNode identifierNode = new IdentifierNode();
			identifierNode.setSpecialTokens(
					getSpecialTokens(n.f0));
			identifierNode.setName(n.f0.tokenImage);
			typeNode.addToIdentifiers(identifierNode);
			// f1: ( "." Identifier() )
			for (int i = 0; i < n.f1.size(); i++) {
				NodeSequence nodeSequence = (NodeSequence) n.f1.elementAt(i);
				identifierNode = new IdentifierNode();
				// The new identifier is added to the type before its fields are filled; the fields
				// set below land on that same object.
				typeNode.addToIdentifiers(identifierNode);
				// f0.elementAt(0): "."
				identifierNode.setDot(getPlainSourceCode(
						nodeSequence.elementAt(0)).toString());
				// f0.elementAt(1): identifier
				NodeToken nodeToken = (NodeToken) nodeSequence.elementAt(1);
				identifierNode.setSpecialTokens(
						getSpecialTokens(nodeToken));
				identifierNode.setName(nodeToken.tokenImage);
			}
			return typeNode;
		} else if (argu instanceof AllocationNode) {
			// AllocationNode context: the whole qualified name becomes one identifier, so
			// 'java.util.List' gives the single name java.util.List, built from the first token's
			// image plus the plain text of each '.Identifier' pair; only the first token's special
			// tokens are set explicitly.
			AllocationNode allocationNode = (AllocationNode) argu;
			IdentifierNode identifierNode = new IdentifierNode();
		
			identifierNode
					.setSpecialTokens(getSpecialTokens(n.f0));
			StringBuffer nameBuffer = new StringBuffer(
					n.f0.tokenImage);
			allocationNode.setIdentifier(identifierNode);
			// Both branches set the same name; with no dotted segments the buffer holds just the
			// first token's image, e.g. 'ArrayList'.
			if (n.f1.size()!=0) {
				for (int i = 0; i < n.f1.size(); i++) {
					NodeSequence nodeSequence = (NodeSequence) n.f1.elementAt(i);
					nameBuffer.append(getPlainSourceCode(
							nodeSequence).toString());
				}
				identifierNode.setName(nameBuffer.toString());
			} else {
				identifierNode.setName(nameBuffer.toString());
			}
			return allocationNode;
		} else if (argu instanceof MethodCallNode) {
			// MethodCallNode context, reached when the prefix of a call is a name: the last
			// segment is the called method and any earlier segments become a linked chain of
			// PrimaryExpressionNodes in front of it.
			MethodCallNode methodCallNode = (MethodCallNode) argu;
			IdentifierNode identifierNode = new IdentifierNode();
			identifierNode
					.setSpecialTokens(getSpecialTokens(n.f0));
			identifierNode.setName(n.f0.tokenImage);
			PrimaryExpressionNode firstPrimaryExpressionNode;
			PrimaryExpressionNode currentPrimaryExpressionNode;
			// With dotted segments, 'a.b.foo' before an argument list gives
			// PrimaryExpressionNode(a) -> PrimaryExpressionNode(.b) -> the MethodCallNode with dot
			// and name foo, and the chain head a is returned rather than the call node.
			if (n.f1.size() != 0) {
				// f0: if NodeListOptional f1 has dot expressions, we have to
				// add
				// more PrimaryExpressionNodes
				firstPrimaryExpressionNode = new PrimaryExpressionNode();
				firstPrimaryExpressionNode.setIdentifier(identifierNode);
				currentPrimaryExpressionNode = firstPrimaryExpressionNode;

				// Index of the final segment, the only one linked as the given MethodCallNode, so
				// the arguments PrimaryExpression already stored in that node end up right after
				// the method name.
				int last = n.f1.size() - 1;
				// the last element will be a method call node
				for (int i = 0; i <= last; i++) {
					NodeSequence nodeSequence = (NodeSequence) n.f1.elementAt(i);
					PrimaryExpressionNode nextPrimaryExpressionNode;
					if (i == last) {
						nextPrimaryExpressionNode = methodCallNode;
					} else {
						nextPrimaryExpressionNode = new PrimaryExpressionNode();
					}
					identifierNode = new IdentifierNode();
					nextPrimaryExpressionNode.setIdentifier(identifierNode);
					// f0.elementAt(0): "."
					identifierNode.setDot(getPlainSourceCode(
							nodeSequence.elementAt(0)).toString());
					// f0.elementAt(1): identifier
					NodeToken nodeToken = (NodeToken) nodeSequence
							.elementAt(1);
					identifierNode.setSpecialTokens(
							getSpecialTokens(nodeToken));
					identifierNode.setName(nodeToken.toString());
					// Each new node is linked after the current one and then becomes current, so
					// the chain grows in source order.
					currentPrimaryExpressionNode
							.setNextPrimaryExpression(nextPrimaryExpressionNode);
					currentPrimaryExpressionNode = nextPrimaryExpressionNode;
				}
				return firstPrimaryExpressionNode;
			} else {
				// There is no dot expression here, so we return the method call
				// node
				methodCallNode.setIdentifier(identifierNode);
				// A plain name such as 'foo' in 'foo(x)' is returned as the call node itself,
				// named foo, with nothing chained in front.
				firstPrimaryExpressionNode = methodCallNode;
				return firstPrimaryExpressionNode;
			}
		} else if (argu instanceof PrimaryExpressionNode) {
			// PrimaryExpressionNode context: the given node receives the first segment and every
			// further segment is appended as a new node, so 'a.b.c' gives a -> .b -> .c with the
			// given node returned as the head.
			PrimaryExpressionNode firstPrimaryExpressionNode = (PrimaryExpressionNode) argu;
			IdentifierNode identifierNode = new IdentifierNode();
			PrimaryExpressionNode currentPrimaryExpressionNode;
			PrimaryExpressionNode nextPrimaryExpressionNode;
			// f0: identifier
			identifierNode.setSpecialTokens(
					getSpecialTokens(n.f0));
			identifierNode.setName(n.f0.tokenImage);
			firstPrimaryExpressionNode.setIdentifier(identifierNode);
			currentPrimaryExpressionNode = firstPrimaryExpressionNode;
			// f1: ( "." identifier() )*
			for (int i = 0; i < n.f1.size(); i++) {
				NodeSequence nodeSequence = (NodeSequence) n.f1.elementAt(i);
				nextPrimaryExpressionNode = new PrimaryExpressionNode();
				// nextPrimaryExpressionNode gets the current identifier
				identifierNode = new IdentifierNode();
				nextPrimaryExpressionNode.setIdentifier(identifierNode);
				// f0.elementAt(0): "."
				identifierNode.setDot(getPlainSourceCode(
						nodeSequence.elementAt(0)).toString());
				// f0.elementAt(1): identifier
				NodeToken nodeToken = (NodeToken) nodeSequence.elementAt(1);
				identifierNode.setSpecialTokens(
						getSpecialTokens(nodeToken));
				identifierNode.setName(nodeToken.tokenImage);
				currentPrimaryExpressionNode
						.setNextPrimaryExpression(nextPrimaryExpressionNode);
				currentPrimaryExpressionNode = nextPrimaryExpressionNode;
			}
			return firstPrimaryExpressionNode;

		} else {
			// Any other argument, null included, is rejected, so every caller has to pass one of
			// the four node kinds handled above.
			throw new IllegalArgumentException(
					"MethodASTGenerator.visit(Name n, Object argu): "
							+ "Argument 'argu' must not be null!");
		}

	}

	/**
	 * Returns the left-hand expression, wrapped in an AssignmentNode when an assignment operator
	 * follows. The right side is visited recursively through this same method, so 'a = b = c'
	 * gives AssignmentNode(a, =, AssignmentNode(b, =, c)).
	 */
	public Object visit(Expression n, Object argu) {
		// f0: ConditionalExpression() | UnaryExpression()

		ExpressionNode expressionNode;
		// f0 is the conditional expression or the unary alternative; the caller's argument is
		// forwarded to it.
		expressionNode = (ExpressionNode) n.f0.accept(this, argu);

		// f1: [ AssignmentOperator() Expression() ]
		if (n.f1.present()) {
			// Element 0 is the assignment operator kept as text, such as '+=', and element 1 the
			// right-hand Expression.
			NodeSequence nodeSequence = (NodeSequence) n.f1.node;
			// f0.elementAt(0): AssignmentOperator() -> String ... this
			// is a terminal node and we add the "plain sourcecode" in
			// AssignmentNode
			AssignmentNode assignmentNode = new AssignmentNode();
			assignmentNode.setLeftExpression(expressionNode);
			assignmentNode.setOperator(getPlainSourceCode(
					nodeSequence.elementAt(0)).toString());

			// f0.elementAt(1): Expression()
			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			assignmentNode.setRightExpression(rightExpressionNode);
			expressionNode = assignmentNode;
		}
		return expressionNode;
	}

	/**
	 * According to the JLS the type of the second and third operand have to be
	 * same. For the AST representation we ignore this assumption for
	 * convenience.
	 */
	public Object visit(ConditionalExpression n, Object argu) {
		// f0: ConditionalOrExpression()
		ExpressionNode expressionNode;
		// The condition comes from the or-level visit; without '?' it is returned unchanged.
		expressionNode = (ExpressionNode) n.f0.accept(this, argu);

		// f1: [ "?" Expression() ":" Expression() ]
		if (n.f1.present()) {
			NodeSequence nodeSequence = (NodeSequence) n.f1.node;

			// The ternary is stored as two binary nodes: 'c ? x : y' becomes
			// BinaryExpressionNode(c, '?', BinaryExpressionNode(x, ':', y)), with both operator
			// tokens kept as text.
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			binaryExpressionNode.setLeftExpression(expressionNode);

			// f0.elementAt(0): first operator
			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			// second BinaryExpressionNode associated with the first
			// BinaryExpression as the right expression
			BinaryExpressionNode rightBinaryExpressionNode = new BinaryExpressionNode();
			// The inner node is linked as the right operand before it is filled; the following
			// steps complete it in place.
			binaryExpressionNode.setRightExpression(rightBinaryExpressionNode);

			// f0.elementAt(1): first expression
			ExpressionNode leftExpression = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			rightBinaryExpressionNode.setLeftExpression(leftExpression);

			// f0.elementAt(2): second operator
			rightBinaryExpressionNode
					.setOperator(getPlainSourceCode(
							nodeSequence.elementAt(2)).toString());
			// f0.elementAt(3): second expression
			ExpressionNode rightExpression = (ExpressionNode) nodeSequence
					.elementAt(3).accept(this, argu);
			rightBinaryExpressionNode.setRightExpression(rightExpression);
			expressionNode = binaryExpressionNode;
		}
		return expressionNode;
	}

	/*
	 * ( ConditionalAndExpression() ( "||" ConditionalAndExpression )* )
	 */
	public Object visit(ConditionalOrExpression n, Object argu) {
		// f0: ConditionalAndExpression()
		ExpressionNode firstExpressionNode = (ExpressionNode) n.f0
				.accept(this, argu);
		// f1: ( "||" ConditionalAndExpression() )* gets represented by a
		// nested binaryExpressionNode structure
		if (n.f1.present()) {

			// size is the index of the last '||' pair: pairs 0 to size-1 are handled in the loop
			// and the last one after it. For 'a || b || c', f1 holds two pairs, size is 1, and the
			// result is Binary(a, ||, Binary(b, ||, c)), a right-nested chain whose head is kept
			// in firstExpressionNode.
			int size = n.f1.size() - 1;
			ExpressionNode leftExpressionNode = firstExpressionNode;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			// The head binary node replaces the first operand as the result; that operand becomes
			// the head's left side, either on the first loop pass or after the loop when there is
			// only one pair.
			firstExpressionNode = binaryExpressionNode;
			NodeSequence nodeSequence;
			// binary nodes for all but the last one
			for (int i = 0; i < size; i++) {
				nodeSequence = (NodeSequence) n.f1.elementAt(i);
				// The operand collected so far becomes the left side of the current node, while
				// this pair's own operand is held back as the left side of the next node.
				binaryExpressionNode.setLeftExpression(leftExpressionNode);

				// f1.elementAt(i).elementAt(0) : operator
				binaryExpressionNode.setOperator(
						getPlainSourceCode(nodeSequence.elementAt(0))
						.toString());

				// second BinaryExpressionNode associated with the first
				// BinaryExpression as the right expression
				BinaryExpressionNode newBinaryExpressionNode = new BinaryExpressionNode();
				binaryExpressionNode
						.setRightExpression(newBinaryExpressionNode);

				// f1.elementAt(i).elementAt(1) : right expression
				leftExpressionNode = (ExpressionNode) nodeSequence.elementAt(
						1).accept(this, argu);

				// Moves down the chain; the new node gets its left side and operator on the next
				// pass or after the loop.
				binaryExpressionNode = newBinaryExpressionNode;
			}
			// binary formated data for the last boolean expression

			binaryExpressionNode.setLeftExpression(leftExpressionNode);

			// The last pair supplies the final operator and the innermost right operand, so the
			// chain ends in a leaf expression instead of another empty binary node.
			nodeSequence = (NodeSequence) n.f1.elementAt(size);

			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);
		}
		// With no '||' pairs, f1 is empty and the operand from f0 is returned unchanged.
		return firstExpressionNode;
	}

	/*
	 * ConditionalAndExpression() ( "&&" InclusiveOrExpression() )* )
	 */
	public Object visit(ConditionalAndExpression n, Object argu) {
		// f0: InclusiveOrExpression()
		ExpressionNode firstExpressionNode = (ExpressionNode) n.f0
				.accept(this, argu);
		// f1: ( "&&" InclusiveOrExpression() )* gets represented by a
		// nested binaryExpressionNode structure
		if (n.f1.present()) {

			// Same right-nested scheme as the '||' visit: 'a && b && c' gives Binary(a, &&,
			// Binary(b, &&, c)), and the caller's argument is passed to every operand.
			int size = n.f1.size() - 1;
			ExpressionNode leftExpressionNode = firstExpressionNode;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			firstExpressionNode = binaryExpressionNode;
			NodeSequence nodeSequence;
			// binary nodes for all but the last one
			for (int i = 0; i < size; i++) {
				nodeSequence = (NodeSequence) n.f1.elementAt(i);
				binaryExpressionNode.setLeftExpression(leftExpressionNode);

				// f1.elementAt(i).elementAt(0) : operator
				binaryExpressionNode.setOperator(
						getPlainSourceCode(nodeSequence.elementAt(0))
						.toString());

				// second BinaryExpressionNode associated with the first
				// BinaryExpression as the right expression
				BinaryExpressionNode newBinaryExpressionNode = new BinaryExpressionNode();
				binaryExpressionNode
						.setRightExpression(newBinaryExpressionNode);

				// f1.elementAt(i).elementAt(1) : right expression
				leftExpressionNode = (ExpressionNode) nodeSequence.elementAt(
						1).accept(this, argu);

				binaryExpressionNode = newBinaryExpressionNode;
			}
			// binary formated data for the last boolean expression

			binaryExpressionNode.setLeftExpression(leftExpressionNode);

			// The final pair's operand closes the chain as the innermost right expression.
			nodeSequence = (NodeSequence) n.f1.elementAt(size);

			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);
		}
		return firstExpressionNode;
	}

	/*
	 * ( ExclusiveOrExpression() ( "|" ExclusiveOrExpression() )* )
	 */
	public Object visit(InclusiveOrExpression n, Object argu) {
		// f0: ExclusiveOrExpression()
		ExpressionNode firstExpressionNode = (ExpressionNode) n.f0
				.accept(this, argu);
		// f1: ( "|" ExclusiveOrExpression() )* gets represented by a
		// nested binaryExpressionNode structure
		if (n.f1.present()) {

			// Right-nested like the other operator levels, so 'a | b | c' becomes Binary(a, |,
			// Binary(b, |, c)); operands come from the lower-level visit, so 'a | b ^ c' keeps b ^
			// c as one operand.
			int size = n.f1.size() - 1;
			ExpressionNode leftExpressionNode = firstExpressionNode;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			firstExpressionNode = binaryExpressionNode;
			NodeSequence nodeSequence;
			// binary nodes for all but the last one
			for (int i = 0; i < size; i++) {
				nodeSequence = (NodeSequence) n.f1.elementAt(i);
				binaryExpressionNode.setLeftExpression(leftExpressionNode);

				// f1.elementAt(i).elementAt(0) : operator
				binaryExpressionNode.setOperator(
						getPlainSourceCode(nodeSequence.elementAt(0))
						.toString());

				// second BinaryExpressionNode associated with the first
				// BinaryExpression as the right expression
				BinaryExpressionNode newBinaryExpressionNode = new BinaryExpressionNode();
				binaryExpressionNode
						.setRightExpression(newBinaryExpressionNode);

				// f1.elementAt(i).elementAt(1) : right expression
				leftExpressionNode = (ExpressionNode) nodeSequence.elementAt(
						1).accept(this, argu);

				binaryExpressionNode = newBinaryExpressionNode;
			}
			// binary formated data for the last boolean expression

			binaryExpressionNode.setLeftExpression(leftExpressionNode);

			nodeSequence = (NodeSequence) n.f1.elementAt(size);

			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);
		}
		return firstExpressionNode;
	}

	/*
	 * AndExpression() ( "^" AndExpression )* )
	 */
	public Object visit(ExclusiveOrExpression n, Object argu) {
		// f0: AndExpression()
		ExpressionNode firstExpressionNode = (ExpressionNode) n.f0
				.accept(this, argu);
		// f1: ( "^" AndExpression() )* gets represented by a
		// nested binaryExpressionNode structure
		if (n.f1.present()) {

			// For 'a ^ b' there is one pair, so size is 0, the loop is skipped and the head node
			// gets a, '^' and b directly after it.
			int size = n.f1.size() - 1;
			ExpressionNode leftExpressionNode = firstExpressionNode;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			firstExpressionNode = binaryExpressionNode;
			NodeSequence nodeSequence;
			// binary nodes for all but the last one
			for (int i = 0; i < size; i++) {
				nodeSequence = (NodeSequence) n.f1.elementAt(i);
				binaryExpressionNode.setLeftExpression(leftExpressionNode);

				// f1.elementAt(i).elementAt(0) : operator
				binaryExpressionNode.setOperator(
						getPlainSourceCode(nodeSequence.elementAt(0))
						.toString());

				// second BinaryExpressionNode associated with the first
				// BinaryExpression as the right expression
				BinaryExpressionNode newBinaryExpressionNode = new BinaryExpressionNode();
				binaryExpressionNode
						.setRightExpression(newBinaryExpressionNode);

				// f1.elementAt(i).elementAt(1) : right expression
				leftExpressionNode = (ExpressionNode) nodeSequence.elementAt(
						1).accept(this, argu);

				binaryExpressionNode = newBinaryExpressionNode;
			}
			// binary formated data for the last boolean expression

			binaryExpressionNode.setLeftExpression(leftExpressionNode);

			nodeSequence = (NodeSequence) n.f1.elementAt(size);

			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);
		}
		return firstExpressionNode;
	}

	/*
	 * AndExpression ::= EqualityExpression <LEVEL2API> ( "&" EqualityExpression
	 * )* </LEVEL2API>
	 */
	public Object visit(AndExpression n, Object argu) {
		// f0: EqualityExpression()
		ExpressionNode firstExpressionNode = (ExpressionNode) n.f0
				.accept(this, argu);
		// f1: ( "&" EqualityExpression ) gets represented by a
		// nested binaryExpressionNode structure
		if (n.f1.present()) {

			// Each operand is visited with the same argument the and-expression received, so any
			// context passed in reaches every operand alike.
			int size = n.f1.size() - 1;
			ExpressionNode leftExpressionNode = firstExpressionNode;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			firstExpressionNode = binaryExpressionNode;
			NodeSequence nodeSequence;
			// binary nodes for all but the last one
			for (int i = 0; i < size; i++) {
				nodeSequence = (NodeSequence) n.f1.elementAt(i);
				binaryExpressionNode.setLeftExpression(leftExpressionNode);

				// f1.elementAt(i).elementAt(0) : operator
				binaryExpressionNode.setOperator(
						getPlainSourceCode(nodeSequence.elementAt(0))
						.toString());

				// second BinaryExpressionNode associated with the first
				// BinaryExpression as the right expression
				BinaryExpressionNode newBinaryExpressionNode = new BinaryExpressionNode();
				binaryExpressionNode
						.setRightExpression(newBinaryExpressionNode);

				// f1.elementAt(i).elementAt(1) : right expression
				leftExpressionNode = (ExpressionNode) nodeSequence.elementAt(
						1).accept(this, argu);

				binaryExpressionNode = newBinaryExpressionNode;
			}
			// binary formated data for the last boolean expression

			binaryExpressionNode.setLeftExpression(leftExpressionNode);

			nodeSequence = (NodeSequence) n.f1.elementAt(size);

			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);
		}
		return firstExpressionNode;
	}

	/*
	 * EqualityExpression ::= InstanceOfExpression <LEVEL2API> ( ( "==" |
	 * "!=" ) InstanceOfExpression )* </LEVEL2API>
	 */
	public Object visit(EqualityExpression n, Object argu) {
		// f0: InstanceOfExpression()
		ExpressionNode firstExpressionNode = (ExpressionNode) n.f0
				.accept(this, argu);
		// f1: ( ("==" | "!=" ) InstanceOfExpression() ) gets represented by a
		// nested binaryExpressionNode structure
		if (n.f1.present()) {

			// 'x == y != z' gives Binary(x, ==, Binary(y, !=, z)); each node keeps its own
			// operator text, so mixed operators of one level are preserved.
			int size = n.f1.size() - 1;
			ExpressionNode leftExpressionNode = firstExpressionNode;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			firstExpressionNode = binaryExpressionNode;
			NodeSequence nodeSequence;
			// binary nodes for all but the last one
			for (int i = 0; i < size; i++) {
				nodeSequence = (NodeSequence) n.f1.elementAt(i);
				binaryExpressionNode.setLeftExpression(leftExpressionNode);

				// f1.elementAt(i).elementAt(0) : operator
				binaryExpressionNode.setOperator(
						getPlainSourceCode(nodeSequence.elementAt(0))
						.toString());

				// second BinaryExpressionNode associated with the first
				// BinaryExpression as the right expression
				BinaryExpressionNode newBinaryExpressionNode = new BinaryExpressionNode();
				binaryExpressionNode
						.setRightExpression(newBinaryExpressionNode);

				// f1.elementAt(i).elementAt(1) : right expression
				leftExpressionNode = (ExpressionNode) nodeSequence.elementAt(
						1).accept(this, argu);

				binaryExpressionNode = newBinaryExpressionNode;
			}
			// binary formated data for the last boolean expression

			binaryExpressionNode.setLeftExpression(leftExpressionNode);

			nodeSequence = (NodeSequence) n.f1.elementAt(size);

			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);
		}
		return firstExpressionNode;
	}

	/*
	 * InstanceOfExpression ::= RelationalExpression [ "instanceof" Type ]
	 */
	public Object visit(InstanceOfExpression n, Object argu) {
		// f0: RelationalExpression()

		ExpressionNode expressionNode;
		// Without 'instanceof' the relational expression is returned unchanged.
		expressionNode = (ExpressionNode) n.f0.accept(this, argu);

		// f1: [ "instanceof": Type() ]
		if (n.f1.present()) {
			NodeSequence nodeSequence = (NodeSequence) n.f1.node;
			// 'o instanceof String' becomes an InstanceOfExpressionNode with expression o, the
			// operator text and a TypeNode; the type is visited with null because the Type visit
			// builds its own node.
			InstanceOfExpressionNode instanceOfExpressionNode = new InstanceOfExpressionNode();
			instanceOfExpressionNode.setExpression(expressionNode);

			// f0.elementAt(0): "instanceof" -> this is a terminal node and we
			// add the "plain sourcecode" in
			// InstanceOfExpressionNode
			instanceOfExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			// f0.elementAt(1): Type()
			TypeNode typeNode = (TypeNode) nodeSequence.elementAt(1).accept(
					this, null);
			instanceOfExpressionNode.setType(typeNode);
			expressionNode = instanceOfExpressionNode;
		}
		return expressionNode;
	}

	/**
	 * RelationalExpression ::= ShiftExpression <LEVEL2API> ( ( "<" | ">" |
	 * "<=" | ">=" ) ShiftExpression )* </LEVEL2API>
	 * 
	 * */
	public Object visit(RelationalExpression n, Object argu) {
		// f0: ShiftExpression()
		ExpressionNode firstExpressionNode = (ExpressionNode) n.f0
				.accept(this, argu);
		// f1: ( ("<" | ">" | "<=" | ">=" ) ShiftExpression() ) gets represented
		// by a nested binaryExpressionNode structure
		if (n.f1.present()) {

			// The loop creates a fresh BinaryExpressionNode for every pair but the last, so n
			// pairs yield n nodes in total: the head plus n-1 created in the loop.
			int size = n.f1.size() - 1;
			ExpressionNode leftExpressionNode = firstExpressionNode;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			firstExpressionNode = binaryExpressionNode;
			NodeSequence nodeSequence;
			// binary nodes for all but the last one
			for (int i = 0; i < size; i++) {
				nodeSequence = (NodeSequence) n.f1.elementAt(i);
				binaryExpressionNode.setLeftExpression(leftExpressionNode);

				// f1.elementAt(i).elementAt(0) : operator
				binaryExpressionNode.setOperator(
						getPlainSourceCode(nodeSequence.elementAt(0))
						.toString());

				// second BinaryExpressionNode associated with the first
				// BinaryExpression as the right expression
				BinaryExpressionNode newBinaryExpressionNode = new BinaryExpressionNode();
				binaryExpressionNode
						.setRightExpression(newBinaryExpressionNode);

				// f1.elementAt(i).elementAt(1) : right expression
				leftExpressionNode = (ExpressionNode) nodeSequence.elementAt(
						1).accept(this, argu);

				binaryExpressionNode = newBinaryExpressionNode;
			}
			// binary formated data for the last boolean expression

			binaryExpressionNode.setLeftExpression(leftExpressionNode);

			nodeSequence = (NodeSequence) n.f1.elementAt(size);

			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);

		}
		return firstExpressionNode;
	}

	/**
	 * ShiftExpression ::= AdditiveExpression <LEVEL2API> ( ( "<<" | ">>" |
	 * ">>>" ) AdditiveExpression )* </LEVEL2API>
	 */
	public Object visit(ShiftExpression n, Object argu) {
		// f0: AdditiveExpression()
		ExpressionNode firstExpressionNode = (ExpressionNode) n.f0
				.accept(this, argu);
		// f1: ( ("<<" | ">>" | ">>>" ) AdditiveExpression() ) gets represented
		// by a nested binaryExpressionNode structure
		if (n.f1.present()) {

			// 'x << 1 >> 2' has two pairs and so two nodes: Binary(x, <<, Binary(1, >>, 2)).
			int size = n.f1.size() - 1;
			ExpressionNode leftExpressionNode = firstExpressionNode;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			firstExpressionNode = binaryExpressionNode;
			NodeSequence nodeSequence;
			// binary nodes for all but the last one
			for (int i = 0; i < size; i++) {
				nodeSequence = (NodeSequence) n.f1.elementAt(i);
				binaryExpressionNode.setLeftExpression(leftExpressionNode);

				// f1.elementAt(i).elementAt(0) : operator
				binaryExpressionNode.setOperator(
						getPlainSourceCode(nodeSequence.elementAt(0))
						.toString());

				// second BinaryExpressionNode associated with the first
				// BinaryExpression as the right expression
				BinaryExpressionNode newBinaryExpressionNode = new BinaryExpressionNode();
				binaryExpressionNode
						.setRightExpression(newBinaryExpressionNode);

				// f1.elementAt(i).elementAt(1) : right expression
				leftExpressionNode = (ExpressionNode) nodeSequence.elementAt(
						1).accept(this, argu);

				binaryExpressionNode = newBinaryExpressionNode;
			}
			// binary formated data for the last boolean expression

			binaryExpressionNode.setLeftExpression(leftExpressionNode);

			nodeSequence = (NodeSequence) n.f1.elementAt(size);

			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);

		}
		return firstExpressionNode;
	}

	/*
	 * AdditiveExpression ::= MultiplicativeExpression <LEVEL2API> ( ( "+" | "-"
	 * ) MultiplicativeExpression )* )
	 */
	public Object visit(AdditiveExpression n, Object argu) {
		// f0: MultiplicativeExpression()
		ExpressionNode firstExpressionNode = (ExpressionNode) n.f0
				.accept(this, argu);
		// f1: ( ( "+" | "-" ) MultiplicativeExpression() ) gets represented by
		// a nested binaryExpressionNode structure
		if (n.f1.present()) {

			// 'a + b + c' is stored as Binary(a, +, Binary(b, +, c)); operands come from the
			// multiplicative visit, so 'a + b * c' keeps b * c as a single operand.
			int size = n.f1.size() - 1;
			ExpressionNode leftExpressionNode = firstExpressionNode;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			firstExpressionNode = binaryExpressionNode;
			NodeSequence nodeSequence;
			// binary nodes for all but the last one
			for (int i = 0; i < size; i++) {
				nodeSequence = (NodeSequence) n.f1.elementAt(i);
				binaryExpressionNode.setLeftExpression(leftExpressionNode);

				// f1.elementAt(i).elementAt(0) : operator
				binaryExpressionNode.setOperator(
						getPlainSourceCode(nodeSequence.elementAt(0))
						.toString());

				// second BinaryExpressionNode associated with the first
				// BinaryExpression as the right expression
				BinaryExpressionNode newBinaryExpressionNode = new BinaryExpressionNode();
				binaryExpressionNode
						.setRightExpression(newBinaryExpressionNode);

				// f1.elementAt(i).elementAt(1) : right expression
				leftExpressionNode = (ExpressionNode) nodeSequence.elementAt(
						1).accept(this, argu);

				binaryExpressionNode = newBinaryExpressionNode;
			}
			// binary formated data for the last boolean expression

			binaryExpressionNode.setLeftExpression(leftExpressionNode);

			nodeSequence = (NodeSequence) n.f1.elementAt(size);

			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);

		}
		return firstExpressionNode;
	}

	/**
	 * MultiplicativeExpression ::= UnaryExpression <LEVEL2API> ( ( "*" | "/" |
	 * "%" ) UnaryExpression )* </LEVEL2API>
	 */
	public Object visit(MultiplicativeExpression n, Object argu) {
		// f0: UnaryExpression()
		ExpressionNode firstExpressionNode = (ExpressionNode) n.f0
				.accept(this, argu);
		// f1: ( ( "*" | "/" | "%" ) UnaryExpression() ) gets represented by a
		// nested binaryExpressionNode structure
		if (n.f1.present()) {

			// Operands are unary expressions, so '-a * b' gives Binary(Binary(-, a), *, b), the
			// negation staying one operand.
			int size = n.f1.size() - 1;
			ExpressionNode leftExpressionNode = firstExpressionNode;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			firstExpressionNode = binaryExpressionNode;
			NodeSequence nodeSequence;
			// binary nodes for all but the last one
			for (int i = 0; i < size; i++) {
				nodeSequence = (NodeSequence) n.f1.elementAt(i);
				binaryExpressionNode.setLeftExpression(leftExpressionNode);

				// f1.elementAt(i).elementAt(0) : operator
				binaryExpressionNode.setOperator(
						getPlainSourceCode(nodeSequence.elementAt(0))
						.toString());

				// second BinaryExpressionNode associated with the first
				// BinaryExpression as the right expression
				BinaryExpressionNode newBinaryExpressionNode = new BinaryExpressionNode();
				binaryExpressionNode
						.setRightExpression(newBinaryExpressionNode);

				// f1.elementAt(i).elementAt(1) : right expression
				leftExpressionNode = (ExpressionNode) nodeSequence.elementAt(
						1).accept(this, argu);

				binaryExpressionNode = newBinaryExpressionNode;
			}
			// binary formated data for the last boolean expression

			binaryExpressionNode.setLeftExpression(leftExpressionNode);

			nodeSequence = (NodeSequence) n.f1.elementAt(size);

			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);

		}
		return firstExpressionNode;
	}

	/**
	 * UnaryExpression ::= ( "+" | "-" ) UnaryExpression >> PreIncrementExpression
	 * >> PreDecrementExpression >> UnaryExpressionNotPlusMinus
	 */
	public Object visit(UnaryExpression n, Object argu) {
		ExpressionNode expressionNode;

		// Prefix '+' or '-' becomes a BinaryExpressionNode holding only an operator and a right
		// operand, so '-x' gives Binary(-, x) with no left expression set.
		if (n.f0.which == 0) {
			NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();

			// f0.elementAt(0): operator
			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			// f0.elementAt(1): operand
			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);
			expressionNode = binaryExpressionNode;

		} else {
			// the other choices are handled by their own visit methods
			expressionNode = (ExpressionNode) n.f0.choice.accept(this, argu);
		}
		// The pre-increment, pre-decrement and remaining alternatives were delegated above with
		// the argument unchanged.
		return expressionNode;
	}

	/**
	 * PreIncrementExpression ::= "++" PrimaryExpression
	 */
	public Object visit(PreIncrementExpression n, Object argu) {
		// '++i' is stored as a binary node with operator '++', right expression i and no left
		// side; the postfix form fills only the left side instead, which is how the two are told
		// apart.
		BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();

		// f0: ++
		binaryExpressionNode.setOperator(getPlainSourceCode(
				n.f0).toString());

		// f1: PrimaryExpression()
		ExpressionNode rightExpressionNode = (ExpressionNode) n.f1.accept(this,
				argu);
		binaryExpressionNode.setRightExpression(rightExpressionNode);

		return binaryExpressionNode;
	}

	/**
	 * PreDecrementExpression ::= "--" PrimaryExpression
	 */
	public Object visit(PreDecrementExpression n, Object argu) {
		// Same shape as the pre-increment case: '--i' gives operator '--' with i as the right
		// expression.
		BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();

		// f0: --
		binaryExpressionNode.setOperator(getPlainSourceCode(
				n.f0).toString());

		// f1: PrimaryExpression()
		ExpressionNode rightExpressionNode = (ExpressionNode) n.f1.accept(this,
				argu);
		binaryExpressionNode.setRightExpression(rightExpressionNode);

		return binaryExpressionNode;
	}

	/**
	 * UnaryExpressionNotPlusMinus ::= ( "~" | "!" ) UnaryExpression >>
	 * PostfixExpression()
	 */
	public Object visit(UnaryExpressionNotPlusMinus n, Object argu) {
		ExpressionNode expressionNode;

		// '!' and '~' take the same operator-plus-right-operand shape as unary minus, e.g. '!done'
		// gives Binary(!, done); the other alternative is delegated with the argument unchanged.
		if (n.f0.which == 0) {
			NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();

			// f0.elementAt(0): operator
			binaryExpressionNode.setOperator(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());

			// f0.elementAt(1): operand
			ExpressionNode rightExpressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			binaryExpressionNode.setRightExpression(rightExpressionNode);
			expressionNode = binaryExpressionNode;

		} else {
			expressionNode = (ExpressionNode) n.f0.choice.accept(this, argu);
		}

		return expressionNode;

	}

	/**
	 * PostfixExpression ::= PrimaryExpression [ "++" | "--" ]
	 */
	public Object visit(PostfixExpression n, Object argu) {

		// 'i++' becomes a binary node with i as the left expression and '++' as operator and no
		// right side; without a suffix the primary expression is returned as is.
		ExpressionNode expressionNode = (ExpressionNode) n.f0.accept(this,
				argu);

		// f1: (["++" | "--"] )?
		if (n.f1.present()) {
			// We just add an BinaryExpressionNode as
			// parent
			BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
			binaryExpressionNode.setLeftExpression(expressionNode);
			// f1 is a unique Token (++ or --)
			binaryExpressionNode.setOperator(
					getPlainSourceCode(n.f1).toString());
			expressionNode = binaryExpressionNode;
		}
		return expressionNode;
	}

	/**
	 * CastExpression ::= "(" Type ")" UnaryExpression
	 * */
	public Object visit(CastExpression n, Object argu) {
		// '(int) x' gives a TypeCastNode with both parentheses as text, the TypeNode for int and x
		// as the expression; the chosen alternative of f0 is a sequence holding these four
		// elements.
		TypeCastNode typeCastNode = new TypeCastNode();
		NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
		// f0.elementAt(0): "("
		typeCastNode.setLeftParenthesis(getPlainSourceCode(
				nodeSequence.elementAt(0)).toString());

		// f0.elementAt(1): type
		TypeNode typeNode = (TypeNode) nodeSequence.elementAt(1).accept(this,
				argu);
		typeCastNode.setType(typeNode);

		// f0.elementAt(2): ")"
		typeCastNode.setRightParenthesis(
				getPlainSourceCode(nodeSequence.elementAt(2)).toString());

		// f0.elementAt(3): UnaryExpression() || UnaryExpressionNotPlusMinus()
		ExpressionNode expressionNode = (ExpressionNode) nodeSequence
				.elementAt(3).accept(this, argu);
		typeCastNode.setExpression(expressionNode);

		return typeCastNode;
	}

	/*
	 * PrimaryExpression ::= PrimaryPrefix ( PrimarySuffix )* >> A suffix
	 * followed by arguments (suffix choice 5) becomes a method call node.
	 */
	public Object visit(PrimaryExpression n, Object argu) {
		// methodCallNode is non-null only when the first suffix is an argument list; it is then
		// handed to the prefix visit so the prefix can make its last name segment the called
		// method.
		MethodCallNode methodCallNode = null;
		int start = 0;
		// if the first suffix holds arguments, the prefix is a method call
		if (n.f1.present()) {
			PrimarySuffix primarySuffix = (PrimarySuffix) n.f1.elementAt(0);
			// Suffix choice 5 is Arguments. Visiting it first fills the call node's parentheses
			// and arguments before the prefix names it, and start = 1 keeps the loop below from
			// visiting that suffix again.
			if (primarySuffix.f0.which == 5) {
				// arguments -> this is a method expression
				methodCallNode = new MethodCallNode();
				n.f1.elementAt(0).accept(this, methodCallNode);
				start = 1;
			}
		}
		// f0: PrimaryPrefix

		PrimaryExpressionNode firstPrimaryExpressionNode = (PrimaryExpressionNode) n.f0
				.accept(this, methodCallNode);

		// f1: remaining suffixes are appended to the end of the chain
		if (n.f1.present()) {
			PrimaryExpressionNode nextPrimaryExpressionNode;
			// go to last element
			PrimaryExpressionNode lastPrimaryExpressionNode = firstPrimaryExpressionNode;
			while (lastPrimaryExpressionNode.getNextPrimaryExpression() != null) {
				lastPrimaryExpressionNode = lastPrimaryExpressionNode
						.getNextPrimaryExpression();
			}
			int size = n.f1.size();

			// Each step looks one suffix ahead: an identifier suffix followed by arguments is
			// merged into one MethodCallNode. For 'x.foo().bar(1)' the prefix is x.foo, the
			// suffixes are '()', '.bar', '(1)'; '()' was consumed above, then '.bar' and '(1)'
			// form a second call node.
			for (int i = start; i < size; i++) {
				// possible method call
				if ((i + 1) < size) {
					PrimarySuffix primarySuffix = (PrimarySuffix) n.f1
							.elementAt(i + 1);
					if (primarySuffix.f0.which == 5) {
						// arguments -> this is a method expression
						methodCallNode = new MethodCallNode();
						nextPrimaryExpressionNode = (PrimaryExpressionNode) n.f1
								.elementAt(i).accept(this, methodCallNode);
						// Skipping the arguments suffix here, together with the loop's own
						// increment, moves past both elements of the identifier-plus-arguments
						// pair.
						i++;
						n.f1.elementAt(i).accept(this, methodCallNode);
						lastPrimaryExpressionNode
								.setNextPrimaryExpression(nextPrimaryExpressionNode);

					} else {
						// A suffix not followed by arguments is visited with null, so an
						// identifier suffix yields a plain PrimaryExpressionNode rather than a
						// call.
						nextPrimaryExpressionNode = (PrimaryExpressionNode) n.f1
								.elementAt(i).accept(this, null);
						lastPrimaryExpressionNode
								.setNextPrimaryExpression(nextPrimaryExpressionNode);
					}
				} else {
					// The last suffix has nothing after it, so it is built without a call node.
					nextPrimaryExpressionNode = (PrimaryExpressionNode) n.f1
							.elementAt(i).accept(this, null);
					lastPrimaryExpressionNode
							.setNextPrimaryExpression(nextPrimaryExpressionNode);
				}
				// The new node becomes the tail to which the next suffix is linked.
				lastPrimaryExpressionNode = nextPrimaryExpressionNode;
			}
			return firstPrimaryExpressionNode;
		}
		return firstPrimaryExpressionNode;
	}

	/**
	 * PrimaryPrefix ::= Literal >> "this" >> "super" "." Identifier >> "(" Expression ")" >>
	 * AllocationExpression >> ResultType "." "class" >> Name
	 */
	public Object visit(PrimaryPrefix n, Object argu) {
		// Builds the first node of a primary expression chain for each prefix alternative. The
		// literal, 'this' and class-literal alternatives ignore the argument; the others use it or
		// pass it on.
		PrimaryExpressionNode primaryExpressionNode = null;
		IdentifierNode identifierNode;
		ExpressionNode expressionNode;

		switch (n.f0.which) {
		// Literal()
		case 0:
			primaryExpressionNode = new PrimaryExpressionNode();
			// The Literal visit returns an IdentifierNode carrying the literal's text, which names
			// this node.
			identifierNode = (IdentifierNode) n.f0.choice.accept(this, null);
			primaryExpressionNode.setIdentifier(identifierNode);
			break;
		// "this"
		case 1:
			NodeToken nodeToken = (NodeToken) n.f0.choice;
			primaryExpressionNode = new PrimaryExpressionNode();
			identifierNode = new IdentifierNode();
			identifierNode.setSpecialTokens(
					getSpecialTokens(nodeToken));
			identifierNode.setName(nodeToken.tokenImage);
			primaryExpressionNode.setIdentifier(identifierNode);
			break;
		// "super" "." Identifier
		case 2:
			// a given method call node receives the identifier after "super"
			if (argu != null) {
				// With a call node from PrimaryExpression, 'super.foo(x)' becomes
				// PrimaryExpressionNode(super) followed directly by the call node named foo with
				// its dot, so the arguments already stored in the call stay attached to the method
				// name.
				primaryExpressionNode = new PrimaryExpressionNode();
				NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
				// f0.elementAt(0):"super"
				nodeToken = (NodeToken) nodeSequence.elementAt(0);
				identifierNode = new IdentifierNode();
				identifierNode.setSpecialTokens(
						getSpecialTokens(nodeToken));
				identifierNode.setName(nodeToken.tokenImage);
				primaryExpressionNode.setIdentifier(identifierNode);

				// Any non-null argument is treated as a call node; the cast throws
				// ClassCastException for any other kind.
				MethodCallNode methodCallNode = (MethodCallNode) argu;
				identifierNode = new IdentifierNode();
				// f0.elementAt(1): "."
				identifierNode.setDot(getPlainSourceCode(
						nodeSequence.elementAt(1)).toString());
				// f0.elementAt(2): identifier
				nodeToken = (NodeToken) nodeSequence.elementAt(2);
				identifierNode.setSpecialTokens(
						getSpecialTokens(nodeToken));
				identifierNode.setName(nodeToken.tokenImage);
				methodCallNode.setIdentifier(identifierNode);
				primaryExpressionNode.setNextPrimaryExpression(methodCallNode);
			} else {
				// Without a call node, 'super.field' gives a two-node chain: super followed by a
				// plain node holding '.' and field.
				primaryExpressionNode = new PrimaryExpressionNode();
				NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
				// f0.elementAt(0):"super"
				nodeToken = (NodeToken) nodeSequence.elementAt(0);
				identifierNode = new IdentifierNode();
				identifierNode.setSpecialTokens(
						getSpecialTokens(nodeToken));
				identifierNode.setName(nodeToken.tokenImage);
				primaryExpressionNode.setIdentifier(identifierNode);

				PrimaryExpressionNode nextPrimaryExpressionNode = new PrimaryExpressionNode();
				identifierNode = new IdentifierNode();
				// f0.elementAt(1): "."
				identifierNode.setDot(getPlainSourceCode(
						nodeSequence.elementAt(1)).toString());
				// f0.elementAt(2): identifier
				nodeToken = (NodeToken) nodeSequence.elementAt(2);
				identifierNode.setSpecialTokens(
						getSpecialTokens(nodeToken));
				identifierNode.setName(nodeToken.tokenImage);
				nextPrimaryExpressionNode.setIdentifier(identifierNode);
				primaryExpressionNode
						.setNextPrimaryExpression(nextPrimaryExpressionNode);
			}
			break;
		// "(" Expression ")"
		case 3:
			// A parenthesised expression keeps both parentheses as text and the inner expression,
			// which is visited with the caller's argument; no identifier is set on this node.
			NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
			// f0.elementAt(0): "("
			primaryExpressionNode = new PrimaryExpressionNode();
			primaryExpressionNode.setLeftParenthesis(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());
			// f0.elementAt(1): Expression()
			expressionNode = (ExpressionNode) nodeSequence.elementAt(1).accept(
					this, argu);
			primaryExpressionNode.setExpression(expressionNode);
			// f0.elementAt(2): ")"
			primaryExpressionNode.setRightParenthesis(
					getPlainSourceCode(nodeSequence.elementAt(2)).toString());
			break;
		// AllocationExpression()
		case 4:
			// The allocation visit creates its own AllocationNode and uses that as argument for
			// its parts, so the argument given here does not reach them.
			primaryExpressionNode = (AllocationNode) n.f0.choice.accept(this,
					argu);
			break;
		// ResultType "." "class"
		case 5:
			// A class literal such as 'String.class' is kept whole as the plain text of one
			// identifier's name.
			primaryExpressionNode = new PrimaryExpressionNode();
			identifierNode = new IdentifierNode();
			identifierNode.setName(getPlainSourceCode(
					n.f0.choice).toString());
			primaryExpressionNode.setIdentifier(identifierNode);
			break;
		// Name()
		case 6:
			// When no call node is given, a fresh PrimaryExpressionNode is created and passed on
			// so Name fills it in place; with a call node, Name builds a chain ending in that
			// node. This replacement also means Name never receives null from here.
			if (!(argu instanceof MethodCallNode)) {
				// create new primaryExpressionNode
				primaryExpressionNode = new PrimaryExpressionNode();
				argu = primaryExpressionNode;
			}
			primaryExpressionNode = (PrimaryExpressionNode) n.f0.choice.accept(
					this, argu);
			break;
		}
		return primaryExpressionNode;
	}

	/**
	 * Returns an IdentifierNode naming the literal. Integer, floating point, character and string
	 * literals take their plain source text, while boolean and null literals are delegated so the
	 * token's special tokens and image are set explicitly.
	 */
	public Object visit(Literal n, Object argu) {
		IdentifierNode identifierNode = null;
		switch (n.f0.which) {
		case 0:
		case 1:
		case 2:
		case 3:
			// IntegerLiteral() | FloatingPointLiteral() | CharacterLiteral() |
			// StringLiteral()
			identifierNode = new IdentifierNode();
			identifierNode.setName(getPlainSourceCode(
					n.f0.choice).toString());
			break;
		case 4:
			// BooleanLiteral()
		case 5:
			// NullLiteral()
			identifierNode = (IdentifierNode) n.f0.choice.accept(this, null);
			break;
		}
		return identifierNode;

	}

	/**
	 * NullLiteral ::= <NULL>
	 * 
	 */
	public Object visit(NullLiteral n, Object argu) {
		// The null token's special tokens and image make up the identifier.
		IdentifierNode identifierNode = new IdentifierNode();
		identifierNode.setSpecialTokens(getSpecialTokens(n.f0));
		identifierNode.setName(n.f0.tokenImage);
		return identifierNode;
	}

	/**
	 * BooleanLiteral ::= "true" | "false"
	 */
	public Object visit(BooleanLiteral n, Object argu) {
		// The chosen 'true' or 'false' token supplies both the special tokens and the name.
		IdentifierNode identifierNode = new IdentifierNode();
		NodeToken nodeToken = (NodeToken) n.f0.choice;
		identifierNode.setSpecialTokens(
				getSpecialTokens(nodeToken));
		identifierNode.setName(nodeToken.tokenImage);
		return identifierNode;
	}

	/**
	 * Builds the primary expression node of a suffix. A given method call node
	 * is filled for the identifier and argument choices.
	 */
	public Object visit(PrimarySuffix n, Object argu) {
		// Returns the node for one suffix. A MethodCallNode argument is filled in place for the
		// identifier alternatives and receives the arguments for choice 5; otherwise fresh nodes
		// are built.
		PrimaryExpressionNode primaryExpressionNode = null;

		switch (n.f0.which) {

		// Token-plus-identifier alternatives: a given call node takes the identifier, otherwise a
		// plain node is created; element 0 is stored as the dot text and element 1 is the
		// identifier token.
		case 0:
		case 1:
			// token followed by an identifier
			if (argu instanceof MethodCallNode) {
				primaryExpressionNode = (MethodCallNode) argu;
			} else {
				primaryExpressionNode = new PrimaryExpressionNode();
			}
			NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
			NodeToken nodeToken = (NodeToken) nodeSequence.elementAt(1);
			IdentifierNode identifierNode = new IdentifierNode();
			identifierNode.setDot(getPlainSourceCode(
					nodeSequence.elementAt(0)).toString());
			identifierNode.setSpecialTokens(
					getSpecialTokens(nodeToken));
			identifierNode.setName(nodeToken.tokenImage);
			primaryExpressionNode.setIdentifier(identifierNode);

			break;
		case 2:
			// "." AllocationExpression
			nodeSequence = (NodeSequence) n.f0.choice;
			// The allocation after the dot is built first and its leading '.' is then stored as
			// the node's text, e.g. 'outer.new Inner()' keeps '.' on the AllocationNode.
			primaryExpressionNode = (AllocationNode) nodeSequence.elementAt(1)
					.accept(this, argu);
			// f0.elementAt(0): text
			primaryExpressionNode.setText(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());
			break;
		// An index suffix such as '[i]' reuses the parenthesis fields for the brackets and stores
		// i as the expression; the argument is forwarded to the index expression.
		case 3:
			nodeSequence = (NodeSequence) n.f0.choice;
			primaryExpressionNode = new PrimaryExpressionNode();
			// f0.elementAt(0): opening bracket
			primaryExpressionNode.setLeftParenthesis(
					getPlainSourceCode(nodeSequence.elementAt(0)).toString());
			// f0.elementAt(1): Expression()
			ExpressionNode expressionNode = (ExpressionNode) nodeSequence
					.elementAt(1).accept(this, argu);
			primaryExpressionNode.setExpression(expressionNode);
			// f0.elementAt(2): closing bracket
			primaryExpressionNode.setRightParenthesis(
					getPlainSourceCode(nodeSequence.elementAt(2)).toString());
			break;
		// With a call node the identifier names that call, otherwise it names a new plain node;
		// both branches read the dot from element 0 and the token from element 1.
		case 4:
			// "." Identifier()
			if (argu!=null&&argu instanceof MethodCallNode) {
				MethodCallNode methodCallNode = (MethodCallNode) argu;
				nodeSequence = (NodeSequence) n.f0.choice;
				identifierNode = new IdentifierNode();

				identifierNode.setDot(getPlainSourceCode(
						nodeSequence.elementAt(0)).toString());
				nodeToken = (NodeToken) nodeSequence.elementAt(1);
				identifierNode.setSpecialTokens(
						getSpecialTokens(nodeToken));
				identifierNode.setName(nodeToken.tokenImage);
				methodCallNode.setIdentifier(identifierNode);
				primaryExpressionNode = methodCallNode;
			} else {
				primaryExpressionNode = new PrimaryExpressionNode();
				nodeSequence = (NodeSequence) n.f0.choice;
				identifierNode = new IdentifierNode();

				identifierNode.setDot(getPlainSourceCode(
						nodeSequence.elementAt(0)).toString());
				nodeToken = (NodeToken) nodeSequence.elementAt(1);
				identifierNode.setSpecialTokens(
						getSpecialTokens(nodeToken));
				identifierNode.setName(nodeToken.tokenImage);
				primaryExpressionNode.setIdentifier(identifierNode);

			}

			break;
		// The Arguments visit casts the argument to MethodCallNode and returns it, so this
		// alternative needs a call node and gives back that same node.
		case 5:
			// Arguments()
			primaryExpressionNode = (MethodCallNode) n.f0.choice.accept(this,
					argu);
			break;
	
		}
		return primaryExpressionNode;
	}

	/**
	 * Fills the given call node in place with '(' and ')' as text and, through ArgumentList, the
	 * argument expressions, then returns that node. The argument must be a MethodCallNode; the
	 * allocation visit also passes its AllocationNode here.
	 */
	public Object visit(Arguments n, Object argu) {
		MethodCallNode methodCallNode = (MethodCallNode) argu;
		// f0: "("
		methodCallNode.setLeftParenthesis(
				getPlainSourceCode(n.f0).toString());

		// f1: [ ArgumentList() ]
		if (n.f1.present()) {
			// The call node is passed along so ArgumentList can add to it; for '()' this step is
			// skipped and the call has no arguments.
			n.f1.accept(this, argu);
		}
		// f2: ")"
		methodCallNode.setRightParenthesis(
				getPlainSourceCode(n.f2).toString());

		return methodCallNode;
	}

	/**
	 * ArgumentList ::= Expression ("," Expression)*
	 */
	public Object visit(ArgumentList n, Object argu) {
		// Argument expressions are visited with null rather than the call node, so a name inside
		// an argument, as in 'foo(a.b)', builds its own chain instead of attaching to the outer
		// call.
		MethodCallNode methodCallNode = (MethodCallNode) argu;
		// f0: Expression()
		ExpressionNode expressionNode = (ExpressionNode) n.f0.accept(this,
				null);
		methodCallNode.addToArguments(expressionNode);

		// f1: ("," Expression())*
		if (n.f1.present()) {
			int size = n.f1.size();
			for (int i = 0; i < size; i++) {
				NodeSequence nodeSequence = (NodeSequence) n.f1.elementAt(i);
				// elementAt(1): Expression
				expressionNode = (ExpressionNode) nodeSequence.elementAt(1).accept(
						this, null);
				// Each later argument's text is set to the comma before it, so for 'f(a, b)' the
				// node for b carries ',' while a's text is not set here.
				methodCallNode.addToArguments(expressionNode);
				// the preceding "," is the text
				expressionNode.setText(getPlainSourceCode(
						nodeSequence.elementAt(0)).toString());
			}
			return methodCallNode;
		} else {
			return methodCallNode;
		}
	}

	/**
	 * AllocationExpression ::= "new" PrimitiveType ... >> "new" Name ...
	 * */
	public Object visit(AllocationExpression n, Object argu) {
		// Element 0 is 'new' and element 1 the allocated type for both alternatives; choice 0
		// treats element 2 as array text, choice 1 as a further choice between an array part and
		// constructor arguments.
		NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
		// The AllocationNode is passed to the type visit so PrimitiveType or Name sets its
		// identifier; for a name the qualified type becomes one identifier, e.g. 'new
		// java.util.ArrayList()' gets the name java.util.ArrayList.
		AllocationNode allocationNode = new AllocationNode();
		// f0.elementAt(0): "new"
		allocationNode.setNewText(getPlainSourceCode(
				nodeSequence.elementAt(0)).toString());

		// f0.elementAt(1): the allocated type fills the AllocationNode
		nodeSequence.elementAt(1).accept(this, allocationNode);

		if (n.f0.which == 0) {

			// array part kept as plain text
			allocationNode.setArrayInit(getPlainSourceCode(
					nodeSequence.elementAt(2)).toString());
		} else {
			NodeChoice nodeChoice = (NodeChoice) nodeSequence.elementAt(2);
			// Inner choice 0 is an array part such as '[3]', kept as text; otherwise element 0 is
			// Arguments and element 1 an optional anonymous class body.
			if (nodeChoice.which == 0) {
				// array part kept as plain text

				allocationNode.setArrayInit(
						getPlainSourceCode(nodeChoice.choice).toString());

			} else {
				// -> Arguments AnonymousClass()_OPT
				nodeSequence = (NodeSequence) nodeChoice.choice;
				// Arguments casts its argument to MethodCallNode, so passing the AllocationNode
				// here requires it to be one; the parentheses and arguments are stored on it in
				// place.
				nodeSequence.elementAt(0).accept(this, allocationNode);

				NodeOptional nodeOptional = (NodeOptional) nodeSequence
						.elementAt(1);
				if (nodeOptional.present()) {

					// An anonymous class body is not converted into AST nodes; its source text is
					// stored whole.
					allocationNode.setAnonymousClass(
							getPlainSourceCode(nodeSequence.elementAt(1))
							.toString());
				}
			}
		}
		return allocationNode;

	}

	/**
	 * LabeledStatement ::= Identifier ":" Statement
	 */
	public Object visit(LabeledStatement n, Object argu) {
		
		// The label and the labelled statement are stored together as plain text, so a loop under
		// a label is not broken into loop nodes.
		StatementExpressionNode statementExpressionNode = new StatementExpressionNode();
		statementExpressionNode.setText(getPlainSourceCode(n)
				.toString());
		return statementExpressionNode;
	}

	/*
	 * ConstructorBody ::= "{" [ ExplicitConstructorInvocation() ] (
	 * BlockStatement() )*
	 */
	public Object visit(ConstructorBody n, Object argu) {
		// The explicit constructor call, if present, becomes the first statement, followed by
		// every block statement in order, all in one BlockNode tied to the returned root through
		// setRootBlock.
		RootBlockNode rootBlockNode = new RootBlockNode();

		BlockNode blockNode = new BlockNode();
		blockNode.setRootBlock(rootBlockNode);

		// f0: [ ExplicitConstructorInvocation() ]
		if (n.f0.present()) {
			// The result is cast to StatementNode; the invocation visit produces a
			// StatementExpressionNode.
			StatementNode statementNode = (StatementNode) n.f0.accept(this,
					argu);
			blockNode.addToStatements(statementNode);
		}

		// f1: ( BlockStatement() )*
		for (int i = 0; i < n.f1.size(); i++) {

			StatementNode statementNode = (StatementNode) n.f1.elementAt(i)
					.accept(this, argu);
			blockNode.addToStatements(statementNode);
		}
		return rootBlockNode;
	}

	/**
	 * Same shape as the constructor body without an invocation: every block statement is visited
	 * with the caller's argument and added in order to one BlockNode tied to a new RootBlockNode,
	 * which is returned. An empty body gives a block with no statements.
	 */
	public Object visit(MethodBody n, Object argu) {
		RootBlockNode rootBlockNode = new RootBlockNode();

		BlockNode blockNode = new BlockNode();
		blockNode.setRootBlock(rootBlockNode);

		// f0: ( BlockStatement() )*
		for (int i = 0; i < n.f0.size(); i++) {

			StatementNode statementNode = (StatementNode) n.f0.elementAt(i)
					.accept(this, argu);

			blockNode.addToStatements(statementNode);
		}
		return rootBlockNode;
	}

	/**
	 * Block ::= "{" ( BlockStatement )* "}" >> a given BlockNode is filled,
	 * otherwise a new one is created.
	 */
	public Object visit(Block n, Object argu) {
		// Callers that pass a BlockNode get the braces and statements filled into that object, as
		// the synchronized visit does; any other argument, null included, gets a new BlockNode.
		BlockNode blockNode;
		if (argu instanceof BlockNode) {
			blockNode = (BlockNode) argu;
		} else {
			blockNode = new BlockNode();
		}
		blockNode.setLeftBrace(getPlainSourceCode(n.f0)
				.toString());
		// f1: (BlockStatement())*
		for (int i = 0; i < n.f1.size(); i++) {
			// Statements are visited with null, so the block's own argument is not forwarded and a
			// nested block always gets a fresh node.
			StatementNode statementNode = (StatementNode) n.f1.elementAt(i)
					.accept(this, null);
			blockNode.addToStatements(statementNode);
		}
		blockNode.setRightBrace(getPlainSourceCode(n.f2)
				.toString());
		return blockNode;
	}

	/**
	 * BlockStatement ::= LocalVariableDeclaration() ";" >> ...
	 */
	public Object visit(BlockStatement n, Object argu) {
		// f0: >> LocalVariableDeclaration() ";"
		if (n.f0.which == 0) {
			// Alternative 0 is a local variable declaration followed by ';', which is stored on
			// the declaration node; every other alternative, such as a statement, is delegated
			// with the argument and its result returned as is.
			NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
			VariableDeclarationNode varDeclarationNode = (VariableDeclarationNode) nodeSequence
					.elementAt(0).accept(this, argu);
			// f0.elementAt(1): ";"
			varDeclarationNode.setSemicolon(getPlainSourceCode(
					nodeSequence.elementAt(1)).toString());
			return varDeclarationNode;
		} else {
			return n.f0.accept(this, argu);
		}

	}

	/**
	 * LocalVariableDeclaration ::= [ "final" ] Type() VariableDeclarator() ("," VariableDeclarator)*
	 */
	public Object visit(LocalVariableDeclaration n, Object argu) {
		// f0: [ "final" ]
		VariableDeclarationNode varDeclNode = new VariableDeclarationNode();
		// 'final' is stored as text only when written.
		if (n.f0.present()) {
			varDeclNode.setFinalText(getPlainSourceCode(n.f0)
					.toString());
		}
		// f1: Type()
		varDeclNode.setType((TypeNode) n.f1.accept(this, null));

		// f2: VariableDeclarator()
		varDeclNode.addToIdDeclarations((VariableIdentifierDeclarationNode) n.f2
				.accept(this, null));

		// f3: ( "," VariableDeclarator() )*
		if (n.f3.present()) {
			// For 'int a = 1, b;' the first declarator a is added without comma text and b gets
			// ',' as its comma, so each separator stays with the declarator that follows it.
			int size = n.f3.size();
			for (int i = 0; i < size; i++) {
				NodeSequence nodeSequence = (NodeSequence) n.f3.elementAt(i);
				VariableIdentifierDeclarationNode varIdDeclNode = (VariableIdentifierDeclarationNode) nodeSequence
						.elementAt(1).accept(this, null);
				// "," is the comma
				varIdDeclNode.setComma(getPlainSourceCode(
						nodeSequence.elementAt(0)).toString());
				varDeclNode.addToIdDeclarations(varIdDeclNode);
			}
			return varDeclNode;
		} else {
			return varDeclNode;
		}
	}

	/**
	 * Statement ::= ( LabeledStatement() | Block() | EmptyStatement() |
	 * StatementExpression() ";" | SwitchStatement() | IfStatement() |
	 * WhileStatement() | DoStatement() | ForStatement() | BreakStatement() |
	 * ContinueStatement() | ReturnStatement() | ThrowStatement() |
	 * SynchronizedStatement() | TryStatement() | AssertStatement() )
	 */
	public Object visit(Statement n, Object argu) {
		StatementNode statementNode;
		// Choice 3 pairs a statement expression with a separate ';' token, which is stored on the
		// expression node here; the other alternatives are visited directly with the argument.
		if (n.f0.which == 3) {
			// "StatementExpression() ";" case
			NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
			StatementExpressionNode statementExpressionNode = (StatementExpressionNode) nodeSequence
					.elementAt(0).accept(this, argu);
			// semicolon
			statementExpressionNode.setSemicolon(
					getPlainSourceCode(nodeSequence.elementAt(1)).toString());
			statementNode = statementExpressionNode;
		} else {
			statementNode = (StatementNode) n.f0.accept(this, argu);
		}
		return statementNode;
	}

	// f0: ";"
	public Object visit(EmptyStatement n, Object argu) {
		// A lone ';' becomes a statement expression whose text is the semicolon, with no
		// expression set.
		StatementExpressionNode statementExpressionNode = new StatementExpressionNode();
		statementExpressionNode.setText(getPlainSourceCode(n)
				.toString());
		return statementExpressionNode;
	}

	/**
	 * StatementExpression ::= PreIncrementExpression >> PreDecrementExpression
	 * >> PrimaryExpression [ "++" | "--" | AssignmentOperator Expression ]
	 * 
	 */
	public Object visit(StatementExpression n, Object argu) {
		StatementExpressionNode statementExpressionNode = new StatementExpressionNode();

		// Pre-increment and pre-decrement return a BinaryExpressionNode, which is wrapped in a
		// PrimaryExpressionNode so the statement always holds a PrimaryExpressionNode as its
		// expression.
		if (n.f0.which == 0 || n.f0.which == 1) {
			// Pre Increment/Decrement-Expression
			// Thus, we put a PrimaryExpressionNode above this BinaryExpressionNode
			PrimaryExpressionNode primaryExpressionNode = new PrimaryExpressionNode();
			BinaryExpressionNode binaryExpressionNode = (BinaryExpressionNode) n.f0.choice
					.accept(this, argu);
			primaryExpressionNode.setExpression(binaryExpressionNode);
			statementExpressionNode.setExpression(primaryExpressionNode);
		} else {
			// case PrimaryExpression [ ... ]
			NodeSequence nodeSequence = (NodeSequence) n.f0.choice;
			// f0.elementAt(0): PrimaryExpression()
			PrimaryExpressionNode primaryExpressionNode = (PrimaryExpressionNode) nodeSequence
					.elementAt(0).accept(this, argu);

			// With no trailing part the primary expression is used directly, e.g. a call 'foo(x)'
			// stays its call chain.
			if (((NodeOptional) nodeSequence.elementAt(1)).present()) {
				NodeChoice nodeChoice = (NodeChoice) ((NodeOptional) nodeSequence
						.elementAt(1)).node;
				// Alternatives 0 and 1 are postfix '++' and '--': 'i++;' gives a
				// PrimaryExpressionNode wrapping Binary(left i, '++').
				if (nodeChoice.which == 0 || nodeChoice.which == 1) {
					// ++/-- Expressions
					// We encapsulate this BinaryExpressionNode in a PrimaryExpressionNode
					BinaryExpressionNode binaryExpressionNode = new BinaryExpressionNode();
					binaryExpressionNode.setLeftExpression(primaryExpressionNode);
					binaryExpressionNode.setOperator(
							getPlainSourceCode(nodeChoice.choice).toString());
					primaryExpressionNode = new PrimaryExpressionNode();
					primaryExpressionNode.setExpression(binaryExpressionNode);
				} else {
					// AssignmentOperator Expression
					NodeSequence sequence = (NodeSequence) nodeChoice.choice;
					// 'x = y + 1' becomes an AssignmentNode with x on the left, '=' as text and
					// the visited right side, wrapped in a new PrimaryExpressionNode like the
					// other forms.
					AssignmentNode assignmentNode = new AssignmentNode();
					assignmentNode.setLeftExpression(primaryExpressionNode);
					assignmentNode.setOperator(
							getPlainSourceCode(sequence.elementAt(0))
							.toString());
					// The right hand side expression of the assignment
					ExpressionNode expressionNode = (ExpressionNode) sequence
							.elementAt(1).accept(this, argu);
					assignmentNode.setRightExpression(expressionNode);
					// The following PrimaryExpressionNode is just
					// used to encapsulate
					// the assignmentNode
					primaryExpressionNode = new PrimaryExpressionNode();
					primaryExpressionNode.setExpression(assignmentNode);
				}

			}
			statementExpressionNode.setExpression(primaryExpressionNode);
		}

		return statementExpressionNode;
	}

	/**
	 * SwitchStatement ::= "switch" "(" Expression ")" "{" ( SwitchLabel (
	 * BlockStatement )* )* "}"
	 */
	public Object visit(SwitchStatement n, Object argu) {

		// Keyword, parentheses and braces are kept as text around the switch expression; each
		// label with its following statements becomes one CaseNode, added in source order.
		SwitchNode switchNode = new SwitchNode();
		// f0: "switch"
		switchNode.setSwitchText(getPlainSourceCode(n.f0)
				.toString());
		// f1: "("
		switchNode.setLeftParenthesis(getPlainSourceCode(n.f1)
				.toString());
		// f2: Expression()
		ExpressionNode expressionNode = (ExpressionNode) n.f2.accept(this,
				argu);
		switchNode.setSwitchExpression(expressionNode);
		// f3: ")"
		switchNode.setRightParenthesis(getPlainSourceCode(n.f3)
				.toString());
		// f4: "{"
		switchNode.setLeftBrace(getPlainSourceCode(n.f4)
				.toString());
		// f5: (SwitchLabel() (BlockStatement())* )*
		for (int i = 0; i < n.f5.size(); i++) {
			NodeSequence nodeSequence = (NodeSequence) n.f5.elementAt(i);

			// f5.elementAt(0): SwitchLabel()
			CaseNode caseNode = (CaseNode) nodeSequence.elementAt(0).accept(
					this, argu);
			// f5.elementAt(1): (BlockStatement())*
			NodeListOptional nodeListOptional = (NodeListOptional) nodeSequence
					.elementAt(1);

			// without statements the case block stays null
			if (nodeListOptional.size() > 0) {
				// A label followed by statements gets a new BlockNode holding them in order; in
				// 'case 1: case 2: x++;' the first case has no statements and so gets no block.
				BlockNode blockNode = new BlockNode();
				for (int j = 0; j < nodeListOptional.size(); j++) {
					StatementNode statementNode = (StatementNode) nodeListOptional
							.elementAt(j).accept(this, argu);
					blockNode.addToStatements(statementNode);
				}
				caseNode.setCaseBlock(blockNode);
			}

			switchNode.addToCaseStatements(caseNode);
		}
		// f6: "}"
		switchNode.setRightBrace(getPlainSourceCode(n.f6)
				.toString());

		return switchNode;
	}

	/**
	 * SwitchLabel ::= ( "case" ConstantExpression ":" | "default" ":" )
	 */
	public Object visit(SwitchLabel n, Object argu) {
		// Both alternatives are sequences: a 'case' label has the keyword, the constant expression
		// and ':' at elements 0 to 2, while 'default' has only the keyword and ':' at elements 0
		// and 1, leaving the case expression unset.
		NodeSequence seq = (NodeSequence) n.f0.choice;
		CaseNode caseNode = new CaseNode();

		if (n.f0.which == 0) {
			// f0.elementAt(0): "case"
			caseNode.setCaseText(getPlainSourceCode(
					seq.elementAt(0)).toString());
			// f0.elementAt(1): ConstantExpression()
			ExpressionNode expressionNode = (ExpressionNode) seq.elementAt(1)
					.accept(this, argu);
			caseNode.setCaseExpression(expressionNode);
			// f0.elementAt(2): ":"
			caseNode.setColon(getPlainSourceCode(
					seq.elementAt(2)).toString());
		} else {
			// f0.elementAt(0): "default"
			caseNode.setCaseText(getPlainSourceCode(
					seq.elementAt(0)).toString());
			// f0.elementAt(1): ":"
			caseNode.setColon(getPlainSourceCode(
					seq.elementAt(1)).toString());
		}
		return caseNode;
	}

	/**
	 * IfStatement ::= "if" "(" Expression ")" Statement [ "else" Statement ]
	 */
	public Object visit(IfStatement n, Object argu) {

		// The condition and both branches are visited with the caller's argument; each branch may
		// be any statement, such as a Block returning a BlockNode or a single statement
		// expression.
		IfNode ifNode = new IfNode();
		// f0: "if"
		ifNode.setIfText(getPlainSourceCode(n.f0).toString());
		// f1: "("
		ifNode.setLeftParenthesis(getPlainSourceCode(n.f1)
				.toString());
		// f2: Expression()
		ExpressionNode expressionNode = (ExpressionNode) n.f2.accept(this,
				argu);
		ifNode.setExpression(expressionNode);
		// f3: ")"
		ifNode.setRightParenthesis(getPlainSourceCode(n.f3)
				.toString());
		// f4: Statement()
		StatementNode statementNode = (StatementNode) n.f4.accept(this, argu);
		ifNode.setIfBlock(statementNode);
		// f5: [ "else" Statement() ]
		if (n.f5.present()) {
			// The else keyword is kept as text and the else statement stored; without 'else'
			// neither is set.
			NodeSequence seq = (NodeSequence) n.f5.node;
			ifNode.setElseText(getPlainSourceCode(
					seq.elementAt(0)).toString());
			statementNode = (StatementNode) seq.elementAt(1).accept(this, argu);
			ifNode.setElseBlock(statementNode);

		}
		return ifNode;
	}

	/**
	 * WhileStatement ::= "while" "(" Expression ")" Statement
	 */
	public Object visit(WhileStatement n, Object argu) {
		// Keyword and parentheses are kept as text, the condition becomes the loop expression and
		// the body statement the loop block, both visited with the caller's argument.
		WhileNode whileNode = new WhileNode();

		// f0: "while"
		whileNode.setWhileText(getPlainSourceCode(n.f0)
				.toString());
		// f1: "("
		whileNode.setLeftParenthesis(getPlainSourceCode(n.f1)
				.toString());
		// f2: Expression()
		ExpressionNode expressionNode = (ExpressionNode) n.f2.accept(this,
				argu);
		whileNode.setLoopExpression(expressionNode);
		// f3: ")"
		whileNode.setRightParenthesis(getPlainSourceCode(n.f3)
				.toString());
		// f4: Statement()
		StatementNode statementNode = (StatementNode) n.f4.accept(this, argu);
		whileNode.setLoopBlock(statementNode);
		return whileNode;
	}

	/**
	 * DoStatement ::= "do" Statement "while" "(" Expression ")" ";"
	 * 
	 */
	public Object visit(DoStatement n, Object argu) {
		// Parts are read in source order, the body before the condition, and every keyword,
		// parenthesis and the closing ';' is kept as text.
		DoNode doNode = new DoNode();

		// f0: "do"
		doNode.setDoText(getPlainSourceCode(n.f0).toString());
		// f1: Statement()
		StatementNode statementNode = (StatementNode) n.f1.accept(this, argu);
		doNode.setLoopBlock(statementNode);
		// f2: "while"
		doNode.setWhileText(getPlainSourceCode(n.f2)
				.toString());
		// f3: "("
		doNode.setLeftParenthesis(getPlainSourceCode(n.f3)
				.toString());
		// f4: Expression()
		ExpressionNode expressionNode = (ExpressionNode) n.f4.accept(this,
				argu);
		doNode.setLoopExpression(expressionNode);
		// f5: ")"
		doNode.setRightParenthesis(getPlainSourceCode(n.f5)
				.toString());
		// f6: ";"
		doNode.setSemicolon(getPlainSourceCode(n.f6)
				.toString());

		return doNode;
	}

	/**
	 * ForStatement ::= "for" "(" [ ForInit() ] ";" [ Expression() ] ";" [
	 * ForUpdate() ] ")" Statement()
	 * 
	 */
	public Object visit(ForStatement n, Object argu) {
		// The three header parts are optional, while both semicolons and both parentheses are
		// always stored; for 'for (;;) stmt' no init, loop expression or update is set.
		ForNode forNode = new ForNode();

		// f0: "for"
		forNode.setForText(getPlainSourceCode(n.f0).toString());

		// f1: "("
		forNode.setLeftParenthesis(getPlainSourceCode(n.f1)
				.toString());

		// f2: [ ForInit() ]
		if (n.f2.present()) {
			// The ForNode is passed down so ForInit can add declarations or statement expressions
			// to it directly; the return value is not needed.
			n.f2.accept(this, forNode);
		}
		// f3: ";"
		forNode.setFirstSemicolon(getPlainSourceCode(n.f3)
				.toString());

		// f4: [ Expression() ]
		if (n.f4.present()) {
			ExpressionNode expressionNode = (ExpressionNode) n.f4.accept(this,
					argu);
			forNode.setLoopExpression(expressionNode);
		}

		// f5: ";"
		forNode.setSecondSemicolon(getPlainSourceCode(n.f5)
				.toString());

		// f6: [ ForUpdate() ]
		if (n.f6.present()) {
			// The ForNode is passed on; ForUpdate packs it with the marker 'update' so the
			// expressions land in the update list.
			n.f6.accept(this, forNode);
		}

		// f7: ")"
		forNode.setRightParenthesis(getPlainSourceCode(n.f7)
				.toString());

		// f8: Statement()
		StatementNode statementNode = (StatementNode) n.f8.accept(this, argu);
		forNode.setLoopBlock(statementNode);

		return forNode;
	}

	/**
	 * ForInit ::= LocalVariableDeclaration() | StatementExpressionList()
	 */
	public Object visit(ForInit n, Object argu) {
		// f0: LocalVariableDeclaration() | StatementExpressionList()
		ForNode forNode = (ForNode) argu;
		// A declaration such as 'int i = 0, j = 1' becomes one VariableDeclarationNode added as a
		// single init statement; its ';' is not stored on it because the for node keeps the first
		// semicolon.
		if (n.f0.which == 0) {
			// case LocalVariableDeclaration()
			VariableDeclarationNode variableDeclarationNode = (VariableDeclarationNode) n.f0.choice
					.accept(this, argu);
			forNode.addToInitStatements(variableDeclarationNode);
		} else {
			// StatementExpressionList()
			Vector<Object> vector = new Vector<Object>(2);
			// A statement expression list needs both the target node and which list to fill, so
			// the two travel together in a Vector: element 0 the ForNode, element 1 the marker
			// 'init'.
			vector.add(forNode);
			vector.add("init");
			n.f0.choice.accept(this, vector);
		}

		return forNode;
	}

	/**
	 * StatementExpressionList ::= StatementExpression() ( "," StatementExpression() )*
	 * >> argu holds the ForNode and whether the list is the init or update part.
	 */
	public Object visit(StatementExpressionList n, Object argu) {
		
		// f0: StatementExpression()
		Vector<?> vector = (Vector<?>) argu;
		// The Vector argument holds the ForNode at index 0 and the marker string at index 1; any
		// marker other than 'init' sends the expressions to the update list.
		ForNode forNode = (ForNode) vector.get(0);
		String method = (String) vector.get(1);
		// The argument is cleared so the statement expressions are built without the Vector as
		// context.
		argu=null;
		StatementExpressionNode statementExpressionNode = (StatementExpressionNode) n.f0
				.accept(this, argu);

		if ("init".equals(method)) {
			forNode.addToInitStatements(statementExpressionNode);
		} else {
			forNode.addToUpdateExpressions(statementExpressionNode);
		}
		// f1: ( "," StatementExpression() )*
		if (n.f1.present()) {
			NodeSequence nodeSequence;
			for (int i = 0; i < n.f1.size(); i++) {
				nodeSequence = (NodeSequence) n.f1.elementAt(i);
				// the "," is stored as separator of the preceding expression
				StatementExpressionNode lastStmtExpressionNode = statementExpressionNode;
				// Commas between expressions are stored in the semicolon field of the expression
				// before them, so for 'i++, j--' the node for i++ carries ',' and the one for j--
				// gets none here.
				lastStmtExpressionNode.setSemicolon(
						getPlainSourceCode(nodeSequence.elementAt(0))
						.toString());
				statementExpressionNode = (StatementExpressionNode) nodeSequence
						.elementAt(1).accept(this, argu);

				if ("init".equals(method)) {
					forNode.addToInitStatements(statementExpressionNode);
				} else {
					forNode.addToUpdateExpressions(statementExpressionNode);
				}
			}
			return forNode;
		} else {
			return forNode;
		}
	}

	/**
	 * ForUpdate ::= StatementExpressionList()
	 */
	public Object visit(ForUpdate n, Object argu) {
		// f0: StatementExpressionList()

		Vector<Object> vector = new Vector<Object>(2);
		// The caller's argument, the ForNode from the for visit, is packed with the marker
		// 'update', and the list visit's result, that same ForNode, is returned.
		vector.add(argu);
		vector.add("update");
		return n.f0.accept(this, vector);
	}

	/**
	 * BreakStatement ::= "break" [ Identifier() ] ";"
	 * 
	 */
	public Object visit(BreakStatement n, Object argu) {
		// Keyword and optional label are joined as plain text, e.g. 'break outer;' keeps 'break'
		// and the label together, while the ';' is stored separately.
		StatementExpressionNode statementExpressionNode = new StatementExpressionNode();

		// f0: "break"
		StringBuffer buffer = getPlainSourceCode(n.f0);

		// f1: [ Identifier() ]
		buffer.append(getPlainSourceCode(n.f1));

		statementExpressionNode.setText(buffer.toString());
		// f2: ";"

		statementExpressionNode.setSemicolon(
				getPlainSourceCode(n.f2).toString());
		return statementExpressionNode;

	}

	/**
	 * ContinueStatement ::= "continue" [ Identifier() ] ";"
	 */
	public Object visit(ContinueStatement n, Object argu) {
		// Same layout as break: keyword plus optional label as text, semicolon kept apart.
		StatementExpressionNode statementExpressionNode = new StatementExpressionNode();

		// f0: "continue"
		StringBuffer buffer = getPlainSourceCode(n.f0);

		// f1: [ Identifier() ]
		buffer.append(getPlainSourceCode(n.f1));

		statementExpressionNode.setText(buffer.toString());
		// f2: ";"
		statementExpressionNode.setSemicolon(
				getPlainSourceCode(n.f2).toString());
		return statementExpressionNode;
	}

	/**
	 * ReturnStatement ::= "return" [ Expression() ] ";"
	 */
	public Object visit(ReturnStatement n, Object argu) {

		// The returned expression is visited with null, so no outer context reaches it; a bare
		// 'return;' leaves the return expression unset.
		ReturnNode returnNode = new ReturnNode();

		// f0: "return"
		returnNode.setReturnText(getPlainSourceCode(n.f0)
				.toString());
		// f1: [ Expression() ]
		if (n.f1.present()) {
			ExpressionNode expressionNode = (ExpressionNode) n.f1.accept(this,
					null);
			returnNode.setReturnExpression(expressionNode);
		}
		// f2: ";"
		returnNode.setSemicolon(getPlainSourceCode(n.f2)
				.toString());
		return returnNode;
	}

	/**
	 * ThrowStatement ::= "throw" Expression ";"
	 */
	public Object visit(ThrowStatement n, Object argu) {

		// The thrown expression is not converted; 'throw new E();' keeps 'throw' and the
		// expression as text, with the ';' stored separately.
		StatementExpressionNode statementExpressionNode = new StatementExpressionNode();

		// f0: "throw"
		StringBuffer buffer = getPlainSourceCode(n.f0);

		// f1; Expression()
		buffer.append(getPlainSourceCode(n.f1));

		statementExpressionNode.setText(buffer.toString());
		// f2: ";"
		statementExpressionNode.setSemicolon(
				getPlainSourceCode(n.f2).toString());
		return statementExpressionNode;
	}

	/**
	 * The header up to ')' becomes the block's synchronized text, and the body's braces and
	 * statements are placed into the same BlockNode by passing it to Block, so the whole statement
	 * is represented as one block.
	 */
	public Object visit(SynchronizedStatement n, Object argu) {
		BlockNode blockNode = new BlockNode();

		// f0: "synchronized"
		StringBuffer buffer = getPlainSourceCode(n.f0);
		// f1: "("
		buffer.append(getPlainSourceCode(n.f1));
		// f2: Expression
		buffer.append(getPlainSourceCode(n.f2));
		// f3: ")"
		buffer.append(getPlainSourceCode(n.f3));

		blockNode.setSynchronizedText(buffer.toString());
		// f4: Block()
		n.f4.accept(this, blockNode);

		return blockNode;

	}

	/**
	 * TryStatement ::= "try" Block() ( "catch" "(" FormalParameter() ")" Block)*
	 * ( "finally" Block)?
	 */
	public Object visit(TryStatement n, Object argu) {
		// The try body is visited with the caller's argument and must come back as a BlockNode;
		// each catch clause becomes a CatchBlockNode added to the try node, and the finally body
		// gets a fresh BlockNode because it is visited with null.
		TryNode tryNode = new TryNode();

		// f0: "try"
		tryNode.setTryText(getPlainSourceCode(n.f0).toString());

		// f1: Block()
		tryNode.setTryBlock((BlockNode) n.f1.accept(this, argu));

		// f2: ( "catch" "(" FormalParameter() ")" Block)*
		for (int i = 0; i < n.f2.size(); i++) {
			// Each catch sequence has 'catch', '(', the parameter, ')' and the body at elements 0
			// to 4; the parameter becomes a one-identifier declaration, and the body is visited
			// with the catch node as argument, its returned block not kept, so its statements
			// reach the catch node only through Block's in-place filling of a BlockNode argument.
			NodeSequence nodeSequence = (NodeSequence) n.f2.elementAt(i);
			CatchBlockNode catchBlockNode = new CatchBlockNode();
			tryNode.addToCatchBlocks(catchBlockNode);
			// f2.elementAt(0): "catch"
			catchBlockNode.setCatchText(getPlainSourceCode(
					nodeSequence.elementAt(0)).toString());
			// f2.elementAt(1): "("
			catchBlockNode.setLeftParenthesis(
					getPlainSourceCode(nodeSequence.elementAt(1)).toString());
			// f2.elementAt(2): FormalParameter()
			catchBlockNode
					.setExceptionDeclaration((VariableDeclarationNode) nodeSequence
							.elementAt(2).accept(this, null));
			// f2.elementAt(3): ")"
			catchBlockNode.setRightParenthesis(getPlainSourceCode(
					nodeSequence.elementAt(3)).toString());
			// f2.elementAt(4): Block
			nodeSequence.elementAt(4).accept(this, catchBlockNode);
		}
		// f3: ( "finally" Block() )?
		if (n.f3.present()) {

			// 'finally' is kept as text and its block is built as a new BlockNode.
			NodeSequence nodeSequence = (NodeSequence) n.f3.node;

			// f3.elementAt(0): "finally"
			tryNode.setFinallyText(getPlainSourceCode(
					nodeSequence.elementAt(0)).toString());

			// f3.elementAt(1) Block()
			tryNode.setFinallyBlock((BlockNode) nodeSequence.elementAt(1)
					.accept(this, null));
		}

		return tryNode;
	}

	/**
	 * AssertStatement ::= "assert" Expression ( ":" Expression )? ";"
	 * 
	 */
	public Object visit(AssertStatement n, Object argu) {
		// The condition and the optional ': message' part are stored as plain text after 'assert',
		// with the ';' kept separately.
		StatementExpressionNode statementExpressionNode = new StatementExpressionNode();

		// f0: "assert"
		StringBuffer buffer = getPlainSourceCode(n.f0);

		// f1; Expression()
		buffer.append(getPlainSourceCode(n.f1));

		// f2: ( ":" Expression)?
		buffer.append(getPlainSourceCode(n.f2));

		statementExpressionNode.setText(buffer.toString());
		// f3: ";"
		statementExpressionNode.setSemicolon(
				getPlainSourceCode(n.f3).toString());
		return statementExpressionNode;

	}

	

}
