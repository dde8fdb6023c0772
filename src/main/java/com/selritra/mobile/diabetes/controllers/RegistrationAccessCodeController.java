/*
 * Runs the registration step where the user enters an access code and ticks a terms checkbox, then
 * asks the server to authenticate the code. The constructor calls OnCreate, which builds the
 * string service and validator and subscribes to notification 54. OnViewLoaded must follow,
 * because it takes the parent RegistrationController's view and request DTO and, through
 * updateTermsLabel, creates the access code item view that most handlers use. Two flags,
 * accessCodeInvalid and termsAccepted, are kept current by the handlers, and together they decide
 * whether the continue button is enabled. Continue queues an authenticate request and shows a
 * progress overlay on the parent view; notification 54 hides the overlay and shows an error under
 * the code field.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IRegistrationAccessCodeView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationView;

/**
 * Controller for the access code registration view.
 */

public class RegistrationAccessCodeController extends Presenter implements INotificationListener {

	private IRegistrationAccessCodeView accessCodeView;

	/**
	 * Created on the first updateTermsLabel call and reused afterwards; it stays null until
	 * OnViewLoaded runs, so handlers that read it must not run earlier.
	 */
	private IRegistrationItemView accessCodeItemView;
	private IIntStringDictionary intStringDictionary;
	private INotificationCenter notificationCenter;
	private IStringService stringService;
	private RegistrationValidator validator;
	private IRegistrationView registrationView;
	/**
	 * Obtained from the parent RegistrationController; UpdateRegistrationRequestDTO writes the
	 * access code and the agreement flags into it.
	 */
	private RegistrationRequestDTO requestDto;
	public RegistrationController mRegistrationController;
	/**
	 * Set only by OnRegistrationItemCheckBoxClicked, and false until the box is first ticked.
	 */
	private boolean termsAccepted;
	public String dontHaveAccessCodeUrl = "$Portal_url/#Page_8";

	public static final String TAG = "AccessCodeController";
	/**
	 * True when the last ValidateAccessCode call found the code null or empty. The result is kept
	 * between calls, so OnRegistrationItemEditCompleted can still gate the continue button for
	 * item ids it does not validate.
	 */
	boolean accessCodeInvalid;

	public RegistrationAccessCodeController(IRegistrationAccessCodeView registrationAccessCodeView) {

		super(registrationAccessCodeView);
		accessCodeView = registrationAccessCodeView;
		// OnCreate runs here, before the view loads, so the services exist and notification 54 is
		// subscribed from construction on.
		OnCreate();
	}

	@Override
	public void OnCreate() {

		super.OnCreate();
		intStringDictionary = mMobilePlatformFactory.CreateIntStringDictionary();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		stringService = mMobilePlatformFactory.CreateStringService();
		validator = new RegistrationValidator();
		// Paired with unregisterForNotifications in OnDestroy; without this subscription the
		// notification 54 error reply would never reach OnNotificationEvent.
		registerForNotifications();
	}

	@Override
	public void OnViewLoaded() {

		super.OnViewLoaded();
		// Both casts require the parent presenter to be a RegistrationController whose view is an
		// IRegistrationView; anything else throws ClassCastException here.
		registrationView = (IRegistrationView) GetParentPresenter().GetView();
		requestDto = ((RegistrationController) GetParentPresenter()).GetRegistrationRequestDTO();
		updateTermsLabel();
	}

	void updateTermsLabel() {

		// The first call creates the item view; later calls, such as after a language change, only
		// reset its label, so the same item view object is kept.
		if (accessCodeItemView == null)
			accessCodeItemView = accessCodeView.CreateAccessCodeItemView(GetString("registrationacesscode_label_ACCESSCODE"),
					13, 1);
		else
			accessCodeItemView.SetLabel(GetString("registrationacesscode_label_ACCESSCODE"));
		// Reads the selected country from the flag lookup, passing "US" as the default; only a
		// value equal to "ca" takes the 18-year branches below.
		String flag_selectedCountryCode = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
				.Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", "US");
		String trobEnabledString;
		// Picks the template and fills $TYPE and $AGE. Trace: application type 3 with no Type 1
		// feature and country "ca" gives the _for_cyan template, with $TYPE removed and $AGE set
		// to 18; any other country puts in the type 2 label and 21 instead. With the Type 1
		// feature on, either application type uses the type_1 template and no $TYPE or $AGE
		// substitution is done.
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
			trobEnabledString = GetString("registration_terms_and_conditions_lable_for_cyan");
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes)) {
				trobEnabledString = GetString("registration_terms_and_conditions_lable_for_bluestar_for_type_1");
			} else {

				if (stringService.IsEqual(flag_selectedCountryCode, "ca")) {
					trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$TYPE", "");
					trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$AGE", "18");
				} else {
					trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$TYPE", GetString("registration_label_type_2"));
					trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$AGE", "21");
				}
			}
		} else {
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes)) {
				trobEnabledString = GetString("registration_terms_and_conditions_lable_for_bluestar_for_type_1");
			} else {
				if (stringService.IsEqual(flag_selectedCountryCode, "ca")) {
					trobEnabledString = GetString("registration_terms_and_conditions_lable_for_bluestar");
					trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$TYPE", "");
					trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$AGE", "18");
				} else {
					trobEnabledString = GetString("registration_terms_and_conditions_lable_for_bluestar");
					trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$TYPE", GetString("registration_label_type_2"));
					trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$AGE", "21");
				}
			}
		}
		// $PRODUCT must be replaced before the bare "$" search below; otherwise that search would
		// stop at this placeholder instead of at the privacy marker.
		trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$PRODUCT", GetString("global_label_APPLICATION_NAME"));
		int paoffSet = stringService.IndexOf(trobEnabledString, "$PAStartIndex");
		trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$PAStartIndex", "");
		int paOffSetEndIndex = stringService.IndexOf(trobEnabledString, "$PAEndIndex");

		trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$PAEndIndex", "");
		// The two $PA markers must already be gone, since this takes the first remaining "$" as
		// the privacy offset and the ReplaceAll then strips every "$" left.
		int psrivacyoffset = stringService.IndexOf(trobEnabledString, "$");
		trobEnabledString = stringService.ReplaceAll(trobEnabledString, "$", "");
		// The "#" marks the terms of service offset, and the "@" and "*" pair mark the start and
		// end of one more span; each marker is stripped right after its index is read.
		int tosOffset = stringService.IndexOf(trobEnabledString, "#");
		trobEnabledString = stringService.ReplaceAll(trobEnabledString, "#", "");
		int elargeOff = stringService.IndexOf(trobEnabledString, "@");
		trobEnabledString = stringService.ReplaceAll(trobEnabledString, "@", "");
		int elargeoffendIndexoffset = stringService.IndexOf(trobEnabledString, "*");

		trobEnabledString = stringService.ReplaceAll(trobEnabledString, "*", "");
		// The view receives the marker-free text and the six offsets in the order they were found.
		accessCodeView.SetTermsAndServcesLable(trobEnabledString, paoffSet, paOffSetEndIndex, psrivacyoffset, tosOffset, elargeOff, elargeoffendIndexoffset);
	}
	
	/**
	 * The language chosen after the access code was accepted: the screen's labels are shown again in it.
	 */
	public void OnLanguageSelectionCompleted() {
		updateTermsLabel();
	}

	/**
	 * Method to validate the check box
	 */
	public void OnRegistrationItemCheckBoxClicked(boolean isChecked) {
		// Ticking revalidates the current code, so continue is enabled only when the code is also
		// non-empty. Unticking shows the terms error and disables continue without looking at the
		// code.
		if (isChecked) {
			accessCodeView.HideInlineErrorMessage();
			termsAccepted = true;
			ValidateAccessCode(accessCodeItemView.GetValue());
			if (!accessCodeInvalid)
				accessCodeView.EnableContinueButton();
			else
				accessCodeView.DisableContinueButton();
			accessCodeView.RefreshScreen();
		} else {
			accessCodeView.ShowInlineErrorMessage(GetString("registrationagreements_message_TERMS_AND_CONDITIONS_ERROR_INVALID"));
			accessCodeView.DisableContinueButton();
			termsAccepted = false;
		}
	}
	
	/**
	 * Method to Check whether term are accepted
	 */
	private boolean checkTermsAccepted() {

		// Besides returning the answer, it shows or hides the terms error, so calling it also
		// updates the screen.
		boolean isChecked = false;
		if (termsAccepted) {
			isChecked = true;
			accessCodeView.HideInlineErrorMessage();
		} else
			accessCodeView.ShowInlineErrorMessage(GetString("registrationagreements_message_TERMS_AND_CONDITIONS_ERROR_INVALID"));
		return isChecked;
	}

	public void NavigateToLoginActivationView(boolean IsCommonAlerts, boolean shouldCancelAsyncNetTasks, String viewLoadAnimation, boolean doLaunchLoginController,
			String ErrorMEssage) {
		// Forwards to the view, adding the fixed value 2 as the fourth argument.
		accessCodeView.NavigateToLoginActivationView(IsCommonAlerts, shouldCancelAsyncNetTasks, viewLoadAnimation, 2, doLaunchLoginController, ErrorMEssage);
	}

	public void ShowResetTokenExpirationDialog(IDialogAttributes iDialogAttributes) {
		accessCodeView.ShowResetTokenExpirationDialog(iDialogAttributes);
	}
	
	/**
	 * Action for Patient Authorization link clicked
	 */
	public void OnPatientAuthorizationLinkClick(){
		// Index 36 is the same URL that RegistrationAgreementsController loads as its patient
		// authorization content.
		String portalUrl = FileResource.getUrl(36);
		accessCodeView.LaunchBrowser(portalUrl);
	}
	
	/**
	 * Action for Terms of Services link clicked
	 */
	public void OnTermsOfServiceLinkClick(){
		String portalUrl = FileResource.getUrl(35);
		accessCodeView.LaunchBrowser(portalUrl);
	}
	
	/**
	 * Action for Privacy Policy link clicked
	 */
	public void OnPrivacyPolicyLinkClick(){
		String portalUrl = FileResource.getUrl(34);
		accessCodeView.LaunchBrowser(portalUrl);
	}
	
	/**
	 * Method called on edit completed
	 */
	public void OnRegistrationItemEditCompleted(int itemId, String enteredValue) {

		// Only item id 1 is validated; for any other id, the button state below reuses the
		// accessCodeInvalid value left by the last validation.
		switch (itemId) {
		case 1:
			ValidateAccessCode(enteredValue);
			if(!accessCodeInvalid)
				accessCodeItemView.ShowTickImage();
			break;
		}
		// Continue is enabled only when the code passed its last check and the terms box is
		// ticked.
		if (!accessCodeInvalid && termsAccepted)
			accessCodeView.EnableContinueButton();
		else
			accessCodeView.DisableContinueButton();
		accessCodeView.RefreshScreen();
	}

	/**
	 * Method called on click on continue button
	 */
	public void OnContinueButtonClicked() {
		// The code is trimmed before it is checked and sent. checkTermsAccepted runs first and
		// ValidateAccessCode always runs in the condition, so the terms error and the code error
		// can appear together. ValidateAccessCode returns true for an invalid code, hence the
		// negation.
		String accesscode = stringService.TrimString(accessCodeItemView.GetValue());
		boolean isTermsAccepted = checkTermsAccepted();
		if (!ValidateAccessCode(accesscode) && isTermsAccepted) {
			authenticateAccessCode(accesscode);
		} else {
			accessCodeView.RefreshScreen();
		}
	}

	public void OnDontHaveAccessCodeLinkClicked() {
		// $PRODUCTTRADEMARK is replaced before $PRODUCT because $PRODUCT is its prefix; replacing
		// in the reverse order would leave "TRADEMARK" fragments in the message.
		String message = GetStringWithTrademark("registrationacesscode_Description_INFO");
		message = stringService.ReplaceAll(message, "$PRODUCTTRADEMARK", GetString("global_label_APPLICATION_NAME_REGISTERED_MARK"));
		message = stringService.ReplaceAll(message, "$PRODUCT", GetString("global_label_APPLICATION_NAME"));
		accessCodeView.ShowAccessCodeInfoView(message);
	}

	public void OnNoNetworkDialogRetryButtonClick() {
		// Resends the current trimmed code without revalidating it or checking the terms box.
		String accesscode = stringService.TrimString(accessCodeItemView.GetValue());
		authenticateAccessCode(accesscode);
	}

	/**
	 * validate access code
	 */
	public boolean ValidateAccessCode(String accessCodeEntered) {
		// Returns true when the code is invalid, the reverse of what the name suggests, and stores
		// the same result in accessCodeInvalid. A null or empty code shows the access code error;
		// any other value clears the error and shows the tick. The screen is refreshed either way.
		accessCodeInvalid = validator.IsItemNullOrEmpty(accessCodeEntered);
		if (accessCodeInvalid) {
			accessCodeItemView.ShowInlineErrorMessage(GetString("registrationacesscode_message_ACCESSCODE_ERROR"));
		} else {
			accessCodeItemView.HideInlineErrorMessage();
			accessCodeItemView.ShowTickImage();
		}
		accessCodeView.RefreshScreen();

		return accessCodeInvalid;

	}

	public void OnLoginButtonClick() {
		accessCodeView.ShowLoginView();
	}
	
	public void UpdateRegistrationRequestDTO() {
		// Copies the raw item value. For application types 1 and 3 it also sets the three
		// agreement flags to CHECKED_YES, the values RegistrationAgreementsController writes when
		// its box is ticked; other types keep whatever the DTO already holds.
		requestDto.AccessCode = accessCodeItemView.GetValue();
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1
				|| MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
			requestDto.IsAgreedTermsAndConditions = RegistrationAgreementsController.CHECKED_YES;
			requestDto.IsEligible = RegistrationAgreementsController.CHECKED_YES;
			requestDto.IsPatientAuthorized = RegistrationAgreementsController.CHECKED_YES;
		}
	}

	private void authenticateAccessCode(String accesscode) {

		// The queuer from the network task handler is cast to IDiabetesNetRequestQueuer, so it
		// must implement that interface. The overlay shown on the parent view is hidden by the
		// notification 54 handler.
		IDiabetesNetRequestQueuer accessCodeQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		registrationView.ShowProgressOverLay(GetString("registration_progressoverlaytext_VALIDATE_ACCESSCODE"));
		AuthenticateAccessCodeRequestDTO requestDTO = new AuthenticateAccessCodeRequestDTO();
		requestDTO.AccessCode = accesscode;
		accessCodeQueuer.FireAuthenticateAccessCodeRequest(requestDTO);
	}

	@Override
	public void OnNotificationEvent(int key, IWDObject data) {
		switch (key) {
		case 54:
			// Notification 54 carries an IStringList. Its item at index 1 is passed to the query
			// enricher, and the returned text becomes the inline error under the code field.
			IStringList errorInputs = (IStringList) data;
			registrationView.HideProgressOverLay();
			DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
			accessCodeItemView.ShowInlineErrorMessage(diabetesQueryEnricher.GetCustomerCareHoursOfOperation(errorInputs.GetItem(1)));
			accessCodeView.RefreshScreen();
			break;
		}
		
	}

	private void registerForNotifications() {
		notificationCenter.RegisterNotificationListener(54, this);
	}

	private void unregisterForNotifications() {

		notificationCenter.UnRegisterNotificationListener(54, this);
	}
	
	@Override
	public void OnDestroy() {

		// Unsubscribing comes before the views are nulled, so a late notification 54 cannot reach
		// a null view.
		unregisterForNotifications();
		accessCodeView = null;
		accessCodeItemView = null;
		intStringDictionary = null;
		registrationView = null;
		stringService = null;
		validator = null;
		dontHaveAccessCodeUrl = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {

		return TAG;
	}

}
