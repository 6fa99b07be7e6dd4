package de.dalremex.inferenceengine.engines;

/**
 * Pseudo class for <B>GoF pattern</B> <U>Chain of Responsibility</U>.<BR>
 */
public class ChainOfResponsibilityAnnotation extends de.dalremex.inferenceengine.engines.GFRNAnnotation
{

}
