package de.dalremex.lib.plugins;

/**
 * Base class of the plug-ins: the host creates a plug-in by its class name and calls
 * <tt>initialize</tt> once.
 */
public abstract class AbstractPlugin
{
	/**
	 * Registers the plug-in's panels, listeners and actions with the host.
	 *
	 * @return true if the plug-in could be initialized
	 */
	public abstract boolean initialize();
}
