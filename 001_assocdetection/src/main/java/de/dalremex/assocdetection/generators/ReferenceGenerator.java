package de.dalremex.assocdetection.generators;

import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLCardinality;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.uni_paderborn.fujaba.uml.UMLRole;
import de.dalremex.assocdetection.AssocDetector;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Turns a reference annotation into a UML association from the class that owns the field to the
 * referenced class. Each stage checks its preconditions with JavaSDM.ensure, and a failed check
 * only ends that stage.
 */
public class ReferenceGenerator extends AbstractGenerator {
  public UMLIncrement enrichModel(GFRNAnnotation annotation) {
    boolean                     success = false;
    Iterator                    assocIterator = null;
    Iterator                    leftAttrIterator = null;
    Iterator                    rightClassIterator = null;
    Iterator                    leftClassRolesIterator = null;
    Object                      tmpObject = null;
    UMLAssoc                    assoc = null;
    UMLAttr                     leftAttr = null;
    UMLCardinality              leftCard = null;
    UMLClass                    leftClass = null;
    UMLClass                    rightClass = null;
    UMLRole                     leftRole = null;
    UMLRole                     rightRole = null;
    
    try {
      success = false;
      JavaSDM.ensure(annotation != null);
      
      // check if we have a 'createdAssoc' in this GFRNAnnotation
      
      assocIterator = annotation.iteratorOfElements("createdAssoc");
      // An association already recorded under "createdAssoc" means an earlier call enriched the
      // model, so the call returns null and nothing is added twice.
      while (!success && assocIterator.hasNext()) {
        
        // check if it is an UMLAssoc
        
        try {
          tmpObject = assocIterator.next();
          JavaSDM.ensure(tmpObject instanceof UMLAssoc);
          
          assoc = (UMLAssoc)tmpObject;
          
          // We have already enriched the model and we are done.
          
          success = true;
        } catch (JavaSDMException e) {
          
          // Do nothing here but preventing code from throwing an exception 
          // if the above statement is not successful.
          
        }
      }
    } catch (JavaSDMException internalException) {
      success = false;
    }
    
    // check whether we have found the match already
    
    if (success) return null;
    else {
      try {
        success = false;
        JavaSDM.ensure(annotation != null);
        
        // check if we have 'field' in this GFRNAnnotation
        
        leftAttrIterator = annotation.iteratorOfElements("field");
        // Pairs the first UMLAttr that has a parent class with the first UMLClass under
        // "references" that is no primitive or container class of the preferences. A field
        // without a parent is skipped and the next one is tried.
        while (!success && leftAttrIterator.hasNext()) {
          
          // check if it is an UMLAttr
          
          try {
            tmpObject = leftAttrIterator.next();
            JavaSDM.ensure(tmpObject instanceof UMLAttr);
            leftAttr = (UMLAttr)tmpObject;
            leftClass = leftAttr.getParent();
            JavaSDM.ensure(leftClass != null);
            rightClassIterator = annotation.iteratorOfElements("references");
            while (!success && rightClassIterator.hasNext()) {
              
              // check if it is an UMLClass
              
              try {
                tmpObject = rightClassIterator.next();
                JavaSDM.ensure(tmpObject instanceof UMLClass);
                rightClass = (UMLClass)tmpObject;
                
                // a primitive or container class of the preferences gets no association
                
                JavaSDM.ensure(!AssocDetector.isPrimitiveClass(rightClass.getName()) &&
                       !AssocDetector.isContainerClass(rightClass.getName()));
                
                // We have found the annotation and we are done.
                
                success = true;
              } catch (JavaSDMException e) {
                
                // Do nothing here but preventing code from throwing an exception 
                // if the above statement is not successful.
                
              }
            }
          } catch (JavaSDMException e) {
            
            // Do nothing here but preventing code from throwing an exception 
            // if the above statement is not successful.
            
          }
        }
      } catch (JavaSDMException internalException) {
        success = false;
      }
      
      if (success) {
        try {
          success = false;
          JavaSDM.ensure(rightClass != null);
          JavaSDM.ensure(leftClass != null);
          leftClassRolesIterator = leftClass.iteratorOfRoles();
          // Looks for an association that matches the one this generator would create. Its left
          // role belongs to leftClass, its name and its right role's name equal the field name,
          // and its right role has adornment 3 and targets rightClass. Finding one also returns
          // null.
          while (!success && leftClassRolesIterator.hasNext()) {
            
            // see if one of the roles attached to the left class is in the opposite 
            //sense an indirect-left-role of the found association
            
            try {
              leftRole = (UMLRole)leftClassRolesIterator.next();
              assoc = leftRole.getRevLeftRole();
              JavaSDM.ensure(assoc != null);
              
              // check if the name of this role equals the name of the attribute
              
              JavaSDM.ensure(JavaSDM.stringCompare(assoc.getName(), leftAttr.getName()) == 0);
              rightRole = assoc.getRightRole();
              JavaSDM.ensure(rightRole != null);
              
              // check if name equals and if the role has the adornment of a created association
              
              JavaSDM.ensure((JavaSDM.stringCompare(rightRole.getName(), leftAttr.getName()) == 0) &&
                     (rightRole.getAdornment() == 3));
              JavaSDM.ensure(!leftRole.equals(rightRole));
              
              // check if the other end of the found association is the rightClass
              
              JavaSDM.ensure((rightRole.getTarget() != null) &&
                     (rightRole.getTarget().equals(rightClass)));
              
              success = true;
            } catch (JavaSDMException e) {
              
              // Do nothing here but preventing code from throwing an exception if the above 
              // statement is not successful.
              
            }
          }
        } catch (JavaSDMException internalException) {
          success = false;
        }
        
        // check whether a matching association already exists; the annotation records it, so its
        // role generator still sets the roles when another reference of the field made it
        
        if (success) {
          annotation.addToElements("createdAssoc", assoc);
          return null;
        }
        else {
          try {
            success = false;
            JavaSDM.ensure(leftClass != null);
            JavaSDM.ensure(rightClass != null);
            JavaSDM.ensure(annotation != null);
            JavaSDM.ensure(leftAttr != null);

            // DO THE ACTUAL MODEL ENRICHMENT
            
            assoc = new UMLAssoc();
            leftRole = new UMLRole();
            rightRole = new UMLRole();
            leftCard = new UMLCardinality();
            
            // hide all corresponding attribute
            //   set assoc name
            //   set role name
            
            assoc.setName(leftAttr.getName());
            // The name and adornment 3 are exactly what the search above checks, so a later run
            // recognises this association.
            rightRole.setName(leftAttr.getName());
            rightRole.setAdornment(3);
            // Display level 0 hides the field, because the association now shows the reference.
            leftAttr.setDisplayLevel(0);
            // This "0..1" cardinality is attached to the left role at the end of this block.
            leftCard.setCardString("0..1");
            // The left role stays unnamed; only the right role carries the field name.
            leftRole.setName("");
            leftRole.setParsed(true);
            rightRole.setParsed(true);
            
            // connect classes by role
            
            rightClass.addToRoles(rightRole);
            leftClass.addToRoles(leftRole);
            
            // connect role by assoc
            
            leftRole.setRevLeftRole(assoc);
            rightRole.setRevRightRole(assoc);
            
            // fill annotation
            
            annotation.addToElements("createdAssoc", assoc);
            
            leftCard.setRevCard(leftRole);

            // We have found the annotation and we are done.
            
            success = true;
          } catch (JavaSDMException internalException) {
            
            // If this happens, we have to assume that the model may have been changed to an
            // inconsistent state.
            
            success = false;
          }
          
          // return the created association
          
          return assoc;
        }
      } else return null;
    }
  }
  
  /**
   * Responsibility is 2, because this generator is responsible for reference
  */
  public int getResponsibility() {
    return REFERENCE;
  }
  
  public boolean isResponsible(GFRNAnnotation annotation) {
    // "SingleReference" also ends with "Reference", so this generator is responsible for those
    // annotations as well.
    return annotation.getName().endsWith("Reference");
  }
}
