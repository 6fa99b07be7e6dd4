package de.dalremex.inferenceengine.engines;

/**
 * Pseudo class for <B>GoF pattern</B> <U>Iterator</U>.<BR>
 */
public class IteratorAnnotation extends de.dalremex.inferenceengine.engines.GFRNAnnotation
{

}
