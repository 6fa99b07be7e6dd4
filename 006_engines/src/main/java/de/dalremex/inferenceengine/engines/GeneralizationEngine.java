package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLGeneralization;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;


/**
 * Engine for <B>UML Generalization</B>.<BR>
 */
public class GeneralizationEngine extends de.dalremex.inferenceengine.engines.GFRNEngine
{
    /**  * The instance of this class.  */ 
    private static GeneralizationEngine theGeneralizationEngine = null;
    
    
    
    /**
     * Default constructor
     */
    private GeneralizationEngine()
    {
    }




    /**
     * Get singleton instance of this engine.
     */
    public static GeneralizationEngine get()
    {
        // Created on the first call and reused after that. The constructor is private, so this is
        // the only way to get an instance.
        if (theGeneralizationEngine == null)
            theGeneralizationEngine = new GeneralizationEngine();

        return theGeneralizationEngine;
    }




    /**
     * Dispatches triggering method and returns a new or existing annotation depending on the trigger class.
     * @param asgElement the trigger to annotate from.
     * @return the annotation created or found.
     */
    public GFRNAnnotation annotate(de.uni_paderborn.fujaba.asg.ASGElement asgElement)
    {
        // Roles are tried in a fixed order: generalization trigger, then subclass, then
        // superclass. The first non-null annotation is returned. The role methods catch their own
        // JavaSDM failures and return null when a role does not apply.
        GFRNAnnotation anno = null;

        boolean fujaba__Success = false;
        
        try
        {
            fujaba__Success=false;

            // trying to execute 'annotateUsingTrigger_UMLGeneralizationRole(asgElement)'
            anno = this.annotateUsingTrigger_UMLGeneralizationRole(asgElement);
            fujaba__Success = true;
        }
        catch(JavaSDMException fujaba__InternalException)
        {
            fujaba__Success=false; // tell JavaSDM: 'catch' was successful
        }

        // A null result fails this ensure, so the next role is tried instead of returning.
        try
        {
            fujaba__Success=false;

            // trying to execute 'anno != null'
            de.dalremex.tools.sdm.JavaSDM.ensure(anno != null);
            fujaba__Success = true;
        }
        catch(JavaSDMException fujaba__InternalException)
        {
            fujaba__Success = false; // tell JavaSDM: 'catch' was successful
        }
        if (fujaba__Success)
        {
            return anno;
        }  // end if

        
        try
        {
            fujaba__Success=false;

            // trying to execute 'anno=this.annotateUsingSubClassRole(asgElement)'
            anno = this.annotateUsingSubClassRole(asgElement);
            fujaba__Success = true;
        }
        catch(JavaSDMException fujaba__InternalException2)
        {
            fujaba__Success=false; // tell JavaSDM: 'catch' was successful
        }

        try
        {
            fujaba__Success=false;

            // trying to execute 'anno != null'
            de.dalremex.tools.sdm.JavaSDM.ensure(anno != null);
            fujaba__Success = true;
        }
        catch(JavaSDMException fujaba__InternalException3)
        {
            fujaba__Success = false; // tell JavaSDM: 'catch' was successful
        }
        if (fujaba__Success)
        {
            return anno;
        }  // end if

       
        // The superclass role comes last, and its result is returned even if it is null. Null
        // means no role produced an annotation for asgElement.
        try
        {
            fujaba__Success=false;

            // trying to execute 'anno=this.annotateUsingSuperClassRole(asgElement)'
            anno = this.annotateUsingSuperClassRole(asgElement);
            fujaba__Success = true;
        }
        catch(JavaSDMException fujaba__InternalException4)
        {
            fujaba__Success=false; // tell JavaSDM: 'catch' was successful
        }

        // no longer try to fix anything
        return anno;
    }
    
    /**
    * GFRNRole superClass
    */
    private GFRNAnnotation annotateUsingSuperClassRole(de.uni_paderborn.fujaba.asg.ASGElement obj)
    {
  
	  // Superclass role. obj must be a UMLClass. Each generalization from iteratorOfRevSuperclass
	  // with a non-null subclass different from obj is paired with obj, and a
	  // GeneralizationAnnotation for that pair is found or created. The method returns null when
	  // obj is null, is not a UMLClass, has no usable generalization, or is already recorded as
	  // failed under "superClass".
	  GeneralizationAnnotation anno = null;

	  UMLClass superClass=null;
	  UMLClass subClass=null;
	  UMLGeneralization gen = null;

	  // reserve inheritant variables for JavaSDM
	  Iterator fujaba__Superiterator__superClass=null;
	  Iterator fujaba__Superiterator__anno=null;

	  boolean fujaba__Success=false;

	  Object fujaba__TmpObject=null;

	  Object fujaba__tmpTypeCastObject=null;

	  //ENSURE #1
	  try
	  {
	      // This block succeeds only when obj is non-null and already recorded as failed under
	      // "superClass". In that case the whole rule is skipped and null is returned. A null obj
	      // fails here, fails again at the instanceof check, and ends as null without being
	      // recorded.
	      fujaba__Success=false;

	      // trying to execute 'obj!=null'
	      de.dalremex.tools.sdm.JavaSDM.ensure(obj != null);

	      // trying to execute 'this.hasInFailedApplications(superClass,obj)'
	      de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("superClass",obj));

	      fujaba__Success = true;
	  }
	  catch(JavaSDMException fujaba__InternalException)
	  {
	      fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	  }
	  if (!fujaba__Success)
	  {
	      try
	      {
	          fujaba__Success = false;

	          fujaba__tmpTypeCastObject = obj;
	          // trying to execute 'obj instanceof UMLClass'
	          de.dalremex.tools.sdm.JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);


	          superClass=(UMLClass)fujaba__tmpTypeCastObject;

	          // trying to execute 'superClass.getRevSuperclass()'
	          fujaba__Superiterator__superClass=superClass.iteratorOfRevSuperclass();

	          // The loop does not stop when an existing annotation is found. It goes on to the
	          // next generalization and returns early only after creating a new annotation. If
	          // every generalization already has a matching annotation, anno holds the match for
	          // the last one checked. A generalization whose subclass is null or equals obj fails
	          // its ensure, is skipped, and leaves anno at its previous value.
	          while(fujaba__Superiterator__superClass.hasNext())
	          {
	              // execute the body
	              {
	                  try
	                  {
	                      fujaba__Success=false;

	                      // trying to execute 'fujaba__Superiterator__superClass.hasNext()'
	                      // this is guaranteed by the loop, so we just get the next element

	                      // trying to execute 'gen'
	                      gen=(UMLGeneralization)fujaba__Superiterator__superClass.next();

	                      // trying to execute 'subClass=gen.getSubclass()'
	                      subClass=gen.getSubclass();

	                      // trying to execute 'subClass!=null'
	                      de.dalremex.tools.sdm.JavaSDM.ensure(subClass != null);

	                      // trying to execute '!superClass.equals(subClass)'
	                      de.dalremex.tools.sdm.JavaSDM.ensure(!((Object)superClass).equals(subClass));

	                      // ENSURE #4
	                      try
	                      {
	                          fujaba__Success=false;

	                          // trying to execute 'subClass!=null'
	                          de.dalremex.tools.sdm.JavaSDM.ensure(subClass != null);

	                          // trying to execute 'superClass!=null'
	                          de.dalremex.tools.sdm.JavaSDM.ensure(superClass != null);

	                          // trying to execute 'subClass!=superClass'
	                          de.dalremex.tools.sdm.JavaSDM.ensure(!((Object)subClass).equals(superClass));

	                          // trying to execute 'superClass.getAnnotations()'
	                          fujaba__Superiterator__anno=superClass.iteratorOfAnnotations();

	                          // The loop stops at the first GeneralizationAnnotation on superClass
	                          // whose elements contain both classes. anno is assigned before the
	                          // element checks. After an unsuccessful search it may still point to
	                          // a non-matching annotation, which the creation step below replaces.
	                          while (!fujaba__Success && fujaba__Superiterator__anno.hasNext())
	                          {
	                              // execute the body
	                              {
	                                  try
	                                  {
	                                      fujaba__Success=false;


	                                      // trying to execute 'fujaba__Superiterator__anno.hasNext()'
	                                      // this is guaranteed by the loop, so we just get the next element

	                                      // trying to execute 'anno'
	                                      fujaba__TmpObject = fujaba__Superiterator__anno.next();
	                                      de.dalremex.tools.sdm.JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
	                                      anno = (GeneralizationAnnotation)fujaba__TmpObject;

	                                      // trying to execute 'anno.hasInElements(superClass,superClass)'
	                                      de.dalremex.tools.sdm.JavaSDM.ensure(anno.hasInElements("superClass",superClass));

	                                      // trying to execute 'anno.hasInElements(subClass,subClass)'
	                                      de.dalremex.tools.sdm.JavaSDM.ensure(anno.hasInElements("subClass",subClass));

	                                      fujaba__Success = true;
	                                  }
	                                  catch(JavaSDMException fujaba__InternalException5)
	                                  {
	                                      fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	                                  }
	                              } // end of the body
	                          } // end foreach for 'fujaba__Superiterator__anno'
	                      }
	                      catch(JavaSDMException fujaba__InternalException)
	                      {
	                          fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	                      }
	                      // This branch is reached only when no matching annotation was found for
	                      // this pair. The ensures repeat conditions already established above.
	                      if (!fujaba__Success)
	                      {
	                          // try the following  ENSURE #5 if a new object 'anno' is necessary.
	                          try
	                          {
	                              // A new annotation starts with classification 0. Its element
	                              // keys "subClass" and "superClass" must match the keys used by
	                              // hasInElements in the search, or it would not be found on a
	                              // later call. gen is bound only, not stored as an element.
	                              fujaba__Success = false;

	                              // trying to execute 'subClass!=null'
	                              de.dalremex.tools.sdm.JavaSDM.ensure(subClass != null);

	                              // trying to execute 'superClass!=null'
	                              de.dalremex.tools.sdm.JavaSDM.ensure(superClass != null);

	                              // trying to execute 'subClass!=superClass'
	                              de.dalremex.tools.sdm.JavaSDM.ensure(!((Object)subClass).equals(superClass));

	                              // trying to execute 'gen!=null'
	                              de.dalremex.tools.sdm.JavaSDM.ensure(gen != null);

	                              // trying to execute 'anno= new GeneralizationAnnotation()'
	                              anno= new GeneralizationAnnotation();

	                              // trying to execute 'anno.setClassification(GFRNAnnotation.AUXILIARY)'
	                              anno.setClassification(GFRNAnnotation.AUXILIARY);

	                              // trying to execute 'anno.addToElements(subClass,subClass)'
	                              anno.addToElements("subClass",subClass);

	                              // trying to execute 'anno.addToElements(superClass,superClass)'
	                              anno.addToElements("superClass",superClass);

	                              // trying to execute 'anno.addToBoundObjects(gen,gen)'
	                              anno.addToBoundObjects("gen",gen);

	                              // trying to execute 'anno.addToBoundObjects(subClass,subClass)'
	                              anno.addToBoundObjects("subClass",subClass);

	                              // trying to execute 'anno.addToBoundObjects(superClass,superClass)'
	                              anno.addToBoundObjects("superClass",superClass);

	                              fujaba__Success = true;
	                          }
	                          catch(JavaSDMException fujaba__InternalException6)
	                          {
	                              fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	                          }
	                          // no longer try to fix anything
	                          return anno;
	                      }
	                  }
	                  catch(JavaSDMException fujaba__InternalException)
	                  {
	                      fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	                  }
	              } // end of the body
	          } // end foreach for 'fujaba__Superiterator__superClass'
	      }
	      catch(JavaSDMException fujaba__InternalException)
	      {
	          fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	      }

	      //ENSURE #6
	      try
	      {
	          // A null anno means no generalization produced an annotation. obj is then recorded
	          // under "superClass", so later calls skip it at the first check and
	          // applicationAlreadyFailed counts the rule as failed.
	          fujaba__Success=false;

	          // trying to execute 'anno!=null'
	          de.dalremex.tools.sdm.JavaSDM.ensure(anno != null);

	          fujaba__Success = true;
	      }
	      catch(JavaSDMException fujaba__InternalException)
	      {
	          fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	      }
	      if (!fujaba__Success)
	      {
	          try
	          {
	              fujaba__Success = false;

	              // trying to execute 'obj!=null'
	              de.dalremex.tools.sdm.JavaSDM.ensure(obj != null);

	              // trying to execute 'this.addToFailedApplications(superClass,obj)'
	              this.addToFailedApplications("superClass",obj);

	              fujaba__Success =true;
	          }
	          catch(JavaSDMException fujaba__InternalException)
	          {
	              fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	          }
	      }        
	  }

	  // The result is null, an existing annotation, or a newly created one.
	  return anno;
    }

    /**
      * GFRNRole subClass
      */
     private GFRNAnnotation annotateUsingSubClassRole(de.uni_paderborn.fujaba.asg.ASGElement obj)
     {
 	  // Subclass role. It mirrors the superclass role with obj as the subclass: it walks
 	  // iteratorOfRevSubclass and takes each generalization's superclass. Failures are recorded
 	  // under "subClass".
 	  GeneralizationAnnotation anno = null;

 	  UMLClass superClass=null;
 	  UMLClass subClass=null;
 	  UMLGeneralization gen = null;

 	  // reserve inheritant variables for JavaSDM
 	  Iterator fujaba__Superiterator__subClass=null;
 	  Iterator fujaba__Superiterator__anno=null;

 	  boolean fujaba__Success=false;

 	  Object fujaba__TmpObject=null;

 	  Object fujaba__tmpTypeCastObject=null;

 	  //ENSURE #1
 	  try
 	  {
 	      // This block succeeds only when obj is already recorded as failed under "subClass"; the
 	      // rule is then skipped and null is returned.
 	      fujaba__Success=false;

 	      // trying to execute 'obj!=null'
 	      de.dalremex.tools.sdm.JavaSDM.ensure(obj != null);

 	      // trying to execute 'this.hasInFailedApplications(subClass,obj)'
 	      de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("subClass",obj));

 	      fujaba__Success = true;
 	  }
 	  catch(JavaSDMException fujaba__InternalException)
 	  {
 	      fujaba__Success = false; // tell JavaSDM: 'catch' was successful
 	  }
 	  if (!fujaba__Success)
 	  {
 	      try
 	      {
 	          fujaba__Success = false;

 	          fujaba__tmpTypeCastObject = obj;
 	          // trying to execute 'obj instanceof UMLClass'
 	          de.dalremex.tools.sdm.JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLClass);


 	          subClass=(de.uni_paderborn.fujaba.uml.UMLClass)fujaba__tmpTypeCastObject;

 	          // trying to execute 'subClass.getRevSubclass()'
 	          fujaba__Superiterator__subClass=subClass.iteratorOfRevSubclass();

 	          // As in the superclass role, the method returns early only after creating an
 	          // annotation. Otherwise anno holds the match for the last generalization checked.
 	          // Skipped generalizations leave anno unchanged.
 	          while(fujaba__Superiterator__subClass.hasNext())
 	          {
 	              // execute the body
 	              {
 	                  try
 	                  {
 	                      fujaba__Success=false;

 	                      // trying to execute 'fujaba__Superiterator__subClass.hasNext()'
 	                      // this is guaranteed by the loop, so we just get the next element

 	                      // trying to execute 'gen'
 	                      gen=(UMLGeneralization)fujaba__Superiterator__subClass.next();

 	                      // trying to execute 'superClass=gen.getSuperclass()'
 	                      superClass=gen.getSuperclass();

 	                      // trying to execute 'superClass!=null'
 	                      de.dalremex.tools.sdm.JavaSDM.ensure(superClass != null);

 	                      // trying to execute '!subClass.equals(superClass)'
 	                      de.dalremex.tools.sdm.JavaSDM.ensure(!((Object)subClass).equals(superClass));

 	                      // ENSURE #4
 	                      try
 	                      {
 	                          fujaba__Success=false;

 	                          // trying to execute 'subClass!=null'
 	                          de.dalremex.tools.sdm.JavaSDM.ensure(subClass != null);

 	                          // trying to execute 'superClass!=null'
 	                          de.dalremex.tools.sdm.JavaSDM.ensure(superClass != null);

 	                          // trying to execute 'subClass!=superClass'
 	                          de.dalremex.tools.sdm.JavaSDM.ensure(!((Object)subClass).equals(superClass));

 	                          // trying to execute 'superClass.getAnnotations()'
 	                          fujaba__Superiterator__anno=superClass.iteratorOfAnnotations();

 	                          // Annotations are looked up on superClass, not on obj, just as in
 	                          // the other two roles. So every role finds the same annotation for a
 	                          // given pair of classes.
 	                          while (!fujaba__Success && fujaba__Superiterator__anno.hasNext())
 	                          {
 	                              // execute the body
 	                              {
 	                                  try
 	                                  {
 	                                      fujaba__Success=false;


 	                                      // trying to execute 'fujaba__Superiterator__anno.hasNext()'
 	                                      // this is guaranteed by the loop, so we just get the next element

 	                                      // trying to execute 'anno'
 	                                      fujaba__TmpObject = fujaba__Superiterator__anno.next();
 	                                      de.dalremex.tools.sdm.JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
 	                                      anno = (GeneralizationAnnotation)fujaba__TmpObject;

 	                                      // trying to execute 'anno.hasInElements(superClass,superClass)'
 	                                      de.dalremex.tools.sdm.JavaSDM.ensure(anno.hasInElements("superClass",superClass));

 	                                      // trying to execute 'anno.hasInElements(subClass,subClass)'
 	                                      de.dalremex.tools.sdm.JavaSDM.ensure(anno.hasInElements("subClass",subClass));

 	                                      fujaba__Success = true;
 	                                  }
 	                                  catch(JavaSDMException fujaba__InternalException5)
 	                                  {
 	                                      fujaba__Success = false; // tell JavaSDM: 'catch' was successful
 	                                  }
 	                              } // end of the body
 	                          } // end foreach for 'fujaba__Superiterator__anno'
 	                      }
 	                      catch(JavaSDMException fujaba__InternalException)
 	                      {
 	                          fujaba__Success = false; // tell JavaSDM: 'catch' was successful
 	                      }
 	                      // This branch is reached only when no matching annotation exists for
 	                      // this pair. It builds the same annotation shape as the other roles and
 	                      // returns it at once.
 	                      if (!fujaba__Success)
 	                      {
 	                          // try the following  ENSURE #5 if a new object 'anno' is necessary.
 	                          try
 	                          {
 	                              fujaba__Success = false;

 	                              // trying to execute 'subClass!=null'
 	                              de.dalremex.tools.sdm.JavaSDM.ensure(subClass != null);

 	                              // trying to execute 'superClass!=null'
 	                              de.dalremex.tools.sdm.JavaSDM.ensure(superClass != null);

 	                              // trying to execute 'subClass!=superClass'
 	                              de.dalremex.tools.sdm.JavaSDM.ensure(!((Object)subClass).equals(superClass));

 	                              // trying to execute 'gen!=null'
 	                              de.dalremex.tools.sdm.JavaSDM.ensure(gen != null);

 	                              // trying to execute 'anno= new GeneralizationAnnotation()'
 	                              anno= new GeneralizationAnnotation();

 	                              // trying to execute 'anno.setClassification(GFRNAnnotation.AUXILIARY)'
 	                              anno.setClassification(GFRNAnnotation.AUXILIARY);

 	                              // trying to execute 'anno.addToElements(subClass,subClass)'
 	                              anno.addToElements("subClass",subClass);

 	                              // trying to execute 'anno.addToElements(superClass,superClass)'
 	                              anno.addToElements("superClass",superClass);

 	                              // trying to execute 'anno.addToBoundObjects(gen,gen)'
 	                              anno.addToBoundObjects("gen",gen);

 	                              // trying to execute 'anno.addToBoundObjects(subClass,subClass)'
 	                              anno.addToBoundObjects("subClass",subClass);

 	                              // trying to execute 'anno.addToBoundObjects(superClass,superClass)'
 	                              anno.addToBoundObjects("superClass",superClass);

 	                              fujaba__Success = true;
 	                          }
 	                          catch(JavaSDMException fujaba__InternalException6)
 	                          {
 	                              fujaba__Success = false; // tell JavaSDM: 'catch' was successful
 	                          }
 	                          // no longer try to fix anything
 	                          return anno;
 	                      }
 	                  }
 	                  catch(JavaSDMException fujaba__InternalException)
 	                  {
 	                      fujaba__Success = false; // tell JavaSDM: 'catch' was successful
 	                  }
 	              } // end of the body
 	          } // end foreach for 'fujaba__Superiterator__subClass'
 	      }
 	      catch(JavaSDMException fujaba__InternalException)
 	      {
 	          fujaba__Success = false; // tell JavaSDM: 'catch' was successful
 	      }

 	      //ENSURE #6
 	      try
 	      {
 	          // A null anno records obj under "subClass". That key must match the one checked at
 	          // the start and in applicationAlreadyFailed.
 	          fujaba__Success=false;

 	          // trying to execute 'anno!=null'
 	          de.dalremex.tools.sdm.JavaSDM.ensure(anno != null);

 	          fujaba__Success = true;
 	      }
 	      catch(JavaSDMException fujaba__InternalException)
 	      {
 	          fujaba__Success = false; // tell JavaSDM: 'catch' was successful
 	      }
 	      if (!fujaba__Success)
 	      {
 	          try
 	          {
 	              fujaba__Success = false;

 	              // trying to execute 'obj!=null'
 	              de.dalremex.tools.sdm.JavaSDM.ensure(obj != null);

 	              // trying to execute 'this.addToFailedApplications(subClass,obj)'
 	              this.addToFailedApplications("subClass",obj);

 	              fujaba__Success =true;
 	          }
 	          catch(JavaSDMException fujaba__InternalException)
 	          {
 	              fujaba__Success = false; // tell JavaSDM: 'catch' was successful
 	          }
 	      }        
 	  }

 	  return anno;
     }
     
    
    /**
    * GFRNRole trigger_UMLGeneralization
    */
    private GFRNAnnotation annotateUsingTrigger_UMLGeneralizationRole(de.uni_paderborn.fujaba.asg.ASGElement obj)
    {
	  // Trigger role. obj must be a UMLGeneralization whose superclass and subclass are both
	  // non-null and different. Only that single pair is considered; there is no loop over
	  // generalizations.
	  GeneralizationAnnotation anno = null;

	  UMLClass superClass=null;
	  UMLClass subClass=null;
	  UMLGeneralization gen = null;

	  // reserve inheritant variables for JavaSDM
	  Iterator fujaba__Superiterator__anno=null;

	  boolean fujaba__Success=false;

	  Object fujaba__TmpObject=null;

	  Object fujaba__tmpTypeCastObject=null;

	  //ENSURE #1
	  try
	  {
	      // This block succeeds only when obj is already recorded under
	      // "trigger_UMLGeneralization"; the rule is then skipped and null is returned.
	      fujaba__Success=false;

	      // trying to execute 'obj!=null'
	      de.dalremex.tools.sdm.JavaSDM.ensure(obj != null);

	      // trying to execute 'this.hasInFailedApplications(trigger_UMLGeneralization,obj)'
	      de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("trigger_UMLGeneralization",obj));

	      fujaba__Success = true;
	  }
	  catch(JavaSDMException fujaba__InternalException)
	  {
	      fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	  }
	  if (!fujaba__Success) // ensure failed, second rule to follow....
	  {
	      try
	      {
	          fujaba__Success=false;


	          // Any failing ensure from here on jumps past the lookup and creation, leaving anno
	          // null, so obj is recorded as failed below.
	          fujaba__tmpTypeCastObject = obj;
	          // trying to execute 'obj instanceof UMLGeneralization'
	          de.dalremex.tools.sdm.JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLGeneralization);
	          gen = (UMLGeneralization)fujaba__tmpTypeCastObject;

	          // trying to execute 'superClass=gen.getSuperclass()'
	          superClass=gen.getSuperclass();

	          // trying to execute 'superClass!=null'
	          de.dalremex.tools.sdm.JavaSDM.ensure(superClass != null);

	          // trying to execute 'subClass=gen.getSubclass()'
	          subClass=gen.getSubclass();

	          // trying to execute 'subClass!=null'
	          de.dalremex.tools.sdm.JavaSDM.ensure(subClass != null);

	          // trying to execute '!superClass.equals(subClass)'
	          de.dalremex.tools.sdm.JavaSDM.ensure(!((Object)superClass).equals(subClass));

	          // ENSURE #2
	          try
	          {
	              fujaba__Success=false;

	              // trying to execute 'subClass!=null'
	              de.dalremex.tools.sdm.JavaSDM.ensure(subClass != null);

	              // trying to execute 'superClass!=null'
	              de.dalremex.tools.sdm.JavaSDM.ensure(superClass != null);

	              // trying to execute 'subClass!=superClass'
	              de.dalremex.tools.sdm.JavaSDM.ensure(!((Object)subClass).equals(superClass));

	              // trying to execute 'superClass.getAnnotations()'
	              fujaba__Superiterator__anno=superClass.iteratorOfAnnotations();

	              // The loop stops at the first GeneralizationAnnotation on superClass holding
	              // both classes under the keys "superClass" and "subClass".
	              while (!fujaba__Success && fujaba__Superiterator__anno.hasNext())
	              {
	                  // execute the body
	                  {
	                      try
	                      {
	                          fujaba__Success=false;

	                          // trying to execute 'fujaba__Superiterator__anno.hasNext()'
	                          // this is guaranteed by the loop, so we just get the next element

	                          // trying to execute 'anno'
	                          fujaba__TmpObject = fujaba__Superiterator__anno.next();
	                          de.dalremex.tools.sdm.JavaSDM.ensure(fujaba__TmpObject instanceof GeneralizationAnnotation);
	                          anno = (GeneralizationAnnotation)fujaba__TmpObject;

	                          // trying to execute 'anno.hasInElements(superClass,superClass)'
	                          de.dalremex.tools.sdm.JavaSDM.ensure(anno.hasInElements("superClass",superClass));

	                          // trying to execute 'anno.hasInElements(subClass,subClass)'
	                          de.dalremex.tools.sdm.JavaSDM.ensure(anno.hasInElements("subClass",subClass));

	                          fujaba__Success = true;
	                      }
	                      catch(JavaSDMException fujaba__InternalException2)
	                      {
	                          fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	                      }
	                  } // end of the body
	              } // end foreach for 'fujaba__Superiterator__anno'
	          }
	          catch(JavaSDMException fujaba__InternalException)
	          {
	              fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	          }
	          // No match was found, so a new annotation is built with the same keys and bound
	          // objects as in the class roles and returned immediately.
	          if (!fujaba__Success)
	          {
	              // try the following  ENSURE #3 if a new object 'anno' is necessary.
	              try
	              {
	                  fujaba__Success = false;

	                  // trying to execute 'subClass!=null'
	                  de.dalremex.tools.sdm.JavaSDM.ensure(subClass != null);

	                  // trying to execute 'superClass!=null'
	                  de.dalremex.tools.sdm.JavaSDM.ensure(superClass != null);

	                  // trying to execute 'subClass!=superClass'
	                  de.dalremex.tools.sdm.JavaSDM.ensure(!((Object)subClass).equals(superClass));

	                  // trying to execute 'gen!=null'
	                  de.dalremex.tools.sdm.JavaSDM.ensure(gen != null);

	                  // trying to execute 'anno= new GeneralizationAnnotation()'
	                  anno= new GeneralizationAnnotation();

	                  // trying to execute 'anno.setClassification(GFRNAnnotation.AUXILIARY)'
	                  anno.setClassification(GFRNAnnotation.AUXILIARY);

	                  // trying to execute 'anno.addToElements(subClass,subClass)'
	                  anno.addToElements("subClass",subClass);

	                  // trying to execute 'anno.addToElements(superClass,superClass)'
	                  anno.addToElements("superClass",superClass);

	                  // trying to execute 'anno.addToBoundObjects(gen,gen)'
	                  anno.addToBoundObjects("gen",gen);

	                  // trying to execute 'anno.addToBoundObjects(subClass,subClass)'
	                  anno.addToBoundObjects("subClass",subClass);

	                  // trying to execute 'anno.addToBoundObjects(superClass,superClass)'
	                  anno.addToBoundObjects("superClass",superClass);

	                  fujaba__Success = true;
	              }
	              catch(JavaSDMException fujaba__InternalException3)
	              {
	                  fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	              }
	              // no longer try to fix anything
	              return anno;
	          }
	      }
	      catch(JavaSDMException fujaba__InternalException)
	      {
	          fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	      }

	      //ENSURE #4
	      try
	      {
	          // A null anno records obj under "trigger_UMLGeneralization" so that later calls skip
	          // it.
	          fujaba__Success=false;

	          // trying to execute 'anno!=null'
	          de.dalremex.tools.sdm.JavaSDM.ensure(anno != null);

	          fujaba__Success = true;
	      }
	      catch(JavaSDMException fujaba__InternalException)
	      {
	          fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	      }
	      if (!fujaba__Success)
	      {
	          try
	          {
	              fujaba__Success = false;

	              // trying to execute 'obj!=null'
	              de.dalremex.tools.sdm.JavaSDM.ensure(obj != null);

	              // trying to execute 'this.addToFailedApplications(trigger_UMLGeneralization,obj)'
	              this.addToFailedApplications("trigger_UMLGeneralization",obj);

	              fujaba__Success =true;
	          }
	          catch(JavaSDMException fujaba__InternalException)
	          {
	              fujaba__Success = false; // tell JavaSDM: 'catch' was successful
	          }
	      }        
	  }

	  return anno;
    }  
        



    /**
     * Returns false if a rule applicable to the given element has not failed for it before.
     * @param asgElement The tested element.
     * @return true if every applicable rule has already failed for the element, false if not.
     */
    public boolean applicationAlreadyFailed( de.uni_paderborn.fujaba.asg.ASGElement asgElement )
    {
        // result starts true, so an element matched by no rule reports true. That covers null and
        // anything that is neither a UMLClass nor a UMLGeneralization. Example: a UMLClass
        // recorded only under "superClass" still returns false, because "subClass" has not failed
        // for it.
        boolean result = true;
        
        boolean fujaba__Success = false;
        
        // A UMLClass is checked against both class roles, and either one not yet failed makes the
        // result false. These key strings must match those passed to addToFailedApplications.
        if (asgElement instanceof UMLClass)
        {
            try
            {
                fujaba__Success=false;

                // trying to execute 'asgElement!=null'
                de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);

                // trying to execute 'this.hasInFailedApplications(subClass,asgElement)'
                de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("subClass",asgElement));

                fujaba__Success = true;
            }
            catch(JavaSDMException fujaba__InternalException)
            {
                fujaba__Success = false; // tell JavaSDM: 'catch' was not successful
            }
            if (!fujaba__Success)
            {
                {
                    result = false;
                }
            }            
        }
        
        if (asgElement instanceof UMLClass)
        {
            try
            {
                fujaba__Success=false;

                // trying to execute 'asgElement!=null'
                de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);

                // trying to execute 'this.hasInFailedApplications(superClass,asgElement)'
                de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("superClass",asgElement));

                fujaba__Success = true;
            }
            catch(JavaSDMException fujaba__InternalException)
            {
                fujaba__Success = false; // tell JavaSDM: 'catch' was not successful
            }
            if (!fujaba__Success)
            {
                {
                    result = false;
                }
            }            
        }
        
        // A UMLGeneralization has only the trigger role to check.
        if (asgElement instanceof UMLGeneralization)
        {
            try
            {
                fujaba__Success=false;

                // trying to execute 'asgElement!=null'
                de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);

                // trying to execute 'this.hasInFailedApplications(trigger_UMLGeneralization,asgElement)'
                de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("trigger_UMLGeneralization",asgElement));

                fujaba__Success = true;
            }
            catch(JavaSDMException fujaba__InternalException)
            {
                fujaba__Success = false; // tell JavaSDM: 'catch' was not successful
            }
            if (!fujaba__Success)
            {
                {
                    result = false;
                }
            }            
        }

        //default return
        return result;
    }


    /**
    * This engine provides no triggers.
    * @param asgElement The element to get the triggers for.
    * @param annotation The type of annotation.
    * @return an empty iterator.
    */
    public Iterator getTrigger( de.uni_paderborn.fujaba.asg.ASGElement asgElement, String annotation )
    {
	  // The same empty iterator is returned for every element and annotation name.
	  return FEmptyIterator.get();
    }

}
