package de.dalremex.inferenceengine.engines;

/**
 * Pseudo class for <B>GoF pattern</B> <U>Abstract Factory</U>.<BR>
 */
public class AbstractFactoryAnnotation extends de.dalremex.inferenceengine.engines.GFRNAnnotation
{

}
