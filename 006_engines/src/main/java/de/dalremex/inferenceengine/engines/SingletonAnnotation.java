/*
 * Marker annotation type that adds nothing beyond GFRNAnnotation's own behavior.
 */
package de.dalremex.inferenceengine.engines;

public class SingletonAnnotation extends GFRNAnnotation
{
 
  public SingletonAnnotation()
  {
    super();
  }
  
}
