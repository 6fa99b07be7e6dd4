package de.uni_paderborn.fujaba.uml;

/**
 * Stand-in for the host tool's story activity: an activity of a story diagram that holds a story
 * pattern.
 */
public class UMLStoryActivity extends UMLDiagramItem
{
	private UMLStoryPattern storyPattern;

	/**
	 * @return the activity's story pattern
	 */
	public UMLStoryPattern getStoryPattern()
	{
		return storyPattern;
	}

	/**
	 * @param value the activity's story pattern
	 */
	public void setStoryPattern(UMLStoryPattern value)
	{
		storyPattern = value;
	}
}
