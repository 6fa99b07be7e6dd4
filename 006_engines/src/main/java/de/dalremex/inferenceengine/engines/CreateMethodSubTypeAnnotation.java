package de.dalremex.inferenceengine.engines;

/**
 * Adds no members of its own to CreateMethodAnnotation; engines that take a
 * CreateMethodAnnotation take it too.
 */
public class CreateMethodSubTypeAnnotation extends de.dalremex.inferenceengine.engines.CreateMethodAnnotation
{

}
