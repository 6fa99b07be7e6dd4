package de.dalremex.javaparser.visitor;

import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.uml.UMLArray;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLFile;
import de.uni_paderborn.fujaba.uml.UMLGeneralization;
import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.uni_paderborn.fujaba.uml.UMLStereotype;
import de.uni_paderborn.fujaba.uml.UMLType;
import de.dalremex.javaparser.syntaxtree.ClassBody;
import de.dalremex.javaparser.syntaxtree.ClassDeclaration;
import de.dalremex.javaparser.syntaxtree.CompilationUnit;
import de.dalremex.javaparser.syntaxtree.ConstructorDeclaration;
import de.dalremex.javaparser.syntaxtree.FieldDeclaration;
import de.dalremex.javaparser.syntaxtree.FormalParameter;
import de.dalremex.javaparser.syntaxtree.FormalParameters;
import de.dalremex.javaparser.syntaxtree.Initializer;
import de.dalremex.javaparser.syntaxtree.InterfaceDeclaration;
import de.dalremex.javaparser.syntaxtree.MethodDeclaration;
import de.dalremex.javaparser.syntaxtree.Modifiers;
import de.dalremex.javaparser.syntaxtree.Name;
import de.dalremex.javaparser.syntaxtree.NameList;
import de.dalremex.javaparser.syntaxtree.NodeChoice;
import de.dalremex.javaparser.syntaxtree.NodeListOptional;
import de.dalremex.javaparser.syntaxtree.NodeOptional;
import de.dalremex.javaparser.syntaxtree.NodeSequence;
import de.dalremex.javaparser.syntaxtree.NodeToken;
import de.dalremex.javaparser.syntaxtree.PackageDeclaration;
import de.dalremex.javaparser.syntaxtree.PrimitiveType;
import de.dalremex.javaparser.syntaxtree.Type;
import de.dalremex.javaparser.syntaxtree.VariableDeclarator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the UML model of the current project from the syntax tree of a compilation unit and
 * returns its file. Each class and interface (the <tt>interface</tt> stereotype) of the file, also
 * a nested one, becomes a parsed class with its fields, methods and constructors (each with its
 * parameters and the body text for the parser), its generalizations and realizations, and goes
 * into the class diagram of its package (or the one diagram). A type named in the file becomes a
 * model type once: a class, a base type (<tt>int</tt>, <tt>void</tt>, ...) or an array of its
 * element type. A class that only was named so far is the one its declaration fills. With
 * incremental parsing, a class parsed before is updated: fields and methods keep their objects
 * when their name (and parameter types) stay, and those no longer declared are deleted; without
 * it, a new copy of the class is made.
 */
public class UMLModelGenerator extends ObjectDepthFirstVisitor
{
	private static final String[] BASE_TYPES = {
		"boolean", "char", "byte", "short", "int", "long", "float", "double", "void" };

	/** Name of the one diagram when classes are not put into a diagram per package. */
	public static final String DIAGRAM_NAME = "Java classes";

	/** Name of the diagram of the classes outside a package. */
	public static final String DEFAULT_PACKAGE = "(default package)";

	private UMLFile file;

	private boolean incremental;

	private boolean diagramPerPackage;

	private UMLClassDiagram diagram;

	/** The fields and methods declared in the file, to tell them from left-over ones. */
	private HashSet declared = new HashSet();

	/**
	 * @param filename the path of the parsed file
	 * @param incremental true to update classes parsed before instead of copying them
	 * @param diagramPerPackage true for a class diagram per package, false for one diagram
	 */
	public UMLModelGenerator(String filename, boolean incremental, boolean diagramPerPackage)
	{
		file = new UMLFile(filename);
		file.setParsed(true);
		this.incremental = incremental;
		this.diagramPerPackage = diagramPerPackage;
	}

	/**
	 * @return the file with the classes it declares
	 */
	public Object visit(CompilationUnit n, Object argu)
	{
		String packageName = DEFAULT_PACKAGE;
		if (n.f0.present())
		{
			packageName = dotted(((PackageDeclaration) n.f0.node).f1);
		}
		diagram = findDiagram(diagramPerPackage ? packageName : DIAGRAM_NAME);
		n.f2.accept(this, null);
		return file;
	}

	/**
	 * @return the class declared
	 */
	public Object visit(ClassDeclaration n, Object argu)
	{
		HashSet modifiers = modifiers(n.f0);
		UMLClass umlClass = declareClass(n.f1.f1.tokenImage);
		umlClass.setAbstract(modifiers.contains("abstract"));
		if (n.f1.f2.present())
		{
			generalize(umlClass, (Name) ((NodeSequence) n.f1.f2.node).elementAt(1));
		}
		generalize(umlClass, n.f1.f3);
		declareMembers(umlClass, n.f1.f4);
		return umlClass;
	}

	/**
	 * @return the interface declared
	 */
	public Object visit(InterfaceDeclaration n, Object argu)
	{
		UMLClass umlClass = declareClass(n.f1.f1.tokenImage);
		umlClass.setAbstract(true);
		umlClass.addToStereotypes(new UMLStereotype("interface"));
		generalize(umlClass, n.f1.f2);
		declareMembers(umlClass, n.f1.f3);
		return umlClass;
	}

	/** Initializer blocks declare nothing of the class. */
	public Object visit(Initializer n, Object argu)
	{
		return null;
	}

	/**
	 * Declares an attribute of the class given as argument for each declarator.
	 */
	public Object visit(FieldDeclaration n, Object argu)
	{
		UMLClass owner = (UMLClass) argu;
		HashSet modifiers = modifiers(n.f0);
		boolean inInterface = isInterface(owner);
		List declarators = new ArrayList();
		declarators.add(n.f2);
		for (int i = 0; i < n.f3.size(); i++)
		{
			declarators.add(((NodeSequence) n.f3.elementAt(i)).elementAt(1));
		}
		for (int i = 0; i < declarators.size(); i++)
		{
			VariableDeclarator declarator = (VariableDeclarator) declarators.get(i);
			String name = declarator.f0.f0.tokenImage;
			UMLAttr attr = null;
			Iterator iter = owner.iteratorOfAttrs();
			while (attr == null && iter.hasNext())
			{
				UMLAttr old = (UMLAttr) iter.next();
				if (name.equals(old.getName()) && !declared.contains(old))
				{
					attr = old;
				}
			}
			if (attr == null)
			{
				attr = new UMLAttr();
				attr.setName(name);
				owner.addToAttrs(attr);
			}
			declared.add(attr);
			attr.setParsed(true);
			attr.setAttrType(type(n.f1, declarator.f0.f1.size()));
			attr.setVisibility(inInterface ? UMLIncrement.PUBLIC : visibility(modifiers));
			attr.setStatic(inInterface || modifiers.contains("static"));
		}
		return null;
	}

	/**
	 * Declares a method of the class given as argument.
	 */
	public Object visit(MethodDeclaration n, Object argu)
	{
		UMLClass owner = (UMLClass) argu;
		HashSet modifiers = modifiers(n.f0);
		boolean inInterface = isInterface(owner);
		UMLType resultType;
		if (n.f1.f0.which == 0)
		{
			resultType = type("void", 0);
		}
		else
		{
			resultType = type((Type) n.f1.f0.choice, n.f2.f2.size());
		}
		String body = null;
		if (n.f4.which == 0)
		{
			NodeSequence block = (NodeSequence) n.f4.choice;
			body = getPlainSourceCode(block.elementAt(1)) + getSpecialTokens((NodeToken) block.elementAt(2));
		}
		UMLMethod method = declareMethod(owner, n.f2.f0.tokenImage, n.f2.f1, body);
		method.setResultType(resultType);
		method.setVisibility(inInterface ? UMLIncrement.PUBLIC : visibility(modifiers));
		method.setStatic(modifiers.contains("static"));
		method.setAbstract(inInterface || modifiers.contains("abstract"));
		return null;
	}

	/**
	 * Declares a constructor (a method without result type) of the class given as argument.
	 */
	public Object visit(ConstructorDeclaration n, Object argu)
	{
		String body = getPlainSourceCode(n.f5) + getSpecialTokens(n.f6);
		UMLMethod method = declareMethod((UMLClass) argu, n.f1.tokenImage, n.f2, body);
		method.setResultType(null);
		method.setVisibility(visibility(modifiers(n.f0)));
		method.setStatic(false);
		method.setAbstract(false);
		return null;
	}

	private UMLClass declareClass(String name)
	{
		UMLType type = UMLProject.get().getFromTypes(name);
		UMLClass umlClass;
		if (type instanceof UMLClass && (incremental || !((UMLClass) type).isParsed()))
		{
			umlClass = (UMLClass) type;
			Iterator iter = umlClass.iteratorOfRevSubclass();
			while (iter.hasNext())
			{
				((UMLGeneralization) iter.next()).removeYou();
			}
			iter = umlClass.iteratorOfStereotypes();
			while (iter.hasNext())
			{
				umlClass.removeFromStereotypes((UMLStereotype) iter.next());
			}
		}
		else
		{
			umlClass = new UMLClass(name);
			UMLProject.get().addToTypes(umlClass);
		}
		umlClass.setParsed(true);
		file.addToContains(umlClass);
		diagram.addToElements(umlClass);
		return umlClass;
	}

	/**
	 * Declares the members of the class body, then deletes the fields and methods that the class
	 * had from an earlier parse but no longer declares.
	 */
	private void declareMembers(UMLClass umlClass, ClassBody body)
	{
		body.f1.accept(this, umlClass);
		Iterator iter = umlClass.iteratorOfAttrs();
		while (iter.hasNext())
		{
			UMLAttr attr = (UMLAttr) iter.next();
			if (!declared.contains(attr))
			{
				attr.removeYou();
			}
		}
		iter = umlClass.iteratorOfMethods();
		while (iter.hasNext())
		{
			UMLMethod method = (UMLMethod) iter.next();
			if (!declared.contains(method))
			{
				method.removeYou();
			}
		}
	}

	/**
	 * @return the method of the class with that name and the parameter types, the one of an
	 *         earlier parse if there is one; its parameters are named and its body is set
	 */
	private UMLMethod declareMethod(UMLClass owner, String name, FormalParameters parameters, String body)
	{
		List names = new ArrayList();
		List types = new ArrayList();
		StringBuffer signature = new StringBuffer(name).append('(');
		if (parameters.f1.present())
		{
			NodeSequence list = (NodeSequence) parameters.f1.node;
			List formals = new ArrayList();
			formals.add(list.elementAt(0));
			NodeListOptional rest = (NodeListOptional) list.elementAt(1);
			for (int i = 0; i < rest.size(); i++)
			{
				formals.add(((NodeSequence) rest.elementAt(i)).elementAt(1));
			}
			for (int i = 0; i < formals.size(); i++)
			{
				FormalParameter formal = (FormalParameter) formals.get(i);
				UMLType type = type(formal.f1, formal.f2.f1.size());
				names.add(formal.f2.f0.tokenImage);
				types.add(type);
				signature.append(i == 0 ? "" : ", ").append(type.getName());
			}
		}
		signature.append(')');
		UMLMethod method = null;
		Iterator iter = owner.iteratorOfMethods();
		while (method == null && iter.hasNext())
		{
			UMLMethod old = (UMLMethod) iter.next();
			if (signature.toString().equals(old.getFullMethodName()) && !declared.contains(old))
			{
				method = old;
			}
		}
		if (method == null)
		{
			method = new UMLMethod();
			method.setName(name);
			for (int i = 0; i < types.size(); i++)
			{
				UMLParam param = new UMLParam();
				param.setParamType((UMLType) types.get(i));
				param.setParsed(true);
				method.addToParam(param);
			}
			owner.addToMethods(method);
		}
		declared.add(method);
		iter = method.iteratorOfParam();
		for (int i = 0; iter.hasNext(); i++)
		{
			((UMLParam) iter.next()).setName((String) names.get(i));
		}
		method.setParsed(true);
		method.setMethodBody(body);
		method.setASTRootNode(null);
		return method;
	}

	private void generalize(UMLClass subclass, NodeOptional names)
	{
		if (names.present())
		{
			NameList list = (NameList) ((NodeSequence) names.node).elementAt(1);
			generalize(subclass, list.f0);
			for (int i = 0; i < list.f1.size(); i++)
			{
				generalize(subclass, (Name) ((NodeSequence) list.f1.elementAt(i)).elementAt(1));
			}
		}
	}

	private void generalize(UMLClass subclass, Name name)
	{
		UMLType superclass = type(lastName(name), 0);
		if (superclass instanceof UMLClass)
		{
			new UMLGeneralization(subclass, (UMLClass) superclass).setParsed(true);
		}
	}

	private UMLType type(Type type, int brackets)
	{
		String name;
		if (type.f0.which == 0)
		{
			name = ((NodeToken) ((PrimitiveType) type.f0.choice).f0.choice).tokenImage;
		}
		else
		{
			name = lastName((Name) type.f0.choice);
		}
		return type(name, type.f1.size() + brackets);
	}

	/**
	 * @return the project's type of that name (a base type, else a class) made into an array
	 *         type of the given dimensions, each made on first use
	 */
	private UMLType type(String name, int dimensions)
	{
		UMLProject project = UMLProject.get();
		UMLType type = project.getFromTypes(name);
		if (type == null)
		{
			type = isBaseType(name) ? new UMLType(name) : new UMLClass(name);
			project.addToTypes(type);
		}
		for (int i = 0; i < dimensions; i++)
		{
			UMLType arrayType = project.getFromTypes(type.getName() + "[]");
			if (arrayType == null)
			{
				UMLArray array = new UMLArray();
				array.setName(type.getName() + "[]");
				array.setArrayType(type);
				project.addToTypes(array);
				arrayType = array;
			}
			type = arrayType;
		}
		return type;
	}

	private static boolean isBaseType(String name)
	{
		for (int i = 0; i < BASE_TYPES.length; i++)
		{
			if (BASE_TYPES[i].equals(name))
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isInterface(UMLClass umlClass)
	{
		Iterator iter = umlClass.iteratorOfStereotypes();
		while (iter.hasNext())
		{
			if ("interface".equals(((UMLStereotype) iter.next()).getText()))
			{
				return true;
			}
		}
		return false;
	}

	private static UMLClassDiagram findDiagram(String name)
	{
		Iterator iter = UMLProject.get().iteratorOfDiags();
		while (iter.hasNext())
		{
			ASGDiagram diagram = (ASGDiagram) iter.next();
			if (diagram instanceof UMLClassDiagram && name.equals(diagram.getName()))
			{
				return (UMLClassDiagram) diagram;
			}
		}
		UMLClassDiagram diagram = new UMLClassDiagram(name);
		UMLProject.get().addToDiags(diagram);
		return diagram;
	}

	private static HashSet modifiers(Modifiers modifiers)
	{
		HashSet result = new HashSet();
		for (int i = 0; i < modifiers.f0.size(); i++)
		{
			result.add(((NodeToken) ((NodeChoice) modifiers.f0.elementAt(i)).choice).tokenImage);
		}
		return result;
	}

	private static int visibility(HashSet modifiers)
	{
		if (modifiers.contains("public"))
		{
			return UMLIncrement.PUBLIC;
		}
		if (modifiers.contains("protected"))
		{
			return UMLIncrement.PROTECTED;
		}
		if (modifiers.contains("private"))
		{
			return UMLIncrement.PRIVATE;
		}
		return UMLIncrement.PACKAGE;
	}

	/** @return the name's identifiers joined by dots */
	private static String dotted(Name name)
	{
		StringBuffer buffer = new StringBuffer(name.f0.tokenImage);
		for (int i = 0; i < name.f1.size(); i++)
		{
			buffer.append('.').append(((NodeSequence) name.f1.elementAt(i)).elementAt(1));
		}
		return buffer.toString();
	}

	/** @return the last identifier of the name, e.g. Vector for java.util.Vector */
	private static String lastName(Name name)
	{
		if (name.f1.size() == 0)
		{
			return name.f0.tokenImage;
		}
		return ((NodeSequence) name.f1.elementAt(name.f1.size() - 1)).elementAt(1).toString();
	}
}
