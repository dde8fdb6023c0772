/*
 * Top-level data holder for a daily report. It nests one range-summary object and five untyped
 * framework lists: two of readings, then carbs, insulin and notes. It also carries a generation
 * timestamp and a short-acting insulin flag.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class DailyReportModel implements IWDObject
{
    public static final String TAG = "DailyReportModel";
    public CGMBGEntryCountDataObject RangeSummaryDetails;
    public IWDObjectList CGMBGList;
    public IWDObjectList NonCGMBGList;
    public IWDObjectList CarbList;
    public IWDObjectList InsulinList;
    public IWDObjectList NoteList;
    public long ReportGeneratedDateInMillis;
    public boolean HasShortActingInsulinMedication;

    @Override
    public String GetClassName ()
    {
        return TAG;
    }
}
