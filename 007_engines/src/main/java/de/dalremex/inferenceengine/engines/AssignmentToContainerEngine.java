/*
 * Looks for a method body in which an identifier named like a field is directly followed by a call
 * named add or put, with an identifier named like a parameter inside that call. On a match it
 * returns an AssignmentToContainerAnnotation that names the field, the parameter and the method.
 * annotate can start from any of these elements: a method scans its own body, a field scans every
 * method of its class, and a parameter scans the body of the method getRevParam returns. Each
 * starting point has its own key in the failed-applications record. That key is checked before the
 * search and written when the search finds nothing, and applicationAlreadyFailed reads the same
 * keys. The engine is reached through the lazily created instance that get returns.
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
 * The private constructor leaves get as the only way to obtain an engine.
 */
public class AssignmentToContainerEngine
    extends GFRNEngine
{
  /**
   * Holds the instance that get creates on its first call; it stays null until then.
   */
  private static AssignmentToContainerEngine theAssignmentToContainerEngine;

  private AssignmentToContainerEngine()
  {
  }

  /**
   * Creates the engine on the first call and returns that same object on every later call.
   */
  public static AssignmentToContainerEngine get()
  {
    if (theAssignmentToContainerEngine == null) {
      theAssignmentToContainerEngine = new AssignmentToContainerEngine();
    }
    return theAssignmentToContainerEngine;
  }

  /**
   * Returns an annotation for a match found from e, or null when nothing matches. A newly built
   * annotation is returned at once. A match whose existing annotation already covers the same
   * field, parameter and method does not return, so the search goes on, and that annotation is
   * returned at the end unless a later match builds a new one. A failing ensure throws
   * JavaSDMException, and each catch drops only the current candidate, so the enclosing loop tries
   * the next one.
   */
  public GFRNAnnotation annotate(ASGElement e)
  {
    // success tells whether the last guarded block finished; each block resets it first, so its
    // value speaks only for the block just run.
    boolean success = false;
    ASTPathVisitor idIterator = null;
    ASTPathVisitor methodPrimaryIterator = null;
    ASTPathVisitor attribPrimaryIterator = null;
    ASTPathVisitor paramPrimaryIterator = null;
    ASTRootNode root = null;
    // Holds the result, and the phases test it against null to decide whether to record a failure,
    // so its value carries over from one phase to the next.
    AssignmentToContainerAnnotation a = null;
    Iterator attribAnnotationsIterator = null;
    Iterator paramAnnotationsIterator = null;
    Iterator methodClassAttrs = null;
    Iterator attribClassMethods = null;
    Iterator revClassAttrs = null;
    Iterator methodParams = null;
    Iterator classMethodParams = null;
    Iterator revMethodAnnotationsIterator = null;
    IdentifierNode addTo = null;
    IdentifierNode id1 = null;
    IdentifierNode id2 = null;
    MethodCallNode methodCall = null;
    Object tmp = null;
    Object castObject = null;
    PrimaryExpressionNode methodPrimary = null;
    PrimaryExpressionNode attribPrimary = null;
    PrimaryExpressionNode paramPrimary = null;
    UMLAttr attrib = null;
    UMLClass methodClass = null;
    UMLClass attribClass = null;
    UMLClass revClass = null;
    UMLMethod method = null;
    UMLMethod classMethod = null;
    UMLMethod revMethod = null;
    UMLParam param = null;
    // The single pass lets the three phases run in sequence for the same e, each guarded by its
    // own type check.
    do { //dummy Schleife
      try {
        success = false;
        JavaSDM.ensure(e != null);
        // A method already recorded under the method key skips the whole method phase and leaves a
        // null.
        JavaSDM.ensure(hasInFailedApplications("method", e));
        success = true;
      }
      catch (JavaSDMException ignored) {
      }
      if (! success) {
        try {
          success = false;
          castObject = e;
          // Any e that is not a UMLMethod fails here, skipping the search with a still null, so
          // the check below records e under the method key as well.
          JavaSDM.ensure(castObject instanceof UMLMethod);
          method = (UMLMethod) castObject;
          root = method.getASTRootNode();
          // Methods without a body AST or without a parent class cannot match and take the same
          // failure path.
          JavaSDM.ensure(root != null);
          methodClass = method.getParent();
          JavaSDM.ensure(methodClass != null);
          // For each parameter and attribute pair the whole body is walked again, so the work
          // grows with parameters times attributes times body nodes.
          methodParams = method.iteratorOfParam();
          methodParamsLoop:
          while (methodParams.hasNext()) {
            try {
              param = (UMLParam) methodParams.next();
              // The attribute iterator is recreated for every parameter, so every attribute is
              // paired with every parameter.
              methodClassAttrs = methodClass.iteratorOfAttrs();
              methodClassAttrsLoop:
              while (methodClassAttrs.hasNext()) {
                try {
                  attrib = (UMLAttr) methodClassAttrs.next();
                  // The PrimaryExpressionNode class is loaded once through loadClass and stored in
                  // the static field by the assignment inside the condition; later visitors reuse
                  // the cached value.
                  methodPrimaryIterator = new ASTPathVisitor(root,
                      primaryExpressionNodeClass == null
                      ? primaryExpressionNodeClass = loadClass(
                      "de.dalremex.javaast.methodast.PrimaryExpressionNode")
                      : primaryExpressionNodeClass);
                  methodPrimaryIteratorLoop:
                  while (methodPrimaryIterator.hasNext()) {
                    try {
                      methodPrimary = (PrimaryExpressionNode)
                          methodPrimaryIterator.next();
                      // The pattern needs a receiver identifier id1 whose next primary expression
                      // is a MethodCallNode.
                      id1 = methodPrimary.getIdentifier();
                      JavaSDM.ensure(id1 != null);
                      tmp = methodPrimary.getNextPrimaryExpression();
                      JavaSDM.ensure(tmp != null && tmp instanceof
                                     MethodCallNode);
                      methodCall = (MethodCallNode) tmp;
                      // These equals checks keep distinct pattern variables bound to distinct
                      // nodes.
                      JavaSDM.ensure(! methodPrimary.equals(methodCall));
                      addTo = methodCall.getIdentifier();
                      JavaSDM.ensure(addTo != null);
                      // Pattern.matches needs the whole name to match, so add and put pass while
                      // addAll or putIfAbsent do not.
                      JavaSDM.ensure(addTo.getName() != null &&
                                     Pattern.matches("add|put",
                                                     addTo.getName()));
                      JavaSDM.ensure(! id1.equals(addTo));
                      // The identifier visitor starts at the call node rather than at root, so id2
                      // candidates come from the add or put call.
                      idIterator = new ASTPathVisitor(methodCall,
                          identifierNodeClass == null
                          ? identifierNodeClass = loadClass(
                          "de.dalremex.javaast.methodast.IdentifierNode")
                          : identifierNodeClass);
                      idIteratorLoop:
                      while (idIterator.hasNext()) {
                        try {
                          id2 = (IdentifierNode) idIterator.next();
                          // The call's own name node and the receiver are excluded as argument
                          // candidates.
                          JavaSDM.ensure(! addTo.equals(id2) &&
                                         ! id1.equals(id2));
                          // Names are compared only after id2 is drawn, so a receiver whose name
                          // differs from the attribute still walks every identifier of the call
                          // before the next primary is tried. Example: with field items, parameter
                          // p and items.put(k, p), if the visitor yields put, k and p, then put is
                          // excluded, k fails the parameter name and p matches.
                          JavaSDM.ensure(id1.getName().equals(attrib.getName()));
                          JavaSDM.ensure(id2.getName().equals(param.getName()));
                          do { //dummy Schleife
                            try {
                              success = false;
                              JavaSDM.ensure(attrib != null);
                              JavaSDM.ensure(param != null);
                              JavaSDM.ensure(method != null);
                              // An annotation already on the attribute that holds all three roles
                              // counts as this match, so no second one is built for it.
                              attribAnnotationsIterator = attrib.iteratorOfAnnotations();
                              attribAnnotationsIteratorLoop:
                              while (! success &&
                                     attribAnnotationsIterator.hasNext()) {
                                try {
                                  tmp = attribAnnotationsIterator.next();
                                  JavaSDM.ensure(tmp instanceof
                                      AssignmentToContainerAnnotation);
                                  a = (AssignmentToContainerAnnotation) tmp;
                                  // The keys checked here are the ones the creation step below
                                  // fills.
                                  JavaSDM.ensure(a.hasInElements("field",
                                      attrib));
                                  JavaSDM.ensure(a.hasInElements("param",
                                      param));
                                  JavaSDM.ensure(a.hasInElements("method",
                                      method));
                                  success = true;
                                }
                                catch (JavaSDMException ignored) {
                                }
                              }
                            }
                            catch (JavaSDMException ignored) {
                              success = false;
                            }
                            // With no fitting annotation a fresh one is built; the bindings are
                            // checked again because this step reads only the current values of the
                            // locals.
                            if (! success) {
                              try {
                                success = false;
                                JavaSDM.ensure(attrib != null);
                                JavaSDM.ensure(param != null);
                                JavaSDM.ensure(method != null);
                                JavaSDM.ensure(root != null);
                                JavaSDM.ensure(methodCall != null);
                                JavaSDM.ensure(id2 != null);
                                JavaSDM.ensure(addTo != null);
                                JavaSDM.ensure(! id2.equals(addTo));
                                JavaSDM.ensure(id1 != null);
                                JavaSDM.ensure(! id2.equals(id1) &&
                                               ! addTo.equals(id1));
                                // Elements hold the three model roles, and bound objects keep the
                                // matched AST nodes and model elements under the pattern variable
                                // names.
                                a = new AssignmentToContainerAnnotation();
                                a.addToElements("field", attrib);
                                a.addToElements("param", param);
                                a.addToElements("method", method);
                                a.addToBoundObjects("attrib", attrib);
                                a.addToBoundObjects("param", param);
                                a.addToBoundObjects("root", root);
                                a.addToBoundObjects("methodCall", methodCall);
                                a.addToBoundObjects("id2", id2);
                                a.addToBoundObjects("addTo", addTo);
                                a.addToBoundObjects("id1", id1);
                                success = true;
                              }
                              catch (JavaSDMException ignored) {
                                success = false;
                              }
                              // Returning here ends annotate on the first new match, so later
                              // parameters, attributes and nodes are not examined and the field
                              // and param phases do not run.
                              try {
                                success = false;
                                success = true;
                                return a;
                              }
                              catch (JavaSDMException ignored) {
                                success = false;
                                return a;
                              }
                            }
                          }
                          while (false);
                        } catch (JavaSDMException ignored) {
                        }
                      }
                    } catch (JavaSDMException ignored) {
                    }
                  }
                } catch (JavaSDMException ignored) {
                }
              }
            } catch (JavaSDMException ignored) {
            }
          }
        }
        catch (JavaSDMException ignored) {
          success = false;
        }
        try {
          success = false;
          // a is non-null here only when some match found a fitting existing annotation, since a
          // newly built one has already been returned.
          JavaSDM.ensure(a != null);
          success = true;
        }
        catch (JavaSDMException ignored) {
          success = false;
        }
        if (! success) {
          try {
            success = false;
            JavaSDM.ensure(e != null);
            // Recording e under the method key makes later calls skip the method phase and makes
            // applicationAlreadyFailed report true for a UMLMethod.
            addToFailedApplications("method", e);
            success = true;
          }
          catch (JavaSDMException ignored) {
            success = false;
          }
        }
      }
      // The field phase runs for every e, after the method phase unless that phase returned. For
      // an e that is not a UMLAttr and with a still null, the cast check fails and e is recorded
      // under the field key as well; a non-null a left by the method phase stops that recording.
      do { //dummy Schleife
        try {
          success = false;
          JavaSDM.ensure(e != null);
          JavaSDM.ensure(hasInFailedApplications("field", e));
          success = true;
        }
        catch (JavaSDMException ignored) {
        }
        if (! success) {
          try {
            success = false;
            castObject = e;
            JavaSDM.ensure(castObject instanceof UMLAttr);
            attrib = (UMLAttr) castObject;
            attribClass = attrib.getParent();
            JavaSDM.ensure(attribClass != null);
            // Each method of the attribute's class is tried as the place of the call; methods
            // without a body AST are dropped by the ensure on root.
            attribClassMethods = attribClass.iteratorOfMethods();
            attribClassMethodsLoop:
            while (attribClassMethods.hasNext()) {
              try {
                classMethod = (UMLMethod) attribClassMethods.next();
                // root is rebound for each method, so the root bound object stored later comes
                // from the method under test.
                root = classMethod.getASTRootNode();
                JavaSDM.ensure(root != null);
                classMethodParams = classMethod.iteratorOfParam();
                classMethodParamsLoop:
                while (classMethodParams.hasNext()) {
                  try {
                    param = (UMLParam) classMethodParams.next();
                    attribPrimaryIterator = new ASTPathVisitor(root,
                        primaryExpressionNodeClass == null
                        ? primaryExpressionNodeClass = loadClass(
                        "de.dalremex.javaast.methodast.PrimaryExpressionNode")
                        : primaryExpressionNodeClass);
                    attribPrimaryIteratorLoop:
                    while (attribPrimaryIterator.hasNext()) {
                      try {
                        attribPrimary = (PrimaryExpressionNode)
                            attribPrimaryIterator.next();
                        id1 = attribPrimary.getIdentifier();
                        JavaSDM.ensure(id1 != null);
                        tmp = attribPrimary.getNextPrimaryExpression();
                        JavaSDM.ensure(tmp != null && tmp instanceof
                                       MethodCallNode);
                        methodCall = (MethodCallNode) tmp;
                        JavaSDM.ensure(! attribPrimary.equals(methodCall));
                        addTo = methodCall.getIdentifier();
                        JavaSDM.ensure(addTo != null);
                        JavaSDM.ensure(addTo.getName() != null &&
                                       Pattern.matches("add|put",
                                                       addTo.getName()));
                        JavaSDM.ensure(! id1.equals(addTo));
                        idIterator = new ASTPathVisitor(methodCall,
                            identifierNodeClass == null
                            ? identifierNodeClass = loadClass(
                            "de.dalremex.javaast.methodast.IdentifierNode")
                            : identifierNodeClass);
                        idIteratorLoop:
                        while (idIterator.hasNext()) {
                          try {
                            id2 = (IdentifierNode) idIterator.next();
                            JavaSDM.ensure(! addTo.equals(id2) &&
                                           ! id1.equals(id2));
                            JavaSDM.ensure(id1.getName().equals(attrib.getName()));
                            JavaSDM.ensure(id2.getName().equals(param.getName()));
                            do { //dummy Schleife
                              try {
                                success = false;
                                JavaSDM.ensure(attrib != null);
                                JavaSDM.ensure(param != null);
                                JavaSDM.ensure(classMethod != null);
                                // This phase looks up annotations on the parameter rather than the
                                // attribute, but it requires the same three roles.
                                paramAnnotationsIterator = param.
                                    iteratorOfAnnotations();
                                paramAnnotationsIteratorLoop:
                                while (! success &&
                                       paramAnnotationsIterator.hasNext()) {
                                  try {
                                    tmp = paramAnnotationsIterator.next();
                                    JavaSDM.ensure(tmp instanceof
                                        AssignmentToContainerAnnotation);
                                    a = (AssignmentToContainerAnnotation) tmp;
                                    JavaSDM.ensure(a.hasInElements("param",
                                        param));
                                    JavaSDM.ensure(a.hasInElements("field",
                                        attrib));
                                    // classMethod fills the method role, so the annotation names
                                    // the method that makes the call, not e.
                                    JavaSDM.ensure(a.hasInElements("method",
                                        classMethod));
                                    success = true;
                                  }
                                  catch (JavaSDMException ignored) {
                                  }
                                }
                              }
                              catch (JavaSDMException ignored) {
                                success = false;
                              }
                              if (! success) {
                                try {
                                  success = false;
                                  JavaSDM.ensure(attrib != null);
                                  JavaSDM.ensure(param != null);
                                  JavaSDM.ensure(classMethod != null);
                                  JavaSDM.ensure(root != null);
                                  JavaSDM.ensure(methodCall != null);
                                  JavaSDM.ensure(id2 != null);
                                  JavaSDM.ensure(addTo != null);
                                  JavaSDM.ensure(! id2.equals(addTo));
                                  JavaSDM.ensure(id1 != null);
                                  JavaSDM.ensure(! id2.equals(id1) &&
                                                 ! addTo.equals(id1));
                                  a = new AssignmentToContainerAnnotation();
                                  a.addToElements("field", attrib);
                                  a.addToElements("param", param);
                                  a.addToElements("method", classMethod);
                                  a.addToBoundObjects("attrib", attrib);
                                  a.addToBoundObjects("param", param);
                                  a.addToBoundObjects("root", root);
                                  a.addToBoundObjects("methodCall", methodCall);
                                  a.addToBoundObjects("id2", id2);
                                  a.addToBoundObjects("addTo", addTo);
                                  a.addToBoundObjects("id1", id1);
                                  success = true;
                                }
                                catch (JavaSDMException ignored) {
                                  success = false;
                                }
                                // As in the method phase, the first new match is returned at once.
                                try {
                                  success = false;
                                  success = true;
                                  return a;
                                }
                                catch (JavaSDMException ignored) {
                                  success = false;
                                  return a;
                                }
                              }
                            }
                            while (false);
                          } catch (JavaSDMException ignored) {
                          }
                        }
                      } catch (JavaSDMException ignored) {
                      }
                    }
                  } catch (JavaSDMException ignored) {
                  }
                }
              } catch (JavaSDMException ignored) {
              }
            }
          }
          catch (JavaSDMException ignored) {
            success = false;
          }
          try {
            success = false;
            // A non-null a here, or one left by the method phase, keeps e out of the field failure
            // record.
            JavaSDM.ensure(a != null);
            success = true;
          }
          catch (JavaSDMException ignored) {
            success = false;
          }
          if (! success) {
            try {
              success = false;
              JavaSDM.ensure(e != null);
              // Records e under the field key, which the check at the start of this phase and
              // applicationAlreadyFailed both read.
              addToFailedApplications("field", e);
              success = true;
            }
            catch (JavaSDMException ignored) {
              success = false;
            }
          }
        }
      }
      while (false);
      // The parameter phase runs last and in the same way: any e that is not a UMLParam is
      // recorded under the param key when a is still null.
      do { //dummy Schleife
        try {
          success = false;
          JavaSDM.ensure(e != null);
          JavaSDM.ensure(hasInFailedApplications("param", e));
          success = true;
        }
        catch (JavaSDMException ignored) {
        }
        if (! success) {
          try {
            success = false;
            castObject = e;
            JavaSDM.ensure(castObject instanceof UMLParam);
            param = (UMLParam) castObject;
            // revMethod, taken from getRevParam, supplies the body, the class whose attributes are
            // tried and the method role; a parameter without one fails this phase.
            revMethod = param.getRevParam();
            JavaSDM.ensure(revMethod != null);
            root = revMethod.getASTRootNode();
            JavaSDM.ensure(root != null);
            revClass = revMethod.getParent();
            JavaSDM.ensure(revClass != null);
            // Only the attributes of that method's class are tried, each against every primary
            // expression in its body.
            revClassAttrs = revClass.iteratorOfAttrs();
            revClassAttrsLoop:
            while (revClassAttrs.hasNext()) {
              try {
                attrib = (UMLAttr) revClassAttrs.next();
                paramPrimaryIterator = new ASTPathVisitor(root,
                    primaryExpressionNodeClass == null
                    ? primaryExpressionNodeClass = loadClass(
                    "de.dalremex.javaast.methodast.PrimaryExpressionNode")
                    : primaryExpressionNodeClass);
                paramPrimaryIteratorLoop:
                while (paramPrimaryIterator.hasNext()) {
                  try {
                    paramPrimary = (PrimaryExpressionNode)
                        paramPrimaryIterator.next();
                    id1 = paramPrimary.getIdentifier();
                    JavaSDM.ensure(id1 != null);
                    tmp = paramPrimary.getNextPrimaryExpression();
                    JavaSDM.ensure(tmp != null && tmp instanceof
                                   MethodCallNode);
                    methodCall = (MethodCallNode) tmp;
                    JavaSDM.ensure(! paramPrimary.equals(methodCall));
                    addTo = methodCall.getIdentifier();
                    JavaSDM.ensure(addTo != null);
                    JavaSDM.ensure(addTo.getName() != null && Pattern.matches(
                        "add|put", addTo.getName()));
                    JavaSDM.ensure(! id1.equals(addTo));
                    idIterator = new ASTPathVisitor(methodCall,
                        identifierNodeClass == null ?
                        identifierNodeClass = loadClass(
                        "de.dalremex.javaast.methodast.IdentifierNode") :
                        identifierNodeClass);
                    idIteratorLoop:
                    while (idIterator.hasNext()) {
                      try {
                        id2 = (IdentifierNode) idIterator.next();
                        JavaSDM.ensure(! addTo.equals(id2) && ! id1.equals(id2));
                        JavaSDM.ensure(id1.getName().equals(attrib.getName()));
                        // param is fixed by e here, so only id2 nodes with its exact name can
                        // match.
                        JavaSDM.ensure(id2.getName().equals(param.getName()));
                        do { //dummy Schleife
                          try {
                            success = false;
                            JavaSDM.ensure(attrib != null);
                            JavaSDM.ensure(param != null);
                            JavaSDM.ensure(revMethod != null);
                            // In this phase existing annotations are looked up on revMethod.
                            revMethodAnnotationsIterator = revMethod.
                                iteratorOfAnnotations();
                            revMethodAnnotationsIteratorLoop:
                            while (! success &&
                                   revMethodAnnotationsIterator.hasNext()) {
                              try {
                                tmp = revMethodAnnotationsIterator.next();
                                JavaSDM.ensure(tmp instanceof
                                    AssignmentToContainerAnnotation);
                                a = (AssignmentToContainerAnnotation) tmp;
                                JavaSDM.ensure(a.hasInElements("method", revMethod));
                                JavaSDM.ensure(a.hasInElements("field", attrib));
                                JavaSDM.ensure(a.hasInElements("param", param));
                                success = true;
                              } catch (JavaSDMException ignored) {
                              }
                            }
                          } catch (JavaSDMException ignored) {
                            success = false;
                          }
                          if (! success) {
                            try {
                              success = false;
                              JavaSDM.ensure(attrib != null);
                              JavaSDM.ensure(param != null);
                              JavaSDM.ensure(revMethod != null);
                              JavaSDM.ensure(root != null);
                              JavaSDM.ensure(methodCall != null);
                              JavaSDM.ensure(id2 != null);
                              JavaSDM.ensure(addTo != null);
                              JavaSDM.ensure(! id2.equals(addTo));
                              JavaSDM.ensure(id1 != null);
                              JavaSDM.ensure(! id2.equals(id1) && ! addTo.equals(id1));
                              a = new AssignmentToContainerAnnotation();
                              a.addToElements("field", attrib);
                              a.addToElements("param", param);
                              a.addToElements("method", revMethod);
                              a.addToBoundObjects("attrib", attrib);
                              a.addToBoundObjects("param", param);
                              a.addToBoundObjects("root", root);
                              a.addToBoundObjects("methodCall", methodCall);
                              a.addToBoundObjects("id2", id2);
                              a.addToBoundObjects("addTo", addTo);
                              a.addToBoundObjects("id1", id1);
                              success = true;
                            } catch (JavaSDMException ignored) {
                              success = false;
                            }
                            // The first new match is returned at once, as in the other phases.
                            try {
                              success = false;
                              success = true;
                              return a;
                            } catch (JavaSDMException ignored) {
                              success = false;
                              return a;
                            }
                          }
                        }
                        while (false);
                      } catch (JavaSDMException ignored) {
                      }
                    }
                  } catch (JavaSDMException ignored) {
                  }
                }
              } catch (JavaSDMException ignored) {
              }
            }
          } catch (JavaSDMException ignored) {
            success = false;
          }
          try {
            success = false;
            // Same test as in the other phases: a non-null a means a fitting existing annotation
            // was found in some phase.
            JavaSDM.ensure(a != null);
            success = true;
          }
          catch (JavaSDMException ignored) {
            success = false;
          }
          if (! success) {
            try {
              success = false;
              JavaSDM.ensure(e != null);
              // Records e under the param key, which the check at the start of this phase and
              // applicationAlreadyFailed read.
              addToFailedApplications("param", e);
              success = true;
            }
            catch (JavaSDMException ignored) {
              success = false;
            }
          }
        }
      }
      while (false);
    }
    while (false);
    // Reaching here means no new annotation was built, so a is either an existing annotation that
    // fitted some match or null.
    return a;
  }

  /**
   * Tells whether e is recorded as failed under the key for its type: field for UMLAttr, param for
   * UMLParam, method for UMLMethod.
   */
  public boolean applicationAlreadyFailed(ASGElement e)
  {
    boolean success = false;
    // result starts true and is cleared only by a type block whose key lacks e, so a null e or an
    // element of none of the three types yields true. Example: a UMLAttr never recorded under
    // field gives false, and true once annotate has recorded it.
    boolean result = true;
    if (e instanceof UMLAttr) {
      do { //dummy Schleife
        try {
          success = false;
          JavaSDM.ensure(e != null);
          JavaSDM.ensure(hasInFailedApplications("field", e));
          success = true;
        }
        catch (JavaSDMException ignored) {
        }
        if (! success) {
          result = false;
        }
      }
      while (false);
    }
    if (e instanceof UMLParam) {
      do { //dummy Schleife
        try {
          success = false;
          JavaSDM.ensure(e != null);
          JavaSDM.ensure(hasInFailedApplications("param", e));
          success = true;
        }
        catch (JavaSDMException ignored) {
        }
        if (! success) {
          result = false;
        }
      }
      while (false);
    }
    if (e instanceof UMLMethod) {
      do { //dummy Schleife
        try {
          success = false;
          JavaSDM.ensure(e != null);
          JavaSDM.ensure(hasInFailedApplications("method", e));
          success = true;
        }
        catch (JavaSDMException ignored) {
        }
        if (! success) {
          result = false;
        }
      }
      while (false);
    }
    return result;
  }

  /**
   * Returns an empty iterator whatever the element or string, so this engine offers no trigger
   * elements.
   */
  public Iterator getTrigger(ASGElement e, String dummy)
  {
    return FEmptyIterator.get();
  }
  
  /**
   * Cached Class objects, filled on first use by the conditional assignments in annotate and null
   * until then.
   */
  static Class primaryExpressionNodeClass;
  static Class identifierNodeClass;

  /**
   * Looks a class up by fully qualified name through Class.forName and turns
   * ClassNotFoundException into the unchecked NoClassDefFoundError, so callers need no catch.
   */
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // The error carries only the exception's message, not the exception itself as its cause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
