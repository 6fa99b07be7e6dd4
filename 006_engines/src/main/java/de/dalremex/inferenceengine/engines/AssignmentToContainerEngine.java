/*
 * Infers an auxiliary annotation for code in which a class field receives a method parameter
 * through a call named add or put, roughly field.add(param) or field.put(key, param). annotate
 * tries the given element as a field, then as a method, then as a parameter. Each of the three
 * private searches fixes its own element, enumerates the matching class members, and walks the
 * method's syntax tree. Each returns the first triple of field, parameter and method that no
 * existing annotation covers yet. A search that ends with no annotation records the element under
 * its role key in the inherited failed-applications store, which later searches and
 * applicationAlreadyFailed read. The engine is one shared instance reached through get(), and the
 * visitor target classes are loaded once and cached in static fields.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.ASTRootNode;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.inferenceengine.visitors.ASTPathVisitor;
import de.dalremex.javaast.methodast.IdentifierNode;
import de.dalremex.javaast.methodast.MethodCallNode;
import de.dalremex.javaast.methodast.PrimaryExpressionNode;
import de.dalremex.tools.fca.FEmptyIterator;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * The three searches share one pattern and differ only in which element is fixed and which ones
 * are enumerated around it.
 */
public class AssignmentToContainerEngine
   extends GFRNEngine
{
   /**
    * Private, so instances come only from get().
    */
   private AssignmentToContainerEngine()
   {
   }

   /**
    * Shared instance, null until the first call of get().
    */
   private static AssignmentToContainerEngine theAssignmentToContainerEngine;

   /**
    * Creates the engine on the first call; every later call returns that same object.
    */
   public static AssignmentToContainerEngine get()
   {
      if (theAssignmentToContainerEngine == null)
      {
         theAssignmentToContainerEngine = new AssignmentToContainerEngine();
      }

      return theAssignmentToContainerEngine;
   }

   /**
    * Returns the first non-null result of the field, method and parameter searches, in that order,
    * or null if all three give null. Each search checks the element's kind first, so a search for
    * the wrong kind finds nothing. It still records the element as failed under its own role key
    * before the next search is tried.
    */
   public GFRNAnnotation annotate(ASGElement elementIn)
   {
      // Only regard the first successful application.
      boolean conditionSatisfied = false;
      GFRNAnnotation ret = null;
      try
        {
          conditionSatisfied = false;
          ret = this.annotateUsingFieldRole(elementIn);
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
        try
        {
          conditionSatisfied = false;
          // Only a non-null result ends the cascade here; null falls through to the method search.
          JavaSDM.ensure(ret != null);
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
      if (conditionSatisfied)
      {
         return ret;
      }

      try
        {
          conditionSatisfied = false;
          ret = this.annotateUsingMethodRole(elementIn);
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
        try
        {
          conditionSatisfied = false;
          // A non-null method result is returned; otherwise the parameter search is the last try.
          JavaSDM.ensure(ret != null);
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
      if (conditionSatisfied)
      {
         return ret;
      }

      try
        {
          conditionSatisfied = false;
          ret = this.annotateUsingParamRole(elementIn);
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }

      // The parameter search comes last, so its result is returned as is, null included.
      return ret;
   }

   /**
    * Fixes a field and looks in every method of the field's class for a call named add or put
    * whose receiver is that field. The call's subtree must also name a parameter of that same
    * method. Returns a new annotation for the first such triple that no annotation on the field
    * already covers. Returns null without searching when the field is already cached as failed
    * under the field key.
    */
   private GFRNAnnotation annotateUsingFieldRole(ASGElement fieldRole)
   {
      // execute the following statements sequentially
      ASTPathVisitor p$id2 = null;
      ASTPathVisitor p$primaryExpressionVisitor = null;
      ASTRootNode root = null;
      AssignmentToContainerAnnotation annot = null;
      boolean conditionSatisfied = false;
      Iterator annotations = null;
      Iterator meth = null;
      Iterator param = null;
      IdentifierNode addTo = null;
      IdentifierNode id1 = null;
      IdentifierNode id2 = null;
      MethodCallNode methodCall = null;
      Object castVariable = null;
      Object castVariable2 = null;
      PrimaryExpressionNode primaryExpressionNode = null;
      UMLAttr field = null;
      UMLClass parent = null;
      UMLMethod revMeth = null;
      UMLParam revParam = null;
      try
        {
          conditionSatisfied = false;
          JavaSDM.ensure(fieldRole != null);
          // JavaSDM.ensure throws when its condition is false, and the catch turns that into
          // conditionSatisfied false. So a field that is not cached as failed leads into the
          // search below.
          JavaSDM.ensure(this.hasInFailedApplications("field", fieldRole));
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
      if (!conditionSatisfied)
      {
        try
        {
          conditionSatisfied = false;
          castVariable = fieldRole;
          // An element of another kind throws here, and the outermost catch ends the search with
          // annot still null, so the element is then recorded as a failed field application.
          JavaSDM.ensure(castVariable instanceof UMLAttr);
          field = (UMLAttr) castVariable;
          parent = field.getParent();
          JavaSDM.ensure(parent != null);
          // Only methods declared in the field's own class are candidates, so uses of the field
          // from other classes are not considered.
          meth = parent.iteratorOfMethods();
          while (meth.hasNext())
          {
            // Every nesting level has its own try, so a failed ensure abandons only the current
            // candidate and its loop moves on to the next one. This gives the backtracking of the
            // pattern match.
            try
            {
              revMeth = (UMLMethod) meth.next();
              root = revMeth.getASTRootNode();
              // Methods without a syntax tree are skipped.
              JavaSDM.ensure(root != null);
              param = revMeth.iteratorOfParam();
              while (param.hasNext())
              {
                try
                {
                  revParam = (UMLParam) param.next();
                  // The body is walked anew for each parameter, visiting every primary expression.
                  // The visitor's target class is loaded on first use and then reused from the
                  // static field.
                  p$primaryExpressionVisitor = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = AssignmentToContainerEngine.loadClass("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass);
                  while (p$primaryExpressionVisitor.hasNext())
                  {
                    try
                    {
                      primaryExpressionNode = (PrimaryExpressionNode) p$primaryExpressionVisitor.next();
                      id1 = primaryExpressionNode.getIdentifier();
                      JavaSDM.ensure(id1 != null);
                      // The expression must start with an identifier whose declaration is this
                      // very field, not merely one with the same name.
                      JavaSDM.ensure(id1.getUmlDeclaration() != null && id1.getUmlDeclaration().equals(field));
                      castVariable2 = primaryExpressionNode.getNextPrimaryExpression();
                      // What follows the field must be a method call node, as in field.add(...).
                      JavaSDM.ensure(castVariable2 != null && castVariable2 instanceof MethodCallNode);
                      methodCall = (MethodCallNode) castVariable2;
                      JavaSDM.ensure(!primaryExpressionNode.equals(methodCall));
                      addTo = methodCall.getIdentifier();
                      JavaSDM.ensure(addTo != null);
                      // Pattern.matches needs the whole name to match, so add and put qualify, but
                      // addAll, putAll or addElement do not.
                      JavaSDM.ensure(addTo.getName() != null && Pattern.matches("add|put", addTo.getName()));
                      JavaSDM.ensure(!id1.equals(addTo));
                      // Searches identifiers inside the call node for one whose declaration is the
                      // current parameter, skipping the receiver identifier and the call's own
                      // name.
                      p$id2 = new ASTPathVisitor(methodCall, identifierNodeClass == null ? (identifierNodeClass = AssignmentToContainerEngine.loadClass("de.dalremex.javaast.methodast.IdentifierNode")) : identifierNodeClass);
                      while (p$id2.hasNext())
                      {
                        try
                        {
                          id2 = (IdentifierNode) p$id2.next();
                          JavaSDM.ensure(!id1.equals(id2) && !addTo.equals(id2));
                          // Matching by declaration ties the argument to revParam, so another
                          // variable of the same name does not count.
                          JavaSDM.ensure(id2.getUmlDeclaration() != null && id2.getUmlDeclaration().equals(revParam));
                          try
                            {
                              // Looks for an AssignmentToContainerAnnotation on the field that
                              // already lists this same field, parameter and method. Finding one
                              // means the triple was annotated before, and the search goes on to
                              // the next candidate.
                              conditionSatisfied = false;
                              JavaSDM.ensure(field != null);
                              JavaSDM.ensure(revParam != null);
                              JavaSDM.ensure(revMeth != null);
                              annotations = field.iteratorOfAnnotations();
                              // The loop stops at the first annotation that matches, because
                              // conditionSatisfied turns true.
                              while (!conditionSatisfied && annotations.hasNext())
                              {
                                try
                                {
                                  castVariable2 = annotations.next();
                                  JavaSDM.ensure(castVariable2 instanceof AssignmentToContainerAnnotation);
                                  annot = (AssignmentToContainerAnnotation) castVariable2;
                                  JavaSDM.ensure(annot.hasInElements("field", field));
                                  JavaSDM.ensure(annot.hasInElements("param", revParam));
                                  JavaSDM.ensure(annot.hasInElements("method", revMeth));
                                  conditionSatisfied = true;
                                }
                                catch (JavaSDMException jsdmex)
                                {
                                }
                              }
                            }
                            catch (JavaSDMException jsdmex)
                            {
                              conditionSatisfied = false;
                            }
                          // Only a triple that no existing annotation covers yields a new
                          // annotation.
                          if (!conditionSatisfied)
                          {
                            try
                            {
                              conditionSatisfied = false;
                              JavaSDM.ensure(field != null);
                              JavaSDM.ensure(revParam != null);
                              JavaSDM.ensure(revMeth != null);
                              JavaSDM.ensure(id2 != null);
                              JavaSDM.ensure(root != null);
                              JavaSDM.ensure(id1 != null);
                              JavaSDM.ensure(!id2.equals(id1));
                              JavaSDM.ensure(methodCall != null);
                              JavaSDM.ensure(addTo != null);
                              JavaSDM.ensure(!id2.equals(addTo) && !id1.equals(addTo));
                              // The new annotation is classified auxiliary and lists the three UML
                              // elements under field, param and method. It also binds every
                              // matched node by name, with the field bound as attrib.
                              annot = new AssignmentToContainerAnnotation();
                              annot.setClassification(GFRNAnnotation.AUXILIARY);
                              annot.addToElements("field", field);
                              annot.addToElements("param", revParam);
                              annot.addToElements("method", revMeth);
                              annot.addToBoundObjects("attrib", field);
                              annot.addToBoundObjects("param", revParam);
                              annot.addToBoundObjects("id2", id2);
                              annot.addToBoundObjects("root", root);
                              annot.addToBoundObjects("id1", id1);
                              annot.addToBoundObjects("methodCall", methodCall);
                              annot.addToBoundObjects("addTo", addTo);
                              conditionSatisfied = true;
                            }
                            catch (JavaSDMException jsdmex)
                            {
                              conditionSatisfied = false;
                            }
                            try
                              {
                                // Returns at once from inside all the loops, so each call reports
                                // at most one new match.
                                conditionSatisfied = false;
                                conditionSatisfied = true;
                                return annot;
                              }
                              catch (JavaSDMException jsdmex)
                              {
                                conditionSatisfied = false;
                                return annot;
                              }
                          }
                        }
                        catch (JavaSDMException jsdmex)
                        {
                        }
                      }
                    }
                    catch (JavaSDMException jsdmex)
                    {
                    }
                  }
                }
                catch (JavaSDMException jsdmex)
                {
                }
              }
            }
            catch (JavaSDMException jsdmex)
            {
            }
          }
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
        try
        {
          conditionSatisfied = false;
          // A failure is recorded only when annot is still null after the search; the stored field
          // then makes later calls return without searching.
          JavaSDM.ensure(annot != null);
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
        if (!conditionSatisfied)
        {
          try
          {
            conditionSatisfied = false;
            JavaSDM.ensure(fieldRole != null);
            // Stored under the field key, which is the key that the check at the start of this
            // method and applicationAlreadyFailed read for attributes.
            this.addToFailedApplications("field", fieldRole);
            conditionSatisfied = true;
          }
          catch (JavaSDMException jsdmex)
          {
            conditionSatisfied = false;
          }
        }
      }

      return annot;
   }

   /**
    * Fixes a method and, for each of its parameters and each field of its class, walks the
    * method's own body for the same add or put pattern. The loops nest parameter, then field, then
    * primary expression, so the body is walked once per parameter and field pair. For example, 2
    * parameters and 3 fields give 6 walks.
    */
   private GFRNAnnotation annotateUsingMethodRole(ASGElement methodRole)
   {
      // execute the following statements sequentially
      ASTPathVisitor p$id2 = null;
      ASTPathVisitor p$primaryExpressionVisitor = null;
      ASTRootNode root = null;
      AssignmentToContainerAnnotation annot = null;
      boolean conditionSatisfied = false;
      Iterator annotations = null;
      Iterator attrs = null;
      Iterator param = null;
      IdentifierNode addTo = null;
      IdentifierNode id1 = null;
      IdentifierNode id2 = null;
      MethodCallNode methodCall = null;
      Object castVariable = null;
      Object castVariable2 = null;
      PrimaryExpressionNode primaryExpressionNode = null;
      UMLAttr revAttr = null;
      UMLClass parent = null;
      UMLMethod meth = null;
      UMLParam revParam = null;
      try
        {
          conditionSatisfied = false;
          JavaSDM.ensure(methodRole != null);
          // A method cached as failed under the method key is not searched again, and null is
          // returned.
          JavaSDM.ensure(this.hasInFailedApplications("method", methodRole));
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
      if (!conditionSatisfied)
      {
        try
        {
          conditionSatisfied = false;
          castVariable = methodRole;
          // An element that is not a UMLMethod throws here, so nothing is found and it is then
          // recorded under the method key.
          JavaSDM.ensure(castVariable instanceof UMLMethod);
          meth = (UMLMethod) castVariable;
          root = meth.getASTRootNode();
          // A method without a syntax tree has no body to search, and the whole search ends with
          // nothing found.
          JavaSDM.ensure(root != null);
          parent = meth.getParent();
          JavaSDM.ensure(parent != null);
          param = meth.iteratorOfParam();
          while (param.hasNext())
          {
            try
            {
              revParam = (UMLParam) param.next();
              // Fields are enumerated afresh for each parameter, taken from the method's owning
              // class.
              attrs = parent.iteratorOfAttrs();
              while (attrs.hasNext())
              {
                try
                {
                  revAttr = (UMLAttr) attrs.next();
                  p$primaryExpressionVisitor = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = AssignmentToContainerEngine.loadClass("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass);
                  while (p$primaryExpressionVisitor.hasNext())
                  {
                    try
                    {
                      primaryExpressionNode = (PrimaryExpressionNode) p$primaryExpressionVisitor.next();
                      id1 = primaryExpressionNode.getIdentifier();
                      JavaSDM.ensure(id1 != null);
                      // The receiver must resolve to the current field by declaration, not by
                      // name.
                      JavaSDM.ensure(id1.getUmlDeclaration() != null && id1.getUmlDeclaration().equals(revAttr));
                      castVariable2 = primaryExpressionNode.getNextPrimaryExpression();
                      JavaSDM.ensure(castVariable2 != null && castVariable2 instanceof MethodCallNode);
                      methodCall = (MethodCallNode) castVariable2;
                      JavaSDM.ensure(!primaryExpressionNode.equals(methodCall));
                      addTo = methodCall.getIdentifier();
                      JavaSDM.ensure(addTo != null);
                      // Same whole-name rule as the other searches: exactly add or put.
                      JavaSDM.ensure(addTo.getName() != null && Pattern.matches("add|put", addTo.getName()));
                      JavaSDM.ensure(!id1.equals(addTo));
                      p$id2 = new ASTPathVisitor(methodCall, identifierNodeClass == null ? (identifierNodeClass = AssignmentToContainerEngine.loadClass("de.dalremex.javaast.methodast.IdentifierNode")) : identifierNodeClass);
                      while (p$id2.hasNext())
                      {
                        try
                        {
                          id2 = (IdentifierNode) p$id2.next();
                          JavaSDM.ensure(!id1.equals(id2) && !addTo.equals(id2));
                          // The argument identifier must resolve to the current parameter of this
                          // method.
                          JavaSDM.ensure(id2.getUmlDeclaration() != null && id2.getUmlDeclaration().equals(revParam));
                          try
                            {
                              conditionSatisfied = false;
                              JavaSDM.ensure(revAttr != null);
                              JavaSDM.ensure(revParam != null);
                              JavaSDM.ensure(meth != null);
                              // Existing annotations are looked up on the parameter here, whereas
                              // the field search looks on the field; a match with the same three
                              // elements means the triple is already done.
                              annotations = revParam.iteratorOfAnnotations();
                              while (!conditionSatisfied && annotations.hasNext())
                              {
                                try
                                {
                                  castVariable2 = annotations.next();
                                  JavaSDM.ensure(castVariable2 instanceof AssignmentToContainerAnnotation);
                                  annot = (AssignmentToContainerAnnotation) castVariable2;
                                  JavaSDM.ensure(annot.hasInElements("param", revParam));
                                  JavaSDM.ensure(annot.hasInElements("field", revAttr));
                                  JavaSDM.ensure(annot.hasInElements("method", meth));
                                  conditionSatisfied = true;
                                }
                                catch (JavaSDMException jsdmex)
                                {
                                }
                              }
                            }
                            catch (JavaSDMException jsdmex)
                            {
                              conditionSatisfied = false;
                            }
                          if (!conditionSatisfied)
                          {
                            try
                            {
                              conditionSatisfied = false;
                              JavaSDM.ensure(revAttr != null);
                              JavaSDM.ensure(revParam != null);
                              JavaSDM.ensure(meth != null);
                              JavaSDM.ensure(id2 != null);
                              JavaSDM.ensure(root != null);
                              JavaSDM.ensure(id1 != null);
                              JavaSDM.ensure(!id2.equals(id1));
                              JavaSDM.ensure(methodCall != null);
                              JavaSDM.ensure(addTo != null);
                              JavaSDM.ensure(!id2.equals(addTo) && !id1.equals(addTo));
                              // Built exactly as in the field search, with the same element keys
                              // and bound names, so the results look alike whichever role found
                              // them.
                              annot = new AssignmentToContainerAnnotation();
                              annot.setClassification(GFRNAnnotation.AUXILIARY);
                              annot.addToElements("field", revAttr);
                              annot.addToElements("param", revParam);
                              annot.addToElements("method", meth);
                              annot.addToBoundObjects("attrib", revAttr);
                              annot.addToBoundObjects("param", revParam);
                              annot.addToBoundObjects("id2", id2);
                              annot.addToBoundObjects("root", root);
                              annot.addToBoundObjects("id1", id1);
                              annot.addToBoundObjects("methodCall", methodCall);
                              annot.addToBoundObjects("addTo", addTo);
                              conditionSatisfied = true;
                            }
                            catch (JavaSDMException jsdmex)
                            {
                              conditionSatisfied = false;
                            }
                            try
                              {
                                conditionSatisfied = false;
                                conditionSatisfied = true;
                                // The first new match ends the search and is returned from inside
                                // the loops.
                                return annot;
                              }
                              catch (JavaSDMException jsdmex)
                              {
                                conditionSatisfied = false;
                                return annot;
                              }
                          }
                        }
                        catch (JavaSDMException jsdmex)
                        {
                        }
                      }
                    }
                    catch (JavaSDMException jsdmex)
                    {
                    }
                  }
                }
                catch (JavaSDMException jsdmex)
                {
                }
              }
            }
            catch (JavaSDMException jsdmex)
            {
            }
          }
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
        try
        {
          conditionSatisfied = false;
          // As in the field search, the method is recorded as failed only when annot is still
          // null.
          JavaSDM.ensure(annot != null);
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
        if (!conditionSatisfied)
        {
          try
          {
            conditionSatisfied = false;
            JavaSDM.ensure(methodRole != null);
            this.addToFailedApplications("method", methodRole);
            conditionSatisfied = true;
          }
          catch (JavaSDMException jsdmex)
          {
            conditionSatisfied = false;
          }
        }
      }

      return annot;
   }

   /**
    * Fixes a parameter, finds the method that owns it, and walks that method's body once per field
    * of the method's class for a call named add or put. The receiver of that call is the field and
    * the call names the parameter. Returns null without searching when the parameter is cached as
    * failed under the param key.
    */
   private GFRNAnnotation annotateUsingParamRole(ASGElement paramRole)
   {
      // execute the following statements sequentially
      ASTPathVisitor p$id2 = null;
      ASTPathVisitor p$primaryExpressionVisitor = null;
      ASTRootNode root = null;
      AssignmentToContainerAnnotation annot = null;
      boolean conditionSatisfied = false;
      Iterator annotations = null;
      Iterator attrs = null;
      IdentifierNode addTo = null;
      IdentifierNode id1 = null;
      IdentifierNode id2 = null;
      MethodCallNode methodCall = null;
      Object castVariable = null;
      Object castVariable2 = null;
      PrimaryExpressionNode primaryExpressionNode = null;
      UMLAttr revAttr = null;
      UMLClass parent = null;
      UMLMethod revMeth = null;
      UMLParam revParam = null;
      try
        {
          conditionSatisfied = false;
          JavaSDM.ensure(paramRole != null);
          // A parameter cached as failed skips the search, and annot stays null.
          JavaSDM.ensure(this.hasInFailedApplications("param", paramRole));
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
      if (!conditionSatisfied)
      {
        try
        {
          conditionSatisfied = false;
          castVariable = paramRole;
          JavaSDM.ensure(castVariable instanceof UMLParam);
          revParam = (UMLParam) castVariable;
          // getRevParam gives the method that declares this parameter; without one the search ends
          // with nothing found.
          revMeth = revParam.getRevParam();
          JavaSDM.ensure(revMeth != null);
          root = revMeth.getASTRootNode();
          JavaSDM.ensure(root != null);
          parent = revMeth.getParent();
          JavaSDM.ensure(parent != null);
          // Fields come from the class of the parameter's method, so only fields of that class can
          // be receivers.
          attrs = parent.iteratorOfAttrs();
          while (attrs.hasNext())
          {
            try
            {
              revAttr = (UMLAttr) attrs.next();
              // The body is walked once for each field, visiting every primary expression in it.
              p$primaryExpressionVisitor = new ASTPathVisitor(root, primaryExpressionNodeClass == null ? (primaryExpressionNodeClass = AssignmentToContainerEngine.loadClass("de.dalremex.javaast.methodast.PrimaryExpressionNode")) : primaryExpressionNodeClass);
              while (p$primaryExpressionVisitor.hasNext())
              {
                try
                {
                  primaryExpressionNode = (PrimaryExpressionNode) p$primaryExpressionVisitor.next();
                  id1 = primaryExpressionNode.getIdentifier();
                  JavaSDM.ensure(id1 != null);
                  // The receiver identifier must resolve to the current field.
                  JavaSDM.ensure(id1.getUmlDeclaration() != null && id1.getUmlDeclaration().equals(revAttr));
                  castVariable2 = primaryExpressionNode.getNextPrimaryExpression();
                  JavaSDM.ensure(castVariable2 != null && castVariable2 instanceof MethodCallNode);
                  methodCall = (MethodCallNode) castVariable2;
                  JavaSDM.ensure(!primaryExpressionNode.equals(methodCall));
                  addTo = methodCall.getIdentifier();
                  JavaSDM.ensure(addTo != null);
                  // Only calls named exactly add or put are accepted.
                  JavaSDM.ensure(addTo.getName() != null && Pattern.matches("add|put", addTo.getName()));
                  JavaSDM.ensure(!id1.equals(addTo));
                  p$id2 = new ASTPathVisitor(methodCall, identifierNodeClass == null ? (identifierNodeClass = AssignmentToContainerEngine.loadClass("de.dalremex.javaast.methodast.IdentifierNode")) : identifierNodeClass);
                  while (p$id2.hasNext())
                  {
                    try
                    {
                      id2 = (IdentifierNode) p$id2.next();
                      JavaSDM.ensure(!id1.equals(id2) && !addTo.equals(id2));
                      // Here the parameter is fixed, so the argument identifier must resolve to it
                      // by declaration.
                      JavaSDM.ensure(id2.getUmlDeclaration() != null && id2.getUmlDeclaration().equals(revParam));
                      try
                        {
                          conditionSatisfied = false;
                          JavaSDM.ensure(revAttr != null);
                          JavaSDM.ensure(revParam != null);
                          JavaSDM.ensure(revMeth != null);
                          // Existing annotations are looked up on the field; one listing the same
                          // field, parameter and method means the triple was annotated before.
                          annotations = revAttr.iteratorOfAnnotations();
                          while (!conditionSatisfied && annotations.hasNext())
                          {
                            try
                            {
                              castVariable2 = annotations.next();
                              JavaSDM.ensure(castVariable2 instanceof AssignmentToContainerAnnotation);
                              annot = (AssignmentToContainerAnnotation) castVariable2;
                              JavaSDM.ensure(annot.hasInElements("field", revAttr));
                              JavaSDM.ensure(annot.hasInElements("param", revParam));
                              JavaSDM.ensure(annot.hasInElements("method", revMeth));
                              conditionSatisfied = true;
                            }
                            catch (JavaSDMException jsdmex)
                            {
                            }
                          }
                        }
                        catch (JavaSDMException jsdmex)
                        {
                          conditionSatisfied = false;
                        }
                      if (!conditionSatisfied)
                      {
                        try
                        {
                          conditionSatisfied = false;
                          JavaSDM.ensure(revAttr != null);
                          JavaSDM.ensure(revParam != null);
                          JavaSDM.ensure(revMeth != null);
                          JavaSDM.ensure(id2 != null);
                          JavaSDM.ensure(root != null);
                          JavaSDM.ensure(id1 != null);
                          JavaSDM.ensure(!id2.equals(id1));
                          JavaSDM.ensure(methodCall != null);
                          JavaSDM.ensure(addTo != null);
                          JavaSDM.ensure(!id2.equals(addTo) && !id1.equals(addTo));
                          // Same annotation layout as the other two searches: auxiliary
                          // classification, three elements and seven bound nodes.
                          annot = new AssignmentToContainerAnnotation();
                          annot.setClassification(GFRNAnnotation.AUXILIARY);
                          annot.addToElements("field", revAttr);
                          annot.addToElements("param", revParam);
                          annot.addToElements("method", revMeth);
                          annot.addToBoundObjects("attrib", revAttr);
                          annot.addToBoundObjects("param", revParam);
                          annot.addToBoundObjects("id2", id2);
                          annot.addToBoundObjects("root", root);
                          annot.addToBoundObjects("id1", id1);
                          annot.addToBoundObjects("methodCall", methodCall);
                          annot.addToBoundObjects("addTo", addTo);
                          conditionSatisfied = true;
                        }
                        catch (JavaSDMException jsdmex)
                        {
                          conditionSatisfied = false;
                        }
                        try
                          {
                            conditionSatisfied = false;
                            conditionSatisfied = true;
                            // The first new match is returned straight away.
                            return annot;
                          }
                          catch (JavaSDMException jsdmex)
                          {
                            conditionSatisfied = false;
                            return annot;
                          }
                      }
                    }
                    catch (JavaSDMException jsdmex)
                    {
                    }
                  }
                }
                catch (JavaSDMException jsdmex)
                {
                }
              }
            }
            catch (JavaSDMException jsdmex)
            {
            }
          }
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
        try
        {
          conditionSatisfied = false;
          // The parameter is recorded as failed only when the search left annot null.
          JavaSDM.ensure(annot != null);
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
        if (!conditionSatisfied)
        {
          try
          {
            conditionSatisfied = false;
            JavaSDM.ensure(paramRole != null);
            this.addToFailedApplications("param", paramRole);
            conditionSatisfied = true;
          }
          catch (JavaSDMException jsdmex)
          {
            conditionSatisfied = false;
          }
        }
      }

      return annot;
   }

   /**
    * Return whether or not the specified <code>ASGElement</code>
    * already triggered the execution of this engine, i.e. it could
    * not be annotated by this engine and will never in future.
    */
   public boolean applicationAlreadyFailed(ASGElement elementIn)
   {
      // Elements of other kinds count as already failed.
      boolean conditionSatisfied = false;
      // Starts true, and instanceof is false for null, so a null argument also reports true; each
      // matching kind can only lower the result to false.
      boolean result = true;
      if (elementIn instanceof UMLAttr)
      {
        try
        {
          conditionSatisfied = false;
          JavaSDM.ensure(elementIn != null);
          // An attribute counts as failed only when it is stored under the field key that the
          // field search writes.
          JavaSDM.ensure(this.hasInFailedApplications("field", elementIn));
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
        if (!conditionSatisfied)
        {
           result = false;
        }
      }

      if (elementIn instanceof UMLParam)
      {
        try
        {
          conditionSatisfied = false;
          JavaSDM.ensure(elementIn != null);
          // A parameter counts as failed only when stored under the param key.
          JavaSDM.ensure(this.hasInFailedApplications("param", elementIn));
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
        if (!conditionSatisfied)
        {
           result = false;
        }
      }

      if (elementIn instanceof UMLMethod)
      {
        try
        {
          conditionSatisfied = false;
          JavaSDM.ensure(elementIn != null);
          // A method counts as failed only when stored under the method key.
          JavaSDM.ensure(this.hasInFailedApplications("method", elementIn));
          conditionSatisfied = true;
        }
        catch (JavaSDMException jsdmex)
        {
          conditionSatisfied = false;
        }
        if (!conditionSatisfied)
        {
           result = false;
        }
      }

      return result;
   }

   /**
    * Returns no triggers for this engine.
    */
   public Iterator getTrigger(ASGElement elementIn, String annotationName)
   {
      // Always the shared empty iterator, whatever the arguments.
      return FEmptyIterator.get();
   }

   /**
    * Resolves a visitor target class by name. A missing class becomes NoClassDefFoundError, which
    * is unchecked, so the searches need no handler for it.
    */
   static java.lang.Class loadClass(String className)
   {
      try
      {
         return java.lang.Class.forName(className);
      }
      catch (ClassNotFoundException ex)
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
   }




   /**
    * Cached visitor target classes, null until the first search needs them, then set by loadClass
    * and reused by all three searches.
    */
   static java.lang.Class primaryExpressionNodeClass;
   static java.lang.Class identifierNodeClass;


}
