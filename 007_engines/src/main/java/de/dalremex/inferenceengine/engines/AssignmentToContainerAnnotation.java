/*
 * Specializes AssignmentAnnotation without adding fields or methods, so only its type
 * distinguishes it.
 */
package de.dalremex.inferenceengine.engines;

public class AssignmentToContainerAnnotation extends AssignmentAnnotation {
}
