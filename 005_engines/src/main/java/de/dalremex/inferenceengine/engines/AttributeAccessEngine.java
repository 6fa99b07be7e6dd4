package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.AssignmentNode;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Infers AttributeAccessAnnotations: a method ("method") assigns one of its parameters to a
 * field ("field") of its class, as in <tt>this.owner = value</tt>. The search starts from the
 * field or from the method. Container fields filled through calls are the ContainerAccess
 * specialization.
 */
public class AttributeAccessEngine extends GFRNEngine {

   private AttributeAccessEngine() {
   }

   private static AttributeAccessEngine theAttributeAccessEngine = null;

   /**
    * Created on the first call; every later call returns the same instance.
    */
   public static AttributeAccessEngine get() {
      if (theAttributeAccessEngine == null) {
         theAttributeAccessEngine = new AttributeAccessEngine();
      }
      return theAttributeAccessEngine;
   }

   /**
    * Tries the element as field and as method, and returns the first new annotation. When every
    * match is already annotated, an existing annotation is returned, and null when nothing
    * matches; a role that matched nothing is recorded as failed under its key.
    */
   public GFRNAnnotation annotate(ASGElement trigger) {
      boolean ok = false;
      AttributeAccessAnnotation found = null;
      AttributeAccessAnnotation newAccess = null;
      Iterator fields = null;
      Iterator methods = null;
      UMLAttr field = null;
      UMLClass parent = null;
      UMLMethod method = null;

      // field role: the methods of the field's class
      try {
         ok = false;
         JavaSDM.ensure(trigger != null);
         JavaSDM.ensure(hasInFailedApplications("field", trigger));
         ok = true;
      } catch (JavaSDMException e) {
         ok = false;
      }
      if (!ok) {
         try {
            JavaSDM.ensure(trigger instanceof UMLAttr);
            field = (UMLAttr) trigger;
            parent = field.getParent();
            JavaSDM.ensure(parent != null);
            methods = parent.iteratorOfMethods();
            while (methods.hasNext()) {
               method = (UMLMethod) methods.next();
               newAccess = annotateAccess(field, method);
               if (newAccess != null) {
                  return newAccess;
               }
               found = findAccess(field, method, found);
            }
         } catch (JavaSDMException e) {
         }
         if (found == null) {
            addToFailedApplications("field", trigger);
         }
      }

      // method role: the fields of the method's class
      try {
         ok = false;
         JavaSDM.ensure(trigger != null);
         JavaSDM.ensure(hasInFailedApplications("method", trigger));
         ok = true;
      } catch (JavaSDMException e) {
         ok = false;
      }
      if (!ok) {
         try {
            JavaSDM.ensure(trigger instanceof UMLMethod);
            method = (UMLMethod) trigger;
            parent = method.getParent();
            JavaSDM.ensure(parent != null);
            fields = parent.iteratorOfAttrs();
            while (fields.hasNext()) {
               field = (UMLAttr) fields.next();
               newAccess = annotateAccess(field, method);
               if (newAccess != null) {
                  return newAccess;
               }
               found = findAccess(field, method, found);
            }
         } catch (JavaSDMException e) {
         }
         if (found == null) {
            addToFailedApplications("method", trigger);
         }
      }
      return found;
   }

   /**
    * @return the annotation of field and method, or found if there is none
    */
   private AttributeAccessAnnotation findAccess(UMLAttr field, UMLMethod method,
         AttributeAccessAnnotation found) {
      Iterator annotations = field.iteratorOfAnnotations();
      while (annotations.hasNext()) {
         try {
            Object tmpObject = annotations.next();
            JavaSDM.ensure(tmpObject instanceof AttributeAccessAnnotation);
            AttributeAccessAnnotation access = (AttributeAccessAnnotation) tmpObject;
            JavaSDM.ensure(access.hasInElements("field", field));
            JavaSDM.ensure(access.hasInElements("method", method));
            return access;
         } catch (JavaSDMException e) {
         }
      }
      return found;
   }

   /**
    * Looks in the method's body for an assignment to the field, plain or after <tt>this.</tt>,
    * whose value names a parameter of the method.
    *
    * @return a new annotation of field and method, or null if there is no such assignment or it
    *         is annotated already
    */
   private AttributeAccessAnnotation annotateAccess(UMLAttr field, UMLMethod method) {
      ASTRootNode root = method.getASTRootNode();
      if (root == null || findAccess(field, method, null) != null) {
         return null;
      }
      ASTPathVisitor assignments = new ASTPathVisitor(root, AssignmentNode.class);
      while (assignments.hasNext()) {
         try {
            AssignmentNode assignment = (AssignmentNode) assignments.next();
            JavaSDM.ensure(assignment.getLeftExpression() instanceof PrimaryExpressionNode);
            PrimaryExpressionNode target = (PrimaryExpressionNode) assignment.getLeftExpression();
            while (target.getNextPrimaryExpression() != null) {
               target = target.getNextPrimaryExpression();
            }
            JavaSDM.ensure(target.getIdentifier() != null);
            JavaSDM.ensure(field.equals(target.getIdentifier().getUmlDeclaration()));
            JavaSDM.ensure(assignment.getRightExpression() != null);
            ASTPathVisitor ids = new ASTPathVisitor(assignment.getRightExpression(), IdentifierNode.class);
            while (ids.hasNext()) {
               IdentifierNode id = (IdentifierNode) ids.next();
               if (id.getUmlDeclaration() instanceof UMLParam
                     && method.equals(((UMLParam) id.getUmlDeclaration()).getRevParam())) {
                  AttributeAccessAnnotation access = new AttributeAccessAnnotation();
                  access.addToElements("field", field);
                  access.addToElements("method", method);
                  return access;
               }
            }
         } catch (JavaSDMException e) {
         }
      }
      return null;
   }

   /**
    * True unless the element is a field or method whose role has not failed yet.
    */
   public boolean applicationAlreadyFailed(ASGElement trigger) {
      if (trigger instanceof UMLAttr) {
         return hasInFailedApplications("field", trigger);
      }
      if (trigger instanceof UMLMethod) {
         return hasInFailedApplications("method", trigger);
      }
      return true;
   }

   /**
    * The rule consumes no annotations, so no element is a trigger for another predicate.
    */
   public Iterator getTrigger(ASGElement element, String name) {
      return FEmptyIterator.get();
   }
}
