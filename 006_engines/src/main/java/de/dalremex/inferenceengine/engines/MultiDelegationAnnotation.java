/*
 * Empty subtype adding no members, so instances also count as MultiNeighborCallAnnotation and
 * GFRNAnnotation.
 */
package de.dalremex.inferenceengine.engines;

public class MultiDelegationAnnotation extends de.dalremex.inferenceengine.engines.MultiNeighborCallAnnotation
{

}
