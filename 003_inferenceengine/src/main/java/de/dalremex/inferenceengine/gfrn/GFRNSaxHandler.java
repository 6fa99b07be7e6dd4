package de.dalremex.inferenceengine.gfrn;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX Handler to be used to parse an GFRN file.
 */
class GFRNSaxHandler extends DefaultHandler
{

  /** the resulting GFRN */
  private GFRN gfrn;

  /** the implication being currently read */
  private Implication currentImplication;

	/** the HashMap containing the id of the node as key and the predicate node as value */
  private HashMap predicates;


	/** returns the GFRN */
	public GFRN getGFRN()
	{
		// This is null until a GFRN element has been read.
		return gfrn;
	}


	/** does initialisation of member variables */
	public void startDocument()
	{
		// init HashMaps
		predicates = new HashMap();
	}


	/** does clean up */
	public void endDocument()
	{
		predicates = null;
	}


	/** called for element nodes, tells its namespace and qualified name */
	public void startElement(String uri, String name,
														String qName, Attributes atts)
	{
		// The GFRN element must open first, because the Predicate and Implication handlers add to
		// gfrn.
		if (name.equals("GFRN"))
		{
			gfrn = new GFRN();
		}
		else if (name.equals("Predicate"))
		{
			createPredicate(atts);
		}
		else if (name.equals("Implication"))
		{
			// Later edge elements attach to this implication until its end tag resets it to null.
			currentImplication = createImplication(atts);
		}
		else if (name.equals("PredToImplEdge"))
		{
			createPredToImplEdge(atts);
		}
		else if (name.equals("ImplToPredEdge"))
		{
			createImplToPredEdge(atts);
		}
	}


	/** called for element nodes, tells its namespace and qualified name */
	public void endElement(String uri, String name, String qName)
	{
		if (name.equals("Implication"))
		{
			currentImplication = null;
		}
	}


  public void error(SAXParseException exception)
  {
		System.err.println("XML Parse Error in line "
			+ exception.getLineNumber() + ":");
		System.err.println("  " + exception.getMessage());
  }


  public void fatalError(SAXParseException exception)
  {
		System.err.println("Fatal XML Parse Error in line "
			+ exception.getLineNumber() + ":");
		System.err.println("  " + exception.getMessage());
  }


  public void warning(SAXParseException exception)
  {
		System.err.println("XML Parse warning in line "
			+ exception.getLineNumber() + ":");
		System.err.println("  " + exception.getMessage());
	}


  /**
   * Creates a placeholder predicate the first time an id is seen, even when a genId refers to a
   * predicate that comes later in the file. The numeric id is parsed from the fifth character on,
   * so the id needs at least four characters followed by an integer, or parsing throws.
   */
  private Predicate getPredicate( String id )
  {
    Predicate predicate = (Predicate) predicates.get( id );
    if ( predicate == null )
    {
    	predicate = new Predicate();
    	predicate.setId(Integer.parseInt(id.substring(4)));
      predicates.put( id, predicate );
    }
    return predicate;
  }


	private void createPredicate(Attributes attrs)
	{
		Predicate predicate = getPredicate(attrs.getValue("id"));
		// Boolean.valueOf yields false for a missing attribute or for any text other than "true"
		// in any case.
		predicate.setAxiom(Boolean.valueOf(attrs.getValue("axiom")));
		predicate.setAbstract(Boolean.valueOf(attrs.getValue("abstract")));
		predicate.setName(attrs.getValue("name"));
    predicate.setClassName(attrs.getValue("class"));

		String genIdString = attrs.getValue("genId");
		if (genIdString != null)
		{
			Predicate generalization = getPredicate(genIdString);
			// The generalization may still be a placeholder at this point. Its own element fills
			// in its fields when it arrives.
			predicate.setGeneralization(generalization);
		}

		// add the predicate to the GFRN here, so other structures can be bound as
		// those will be needed to load complete implications
		gfrn.addToPredicates(predicate);
	}


	private Implication createImplication(Attributes attrs)
	{
		Implication implication = new Implication();
		// A missing or non-numeric confidence or threshold throws NumberFormatException.
		implication.setConfidence(Integer.parseInt(attrs.getValue("confidence")));
		implication.setThreshold(Integer.parseInt(attrs.getValue("threshold")));

		// add the implication to the GFRN
		gfrn.addToImplications(implication);

		return implication;
	}


	private void createPredToImplEdge(Attributes attrs)
	{
		// This is a plain lookup, not getPredicate, so a predId that has not appeared yet gives a
		// null predicate.
		Predicate predicate = (Predicate)predicates.get(attrs.getValue("predId"));
		PredToImplEdge predToImplEdge = new PredToImplEdge(predicate, currentImplication);
		predToImplEdge.setPositive(Boolean.valueOf(attrs.getValue("positive")));
		predToImplEdge.setTrigger(Boolean.valueOf(attrs.getValue("trigger")));
		predToImplEdge.setOptional(Boolean.valueOf(attrs.getValue("optional")));
		predToImplEdge.setSet(Boolean.valueOf(attrs.getValue("set")));
		// Confidence and threshold are read only for optional edges. For other edges they are
		// ignored, even when present.
		if( predToImplEdge.isOptional())
		{
			predToImplEdge.setConfidence(Integer.parseInt(attrs.getValue("confidence")));
			predToImplEdge.setThreshold(Integer.parseInt(attrs.getValue("threshold")));
		}
	}


	private void createImplToPredEdge(Attributes attrs)
	{
		Predicate predicate = (Predicate)predicates.get(attrs.getValue("predId"));
		ImplToPredEdge implToPredEdge = new ImplToPredEdge(currentImplication, predicate);
		implToPredEdge.setPositive(Boolean.valueOf(attrs.getValue("positive")));
	}
}
