/*
 * Subtype of ReadOperationAnnotation with no own members, which ContainerReadOperationEngine
 * creates and looks up by type.
 */
package de.dalremex.inferenceengine.engines;

public class ContainerReadOperationAnnotation extends ReadOperationAnnotation {
}
