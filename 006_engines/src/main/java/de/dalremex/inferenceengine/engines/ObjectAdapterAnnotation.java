package de.dalremex.inferenceengine.engines;

/**
 * Pseudo class for <B>GoF pattern</B> <U>Adapter</U>.<BR>
 */
public class ObjectAdapterAnnotation extends de.dalremex.inferenceengine.engines.GFRNAnnotation
{

}
