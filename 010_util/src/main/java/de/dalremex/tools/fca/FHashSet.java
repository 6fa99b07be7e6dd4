package de.dalremex.tools.fca;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A hash set whose iterators run over a copy of its elements, so that the set may be changed
 * while it is iterated (e.g. by removeAllFromX methods removing each element in turn).
 */
public class FHashSet extends HashSet
{
	/** Constructor. */
	public FHashSet()
	{
		super();
	}

	/**
	 * @param elements the elements the set starts with
	 */
	public FHashSet(Collection elements)
	{
		super(elements);
	}

	/**
	 * @return an iterator over the elements the set holds now; its remove removes from the set
	 */
	public Iterator iterator()
	{
		// The copy is taken through HashSet's own iterator: new ArrayList(this) may call toArray(),
		// and where that is the inherited one it calls this method again.
		ArrayList copy = new ArrayList(size());
		for (Iterator iter = super.iterator(); iter.hasNext();)
		{
			copy.add(iter.next());
		}
		return new SnapshotIterator(this, copy);
	}

	/**
	 * Iterates a copy and removes from the collection it was taken from.
	 */
	static class SnapshotIterator implements Iterator
	{
		private Collection source;
		private Iterator copy;
		private Object last;

		SnapshotIterator(Collection source, Collection copy)
		{
			this.source = source;
			this.copy = copy.iterator();
		}

		public boolean hasNext()
		{
			return copy.hasNext();
		}

		public Object next()
		{
			last = copy.next();
			return last;
		}

		public void remove()
		{
			source.remove(last);
		}
	}
}
