/*
 * Declares VisitorAnnotation, a GFRNAnnotation subtype that adds no members.
 */
package de.dalremex.inferenceengine.engines;

public class VisitorAnnotation extends GFRNAnnotation
{

}
