package de.dalremex.tools.sdm;

/**
 * Runtime support of the code generated from story diagrams.
 */
public class JavaSDM
{
	/**
	 * Checks a condition of a story pattern.
	 *
	 * @param condition the condition
	 * @throws JavaSDMException if the condition is false
	 */
	public static void ensure(boolean condition) throws JavaSDMException
	{
		if (!condition)
		{
			throw new JavaSDMException();
		}
	}

	/**
	 * Compares two strings, either of which may be null; null is less than any string.
	 *
	 * @return 0 if both are equal, a negative or positive number otherwise
	 */
	public static int stringCompare(String first, String second)
	{
		if (first == null)
		{
			return second == null ? 0 : -1;
		}
		return second == null ? 1 : first.compareTo(second);
	}
}
