/*
 * Plain data holder for one note entry: the note text, two long observation times (plain and with
 * offset), an integer timezone offset and a timezone string.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport;

import com.selritra.framework.IWDObject;

public class NotesDailyReportModel implements IWDObject
{
    public static final String TAG = "NotesDailyReportModel";
    public long ObservationDateTime;
    public long ObservationDateTimeWithOffset;
    public String NotesText;
    public int TimezoneOffset;
    public String Timezone;

    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
