package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.dalremex.inferenceengine.fpn.Place;
import de.dalremex.inferenceengine.gfrn.GFRN;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;
import de.dalremex.inferenceengine.uml.UMLAnnotation;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.fca.FHashMap;
import de.dalremex.tools.fca.FHashSet;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base class of the annotations the engines create: a match of the rule of predicate <tt>X</tt>
 * is an <tt>XAnnotation</tt>. It holds the matched elements under their role keys, the objects
 * the rule bound, the annotations it was derived from, and its beliefs. An annotated element
 * lists the annotation among its annotations, so that other rules find it there.
 */
public class GFRNAnnotation extends ASGElement
{
	/** Classification of an annotation that helps to find patterns. */
	public static final int AUXILIARY = 0;

	/** Classification of an annotation that is a pattern. */
	public static final int PATTERN = 1;

	/** Classification of an annotation whose engine does not classify. */
	public static final int UNCLASSIFIED = 2;

	/**
	 * Constructor.
	 */
	public GFRNAnnotation()
	{
		super();
	}

	/**
	 * @return the name of the predicate: the simple class name less "Annotation", e.g. "Singleton"
	 *         for SingletonAnnotation
	 */
	public String getName()
	{
		String className = getClass().getName();
		String name = className.substring(className.lastIndexOf('.') + 1);
		if (name.endsWith("Annotation"))
		{
			name = name.substring(0, name.length() - "Annotation".length());
		}
		return name;
	}

	/**
	 * Annotated elements: for each role key the set of elements.
	 */
	private FHashMap elements;

	/**
	 * Adds an element under a key. An ASGElement lists this annotation among its annotations.
	 * 
	 * @param key the role of the element
	 * @param value the element
	 * @return true if it was not yet there under the key
	 */
	public boolean addToElements(String key, Object value)
	{
		boolean changed = false;
		if (key != null && value != null)
		{
			if (elements == null)
			{
				elements = new FHashMap();
			}
			FHashSet values = (FHashSet) elements.get(key);
			if (values == null)
			{
				values = new FHashSet();
				elements.put(key, values);
			}
			changed = values.add(value);
			if (changed && value instanceof ASGElement)
			{
				((ASGElement) value).addToAnnotations(this);
			}
		}
		return changed;
	}

	/**
	 * Removes an element from a key. An ASGElement no longer held under any key drops this
	 * annotation.
	 * 
	 * @param key the role of the element
	 * @param value the element
	 * @return true if it was there under the key
	 */
	public boolean removeFromElements(String key, Object value)
	{
		FHashSet values = elements == null ? null : (FHashSet) elements.get(key);
		boolean changed = values != null && values.remove(value);
		if (changed)
		{
			if (values.isEmpty())
			{
				elements.remove(key);
			}
			if (value instanceof ASGElement && !hasInElements(value))
			{
				((ASGElement) value).removeFromAnnotations(this);
			}
		}
		return changed;
	}

	/**
	 * Removes an element from every key.
	 * 
	 * @param value the element
	 * @return true if it was there
	 */
	public boolean removeFromElements(Object value)
	{
		boolean changed = false;
		Iterator iter = keysOfElements();
		while (iter.hasNext())
		{
			changed = removeFromElements((String) iter.next(), value) || changed;
		}
		return changed;
	}

	/**
	 * @param key a role key
	 * @param value an element
	 * @return true if the element is held under the key
	 */
	public boolean hasInElements(String key, Object value)
	{
		FHashSet values = elements == null ? null : (FHashSet) elements.get(key);
		return values != null && values.contains(value);
	}

	/**
	 * @param value an element
	 * @return true if the element is held under any key
	 */
	public boolean hasInElements(Object value)
	{
		Iterator iter = keysOfElements();
		while (iter.hasNext())
		{
			if (hasInElements((String) iter.next(), value))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the role keys
	 */
	public Iterator keysOfElements()
	{
		return elements == null ? FEmptyIterator.get() : elements.keySet().iterator();
	}

	/**
	 * @param key a role key
	 * @return the elements held under the key
	 */
	public Iterator iteratorOfElements(String key)
	{
		FHashSet values = elements == null ? null : (FHashSet) elements.get(key);
		return values == null ? FEmptyIterator.get() : values.iterator();
	}

	/**
	 * @return the elements of all keys, key by key
	 */
	public Iterator iteratorOfElements()
	{
		ArrayList result = new ArrayList();
		Iterator iter = keysOfElements();
		while (iter.hasNext())
		{
			result.addAll((FHashSet) elements.get(iter.next()));
		}
		return result.iterator();
	}

	/**
	 * Objects the rule bound while matching, by variable name.
	 */
	private FHashMap boundObjects;

	/**
	 * Keeps an object the rule bound.
	 * 
	 * @param key the variable name
	 * @param value the object; it replaces one bound before under the name
	 * @return true if the value changed
	 */
	public boolean addToBoundObjects(String key, Object value)
	{
		if (key == null)
		{
			return false;
		}
		if (boundObjects == null)
		{
			boundObjects = new FHashMap();
		}
		return boundObjects.put(key, value) != value;
	}

	/**
	 * Annotations this one was derived from.
	 */
	private FHashSet antecedentAnnos;

	/**
	 * Adds an annotation this one was derived from; it lists this one among its consequents.
	 * 
	 * @param value the antecedent annotation
	 * @return true if it was not yet there
	 */
	public boolean addToAntecedentAnnos(GFRNAnnotation value)
	{
		boolean changed = false;
		if (value != null)
		{
			if (antecedentAnnos == null)
			{
				antecedentAnnos = new FHashSet();
			}
			changed = antecedentAnnos.add(value);
			if (changed)
			{
				value.addToConsequentAnnos(this);
			}
		}
		return changed;
	}

	/**
	 * Removes an antecedent annotation; it drops this one from its consequents.
	 * 
	 * @param value the antecedent annotation
	 * @return true if it was there
	 */
	public boolean removeFromAntecedentAnnos(GFRNAnnotation value)
	{
		boolean changed = antecedentAnnos != null && antecedentAnnos.remove(value);
		if (changed)
		{
			value.removeFromConsequentAnnos(this);
		}
		return changed;
	}

	/**
	 * @return the annotations this one was derived from
	 */
	public Iterator iteratorOfAntecedentAnnos()
	{
		return antecedentAnnos == null ? FEmptyIterator.get() : antecedentAnnos.iterator();
	}

	/**
	 * Annotations derived from this one.
	 */
	private FHashSet consequentAnnos;

	/**
	 * Adds an annotation derived from this one; it lists this one among its antecedents.
	 * 
	 * @param value the consequent annotation
	 * @return true if it was not yet there
	 */
	public boolean addToConsequentAnnos(GFRNAnnotation value)
	{
		boolean changed = false;
		if (value != null)
		{
			if (consequentAnnos == null)
			{
				consequentAnnos = new FHashSet();
			}
			changed = consequentAnnos.add(value);
			if (changed)
			{
				value.addToAntecedentAnnos(this);
			}
		}
		return changed;
	}

	/**
	 * Removes a consequent annotation; it drops this one from its antecedents.
	 * 
	 * @param value the consequent annotation
	 * @return true if it was there
	 */
	public boolean removeFromConsequentAnnos(GFRNAnnotation value)
	{
		boolean changed = consequentAnnos != null && consequentAnnos.remove(value);
		if (changed)
		{
			value.removeFromAntecedentAnnos(this);
		}
		return changed;
	}

	/**
	 * @return the annotations derived from this one
	 */
	public Iterator iteratorOfConsequentAnnos()
	{
		return consequentAnnos == null ? FEmptyIterator.get() : consequentAnnos.iterator();
	}

	/**
	 * The place of the annotation in the fuzzy Petri net.
	 */
	private Place place;

	/**
	 * @return the place of the annotation
	 */
	public Place getPlace()
	{
		return place;
	}

	/**
	 * Sets the place, kept both ways.
	 * 
	 * @param value the place
	 * @return true if the value changed
	 */
	public boolean setPlace(Place value)
	{
		boolean changed = false;
		if (place != value)
		{
			if (place != null)
			{
				Place oldValue = place;
				place = null;
				oldValue.setAnnotation(null);
			}
			place = value;
			if (value != null)
			{
				value.setAnnotation(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The GFRN whose results hold the annotation.
	 */
	private GFRN gfrn;

	/**
	 * Sets the GFRN, kept both ways with its results.
	 * 
	 * @param value the GFRN
	 * @return true if the value changed
	 */
	public boolean setGfrn(GFRN value)
	{
		boolean changed = false;
		if (gfrn != value)
		{
			if (gfrn != null)
			{
				GFRN oldValue = gfrn;
				gfrn = null;
				oldValue.removeFromResults(this);
			}
			gfrn = value;
			if (value != null)
			{
				value.addToResults(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * The diagram item that shows the annotation.
	 */
	private UMLAnnotation specialAnnotation;

	/**
	 * @return the diagram item that shows the annotation, or null
	 */
	public UMLAnnotation getSpecialAnnotation()
	{
		return specialAnnotation;
	}

	/**
	 * Sets the diagram item that shows the annotation, kept both ways.
	 * 
	 * @param value the diagram item
	 * @return true if the value changed
	 */
	public boolean setSpecialAnnotation(UMLAnnotation value)
	{
		boolean changed = false;
		if (specialAnnotation != value)
		{
			if (specialAnnotation != null)
			{
				UMLAnnotation oldValue = specialAnnotation;
				specialAnnotation = null;
				oldValue.setGfrnAnnotation(null);
			}
			specialAnnotation = value;
			if (value != null)
			{
				value.setGfrnAnnotation(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * Belief (0..100) that the annotation holds.
	 */
	private int posBelief;

	/**
	 * @return the belief that the annotation holds
	 */
	public int getPosBelief()
	{
		return posBelief;
	}

	/**
	 * Sets the belief that the annotation holds; fires "posBelief".
	 * 
	 * @param value the belief (0..100)
	 */
	public void setPosBelief(int value)
	{
		int oldValue = posBelief;
		posBelief = value;
		firePropertyChange("posBelief", Integer.valueOf(oldValue), Integer.valueOf(value));
	}

	/**
	 * Belief (0..100) that the annotation does not hold.
	 */
	private int negBelief;

	/**
	 * Sets the belief that the annotation does not hold; fires "negBelief".
	 * 
	 * @param value the belief (0..100)
	 */
	public void setNegBelief(int value)
	{
		int oldValue = negBelief;
		negBelief = value;
		firePropertyChange("negBelief", Integer.valueOf(oldValue), Integer.valueOf(value));
	}

	/**
	 * Classification: AUXILIARY, PATTERN or UNCLASSIFIED.
	 */
	private int classification = UNCLASSIFIED;

	/**
	 * @return the classification: AUXILIARY, PATTERN or UNCLASSIFIED
	 */
	public int getClassification()
	{
		return classification;
	}

	/**
	 * @param value the classification: AUXILIARY, PATTERN or UNCLASSIFIED
	 */
	public void setClassification(int value)
	{
		classification = value;
	}

	/**
	 * @param classification a classification
	 * @return its text: "auxiliary", "pattern" or "unclassified"
	 */
	public static String getClassificationString(int classification)
	{
		switch (classification)
		{
			case AUXILIARY:
				return "auxiliary";
			case PATTERN:
				return "pattern";
			default:
				return "unclassified";
		}
	}

	/**
	 * @return true if the preferences show the annotation: all are shown, none are, or those whose
	 *         kind is selected and whose belief reaches the kind's threshold
	 */
	public boolean isVisible()
	{
		InferenceEnginePreferences preferences = InferenceEnginePreferences.get();
		if (preferences.isShowAllAnnotations())
		{
			return true;
		}
		if (preferences.isHideAllAnnotations())
		{
			return false;
		}
		return preferences.isAnnotationVisible(getName())
				&& getPosBelief() >= preferences.getShowBeliefValue(getName());
	}

	/**
	 * Deletes the annotation: it leaves its elements, the annotations that hold it, its
	 * antecedents and consequents, and its GFRN; its place and its diagram item are deleted.
	 */
	public void removeYou()
	{
		Iterator iter = keysOfElements();
		while (iter.hasNext())
		{
			String key = (String) iter.next();
			Iterator valueIter = iteratorOfElements(key);
			while (valueIter.hasNext())
			{
				removeFromElements(key, valueIter.next());
			}
		}
		iter = iteratorOfAnnotations();
		while (iter.hasNext())
		{
			Object annotation = iter.next();
			if (annotation instanceof GFRNAnnotation)
			{
				((GFRNAnnotation) annotation).removeFromElements(this);
			}
		}
		iter = iteratorOfAntecedentAnnos();
		while (iter.hasNext())
		{
			removeFromAntecedentAnnos((GFRNAnnotation) iter.next());
		}
		iter = iteratorOfConsequentAnnos();
		while (iter.hasNext())
		{
			removeFromConsequentAnnos((GFRNAnnotation) iter.next());
		}
		boundObjects = null;
		Place tmpPlace = getPlace();
		if (tmpPlace != null)
		{
			setPlace(null);
			tmpPlace.removeYou();
		}
		setGfrn(null);
		UMLAnnotation tmpSpecialAnnotation = getSpecialAnnotation();
		if (tmpSpecialAnnotation != null)
		{
			tmpSpecialAnnotation.removeYou();
		}
		super.removeYou();
	}
}
