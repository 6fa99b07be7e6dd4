package de.dalremex.inferenceengine.engines;

/**
 * Pseudo class for <B>GoF pattern</B> <U>normal Mediator</U>.<BR>
 */
public class NormalMediatorAnnotation extends de.dalremex.inferenceengine.engines.MediatorAnnotation
{

}
