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
 * Visitor of the syntax tree that hands an argument down and returns a result: one method
 * per node class.
 */
public interface ObjectVisitor {

	/** Visits a NodeList node with the given argument. */
	public Object visit(NodeList n, Object argu);

	/** Visits a NodeListOptional node with the given argument. */
	public Object visit(NodeListOptional n, Object argu);

	/** Visits a NodeOptional node with the given argument. */
	public Object visit(NodeOptional n, Object argu);

	/** Visits a NodeSequence node with the given argument. */
	public Object visit(NodeSequence n, Object argu);

	/** Visits a NodeToken node with the given argument. */
	public Object visit(NodeToken n, Object argu);

	/** Visits a CompilationUnit node with the given argument. */
	public Object visit(CompilationUnit n, Object argu);

	/** Visits a PackageDeclaration node with the given argument. */
	public Object visit(PackageDeclaration n, Object argu);

	/** Visits a ImportDeclaration node with the given argument. */
	public Object visit(ImportDeclaration n, Object argu);

	/** Visits a TypeDeclaration node with the given argument. */
	public Object visit(TypeDeclaration n, Object argu);

	/** Visits a Modifiers node with the given argument. */
	public Object visit(Modifiers n, Object argu);

	/** Visits a ClassDeclaration node with the given argument. */
	public Object visit(ClassDeclaration n, Object argu);

	/** Visits a UnmodifiedClassDeclaration node with the given argument. */
	public Object visit(UnmodifiedClassDeclaration n, Object argu);

	/** Visits a ClassBody node with the given argument. */
	public Object visit(ClassBody n, Object argu);

	/** Visits a ClassBodyDeclaration node with the given argument. */
	public Object visit(ClassBodyDeclaration n, Object argu);

	/** Visits a InterfaceDeclaration node with the given argument. */
	public Object visit(InterfaceDeclaration n, Object argu);

	/** Visits a UnmodifiedInterfaceDeclaration node with the given argument. */
	public Object visit(UnmodifiedInterfaceDeclaration n, Object argu);

	/** Visits a FieldDeclaration node with the given argument. */
	public Object visit(FieldDeclaration n, Object argu);

	/** Visits a VariableDeclarator node with the given argument. */
	public Object visit(VariableDeclarator n, Object argu);

	/** Visits a VariableDeclaratorId node with the given argument. */
	public Object visit(VariableDeclaratorId n, Object argu);

	/** Visits a VariableInitializer node with the given argument. */
	public Object visit(VariableInitializer n, Object argu);

	/** Visits a ArrayInitializer node with the given argument. */
	public Object visit(ArrayInitializer n, Object argu);

	/** Visits a MethodDeclaration node with the given argument. */
	public Object visit(MethodDeclaration n, Object argu);

	/** Visits a MethodDeclarator node with the given argument. */
	public Object visit(MethodDeclarator n, Object argu);

	/** Visits a FormalParameters node with the given argument. */
	public Object visit(FormalParameters n, Object argu);

	/** Visits a FormalParameter node with the given argument. */
	public Object visit(FormalParameter n, Object argu);

	/** Visits a ConstructorDeclaration node with the given argument. */
	public Object visit(ConstructorDeclaration n, Object argu);

	/** Visits a ConstructorBody node with the given argument. */
	public Object visit(ConstructorBody n, Object argu);

	/** Visits a ExplicitConstructorInvocation node with the given argument. */
	public Object visit(ExplicitConstructorInvocation n, Object argu);

	/** Visits a Initializer node with the given argument. */
	public Object visit(Initializer n, Object argu);

	/** Visits a MethodBody node with the given argument. */
	public Object visit(MethodBody n, Object argu);

	/** Visits a Type node with the given argument. */
	public Object visit(Type n, Object argu);

	/** Visits a PrimitiveType node with the given argument. */
	public Object visit(PrimitiveType n, Object argu);

	/** Visits a ResultType node with the given argument. */
	public Object visit(ResultType n, Object argu);

	/** Visits a Name node with the given argument. */
	public Object visit(Name n, Object argu);

	/** Visits a NameList node with the given argument. */
	public Object visit(NameList n, Object argu);

	/** Visits a Expression node with the given argument. */
	public Object visit(Expression n, Object argu);

	/** Visits a AssignmentOperator node with the given argument. */
	public Object visit(AssignmentOperator n, Object argu);

	/** Visits a ConditionalExpression node with the given argument. */
	public Object visit(ConditionalExpression n, Object argu);

	/** Visits a ConditionalOrExpression node with the given argument. */
	public Object visit(ConditionalOrExpression n, Object argu);

	/** Visits a ConditionalAndExpression node with the given argument. */
	public Object visit(ConditionalAndExpression n, Object argu);

	/** Visits a InclusiveOrExpression node with the given argument. */
	public Object visit(InclusiveOrExpression n, Object argu);

	/** Visits a ExclusiveOrExpression node with the given argument. */
	public Object visit(ExclusiveOrExpression n, Object argu);

	/** Visits a AndExpression node with the given argument. */
	public Object visit(AndExpression n, Object argu);

	/** Visits a EqualityExpression node with the given argument. */
	public Object visit(EqualityExpression n, Object argu);

	/** Visits a InstanceOfExpression node with the given argument. */
	public Object visit(InstanceOfExpression n, Object argu);

	/** Visits a RelationalExpression node with the given argument. */
	public Object visit(RelationalExpression n, Object argu);

	/** Visits a ShiftExpression node with the given argument. */
	public Object visit(ShiftExpression n, Object argu);

	/** Visits a AdditiveExpression node with the given argument. */
	public Object visit(AdditiveExpression n, Object argu);

	/** Visits a MultiplicativeExpression node with the given argument. */
	public Object visit(MultiplicativeExpression n, Object argu);

	/** Visits a UnaryExpression node with the given argument. */
	public Object visit(UnaryExpression n, Object argu);

	/** Visits a PreIncrementExpression node with the given argument. */
	public Object visit(PreIncrementExpression n, Object argu);

	/** Visits a PreDecrementExpression node with the given argument. */
	public Object visit(PreDecrementExpression n, Object argu);

	/** Visits a UnaryExpressionNotPlusMinus node with the given argument. */
	public Object visit(UnaryExpressionNotPlusMinus n, Object argu);

	/** Visits a CastExpression node with the given argument. */
	public Object visit(CastExpression n, Object argu);

	/** Visits a PostfixExpression node with the given argument. */
	public Object visit(PostfixExpression n, Object argu);

	/** Visits a PrimaryExpression node with the given argument. */
	public Object visit(PrimaryExpression n, Object argu);

	/** Visits a PrimaryPrefix node with the given argument. */
	public Object visit(PrimaryPrefix n, Object argu);

	/** Visits a PrimarySuffix node with the given argument. */
	public Object visit(PrimarySuffix n, Object argu);

	/** Visits a Literal node with the given argument. */
	public Object visit(Literal n, Object argu);

	/** Visits a BooleanLiteral node with the given argument. */
	public Object visit(BooleanLiteral n, Object argu);

	/** Visits a NullLiteral node with the given argument. */
	public Object visit(NullLiteral n, Object argu);

	/** Visits a Arguments node with the given argument. */
	public Object visit(Arguments n, Object argu);

	/** Visits a ArgumentList node with the given argument. */
	public Object visit(ArgumentList n, Object argu);

	/** Visits a AllocationExpression node with the given argument. */
	public Object visit(AllocationExpression n, Object argu);

	/** Visits a ArrayDimsAndInits node with the given argument. */
	public Object visit(ArrayDimsAndInits n, Object argu);

	/** Visits a Statement node with the given argument. */
	public Object visit(Statement n, Object argu);

	/** Visits a LabeledStatement node with the given argument. */
	public Object visit(LabeledStatement n, Object argu);

	/** Visits a Block node with the given argument. */
	public Object visit(Block n, Object argu);

	/** Visits a BlockStatement node with the given argument. */
	public Object visit(BlockStatement n, Object argu);

	/** Visits a LocalVariableDeclaration node with the given argument. */
	public Object visit(LocalVariableDeclaration n, Object argu);

	/** Visits a EmptyStatement node with the given argument. */
	public Object visit(EmptyStatement n, Object argu);

	/** Visits a StatementExpression node with the given argument. */
	public Object visit(StatementExpression n, Object argu);

	/** Visits a SwitchStatement node with the given argument. */
	public Object visit(SwitchStatement n, Object argu);

	/** Visits a SwitchLabel node with the given argument. */
	public Object visit(SwitchLabel n, Object argu);

	/** Visits a ConstantExpression node with the given argument. */
	public Object visit(ConstantExpression n, Object argu);

	/** Visits a IfStatement node with the given argument. */
	public Object visit(IfStatement n, Object argu);

	/** Visits a WhileStatement node with the given argument. */
	public Object visit(WhileStatement n, Object argu);

	/** Visits a DoStatement node with the given argument. */
	public Object visit(DoStatement n, Object argu);

	/** Visits a ForStatement node with the given argument. */
	public Object visit(ForStatement n, Object argu);

	/** Visits a ForInit node with the given argument. */
	public Object visit(ForInit n, Object argu);

	/** Visits a StatementExpressionList node with the given argument. */
	public Object visit(StatementExpressionList n, Object argu);

	/** Visits a ForUpdate node with the given argument. */
	public Object visit(ForUpdate n, Object argu);

	/** Visits a BreakStatement node with the given argument. */
	public Object visit(BreakStatement n, Object argu);

	/** Visits a ContinueStatement node with the given argument. */
	public Object visit(ContinueStatement n, Object argu);

	/** Visits a ReturnStatement node with the given argument. */
	public Object visit(ReturnStatement n, Object argu);

	/** Visits a ThrowStatement node with the given argument. */
	public Object visit(ThrowStatement n, Object argu);

	/** Visits a SynchronizedStatement node with the given argument. */
	public Object visit(SynchronizedStatement n, Object argu);

	/** Visits a TryStatement node with the given argument. */
	public Object visit(TryStatement n, Object argu);

	/** Visits a AssertStatement node with the given argument. */
	public Object visit(AssertStatement n, Object argu);
}
