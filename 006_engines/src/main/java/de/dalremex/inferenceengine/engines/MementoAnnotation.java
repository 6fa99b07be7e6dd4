package de.dalremex.inferenceengine.engines;

/**
 * Pseudo class for <B>GoF pattern</B> <U>Memento</U>.<BR>
 */
public class MementoAnnotation extends de.dalremex.inferenceengine.engines.GFRNAnnotation
{

}
