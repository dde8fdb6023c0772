package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/***********************************************************************
 * File:  ISmartVisitReportOptionsView.java
 * <p/>
 * Description:
 * <p/>
 * This is the smart visit report options view.
 * <p/>
 * This view is used to select a smart visit report
 * type. And for that it has three different type of
 * reports and the description corresponding to
 * three different types.
 ************************************************************************/
public interface ISmartVisitReportOptionsView extends IView {

    /*Header View Operations*/

    void ShowTitle(String title);

    void SetSubTitle(String title);

    void SetLeftButtonText(String text);

    void SetRightButtonText(String text);

    /**
     * The report type is passed as an int.
     */
    void SetSelectedReportType(int reportType);

    /**
     * isShowVideo controls whether the video part is shown along with the description.
     */
    void ShowHelpView(String videoUrl, String description, boolean isShowVideo);

    /**
     * Each of the three report option views has its own hide call, so they can be hidden one at a
     * time.
     */
    void HideFullReportView();

    void HideJustAsSummaryView();

    void HideHelpMeSelectView();

    void ShowDescription();

    void HideHelpView();

    /*Footer View Operations*/

    void ShowSmartVisitReportSuccessDialog(IDialogAttributes successDialog);

    void ShowNetworkErrorDialog(IDialogAttributes noNetwork);

    /*Navigation Operations*/

    void NavigateToSmartVisitReportView();

    void ShowLoadingView(String message);

    void HideLoadingView();

    void NavigateToPreviousView();

    void NavigateToProviderView();


}
