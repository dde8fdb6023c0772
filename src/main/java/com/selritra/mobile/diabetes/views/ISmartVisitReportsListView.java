package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

/***********************************************************************
 * File:  ISmartVisitReportsListView.java
 * <p/>
 * Description:
 * <p/>
 * This is the smart visit report split view.
 * It shows the list of reports that are already created
 * on the right panel. And on the left it shows the pdf
 * of the selected report.
 ************************************************************************/
public interface ISmartVisitReportsListView extends IView {

    /*Header View Operations*/

    void SetTitle(String title);

    /*Show and hide previously scheduled reports list if its available*/

    void ShowNoPreviousReportsAvailableReportsLabel(String message);

    /**
     * Hides the label set by ShowNoPreviousReportsAvailableReportsLabel.
     */
    void HideNoPreviousReportsAvailableReportsLabel();


    /*Navigation*/
    void NavigateToPreviousView();

    void ShowPreviouslySentReportsList();

    void HidePreviouslySentReportsList();

    /*Smart Visit pdf view operations*/

    void ShowPDF(String pdfUrl, int reportViewMode, String reportHeader, String lastSentDate);

    /**
     * The list is set apart from ShowPreviouslySentReportsList, which only shows it.
     */
    void SetPreviouslySentReportsList(IWDObjectList previouslySentReportList);

}
