/*
 * Builds the small net described in the class comment before each test, evaluates it under the two
 * threshold strategies, and compares the beliefs read from the places' annotations. A listener on
 * D's annotation records every property change, so one test can check that the change was
 * reported. The strategy preference is shared, so it is set to 0 again after each test.
 */
package de.dalremex.inferenceengine.fpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.gfrn.ImplToPredEdge;
import de.dalremex.inferenceengine.gfrn.Implication;
import de.dalremex.inferenceengine.gfrn.Predicate;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A small net: source A holds 80 (positive), source B 50 (negative, from a negative rule). T1
 * passes A into C positively, T2 passes B into C negatively, so C holds 80 / 50. T3 (threshold
 * 20) and T4 (threshold 40) pass C on to D and E.
 * <ul>
 * <li>Jahnke uses C's raw positive belief 80: D = E = 80.</li>
 * <li>Heitbreder uses C's net belief 80 - 50 = 30: D = 30, E = 0 (below threshold 40).</li>
 * </ul>
 */
public class FPNTest
{
	/**
	 * JUnit creates a new instance per test, so each test gets its own net.
	 */
	private FPN fpn = new FPN();

	private Place c, d, e;

	private List posBeliefEvents = new ArrayList();

	/**
	 * Every place gets an annotation, because the tests read the positive beliefs from it.
	 */
	private Place place(Predicate predicate)
	{
		Place place = fpn.createPlace(0, 0);
		place.setPredicate(predicate);
		place.setAnnotation(new GFRNAnnotation());
		return place;
	}

	/**
	 * The implication's confidence and the edge's polarity give a source its belief: 80 positive
	 * for A, 50 negative for B.
	 */
	private Predicate source(int confidence, boolean positive)
	{
		Implication implication = new Implication();
		implication.setConfidence(confidence);
		Predicate predicate = new Predicate();
		new ImplToPredEdge(implication, predicate).setPositive(positive);
		return predicate;
	}

	private void transition(Place from, boolean fromPositive, Place to, boolean toPositive,
			int confidence, int threshold)
	{
		// The polarities of the edge into the transition and the edge out of it are chosen
		// separately; T2 uses negative for both, so B's belief reaches C as C's negative belief.
		Transition transition = fpn.createTransition(confidence, threshold);
		fpn.createEdge(from, transition, fromPositive);
		fpn.createEdge(transition, to, toPositive);
	}

	@Before
	public void buildNet()
	{
		Place a = place(source(80, true));
		Place b = place(source(50, false));
		c = place(null);
		d = place(null);
		e = place(null);
		transition(a, true, c, true, 90, 0);
		transition(b, false, c, false, 90, 0);
		transition(c, true, d, true, 100, 20);
		transition(c, true, e, true, 100, 40);
		d.getAnnotation().addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				// Each change is stored as "name=value", for example "posBelief=80".
				posBeliefEvents.add(event.getPropertyName() + "=" + event.getNewValue());
			}
		});
	}

	@After
	public void resetStrategy()
	{
		// Strategy 0 is the one the Jahnke test sets, so later tests start with it.
		InferenceEnginePreferences.get().setFTTStrategy(0);
	}

	@Test
	public void jahnkeUsesRawBeliefs()
	{
		InferenceEnginePreferences.get().setFTTStrategy(0);
		fpn.evaluate();
		assertEquals(80, c.getAnnotation().getPosBelief());
		assertEquals(50, c.getNegBelief());
		assertEquals(80, d.getAnnotation().getPosBelief());
		assertEquals(80, e.getAnnotation().getPosBelief());
		assertEquals(true, posBeliefEvents.contains("posBelief=80"));
	}

	@Test
	public void heitbrederUsesNetBeliefsAgainstThresholds()
	{
		InferenceEnginePreferences.get().setFTTStrategy(1);
		fpn.evaluate();
		assertEquals(80, c.getAnnotation().getPosBelief());
		assertEquals(50, c.getNegBelief());
		assertEquals(30, d.getAnnotation().getPosBelief());
		assertEquals(0, e.getAnnotation().getPosBelief());
	}

	@Test
	public void removedTransitionLeavesItsImplication()
	{
		// The implication is linked to the transition at place d; removeYou must remove that link
		// as well.
		Implication implication = new Implication();
		Transition transition = fpn.createTransition(50, 0);
		implication.addToTransitions(d, transition);
		transition.removeYou();
		assertFalse(implication.hasInTransitions(transition));
	}
}
