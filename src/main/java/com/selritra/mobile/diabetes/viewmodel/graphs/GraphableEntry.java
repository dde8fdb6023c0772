/*
 * Holds one blood glucose reading for graphing: the observation time with its time zone id and
 * offset in minutes, the glucose value, an activity type id, an entry type and an optional date
 * label. The getters and setters assign and return fields without checks. toString builds a short
 * debug line whose day of month comes from a calendar adapter built from the stored time, zone id
 * and offset.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.Entity;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.diabetes.res.AppSupportResource;

public class GraphableEntry extends Entity {
    public static final String CLASS_NAME = "GraphableEntry";

    /**
     * Entry type codes. Neither the constructor nor SetMealEntryType checks that a value is one of
     * these four.
     */
    public static final int ENTRY_TYPE_NON_MEAL = 0;
    public static final int ENTRY_TYPE_BEFORE_MEALS = 1;
    public static final int ENTRY_TYPE_AFTER_MEALS = 2;
    public static final int ENTRY_TYPE_CRITICAL = 3;

    private IDateTime observationDateTime;
    private int timeZoneOffsetInMins;
    private String timeZoneId;
    private int entryType;
    private String elogId;
    private double bgValue;
    private int activityTypeId;
    /**
     * Not set by the constructor; it stays null until SetDateLabel is called.
     */
    private String dateLabel;

    public GraphableEntry(String pElogId, IDateTime pObservationDateTime, String pTimeZoneId, int pTimeZoneOffsetInMins,
            double pBgValue, int pActivityTypeId, int pEntryType) {
        elogId = pElogId;
        observationDateTime = pObservationDateTime;

        // Goes through the setter, which is a plain assignment here.
        SetTimeZoneId(pTimeZoneId);
        timeZoneOffsetInMins = pTimeZoneOffsetInMins;
        bgValue = pBgValue;
        entryType = pEntryType;
        activityTypeId = pActivityTypeId;
    }

    public IDateTime GetObservationDateTime() {
        return observationDateTime;
    }

    public void SetObservationDateTime(IDateTime pObservationDateTime) {
        observationDateTime = pObservationDateTime;
    }

    public String GetTimeZoneId() {
        return timeZoneId;
    }

    public void SetTimeZoneId(String pTimeZoneId) {
        timeZoneId = pTimeZoneId;
    }

    public int GetTimeZoneOffsetInMins() {
        return timeZoneOffsetInMins;
    }

    public void SetTimeZoneOffsetInMins(int pTimeZoneOffsetInMins) {
        timeZoneOffsetInMins = pTimeZoneOffsetInMins;
    }

    public int GetEntryType() {
        return entryType;
    }

    /**
     * Writes entryType, the same field that GetEntryType reads.
     */
    public void SetMealEntryType(int pEntryType) {
        entryType = pEntryType;
    }

    public String GetElogId() {
        return elogId;
    }

    public void SetElogId(String pElogId) {
        elogId = pElogId;
    }


    public double GetBgValue() {
        return bgValue;
    }

    public void SetBgValue(double mBgValue) {
        this.bgValue = mBgValue;
    }

    public int GetActivityTypeId() {
        return activityTypeId;
    }

    public void SetActivityTypeId(int mActivityTypeId) {
        this.activityTypeId = mActivityTypeId;
    }

    public void SetDateLabel(String pDateLabel) {
        dateLabel = pDateLabel;
    }

    public String GetDateLabel() {
        return dateLabel;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

    /**
     * The day is computed through the calendar adapter with the entry's own zone id and offset, so
     * the same instant can show a different day under a different zone. The glucose text comes
     * from AppSupportResource.GetBloodGlucose with the short argument 0.
     */
    @Override
	public String toString() {
        ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().
                CreateCalendarAdapter(observationDateTime, timeZoneId, timeZoneOffsetInMins);

        IMutableString mutableStr = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();

        mutableStr.AppendString("GraphableEntry [");
        mutableStr.AppendString(" , ");
        mutableStr.AppendString("Date = ").AppendInt(calendarAdapter.GetDayOfMonth());
        mutableStr.AppendString(" , ");
        mutableStr.AppendString("mEntryType = ").AppendInt(entryType);
        mutableStr.AppendString(" , ");
        mutableStr.AppendString("mBgValue = ").AppendString(AppSupportResource.
                GetBloodGlucose(bgValue, (short) 0));
        mutableStr.AppendString(" , ");
        mutableStr.AppendString("mActivityTypeId = ").AppendInt(activityTypeId);

        return mutableStr.ReturnString();
	}

    @Override
    public boolean CompareEntity(Entity entity) {
        return false;
    }

}
