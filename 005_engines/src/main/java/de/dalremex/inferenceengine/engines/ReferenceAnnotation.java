/*
 * Declares ReferenceAnnotation, an empty GFRNAnnotation subtype that is the base for three
 * reference annotations.
 */
package de.dalremex.inferenceengine.engines;

public class ReferenceAnnotation extends GFRNAnnotation
{
} // ReferenceAnnotation
