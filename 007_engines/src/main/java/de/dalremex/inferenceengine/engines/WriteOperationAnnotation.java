/*
 * Empty GFRNAnnotation subtype that only its class tells apart from the others.
 */
package de.dalremex.inferenceengine.engines;

public class WriteOperationAnnotation extends GFRNAnnotation {
}
