package de.dalremex.inferenceengine.engines;

import de.uni_paderborn.fujaba.asg.ASGElement;
import de.dalremex.tools.sdm.JavaSDM;
import de.dalremex.tools.sdm.JavaSDMException;

public class ChainOfResponsibilityEngine extends GFRNEngine
{
	private ChainOfResponsibilityEngine()
	{
		// nothing to do here
	}
	
	private static ChainOfResponsibilityEngine theChainOfResponsibilityEngine;
	
	/**
	 * The instance is created on the first call and the same one is returned afterwards.
	 */
	public static ChainOfResponsibilityEngine get()
	{
		if(theChainOfResponsibilityEngine==null)
			theChainOfResponsibilityEngine = new ChainOfResponsibilityEngine();
		return theChainOfResponsibilityEngine;
	}
	
	// Tries several role-based annotation strategies in turn and returns the first
	// non-null result; the last strategy's result is returned as it is.
	public GFRNAnnotation annotate(ASGElement asgElement)
	{
		GFRNAnnotation chainOfResponsibility=null;
		try{
			chainOfResponsibility = this.annotateUsingTrigger_DelegationRole(asgElement);
			// A false condition throws JavaSDMException, so a null result moves on to the next
			// strategy, as does an exception thrown by the strategy itself.
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		try{
			chainOfResponsibility = this.annotateUsingTrigger_DelegationRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		try{
			chainOfResponsibility = this.annotateUsingTrigger_GeneralizationRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		try{
			chainOfResponsibility = this.annotateUsingHandlerRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		try{
			chainOfResponsibility = this.annotateUsingTrigger_GeneralizationRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		try{
			chainOfResponsibility = this.annotateUsingTrigger_OverridingMethodRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		try{
			chainOfResponsibility = this.annotateUsingTrigger_OverridingMethodRole(asgElement);
			JavaSDM.ensure(chainOfResponsibility!=null);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		try{
			// The result is not checked here, so this strategy's value, null included, is returned
			// directly.
			chainOfResponsibility = this.annotateUsingTrigger_ReferenceRole(asgElement);
			return chainOfResponsibility;
		}catch(JavaSDMException fujaba__InternalException){
		}
		
		// Reached only if the last strategy throws; every earlier assignment was either returned
		// or null, so this returns null.
		return chainOfResponsibility;
	}
}
