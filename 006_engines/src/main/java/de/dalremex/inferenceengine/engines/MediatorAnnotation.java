package de.dalremex.inferenceengine.engines;

/**
 * Pseudo class for <B>GoF pattern</B> <U>Mediator</U>.<BR>
 */
abstract public class MediatorAnnotation extends de.dalremex.inferenceengine.engines.GFRNAnnotation
{

}
