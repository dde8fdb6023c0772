/*
 * Carries the carbs panel of the day chart, which is the carb data points with the background and
 * bubble colors.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class LogbookDayCarbsChartModel implements IWDObject {
    public static final String TAG = "LogbookDayCarbsChartModel";
    public IWDObjectList mCarbsDataPoints;
    public String mGraphBackgroundColor;
    public String mCarbsBubbleColor;
    @Override
    public String GetClassName () {
        return TAG;
    }
}
