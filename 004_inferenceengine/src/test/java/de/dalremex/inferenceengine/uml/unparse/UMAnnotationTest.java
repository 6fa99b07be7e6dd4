/*
 * Tests how an annotation is drawn into a diagram: an oval with its name and belief, a line to the
 * annotated element, and visibility that follows the preferences. The constructor registers the
 * unparse module and builds a SingletonAnnotation on the class Owner with belief 60, linked to a
 * new UMLAnnotation. Each test draws it through the UnparseManager into a fresh diagram panel.
 * Because the tests change the shared preferences singleton, restoreDefaults writes every default
 * back after each test.
 */
package de.dalremex.inferenceengine.uml.unparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.uni_paderborn.fujaba.fsa.FSAPanel;
import de.uni_paderborn.fujaba.fsa.swing.JBendLine;
import de.uni_paderborn.fujaba.fsa.unparse.UnparseManager;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.dalremex.inferenceengine.engines.SingletonAnnotation;
import de.dalremex.inferenceengine.preferences.InferenceEnginePreferences;
import de.dalremex.inferenceengine.uml.UMLAnnotation;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

/**
 * An annotation "Singleton" with belief 60 on a class, drawn into a diagram figure.
 */
public class UMAnnotationTest
{
	private InferenceEnginePreferences preferences = InferenceEnginePreferences.get();

	private FSAPanel diagram = new FSAPanel(new UMLClassDiagram("d"), "d", new JPanel());

	private SingletonAnnotation annotation = new SingletonAnnotation();

	public UMAnnotationTest()
	{
		UnparseManager.get().addToUnparseModules(UMLAnnotation.class, new UMAnnotation());
		annotation.addToElements("owner", new UMLClass("Owner"));
		annotation.setPosBelief(60);
		// The UMLAnnotation is not kept in a field; draw reaches it again through
		// annotation.getSpecialAnnotation().
		new UMLAnnotation().setGfrnAnnotation(annotation);
	}

	@After
	public void restoreDefaults()
	{
		preferences.setDefaults();
	}

	private JComponent draw()
	{
		return UnparseManager.get().unparse(annotation.getSpecialAnnotation(), diagram)
				.getJComponent();
	}

	private List lines()
	{
		List lines = new ArrayList();
		// Only direct children of the diagram component that are JBendLine figures are counted as
		// lines.
		Component[] figures = diagram.getJComponent().getComponents();
		for (int i = 0; i < figures.length; i++)
		{
			if (figures[i] instanceof JBendLine)
			{
				lines.add(figures[i]);
			}
		}
		return lines;
	}

	private static void texts(Container container, List texts)
	{
		// Walks the component tree depth first, recording each label's text in order and then
		// descending into every child, labels included.
		for (int i = 0; i < container.getComponentCount(); i++)
		{
			if (container.getComponent(i) instanceof JLabel)
			{
				texts.add(((JLabel) container.getComponent(i)).getText());
			}
			texts((Container) container.getComponent(i), texts);
		}
	}

	@Test
	public void ovalShowsNameAndBeliefAndFollowsTheVisibilityPreferences()
	{
		JComponent oval = draw();
		JComponent line = (JComponent) lines().get(0);
		// The belief is changed after drawing and the label then shows 70, not 60, so the oval
		// follows changes made after it was drawn.
		annotation.setPosBelief(70);
		List texts = new ArrayList();
		texts(oval, texts);
		assertEquals("[:, Singleton, 70, %]", texts.toString());
		assertTrue(oval.isVisible() && line.isVisible());

		// With show-all off and hide-all on, both the oval and its line are hidden.
		preferences.setShowAllAnnotations(false);
		preferences.setHideAllAnnotations(true);
		assertFalse(oval.isVisible() || line.isVisible());

		preferences.setHideAllAnnotations(false);
		preferences.setAnnotationVisible("Singleton", Boolean.TRUE);
		// In selected mode a threshold of 70 with belief 70 shows the annotation and 71 hides it,
		// so it is shown when belief is at least the threshold. 50 shows it again, and turning off
		// the kind's visibility then hides it whatever the belief.
		preferences.setShowBeliefValue("Singleton", Integer.valueOf(70));
		preferences.setShowSelAnnotations(true);
		assertTrue(oval.isVisible() && line.isVisible());
		preferences.setShowBeliefValue("Singleton", Integer.valueOf(71));
		assertFalse(oval.isVisible() || line.isVisible());
		preferences.setShowBeliefValue("Singleton", Integer.valueOf(50));
		assertTrue(oval.isVisible());
		preferences.setAnnotationVisible("Singleton", Boolean.FALSE);
		assertFalse(oval.isVisible());
	}

	@Test
	public void annotatedAnnotationWithoutDiagramItemGetsNoLine()
	{
		// Adds a second SingletonAnnotation that has no diagram item; it gets no line, so only the
		// line to Owner is drawn.
		annotation.addToElements("part", new SingletonAnnotation());
		draw();
		assertEquals(1, lines().size());
	}
}
