package de.dalremex.inferenceengine.engines;

/**
 * Pseudo class for <B>GoF pattern</B> <U>Composite</U>.<BR>
 */
public class CompositeAnnotation extends de.dalremex.inferenceengine.engines.GFRNAnnotation
{

}
