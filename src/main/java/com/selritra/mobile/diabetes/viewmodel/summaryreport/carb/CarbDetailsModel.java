/*
 * Holds one food card in the carb report: observation and entry times, time zone, weekday,
 * formatted nutrient labels, activity and section ids, the numeric carb value and a photo flag.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.carb;

import com.selritra.framework.IWDObject;

/**
 *
 * Class consists of the model for individual food cards
 */
public class CarbDetailsModel implements IWDObject {

    public static final String TAG = "CarbDetailsModel";
    public long mObservationDateTime;
    public long mObservationDateTimeWithOffset;
    public String mTimezoneId;
    public int mTimezoneOffset;
    public long mObservationEntryDateTime;
    public String mDayOftheWeek;
    /**
     * These labels are display strings; the numeric carb amount is held apart in mCarbsValue.
     */
    public String mCarbsValueLabel;
    public String mProteinValueLabel;
    public String mFatValueLabel;
    public String mCaloriesValueLabel;
    public short mActivityTypeID;
    public int mSectionID;
    public double mCarbsValue;
    public boolean IsPhotoUploaded;
    public String mActivityLabel;


    @Override
    public String GetClassName() {
        return null;
    }
}
