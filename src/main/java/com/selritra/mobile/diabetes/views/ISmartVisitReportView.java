package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleLookUpDTO;

/***********************************************************************
 * File:  ISmartVisitReportView.java
 * <p/>
 * Description:
 * <p/>
 * This is the smart visit report view.
 * <p/>
 * This view is used to shows different smart visit Info.
 * Like you can send smart visit reports
 * to different recipient.
 ************************************************************************/
public interface ISmartVisitReportView extends INavigatableView {

    /*Header View Operations*/

    void SetTitle(String title);

    void NavigateToSmartVisitReportOptionsView();


    /*Scheduled list View Operations*/

    void ShowScheduledReportsList();

    void HideScheduledReportsList();


    /*Recipient list View Operations*/

    void ShowSmartVisitAddRecipientView();

    /**
     * The schedule screen gets the lookup DTO together with the recipient list.
     */
    void ShowSmartVisitScheduleView(SmartVisitScheduleLookUpDTO lookupDto, IWDObjectList recipientList);

    void DeSelectAllRecepients();

    /*Send report button operations*/

    void DisableSendReportButton();

    void EnableSendReportButton();




    /*Smart Visit message operations*/

    void ShowSmartVisitView();

    void HideSmartVisitView();

    void HideSmartVisitVideo();

    void ShowSmartVisitVideo();

    /*Delete report*/

    void ShowDeleteConfirmationDialog(IDialogAttributes deleteConfirmation);

    void ShowNetworkErrorDialog(IDialogAttributes networkUnavailable);

    /*Loading View Operations*/

    void ShowLoadingView(String message);

    void HideLoadingView();


    /*WebView Operations*/

    void ShowVideoView(String videoUrl, int type);

    void ShowPDF(String pdfUrl, int reportViewMode, String reportHeader);

    /**
     * An overload of ShowPDF that also takes the last sent date.
     */
    void ShowPDF(String pdfUrl, int reportViewMode, String reportHeader, String lastSentDate);

    void ShowServerErrorDialog(IDialogAttributes serverError);


    /*NoData Label Operations*/

    void ShowNoScheduledTransmissions(String message);



    /*Recipients List View Operations*/

    void RefreshRecipientList(IWDObjectList recipientList);

    /**
     * Takes a recipient list, like RefreshRecipientList above.
     */
    void SetRecipientList(IWDObjectList recipients);

    void NavigateToPreviousView();

    void SetSmartVisitScheduleListEmpty();

    void SetPreviouslySentReportList(IWDObjectList previouslySentReportList);

    void SetScheduledTranmissionsList(IWDObjectList scheduledTransmissionsList);

    void ShowPreviouslySentReportsView(IWDObjectList reports);

    void ShowMyReportView();

    void ShowHealthInfoListView();

    /**
     * Exposes the BaseController to callers of this view.
     */
    BaseController GetBaseController();
}
