/*
 * Declares AssociationAnnotation, an empty GFRNAnnotation subtype with no added members.
 */
package de.dalremex.inferenceengine.engines;

public class AssociationAnnotation extends GFRNAnnotation
{
} // AssociationAnnotation
