/*
 * Inherits everything from GFRNAnnotation; only its class marks it.
 */
package de.dalremex.inferenceengine.engines;

public class ClassAdapterAnnotation extends GFRNAnnotation {
}
