package de.dalremex.inferenceengine.gfrn;

/**
 * Each class that is supposed to be IO-able (via our own XML
 * format for rule catalogs) gets this interface. 
 */
public interface GFRNNode
{
  /**
   * Method to generate the XML tag for this object.
   * 
   * @param xmlStream the XML file buffer
   */
	public void generateXMLTag(StringBuffer xmlStream);
}
