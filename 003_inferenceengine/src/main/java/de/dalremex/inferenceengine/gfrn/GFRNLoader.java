package de.dalremex.inferenceengine.gfrn;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Reads a GFRN from its XML form, the form that {@link GFRN#generateXMLDocument()} writes. The
 * parser is namespace-aware, because the handler matches the elements on their local names.
 */
public class GFRNLoader
{
	/**
	 * Reads a GFRN.
	 * 
	 * @param input the XML document; it is not closed
	 * @return the GFRN, or null if the document holds no GFRN element
	 * @throws IOException if the document cannot be read or parsed
	 */
	public static GFRN load(InputStream input) throws IOException
	{
		GFRNSaxHandler handler = new GFRNSaxHandler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try
		{
			factory.newSAXParser().parse(input, handler);
		}
		catch (ParserConfigurationException exception)
		{
			throw new IOException(exception);
		}
		catch (SAXException exception)
		{
			throw new IOException(exception);
		}
		return handler.getGFRN();
	}
}
