/*
 * Checks that CollectASGElementsVisitor, given a project and a set of classes, returns the
 * project's elements of those classes, and only those, as a separate list for each call.
 */
package de.dalremex.inferenceengine.visitors;

import static org.junit.Assert.assertEquals;

import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLClassDiagram;
import de.uni_paderborn.fujaba.uml.UMLProject;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class CollectASGElementsVisitorTest
{
	@Test
	public void collectsPerCallTheInstancesOfThatCallsClasses()
	{
		// The class is reached through the diagram that the project holds, and the field through
		// that class.
		UMLProject project = UMLProject.newProject();
		UMLClassDiagram diagram = new UMLClassDiagram("d");
		project.addToDiags(diagram);
		UMLClass umlClass = new UMLClass("A");
		diagram.addToElements(umlClass);
		UMLAttr attr = new UMLAttr();
		umlClass.addToAttrs(attr);
		GFRNAnnotation annotation = new GFRNAnnotation();
		// The annotation is linked to the field only under the "field" key and is never added to a
		// diagram.
		annotation.addToElements("field", attr);

		CollectASGElementsVisitor visitor = new CollectASGElementsVisitor();
		assertEquals(Collections.singletonList(umlClass), visitor.getTriggerElements(project,
				Collections.singleton(UMLClass.class)));
		assertEquals(Arrays.asList(new Object[] { attr }), visitor.getTriggerElements(project,
				Collections.singleton(UMLAttr.class)));
		// The annotation is still returned, and it is the only element of its class.
		assertEquals(Arrays.asList(new Object[] { annotation }), visitor.getTriggerElements(
				project, Collections.singleton(GFRNAnnotation.class)));
	}
}
