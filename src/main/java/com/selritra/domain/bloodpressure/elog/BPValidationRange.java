/*
 * Holds four int limits for blood pressure entries: upper and lower for systolic, and upper and
 * lower for diastolic. The constructor sets all four, and each one can be changed later through
 * its setter. Nothing here checks the values, including whether a lower limit stays below its
 * upper limit.
 */
package com.selritra.domain.bloodpressure.elog;

import com.selritra.framework.IWDObject;

public class BPValidationRange implements IWDObject
{
    public static final String	CLASS_NAME	     = "BPValidationRange";
    private int systolicUpperLimit;
    private int systolicLowerLimit;
    private int diastolicUpperLimit;
    private int diastolicLowerLimit;

    /**
     * The order is systolic upper, systolic lower, diastolic upper, diastolic lower, with each
     * upper limit before its lower one. Since all four are ints, swapped arguments still compile.
     */
    public BPValidationRange(int systolicUpperLimit, int systolicLowerLimit, int diastolicUpperLimit, int diastolicLowerLimit)
    {
        super();
        this.systolicUpperLimit = systolicUpperLimit;
        this.systolicLowerLimit = systolicLowerLimit;
        this.diastolicUpperLimit = diastolicUpperLimit;
        this.diastolicLowerLimit = diastolicLowerLimit;
    }

    public int GetSystolicUpperLimit()
    {
        return systolicUpperLimit;
    }

    public void SetSystolicUpperLimit(int systolicUpperLimit)
    {
        this.systolicUpperLimit = systolicUpperLimit;
    }

    public int GetSystolicLowerLimit()
    {
        return systolicLowerLimit;
    }

    public void SetSystolicLowerLimit(int systolicLowerLimit)
    {
        this.systolicLowerLimit = systolicLowerLimit;
    }

    public int GetDiastolicUpperLimit()
    {
        return diastolicUpperLimit;
    }

    public void SetDiastolicUpperLimit(int diastolicUpperLimit)
    {
        this.diastolicUpperLimit = diastolicUpperLimit;
    }

    public int GetDiastolicLowerLimit()
    {
        return diastolicLowerLimit;
    }

    public void SetDiastolicLowerLimit(int diastolicLowerLimit)
    {
        this.diastolicLowerLimit = diastolicLowerLimit;
    }



    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }

}
