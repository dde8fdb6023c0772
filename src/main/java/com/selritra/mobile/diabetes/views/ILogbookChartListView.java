/*
 * Declares the logbook chart list. The view creates its own line, sample line, pie and
 * time-in-range chart views when asked, and is then given the list to show. It is also given a
 * days range with its labels, titles, info panels, messages and scroll or navigation positions.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface ILogbookChartListView extends IView
{
    void ShowChartViewList(IWDObjectList chartViewList);
    void NavigateToChartView(int viewPosition);

    void ShowLogbookAverageView(int textColor);

    void SetDaysRangeList(IStringList daysRangeList);

    /**
     * Receives the ILineChartView the info belongs to, along with info, chart type and graph type
     * strings.
     */
    void ShowInfoView(String info, String chartType, ILineChartView lineChartViewType, String graphType);

    /**
     * Factory call: chart objects for a given days range come from the view rather than the
     * caller, and the sample and pie factories work the same way.
     */
    ILineChartView CreateLineChartView(int daysRange);

    ILineChartView CreateSampleLineChartView(int daysRange);

    IPieChartView CreatePieChartView(int daysRange);

    void NavigateTrendsChartView(int position);

    void SetGraphsTitle(String graphTitle);

    /**
     * Takes no days range, unlike CreatePieChartView.
     */
    IPieChartView CreateTimeInRangeGraphView();

    void ScrollToChartView(int position);

    void SetDaysRange(int days);

    void ShowMessage(String errorMessage);
}
