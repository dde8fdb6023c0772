/*
 * Carries one blood-pressure meter reading, with systolic, diastolic and heart rate as strings and
 * the time it was logged in milliseconds; the constructor sets all four, and GetClassName returns
 * null.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class OmronBPMeterModel implements IWDObject
{

    public String systolic;

    public String diastolic;

    public String heartRate;
    
    public long mEntryTimeInMillies;

    /**
     * @param systolic
     * @param diastolic
     * @param bpm
     * @param entryLoggingTimeInMillies 
     */
    public OmronBPMeterModel(String systolic, String diastolic, String bpm, long entryLoggingTimeInMillies)
    {
        super();
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.heartRate = bpm;
        this.mEntryTimeInMillies = entryLoggingTimeInMillies;
    }

    @Override
    public String GetClassName()
    {
        return null;
    }

}
