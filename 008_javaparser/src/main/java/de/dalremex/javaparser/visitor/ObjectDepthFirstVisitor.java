package de.dalremex.javaparser.visitor;

import de.dalremex.javaparser.syntaxtree.AdditiveExpression;
import de.dalremex.javaparser.syntaxtree.AllocationExpression;
import de.dalremex.javaparser.syntaxtree.AndExpression;
import de.dalremex.javaparser.syntaxtree.ArgumentList;
import de.dalremex.javaparser.syntaxtree.Arguments;
import de.dalremex.javaparser.syntaxtree.ArrayDimsAndInits;
import de.dalremex.javaparser.syntaxtree.ArrayInitializer;
import de.dalremex.javaparser.syntaxtree.AssertStatement;
import de.dalremex.javaparser.syntaxtree.AssignmentOperator;
import de.dalremex.javaparser.syntaxtree.Block;
import de.dalremex.javaparser.syntaxtree.BlockStatement;
import de.dalremex.javaparser.syntaxtree.BooleanLiteral;
import de.dalremex.javaparser.syntaxtree.BreakStatement;
import de.dalremex.javaparser.syntaxtree.CastExpression;
import de.dalremex.javaparser.syntaxtree.ClassBody;
import de.dalremex.javaparser.syntaxtree.ClassBodyDeclaration;
import de.dalremex.javaparser.syntaxtree.ClassDeclaration;
import de.dalremex.javaparser.syntaxtree.CompilationUnit;
import de.dalremex.javaparser.syntaxtree.ConditionalAndExpression;
import de.dalremex.javaparser.syntaxtree.ConditionalExpression;
import de.dalremex.javaparser.syntaxtree.ConditionalOrExpression;
import de.dalremex.javaparser.syntaxtree.ConstantExpression;
import de.dalremex.javaparser.syntaxtree.ConstructorBody;
import de.dalremex.javaparser.syntaxtree.ConstructorDeclaration;
import de.dalremex.javaparser.syntaxtree.ContinueStatement;
import de.dalremex.javaparser.syntaxtree.DoStatement;
import de.dalremex.javaparser.syntaxtree.EmptyStatement;
import de.dalremex.javaparser.syntaxtree.EqualityExpression;
import de.dalremex.javaparser.syntaxtree.ExclusiveOrExpression;
import de.dalremex.javaparser.syntaxtree.ExplicitConstructorInvocation;
import de.dalremex.javaparser.syntaxtree.Expression;
import de.dalremex.javaparser.syntaxtree.FieldDeclaration;
import de.dalremex.javaparser.syntaxtree.ForInit;
import de.dalremex.javaparser.syntaxtree.ForStatement;
import de.dalremex.javaparser.syntaxtree.ForUpdate;
import de.dalremex.javaparser.syntaxtree.FormalParameter;
import de.dalremex.javaparser.syntaxtree.FormalParameters;
import de.dalremex.javaparser.syntaxtree.IfStatement;
import de.dalremex.javaparser.syntaxtree.ImportDeclaration;
import de.dalremex.javaparser.syntaxtree.InclusiveOrExpression;
import de.dalremex.javaparser.syntaxtree.Initializer;
import de.dalremex.javaparser.syntaxtree.InstanceOfExpression;
import de.dalremex.javaparser.syntaxtree.InterfaceDeclaration;
import de.dalremex.javaparser.syntaxtree.LabeledStatement;
import de.dalremex.javaparser.syntaxtree.Literal;
import de.dalremex.javaparser.syntaxtree.LocalVariableDeclaration;
import de.dalremex.javaparser.syntaxtree.MethodBody;
import de.dalremex.javaparser.syntaxtree.MethodDeclaration;
import de.dalremex.javaparser.syntaxtree.MethodDeclarator;
import de.dalremex.javaparser.syntaxtree.Modifiers;
import de.dalremex.javaparser.syntaxtree.MultiplicativeExpression;
import de.dalremex.javaparser.syntaxtree.Name;
import de.dalremex.javaparser.syntaxtree.NameList;
import de.dalremex.javaparser.syntaxtree.Node;
import de.dalremex.javaparser.syntaxtree.NodeList;
import de.dalremex.javaparser.syntaxtree.NodeListOptional;
import de.dalremex.javaparser.syntaxtree.NodeOptional;
import de.dalremex.javaparser.syntaxtree.NodeSequence;
import de.dalremex.javaparser.syntaxtree.NodeToken;
import de.dalremex.javaparser.syntaxtree.NullLiteral;
import de.dalremex.javaparser.syntaxtree.PackageDeclaration;
import de.dalremex.javaparser.syntaxtree.PostfixExpression;
import de.dalremex.javaparser.syntaxtree.PreDecrementExpression;
import de.dalremex.javaparser.syntaxtree.PreIncrementExpression;
import de.dalremex.javaparser.syntaxtree.PrimaryExpression;
import de.dalremex.javaparser.syntaxtree.PrimaryPrefix;
import de.dalremex.javaparser.syntaxtree.PrimarySuffix;
import de.dalremex.javaparser.syntaxtree.PrimitiveType;
import de.dalremex.javaparser.syntaxtree.RelationalExpression;
import de.dalremex.javaparser.syntaxtree.ResultType;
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
import de.dalremex.javaparser.syntaxtree.TypeDeclaration;
import de.dalremex.javaparser.syntaxtree.UnaryExpression;
import de.dalremex.javaparser.syntaxtree.UnaryExpressionNotPlusMinus;
import de.dalremex.javaparser.syntaxtree.UnmodifiedClassDeclaration;
import de.dalremex.javaparser.syntaxtree.UnmodifiedInterfaceDeclaration;
import de.dalremex.javaparser.syntaxtree.VariableDeclarator;
import de.dalremex.javaparser.syntaxtree.VariableDeclaratorId;
import de.dalremex.javaparser.syntaxtree.VariableInitializer;
import de.dalremex.javaparser.syntaxtree.WhileStatement;

/**
 * Walks the syntax tree depth first, handing the argument down to every part. A choice and a
 * present optional part give the result of their node; a production of one part gives the result
 * of that part; everything else gives null. Subclasses override the methods of the nodes they
 * build something from.
 */
public class ObjectDepthFirstVisitor implements ObjectVisitor {

	/**
	 * Writes each token it reaches, with the special tokens in front of it, into the
	 * StringBuffer given as argument.
	 */
	private static class SourceWriter extends ObjectDepthFirstVisitor {
		public Object visit(NodeToken n, Object argu) {
			StringBuffer buffer = (StringBuffer) argu;
			buffer.append(getSpecialTokens(n));
			buffer.append(n.tokenImage);
			return null;
		}
	}

	private static final SourceWriter SOURCE_WRITER = new SourceWriter();

	/**
	 * @return a new buffer with the source text of the node: its tokens, each with the
	 *         whitespace and comments in front of it. An absent optional part gives an empty
	 *         buffer.
	 */
	public StringBuffer getPlainSourceCode(Node n) {
		StringBuffer buffer = new StringBuffer();
		n.accept(SOURCE_WRITER, buffer);
		return buffer;
	}

	/**
	 * @return the whitespace and comments in front of the token, "" if there are none.
	 */
	public String getSpecialTokens(NodeToken n) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < n.numSpecials(); i++) {
			buffer.append(n.getSpecialAt(i).tokenImage);
		}
		return buffer.toString();
	}

	/** Visits the nodes in order; returns null. */
	public Object visit(NodeList n, Object argu) {
		for (int i = 0; i < n.size(); i++) {
			n.elementAt(i).accept(this, argu);
		}
		return null;
	}

	/** Visits the nodes in order; returns null. */
	public Object visit(NodeListOptional n, Object argu) {
		for (int i = 0; i < n.size(); i++) {
			n.elementAt(i).accept(this, argu);
		}
		return null;
	}

	/** @return the result of the node when the part is present, else null. */
	public Object visit(NodeOptional n, Object argu) {
		if (n.present()) {
			return n.node.accept(this, argu);
		}
		return null;
	}

	/** Visits the nodes in order; returns null. */
	public Object visit(NodeSequence n, Object argu) {
		for (int i = 0; i < n.size(); i++) {
			n.elementAt(i).accept(this, argu);
		}
		return null;
	}

	/** A token has no parts; returns null. */
	public Object visit(NodeToken n, Object argu) {
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(CompilationUnit n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(PackageDeclaration n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ImportDeclaration n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(TypeDeclaration n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(Modifiers n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ClassDeclaration n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(UnmodifiedClassDeclaration n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		n.f4.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ClassBody n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(ClassBodyDeclaration n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(InterfaceDeclaration n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(UnmodifiedInterfaceDeclaration n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(FieldDeclaration n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		n.f4.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(VariableDeclarator n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(VariableDeclaratorId n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(VariableInitializer n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ArrayInitializer n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(MethodDeclaration n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		n.f4.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(MethodDeclarator n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(FormalParameters n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(FormalParameter n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ConstructorDeclaration n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		n.f4.accept(this, argu);
		n.f5.accept(this, argu);
		n.f6.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ConstructorBody n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(ExplicitConstructorInvocation n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(Initializer n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(MethodBody n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(Type n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(PrimitiveType n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(ResultType n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(Name n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(NameList n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(Expression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(AssignmentOperator n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ConditionalExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ConditionalOrExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ConditionalAndExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(InclusiveOrExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ExclusiveOrExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(AndExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(EqualityExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(InstanceOfExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(RelationalExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ShiftExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(AdditiveExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(MultiplicativeExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(UnaryExpression n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(PreIncrementExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(PreDecrementExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(UnaryExpressionNotPlusMinus n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(CastExpression n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(PostfixExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(PrimaryExpression n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(PrimaryPrefix n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(PrimarySuffix n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(Literal n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(BooleanLiteral n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(NullLiteral n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(Arguments n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ArgumentList n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(AllocationExpression n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(ArrayDimsAndInits n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(Statement n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(LabeledStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(Block n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(BlockStatement n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(LocalVariableDeclaration n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(EmptyStatement n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(StatementExpression n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(SwitchStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		n.f4.accept(this, argu);
		n.f5.accept(this, argu);
		n.f6.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(SwitchLabel n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(ConstantExpression n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(IfStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		n.f4.accept(this, argu);
		n.f5.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(WhileStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		n.f4.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(DoStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		n.f4.accept(this, argu);
		n.f5.accept(this, argu);
		n.f6.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ForStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		n.f4.accept(this, argu);
		n.f5.accept(this, argu);
		n.f6.accept(this, argu);
		n.f7.accept(this, argu);
		n.f8.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(ForInit n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(StatementExpressionList n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns the result of the only part.
	 */
	public Object visit(ForUpdate n, Object argu) {
		return n.f0.accept(this, argu);
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(BreakStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ContinueStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ReturnStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(ThrowStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(SynchronizedStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		n.f4.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(TryStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		return null;
	}

	/**
	 * Visits the parts in order; returns null.
	 */
	public Object visit(AssertStatement n, Object argu) {
		n.f0.accept(this, argu);
		n.f1.accept(this, argu);
		n.f2.accept(this, argu);
		n.f3.accept(this, argu);
		return null;
	}
}
