package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.assocdetection.AssocDetector;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;

/**
 * Infers ContainerAccessAnnotations: a method ("method") passes one of its parameters ("param")
 * to a call on a field ("field") of its class whose type is a container class, as in
 * <tt>items.add(item)</tt>; <tt>items.put(key, item)</tt> gives one annotation for each of the two
 * parameters. The search starts from the field, the method or the parameter.
 */
public class ContainerAccessEngine extends GFRNEngine {

   private ContainerAccessEngine() {
   }

   private static ContainerAccessEngine theContainerAccessEngine = null;

   /**
    * Created on the first call; every later call returns the same instance.
    */
   public static ContainerAccessEngine get() {
      if (theContainerAccessEngine == null) {
         theContainerAccessEngine = new ContainerAccessEngine();
      }
      return theContainerAccessEngine;
   }

   /**
    * Tries the element as field, as method and as parameter, and returns the first new
    * annotation. When every match is already annotated, an existing annotation is returned, and
    * null when nothing matches; a role that matched nothing is recorded as failed under its key.
    */
   public GFRNAnnotation annotate(ASGElement trigger) {
      boolean ok = false;
      ContainerAccessAnnotation found = null;
      ContainerAccessAnnotation newAccess = null;
      Iterator fields = null;
      Iterator methods = null;
      Iterator params = null;
      UMLAttr field = null;
      UMLClass parent = null;
      UMLMethod method = null;
      UMLParam param = null;

      // field role: the methods of the field's class and their parameters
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
            JavaSDM.ensure(isContainerField(field));
            methods = field.getParent().iteratorOfMethods();
            while (methods.hasNext()) {
               method = (UMLMethod) methods.next();
               params = method.iteratorOfParam();
               while (params.hasNext()) {
                  param = (UMLParam) params.next();
                  newAccess = annotateAccess(field, method, param);
                  if (newAccess != null) {
                     return newAccess;
                  }
                  found = findAccess(field, method, param, found);
               }
            }
         } catch (JavaSDMException e) {
         }
         if (found == null) {
            addToFailedApplications("field", trigger);
         }
      }

      // method role: the container fields of the method's class and the method's parameters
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
               params = method.iteratorOfParam();
               while (params.hasNext()) {
                  param = (UMLParam) params.next();
                  newAccess = isContainerField(field) ? annotateAccess(field, method, param) : null;
                  if (newAccess != null) {
                     return newAccess;
                  }
                  found = findAccess(field, method, param, found);
               }
            }
         } catch (JavaSDMException e) {
         }
         if (found == null) {
            addToFailedApplications("method", trigger);
         }
      }

      // param role: the container fields of the class of the parameter's method
      try {
         ok = false;
         JavaSDM.ensure(trigger != null);
         JavaSDM.ensure(hasInFailedApplications("param", trigger));
         ok = true;
      } catch (JavaSDMException e) {
         ok = false;
      }
      if (!ok) {
         try {
            JavaSDM.ensure(trigger instanceof UMLParam);
            param = (UMLParam) trigger;
            method = param.getRevParam();
            JavaSDM.ensure(method != null && method.getParent() != null);
            fields = method.getParent().iteratorOfAttrs();
            while (fields.hasNext()) {
               field = (UMLAttr) fields.next();
               if (isContainerField(field)) {
                  newAccess = annotateAccess(field, method, param);
                  if (newAccess != null) {
                     return newAccess;
                  }
                  found = findAccess(field, method, param, found);
               }
            }
         } catch (JavaSDMException e) {
         }
         if (found == null) {
            addToFailedApplications("param", trigger);
         }
      }
      return found;
   }

   /**
    * A field whose type is one of the container classes of the association detection's
    * preferences, e.g. <tt>Vector</tt> or <tt>HashMap</tt>.
    */
   private boolean isContainerField(UMLAttr field) {
      return field.getParent() != null && field.getAttrType() != null
            && AssocDetector.isContainerClass(field.getAttrType().getName());
   }

   /**
    * @return the annotation of field, method and param, or found if there is none
    */
   private ContainerAccessAnnotation findAccess(UMLAttr field, UMLMethod method, UMLParam param,
         ContainerAccessAnnotation found) {
      Iterator annotations = field.iteratorOfAnnotations();
      while (annotations.hasNext()) {
         try {
            Object tmpObject = annotations.next();
            JavaSDM.ensure(tmpObject instanceof ContainerAccessAnnotation);
            ContainerAccessAnnotation access = (ContainerAccessAnnotation) tmpObject;
            JavaSDM.ensure(access.hasInElements("field", field));
            JavaSDM.ensure(access.hasInElements("method", method));
            JavaSDM.ensure(access.hasInElements("param", param));
            return access;
         } catch (JavaSDMException e) {
         }
      }
      return found;
   }

   /**
    * Looks in the method's body for a call on the field that takes the parameter, as in
    * <tt>field.add(param)</tt> or <tt>this.field.put(key, param)</tt>.
    *
    * @return a new annotation of field, method and param, or null if there is no such call or it
    *         is annotated already
    */
   private ContainerAccessAnnotation annotateAccess(UMLAttr field, UMLMethod method, UMLParam param) {
      ASTRootNode root = method.getASTRootNode();
      if (root == null || findAccess(field, method, param, null) != null) {
         return null;
      }
      ASTPathVisitor receivers = new ASTPathVisitor(root, PrimaryExpressionNode.class);
      while (receivers.hasNext()) {
         try {
            PrimaryExpressionNode receiver = (PrimaryExpressionNode) receivers.next();
            JavaSDM.ensure(receiver.getIdentifier() != null);
            JavaSDM.ensure(field.equals(receiver.getIdentifier().getUmlDeclaration()));
            JavaSDM.ensure(receiver.getNextPrimaryExpression() instanceof MethodCallNode);
            MethodCallNode call = (MethodCallNode) receiver.getNextPrimaryExpression();
            Iterator arguments = call.iteratorOfArguments();
            while (arguments.hasNext()) {
               ASTPathVisitor ids = new ASTPathVisitor((ASGElement) arguments.next(), IdentifierNode.class);
               while (ids.hasNext()) {
                  IdentifierNode id = (IdentifierNode) ids.next();
                  if (param.equals(id.getUmlDeclaration())) {
                     ContainerAccessAnnotation access = new ContainerAccessAnnotation();
                     access.addToElements("field", field);
                     access.addToElements("method", method);
                     access.addToElements("param", param);
                     return access;
                  }
               }
            }
         } catch (JavaSDMException e) {
         }
      }
      return null;
   }

   /**
    * True unless the element is a field, method or parameter whose role has not failed yet.
    */
   public boolean applicationAlreadyFailed(ASGElement trigger) {
      if (trigger instanceof UMLAttr) {
         return hasInFailedApplications("field", trigger);
      }
      if (trigger instanceof UMLMethod) {
         return hasInFailedApplications("method", trigger);
      }
      if (trigger instanceof UMLParam) {
         return hasInFailedApplications("param", trigger);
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
