/*
 * Links a predicate to an implication that uses it as a premise: setting the predicate enters this
 * edge in the predicate's consequentEdges, and setting the implication enters it in the
 * implication's antecedentEdges. Besides the link, the edge carries the flags optional, set and
 * trigger plus a confidence and a threshold. Implication.evaluate passes the set flag on when
 * evaluating top-down, and generateXMLTag writes the flags. removeYou detaches both ends.
 */
package de.dalremex.inferenceengine.gfrn;

public class PredToImplEdge extends GFRNEdge
{
	public PredToImplEdge()
	{
		super();
	}

	public PredToImplEdge(Predicate pred, Implication impl)
	{
		super();

		setPredicate(pred);
		// Setting the implication also adds this edge to its antecedentEdges, whose call back to
		// setImplication(this) finds the field already set and stops.
		setImplication(impl);
	}

	private int confidence;

	public int getConfidence()
	{
		return confidence;
	}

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


	/**
	 * All three flags default to false, and their setters return the value just stored.
	 */
	private boolean optional =  false;
	public boolean isOptional()
	{
		return optional;
	}
	public boolean setOptional(boolean _optional)
	{
		optional = _optional;
		return optional;
	}

	private boolean set = false;
	public boolean isSet()
	{
		return set;
	}
	public boolean setSet(boolean _set)
	{
		set = _set;
		return set;
	}

	private boolean trigger = false;
	public boolean isTrigger()
	{
		return trigger;
	}
	public boolean setTrigger(boolean _trigger)
	{
		trigger = _trigger;
		return trigger;
	}

	//##############################
	//#editor-fold Generated Code 3
	//############################## 

	// Role predicate
	private Predicate predicate;

	public boolean setPredicate(Predicate _value)
	{
		boolean changed = false;
		if ( this.predicate != _value )
		{
			if ( this.predicate != null )
			{
				Predicate oldValue = this.predicate;
				this.predicate = null;
				oldValue.removeFromConsequentEdges( this );
			}
			this.predicate = _value;
			if ( _value != null )
			{
				_value.addToConsequentEdges( this );
			}
			changed = true;
		}
		return changed;
	}


	public Predicate getPredicate()
	{
		return this.predicate;
	}


	// Role implication
	private Implication implication;

	public boolean setImplication(Implication _value)
	{
		boolean changed = false;
		if ( this.implication != _value )
		{
			if ( this.implication != null )
			{
				Implication oldValue = this.implication;
				// Clearing the field before removeFromAntecedentEdges lets that method's call back
				// setImplication(null) see no change and return.
				this.implication = null;
				oldValue.removeFromAntecedentEdges( this );
			}
			this.implication = _value;
			if ( _value != null )
			{
				_value.addToAntecedentEdges( this );
			}
			changed = true;
		}
		return changed;
	}


	public Implication getImplication()
	{
		return this.implication;
	}

	//##############################
	//#end editor-fold
	//############################## 

	public void generateXMLTag(java.lang.StringBuffer xmlStream)
	{
		xmlStream.append("    <PredToImplEdge positive=\"").append(isPositive()).append("\" ");
		xmlStream.append("trigger=\"").append(isTrigger()).append("\" ");
		xmlStream.append("optional=\"").append(isOptional()).append("\" ");
		xmlStream.append("set=\"").append(isSet()).append("\" ");
		// Confidence and threshold are written only for optional edges; other edges leave them
		// out.
		if(isOptional())
		{
			xmlStream.append("confidence=\"").append(getConfidence()).append("\" ");
			xmlStream.append("threshold =\"").append(getThreshold()).append("\" ");
		}
		// Requires a predicate; its id is prefixed with pred to match the predicate reference
		// form.
		xmlStream.append("predId=\"pred").append(getPredicate().getId()).append("\"");
		xmlStream.append("/>\n");
	}

	public void removeYou()
	{
		Predicate tmpPredicate = this.getPredicate();
		if (tmpPredicate != null)
		{
			this.setPredicate(null);
		}
		
		Implication tmpImplication = this.getImplication();
		if (tmpImplication != null)
		{
			this.setImplication(null);
		}
	}



}
