/*
 * Holds one set of systolic zones keyed by an integer target, which is 0 until it is set. The
 * value lookup returns the first zone whose inclusive limits contain the value. The zone-id lookup
 * returns the last matching zone.
 */
package com.selritra.domain.bloodpressure.elog;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class SystolicBPTargets  implements IWDObject
{
	public SystolicBPTargets()
	{
		this.bpTarget = 0;
		this.systolicBPZones = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
	}
	
	public int GetBpTarget()
	{
		return bpTarget;
	}
	
	public void SetBpTarget(int bpTarget)
	{
		this.bpTarget = bpTarget;
	}
		
	/**
	 * Returns the field itself, so changes made through it affect both lookups.
	 */
	public IWDObjectList GetSystolicBPZones()
	{
		return systolicBPZones;
	}
	
	public void AddSystolicBPZone(SystolicBPZone systolicBPZone)
	{
		this.systolicBPZones.AddItem(systolicBPZone);
	}
	
	public SystolicBPZone GetSystolicBPZoneForValue(int systolicValue)
	{
		for(int i = 0; i < this.systolicBPZones.Count(); i++)
		{
			SystolicBPZone temp = (SystolicBPZone)this.systolicBPZones.GetItem(i);
			// The int is compared with double limits, inclusively: for zones of 120–139 and
			// 140–159, 139 matches the first zone and 140 the second.
			if(systolicValue >= temp.GetLowerLimit() && systolicValue <= temp.GetUpperLimit())
			{
				return temp;
			}
		}
		return null;
	}
	
	public SystolicBPZone GetSystolicBPZoneForZoneId(int zoneId)
	{
		SystolicBPZone zone = null;
		for(int i = 0; i < this.systolicBPZones.Count(); i++)
		{
			SystolicBPZone temp = (SystolicBPZone)this.systolicBPZones.GetItem(i);
			if(temp.GetZoneId() == zoneId)
			{
				// The loop does not stop here, so a later zone with the same id replaces this one.
				zone = temp;
			}
		}
		return zone;
	}

	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}	

	private int bpTarget;
	private IWDObjectList systolicBPZones;
	public static final String CLASS_NAME = "SystolicBPTargets";
}
