/*
 * Adds no members to GFRNAnnotation, so only its type marks it.
 */
package de.dalremex.inferenceengine.engines;

public class GeneralizationAnnotation extends de.dalremex.inferenceengine.engines.GFRNAnnotation
{

}
