/*
 * Declares ContainerAccessAnnotation, an empty AttributeAccessAnnotation subtype with no added
 * members.
 */
package de.dalremex.inferenceengine.engines;

public class ContainerAccessAnnotation extends AttributeAccessAnnotation
{
} // ContainerAccessAnnotation
