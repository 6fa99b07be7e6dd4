/*
 * Represents one predicate node of a GFRN and runs its evaluation. A predicate links to its
 * network, to implications through antecedent and consequent edges, to FPN places, and to one
 * generalization with its specializations; paired add, remove and set calls keep each link in step
 * from both ends. evaluate looks up the engine registered under the predicate's name and may first
 * evaluate the implications behind this predicate top-down. It then asks the engine for an
 * annotation, stores new annotations in the network's results, builds FPN places, transitions and
 * edges for them, and fires the consequent implications bottom-up. Axioms skip the engine and fire
 * every consequent implication, and abstract predicates pass the work to their specializations.
 * Three inner iterators walk two-step paths through implications to reach neighbouring predicates.
 */
package de.dalremex.inferenceengine.gfrn;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.dalremex.inferenceengine.InferenceEngine;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.engines.GFRNEngine;
import de.dalremex.inferenceengine.fpn.FPN;
import de.dalremex.inferenceengine.fpn.Place;
import de.dalremex.inferenceengine.fpn.Transition;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;
import de.dalremex.inferenceengine.statistics.StatisticRecord;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.fca.FHashSet;

import java.util.Iterator;

/**
 * No equals or hashCode is defined here, so the hash sets that hold predicates, such as
 * specializations, compare instances by identity.
 */
public class Predicate implements GFRNNode {

  /**
   * Shared by all instances; each construction takes the current value and then increments it, so
   * the first Predicate gets id 0, the next 1, and so on.
   */
  private static int idCounter = 0;
  private int id;

  /* ------------ constructors ------------ */

  public Predicate() {

    setId(idCounter++);

  }


  public Predicate(String name) {

     // Chains to the no-argument constructor first so a named predicate also draws the next id
     // from the counter.
     this();

     setName(name);

  }


  /*
  ****************************************
  ** ROLE ATTRIBUTE: rank
  ****************************************
  */

  private int rank = 0;

  /**
   * Within this class the rank is read only by toString.
   */
  public int getRank() {

    return rank;

  }


  public void setRank(int newRank) {

    rank = newRank;

  }


  /*
  ****************************************
  ** ROLE ATTRIBUTE: id
  ****************************************
  */

  public int getId() {

    return id;

  }


  /**
   * Overwrites the counter-assigned id without touching the counter, so ids handed out later can
   * coincide with one set here.
   */
  public void setId(int id) {
    this.id = id;
  }


  /*
  ****************************************
  ** ROLE ATTRIBUTE: axiom
  ****************************************
  */

  private boolean axiom = false;

  public boolean isAxiom() {

    return axiom;

  }


  /**
   * Returns the value now held, which always equals the argument; the comparison only skips a
   * redundant write.
   */
  public boolean setAxiom(boolean axiom) {

    if (this.axiom != axiom) {
      this.axiom = axiom;
    }

    return this.axiom;

  }


  /**
   * True when no consequent edge leaves this predicate and, walking up the generalization chain,
   * none leaves any ancestor either. For example, a predicate without consequent edges whose
   * generalization has one is not top-level. The chain is followed recursively, so it must contain
   * no cycle.
   */
  public boolean isTopLevel() {
  	
  	boolean result = sizeOfConsequentEdges() == 0;
  	
  	if (result) {
  		Predicate pred = getGeneralization();
  		if (pred != null) {
  			result = pred.isTopLevel();
  		}
  	}
  	
  	return result;
  	
  }


  /*
  ****************************************
  ** ROLE ATTRIBUTE: abstractPredicate
  ****************************************
  */

  private boolean abstractPredicate = false;

  public boolean isAbstract() {

    return abstractPredicate;

  }


  public boolean setAbstract(boolean newAbstract) {

    if (abstractPredicate != newAbstract) {
      abstractPredicate = newAbstract;
    }

    return abstractPredicate;

  }


  /*
  ****************************************
  ** ROLE ATTRIBUTE: name
  ****************************************
  */

  private String name;

  public String getName() {

    return name;

  }


  /**
   * Assigns whenever the new name is null or differs, and returns the stored name. The name is
   * also the key for the engine lookup in evaluate and the trigger handed to specializations, so
   * renaming changes which engine runs.
   */
  public String setName(String name) {

    if (name == null || !name.equals(this.name)) {
      this.name = name;
    }

    return this.name;

  }


  /*
  ****************************************
  ** ROLE ATTRIBUTE: className
  ****************************************
  */

  private String className;

  public String getClassName() {

    return className;

  }


  /**
   * The class name is written to XML only for predicates that are not abstract.
   */
  public String setClassName(String className) {

    if (className == null || !className.equals(this.className)) {
      this.className = className;
    }

    return this.className;

  }


  /*
  ****************************************
  ** N:1 RELATION
  ** SOURCE: Predicate
  ** DESTINATION: GFRN
  ****************************************
  */

  private GFRN gfrn;

  /**
   * The old field is cleared before the old network is told to drop this predicate, so a call back
   * into setGfrn(null) finds gfrn already equal to the value and does nothing. Returns true only
   * when the link actually changed, including when it is cleared.
   */
  public boolean setGfrn(GFRN value) {

    boolean changed = false;

    if (gfrn != value) {
      if (gfrn != null) {
        GFRN oldValue = gfrn;
        gfrn = null;
        oldValue.removeFromPredicates(this);
      }
      gfrn = value;
      if (value != null) {
        value.addToPredicates(this);
      }
      changed = true;
    }

    return changed;

  }


  public GFRN getGfrn() {

    return gfrn;

  }


  /*
  ****************************************
  ** 1:N RELATION
  ** DIRECTION: BIDIRECTIONAL
  ** SIDE 1: PLACES
  ** SIDE 2: PREDICATE
  ****************************************
  */

  private FHashSet places;


  /**
   * Each set-valued relation is created on first add, so a relation that was never used is null;
   * the readers below then answer false, an empty iterator or size 0.
   */
  public boolean hasInPlaces(Place value) {

    if (places != null && value != null && places.contains(value))
      return true;

    return false;

  }


  public Iterator iteratorOfPlaces() {

    return (places == null) ? FEmptyIterator.get() : places.iterator();

  }


  public int sizeOfPlaces() {

    return (places == null) ? 0 : places.size();

  }


  /**
   * Only a place that was not yet in the set is told about this predicate, so a repeated call for
   * the same place returns false without calling the place again.
   */
  public boolean addToPlaces(Place value) {

    boolean changed = false;

    if (value != null) {
      if (places == null) {
        places = new FHashSet();
      }
      changed = places.add(value);
      if (changed) {
        value.setPredicate(this);
      }
    }

    return changed;

  }


  /**
   * A null argument or a place not in the set returns false and leaves the place untouched;
   * otherwise the place's predicate is reset to null.
   */
  public boolean removeFromPlaces(Place value) {

    boolean changed = false;

    if (places != null && value != null) {
      changed = places.remove(value);
      if (changed) {
        value.setPredicate(null);
      }
    }

    return changed;

  }


  /**
   * Every removal goes through removeFromPlaces so each place also loses its reference to this
   * predicate.
   */
  public void removeAllFromPlaces() {

    Iterator iter = iteratorOfPlaces();
    while (iter.hasNext()) {
      Place tmpValue = (Place) iter.next();
      removeFromPlaces(tmpValue);
    }

  }


  /*
  ****************************************
  ** 1:N RELATION
  ** SOURCE: PredToImplEdge
  ** DESTINATION: Predicate
  ****************************************
  */

  private FHashSet consequentEdges;


  public boolean hasInConsequentEdges(PredToImplEdge value) {

    if (consequentEdges != null && value != null && consequentEdges.contains(value))
      return true;

    return false;

  }


  public Iterator iteratorOfConsequentEdges() {

    return (consequentEdges == null) ? FEmptyIterator.get() : consequentEdges.iterator();

  }


  public int sizeOfConsequentEdges() {

    return (consequentEdges == null) ? 0 : consequentEdges.size();

  }


  /**
   * Same pattern as addToPlaces: only a newly added edge has its predicate set to this one.
   */
  public boolean addToConsequentEdges(PredToImplEdge value) {

    boolean changed = false;

    if (value != null) {
      if (consequentEdges == null) {
        consequentEdges = new FHashSet();
      }
      changed = consequentEdges.add(value);
      if (changed) {
        value.setPredicate(this);
      }
    }

    return changed;

  }


  public boolean removeFromConsequentEdges(PredToImplEdge value) {

    boolean changed = false;

    if (consequentEdges != null && value != null) {
      changed = consequentEdges.remove(value);
      if (changed) {
        value.setPredicate(null);
      }
    }

    return changed;

  }


  public void removeAllFromConsequentEdges() {

    Iterator iter = iteratorOfConsequentEdges();
    while (iter.hasNext()) {
      PredToImplEdge tmpValue = (PredToImplEdge) iter.next();
      removeFromConsequentEdges(tmpValue);
    }

  }


  /**
   * Yields predicates two steps away: each consequent edge leads to an implication, whose
   * consequent edges lead to their predicates.
   */
  public Iterator iteratorOfConsequentPredicates() {

    return new ConsequentPredicatesIterator();

  }


  /**
   * Like iteratorOfConsequentPredicates, but only through consequent edges flagged as triggers,
   * which are the edges evaluateConsequentPredicates fires.
   */
  public Iterator iteratorOfTriggeredPredicates() {

    return new TriggeredPredicatesIterator();

  }


  /*
  ****************************************
  ** 1:N RELATION
  ** SOURCE: ImplToPredEdge
  ** DESTINATION: AntecedentPredicate
  ****************************************
  */

  private FHashSet antecedentEdges;


  public boolean hasInAntecedentEdges(ImplToPredEdge value) {

    if (antecedentEdges != null && value != null && antecedentEdges.contains(value))
      return true;

    return false;

  }


  public Iterator iteratorOfAntecedentEdges() {

    return (antecedentEdges == null) ? FEmptyIterator.get() : antecedentEdges.iterator();

  }


  public int sizeOfAntecedentEdges() {

    return (antecedentEdges == null) ? 0 : antecedentEdges.size();

  }


  public boolean addToAntecedentEdges(ImplToPredEdge value) {

    boolean changed = false;

    if (value != null) {
      if (antecedentEdges == null) {
        antecedentEdges = new FHashSet();
      }
      changed = antecedentEdges.add(value);
      if (changed) {
        value.setPredicate(this);
      }
    }

    return changed;

  }


  public boolean removeFromAntecedentEdges(ImplToPredEdge value) {

    boolean changed = false;

    if (antecedentEdges != null && value != null) {
      changed = antecedentEdges.remove(value);
      if (changed) {
        value.setPredicate(null);
      }
    }

    return changed;

  }


  public void removeAllFromAntecedentEdges() {

    Iterator iter = iteratorOfAntecedentEdges();
    while (iter.hasNext()) {
      ImplToPredEdge tmpValue = (ImplToPredEdge) iter.next();
      removeFromAntecedentEdges(tmpValue);
    }

  }


  /**
   * Yields predicates two steps back: each antecedent edge leads to an implication, whose own
   * antecedent edges lead to their predicates.
   */
  public Iterator iteratorOfAntecedentPredicates() {

    return new AntecedentPredicatesIterator();

  }


  /*
  ****************************************
  ** N:1 RELATION
  ** DIRECTION: BIDIRECTIONAL
  ** SIDE 1: Predicate
  ** SIDE 2: Specializations
  ****************************************
  */

  private Predicate generalization;


  /**
   * The field is cleared before the old parent removes this predicate, so the parent's call back
   * into setGeneralization(null) is a no-op. The new parent's addToSpecializations calls back with
   * the same value, which returns false because the field already holds it.
   */
  public boolean setGeneralization(Predicate value) {

    if (generalization != value) {
      if (generalization != null) {
        Predicate oldValue = generalization;
        generalization = null;
        oldValue.removeFromSpecializations(this);
      }
      generalization = value;
      if (value != null) {
        generalization.addToSpecializations(this);
      }
      return true;
    }

    return false;

  }


  public Predicate getGeneralization() {

    return generalization;

  }


  /*
  ****************************************
  ** 1:N RELATION
  ** DIRECTION: BIDIRECTIONAL
  ** SIDE 1: Specializations
  ** SIDE 2: Generalization
  ****************************************
  */

  private FHashSet specializations;


  /**
   * Adding a specialization sets its generalization to this predicate; if it had another parent,
   * setGeneralization first detaches it from that one, so a predicate is a specialization of at
   * most one parent.
   */
  public boolean addToSpecializations(Predicate value) {

    boolean changed = false;

    if (value != null) {
      if (specializations == null) {
        specializations = new FHashSet();
      }
      changed = specializations.add(value);
      if (changed) {
        value.setGeneralization(this);
      }
    }

    return changed;

  }


  public boolean hasInSpecializations(Predicate value) {

    if (specializations != null && value != null && specializations.contains(value))
      return true;

    return false;

  }


  public Iterator iteratorOfSpecializations() {

    return (specializations == null) ? FEmptyIterator.get() : specializations.iterator();

  }


  public int sizeOfSpecializations() {

    return (specializations == null) ? 0 : specializations.size();

  }


  /**
   * Resets the removed predicate's generalization to null; because the set no longer contains it,
   * that call ends the exchange.
   */
  public boolean removeFromSpecializations(Predicate value) {

    boolean changed = false;

    if (specializations != null && value != null) {
      changed = specializations.remove(value);
      if (changed) {
        value.setGeneralization(null);
      }
    }

    return changed;

  }


  public void removeAllFromSpecializations() {

    Iterator iter = iteratorOfSpecializations();
    while (iter.hasNext()) {
      Predicate tmpValue = (Predicate) iter.next();
      removeFromSpecializations(tmpValue);
    }

  }


  /**
   * Evaluates this predicate for the element incr. With bottomUp true, the trigger is derived from
   * incr and nothing more is tried after a failure; with bottomUp false, the caller's trigger is
   * kept and specializations are tried after a failure. iterate keeps asking the engine for
   * further annotations of the same element. implication receives the FPN edges for new results,
   * and indent only shapes the debug protocol.
   */
  public void evaluate(ASGElement incr, boolean bottomUp, boolean iterate, Implication implication, String trigger, String indent) {
  	
  	GFRNAnnotation annotation = null;

    if (InferenceEnginePreferences.get().isDebugMode()) {
      if (isAxiom()) {
        InferenceEngine.appendToProtocol(indent + "Axiom: '" + getName() + "', Parameter: '" + incr + "'\n");
      } else if (bottomUp) {
        InferenceEngine.appendToProtocol(indent + "Consequent predicate: '" + getName() + "', Parameter: '" + incr + "'\n");
      } else {
        InferenceEngine.appendToProtocol(indent + "Antecedent predicate: '" + getName() + "', Parameter: '" + incr + "'\n");
      }
    }

    // An axiom runs no engine here: every consequent implication is fired, whether or not its edge
    // is a trigger, with no engine passed and the caller's mode kept, and evaluation stops.
    if (isAxiom()) {  // axiom, all implications associated to this axiom are fired
      Iterator consEdgeIter = iteratorOfConsequentEdges();
      while (consEdgeIter.hasNext()) {
        PredToImplEdge predToImplEdge = (PredToImplEdge) consEdgeIter.next();
        Implication consImplication = predToImplEdge.getImplication();
        consImplication.evaluate(incr, bottomUp, null, indent + "  ");
      }
      return;
    }

    // An abstract predicate does no engine lookup; its specializations are evaluated in turn, each
    // with this predicate's name as trigger.
    if (isAbstract()) {  // abstract predicate, we test all specializations of this abstract one
      evaluateSpecializations(incr, bottomUp, iterate, implication, indent);

    } else {

      GFRNEngine engine = getGfrn().getCatalog().getFromEngines(getName());

      // An element on which this engine already failed is skipped entirely, including the top-down
      // search and the fallback to specializations.
      boolean alreadyFailedApplication = engine.applicationAlreadyFailed(incr);
      if (alreadyFailedApplication) {
        if (InferenceEnginePreferences.get().isDebugMode()) {
          InferenceEngine.appendToProtocol(indent + "Application of " + getName() + " on '" + incr + "' already failed!\n\n");
        }
      } else {
        // In bottom-up mode the trigger is recomputed: an annotation contributes its name, any
        // other element its simple class name. For example, a.b.Foo gives Foo, and a name without
        // a dot is kept whole because lastIndexOf returns -1.
        if (bottomUp) {
          if (incr instanceof GFRNAnnotation) {
            trigger = incr.getName();
          } else {
            String className = incr.getClass().getName();
            trigger = className.substring(className.lastIndexOf('.') + 1);
          }
        }

        // The engine is tried directly only when no antecedent implication has a set or negative
        // edge; otherwise annotation stays null and the top-down branch below runs first.
        if (!requiresTopDownApplication()) {
          if (InferenceEnginePreferences.get().isDebugMode()) {
            InferenceEngine.appendToProtocol(indent + "Calling engine '" + getName() + "' before top down mode\n");
          }
          annotation = engine.annotate(incr);
          // The last argument records whether the returned annotation was already among the
          // network's results; it is checked before addResult can store it.
          createStatisticRecord(engine, trigger, bottomUp, annotation != null, getGfrn().hasInResults(annotation));
        }

        // Reached when the direct attempt failed or was skipped. The implications behind this
        // predicate are evaluated top-down first, then incr is removed from the engine's failed
        // applications and the engine is called a second time.
        if (annotation == null) {
          evaluateAntecedentPredicates(incr, engine, indent);

          if (InferenceEnginePreferences.get().isDebugMode()) {
            InferenceEngine.appendToProtocol(indent + "Calling engine '" + getName() + "' after top down mode\n");
          }
          engine.removeFromFailedApplications(incr);
          annotation = engine.annotate(incr);
          createStatisticRecord(engine, trigger, bottomUp, annotation != null, getGfrn().hasInResults(annotation));
        }
        // Only a newly stored annotation gets FPN nodes and propagates to consequent implications;
        // one already in the results is logged and left alone.
        if (annotation != null) { // now we have an annotation
          boolean added = addResult(annotation, indent);

          if (added) {
            createFPNNodes(annotation, implication, bottomUp);
            evaluateConsequentPredicates(annotation, indent);
          }

          // The engine is called again on the same element until it returns null or an annotation
          // already in the results. For example, results A, B and then A again stop after the
          // third call, and that call is recorded as already found.
          if (iterate) {
            do {
              GFRNAnnotation newAnnotation = engine.annotate(incr);
              if (newAnnotation == null) {
                added = false;
              } else {
                added = addResult(newAnnotation, indent);
                createStatisticRecord(engine, trigger, bottomUp, true, !added);
                if (added) {
                  createFPNNodes(newAnnotation, implication, bottomUp);
                  evaluateConsequentPredicates(newAnnotation, indent);
                }
              }
            } while (added);
          }
        } else if (InferenceEnginePreferences.get().isDebugMode()) {
          InferenceEngine.appendToProtocol(indent + "Failure, no '" + getName() + "' pattern found!\n\n");
        }
        // Only a failed top-down query falls back to the specializations; in bottom-up mode a
        // failure ends here.
        if (annotation == null && !bottomUp) { // no annotation found in top down mode
          evaluateSpecializations(incr, bottomUp, iterate, implication, indent);
        }

      }
    }
  }


  /**
   * Cached answer of requiresTopDownApplication: 0 means not yet computed, 1 means true and 2
   * means false. It is computed on the first call and never reset, so edges added later do not
   * change it.
   */
  private int requiresTopDownApplication = 0;


  /**
   * Looks two steps back: for each implication reached through an antecedent edge, it checks that
   * implication's antecedent edges. Any edge that is a set edge or is not positive makes the
   * answer true, and both loops stop at the first such edge.
   */
  public boolean requiresTopDownApplication() {

    if (requiresTopDownApplication == 0) {
      boolean result = false;
      Iterator implToPredIter = iteratorOfAntecedentEdges();
      while (!result && implToPredIter.hasNext()) {
        ImplToPredEdge implEdge = (ImplToPredEdge) implToPredIter.next();
        Implication impl = implEdge.getImplication();
        Iterator predToImplIter = impl.iteratorOfAntecedentEdges();
        while (!result && predToImplIter.hasNext()) {
          PredToImplEdge edge = (PredToImplEdge) predToImplIter.next();
          result |= edge.isSet() || !edge.isPositive();
        }
      }
      if (result) {
        requiresTopDownApplication = 1;
      } else {
        requiresTopDownApplication = 2;
      }
    }

    if (requiresTopDownApplication == 1) {
      return true;
    } else {
      return false;
    }

  }


  /*
  ****************************************
  ** PRIVATE METHOD: addResult
  ****************************************
  */

  private boolean addResult(GFRNAnnotation annotation, String indent) {

    // Returns true only when the annotation was not yet among the GFRN's results. A new annotation
    // is stored, written to the protocol in debug mode and sent to the output; a duplicate is only
    // logged.
    boolean added = false;

    if (!getGfrn().hasInResults(annotation)) {
      getGfrn().addToResults(annotation);
      added = true;
      if (InferenceEnginePreferences.get().isDebugMode()) {
        InferenceEngine.appendToProtocol(indent + "Success, '" + annotation.getName() + "' pattern found!" + "\n");
        InferenceEngine.appendToProtocol(annotation, indent);
      }
      InferenceEngine.appendToOutput(annotation);
    } else if (InferenceEnginePreferences.get().isDebugMode()) {
      InferenceEngine.appendToProtocol(indent + "Pattern '" + getName() + "' already found!\n\n");
    }

    return added;

  }


  /*
  ****************************************
  ** PRIVATE METHOD: evaluateSpecializations
  ****************************************
  */

  private void evaluateSpecializations(ASGElement incr, boolean bottomUp, boolean iterate, Implication implication, String indent) {

    // evaluate all specializations
    Iterator iter = iteratorOfSpecializations();
    // Each specialization runs with this predicate's name as trigger and with the same mode,
    // iterate flag and implication.
    while (iter.hasNext()) {
      Predicate specialization = (Predicate) iter.next();
      specialization.evaluate(incr, bottomUp, iterate, implication, getName(), indent);
    }

  }


  /*
   ****************************************
   ** PRIVATE METHOD: evaluateAntecedentPredicates
   ****************************************
   */

  private void evaluateAntecedentPredicates(ASGElement incr, GFRNEngine engine, String indent) {

    // Each implication reached through an antecedent edge is evaluated top-down, with bottomUp
    // false and this predicate's engine passed along, one indent level deeper.
    Iterator antEdgesIter = iteratorOfAntecedentEdges();
    while (antEdgesIter.hasNext()) {
      ImplToPredEdge implToPredEdge = (ImplToPredEdge) antEdgesIter.next();
      Implication antImplication = implToPredEdge.getImplication();
      antImplication.evaluate(incr, false, engine, indent + "  ");
    }

  }


  /*
   ****************************************
   ** PRIVATE METHOD: createFPNNodes
   ****************************************
   */

  private void createFPNNodes(GFRNAnnotation annotation, Implication implication, boolean bottomUp) {

    // create FPN nodes and edges
    FPN fpn = getGfrn().getCatalog().getFpn();

    // Reuses the annotation's place when it has one; otherwise a new place at position 0,0 is
    // created and tied to the annotation and to this predicate.
    Place consequentPlace = annotation.getPlace();
    if (consequentPlace == null) {
      consequentPlace = fpn.createPlace(0, 0);
      consequentPlace.setAnnotation(annotation);
      consequentPlace.setPredicate(this);
    }

    // Only bottom-up results get a transition. If the annotation has antecedent annotations, the
    // implication supplies a transition for the consequent place, an edge runs from it to that
    // place, and an edge runs from each antecedent annotation's place to the transition; without
    // antecedent annotations no transition is fetched.
    if (bottomUp) {
      Transition transition = null;
      Iterator annosIter = annotation.iteratorOfAntecedentAnnos();
      if (annosIter.hasNext()) {
        transition = implication.getTransition(consequentPlace);
        fpn.createEdge(transition, consequentPlace, true);
      }
      while (annosIter.hasNext()) {
        GFRNAnnotation currentAntAnno = (GFRNAnnotation) annosIter.next();
        Place currentAntPlace = currentAntAnno.getPlace();
        fpn.createEdge(currentAntPlace, transition, true);
      }
    }

  }


  /*
   ****************************************
   ** PUBLIC METHOD: evaluateConsequentPredicates
   ****************************************
   */

  public void evaluateConsequentPredicates(ASGElement incr, String indent) {

    // Only consequent edges flagged as triggers fire here, each in bottom-up mode with no engine,
    // whereas an axiom in evaluate fires all of its edges.
    Iterator consEdgeIter = iteratorOfConsequentEdges();
    while (consEdgeIter.hasNext()) {
      PredToImplEdge predToImplEdge = (PredToImplEdge) consEdgeIter.next();
      if (predToImplEdge.isTrigger()) {
        Implication consImplication = predToImplEdge.getImplication();
        consImplication.evaluate(incr, true, null, indent + "  ");
      }
    }

    // The generalization's consequences are then fired with the same element, recursively up the
    // chain, so a result of a specialized predicate also triggers the rules of its ancestors.
    Predicate generalizationPredicate = getGeneralization();
    if (generalizationPredicate != null) {
      if (InferenceEnginePreferences.get().isDebugMode()) {
        InferenceEngine.appendToProtocol(indent + "Evaluating consequences of generalization '" + generalizationPredicate.getName() + "'\n\n");
      }
      generalizationPredicate.evaluateConsequentPredicates(incr, indent);
    }

  }

  private void createStatisticRecord(GFRNEngine engine, String trigger, boolean bottomUp, boolean found, boolean alreadyFound) {
    // The constructor registers the record with the engine.
    StatisticRecord statisticRecord = new StatisticRecord(engine, trigger, bottomUp, found, alreadyFound);
  }

  /*
  ****************************************
  ** PUBLIC METHOD: generateXMLTag
  ****************************************
  */

  public void generateXMLTag(StringBuffer xmlStream) {

    // Writes one self-closing Predicate element; ids get a pred prefix, which genId reuses to
    // point at the generalization. For example, a non-abstract predicate with id 3, name P, class
    // C and no generalization gives <Predicate id="pred3" axiom="false" abstract="false" name="P"
    // class="C" />.
    xmlStream.append("  <Predicate ");
    xmlStream.append("id=\"pred").append(getId()).append("\" ");
    xmlStream.append("axiom=\"").append(isAxiom()).append("\" ");
    xmlStream.append("abstract=\"").append(isAbstract()).append("\" ");
    xmlStream.append("name=\"").append(getName()).append("\" ");

    if (!isAbstract()) {
      xmlStream.append("class=\"").append(getClassName()).append("\" ");
    }

    if (getGeneralization() != null) {
      xmlStream.append("genId=\"pred").append(getGeneralization().getId()).append("\"");
    }

    xmlStream.append("/>\n\n");

  }


  /*
  ****************************************
  ** PUBLIC METHOD: removeYou
  ****************************************
  */

  public void removeYou() {

    // remove from GFRN
    setGfrn(null);

    // remove from generalization
    setGeneralization(null);

    // remove all consequent implications
    removeAllFromConsequentEdges();

    // remove all antecedent implications
    removeAllFromAntecedentEdges();

    // remove all places of this predicate
    removeAllFromPlaces();

    // remove all specializations of this predicate
    removeAllFromSpecializations();

  }


  /*
  ****************************************
  ** PUBLIC METHOD: toString
  ****************************************
  */

  public String toString() {

    // For example, an axiom named P with rank 2 gives [Axiom: P, rank=2]; every predicate that is
    // not an axiom is labelled Rule.
    String result = isAxiom() ? "[Axiom: " : "[Rule: ";
    result += getName() + ", rank=" + getRank() + "]";
    return result;

  }


  /*
  ****************************************
  ** PRIVATE CLASS: ConsequentPredicatesIterator
  ****************************************
  */

  private class ConsequentPredicatesIterator implements Iterator {

    /**
     * The outer iterator runs over this predicate's consequent edges, and the inner one over the
     * consequent edges of the implication currently reached. The inner one stays null only when
     * there is no consequent edge at all.
     */
    private Iterator consequentPredToImplEdgesIterator;
    private Iterator consequentImplToPredEdgesIterator;


    ConsequentPredicatesIterator() {

      consequentPredToImplEdgesIterator = iteratorOfConsequentEdges();
      if (consequentPredToImplEdgesIterator.hasNext()) {
        PredToImplEdge edge = (PredToImplEdge) consequentPredToImplEdgesIterator.next();
        consequentImplToPredEdgesIterator = edge.getImplication().iteratorOfConsequentEdges();
      }

    }


    public boolean hasNext() {

      // When the inner iterator is exhausted, hasNext moves to the next implication and recurses,
      // which skips implications without consequent edges. next never advances by itself, so
      // hasNext must be called before each next. A predicate reached through two implications is
      // returned twice.
      if (consequentImplToPredEdgesIterator == null) {
        return false;
      }

      if (consequentImplToPredEdgesIterator.hasNext()) {
        return true;
      }

      if (consequentPredToImplEdgesIterator.hasNext()) {
        PredToImplEdge edge = (PredToImplEdge) consequentPredToImplEdgesIterator.next();
        consequentImplToPredEdgesIterator = edge.getImplication().iteratorOfConsequentEdges();
        return hasNext();
      }

      return false;

    }


    public Object next() {

      // Returns null instead of throwing when there never was an implication; otherwise the inner
      // iterator's own next decides what happens once it is exhausted.
      if (consequentImplToPredEdgesIterator == null) {
        return null;
      }

      ImplToPredEdge edge = (ImplToPredEdge) consequentImplToPredEdgesIterator.next();
      return edge.getPredicate();

    }


    public void remove() {

      // Elements are derived through two levels of edges, so there is no single collection to
      // remove them from.
      throw new UnsupportedOperationException();

    }

  }


  /*
   ****************************************
   ** PRIVATE CLASS: TriggeredPredicatesIterator
   ****************************************
   */

  private class TriggeredPredicatesIterator implements Iterator {

    private Iterator predToImplEdgesIterator;
    private Iterator implToPredEdgesIterator;


    TriggeredPredicatesIterator() {

      predToImplEdgesIterator = iteratorOfConsequentEdges();
      // Non-trigger edges are skipped until the first trigger edge supplies an inner iterator;
      // with no trigger edge at all, the inner iterator stays null and hasNext returns false.
      while (implToPredEdgesIterator == null && predToImplEdgesIterator.hasNext()) {
        PredToImplEdge edge = (PredToImplEdge) predToImplEdgesIterator.next();
        if (edge.isTrigger()) {
          implToPredEdgesIterator = edge.getImplication().iteratorOfConsequentEdges();
        }
      }

    }


    public boolean hasNext() {

      if (implToPredEdgesIterator == null) {
        return false;
      }

      if (implToPredEdgesIterator.hasNext()) {
        return true;
      }

      // Advances past non-trigger edges to the next trigger edge, then recurses so that a
      // triggered implication without consequent edges is skipped too.
      while (predToImplEdgesIterator.hasNext()) {
        PredToImplEdge edge = (PredToImplEdge) predToImplEdgesIterator.next();
        if (edge.isTrigger()) {
          implToPredEdgesIterator = edge.getImplication().iteratorOfConsequentEdges();
          return hasNext();
        }
      }

      return false;

    }


    public Object next() {

      if (implToPredEdgesIterator == null) {
        return null;
      }

      ImplToPredEdge edge = (ImplToPredEdge) implToPredEdgesIterator.next();
      return edge.getPredicate();

    }


    public void remove() {

      throw new UnsupportedOperationException();

    }

  }


  /*
   ****************************************
   ** PRIVATE CLASS: AntecedentPredicatesIterator
   ****************************************
   */

  private class AntecedentPredicatesIterator implements Iterator {

    /**
     * Here the outer iterator runs over this predicate's ImplToPredEdge antecedent edges and the
     * inner one over the PredToImplEdge antecedent edges of the implication currently reached.
     */
    private Iterator antecedentPredToImplEdgesIterator;
    private Iterator antecedentImplToPredEdgesIterator;


    AntecedentPredicatesIterator() {

      antecedentImplToPredEdgesIterator = iteratorOfAntecedentEdges();
      if (antecedentImplToPredEdgesIterator.hasNext()) {
        ImplToPredEdge edge = (ImplToPredEdge) antecedentImplToPredEdgesIterator.next();
        antecedentPredToImplEdgesIterator = edge.getImplication().iteratorOfAntecedentEdges();
      }

    }


    /**
     * Same advancing rule as the other iterators: an exhausted inner iterator is replaced by the
     * next implication's and hasNext recurses, so hasNext must precede each next.
     */
    public boolean hasNext() {

      if (antecedentPredToImplEdgesIterator == null) {
        return false;
      }

      if (antecedentPredToImplEdgesIterator.hasNext()) {
        return true;
      }

      if (antecedentImplToPredEdgesIterator.hasNext()) {
        ImplToPredEdge edge = (ImplToPredEdge) antecedentImplToPredEdgesIterator.next();
        antecedentPredToImplEdgesIterator = edge.getImplication().iteratorOfAntecedentEdges();
        return hasNext();
      }

      return false;

    }


    public Object next() {

      if (antecedentPredToImplEdgesIterator == null) {
        return null;
      }

      // Returns the predicate at the far end of the PredToImplEdge.
      PredToImplEdge edge = (PredToImplEdge) antecedentPredToImplEdgesIterator.next();
      return edge.getPredicate();

    }


    public void remove() {

      throw new UnsupportedOperationException();

    }

  }


}
