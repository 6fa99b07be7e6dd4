package de.dalremex.inferenceengine.gfrn;

import de.uni_paderborn.fujaba.asg.ASGDiagram;
import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.basic.FujabaDebug;
import de.uni_paderborn.fujaba.uml.ASTNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLDiagram;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.inferenceengine.RuleCatalog;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.uml.UMLAnnotation;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.fca.FHashMap;
import de.dalremex.tools.fca.FHashSet;

import java.util.Iterator;

/**
 * Holds the rule catalog, the predicates keyed by name, the implications, and the result
 * annotations. Every add or remove here also sets or clears the element's gfrn back reference.
 * Adding a predicate under an existing name replaces the old one and clears that old predicate's
 * back reference.
 */
public class GFRN
{

	
	public GFRN()
	{
	}

	/**
  	 * Attribute catalog.
	 */
	private RuleCatalog catalog;

	/**
	 * Set a value for attribute catalog.
	 * 
	 * @param value the new value
	 */
	public boolean setCatalog(RuleCatalog value)
	{
		// begin: setter
		// The variable which keeps the result for the method call.
		boolean changed = false;
		// set the new value
		if (catalog != value)
		{
			// remove old referenced object
			if (catalog != null)
			{
				// get reference to old value to build inverse removal later on
				RuleCatalog oldValue = catalog;
				// unassign old value
				catalog = null;
				// remove inverse reference for not-many associations
				oldValue.setGfrn(null);
			}
			// (only for not-many-new-value)
			// assign new value
			catalog = value;
			// (only for not-many-new-value)
			if (value != null)
			{
				// add inverse reference for not-many associations
				value.setGfrn(this);
			}
			// indicate that the value has been modified
			changed = true;
		}
		// return whether or not new value was set
		return changed;
		// end: setter
	}

	public RuleCatalog getCatalog()
	{
		return catalog;
	}

  /**
	 * Attribute predicates.
   */
	private FHashMap predicates;

  /**
   * Check whether the given Predicate is available in the map predicates.
   * 
   * @param value the value to be searched for
   */
  public boolean hasInPredicates(Predicate value)
	{
		// test, whether the object is located in the map
		if ( //
			predicates == null // the map is null
				|| //              or
				value == null // null can cause wrong handling
				|| //              or
				value.getName() == null // the key is null
				|| //			   or
				predicates.get(value.getName()) != value
			// object not in the map
		)
		{
			// the given value is not part of this map
			return false;
		}
		// else: ( ! ( ! ( x ) ) ) == ( x )
		// the given value is a part of this map
		return true;
	}

  /**
   * Checks whether the given object is a key in the map predicates.
   * 
   * @param key the key to be checked
   */
	public boolean hasKeyInPredicates(String key)
	{
		// test, whether the key is located in the map
		if ( //
			predicates == null // the map is null
				|| //              or
				key == null // null can cause wrong handling
				|| //              or
				!predicates.containsKey(key) // key not in map
		)
		{
			return false;
		}
		// the given key is a part of this map
		return true;
	}

  /**
	 * Return an iterator over all values for attribute predicates.
	 * 
	 * @return an iterator over all values
   */
	public Iterator iteratorOfPredicates()
	{
		return predicates == null ? FEmptyIterator.get() : predicates.values()
				.iterator();
	}

	/**
	 * Return an iterator over all keys for attribute predicates.
	 * 
	 * @return an iterator over all keys
	 */
	public Iterator keysOfPredicates()
	{
		return predicates == null ? FEmptyIterator.get() : predicates.keySet()
				.iterator();
	}

	/**
	 * Return an iterator over all entries for attribute predicates.
	 * 
	 * @return an iterator over all entries
	 */
	public Iterator entriesOfPredicates()
	{
		return predicates == null ? FEmptyIterator.get() : predicates
				.entrySet().iterator();
	}
	
	/**
	 * Return the number of all values for attribute predicates.
	 * 
	 * @return the number of all values
   */
	public int sizeOfPredicates()
	{
		return predicates == null ? 0 : predicates.size();
	}

  /**
   * Return the value from the map predicates for the given key.
   * 
   * @param key the key, for which the value is queried for.
   */
  public Predicate getFromPredicates(String key)
	{
		// A null key returns null without querying the map.
		return predicates == null || key == null ? null
				: (Predicate) predicates.get(key);
	}

  /**
   * Add the given Predicate with the given key to the map predicates.
   * 
   * @param value the value to be added
   */
  public boolean addToPredicates(Predicate value)
	{
		// Result of method call
		boolean changed = false;
		// is { ( y , x ) } a valid value for predicates?
		if (value != null && value.getName() != null)
		{
			// Is the map not yet set?
			if (predicates == null)
			{
				// no, create new hash map
				predicates = new FHashMap();
			}
			// yes, => OK, { value ( y , x ) } will be added to the map
			// predicates
			Predicate oldValue = (Predicate) predicates.put(value.getName(),
					value);
			// get the old value, if there was any
			// did we overwrite an old value?
			if (oldValue != value)
			{
				// it was an overwritten value, or none -> now success
				changed = true;
				// was an old value overwritten?
				if (oldValue != null)
				{
					// An old value was overwritten, clearing inverse reference
					oldValue.setGfrn(null);
				}
				// new entry or overwritten value, so, set inverse direction
				value.setGfrn(this);
			}
		}
		// end: adder
		// pass result of adding
		return changed;
	}

	/**
	 * Removes the given Predicate from the map predicates.
	 * 
	 * @param value
	 *            the value to be removed
	 */
	public boolean removeFromPredicates(Predicate value)
	{
		// Result of method call
		boolean changed = false;
		// intricate combination of fast cases!
		// Is the map empty
		if ((predicates == null)
		// or
				|| (value == null) || (value.getName() == null)) // map contains
																	// nothing
																	// of
																	// interest
		{ // bypass, value ( y , x ) will not do any harm
		}
		else
		{
			// Removal uses the name as the key, but it only happens if the stored entry is this
			// very object. A different predicate stored under the same name is left in place, and
			// false is returned.
			Predicate oldValue = (Predicate) predicates.get(value.getName());
			if (oldValue == value)
			{ /*
				 * It's okay to remove the value the stored key is exactly the
				 * value wanted.
				 */
				predicates.remove(value.getName());
				changed = true;
				value.setGfrn(null);
			}
		}
		// end: remover
		return changed;
	}

  /**
   * Checks whether the given object is a key in the map predicates.
   * If it exists, it will be deleted.
   * 
   * @param key the key to be removed
   */
  public boolean removeKeyFromPredicates(String key)
	{
		// Result of method call
		boolean changed = false;
		// no key in the map?
		if ((predicates == null)
		// no key provided?
				|| (key == null)) // in any case _not_ in the map
		{
			// bypass, value ( y , x ) will not do any harm
		}
		else
		{
			// Unlike removeFromPredicates, this removes whatever predicate is stored under the
			// key, whatever its identity.
			Predicate tmpValue = (Predicate) predicates.get(key);
			if (tmpValue != null)
			{
				predicates.remove(key);
				tmpValue.setGfrn(null);
				changed = true;
			}
		}
		// end: remover
		return changed;
	}

	/**
	 * Each predicate is removed through removeFromPredicates, so its gfrn reference is cleared as
	 * well.
	 */
	public void removeAllFromPredicates()
	{
		Iterator iter = iteratorOfPredicates();
		while (iter.hasNext())
		{
			Predicate tmpValue = (Predicate) iter.next();
			removeFromPredicates(tmpValue);
		}
	}

  /**
	 * Attribute implications.
   */
	private FHashSet implications;

  /**
   * Check whether the given Implication is available in the
   * set implications.
   * 
   * @param value the value to be searched for
   */
  public boolean hasInImplications(Implication value)
	{
		// test, whether the object is located in the set
		if ( //
			implications == null // set is empty
				|| value == null // null can cause misinterpreting the
												// result of lookup(value)
				|| // or
				!implications.contains(value) // object not in set
		)
		{
			// the given value is not part of this set
			return false;
		}
		// else: ( ! ( ! ( x ) ) ) == ( x )
		// the given value is a part of this set
		return true;
	}

  /**
	 * Return an iterator over all values for attribute implications.
	 * 
	 * @return an iterator over all values
   */
	public Iterator iteratorOfImplications()
	{
		return implications == null ? FEmptyIterator.get() : implications
				.iterator();
	}

  /**
	 * Return the number of all values for attribute implications.
	 * 
	 * @return the number of all values
   */
	public int sizeOfImplications()
	{
		return implications == null ? 0 : implications.size();
	}

  /**
   * Add the given Implication to the implications.
   * 
   * @param value the value to be added
   */
  public boolean addToImplications(Implication value)
	{
		// Result of method call
		boolean changed = false;
		// is ( x ) a valid value for implications?
		if ((value != null))
		{
			// yes, => OK, value ( x ) will be added into set implications
			// Is the set not yet created?
			if (implications == null)
			{
				// create new HashSet
				implications = new FHashSet();
			}
			// (these are multiplicity many)
			// do the add
			changed = implications.add(value);
			// were we successful?
			if (changed)
			{
				// Yes, synchronize inverse reference! to
				value.setGfrn(this);
			}
		}
		// end: adder
		// Pass result of add(...) to caller
		return changed;
	}

  /**
   * Removes a given Implication from the implications.
   * 
   * @param value the value to be removed
   */
  public boolean removeFromImplications(Implication value)
	{
		// Result of method call
		boolean changed = false;
		// intricate combination of fast cases!
		// Is the set empty
		if ((implications == null)
		// or
				|| (value == null))
		{
			// nothing to remove
		}
		else
		{
			// do the removal
			changed = implications.remove(value);
			// were we successful?
			if (changed)
			{
				// Yes, synchronize inverse reference(s)
				value.setGfrn(null);
			}
		}
		// end: remover
		// pass result of removal to caller
		return changed;
	}

	public void removeAllFromImplications()
	{
		Iterator iter = iteratorOfImplications();
		while (iter.hasNext())
		{
			Implication tmpValue = (Implication) iter.next();
			removeFromImplications(tmpValue);
		}
	}

	
  /**
   * This method should find a Predicate for the given name in the existing predicates
   * or otherwise create a new Predicate with this name and add it to the graph.
   */
  public Predicate providePredicate( String name )
  {
    // A null name is refused with IllegalArgumentException after a stack trace is printed. A null
    // name could never be stored, because addToPredicates ignores predicates without a name.
    if (name == null)
    {
      FujabaDebug.printStackTrace(5);
      throw new IllegalArgumentException("Attribute name must not be null!");
    }
    // Names are unique within one GFRN, so asking twice for the same name returns the same
    // Predicate object.
    Predicate predicate = getFromPredicates( name );
    if (predicate == null)
    {
      predicate = new Predicate( name );
      // finally add the Predicate to the Gfrn
      addToPredicates( predicate );
    }
    return predicate;
  }


  /**
   * Returns the first consequent edge of the predicate that already points at the implication. A
   * new edge is built only if none exists, so repeated calls do not add duplicate edges. The
   * predicate must not be null.
   */
  public PredToImplEdge providePredToImplEdge( Predicate predicate, Implication implication )
  {
    PredToImplEdge predToImplEdge = null;
    boolean found = false;
    Iterator iter = predicate.iteratorOfConsequentEdges();
    while( iter.hasNext() && ! found )
    {
      PredToImplEdge current = ( PredToImplEdge ) iter.next();
      if ( current.getImplication() == implication )
      {
        found = true;
        predToImplEdge = current;
      }
    }
    if ( predToImplEdge == null )
    {
      predToImplEdge = new PredToImplEdge( predicate, implication );
    }
    return predToImplEdge;
  }


  /**
	 * Attribute results.
   */
	private FHashSet results;

	/**
	 * Add the given GFRNAnnotation to the results.
	 * 
	 * @param value the value to be added
	 */
	public boolean addToResults(GFRNAnnotation value)
	{
		// Result of method call
		boolean changed = false;
		// is ( x ) a valid value for results?
		if ((value != null))
		{
			// yes, => OK, value ( x ) will be added into set results
			// Is the set not yet created?
			if (results == null)
			{
				// create new HashSet
				results = new FHashSet();
			}
			// (these are multiplicity many)
			// do the add
			changed = results.add(value);
			// were we successful?
			if (changed)
			{
				// Yes, synchronize inverse reference! to
				value.setGfrn(this);
			}
		}
		// end: adder
		// Pass result of add(...) to caller
		return changed;
	}

	/**
	 * Check whether the given GFRNAnnotation is available in the set results.
	 * 
	 * @param value the value to be searched for
	 */
	public boolean hasInResults(GFRNAnnotation value)
	{
		// test, whether the object is located in the set
		if ( //
			results == null // set is empty
					|| value == null // null can cause misinterpreting the
										// result of lookup(value)
					|| // or
					!results.contains(value) // object not in set
		)
		{
			// the given value is not part of this set
			return false;
		}
		// else: ( ! ( ! ( x ) ) ) == ( x )
		// the given value is a part of this set
		return true;
	}

	/**
	 * Return an iterator over all values for attribute results.
	 * 
	 * @return an iterator over all values
	 */
	public Iterator iteratorOfResults()
	{
		return results == null ? FEmptyIterator.get() : results.iterator();
	}

	public void removeAllFromResults()
	{
		Iterator iter = iteratorOfResults();
		while (iter.hasNext())
		{
			GFRNAnnotation tmpValue = (GFRNAnnotation) iter.next();
			removeFromResults(tmpValue);
		}
	}

	/**
	 * Removes a given GFRNAnnotation from the results.
	 * 
	 * @param value the value to be removed
	 */
	public boolean removeFromResults(GFRNAnnotation value)
	{
		// Result of method call
		boolean changed = false;
		// intricate combination of fast cases!
		// Is the set empty
		if ((results == null)
		// or
				|| (value == null))
		{
			// nothing to remove
		}
		else
		{
			// do the removal
			changed = results.remove(value);
			// were we successful?
			if (changed)
			{
				// Yes, synchronize inverse reference(s)
				value.setGfrn(null);
			}
		}
		// end: remover
		// pass result of removal to caller
		return changed;
	}

	/**
	 * Return the number of all values for attribute results.
	 * 
	 * @return the number of all values
	 */
	public int sizeOfResults()
	{
		return results == null ? 0 : results.size();
	}

	/*
	 * Fuer die Struktur-Synchronisierung
	 */
	public void removeYou()
	{
		// The catalog link is cleared on both sides, and then all predicates and implications are
		// detached.
		RuleCatalog tmpCatalog = getCatalog();
		if (tmpCatalog != null)
		{
			setCatalog(null);
		}

		removeAllFromPredicates();
		removeAllFromImplications();
	}

	/**
	 * Messages are appended on every isValid call. getValidationErrors returns everything gathered
	 * so far.
	 */
	private StringBuffer validationErrors = new StringBuffer();

	public String getValidationErrors()
	{
		return validationErrors.toString();
	}

	/**
	 * Searches for erroneous input in the catalog, such as missing class
	 * names in engine predicates.
	 * 
	 * @return is the catalog in a valid state?
	 */
	public boolean isValid()
	{
		// Every predicate is checked, and checking does not stop at the first error. Abstract
		// predicates may lack a class name. Any other predicate needs a non-empty one.
		boolean result = true;
		
		// ensure that all Engine predicates reference an existing class name
		Iterator predIter = iteratorOfPredicates();
		while( predIter.hasNext() )
		{
		  Predicate pred = (Predicate)predIter.next();
		  if( !pred.isAbstract() && (pred.getClassName() == null || "".equals(pred.getClassName())) )
		  {
		    validationErrors.append( new StringBuffer("Predicate ").append( pred.getName()).append(" is missing engine class name\n").toString() );
		    result = false;
		  }
		}
		return result;
	}

  /**
   * Adding Jas engine result annotations to all UML diagrams, in which the 
   * annotated UML elements appear.
   */
  public void addResultsToDiagrams()
  {
    // Passes repeat until one pass places nothing. An annotation whose element is another
    // GFRNAnnotation can only find a diagram once that other annotation has its UMLAnnotation, so
    // it may succeed only on a later pass. The loop ends because every annotation gets a special
    // annotation at most once.
    boolean modified = true;

    while( modified )
    {
      modified = false;

      Iterator resultIter = iteratorOfResults();
      while( resultIter.hasNext() )
      {
        GFRNAnnotation annotation = (GFRNAnnotation) resultIter.next();
        // Only process new annotations
        if( annotation.getSpecialAnnotation() == null )
        {
          // use the first annotated element that is not an ASTNode
          ASGElement annotatedElement = null;
          // The first annotated element that is not an ASTNode is used. If every element is an
          // ASTNode, the annotation is skipped in this pass.
          boolean found = false;
          Iterator annoIter = annotation.iteratorOfElements();
          while( !found && annoIter.hasNext() )
          {
            annotatedElement = (ASGElement)annoIter.next();
            found = !(annotatedElement instanceof ASTNode);
          }
          
          if( !found )
            continue;
            
          UMLDiagram umlDiagram = determineUMLDiagram( annotatedElement );
    
          if( umlDiagram != null )
          {
            UMLAnnotation umlAnnotation = new UMLAnnotation();
            // Setting the special annotation marks this result as done, so later passes skip it.
            annotation.setSpecialAnnotation( umlAnnotation );
            umlDiagram.addToElements(umlAnnotation);
            modified = true;
          }
        }
      }
    }
  }


  /**
   * Trying to determine an UML diagram, in which the given UML element is present
   *
   * @param annotatedElement
   * @return An UML Diagram or null
   */
  private UMLDiagram determineUMLDiagram(ASGElement annotatedElement)
  {
    // Attributes and methods are mapped to their parent, and parameters to the parent of their
    // method. Classes map to themselves. A GFRNAnnotation maps to its UMLAnnotation once it has
    // one, and otherwise to itself.
    ASGElement containingElement = null;
    if( annotatedElement instanceof UMLAttr )
    {
      containingElement = ((UMLAttr)annotatedElement).getParent();
    }
    else if( annotatedElement instanceof UMLMethod )
    {
      containingElement = ((UMLMethod)annotatedElement).getParent();
    }
    else if( annotatedElement instanceof UMLParam )
    {
      containingElement = ((UMLParam)annotatedElement).getRevParam().getParent();
    }
    else if( annotatedElement instanceof GFRNAnnotation )
    {
      UMLAnnotation umlAnno = ((GFRNAnnotation)annotatedElement).getSpecialAnnotation();
      containingElement = ( umlAnno != null ? umlAnno : annotatedElement );
    }
    else if( annotatedElement instanceof UMLClass )
    {
      containingElement = (UMLClass) annotatedElement;
    }
    
    if( containingElement == null )
      return null;

    // Get the first UML Diagram of this UML class
    UMLDiagram umlDiagram = null;
    Iterator diagramIter = containingElement.iteratorOfDiagrams();
    // Only the first diagram is looked at. If that diagram is not a UMLDiagram, null is returned
    // even when a later diagram would be one.
    if( diagramIter.hasNext() )
    {
      ASGDiagram asgDiagram = (ASGDiagram) diagramIter.next();
      if( asgDiagram instanceof UMLDiagram )
        umlDiagram = (UMLDiagram) asgDiagram;
    }
    return umlDiagram;
  }


  /**
   * Builds the file as an inline DTD followed by all predicates and then all implications.
   * Predicates must come first: when GFRNSaxHandler reads edges, it looks up their predId only
   * among predicates it has already read.
   */
  public String generateXMLDocument()
	{
		StringBuffer xmlStream = new StringBuffer();

		// document definition
		xmlStream.append( "<?xml version=\"1.0\" standalone=\"yes\"?>\n");

		// <!DOCTYPE GFRN [
		//   one line for each element (i.e. XML tag)
		// ]>
		xmlStream.append( "<!DOCTYPE GFRN [\n");
		// elements
		xmlStream.append("  <!ELEMENT GFRN (Predicate+, Implication+)>\n");
		xmlStream.append("  <!ELEMENT Predicate EMPTY>\n");
		xmlStream.append("  <!ELEMENT Implication (PredToImplEdge+, ImplToPredEdge+)>\n");
		xmlStream.append("  <!ELEMENT PredToImplEdge EMPTY>\n");
		xmlStream.append("  <!ELEMENT ImplToPredEdge EMPTY>\n\n");

		// internal DTD
		// each internal element must be described as an attribute list
		xmlStream.append("  <!ATTLIST Predicate id    ID           #REQUIRED\n");
		xmlStream.append("                      axiom (true|false) #REQUIRED\n");
		xmlStream.append("                      abstract (true|false) #REQUIRED\n");
		xmlStream.append("                      name  CDATA        #REQUIRED\n");
		// class is optional, which matches abstract predicates that have no engine class name.
		xmlStream.append("                      class CDATA        #IMPLIED\n");
		xmlStream.append("                      genId IDREF        #IMPLIED>\n\n");

		xmlStream.append("  <!ATTLIST Implication confidence CDATA #REQUIRED\n");
		xmlStream.append("                        threshold  CDATA #REQUIRED>\n\n");

		xmlStream.append("  <!ATTLIST PredToImplEdge positive   (true|false) #REQUIRED\n");
		xmlStream.append("                           trigger    (true|false) #REQUIRED\n");
		xmlStream.append("                           optional   (true|false) #REQUIRED\n");
		xmlStream.append("                           set        (true|false) #REQUIRED\n");
		// Confidence and threshold are optional here. The reader parses them only when optional is
		// true.
		xmlStream.append("                           confidence CDATA        #IMPLIED\n");
		xmlStream.append("                           threshold  CDATA        #IMPLIED\n");
		xmlStream.append("                           predId     IDREF        #REQUIRED>\n\n");

		xmlStream.append("  <!ATTLIST ImplToPredEdge positive (true|false) #REQUIRED\n");
		xmlStream.append("                           predId   IDREF        #REQUIRED>\n");
		xmlStream.append("]>\n\n");

		// <GFRN> 
		// [...]
		// </GFRN>
		xmlStream.append("<GFRN>\n\n");

		Iterator iter = iteratorOfPredicates();
		while (iter.hasNext())
		{
		  Predicate predicate = (Predicate)iter.next();
		  predicate.generateXMLTag( xmlStream );
		}
		xmlStream.append("\n");

		iter = iteratorOfImplications();
		while (iter.hasNext())
		{
			Implication implication = (Implication) iter.next();
			implication.generateXMLTag( xmlStream );
		}

		xmlStream.append("</GFRN>\n");
		
		return xmlStream.toString();
	}
}
