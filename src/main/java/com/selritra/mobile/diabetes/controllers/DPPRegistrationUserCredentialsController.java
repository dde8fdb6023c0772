/*
 * Runs the credentials step of registration: it checks the email, password and confirm-password
 * fields as each edit completes, and keeps one validity flag per field. Continue is enabled only
 * when all three flags are true. A valid email is also checked by the server through the network
 * request queue, and submitting queues the full registration request built up on the earlier
 * screens. The server's answers come back later through OnNotificationEvent for the four types
 * registered in OnCreate and unregistered in OnDestroy. These handlers hide the progress overlay,
 * then start loading, reset the email or offer a retry.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.EmailAddressValidationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IDPPRegistrationUserCredentialsView;

public class DPPRegistrationUserCredentialsController extends Presenter
    implements INotificationListener {

  public static final String TAG = "DPPRegistrationUserCredentialsController";
  private IDPPRegistrationUserCredentialsView view;
  private RegistrationValidator validator;
  private RegistrationRequestDTO registrationRequest;
  /**
   * The three flags start false, are recomputed on each edit, and are combined in
   * updateContinueButton.
   */
  private boolean emailValid;
  private boolean passwordValid;
  private boolean confirmPasswordValid;
  private INotificationCenter notificationCenter;
  /**
   * This is read once in OnCreate and read again when notification 59 arrives, so writes made by
   * OnTouchIdChecked go to the copy read at creation.
   */
  private FlagManagerLookUpDTO flagManager;
  private IStringService stringService;
  private FlagManagerLookUpDAO flagManagerDAO;

  public DPPRegistrationUserCredentialsController(IDPPRegistrationUserCredentialsView view) {
    super(view);
    this.view = view;
    this.OnCreate();
  }

  @Override
  public void OnCreate() {
    super.OnCreate();

    notificationCenter = mMobilePlatformFactory.GetNotificationCenter();

    stringService = mMobilePlatformFactory.CreateStringService();

    flagManagerDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();

    validator = new RegistrationValidator();

    DPPStarRegistrationAccessCodeController controller = view.GetDPPRegistrationAccessCodeController();
    registrationRequest = controller.mRegistrationRequestModel;

    flagManager = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);

    // Listeners are registered during construction, so every instance needs OnDestroy to
    // unregister them.
    registerListeners();
  }

  @Override
  public void OnViewLoaded() {
    super.OnViewLoaded();

    // An email kept from an earlier visit counts as valid without being sent for server validation
    // again.
    if (registrationRequest.EmailAddress != null) {
      view.SetEmailAddress(registrationRequest.EmailAddress);
      emailValid = true;
    }

    String fullString = GetString("registrationbasicinformation_label_HEADER");

    // The header marks its login link between "$" and "#"; subtracting one from the "#" position
    // makes up for the "$" removed before it, so both indices point into the cleaned string passed
    // to SetLoginLink.
    int startIndex = stringService.IndexOf(fullString, "$");
    int endIndex = stringService.IndexOf(fullString, "#") - 1;

    String replacedString = stringService.ReplaceAll(fullString, "$", "");
    fullString = stringService.ReplaceAll(replacedString, "#", "");

    view.SetLoginLink(fullString, startIndex, endIndex);

    // Disable Continue button at first
    view.DisableContinueButton();
  }

  /**
   * The four types registered here match the four handled in OnNotificationEvent and removed in
   * unregisterListeners.
   */
  private void registerListeners() {
    notificationCenter.RegisterNotificationListener(56, this);
    notificationCenter.RegisterNotificationListener(55, this);
    notificationCenter.RegisterNotificationListener(59, this);
    notificationCenter.RegisterNotificationListener(60, this);
  }

  private void unregisterListeners() {
    notificationCenter.UnRegisterNotificationListener(56, this);
    notificationCenter.UnRegisterNotificationListener(55, this);
    notificationCenter.UnRegisterNotificationListener(59, this);
    notificationCenter.UnRegisterNotificationListener(60, this);
  }

  private void requestEmailValidation(String emailAddress) {
    // The overlay stays up until any registered notification arrives, because OnNotificationEvent
    // hides it first.
    view.ShowProgressOverLay(GetString("registration_progressoverlaytext_VALIDATE_EMAIL"));

    EmailAddressValidationRequestDTO emailAddressValidationRequestDTO = new EmailAddressValidationRequestDTO();
    emailAddressValidationRequestDTO.EmailID = emailAddress;
    emailAddressValidationRequestDTO.AccessCode = registrationRequest.AccessCode;

    IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
    netRequestQueuer.FireAuthenticateEmailAddress(emailAddressValidationRequestDTO);
  }

  /**
   * The email is trimmed before it is checked, and the trimmed form is stored and sent; every
   * branch ends by recomputing the Continue button.
   */
  public void OnEmailAddressEditComplete(String emailAddress) {
    if (validator.IsItemNullOrEmpty(emailAddress)) {
      emailValid = false;
      view.ShowEmailAddressInlineErrorMessage(GetString("registrationbasicinformation_message_EMAIL_ERROR_REQUIRED"));
    } else {
      emailValid = validator.ValidateEmailAddress(stringService.TrimString(emailAddress));
      if (emailValid) {
        view.HideEmailAddressInlineErrorMessage();
        registrationRequest.EmailAddress = stringService.TrimString(emailAddress);

        requestEmailValidation(registrationRequest.EmailAddress);
      } else {
        view.ShowEmailAddressInlineErrorMessage(GetString("registrationbasicinformation_message_EMAIL_ERROR_INVALID"));
      }
    }

    updateContinueButton();
  }

  public void OnPasswordEditComplete(String password) {
    if (validator.IsItemNullOrEmpty(password)) {
      passwordValid = false;

      view.ShowPasswordInlineErrorMessage(GetString("registrationusercredentials_message_PASSWORD_ERROR_REQUIRED"));
    } else {
      // If the password is invalid, registrationRequest.Password keeps its last accepted value,
      // which confirm-password checking still uses.
      passwordValid = validator.ValidatePassword(password);
      if (passwordValid) {
        view.HidePasswordInlineErrorMessage();
        // This comparison must read the old stored password before the next line overwrites it; a
        // confirmation stays valid only if it was valid and the trimmed new password equals the
        // old one. For example, re-entering "abc " after "abc" keeps it valid.
        confirmPasswordValid = confirmPasswordValid && stringService.TrimString(password).equals(registrationRequest.Password);
        registrationRequest.Password = stringService.TrimString(password);
      } else {
        view.ShowPasswordInlineErrorMessage(GetString("registrationusercredentials_message_PASSWORD_ERROR_INVALID"));
      }
    }

    updateContinueButton();
  }

  public void OnConfirmPasswordEditComplete(String confirmPassword) {
    if (validator.IsItemNullOrEmpty(confirmPassword)) {
      confirmPasswordValid = false;

      view.ShowConfirmPasswordInlineErrorMessage(GetString("registrationusercredentials_message_CONFIRMPASSWORD_ERROR_REQUIRED"));
    } else {
      // The confirm text is passed to the validator along with the password last stored by
      // OnPasswordEditComplete.
      confirmPasswordValid = validator.ValidateConfirmEmailAddress(registrationRequest.Password, confirmPassword);

      if (confirmPasswordValid) {
        view.HideConfirmPasswordInlineErrorMessage();
      } else {
        view.ShowConfirmPasswordInlineErrorMessage(GetString("registrationusercredentials_message_CONFIRMPASSWORD_ERROR_INVALID"));
      }
    }


    updateContinueButton();
  }

  private void updateContinueButton() {
    if (emailValid && passwordValid && confirmPasswordValid) {
      view.EnableContinueButton();
    } else {
      view.DisableContinueButton();
    }
  }

  /**
   * The choice is written only to the flag object held in flagManager.
   */
  public void OnTouchIdChecked(boolean isChecked) {
    if(isChecked) {
      flagManager.PutBoolean("Flag_IS_ENABLE_TOUCH_ID_SELECTED", true);
    } else {
      flagManager.PutBoolean("Flag_IS_ENABLE_TOUCH_ID_SELECTED", false);
    }
  }

  public void OnContinueButtonClicked() {
    submitRegistration();
  }

  /**
   * Retry reruns the whole submission, including defaults and the overlay.
   */
  public void OnNoNetworkRetryButtonClick() {
    OnContinueButtonClicked();
  }

  public void OnLoginLinkClick() {

    view.NavigateToLoginView();
  }

  public void OnBackButtonClick() {
    view.NavigateToPreviousView();
  }


  /**
   * Steps run in order: defaults, nickname fallback, overlay, optional eligibility GUID, then
   * queueing; the outcome arrives later through OnNotificationEvent.
   */
  private void submitRegistration() {

    setRegistrationDefaults();

    // An empty nickname falls back to FirstName, which may itself be empty or null.
    if (stringService.IsNullOrEmpty(registrationRequest.NickName)) {
      registrationRequest.NickName = registrationRequest.FirstName;
    }

    view.ShowProgressOverLay(GetString("registration_progressoverlaytext_REGISTERUSER"));

    // This reads the flags fresh from the DAO rather than from flagManager; if the key is absent,
    // PatientEligibleGuid keeps whatever the request already holds.
    String patientEligibleQuestionGuid = flagManagerDAO.Read(null, false).GetString(
            "Flag_PATIENT_ELIGIBILITY_QUESTION_GUID", null);

    if (patientEligibleQuestionGuid != null) {
      registrationRequest.PatientEligibleGuid = patientEligibleQuestionGuid;
    }

    IDiabetesNetRequestQueuer netRequestQueuer =
        (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
    netRequestQueuer.QueueAuthenticateRegistrationRequest(registrationRequest);

  }


  private void setRegistrationDefaults() {
    // Time-zone fields are taken at submit time, and the offset is computed for the current date
    // and time.
    ITimeZoneProvider timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();

    registrationRequest.OlsonId = timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

    registrationRequest.TimeZoneOffsetInMins = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(
            mMobilePlatformFactory.CreateDateTime());

    registrationRequest.EntrySourceID = 1;

    registrationRequest.DiseaseType = 2;
    registrationRequest.IsTakingDiabetesMedication = 1;
  }

  @Override
  public void OnNotificationEvent(int notificationType, IWDObject object) {
    // The overlay is hidden for all four types, including 55, which otherwise does nothing.
    view.HideProgressOverLay();
    switch (notificationType) {
      case 59:
        //Reset the FlagManager
          flagManager = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
        //for showing the help overlays
          flagManager.PutBoolean("Flag_SHOULD_SHOW_HOME_HELP_OVERLAY", true);
          flagManager.PutBoolean("Flag_SHOULD_SHOW_ELOG_HELP_OVERLAY", true);

          flagManager.Remove("Flag_PATIENT_ELIGIBILITY_QUESTION_GUID");

        view.ShowLoadingView(registrationRequest.EmailAddress, registrationRequest.Password, 3, GetString("global_label_LOADING_PLEASE_WAIT"));
        break;
      case 55:
        break;
      case 56:
        // This clears the rejected email from both the view and the request, so the next
        // OnViewLoaded will not restore it, and Continue stays off until a new email passes.
        showEmailAlreadyExistsDialog();
        view.SetEmailAddress("");
        emailValid = false;
        registrationRequest.EmailAddress = null;
        view.DisableContinueButton();
        break;
      case 60:
        showNoNetworkDialog();
        break;
    }
  }

  private void showNoNetworkDialog() {
    // The dialog has an empty title; Retry is the first button, and OnNoNetworkRetryButtonClick
    // handles it by resubmitting.
    String dialogTitle = "";
    String dialogMessage = GetString("global_message_NO_NETWORK");
    IStringList buttonList = mMobilePlatformFactory.CreateStringList();
    buttonList.AddItem(GetString("global_label_RETRY"));
    buttonList.AddItem(GetString("LBL_CANCEL"));
    IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(
            dialogTitle, dialogMessage, buttonList);
    view.ShowNoNetworkDialog(dialogAttributes);
  }

  /**
   * Method to show a dialog indicating that a particular email already exists
   */

  private void showEmailAlreadyExistsDialog() {
    String dialogTitle = "";
    String dialogMessage = GetString("EMAIL_ID_ALREADY_EXIST_MESSAGE");
    IStringList buttonList = mMobilePlatformFactory.CreateStringList();
    buttonList.AddItem(GetString("global_label_login"));
    buttonList.AddItem(GetString("global_label_cancel"));
    // These attributes come from the static locator's factory, not from mMobilePlatformFactory as
    // in showNoNetworkDialog.
    IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator
            .GetMobilePlatformFactory().CreateDialogAttributes(dialogTitle, dialogMessage, buttonList);
    view.ShowEmailAlreadyExistPopup(dialogAttributes);

  }

  @Override
  public void OnDestroy() {
    // This removes the four listeners added in OnCreate, so later notifications no longer reach
    // this presenter or its view.
    this.unregisterListeners();
    super.OnDestroy();
  }

  @Override
  public String GetClassName() {
    return TAG;
  }

}
