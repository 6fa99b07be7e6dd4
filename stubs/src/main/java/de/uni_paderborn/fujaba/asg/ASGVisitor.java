package de.uni_paderborn.fujaba.asg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stand-in for the host tool's model visitor: <tt>visit</tt> calls the public method
 * <tt>visit&lt;SimpleClassName&gt;</tt> of the most specific class of the element that this
 * visitor defines, going up the class chain; nothing is done for null or when no such method
 * exists.
 */
public class ASGVisitor
{
	/**
	 * @param element the element to visit, may be null
	 */
	public void visit(Object element)
	{
		if (element == null)
		{
			return;
		}
		for (Class type = element.getClass(); type != null; type = type.getSuperclass())
		{
			Method method;
			try
			{
				method = getClass().getMethod("visit" + type.getSimpleName(), new Class[] { type });
			}
			catch (NoSuchMethodException exception)
			{
				continue;
			}
			try
			{
				method.invoke(this, new Object[] { element });
				return;
			}
			catch (IllegalAccessException exception)
			{
				throw new IllegalStateException(exception);
			}
			catch (InvocationTargetException exception)
			{
				Throwable cause = exception.getCause();
				if (cause instanceof RuntimeException)
				{
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error)
				{
					throw (Error) cause;
				}
				throw new IllegalStateException(cause);
			}
		}
	}
}
