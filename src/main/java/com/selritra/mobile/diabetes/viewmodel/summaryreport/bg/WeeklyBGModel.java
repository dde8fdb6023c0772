package com.selritra.mobile.diabetes.viewmodel.summaryreport.bg;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;

/*
 * WeeklyBGModel.java class used as a model for WeeklyBG data.
 */
public class WeeklyBGModel implements IWDObject {
    /**
     * The constant TAG for logging
     */
    public final static String TAG = "WeeklyBGModel";

    /*BG Value */
    public double mBGValue;

    /*BG Code */
    public short mBgCode;

    /* Observation Time Timestamp with TimeOffset in Milliseconds. */
    public long mObservationDateTimeWithOffsetInMillis;

    /**
     * Copied straight into BgEntryDTO.ActivityTypeId by convertToBGEntryDTO.
     */
    public int mActivityTypeId;

    /* Time Zone. */
    public String mOlsonId;

    /* Observation Time GMT Offset time in Minutes. */
    public int mTimeZoneOffsetInMins;


    /* Observation Time timestamp in Milliseconds. */
    public long mObservationTimeStampInMillis;

    /**
     * to get the average from the BgEntries which are entered for that time so we do not pass any date or timestamp or timezone.
     */
    public boolean mIsAverage;

    /**
     * denotes activity label value for activity as average/no activity/no message when data not available.
     */
    public String mActivityLabel;

    /**
     * Section id of the entry.
     */
    public int mSectionId;
    /* Class Name. */
    private final static String CLASS_NAME = "WeeklyBGModel";

    /**
     * Builds a new BgEntryDTO on each call. The unit comes from the current app setting, not from
     * this model, so mBGValue must already be in that unit.
     * mObservationDateTimeWithOffsetInMillis, mIsAverage, mActivityLabel and mSectionId are not
     * carried over.
     */
    public BgEntryDTO convertToBGEntryDTO() {
        BgEntryDTO bgEntryDTO = new BgEntryDTO();
        bgEntryDTO.BGValue = mBGValue;
        bgEntryDTO.UOM = AppSupportResource.GetBgUnitId();
        DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
        dateTimeInfoDTO.UnixTimeStampInMillis = mObservationTimeStampInMillis;
        dateTimeInfoDTO.TimeZoneOffsetInMins = mTimeZoneOffsetInMins;
        dateTimeInfoDTO.OlsonId = mOlsonId;
        bgEntryDTO.ObservationDateTime = dateTimeInfoDTO;
        bgEntryDTO.ActivityTypeId = mActivityTypeId;
        bgEntryDTO.BgCode = mBgCode;
        return bgEntryDTO;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
