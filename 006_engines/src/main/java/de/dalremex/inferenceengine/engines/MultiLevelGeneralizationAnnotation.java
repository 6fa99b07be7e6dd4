/*
 * Empty subtype of GeneralizationAnnotation, so its instances also pass GeneralizationEngine's
 * instanceof check when existing annotations are reused.
 */
package de.dalremex.inferenceengine.engines;

public class MultiLevelGeneralizationAnnotation extends GeneralizationAnnotation
{

}
