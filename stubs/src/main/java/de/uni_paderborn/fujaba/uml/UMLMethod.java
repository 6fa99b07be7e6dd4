package de.uni_paderborn.fujaba.uml;

import de.uni_paderborn.fujaba.metamodel.FMethod;
import de.uni_paderborn.fujaba.parser.Parser;
import de.uni_paderborn.fujaba.parser.ParserManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Stand-in for the host tool's method: its class, parameters in order, result type, visibility,
 * static and abstract flags, and the syntax tree of its body, which the current parser builds on
 * first request.
 */
public class UMLMethod extends UMLIncrement implements FMethod
{
	private UMLClass parent;

	private ArrayList param = new ArrayList();

	private UMLType resultType;

	private int visibility = PACKAGE;

	private boolean staticMethod;

	private boolean abstractMethod;

	private ASTRootNode astRootNode;

	private String methodBody;

	private UMLActivityDiagram storyDiagram;

	/**
	 * @return the class that holds the method
	 */
	public UMLClass getParent()
	{
		return parent;
	}

	/**
	 * Sets the class that holds the method, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setParent(UMLClass value)
	{
		if (parent == value)
		{
			return false;
		}
		UMLClass oldValue = parent;
		parent = value;
		if (oldValue != null)
		{
			oldValue.removeFromMethods(this);
		}
		if (value != null)
		{
			value.addToMethods(this);
		}
		return true;
	}

	/**
	 * @return the parameters in their order
	 */
	public Iterator iteratorOfParam()
	{
		return new ArrayList(param).iterator();
	}

	/**
	 * Appends a parameter; the parameter gets this method.
	 */
	public boolean addToParam(UMLParam value)
	{
		if (value != null && !param.contains(value))
		{
			param.add(value);
			value.setRevParam(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes a parameter; the parameter loses its method.
	 */
	public boolean removeFromParam(UMLParam value)
	{
		if (param.remove(value))
		{
			value.setRevParam(null);
			return true;
		}
		return false;
	}

	/**
	 * @return the result type, null for a constructor
	 */
	public UMLType getResultType()
	{
		return resultType;
	}

	/**
	 * Sets the result type, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setResultType(UMLType value)
	{
		if (resultType == value)
		{
			return false;
		}
		UMLType oldValue = resultType;
		resultType = value;
		if (oldValue != null)
		{
			oldValue.removeFromRevResultType(this);
		}
		if (value != null)
		{
			value.addToRevResultType(this);
		}
		return true;
	}

	/**
	 * @return the visibility code (PRIVATE, PUBLIC, PROTECTED, PACKAGE)
	 */
	public int getVisibility()
	{
		return visibility;
	}

	/**
	 * @param value the visibility code
	 */
	public void setVisibility(int value)
	{
		visibility = value;
	}

	/**
	 * @return true if the method is static
	 */
	public boolean isStatic()
	{
		return staticMethod;
	}

	/**
	 * @param value true if the method is static
	 */
	public void setStatic(boolean value)
	{
		staticMethod = value;
	}

	/**
	 * @return true if the method is abstract
	 */
	public boolean isAbstract()
	{
		return abstractMethod;
	}

	/**
	 * @param value true if the method is abstract
	 */
	public void setAbstract(boolean value)
	{
		abstractMethod = value;
	}

	/**
	 * @return the name with the parameter types, e.g. <tt>add(int, String)</tt>
	 */
	public String getFullMethodName()
	{
		StringBuffer buffer = new StringBuffer(String.valueOf(getName())).append('(');
		Iterator iter = param.iterator();
		while (iter.hasNext())
		{
			UMLType type = ((UMLParam) iter.next()).getParamType();
			buffer.append(type == null ? null : type.getName());
			if (iter.hasNext())
			{
				buffer.append(", ");
			}
		}
		return buffer.append(')').toString();
	}

	/**
	 * @return the source text of the body without its braces, null if the method has no body
	 */
	public String getMethodBody()
	{
		return methodBody;
	}

	/**
	 * @param value the source text of the body without its braces, null for none
	 */
	public void setMethodBody(String value)
	{
		methodBody = value;
	}

	/**
	 * @return the syntax tree of the body; the current parser builds it on first request
	 */
	public ASTRootNode getASTRootNode()
	{
		if (astRootNode == null)
		{
			Parser parser = ParserManager.get().getCurrentParser();
			if (parser != null)
			{
				setASTRootNode(parser.parseMethodBody(this));
			}
		}
		return astRootNode;
	}

	/**
	 * Sets the syntax tree of the body, kept both ways.
	 *
	 * @return true if the value changed
	 */
	public boolean setASTRootNode(ASTRootNode value)
	{
		if (astRootNode == value)
		{
			return false;
		}
		ASTRootNode oldValue = astRootNode;
		astRootNode = value;
		if (oldValue != null)
		{
			oldValue.setMethod(null);
		}
		if (value != null)
		{
			value.setMethod(this);
		}
		return true;
	}

	/**
	 * @return the story diagram that specifies the method, or null
	 */
	public UMLActivityDiagram getStoryDiagram()
	{
		return storyDiagram;
	}

	/**
	 * @param value the story diagram that specifies the method
	 */
	public void setStoryDiagram(UMLActivityDiagram value)
	{
		storyDiagram = value;
	}

	/**
	 * Deletes the method with its parameters.
	 */
	public void removeYou()
	{
		Iterator iter = iteratorOfParam();
		while (iter.hasNext())
		{
			((UMLParam) iter.next()).removeYou();
		}
		setParent(null);
		setResultType(null);
		setASTRootNode(null);
		super.removeYou();
	}
}
