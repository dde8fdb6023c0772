package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Weekly report summary screen. It extends INavigatableView. Four getters, one each for the
 * general, HF, BP and DPP reports, take a category string and return an IIntWDObjectDictionary,
 * the same type ShowSummaryList takes. These getters start in lowercase, unlike the other methods.
 * Only the med entry and insight routes carry an id; the other routes take none.
 */
public interface IWeeklyReportSummaryView extends INavigatableView {
    /**
     * get summary report list
     * @param category the category
     */
    IIntWDObjectDictionary getSummaryReportList(String category);

    /**
     * get HF summary report list
     * @param category the category
     */
    IIntWDObjectDictionary getHFSummaryReportList(String category);

    /**
     * get BP summary report list
     * @param category the category
     */
    IIntWDObjectDictionary getBPSummaryReportList(String category);

    /**
     * get DPP summary report list
     * @param category the category
     */
    IIntWDObjectDictionary getDPPSummaryReportList(String category);

    /**
     * Navigates to med entry view for the given entry id
     * @param entryId the entry identifier
     */
    void NavigateToMedEntryView(int entryId);

    /**
     *  Navigates to Lifestyle meal entry view
     */
    void NavigateToMealEntryView();

    /**
     *  Navigates to Lifestyle exercise entry view
     */
    void NavigateToExerciseEntryView();

    /**
     *  Navigates to Lifestyle sleep entry view
     */
    void NavigateToSleepEntryView();

    /**
     *  Navigates to weight entry view
     */
    void NavigateToWeightEntryView();

    /**
     * Navigates to elog entry view
     */
    void NavigateToElogEntryView();

    /**
     * Navigates to bp entry view
     */
    void NavigateToBpEntryView();

    /**
     * Navigates to insight view
     * @param insightId the insight identifier
     */
    void NavigateToInsightView(int insightId);

    /**
     * Shows summary list
     * @param summaryList the localized summary list
     */
    void ShowSummaryList(IIntWDObjectDictionary summaryList);

    /**
     * Show confirmation dialog to delete the given message
     * @param dialogAttributes the dialog attributes
     */
    void ShowMessageDeleteConfirmationDialog(IDialogAttributes dialogAttributes);

    /**
     *  Shows file attachment view
     * @param localizedDate the localized date
     * @param attachmentFileName the attachment file name
     */
    void ShowAttachmentView(String localizedDate, String attachmentFileName);

    /**
     *  Navigates to previous view
     */
    void NavigateToPreviousView();

    /**
     *  Sets the title
     * @param title the title
     */
    void SetTitle(String title);
}
