/*
 * Recognizes a container read: a method whose return statement holds a primary expression named
 * like an attribute of the method's class and followed by a call whose name contains "iterator".
 * annotate works from either end of that pair: for a UMLMethod it scans the owner class's
 * attributes, and for a UMLAttr it scans the owner class's methods, walking return nodes and their
 * primaries with ASTPathVisitor. A match with no ContainerReadOperationAnnotation holding both the
 * method and the field creates one, binds method, attribute, AST root and identifier, and returns
 * it at once. An element that yields nothing is recorded under the "method" or "field" failure key
 * so later calls skip that rule, and applicationAlreadyFailed reads the same keys.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.javaast.methodast.ReturnNode;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.regex.Pattern;

public class ContainerReadOperationEngine extends GFRNEngine {

   /**
    * Private so that the only instance comes from get().
    */
   private ContainerReadOperationEngine() {
   }
   
   /**
    * Creates the instance on the first call and returns that same object afterwards, so all
    * callers share one engine and whatever it records through addToFailedApplications.
    */
   public static ContainerReadOperationEngine get() {
      if (theContainerReadOperationEngine == null) {
         theContainerReadOperationEngine = new ContainerReadOperationEngine() ;
      }
      return theContainerReadOperationEngine;
   }
   
   /**
    * Stays null until the first call to get().
    */
   private static ContainerReadOperationEngine theContainerReadOperationEngine;   
   
   /**
    * Runs the method rule and then the field rule on the same element and returns the annotation
    * found or created, or null when neither matches. Each step is a JavaSDM.ensure whose
    * JavaSDMException is caught by the enclosing try, which drops the current candidate and moves
    * to the next iteration, or drops the whole rule at the outermost level.
    */
   public GFRNAnnotation annotate(ASGElement asgElement) {
      boolean success = false;
      
      ASTPathVisitor returnPrimaryVisitor = null;
      ASTPathVisitor returnPrimaryVisitor2 = null;
      ASTPathVisitor rootReturnVisitor = null;
      ASTPathVisitor rootReturnVisitor2 = null;
      
      ASTRootNode root = null;
      ContainerReadOperationAnnotation containerReadOperation = null;
      Iterator attribAnnotationIterator = null;
      Iterator readMethodAnnotationIterator = null;
      Iterator attribIterator = null;
      Iterator methodsIterator = null;
      
      IdentifierNode id = null;
      IdentifierNode iteratorIdentifier = null;
      IdentifierNode iteratorIdentifier2 = null;
      MethodCallNode methodCall2 = null;
      MethodCallNode methodCall = null;
      
      Object tmpObject = null;
      Object castObject = null;
      PrimaryExpressionNode primaryExpression = null;
      PrimaryExpressionNode primaryExpression2 = null;
      ReturnNode returnNode = null;
      ReturnNode returnNode2 = null;
      
      UMLAttr attrib = null;
      UMLClass ownerClass = null;
      UMLClass ownerClass2 = null;
      UMLMethod readMethod = null;
      
      // skip the method rule if it already failed for this element
      try {
         success = false;
         // A null element fails here, leaving success false, so the rule still runs; it then fails
         // at the instanceof check and is not recorded, because recording also requires a non-null
         // element.
         JavaSDM.ensure(asgElement != null);      
         JavaSDM.ensure(hasInFailedApplications("method", asgElement));
         success = true;
      } catch (JavaSDMException javaSdmException) {
         success = false;
      }
       
      if (!success) {      
         try {
            success = false;
               
            // TRANSFORM ASGELEMENT TO READMETHOD   
            castObject = asgElement;
            // A non-null element of another type, such as a UMLAttr, fails here and ends the rule
            // with containerReadOperation still null, so it is recorded as failed under "method"
            // and this rule is skipped for it on later calls.
            JavaSDM.ensure(castObject instanceof UMLMethod);
            readMethod = (UMLMethod) castObject;
                               
            // GET THE ELEMENTS OF TYPE ROOT FROM READMETHOD   
            root = readMethod.getASTRootNode();
            // A method without an AST root ends the whole method rule here, because this check
            // sits outside the attribute loop and its per-attribute catch.
            JavaSDM.ensure(root != null);
                               
            // GET THE ELEMENTS OF TYPE OWNERCLASS FROM READMETHOD   
            ownerClass = readMethod.getParent();
            JavaSDM.ensure(ownerClass != null);
                               
            // GET THE ELEMENTS OF TYPE ATTRIBITERATOR FROM OWNERCLASS   
            attribIterator = ownerClass.iteratorOfAttrs();
                  
            // For each attribute, in the owner class's order, every return statement of the method
            // is scanned again with fresh visitors built inside the loop.
            while (attribIterator.hasNext()) {
               try {
                  // GET NEXT ATTRIB FROM ATTRIBITERATOR                       
                  attrib = (UMLAttr) attribIterator.next();
                        
                  // GET ALL RETURNVISITOR MEMBERS OF ROOT   
                  rootReturnVisitor = new ASTPathVisitor(root, ReturnNode.class);
                           
                  while (rootReturnVisitor.hasNext()) {
                     try {
                        // GET NEXT RETURN FROM RETURNVISITOR                          
                        returnNode = (ReturnNode) rootReturnVisitor.next();
                              
                        // GET ALL RETURNPRIMARYVISITOR MEMBERS OF RETURN   
                        returnPrimaryVisitor = new ASTPathVisitor(returnNode, PrimaryExpressionNode.class);
                              
                        // Only PrimaryExpressionNodes found under a return node are candidates, so
                        // reads elsewhere in the method body never match.
                        while (returnPrimaryVisitor.hasNext()) {
                           try {
                              // GET NEXT PRIMARYEXPRESSION FROM RETURNPRIMARYVISITOR                             
                              primaryExpression = (PrimaryExpressionNode) returnPrimaryVisitor.next();
                                 
                              // GET THE ELEMENTS OF TYPE METHODCALL FROM PRIMARYEXPRESSION   
                              tmpObject = primaryExpression.getNextPrimaryExpression();
                              // A primary qualifies only when the expression after it is a method
                              // call distinct from itself; otherwise this candidate is dropped and
                              // the next primary is tried.
                              JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
                              methodCall = (MethodCallNode) tmpObject;
                              JavaSDM.ensure(!primaryExpression.equals(methodCall));
                                 
                              // GET THE ELEMENT OF TYPE ID FROM PRIMARYEXPRESSION   
                              id = primaryExpression.getIdentifier();
                              JavaSDM.ensure(id != null);
                                 
                              // GET THE ELEMENT OF TYPE ITERATORIDENTIFIER FROM METHODCALL   
                              iteratorIdentifier = methodCall.getIdentifier();
                              JavaSDM.ensure(iteratorIdentifier != null);
                                 
                              JavaSDM.ensure(iteratorIdentifier.getName() != null && Pattern.matches(".*iterator.*", iteratorIdentifier.getName()));
                              // Requiring different identifier nodes keeps one node from serving
                              // as both the receiver name and the call name.
                              JavaSDM.ensure(!id.equals(iteratorIdentifier));
                              // Ties the match to the current attribute by name alone: a primary
                              // named "items" matches an attribute named "items" and no other.
                              JavaSDM.ensure(id.getName().equals(attrib.getName()));
                                 
                              // look for an existing annotation of this attribute and method
                              try {
                                 success = false;
                                 JavaSDM.ensure(readMethod != null);
                                 JavaSDM.ensure(attrib != null);
                              
                                 // GET ALL ATTRIBANNOTATIONITERATOR MEMBERS OF ATTRIB   
                                 attribAnnotationIterator = attrib.iteratorOfAnnotations();
                                 
                                 // Stops at the first ContainerReadOperationAnnotation on the
                                 // attribute that names both this field and this method;
                                 // containerReadOperation is assigned before the two element
                                 // checks, so after a fruitless lookup it holds the last
                                 // annotation of that type examined.
                                 while (!success && attribAnnotationIterator.hasNext()) {
                                    try {
                                       // GET NEXT ANNOTATION FROM ATTRIBANNOTATIONITERATOR                                      
                                       tmpObject = attribAnnotationIterator.next();
                                       JavaSDM.ensure(tmpObject instanceof ContainerReadOperationAnnotation);
                                       containerReadOperation = (ContainerReadOperationAnnotation) tmpObject;
                                       JavaSDM.ensure(containerReadOperation.hasInElements("field", attrib));
                                       JavaSDM.ensure(containerReadOperation.hasInElements("method", readMethod));
                                       success = true;
                                    } catch (JavaSDMException javaSdmException) {
                                    }
                                 }
                              } catch (JavaSDMException javaSdmException) {
                                 success = false;
                              }
                                    
                              // When a matching annotation already exists, nothing is created or
                              // returned here and the scan goes on with the next primary, return
                              // and attribute; containerReadOperation keeps that annotation for
                              // the final return unless a later match creates a new one.
                              if (!success) {
                                 // CREATE CONTAINERREADOPERATION
                                 try {
                                    success = false;
                                    JavaSDM.ensure(readMethod != null);
                                    JavaSDM.ensure(attrib != null);
                                    JavaSDM.ensure(root != null);
                                    JavaSDM.ensure(id != null);
                                    
                                    containerReadOperation = 
                                      new ContainerReadOperationAnnotation();
                                    
                                    // "method" and "field" are the roles the lookup checks with
                                    // hasInElements, so both must be added for a later call to
                                    // find this annotation instead of creating another.
                                    containerReadOperation.addToElements("method", readMethod);
                                    containerReadOperation.addToElements("field", attrib);
                                    // The bound objects keep the matched method, attribute, AST
                                    // root and identifier under the names used by this rule.
                                    containerReadOperation.addToBoundObjects("readMethod", readMethod);
                                    containerReadOperation.addToBoundObjects("attrib", attrib);
                                    containerReadOperation.addToBoundObjects("root", root);
                                    containerReadOperation.addToBoundObjects("id", id);
                                    
                                    success = true;
                                 } catch (JavaSDMException javaSdmException) {
                                    success = false;
                                 } 
                                 
                                 try {
                                    success = false;
                                    success = true;
                                    // The first newly created annotation ends annotate at once,
                                    // skipping the rest of the scan, the failure bookkeeping and
                                    // the field rule.
                                    return containerReadOperation;
                                 } catch (JavaSDMException javaSdmException) {
                                    success = false;
                                    return containerReadOperation;
                                 } 
                              }
                           } catch (JavaSDMException javaSdmException) {
                           }
                        }
                     } catch (JavaSDMException javaSdmException) {
                     }
                  }
               } catch (JavaSDMException javaSdmException) {
               }
            }
         } catch (JavaSDMException javaSdmException) {
            success = false;
         }
               
         try {
            success = false;
            // The rule counts as failed only while containerReadOperation is null, so an
            // annotation found by lookup alone also prevents the failure record.
            JavaSDM.ensure(containerReadOperation != null);
            success = true;
         } catch (JavaSDMException javaSdmException) {
            success = false;
         }
               
         if (!success) {
            try {
               success = false;
               JavaSDM.ensure(asgElement != null);
               // Recording the element under "method" makes the check at the start skip this rule
               // on later calls, and it is what applicationAlreadyFailed reads for a UMLMethod.
               addToFailedApplications("method", asgElement);
               success = true;
            } catch (JavaSDMException javaSdmException) {
               success = false;
            }
         } 
      }
         
      // skip the field rule if it already failed for this element
      try {
         success = false;
         JavaSDM.ensure(asgElement != null);      
         JavaSDM.ensure(hasInFailedApplications("field", asgElement));
         success = true;
      } catch (JavaSDMException javaSdmException) {
         success = false;
      }
       
      if (!success) {      
         try {
            success = false;
               
            // TRANSFORM ASGELEMENT TO FIELD   
            castObject = asgElement;
            // Mirrors the method rule with the roles swapped: the element must be a UMLAttr, and
            // every method of its owner class is searched for a return that reads this attribute
            // through an iterator call.
            JavaSDM.ensure(castObject instanceof UMLAttr);
            attrib = (UMLAttr) castObject;
                               
            // GET THE ELEMENTS OF TYPE OWNERCLASS FROM FIELD   
            ownerClass2 = attrib.getParent();
            JavaSDM.ensure(ownerClass2 != null);
                               
            // GET THE ELEMENTS OF TYPE READMETHODITERATOR FROM OWNERCLASS   
            methodsIterator = ownerClass2.iteratorOfMethods();
                  
            while (methodsIterator.hasNext()) {
               try {
                  // GET NEXT READMETHOD FROM READMETHODITERATOR           
                  readMethod = (UMLMethod) methodsIterator.next();
                        
                  // GET THE ELEMENTS OF TYPE ROOT FROM READMETHOD   
                  root = readMethod.getASTRootNode();
                  // Unlike in the method rule, a missing AST root skips only this method, because
                  // the check sits inside the per-method try.
                  JavaSDM.ensure(root != null);
                        
                  // GET ALL RETURNVISITOR MEMBERS OF ROOT   
                  rootReturnVisitor2 = new ASTPathVisitor(root, ReturnNode.class);
                           
                  while (rootReturnVisitor2.hasNext()) {
                     try {
                        // GET NEXT RETURN FROM RETURNVISITOR          
                        returnNode2 = (ReturnNode) rootReturnVisitor2.next();
                              
                        // GET ALL RETURNPRIMARYVISITOR MEMBERS OF RETURN   
                        returnPrimaryVisitor2 = new ASTPathVisitor(returnNode2, PrimaryExpressionNode.class);
                              
                        while (returnPrimaryVisitor2.hasNext()) {
                           try {
                              // GET NEXT PRIMARYEXPRESSION FROM RETURNPRIMARYVISITOR                     
                              primaryExpression2 = (PrimaryExpressionNode) returnPrimaryVisitor2.next();
                                 
                              // GET THE ELEMENTS OF TYPE METHODCALL FROM PRIMARYEXPRESSION   
                              tmpObject = primaryExpression2.getNextPrimaryExpression();
                              JavaSDM.ensure(tmpObject != null && tmpObject instanceof MethodCallNode);
                              methodCall2 = (MethodCallNode) tmpObject;
                              JavaSDM.ensure(!primaryExpression2.equals(methodCall2));
                                 
                              // GET THE ELEMENT OF TYPE ID FROM PRIMARYEXPRESSION   
                              id = primaryExpression2.getIdentifier();
                              JavaSDM.ensure(id != null);
                                 
                              // GET THE ELEMENT OF TYPE ITERATORIDENTIFIER FROM METHODCALL   
                              iteratorIdentifier2 = methodCall2.getIdentifier();
                              JavaSDM.ensure(iteratorIdentifier2 != null);
                                 
                              JavaSDM.ensure(iteratorIdentifier2.getName() != null && Pattern.matches(".*iterator.*", iteratorIdentifier2.getName()));
                              JavaSDM.ensure(!id.equals(iteratorIdentifier2));
                              // The attribute is fixed here, so only primaries named exactly like
                              // this field qualify, in whichever method they appear.
                              JavaSDM.ensure(id.getName().equals(attrib.getName()));
                                 
                              // look for an existing annotation of this method and attribute
                              try {
                                 success = false;
                                 JavaSDM.ensure(readMethod != null);
                                 JavaSDM.ensure(attrib != null);
                              
                                 // GET ALL READMETHODANNOTATIONITERATOR MEMBERS OF READMETHOD   
                                 readMethodAnnotationIterator = readMethod.iteratorOfAnnotations();
                                 
                                 while (!success && readMethodAnnotationIterator.hasNext()) {
                                    try {
                                       // GET NEXT ANNOTATION FROM READMETHODANNOTATIONITERATOR           
                                       tmpObject = readMethodAnnotationIterator.next();
                                       JavaSDM.ensure(tmpObject instanceof ContainerReadOperationAnnotation);
                                       containerReadOperation = (ContainerReadOperationAnnotation) tmpObject;
                                       JavaSDM.ensure(containerReadOperation.hasInElements("method", readMethod));
                                       JavaSDM.ensure(containerReadOperation.hasInElements("field", attrib));
                                       success = true;
                                    } catch (JavaSDMException javaSdmException) {
                                    }
                                 }
                              } catch (JavaSDMException javaSdmException) {
                                 success = false;
                              }
                                    
                              if (!success) {
                                 // CREATE CONTAINERREADOPERATION
                                 try {
                                    success = false;
                                    JavaSDM.ensure(readMethod != null);
                                    JavaSDM.ensure(attrib != null);
                                    JavaSDM.ensure(root != null);
                                    JavaSDM.ensure(id != null);
                                    
                                    containerReadOperation = 
                                      new ContainerReadOperationAnnotation();
                                    
                                    containerReadOperation.addToElements("method", readMethod);
                                    containerReadOperation.addToElements("field", attrib);
                                    containerReadOperation.addToBoundObjects("readMethod", readMethod);
                                    containerReadOperation.addToBoundObjects("attrib", attrib);
                                    containerReadOperation.addToBoundObjects("root", root);
                                    containerReadOperation.addToBoundObjects("id", id);
                                    
                                    success = true;
                                 } catch (JavaSDMException javaSdmException) {
                                    success = false;
                                 } 
                                 
                                 try {
                                    success = false;
                                    success = true;
                                    // As in the method rule, a newly created annotation ends
                                    // annotate immediately.
                                    return containerReadOperation;
                                 } catch (JavaSDMException javaSdmException) {
                                    success = false;
                                    return containerReadOperation;
                                 } 
                              }
                           } catch (JavaSDMException javaSdmException) {
                           }
                        }
                     } catch (JavaSDMException javaSdmException) {
                     }
                  }
               } catch (JavaSDMException javaSdmException) {
               }
            }
         } catch (JavaSDMException javaSdmException) {
            success = false;
         }
               
         try {
            success = false;
            // A value left by the method rule, such as an annotation found there by lookup, also
            // suppresses the "field" failure record for this element.
            JavaSDM.ensure(containerReadOperation != null);
            success = true;
         } catch (JavaSDMException javaSdmException) {
            success = false;
         }
               
         if (!success) {
            try {
               success = false;
               JavaSDM.ensure(asgElement != null);
               // Recording under "field" lets the check before this rule, and
               // applicationAlreadyFailed for a UMLAttr, skip the element on later calls.
               addToFailedApplications("field", asgElement);
               success = true;
            } catch (JavaSDMException javaSdmException) {
               success = false;
            }
         } 
      }
      // Null when neither rule matched; otherwise the annotation left by a lookup, since a created
      // one has already been returned.
      return containerReadOperation;
   }
   
   /**
    * Reports whether the rule for the element's type is already recorded as failed: a UMLMethod is
    * checked under "method" and a UMLAttr under "field". result starts true and is cleared only
    * when that record is missing, so null or an element of any other type yields true.
    */
   public boolean applicationAlreadyFailed(ASGElement asgElement) {
      boolean success = false;
      boolean result = true;
      
      if (asgElement instanceof UMLMethod) {
         try {
            success = false;
            JavaSDM.ensure(asgElement != null);      
            JavaSDM.ensure(hasInFailedApplications("method", asgElement));
            success = true;
         } catch (JavaSDMException javaSdmException) {
            success = false;
         }
         
         if (!success) {
            result = false;
         }              
      }
      if (asgElement instanceof UMLAttr) {
         try {
            success = false;
            JavaSDM.ensure(asgElement != null);      
            JavaSDM.ensure(hasInFailedApplications("field", asgElement));
            success = true;
         } catch (JavaSDMException javaSdmException) {
            success = false;
         }
         
         if (!success) {
            result = false;
         }              
      }
      
      return result;
   }
   
   /**
    * Ignores both arguments and returns FEmptyIterator.get() for every element and annotation
    * name.
    */
   public Iterator getTrigger(ASGElement asgElement, String annotation) {
      return FEmptyIterator.get();
   }
}
