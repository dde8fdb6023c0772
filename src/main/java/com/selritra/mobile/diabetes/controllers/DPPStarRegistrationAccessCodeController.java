/*
 * Drives the access-code and terms step of a registration flow: it checks the typed code, copies
 * the terms checkbox into a registration request model, and enables Continue only while both are
 * valid. Continue, or Retry in the no-network dialog, sends the stored code through the diabetes
 * network request queuer behind a progress overlay. The answer comes back later as notification
 * 53, 54 or 60, which OnNotificationEvent turns into navigation, an inline error or a retry
 * dialog. The constructor runs OnCreate, which registers those listeners; OnDestroy removes them
 * and then clears every field.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IDPPStarRegistrationAccessCodeView;

/**
 * 
 * Controller for DPP star registration Access Code and Terms
 *
 */
public class DPPStarRegistrationAccessCodeController extends Presenter implements INotificationListener{

	public static final String TAG="DPPStarRegistrationAccessCodeController";
	private IDPPStarRegistrationAccessCodeView view;
	private boolean accessCodeValid;
	private boolean termsAccepted;
	private RegistrationValidator validator;
	public RegistrationRequestDTO mRegistrationRequestModel;
	private INotificationCenter notificationCenter;
	private IStringService stringService;
	private String accessCode;

	/**
	 * Calls OnCreate itself, so a newly built controller already has its services and model, and
	 * is already listening for notifications.
	 */
	public DPPStarRegistrationAccessCodeController(IDPPStarRegistrationAccessCodeView view) {
		super(view);
		this.view = view;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();

		notificationCenter=mMobilePlatformFactory.GetNotificationCenter();
		stringService = mMobilePlatformFactory.CreateStringService();
		validator=new RegistrationValidator();
		mRegistrationRequestModel = new RegistrationRequestDTO();

		// Must come after notificationCenter is assigned above, because registration goes through
		// that field.
		registerNotificationListeners();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();

		// Terms and Conditions link formatting
		String termsAndServiceText = GetString("dppstar_registration_access_code_view_terms_and_services_label");

		// The label marks the terms span with $…# and the policies span with @…*. Each marker is
		// removed before the next is searched, so every position refers to the final text. With
		// zero-based indexes, "Read $Terms# and @Policy*" gives 5, 10, 15 and 21, and the shown
		// text "Read Terms and Policy".
		int serviceStartPosition = stringService.IndexOf(termsAndServiceText, "$");
		termsAndServiceText = stringService.ReplaceAll(termsAndServiceText, "$", "");
		int serviceEndPosition = stringService.IndexOf(termsAndServiceText, "#");
		termsAndServiceText = stringService.ReplaceAll(termsAndServiceText, "#", "");
		int policiesStartPosition = stringService.IndexOf(termsAndServiceText, "@");
		termsAndServiceText = stringService.ReplaceAll(termsAndServiceText, "@", "");
		int policiesEndPosition = stringService.IndexOf(termsAndServiceText, "*");
		termsAndServiceText = stringService.ReplaceAll(termsAndServiceText,"*","");

		view.SetTermsAndServicesLabel(termsAndServiceText, serviceStartPosition,
				serviceEndPosition, policiesStartPosition, policiesEndPosition);
		// Continue starts disabled, and only updateContinueButton enables it.
		view.DisableContinueButton();
	}

	public void OnContinueButtonClick()
	{
		// Sends the trimmed code saved by the last successful validateAccessCode; the button can
		// only be enabled after such a call.
		authenticateAccessCode(accessCode);
	}

	public void OnCancelOrBackButtonClick()
	{
		view.NavigateToWelcomeScreen();
	}

	private void authenticateAccessCode(String code)
	{
		// The generic queuer from the network task handler is cast to the diabetes-specific
		// interface to reach the access-code request.
		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();

		// Every reply case in OnNotificationEvent hides this overlay again.
		view.ShowProgressOverLay(GetString("registration_progressoverlaytext_VALIDATE_ACCESSCODE"));
		AuthenticateAccessCodeRequestDTO authenticateAccessCodeRequestDTO = new AuthenticateAccessCodeRequestDTO();
		authenticateAccessCodeRequestDTO.AccessCode=code;
		// Returns at once; the result arrives only as a notification.
		diabetesNetRequestQueuer.FireAuthenticateAccessCodeRequest(authenticateAccessCodeRequestDTO);
	}

	public void OnDontHaveAccessCodeLinkClicked()
	{
		// Puts the application name in place of the $PRODUCT placeholder in the info text.
		String message = stringService.ReplaceAll(GetString("registrationprogramreferralId_Description_INFO"),
				"$PRODUCT",GetString("global_label_APPLICATION_NAME"));

		view.ShowAccessCodeInfoView(message);
	}

	public void OnAccessCodeEditComplete(String code)
	{
		// The result is kept in a field because updateContinueButton combines it with the stored
		// terms state.
		accessCodeValid = validateAccessCode(code);
		updateContinueButton();
	}

	public void OnTermsAndConditionsCheckedChanged(boolean checked)
	{
		termsAccepted = applyTermsAgreement(checked);
		updateContinueButton();	
	}

	public void OnTermsOfServiceLinkClick()
	{
		String termsUrl = FileResource.getUrl(35);
		view.LaunchBrowser(termsUrl);
	}

	public void OnPrivacyPolicyLinkClick()
	{
		String privacyUrl = FileResource.getUrl(34);
		view.LaunchBrowser(privacyUrl);
	}

	public void OnNoNetworkDialogRetryButtonClick()
	{
		// Retries with the same stored code, so the user does not need to retype it.
		authenticateAccessCode(accessCode);
	}

	/**
	 * On a null or empty code it shows the error and returns false, leaving accessCode and the
	 * model with their earlier values. Otherwise it stores the trimmed code in both, clears the
	 * error and shows the tick.
	 */
	private boolean validateAccessCode(String code)
	{
		if(validator.IsItemNullOrEmpty(code))
		{
			String emptyError = GetString("registration_message_PROGRAM_REFFERAL_ID_ERROR");
			view.ShowInlineErrorMessage(emptyError);
			return false;
		}
		// Strips surrounding whitespace from the entered code
		accessCode = stringService.TrimString(code);
		mRegistrationRequestModel.AccessCode= accessCode;

		view.HideInlineErrorMessage();
		view.ShowTickImage();

		return true;
	}

	/**
	 * The one checkbox sets three model flags together, all to 1 or all to 0, and returns the
	 * checked state.
	 */
	private boolean applyTermsAgreement(boolean checked)
	{
		if(checked)
		{
			mRegistrationRequestModel.IsAgreedTermsAndConditions = 1;
			mRegistrationRequestModel.IsEligible= 1;
			mRegistrationRequestModel.IsPatientAuthorized = 1;
			return true;
		}
		else
		{
			mRegistrationRequestModel.IsAgreedTermsAndConditions = 0;
			mRegistrationRequestModel.IsEligible= 0;
			mRegistrationRequestModel.IsPatientAuthorized =0;
			return false;
		}
	}

	/**
	 * Both conditions must hold; either one turning false disables the button again.
	 */
	private void updateContinueButton()
	{
		if(accessCodeValid && termsAccepted)
			view.EnableContinueButton();
		else
			view.DisableContinueButton();
	}

	private void registerNotificationListeners()
	{
		// These three IDs match the cases handled in OnNotificationEvent, and
		// unregisterNotificationListeners must remove the same set.
		notificationCenter.RegisterNotificationListener(53, this);
		notificationCenter.RegisterNotificationListener(54, this);
		notificationCenter.RegisterNotificationListener(60, this);
	}

	private void unregisterNotificationListeners()
	{
		notificationCenter.UnRegisterNotificationListener(53, this);
		notificationCenter.UnRegisterNotificationListener(54, this);
		notificationCenter.UnRegisterNotificationListener(60, this);
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject args) {
		switch(notificationId)
		{
		// Success: the overlay is hidden and the view moves to the eligibility screen with
		// argument 1.
		case 53:
			AuthenticateAccessCodeResponseDTO authenticateAccessCodeResponseDTO = (AuthenticateAccessCodeResponseDTO)args;
			view.HideProgressOverLay();
			view.NavigateToAmIEligibleView(1);
			break;
		// Rejected code: the inline error text is passed through the query enricher's
		// customer-care-hours method before it is shown.
		case 54:
			view.HideProgressOverLay();
			DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
					.GetDiabetesQueryEnricher();
			String errorMessage = diabetesQueryEnricher.GetCustomerCareHoursOfOperation(GetString("registrationacesscode_message_INVALID_PROGRAM_REFERRAL_ID_ERROR"));
			view.ShowInlineErrorMessage(errorMessage);
			break;
		// No network: a dialog with Retry and Cancel is shown. Other IDs fall through the switch
		// and are ignored.
		case 60:
			view.HideProgressOverLay();
			showNoNetworkRetryDialog();
			break;

		}
	}

	private void showNoNetworkRetryDialog()
	{
		String message = GetString("global_message_NO_NETWORK");
		IStringList buttonTextList = mMobilePlatformFactory.CreateStringList();
		buttonTextList.AddItem(GetString("global_label_RETRY"));
		buttonTextList.AddItem(GetString("LBL_CANCEL"));
		// The dialog has an empty title and its buttons in list order, Retry first.
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("",message, buttonTextList);
		view.ShowNoNetworkDialog(dialogAttributes);
	}

	@Override
	public void OnDestroy() {

		// Runs before notificationCenter is set to null, because unregistering needs it; reversing
		// the order would throw a NullPointerException.
		unregisterNotificationListeners();
		view = null;
		validator = null;
		mRegistrationRequestModel = null;
		notificationCenter = null;
		stringService = null;
		accessCode = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {

		return TAG;
	}
}
