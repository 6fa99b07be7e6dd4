package de.uni_paderborn.fujaba.basic;

/**
 * Stand-in for the host tool's debugging helper.
 */
public class FujabaDebug
{
	/**
	 * Prints the calling frames of the current stack to standard error.
	 *
	 * @param depth the number of frames to print
	 */
	public static void printStackTrace(int depth)
	{
		StackTraceElement[] trace = new Throwable().getStackTrace();
		for (int i = 1; i < trace.length && i <= depth; i++)
		{
			System.err.println("\tat " + trace[i]);
		}
	}
}
