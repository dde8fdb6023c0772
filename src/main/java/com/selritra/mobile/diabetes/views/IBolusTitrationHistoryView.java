/*
 * Declares the bolus history screen's callbacks: insulin name, target and correction ranges,
 * provider text, dose history and reminder lists, a loading view, a date-time picker and back
 * navigation.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.viewmodel.BgListModel;

/**
 * View interface for bolus titration history
 */
public interface IBolusTitrationHistoryView extends IView
{
    void ShowInsulinName(String pInsulinCareTargetName);

    void ShowLoadingView(String pLoadingMessage);

    void HideLoadingView();

    void ShowBgTargetRange(String pBgTargetRange);

    void ShowCorrectionBgTargetRange(String pCorrectionBgTargetRange);

    void ShowDateTimePicker(int id, IDateTime pDateTime, String pDatePickerTitle, int pDateTimePickerMode, long pMinimumDatePickerDate, long pMaximumDatePickerDate);

    void NavigateToPreviousView();

    void ShowProviderInfo(String pProviderText, String pProviderSubText);

    void ShowHistoryModel(IWDObjectList pDoseList);

    /**
     * Besides its display calls, this view parses a JSON string into a BgListModel and returns it
     * to the caller. It is the only method here that is not void.
     */
    BgListModel ParseJsonData(String pJsonString);

    void ShowReminderList(IWDObjectList pBgReminderList);
}
