/*
 * Holds one symptom answer from the weekly report and can turn it into a SymptomTrackerSyncDTO for
 * syncing.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.chf;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerSyncDTO;

public class WeeklySymptomsModel implements IWDObject {

    public static final String TAG = "WeeklySymptomsModel";

    public long mObservationDateTimeWithOffsetInMillis;
    public int mSeverityScoreID;
    public int mTimeZoneOffsetInMins;
    public String mOlsonId;
    public String mCategoryName;
    public int mQuestionID;
    public int mCategoryID;


    @Override
    public String GetClassName() {
        return TAG;
    }

    /**
     * Builds a new DTO on each call: the question id is copied and mSeverityScoreID becomes
     * AnswerID, with time, offset and Olson id wrapped in a new DateTimeInfoDTO. Category id and
     * name are not carried over.
     */
    public SymptomTrackerSyncDTO convertToSymptomTrackerSyncDTO(){
        SymptomTrackerSyncDTO dto = new SymptomTrackerSyncDTO();

        dto.QuestionID = mQuestionID;
        dto.AnswerID = mSeverityScoreID;

        DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
        dateTimeInfoDTO.UnixTimeStampInMillis = mObservationDateTimeWithOffsetInMillis;
        dateTimeInfoDTO.TimeZoneOffsetInMins = mTimeZoneOffsetInMins;
        dateTimeInfoDTO.OlsonId = mOlsonId;

        dto.ObservationDateTime = dateTimeInfoDTO;

        return dto;
    }


}
