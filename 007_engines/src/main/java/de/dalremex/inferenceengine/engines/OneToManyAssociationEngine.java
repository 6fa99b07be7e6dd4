package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.fujaba.uml.UMLClass;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Engine for the one-to-many pattern; it holds no fields of its own besides the singleton, so all
 * per-element state it touches is the failure record reached through hasInFailedApplications and
 * addToFailedApplications.
 */
public class OneToManyAssociationEngine
    extends GFRNEngine
{

    /* singleton */
    private static OneToManyAssociationEngine theOneToManyAssociationEngine = null;


    /**
     * Private so that instances can only come from get(), keeping a single set of failure records.
     */
    private OneToManyAssociationEngine ()
    {
    }
    public static OneToManyAssociationEngine get ()
    {
        // Lazy creation: the first call builds the engine and later calls skip this branch.
        if ( theOneToManyAssociationEngine == null )
        {
            theOneToManyAssociationEngine = new OneToManyAssociationEngine();
        }
        return theOneToManyAssociationEngine;
    }

    /**
     * Runs the "one", "trigger" and "many" patterns in that order against asgElement and returns
     * the first annotation it creates, which ends the call at once. If no pattern creates one, it
     * returns the last existing matching annotation seen, or null. Each pattern is skipped when
     * its key is already recorded as failed for asgElement, and a pattern that leaves newAnno null
     * records its key. A null asgElement matches no pattern, and every failure-recording step also
     * requires a non-null element, so it returns null and records nothing.
     */
    public GFRNAnnotation annotate (ASGElement asgElement)
    {
        // holds an existing matching annotation or a newly created one
        OneToManyAssociationAnnotation newAnno = null;

        // Single success flag reused by every step: each try block resets it to false and sets it
        // to true only after all its ensure checks pass. A failing ensure throws JavaSDMException,
        // and the matching catch turns that into a failed step.
        boolean __javaSDM_result= false;
        // One iterator per search loop; each is assigned just before its own loop and is not
        // shared between patterns.
        Iterator _tmpRole_3 = null;
        Iterator _tmpRole_4 = null;
        Iterator _tmpRole_1 = null;
        Iterator _tmpRole_2 = null;
        Iterator _tmpRole_11 = null;
        Iterator _tmpRole_9 = null;
        Iterator _tmpRole_10 = null;
        Iterator _tmpRole_17 = null;
        Iterator _tmpRole_15 = null;
        Iterator _tmpRole_16 = null;
        Iterator _tmpRole_7 = null;
        Iterator _tmpRole_8 = null;
        Iterator _tmpRole_5 = null;
        Iterator _tmpRole_13 = null;
        Iterator _tmpRole_14 = null;
        // Bindings for the matched objects of the three patterns; the suffix numbers only keep the
        // names of the different patterns apart.
        MultiReferenceAnnotation _tmpVar_multiReference2 = null;
        MultiReferenceAnnotation _tmpVar_multiReference3 = null;
        MultiReferenceAnnotation _tmpVar_multiReference = null;
        Object _tmpVar_tmpObject = null;
        Object _tmpVar_obj = null;
        SingleReferenceAnnotation _tmpVar_singleReference2 = null;
        SingleReferenceAnnotation _tmpVar_singleReference3 = null;
        SingleReferenceAnnotation _tmpVar_singleReference = null;
        UMLAttr _tmpVar_field2 = null;
        UMLAttr _tmpVar_field3 = null;
        UMLAttr _tmpVar_field6 = null;
        UMLAttr _tmpVar_field5 = null;
        UMLAttr _tmpVar_field = null;
        UMLAttr _tmpVar_field4 = null;
        UMLClass _tmpVar_referencesClass1 = null;
        UMLClass _tmpVar_referencesClass2 = null;
        UMLClass _tmpVar_referencesClass3 = null;
        UMLClass _tmpVar_referencesClass4 = null;
        UMLClass _tmpVar_umlClass1 = null;
        UMLClass _tmpVar_umlClass2 = null;

        try
        {
            __javaSDM_result = false;
            // Guard for the "one" pattern: when asgElement is already listed under "one" the whole
            // pattern below is skipped, so a failed search is never repeated for the same element.
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("one", asgElement));
            __javaSDM_result = true;
        }
        catch (JavaSDMException _javaSDM_exception)
        {
            __javaSDM_result = false;
        }

        if (!(__javaSDM_result))
        {
            try
            {
                __javaSDM_result = false;
                _tmpVar_obj = asgElement;
                // The "one" pattern only applies to a class; any other element makes this ensure
                // throw, the outer catch ends the search, and the failure is recorded below.
                JavaSDM.ensure(_tmpVar_obj instanceof UMLClass);
                _tmpVar_umlClass1 = (UMLClass) _tmpVar_obj;
                // Nested search: every attribute field2 of the class is paired with every
                // SingleReferenceAnnotation on that class, then with every
                // MultiReferenceAnnotation on field2, then with every field listed by the single
                // reference. A mismatch at any level throws, and the empty catch of that level
                // simply moves on to its next candidate.
                _tmpRole_1 = _tmpVar_umlClass1.iteratorOfAttrs();
                while (_tmpRole_1.hasNext())
                {
                    try
                    {
                        _tmpVar_field2 = (UMLAttr) _tmpRole_1.next();
                        // The single reference must be attached to umlClass1 and list umlClass1
                        // among its "references", which marks umlClass1 as the class pointed to by
                        // a single-valued field.
                        _tmpRole_2 = _tmpVar_umlClass1.iteratorOfAnnotations();
                        while (_tmpRole_2.hasNext())
                        {
                            try
                            {
                                _tmpVar_tmpObject = _tmpRole_2.next();
                                JavaSDM.ensure(_tmpVar_tmpObject instanceof SingleReferenceAnnotation);
                                _tmpVar_singleReference2 = (SingleReferenceAnnotation) _tmpVar_tmpObject;
                                JavaSDM.ensure(_tmpVar_singleReference2.hasInElements("references", _tmpVar_umlClass1));
                                // The multi reference must sit on field2 and name field2 as its
                                // "field", so field2 is the many-valued field of umlClass1.
                                _tmpRole_3 = _tmpVar_field2.iteratorOfAnnotations();
                                while (_tmpRole_3.hasNext())
                                {
                                    try
                                    {
                                        _tmpVar_tmpObject = _tmpRole_3.next();
                                        JavaSDM.ensure(_tmpVar_tmpObject instanceof MultiReferenceAnnotation);
                                        _tmpVar_multiReference2 = (MultiReferenceAnnotation) _tmpVar_tmpObject;
                                        JavaSDM.ensure(_tmpVar_multiReference2.hasInElements("field", _tmpVar_field2));
                                        // Each "field" of the single reference is a candidate
                                        // back-pointing attribute. Its owner becomes
                                        // referencesClass2, the class on the many side. Example:
                                        // Order has field items, Item has field order; then
                                        // umlClass1 = Order, field2 = items, field3 = order and
                                        // referencesClass2 = Item.
                                        _tmpRole_4 = _tmpVar_singleReference2.iteratorOfElements("field");
                                        while (_tmpRole_4.hasNext())
                                        {
                                            try
                                            {
                                                _tmpVar_tmpObject = _tmpRole_4.next();
                                                JavaSDM.ensure(_tmpVar_tmpObject instanceof UMLAttr);
                                                _tmpVar_field3 = (UMLAttr) _tmpVar_tmpObject;
                                                // The two fields must be different attributes, so
                                                // one field cannot serve as both ends of the
                                                // association.
                                                JavaSDM.ensure(!_tmpVar_field2.equals(_tmpVar_field3));
                                                _tmpVar_referencesClass2 = _tmpVar_field3.getParent();
                                                // An attribute without a parent class cannot name a
                                                // many side, so that candidate is skipped.
                                                JavaSDM.ensure(_tmpVar_referencesClass2 != null);
                                                // A class referring to itself is excluded; the one
                                                // and many classes must differ.
                                                JavaSDM.ensure(!_tmpVar_umlClass1.equals(_tmpVar_referencesClass2));
                                                // Closes the cycle: the multi reference on field2
                                                // must point at the class that owns the
                                                // back-pointing field.
                                                JavaSDM.ensure(_tmpVar_multiReference2.hasInElements("references", _tmpVar_referencesClass2));
                                                // Looks for an existing
                                                // OneToManyAssociationAnnotation on umlClass1 with
                                                // umlClass1 as "one" and referencesClass2 as "many",
                                                // so that the same association is not annotated
                                                // twice.
                                                try
                                                {
                                                    __javaSDM_result = false;
                                                    JavaSDM.ensure(_tmpVar_umlClass1 != null);
                                                    JavaSDM.ensure(_tmpVar_referencesClass2 != null);
                                                    JavaSDM.ensure(!_tmpVar_umlClass1.equals(_tmpVar_referencesClass2));
                                                    _tmpRole_5 = _tmpVar_umlClass1.iteratorOfAnnotations();
                                                    // The "!__javaSDM_result" test stops the scan at the
                                                    // first matching annotation; without it a later
                                                    // non-matching annotation would overwrite newAnno.
                                                    while (!__javaSDM_result && _tmpRole_5.hasNext())
                                                    {
                                                        try
                                                        {
                                                            _tmpVar_tmpObject = _tmpRole_5.next();
                                                            JavaSDM.ensure(_tmpVar_tmpObject instanceof OneToManyAssociationAnnotation);
                                                            // newAnno is assigned before its roles are checked.
                                                            // If the scan ends without a match, it may hold a
                                                            // non-matching annotation, but the result flag stays
                                                            // false, so the creation step below replaces it.
                                                            newAnno = (OneToManyAssociationAnnotation) _tmpVar_tmpObject;
                                                            JavaSDM.ensure(newAnno.hasInElements("one", _tmpVar_umlClass1));
                                                            JavaSDM.ensure(newAnno.hasInElements("many", _tmpVar_referencesClass2));
                                                            // A match does not return: the enclosing loops keep
                                                            // searching other field pairs, and newAnno keeps
                                                            // this match unless a later pair leads to a new
                                                            // annotation being created.
                                                            __javaSDM_result = true;
                                                        }
                                                        catch (JavaSDMException _javaSDM_exception)
                                                        {
                                                            __javaSDM_result = false;
                                                        }
                                                    }
                                                }
                                                catch (JavaSDMException _javaSDM_exception)
                                                {
                                                    __javaSDM_result = false;
                                                }

                                                // Reached only when no existing annotation joins
                                                // this pair of classes in these roles.
                                                if (!(__javaSDM_result))
                                                {
                                                    try
                                                    {
                                                        __javaSDM_result = false;
                                                        JavaSDM.ensure(_tmpVar_umlClass1 != null);
                                                        JavaSDM.ensure(_tmpVar_referencesClass2 != null);
                                                        JavaSDM.ensure(!_tmpVar_umlClass1.equals(_tmpVar_referencesClass2));
                                                        // The new annotation's roles: the class holding the
                                                        // many-valued field is "one", and the class holding
                                                        // the single-valued back reference is "many".
                                                        newAnno = new OneToManyAssociationAnnotation();
                                                        newAnno.addToElements("one", _tmpVar_umlClass1);
                                                        newAnno.addToElements("many", _tmpVar_referencesClass2);
                                                        __javaSDM_result = true;
                                                    }
                                                    catch (JavaSDMException _javaSDM_exception)
                                                    {
                                                        __javaSDM_result = false;
                                                    }

                                                    // Links both reference annotations that produced the
                                                    // match as antecedents, then returns right away.
                                                    // Both branches return, so the first created
                                                    // annotation ends annotate, and the "trigger" and
                                                    // "many" patterns do not run in that call.
                                                    try
                                                    {
                                                        __javaSDM_result = false;
                                                        JavaSDM.ensure(_tmpVar_multiReference2 != null);
                                                        JavaSDM.ensure(_tmpVar_singleReference2 != null);
                                                        JavaSDM.ensure(newAnno != null);
                                                        newAnno.addToAntecedentAnnos(_tmpVar_multiReference2);
                                                        newAnno.addToAntecedentAnnos(_tmpVar_singleReference2);
                                                        __javaSDM_result = true;
                                                        return newAnno;
                                                    }
                                                    catch (JavaSDMException _javaSDM_exception)
                                                    {
                                                        __javaSDM_result = false;
                                                        // The catch also returns newAnno, so a failed
                                                        // antecedent step still hands back the annotation as
                                                        // it stands.
                                                        return newAnno;
                                                    }

                                                }
                                            }
                                            catch (JavaSDMException _javaSDM_exception)
                                            {
                                            }

                                        }
                                    }
                                    catch (JavaSDMException _javaSDM_exception)
                                    {
                                    }

                                }
                            }
                            catch (JavaSDMException _javaSDM_exception)
                            {
                            }

                        }
                    }
                    catch (JavaSDMException _javaSDM_exception)
                    {
                    }

                }
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                // Reached when asgElement is not a UMLClass or an unexpected exception ends the
                // search; newAnno then keeps whatever it already held.
                __javaSDM_result = false;
            }

            try
            {
                __javaSDM_result = false;
                // An empty search leaves newAnno null. Only in that case is "one" recorded as
                // failed for asgElement, so the next annotate call skips this pattern for it.
                JavaSDM.ensure(newAnno != null);
                __javaSDM_result = true;
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

            if (!(__javaSDM_result))
            {
                try
                {
                    __javaSDM_result = false;
                    JavaSDM.ensure(asgElement != null);
                    // Recording happens for any non-null element, including ones that are not
                    // classes, so those elements are also never tried with this pattern again.
                    addToFailedApplications("one", asgElement);
                    __javaSDM_result = true;
                }
                catch (JavaSDMException _javaSDM_exception)
                {
                    __javaSDM_result = false;
                }

            }
        }

        try
        {
            __javaSDM_result = false;
            // Guard for the "trigger" pattern, keyed separately from "one" and "many" so each
            // pattern's failures are tracked on their own.
            JavaSDM.ensure(asgElement != null);
            JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
            __javaSDM_result = true;
        }
        catch (JavaSDMException _javaSDM_exception)
        {
            __javaSDM_result = false;
        }

        if (!(__javaSDM_result))
        {
            try
            {
                __javaSDM_result = false;
                _tmpVar_obj = asgElement;
                // This pattern starts from a MultiReferenceAnnotation itself. A class passed in
                // fails here and, unless newAnno is already set, gets "trigger" recorded as
                // failed.
                JavaSDM.ensure(_tmpVar_obj instanceof MultiReferenceAnnotation);
                _tmpVar_multiReference3 = (MultiReferenceAnnotation) _tmpVar_obj;
                // Each UMLAttr named as a "field" of the multi reference is tried; its owner
                // referencesClass3 becomes the "one" side, and an attribute without an owner is
                // skipped.
                _tmpRole_7 = _tmpVar_multiReference3.iteratorOfElements("field");
                while (_tmpRole_7.hasNext())
                {
                    try
                    {
                        _tmpVar_tmpObject = _tmpRole_7.next();
                        JavaSDM.ensure(_tmpVar_tmpObject instanceof UMLAttr);
                        _tmpVar_field4 = (UMLAttr) _tmpVar_tmpObject;
                        _tmpVar_referencesClass3 = _tmpVar_field4.getParent();
                        JavaSDM.ensure(_tmpVar_referencesClass3 != null);
                        // Each class among the multi reference's "references" is a candidate
                        // "many" side, and it must differ from the owner of the field.
                        _tmpRole_8 = _tmpVar_multiReference3.iteratorOfElements("references");
                        while (_tmpRole_8.hasNext())
                        {
                            try
                            {
                                _tmpVar_tmpObject = _tmpRole_8.next();
                                JavaSDM.ensure(_tmpVar_tmpObject instanceof UMLClass);
                                _tmpVar_referencesClass4 = (UMLClass) _tmpVar_tmpObject;
                                JavaSDM.ensure(!_tmpVar_referencesClass3.equals(_tmpVar_referencesClass4));
                                // The "one" class must carry a SingleReferenceAnnotation that
                                // lists that same class among its "references".
                                _tmpRole_9 = _tmpVar_referencesClass3.iteratorOfAnnotations();
                                while (_tmpRole_9.hasNext())
                                {
                                    try
                                    {
                                        _tmpVar_tmpObject = _tmpRole_9.next();
                                        JavaSDM.ensure(_tmpVar_tmpObject instanceof SingleReferenceAnnotation);
                                        _tmpVar_singleReference3 = (SingleReferenceAnnotation) _tmpVar_tmpObject;
                                        JavaSDM.ensure(_tmpVar_singleReference3.hasInElements("references", _tmpVar_referencesClass3));
                                        // Some attribute of the "many" class, other than field4,
                                        // must be listed as a "field" of that single reference;
                                        // this is the back-pointing single-valued field.
                                        _tmpRole_10 = _tmpVar_referencesClass4.iteratorOfAttrs();
                                        while (_tmpRole_10.hasNext())
                                        {
                                            try
                                            {
                                                _tmpVar_field5 = (UMLAttr) _tmpRole_10.next();
                                                JavaSDM.ensure(!_tmpVar_field4.equals(_tmpVar_field5));
                                                JavaSDM.ensure(_tmpVar_singleReference3.hasInElements("field", _tmpVar_field5));
                                                try
                                                {
                                                    __javaSDM_result = false;
                                                    JavaSDM.ensure(_tmpVar_referencesClass3 != null);
                                                    JavaSDM.ensure(_tmpVar_referencesClass4 != null);
                                                    JavaSDM.ensure(!_tmpVar_referencesClass3.equals(_tmpVar_referencesClass4));
                                                    // Same reuse check as in the "one" pattern, but the
                                                    // existing annotation is looked up on
                                                    // referencesClass3, the "one" class. As before, a
                                                    // match sets the flag and the search continues
                                                    // without returning.
                                                    _tmpRole_11 = _tmpVar_referencesClass3.iteratorOfAnnotations();
                                                    while (!__javaSDM_result && _tmpRole_11.hasNext())
                                                    {
                                                        try
                                                        {
                                                            _tmpVar_tmpObject = _tmpRole_11.next();
                                                            JavaSDM.ensure(_tmpVar_tmpObject instanceof OneToManyAssociationAnnotation);
                                                            newAnno = (OneToManyAssociationAnnotation) _tmpVar_tmpObject;
                                                            JavaSDM.ensure(newAnno.hasInElements("one", _tmpVar_referencesClass3));
                                                            JavaSDM.ensure(newAnno.hasInElements("many", _tmpVar_referencesClass4));
                                                            __javaSDM_result = true;
                                                        }
                                                        catch (JavaSDMException _javaSDM_exception)
                                                        {
                                                            __javaSDM_result = false;
                                                        }
                                                    }
                                                }
                                                catch (JavaSDMException _javaSDM_exception)
                                                {
                                                    __javaSDM_result = false;
                                                }

                                                if (!(__javaSDM_result))
                                                {
                                                    try
                                                    {
                                                        __javaSDM_result = false;
                                                        JavaSDM.ensure(_tmpVar_referencesClass3 != null);
                                                        JavaSDM.ensure(_tmpVar_referencesClass4 != null);
                                                        JavaSDM.ensure(!_tmpVar_referencesClass3.equals(_tmpVar_referencesClass4));
                                                        // New annotation with referencesClass3 as "one" and
                                                        // referencesClass4 as "many", mirroring the roles
                                                        // used by the "one" pattern.
                                                        newAnno = new OneToManyAssociationAnnotation();
                                                        newAnno.addToElements("one", _tmpVar_referencesClass3);
                                                        newAnno.addToElements("many", _tmpVar_referencesClass4);
                                                        __javaSDM_result = true;
                                                    }
                                                    catch (JavaSDMException _javaSDM_exception)
                                                    {
                                                        __javaSDM_result = false;
                                                    }

                                                    // Records the triggering multi reference and the
                                                    // matched single reference as antecedents and
                                                    // returns at once; both branches return.
                                                    try
                                                    {
                                                        __javaSDM_result = false;
                                                        JavaSDM.ensure(_tmpVar_multiReference3 != null);
                                                        JavaSDM.ensure(_tmpVar_singleReference3 != null);
                                                        JavaSDM.ensure(newAnno != null);
                                                        newAnno.addToAntecedentAnnos(_tmpVar_multiReference3);
                                                        newAnno.addToAntecedentAnnos(_tmpVar_singleReference3);
                                                        __javaSDM_result = true;
                                                        return newAnno;
                                                    }
                                                    catch (JavaSDMException _javaSDM_exception)
                                                    {
                                                        __javaSDM_result = false;
                                                        return newAnno;
                                                    }

                                                }
                                            }
                                            catch (JavaSDMException _javaSDM_exception)
                                            {
                                            }

                                        }
                                    }
                                    catch (JavaSDMException _javaSDM_exception)
                                    {
                                    }

                                }
                            }
                            catch (JavaSDMException _javaSDM_exception)
                            {
                            }

                        }
                    }
                    catch (JavaSDMException _javaSDM_exception)
                    {
                    }

                }
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                // Any element that is not a MultiReferenceAnnotation ends here with newAnno
                // unchanged.
                __javaSDM_result = false;
            }

            try
            {
                __javaSDM_result = false;
                // If newAnno is still null (neither this pattern nor the "one" pattern produced
                // anything), "trigger" is recorded as failed for asgElement.
                JavaSDM.ensure(newAnno != null);
                __javaSDM_result = true;
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

            if (!(__javaSDM_result))
            {
                try
                {
                    __javaSDM_result = false;
                    JavaSDM.ensure(asgElement != null);
                    addToFailedApplications("trigger", asgElement);
                    __javaSDM_result = true;
                }
                catch (JavaSDMException _javaSDM_exception)
                {
                    __javaSDM_result = false;
                }

            }
        }

        try
        {
            __javaSDM_result = false;
            JavaSDM.ensure(asgElement != null);
            // Guard for the "many" pattern, which starts from the class on the many side.
            JavaSDM.ensure(hasInFailedApplications("many", asgElement));
            __javaSDM_result = true;
        }
        catch (JavaSDMException _javaSDM_exception)
        {
            __javaSDM_result = false;
        }

        if (!(__javaSDM_result))
        {
            try
            {
                __javaSDM_result = false;
                _tmpVar_obj = asgElement;
                // Only a class can be the many side here; other elements fail this ensure and get
                // "many" recorded unless newAnno is already set.
                JavaSDM.ensure(_tmpVar_obj instanceof UMLClass);
                _tmpVar_umlClass2 = (UMLClass) _tmpVar_obj;
                // Same nested search as the "one" pattern with the annotation kinds swapped: the
                // class carries a MultiReferenceAnnotation naming itself, and its attribute field6
                // carries a SingleReferenceAnnotation naming field6.
                _tmpRole_13 = _tmpVar_umlClass2.iteratorOfAttrs();
                while (_tmpRole_13.hasNext())
                {
                    try
                    {
                        _tmpVar_field6 = (UMLAttr) _tmpRole_13.next();
                        _tmpRole_14 = _tmpVar_umlClass2.iteratorOfAnnotations();
                        while (_tmpRole_14.hasNext())
                        {
                            try
                            {
                                _tmpVar_tmpObject = _tmpRole_14.next();
                                JavaSDM.ensure(_tmpVar_tmpObject instanceof MultiReferenceAnnotation);
                                _tmpVar_multiReference = (MultiReferenceAnnotation) _tmpVar_tmpObject;
                                // The multi reference attached to umlClass2 must list umlClass2
                                // among its "references", so some field elsewhere points at it
                                // with many values.
                                JavaSDM.ensure(_tmpVar_multiReference.hasInElements("references", _tmpVar_umlClass2));
                                _tmpRole_15 = _tmpVar_field6.iteratorOfAnnotations();
                                while (_tmpRole_15.hasNext())
                                {
                                    try
                                    {
                                        _tmpVar_tmpObject = _tmpRole_15.next();
                                        JavaSDM.ensure(_tmpVar_tmpObject instanceof SingleReferenceAnnotation);
                                        _tmpVar_singleReference = (SingleReferenceAnnotation) _tmpVar_tmpObject;
                                        // field6 is the single-valued field of the many-side
                                        // class; its single reference must name field6 as its
                                        // "field".
                                        JavaSDM.ensure(_tmpVar_singleReference.hasInElements("field", _tmpVar_field6));
                                        // Each other field of the multi reference is a candidate.
                                        // Its owner referencesClass1 becomes the "one" class and
                                        // must be the class that field6 refers to. Example:
                                        // umlClass2 = Item with field6 = order, the multi
                                        // reference lists Order.items, so referencesClass1 =
                                        // Order.
                                        _tmpRole_16 = _tmpVar_multiReference.iteratorOfElements("field");
                                        while (_tmpRole_16.hasNext())
                                        {
                                            try
                                            {
                                                _tmpVar_tmpObject = _tmpRole_16.next();
                                                JavaSDM.ensure(_tmpVar_tmpObject instanceof UMLAttr);
                                                _tmpVar_field = (UMLAttr) _tmpVar_tmpObject;
                                                JavaSDM.ensure(!_tmpVar_field6.equals(_tmpVar_field));
                                                _tmpVar_referencesClass1 = _tmpVar_field.getParent();
                                                JavaSDM.ensure(_tmpVar_referencesClass1 != null);
                                                JavaSDM.ensure(!_tmpVar_umlClass2.equals(_tmpVar_referencesClass1));
                                                JavaSDM.ensure(_tmpVar_singleReference.hasInElements("references", _tmpVar_referencesClass1));
                                                try
                                                {
                                                    __javaSDM_result = false;
                                                    JavaSDM.ensure(_tmpVar_referencesClass1 != null);
                                                    JavaSDM.ensure(_tmpVar_umlClass2 != null);
                                                    JavaSDM.ensure(!_tmpVar_referencesClass1.equals(_tmpVar_umlClass2));
                                                    // The reuse check is done on umlClass2's
                                                    // annotations, with the roles reversed compared with
                                                    // the "one" pattern: umlClass2 must be "many" and
                                                    // referencesClass1 "one".
                                                    _tmpRole_17 = _tmpVar_umlClass2.iteratorOfAnnotations();
                                                    while (!__javaSDM_result && _tmpRole_17.hasNext())
                                                    {
                                                        try
                                                        {
                                                            _tmpVar_tmpObject = _tmpRole_17.next();
                                                            JavaSDM.ensure(_tmpVar_tmpObject instanceof OneToManyAssociationAnnotation);
                                                            newAnno = (OneToManyAssociationAnnotation) _tmpVar_tmpObject;
                                                            JavaSDM.ensure(newAnno.hasInElements("many", _tmpVar_umlClass2));
                                                            JavaSDM.ensure(newAnno.hasInElements("one", _tmpVar_referencesClass1));
                                                            __javaSDM_result = true;
                                                        }
                                                        catch (JavaSDMException _javaSDM_exception)
                                                        {
                                                            __javaSDM_result = false;
                                                        }
                                                    }
                                                }
                                                catch (JavaSDMException _javaSDM_exception)
                                                {
                                                    __javaSDM_result = false;
                                                }

                                                if (!(__javaSDM_result))
                                                {
                                                    try
                                                    {
                                                        __javaSDM_result = false;
                                                        JavaSDM.ensure(_tmpVar_referencesClass1 != null);
                                                        JavaSDM.ensure(_tmpVar_umlClass2 != null);
                                                        JavaSDM.ensure(!_tmpVar_referencesClass1.equals(_tmpVar_umlClass2));
                                                        // The roles match those of the other patterns: the
                                                        // owner of the many-valued field is "one" and the
                                                        // class being annotated is "many".
                                                        newAnno = new OneToManyAssociationAnnotation();
                                                        newAnno.addToElements("one", _tmpVar_referencesClass1);
                                                        newAnno.addToElements("many", _tmpVar_umlClass2);
                                                        __javaSDM_result = true;
                                                    }
                                                    catch (JavaSDMException _javaSDM_exception)
                                                    {
                                                        __javaSDM_result = false;
                                                    }

                                                    // Links the class's multi reference and the field's
                                                    // single reference as antecedents and returns at
                                                    // once, as in the other patterns.
                                                    try
                                                    {
                                                        __javaSDM_result = false;
                                                        JavaSDM.ensure(_tmpVar_multiReference != null);
                                                        JavaSDM.ensure(_tmpVar_singleReference != null);
                                                        JavaSDM.ensure(newAnno != null);
                                                        newAnno.addToAntecedentAnnos(_tmpVar_multiReference);
                                                        newAnno.addToAntecedentAnnos(_tmpVar_singleReference);
                                                        __javaSDM_result = true;
                                                        return newAnno;
                                                    }
                                                    catch (JavaSDMException _javaSDM_exception)
                                                    {
                                                        __javaSDM_result = false;
                                                        return newAnno;
                                                    }

                                                }
                                            }
                                            catch (JavaSDMException _javaSDM_exception)
                                            {
                                            }

                                        }
                                    }
                                    catch (JavaSDMException _javaSDM_exception)
                                    {
                                    }

                                }
                            }
                            catch (JavaSDMException _javaSDM_exception)
                            {
                            }

                        }
                    }
                    catch (JavaSDMException _javaSDM_exception)
                    {
                    }

                }
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                // Ends the "many" search for elements that are not classes, leaving newAnno
                // unchanged.
                __javaSDM_result = false;
            }

            try
            {
                __javaSDM_result = false;
                // When nothing was found by this or an earlier pattern, "many" is recorded so this
                // pattern is skipped for asgElement next time.
                JavaSDM.ensure(newAnno != null);
                __javaSDM_result = true;
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

            if (!(__javaSDM_result))
            {
                try
                {
                    __javaSDM_result = false;
                    JavaSDM.ensure(asgElement != null);
                    addToFailedApplications("many", asgElement);
                    __javaSDM_result = true;
                }
                catch (JavaSDMException _javaSDM_exception)
                {
                    __javaSDM_result = false;
                }

            }
        }

        // Reached only when no pattern created an annotation: newAnno is null, or an existing
        // matching annotation found by one of the reuse checks.
        return newAnno;
    }


    /**
     * Reports whether every pattern that applies to asgElement is already recorded as failed. A
     * class needs both "one" and "many" recorded, and a MultiReferenceAnnotation or
     * SingleReferenceAnnotation needs "trigger" recorded. Example: a class with only "one"
     * recorded yields false, because the "many" check turns the condition false.
     */
    public boolean applicationAlreadyFailed(ASGElement asgElement)
    {
        boolean __javaSDM_result= false;
        // Starts true and can only be turned false, so an element of any other type, or null,
        // returns true without any lookup.
        boolean __javaSDM_condition = true;

        // Both class checks below must pass; a class missing either record makes the result false.
        if (asgElement instanceof UMLClass)
        {
            try
            {
                __javaSDM_result = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("one", asgElement));
                __javaSDM_result = true;
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

            if (!(__javaSDM_result))
            {
                // "&& false" always clears the condition; once cleared it stays false for the rest
                // of the method.
                __javaSDM_condition = __javaSDM_condition && false;
            }
        }

        if (asgElement instanceof UMLClass)
        {
            try
            {
                __javaSDM_result = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("many", asgElement));
                __javaSDM_result = true;
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

            if (!(__javaSDM_result))
            {
                __javaSDM_condition = __javaSDM_condition && false;
            }
        }

        // A MultiReferenceAnnotation depends only on the "trigger" record, the key annotate writes
        // when its "trigger" pattern finds nothing.
        if (asgElement instanceof MultiReferenceAnnotation)
        {
            try
            {
                __javaSDM_result = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                __javaSDM_result = true;
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

            if (!(__javaSDM_result))
            {
                __javaSDM_condition = __javaSDM_condition && false;
            }
        }

        // A SingleReferenceAnnotation is also checked under "trigger"; annotate records that key
        // for it when its "trigger" step finds nothing and newAnno is still null.
        if (asgElement instanceof SingleReferenceAnnotation)
        {
            try
            {
                __javaSDM_result = false;
                JavaSDM.ensure(asgElement != null);
                JavaSDM.ensure(hasInFailedApplications("trigger", asgElement));
                __javaSDM_result = true;
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

            if (!(__javaSDM_result))
            {
                __javaSDM_condition = __javaSDM_condition && false;
            }
        }

        return __javaSDM_condition;
    }


    /**
     * Collects the model elements related to asgElement for the reference annotation kind named by
     * annotation ("MultiReference" or "SingleReference") and returns an iterator over them. For a
     * class, both kinds yield the class and its attributes; "SingleReference" also accepts a
     * MultiReferenceAnnotation and yields the parent classes of its fields. Other elements or
     * other names give an empty iterator.
     */
    public Iterator getTrigger(ASGElement asgElement, String annotation)
    {
        Iterator _tmpRole_9 = null;
        Iterator _tmpRole_7 = null;
        Iterator _tmpRole_8 = null;
        MultiReferenceAnnotation _tmpVar_multiReference = null;
        Object _tmpVar_tmpObject = null;
        Object _tmpVar_obj = null;
        UMLAttr _tmpVar_field2 = null;
        UMLAttr _tmpVar_field = null;
        UMLAttr _tmpVar_field3 = null;
        UMLClass _tmpVar_referencesClass1 = null;
        UMLClass _tmpVar_umlClass1 = null;
        UMLClass _tmpVar_umlClass2 = null;
        // TreeSet keeps its elements sorted by their natural ordering and drops an element that
        // compares equal to one already present. Adding the class once in each branch therefore
        // still leaves a single entry, and the iteration order does not depend on the order of
        // adds.
        TreeSet trigger = new TreeSet();

        boolean __javaSDM_result= false;


        // Compared with equals on the argument, so a null annotation name throws
        // NullPointerException; an unknown name skips both branches.
        if (annotation.equals("MultiReference"))
        {
            try
            {
                __javaSDM_result = false;
                _tmpVar_obj = asgElement;
                JavaSDM.ensure(_tmpVar_obj instanceof UMLClass);
                _tmpVar_umlClass1 = (UMLClass) _tmpVar_obj;
                // Adds every attribute of the class; for an element that is not a class the ensure
                // throws and nothing is added here.
                _tmpRole_7 = _tmpVar_umlClass1.iteratorOfAttrs();
                while (_tmpRole_7.hasNext())
                {
                    try
                    {
                        _tmpVar_field2 = (UMLAttr) _tmpRole_7.next();
                        trigger.add(_tmpVar_field2);
                    }
                    catch (JavaSDMException _javaSDM_exception)
                    {
                    }

                }
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

            // Adds the class itself after its attributes; a class with no attributes still
            // contributes this one entry.
            try
            {
                __javaSDM_result = false;
                _tmpVar_obj = asgElement;
                JavaSDM.ensure(_tmpVar_obj instanceof UMLClass);
                _tmpVar_umlClass2 = (UMLClass) _tmpVar_obj;
                trigger.add(_tmpVar_umlClass2);
                __javaSDM_result = true;
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

        }
        // Separate if rather than else: a name cannot equal both strings, so at most one branch
        // runs.
        if (annotation.equals("SingleReference"))
        {
            try
            {
                __javaSDM_result = false;
                _tmpVar_obj = asgElement;
                JavaSDM.ensure(_tmpVar_obj instanceof UMLClass);
                _tmpVar_umlClass1 = (UMLClass) _tmpVar_obj;
                // Same class-and-attributes result as the "MultiReference" branch, only added in
                // the other order, which the sorted set makes irrelevant.
                trigger.add(_tmpVar_umlClass1);
                __javaSDM_result = true;
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

            try
            {
                __javaSDM_result = false;
                _tmpVar_obj = asgElement;
                JavaSDM.ensure(_tmpVar_obj instanceof UMLClass);
                _tmpVar_umlClass2 = (UMLClass) _tmpVar_obj;
                _tmpRole_8 = _tmpVar_umlClass2.iteratorOfAttrs();
                while (_tmpRole_8.hasNext())
                {
                    try
                    {
                        _tmpVar_field3 = (UMLAttr) _tmpRole_8.next();
                        trigger.add(_tmpVar_field3);
                    }
                    catch (JavaSDMException _javaSDM_exception)
                    {
                    }

                }
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

            // For a MultiReferenceAnnotation, adds the owning class of each UMLAttr listed as its
            // "field"; entries that are not attributes, or that have no parent, are skipped by the
            // inner catch.
            try
            {
                __javaSDM_result = false;
                _tmpVar_obj = asgElement;
                JavaSDM.ensure(_tmpVar_obj instanceof MultiReferenceAnnotation);
                _tmpVar_multiReference = (MultiReferenceAnnotation) _tmpVar_obj;
                _tmpRole_9 = _tmpVar_multiReference.iteratorOfElements("field");
                while (_tmpRole_9.hasNext())
                {
                    try
                    {
                        _tmpVar_tmpObject = _tmpRole_9.next();
                        JavaSDM.ensure(_tmpVar_tmpObject instanceof UMLAttr);
                        _tmpVar_field = (UMLAttr) _tmpVar_tmpObject;
                        _tmpVar_referencesClass1 = _tmpVar_field.getParent();
                        JavaSDM.ensure(_tmpVar_referencesClass1 != null);
                        trigger.add(_tmpVar_referencesClass1);
                    }
                    catch (JavaSDMException _javaSDM_exception)
                    {
                    }

                }
            }
            catch (JavaSDMException _javaSDM_exception)
            {
                __javaSDM_result = false;
            }

        }

        // Returns an iterator over the sorted set, which may be empty.
        return trigger.iterator();
    }
}
