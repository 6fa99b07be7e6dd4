package de.dalremex.tools.fca;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * A hash map whose key, value and entry views iterate over a copy, so that the map may be changed
 * while one of them is iterated.
 */
public class FHashMap extends HashMap
{
	/** Constructor. */
	public FHashMap()
	{
		super();
	}

	public Set keySet()
	{
		final Set keys = super.keySet();
		return new AbstractSet()
		{
			public Iterator iterator()
			{
				return new FHashSet.SnapshotIterator(keys, new ArrayList(keys));
			}

			public int size()
			{
				return keys.size();
			}
		};
	}

	public Collection values()
	{
		final Collection values = super.values();
		return new AbstractCollection()
		{
			public Iterator iterator()
			{
				return new FHashSet.SnapshotIterator(values, new ArrayList(values));
			}

			public int size()
			{
				return values.size();
			}
		};
	}

	public Set entrySet()
	{
		final Set entries = super.entrySet();
		return new AbstractSet()
		{
			public Iterator iterator()
			{
				return new FHashSet.SnapshotIterator(entries, new ArrayList(entries));
			}

			public int size()
			{
				return entries.size();
			}
		};
	}
}
