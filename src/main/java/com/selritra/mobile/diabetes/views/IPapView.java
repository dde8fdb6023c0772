/*
 * Parent of the PAP steps over IView: it hands out each step's view and switches sub-screens by
 * int id, passing button and progress-bar titles. It also toggles Next, shows progress and the
 * error, cancel and thank-you dialogs, downloads an enrollment form named by a string, and goes
 * home.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IPapView extends IView {

    void HideProgressView();

    void RefreshScreen(int screenToLaunchId);

    IPapInvitationView GetPapInvitationView();

    /**
     * The government and private insurance steps share the IPapInsuranceView type, so one step
     * implementation can serve either getter.
     */
    IPapInsuranceView GetPapGovernmentInsuranceView();

    IPapInsuranceView GetPapPrivateInsuranceView();

    IPapTermsOfServiceView GetPapTermsOfServiceView();

    IPapHouseholdInformationView GetPapHouseholdInformationView();

    IPapApplicationSignatureView GetPapApplicationSignatureView();

    void ShowPapSubScreenWithTitle(int subScreenId, String buttonTitle, String strProgressBartitle);

    void DisableNextButton();

    void EnableNextButton();

    void ShowHomeScreen();

    void ShowCancelMyAppConfirmationDialog(IDialogAttributes dialogAttributes);

    void ShowThankYouDialog(IDialogAttributes dialogAttributes);

    void DownloadPAPEnrollmentForm(String papEnrollmentForm);

    void ShowErrorDialog(IDialogAttributes dialogAttributes);

    void ShowProgressView(String currentlySaving);
}
