package de.dalremex.inferenceengine.gfrn;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.dalremex.inferenceengine.InferenceEngine;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.engines.GFRNEngine;
import de.dalremex.inferenceengine.fpn.FPN;
import de.dalremex.inferenceengine.fpn.Place;
import de.dalremex.inferenceengine.fpn.Transition;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.fca.FHashSet;

import java.util.Iterator;

public class Predicate implements GFRNNode
{

	private static int idCounter = 0;
	private int id;

	public Predicate()
	{
		// Ids come from a static counter, so each instance created through this constructor gets
		// the next number; setId may overwrite it afterwards.
		setId(idCounter++);
	}

	public Predicate( String name )
	{
		this();
		this.setName( name );
	} // end of constructor

	public int getId()
	{
		return id;
	} // end of getId


	public void setId( int id )
	{
		this.id = id;
	} // end of setId

	private boolean axiom = false;

	public boolean isAxiom()
	{
		return axiom;
	} // end of isAxiom

	public boolean setAxiom( boolean axiom )
	{
		// Returns the value now held, whether or not it changed.
		if ( this.axiom != axiom )
		{
			this.axiom = axiom;
		}
		// end of if ()

		return this.axiom;
	} // end of setAxiom

	private boolean abstractPredicate = false;

	public boolean isAbstract()
	{
		return abstractPredicate;
	} // end of isAbstract

	public boolean setAbstract( boolean newAbstract )
	{
		if ( this.abstractPredicate != newAbstract )
		{
			this.abstractPredicate = newAbstract;
		}
		// end of if ()

		return this.abstractPredicate;
	} // end of setAbstract

	private String name;

	private String className;

	private GFRN gfrn;
	private FHashSet places; // of Place
	private FHashSet consequentEdges; // of PredToImplEdge
	private FHashSet antecedentEdges; // of ImplToPredEdge

	private Predicate generalization;

	private FHashSet specializations; // of Predicate

	public String getName()
	{
		return name;
	} // end of getName

	public String setName( String name )
	{
		// Assigns whenever the new name differs, including null; returns the stored name.
		if ( name == null || !name.equals( this.name ) )
		{
			this.name = name;
		}
		// end of if ()

		return this.name;
	} // end of setName

	public String getClassName()
	{
		return className;
	} // end of getClassName

	public String setClassName( String className )
	{
		if ( className == null || !className.equals( this.className ) )
		{
			this.className = className;
		}
		// end of if ()

		return this.className;
	} // end of setClassName

	public boolean setGfrn( GFRN value )
	{
		boolean changed = false;

		if ( this.gfrn != value )
		{
			if ( this.gfrn != null )
			{
				GFRN oldValue = this.gfrn;
				this.gfrn = null;
				oldValue.removeFromPredicates( this ); 
			}
			// end of if ()
			this.gfrn = value;
			if ( value != null )
			{
				value.addToPredicates( this );
			}
			// end of if ()

			changed = true;
		}
		// end of if ()

		return changed;
	} // end of setGfrn

	public GFRN getGfrn()
	{
		return gfrn;
	} // end of getGfrn

	public boolean hasInPlaces( Place value )
	{
		if (( this.places != null) && (value != null))
		{
			if ( this.places.contains( value ) )
			{
				return true;
			}
			// end of if ()
		}
		// end of if ()

		return false;
	} // end of hasInPlaces

	public Iterator iteratorOfPlaces()
	{
		// A set that was never created reads as empty rather than null.
		return (places == null) ? FEmptyIterator.get() : places.iterator();
	} // end of iteratorOfPlaces

	public int sizeOfPlaces()
	{
		return (places == null) ? 0 : places.size();
	} // end of sizeOfPlaces

	public boolean addToPlaces( Place value )
	{
		boolean changed = false;

		if ( value != null )
		{
			if ( places == null )
			{
				places = new FHashSet();
			}
			// end of if ()

			changed = places.add( value );
			if ( changed )
			{
				// The back link is set only when the set really changed, so if the place calls
				// back here the element is already present and nothing repeats.
				value.setPredicate( this );
			}
			// end of if ()

		}
		// end of if ()

		return changed;
	} // end of addToPlaces

	public boolean removeFromPlaces( Place value )
	{
		boolean changed = false;

		if (( places != null ) && (value != null))
		{
			changed = places.remove( value );
			if ( changed )
			{
				value.setPredicate( null ); 
			}
			// end of if ()
		}
		// end of if ()

		return changed;
	} // end of removeFromPlaces

	public void removeAllFromPlaces()
	{
		// Every element goes through removeFromPlaces, so each place also has its predicate set to
		// null.
		for ( Iterator iter = iteratorOfPlaces(); iter.hasNext(); )
		{
			Place tmpValue = (Place)iter.next();
			removeFromPlaces( tmpValue );
		}
		// end of for ()
	} // end of removeAllFromPlaces

	public boolean hasInConsequentEdges( PredToImplEdge value )
	{
		if (( consequentEdges != null) && (value != null))
		{
			if ( consequentEdges.contains( value ) )
			{
				return true;
			}
			// end of if ()
		}
		// end of if ()

		return false;
	} // end of hasInConsequentEdges

	public Iterator iteratorOfConsequentEdges()
	{
		return (consequentEdges == null) ? FEmptyIterator.get() : consequentEdges.iterator();
	} // end of iteratorOfConsequentEdges

	public int sizeOfConsequentEdges()
	{
		return (consequentEdges == null) ? 0 : consequentEdges.size();
	} // end of sizeOfConsequentEdges

	public boolean addToConsequentEdges( PredToImplEdge value )
	{
		boolean changed = false;

		if ( value != null )
		{
			if ( consequentEdges == null )
			{
				consequentEdges = new FHashSet();
			}
			// end of if ()

			changed = consequentEdges.add( value );
			if ( changed )
			{
				value.setPredicate( this );
			}
			// end of if ()

		}
		// end of if ()

		return changed;
	} // end of addToConsequentEdges

	public boolean removeFromConsequentEdges( PredToImplEdge value )
	{
		boolean changed = false;

		if (( consequentEdges != null ) && (value != null))
		{
			changed = consequentEdges.remove( value );
			if ( changed )
			{
				value.setPredicate( null ); 
			}
			// end of if ()
		}
		// end of if ()

		return changed;
	} // end of removeFromConsequentEdges

	public void removeAllFromConsequentEdges()
	{
		for ( Iterator iter = iteratorOfConsequentEdges(); iter.hasNext(); )
		{
			PredToImplEdge tmpValue = (PredToImplEdge)iter.next();
			removeFromConsequentEdges( tmpValue );
		}
		// end of for ()
	} // end of removeAllFromConsequentEdges

	public boolean hasInAntecedentEdges( ImplToPredEdge value )
	{
		if (( antecedentEdges != null) && (value != null))
		{
			if ( antecedentEdges.contains( value ) )
			{
				return true;
			}
			// end of if ()
		}
		// end of if ()

		return false;
	} // end of hasInAntecedentEdges

	public Iterator iteratorOfAntecedentEdges()
	{
		return (antecedentEdges == null) ? FEmptyIterator.get() : antecedentEdges.iterator();
	} // end of iteratorOfAntecedentEdges

	public int sizeOfAntecedentEdges()
	{
		return (antecedentEdges == null) ? 0 : antecedentEdges.size();
	} // end of sizeOfAntecedentEdges

	public boolean addToAntecedentEdges( ImplToPredEdge value )
	{
		boolean changed = false;

		if ( value != null )
		{
			if ( antecedentEdges == null )
			{
				antecedentEdges = new FHashSet();
			}
			// end of if ()

			changed = antecedentEdges.add( value );
			if ( changed )
			{
				value.setPredicate( this );
			}
			// end of if ()

		}
		// end of if ()

		return changed;
	} // end of addToAntecedentEdges

	public boolean removeFromAntecedentEdges( ImplToPredEdge value )
	{
		boolean changed = false;

		if (( antecedentEdges != null ) && (value != null))
		{
			changed = antecedentEdges.remove( value );
			if ( changed )
			{
				value.setPredicate( null ); 
			}
			// end of if ()
		}
		// end of if ()

		return changed;
	} // end of removeFromAntecedentEdges

	public void removeAllFromAntecedentEdges()
	{
		// Every edge goes through removeFromAntecedentEdges, so each one also has its predicate
		// set to null.
		for ( Iterator iter = iteratorOfAntecedentEdges(); iter.hasNext(); )
		{
			ImplToPredEdge tmpValue = (ImplToPredEdge)iter.next();
			removeFromAntecedentEdges( tmpValue );
		}
		// end of for ()
	} // end of removeAllFromAntecedentEdges


	/**
	 * Assigns a generalization to this predicate. This predicate can only
	 * reference one generalization.
	 *
	 * @param generalization the generalization to be assign.
	 */
	public boolean setGeneralization( Predicate generalization )
	{
		if ( this.generalization != generalization )
		{
			if ( this.generalization != null )
			{
				Predicate oldGeneralization = this.generalization;
				// The field is cleared before the old generalization is told, so its
				// removeFromSpecializations call back into setGeneralization(null) finds nothing
				// to change and the round trip ends.
				this.generalization = null;
				oldGeneralization.removeFromSpecializations( this ); 
			}
			// end of if ()
			this.generalization = generalization;
			if ( generalization != null )
			{
				this.generalization.addToSpecializations( this );
			}
			// end of if ()

			return true;
		}
		// end of if ()
		return false;
	} // end of setGeneralization

	/**
	 * Returns the generalization, if any, of this predicate.
	 *
	 * @return the generalization, if any, of this predicate.
	 */
	public Predicate getGeneralization()
	{
		return generalization;
	} // end of getGeneralization

	public boolean addToSpecializations( Predicate value )
	{
		boolean changed = false;

		if ( value != null )
		{
			if ( specializations == null )
			{
				specializations = new FHashSet();
			}
			// end of if ()

			changed = specializations.add( value );
			if ( changed )
			{
				// setGeneralization(this) calls addToSpecializations(this) on this predicate
				// again; that second add returns false, which ends the mutual calls.
				value.setGeneralization( this );
			}
			// end of if ()

		}
		// end of if ()

		return changed;
	} // end of addToSpecializations


	public boolean hasInSpecializations( Predicate value )
	{
		if (( specializations != null) && (value != null))
		{
			if ( specializations.contains( value ) )
			{
				return true;
			}
			// end of if ()
		}
		// end of if ()

		return false;
	} // end of hasInSpecializations

	public Iterator iteratorOfSpecializations()
	{
		return (specializations == null) ? FEmptyIterator.get() : specializations.iterator();
	} // end of iteratorOfSpecializations

	public int sizeOfSpecializations()
	{
		return (specializations == null) ? 0 : specializations.size();
	} // end of sizeOfSpecializations


	public boolean removeFromSpecializations( Predicate value )
	{
		boolean changed = false;

		if (( specializations != null ) && (value != null))
		{
			changed = specializations.remove( value );
			if ( changed )
			{
				// setGeneralization(null) calls back into removeFromSpecializations, which now
				// finds nothing to remove and stops.
				value.setGeneralization( null ); 
			}
			// end of if ()
		}
		// end of if ()

		return changed;
	} // end of removeFromSpecializations

	public void removeAllFromSpecializations()
	{
		// Each specialization goes through removeFromSpecializations, which also clears its
		// generalization.
		for ( Iterator iter = iteratorOfSpecializations(); iter.hasNext(); )
		{
			Predicate tmpValue = (Predicate)iter.next();
			removeFromSpecializations( tmpValue );
		}
		// end of for ()
	} // end of removeAllFromSpecializations



	/**
	 * Evaluates this predicate on the given ASG element. Axioms pass the element
	 * on to their consequent implications, abstract predicates to their
	 * specializations; otherwise the engine of this predicate is applied and
	 * new results are added and propagated.
	 *
	 * @param incr the element where the evaluation starts (trigger resp. goal).
	 * @param bottomUp <code>true</code> if application runs bottom up,
	 *  <code>false</code> otherwise (top down).
	 * @param iterate <code>true</code> if the engine is applied repeatedly
	 *  as long as it yields new annotations.
	 * @param implication the implication used to create FPN transitions.
	 * @param indent the indentation of the displayed text within the protocol
	 *  and output tab.
	 */
	public void evaluate( de.uni_paderborn.fujaba.asg.ASGElement incr, boolean bottomUp,
		boolean iterate, Implication implication, String indent)
	{
		GFRNAnnotation annotation = null;

		if ( InferenceEnginePreferences.get().isDebugMode() )
		{
			if ( isAxiom() )
			{
				InferenceEngine.appendToProtocol( indent + "Axiom: '" + getName()
					+ "', Parameter: '" + incr + "'\n" );
			}
			else
			{
				if ( bottomUp )
				{
					InferenceEngine.appendToProtocol( indent + "Consequent predicate: '" + getName()
						+ "', Parameter: '" + incr + "'\n" );
				}
				else
				{
					InferenceEngine.appendToProtocol( indent + "Antecedent predicate: '" + getName()
						+ "', Parameter: '" + incr + "'\n" );
				}
			}
		}
		// end of if ()

	
		if ( isAxiom() )
		{
			// Axioms are not matched by an engine; each consequent implication is evaluated with
			// no engine and one indentation level deeper.
			for ( Iterator consEdgeIter = iteratorOfConsequentEdges(); consEdgeIter.hasNext(); )
			{
				PredToImplEdge predToImplEdge = (PredToImplEdge)consEdgeIter.next();

				// Evaluate consequent implication
				Implication consImplication = predToImplEdge.getImplication();
				
				consImplication.evaluate( incr, bottomUp, null, indent + "  " );
			}
			// end of for ()

		}
		else if ( isAbstract() )
		{
			// An abstract predicate has no engine of its own, so the whole request, including
			// iterate and implication, goes to every specialization.
			evaluateSpecializations( incr, bottomUp, iterate, implication, indent );
		}
		else
		{
			// Non-axiom, non-abstract predicates need a GFRN and a catalog engine registered under
			// the predicate's name.
			GFRNEngine engine = getGfrn().getCatalog().getFromEngines( getName() );

			if ( ! engine.applicationAlreadyFailed( incr ) )
			{
				// When any antecedent implication has a set or negative edge, the direct attempt
				// is skipped, annotation stays null, and the antecedents are always evaluated top
				// down first.
				if ( ! requiresTopDownApplication() )
				{
					if ( InferenceEnginePreferences.get().isDebugMode() )
					{
						InferenceEngine.appendToProtocol( indent + "Calling engine '"
							+ getName() + "' before top down mode\n" );
					}
					// end of if ()

					// First try to find a match without recursion.
					annotation = engine.annotate( incr );
				}
				// end of if ()

	
				if ( annotation == null )
				{
					evaluateAntecedentPredicates( incr, engine, indent );

					if ( InferenceEnginePreferences.get().isDebugMode() )
					{
						InferenceEngine.appendToProtocol( indent + "Calling engine '"
							+ getName() + "' after top down mode\n" );
					}
					// end of if ()

					engine.removeFromFailedApplications( incr );				
					// The failure entry for incr is removed first, so any failure recorded before
					// the antecedents were evaluated does not block this second attempt.
					annotation = engine.annotate( incr );
				}
				// end of if ()

				if ( annotation != null )
				{
					// Only annotations not yet in the GFRN results create FPN nodes and trigger
					// consequences, so finding the same pattern twice never propagates twice.
					boolean added = addResult( annotation, indent );

					if ( added )
					{
						createFPNNodes( annotation, implication, bottomUp );
						evaluateConsequentPredicates( annotation, indent );
					}
					// end of if ()

					if ( iterate )
					{
						GFRNAnnotation newAnnotation = engine.annotate( incr );
						// The loop ends when the engine returns null or the very same object as
						// the last round; the comparison is by identity, not equals.
						for ( ; (newAnnotation != null)
							&& (annotation != newAnnotation); )
						{
							annotation = newAnnotation;
							added = addResult( newAnnotation, indent );

							if ( added )
							{
								createFPNNodes( newAnnotation, implication, bottomUp );
								evaluateConsequentPredicates( newAnnotation, indent );
							}
							// end of if ()
							newAnnotation = engine.annotate( incr );
						}
						// end of for ()
					}
					// end of if ()
				}
				else
				{
					if ( InferenceEnginePreferences.get().isDebugMode() )
					{
						InferenceEngine.appendToProtocol( indent + "Failure, no '" + getName()
							+ "' pattern found!\n\n" );
					}
				}
				// Specializations are tried only top down and only if neither attempt produced an
				// annotation.
				if ( ( annotation == null ) && ( ! bottomUp ) )
				{
					// If no pattern was found we first try if there is a specialized Predicate that matches
					evaluateSpecializations( incr, bottomUp, iterate, implication, indent );
				}
				// end of if ()
			}
			else
			{
				if ( InferenceEnginePreferences.get().isDebugMode() )
				{
					InferenceEngine.appendToProtocol( indent + "Application of "
						+ this.getName() + " on '" + incr + "' already failed!\n\n" );
				}
			}
			// end of if ()
		}
		// end of if ()
	} // end of evaluate

	private boolean requiresTopDownApplication()
	{
		boolean result = false;

		for ( Iterator implToPredIter = iteratorOfAntecedentEdges(); implToPredIter.hasNext(); )
		{
			ImplToPredEdge implEdge = (ImplToPredEdge)implToPredIter.next();
			Implication impl = implEdge.getImplication();

			// Top down application is needed if any antecedent edge of an antecedent
			// implication is a set edge or a negative edge.
			for ( Iterator predToImplIter = impl.iteratorOfAntecedentEdges();
				predToImplIter.hasNext(); )
			{
				PredToImplEdge edge = (PredToImplEdge)predToImplIter.next();
				// The outer loops visit every edge even after result is true; once it is true, ||
				// skips the remaining isSet and isPositive calls.
				result = result || edge.isSet() || ! edge.isPositive();
			}
			// end of for ()
		}
		// end of for ()

		return result;
	} // end of requiresTopDownApplication

	/**
	 * Adds the annotation found by the engine and outputs this to the user.
	 *
	 * @param annotation the annotation created by the engine that has been evaluated.
	 * @param indent the indentation for the text output.
	 * @return <code>true</code> if the annotation is not already in the results,
	 *  <code>false<code> otherwise.
	 */
	private boolean addResult( GFRNAnnotation annotation, String indent )
	{
		boolean added = false;

		if ( ! this.getGfrn().hasInResults( annotation ) )
		{
			this.getGfrn().addToResults( annotation );
			added = true;

			if ( InferenceEnginePreferences.get().isDebugMode() )
			{
				InferenceEngine.appendToProtocol( indent + "Success, '" + annotation.getName()
					+ "' pattern found!" + "\n" );
				InferenceEngine.appendToProtocol( indent + "annotated elements:\n" );
				for ( Iterator keyIter = annotation.keysOfElements(); keyIter.hasNext(); )
				{
					String key = (String)keyIter.next();
					StringBuffer output = new StringBuffer();
					output.append( indent + "[" + key + "]: " );

					for ( Iterator elemIter = annotation.iteratorOfElements( key);
						elemIter.hasNext(); )
					{
						ASGElement elem = (ASGElement)elemIter.next();
						output.append( elem.toString() + " / " );
					}
					// end of for ()
					InferenceEngine.appendToProtocol( output.substring( 0, output.length() - 3 )
						+ "\n" );
				}
				// end of for ()
				InferenceEngine.appendToProtocol( indent + "\n\n" );
			}
			// end of if ()

			InferenceEngine.appendToOutput( annotation.getName() + " found.\n" );
		}
		else
		{
			if ( InferenceEnginePreferences.get().isDebugMode() )
			{
				InferenceEngine.appendToProtocol( indent + "Pattern '" + getName()
					+ "' already found!\n\n" );
			}
		}
		// end of if ()

		return added;
	} // end of addResult

	/**
	 * Evaluates this predicate's specializations.
	 *
	 * @param incr the element where the evaluation starts (trigger resp. goal).
	 * @param bottomUp <code>true</code> if application runs bottom up,
	 *  <code>false</code> otherwise (top down).
	 * @param indent the indentation of the displayed text within the protocol
	 *  and output tab.
	 */
	private void evaluateSpecializations( ASGElement incr, boolean bottomUp, boolean iterate,
		Implication implication, String indent )
	{
		for ( Iterator iter = iteratorOfSpecializations(); iter.hasNext(); )
		{
			Predicate specialization = (Predicate)iter.next();
			specialization.evaluate( incr, bottomUp, iterate, implication, indent );
		}
		// end of for ()
	} // end of evaluateSpecializations

	private void evaluateAntecedentPredicates( ASGElement incr, GFRNEngine engine, String indent )
	{
		for ( Iterator antEdgesIter = iteratorOfAntecedentEdges(); antEdgesIter.hasNext(); )
		{
			ImplToPredEdge implToPredEdge = (ImplToPredEdge)antEdgesIter.next();

			// Evaluate antecedent implication top down
			Implication antImplication = implToPredEdge.getImplication();
			
			// Antecedents are always evaluated top down, with this predicate's engine passed
			// along, whatever direction the caller uses.
			antImplication.evaluate( incr, false, engine, indent + "  " );
		}
		// end of for ()
	} // end of evaluateAntecedentPredicates

	private void createFPNNodes( GFRNAnnotation annotation, Implication implication, boolean bottomUp )
	{
		FPN fpn = getGfrn().getCatalog().getFpn();
		Place consequentPlace = annotation.getPlace();
		if ( consequentPlace == null )
		{
			// An annotation with no place gets a new one at position 0,0, tied to this predicate.
			consequentPlace = fpn.createPlace( 0, 0 );
			consequentPlace.setAnnotation( annotation );
			consequentPlace.setPredicate( this );
		}
		// end of if ()

		if ( bottomUp )
		{
			Transition transition = null;
			Iterator annosIter = annotation.iteratorOfAntecedentAnnos();
			// A transition is only fetched when the annotation has at least one antecedent
			// annotation; top down evaluation creates a place but no edges.
			if ( annosIter.hasNext() )
			{
				// There exists an antecedent place
				transition = implication.getTransition( consequentPlace );
				fpn.createEdge( transition, consequentPlace, true );
			}
			// end of if ()
			for ( ; annosIter.hasNext(); )
			{
				GFRNAnnotation currentAntAnno = (GFRNAnnotation)annosIter.next();
				Place currentAntPlace = currentAntAnno.getPlace();
				// Each antecedent place feeds the same transition, which in turn feeds the
				// consequent place.
				fpn.createEdge( currentAntPlace, transition, true );
			}
			// end of for ()

		}
		// end of if ()
	} // end of createFPNNodes

	/**
	 * Evaluates this predicate's consequent implications bottom up, followed by
	 * those of its generalization.
	 *
	 * @param incr the element where the evaluation starts (trigger resp. goal).
	 * @param indent the indentation of the displayed text within the protocol
	 *  and output tab.
	 */
	public void evaluateConsequentPredicates( ASGElement incr, String indent )
	{
		for ( Iterator consEdgeIter = iteratorOfConsequentEdges(); consEdgeIter.hasNext(); )
		{
			PredToImplEdge predToImplEdge = (PredToImplEdge)consEdgeIter.next();

			// Only trigger edges are followed when propagating bottom up.
			if ( predToImplEdge.isTrigger() )
			{
				// Evaluate consequent implication bottom up
				Implication consImplication = predToImplEdge.getImplication();
				
				consImplication.evaluate( incr, true, null, indent + "  " );
			}
			// end of if ()
		}
		// end of for ()

		Predicate generalizationPredicate = getGeneralization();
		// Consequences of every generalization up the chain are evaluated too, each via its own
		// trigger edges.
		if ( generalizationPredicate != null )
		{
			if ( InferenceEnginePreferences.get().isDebugMode() )
			{
				InferenceEngine.appendToProtocol( indent
					+ "Evaluating consequences of generalization '"
					+ generalizationPredicate.getName() + "'\n\n" );
			}
			// end of if ()
			generalizationPredicate.evaluateConsequentPredicates( incr, indent );
		}
		// end of if ()
	} // end of evaluateConsequentPredicates

	/**
	* This method generates the XML representation of this predicate.
	*
	* @param xmlStream The XML Stream as a StringBuffer to which the predicate should be added.
	*/
	public void generateXMLTag( StringBuffer xmlStream )
	{
		xmlStream.append( "  <Predicate " );
		xmlStream.append( "id=\"pred" ).append( getId() ).append( "\" " );
		xmlStream.append( "axiom=\"" ).append( isAxiom() ).append( "\" " );
		xmlStream.append( "abstract=\"" ).append( isAbstract() ).append( "\" " );
		xmlStream.append( "name=\"" ).append( getName() ).append( "\" " );

		if ( ! isAbstract() )
		{
			// The class attribute is written only for concrete predicates.
			xmlStream.append( "class=\"" ).append( getClassName() ).append( "\" " );
		}
		if ( getGeneralization() != null )
		{
			// The generalization is referenced by its "pred"-prefixed id, so ids must be distinct
			// among the saved predicates.
			xmlStream.append( "genId=\"pred" ).append( getGeneralization().getId() ).append( "\"" );
		}
		xmlStream.append( "/>\n\n" );
	} // end of generateXMLTag
	/**
	* This method deletes this modelelement.
	*/
	public void removeYou()
	{
		// Each call below also detaches the other end, so no GFRN, generalization, edge, place or
		// specialization keeps a link to this predicate.
		this.setGfrn(null);
		this.setGeneralization( null );
		removeAllFromConsequentEdges();
		removeAllFromAntecedentEdges();
		removeAllFromPlaces();
		removeAllFromSpecializations();
	} // end of removeYou

} // end of Predicate
