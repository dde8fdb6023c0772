/*
 * Titration history screen over IView: it shows the provider, insulin name, target range, history
 * and reminder lists, the loading state and a date-time picker, and goes back. ParseJsonData turns
 * a JSON string into a BgListModel for the caller.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.viewmodel.BgListModel;

public interface IPremixTitrationHistoryView extends IView {
    void ShowProviderInfo(String name, String additionalDetails);

    void ShowHistoryModel(IWDObjectList historyModelList);

    void ShowInsulinName(String insulinName);

    void ShowBgTargetRange(String target);

    void NavigateToPreviousView();

    void ShowReminderList(IWDObjectList BGtestTimesModelList);

    void ShowLoadingView(String strMsg);

    void HideLoadingView();

    /**
     * The argument order is the same as IPremixTitrationInsulinEntryView.ShowDateTimePicker. Here
     * the mode comes first and lowerLimit comes before upperLimit.
     */
    void ShowDateTimePicker(int pickerMode, IDateTime initialDateTime, String timeZoneId, int timeOffsetInMinutes, long lowerLimit, long upperLimit);

    /**
     * Same signature as ParseJsonData in IPremixTitrationMoreDetailsView, apart from the parameter
     * name.
     */
    BgListModel ParseJsonData(String jsonData);

}
