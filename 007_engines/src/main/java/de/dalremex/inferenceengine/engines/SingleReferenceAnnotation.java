package de.dalremex.inferenceengine.engines;

/**
 * Empty subtype of ReferenceAnnotation, distinguished only by its type.
 */
public class SingleReferenceAnnotation extends ReferenceAnnotation {
}
