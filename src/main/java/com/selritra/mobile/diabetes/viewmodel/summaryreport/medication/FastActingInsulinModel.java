/*
 * Holds one dose value tagged with a slot code. The five ADMINSLOT constants define the codes 1
 * through 5 for AdminSlot.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.medication;

import com.selritra.framework.IWDObject;

public class FastActingInsulinModel implements IWDObject
{
    public static final String TAG = "FastActingInsulinModel";

    public static final int ADMINSLOT_BREAKFAST = 1;
    public static final int ADMINSLOT_LUNCH = 2;
    public static final int ADMINSLOT_DINNER = 3;
    public static final int ADMINSLOT_BEDTIME = 4;
    public static final int ADMINSLOT_UNSCHEDULEDSLOT = 5;

    /**
     * Nothing here checks this value. Its int default of 0 matches none of the ADMINSLOT codes
     * until it is set.
     */
    public int AdminSlot;
    public double Dose;

    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
