/*
 * Carries a sleep duration split into whole hours and leftover minutes, plus a time description
 * and its source LogBookItem.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

/**
 * View object to represent a sleep entry
 */
public class SleepDisplayModel implements IWDObject {
    public static final String CLASS_NAME = "SleepDisplayModel";

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

    public int mHours;
    public int mMinutes;
    public String mTimeDescription;
    public LogBookItem mLogBookItem;
    
    /**
     * SleepEntryModel fills this with sleepDurationInMins / 60, sleepDurationInMins % 60, the
     * formatted start-end range and the item itself.
     */
    public SleepDisplayModel(int hours, int minutes, String timeDescription, LogBookItem logbookItem)
    {
        mHours = hours;
        mMinutes = minutes;
        mTimeDescription = timeDescription;
        mLogBookItem = logbookItem;
    }

}
