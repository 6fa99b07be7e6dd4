package de.dalremex.inferenceengine.engines;

/**
 * Pseudo class for <B>GoF pattern</B> <U>Flyweight</U>.<BR>
 */
public class FlyweightAnnotation extends de.dalremex.inferenceengine.engines.GFRNAnnotation
{

}
