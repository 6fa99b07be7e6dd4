package de.dalremex.inferenceengine.engines;

/**
 * A diagram item that shows a GFRNAnnotation in a diagram. The link is kept both ways with
 * {@link GFRNAnnotation#setSpecialAnnotation}.
 */
public interface SpecialDiagramAnnotation
{
}
