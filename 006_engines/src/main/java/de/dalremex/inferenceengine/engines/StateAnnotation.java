/*
 * Annotation type that adds nothing to what GFRNAnnotation inherits or provides.
 */
package de.dalremex.inferenceengine.engines;

public class StateAnnotation extends GFRNAnnotation
{
   public StateAnnotation() {;}
}
