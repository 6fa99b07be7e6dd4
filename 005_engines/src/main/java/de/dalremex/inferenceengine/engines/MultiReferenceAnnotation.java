/*
 * Declares MultiReferenceAnnotation, an empty ReferenceAnnotation subtype with no added members.
 */
package de.dalremex.inferenceengine.engines;

public class MultiReferenceAnnotation extends ReferenceAnnotation
{
} // MultiReferenceAnnotation
