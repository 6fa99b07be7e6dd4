/*
 * Declares SetMethodAnnotation, an empty AttributeAccessAnnotation subtype with no added members.
 */
package de.dalremex.inferenceengine.engines;

public class SetMethodAnnotation extends AttributeAccessAnnotation
{
} // SetMethodAnnotation
