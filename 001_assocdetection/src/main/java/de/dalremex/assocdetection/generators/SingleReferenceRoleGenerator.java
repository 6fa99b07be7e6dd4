package de.dalremex.assocdetection.generators;

import de.uni_paderborn.fujaba.uml.UMLAssoc;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLCardinality;
import de.uni_paderborn.fujaba.uml.UMLIncrement;
import de.uni_paderborn.fujaba.uml.UMLRole;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * A generator for adding association cardinalities.
 *
 */
public class SingleReferenceRoleGenerator extends AbstractGenerator {
  /**
   * Gives one role of a created association the cardinality "0..1". Always returns null, since the
   * change is made on the model in place.
   */
  public UMLIncrement enrichModel(GFRNAnnotation annotation) {
    boolean             success = false;
    Iterator            assocIterator = null;
    Iterator            attrIterator = null;
    Object              tmpObject = null;
    UMLAssoc            assoc = null;
    UMLAttr             attr = null;
    UMLCardinality      card = null;
    UMLRole             role = null;
    
    try {
      success = false;
      JavaSDM.ensure(annotation != null);
      
      // check if we have an 'createdAssoc' in this GFRNAnnotation
      
      assocIterator = annotation.iteratorOfElements("createdAssoc");
      // Prefers the right role of a created association whose name equals a field name. In
      // ReferenceGenerator's output this is the role named after the field.
      while (!success && assocIterator.hasNext()) {
        
        // check if it is an UMLAssoc
        
        try {
          tmpObject = assocIterator.next();
          JavaSDM.ensure(tmpObject instanceof UMLAssoc);
          assoc = (UMLAssoc)tmpObject;
          role = assoc.getRightRole();
          JavaSDM.ensure(role != null);
          
          // check if left attribute exists
          
          attrIterator = annotation.iteratorOfElements("field");
          while (!success && attrIterator.hasNext()) {
            
            // check if it is an UMLAttr
            
            try {
              tmpObject = attrIterator.next();
              JavaSDM.ensure(tmpObject instanceof UMLAttr);
              attr = (UMLAttr)tmpObject;
              JavaSDM.ensure(JavaSDM.stringCompare(role.getName(), attr.getName()) == 0);
              
              // We have match all attributes already, we are done.
              
              success = true;
            } catch (JavaSDMException e) {
              
              // Do nothing here but preventing code from throwing an exception if 
              // the above statement is not successful.
              
            }
          }
        } catch (JavaSDMException e) {
          
          // Do nothing here but preventing code from throwing an exception if the above 
          // statement is not successful.
          
        }
      }
    } catch (JavaSDMException internalException) {
      success = false;
    }
    
    // check whether we have found the match already
    
    if (!success) {
      // Without such a match, the left role of a created association is used if its name equals
      // a field name; otherwise nothing is changed.
      try {
        success = false;
        JavaSDM.ensure(annotation != null);
        assoc = findAssociation(annotation, true);
        JavaSDM.ensure(assoc != null);
        role = assoc.getLeftRole();
        success = true;
      } catch (JavaSDMException internalException) {
        success = false;
      }
      if (!success) return null;   
    }
    
    // Otherwise fulfill postcondition - a matching association has been found!
    
    try {
      success = false;
      JavaSDM.ensure(role != null);
      // Every call creates and sets a fresh cardinality object on the chosen role.
      card = new UMLCardinality();
      
      // DO THE ACTUAL MODEL ENRICHMENT
      
      card.setCardString("0..1");
      role.setCard(card);
      
      // We have looked for all objects and we are done now.
      
      success = true;
    } catch (JavaSDMException internalException) {
      
      // If this happens, we have to assume that the model may have been changed to an
      // inconsistent state.
      
      success = false;
    }
    return null;
  }
  
  /**
   * Responsibility is 3, because this generator is responsible for single association role
  */
  public int getResponsibility() {
    return ROLE;
  }
  
  public boolean isResponsible(GFRNAnnotation annotation) {
    // This is an exact match, while ReferenceGenerator's suffix test claims the same annotations.
    return annotation.getName().equals("SingleReference");
  }
}
