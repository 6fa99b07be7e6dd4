package de.dalremex.inferenceengine.engines;

/**
 * Empty subtype of MediatorAnnotation, distinguished only by its type.
 */
public class BroadcastMediatorAnnotation extends MediatorAnnotation {
}
