/*
 * Defines the prescription-request screen on top of IView. It has Show and Hide pairs for the
 * loading view, the progress bar, messages and sub-views, and getters that return the typed first
 * name, last name and fax number as strings. It also covers a sent-confirmation dialog, an insulin
 * calculator dialog and going back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IOTCToRxPrescriptionRequestView extends IView {
    void HideLoadingView();

    void ShowLoadingView(String strMsg);

    void ShowProviderRequestView(IWDObjectList providersList);

    void ClearView();

    void ShowFaxNoErrorMessage(String Msg);

    void HideFaxNoErrorMessage();

    void ShowNoPendingRequestMessage(String Msg);

    void ShowPrescriptionRequestView();

    void HideNoPendingRequestMessage();

    void HidePrescriptionRequestView();

    String GetFirstName();

    String GetLastName();

    String GetFaxNumber();

    void HideLastNameErrorMessage();

    void HideFirstNameErrorMessage();

    void ShowLastNameErrorMessage(String Msg);

    void ShowFirstNameErrorMessage(String Msg);

    /**
     * The arguments are title, then message, then button label, all as plain strings, whereas the
     * insulin calculator dialog takes a single IDialogAttributes.
     */
    void ShowPrescriptionRequestSentMessageDialog(String Title, String Msg,String  buttonName);

    void NavigateToPreviousScreen();

    void ShowProgressBar();

    void HideProgressBar();

    void ShowInsulinCalculatorDialog(IDialogAttributes dialogAttributes);

    void HideInsulinCalculatorDialog();
}
