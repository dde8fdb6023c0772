/*
 * Holds one moment in time as a Unix timestamp in milliseconds, a time-zone offset in minutes and
 * an Olson zone ID string. Each value has a plain getter and setter. Fields start at zero or null,
 * and nothing keeps the offset consistent with the Olson ID.
 */
package com.selritra.domain.diabetes.rewards.model;

import com.selritra.framework.IWDObject;

public class DateTimeInfo implements IWDObject {

    private long unixTimeStampInMillis;
    private int timeZoneOffsetInMins;
    private String olsonId;
    public static final String TAG = "DateTimeInfo";

    /**
     * Constructor
     */
    public DateTimeInfo() {

    }

    public long getUnixTimeStampInMillis() {
        return unixTimeStampInMillis;
    }

    public void setUnixTimeStampInMillis(long unixTimeStampInMillis) {
        this.unixTimeStampInMillis = unixTimeStampInMillis;
    }

    public int getTimeZoneOffsetInMins() {
        return timeZoneOffsetInMins;
    }

    public void setTimeZoneOffsetInMins(int timeZoneOffsetInMins) {
        this.timeZoneOffsetInMins = timeZoneOffsetInMins;
    }

    public String getOlsonId() {
        return olsonId;
    }

    public void setOlsonId(String olsonId) {
        this.olsonId = olsonId;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
