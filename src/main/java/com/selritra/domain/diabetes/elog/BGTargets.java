package com.selritra.domain.diabetes.elog;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

/**
 * Class defines Blood glucose target levels
 *
 */
public class BGTargets implements IWDObject
{

	private int activityTypeId;
	private IWDObjectList slabs;
	
	public static final String CLASS_NAME = "BGTargets";
	
	/**
	 * Constructor of blood glucose target 
	 */
	public BGTargets()
	{
		this.activityTypeId = 0;
		// The slab list starts empty. Until AddSlab is called, both lookups return null.
		this.slabs = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
	}
	
	/**
	 * Return activity type Id
	 * @return Activity type Id
	 */
	public int GetActivityTypeID()
    {
        return this.activityTypeId;
    }
	/**
	 * Sets activity type Id
	 * @param activityTypeId Activity type Id
	 */
    public void SetActivityTypeID(int activityTypeId)
    {
        this.activityTypeId = activityTypeId;
    }
    /**
     * Adds slab to container
     * @param bgSlabs BG Slabs 
     */
	public void AddSlab(BGSlab bgSlabs)
	{
        this.slabs.AddItem(bgSlabs);
	}

	/**
	 * Gets Blood glucose slab for a bg value .
	 * @param bgValue BG value
	 * @return blood glucose slab .
	 */
	public BGSlab GetBGSlabForBGValue(double bgValue)
    {
        // Slabs are scanned in the order they were added, and both limits are inclusive. A value
        // on a shared boundary, such as 70 with slabs 54-70 and 70-180, goes to the slab added
        // first. Returns null when no slab covers the value.
        BGSlab bgSlab = null;
        int listCount = this.slabs.Count();
        for (int i = 0; i < listCount; i++)
        {
            BGSlab tempSlab = (BGSlab)this.slabs.GetItem(i);
            if (bgValue >= tempSlab.GetLowerLimit() && bgValue <= tempSlab.GetUpperLimit())
            {
                bgSlab = tempSlab;
                break;
            }
        }
        return bgSlab;
    }
	
	/**
	 * Gets blood glucose slab for a section Id.
	 * @param sectionID section Id
	 * @return Blood glucose slab.
	 */
	public BGSlab GetBGSlabForSectionId(int sectionID)
	{
		// The first slab with a matching section id wins. Returns null if none matches.
		BGSlab bgSlab = null;
		int listCount = this.slabs.Count();
        for (int i = 0; i < listCount; i++)
        {
            BGSlab tempSlab = (BGSlab)this.slabs.GetItem(i);
            if (tempSlab.GetSectionID() == sectionID)
            {
                bgSlab = tempSlab;
                break;
            }
        }
        return bgSlab;
	}
	
	/**
	 * Returns  blood glucose slabs.
	 * @return  blood glucose slabs.
	 */
	public IWDObjectList GetBGSlabs()
    {
        // Returns the held list itself, so items added to it change the results of both lookups.
        return this.slabs;
    }
	
	/**
	 * Returns class name.
	 * @return  class name.
	 */
	@Override
	public String GetClassName()
	{
		return this.CLASS_NAME;
	}
}
