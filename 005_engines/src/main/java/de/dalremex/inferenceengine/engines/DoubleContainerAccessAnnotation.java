/*
 * Declares DoubleContainerAccessAnnotation, an empty GFRNAnnotation subtype, not derived from
 * AttributeAccessAnnotation.
 */
package de.dalremex.inferenceengine.engines;

public class DoubleContainerAccessAnnotation extends GFRNAnnotation
{
} // DoubleContainerAccessAnnotation
