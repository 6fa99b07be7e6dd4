/*
 * Infers assignment annotations over a UML model. Given a field, a parameter or a method, it
 * searches method ASTs for a statement that assigns a method parameter to a field of the same
 * class, where the parameter and the field share a type. One shared engine instance runs three
 * rules in a fixed order: field, then param, then method. Each rule matches only when the element
 * has that rule's type, and each matching step is a chain of ensure checks, where a thrown
 * JavaSDMException means no match. A rule that leaves no annotation bound records the element
 * under its rule name among the failed applications, later calls skip rules already recorded
 * there, and applicationAlreadyFailed reads those same records.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.uni_paderborn.fujaba.uml.UMLType;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.AssignmentNode;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * GFRN engine that creates AssignmentAnnotation objects for fields, parameters and methods
 * where a method parameter is assigned to a field of the method's class.
 */
public class AssignmentEngine extends GFRNEngine
{
   /**
    * The single engine instance, created lazily by get(); the private constructor keeps other code
    * from creating more.
    */
   private static AssignmentEngine theAssignmentEngine;
   
   /**
    * Class object for AssignmentNode that is handed to every ASTPathVisitor walking a method body;
    * it stays null until the first visitor is built, then every later rule and call reuses it.
    */
   static Class assignmentNodeClass;
   
   /**
    * The same lazy cache for IdentifierNode, used when the left side of an assignment is searched
    * for identifiers.
    */
   static Class identifierNodeClass;
   
   /**
    * Private, so get() is the only way other classes obtain the engine.
    */
   private AssignmentEngine()
   {}
   
   
   
   /**
    * Returns the shared engine, creating it on the first call; every later call returns that same
    * object.
    */
   public static AssignmentEngine get()
   {
      if (theAssignmentEngine == null)
      {
         theAssignmentEngine = new AssignmentEngine();
      }
      return theAssignmentEngine;
   }
   
   
   
   /**
    * Tries the field, param and method rules in that order. As soon as one rule finds a matching
    * assignment that no existing annotation already covers, it returns a new AssignmentAnnotation.
    * Otherwise it returns whatever the assignment variable holds after the lookups, which is null
    * when no AssignmentAnnotation was ever bound. It also records each rule that left assignment
    * null as failed for this element. A null element fails every instanceof test, returns null,
    * and is never recorded, because the recording step first requires a non-null element.
    */
   public GFRNAnnotation annotate(ASGElement asgElement)
   {
      // Every pattern variable is declared once and shared by all three rules, so values bound by
      // an earlier rule are still set when a later rule runs and when the method returns; this
      // matters most for assignment. fujaba__Success only reflects the last try block that ran.
      boolean fujaba__Success = false;
      ASTPathVisitor fujaba__IterLeftToLeftID = null;
      ASTPathVisitor fujaba__IterRootToAssignmentNode12 = null;
      ASTPathVisitor fujaba__IterRootToAssignmentNode4 = null;
      ASTPathVisitor fujaba__IterRootToAssignmentNode8 = null;
      ASTRootNode root = null;
      AssignmentAnnotation assignment = null;
      AssignmentNode assignmentNode12 = null;
      AssignmentNode assignmentNode4 = null;
      AssignmentNode assignmentNode8 = null;
      Iterator fujaba__IterAttribAnnotationsAssignment = null;
      Iterator fujaba__IterParamAnnotationsAssignment = null;
      Iterator fujaba__IterUMLClass9AttrsAttrib = null;
      Iterator fujaba__IterUMLMethod11ParamParam = null;
      Iterator fujaba__IterUMLMethod7AnnotationsAssignment = null;
      Iterator fujaba__IterUMLType2RevParamTypeParam = null;
      Iterator fujaba__IterUMLType6RevAttrTypeAttrib = null;
      IdentifierNode leftID = null;
      IdentifierNode rightID = null;
      Object fujaba__TmpObject = null;
      Object fujaba__tmpTypeCastObject = null;
      PrimaryExpressionNode left = null;
      PrimaryExpressionNode right = null;
      UMLAttr attrib = null;
      UMLClass uMLClass1 = null;
      UMLClass uMLClass5 = null;
      UMLClass uMLClass9 = null;
      UMLMethod uMLMethod11 = null;
      UMLMethod uMLMethod3 = null;
      UMLMethod uMLMethod7 = null;
      UMLParam param = null;
      UMLType uMLType10 = null;
      UMLType uMLType2 = null;
      UMLType uMLType6 = null;
      
      // skip the field rule if it already failed for this element
      try
      {
         fujaba__Success = false;
         
         JavaSDM.ensure(asgElement != null );
         // This block succeeds only when the element is already recorded as a failed field
         // application. Success skips the whole field rule, while a missing record or a null
         // element lets the rule run.
         JavaSDM.ensure(hasInFailedApplications("field", asgElement));
         fujaba__Success = true;
      }
      catch (JavaSDMException fujaba__InternalException)
      {
         fujaba__Success = false;
      }
      // Entered when the skip test did not succeed, that is, when there is no field record for
      // this element or the element is null.
      if ( ! fujaba__Success )
      {
         // field rule: a parameter of a method of the field's class is assigned to the field
         try
         {
            fujaba__Success = false;
            
            fujaba__tmpTypeCastObject = asgElement;
            // Only fields get past this check. For any other element this ensure ends the rule at
            // once, and with nothing bound the element is then recorded as a failed field
            // application.
            JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLAttr );
            attrib = ( UMLAttr ) fujaba__tmpTypeCastObject;
            uMLType2 = attrib.getAttrType();
            JavaSDM.ensure(uMLType2 != null );
            uMLClass1 = attrib.getParent();
            JavaSDM.ensure(uMLClass1 != null );
            // A field whose type is its own class is excluded, for example a field next of type
            // Node declared inside class Node.
            JavaSDM.ensure(  ! uMLType2.equals(uMLClass1) );
            // Candidate parameters are found through the field's type, as every parameter declared
            // with that same type, rather than by scanning the methods of the class.
            fujaba__IterUMLType2RevParamTypeParam = uMLType2.iteratorOfRevParamType();
            // Each candidate parameter is tried inside its own try block, so a parameter that
            // fails any check just moves the loop on to the next one.
            while(fujaba__IterUMLType2RevParamTypeParam.hasNext())
            {
               try
               {
                  param = ( UMLParam ) fujaba__IterUMLType2RevParamTypeParam
                     .next();
                  uMLMethod3 = param.getRevParam();
                  JavaSDM.ensure(uMLMethod3 != null );
                  // Keeps only parameters of methods declared in the field's own class. A
                  // parameter of another class's method ends this iteration.
                  JavaSDM.ensure(uMLMethod3.getParent() != null  && uMLMethod3.getParent().equals(uMLClass1));
                  root = uMLMethod3.getASTRootNode();
                  JavaSDM.ensure(root != null );
                  // Methods without an AST root were skipped above. The visitor receives the
                  // cached AssignmentNode class, and each object it yields is cast to
                  // AssignmentNode.
                  fujaba__IterRootToAssignmentNode4 = new ASTPathVisitor(root,
                    assignmentNodeClass == null
                        ? ( assignmentNodeClass = classForName("de.dalremex.javaast.methodast.AssignmentNode") )
                        : assignmentNodeClass
                      
                     );
                  while(fujaba__IterRootToAssignmentNode4.hasNext())
                  {
                     try
                     {
                        assignmentNode4 = ( AssignmentNode ) fujaba__IterRootToAssignmentNode4
                           .next();
                        fujaba__TmpObject = assignmentNode4.getLeftExpression();
                        // Both sides must be primary expressions. Any other shape drops this
                        // assignment node, and the visitor moves on to the next one.
                        JavaSDM.ensure(fujaba__TmpObject != null  && fujaba__TmpObject instanceof PrimaryExpressionNode);
                        left = ( PrimaryExpressionNode ) fujaba__TmpObject;
                        fujaba__TmpObject = assignmentNode4.getRightExpression();
                        JavaSDM.ensure(fujaba__TmpObject != null  && fujaba__TmpObject instanceof PrimaryExpressionNode);
                        right = ( PrimaryExpressionNode ) fujaba__TmpObject;
                        // The two sides must be different nodes, so one node cannot serve as both
                        // the target and the source.
                        JavaSDM.ensure(  ! left.equals(right) );
                        // The right side contributes its single identifier, which is compared with
                        // the parameter name below.
                        rightID = right.getIdentifier();
                        JavaSDM.ensure(rightID != null );
                        // The left side may contain several identifiers, so every IdentifierNode
                        // found under it is tried in turn against the field name.
                        fujaba__IterLeftToLeftID = new ASTPathVisitor(left,
                          identifierNodeClass == null
                              ? ( identifierNodeClass = classForName("de.dalremex.javaast.methodast.IdentifierNode") )
                              : identifierNodeClass
                            
                           );
                        while(fujaba__IterLeftToLeftID.hasNext())
                        {
                           try
                           {
                              leftID = ( IdentifierNode ) fujaba__IterLeftToLeftID
                                 .next();
                              JavaSDM.ensure(  ! rightID.equals(leftID) );
                              // A match needs an identifier on the left named like the field and a
                              // right identifier named like the parameter. For field bar and
                              // parameter b, the statement bar = b matches, while bar = c does
                              // not. Only the names are compared.
                              JavaSDM.ensure(leftID.getName().equals(attrib.getName()));
                              JavaSDM.ensure(rightID.getName().equals(param.getName()));
                              
                              // look for an existing annotation of the field with the same method and param
                              try
                              {
                                 fujaba__Success = false;
                                 
                                 JavaSDM.ensure(uMLMethod3 != null );
                                 JavaSDM.ensure(attrib != null );
                                 JavaSDM.ensure(param != null );
                                 
                                 // Only the field's own annotations are searched. The loop
                                 // condition stops at the first AssignmentAnnotation that names
                                 // this field, method and parameter.
                                 fujaba__IterAttribAnnotationsAssignment = attrib.iteratorOfAnnotations();
                                 while(  ! fujaba__Success  && fujaba__IterAttribAnnotationsAssignment.hasNext() )
                                 {
                                    try
                                    {
                                       fujaba__TmpObject = fujaba__IterAttribAnnotationsAssignment.next();
                                       JavaSDM.ensure(fujaba__TmpObject instanceof AssignmentAnnotation);
                                       // Each candidate is stored in assignment before its roles
                                       // are checked, so after an unsuccessful scan assignment can
                                       // hold the last AssignmentAnnotation examined, even though
                                       // it did not match.
                                       assignment = ( AssignmentAnnotation ) fujaba__TmpObject;
                                       JavaSDM.ensure(assignment.hasInElements("field", attrib));
                                       JavaSDM.ensure(assignment.hasInElements("method", uMLMethod3));
                                       JavaSDM.ensure(assignment.hasInElements("param", param));
                                       fujaba__Success = true;
                                    }
                                    catch (JavaSDMException fujaba__InternalException)
                                    {
                                       // do not report
                                    }
                                 }
                              }
                              catch (JavaSDMException fujaba__InternalException)
                              {
                                 fujaba__Success = false;
                              }
                              // When a matching annotation already exists, nothing is created and
                              // the search continues with the next identifier, assignment node or
                              // parameter, so a later, different match can still produce a new
                              // annotation.
                              if ( ! fujaba__Success )
                              {
                                 // no such annotation yet: create one
                                 try
                                 {
                                    fujaba__Success = false;
                                    
                                    // These guards recheck the bindings from the match above
                                    // before anything is built. If one of them fails, no
                                    // annotation is created, yet the return below still runs.
                                    JavaSDM.ensure(uMLMethod3 != null );
                                    JavaSDM.ensure(attrib != null );
                                    JavaSDM.ensure(param != null );
                                    JavaSDM.ensure(leftID != null );
                                    JavaSDM.ensure(left != null );
                                    JavaSDM.ensure(root != null );
                                    JavaSDM.ensure(right != null );
                                    JavaSDM.ensure(  ! left.equals(right) );
                                    JavaSDM.ensure(rightID != null );
                                    JavaSDM.ensure(  ! leftID.equals(rightID) );
                                    assignment = new AssignmentAnnotation();
                                    // The elements record the three model items under the role
                                    // names method, field and param, the same roles that the
                                    // lookups check with hasInElements.
                                    assignment.addToElements("method", uMLMethod3);
                                    assignment.addToElements("field", attrib);
                                    assignment.addToElements("param", param);
                                    // Bound objects keep the matched model items and AST nodes
                                    // under the pattern's variable names: the field, the
                                    // parameter, the method root, both sides of the assignment and
                                    // their identifiers.
                                    assignment.addToBoundObjects( "attrib", attrib );
                                    assignment.addToBoundObjects( "param", param );
                                    assignment.addToBoundObjects( "leftID", leftID );
                                    assignment.addToBoundObjects( "left", left );
                                    assignment.addToBoundObjects( "root", root );
                                    assignment.addToBoundObjects( "right", right );
                                    assignment.addToBoundObjects( "rightID", rightID );
                                    fujaba__Success = true;
                                 }
                                 catch (JavaSDMException fujaba__InternalException)
                                 {
                                    fujaba__Success = false;
                                 }
                                 
                                 try
                                 {
                                    fujaba__Success = false;
                                    
                                    fujaba__Success = true;
                                    // Returns the new annotation at once, leaving all loops and
                                    // skipping the param and method rules.
                                    return assignment;
                                 }
                                 catch (JavaSDMException fujaba__InternalException)
                                 {
                                    fujaba__Success = false;
                                    // The handler returns the same value, so the result does not
                                    // depend on which path was taken.
                                    return assignment;
                                 }
                              }
                           }
                           catch (JavaSDMException fujaba__InternalException)
                           {
                              // do not report
                           }
                        }
                     }
                     catch (JavaSDMException fujaba__InternalException)
                     {
                        // do not report
                     }
                  }
               }
               catch (JavaSDMException fujaba__InternalException)
               {
                  // do not report
               }
            }
         }
         catch (JavaSDMException fujaba__InternalException)
         {
            // A failure outside the inner loops, such as the type check, a missing attribute type
            // or a missing parent class, ends the field rule without a match.
            fujaba__Success = false;
         }
         try
         {
            fujaba__Success = false;
            
            // This check only asks whether assignment holds any object. An annotation bound during
            // a lookup therefore counts as a result, and no failure is recorded.
            JavaSDM.ensure(assignment != null );
            fujaba__Success = true;
         }
         catch (JavaSDMException fujaba__InternalException)
         {
            fujaba__Success = false;
         }
         if ( ! fujaba__Success )
         {
            // nothing found: remember the failed application
            try
            {
               fujaba__Success = false;
               
               JavaSDM.ensure(asgElement != null );
               
               // Recorded under the key field, so the skip test at the top of this rule bypasses
               // the element on later calls, and applicationAlreadyFailed sees it for UMLAttr
               // elements.
               addToFailedApplications("field",asgElement);
               fujaba__Success = true;
            }
            catch (JavaSDMException fujaba__InternalException)
            {
               fujaba__Success = false;
            }
         }
      }
      
      // skip the param rule if it already failed for this element
      try
      {
         fujaba__Success = false;
         
         JavaSDM.ensure(asgElement != null );
         // The same skip test as for fields, keyed by the rule name param.
         JavaSDM.ensure(hasInFailedApplications("param", asgElement));
         fujaba__Success = true;
      }
      catch (JavaSDMException fujaba__InternalException)
      {
         fujaba__Success = false;
      }
      if ( ! fujaba__Success )
      {
         // param rule: the parameter is assigned to a field of its method's class
         try
         {
            fujaba__Success = false;
            
            fujaba__tmpTypeCastObject = asgElement;
            // Only parameters get past this check. Here the search starts from the parameter and
            // the method that declares it, rather than from a field.
            JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLParam );
            param = ( UMLParam ) fujaba__tmpTypeCastObject;
            uMLType6 = param.getParamType();
            JavaSDM.ensure(uMLType6 != null );
            uMLMethod7 = param.getRevParam();
            JavaSDM.ensure(uMLMethod7 != null );
            // Unlike the field rule, the AST root is fetched once, because only the single method
            // owning this parameter is searched.
            root = uMLMethod7.getASTRootNode();
            JavaSDM.ensure(root != null );
            uMLClass5 = uMLMethod7.getParent();
            JavaSDM.ensure(uMLClass5 != null );
            // As in the field rule, the parameter's type must differ from the class of its method.
            JavaSDM.ensure(  ! uMLType6.equals(uMLClass5) );
            // Candidate fields are all attributes declared with the parameter's type, narrowed
            // below to those of the method's own class.
            fujaba__IterUMLType6RevAttrTypeAttrib = uMLType6.iteratorOfRevAttrType();
            while(fujaba__IterUMLType6RevAttrTypeAttrib.hasNext())
            {
               try
               {
                  attrib = ( UMLAttr ) fujaba__IterUMLType6RevAttrTypeAttrib.next();
                  JavaSDM.ensure(attrib.getParent() != null  && attrib.getParent().equals(uMLClass5));
                  // A fresh visitor is built for each candidate field, so the method body is
                  // walked once per field of matching type in that class.
                  fujaba__IterRootToAssignmentNode8 = new ASTPathVisitor(root,
                    assignmentNodeClass == null
                        ? ( assignmentNodeClass = classForName("de.dalremex.javaast.methodast.AssignmentNode") )
                        : assignmentNodeClass
                      
                     );
                  while(fujaba__IterRootToAssignmentNode8.hasNext())
                  {
                     try
                     {
                        assignmentNode8 = ( AssignmentNode ) fujaba__IterRootToAssignmentNode8
                           .next();
                        // The same checks on both sides as in the field rule, with the right side
                        // read first.
                        fujaba__TmpObject = assignmentNode8.getRightExpression();
                        JavaSDM.ensure(fujaba__TmpObject != null  && fujaba__TmpObject instanceof PrimaryExpressionNode);
                        right = ( PrimaryExpressionNode ) fujaba__TmpObject;
                        fujaba__TmpObject = assignmentNode8.getLeftExpression();
                        JavaSDM.ensure(fujaba__TmpObject != null  && fujaba__TmpObject instanceof PrimaryExpressionNode);
                        left = ( PrimaryExpressionNode ) fujaba__TmpObject;
                        JavaSDM.ensure(  ! right.equals(left) );
                        rightID = right.getIdentifier();
                        JavaSDM.ensure(rightID != null );
                        fujaba__IterLeftToLeftID = new ASTPathVisitor(left,
                          identifierNodeClass == null
                              ? ( identifierNodeClass = classForName("de.dalremex.javaast.methodast.IdentifierNode") )
                              : identifierNodeClass
                            
                           );
                        while(fujaba__IterLeftToLeftID.hasNext())
                        {
                           try
                           {
                              leftID = ( IdentifierNode ) fujaba__IterLeftToLeftID
                                 .next();
                              JavaSDM.ensure(  ! rightID.equals(leftID) );
                              // The same name test: leftID must carry the field name and rightID
                              // the parameter name.
                              JavaSDM.ensure(leftID.getName().equals(attrib.getName()));
                              JavaSDM.ensure(rightID.getName().equals(param.getName()));
                              
                              // look for an existing annotation of the method with the same field and param
                              try
                              {
                                 fujaba__Success = false;
                                 
                                 JavaSDM.ensure(uMLMethod7 != null );
                                 JavaSDM.ensure(attrib != null );
                                 JavaSDM.ensure(param != null );
                                 
                                 // This rule searches the method's annotations rather than the
                                 // field's for one that already names the same method, field and
                                 // parameter.
                                 fujaba__IterUMLMethod7AnnotationsAssignment = uMLMethod7.iteratorOfAnnotations();
                                 while(  ! fujaba__Success  && fujaba__IterUMLMethod7AnnotationsAssignment.hasNext() )
                                 {
                                    try
                                    {
                                       fujaba__TmpObject = fujaba__IterUMLMethod7AnnotationsAssignment.next();
                                       JavaSDM.ensure(fujaba__TmpObject instanceof AssignmentAnnotation);
                                       assignment = ( AssignmentAnnotation ) fujaba__TmpObject;
                                       JavaSDM.ensure(assignment.hasInElements("method", uMLMethod7));
                                       JavaSDM.ensure(assignment.hasInElements("field", attrib));
                                       JavaSDM.ensure(assignment.hasInElements("param", param));
                                       fujaba__Success = true;
                                    }
                                    catch (JavaSDMException fujaba__InternalException)
                                    {
                                       // do not report
                                    }
                                 }
                              }
                              catch (JavaSDMException fujaba__InternalException)
                              {
                                 fujaba__Success = false;
                              }
                              // The same create-or-continue step as in the field rule: an existing
                              // match lets the search go on, and otherwise a new annotation is
                              // built and returned.
                              if ( ! fujaba__Success )
                              {
                                 // no such annotation yet: create one
                                 try
                                 {
                                    fujaba__Success = false;
                                    
                                    JavaSDM.ensure(uMLMethod7 != null );
                                    JavaSDM.ensure(attrib != null );
                                    JavaSDM.ensure(param != null );
                                    JavaSDM.ensure(leftID != null );
                                    JavaSDM.ensure(left != null );
                                    JavaSDM.ensure(root != null );
                                    JavaSDM.ensure(right != null );
                                    JavaSDM.ensure(  ! left.equals(right) );
                                    JavaSDM.ensure(rightID != null );
                                    JavaSDM.ensure(  ! leftID.equals(rightID) );
                                    // Built with the same role names and bound-object keys as in
                                    // the field rule, so consumers can read annotations from
                                    // either rule the same way.
                                    assignment = new AssignmentAnnotation();
                                    assignment.addToElements("method", uMLMethod7);
                                    assignment.addToElements("field", attrib);
                                    assignment.addToElements("param", param);
                                    assignment.addToBoundObjects( "attrib", attrib );
                                    assignment.addToBoundObjects( "param", param );
                                    assignment.addToBoundObjects( "leftID", leftID );
                                    assignment.addToBoundObjects( "left", left );
                                    assignment.addToBoundObjects( "root", root );
                                    assignment.addToBoundObjects( "right", right );
                                    assignment.addToBoundObjects( "rightID", rightID );
                                    fujaba__Success = true;
                                 }
                                 catch (JavaSDMException fujaba__InternalException)
                                 {
                                    fujaba__Success = false;
                                 }
                                 
                                 try
                                 {
                                    fujaba__Success = false;
                                    
                                    fujaba__Success = true;
                                    // Returns the new annotation immediately, so the method rule
                                    // never runs for this call.
                                    return assignment;
                                 }
                                 catch (JavaSDMException fujaba__InternalException)
                                 {
                                    fujaba__Success = false;
                                    return assignment;
                                 }
                              }
                           }
                           catch (JavaSDMException fujaba__InternalException)
                           {
                              // do not report
                           }
                        }
                     }
                     catch (JavaSDMException fujaba__InternalException)
                     {
                        // do not report
                     }
                  }
               }
               catch (JavaSDMException fujaba__InternalException)
               {
                  // do not report
               }
            }
         }
         catch (JavaSDMException fujaba__InternalException)
         {
            // A failure outside the inner loops, such as a missing type, method, root or class,
            // ends the param rule without a match.
            fujaba__Success = false;
         }
         try
         {
            fujaba__Success = false;
            
            // Because the variable is shared, assignment may still hold an annotation bound by the
            // field rule on this call. In that case no param failure is recorded either.
            JavaSDM.ensure(assignment != null );
            fujaba__Success = true;
         }
         catch (JavaSDMException fujaba__InternalException)
         {
            fujaba__Success = false;
         }
         if ( ! fujaba__Success )
         {
            // nothing found: remember the failed application
            try
            {
               fujaba__Success = false;
               
               JavaSDM.ensure(asgElement != null );
               
               // Recorded under the key param, which both the skip test above and
               // applicationAlreadyFailed read for UMLParam elements.
               addToFailedApplications("param",asgElement);
               fujaba__Success = true;
            }
            catch (JavaSDMException fujaba__InternalException)
            {
               fujaba__Success = false;
            }
         }
      }
      
      // skip the method rule if it already failed for this element
      try
      {
         fujaba__Success = false;
         
         JavaSDM.ensure(asgElement != null );
         // The skip test for the method rule, keyed by the rule name method.
         JavaSDM.ensure(hasInFailedApplications("method", asgElement));
         fujaba__Success = true;
      }
      catch (JavaSDMException fujaba__InternalException)
      {
         fujaba__Success = false;
      }
      if ( ! fujaba__Success )
      {
         // method rule: one of the method's parameters is assigned to a field of its class
         try
         {
            fujaba__Success = false;
            
            fujaba__tmpTypeCastObject = asgElement;
            // Only methods get past this check. Here every parameter of the method is paired with
            // every field of its class that has the same type.
            JavaSDM.ensure(fujaba__tmpTypeCastObject instanceof UMLMethod );
            uMLMethod11 = ( UMLMethod ) fujaba__tmpTypeCastObject;
            root = uMLMethod11.getASTRootNode();
            // A method without an AST root cannot be searched, so the rule ends here and the
            // method is recorded as failed if nothing else is bound.
            JavaSDM.ensure(root != null );
            uMLClass9 = uMLMethod11.getParent();
            JavaSDM.ensure(uMLClass9 != null );
            fujaba__IterUMLMethod11ParamParam = uMLMethod11.iteratorOfParam();
            while(fujaba__IterUMLMethod11ParamParam.hasNext())
            {
               try
               {
                  param = ( UMLParam ) fujaba__IterUMLMethod11ParamParam.next();
                  uMLType10 = param.getParamType();
                  JavaSDM.ensure(uMLType10 != null );
                  // A parameter typed with the method's own class is skipped, mirroring the type
                  // exclusion in the other two rules.
                  JavaSDM.ensure(  ! uMLClass9.equals(uMLType10) );
                  // Attributes are scanned from the class and kept only when their type equals the
                  // parameter's type. For setBar(Bar b), only the fields of type Bar remain.
                  fujaba__IterUMLClass9AttrsAttrib = uMLClass9.iteratorOfAttrs();
                  while(fujaba__IterUMLClass9AttrsAttrib.hasNext())
                  {
                     try
                     {
                        attrib = ( UMLAttr ) fujaba__IterUMLClass9AttrsAttrib
                           .next();
                        JavaSDM.ensure(attrib.getAttrType() != null  && attrib.getAttrType().equals(uMLType10));
                        // A visitor is rebuilt for every pair of parameter and matching field. Two
                        // Bar parameters and three Bar fields lead to six walks of the same AST.
                        fujaba__IterRootToAssignmentNode12 = new ASTPathVisitor(root,
                          assignmentNodeClass == null
                              ? ( assignmentNodeClass = classForName("de.dalremex.javaast.methodast.AssignmentNode") )
                              : assignmentNodeClass
                            
                           );
                        while(fujaba__IterRootToAssignmentNode12.hasNext())
                        {
                           try
                           {
                              assignmentNode12 = ( AssignmentNode ) fujaba__IterRootToAssignmentNode12
                                 .next();
                              // The same checks as in the other rules: both sides are primary
                              // expressions, and they are distinct nodes.
                              fujaba__TmpObject = assignmentNode12.getRightExpression();
                              JavaSDM.ensure(fujaba__TmpObject != null  && fujaba__TmpObject instanceof PrimaryExpressionNode);
                              right = ( PrimaryExpressionNode ) fujaba__TmpObject;
                              fujaba__TmpObject = assignmentNode12.getLeftExpression();
                              JavaSDM.ensure(fujaba__TmpObject != null  && fujaba__TmpObject instanceof PrimaryExpressionNode);
                              left = ( PrimaryExpressionNode ) fujaba__TmpObject;
                              JavaSDM.ensure(  ! right.equals(left) );
                              rightID = right.getIdentifier();
                              JavaSDM.ensure(rightID != null );
                              fujaba__IterLeftToLeftID = new ASTPathVisitor(left,
                                identifierNodeClass == null
                                    ? ( identifierNodeClass = classForName("de.dalremex.javaast.methodast.IdentifierNode") )
                                    : identifierNodeClass
                                  
                                 );
                              while(fujaba__IterLeftToLeftID.hasNext())
                              {
                                 try
                                 {
                                    leftID = ( IdentifierNode ) fujaba__IterLeftToLeftID
                                       .next();
                                    JavaSDM.ensure(  ! rightID.equals(leftID) );
                                    // The same name test, now between the current field and the
                                    // current parameter of the loops above.
                                    JavaSDM.ensure(leftID.getName().equals(attrib.getName()));
                                    JavaSDM.ensure(rightID.getName().equals(param.getName()));
                                    
                                    // look for an existing annotation of the param with the same method and field
                                    try
                                    {
                                       fujaba__Success = false;
                                       
                                       JavaSDM.ensure(uMLMethod11 != null );
                                       JavaSDM.ensure(attrib != null );
                                       JavaSDM.ensure(param != null );
                                       
                                       // This rule searches the parameter's annotations for one
                                       // that already names the same parameter, method and field.
                                       fujaba__IterParamAnnotationsAssignment = param.iteratorOfAnnotations();
                                       while(  ! fujaba__Success  && fujaba__IterParamAnnotationsAssignment.hasNext() )
                                       {
                                          try
                                          {
                                             fujaba__TmpObject = fujaba__IterParamAnnotationsAssignment.next();
                                             JavaSDM.ensure(fujaba__TmpObject instanceof AssignmentAnnotation);
                                             assignment = ( AssignmentAnnotation ) fujaba__TmpObject;
                                             JavaSDM.ensure(assignment.hasInElements("param", param));
                                             JavaSDM.ensure(assignment.hasInElements("method", uMLMethod11));
                                             JavaSDM.ensure(assignment.hasInElements("field", attrib));
                                             fujaba__Success = true;
                                          }
                                          catch (JavaSDMException fujaba__InternalException)
                                          {
                                             // do not report
                                          }
                                       }
                                    }
                                    catch (JavaSDMException fujaba__InternalException)
                                    {
                                       fujaba__Success = false;
                                    }
                                    // The same create-or-continue step: an existing match keeps
                                    // the search going, and otherwise a new annotation is built.
                                    if ( ! fujaba__Success )
                                    {
                                       // no such annotation yet: create one
                                       try
                                       {
                                          fujaba__Success = false;
                                          
                                          JavaSDM.ensure(uMLMethod11 != null );
                                          JavaSDM.ensure(attrib != null );
                                          JavaSDM.ensure(param != null );
                                          JavaSDM.ensure(leftID != null );
                                          JavaSDM.ensure(left != null );
                                          JavaSDM.ensure(root != null );
                                          JavaSDM.ensure(right != null );
                                          JavaSDM.ensure(  ! left.equals(right) );
                                          JavaSDM.ensure(rightID != null );
                                          JavaSDM.ensure(  ! leftID.equals(rightID) );
                                          assignment = new AssignmentAnnotation();
                                          // The same roles and bound objects as the other two
                                          // rules create.
                                          assignment.addToElements("method", uMLMethod11);
                                          assignment.addToElements("field", attrib);
                                          assignment.addToElements("param", param);
                                          assignment.addToBoundObjects( "attrib", attrib );
                                          assignment.addToBoundObjects( "param", param );
                                          assignment.addToBoundObjects( "leftID", leftID );
                                          assignment.addToBoundObjects( "left", left );
                                          assignment.addToBoundObjects( "root", root );
                                          assignment.addToBoundObjects( "right", right );
                                          assignment.addToBoundObjects( "rightID", rightID );
                                          fujaba__Success = true;
                                       }
                                       catch (JavaSDMException fujaba__InternalException)
                                       {
                                          fujaba__Success = false;
                                       }
                                       
                                       try
                                       {
                                          fujaba__Success = false;
                                          
                                          fujaba__Success = true;
                                          // Returns the new annotation immediately; this is the
                                          // last rule, so only the return at the end can still
                                          // follow.
                                          return assignment;
                                       }
                                       catch (JavaSDMException fujaba__InternalException)
                                       {
                                          fujaba__Success = false;
                                          return assignment;
                                       }
                                    }
                                 }
                                 catch (JavaSDMException fujaba__InternalException)
                                 {
                                    // do not report
                                 }
                              }
                           }
                           catch (JavaSDMException fujaba__InternalException)
                           {
                              // do not report
                           }
                        }
                     }
                     catch (JavaSDMException fujaba__InternalException)
                     {
                        // do not report
                     }
                  }
               }
               catch (JavaSDMException fujaba__InternalException)
               {
                  // do not report
               }
            }
         }
         catch (JavaSDMException fujaba__InternalException)
         {
            // A failure outside the inner loops, such as a missing root or class, ends the method
            // rule without a match.
            fujaba__Success = false;
         }
         try
         {
            fujaba__Success = false;
            
            // As in the other rules, any object in the shared assignment variable, including one
            // bound by an earlier rule, prevents recording a failure.
            JavaSDM.ensure(assignment != null );
            fujaba__Success = true;
         }
         catch (JavaSDMException fujaba__InternalException)
         {
            fujaba__Success = false;
         }
         if ( ! fujaba__Success )
         {
            // nothing found: remember the failed application
            try
            {
               fujaba__Success = false;
               
               JavaSDM.ensure(asgElement != null );
               
               // Recorded under the key method, which applicationAlreadyFailed checks for
               // UMLMethod elements.
               addToFailedApplications("method",asgElement);
               fujaba__Success = true;
            }
            catch (JavaSDMException fujaba__InternalException)
            {
               fujaba__Success = false;
            }
         }
      }
      // Reached only when no rule built a new annotation. The result is null, or the last
      // AssignmentAnnotation bound by any lookup, which may come from an earlier rule.
      return assignment;
   }
   
   
   
   /**
    * Reports whether the element is already recorded as failed for the rule that fits its type.
    * result starts true and is cleared when a method has no method record, a field has no field
    * record, or a parameter has no param record. An element of none of these types, null included,
    * yields true. For example, a UMLParam recorded under param gives true, while a parameter never
    * tried gives false.
    */
   public boolean applicationAlreadyFailed(ASGElement asgElement)
   {
      boolean fujaba__Success = false;
      boolean result = true;
      
      // The three type tests are independent, so an element passing several of them needs every
      // corresponding record for the answer to stay true.
      if ( (Object) asgElement instanceof UMLMethod )
      {
         try
         {
            fujaba__Success = false;
            
            JavaSDM.ensure(asgElement != null );
            JavaSDM.ensure(hasInFailedApplications("method", asgElement));
            fujaba__Success = true;
         }
         catch (JavaSDMException fujaba__InternalException)
         {
            fujaba__Success = false;
         }
         if ( ! fujaba__Success )
         {
            result = false;
         }
      }
      
      if ( (Object) asgElement instanceof UMLAttr )
      {
         try
         {
            fujaba__Success = false;
            
            JavaSDM.ensure(asgElement != null );
            JavaSDM.ensure(hasInFailedApplications("field", asgElement));
            fujaba__Success = true;
         }
         catch (JavaSDMException fujaba__InternalException)
         {
            fujaba__Success = false;
         }
         if ( ! fujaba__Success )
         {
            result = false;
         }
      }
      
      if ( (Object) asgElement instanceof UMLParam )
      {
         try
         {
            fujaba__Success = false;
            
            JavaSDM.ensure(asgElement != null );
            JavaSDM.ensure(hasInFailedApplications("param", asgElement));
            fujaba__Success = true;
         }
         catch (JavaSDMException fujaba__InternalException)
         {
            fujaba__Success = false;
         }
         if ( ! fujaba__Success )
         {
            result = false;
         }
      }
      return result;
   }
   
   
   
   /**
    * Returns an empty iterator for every input; neither argument is used.
    */
   public Iterator getTrigger(ASGElement asgElement, String annotation)
   {
      return FEmptyIterator.get();
   }
   
   
   /**
    * Loads a class by name for the lazy Class caches. A missing class is rethrown as
    * NoClassDefFoundError carrying the original message, which is unchecked, so callers in
    * expressions need no try block.
    */
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch(ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
