/*
 * Declares QualifiedReferenceAnnotation, an empty ReferenceAnnotation subtype with no added
 * members.
 */
package de.dalremex.inferenceengine.engines;

public class QualifiedReferenceAnnotation extends ReferenceAnnotation
{
} // QualifiedReferenceAnnotation
