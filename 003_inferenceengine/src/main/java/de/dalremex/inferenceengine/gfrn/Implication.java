/*
 * Represents one rule of a GFRN: a set of antecedent edges from predicates, a set of consequent
 * edges to predicates, a confidence and a threshold, and a map from consequent places to FPN
 * transitions. The role methods keep both sides of each link in step by calling the partner's
 * setter after changing their own collection, and when the partner's setter calls back it finds
 * nothing left to change. getTransition builds one transition per place on demand in the FPN of
 * the GFRN's catalog, using this rule's confidence and threshold. evaluate walks to the consequent
 * predicates bottom-up or to the antecedent predicates top-down, and generateXMLTag writes the
 * rule with its edges.
 */
package de.dalremex.inferenceengine.gfrn;

import de.dalremex.inferenceengine.engines.GFRNEngine;
import de.dalremex.inferenceengine.fpn.FPN;
import de.dalremex.inferenceengine.fpn.Place;
import de.dalremex.inferenceengine.fpn.Transition;
import de.dalremex.tools.fca.FEmptyIterator;

public class Implication implements  GFRNNode
{
	private int confidence;

	public int getConfidence()
	{
		return confidence;
	}

	/**
	 * Returns the value now stored, which equals the argument in every case.
	 */
	public int setConfidence(int _confidence)
	{
		if (confidence != _confidence)
		{
			confidence = _confidence;
		}
		return confidence;
	}


	private int threshold;

	public int getThreshold()
	{
		return threshold;
	}

	public int setThreshold(int _threshold)
	{
		if (threshold != _threshold)
		{
			threshold = _threshold;
		}
		return threshold;
	}



	//##########################
	//#GENERATED CODE 3 -- start
	//########################## 

	// Role gfrn
	private GFRN gfrn;

	/**
	 * Moves this implication from its old GFRN to the new one; the field is cleared before
	 * removeFromImplications, so a call back into this setter would see no change.
	 */
	public boolean setGfrn(GFRN _value)
	{
		boolean changed = false;
		if ( this.gfrn != _value )
		{
			if ( this.gfrn != null )
			{
				GFRN oldValue = this.gfrn;
				this.gfrn = null;
				oldValue.removeFromImplications( this );
			}
			this.gfrn = _value;
			if ( _value != null )
			{
				_value.addToImplications( this );
			}
			changed = true;
		}
		return changed;
	}


	public GFRN getGfrn()
	{
		return this.gfrn;
	}


	// Role transitions
	private de.dalremex.tools.fca.FHashMap transitions;

	/**
	 * Checks by value across all entries, so the cost grows with the map size; the two-argument
	 * form checks one key by identity.
	 */
	public boolean hasInTransitions(Transition _value)
	{
		if ( this.transitions != null && _value != null )
		{
			if ( this.transitions.containsValue( _value ) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}


	public boolean hasInTransitions(Place _key, Transition _value)
	{
		if ( this.transitions != null && _value != null && _key != null )
		{
			if ( this.transitions.get( _key ) == _value )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}


	public boolean hasKeyInTransitions(Place _key)
	{
		if ( this.transitions != null && _key != null )
		{
			if ( this.transitions.containsKey( _key ) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}


	public java.util.Iterator iteratorOfTransitions()
	{
		return this.transitions == null ? FEmptyIterator.get() : this.transitions.values().iterator();
	}


	public java.util.Iterator keysOfTransitions()
	{
		return this.transitions == null ? FEmptyIterator.get() : this.transitions.keySet().iterator();
	}


	public java.util.Iterator entriesOfTransitions()
	{
		return this.transitions == null ? FEmptyIterator.get() : this.transitions.entrySet().iterator();
	}


	public int sizeOfTransitions()
	{
		return this.transitions == null ? 0 : this.transitions.size();
	}


	public Transition getFromTransitions(Place _key)
	{
		return this.transitions != null && _key != null ? (Transition) this.transitions.get( _key ) : (Transition) null;
	}


	public boolean addToTransitions(Place _key, Transition _value)
	{
		boolean changed = false;
		if ( _value != null && _key != null )
		{
			if ( this.transitions == null )
			{
				this.transitions = new de.dalremex.tools.fca.FHashMap();
			}
			Transition oldValue;
			// put runs before the old transition is released, so a removeFromTransitions(key, old)
			// triggered from there would find the new value under the key and leave it.
			oldValue = (Transition) this.transitions.put( _key, _value );
			// Re-adding the same transition under its key changes nothing and returns false;
			// otherwise the replaced transition is unlinked and the new one is told its place and
			// this implication.
			if ( oldValue != _value )
			{
				if ( oldValue != null )
				{
					oldValue.setImplication( (de.dalremex.inferenceengine.fpn.Place) null , (Implication) null );
				}
				_value.setImplication( _key , this );
				changed = true;
			}
		}
		return changed;
	}


	public boolean addToTransitions(java.util.Map.Entry entry)
	{
		return addToTransitions( (Place) entry.getKey(), (Transition) entry.getValue() );
	}


	/**
	 * Scans the entries for this exact transition and removes through the two-argument form, which
	 * does the unlinking; returns whether anything was removed.
	 */
	public boolean removeFromTransitions(Transition _value)
	{
		boolean changed = false;
		if ( this.transitions == null || _value == null )
		{
			return changed;
		}
		java.util.Iterator iter = entriesOfTransitions();
		while ( iter.hasNext() )
		{
			java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
			if ( entry.getValue() == _value )
			{
				changed = changed || removeFromTransitions( (Place) entry.getKey(), _value );
			}
		}
		return changed;
	}


	public boolean removeFromTransitions(Place _key, Transition _value)
	{
		boolean changed = false;
		if ( this.transitions != null && _value != null && _key != null )
		{
			Transition oldValue;
			oldValue = (Transition) this.transitions.get( _key );
			// Removes only if the key maps to this very instance, so a pair whose key now holds
			// another transition is left alone.
			if ( oldValue == _value )
			{
				this.transitions.remove( _key );
				_value.setImplication( (de.dalremex.inferenceengine.fpn.Place) null , (Implication) null );
				changed = true;
			}
		}
		return changed;
	}


	/**
	 * Unlinks whatever transition is stored under the key; returns false when the key is absent.
	 */
	public boolean removeKeyFromTransitions(Place _key)
	{
		boolean changed = false;
		if ( this.transitions == null || _key == null )
		{
			return changed;
		}
		Transition tmpValue = (Transition) this.transitions.get( _key );
		if ( tmpValue != null )
		{
			this.transitions.remove( _key );
			tmpValue.setImplication( (de.dalremex.inferenceengine.fpn.Place) null, (Implication) null );
			changed = true;
		}
		return changed;
	}


	public void removeAllFromTransitions()
	{
		java.util.Iterator iter = entriesOfTransitions();
		while ( iter.hasNext() )
		{
			java.util.Map.Entry entry = (java.util.Map.Entry) iter.next();
			removeFromTransitions( (Place) entry.getKey(), (Transition) entry.getValue() );
		}
	}


	// Returns the transition for the consequent place, creating it in the catalog's FPN if missing
	public Transition getTransition(Place consequentPlace)
	{
		// Example: the first call for place P finds nothing, creates a transition in the FPN with
		// this rule's confidence and threshold, and stores it under P; later calls for P return
		// that same transition. Requires the implication to belong to a GFRN whose catalog has an
		// FPN.
		Transition transition = getFromTransitions(consequentPlace);
		if (transition == null)
		{
			FPN fpn = getGfrn().getCatalog().getFpn();
			transition = fpn.createTransition(getConfidence(), getThreshold());
			// Registers the pair through addToTransitions so the new transition also learns its
			// place and this implication.
			addToTransitions(consequentPlace, transition);
		}
		return transition;
	}


	// Role antecedentEdges
	private de.dalremex.tools.fca.FHashSet antecedentEdges;

	public boolean hasInAntecedentEdges(PredToImplEdge _value)
	{
		if ( this.antecedentEdges != null && _value != null )
		{
			if ( this.antecedentEdges.contains( _value ) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}


	public java.util.Iterator iteratorOfAntecedentEdges()
	{
		return this.antecedentEdges == null ? FEmptyIterator.get() : this.antecedentEdges.iterator();
	}


	public int sizeOfAntecedentEdges()
	{
		return this.antecedentEdges == null ? 0 : this.antecedentEdges.size();
	}


	public boolean addToAntecedentEdges(PredToImplEdge _value)
	{
		boolean changed = false;
		if ( _value != null )
		{
			if ( this.antecedentEdges == null )
			{
				this.antecedentEdges = new de.dalremex.tools.fca.FHashSet();
			}
			// add returns false for an edge already held, which stops the call back from the
			// edge's setImplication(this) from looping.
			changed = this.antecedentEdges.add( _value );
			if ( changed )
			{
				_value.setImplication( this );
			}
		}
		return changed;
	}


	public boolean removeFromAntecedentEdges(PredToImplEdge _value)
	{
		boolean changed = false;
		if ( this.antecedentEdges != null && _value != null )
		{
			changed = this.antecedentEdges.remove( _value );
			if ( changed )
			{
				// The edge is told only after it has left the set, so its setter's call back to
				// removeFromAntecedentEdges finds nothing and ends.
				_value.setImplication( (Implication) null );
			}
		}
		return changed;
	}


	public void removeAllFromAntecedentEdges()
	{
		java.util.Iterator iter = iteratorOfAntecedentEdges();
		while ( iter.hasNext() )
		{
			PredToImplEdge tmpValue = (PredToImplEdge) iter.next();
			removeFromAntecedentEdges( tmpValue );
		}
	}


	// Role consequentEdges
	private de.dalremex.tools.fca.FHashSet consequentEdges;

	public boolean hasInConsequentEdges(ImplToPredEdge _value)
	{
		if ( this.consequentEdges != null && _value != null )
		{
			if ( this.consequentEdges.contains( _value ) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}


	public java.util.Iterator iteratorOfConsequentEdges()
	{
		return this.consequentEdges == null ? FEmptyIterator.get() : this.consequentEdges.iterator();
	}


	public int sizeOfConsequentEdges()
	{
		return this.consequentEdges == null ? 0 : this.consequentEdges.size();
	}


	public boolean addToConsequentEdges(ImplToPredEdge _value)
	{
		boolean changed = false;
		if ( _value != null )
		{
			if ( this.consequentEdges == null )
			{
				this.consequentEdges = new de.dalremex.tools.fca.FHashSet();
			}
			changed = this.consequentEdges.add( _value );
			if ( changed )
			{
				_value.setImplication( this );
			}
		}
		return changed;
	}


	public boolean removeFromConsequentEdges(ImplToPredEdge _value)
	{
		boolean changed = false;
		if ( this.consequentEdges != null && _value != null )
		{
			changed = this.consequentEdges.remove( _value );
			if ( changed )
			{
				_value.setImplication( (Implication) null );
			}
		}
		return changed;
	}


	public void removeAllFromConsequentEdges()
	{
		java.util.Iterator iter = iteratorOfConsequentEdges();
		while ( iter.hasNext() )
		{
			ImplToPredEdge tmpValue = (ImplToPredEdge) iter.next();
			removeFromConsequentEdges( tmpValue );
		}
	}

	//########################
	//#GENERATED CODE 3 -- end
	//########################

	public void evaluate(de.uni_paderborn.fujaba.asg.ASGElement incr, boolean bottomUp, GFRNEngine engine, String indent)
	{
		// Bottom-up, each consequent predicate is evaluated on the same element incr, with false
		// as the third argument and this rule as the caller; the engine is not used on this path.
		if(bottomUp)
		{
			java.util.Iterator consEdgesIter = iteratorOfConsequentEdges();
			while(consEdgesIter.hasNext())
			{
				ImplToPredEdge implToPredEdge = (ImplToPredEdge) consEdgesIter.next();
				Predicate consPredicate = implToPredEdge.getPredicate();
				consPredicate.evaluate(incr, bottomUp, false, this, null, indent);
			}
		}
		else
		{
			// Top-down, each antecedent predicate that is not an axiom is evaluated once per
			// trigger element the engine returns for incr and the predicate's name, passing on the
			// edge's set flag.
			java.util.Iterator antEdgesIter = iteratorOfAntecedentEdges();
			while(antEdgesIter.hasNext())
			{
				PredToImplEdge predToImplEdge = (PredToImplEdge) antEdgesIter.next();
				Predicate antPredicate = predToImplEdge.getPredicate();
				if (!antPredicate.isAxiom())
				{
					java.util.Iterator triggerIter = engine.getTrigger(incr, antPredicate.getName());
					while (triggerIter.hasNext())
					{
						de.uni_paderborn.fujaba.asg.ASGElement trigger = (de.uni_paderborn.fujaba.asg.ASGElement) triggerIter.next();
						antPredicate.evaluate(trigger, false, predToImplEdge.isSet(), this, null, indent);
					}
				}
			}
		}
	}

	/**
	 * Writes the opening tag with confidence and threshold, then one child tag per antecedent edge
	 * and then one per consequent edge, and ends with a blank line after the closing tag.
	 */
	public void generateXMLTag(java.lang.StringBuffer xmlStream)
	{
		xmlStream.append("  <Implication confidence=\"");
		xmlStream.append(getConfidence()).append("\" threshold=\"");
		xmlStream.append(getThreshold()).append("\">\n");
		java.util.Iterator iter = iteratorOfAntecedentEdges();
		while(iter.hasNext())
		{
			PredToImplEdge predToImplEdge = (PredToImplEdge)iter.next();
			predToImplEdge.generateXMLTag(xmlStream);
		}		
		iter = iteratorOfConsequentEdges();
		while(iter.hasNext())
		{
			ImplToPredEdge implToPredEdge = (ImplToPredEdge)iter.next();
			implToPredEdge.generateXMLTag(xmlStream);
		}		
		xmlStream.append("  </Implication>\n\n");
	}

	/**
	 * Leaves the GFRN first, then drops consequent edges, antecedent edges and transitions; each
	 * removal also clears the partner's link to this implication.
	 */
	public void removeYou()
	{
		GFRN tmpGfrn = this.getGfrn();
		if (tmpGfrn != null)
		{
			this.setGfrn(null);
		}
		
		this.removeAllFromConsequentEdges();
		this.removeAllFromAntecedentEdges();
		this.removeAllFromTransitions();
	}


}
