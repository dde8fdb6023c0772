/*
 * Collects sets of systolic targets and returns the first set whose target value equals the one
 * asked for.
 */
package com.selritra.domain.bloodpressure.elog;

import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class SystolicBPTargetContainer
{
	public SystolicBPTargetContainer()
	{
		this.targetsList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
	}
	
	public void AddSystolicBPTargets(SystolicBPTargets bpTarget)
	{
		this.targetsList.AddItem(bpTarget);
	}
	
	public SystolicBPTargets GetSystolicBPTargetsForBPTarget(int bpTarget)
	{		
		for(int i = 0; i < this.targetsList.Count(); i++)
		{
			SystolicBPTargets temp = (SystolicBPTargets)this.targetsList.GetItem(i);
			if(temp.GetBpTarget() == bpTarget)
			{
				return temp;
			}
		}
		// Null when no set has that target, including when nothing was added.
		return null;
	}
	
	private IWDObjectList targetsList;
}
