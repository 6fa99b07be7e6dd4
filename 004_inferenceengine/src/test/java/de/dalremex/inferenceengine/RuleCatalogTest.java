/*
 * Tests loading a rule catalog from a jar. It checks that the net and the FPN point back to their
 * catalog, which engine each predicate gets, and which axiom classes are reported. It also checks
 * that writing the net back as XML gives the same document up to the order of attributes and child
 * elements. A second test checks that a concrete non-axiom predicate without an engine class is
 * refused with an IllegalArgumentException that names it.
 */
package de.dalremex.inferenceengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.engines.GFRNEngine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RuleCatalogTest
{
	/** Engine of the predicates of the test catalogs. */
	public static class SampleEngine extends GFRNEngine
	{
		/**
		 * Created on first call to get; the private constructor leaves get as the only way to
		 * obtain it.
		 */
		private static SampleEngine theSampleEngine;

		private SampleEngine()
		{
		}

		public static SampleEngine get()
		{
			if (theSampleEngine == null)
			{
				theSampleEngine = new SampleEngine();
			}
			return theSampleEngine;
		}

		public GFRNAnnotation annotate(ASGElement startElement)
		{
			return null;
		}

		public boolean applicationAlreadyFailed(ASGElement startElement)
		{
			return false;
		}
	}

	private static final String ENGINE = SampleEngine.class.getName();

	/**
	 * The net covers each kind of attribute the round trip must keep: an axiom bound to a model
	 * class, an abstract predicate without class, a specialization through genId, a set trigger,
	 * and an optional negative premise with its own confidence and threshold. It ends with a
	 * negative conclusion.
	 */
	private static final String XML = "<GFRN>"
			+ "<Predicate id=\"pred0\" axiom=\"true\" abstract=\"false\" name=\"Class\" class=\"de.uni_paderborn.fujaba.uml.UMLClass\"/>"
			+ "<Predicate id=\"pred1\" axiom=\"false\" abstract=\"true\" name=\"Reference\"/>"
			+ "<Predicate id=\"pred2\" axiom=\"false\" abstract=\"false\" name=\"SingleReference\" class=\"" + ENGINE + "\" genId=\"pred1\"/>"
			+ "<Predicate id=\"pred3\" axiom=\"false\" abstract=\"false\" name=\"Association\" class=\"" + ENGINE + "\"/>"
			+ "<Implication confidence=\"80\" threshold=\"30\">"
			+ "<PredToImplEdge positive=\"true\" trigger=\"true\" optional=\"false\" set=\"false\" predId=\"pred0\"/>"
			+ "<ImplToPredEdge positive=\"true\" predId=\"pred2\"/></Implication>"
			+ "<Implication confidence=\"70\" threshold=\"40\">"
			+ "<PredToImplEdge positive=\"true\" trigger=\"true\" optional=\"false\" set=\"true\" predId=\"pred1\"/>"
			+ "<PredToImplEdge positive=\"false\" trigger=\"false\" optional=\"true\" set=\"false\" confidence=\"60\" threshold=\"20\" predId=\"pred2\"/>"
			+ "<ImplToPredEdge positive=\"false\" predId=\"pred3\"/></Implication>"
			+ "</GFRN>";

	private static File jar(String xml) throws Exception
	{
		File file = File.createTempFile("catalog", ".jar");
		file.deleteOnExit();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
		// An empty readme.txt comes first and the rules sit in a sub-folder, so loading must find
		// the XML among other entries rather than at a fixed place.
		out.putNextEntry(new ZipEntry("readme.txt"));
		out.putNextEntry(new ZipEntry("catalog/rules.xml"));
		out.write(xml.getBytes("UTF-8"));
		out.close();
		return file;
	}

	/** Each element as its name, sorted attributes and sorted children, so order does not count. */
	private static String canonical(Node node)
	{
		// An element becomes its node name followed by the sorted list of its attribute strings
		// and canonical child strings. Text nodes are skipped, so two elements with the same
		// attributes and children in any order give equal strings.
		List parts = new ArrayList();
		NamedNodeMap attributes = node.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
		{
			parts.add(attributes.item(i).toString());
		}
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child instanceof Element)
			{
				parts.add(canonical(child));
			}
		}
		Collections.sort(parts);
		return node.getNodeName() + parts;
	}

	private static String canonical(String xml) throws Exception
	{
		return canonical(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement());
	}

	@Test
	public void loadsCatalogJarAndWritesTheSameNetBack() throws Exception
	{
		RuleCatalog catalog = new RuleCatalog(jar(XML), getClass().getClassLoader());

		assertSame(catalog, catalog.getGfrn().getCatalog());
		assertSame(catalog, catalog.getFpn().getCatalog());
		assertSame(SampleEngine.get(), catalog.getFromEngines("SingleReference"));
		assertSame(SampleEngine.get(), catalog.getFromEngines("Association"));
		// Null for the abstract Reference, which has no class, and for the axiom Class, whose
		// class attribute names a model class rather than an engine.
		assertNull(catalog.getFromEngines("Reference"));
		assertNull(catalog.getFromEngines("Class"));
		assertEquals(Collections.singleton(de.uni_paderborn.fujaba.uml.UMLClass.class),
				catalog.getAxiomClasses());
		// Compares the written net with the source after canonicalizing both, so attribute and
		// element order written by the generator need not match the input.
		assertEquals(canonical(XML), canonical(catalog.getGfrn().generateXMLDocument()));
	}

	@Test
	public void refusesPredicateWithoutEngineClass() throws Exception
	{
		try
		{
			// Only SingleReference has a class attribute directly followed by genId, so only its
			// engine class is dropped; fail is reached only if loading succeeds.
			new RuleCatalog(jar(XML.replace(" class=\"" + ENGINE + "\" genId", " genId")),
					getClass().getClassLoader());
			fail();
		}
		catch (IllegalArgumentException expected)
		{
			assertTrue(expected.getMessage(), expected.getMessage().contains(
					"Predicate SingleReference is missing engine class name"));
		}
	}
}
