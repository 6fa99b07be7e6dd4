/*
 * Declares AssocSetMethodAnnotation, an empty GFRNAnnotation subtype with no added members.
 */
package de.dalremex.inferenceengine.engines;

public class AssocSetMethodAnnotation extends GFRNAnnotation
{
} // AssocSetMethodAnnotation
