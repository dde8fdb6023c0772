/*
 * The constructor takes the prefilled date of birth, zip code and invitation code, then
 * OnViewLoaded builds the three item views and sets Continue. Editing the code or zip validates it
 * inline, and the date comes from a picker. Continue re-validates both fields and sends one
 * request with ScreenID 2, using the queuer method the launch mode chooses. The 336 and 337
 * handlers then route the user to sign-in loading, home, an exit dialog, an ineligible popup or an
 * error. OnDestroy unregisters and drops the view, which the handler checks first.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ContactLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ESIEligibilityRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ESIEligibilityResponseDTO;
import com.selritra.mobile.diabetes.views.IESIEligibilityVerificationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;

/**
 * The ESI eligibility check that a sign-in (launch mode 1, with the ESI token and the credentials to sign in again) or
 * an app launch (launch mode 2) asks for: the user confirms the invitation code, date of birth and zip code, the
 * server checks them (notification 336, or 337 on failure), and an eligible user goes on to sign-in or home.
 */
public class ESIEligibilityVerificationController extends Presenter implements INotificationListener {

	public static final String TAG = "ESIEligibilityVerificationController";
	public static final int LAUNCH_MODE_LOGIN = 1;
	public static final int LAUNCH_MODE_APP_LAUNCH = 2;
	/**
	 * Each item id is passed twice to its create call, both as the id and as the last argument.
	 */
	private static final int ITEM_DOB = 8;
	private static final int ITEM_ZIP_CODE = 35;
	private static final int ITEM_ESI_CODE = 41;

	private IESIEligibilityVerificationView view;
	private final int launchMode;
	private long dateOfBirthInMillis;
	/**
	 * Set once. userName and password are used only in login mode, to sign in again after a
	 * positive answer.
	 */
	private final String esiToken, userName, password;
	private String zipCode, invitationCode;
	private INotificationCenter notificationCenter;
	private RegistrationValidator validator;
	private IRegistrationItemView esiCodeItemView, dobItemView, zipCodeItemView;

	public ESIEligibilityVerificationController(IESIEligibilityVerificationView view, int launchMode, long dateOfBirthInMillis,
			String zipCode, String invitationCode, String esiToken, String userName, String password) {
		super(view);
		this.view = view;
		this.launchMode = launchMode;
		this.dateOfBirthInMillis = dateOfBirthInMillis;
		this.zipCode = zipCode;
		this.invitationCode = invitationCode;
		this.esiToken = esiToken;
		this.userName = userName;
		this.password = password;
		// Called after every field is set, so notification registration and the validator exist as
		// soon as the object is built.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		validator = new RegistrationValidator();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		notificationCenter.RegisterNotificationListener(336, this);
		notificationCenter.RegisterNotificationListener(337, this);
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		view.SetContinueButtonLabel(GetString("global_label_CONTINUE"));
		esiCodeItemView = view.CreateESICodeItemView(GetString("registration_Eligibility_code_label"), ITEM_ESI_CODE,
				invitationCode, ITEM_ESI_CODE);
		dobItemView = view.CreateDobItemView(GetString("registrationbasicinformation_label_DATE_OF_BIRTH"), ITEM_DOB,
				formatDate(dateOfBirthInMillis), ITEM_DOB);
		zipCodeItemView = view.CreateZipCodeItemView(GetString("registrationaddressinformation_label_ZIP_CODE"), ITEM_ZIP_CODE,
				zipCode, ITEM_ZIP_CODE);
		// Prefilled values can enable Continue straight away. The date of birth is not part of
		// this test because it is a long and always holds a value.
		updateContinueButton();
	}

	private String formatDate(long millis) {
		// Uses pattern "MMM d, yyyy", zone "UTC" and offset 0, the same zone and offset the picker
		// is opened with. For example, 631152000000 shows as "Jan 1, 1990".
		return mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(mMobilePlatformFactory.CreateDateTime(millis),
				"MMM d, yyyy", "UTC", 0);
	}

	public void OnEligibilityCheckItemEditStart(Integer itemId) {
		// The null check comes first because comparing with an int unboxes itemId and would throw
		// on null.
		if (itemId != null && itemId == ITEM_ESI_CODE) {
			view.ShowRegistrationItemRequirementsView(itemId);
		}
	}

	public void OnEligibilityCheckItemEditCompleted(Integer itemId, String value) {
		if (itemId == null) {
			return;
		}
		// Any other id, the date of birth included, leaves the values alone and only refreshes the
		// button and the screen.
		if (itemId == ITEM_ESI_CODE) {
			view.HideRegistrationItemRequirementsView(itemId);
			invitationCode = value;
			validateEsiCode();
		} else if (itemId == ITEM_ZIP_CODE) {
			zipCode = value;
			validateZipCode();
		}
		updateContinueButton();
		view.RefreshScreen();
	}

	private boolean validateEsiCode() {
		// Only emptiness is checked for the code; its format is left to the server.
		boolean valid = !validator.IsItemNullOrEmpty(invitationCode);
		if (valid) {
			esiCodeItemView.HideInlineErrorMessage();
		} else {
			esiCodeItemView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_ESI_CODE_ERROR_REQUIRED"));
		}
		return valid;
	}

	private boolean validateZipCode() {
		// The required message takes precedence over the invalid message, so an empty zip never
		// reaches ValidateZipCode.
		if (validator.IsItemNullOrEmpty(zipCode)) {
			zipCodeItemView.ShowInlineErrorMessage(GetString("registrationaddressinformation_message_ZIPCODE_REQUIRED"));
			return false;
		}
		if (!validator.ValidateZipCode(zipCode)) {
			zipCodeItemView.ShowInlineErrorMessage(GetString("registrationaddressinformation_message_ZIPCODE_INVALID"));
			return false;
		}
		zipCodeItemView.HideInlineErrorMessage();
		return true;
	}

	private void updateContinueButton() {
		// Applies the same tests as the validators but shows no inline messages, so fields the
		// user has not finished do not show errors.
		if (!validator.IsItemNullOrEmpty(invitationCode) && !validator.IsItemNullOrEmpty(zipCode) && validator.ValidateZipCode(zipCode)) {
			view.EnableContinueButton();
		} else {
			view.DisableContinueButton();
		}
	}

	public void OnCalendarDateTimeIconClicked() {
		// The picker opens on the current date of birth, and its range runs from the fixed lower
		// bound to the moment it opens.
		view.ShowDateTimePicker(1, mMobilePlatformFactory.CreateDateTime(dateOfBirthInMillis), "UTC", 0,
				-2208988800000L, mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds());
	}

	public void OnDateTimePickerDoneButtonClick(IDateTime selectedDate) {
		dateOfBirthInMillis = selectedDate.GetTimeInMilliseconds();
		dobItemView.SetValue(formatDate(dateOfBirthInMillis));
		dobItemView.HideInlineErrorMessage();
	}

	/**
	 * Cancelling keeps the previous date of birth and its shown text.
	 */
	public void OnDateTimePickerCancelButtonClick() {
	}

	public void OnContinueButtonClicked() {
		// The code is validated first and the zip is the left operand, so both validators always
		// run. Both fields therefore show their messages together, which a short-circuit on the
		// code would prevent.
		boolean esiCodeValid = validateEsiCode();
		if (!(validateZipCode() && esiCodeValid)) {
			view.RefreshScreen();
			return;
		}
		ESIEligibilityRequestDTO request = new ESIEligibilityRequestDTO();
		request.ScreenID = 2;
		request.ExternalToken = esiToken;
		request.InvitationCode = invitationCode;
		request.DateOfBirthInMillis = dateOfBirthInMillis;
		request.ZipCode = zipCode;
		view.ShowProgressOverlay(GetString("registration_progressoverlaytext_ELIGIBILITY_CHECK"));
		IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		// Only LAUNCH_MODE_LOGIN uses the sign-in request; any other mode value sends the
		// app-launch request.
		if (launchMode == LAUNCH_MODE_LOGIN) {
			queuer.FireESIEligibilityCheckRequest(request);
		} else {
			queuer.FireAppLaunchESIEligibilityCheckRequest(request);
		}
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject data) {
		// The view is null after OnDestroy, so a reply arriving after the screen closed is
		// dropped.
		if (view == null) {
			return;
		}
		// Hidden before branching, because only 336 and 337 are registered and both end the check.
		view.HideProgressOverlay();
		if (notificationId == 336) {
			ESIEligibilityResponseDTO response = (ESIEligibilityResponseDTO) data;
			// There are three outcomes: eligible goes on, terminated must exit, and any other
			// value shows the popup, after which the user may edit and continue again.
			if (response.IsEligible == ESIEligibilityResponseDTO.IS_ELIGIBLE_YES) {
				if (launchMode == LAUNCH_MODE_LOGIN) {
					view.ShowLoadingView(1, userName, password, GetString("loading_label_WAIT_WHILE_AUTHENTICATE"));
				} else {
					view.ShowHomeView();
				}
			} else if (response.IsEligible == ESIEligibilityResponseDTO.IS_ELIGIBLE_NO_TERMINATED) {
				view.ShowExitApplicationDialog(dialog(GetString("esi_eligibility_check_popup_title"),
						withCareNumber(GetString("registration_esi_eligibility_failed_terminated_message"))));
			} else {
				view.ShowEligibilityCheckMoreInfoPopup(dialog(GetString("esi_eligibility_check_popup_title"),
						withCareNumber(GetString("registration_esi_eligibility_failed_message"))));
			}
		} else if (notificationId == 337) {
			IStringList error = (IStringList) data;
			// The message is taken from index 1 of the error bundle, or empty when it has fewer
			// than two items.
			view.ShowErrorDialog(dialog(GetString("global_label_ERROR"), error.Count() > 1 ? error.GetItem(1) : ""));
		}
	}

	/** The message with the customer care number put in, as registration does, when the number is known. */
	private String withCareNumber(String message) {
		ContactLookUpDTO care = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.ReadCustomerSupportDetails();
		// ReplaceAll is literal, so the "$" is matched as text. For example, "Call
		// $CUSTOMER_CARE_NUMBER" with number "1234" becomes "Call 1234"; without a number the
		// placeholder stays.
		return care == null || care.ContactNumber == null ? message
				: mMobilePlatformFactory.CreateStringService().ReplaceAll(message, "$CUSTOMER_CARE_NUMBER", care.ContactNumber);
	}

	/**
	 * Every dialog this controller shows is built here: a failure type, the failure background and
	 * a single OK button.
	 */
	private IDialogAttributes dialog(String title, String message) {
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));
		IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		attributes.SetDialogBackgroundImage("failure_dialog_background_image");
		return attributes;
	}

	/** The user read why the details didn't match: they may correct them and continue again. */
	public void OnESIIneligibleDialogOkButtonClick() {
	}

	/** A user whose coverage ended can't use the app: signing in again starts over. */
	public void OnExitApplicationDialogOkButtonClick() {
		// In login mode the user returns to sign-in; in any other mode the app closes.
		if (launchMode == LAUNCH_MODE_LOGIN) {
			view.NavigateToLoginView();
		} else {
			view.CloseApplication();
		}
	}

	@Override
	public void OnDestroy() {
		// Listeners are removed and the view is cleared before the parent teardown, so a late
		// event stops at the null check in the handler.
		notificationCenter.UnRegisterNotificationListener(336, this);
		notificationCenter.UnRegisterNotificationListener(337, this);
		view = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
}
