/*
 * Derives ImplementationVariantAnnotation objects for pairs of UML classes linked by a
 * GeneralizationAnnotation, in the JavaSDM pattern-matching style: a JavaSDM.ensure that does not
 * hold ends its enclosing try, and the search moves on to the next candidate. A single engine
 * instance comes from get(). annotate tries three variants in turn, starting from the subclass,
 * the superclass or the GeneralizationAnnotation itself, and returns as soon as one of them builds
 * an annotation. Each variant is skipped when the subject is already recorded as a failed
 * application under its key ("variant", "implements" or "trigger"), and it records the subject
 * under that key when it ends with no annotation held. applicationAlreadyFailed reads those same
 * keys, and getTrigger gathers related classes into a sorted set depending on an annotation-kind
 * name.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLStereotype;
import de.dalremex.tools.fca.FHashSet;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Class for Implementation Variant Engine.
 * 
 * The Implementation Variant Engine creates for a class that directly 
 * inherits from another class an Implementation Variant Annotation if the 
 * class is not stereotyped as interface, if the class does not declare 
 * a method and if no Multi Level Generalization Annotation of the class 
 * contains its superclass. 
 * 
 */
public class ImplementationVariantEngine extends GFRNEngine 
{
	/**
	 * Lazily created single instance; the constructor is private, so get() is the only way to
	 * obtain an engine.
	 */
	private static ImplementationVariantEngine theImplementationVariantEngine;
	
	/**
	 * ImplementationVariantEngine's default constructor.
	 */
	private ImplementationVariantEngine() 
	{
	}

	/**
	 * Returns the singleton instance of ImplementationVariantEngine.
	 */
	public static ImplementationVariantEngine get() 
	{
		// The instance is created on the first call only, and every later call returns the same
		// object, so all callers share any state the engine keeps between calls, such as its
		// failed-application records.
		if ( theImplementationVariantEngine == null ) 
		{
			theImplementationVariantEngine = 
				new ImplementationVariantEngine();
		}
		
		return theImplementationVariantEngine;
	} 
	
	/**
	 * Applies the Implementation Variant Rule.
	 */   
	public GFRNAnnotation annotate( ASGElement subject )
	{
		// All three variants share these locals, and none of them is reset between variants.
		// Values left by one variant, notably interfaceSet, implementationVariantAnnotation,
		// subClass and superClass, are therefore still set when the next variant starts.
		FHashSet interfaceSet = null;
		
		// Success flag for the current try block: it is set false before the checks and true once
		// they have all held, and the following if reads it.
		boolean b = false;
		
		Iterator subClassIterator1 = null;
		Iterator subClassIterator2 = null;
		Iterator subClassIterator3 = null;
		Iterator superClassIterator1 = null;
		Iterator superClassIterator3 = null;
		Iterator interfaceSetIterator = null;
		Iterator subClassIteratorOfAnnotations1 = null;
		Iterator methodDeclarationIterator1 = null;
		Iterator methodDeclarationIterator2 = null;
		Iterator methodDeclarationIterator3 = null;
		Iterator stereotypeIterator1 = null;
		Iterator stereotypeIterator2 = null;
		Iterator stereotypeIterator3 = null;
		Iterator superClassIteratorOfAnnotations1 = null;
		Iterator superClassIteratorOfAnnotations2 = null;
		
		GeneralizationAnnotation generalizationAnnotation1 = null;
		GeneralizationAnnotation generalizationAnnotation2 = null;
		GeneralizationAnnotation generalizationAnnotation3 = null;
		
		ImplementationVariantAnnotation implementationVariantAnnotation = null;
		
		MethodDeclerationAnnotation methodDeclerationAnnotation1 = null;
		MethodDeclerationAnnotation methodDeclerationAnnotation2 = null;
		MethodDeclerationAnnotation methodDeclerationAnnotation3 = null;
		
		MultiLevelGeneralizationAnnotation multiLevelGenAnnotation = null;	
		
		//Helpobjects
		Object obj1 = null;
		Object obj2 = null;
		
		UMLClass subClass = null;
		UMLClass superClass = null;
		
		UMLStereotype stereotype1 = null;
		UMLStereotype stereotype2 = null;
		UMLStereotype stereotype3 = null;	
		
		//Variant 1 of rule
		try
		{
			// Variant 1 treats the subject as the subclass. This block only tests whether the
			// subject was already recorded as failing under "variant"; in that case b ends true
			// and the whole variant is skipped.
			b = false;			
			// A null subject also lands in the catch, so the variant runs. Its instanceof test
			// then fails at once, the failure record is skipped because the subject is null, and
			// annotate ends up returning null.
			JavaSDM.ensure(subject != null);
			JavaSDM.ensure(hasInFailedApplications("variant", subject));
			b = true;
		}
		catch( JavaSDMException jsdme )
		{
			b = false;
		}
	
		if(b != true)
		{
			try
			{
				b = false;
			
				obj1 = subject;
				// Only UMLClass subjects go further; any other subject falls to the outer catch
				// and then to the failure recording.
				JavaSDM.ensure( obj1 instanceof UMLClass );
				
				subClass = (UMLClass) obj1;
				
				// Walks every annotation attached to the subclass, looking for a
				// GeneralizationAnnotation that lists it under "subClass". Annotations of other
				// types fail the first ensure and are skipped by the per-item catch.
				subClassIteratorOfAnnotations1 = subClass.iteratorOfAnnotations();
				
				while( subClassIteratorOfAnnotations1.hasNext() )
				{
					try
					{
					    obj1 = subClassIteratorOfAnnotations1.next();
					    JavaSDM.ensure( obj1 instanceof GeneralizationAnnotation );
					    
					    generalizationAnnotation1 = (GeneralizationAnnotation) obj1;
					    
					    JavaSDM.ensure( generalizationAnnotation1.hasInElements("subClass", subClass) );
					    // On the first candidate interfaceSet is still null, so this check passes;
					    // afterwards it reads the set left by the previous candidate pair.
					    JavaSDM.ensure( interfaceSet == null || interfaceSet.contains(generalizationAnnotation1) == false );
					        
					    // Each class listed under "superClass" of this generalization is a
					    // candidate; a failed check only skips to the next candidate.
					    superClassIterator1 = generalizationAnnotation1.iteratorOfElements( "superClass" );
					        
					    while(superClassIterator1.hasNext())
					    {
					    	try
					    	{
					    	    obj2 = superClassIterator1.next();
					    	    JavaSDM.ensure( obj2 instanceof UMLClass );
					        
					    	    superClass = (UMLClass) obj2;
					        
					    	    // A class listed as its own superclass is rejected.
					    	    JavaSDM.ensure( subClass.equals(superClass) != true );
					        	
					        	/**
								 * test to assure a subclass is not mapped to interface
								 */
					        	stereotypeIterator1 = subClass.iteratorOfStereotypes();
								
								// Rejects the pair as soon as any stereotype text of the subclass
								// compares equal to "interface", which is when stringCompare
								// returns 0; a class with no stereotypes passes.
								while( stereotypeIterator1.hasNext() )											
								{
									stereotype1 = (UMLStereotype)stereotypeIterator1.next();
													
									JavaSDM.ensure(JavaSDM.stringCompare(stereotype1.getText(),"interface") != 0);
								}										//end of while for stereotypeIterator1
								
								/**
								 * checks if there is any method declerationAnnotation which has subClass as declaring class
								 */
								methodDeclarationIterator1 = subClass.iteratorOfAnnotations();
								
								// Any MethodDeclerationAnnotation on the subclass that lists the
								// subclass under "declaring" rejects the pair, so only subclasses
								// with no such declaration become variants. Annotations of other
								// types are passed over without failing.
								while(methodDeclarationIterator1.hasNext())
								{
									obj2 = methodDeclarationIterator1.next();
									
									if (obj2 instanceof MethodDeclerationAnnotation)
									{
										methodDeclerationAnnotation1 = (MethodDeclerationAnnotation)obj2;
										JavaSDM.ensure( methodDeclerationAnnotation1.hasInElements("declaring",subClass) != true);
									}										//end of if
								}											//end of while for methodDeclarationIterator1
												            
					        	// A fresh set is made for each candidate pair to collect the
					        	// MultiLevelGeneralizationAnnotation objects that block it.
					        	interfaceSet = new FHashSet();
					        	
					        	/**
								 * multiLevelGenAnnotation test
								 * test for MultiLevelGeneralization
								 * test to assure no MultiLevelGeneralizationAnnotation contains subclass and its superclass
								 * if one of the superClassIteratorOfAnnotations2 iterator's element is a MultiLevelGeneralizationAnnotation then control if it contains the superClass
								 */
					        	superClassIteratorOfAnnotations2 = subClass.iteratorOfAnnotations();
												
								// Each MultiLevelGeneralizationAnnotation on the subclass that
								// also contains the superclass is added to interfaceSet.
								// Annotations of other kinds, or ones without the superclass, are
								// skipped by the inner catch.
								while( superClassIteratorOfAnnotations2.hasNext() )										
								{
									try
									{											
										obj2 = superClassIteratorOfAnnotations2.next();
														
										JavaSDM.ensure( obj2 instanceof MultiLevelGeneralizationAnnotation );
														
										multiLevelGenAnnotation = (MultiLevelGeneralizationAnnotation) obj2;
										
										interfaceSet.remove(generalizationAnnotation1); 
										
										JavaSDM.ensure( multiLevelGenAnnotation.hasInElements(superClass) );														
														
										interfaceSet.add(multiLevelGenAnnotation);
												          			
									}									//end of try
									catch( JavaSDMException jsdme )
									{}									//end of catch
								}
									        
								// The pair survives only when nothing was collected. Example: if
								// class B carries a MultiLevelGeneralizationAnnotation whose
								// elements include A, then the pair B to A stops here.
								JavaSDM.ensure(interfaceSet.size() == 0);

					        	b = false;
					        	
					        	try
					        	{
					        		//check for assuring annotation is not added twice.
					        		
					        		b = false;
									// Searches the subclass's annotations for an
									// ImplementationVariantAnnotation that already has this exact
									// variant/implements pair, so the same annotation is not
									// created twice.
									JavaSDM.ensure( subClass != null );
									JavaSDM.ensure( superClass != null );
									JavaSDM.ensure( subClass.equals( superClass ) != true );
									
									subClassIterator1 = subClass.iteratorOfAnnotations();
					
									// The loop stops at the first match because b turns true; a
									// non-matching annotation leaves b false and the loop moves
									// on.
									while( b != true && subClassIterator1.hasNext() )
									{
										try
										{
								            obj1 = subClassIterator1.next();
								            
											JavaSDM.ensure( obj1 instanceof ImplementationVariantAnnotation );
											
											// The variable is assigned before its elements are
											// checked. Once any ImplementationVariantAnnotation
											// has been visited, it is therefore non-null, and the
											// failure check after the loops reads that value.
											implementationVariantAnnotation = (ImplementationVariantAnnotation) obj1;
											
											JavaSDM.ensure( implementationVariantAnnotation.hasInElements( 
												    "variant", subClass ) );
											JavaSDM.ensure( implementationVariantAnnotation.hasInElements( 
												    "implements", superClass ) );
										        
											b = true;
										}
										catch( JavaSDMException jsdme )
										{
											//  this must not be an exception. If the condition we assure
											//  is not satisfied simply continue with the condition 
											//  checks if there are other annotations.
										} 									
									}										//end of while
								}
								catch( JavaSDMException jsdme )
								{
									b = false;
								}	
						        
								// A new annotation is built only when no match was found;
								// otherwise the search goes on with the next superclass or
								// generalization.
								if( b != true ) 
								{
										try
										{	
									        b = false;
									        
									        //begin rule application, add annotation
									
											JavaSDM.ensure( subClass != null );
											JavaSDM.ensure( superClass != null );
											JavaSDM.ensure( subClass.equals(superClass) != true );
									
									        // Records the pair both as elements under "variant"
									        // and "implements", which the duplicate search reads,
									        // and as bound objects under "subClass" and
									        // "superClass". Example: B extends A through
									        // generalization G, B has no "interface" stereotype,
									        // declares no methods and has no blocking or existing
									        // annotation; the result holds variant B, implements A
									        // and antecedent G.
									        implementationVariantAnnotation = new 
									            ImplementationVariantAnnotation();
									        
											implementationVariantAnnotation.addToElements( "variant", 
												subClass );
									        implementationVariantAnnotation.addToElements( "implements", 
												superClass );
									
									        implementationVariantAnnotation.addToBoundObjects( "subClass", 
												subClass );
									        implementationVariantAnnotation.addToBoundObjects( "superClass", 
												superClass );
									
									        b = true;											
										}
										catch( JavaSDMException jsdme )
										{
											b = false;
										}
										  
										// Links the generalization that produced the pair as an
										// antecedent, followed by every entry of interfaceSet.
										try
										{
											b = false;
									        
											//begin rule application, a propos active elements
											
											JavaSDM.ensure( generalizationAnnotation1 != null );
									        JavaSDM.ensure( interfaceSet == null || interfaceSet.contains(generalizationAnnotation1) == false );
									        JavaSDM.ensure( implementationVariantAnnotation !=null );
									
									        implementationVariantAnnotation.addToAntecedentAnnos( 
												generalizationAnnotation1 );									
									
				 
									        interfaceSetIterator = interfaceSet.iterator();
									        
									        while( interfaceSetIterator.hasNext() )
									
									        {
								            	multiLevelGenAnnotation = (MultiLevelGeneralizationAnnotation) interfaceSetIterator.next();
											
												implementationVariantAnnotation.addToAntecedentAnnos(multiLevelGenAnnotation);
											
												b = true;
								            }

											// Returns as soon as one annotation is built. A single
											// call therefore creates at most one annotation, and
											// the remaining candidates and later variants are not
											// tried.
											return( implementationVariantAnnotation );
										}
										catch( JavaSDMException jsdme )
										{
											b = false;
										}
										// Reached when an ensure in the antecedent block does not
										// hold; the annotation built above is returned all the
										// same.
										return( implementationVariantAnnotation );
								}
										
				            }   
				            catch(JavaSDMException jsdme)
				            {}    
			        	}
					}
					catch(JavaSDMException jsdme)
					{}
				}
			}
			catch(JavaSDMException jsdme)
			{
				// Reached when the subject is not a UMLClass.
				b = false;
			}	
			
			/**
			 * Records a failed application if no ImplementationVariantAnnotation was found or created
			 */
			try
			{
				b = false;
				// Any non-null value counts as success here, whether it is a created annotation or
				// one visited during the duplicate search, and it suppresses the failure record.
				JavaSDM.ensure( implementationVariantAnnotation != null );
				b = true;
			}
			catch( JavaSDMException jsdme )
			{
				b = false;
			}
			if( b != true ) 
			{										
					try
					{	
						b = false;
						JavaSDM.ensure( subject != null );
						// Records the subject under "variant" so that the test at the start of
						// Variant 1 skips it on later calls. Processing then continues with
						// Variant 2 instead of returning.
						addToFailedApplications("variant", subject);
						b=true;
					}
					catch(JavaSDMException jsdme2)
					{
						b = false;
					}
			}		
		} 					

		//Variant 2 of rule - very similar to Variant 1
		try
		{
			// Variant 2 starts from the other end: the subject is the superclass, and the variant
			// is skipped when the subject is already recorded under "implements".
			b = false;			
			JavaSDM.ensure(subject != null); 
			JavaSDM.ensure(hasInFailedApplications("implements", subject));
			b = true;
		}
		catch( JavaSDMException jsdme )
		{
			b = false;
		}
		
		if(b != true)
		{
			try
			{	
				b = false;
			
				obj1 = subject;
				JavaSDM.ensure( obj1 instanceof UMLClass );
				
				superClass = (UMLClass) obj1;
				
				// Scans the superclass's own annotations for GeneralizationAnnotation objects that
				// list it under "superClass", then takes each class they list under "subClass" as
				// a candidate.
				superClassIteratorOfAnnotations1 = superClass.iteratorOfAnnotations();
				
				while( superClassIteratorOfAnnotations1.hasNext() )
				{
					try
					{
						obj1 = superClassIteratorOfAnnotations1.next();
				        
						JavaSDM.ensure( obj1 instanceof GeneralizationAnnotation ); 
				        
						generalizationAnnotation2 = (GeneralizationAnnotation) obj1; 
				        
						JavaSDM.ensure( generalizationAnnotation2.hasInElements(
							"superClass", superClass) );
						
						// interfaceSet may still hold the set from the last Variant 1 candidate,
						// or be null if Variant 1 never reached it.
						JavaSDM.ensure( interfaceSet == null || interfaceSet.contains(generalizationAnnotation2) == false );
				        
						subClassIterator2 = generalizationAnnotation2.iteratorOfElements( "subClass" );
				        
						while(subClassIterator2.hasNext())
						{
							try
							{	
								obj2 = subClassIterator2.next();
					            
								JavaSDM.ensure( obj2 instanceof UMLClass );
					            
								subClass = (UMLClass) obj2;
					            
								// A class paired with itself is rejected.
								JavaSDM.ensure( superClass.equals(subClass) != true );
								
								/**
								 * test to assure a subclass is not mapped to interface
								 */
								stereotypeIterator2 = subClass.iteratorOfStereotypes();
								
								// Same stereotype test as in Variant 1, applied to the candidate
								// subclass.
								while( stereotypeIterator2.hasNext() )											
								{
									stereotype2 = (UMLStereotype)stereotypeIterator2.next();
													
									JavaSDM.ensure(JavaSDM.stringCompare(stereotype2.getText(),"interface") != 0);
								}										//end of while for stereotypeIterator2
								
								/**
								 * checks if there is any method declerationAnnotation which has subClass as declaring class
								 */
								methodDeclarationIterator2 = subClass.iteratorOfAnnotations();
								
								// Same declaring-method test as in Variant 1: any
								// MethodDeclerationAnnotation that lists the subclass under
								// "declaring" rejects it.
								while(methodDeclarationIterator2.hasNext())
								{
									obj2 = methodDeclarationIterator2.next();
									
									if (obj2 instanceof MethodDeclerationAnnotation)
									{
										methodDeclerationAnnotation2 = (MethodDeclerationAnnotation)obj2;
										JavaSDM.ensure( methodDeclerationAnnotation2.hasInElements("declaring",subClass) != true);
									}										//end of if
								}											//end of while for methodDeclarationIterator2

								
								interfaceSet = new FHashSet();

								/**
								 * multiLevelGenAnnotation test
								 * test for MultiLevelGeneralization
								 * test to assure no MultiLevelGeneralizationAnnotation contains subclass and its superclass
								 * if one of the superClassIteratorOfAnnotations2 iterator's element is a MultiLevelGeneralizationAnnotation then control if it contains the subClass
								 */
								superClassIteratorOfAnnotations2 = superClass.iteratorOfAnnotations();
												
								// Unlike Variant 1, this takes the
								// MultiLevelGeneralizationAnnotation objects from the superclass
								// and tests whether each contains the subclass.
								while( superClassIteratorOfAnnotations2.hasNext() )										
								{
									try
									{											
										obj2 = superClassIteratorOfAnnotations2.next();
														
										JavaSDM.ensure( obj2 instanceof MultiLevelGeneralizationAnnotation );
												    
										multiLevelGenAnnotation = (MultiLevelGeneralizationAnnotation) obj2;
										
										interfaceSet.remove(generalizationAnnotation2); 
										
										JavaSDM.ensure( multiLevelGenAnnotation.hasInElements(subClass) );														
														
										interfaceSet.add(multiLevelGenAnnotation);
											           			
									}									//end of try
									catch( JavaSDMException jsdme )
									{}									//end of catch
								}

								// Any such annotation blocks the pair.
								JavaSDM.ensure(interfaceSet.size() == 0);
								
								b = false;
								
								/**
								 * controlling if there is any ImplementationVariant with the same elements
								 */
								try
								{
									b = false;
									JavaSDM.ensure( subClass != null );
									
									JavaSDM.ensure( superClass != null );
									JavaSDM.ensure( subClass.equals( superClass ) != true );
									
									// The duplicate search reads the subclass's annotations, the
									// same place Variant 1 looks, so a variant found from either
									// direction is recognised.
									subClassIterator1 = subClass.iteratorOfAnnotations();
					
									while( b != true && subClassIterator1.hasNext() )
									{
										try
										{
								            obj1 = subClassIterator1.next();
								            
											JavaSDM.ensure( obj1 instanceof ImplementationVariantAnnotation );
											
											implementationVariantAnnotation = (ImplementationVariantAnnotation) obj1;
											
											JavaSDM.ensure( implementationVariantAnnotation.hasInElements( "variant", subClass ) );
											JavaSDM.ensure( implementationVariantAnnotation.hasInElements( "implements", superClass ) );
										        
											b = true;
										}
										catch( JavaSDMException jsdme )
										{
											//  this must not be an exception. If the condition we assure
											//  is not satisfied simply continue with the condition 
											//  checks if there are other annotations.
										} 									
									}										//end of while
								}
								catch( JavaSDMException jsdme )
								{
									b = false;
								}	
							    
								if( b != true ) 
								{ 
						            try
						            {	
						                b = false;
										//begin rule application, add annotation
										
						                JavaSDM.ensure( subClass != null );
						                JavaSDM.ensure( superClass != null );
						                JavaSDM.ensure( subClass.equals(superClass) != true );
										
						                // Built exactly as in Variant 1, with the subject as the
						                // "implements" element.
						                implementationVariantAnnotation = new ImplementationVariantAnnotation();
						                
						                implementationVariantAnnotation.addToElements("variant",subClass);
						                implementationVariantAnnotation.addToElements("implements",superClass);
						                
						                implementationVariantAnnotation.addToBoundObjects( "subClass", 
						                    subClass );
						                implementationVariantAnnotation.addToBoundObjects( "superClass", 
						                    superClass );
						
						                b = true;
						            }
                                    catch( JavaSDMException jsdme )
                                    {
                                		b = false;
                                    }
							            
									try
									{
						                b = false;

							            //begin rule application, a propos active elements
							            
							            JavaSDM.ensure( generalizationAnnotation2 != null );
							            JavaSDM.ensure(interfaceSet == null || interfaceSet.contains(generalizationAnnotation2) == false);						            
							            JavaSDM.ensure( implementationVariantAnnotation !=null );
							
							            // The generalization found on the superclass becomes the
							            // antecedent.
							            implementationVariantAnnotation.addToAntecedentAnnos( generalizationAnnotation2 );
		 
							            interfaceSetIterator = interfaceSet.iterator();
							            
							            while( interfaceSetIterator.hasNext() )
							            {
							            	multiLevelGenAnnotation = (MultiLevelGeneralizationAnnotation) interfaceSetIterator.next();
											
											implementationVariantAnnotation.addToAntecedentAnnos(multiLevelGenAnnotation);
											
											b = true;
							            }

									    // As in Variant 1, the first annotation built ends the
									    // call.
									    return( implementationVariantAnnotation );
				                    }   
					                catch( JavaSDMException jsdme )
					                {
					                	
					                }
									// Reached when the antecedent block fails; the annotation
									// built above is still returned.
									return implementationVariantAnnotation;
								}
							}   
					        catch(JavaSDMException jsdme)
					        {}    
							}
						}
						catch(JavaSDMException jsdme)
						{}
					}
					}
					catch(JavaSDMException jsdme)
					{
						// Reached when the subject is not a UMLClass.
						b = false;
					}
			
			// Records a failed application if no ImplementationVariantAnnotation was found or created
				try
				{
					b = false;
					// Because implementationVariantAnnotation is not reset between variants, a
					// value left by Variant 1 also suppresses the failure record here.
					JavaSDM.ensure( implementationVariantAnnotation != null );
					b = true;
				}
				catch( JavaSDMException jsdme )
				{
					b = false;
				}
				if( b != true ) 
				{
										
					try
					{	
						b = false;
						JavaSDM.ensure( subject != null );
						// Marks the superclass under "implements"; Variant 3 then runs.
						addToFailedApplications("implements", subject);
						b=true;
					}
					catch(JavaSDMException jsdme2)
					{
					b = false;
					}
				}								
			}
  
		//Variant 3 of rule
		try
		{
			// Variant 3 takes a GeneralizationAnnotation subject directly and pairs every subclass
			// it lists with every superclass it lists.
			b = false;			
			JavaSDM.ensure(subject != null); 
			JavaSDM.ensure(hasInFailedApplications("trigger", subject));
			b = true;
		}
		catch( JavaSDMException jsdme )
		{
			b = false;
		}
   
		if(b != true)
 		{
			try
			{	
				b = false;
			
				obj1 = subject;
				// A UMLClass subject fails here, so for class subjects this variant only reaches
				// the failure recording below.
				JavaSDM.ensure( obj1 instanceof GeneralizationAnnotation ); 
				
				generalizationAnnotation3 = (GeneralizationAnnotation) obj1; 
				
				// interfaceSet holds whatever the earlier variants left, or null if neither of
				// them reached its creation.
				JavaSDM.ensure(interfaceSet == null || interfaceSet.contains(generalizationAnnotation3) == false);
				
				subClassIterator3 = generalizationAnnotation3.iteratorOfElements( "subClass" );
				
				while(subClassIterator3.hasNext())
				{
					try
					{	
						obj1 = subClassIterator3.next();
					
						JavaSDM.ensure( obj1 instanceof UMLClass );
						
						subClass = (UMLClass) obj1;
						
						// The superclass iterator is re-created for each subclass, so every
						// combination is tried. Example: subclasses B and C with superclass A give
						// the pairs B to A and C to A.
						superClassIterator3 = generalizationAnnotation3.iteratorOfElements( "superClass" );
						
						
						while(superClassIterator3.hasNext())
						{
							try
							{
								obj2 = superClassIterator3.next();
								
								JavaSDM.ensure( obj2 instanceof UMLClass );
							
								superClass = (UMLClass) obj2;
							
								// A class paired with itself is rejected.
								JavaSDM.ensure( subClass.equals(superClass) != true );
								
								/**
								 * test to assure a subclass is not mapped to interface
								 */
								stereotypeIterator3 = subClass.iteratorOfStereotypes();
								
							    // Same "interface" stereotype test on the subclass as in the other
							    // variants.
							    while( stereotypeIterator3.hasNext() )
									{
							        stereotype3 = (UMLStereotype)stereotypeIterator3.next();
								           
								    JavaSDM.ensure (JavaSDM.stringCompare(stereotype3.getText(),"interface") != 0);											
								}										//end of while for stereotypeIterator3
										
								/**
								 * checks if there is any method declerationAnnotation which has subClass as declaring class
								 */
								methodDeclarationIterator3 = subClass.iteratorOfAnnotations();
									
								// Same declaring-method test as in the other variants.
								while(methodDeclarationIterator3.hasNext())
								{
									obj2 = methodDeclarationIterator3.next();
									
									if (obj2 instanceof MethodDeclerationAnnotation)
									{
										methodDeclerationAnnotation3 = (MethodDeclerationAnnotation)obj2;
										JavaSDM.ensure( methodDeclerationAnnotation3.hasInElements("declaring", subClass) != true);
									}										//end of if
								}											//end of while for methodDeclarationIterator3
													        	
								interfaceSet = new FHashSet();
												        	
								/**
								 * test for MultiLevelGeneralization
								 * test to assure no MultiLevelGeneralizationAnnotation contains subclass and its superclass
								 * if one of the subClassIteratorOfAnnotations1 iterator's element is a MultiLevelGeneralizationAnnotation then control if it contains the superClass
								 */
								subClassIteratorOfAnnotations1 = subClass.iteratorOfAnnotations();
												
								// As in Variant 1, blocking MultiLevelGeneralizationAnnotation
								// objects are looked for on the subclass and must contain the
								// superclass.
								while( subClassIteratorOfAnnotations1.hasNext() )										
								{
									try
									{											
										obj2 = subClassIteratorOfAnnotations1.next();
														
										JavaSDM.ensure( obj2 instanceof MultiLevelGeneralizationAnnotation );
												    
										multiLevelGenAnnotation = (MultiLevelGeneralizationAnnotation) obj2;
										
										interfaceSet.remove(generalizationAnnotation3); 
										
										JavaSDM.ensure( multiLevelGenAnnotation.hasInElements(superClass) );														
														
										interfaceSet.add(multiLevelGenAnnotation);
											           			
									}									//end of try
									catch( JavaSDMException jsdme )
									{}									//end of catch
								}
										
								
								// Any collected annotation rejects the pair.
								JavaSDM.ensure(interfaceSet.size() == 0);
										        
								b = false;
										
								/**
								 * controlling if there is any ImplementationVariant with the same elements
								 */
								try
								{
									b = false;
									JavaSDM.ensure( subClass != null );
									
									JavaSDM.ensure( superClass != null );
									JavaSDM.ensure( subClass.equals( superClass ) != true );
									
									// Duplicate search on the subclass's annotations, identical to
									// the other variants.
									subClassIterator1 = subClass.iteratorOfAnnotations();
					
									while( b != true && subClassIterator1.hasNext() )
									{
										try
										{
								            obj1 = subClassIterator1.next();
								            
											JavaSDM.ensure( obj1 instanceof ImplementationVariantAnnotation );
											
											implementationVariantAnnotation = (ImplementationVariantAnnotation) obj1;
											
											JavaSDM.ensure( implementationVariantAnnotation.hasInElements( "variant", subClass ) );
											JavaSDM.ensure( implementationVariantAnnotation.hasInElements( "implements", superClass ) );
										        
											b = true;
										}
										catch( JavaSDMException jsdme )
										{
											//  this must not be an exception. If the condition we assure
											//  is not satisfied simply continue with the condition 
											//  checks if there are other annotations.
										} 									
									}										//end of while
								}
								catch( JavaSDMException jsdme )
								{
									b = false;
								}	
								    
								if( b != true ) 
								{ 
									try
									{	
										b = false;
										//begin rule application
										
										JavaSDM.ensure( subClass != null );
										JavaSDM.ensure( superClass != null );
										JavaSDM.ensure( subClass.equals(superClass) != true );
										
										// Built as in the other variants, from the pair drawn out
										// of the subject generalization.
										implementationVariantAnnotation = new ImplementationVariantAnnotation();
										
										implementationVariantAnnotation.addToElements("variant",subClass);
										implementationVariantAnnotation.addToElements("implements",superClass);
										
									    implementationVariantAnnotation.addToBoundObjects( "subClass", 
									        subClass );
									    implementationVariantAnnotation.addToBoundObjects( "superClass", 
									        superClass );
									
										b = true;
									}
								
									catch( JavaSDMException jsdme )
									{
										b = false;
									}
									    
									try
									{
									    b = false;
											    
									    // generalizationAnnotation3 is the subject itself, so the
									    // subject becomes the antecedent.
									    JavaSDM.ensure( generalizationAnnotation3 != null );
									    JavaSDM.ensure( interfaceSet == null || interfaceSet.contains(generalizationAnnotation3) == false );
									    JavaSDM.ensure( implementationVariantAnnotation != null );
									            
										implementationVariantAnnotation.addToAntecedentAnnos( 
										    generalizationAnnotation3 );
									
										//add multiLevelGenAnnotation
									    interfaceSetIterator = interfaceSet.iterator();
									    	            
									    while( interfaceSetIterator.hasNext() )
									    {
									    	multiLevelGenAnnotation = (MultiLevelGeneralizationAnnotation) interfaceSetIterator.next();
													
										    implementationVariantAnnotation.addToAntecedentAnnos(multiLevelGenAnnotation);
													
											b = true;
									    }					
									    // The first annotation built ends the call.
									    return( implementationVariantAnnotation );
									}
									catch( JavaSDMException jsdme )
									{
										b = false;
									}
									// Reached when the antecedent block fails; the built
									// annotation is returned anyway.
									return( implementationVariantAnnotation );
								}
					                    	
							}   
							catch(JavaSDMException jsdme)
							{}    
						}
						        	
					}
					catch(JavaSDMException jsdme)
					{}
				}
			}
			catch(JavaSDMException jsdme)
			{
				// Reached when the subject is not a GeneralizationAnnotation, which includes every
				// UMLClass subject.
				b = false;
			}							
	          
			/**
			 * Records a failed application if no ImplementationVariantAnnotation was found or created
			 */
			try
			{
				b = false;
				// As before, any non-null value left in the shared variable, possibly from an
				// earlier variant, counts as success.
				JavaSDM.ensure( implementationVariantAnnotation != null );
				b = true;
			}
			catch( JavaSDMException jsdme )
			{
				b = false;
			}
			if( b != true ) 
			{									
				try
				{	
			        b = false;
					JavaSDM.ensure( subject != null );
					// Records under "trigger" whatever the subject's type, UMLClass subjects
					// included, because the type test above is not repeated here.
					addToFailedApplications("trigger", subject);
				    b=true;													   
				}
				catch(JavaSDMException jsdme2)
				{
					b = false;
				}
			}	
	    
		}											//end of if for b
	    
		// Reached only when no variant built an annotation. The result is null if nothing was ever
		// assigned, otherwise the annotation last held by the shared variable.
		return( implementationVariantAnnotation );
	}

	/**
	 * Answers true only when every failure key that applies to the object's type is recorded.
	 * result starts true and each missing key turns it false. A UMLClass needs both "variant" and
	 * "implements"; a MultiLevelGeneralizationAnnotation, GeneralizationAnnotation or
	 * MethodDeclerationAnnotation needs "trigger". An object of none of these types, null
	 * included, yields true.
	 */
	public boolean applicationAlreadyFailed( ASGElement triggerObject ) {
		boolean b = false;
		boolean result=true;	


		if( triggerObject instanceof UMLClass ) {
			try {
			    b = false;
		    
				JavaSDM.ensure( triggerObject != null );
				JavaSDM.ensure( hasInFailedApplications("variant", triggerObject) );
			    b = true;
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
			if(b!=true) result=false;
		}
	
		// Example: a class recorded under "variant" but not under "implements" gives false at this
		// second test, so Variant 2 still has work to do for it.
		if( triggerObject instanceof UMLClass ) {
			try {
			    b = false;
		    
				JavaSDM.ensure( triggerObject != null );
				JavaSDM.ensure( hasInFailedApplications("implements", triggerObject) );
	
			    b = true;
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
			if(b!=true) result=false;
		}
	
		// The tests are separate ifs, so an object matching several of these types must pass each
		// one.
		if( triggerObject instanceof MultiLevelGeneralizationAnnotation ) {
			try {
			    b = false;
		    
				JavaSDM.ensure( triggerObject != null );
				JavaSDM.ensure( hasInFailedApplications("trigger", triggerObject) );
				
			    b = true;
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
			if(b!=true) result=false;
		}
		
		if( triggerObject instanceof GeneralizationAnnotation) {
			try {
			    b = false;
	
				JavaSDM.ensure( triggerObject != null );
				JavaSDM.ensure( hasInFailedApplications("trigger", triggerObject) );
				
			    b = true;
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
			if(b!=true) result=false;
	    }
		
		if( triggerObject instanceof MethodDeclerationAnnotation ) {
			try {
			    b = false;
	    
				JavaSDM.ensure( triggerObject != null );
				JavaSDM.ensure( hasInFailedApplications("trigger", triggerObject) );
				
			    b = true;
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
			if(b!=true) result=false;
		}	
		
		return(result);
	}

	/**
	 * Returns an iterator over UML classes chosen by name. name must not be null, since equals is
	 * called on it, and a name matching none of the three branches yields an empty iterator.
	 */
	public Iterator getTrigger(ASGElement asgElement, String name) {
		boolean b=false;
		Iterator secondIterator = null;
		Iterator thirdIterator = null;
		GeneralizationAnnotation gA;
		GeneralizationAnnotation gA2;
		Object obj = null;
		Object tempObject=null;
		UMLClass uC1= null;
		UMLClass uC2= null;
		
		// A TreeSet keeps entries in sorted order and drops duplicates, so a class added twice
		// below appears once.
		TreeSet ts= new TreeSet();
	
		// For "MultiLevelGeneralization", a UMLClass element contributes itself, and a
		// GeneralizationAnnotation element contributes every UMLClass it lists under "subClass".
		if( name.equals("MultiLevelGeneralization") ) {
			try{
				b= false;
	
				obj = asgElement;
				JavaSDM.ensure( obj instanceof UMLClass );
				uC1= (UMLClass)obj;
				ts.add(uC1);
				b = true;
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
			
			// Adds the same class a second time; the set still holds one entry.
			try{
				b= false;
	
				obj = asgElement;
				JavaSDM.ensure( obj instanceof UMLClass );
				uC2= (UMLClass)obj;
				ts.add(uC2);
				b = true;
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
	
			// A UMLClass element fails the type check here and adds nothing more.
			try{
				b= false;
	
				obj = asgElement;
				JavaSDM.ensure( obj instanceof GeneralizationAnnotation );
				gA2= (GeneralizationAnnotation)obj;
				secondIterator = gA2.iteratorOfElements("subClass");
		
				while( secondIterator.hasNext() ) {
					try {
				    	tempObject= secondIterator.next();
				
				    	JavaSDM.ensure( tempObject instanceof UMLClass );
				
					    UMLClass uC3 = (UMLClass) tempObject;
					    ts.add(uC3);
					}
					catch( JavaSDMException jsdme ) {}
				}
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
	
		}	//end of if for multilevelgeneralization
		
		// For "Generalization", only a UMLClass element contributes, and only itself; any other
		// element gives an empty result.
		if( name.equals("Generalization") ) {
			try{
				b= false;
	
				obj = asgElement;
				JavaSDM.ensure( obj instanceof UMLClass );
				uC1= (UMLClass)obj;
				ts.add(uC1);
				b = true;
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
			
			try{
				b= false;
	
				obj = asgElement;
				JavaSDM.ensure( obj instanceof UMLClass );
				uC2= (UMLClass)obj;
				ts.add(uC2);
				b = true;
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
		}	
		
		// For "MethodDecleration", a class contributes itself plus its direct subclasses, meaning
		// the classes listed under "subClass" in each GeneralizationAnnotation on the class that
		// names it under "superClass".
		if( name.equals("MethodDecleration") ) {
			try{
				b= false;
	
				obj = asgElement;
				JavaSDM.ensure( obj instanceof UMLClass );
				uC1= (UMLClass)obj;
				ts.add(uC1);
				b = true;
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
			
			try{
				b= false;
				obj = asgElement;
				JavaSDM.ensure( obj instanceof UMLClass );
				uC2= (UMLClass)obj;
				secondIterator = uC2.iteratorOfAnnotations();
		
				while( secondIterator.hasNext() ) {
					try {
				    	tempObject= secondIterator.next();
				
				    	JavaSDM.ensure( tempObject instanceof GeneralizationAnnotation );
				
					    gA = (GeneralizationAnnotation) tempObject;
				
				    	// Only generalizations in which this class is the superclass are followed;
				    	// others fail here and are skipped by the per-item catch.
				    	JavaSDM.ensure( gA.hasInElements("superClass", uC2) );
				
				    	thirdIterator = gA.iteratorOfElements( "subClass" );
			
						while( thirdIterator.hasNext() ) {
						    try {
						        tempObject = thirdIterator.next();
						        
						        JavaSDM.ensure( tempObject instanceof UMLClass );
						
						        UMLClass uC3 = (UMLClass) tempObject;
						
						        // The class itself is left out of its own subclass list even if a
						        // generalization names it on both sides.
						        JavaSDM.ensure( uC2.equals(uC3) != true );
						        
						        ts.add(uC3);
						    }
						    catch( JavaSDMException jsdme ) {}
						}
					}
					catch( JavaSDMException jsdme ) {}
				}
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
			
			// A GeneralizationAnnotation element contributes every UMLClass it lists under
			// "subClass"; a UMLClass element stops at the type check.
			try{
				b= false;
				obj = asgElement;
				JavaSDM.ensure( obj instanceof GeneralizationAnnotation );
				gA2= (GeneralizationAnnotation)obj;
				secondIterator = gA2.iteratorOfElements("subClass");
		
				while( secondIterator.hasNext() ) {
					try {
				    	tempObject= secondIterator.next();
				
				    	JavaSDM.ensure( tempObject instanceof UMLClass );
				
					    UMLClass uC3 = (UMLClass) tempObject;
					    ts.add(uC3);
					}
					catch( JavaSDMException jsdme ) {}
				}
			}
			catch( JavaSDMException jsdme ) {
			    b = false;
			}
		
		}	

		// The iterator walks the collected classes in the set's sort order.
		return ts.iterator();
	}
}
