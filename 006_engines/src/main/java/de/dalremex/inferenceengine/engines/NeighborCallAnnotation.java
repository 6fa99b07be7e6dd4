/*
 * Empty GFRNAnnotation subtype that adds no state or behavior; only its runtime type distinguishes
 * it.
 */
package de.dalremex.inferenceengine.engines;

public class NeighborCallAnnotation extends de.dalremex.inferenceengine.engines.GFRNAnnotation
{

}
