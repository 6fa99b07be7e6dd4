/*
 * Declares ArrayMultiReferenceAnnotation, an empty subtype of ReferenceAnnotation that
 * ArrayMultiReferenceEngine builds and matches.
 */
package de.dalremex.inferenceengine.engines;

public class ArrayMultiReferenceAnnotation extends ReferenceAnnotation
{
} // ArrayMultiReferenceAnnotation
