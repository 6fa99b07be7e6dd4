/*
 * Derives multi-level generalization annotations. `annotate` takes a UML class or a
 * `GeneralizationAnnotation` and looks for a chain of two distinct `GeneralizationAnnotation`s:
 * one from a super class to an intermediate class, and one from that intermediate class to a sub
 * class. When no `MultiLevelGeneralizationAnnotation` already names that super and sub class, it
 * returns a new one. The search runs in three phases, keyed "superClass", "trigger" and
 * "subClass", and each phase binds the given element to a different role. A phase that ends with
 * nothing is recorded in the inherited failed-applications store under its key, and later calls
 * skip it; `applicationAlreadyFailed` reads that store. `getTrigger` gathers the element and its
 * direct generalization neighbours into an ordered set, and `get()` hands out the single shared
 * instance.
 */
package de.dalremex.inferenceengine.engines;

/**
 * Holds no matching state between calls except what the inherited `hasInFailedApplications` and
 * `addToFailedApplications` keep. Those keys must stay the same three strings in `annotate` and
 * `applicationAlreadyFailed`, or the skip logic of one no longer matches the records written by
 * the other.
 */
public class MultiLevelGeneralizationEngine extends GFRNEngine {

    /**
     * Shared instance returned by `get()`. It stays null until the first call creates it.
     */
    private static MultiLevelGeneralizationEngine theMultiLevelGeneralizationEngine;

    /**
     * Private, so instances come only through `get()` and every caller works on the same
     * failed-applications record.
     */
    private MultiLevelGeneralizationEngine() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * Failed-application records written through one caller's reference are therefore seen by all
     * others.
     */
    public static MultiLevelGeneralizationEngine get() {
        if (theMultiLevelGeneralizationEngine == null) {
            theMultiLevelGeneralizationEngine = new MultiLevelGeneralizationEngine();
        }
        return theMultiLevelGeneralizationEngine;
    }

    /**
     * Returns the new annotation from the first phase that builds one; otherwise it returns the
     * shared variable, which is null when nothing set it. Example: G1 (superClass A, subClass B)
     * is among A's annotations and G2 (superClass B, subClass C) is among B's. Then annotate(A)
     * binds A as super, B as intermediate and C as sub. If none of C's annotations is a
     * `MultiLevelGeneralizationAnnotation` naming both C and A, it returns one with elements A and
     * C, bound objects A, B and C, and antecedents G1 then G2.
     */
    public GFRNAnnotation annotate(de.uni_paderborn.fujaba.asg.ASGElement asgElement) {
        // Each guarded block resets `_flag` to false first and sets it to true only after its last
        // `ensure`, so every `if (!_flag)` reads the outcome of the block directly before it.
        boolean _flag = false;
        // One iterator per loop across the three phases. No iterator is shared between loops, so
        // nested loops cannot disturb each other's position.
        java.util.Iterator _double_typeAnnotations = null;
        java.util.Iterator _double_typeAnnotations6 = null;
        java.util.Iterator _GeneralizationAnnotationIterator1 = null;
        java.util.Iterator _GeneralizationAnnotationIterator2 = null;
        java.util.Iterator _GeneralizationAnnotationIterator3 = null;
        java.util.Iterator _GeneralizationAnnotationIterator4 = null;
        java.util.Iterator _GeneralizationAnnotationIterator5 = null;
        java.util.Iterator _GeneralizationAnnotationIterator6 = null;
        java.util.Iterator _GeneralizationAnnotationIterator7 = null;
        java.util.Iterator _double_typeAnnotations2 = null;
        java.util.Iterator _double_typeAnnotations4 = null;
        java.util.Iterator _double_typeAnnotations5 = null;
        java.util.Iterator _double_typeMultiLevelGeneralizationAnnotations6 = null;
        java.util.Iterator _double_typeMultiLevelGeneralizationAnnotations7 = null;
        java.util.Iterator _double_typeMultiLevelGeneralizationAnnotations8 = null;
        // `_annotation1`/`_annotation2` are the upper and lower links in the super-class phase,
        // `_annotation3`/`_annotation4` in the trigger phase, and `_annotation5` (upper) and
        // `_annotation6` (lower) in the sub-class phase.
        GeneralizationAnnotation _annotation1 = null;
        GeneralizationAnnotation _annotation2 = null;
        GeneralizationAnnotation _annotation3 = null;
        GeneralizationAnnotation _annotation4 = null;
        GeneralizationAnnotation _annotation5 = null;
        GeneralizationAnnotation _annotation6 = null;
        // Shared by all three phases and by their existence checks. Whether it is null after a
        // phase's search decides if that phase gets recorded as failed, and it is the value
        // returned at the very end.
        MultiLevelGeneralizationAnnotation _multiLevelGeneralizationAnnotation = null;
        java.lang.Object _tmpObject = null;
        java.lang.Object _tmpObjectCast = null;
        // The three roles of a matched chain. Phase 1 binds them from the top down, phase 2 from
        // the given annotation, and phase 3 from the bottom up.
        de.uni_paderborn.fujaba.uml.UMLClass _intermediateClass = null;
        de.uni_paderborn.fujaba.uml.UMLClass _subClass = null;
        de.uni_paderborn.fujaba.uml.UMLClass _superClass = null;
        // match starting from the super class
        try {
            // `_flag` ends true only when the element is already recorded under "superClass". A
            // null element leaves it false, so the phase still runs, fails its type test at once
            // and, because of the null guard below, is never recorded.
            _flag = false;
            de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
            de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("superClass", asgElement));
            _flag = true;
        }
        catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
            _flag = false;
        }
        // The whole super-class phase is skipped for an element already recorded as failed under
        // that key.
        if (!_flag) {
            try {
                _flag = false;
                _tmpObjectCast = asgElement;
                // Phase 1 needs a `UMLClass` as the super class. Any other element jumps to the
                // outer catch with the shared variable unchanged.
                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObjectCast instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                _superClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObjectCast;
                // Scans every annotation on the super class. Only `GeneralizationAnnotation`s that
                // list it under "superClass" go on, and the per-item catch makes a mismatch skip
                // to the next annotation rather than end the scan.
                for (_double_typeAnnotations = _superClass.iteratorOfAnnotations();
                     _double_typeAnnotations.hasNext();) {
                    try {
                        _tmpObject = _double_typeAnnotations.next();
                        de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof GeneralizationAnnotation));
                        _annotation1 = (GeneralizationAnnotation) _tmpObject;
                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation1.hasInElements("superClass", _superClass));
                        // Each sub class of the upper link is a candidate intermediate class. One
                        // equal to the super class is rejected, so a generalization that lists a
                        // class as both its own super and sub class cannot start a chain.
                        for (_GeneralizationAnnotationIterator1 = _annotation1.iteratorOfElements("subClass");
                             _GeneralizationAnnotationIterator1.hasNext();) {
                            try {
                                _tmpObject = _GeneralizationAnnotationIterator1.next();
                                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                                _intermediateClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObject;
                                de.dalremex.tools.sdm.JavaSDM.ensure(!_superClass.equals(_intermediateClass));
                                // Walks the intermediate class's annotations looking for the lower
                                // link. This nests fully inside the previous loops, so every
                                // combination of upper link, intermediate and lower link is tried
                                // until one builds a result.
                                for (_double_typeAnnotations2 = _intermediateClass.iteratorOfAnnotations();
                                     _double_typeAnnotations2.hasNext();) {
                                    try {
                                        _tmpObject = _double_typeAnnotations2.next();
                                        de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof GeneralizationAnnotation));
                                        _annotation2 = (GeneralizationAnnotation) _tmpObject;
                                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation2.hasInElements("superClass", _intermediateClass));
                                        // The lower link must name the intermediate as its super
                                        // class and be a different annotation from the upper link.
                                        // Otherwise one annotation listing B as both sub and super
                                        // class could act as both links.
                                        de.dalremex.tools.sdm.JavaSDM.ensure(!_annotation1.equals(_annotation2));
                                        for (_GeneralizationAnnotationIterator2 = _annotation2.iteratorOfElements("subClass");
                                             _GeneralizationAnnotationIterator2.hasNext();) {
                                            try {
                                                _tmpObject = _GeneralizationAnnotationIterator2.next();
                                                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                                                _subClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObject;
                                                // The sub class must differ from both other roles,
                                                // so the three bound classes are pairwise distinct.
                                                // For example, a cycle A to B to A is rejected here
                                                // rather than producing an annotation from A to A.
                                                de.dalremex.tools.sdm.JavaSDM.ensure((!_superClass.equals(_subClass)) && (!_intermediateClass.equals(_subClass)));
                                                // Existence check for the candidate pair. `_flag`
                                                // turns true only if the sub class already carries a
                                                // `MultiLevelGeneralizationAnnotation` naming this
                                                // sub and super class; the loop condition stops at
                                                // the first such hit.
                                                try {
                                                    _flag = false;
                                                    de.dalremex.tools.sdm.JavaSDM.ensure(_superClass != null);
                                                    de.dalremex.tools.sdm.JavaSDM.ensure(_subClass != null);
                                                    de.dalremex.tools.sdm.JavaSDM.ensure(!_superClass.equals(_subClass));
                                                    for (_double_typeMultiLevelGeneralizationAnnotations6 =
                                                                 _subClass.iteratorOfAnnotations();
                                                         (!_flag) && (_double_typeMultiLevelGeneralizationAnnotations6.hasNext());) {
                                                        try {
                                                            _tmpObject = _double_typeMultiLevelGeneralizationAnnotations6.next();
                                                            // Annotations of other types fail this test, and the
                                                            // inner catch moves on to the next one.
                                                            de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof MultiLevelGeneralizationAnnotation));
                                                            _multiLevelGeneralizationAnnotation =
                                                                    (MultiLevelGeneralizationAnnotation) _tmpObject;
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation.hasInElements("subClass", _subClass));
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation.hasInElements("superClass", _superClass));
                                                            // A match means this pair is already covered.
                                                            // `_flag` stays true, the creation branch is
                                                            // skipped, and the search continues with the next
                                                            // sub-class candidate.
                                                            _flag = true;
                                                        }
                                                        catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                        }
                                                    }
                                                }
                                                catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                    // A failed guard counts as no existing annotation,
                                                    // so the creation branch runs.
                                                    _flag = false;
                                                }
                                                // Reached only when no matching annotation exists
                                                // for this pair. Both the antecedent block and its
                                                // catch return, so the first chain that gets this
                                                // far ends the whole method.
                                                if (!_flag) {
                                                    try {
                                                        _flag = false;
                                                        // The guards repeat the distinctness rules before
                                                        // anything is built. A failure leaves the shared
                                                        // variable as it was and clears `_flag`.
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_superClass !=
                                                                null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_subClass !=
                                                                null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(!_superClass.equals(_subClass));
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_intermediateClass != null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure
                                                                ((!_superClass.equals(_intermediateClass)) &&
                                                                 (!_subClass.equals(_intermediateClass)));
                                                        // Only the two end classes become elements, which is
                                                        // the pair the existence checks test. The bound
                                                        // objects keep all three roles under their role
                                                        // names, including the intermediate class.
                                                        _multiLevelGeneralizationAnnotation =
                                                                new MultiLevelGeneralizationAnnotation();
                                                        _multiLevelGeneralizationAnnotation.addToElements("superClass", _superClass);
                                                        _multiLevelGeneralizationAnnotation.addToElements("subClass", _subClass);
                                                        _multiLevelGeneralizationAnnotation.addToBoundObjects("superClass", _superClass);
                                                        _multiLevelGeneralizationAnnotation.addToBoundObjects("intermediateClass", _intermediateClass);
                                                        _multiLevelGeneralizationAnnotation.addToBoundObjects("subClass", _subClass);
                                                        _flag = true;
                                                    }
                                                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                        // The shared variable keeps its earlier value, which
                                                        // is null unless something set it, and the next
                                                        // block's null guard then decides whether
                                                        // antecedents are added.
                                                        _flag = false;
                                                    }
                                                    try {
                                                        // Links both generalizations as antecedents, upper
                                                        // link first, after checking that they differ from
                                                        // each other and that neither is the new annotation
                                                        // itself.
                                                        _flag = false;
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation1 !=
                                                                null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation2 !=
                                                                null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(!_annotation1.equals(_annotation2));
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation != null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure((!_annotation1.equals(_multiLevelGeneralizationAnnotation)) &&
                                                                                        (!_annotation2.equals(_multiLevelGeneralizationAnnotation)));
                                                        _multiLevelGeneralizationAnnotation.addToAntecedentAnnos(_annotation1);
                                                        _multiLevelGeneralizationAnnotation.addToAntecedentAnnos(_annotation2);
                                                        _flag = true;
                                                        return _multiLevelGeneralizationAnnotation;
                                                    }
                                                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                        _flag = false;
                                                        // Returns even when a guard failed. The caller then
                                                        // gets the shared variable as it stands, without
                                                        // antecedents added by this block.
                                                        return _multiLevelGeneralizationAnnotation;
                                                    }
                                                }
                                            }
                                            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                            }
                                        }
                                    }
                                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                    }
                                }
                            }
                            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                            }
                        }
                    }
                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                    }
                }
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                // A non-`UMLClass` element, or a guard failure outside the per-item catches, lands
                // here and leaves the shared variable untouched.
                _flag = false;
            }
            try {
                // The phase counts as failed exactly when the shared variable is still null after
                // the whole search.
                _flag = false;
                de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation != null);
                _flag = true;
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            if (!_flag) {
                try {
                    _flag = false;
                    de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
                    // Records the element under "superClass" so later calls and
                    // `applicationAlreadyFailed` treat this phase as done for it. The null guard
                    // means a null element is never recorded.
                    this.addToFailedApplications("superClass", asgElement);
                    _flag = true;
                }
                catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                    _flag = false;
                }
            }
        }
        // match starting from a generalization annotation
        try {
            // Phase 2 is gated by its own "trigger" record, independent of phase 1. Since a
            // building phase 1 returns early, only a skipped or empty phase 1 gets here.
            _flag = false;
            de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
            de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("trigger", asgElement));
            _flag = true;
        }
        catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
            _flag = false;
        }
        if (!_flag) {
            try {
                _flag = false;
                _tmpObjectCast = asgElement;
                // Phase 2 needs a `GeneralizationAnnotation`, which serves as the upper link
                // itself. A `UMLClass` element fails here and, when the shared variable is still
                // null, is recorded under "trigger" below as well.
                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObjectCast instanceof GeneralizationAnnotation));
                _annotation3 = (GeneralizationAnnotation) _tmpObjectCast;
                // Pairs each super class of the given annotation with each of its sub classes, the
                // latter as intermediate. Unlike phase 1, the annotation need not appear among the
                // super class's own annotations.
                for (_GeneralizationAnnotationIterator3 = _annotation3.iteratorOfElements("superClass");
                     _GeneralizationAnnotationIterator3.hasNext();) {
                    try {
                        _tmpObject = _GeneralizationAnnotationIterator3.next();
                        de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                        _superClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObject;
                        for (_GeneralizationAnnotationIterator4 = _annotation3.iteratorOfElements("subClass");
                             _GeneralizationAnnotationIterator4.hasNext();) {
                            try {
                                _tmpObject = _GeneralizationAnnotationIterator4.next();
                                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                                _intermediateClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObject;
                                // Same self-reference rule as phase 1: the intermediate must not
                                // be the super class.
                                de.dalremex.tools.sdm.JavaSDM.ensure(!_superClass.equals(_intermediateClass));
                                // Descends from the intermediate class just as phase 1 does, with
                                // `_annotation4` as the lower link and required to differ from the
                                // given annotation.
                                for (_double_typeAnnotations4 =
                                             _intermediateClass.iteratorOfAnnotations();
                                     _double_typeAnnotations4.hasNext();) {
                                    try {
                                        _tmpObject = _double_typeAnnotations4.next();
                                        de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof GeneralizationAnnotation));
                                        _annotation4 = (GeneralizationAnnotation) _tmpObject;
                                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation4.hasInElements("superClass", _intermediateClass));
                                        de.dalremex.tools.sdm.JavaSDM.ensure(!_annotation3.equals(_annotation4));
                                        for (_GeneralizationAnnotationIterator5 = _annotation4.iteratorOfElements("subClass");
                                             _GeneralizationAnnotationIterator5.hasNext();) {
                                            try {
                                                _tmpObject = _GeneralizationAnnotationIterator5.next();
                                                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                                                _subClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObject;
                                                // Pairwise distinctness of the three classes, as in
                                                // phase 1.
                                                de.dalremex.tools.sdm.JavaSDM.ensure((!_superClass.equals(_subClass)) && (!_intermediateClass.equals(_subClass)));
                                                try {
                                                    _flag = false;
                                                    de.dalremex.tools.sdm.JavaSDM.ensure(_superClass !=
                                                            null);
                                                    de.dalremex.tools.sdm.JavaSDM.ensure(_subClass !=
                                                            null);
                                                    de.dalremex.tools.sdm.JavaSDM.ensure(!_superClass.equals(_subClass));
                                                    // In this phase the existence check scans the super
                                                    // class's annotations rather than the sub class's,
                                                    // while testing the same two elements; the first hit
                                                    // stops the loop.
                                                    for (_double_typeMultiLevelGeneralizationAnnotations7 =
                                                                 _superClass.iteratorOfAnnotations();
                                                         (!_flag) && (_double_typeMultiLevelGeneralizationAnnotations7.hasNext());) {
                                                        try {
                                                            _tmpObject = _double_typeMultiLevelGeneralizationAnnotations7.next();
                                                            de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof MultiLevelGeneralizationAnnotation));
                                                            _multiLevelGeneralizationAnnotation =
                                                                    (MultiLevelGeneralizationAnnotation) _tmpObject;
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation.hasInElements("superClass", _superClass));
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation.hasInElements("subClass", _subClass));
                                                            _flag = true;
                                                        }
                                                        catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                        }
                                                    }
                                                }
                                                catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                    _flag = false;
                                                }
                                                // No existing annotation covers this pair, so one is
                                                // built and returned. Both branches below return, as
                                                // in phase 1.
                                                if (!_flag) {
                                                    try {
                                                        _flag = false;
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_superClass !=
                                                                null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_subClass !=
                                                                null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(!_superClass.equals(_subClass));
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_intermediateClass != null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure
                                                                ((!_superClass.equals(_intermediateClass)) &&
                                                                 (!_subClass.equals(_intermediateClass)));
                                                        // Builds the same shape as phase 1: elements are the
                                                        // two ends, bound objects are all three roles.
                                                        _multiLevelGeneralizationAnnotation =
                                                                new MultiLevelGeneralizationAnnotation();
                                                        _multiLevelGeneralizationAnnotation.addToElements("superClass", _superClass);
                                                        _multiLevelGeneralizationAnnotation.addToElements("subClass", _subClass);
                                                        _multiLevelGeneralizationAnnotation.addToBoundObjects("superClass", _superClass);
                                                        _multiLevelGeneralizationAnnotation.addToBoundObjects("intermediateClass", _intermediateClass);
                                                        _multiLevelGeneralizationAnnotation.addToBoundObjects("subClass", _subClass);
                                                        _flag = true;
                                                    }
                                                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                        _flag = false;
                                                    }
                                                    try {
                                                        _flag = false;
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation3 !=
                                                                null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation4 !=
                                                                null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(!_annotation3.equals(_annotation4));
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation != null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure((!_annotation3.equals(_multiLevelGeneralizationAnnotation)) &&
                                                                                        (!_annotation4.equals(_multiLevelGeneralizationAnnotation)));
                                                        // Antecedents keep top-down order: the given
                                                        // annotation (upper link) first, then the lower link
                                                        // found on the intermediate class.
                                                        _multiLevelGeneralizationAnnotation.addToAntecedentAnnos(_annotation3);
                                                        _multiLevelGeneralizationAnnotation.addToAntecedentAnnos(_annotation4);
                                                        _flag = true;
                                                        return _multiLevelGeneralizationAnnotation;
                                                    }
                                                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                        _flag = false;
                                                        return _multiLevelGeneralizationAnnotation;
                                                    }
                                                }
                                            }
                                            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                            }
                                        }
                                    }
                                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                    }
                                }
                            }
                            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                            }
                        }
                    }
                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                    }
                }
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            try {
                _flag = false;
                // As in phase 1, the phase counts as failed only when the shared variable is still
                // null.
                de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation != null);
                _flag = true;
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            if (!_flag) {
                try {
                    _flag = false;
                    de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
                    // Records the element under "trigger". Any element reaching this point with
                    // the shared variable null is recorded, whatever its type, apart from null.
                    this.addToFailedApplications("trigger", asgElement);
                    _flag = true;
                }
                catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                    _flag = false;
                }
            }
        }
        // match starting from the sub class
        try {
            // Phase 3 gate, keyed "subClass". It runs whenever the element is not yet recorded
            // under that key, even if the earlier phases were skipped.
            _flag = false;
            de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
            de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("subClass", asgElement));
            _flag = true;
        }
        catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
            _flag = false;
        }
        if (!_flag) {
            try {
                _flag = false;
                _tmpObjectCast = asgElement;
                // Phase 3 takes the element as the sub class and walks upward.
                // `GeneralizationAnnotation`s listing it under "subClass" supply the intermediate
                // class through their "superClass" elements.
                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObjectCast instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                _subClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObjectCast;
                for (_double_typeAnnotations5 = _subClass.iteratorOfAnnotations();
                     _double_typeAnnotations5.hasNext();) {
                    try {
                        _tmpObject = _double_typeAnnotations5.next();
                        de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof GeneralizationAnnotation));
                        _annotation6 = (GeneralizationAnnotation) _tmpObject;
                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation6.hasInElements("subClass", _subClass));
                        for (_GeneralizationAnnotationIterator6 = _annotation6.iteratorOfElements("superClass");
                             _GeneralizationAnnotationIterator6.hasNext();) {
                            try {
                                _tmpObject = _GeneralizationAnnotationIterator6.next();
                                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                                _intermediateClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObject;
                                // The intermediate must differ from the sub class, which rejects a
                                // generalization listing one class on both sides.
                                de.dalremex.tools.sdm.JavaSDM.ensure(!_subClass.equals(_intermediateClass));
                                // Searches the intermediate's annotations for the upper link,
                                // `_annotation5`, which must list the intermediate as its sub
                                // class and differ from the lower link, `_annotation6`.
                                for (_double_typeAnnotations6 =
                                             _intermediateClass.iteratorOfAnnotations();
                                     _double_typeAnnotations6.hasNext();) {
                                    try {
                                        _tmpObject = _double_typeAnnotations6.next();
                                        de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof GeneralizationAnnotation));
                                        _annotation5 = (GeneralizationAnnotation) _tmpObject;
                                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation5.hasInElements("subClass", _intermediateClass));
                                        de.dalremex.tools.sdm.JavaSDM.ensure(!_annotation6.equals(_annotation5));
                                        // Each super class of the upper link is a candidate super
                                        // class for the chain.
                                        for (_GeneralizationAnnotationIterator7 = _annotation5.iteratorOfElements("superClass");
                                             _GeneralizationAnnotationIterator7.hasNext();) {
                                            try {
                                                _tmpObject = _GeneralizationAnnotationIterator7.next();
                                                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                                                _superClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObject;
                                                // Pairwise distinctness again, so for C with G2 (B
                                                // over C) and G1 (A over B), the triple is A, B, C;
                                                // a cycle back to C is rejected.
                                                de.dalremex.tools.sdm.JavaSDM.ensure((!_intermediateClass.equals(_superClass)) && (!_subClass.equals(_superClass)));
                                                try {
                                                    _flag = false;
                                                    de.dalremex.tools.sdm.JavaSDM.ensure(_superClass !=
                                                                                    null);
                                                    de.dalremex.tools.sdm.JavaSDM.ensure(_subClass !=
                                                                                    null);
                                                    de.dalremex.tools.sdm.JavaSDM.ensure(!_superClass.equals(_subClass));
                                                    // The existence check scans the sub class's
                                                    // annotations, as in phase 1, and stops at the first
                                                    // annotation naming both ends.
                                                    for (_double_typeMultiLevelGeneralizationAnnotations8 =
                                                                 _subClass.iteratorOfAnnotations();
                                                         (!_flag) && (_double_typeMultiLevelGeneralizationAnnotations8.hasNext());) {
                                                        try {
                                                            _tmpObject = _double_typeMultiLevelGeneralizationAnnotations8.next();
                                                            de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof MultiLevelGeneralizationAnnotation));
                                                            _multiLevelGeneralizationAnnotation =
                                                                    (MultiLevelGeneralizationAnnotation) _tmpObject;
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation.hasInElements("subClass", _subClass));
                                                            de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation.hasInElements("superClass", _superClass));
                                                            _flag = true;
                                                        }
                                                        catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                        }
                                                    }
                                                }
                                                catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                    _flag = false;
                                                }
                                                // Reached only for an uncovered pair. Both branches
                                                // below return, so the first complete chain ends the
                                                // method.
                                                if (!_flag) {
                                                    try {
                                                        _flag = false;
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_superClass !=
                                                                                        null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_subClass !=
                                                                                        null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(!
                                                                _superClass.equals(_subClass));
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_intermediateClass != null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure
                                                                ((!_superClass.equals(_intermediateClass)) &&
                                                                 (!_subClass.equals(_intermediateClass)));
                                                        // Same annotation shape as the other phases: end
                                                        // classes as elements, all three roles as bound
                                                        // objects.
                                                        _multiLevelGeneralizationAnnotation =
                                                                new MultiLevelGeneralizationAnnotation();
                                                        _multiLevelGeneralizationAnnotation.addToElements("superClass", _superClass);
                                                        _multiLevelGeneralizationAnnotation.addToElements("subClass", _subClass);
                                                        _multiLevelGeneralizationAnnotation.addToBoundObjects("superClass", _superClass);
                                                        _multiLevelGeneralizationAnnotation.addToBoundObjects("intermediateClass", _intermediateClass);
                                                        _multiLevelGeneralizationAnnotation.addToBoundObjects("subClass", _subClass);
                                                        _flag = true;
                                                    }
                                                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                        _flag = false;
                                                    }
                                                    try {
                                                        _flag = false;
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation5 !=
                                                                                        null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation6 !=
                                                                                        null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(
                                                                !_annotation5.equals(_annotation6));
                                                        de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation != null);
                                                        de.dalremex.tools.sdm.JavaSDM.ensure((!_annotation5.equals(_multiLevelGeneralizationAnnotation)) &&
                                                                                        (!_annotation6.equals(_multiLevelGeneralizationAnnotation)));
                                                        // Antecedent order matches the other phases from the
                                                        // top down: `_annotation5` is the upper link (super
                                                        // class to intermediate), and `_annotation6` is the
                                                        // lower link that names the given element.
                                                        _multiLevelGeneralizationAnnotation.addToAntecedentAnnos(_annotation5);
                                                        _multiLevelGeneralizationAnnotation.addToAntecedentAnnos(_annotation6);
                                                        _flag = true;
                                                        return _multiLevelGeneralizationAnnotation;
                                                    }
                                                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                                        _flag = false;
                                                        return _multiLevelGeneralizationAnnotation;
                                                    }
                                                }
                                            }
                                            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                            }
                                        }
                                    }
                                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                                    }
                                }
                            }
                            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                            }
                        }
                    }
                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                    }
                }
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            try {
                _flag = false;
                // As in the other phases, failure here means the shared variable is still null
                // after the search.
                de.dalremex.tools.sdm.JavaSDM.ensure(_multiLevelGeneralizationAnnotation != null);
                _flag = true;
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            if (!_flag) {
                try {
                    _flag = false;
                    de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
                    // Records the element under "subClass". Together with "superClass", this is
                    // what `applicationAlreadyFailed` requires before it reports a class as done.
                    this.addToFailedApplications("subClass", asgElement);
                    _flag = true;
                }
                catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                    _flag = false;
                }
            }
        }
        // Reached when no phase returned from inside its search. The value is null when no phase
        // assigned the shared variable, for example when all three phases were skipped as already
        // failed.
        return _multiLevelGeneralizationAnnotation;
    }

    /**
     * Answers true only when every record that applies to the element's type is present. A
     * `UMLClass` needs both "superClass" and "subClass", and a `GeneralizationAnnotation` needs
     * "trigger". Any other type, and null, match no `instanceof` test and yield true. Example: a
     * class recorded only under "superClass" gives false, since `annotate` would still run its
     * sub-class phase for it.
     */
    public boolean applicationAlreadyFailed(de.uni_paderborn.fujaba.asg.ASGElement asgElement) {
        boolean _flag = false;
        // Starts true. Each applicable missing record sets it false, and nothing sets it back to
        // true.
        boolean _result = true;
        // Checks the record written by phase 1 of `annotate`.
        if (asgElement instanceof de.uni_paderborn.fujaba.uml.UMLClass) {
            try {
                _flag = false;
                de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
                de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("superClass", asgElement));
                _flag = true;
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            if (!_flag) {
                _result = false;
            }
        }
        // Checks the record written by phase 3 of `annotate`.
        if (asgElement instanceof de.uni_paderborn.fujaba.uml.UMLClass) {
            try {
                _flag = false;
                de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
                de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("subClass", asgElement));
                _flag = true;
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            if (!_flag) {
                _result = false;
            }
        }
        // Checks the record written by phase 2 of `annotate` for generalization annotations.
        if (asgElement instanceof GeneralizationAnnotation) {
            try {
                _flag = false;
                de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
                de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("trigger", asgElement));
                _flag = true;
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            if (!_flag) {
                _result = false;
            }
        }
        if (asgElement instanceof GeneralizationAnnotation) {
            try {
                _flag = false;
                de.dalremex.tools.sdm.JavaSDM.ensure(asgElement != null);
                de.dalremex.tools.sdm.JavaSDM.ensure(this.hasInFailedApplications("trigger", asgElement));
                _flag = true;
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            if (!_flag) {
                _result = false;
            }
        }
        // True means no applicable phase of `annotate` is left to run for this element.
        return _result;
    }

    /**
     * Collects into a `TreeSet` the UML classes one generalization step away from the element,
     * plus the element itself when it is a `UMLClass`, and returns an iterator in the set's order;
     * duplicates collapse. Only the name "Generalization" yields anything. Any other name gives an
     * empty iterator, and a null name throws `NullPointerException`. Example: for B in A over B
     * over C, where B carries both annotations, the set holds A, B and C.
     */
    public java.util.Iterator getTrigger(de.uni_paderborn.fujaba.asg.ASGElement asgElement, java.lang.String annotation) {
        boolean _flag = false;
        java.util.Iterator _double_typeAnnotations7 = null;
        java.util.Iterator _GeneralizationAnnotationIterator10 = null;
        java.util.Iterator _double_typeAnnotations12 = null;
        java.util.Iterator _GeneralizationAnnotationIterator11 = null;
        java.util.Iterator _GeneralizationAnnotationIterator12 = null;
        GeneralizationAnnotation _annotation14 = null;
        GeneralizationAnnotation _annotation15 = null;
        java.lang.Object _tmpObject = null;
        java.lang.Object _tmpObjectCast = null;
        de.uni_paderborn.fujaba.uml.UMLClass _intermediateClass = null;
        de.uni_paderborn.fujaba.uml.UMLClass _subClass = null;
        de.uni_paderborn.fujaba.uml.UMLClass _superClass = null;
        // The set is local, so each call starts empty and repeated additions of the same class
        // leave one entry.
        java.util.TreeSet _treeSet = new java.util.TreeSet();
        // Upward pass: the element itself, then every super class reachable through one
        // `GeneralizationAnnotation` that lists the element as sub class.
        if (annotation.equals("Generalization")) {
            try {
                _flag = false;
                _tmpObjectCast = asgElement;
                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObjectCast instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                _superClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObjectCast;
                // Added before any annotation is read, so a class with no generalizations still
                // yields itself.
                _treeSet.add(_superClass);
                _flag = true;
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            try {
                _flag = false;
                _tmpObjectCast = asgElement;
                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObjectCast instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                _subClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObjectCast;
                for (_double_typeAnnotations7 = _subClass.iteratorOfAnnotations();
                     _double_typeAnnotations7.hasNext();) {
                    try {
                        _tmpObject = _double_typeAnnotations7.next();
                        de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof GeneralizationAnnotation));
                        _annotation14 = (GeneralizationAnnotation) _tmpObject;
                        // Only annotations that name this class under "subClass" count; the
                        // per-item catch skips the rest.
                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation14.hasInElements("subClass", _subClass));
                        for (_GeneralizationAnnotationIterator10 = _annotation14.iteratorOfElements("superClass");
                             _GeneralizationAnnotationIterator10.hasNext();) {
                            try {
                                _tmpObject = _GeneralizationAnnotationIterator10.next();
                                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                                _intermediateClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObject;
                                // A super class equal to the element itself is skipped, matching
                                // `annotate`'s rule that the roles differ.
                                de.dalremex.tools.sdm.JavaSDM.ensure(!_subClass.equals(_intermediateClass));
                                _treeSet.add(_intermediateClass);
                            }
                            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                            }
                        }
                    }
                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                    }
                }
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
        }
        // Downward pass: every sub class under a `GeneralizationAnnotation` listing the element as
        // super class, then the element again, which the set ignores.
        if (annotation.equals("Generalization")) {
            try {
                _flag = false;
                _tmpObjectCast = asgElement;
                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObjectCast instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                _superClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObjectCast;
                for (_double_typeAnnotations12 = _superClass.iteratorOfAnnotations();
                     _double_typeAnnotations12.hasNext();) {
                    try {
                        _tmpObject = _double_typeAnnotations12.next();
                        de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof GeneralizationAnnotation));
                        _annotation15 = (GeneralizationAnnotation) _tmpObject;
                        de.dalremex.tools.sdm.JavaSDM.ensure(_annotation15.hasInElements("superClass", _superClass));
                        for (_GeneralizationAnnotationIterator11 = _annotation15.iteratorOfElements("subClass");
                             _GeneralizationAnnotationIterator11.hasNext();) {
                            try {
                                _tmpObject = _GeneralizationAnnotationIterator11.next();
                                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                                _intermediateClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObject;
                                // Same self-reference rule as in the upward pass.
                                de.dalremex.tools.sdm.JavaSDM.ensure(!_superClass.equals(_intermediateClass));
                                _treeSet.add(_intermediateClass);
                            }
                            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                            }
                        }
                    }
                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                    }
                }
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            try {
                _flag = false;
                _tmpObjectCast = asgElement;
                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObjectCast instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                _subClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObjectCast;
                // Adds the element a second time when it is a `UMLClass`; the set keeps one entry.
                _treeSet.add(_subClass);
                _flag = true;
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
            // For a `GeneralizationAnnotation` element, adds each of its sub classes. Its super
            // classes are not added here, and with no class to compare against, no self-reference
            // test applies.
            try {
                _flag = false;
                _tmpObjectCast = asgElement;
                de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObjectCast instanceof GeneralizationAnnotation));
                _annotation15 = (GeneralizationAnnotation) _tmpObjectCast;
                for (_GeneralizationAnnotationIterator12 = _annotation15.iteratorOfElements("subClass");
                     _GeneralizationAnnotationIterator12.hasNext();) {
                    try {
                        _tmpObject = _GeneralizationAnnotationIterator12.next();
                        de.dalremex.tools.sdm.JavaSDM.ensure((_tmpObject instanceof de.uni_paderborn.fujaba.uml.UMLClass));
                        _intermediateClass = (de.uni_paderborn.fujaba.uml.UMLClass) _tmpObject;
                        _treeSet.add(_intermediateClass);
                    }
                    catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                    }
                }
            }
            catch (de.dalremex.tools.sdm.JavaSDMException _ex) {
                _flag = false;
            }
        }
        // Iterates the classes gathered by both passes; an element of any other type with name
        // "Generalization" gives an empty iterator.
        return _treeSet.iterator();
    }
}
