/*
 * Declares one logbook chart. It extends IWDObject rather than IView and takes chart data as a
 * single string or an AGPChartModel. It reports its chart type as an int. It controls daily trend
 * dates, next and previous buttons, BP or BG legends, titles, and a message that replaces the
 * content.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.diabetes.viewmodel.graphs.AGPChartModel;

public interface ILineChartView extends IWDObject
{
    void LoadChartData(String values);
    int GetChartType();
    void ShowDailyTrendDates(String todayDate);
    /**
     * Next and previous each have their own enable and disable calls.
     */
    void EnableNextButton();
    void DisableNextButton();
    void DisablePreviousButton();
    void EnablePreviousButton();
    void ShowNextPreviousButtons();
    void ShowBpHideBgLegends();
    void ShowBgHideBpLegends();
    void HideLegends();
    void HideContentAndShowMessage(String message);
    void SetTitle(String title);
    void SetSubTitle(String subTitle);
    void LoadAGPChartViewData(final AGPChartModel agpChartModel);
}
