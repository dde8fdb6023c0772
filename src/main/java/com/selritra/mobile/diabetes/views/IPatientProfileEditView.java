/*
 * Profile editing screen over IView, the largest contract here. Setters take a display value and a
 * raw value for each profile field, and getters read the edited fields back as strings. It also
 * covers the picture flow from camera or gallery through cropping as byte arrays, Apple and Google
 * account linking, BlueStar account creation, save toggling, and success, cancel and error
 * dialogs.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IPatientProfileEditView extends IView {

    void HideProfilePictureSelectionOptionsList();

    void ShowProfilePictureSelectionOptionsList();

    void LaunchCameraView();

    void LaunchGalleryView();

    /**
     * The full file goes to cropping as bytes here, and SetProfilePicture takes the cropped image
     * in the same byte-array form.
     */
    void NavigateToCroppingView(byte[] fileData);

    void SetProfilePicture(byte[] croppedImageBytes);

    /**
     * Each setter in this group takes two strings, the shown text first and the underlying value
     * second.
     */
    void SetEmail(String emailDisplayValue, String email);

    void SetMobileNumber(String mobilNoDisplayValue, String mobileNo);

    void SetMemberId(String memberIdDisplayValue, String memberId);

    void SetDob(String dobDisplayValue, String dob);

    void SetGender(String genderDisplayValue, String gender);

    void SetUsername(String usernameDisplayValue, String username);

    void NavigateToDeleteAccountView();

    void RefreshScreen();

    void SetName(String name);

    void NavigateToPatientProfileEditView();

    void HideUserNameError();

    /**
     * Each inline error Show takes the message text, and its matching Hide takes no arguments.
     */
    void ShowUserNameError(String textViewString);

    void HideEmailError();

    void ShowEmailError(String textViewString);

    void HideMobileNumberError();

    void ShowMobileNumberError(String textViewString);

    void HideMemberIdError();

    void ShowMemberIdError(String textViewString);

    void DisableSaveButton();

    void EnableSaveButton();

    String GetEmailId();

    String GetMobileNumber();

    String GetMemberId();

    String GetUserName();

    void ShowProgressOverLay(String currentlySaving);

    void HideProgressOverLay();

    void ShowCancelConfirmationDialog(IDialogAttributes dialogAttributes);

    void ShowSuccessDialog(IDialogAttributes dialogAttributes);

    void ShowErrorDialog(IDialogAttributes dialogAttributes);

    /**
     * The popup error and value calls are separate methods from the inline ones declared above.
     */
    void ShowUserNameErrorInPopup(String errorMessage);

    boolean IsAppleLoginApplicable();

    void DisabelEmailEdit();

    void EnabelEmailEdit();

    String GetUserNameInPopUp();

    void HideUserNameAndPasswordSection();

    void ShowNewPasswordError(String textViewString);

    void HideNewPasswordError();

    void HideNewPasswordErrorInPopup();

    void HideUserNameErrorInPopup();

    /**
     * The password getters are split: current, new and confirm for the inline form, and only new
     * and confirm in the popup.
     */
    String GetCurrentPassword();

    String GetNewPassword();

    String GetConfirmPassword();

    String GetNewPasswordInPopup();

    String GetConfirmPasswordInPopup();

    void ShowUpdatePasswordFields();

    void HideUpdatePasswordFields();

    void ShowCurrentPasswordError(String textViewString);

    void HideCurrentPasswordErrorMessage();

    void ShowConfirmPasswordError(String textViewString);

    void HideConfirmPasswordErrorMessage();

    void HideConfirmPasswordErrorMessageInPopu();

    void ShowConfirmPasswordErrorInPopup(String textViewString);

    void ShowNewPasswordErrorInPopup(String textViewString);

    /**
     * Visibility is passed as a boolean together with the link text, the same shape as
     * ShowLinkLabel below.
     */
    void ShowAppleAccountLinkLabel(boolean isEnabled,String linkText);

    void AuthenticateWithAppleAccount();

    void ShowLinkedSuccuessFullDialog(IDialogAttributes dialogAttributes);

    void ShowAlreadyLinkedDialog(IDialogAttributes dialogAttributes);

    void ShowAlreadyGoogleLinkedAccountErrorDialog(IDialogAttributes dialogAttributes);

    void ShowAlreadyAppleLinkedAccountErrorDialog(IDialogAttributes dialogAttributes);

    void ShowLinkAppleAccountView();

    void HideLinkAppleAccountView();

    void HideLinkWithGoogleButton();

    void ShowGoogleLoginInBrowser(String GoogleLoginUrl);

    void ShowLinkLabel(boolean visible, String text);

    /**
     * These four calls swap the username and password section against the BlueStar account button,
     * in opposite directions.
     */
    void HideUsernameAndPasswordAndShowCreateBlueStarAccountButton();

    void ShowAllHideCreateBlueStarAccountButton();

    void ShowBluestarAccountLinkedWithGoogleTextAndHideLinkWithGoogleButton(String bluestarUserName);

    void HideCreateBlueStarAccountButtonShowUsernameAndPassword();

    void ShowCreateBluestarAccountPopUp();

    void HideCreateBluestarAccountPopUp();

    void ShowPrivacyAndDeleteAccountView();

    void ShowMemberIdView();

    void SetPassword(String password);

    void SetUserName(String username);

    void NavigateToSettingsListView();

    void ShowAccountDeletionFailureDialog(String title, String message);

    boolean IsEditButtonEnabled();

    /**
     * This query is spelt with a lower-case initial, unlike the other methods, and implementations
     * must match that exact name.
     */
    boolean isLaunchFromGlobalNavigationDrawer();
}
