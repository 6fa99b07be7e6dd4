package de.dalremex.inferenceengine.engines;

/**
 * Adds no members of its own to NeighborCallAnnotation; engines that take a
 * NeighborCallAnnotation take it too.
 */
public class DelegationAnnotation extends de.dalremex.inferenceengine.engines.NeighborCallAnnotation
{

}
