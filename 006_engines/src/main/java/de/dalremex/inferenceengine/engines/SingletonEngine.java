/*
 * Finds Singleton candidates in a UML model and records them as SingletonAnnotation objects that
 * bind a class, a static attribute of that class's own type, and a static method returning that
 * class. The public annotate entry point tries three helpers in turn. Each helper starts from the
 * given element in a different role ("instance", "singleton" or "getInstance"), searches the
 * related elements for a matching partner, reuses an existing annotation or builds a new one, and
 * records the element as failed when nothing matches. applicationAlreadyFailed reads the same
 * per-role failure records, so a failed element is skipped by later calls until those records
 * change.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

public class SingletonEngine extends GFRNEngine
{
   /**
    * Shared engine, created on the first get() call and returned by every later call.
    */
   private static SingletonEngine theSingletonEngine = null;

   /**
    * Private so that get() is the only way to obtain an engine.
    */
   private SingletonEngine() {;}

   public static SingletonEngine get()
   {
      if(theSingletonEngine == null)
      {
         theSingletonEngine = new SingletonEngine();
      }
      return theSingletonEngine;
   }

   /**
    * Tries the roles in a fixed order: attribute as "instance", then class as "singleton", then
    * method as "getInstance". Each helper first checks the element's type, so for a UMLAttr the
    * first attempt can succeed, while for a UMLMethod the first two return null and only the third
    * can match. The first non-null result is returned; the last attempt's result is returned as
    * is, so null means no role matched.
    */
   public GFRNAnnotation annotate(ASGElement context)
   {
      {
         boolean _sdmtool_flag0 = false;
         GFRNAnnotation result = null;
         try
         {
            // The flag turns true only when the helper returns without a JavaSDMException.
            _sdmtool_flag0 = false;
            result = annotateUsingInstanceRole(context);
            _sdmtool_flag0 = true;
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag0 = false;
         }
         try
         {
            _sdmtool_flag0 = false;
            // A helper may return null without throwing, so null must be rejected here as well
            // before this role counts as a match.
            de.dalremex.tools.sdm.JavaSDM.ensure(result != null);
            _sdmtool_flag0 = true;
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag0 = false;
         }
         // A failed check falls through to the next role attempt.
         if(_sdmtool_flag0) return result;
      }
      {
         boolean _sdmtool_flag1 = false;
         GFRNAnnotation result = null;
         try
         {
            _sdmtool_flag1 = false;
            result = annotateUsingSingletonRole(context);
            _sdmtool_flag1 = true;
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag1 = false;
         }
         try
         {
            _sdmtool_flag1 = false;
            de.dalremex.tools.sdm.JavaSDM.ensure(result != null);
            _sdmtool_flag1 = true;
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag1 = false;
         }
         if(_sdmtool_flag1) return result;
      }
      {
         boolean _sdmtool_flag2 = false;
         GFRNAnnotation result = null;
         try
         {
            _sdmtool_flag2 = false;
            result = annotateUsingGetInstanceRole(context);
            _sdmtool_flag2 = true;
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag2 = false;
         }
         // Last resort: returned even when null, so callers must handle a null annotation.
         return result;
      }
   }

   /**
    * Treats the element as the access method. It must be static with non-zero visibility, return a
    * UMLClass, and be declared in that class. A static attribute of the same class type completes
    * the match.
    */
   private GFRNAnnotation annotateUsingGetInstanceRole(ASGElement context)
   {
      boolean _sdmtool_flag6 = false;
      Iterator iterGetInstanceAnnotations = null;
      Iterator iterAttrs = null;
      Object tmpObject = null;
      Object tmpO = null;
      SingletonAnnotation result = null;
      UMLAttr instance = null;
      UMLClass singletonClass = null;
      UMLMethod getInstance = null;
      try
      {
         _sdmtool_flag6 = false;
         JavaSDM.ensure(context != null);
         // An element already recorded as failed for this role is not searched again, and the
         // method returns null.
         JavaSDM.ensure(hasInFailedApplications("getInstance", context));
         _sdmtool_flag6 = true;
      }
      catch (JavaSDMException _sdmtool_exception)
      {
         _sdmtool_flag6 = false;
      }
      if(!_sdmtool_flag6)
      {
         try
         {
            _sdmtool_flag6 = false;
            tmpO = context;
            JavaSDM.ensure(tmpO instanceof UMLMethod);
            getInstance = (UMLMethod)tmpO;
            // Later checks use the cast method, so the instanceof check must come first.
            JavaSDM.ensure(getInstance.isStatic() && getInstance.getVisibility() != 0);
            tmpObject = getInstance.getResultType();
            JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
            singletonClass = (UMLClass)tmpObject;
            // The returned class must also own the method, which ties all three roles to a single
            // class.
            JavaSDM.ensure(getInstance.getParent() != null && getInstance.getParent().equals(singletonClass));
            iterAttrs = singletonClass.iteratorOfAttrs();
            while(iterAttrs.hasNext())
            {
               try
               {
                  // Each attribute is tried in its own try block, so a rejected attribute does not
                  // stop the scan over the remaining attributes.
                  instance = (UMLAttr)iterAttrs.next();
                  JavaSDM.ensure(instance.isStatic());
                  JavaSDM.ensure(instance.getAttrType() != null && instance.getAttrType().equals(singletonClass));
                  try
                  {
                     _sdmtool_flag6 = false;
                     JavaSDM.ensure(instance != null);
                     JavaSDM.ensure(getInstance != null);
                     JavaSDM.ensure(singletonClass != null);
                     // Looks for an annotation already on the method that binds this same method,
                     // attribute and class, so that no duplicate is created.
                     iterGetInstanceAnnotations = getInstance.iteratorOfAnnotations();
                     // Stops at the first annotation whose three role checks all pass.
                     while(!_sdmtool_flag6 && iterGetInstanceAnnotations.hasNext())
                     {
                        try
                        {
                           tmpObject = iterGetInstanceAnnotations.next();
                           JavaSDM.ensure(tmpObject instanceof SingletonAnnotation);
                           result = (SingletonAnnotation)tmpObject;
                           JavaSDM.ensure(result.hasInElements("getInstance", getInstance));
                           JavaSDM.ensure(result.hasInElements("instance", instance));
                           JavaSDM.ensure(result.hasInElements("singleton", singletonClass));
                           _sdmtool_flag6 = true;
                        }
                        catch (JavaSDMException _sdmtool_exception)
                        {
                        }
                     }
                  }
                  catch (JavaSDMException _sdmtool_exception)
                  {
                     _sdmtool_flag6 = false;
                  }
                  // No existing annotation matched this attribute, so a new one is built and
                  // returned immediately, and attributes later in the list are not examined.
                  if(!_sdmtool_flag6)
                  {
                     try
                     {
                        _sdmtool_flag6 = false;
                        JavaSDM.ensure(instance != null);
                        JavaSDM.ensure(getInstance != null);
                        JavaSDM.ensure(singletonClass != null);
                        result = new SingletonAnnotation();
                        // The elements use the role names "instance", "getInstance" and
                        // "singleton". The bound objects use "instance", "singletonClass" and
                        // "getInstance".
                        result.setClassification(GFRNAnnotation.PATTERN);
                        result.addToElements("instance", instance);
                        result.addToElements("getInstance", getInstance);
                        result.addToElements("singleton", singletonClass);
                        result.addToBoundObjects("instance", instance);
                        result.addToBoundObjects("singletonClass", singletonClass);
                        result.addToBoundObjects("getInstance", getInstance);
                        _sdmtool_flag6 = true;
                     }
                     catch (JavaSDMException _sdmtool_exception)
                     {
                        _sdmtool_flag6 = false;
                     }
                     try
                     {
                        _sdmtool_flag6 = false;
                        _sdmtool_flag6 = true;
                        return result;
                     }
                     catch (JavaSDMException _sdmtool_exception)
                     {
                        _sdmtool_flag6 = false;
                        return result;
                     }
                  }
               }
               catch (JavaSDMException _sdmtool_exception)
               {
               }
            }
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag6 = false;
         }
         // When the scan ends without returning, result holds whatever the annotation search last
         // left in it. A null result here means the role did not match.
         try
         {
            _sdmtool_flag6 = false;
            JavaSDM.ensure(result != null);
            _sdmtool_flag6 = true;
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag6 = false;
         }
         if(!_sdmtool_flag6)
         {
            try
            {
               _sdmtool_flag6 = false;
               JavaSDM.ensure(context != null);
               // Records the failure so that later calls and applicationAlreadyFailed skip this
               // element for the "getInstance" role.
               addToFailedApplications("getInstance", context);
               _sdmtool_flag6 = true;
            }
            catch (JavaSDMException _sdmtool_exception)
            {
               _sdmtool_flag6 = false;
            }
         }
      }
      return result;
   }

   /**
    * Treats the element as the instance attribute. It must be static, its type must be a UMLClass,
    * and that class must declare it. It then scans the class's methods for a static method with
    * non-zero visibility that returns the class. This mirrors annotateUsingGetInstanceRole with
    * the attribute and method roles swapped.
    */
   private GFRNAnnotation annotateUsingInstanceRole(ASGElement context)
   {
      boolean _sdmtool_flag8 = false;
      Iterator iterGetInstanceAnnotations = null;
      Iterator iterMethods = null;
      Object tmpObject = null;
      Object tmpO = null;
      SingletonAnnotation result = null;
      UMLAttr instance = null;
      UMLClass singletonClass = null;
      UMLMethod getInstance = null;
      try
      {
         _sdmtool_flag8 = false;
         JavaSDM.ensure(context != null);
         // A previously recorded "instance" failure makes this method return null at once.
         JavaSDM.ensure(hasInFailedApplications("instance", context));
         _sdmtool_flag8 = true;
      }
      catch (JavaSDMException _sdmtool_exception)
      {
         _sdmtool_flag8 = false;
      }
      if(!_sdmtool_flag8)
      {
         try
         {
            _sdmtool_flag8 = false;
            tmpO = context;
            JavaSDM.ensure(tmpO instanceof UMLAttr);
            instance = (UMLAttr)tmpO;
            JavaSDM.ensure(instance.isStatic());
            tmpObject = instance.getAttrType();
            JavaSDM.ensure(tmpObject != null && tmpObject instanceof UMLClass);
            singletonClass = (UMLClass)tmpObject;
            JavaSDM.ensure(instance.getParent() != null && instance.getParent().equals(singletonClass));
            // Methods are tried one by one, and a method that fails a check is skipped through the
            // empty catch below.
            iterMethods = singletonClass.iteratorOfMethods();
            while(iterMethods.hasNext())
            {
               try
               {
                  getInstance = (UMLMethod)iterMethods.next();
                  JavaSDM.ensure(getInstance.isStatic() && getInstance.getVisibility() != 0);
                  JavaSDM.ensure(getInstance.getResultType() != null && getInstance.getResultType().equals(singletonClass));
                  try
                  {
                     _sdmtool_flag8 = false;
                     JavaSDM.ensure(instance != null);
                     JavaSDM.ensure(getInstance != null);
                     JavaSDM.ensure(singletonClass != null);
                     // Existing annotations are still searched on the method rather than on the
                     // attribute, just as in the getInstance-role search.
                     iterGetInstanceAnnotations = getInstance.iteratorOfAnnotations();
                     while(!_sdmtool_flag8 && iterGetInstanceAnnotations.hasNext())
                     {
                        try
                        {
                           tmpObject = iterGetInstanceAnnotations.next();
                           JavaSDM.ensure(tmpObject instanceof SingletonAnnotation);
                           result = (SingletonAnnotation)tmpObject;
                           JavaSDM.ensure(result.hasInElements("getInstance", getInstance));
                           JavaSDM.ensure(result.hasInElements("instance", instance));
                           JavaSDM.ensure(result.hasInElements("singleton", singletonClass));
                           _sdmtool_flag8 = true;
                        }
                        catch (JavaSDMException _sdmtool_exception)
                        {
                        }
                     }
                  }
                  catch (JavaSDMException _sdmtool_exception)
                  {
                     _sdmtool_flag8 = false;
                  }
                  // On the first method with no matching existing annotation, a new PATTERN
                  // annotation is built and returned, and any remaining methods are left
                  // unchecked.
                  if(!_sdmtool_flag8)
                  {
                     try
                     {
                        _sdmtool_flag8 = false;
                        JavaSDM.ensure(instance != null);
                        JavaSDM.ensure(getInstance != null);
                        JavaSDM.ensure(singletonClass != null);
                        result = new SingletonAnnotation();
                        result.setClassification(GFRNAnnotation.PATTERN);
                        result.addToElements("instance", instance);
                        result.addToElements("getInstance", getInstance);
                        result.addToElements("singleton", singletonClass);
                        result.addToBoundObjects("instance", instance);
                        result.addToBoundObjects("singletonClass", singletonClass);
                        result.addToBoundObjects("getInstance", getInstance);
                        _sdmtool_flag8 = true;
                     }
                     catch (JavaSDMException _sdmtool_exception)
                     {
                        _sdmtool_flag8 = false;
                     }
                     try
                     {
                        _sdmtool_flag8 = false;
                        _sdmtool_flag8 = true;
                        return result;
                     }
                     catch (JavaSDMException _sdmtool_exception)
                     {
                        _sdmtool_flag8 = false;
                        return result;
                     }
                  }
               }
               catch (JavaSDMException _sdmtool_exception)
               {
               }
            }
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag8 = false;
         }
         // Reaching this point with a null result means no method completed the pattern for this
         // attribute.
         try
         {
            _sdmtool_flag8 = false;
            JavaSDM.ensure(result != null);
            _sdmtool_flag8 = true;
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag8 = false;
         }
         if(!_sdmtool_flag8)
         {
            try
            {
               _sdmtool_flag8 = false;
               JavaSDM.ensure(context != null);
               // The failure is stored under the "instance" role, keyed by the attribute itself.
               addToFailedApplications("instance", context);
               _sdmtool_flag8 = true;
            }
            catch (JavaSDMException _sdmtool_exception)
            {
               _sdmtool_flag8 = false;
            }
         }
      }
      return result;
   }

   /**
    * Treats the element as the singleton class and checks each pair of a static self-typed
    * attribute and a static, non-zero-visibility method returning the class. With 2 such
    * attributes and 3 such methods, up to 6 pairs are checked before the method gives up. Unlike
    * the other two helpers, it searches existing annotations on the attribute.
    */
   private GFRNAnnotation annotateUsingSingletonRole(ASGElement context)
   {
      boolean _sdmtool_flag10 = false;
      Iterator iterInstanceAnnotations = null;
      Iterator iterAttrs = null;
      Iterator iterMethods = null;
      Object tmpObject = null;
      Object tmpO = null;
      SingletonAnnotation result = null;
      UMLAttr instance = null;
      UMLClass singletonClass = null;
      UMLMethod getInstance = null;
      try
      {
         _sdmtool_flag10 = false;
         JavaSDM.ensure(context != null);
         JavaSDM.ensure(hasInFailedApplications("singleton", context));
         _sdmtool_flag10 = true;
      }
      catch (JavaSDMException _sdmtool_exception)
      {
         _sdmtool_flag10 = false;
      }
      if(!_sdmtool_flag10)
      {
         try
         {
            _sdmtool_flag10 = false;
            tmpO = context;
            // Any element other than a UMLClass leads straight to the failure record below.
            JavaSDM.ensure(tmpO instanceof UMLClass);
            singletonClass = (UMLClass)tmpO;
            iterAttrs = singletonClass.iteratorOfAttrs();
            while(iterAttrs.hasNext())
            {
               try
               {
                  instance = (UMLAttr)iterAttrs.next();
                  JavaSDM.ensure(instance.isStatic());
                  JavaSDM.ensure(instance.getAttrType() != null && instance.getAttrType().equals(singletonClass));
                  // A fresh method iterator is needed for each attribute, because an iterator is
                  // used up after one pass.
                  iterMethods = singletonClass.iteratorOfMethods();
                  while(iterMethods.hasNext())
                  {
                     try
                     {
                        getInstance = (UMLMethod)iterMethods.next();
                        JavaSDM.ensure(getInstance.isStatic() && getInstance.getVisibility() != 0);
                        JavaSDM.ensure(getInstance.getResultType() != null && getInstance.getResultType().equals(singletonClass));
                        try
                        {
                           _sdmtool_flag10 = false;
                           JavaSDM.ensure(instance != null);
                           JavaSDM.ensure(getInstance != null);
                           JavaSDM.ensure(singletonClass != null);
                           iterInstanceAnnotations = instance.iteratorOfAnnotations();
                           // The flag, which was reset just above, ends the search at the first
                           // annotation on the attribute that binds all three elements.
                           while(!_sdmtool_flag10 && iterInstanceAnnotations.hasNext())
                           {
                              try
                              {
                                 tmpObject = iterInstanceAnnotations.next();
                                 JavaSDM.ensure(tmpObject instanceof SingletonAnnotation);
                                 result = (SingletonAnnotation)tmpObject;
                                 JavaSDM.ensure(result.hasInElements("instance", instance));
                                 JavaSDM.ensure(result.hasInElements("getInstance", getInstance));
                                 JavaSDM.ensure(result.hasInElements("singleton", singletonClass));
                                 _sdmtool_flag10 = true;
                              }
                              catch (JavaSDMException _sdmtool_exception)
                              {
                              }
                           }
                        }
                        catch (JavaSDMException _sdmtool_exception)
                        {
                           _sdmtool_flag10 = false;
                        }
                        // The first attribute and method pair with no existing annotation gets a
                        // new annotation, which is returned at once.
                        if(!_sdmtool_flag10)
                        {
                           try
                           {
                              _sdmtool_flag10 = false;
                              JavaSDM.ensure(instance != null);
                              JavaSDM.ensure(getInstance != null);
                              JavaSDM.ensure(singletonClass != null);
                              result = new SingletonAnnotation();
                              result.setClassification(GFRNAnnotation.PATTERN);
                              result.addToElements("instance", instance);
                              result.addToElements("getInstance", getInstance);
                              result.addToElements("singleton", singletonClass);
                              result.addToBoundObjects("instance", instance);
                              result.addToBoundObjects("singletonClass", singletonClass);
                              result.addToBoundObjects("getInstance", getInstance);
                              _sdmtool_flag10 = true;
                           }
                           catch (JavaSDMException _sdmtool_exception)
                           {
                              _sdmtool_flag10 = false;
                           }
                           try
                           {
                              _sdmtool_flag10 = false;
                              _sdmtool_flag10 = true;
                              return result;
                           }
                           catch (JavaSDMException _sdmtool_exception)
                           {
                              _sdmtool_flag10 = false;
                              return result;
                           }
                        }
                     }
                     catch (JavaSDMException _sdmtool_exception)
                     {
                     }
                  }
               }
               catch (JavaSDMException _sdmtool_exception)
               {
               }
            }
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag10 = false;
         }
         // A null result after both loops means no pair matched, so the class is recorded as
         // failed.
         try
         {
            _sdmtool_flag10 = false;
            JavaSDM.ensure(result != null);
            _sdmtool_flag10 = true;
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag10 = false;
         }
         if(!_sdmtool_flag10)
         {
            try
            {
               _sdmtool_flag10 = false;
               JavaSDM.ensure(context != null);
               addToFailedApplications("singleton", context);
               _sdmtool_flag10 = true;
            }
            catch (JavaSDMException _sdmtool_exception)
            {
               _sdmtool_flag10 = false;
            }
         }
      }
      return result;
   }

   /**
    * Returns false when the element's type has a matching role (UMLAttr with "instance", UMLMethod
    * with "getInstance", UMLClass with "singleton") and no failure is recorded for it under that
    * role. For example, a UMLAttr never tried yields false, while the same attribute after a
    * failed instance search yields true. An element of none of these types keeps the initial true.
    */
   public boolean applicationAlreadyFailed(ASGElement context)
   {
      boolean _sdmtool_flag12 = false;
      boolean result = true;
      // Each type check is separate, so an element of more than one of these types can have result
      // set to false by any one of them.
      if(context instanceof UMLAttr)
      {
         try
         {
            _sdmtool_flag12 = false;
            JavaSDM.ensure(context != null);
            JavaSDM.ensure(hasInFailedApplications("instance", context));
            _sdmtool_flag12 = true;
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag12 = false;
         }
         if(!_sdmtool_flag12)
         {
            result = false;
         }
      }
      if(context instanceof UMLMethod)
      {
         try
         {
            _sdmtool_flag12 = false;
            JavaSDM.ensure(context != null);
            JavaSDM.ensure(hasInFailedApplications("getInstance", context));
            _sdmtool_flag12 = true;
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag12 = false;
         }
         if(!_sdmtool_flag12)
         {
            result = false;
         }
      }
      if(context instanceof UMLClass)
      {
         try
         {
            _sdmtool_flag12 = false;
            JavaSDM.ensure(context != null);
            JavaSDM.ensure(hasInFailedApplications("singleton", context));
            _sdmtool_flag12 = true;
         }
         catch (JavaSDMException _sdmtool_exception)
         {
            _sdmtool_flag12 = false;
         }
         if(!_sdmtool_flag12)
         {
            result = false;
         }
      }
      return result;
   }

   /**
    * No triggers are reported for any source element or target role; callers always receive an
    * empty iterator.
    */
   public Iterator getTrigger(ASGElement source, String targetRole)
   {
      return FEmptyIterator.get();
   }
}
