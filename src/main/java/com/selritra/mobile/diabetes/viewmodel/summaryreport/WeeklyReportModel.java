package com.selritra.mobile.diabetes.viewmodel.summaryreport;

import com.selritra.framework.IDoubleList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;

/**
 * WeeklyReportModel class. Contains the business data from the weekly report.
 * - Header to display weekly report information.
 * - Footer to display insight information.
 **/


public class WeeklyReportModel implements IWDObject {

    /*
    * Tag to be used in the development logs
    **/
    public final static String TAG = "WeeklyReportModel";

    /* Title that is displayed for this graph. */
    public String mTitle;

    /* Sub Title that is displayed for the weekly card (Example : BG In Range). */
    public String mSubTitle;

    /* Header for showing an insight in sample data. */
    public String mInsightHeaderMessage;

    /* Two Line Message. */
    public String mTwoLineMessage;

    /* Footer for showing a question in sample data. */
    public String mInsightFooterMessage;

    /* bp two line message for bp calender view */
    public String mBPWeeklyReportMessage;

    // region Graph Related Properties

    /* No Data description. */
    public String mNoDataDescription;

    /* Is there any data to be shown for the graph. */
    public boolean mIsDataAvailable;

    /* Weekly Report Data points. */
    public IDoubleList mGraphDataPoints;

    /* Y Axis Labels to be displayed. */
    public IIntList mYAxisTicks;

    /* Y Axis label. */
    public String mYAxisLabel;

    //the Y-axis formatted string format which differs base on use case and graph/chart type.
    public String mYAxisFormatter;

    /* Graph axis color. */
    public String mGraphAxisColor;

    /* X Axis Labels to be displayed. */
    public IStringList mXAxisTicks;

    // endregion

    /*
    * Order in which cards should be displayed.
    **/
    public short mDisplayOrder;

    /**
     * Starts true, so the sample insight stays hidden until a caller sets this to false.
     */
    public boolean mIsSampleInsightHidden = true;
    /* Class Name. */
    private final static String CLASS_NAME = "WeeklyReportModel";

    /**
     * Returns the private CLASS_NAME, whose text matches TAG. Subclasses override this to report
     * their own name.
     */
    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

}
