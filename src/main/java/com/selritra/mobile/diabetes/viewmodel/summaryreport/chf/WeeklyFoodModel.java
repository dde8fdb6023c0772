/*
 * One food item in the weekly report: observation time and zone, message, count, food and image
 * ids, an inline Base64 image string, a generic image URL and a display order.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.chf;

import com.selritra.framework.IWDObject;

public class WeeklyFoodModel implements IWDObject {

    public static final String TAG = "WeeklyFoodModel";

    public long mObservationDateTimeWithOffsetInMillis;
    public int mTimeZoneOffsetInMins;
    public String mOlsonId;
    public String mMessage;
    public int mFoodCount;
    public String mFoodID;
    public String mFoodImageID;
    public String Base64EncodedFoodItemImage;
    public String mGenricImageUrl;
    public short mDisplayOrder;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
