/*
 * Keeps an ordered list of heart-rate zones and finds the zone that holds a pulse or has a given
 * range id. Both lookups scan in the order zones were added and return the first match, so where
 * zones overlap the earlier one wins. IsHRInRange builds on the value lookup.
 */
package com.selritra.domain.bloodpressure.elog;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class HRTargets implements IWDObject
{
	public HRTargets()
	{
		zoneList = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
	}
	
	public void AddHRZone(HRZone hrZone)
	{
		zoneList.AddItem(hrZone);
	}
	
	/**
	 * Returns the field itself, so items added through it are seen by later lookups.
	 */
	public IWDObjectList GetHrZoneList()
	{
		return zoneList;
	}
	
	public HRZone GetHRZoneForValue(int pulse)
	{
		for(int i = 0; i < zoneList.Count(); i++)
		{
			HRZone objHrZone = (HRZone)zoneList.GetItem(i);
			// Inclusive at both ends: a zone of 60–100 matches 60 and 100.
			if(pulse >= objHrZone.GetLowerLimit() && pulse <= objHrZone.GetUpperLimit())
			{
				return objHrZone;
			}
		}
		// Null when no zone covers the pulse, including gaps between zones or an empty list.
		return null;
	}
	
	public HRZone GetHRZoneForRangeId(int rangeId)
	{
		for(int i = 0; i < zoneList.Count(); i++)
		{
			HRZone objHrZone = (HRZone)zoneList.GetItem(i);
			if(rangeId == objHrZone.GetRangeId())
			{
				return objHrZone;
			}
		}
		return null;
	}

	public boolean IsHRInRange(int pulse)
	{		
		HRZone objZone = GetHRZoneForValue(pulse);
		// False both when no zone matches and when the matching zone is below or above range.
		return objZone != null && objZone.GetRangeId() == HRZone.IN_RANGE;
	}

	@Override
	public String GetClassName()
	{
		return "HRTargets";
	}	

	private IWDObjectList zoneList;
}
