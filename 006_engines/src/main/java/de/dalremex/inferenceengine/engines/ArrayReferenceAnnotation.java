package de.dalremex.inferenceengine.engines;

/**
 * An array field is a multi reference, so engines that take a MultiReferenceAnnotation take this
 * one too.
 */
public class ArrayReferenceAnnotation extends de.dalremex.inferenceengine.engines.MultiReferenceAnnotation
{

}
