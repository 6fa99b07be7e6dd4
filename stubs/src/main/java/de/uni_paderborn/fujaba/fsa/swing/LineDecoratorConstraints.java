package de.uni_paderborn.fujaba.fsa.swing;

/**
 * Stand-in for the host tool's constraints of a line's decorator (e.g. a label): where along
 * the line it sits and how far from it.
 */
public class LineDecoratorConstraints
{
	private double position;

	private double distance;

	/**
	 * @param line the line
	 * @param position where along the line, from 0 (start) to 1 (end)
	 * @param distance the gap between the line and the decorator
	 * @param orientation the host's orientation code (the stand-in puts decorators above the line)
	 * @param alignment the host's alignment code (the stand-in centers decorators on their point)
	 */
	public LineDecoratorConstraints(JBendLine line, double position, double distance,
		byte orientation, byte alignment)
	{
		this.position = position;
		this.distance = distance;
	}

	/**
	 * @return where along the line, from 0 (start) to 1 (end)
	 */
	public double getPosition()
	{
		return position;
	}

	/**
	 * @return the gap between the line and the decorator
	 */
	public double getDistance()
	{
		return distance;
	}
}
