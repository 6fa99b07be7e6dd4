package de.dalremex.inferenceengine.engines;

/**
 * Adds no members of its own to ReferenceAnnotation; engines that take a ReferenceAnnotation take
 * it too.
 */
public class SingleReferenceAnnotation extends de.dalremex.inferenceengine.engines.ReferenceAnnotation
{

}
