/*
 * Declares the BG average screen in the logbook. It shows the average list and the filter list,
 * and sets the chart subtitle, header, week title and legends. It also loads chart data from a
 * string and returns to the logbook view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface ILogbookBgAverageView extends IView {
    void ShowAverageList(IWDObjectList bgAverageList);

    void ShowAverageFilterList(IStringList filterList);

    void SetChartSubTitle(String subTitle);

    void ShowLogbookView();

    void SetWeekTitle(String weekScaleName);

    void SetChartHeader(String header);

    void SetLegends(IWDObjectList bgColors);

    void LoadChartData(String chartData);
}
