package de.dalremex.inferenceengine.engines;

/**
 * A diagram item that shows a GFRNAnnotation in a diagram. The link is kept both ways with
 * {@link GFRNAnnotation#setSpecialAnnotation}.
 */
public interface SpecialDiagramAnnotation
{
	/**
	 * @return the annotation shown
	 */
	public GFRNAnnotation getGfrnAnnotation();

	/**
	 * Sets the annotation shown.
	 * 
	 * @param value the annotation
	 * @return true if the value changed
	 */
	public boolean setGfrnAnnotation(GFRNAnnotation value);
}
