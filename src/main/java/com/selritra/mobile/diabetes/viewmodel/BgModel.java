/*
 * Flat record of one glucose reading: value, observation time, code, activity type, its log entry
 * id, and the time zone id and offset it was taken in.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

public class BgModel implements IWDObject
{
    public double BGValue;
    public long ObservationDateTime;
    public int BGCode;
    public int ActivityTypeId;
    public static final String TAG = "BgModel";

    public String ElogEntryId;
    public String TimezoneId;
    public int TimezoneOffset;

    @Override public String GetClassName() {
        return "BgModel";
    }
}
