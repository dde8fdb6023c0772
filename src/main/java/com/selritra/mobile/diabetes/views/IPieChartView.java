/*
 * Pie-chart widget contract that extends IWDObject rather than IView. Chart data comes as a
 * string, and time-in-range groups and legends come as IWDObjectLists. It also sets titles, the
 * info icon and the day-count text, and has a fallback that swaps the content for a message.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public interface IPieChartView extends IWDObject {

    void LoadChartData(String chartData);

    void HideInfoIcon();

    void ShowInfoIcon();

    void SetTitle(String title);

    void LoadTimeInRangesGraph(IWDObjectList bgRanges);

    void SetSubTitle(String subTitle);

    void HideContentAndShowMessage(String message);

    void ShowNumberOfDaysText(String numberOfDaysText);

    void SetBgLegends(IWDObjectList bgLegends, boolean isShow);

    void ShowOrHideSubTitle(boolean isToShow);
}
