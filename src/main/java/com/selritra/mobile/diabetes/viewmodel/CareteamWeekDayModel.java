/*
 * Wraps one selectable weekday entry with an id, a key, a display value and a selected flag. The
 * constructor sets all four, and paired getters and setters change them afterwards.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class CareteamWeekDayModel implements IWDObject
{
    /**
     * Stores the values exactly as given, with no check on the id or key; the fields are declared
     * below but assigned here.
     */
    public CareteamWeekDayModel(final int id, final String key, final String value, boolean isSelected)
    {
        weekDayId = id;
        weekDayKey = key;
        weekDayValue = value;
        weekDayIsSelected = isSelected;
    }
    private int weekDayId;
    private String weekDayKey;
    private String weekDayValue;
    private boolean weekDayIsSelected;

    public int getweekDayId()
    {
        return weekDayId;
    }
    public void setweekDayId(int value)
    {
        this.weekDayId = value;
    }

    public String getWeekDayKey()
    {
        return weekDayKey;
    }
    public void setWeekDayKey(String value)
    {
        this.weekDayKey = value;
    }

    public String getWeekDayValue()
    {
        return weekDayValue;
    }
    public void setWeekDayValue(String value)
    {
        this.weekDayValue = value;
    }

    public boolean getWeekDayIsSelected()
    {
        return weekDayIsSelected;
    }
    /**
     * Only this entry's flag changes; any single-choice rule across weekdays is up to the code
     * that holds the list.
     */
    public void setWeekDayIsSelected(boolean value)
    {
        this.weekDayIsSelected = value;
    }

    @Override
    public String GetClassName() {
        return "CareteamWeekDayDataModel";
    }
}
