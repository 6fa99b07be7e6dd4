/*
 * Holds one statistics entry: a trigger string, three flags (bottom-up, found, already found) and
 * a link to a GFRNEngine. The engine link is kept on both sides: setEngine tells the old engine to
 * drop the record and the new engine to add it. removeYou cuts that link.
 */
package de.dalremex.inferenceengine.statistics;

import de.dalremex.inferenceengine.engines.GFRNEngine;

public class StatisticRecord
{

	/**
	 * setEngine runs first, so the engine already holds this record while the other fields are
	 * still at their defaults.
	 */
	public StatisticRecord(GFRNEngine engine, String trigger, boolean bottomUp, boolean found, boolean alreadyFound)
	{
		setEngine(engine);
		setTrigger(trigger);
		setBottomUp(bottomUp);
		setFound(found);
		setAlreadyFound(alreadyFound);
	}

	private boolean bottomUp;

	public boolean isBottomUp()
	{
		return bottomUp;
	}

	public void setBottomUp(boolean value)
	{
		// The guard leaves the field untouched when the value is unchanged.
		if (bottomUp != value)
		{
			bottomUp = value;

		}
	}

	private boolean found;

	public boolean isFound()
	{
		return found;
	}

	public void setFound(boolean value)
	{
		if (found != value)
		{
			found = value;
		}
	}

	private boolean alreadyFound;

	public boolean isAlreadyFound()
	{
		return alreadyFound;
	}

	public void setAlreadyFound(boolean value)
	{
		if (alreadyFound != value)
		{
			alreadyFound = value;
		}
	}

	private String trigger;

	public String getTrigger()
	{
		return trigger;
	}

	public void setTrigger(String value)
	{
		if (trigger != value)
		{
			trigger = value;
		}
	}

	/**
	 * There is an association between one StatisticRecord and 1 instance of
	 * the class GFRNEngine.
	 */
	private GFRNEngine engine;

	public GFRNEngine getEngine()
	{
		return this.engine;
	}

	public boolean setEngine(GFRNEngine value)
	{
		boolean changed = false;

		if (this.engine != value)
		{
			if (this.engine != null)
			{
				GFRNEngine oldValue = this.engine;
				// The field is cleared before the old engine is told, so a call back into
				// setEngine(null) from the engine finds no change and ends.
				this.engine = null;
				oldValue.removeFromStatisticRecords(this);
			}
			this.engine = value;
			if (value != null)
			{
				value.addToStatisticRecords(this);
			}
			changed = true;
		}
		return changed;
	}

	/**
	 * This only detaches the record from its engine.
	 */
	public void removeYou()
	{
		GFRNEngine tmpEngine;
		tmpEngine = this.getEngine();
		if (tmpEngine != null)
		{
			this.setEngine(null);
		}

	}

}
