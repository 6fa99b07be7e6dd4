/*
 * Pairs an array-typed attribute with the class its array holds, in an
 * ArrayMultiReferenceAnnotation whose "field" role holds the attribute and whose "references" role
 * holds the class. annotate first tries the element as a UMLAttr and then as a UMLClass reached
 * through its reverse array type. In each case it reuses an annotation already present that holds
 * the same pair, or builds a new one. When a case yields nothing, the element is recorded under
 * that role through addToFailedApplications, and applicationAlreadyFailed reads those lists back.
 * get hands out one shared engine instance.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLArray;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Contains all the methods used to detect Association Types of ArrayMultiReference.
 */
public class ArrayMultiReferenceEngine extends GFRNEngine
{
	/**
	 * The shared instance returned by get; it stays null until the first call.
	 */
	private static ArrayMultiReferenceEngine theArrayMultiReferenceEngine = null;
	
	/**
	 * Private, so instances come only from get.
	 */
	private ArrayMultiReferenceEngine()
	{}
	
	/**
	 * Creates the engine on the first call and returns that same object on every later call.
	 */
	public static ArrayMultiReferenceEngine get()
	{
		if (theArrayMultiReferenceEngine == null)
		{
			theArrayMultiReferenceEngine = new ArrayMultiReferenceEngine();
		}
		
		return theArrayMultiReferenceEngine;
	}
	
	/**
	 * Returns the annotation for asgElement, or null when neither case matches. A newly built
	 * annotation from the field case is returned at once. A reused one is carried into the class
	 * case, where the cast to UMLClass fails, and it is returned at the end. Example: an attribute
	 * whose array holds a non-class type fails the field pattern, so it is recorded under "field".
	 * It then fails the class cast, is recorded under "references", and null comes back.
	 */
	public GFRNAnnotation annotate(ASGElement asgElement)
	{
		// Reset before each pattern step and read right after it to choose the next branch.
		boolean success = false;
		ArrayMultiReferenceAnnotation arrayMultiReference = null;
		Iterator revAttrs = null;
		Iterator revAttrAnnotations = null;
		Iterator classAnnotations = null;
		Object tmp = null;
		Object cast = null;
		UMLArray attrArray = null;
		UMLArray revArray = null;
		UMLAttr attr = null;
		UMLAttr revAttr = null;		
		UMLClass arrayElementClass = null;
		UMLClass referencedClass = null;
		
		// UMLAttr case
		try
		{
			success = false;
			//
			// ( asgElement != null && 
			//   ! hasInFailedApplications( "field", asgElement ) )
			//

			JavaSDM.ensure(asgElement != null);
			// Success needs a non-null element for which hasInFailedApplications returns true.
			// Only then is the field case skipped, and a null element also falls through to it.
			JavaSDM.ensure(hasInFailedApplications("field", asgElement ));
			success = true;
		}

		catch(JavaSDMException exception)
		{
			success = false;
		}

		if (!success)
		{
			try
			{
				success = false;
				//
				// ( asgElement -> UMLAttr( attr ) &&
				//   attr.attrType -> UMLArray( attrArray ) &&
				//   attrArray.arrayType -> UMLClass( arrayElementClass ) )
				//
				cast = asgElement;
				// Any ensure here whose condition is false jumps to the catch after this block,
				// leaving arrayMultiReference null so the element is recorded as failed.
				JavaSDM.ensure( cast instanceof UMLAttr );
				attr = (UMLAttr) cast;
				tmp = attr.getAttrType();
				// The attribute's type must be a UMLArray whose element type is a UMLClass; any
				// other element type stops the case here.
				JavaSDM.ensure( tmp != null && tmp instanceof UMLArray );
				attrArray = (UMLArray) tmp;
				tmp = attrArray.getArrayType();
				JavaSDM.ensure( tmp != null && tmp instanceof UMLClass );
				arrayElementClass = (UMLClass) tmp;

				//
				// ( arrayElementClass -> AnnotatedBy
				//                     -> ArrayMultiReferenceAnnotation( arrayMultiReference ) &&
				//   arrayMultiReference -> hasIn( "references", arrayElementClass ) &&
				//   arrayMultiReference -> hasIn( "field", attr ) )
				//
				try
				{
					success = false;

					JavaSDM.ensure( attr != null );
					JavaSDM.ensure( arrayElementClass != null );

					// Searches the element class's annotations for one that already pairs this
					// class with this attribute, so repeated calls reuse it instead of building
					// another.
					classAnnotations = arrayElementClass.iteratorOfAnnotations();
					
					// Stops at the first match; a non-matching entry fails only its own inner try,
					// and the scan moves on.
					while (!success && classAnnotations.hasNext())
					{
						try
						{
							tmp = classAnnotations.next();
							JavaSDM.ensure( tmp instanceof ArrayMultiReferenceAnnotation );
							// A cast can succeed while the role checks fail, which leaves
							// arrayMultiReference set to a mismatched annotation; the creation
							// step below overwrites it in that case.
							arrayMultiReference = (ArrayMultiReferenceAnnotation) tmp;

							JavaSDM.ensure( arrayMultiReference.hasInElements("references", arrayElementClass ) );
							JavaSDM.ensure( arrayMultiReference.hasInElements("field", attr ) );
							success = true;
						}

						catch(JavaSDMException exception)
						{}
					}
				}

				catch(JavaSDMException exception)
				{
					success = false;
				}	

				// No match was found, so a fresh annotation holding the attribute and the element
				// class is built and returned.
				if (!success)
				{
					try
					{
						success = false;
						//
						// (  arrayMultiReference := ArrayMultiReferenceAnnotation() &&
						//    arrayMultiReference.new( "field", attr ) &&
						//    arrayMultiReference.new( "references", arrayElementClass ) &&
						//    arrayMultiReference )
						//
						JavaSDM.ensure( attr != null );
						JavaSDM.ensure( arrayElementClass != null );
						arrayMultiReference = new ArrayMultiReferenceAnnotation();
						arrayMultiReference.addToElements("field", attr );
						arrayMultiReference.addToElements("references", arrayElementClass );
						success = true;
					}

					catch(JavaSDMException exception)
					{
						success = false;
					} 

					try
					{
						success = false;
						//
						// ( arrayMultiReference )
						//
						success = true;
					}

					catch(JavaSDMException exception)
					{ 
						success = false;
					} 

					// Returning here means a newly built annotation never reaches the failure
					// recording or the class case.
					return arrayMultiReference;
				}
			}

			catch(JavaSDMException exception)
			{
				success = false;
			}

			try
			{
				success = false;
				//
				// ( arrayMultiReference )
				//
				JavaSDM.ensure( arrayMultiReference != null );
				success = true;
			}

			catch(JavaSDMException exception)
			{ 
				success = false;
			}
			
			// Records the element as failed under "field"; a null element is skipped because its
			// ensure fails first.
			if (!success)
			{
				try
				{
					success = false;
					//
					// ( asgElement != null &&
					//   addToFailedApplications( "field", asgElement ) )
					//

					JavaSDM.ensure( asgElement != null );
					addToFailedApplications("field", asgElement );
					success = true;
				}

				catch(JavaSDMException exception)
				{ 
					success = false;
				}
			}
		}

		// UMLClass case
		try
		{
			success = false;
			//
			// ( asgElement != null && 
			//   ! hasInFailedApplications( "references", asgElement ) )
			//

			JavaSDM.ensure(asgElement != null);
			// As in the field case, only a non-null element already listed under "references"
			// skips the class case.
			JavaSDM.ensure(hasInFailedApplications("references", asgElement ));
			success = true;
		}

		catch(JavaSDMException exception)
		{
			success = false;
		}

		if (!success)
		{
			try
			{
				success = false;
				//
				// ( asgElement.revArrayType.iteratorOfRevAttrType() -> UMLAttr( revAttr ) )
				//
				cast = asgElement;
				// The element must be a UMLClass that some array type holds; getRevArrayType
				// yields that UMLArray, and a null one ends the case.
				JavaSDM.ensure( cast instanceof UMLClass );
				referencedClass = (UMLClass) cast;
				revArray = referencedClass.getRevArrayType();
				JavaSDM.ensure( revArray != null );

				// Walks each attribute typed with that array and looks on each one for an
				// annotation pairing it with this class.
				revAttrs = revArray.iteratorOfRevAttrType();
				
				while (revAttrs.hasNext())
				{
					try
					{
						revAttr = (UMLAttr) revAttrs.next();

						try
						{
							// Resetting per attribute means a match on one attribute does not end
							// the outer loop; the walk moves on to the next attribute.
							success = false;
							//
							// ( revAttr -> AnnotatedBy
							//           -> ArrayMultiReferenceAnnotation( arrayMultiReference ) &&
							//   arrayMultiReference -> hasIn( "field", revAttr ) &&
							//   arrayMultiReference -> hasIn( "references", referencedClass ) )
							//

							JavaSDM.ensure( revAttr != null );
							JavaSDM.ensure( referencedClass != null );

							revAttrAnnotations = revAttr.iteratorOfAnnotations();
							
							while (!success && revAttrAnnotations.hasNext())
							{
								try
								{
									tmp = revAttrAnnotations.next();
									JavaSDM.ensure( tmp instanceof ArrayMultiReferenceAnnotation );
									arrayMultiReference = (ArrayMultiReferenceAnnotation) tmp;

									JavaSDM.ensure( arrayMultiReference.hasInElements("field", revAttr ) );
									JavaSDM.ensure( arrayMultiReference.hasInElements("references", referencedClass ) );
									success = true;
								}

								catch(JavaSDMException exception)
								{}
							}
						}

						catch(JavaSDMException exception)
						{
							success = false;
						}

						// The first attribute without a matching annotation gets a new one,
						// returned immediately, and later attributes are not visited. Example: if
						// attribute a already has one and b does not, the call returns b's new
						// annotation.
						if (!success)
						{
							try
							{
								success = false;
								//
								// (  arrayMultiReference := ArrayMultiReferenceAnnotation() &&
								//    arrayMultiReference.new( "field", revAttr ) &&
								//    arrayMultiReference.new( "references", referencedClass ) &&
								//    arrayMultiReference )
								//
								JavaSDM.ensure( revAttr != null );
								JavaSDM.ensure( referencedClass != null );
								arrayMultiReference = new ArrayMultiReferenceAnnotation();
								arrayMultiReference.addToElements("field", revAttr );
								arrayMultiReference.addToElements("references", referencedClass );
								success = true;
							}

							catch(JavaSDMException exception)
							{
								success = false;
							} 

							try
							{
								success = false;
								//
								// ( arrayMultiReference )
								//
								success = true;
								return arrayMultiReference;
							}

							catch(JavaSDMException exception)
							{
								success = false;
								return arrayMultiReference;
							} 
						}
					}

					catch(JavaSDMException exception)
					{}
				}
			}

			catch(JavaSDMException exception)
			{
				// Reached for a non-class element, a class with no reverse array type, or any
				// failed ensure; arrayMultiReference may still hold a reused result from the field
				// case.
				success = false;
			}
			
			try
			{
				success = false;
				//
				// ( arrayMultiReference )
				//
				JavaSDM.ensure( arrayMultiReference != null );
				success = true;
			}

			catch(JavaSDMException exception)
			{ 
				success = false;
			}

			// Neither case produced an annotation, so the element is recorded under "references".
			if (!success)
			{
				try
				{
					success = false;
					//
					// ( asgElement != null &&
					//   addToFailedApplications( "references", asgElement ) )
					//

					JavaSDM.ensure( asgElement != null );
					addToFailedApplications("references", asgElement );
					success = true;
				}

				catch(JavaSDMException exception)
				{ 
					success = false;
				}
			}
		}
		// Null when nothing matched or was built.
		return arrayMultiReference;
	}

	/**
	 * Returns true unless the element is missing from its role's failed list: "field" for
	 * attributes, "references" for classes. Any other type, including null, yields true without
	 * consulting the lists.
	 */
	public boolean applicationAlreadyFailed(ASGElement asgElement)
	{
		boolean success = false;
		boolean result = true;

		if (asgElement instanceof UMLAttr)
		{
			try
			{
				success = false;

				JavaSDM.ensure( asgElement != null );
				JavaSDM.ensure( hasInFailedApplications("field", asgElement ) );
				success = true;
			}

			catch(JavaSDMException exception)
			{
				success = false;
			}

			if (!success)
			{
				result = false;
			}
		}

		if (asgElement instanceof UMLClass)
		{
			try
			{
				success = false;

				JavaSDM.ensure( asgElement != null );
				JavaSDM.ensure( hasInFailedApplications("references", asgElement ) );
				success = true;
			}

			catch(JavaSDMException exception)
			{
				success = false;
			}

			if (!success)
			{
				result = false;
			}
		}
		return result;
	}

	/**
	 * Returns FEmptyIterator.get() whatever the arguments; neither argument is read.
	 */
	public Iterator getTrigger(ASGElement asgElement, String annotation)
	{
		//
		// ( <none> )
		//
		return FEmptyIterator.get();
	}
}
