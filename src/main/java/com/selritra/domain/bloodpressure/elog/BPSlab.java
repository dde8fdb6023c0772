/*
 * Holds one numbered band of blood pressure target values. Each band has inclusive lower and upper
 * limits, used by BPTargets when it matches a reading, and a section id; constants name sections 1
 * to 5. Limits are stored as int and returned as double.
 */
package com.selritra.domain.bloodpressure.elog;

import com.selritra.framework.IWDObject;

public class BPSlab implements IWDObject {

    public static final String CLASS_NAME = "BPSlab";
    public static final int SLAB_1 = 1;
    public static final int SLAB_2 = 2;
    public static final int SLAB_3 = 3;
    public static final int SLAB_4 = 4;
    public static final int SLAB_5 = 5;

    private int upperLimit;
    private  int lowerLimit;
    private int sectionId;

    /**
     * The upper limit comes before the lower one in this argument list.
     */
    public BPSlab(int upperLimit, int lowerLimit, int sectionId) {
        super();
        this.upperLimit = upperLimit;
        this.lowerLimit = lowerLimit;
        this.sectionId = sectionId;


        // A top slab without an upper limit gets 999 as its upper bound
        if (sectionId == SLAB_5 && upperLimit == 0)
        {
            this.upperLimit = 999;
        }
    }

    public double GetUpperLimit() {
        return upperLimit;
    }

    /**
     * The 999 substitution happens only in the constructor, so a later call with 0 leaves the
     * upper limit at 0.
     */
    public void SetUpperLimit(int upperLimit)
    {
        this.upperLimit = upperLimit;
    }

    public double GetLowerLimit() {
        return lowerLimit;
    }

    public void SetLowerLimit(int  lowerLimit)
    {
        this.lowerLimit = lowerLimit;
    }

    public int GetSectionID() {
        return sectionId;
    }

    public void SetSectionID(int sectionId) {
        this.sectionId = sectionId;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
