/*
 * Links one implication to a predicate it concludes, keeping both ends in step: setting the
 * predicate enters this edge in the predicate's antecedentEdges, and setting the implication
 * enters it in the implication's consequentEdges. The setters here and the add/remove methods on
 * the other side call each other, and removeYou detaches both ends before the edge is dropped.
 */
package de.dalremex.inferenceengine.gfrn;

public class ImplToPredEdge extends GFRNEdge
{
	public ImplToPredEdge()
	{
		super();
	}

	public ImplToPredEdge(Implication impl, Predicate pred)
	{
		super();

		setImplication(impl);
		setPredicate(pred);
	}

	//##########################
	//#GENERATED CODE 3 -- start
	//########################## 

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
				oldValue.removeFromAntecedentEdges( this );
			}
			this.predicate = _value;
			if ( _value != null )
			{
				_value.addToAntecedentEdges( this );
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
				// Clearing the field first ends the round trip:
				// Implication.removeFromConsequentEdges calls back setImplication(null), which now
				// finds no change and returns false.
				this.implication = null;
				oldValue.removeFromConsequentEdges( this );
			}
			this.implication = _value;
			if ( _value != null )
			{
				_value.addToConsequentEdges( this );
			}
			changed = true;
		}
		return changed;
	}


	public Implication getImplication()
	{
		return this.implication;
	}

	//########################
	//#GENERATED CODE 3 -- end
	//########################

	public void generateXMLTag(java.lang.StringBuffer xmlStream)
	{
		xmlStream.append("    <ImplToPredEdge positive=\"").append(isPositive());
		// Requires a predicate to be set; its id is written with the prefix pred to form the
		// reference.
		xmlStream.append("\" predId=\"pred").append(getPredicate().getId());
		xmlStream.append("\"/>\n");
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
