/*
 * Diagram item for a GFRNAnnotation. It registers itself as that annotation's special annotation
 * and as its property listener, and passes each change event on to its own listeners. The name,
 * belief and classification getters read straight from the linked annotation.
 */
package de.dalremex.inferenceengine.uml;

import de.uni_paderborn.fujaba.uml.UMLDiagramItem;
import de.dalremex.inferenceengine.engines.GFRNAnnotation;
import de.dalremex.inferenceengine.engines.SpecialDiagramAnnotation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class UMLAnnotation
extends UMLDiagramItem
implements SpecialDiagramAnnotation, PropertyChangeListener
{
	private GFRNAnnotation gfrnAnnotation;
	
	public GFRNAnnotation getGfrnAnnotation()
	{
		return this.gfrnAnnotation;
	}
	
	/**
	 * The back-links are set on both sides. The old annotation loses this item as special
	 * annotation and as listener, and the new one gains both.
	 */
	public boolean setGfrnAnnotation(GFRNAnnotation value)
	{
		boolean changed = false;
		
		if (this.gfrnAnnotation != value)
		{
			if (this.gfrnAnnotation != null)
			{
				GFRNAnnotation oldValue = this.gfrnAnnotation;
				// The field is cleared before the old annotation is told, so a call back into this
				// setter sees no change.
				this.gfrnAnnotation = null;
				oldValue.setSpecialAnnotation(null);
				oldValue.removePropertyChangeListener(this);
			}
			this.gfrnAnnotation = value;
			if (value != null)
			{
				value.setSpecialAnnotation(this);
				value.addPropertyChangeListener(this);
			}
			changed = true;
		}
		return changed;
	}
	
	/**
	 * These three getters need a linked annotation.
	 */
	public String getName()
	{
		return getGfrnAnnotation().getName();
	}
	
	public int getPosBelief()
	{
		return getGfrnAnnotation().getPosBelief();
	}
	
	public int getClassification()
	{
		return getGfrnAnnotation().getClassification();
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		firePropertyChange(event);
	}
	
	public void removeYou()
	{
		// The superclass removal runs first, then the annotation link is cut.
		super.removeYou();
		
		GFRNAnnotation tmpGfrnAnnotation;
		tmpGfrnAnnotation = this.getGfrnAnnotation();
		if(tmpGfrnAnnotation != null)
		{
			this.setGfrnAnnotation(null);
		}
		
	}
}
