package de.dalremex.tools.fca;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over nothing, shared by all callers.
 */
public class FEmptyIterator implements Iterator
{
	private static FEmptyIterator theFEmptyIterator = new FEmptyIterator();

	private FEmptyIterator()
	{
	}

	/**
	 * @return the shared empty iterator
	 */
	public static FEmptyIterator get()
	{
		return theFEmptyIterator;
	}

	public boolean hasNext()
	{
		return false;
	}

	public Object next()
	{
		throw new NoSuchElementException();
	}

	public void remove()
	{
		throw new IllegalStateException();
	}
}
