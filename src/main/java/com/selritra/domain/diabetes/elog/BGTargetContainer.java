/*
 * Holds the BGTargets sets plus an exercise minute count; BloodGlucose.IsHypo and IsHyper fetch
 * the set for a reading's activity id here, then classify the value by that set's slabs.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

/**
 * Blood glucose observation target container .
 *
 */
public class BGTargetContainer
{

	private IWDObjectList targetList;
	private int exerciseMins;	
	
	public BGTargetContainer()
	{
		this.targetList = null;	
		this.exerciseMins = 0;
		// Creating the list here means AddBgTargets and lookups never see a null list.
		this.targetList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
	}
				
	public int GetExerciseMins()
    {
        return this.exerciseMins;
    }
    public void SetExerciseMins(int exerciseMins)
    {
    	 this.exerciseMins = exerciseMins;
    }
    public void AddBgTargets(BGTargets bgTargets)
    {
        this.targetList.AddItem(bgTargets);
    }
    
	/**
	 * Linear scan that returns the first match, so later duplicates are ignored; returns null when
	 * nothing matches.
	 */
	public BGTargets GetBgTargetsForActivityTypeId(int activityTypeId)
	{
		
		BGTargets bgTargets= null;
		BGTargets bgTarget= null;
		int listCount = this.targetList.Count();
        for(int i=0;i<listCount;i++)
        {
        	bgTarget  = (BGTargets)this.targetList.GetItem(i);
            if(bgTarget.GetActivityTypeID() == activityTypeId)
            {
              bgTargets = bgTarget;
              break;               
            }
        }
        return bgTargets;
	}
}
