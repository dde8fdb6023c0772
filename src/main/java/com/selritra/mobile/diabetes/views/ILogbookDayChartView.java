/*
 * Declares the logbook day chart. It loads CGM/BG series points together with a string named
 * epochSecondsToLocalDateTime, and loads a LogbookDayChartModel. It sets the title and legends,
 * and hides the credits view or the insulin chart.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayChartModel;

public interface ILogbookDayChartView extends IView {

    void LoadCGMBGSeriesDataPoints(IWDObjectList cgmBgSeriesDataPoints, String epochSecondsToLocalDateTime);

    void SetTitle(String dayTitle);

    void SetLegends(IWDObjectList legendNamesAndColorCodes);

    void LoadLogbookDayChartGraph(LogbookDayChartModel logbookDayChartModel);

    void HideLogbookDayChartCreditsView();

    void HideInsulinChartGraph();
}
