/*
 * Holds one blood-pressure reading shown in the weekly report and can turn it into the BPEntryDTO
 * used by the sync layer.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;

public class WeeklyBPModel implements IWDObject {

    public final static String TAG = "WeeklyBPModel";

    public int mSystolicValue;
    public long mObservationDateTimeWithOffsetInMillis;
    public int mTimeZoneOffsetInMins;
    public int mDiastolicValue;
    public String mOlsonId;
    public int mBpZone;

    /**
     * Builds a new BPEntryDTO on each call, copying systolic and diastolic values and wrapping
     * time, offset and Olson id in a fresh DateTimeInfoDTO; mBpZone is not carried over.
     */
    public BPEntryDTO convertToBPEntryDTO(){
       BPEntryDTO bpEntryDTO = new BPEntryDTO();

       bpEntryDTO.SystolicValue = mSystolicValue;
       bpEntryDTO.DiastolicValue = mDiastolicValue;

       DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
       // The stored millis go into UnixTimeStampInMillis unchanged; no offset is added or removed
       // here.
       dateTimeInfoDTO.UnixTimeStampInMillis = mObservationDateTimeWithOffsetInMillis;
       dateTimeInfoDTO.TimeZoneOffsetInMins = mTimeZoneOffsetInMins;
       dateTimeInfoDTO.OlsonId = mOlsonId;

       bpEntryDTO.ObservationDateTime = dateTimeInfoDTO;

       return bpEntryDTO;
    }

    @Override
    public String GetClassName() {
            return TAG;
    }
}
