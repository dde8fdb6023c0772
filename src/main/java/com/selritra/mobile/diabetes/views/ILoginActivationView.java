/*
 * Declares the screen that finishes account activation. It covers the terms-of-service and
 * marketing-consent sections, the medication and diabetes-type questions, member, phone and e-mail
 * fields, password entry and the touch-ID opt-in. A caller toggles sections through Show/Hide or
 * Set...Visibility calls, builds choice fields with Create methods and reads them back with Get
 * methods. Two boolean queries report touch-ID support and state.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface ILoginActivationView extends IView {

    void SetTermsAndServiceErrorViewVisibility(boolean visibility);

    void SetMarketingConsentCheckBoxStatus(boolean isChecked);

    void SetPasswordHintViewVisibility(boolean visibility);

    void SetMedicationQuestionErrorViewVisibility(boolean visibility);

    void SetMedicationQuestionOptionViewVisibility(boolean visibility);

    /**
     * One of the two touch-ID queries that return a value to the caller instead of changing the
     * screen.
     */
    boolean IsTouchIdCompatibleWithDevice();

    boolean IsTouchIdEnabled();

    void NavigateToLoadingView(String loadingMessage, String headerText, int dialogMessage, String screenType);

    void NavigateToPreviousView();

    void ShowMarketingUpDatesCheckBoxView();

    void SetHeaderText(String headerText);

    void ShowMarketingUpdatesView();

    void NavigateToLoginView();

    void SetDoYouTakeMedicationViewVisibility(boolean visibility);

    void ShowDoYouTakeMedicationsView();

    /**
     * Choice fields take their options as a string list plus a default index into it, the same
     * shape as CreateDiabetesTypeView.
     */
    IRegistrationItemView CreateDoYouTakeMedsItemView(String caption, int keyboardType, IStringList values,
                                                      int defaultValueIndex);


    IRegistrationItemView GetDoYouTakeMedicationView();

    void HideDoYouTakeMedicationsView();

    void HideMarketingUpdatesView();

    /**
     * Unlike the other dialog calls here, this one also takes a request code, so the caller can
     * tell which popup a later result belongs to.
     */
    void ShowPopupDialog(IDialogAttributes dialogAttributes, int requestCode);

    void OpenBrowser(String url);

    /**
     * The same token getter is also declared by ILoginActivationBasicInformationView.
     */
    void ClearTempResetPasswordToken();

    String GetTempResetPasswordToken();

    IRegistrationItemView CreateDiabetesTypeView(String caption, int keyboardType, IStringList values, int defaultValueIndex);

    void HideDiabetesTypeSelectionView();

    void ShowDiabetesTypeSelectionView();

    void ShowDiabetesTypeInfoView(IDialogAttributes dialogAttributes);

    IRegistrationItemView GetDiabetesTypeView();

    IRegistrationItemView GetMemberIdView();

    IRegistrationItemView GetPhoneNumberView();

    IRegistrationItemView GetEmailView();

    void HideMailidView();

    void SetMemberIdViewVisibility(boolean visibility);

    IRegistrationItemView GetReEnterPasswordView();

    IRegistrationItemView GetEnterPasswordView();

    void SetTouchIdViewVisibility(boolean visibility);

    void SetProgressBarVisibility(boolean visibility, String message);

    void RefreshScreen();

    void SetFocusToMemberIdView();

    /**
     * The four int offsets are start and end positions of the terms link and the privacy link
     * inside text, so they must lie within its length. Each link gets its own colour int.
     */
    void ShowTermsAndServicesLabel(
            String text,
            int termsUrlStart,
            int termsUrlEnd,
            int privacyUrlStart,
            int privacyUrlEnd,
            int linkTextColor,
            int privacyLinkTextColor);

    void SetOKButtonEnabled(boolean isEnabled);
}
