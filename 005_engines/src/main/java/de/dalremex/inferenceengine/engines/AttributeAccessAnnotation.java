/*
 * Declares AttributeAccessAnnotation, an empty GFRNAnnotation subtype that is the base for two
 * others here.
 */
package de.dalremex.inferenceengine.engines;

public class AttributeAccessAnnotation extends GFRNAnnotation
{
} // AttributeAccessAnnotation
