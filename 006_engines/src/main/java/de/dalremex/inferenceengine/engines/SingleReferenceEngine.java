/*
 * Builds auxiliary single-reference annotations that link a class, one of its fields and the class
 * named by that field's type, starting from either a class or a field of the UML model. The public
 * annotate method tries three role-based searches in a fixed order and returns the first non-null
 * result. Each search either returns a matching existing annotation, builds a new one for the
 * first triple that has no annotation yet, or records the start element as failed for that role.
 * Later searches skip an element that has such a failure record, and applicationAlreadyFailed
 * reads those records back. Every check goes through JavaSDM.ensure, and a failed check is handled
 * by the surrounding catch block.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Instances can only be made through get(), so every caller works with one engine and whatever
 * state it inherits, including the failure records.
 */
public class SingleReferenceEngine extends GFRNEngine
{
  /**
   * Created lazily by get(); it stays null until the first call.
   */
  private static SingleReferenceEngine theSingleReferenceEngine;
  
  private SingleReferenceEngine()
  {
    super();
  }
  
  /**
   * Creates the engine on the first call and returns that same object on every later call.
   */
  public static SingleReferenceEngine get()
  {
    if(theSingleReferenceEngine == null)
    {
      theSingleReferenceEngine = new SingleReferenceEngine();
    }
    return theSingleReferenceEngine;
  }
  
  /**
   * Returns the first non-null result of the references, field and referencingClass searches, in
   * that order, or null when all three give nothing.
   */
  public GFRNAnnotation annotate(ASGElement asgElement)
  {
    
    boolean success = false;
    GFRNAnnotation singleReference = null;
    
    // Try to annotate by using the ''references''-role
    try
    {
      success = false;
      // A class argument is first treated as the referred class, so fields that point at it are
      // annotated before the class's own fields are.
      singleReference = annotateUsingReferencesRole(asgElement);
      success = true;
    }
    catch(JavaSDMException exception)
    {
      success = false;
    }
  
    try
    {
      success = false;
      JavaSDM.ensure(singleReference != null);
      success = true;
    }
    catch(JavaSDMException exception)
    {
      success = false;
    }
      
    // A non-null result from the first role ends the search, and the later roles are not tried.
    if(success)
    {
      return singleReference;
    }
    
    // Try to annotate by using the ''field''-role 
    try
    {
      success = false;
      // Also reached for any argument that is not a class, because the references role accepts
      // only classes.
      singleReference = annotateUsingFieldRole(asgElement);
      success = true;
    }
    catch(JavaSDMException exception)
    {
      success = false;
    }
  
    try
    {
      success = false;
      JavaSDM.ensure(singleReference != null);
      success = true;
    }
    catch(JavaSDMException exception)
    {
      success = false;
    }
      
    if(success)
    {
      return singleReference;
    }
    
    // Try to annotate by using the ''referencingClass''-role
    try
    {
      success = false;
      // Last resort: its result is returned whether it is null or not.
      singleReference = annotateUsingReferencingClassRole(asgElement);
      success = true;
    }
    catch(JavaSDMException exception)
    {
      success = false;
    }
    
    return singleReference;
  }
  
  /**
   * Treats the element as a field and returns the annotation for its owning class, the field and
   * its class type, reusing a matching one if it exists. Returns null if the element already has a
   * "field" failure record or does not qualify.
   */
  private GFRNAnnotation annotateUsingFieldRole(ASGElement asgElement)
  {
    boolean success = false;
    
    Iterator fieldAnnotationIterator = null;
    
    Object tmpObject = null;
    Object castObject = null;
    
    SingleReferenceAnnotation singleReference = null;
    
    UMLAttr referencingField = null;
    UMLClass referencingClass = null;
    UMLClass referredClass = null;
    
    // 
    // Ensure that we did not fail for that element in prior execution
    // 
    try
    {
      success = false;
      JavaSDM.ensure(asgElement != null);
      // If the element is already in the failure list, success becomes true, the whole search is
      // skipped and the method returns null.
      JavaSDM.ensure(hasInFailedApplications("field",asgElement));
      success = true;
    }
    catch(JavaSDMException exception)
    {
      success = false;
    }
    
    if(!success)
    {
      // 
      // Try to instantiate all elements
      // 
      try
      {
        success = false;
        
        // 
        // Ensure that the known (parameter) object is a member variable
        // 
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLAttr);
        referencingField = (UMLAttr) castObject;
        
        // 
        // Ensure that we may go along the field's type relation
        // 
        tmpObject = referencingField.getAttrType();
        // A field whose type is not a UMLClass stops here and goes on to the failure record below.
        JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
        referredClass = (UMLClass) tmpObject;

        // 
        // Ensure that we may go along the field's parent relation
        // 
        referencingClass = referencingField.getParent();
        // An attribute without an owning class also stops here.
        JavaSDM.ensure(referencingClass != null);

        // 
        // Ensure that we did not make this annotation before
        // 
        try
        {
          success = false;
          JavaSDM.ensure(referencingClass != null);
          JavaSDM.ensure(referencingField != null);
          JavaSDM.ensure(referredClass != null);

          // An annotation counts only if it holds this exact field, owning class and referred
          // class under the three roles; any other annotation fails an ensure and the inner catch
          // moves the loop on.
          fieldAnnotationIterator = referencingField.iteratorOfAnnotations();
          while((success == false) && (fieldAnnotationIterator.hasNext()))
          {
            try
            {
              tmpObject = fieldAnnotationIterator.next();
              JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
    
              singleReference = (SingleReferenceAnnotation) tmpObject;
              JavaSDM.ensure(singleReference.hasInElements("field",referencingField));
              JavaSDM.ensure(singleReference.hasInElements("referencingClass",referencingClass));
              JavaSDM.ensure(singleReference.hasInElements("references",referredClass));
              
              success = true;
            }
            catch(JavaSDMException exception)
            {
            }
          }
        }
        catch(JavaSDMException exception)
        {
          success = false;
        }
    
        // If a match was found, singleReference still holds it, so the method returns that
        // existing annotation rather than a duplicate.
        if(success == false)
        {
          // 
          // Create a new annotation
          // 
          try
          {
            success = false;
            JavaSDM.ensure(referencingClass != null);
            JavaSDM.ensure(referencingField != null);
            JavaSDM.ensure(referredClass != null);

            // The triple is stored twice: under role names in elements, which the duplicate check
            // reads, and under variable names in bound objects.
            singleReference = new SingleReferenceAnnotation();
            
            singleReference.setClassification(GFRNAnnotation.AUXILIARY);
            singleReference.addToElements("referencingClass",referencingClass);
            singleReference.addToElements("field",referencingField);
            singleReference.addToElements("references",referredClass);
            
            singleReference.addToBoundObjects("referredClass",referredClass);
            singleReference.addToBoundObjects("referencingField",referencingField);
            singleReference.addToBoundObjects("referencingClass",referencingClass);
    
            success = true;
          }
          catch(JavaSDMException exception)
          {
            success = false;
          }
          
          try
          {
            success = false;
            success = true;
          }
          catch(JavaSDMException exception)
          {
            success = false;
          }

          // A new annotation is returned at once, skipping the failure bookkeeping below.
          return singleReference;
        }
      }
      catch(JavaSDMException exception)
      {
        success = false;
      }
      
      try
      {
        success = false;
        // A null value here means a precondition failed: the element is not a field, its type is
        // not a class, or it has no owning class.
        JavaSDM.ensure(singleReference != null);
        success = true;
      }
      catch(JavaSDMException exception)
      {
        success = false;
      }
      
      if(success == false)
      {
        // 
        // Create a failed application record for the current attribute
        // 
        try
        {
          success = false;
          JavaSDM.ensure(asgElement != null);
          // Recorded under "field" so later calls with the same element return null at once; this
          // method never removes the record.
          addToFailedApplications("field",asgElement);
          success = true;
        }
        catch(JavaSDMException exception)
        {
          success = false;
        }
      }
    }
    
    return singleReference;
  }
  
  /**
   * Treats the element as the referred class and walks the fields whose type is that class,
   * annotating the first field that has no matching annotation yet. Each call adds at most one
   * annotation.
   */
  private GFRNAnnotation annotateUsingReferencesRole(ASGElement asgElement)
  {
    boolean success = false;
    
    Iterator fieldAnnotationIterator = null;
    Iterator attrTypeIterator = null;
    
    Object tmpObject = null;
    Object castObject = null;
    
    SingleReferenceAnnotation singleReference = null;
    
    UMLAttr referencingField = null;
    UMLClass referencingClass = null;
    UMLClass referredClass = null;
    
    // 
    // Ensure that we did not fail for that element in prior execution
    // 
    try
    {
      success = false;
      JavaSDM.ensure(asgElement != null);
      JavaSDM.ensure(hasInFailedApplications("references",asgElement));
      success = true;
    }
    catch(JavaSDMException exception)
    {
      success = false;
    }
    
    if(!success)
    {
      // 
      // Try to instantiate all elements
      // 
      try
      {
        success = false;
        
        // 
        // Ensure that the known (parameter) object is a class
        // 
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        referredClass = (UMLClass) castObject;
        
        // 
        // Iterate field which reference the current class 
        // 
        attrTypeIterator = referredClass.iteratorOfRevAttrType();
        // A field without an owning class fails in the inner try, so it is skipped and the loop
        // goes on.
        while(attrTypeIterator.hasNext())
        {
          try{
            
            referencingField = (UMLAttr) attrTypeIterator.next();
            
            // 
            // Ensure that we may go along the field's parent relation
            // 
            referencingClass = referencingField.getParent();
            JavaSDM.ensure(referencingClass != null);
          
            // 
            // Ensure that we did not make this annotation before
            // 
            try
            {
              success = false;
              JavaSDM.ensure(referencingClass != null);
              JavaSDM.ensure(referencingField != null);
              JavaSDM.ensure(referredClass != null);
  
              // As in the field role, existing annotations are looked up on the field.
              fieldAnnotationIterator = referencingField.iteratorOfAnnotations();
              while((success == false) && (fieldAnnotationIterator.hasNext()))
              {
                try
                {
                  tmpObject = fieldAnnotationIterator.next();
                  JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
      
                  singleReference = (SingleReferenceAnnotation) tmpObject;
                  JavaSDM.ensure(singleReference.hasInElements("field",referencingField));
                  JavaSDM.ensure(singleReference.hasInElements("referencingClass",referencingClass));
                  JavaSDM.ensure(singleReference.hasInElements("references",referredClass));
                  
                  success = true;
                }
                catch(JavaSDMException exception)
                {
                  // do nothing
                }
              }
            }
            catch(JavaSDMException exception)
            {
              success = false;
            }
      
            // Fields that are already annotated are passed over. For example, with fields a and b
            // typed by this class and only a annotated, the call returns a new annotation for b.
            if(success == false)
            {
              try
              {
                success = false;
                JavaSDM.ensure(referencingClass != null);
                JavaSDM.ensure(referencingField != null);
                JavaSDM.ensure(referredClass != null);
  
                singleReference = new SingleReferenceAnnotation();
                
                singleReference.setClassification(GFRNAnnotation.AUXILIARY);
                singleReference.addToElements("referencingClass",referencingClass);
                singleReference.addToElements("field",referencingField);
                singleReference.addToElements("references",referredClass);
                
                singleReference.addToBoundObjects("referredClass",referredClass);
                singleReference.addToBoundObjects("referencingField",referencingField);
                singleReference.addToBoundObjects("referencingClass",referencingClass);
                
                success = true;
              }
              catch(JavaSDMException exception)
              {
                success = false;
              }
              
              try
              {
                success = false;
                success = true;
              }
              catch(JavaSDMException exception)
              {
                success = false;
              }
  
              return singleReference;
            }
          }
          catch(JavaSDMException exception)
          {
            // do nothing
          }
        }
      }
      catch(JavaSDMException exception)
      {
        success = false;
      }
      
      try
      {
        success = false;
        // After the loop, a non-null value is the last matching existing annotation, which means
        // every field visited was already annotated. A null value means no field with an owning
        // class has this class as its type.
        JavaSDM.ensure(singleReference != null);
        success = true;
      }
      catch(JavaSDMException exception)
      {
        success = false;
      }
      
      if(success == false)
      {
        // 
        // Create a failed application record for the current class
        // 
        try
        {
          success = false;
          JavaSDM.ensure(asgElement != null);
          // A field argument also lands here on its first pass, so it gets a "references" failure
          // record.
          addToFailedApplications("references",asgElement);
          success = true;
        }
        catch(JavaSDMException exception)
        {
          success = false;
        }
      }
    }
    
    return singleReference;
  }
  
  /**
   * Treats the element as the owning class and walks its attributes, annotating the first
   * class-typed attribute that has no matching annotation yet. Each call adds at most one
   * annotation.
   */
  private GFRNAnnotation annotateUsingReferencingClassRole(ASGElement asgElement)
  {
    boolean success = false;
    
    Iterator classAnnotationIterator = null;
    Iterator attrIterator = null;
    
    Object tmpObject = null;
    Object castObject = null;
    
    SingleReferenceAnnotation singleReference = null;
    
    UMLAttr referencingField = null;
    UMLClass referencingClass = null;
    UMLClass referredClass = null;
    
    // 
    // Ensure that we did not fail for that element in prior execution
    // 
    try
    {
      success = false;
      JavaSDM.ensure(asgElement != null);
      JavaSDM.ensure(hasInFailedApplications("referencingClass",asgElement));
      success = true;
    }
    catch(JavaSDMException exception)
    {
      success = false;
    }
    
    if(!success)
    {
      try
      {
        success = false;
        
        // 
        // Ensure that the known (parameter) object is a class
        // 
        castObject = asgElement;
        JavaSDM.ensure(castObject instanceof UMLClass);
        referencingClass = (UMLClass) castObject;
        
        // 
        // Iterate all member variables of the current class 
        // 
        attrIterator = referencingClass.iteratorOfAttrs();
        while(attrIterator.hasNext())
        {
          try{
        
            // 
            // Ensure that we may go along the field's type relation
            // 
            referencingField = (UMLAttr) attrIterator.next();
            tmpObject = referencingField.getAttrType();
            // An attribute whose type is not a UMLClass fails here and is skipped through the
            // inner catch.
            JavaSDM.ensure((tmpObject != null) && (tmpObject instanceof UMLClass));
            referredClass = (UMLClass) tmpObject;
            
            try
            {
              success = false;
              JavaSDM.ensure(referencingClass != null);
              JavaSDM.ensure(referencingField != null);
              JavaSDM.ensure(referredClass != null);

              // Unlike the other two roles, this one looks up existing annotations on the owning
              // class, not on the field.
              classAnnotationIterator = referencingClass.iteratorOfAnnotations();
              while((success == false) && (classAnnotationIterator.hasNext()))
              {
                try
                {
                  tmpObject = classAnnotationIterator.next();
                  JavaSDM.ensure(tmpObject instanceof SingleReferenceAnnotation);
      
                  singleReference = (SingleReferenceAnnotation) tmpObject;
                  JavaSDM.ensure(singleReference.hasInElements("referencingClass",referencingClass));
                  JavaSDM.ensure(singleReference.hasInElements("field",referencingField));
                  JavaSDM.ensure(singleReference.hasInElements("references",referredClass));
                  
                  success = true;
                }
                catch(JavaSDMException exception)
                {
                }
              }
            }
            catch(JavaSDMException exception)
            {
              success = false;
            }
            
            if(success == false)
            {
              try
              {
                success = false;
                JavaSDM.ensure(referencingClass != null);
                JavaSDM.ensure(referencingField != null);
                JavaSDM.ensure(referredClass != null);

                singleReference = new SingleReferenceAnnotation();
                
                singleReference.setClassification(GFRNAnnotation.AUXILIARY);
                singleReference.addToElements("referencingClass",referencingClass);
                singleReference.addToElements("field",referencingField);
                singleReference.addToElements("references",referredClass);
                
                singleReference.addToBoundObjects("referredClass",referredClass);
                singleReference.addToBoundObjects("referencingField",referencingField);
                singleReference.addToBoundObjects("referencingClass",referencingClass);
                
                success = true;
              }
              catch(JavaSDMException exception)
              {
                success = false;
              }
              
              try
              {
                success = false;
                success = true;
              }
              catch(JavaSDMException exception)
              {
                success = false;
              }

              // Returns the first new annotation at once; any remaining attributes wait for a
              // later call.
              return singleReference;
            }
          }
          catch(JavaSDMException exception)
          {
            // do nothing
          }
        }
      }
      catch(JavaSDMException exception)
      {
        success = false;
      }
      
      try
      {
        success = false;
        // A null value, for example from a class with no class-typed attributes, leaves a
        // "referencingClass" failure record for the class.
        JavaSDM.ensure(singleReference != null);
        success = true;
      }
      catch(JavaSDMException exception)
      {
        success = false;
      }
      
      if(success == false)
      {
        // 
        // Create a failed application record for the current class
        // 
        try
        {
          success = false;
          JavaSDM.ensure(asgElement != null);
          addToFailedApplications("referencingClass",asgElement);
          success = true;
        }
        catch(JavaSDMException exception)
        {
          success = false;
        }
      }
    }
        
    return singleReference;
  }
  
  /**
   * Starts from true and sets it to false for each role that applies to the element's type but has
   * no failure record. So it is true only when every applicable role has failed. Example: a class
   * that failed under "references" but not under "referencingClass" gives false. An element that
   * is neither a class nor an attribute, null included, gives true.
   */
  public boolean applicationAlreadyFailed(ASGElement asgElement)
  {
    boolean success = false;
    boolean result = true;

    if(asgElement instanceof UMLClass)
    {
      try
      {
        success = false;
	    JavaSDM.ensure(asgElement != null);
	    JavaSDM.ensure(hasInFailedApplications("referencingClass",asgElement));
        success = true;
      }
      catch(JavaSDMException exception)
      {
        success = false;
      }
    
      if(!success)
      {
    	result = false;
      }
    }

    // Only the field role applies to attributes; a class is checked against both class roles, one
    // before and one after this block.
    if(asgElement instanceof UMLAttr)
    {
      try
      {
        success = false;
	    JavaSDM.ensure(asgElement != null);
	    JavaSDM.ensure(hasInFailedApplications("field",asgElement));
        success = true;
      }
      catch(JavaSDMException exception)
      {
        success = false;
      }
    
      if(!success)
      {
        result = false;
      }
    }

    if(asgElement instanceof UMLClass)
    {
      try
      {
        success = false;
	    JavaSDM.ensure(asgElement != null);
	    JavaSDM.ensure(hasInFailedApplications("references",asgElement));
        success = true;
      }
      catch(JavaSDMException exception)
      {
        success = false;
      }
    
      if(!success)
      {
        result = false;
      }
    }
    
    return result;
  }
  
  /**
   * Returns an empty iterator for any element and annotation name, so this engine reports no
   * triggers.
   */
  public Iterator getTrigger(ASGElement asgElement, String annotation)
  {
    return FEmptyIterator.get();
  }
  
}
