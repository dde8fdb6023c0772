package com.selritra.mobile.diabetes.views;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.mobile.diabetes.controllers.HomeController;

/**
 * Host logbook screen. It owns the date slider, header and tab buttons, and hands out the list
 * view and the home controller.
 */
public interface ILogbookView extends INavigatableView {

    /**
     * To Update the Current Date Object To Date Slider
     */
    IDateSliderView GetDateSliderView();

    //region Implement Screen Methods

    void ShowLogbookButtonSelected(boolean isChecked);

    /**
     * Each tab button takes its own checked state. Nothing here clears the other tabs, so the
     * caller sets all three.
     */
    void ShowOverviewButtonSelected(boolean isChecked);

    void ShowTrendsButtonSelected(boolean isChecked);

    void SetTitle(String title);

    //endregion

    //region Synchronization

    /**
     * Starts the actual data syncing.
     */
    void StartDataSyncing();
    //endregion

    void ShowLogbookChart(int chartType, int requestCode, int logbookChartType);

    /**
     * Header and header group are hidden and shown separately, so one can be visible without the
     * other.
     */
    void HideLogBookHeader();

    void ShowLogBookHeader();

    void HideLogbookHeaderGroup();

    void ShowLogBookHeaderGroup();

    /**
     * Return the ListView for the Logbook
     *
     * @return ILogbookListView
     */
    ILogbookListView GetLogbookListView();

    void ShowLogBookListView();

    HomeController GetHomeController();

    void NavigateToFoodDiaryView(DiabetesElogEntry elogEntry);

    void NavigateToSymptomEntryView(SymptomEntry entry,boolean showKeyBoard);
}
