/*
 * Derives DoubleContainerAccessAnnotation objects from pairs of distinct ContainerAccessAnnotation
 * objects that list the same field and the same method but two different parameters. annotate runs
 * five guarded blocks in fixed order, each tied to one element type and to one key ("trigger",
 * "field", "method" or "param") in the failed-applications record that GFRNEngine provides. A
 * block is skipped when the element is already recorded under its key. When a block runs, it walks
 * nested iterators over annotations and their "field", "method" and "param" elements, and it
 * searches for an equal double annotation before it builds one. The first new annotation is
 * returned at once, and a block that yields nothing records the element under its key.
 * applicationAlreadyFailed reads the same record, and getTrigger collects the fields, methods and
 * parameters that an element reaches through container-access annotations.
 */
package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLMethod;
import de.uni_paderborn.fujaba.uml.UMLParam;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Singleton engine. The class declares no instance fields of its own; the failed-applications
 * lookups and updates it relies on come from GFRNEngine, and the result types come from the same
 * package.
 */
public class DoubleContainerAccessEngine extends GFRNEngine {



  // Constructor:
  private DoubleContainerAccessEngine () {
  }



  // The one and only object of this engine.
  private static DoubleContainerAccessEngine theDoubleContainerAccessEngine;

  /**
   * Returns the one and only object of this engine.
   **/
  public static DoubleContainerAccessEngine get () {


    // Create the engine at the first call.
    if (theDoubleContainerAccessEngine == null) {
      // The engine is created lazily on the first call, and every later call returns the same
      // object. Because the constructor is private, get is the only way to obtain an engine, so
      // all callers share this one object's failed-applications record.
      theDoubleContainerAccessEngine = new DoubleContainerAccessEngine();
    }

    return theDoubleContainerAccessEngine;
  }



  // API methods:

  /**
   * Applies the GFRN rules from this engine.
   *
   * @return The resulting annotation, or null if no rule matched.
   **/
  public GFRNAnnotation annotate (ASGElement asgElement) {


    // The SDM-Code:

    boolean success = false;
    // All pattern variables are declared up front and shared by the five blocks, so a value
    // assigned in one block is still visible in later ones. doubleContainerAccess in particular is
    // read by every block's default-success check and by the final return at the end of the
    // method.
    ContainerAccessAnnotation attrAccess = null;
    ContainerAccessAnnotation attrAccessOther = null;
    ContainerAccessAnnotation methodAccessOther = null;
    ContainerAccessAnnotation methodAccess = null;
    ContainerAccessAnnotation paramAccessOther = null;
    ContainerAccessAnnotation paramAccess = null;
    ContainerAccessAnnotation paramSubjectAccess = null;
    ContainerAccessAnnotation paramSubjectAccessOther = null;
    ContainerAccessAnnotation fieldAccessOther = null;
    ContainerAccessAnnotation fieldAccess = null;
    DoubleContainerAccessAnnotation doubleContainerAccess = null;
    Iterator fieldAttrAnnotationsDouble = null;
    Iterator attrAnnotations = null;
    Iterator attrOtherAnnotations = null;
    Iterator methodAnnotations = null;
    Iterator methodOtherAnnotations = null;
    Iterator methodAttrDoubleAnnotations = null;
    Iterator paramAnnotations = null;
    Iterator paramAttrAnnotations = null;
    Iterator paramAttrDoubleAnnotations = null;
    Iterator paramSubjectAnnotations = null;
    Iterator paramSubjectAccessAttrs = null;
    Iterator paramSubjectAccessMethods = null;
    Iterator paramSubjectAttrAnnotations = null;
    Iterator paramSubjectAccessOtherParams = null;
    Iterator paramSubjectDoubleAnnotations = null;
    Iterator attrParamDoubleAnnotations = null;
    Iterator attrAccessMethods = null;
    Iterator attrAccessParams = null;
    Iterator attrAccessOtherParams = null;
    Iterator fieldAccessAttrs = null;
    Iterator fieldAccessMethods = null;
    Iterator fieldAccessParams = null;
    Iterator fieldAccessOtherParams = null;
    Iterator fieldAttrDoubleAnnotations = null;
    Iterator methodAccessAttrs = null;
    Iterator methodAccessParams = null;
    Iterator methodAccessOtherParams = null;
    Iterator paramAccessAttrs = null;
    Iterator paramAccessMethods = null;
    Iterator paramAccessOtherParams = null;
    Object tmpObject = null;
    Object typeCastObject = null;
    UMLAttr fieldAttr = null;
    UMLAttr attrSubject = null;
    UMLAttr methodAttr = null;
    UMLAttr paramAttr = null;
    UMLAttr paramSubjectAttr = null;
    UMLMethod method = null;
    UMLMethod attrMethod = null;
    UMLMethod paramMethod = null;
    UMLMethod paramSubjectMethod = null;
    UMLMethod fieldMethod = null;
    UMLParam attrParam = null;
    UMLParam attrParamOther = null;
    UMLParam methodParam = null;
    UMLParam methodParamOther = null;
    UMLParam paramElement = null;
    UMLParam paramOtherParam = null;
    UMLParam paramSubject = null;
    UMLParam paramSubjectOther = null;
    UMLParam fieldParam = null;


    // This is the guard of the first block. If asgElement is already recorded under "trigger",
    // both ensures pass, success becomes true and the block below is skipped. A false ensure
    // leaves the try through its JavaSDMException catch, which leaves success false. A null
    // asgElement fails the first ensure, so the block runs, but its type test fails at once.
    try {
      // Failure-precondition:
      success = false;

      JavaSDM.ensure( asgElement != null );
      JavaSDM.ensure( (hasInFailedApplications( "trigger", asgElement )) );



      success = true;
    }
    catch (JavaSDMException exception) {
      success = false;
    }
    // The block runs only when the guard above failed, that is, when the element is not yet
    // recorded under "trigger" or is null.
    if (!( success )) {

      try {
        // First trigger:
        success = false;

        typeCastObject = asgElement;
        // Only a ContainerAccessAnnotation matches this block. Any other type leaves the outer try
        // here. With no result assigned, it is then recorded under "trigger" by the
        // default-failure step below.
        JavaSDM.ensure( (typeCastObject instanceof ContainerAccessAnnotation) );
        fieldAccess = (ContainerAccessAnnotation) typeCastObject;
        // The given annotation is one side of the pair. Each of its fields, methods and parameters
        // is bound in turn, and each combination is tried against the other annotations found on
        // the bound field.
        fieldAccessAttrs = fieldAccess.iteratorOfElements( "field" );
        for (; fieldAccessAttrs.hasNext();) {

          try {
            // Every loop body has its own try and catch. A failed ensure for one element therefore
            // skips only that iteration and moves to the next element; it does not abort the whole
            // search.
            tmpObject = fieldAccessAttrs.next();
            JavaSDM.ensure( (tmpObject instanceof UMLAttr) );
            fieldAttr = (UMLAttr) tmpObject;


            // The method iterator is recreated for each field, so every field is combined with
            // every method of the trigger annotation.
            fieldAccessMethods = fieldAccess.iteratorOfElements( "method" );
            for (; fieldAccessMethods.hasNext();) {

              try {
                tmpObject = fieldAccessMethods.next();
                JavaSDM.ensure( (tmpObject instanceof UMLMethod) );
                fieldMethod = (UMLMethod) tmpObject;


                // Parameters of the trigger annotation are read under the role "param", as the
                // partner's are.
                fieldAccessParams = fieldAccess.iteratorOfElements( "param" );
                for (; fieldAccessParams.hasNext();) {

                  try {
                    tmpObject = fieldAccessParams.next();
                    JavaSDM.ensure( (tmpObject instanceof UMLParam) );
                    fieldParam = (UMLParam) tmpObject;


                    // The partner annotation is looked up among the annotations attached to the
                    // bound field, not among those of the method or of the parameter.
                    fieldAttrAnnotationsDouble = fieldAttr.iteratorOfAnnotations();
                    for (; fieldAttrAnnotationsDouble.hasNext();) {

                      try {
                        tmpObject = fieldAttrAnnotationsDouble.next();
                        JavaSDM.ensure( (tmpObject instanceof ContainerAccessAnnotation) );
                        fieldAccessOther = (ContainerAccessAnnotation) tmpObject;


                        // The partner must list the same field and the same method, and it must
                        // not be equal to the trigger annotation. Without the equals test, an
                        // annotation would be paired with itself and would yield its own parameter
                        // pairs.
                        JavaSDM.ensure( (fieldAccessOther.hasInElements( "field", fieldAttr )) );
                        JavaSDM.ensure( (!(fieldAccess.equals( fieldAccessOther ))) );
                        JavaSDM.ensure( (fieldAccessOther.hasInElements( "method", fieldMethod )) );
                        // Every parameter of the partner is a candidate for the second side of the
                        // double annotation.
                        fieldAccessOtherParams = fieldAccessOther.iteratorOfElements( "param" );
                        for (; fieldAccessOtherParams.hasNext();) {

                          try {
                            tmpObject = fieldAccessOtherParams.next();
                            JavaSDM.ensure( (tmpObject instanceof UMLParam) );
                            paramOtherParam = (UMLParam) tmpObject;


                            // Worked example: fieldAccess with field f, method m and "param" p1,
                            // plus another annotation on f with method m and "param" p1 and p2,
                            // yields one candidate, p2. p1 is skipped because the two parameters
                            // must differ.
                            JavaSDM.ensure( (!(fieldParam.equals( paramOtherParam ))) );
                            // This is the existence check. success ends true only if a
                            // DoubleContainerAccessAnnotation found on the field already holds
                            // this field, this method and both parameters. The loop condition
                            // stops the search at the first match.
                            try {
                              // Does such an annotation already exist?
                              success = false;


                              JavaSDM.ensure( fieldAttr != null );
                              JavaSDM.ensure( fieldMethod != null );
                              JavaSDM.ensure( paramOtherParam != null );
                              JavaSDM.ensure( fieldParam != null );
                              JavaSDM.ensure( (!(paramOtherParam.equals( fieldParam ))) );
                              fieldAttrDoubleAnnotations = fieldAttr.iteratorOfAnnotations();
                              // Annotations of other types, and double annotations that lack any
                              // of the four elements, fail an ensure. The inner catch skips them,
                              // and the search continues with the next annotation.
                              for (; (!( success ) && fieldAttrDoubleAnnotations.hasNext());) {

                                try {
                                  tmpObject = fieldAttrDoubleAnnotations.next();
                                  JavaSDM.ensure( (tmpObject instanceof DoubleContainerAccessAnnotation) );
                                  doubleContainerAccess = (DoubleContainerAccessAnnotation) tmpObject;


                                  // Both parameters are tested under the same role "param", and
                                  // nothing tests their order. An existing annotation built for
                                  // the pair in either order therefore counts as already present.
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "field", fieldAttr )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "method", fieldMethod )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "param", paramOtherParam )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "param", fieldParam )) );

                                  success = true;
                                }
                                catch (JavaSDMException exception) {
                                }
                              }

                            }
                            catch (JavaSDMException exception) {
                              success = false;
                            }
                            // A new annotation is built only when the existence check found no
                            // match. Otherwise this candidate pair is dropped, and the loop goes
                            // on to the partner's next parameter.
                            if (!( success )) {


                              // The success-scenario.

                              try {
                                // Successor statement:
                                success = false;


                                JavaSDM.ensure( fieldAttr != null );
                                JavaSDM.ensure( fieldMethod != null );
                                JavaSDM.ensure( paramOtherParam != null );
                                JavaSDM.ensure( fieldParam != null );
                                JavaSDM.ensure( (!(paramOtherParam.equals( fieldParam ))) );
                                // The new annotation receives exactly one field, one method and
                                // two distinct parameters: the partner's parameter and the trigger
                                // annotation's own parameter.
                                doubleContainerAccess = new DoubleContainerAccessAnnotation();
                                doubleContainerAccess.addToElements( "field", fieldAttr );
                                doubleContainerAccess.addToElements( "method", fieldMethod );
                                doubleContainerAccess.addToElements( "param", paramOtherParam );
                                doubleContainerAccess.addToElements( "param", fieldParam );

                                success = true;
                              }
                              catch (JavaSDMException exception) {
                                success = false;
                              }
                              // Both source annotations are added as antecedents of the new one,
                              // so the result can be traced back to the pair that produced it.
                              try {
                                // Link the antecedent annotations:
                                success = false;


                                JavaSDM.ensure( fieldAccess != null );
                                JavaSDM.ensure( fieldAccessOther != null );
                                JavaSDM.ensure( (!(fieldAccess.equals( fieldAccessOther ))) );
                                JavaSDM.ensure( doubleContainerAccess != null );
                                doubleContainerAccess.addToAntecedentAnnos( fieldAccess );
                                doubleContainerAccess.addToAntecedentAnnos( fieldAccessOther );

                                success = true;
                                // Returning here ends annotate at the first new result. The
                                // remaining candidates and the four later blocks are not visited
                                // in this call.
                                return doubleContainerAccess;
                              }
                              catch (JavaSDMException exception) {
                                success = false;
                                // Both ways out of this try return doubleContainerAccess. An
                                // annotation that was built is therefore handed back even if
                                // linking its antecedents did not complete.
                                return doubleContainerAccess;
                              }
                            }

                          }
                          catch (JavaSDMException exception) {
                          }
                        }

                      }
                      catch (JavaSDMException exception) {
                      }
                    }

                  }
                  catch (JavaSDMException exception) {
                  }
                }

              }
              catch (JavaSDMException exception) {
              }
            }

          }
          catch (JavaSDMException exception) {
          }
        }

      }
      catch (JavaSDMException exception) {
        success = false;
      }
      // This is the default-success check. The block counts as successful whenever
      // doubleContainerAccess is non-null at this point. When it is still null, the element is
      // recorded under "trigger", so the guard skips this block for that element in every later
      // call.
      try {
        // Default success:
        success = false;


        JavaSDM.ensure( doubleContainerAccess != null );


        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!( success )) {

        try {
          // Default failure:
          success = false;


          JavaSDM.ensure( asgElement != null );
          // Recording happens for every element that reached the block without a result, including
          // elements of the wrong type. Example: a UMLAttr fails the type test above,
          // doubleContainerAccess is still null, and the attribute is recorded under "trigger"
          // before the second block handles it.
          addToFailedApplications( "trigger", asgElement );

          success = true;
        }
        catch (JavaSDMException exception) {
          success = false;
        }
      }
    }


    // This is the guard of the second block, keyed "field". It works the same way as the first
    // guard: an element already recorded under "field" skips the block.
    try {
      // Failure-precondition:
      success = false;

      JavaSDM.ensure( asgElement != null );
      JavaSDM.ensure( (hasInFailedApplications( "field", asgElement )) );



      success = true;
    }
    catch (JavaSDMException exception) {
      success = false;
    }
    if (!( success )) {

      try {
        // Second trigger:
        success = false;

        typeCastObject = asgElement;
        // This block starts from a field. Both annotations of the pair are taken from the field's
        // own annotations, and the shared method and the two parameters are then matched between
        // them.
        JavaSDM.ensure( (typeCastObject instanceof UMLAttr) );
        attrSubject = (UMLAttr) typeCastObject;
        attrAnnotations = attrSubject.iteratorOfAnnotations();
        // Both loops walk the same annotation list of attrSubject, so every ordered pair of
        // distinct ContainerAccessAnnotation objects on the field is tried.
        for (; attrAnnotations.hasNext();) {

          try {
            tmpObject = attrAnnotations.next();
            JavaSDM.ensure( (tmpObject instanceof ContainerAccessAnnotation) );
            attrAccess = (ContainerAccessAnnotation) tmpObject;


            // Annotations attached to the field that do not list it under "field" are skipped,
            // both for the outer annotation and for the partner.
            JavaSDM.ensure( (attrAccess.hasInElements( "field", attrSubject )) );
            attrOtherAnnotations = attrSubject.iteratorOfAnnotations();
            for (; attrOtherAnnotations.hasNext();) {

              try {
                tmpObject = attrOtherAnnotations.next();
                JavaSDM.ensure( (tmpObject instanceof ContainerAccessAnnotation) );
                attrAccessOther = (ContainerAccessAnnotation) tmpObject;


                JavaSDM.ensure( (attrAccessOther.hasInElements( "field", attrSubject )) );
                JavaSDM.ensure( (!(attrAccess.equals( attrAccessOther ))) );
                // Every method of attrAccess is tried. The partner must list that same method, so
                // any pair that gets further shares both the field and the method.
                attrAccessMethods = attrAccess.iteratorOfElements( "method" );
                for (; attrAccessMethods.hasNext();) {

                  try {
                    tmpObject = attrAccessMethods.next();
                    JavaSDM.ensure( (tmpObject instanceof UMLMethod) );
                    attrMethod = (UMLMethod) tmpObject;


                    JavaSDM.ensure( (attrAccessOther.hasInElements( "method", attrMethod )) );
                    // Worked example: attrAccess lists p1, and attrAccessOther lists p1 and p2.
                    // The loops try (p1, p1), which is rejected because the parameters are equal,
                    // and then (p1, p2), which goes on to the existence check.
                    attrAccessParams = attrAccess.iteratorOfElements( "param" );
                    for (; attrAccessParams.hasNext();) {

                      try {
                        tmpObject = attrAccessParams.next();
                        JavaSDM.ensure( (tmpObject instanceof UMLParam) );
                        attrParam = (UMLParam) tmpObject;


                        attrAccessOtherParams = attrAccessOther.iteratorOfElements( "param" );
                        for (; attrAccessOtherParams.hasNext();) {

                          try {
                            tmpObject = attrAccessOtherParams.next();
                            JavaSDM.ensure( (tmpObject instanceof UMLParam) );
                            attrParamOther = (UMLParam) tmpObject;


                            // This test lets only pairs of two different parameters reach the
                            // existence check and the creation step.
                            JavaSDM.ensure( (!(attrParam.equals( attrParamOther ))) );
                            try {
                              // Does such an annotation already exist?
                              success = false;


                              JavaSDM.ensure( attrSubject != null );
                              JavaSDM.ensure( attrMethod != null );
                              JavaSDM.ensure( attrParam != null );
                              JavaSDM.ensure( attrParamOther != null );
                              JavaSDM.ensure( (!(attrParam.equals( attrParamOther ))) );
                              // Unlike the first block, which searches the field's annotations,
                              // this existence check searches the annotations attached to the
                              // partner parameter attrParamOther.
                              attrParamDoubleAnnotations = attrParamOther.iteratorOfAnnotations();
                              for (; (!( success ) && attrParamDoubleAnnotations.hasNext());) {

                                try {
                                  tmpObject = attrParamDoubleAnnotations.next();
                                  JavaSDM.ensure( (tmpObject instanceof DoubleContainerAccessAnnotation) );
                                  doubleContainerAccess = (DoubleContainerAccessAnnotation) tmpObject;


                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "param", attrParamOther )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "field", attrSubject )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "method", attrMethod )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "param", attrParam )) );

                                  success = true;
                                }
                                catch (JavaSDMException exception) {
                                }
                              }

                            }
                            catch (JavaSDMException exception) {
                              success = false;
                            }
                            // Only a pair with no matching double annotation on that parameter
                            // leads to a new annotation. A found match sends the loop on to the
                            // next partner parameter.
                            if (!( success )) {


                              // The success-scenario.

                              try {
                                // Successor statement:
                                success = false;


                                JavaSDM.ensure( attrSubject != null );
                                JavaSDM.ensure( attrMethod != null );
                                JavaSDM.ensure( attrParam != null );
                                JavaSDM.ensure( attrParamOther != null );
                                JavaSDM.ensure( (!(attrParam.equals( attrParamOther ))) );
                                // The field, the shared method and both parameters are added.
                                // attrParam comes first here, while the first block adds the
                                // partner's parameter first.
                                doubleContainerAccess = new DoubleContainerAccessAnnotation();
                                doubleContainerAccess.addToElements( "field", attrSubject );
                                doubleContainerAccess.addToElements( "method", attrMethod );
                                doubleContainerAccess.addToElements( "param", attrParam );
                                doubleContainerAccess.addToElements( "param", attrParamOther );

                                success = true;
                              }
                              catch (JavaSDMException exception) {
                                success = false;
                              }
                              try {
                                // Link the antecedent annotations:
                                success = false;


                                JavaSDM.ensure( attrAccessOther != null );
                                JavaSDM.ensure( attrAccess != null );
                                JavaSDM.ensure( (!(attrAccessOther.equals( attrAccess ))) );
                                JavaSDM.ensure( doubleContainerAccess != null );
                                // The antecedents are added partner first, the reverse of the
                                // first block's order.
                                doubleContainerAccess.addToAntecedentAnnos( attrAccessOther );
                                doubleContainerAccess.addToAntecedentAnnos( attrAccess );

                                success = true;
                                // As in the first block, the first new annotation ends the whole
                                // call.
                                return doubleContainerAccess;
                              }
                              catch (JavaSDMException exception) {
                                success = false;
                                return doubleContainerAccess;
                              }
                            }

                          }
                          catch (JavaSDMException exception) {
                          }
                        }

                      }
                      catch (JavaSDMException exception) {
                      }
                    }

                  }
                  catch (JavaSDMException exception) {
                  }
                }

              }
              catch (JavaSDMException exception) {
              }
            }

          }
          catch (JavaSDMException exception) {
          }
        }

      }
      catch (JavaSDMException exception) {
        success = false;
      }
      try {
        // Default success:
        success = false;


        JavaSDM.ensure( doubleContainerAccess != null );


        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!( success )) {

        try {
          // Default failure:
          success = false;


          JavaSDM.ensure( asgElement != null );
          // A field that yields no result is recorded under "field", so the guard at the top of
          // this block skips it in later calls.
          addToFailedApplications( "field", asgElement );

          success = true;
        }
        catch (JavaSDMException exception) {
          success = false;
        }
      }
    }


    try {
      // Failure-precondition:
      success = false;

      JavaSDM.ensure( asgElement != null );
      // This is the guard of the third block, keyed "method". It has the same shape as the guards
      // before it.
      JavaSDM.ensure( (hasInFailedApplications( "method", asgElement )) );



      success = true;
    }
    catch (JavaSDMException exception) {
      success = false;
    }
    if (!( success )) {

      try {
        // Third trigger:
        success = false;

        typeCastObject = asgElement;
        // This block starts from a method. Both annotations of the pair must list the method, and
        // the pair must also share a field before parameters are compared.
        JavaSDM.ensure( (typeCastObject instanceof UMLMethod) );
        method = (UMLMethod) typeCastObject;
        methodAnnotations = method.iteratorOfAnnotations();
        for (; methodAnnotations.hasNext();) {

          try {
            tmpObject = methodAnnotations.next();
            JavaSDM.ensure( (tmpObject instanceof ContainerAccessAnnotation) );
            methodAccess = (ContainerAccessAnnotation) tmpObject;


            // Annotations on the method that do not list it under "method" are skipped.
            JavaSDM.ensure( (methodAccess.hasInElements( "method", method )) );
            methodOtherAnnotations = method.iteratorOfAnnotations();
            for (; methodOtherAnnotations.hasNext();) {

              try {
                tmpObject = methodOtherAnnotations.next();
                JavaSDM.ensure( (tmpObject instanceof ContainerAccessAnnotation) );
                methodAccessOther = (ContainerAccessAnnotation) tmpObject;


                JavaSDM.ensure( (methodAccessOther.hasInElements( "method", method )) );
                JavaSDM.ensure( (!(methodAccess.equals( methodAccessOther ))) );
                // Fields are taken from methodAccess and must also appear in methodAccessOther. A
                // field listed by only one of the two annotations gives no pair.
                methodAccessAttrs = methodAccess.iteratorOfElements( "field" );
                for (; methodAccessAttrs.hasNext();) {

                  try {
                    tmpObject = methodAccessAttrs.next();
                    JavaSDM.ensure( (tmpObject instanceof UMLAttr) );
                    methodAttr = (UMLAttr) tmpObject;


                    JavaSDM.ensure( (methodAccessOther.hasInElements( "field", methodAttr )) );
                    methodAccessParams = methodAccess.iteratorOfElements( "param" );
                    for (; methodAccessParams.hasNext();) {

                      try {
                        tmpObject = methodAccessParams.next();
                        JavaSDM.ensure( (tmpObject instanceof UMLParam) );
                        methodParam = (UMLParam) tmpObject;


                        // The partner's parameters are read under "param", as methodAccess's are.
                        methodAccessOtherParams = methodAccessOther.iteratorOfElements( "param" );
                        for (; methodAccessOtherParams.hasNext();) {

                          try {
                            tmpObject = methodAccessOtherParams.next();
                            JavaSDM.ensure( (tmpObject instanceof UMLParam) );
                            methodParamOther = (UMLParam) tmpObject;


                            // Example: methodAccess lists field f and p1, and methodAccessOther
                            // lists f, p1 and p3. The pair (p1, p1) is rejected as equal; (p1, p3)
                            // yields the candidate (f, method, p1, p3).
                            JavaSDM.ensure( (!(methodParam.equals( methodParamOther ))) );
                            try {
                              // Does such an annotation already exist?
                              success = false;


                              JavaSDM.ensure( methodAttr != null );
                              JavaSDM.ensure( method != null );
                              JavaSDM.ensure( methodParam != null );
                              JavaSDM.ensure( methodParamOther != null );
                              JavaSDM.ensure( (!(methodParam.equals( methodParamOther ))) );
                              // As in the first block, the existence check searches the
                              // annotations attached to the shared field.
                              methodAttrDoubleAnnotations = methodAttr.iteratorOfAnnotations();
                              for (; (!( success ) && methodAttrDoubleAnnotations.hasNext());) {

                                try {
                                  tmpObject = methodAttrDoubleAnnotations.next();
                                  JavaSDM.ensure( (tmpObject instanceof DoubleContainerAccessAnnotation) );
                                  doubleContainerAccess = (DoubleContainerAccessAnnotation) tmpObject;


                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "field", methodAttr )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "method", method )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "param", methodParam )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "param", methodParamOther )) );

                                  success = true;
                                }
                                catch (JavaSDMException exception) {
                                }
                              }

                            }
                            catch (JavaSDMException exception) {
                              success = false;
                            }
                            if (!( success )) {


                              // The success-scenario.

                              try {
                                // Successor statement:
                                success = false;


                                JavaSDM.ensure( methodAttr != null );
                                JavaSDM.ensure( method != null );
                                JavaSDM.ensure( methodParam != null );
                                JavaSDM.ensure( methodParamOther != null );
                                JavaSDM.ensure( (!(methodParam.equals( methodParamOther ))) );
                                // The annotation is built from the shared field, the given method
                                // and the two parameters, in that order.
                                doubleContainerAccess = new DoubleContainerAccessAnnotation();
                                doubleContainerAccess.addToElements( "field", methodAttr );
                                doubleContainerAccess.addToElements( "method", method );
                                doubleContainerAccess.addToElements( "param", methodParam );
                                doubleContainerAccess.addToElements( "param", methodParamOther );

                                success = true;
                              }
                              catch (JavaSDMException exception) {
                                success = false;
                              }
                              try {
                                // Link the antecedent annotations:
                                success = false;


                                JavaSDM.ensure( methodAccessOther != null );
                                JavaSDM.ensure( methodAccess != null );
                                JavaSDM.ensure( (!(methodAccessOther.equals( methodAccess ))) );
                                JavaSDM.ensure( doubleContainerAccess != null );
                                // The antecedents are added partner first, as in the second block.
                                doubleContainerAccess.addToAntecedentAnnos( methodAccessOther );
                                doubleContainerAccess.addToAntecedentAnnos( methodAccess );

                                success = true;
                                return doubleContainerAccess;
                              }
                              catch (JavaSDMException exception) {
                                success = false;
                                return doubleContainerAccess;
                              }
                            }

                          }
                          catch (JavaSDMException exception) {
                          }
                        }

                      }
                      catch (JavaSDMException exception) {
                      }
                    }

                  }
                  catch (JavaSDMException exception) {
                  }
                }

              }
              catch (JavaSDMException exception) {
              }
            }

          }
          catch (JavaSDMException exception) {
          }
        }

      }
      catch (JavaSDMException exception) {
        success = false;
      }
      try {
        // Default success:
        success = false;


        JavaSDM.ensure( doubleContainerAccess != null );


        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!( success )) {

        try {
          // Default failure:
          success = false;


          JavaSDM.ensure( asgElement != null );
          // A method that yields no result is recorded under "method" and skipped by this block's
          // guard afterwards.
          addToFailedApplications( "method", asgElement );

          success = true;
        }
        catch (JavaSDMException exception) {
          success = false;
        }
      }
    }


    try {
      // Failure-precondition:
      success = false;

      JavaSDM.ensure( asgElement != null );
      // This guard uses the key "param". The fifth block's guard uses the same key, so one record
      // under "param" makes both guards pass and skips both blocks.
      JavaSDM.ensure( (hasInFailedApplications( "param", asgElement )) );



      success = true;
    }
    catch (JavaSDMException exception) {
      success = false;
    }
    if (!( success )) {

      try {
        // Fourth trigger:
        success = false;

        typeCastObject = asgElement;
        // This block starts from a parameter. Its annotations that list it under "param" supply
        // the field and the method, and the partner is then searched on that field, as in the
        // first block, with the given parameter fixed as one side.
        JavaSDM.ensure( (typeCastObject instanceof UMLParam) );
        paramElement = (UMLParam) typeCastObject;
        paramAnnotations = paramElement.iteratorOfAnnotations();
        for (; paramAnnotations.hasNext();) {

          try {
            tmpObject = paramAnnotations.next();
            JavaSDM.ensure( (tmpObject instanceof ContainerAccessAnnotation) );
            paramAccess = (ContainerAccessAnnotation) tmpObject;


            JavaSDM.ensure( (paramAccess.hasInElements( "param", paramElement )) );
            paramAccessAttrs = paramAccess.iteratorOfElements( "field" );
            for (; paramAccessAttrs.hasNext();) {

              try {
                tmpObject = paramAccessAttrs.next();
                JavaSDM.ensure( (tmpObject instanceof UMLAttr) );
                paramAttr = (UMLAttr) tmpObject;


                // Every method of the bound annotation is combined with every one of its fields
                // before a partner is searched.
                paramAccessMethods = paramAccess.iteratorOfElements( "method" );
                for (; paramAccessMethods.hasNext();) {

                  try {
                    tmpObject = paramAccessMethods.next();
                    JavaSDM.ensure( (tmpObject instanceof UMLMethod) );
                    paramMethod = (UMLMethod) tmpObject;


                    // The partner is taken from the field's annotations. It must list the same
                    // field and method and must differ from paramAccess.
                    paramAttrAnnotations = paramAttr.iteratorOfAnnotations();
                    for (; paramAttrAnnotations.hasNext();) {

                      try {
                        tmpObject = paramAttrAnnotations.next();
                        JavaSDM.ensure( (tmpObject instanceof ContainerAccessAnnotation) );
                        paramAccessOther = (ContainerAccessAnnotation) tmpObject;


                        JavaSDM.ensure( (paramAccessOther.hasInElements( "field", paramAttr )) );
                        JavaSDM.ensure( (!(paramAccess.equals( paramAccessOther ))) );
                        JavaSDM.ensure( (paramAccessOther.hasInElements( "method", paramMethod )) );
                        paramAccessOtherParams = paramAccessOther.iteratorOfElements( "param" );
                        for (; paramAccessOtherParams.hasNext();) {

                          try {
                            tmpObject = paramAccessOtherParams.next();
                            JavaSDM.ensure( (tmpObject instanceof UMLParam) );
                            paramOtherParam = (UMLParam) tmpObject;


                            // Example: p1 is annotated by a1 (field f, method m, param p1), and a2
                            // on f lists m with p1 and p3. The pair p1 vs p1 is rejected; p1 vs p3
                            // yields the candidate (f, m, p1, p3), which is built unless a double
                            // annotation on f already holds all four.
                            JavaSDM.ensure( (!(paramElement.equals( paramOtherParam ))) );
                            try {
                              // Does such an annotation already exist?
                              success = false;


                              JavaSDM.ensure( paramAttr != null );
                              JavaSDM.ensure( paramMethod != null );
                              JavaSDM.ensure( paramElement != null );
                              JavaSDM.ensure( paramOtherParam != null );
                              JavaSDM.ensure( (!(paramElement.equals( paramOtherParam ))) );
                              // The existence check searches the annotations of the shared field,
                              // as the first and third blocks do.
                              paramAttrDoubleAnnotations = paramAttr.iteratorOfAnnotations();
                              for (; (!( success ) && paramAttrDoubleAnnotations.hasNext());) {

                                try {
                                  tmpObject = paramAttrDoubleAnnotations.next();
                                  JavaSDM.ensure( (tmpObject instanceof DoubleContainerAccessAnnotation) );
                                  doubleContainerAccess = (DoubleContainerAccessAnnotation) tmpObject;


                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "field", paramAttr )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "method", paramMethod )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "param", paramElement )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "param", paramOtherParam )) );

                                  success = true;
                                }
                                catch (JavaSDMException exception) {
                                }
                              }

                            }
                            catch (JavaSDMException exception) {
                              success = false;
                            }
                            if (!( success )) {


                              // The success-scenario.

                              try {
                                // Successor statement:
                                success = false;


                                JavaSDM.ensure( paramAttr != null );
                                JavaSDM.ensure( paramMethod != null );
                                JavaSDM.ensure( paramElement != null );
                                JavaSDM.ensure( paramOtherParam != null );
                                JavaSDM.ensure( (!(paramElement.equals( paramOtherParam ))) );
                                // The given parameter is added before the partner's parameter.
                                doubleContainerAccess = new DoubleContainerAccessAnnotation();
                                doubleContainerAccess.addToElements( "field", paramAttr );
                                doubleContainerAccess.addToElements( "method", paramMethod );
                                doubleContainerAccess.addToElements( "param", paramElement );
                                doubleContainerAccess.addToElements( "param", paramOtherParam );

                                success = true;
                              }
                              catch (JavaSDMException exception) {
                                success = false;
                              }
                              try {
                                // Link the antecedent annotations:
                                success = false;


                                JavaSDM.ensure( paramAccessOther != null );
                                JavaSDM.ensure( paramAccess != null );
                                JavaSDM.ensure( (!(paramAccessOther.equals( paramAccess ))) );
                                JavaSDM.ensure( doubleContainerAccess != null );
                                doubleContainerAccess.addToAntecedentAnnos( paramAccessOther );
                                doubleContainerAccess.addToAntecedentAnnos( paramAccess );

                                success = true;
                                return doubleContainerAccess;
                              }
                              catch (JavaSDMException exception) {
                                success = false;
                                return doubleContainerAccess;
                              }
                            }

                          }
                          catch (JavaSDMException exception) {
                          }
                        }

                      }
                      catch (JavaSDMException exception) {
                      }
                    }

                  }
                  catch (JavaSDMException exception) {
                  }
                }

              }
              catch (JavaSDMException exception) {
              }
            }

          }
          catch (JavaSDMException exception) {
          }
        }

      }
      catch (JavaSDMException exception) {
        success = false;
      }
      try {
        // Default success:
        success = false;


        JavaSDM.ensure( doubleContainerAccess != null );


        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!( success )) {

        try {
          // Default failure:
          success = false;


          JavaSDM.ensure( asgElement != null );
          // Recording under "param" also makes the fifth block's guard pass, because that guard
          // checks the same key. After this step, the fifth block is skipped for the same
          // parameter in this call.
          addToFailedApplications( "param", asgElement );

          success = true;
        }
        catch (JavaSDMException exception) {
          success = false;
        }
      }
    }


    try {
      // Failure-precondition:
      success = false;

      JavaSDM.ensure( asgElement != null );
      // This guard runs after the fourth block and reads the same "param" key. The fifth block
      // runs only when the parameter has not been recorded under it.
      JavaSDM.ensure( (hasInFailedApplications( "param", asgElement )) );



      success = true;
    }
    catch (JavaSDMException exception) {
      success = false;
    }
    if (!( success )) {

      try {
        // Fifth trigger:
        success = false;

        typeCastObject = asgElement;
        JavaSDM.ensure( (typeCastObject instanceof UMLParam) );
        // This block matches the same shape as the fourth: the given parameter is fixed, and the
        // field and method come from its own annotations.
        paramSubject = (UMLParam) typeCastObject;
        paramSubjectAnnotations = paramSubject.iteratorOfAnnotations();
        for (; paramSubjectAnnotations.hasNext();) {

          try {
            tmpObject = paramSubjectAnnotations.next();
            JavaSDM.ensure( (tmpObject instanceof ContainerAccessAnnotation) );
            paramSubjectAccess = (ContainerAccessAnnotation) tmpObject;


            // The subject must be listed under "param" here, as the fourth block requires; the
            // partner's parameters are then read under "param" too.
            JavaSDM.ensure( (paramSubjectAccess.hasInElements( "param", paramSubject )) );
            paramSubjectAccessAttrs = paramSubjectAccess.iteratorOfElements( "field" );
            for (; paramSubjectAccessAttrs.hasNext();) {

              try {
                tmpObject = paramSubjectAccessAttrs.next();
                JavaSDM.ensure( (tmpObject instanceof UMLAttr) );
                paramSubjectAttr = (UMLAttr) tmpObject;


                paramSubjectAccessMethods = paramSubjectAccess.iteratorOfElements( "method" );
                for (; paramSubjectAccessMethods.hasNext();) {

                  try {
                    tmpObject = paramSubjectAccessMethods.next();
                    JavaSDM.ensure( (tmpObject instanceof UMLMethod) );
                    paramSubjectMethod = (UMLMethod) tmpObject;


                    // The partner annotation is taken from the bound field's annotations, as in
                    // the fourth block.
                    paramSubjectAttrAnnotations = paramSubjectAttr.iteratorOfAnnotations();
                    for (; paramSubjectAttrAnnotations.hasNext();) {

                      try {
                        tmpObject = paramSubjectAttrAnnotations.next();
                        JavaSDM.ensure( (tmpObject instanceof ContainerAccessAnnotation) );
                        paramSubjectAccessOther = (ContainerAccessAnnotation) tmpObject;


                        JavaSDM.ensure( (paramSubjectAccessOther.hasInElements( "field", paramSubjectAttr )) );
                        JavaSDM.ensure( (!(paramSubjectAccess.equals( paramSubjectAccessOther ))) );
                        JavaSDM.ensure( (paramSubjectAccessOther.hasInElements( "method", paramSubjectMethod )) );
                        paramSubjectAccessOtherParams = paramSubjectAccessOther.iteratorOfElements( "param" );
                        for (; paramSubjectAccessOtherParams.hasNext();) {

                          try {
                            tmpObject = paramSubjectAccessOtherParams.next();
                            JavaSDM.ensure( (tmpObject instanceof UMLParam) );
                            paramSubjectOther = (UMLParam) tmpObject;


                            // The partner's parameter must differ from the given one. Equal
                            // parameters are skipped by the loop body's catch.
                            JavaSDM.ensure( (!(paramSubject.equals( paramSubjectOther ))) );
                            try {
                              // Does such an annotation already exist?
                              success = false;


                              JavaSDM.ensure( paramSubjectAttr != null );
                              JavaSDM.ensure( paramSubjectMethod != null );
                              JavaSDM.ensure( paramSubjectOther != null );
                              JavaSDM.ensure( paramSubject != null );
                              JavaSDM.ensure( (!(paramSubjectOther.equals( paramSubject ))) );
                              // Unlike the fourth block, which searches the field's annotations,
                              // this existence check searches the annotations attached to the
                              // given parameter paramSubject.
                              paramSubjectDoubleAnnotations = paramSubject.iteratorOfAnnotations();
                              for (; (!( success ) && paramSubjectDoubleAnnotations.hasNext());) {

                                try {
                                  tmpObject = paramSubjectDoubleAnnotations.next();
                                  JavaSDM.ensure( (tmpObject instanceof DoubleContainerAccessAnnotation) );
                                  doubleContainerAccess = (DoubleContainerAccessAnnotation) tmpObject;


                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "param", paramSubject )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "field", paramSubjectAttr )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "method", paramSubjectMethod )) );
                                  JavaSDM.ensure( (doubleContainerAccess.hasInElements( "param", paramSubjectOther )) );

                                  success = true;
                                }
                                catch (JavaSDMException exception) {
                                }
                              }

                            }
                            catch (JavaSDMException exception) {
                              success = false;
                            }
                            if (!( success )) {


                              // The success-scenario.

                              try {
                                // Successor statement:
                                success = false;


                                JavaSDM.ensure( paramSubjectAttr != null );
                                JavaSDM.ensure( paramSubjectMethod != null );
                                JavaSDM.ensure( paramSubjectOther != null );
                                JavaSDM.ensure( paramSubject != null );
                                JavaSDM.ensure( (!(paramSubjectOther.equals( paramSubject ))) );
                                // The partner's parameter is added first here, followed by the
                                // given parameter.
                                doubleContainerAccess = new DoubleContainerAccessAnnotation();
                                doubleContainerAccess.addToElements( "field", paramSubjectAttr );
                                doubleContainerAccess.addToElements( "method", paramSubjectMethod );
                                doubleContainerAccess.addToElements( "param", paramSubjectOther );
                                doubleContainerAccess.addToElements( "param", paramSubject );

                                success = true;
                              }
                              catch (JavaSDMException exception) {
                                success = false;
                              }
                              try {
                                // Link the antecedent annotations:
                                success = false;


                                JavaSDM.ensure( paramSubjectAccess != null );
                                JavaSDM.ensure( paramSubjectAccessOther != null );
                                JavaSDM.ensure( (!(paramSubjectAccess.equals( paramSubjectAccessOther ))) );
                                JavaSDM.ensure( doubleContainerAccess != null );
                                // The antecedents are added with the subject annotation first,
                                // then the partner.
                                doubleContainerAccess.addToAntecedentAnnos( paramSubjectAccess );
                                doubleContainerAccess.addToAntecedentAnnos( paramSubjectAccessOther );

                                success = true;
                                return doubleContainerAccess;
                              }
                              catch (JavaSDMException exception) {
                                success = false;
                                return doubleContainerAccess;
                              }
                            }

                          }
                          catch (JavaSDMException exception) {
                          }
                        }

                      }
                      catch (JavaSDMException exception) {
                      }
                    }

                  }
                  catch (JavaSDMException exception) {
                  }
                }

              }
              catch (JavaSDMException exception) {
              }
            }

          }
          catch (JavaSDMException exception) {
          }
        }

      }
      catch (JavaSDMException exception) {
        success = false;
      }
      try {
        // Default success:
        success = false;


        JavaSDM.ensure( doubleContainerAccess != null );


        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!( success )) {

        try {
          // Default failure:
          success = false;


          JavaSDM.ensure( asgElement != null );
          // A parameter that yields no result is recorded under "param" again, the same key the
          // fourth block writes.
          addToFailedApplications( "param", asgElement );

          success = true;
        }
        catch (JavaSDMException exception) {
          success = false;
        }
      }
    }


    // This line is reached only when no block returned a newly built annotation. It returns
    // whatever doubleContainerAccess last held, which is null when no block assigned it.
    return doubleContainerAccess;
  }



  /**
   * Checks if applying this module has already failed earlier on
   * this ASGElement.
   **/
  public boolean applicationAlreadyFailed (ASGElement asgElement) {


    // The SDM-Code:

    boolean success = false;
    // result starts true, and each check below can only clear it. The method therefore reports
    // true only when the element is recorded under every key that applies to its type. An element
    // of none of the tested types, including null, gives true.
    boolean result = true;


    // Example: a UMLAttr recorded under "field" keeps result true, and the same attribute without
    // a record turns it false.
    if (asgElement instanceof UMLAttr) {
      try {
        success = false;


        JavaSDM.ensure( asgElement != null );
        JavaSDM.ensure( (hasInFailedApplications( "field", asgElement )) );


        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!( success )) {
        result = false;
      }
    }

    // A method is tested against the "method" key, the key the third block of annotate writes.
    if (asgElement instanceof UMLMethod) {
      try {
        success = false;


        JavaSDM.ensure( asgElement != null );
        JavaSDM.ensure( (hasInFailedApplications( "method", asgElement )) );


        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!( success )) {
        result = false;
      }
    }

    // A parameter is tested against "param", the key both parameter blocks of annotate write.
    if (asgElement instanceof UMLParam) {
      try {
        success = false;


        JavaSDM.ensure( asgElement != null );
        JavaSDM.ensure( (hasInFailedApplications( "param", asgElement )) );


        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!( success )) {
        result = false;
      }
    }

    // This repeats the "param" test above with the same key. Its outcome always equals the first
    // test's, so the result for a parameter is unchanged.
    if (asgElement instanceof UMLParam) {
      try {
        success = false;


        JavaSDM.ensure( asgElement != null );
        JavaSDM.ensure( (hasInFailedApplications( "param", asgElement )) );


        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!( success )) {
        result = false;
      }
    }

    // A ContainerAccessAnnotation is tested against "trigger", the key the first block of annotate
    // writes.
    if (asgElement instanceof ContainerAccessAnnotation) {
      try {
        success = false;


        JavaSDM.ensure( asgElement != null );
        JavaSDM.ensure( (hasInFailedApplications( "trigger", asgElement )) );


        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!( success )) {
        result = false;
      }
    }

    // This repeats the "trigger" test with the same key and gives the same outcome.
    if (asgElement instanceof ContainerAccessAnnotation) {
      try {
        success = false;


        JavaSDM.ensure( asgElement != null );
        JavaSDM.ensure( (hasInFailedApplications( "trigger", asgElement )) );


        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }
      if (!( success )) {
        result = false;
      }
    }


    // false means at least one applicable key has no record for the element, so a call to annotate
    // would still run at least one block for it.
    return result;
  }



  /**
   * Returns the elements that act as triggers of this engine
   * for the given element and annotation name.
   **/
  public Iterator getTrigger (ASGElement asgElement, String annotation) {


    // The SDM-Code:

    boolean success = false;
    ContainerAccessAnnotation triggerParamAccess = null;
    ContainerAccessAnnotation triggerAccess = null;
    Iterator triggerParamAccessAttrs = null;
    Iterator triggerAccessAttrs = null;
    Iterator triggerAccessAttrsOther = null;
    Iterator triggerParamAnnotations = null;
    Iterator triggerParamOtherAnnotations = null;
    Object tmpObject = null;
    Object typeCastObject = null;
    UMLAttr triggerAttr = null;
    UMLAttr triggerParamAttr = null;
    UMLAttr triggerAccessAttr = null;
    UMLAttr triggerAccessOtherAttr = null;
    UMLMethod triggerMethod = null;
    UMLParam triggerParam = null;
    UMLParam triggerParamOther = null;
    // The TreeSet collects the trigger elements. Adding the same element twice keeps only one
    // entry, so the repeated cases below do not duplicate anything.
    TreeSet set = new TreeSet();


    // Only the annotation name "ContainerAccess" adds anything. Any other name returns an iterator
    // over the empty set.
    if (annotation.equals( "ContainerAccess" )) {
      try {
        success = false;

        typeCastObject = asgElement;
        // Each try tests one element type. A mismatch fails at the ensure and the catch moves on,
        // so only the tries that match asgElement's type add entries.
        JavaSDM.ensure( (typeCastObject instanceof UMLAttr) );
        triggerAttr = (UMLAttr) typeCastObject;
        // A field is its own trigger.
        set.add( triggerAttr );

        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }

      try {
        success = false;

        typeCastObject = asgElement;
        JavaSDM.ensure( (typeCastObject instanceof UMLMethod) );
        triggerMethod = (UMLMethod) typeCastObject;
        set.add( triggerMethod );

        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }

      try {
        success = false;

        typeCastObject = asgElement;
        JavaSDM.ensure( (typeCastObject instanceof UMLParam) );
        triggerParam = (UMLParam) typeCastObject;
        // For a parameter, every field named by a ContainerAccessAnnotation that lists the
        // parameter under "param" is added.
        triggerParamAnnotations = triggerParam.iteratorOfAnnotations();
        for (; triggerParamAnnotations.hasNext();) {

          try {
            tmpObject = triggerParamAnnotations.next();
            JavaSDM.ensure( (tmpObject instanceof ContainerAccessAnnotation) );
            triggerParamAccess = (ContainerAccessAnnotation) tmpObject;


            // Annotations that do not list the parameter under "param" are skipped, so their
            // fields are not added.
            JavaSDM.ensure( (triggerParamAccess.hasInElements( "param", triggerParam )) );
            triggerParamAccessAttrs = triggerParamAccess.iteratorOfElements( "field" );
            for (; triggerParamAccessAttrs.hasNext();) {

              try {
                tmpObject = triggerParamAccessAttrs.next();
                JavaSDM.ensure( (tmpObject instanceof UMLAttr) );
                triggerParamAttr = (UMLAttr) tmpObject;


                set.add( triggerParamAttr );
              }
              catch (JavaSDMException exception) {
              }
            }

          }
          catch (JavaSDMException exception) {
          }
        }

      }
      catch (JavaSDMException exception) {
        success = false;
      }

      // The parameter itself is added as well.
      try {
        success = false;

        typeCastObject = asgElement;
        JavaSDM.ensure( (typeCastObject instanceof UMLParam) );
        triggerParamOther = (UMLParam) typeCastObject;
        set.add( triggerParamOther );

        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }

    }

    // This second block repeats the field, method and parameter cases of the first block and adds
    // one new case, a ContainerAccessAnnotation. Example: a UMLParam p with an annotation a1 that
    // lists p under "param" and field f gives the set {f, p}.
    if (annotation.equals( "ContainerAccess" )) {
      try {
        success = false;

        typeCastObject = asgElement;
        JavaSDM.ensure( (typeCastObject instanceof UMLAttr) );
        triggerAccessAttr = (UMLAttr) typeCastObject;
        set.add( triggerAccessAttr );

        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }

      try {
        success = false;

        typeCastObject = asgElement;
        JavaSDM.ensure( (typeCastObject instanceof UMLMethod) );
        triggerMethod = (UMLMethod) typeCastObject;
        set.add( triggerMethod );

        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }

      try {
        success = false;

        typeCastObject = asgElement;
        JavaSDM.ensure( (typeCastObject instanceof UMLParam) );
        triggerParam = (UMLParam) typeCastObject;
        // The parameter is added again here; the set keeps a single entry for it.
        set.add( triggerParam );

        success = true;
      }
      catch (JavaSDMException exception) {
        success = false;
      }

      try {
        success = false;

        typeCastObject = asgElement;
        JavaSDM.ensure( (typeCastObject instanceof UMLParam) );
        triggerParamOther = (UMLParam) typeCastObject;
        // These are the same fields as the parameter case of the first block, found through
        // annotations that list the parameter under "param".
        triggerParamOtherAnnotations = triggerParamOther.iteratorOfAnnotations();
        for (; triggerParamOtherAnnotations.hasNext();) {

          try {
            tmpObject = triggerParamOtherAnnotations.next();
            JavaSDM.ensure( (tmpObject instanceof ContainerAccessAnnotation) );
            triggerAccess = (ContainerAccessAnnotation) tmpObject;


            // Here the parameter must be listed under "param", the same role the fifth block of
            // annotate requires.
            JavaSDM.ensure( (triggerAccess.hasInElements( "param", triggerParamOther )) );
            triggerAccessAttrs = triggerAccess.iteratorOfElements( "field" );
            for (; triggerAccessAttrs.hasNext();) {

              try {
                tmpObject = triggerAccessAttrs.next();
                JavaSDM.ensure( (tmpObject instanceof UMLAttr) );
                triggerAccessAttr = (UMLAttr) tmpObject;


                set.add( triggerAccessAttr );
              }
              catch (JavaSDMException exception) {
              }
            }

          }
          catch (JavaSDMException exception) {
          }
        }

      }
      catch (JavaSDMException exception) {
        success = false;
      }

      try {
        success = false;

        typeCastObject = asgElement;
        // For a ContainerAccessAnnotation, every field it names is added. Its methods and
        // parameters are not added, and the annotation itself is not added either.
        JavaSDM.ensure( (typeCastObject instanceof ContainerAccessAnnotation) );
        triggerAccess = (ContainerAccessAnnotation) typeCastObject;
        triggerAccessAttrsOther = triggerAccess.iteratorOfElements( "field" );
        for (; triggerAccessAttrsOther.hasNext();) {

          try {
            tmpObject = triggerAccessAttrsOther.next();
            JavaSDM.ensure( (tmpObject instanceof UMLAttr) );
            triggerAccessOtherAttr = (UMLAttr) tmpObject;


            set.add( triggerAccessOtherAttr );
          }
          catch (JavaSDMException exception) {
          }
        }

      }
      catch (JavaSDMException exception) {
        success = false;
      }

    }


    // The returned iterator covers every collected element exactly once, in the set's order.
    return set.iterator();
  }



}
