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
 * Visitor of the syntax tree without argument and result: one method per node class.
 */
public interface Visitor {

	/** Visits a NodeList node. */
	public void visit(NodeList n);

	/** Visits a NodeListOptional node. */
	public void visit(NodeListOptional n);

	/** Visits a NodeOptional node. */
	public void visit(NodeOptional n);

	/** Visits a NodeSequence node. */
	public void visit(NodeSequence n);

	/** Visits a NodeToken node. */
	public void visit(NodeToken n);

	/** Visits a CompilationUnit node. */
	public void visit(CompilationUnit n);

	/** Visits a PackageDeclaration node. */
	public void visit(PackageDeclaration n);

	/** Visits a ImportDeclaration node. */
	public void visit(ImportDeclaration n);

	/** Visits a TypeDeclaration node. */
	public void visit(TypeDeclaration n);

	/** Visits a Modifiers node. */
	public void visit(Modifiers n);

	/** Visits a ClassDeclaration node. */
	public void visit(ClassDeclaration n);

	/** Visits a UnmodifiedClassDeclaration node. */
	public void visit(UnmodifiedClassDeclaration n);

	/** Visits a ClassBody node. */
	public void visit(ClassBody n);

	/** Visits a ClassBodyDeclaration node. */
	public void visit(ClassBodyDeclaration n);

	/** Visits a InterfaceDeclaration node. */
	public void visit(InterfaceDeclaration n);

	/** Visits a UnmodifiedInterfaceDeclaration node. */
	public void visit(UnmodifiedInterfaceDeclaration n);

	/** Visits a FieldDeclaration node. */
	public void visit(FieldDeclaration n);

	/** Visits a VariableDeclarator node. */
	public void visit(VariableDeclarator n);

	/** Visits a VariableDeclaratorId node. */
	public void visit(VariableDeclaratorId n);

	/** Visits a VariableInitializer node. */
	public void visit(VariableInitializer n);

	/** Visits a ArrayInitializer node. */
	public void visit(ArrayInitializer n);

	/** Visits a MethodDeclaration node. */
	public void visit(MethodDeclaration n);

	/** Visits a MethodDeclarator node. */
	public void visit(MethodDeclarator n);

	/** Visits a FormalParameters node. */
	public void visit(FormalParameters n);

	/** Visits a FormalParameter node. */
	public void visit(FormalParameter n);

	/** Visits a ConstructorDeclaration node. */
	public void visit(ConstructorDeclaration n);

	/** Visits a ConstructorBody node. */
	public void visit(ConstructorBody n);

	/** Visits a ExplicitConstructorInvocation node. */
	public void visit(ExplicitConstructorInvocation n);

	/** Visits a Initializer node. */
	public void visit(Initializer n);

	/** Visits a MethodBody node. */
	public void visit(MethodBody n);

	/** Visits a Type node. */
	public void visit(Type n);

	/** Visits a PrimitiveType node. */
	public void visit(PrimitiveType n);

	/** Visits a ResultType node. */
	public void visit(ResultType n);

	/** Visits a Name node. */
	public void visit(Name n);

	/** Visits a NameList node. */
	public void visit(NameList n);

	/** Visits a Expression node. */
	public void visit(Expression n);

	/** Visits a AssignmentOperator node. */
	public void visit(AssignmentOperator n);

	/** Visits a ConditionalExpression node. */
	public void visit(ConditionalExpression n);

	/** Visits a ConditionalOrExpression node. */
	public void visit(ConditionalOrExpression n);

	/** Visits a ConditionalAndExpression node. */
	public void visit(ConditionalAndExpression n);

	/** Visits a InclusiveOrExpression node. */
	public void visit(InclusiveOrExpression n);

	/** Visits a ExclusiveOrExpression node. */
	public void visit(ExclusiveOrExpression n);

	/** Visits a AndExpression node. */
	public void visit(AndExpression n);

	/** Visits a EqualityExpression node. */
	public void visit(EqualityExpression n);

	/** Visits a InstanceOfExpression node. */
	public void visit(InstanceOfExpression n);

	/** Visits a RelationalExpression node. */
	public void visit(RelationalExpression n);

	/** Visits a ShiftExpression node. */
	public void visit(ShiftExpression n);

	/** Visits a AdditiveExpression node. */
	public void visit(AdditiveExpression n);

	/** Visits a MultiplicativeExpression node. */
	public void visit(MultiplicativeExpression n);

	/** Visits a UnaryExpression node. */
	public void visit(UnaryExpression n);

	/** Visits a PreIncrementExpression node. */
	public void visit(PreIncrementExpression n);

	/** Visits a PreDecrementExpression node. */
	public void visit(PreDecrementExpression n);

	/** Visits a UnaryExpressionNotPlusMinus node. */
	public void visit(UnaryExpressionNotPlusMinus n);

	/** Visits a CastExpression node. */
	public void visit(CastExpression n);

	/** Visits a PostfixExpression node. */
	public void visit(PostfixExpression n);

	/** Visits a PrimaryExpression node. */
	public void visit(PrimaryExpression n);

	/** Visits a PrimaryPrefix node. */
	public void visit(PrimaryPrefix n);

	/** Visits a PrimarySuffix node. */
	public void visit(PrimarySuffix n);

	/** Visits a Literal node. */
	public void visit(Literal n);

	/** Visits a BooleanLiteral node. */
	public void visit(BooleanLiteral n);

	/** Visits a NullLiteral node. */
	public void visit(NullLiteral n);

	/** Visits a Arguments node. */
	public void visit(Arguments n);

	/** Visits a ArgumentList node. */
	public void visit(ArgumentList n);

	/** Visits a AllocationExpression node. */
	public void visit(AllocationExpression n);

	/** Visits a ArrayDimsAndInits node. */
	public void visit(ArrayDimsAndInits n);

	/** Visits a Statement node. */
	public void visit(Statement n);

	/** Visits a LabeledStatement node. */
	public void visit(LabeledStatement n);

	/** Visits a Block node. */
	public void visit(Block n);

	/** Visits a BlockStatement node. */
	public void visit(BlockStatement n);

	/** Visits a LocalVariableDeclaration node. */
	public void visit(LocalVariableDeclaration n);

	/** Visits a EmptyStatement node. */
	public void visit(EmptyStatement n);

	/** Visits a StatementExpression node. */
	public void visit(StatementExpression n);

	/** Visits a SwitchStatement node. */
	public void visit(SwitchStatement n);

	/** Visits a SwitchLabel node. */
	public void visit(SwitchLabel n);

	/** Visits a ConstantExpression node. */
	public void visit(ConstantExpression n);

	/** Visits a IfStatement node. */
	public void visit(IfStatement n);

	/** Visits a WhileStatement node. */
	public void visit(WhileStatement n);

	/** Visits a DoStatement node. */
	public void visit(DoStatement n);

	/** Visits a ForStatement node. */
	public void visit(ForStatement n);

	/** Visits a ForInit node. */
	public void visit(ForInit n);

	/** Visits a StatementExpressionList node. */
	public void visit(StatementExpressionList n);

	/** Visits a ForUpdate node. */
	public void visit(ForUpdate n);

	/** Visits a BreakStatement node. */
	public void visit(BreakStatement n);

	/** Visits a ContinueStatement node. */
	public void visit(ContinueStatement n);

	/** Visits a ReturnStatement node. */
	public void visit(ReturnStatement n);

	/** Visits a ThrowStatement node. */
	public void visit(ThrowStatement n);

	/** Visits a SynchronizedStatement node. */
	public void visit(SynchronizedStatement n);

	/** Visits a TryStatement node. */
	public void visit(TryStatement n);

	/** Visits a AssertStatement node. */
	public void visit(AssertStatement n);
}
