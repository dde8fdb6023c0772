/*
 * Ties a blood pressure type, systolic or diastolic, to its slabs, and finds a slab either by a
 * reading or by section id. bpType starts at 0, which matches neither type constant, until
 * SeBPType sets it.
 */
package com.selritra.domain.bloodpressure.elog;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class BPTargets implements IWDObject
{
    public static final String CLASS_NAME = "BPTargets";
    public static final int    TYPE_SYSTOLIC  = 1;
    public static final int    TYPE_DIASTOLIC = 2;

    private int                bpType         = 0;
    private IWDObjectList      slabs;

    public BPTargets()
    {
        slabs = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
    }

    public int GetBPType()
    {
        return bpType;
    }

    public void SeBPType(int bpType)
    {
        this.bpType = bpType;
    }

    public void AddSlab(BPSlab bpSlab)
    {
        slabs.AddItem(bpSlab);
    }

    public BPSlab GetBPSlabForValue(int value)
    {

        BPSlab bpSlab = null;

        // Returns the first added slab whose inclusive range holds the value. For example, with
        // slabs 0–119 and 120–999, a reading of 120 falls in the second slab. Returns null when no
        // slab matches.
        for (int index = 0; index < slabs.Count(); index++)
        {
            bpSlab = (BPSlab) slabs.GetItem(index);

            if (value >= bpSlab.GetLowerLimit() && value <= bpSlab.GetUpperLimit())
            {
                return bpSlab;
            }
        }
        bpSlab = null;

        return bpSlab;
    }

    public BPSlab GetBPSlabForSectionId(int sectionId)
    {
        BPSlab slab = null;

        BPSlab slabTemp;
        // Unlike the value lookup, this loop does not stop at a match, so with duplicate section
        // ids the last added slab is returned.
        for (int i = 0; i < slabs.Count(); i++)
        {
            slabTemp = (BPSlab) slabs.GetItem(i);
            if (slabTemp.GetSectionID() == sectionId)
            {
                slab = slabTemp;
            }
        }
        return slab;
    }
    public IWDObjectList GetBPSlabs()
    {
        // Returns the field itself rather than a copy, so items added through it take part in both
        // lookups.
        return slabs;
    }

    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }
}
