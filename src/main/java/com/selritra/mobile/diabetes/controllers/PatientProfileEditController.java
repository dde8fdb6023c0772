/*
 * Drives the patient profile edit screen: it reads the signed-in patient from the local store,
 * fills the view, validates each edited field and sends only changed values to the server. The
 * record is held three ways: patient tracks the stored row, while originalPatient and
 * editedPatient are deep clones used as the change baseline and as the copy written back after a
 * save. Validators fill one reusable profileRequest across edit-complete calls, and
 * OnSaveButtonClick fires it. Server replies for saving, username checks, account creation and
 * Google or Apple linking arrive as numbered notifications, registered in OnCreate, dispatched in
 * OnNotificationEvent and unregistered in OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.events.ProfilePicChangeEvent;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.EthnicityListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.PatientLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.RaceListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.AppleUserLinkDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppleUserNameDTO;
import com.selritra.mobile.diabetes.sync.dtos.ChangePasswordDetailsDTO;
import com.selritra.mobile.diabetes.sync.dtos.CreateLoginForExternalUserDTO;
import com.selritra.mobile.diabetes.sync.dtos.EthnicityLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalAppleLoginRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExternalLoginRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.IsUsernameExistRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MobilePatientProfileRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RaceLookUpDTO;
import com.selritra.mobile.diabetes.views.IPatientProfileEditView;

public class PatientProfileEditController extends Presenter implements
		INotificationListener {
	/**
	 * Returned by GetClassName as this presenter's identifier.
	 */
	public static final String TAG = "PatientProfileEditController";

	/**
	 * user contactdetails screen edit field tags.
	 */
	public static final int TAG_EMAIL = 1;
	/**
	 * Tag values are passed to OnEditComplete to pick which validator runs for the field that just
	 * finished editing.
	 */
	public static final int TAG_MOBILE_NUMBER = 2;

	/**
	 * Values 3 through 10 identify credential fields on the screen and in the create-account
	 * popup; they share the same OnEditComplete switch as the contact fields.
	 */
	public static final int TAG_USERNAME = 3;
	public static final int TAG_CURRENT_PASSWORD = 4;
	public static final int TAG_NEW_PASSWORD = 5;
	public static final int TAG_CONFIRM_PASSWORD = 6;
	public static final int TAG_NEW_PASSWORD_IN_POPUP = 8;
	public static final int TAG_CONFIRM_PASSWORD_IN_POPUP = 9;
	public static final int TAG_USERNAME_IN_POPUP = 10;
	/**
	 * OnEditComplete has no case for this tag, so it falls to default there; the member ID is
	 * validated through OnMemberIdEditComplete or during save.
	 */
	public static final int TAG_MEMBER_ID = 11;

	/**
	 * Services and the view are resolved in OnCreate and used by every later method; OnDestroy
	 * clears view and stringService.
	 */
	private IStringService stringService;
	private INotificationCenter notificationCenter;
	/**
	 * Every server call of this screen goes through this queuer, and its replies come back through
	 * OnNotificationEvent.
	 */
	private IDiabetesNetRequestQueuer requestQueuer;
	private IPatientProfileEditView view;

	/**
	 * Display lists each start with the localized "Select" placeholder at index 0, so list
	 * position i+1 matches lookup row i.
	 */
	private IStringList ethnicityList;
	private IStringList raceList;
	private IStringList maritalStatusList;

	/**
	 * Raw lookup rows read from the local store; null when the DAO returns nothing, in which case
	 * only the placeholder is listed.
	 */
	private IWDObjectList ethnicityLookUps;
	private IWDObjectList raceLookUps;

	/**
	 * patient mirrors the stored row and is re-read in OnViewLoaded; originalPatient is the
	 * unchanged baseline each validator compares against; editedPatient collects on-screen edits
	 * and is what gets stored after a successful save.
	 */
	private PatientLookUpDAO patientLookUpDao;
	private PatientLookUpDTO patient;
	private PatientLookUpDTO originalPatient;
	private PatientLookUpDTO editedPatient;
	/**
	 * Holds the format rules for usernames, passwords, e-mail, phone numbers and member IDs.
	 */
	private RegistrationValidator validator;
	/**
	 * Reused for the whole screen lifetime; each validator writes only its own field, so the
	 * request sent on save reflects the latest validation of every field.
	 */
	private MobilePatientProfileRequestDTO profileRequest;

	/**
	 * Filled by OnCreateButtonClick and sent once the username check reports availability
	 * (notification 57).
	 */
	private CreateLoginForExternalUserDTO createLoginRequest;


	/**
	 * Shared by the Google and Apple link paths; ExternalSource 1 marks Google and 7 marks Apple,
	 * and Offset and TimeZoneID are refreshed on each link attempt.
	 */
	private ExternalLoginRequestDTO externalLoginRequest;

	/**
	 * Set when the Apple link status arrives (notification 346) and cleared by OnLinkSuccessFull;
	 * the link-success handler uses its non-null state to add the Apple e-mail step.
	 */
	private AppleUserLinkDTO appleUserLink;

	private String email;
	/**
	 * Key passed to every patient DAO read and write in this class.
	 */
	private String mobileSKey;
	/**
	 * Shared between validators: validateNewPassword compares against currentPassword, and both
	 * confirm validators compare against newPassword, so the new-password check must run before
	 * its confirm check.
	 */
	private String currentPassword;
	private String newPassword;
	/**
	 * Trimmed popup username, stored even when invalid; OnCreateButtonClick reads it after
	 * validation.
	 */
	private String usernameInPopup;
	/**
	 * Set in OnViewLoaded from the account record; OnSaveButtonClick validates the member ID only
	 * when it is true.
	 */
	private boolean isMemberIdEnabled;

	/**
	 * Built in OnCreate and opened by NavigateToGoogleLogin.
	 */
	private String googleLinkUrl;

	/**
	 * Set only when the Google feature is on and the patient is linked; true sends
	 * OnSaveButtonClick to the branch that skips username and password checks.
	 */
	private boolean isUsernameMissing;
	/**
	 * Selects Apple versus Google text in the link success and failure dialogs; set by the two
	 * Navigate methods.
	 */
	private boolean isAppleLinking;

	/**
	 * Runs OnCreate right away, so every field is ready as soon as the controller is constructed.
	 */
	public PatientProfileEditController(IPatientProfileEditView view) {
		super(view);
		this.view = view;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		// The base class sets up the platform factory first; the lines below depend on it.
		super.OnCreate();
		stringService = mMobilePlatformFactory.CreateStringService();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		// The generic queuer is cast to the diabetes-specific interface to reach the Fire* request
		// methods.
		requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer();

		validator = new RegistrationValidator();
		profileRequest = new MobilePatientProfileRequestDTO();
		
		// The nested password DTO is created here because OnCreateButtonClick writes NewPassword
		// into it without a null check.
		createLoginRequest = new CreateLoginForExternalUserDTO();
		createLoginRequest.PasswordDetailsDTO = new ChangePasswordDetailsDTO();
		externalLoginRequest = new ExternalLoginRequestDTO();

		SecurityInformationLookUpDAO securityInformationLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO();
		// The key is fetched first because the patient read below and every later DAO write need
		// it.
		mobileSKey = securityInformationLookUpDAO.GetMobileSKey();
		patientLookUpDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPatientLookUpDAO();
		// The live row is read before cloning so both clones start identical to the stored data.
		patient = patientLookUpDao.Read(mobileSKey, true);
		
		try {
			// Two independent clones: edits go into editedPatient while originalPatient stays as
			// the baseline for CompareEntity and for the changed-value checks in the validators.
			originalPatient = (PatientLookUpDTO) patient.DeepCloneEntity();
			editedPatient = (PatientLookUpDTO) patient.DeepCloneEntity();
		} catch (DomainException doEx) {

		}
		// Lookup and marital lists are built once per controller, each with its placeholder first.
		loadEthnicityList();
		loadRaceList();
		loadMaritalStatusList();

		// Registered last, after all state the handlers touch is initialized.
		registerNotificationListeners();
		// Concatenates the portal URL, the fixed link path and a redirecturl made of the app's URL
		// scheme followed by "://linktogoogle".
		googleLinkUrl = mMobilePlatformFactory.GetPortalURL() + "/AuthService/api/login/LinkExternalAccount?redirecturl="+mMobilePlatformFactory.GetApplicationURLScheme()+"://linktogoogle";
	}

	/**
	 * Shows the overlay and fires the username check; the reply arrives as notification 57
	 * (available) or 58 (taken), and the handler hides the overlay first.
	 */
	private void checkUsernameAvailability(String username) {
		view.ShowProgressOverLay(GetString("registration_progressoverlaytext_VALIDATE_USERNAME"));
		IsUsernameExistRequestDTO usernameRequestDTO = new IsUsernameExistRequestDTO();
		usernameRequestDTO.Username = username;
		requestQueuer.FireAuthenticateUserName(usernameRequestDTO);
	}
	
	/**
	 * The argument is Base64-encoded and decoded before storing; the live patient row is written
	 * back at once.
	 */
	public void UpdateExternalEmail(String externalEmail) {
		patient.ExternalLoginEmail = stringService.GetBase64DecodedString(externalEmail);
		patientLookUpDao.Write(patient, mobileSKey, true);
	}
	
	/**
	 * Sets ExternalSource to 7 before delegating so the single write in UpdateExternalEmail stores
	 * both source and e-mail; nothing changes when externalemail is null. The caller must have set
	 * appleUserLink.
	 */
	public void UpdateExternalEmailForApple() {
		if (appleUserLink.externalemail != null) {
			patient.ExternalSource = 7;
			UpdateExternalEmail(appleUserLink.externalemail);
		}
	}
	
	/**
	 * Always marks the source as Google (1); the Apple path overwrites it afterwards in
	 * UpdateExternalEmailForApple.
	 */
	private void markExternalLoginLinked() {
		patient.IsExternalLoginLinked = 1;
		patient.ExternalSource = 1;
		patientLookUpDao.Write(patient, mobileSKey, true);
	}
	
	private void registerNotificationListeners() {
		// Sixteen notification IDs are registered, and each has a case in OnNotificationEvent;
		// keep this list and the one in unregisterNotificationListeners identical.
		notificationCenter.RegisterNotificationListener(67, this);
		notificationCenter.RegisterNotificationListener(68, this);
		notificationCenter.RegisterNotificationListener(12, this);
		notificationCenter.RegisterNotificationListener(23, this);
		notificationCenter.RegisterNotificationListener(127, this);
		notificationCenter.RegisterNotificationListener(7, this);
		notificationCenter.RegisterNotificationListener(170, this);
		notificationCenter.RegisterNotificationListener(171, this);
		notificationCenter.RegisterNotificationListener(172, this);
		notificationCenter.RegisterNotificationListener(58, this);
		notificationCenter.RegisterNotificationListener(57, this);
		notificationCenter.RegisterNotificationListener(60, this);
		notificationCenter.RegisterNotificationListener(168, this);
		notificationCenter.RegisterNotificationListener(169, this);
		notificationCenter.RegisterNotificationListener(346, this);
		notificationCenter.RegisterNotificationListener(347, this);
	}
	
	private void unregisterNotificationListeners() {
		// Mirrors the registration list so no listener outlives the screen.
		notificationCenter.UnRegisterNotificationListener(67, this);
		notificationCenter.UnRegisterNotificationListener(68, this);
		notificationCenter.UnRegisterNotificationListener(12, this);
		notificationCenter.UnRegisterNotificationListener(23, this);
		notificationCenter.UnRegisterNotificationListener(127, this);
		notificationCenter.UnRegisterNotificationListener(7, this);
		notificationCenter.UnRegisterNotificationListener(170, this);
		notificationCenter.UnRegisterNotificationListener(171, this);
		notificationCenter.UnRegisterNotificationListener(172, this);
		notificationCenter.UnRegisterNotificationListener(58, this);
		notificationCenter.UnRegisterNotificationListener(57, this);
		notificationCenter.UnRegisterNotificationListener(60, this);
		notificationCenter.UnRegisterNotificationListener(168, this);
		notificationCenter.UnRegisterNotificationListener(169, this);
		notificationCenter.UnRegisterNotificationListener(346, this);
		notificationCenter.UnRegisterNotificationListener(347, this);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selritra.mobile.core.mvp.Presenter#OnViewLoaded()
	 */

	@Override
	public void OnViewLoaded() {
		// The base class runs first; the rest fills the view from editedPatient.
		super.OnViewLoaded();

		// The date of birth is formatted with the localized pattern string in the UTC zone with
		// offset 0.
		IDateTime dob = mMobilePlatformFactory
				.CreateDateTime(editedPatient.DateOfBirth);
		String formatedDob = mMobilePlatformFactory.CreateFormatDataType()
				.FormatDateTime(dob, GetString("MM_DD_YYYY"), "UTC", 0);

		/**
		 * Fetching country of user and showing the country specific
		 * PrivacyAndDeleteAccountView.
		 */
		PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
		// The patient here comes from the query enricher rather than the local DAO; only country
		// IDs 35, 38 and 84 trigger the privacy and delete-account view.
		if (patientLookUpDTO.CountryId == 35 ||  patientLookUpDTO.CountryId == 38 || patientLookUpDTO.CountryId == 84) 
		{
			view.ShowPrivacyAndDeleteAccountView();
		}	
		
		// The picture is shown only when a Base64 string is stored; otherwise the view keeps its
		// default image.
		String profilePictureContent = editedPatient.Base64EncodedProfilePicture;
		if (profilePictureContent != null) {
			byte[] imageData = mMobilePlatformFactory.CreateFormatDataType()
					.DecodeBase64EncodedString(profilePictureContent);
			view.SetProfilePicture(imageData);
		}
		String name = editedPatient.FirstName + " " + editedPatient.LastName;
		view.SetName(name);

		// Each field setter gets either the "not answered" placeholder in the first argument or
		// the real value in the second, never both.
		if (stringService.IsNullOrEmpty(editedPatient.MobileNumber)) {
			view.SetMobileNumber(GetString("PatientProfileView_NOT_ANSWERED"),
					null);
		} else {
			view.SetMobileNumber(null, editedPatient.MobileNumber);
		}

		if (stringService.IsNullOrEmpty(editedPatient.EmailId)) {
			view.SetEmail(GetString("PatientProfileView_NOT_ANSWERED"), null);
		} else {
			view.SetEmail(null, editedPatient.EmailId);
		}

		if (stringService.IsNullOrEmpty(editedPatient.UserName)) {
			view.SetUsername(GetString("PatientProfileView_NOT_ANSWERED"), null);
		} else {
			view.SetUsername(null, editedPatient.UserName);
		}

		if (stringService.IsNullOrEmpty(editedPatient.Gender)) {
			view.SetGender(GetString("PatientProfileView_NOT_ANSWERED"), null);
		} else {
			view.SetGender(null, editedPatient.Gender);
		}

		if (stringService.IsNullOrEmpty(formatedDob)) {
			view.SetDob(GetString("PatientProfileView_NOT_ANSWERED"), null);
		} else {
			view.SetDob(null, formatedDob);
		}

		// Read on every view load, so the flag used by OnSaveButtonClick follows the current
		// account record.
		isMemberIdEnabled = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPatientAccountLookUpDAO().Read(null, false).IsMemberIDEnabled == 1;

		if (isMemberIdEnabled) {
			view.ShowMemberIdView();

			if (stringService.IsNullOrEmpty(editedPatient.ExternalPatientCode)) {
				view.SetMemberId(GetString("PatientProfileView_NOT_ANSWERED"), null);
			} else {
				view.SetMemberId(null, editedPatient.ExternalPatientCode);
			}
		}

		//Setting the user password fill charecters count = charecter count of "*" (Hidden value)
		view.SetPassword(GetString("settings_password_HIDDEN_VALUE"));

		// Re-read so the link state below reflects writes made by earlier link or account-creation
		// steps.
		patient = patientLookUpDao.Read(mobileSKey, true);

		// With the Google feature off, only application type 3 hides the username and password
		// section.
		if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.LOGIN_WITH_GOOGLE))
		{
			if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
				view.HideUserNameAndPasswordSection();
			}

		} else { //Show google link feature is enabled.
			
			// Either the link flag or a non-empty external e-mail counts as linked.
			if (patient.IsExternalLoginLinked == 1
					|| !stringService.IsNullOrEmpty(patient.ExternalLoginEmail)) {
				// If patient is already linked with his google account then we
				// will show the email id with which the user is linked and hide
				// the link with google option.
				view.ShowBluestarAccountLinkedWithGoogleTextAndHideLinkWithGoogleButton(stringService.ReplaceAll(GetString("ALREADY_LINKED_WITH_GOOGLE"),
					"$useremail", patient.ExternalLoginEmail));
			
				if (stringService.IsNullOrEmpty(patient.UserName) ) {
					// If username is null we will hide "User name", "Password",
					// and "Edit" field and show "Create bluestar account"
					// button.
					view.HideUsernameAndPasswordAndShowCreateBlueStarAccountButton();
					isUsernameMissing = true;
				} else {
					// If username is not null we will show "User name",
					// "Password", and "Edit" field and hide "Create bluestar
					// account" button.
					view.HideCreateBlueStarAccountButtonShowUsernameAndPassword();
					isUsernameMissing = false;
				}
			} else {
				
				// If patient is not linked with an external account then we
				// show all fields and hide the create bluestar account button.
				view.ShowAllHideCreateBlueStarAccountButton();
				// Re-applies the hidden-value text after the view shows all fields again.
				view.SetPassword(GetString("settings_password_HIDDEN_VALUE"));
			}
		}
		
			// Values other than 1 and 2 call neither method, leaving the e-mail field in the
			// view's default state.
			if (originalPatient.IsProfileEditable == 1) 
			{
				//IsProfileEditable value =1 which indicates the toggler is On and hence email id editable.
				view.EnabelEmailEdit();
			} 
			else if (originalPatient.IsProfileEditable == 2)
			{
				//IsProfileEditable value = 2 which indicates the toggler is Off and hence email id is non-editable.
				view.DisabelEmailEdit();
			}
		
		// Hidden whenever the view reports Apple login as not applicable.
		if (!view.IsAppleLoginApplicable()) {
			view.HideLinkAppleAccountView();
		}
	}

	/**
	 * Refreshes link labels from the live patient row: the linked provider shows its
	 * already-linked text and the other provider keeps its link prompt.
	 */
	public void OnViewUpdate() {
		if (!stringService.IsNullOrEmpty(patient.UserName)) {
			view.SetUserName(patient.UserName);
		}

		if (patient.IsExternalLoginLinked == 1
				|| !stringService.IsNullOrEmpty(patient.ExternalLoginEmail)) {

			// Example: ExternalSource 1 with an e-mail present shows the Google linked text and,
			// if applicable, the Apple link prompt.
			if (patient.ExternalSource == 1) { // google account linked
				view.ShowLinkLabel(false, stringService.ReplaceAll(GetString("ALREADY_LINKED_WITH_GOOGLE"), "$useremail", patient.ExternalLoginEmail));
				if (view.IsAppleLoginApplicable()) {
					view.ShowAppleAccountLinkLabel(true,  GetString("SETTINGS_LINK_WITH_APPLE_ACCOUNT"));
				}
				
			} else if (patient.ExternalSource == 7) { // apple account linked
				view.ShowAppleAccountLinkLabel(false,  stringService.ReplaceAll(GetString("ALREADY_LINKED_WITH_APPLE"), "$useremail", patient.ExternalLoginEmail));
				view.ShowLinkLabel(true, GetString("SETTINGS_LINK_WITH_GOOGLE_ACCOUNT"));
				
			} else {
				// Linked, but with a source other than 1 or 7: both link options stay offered.
				view.ShowLinkAppleAccountView();
				view.ShowLinkLabel(true, GetString("SETTINGS_LINK_WITH_GOOGLE_ACCOUNT"));
			}
			
		} else { // google & apple both accounts are not linked
			if (view.IsAppleLoginApplicable()) {
				view.ShowAppleAccountLinkLabel(true,  GetString("SETTINGS_LINK_WITH_APPLE_ACCOUNT"));
			}
			view.ShowLinkLabel(true, GetString("SETTINGS_LINK_WITH_GOOGLE_ACCOUNT"));
		}
		
		// Feature checks run after the labels, so a disabled feature hides its button whatever the
		// link state.
		if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.LOGIN_WITH_GOOGLE)) {
			view.HideLinkWithGoogleButton(); //hide Link With Google button
		}
		
		if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SIGN_IN_WITH_APPLE)) {
			view.HideLinkAppleAccountView();
		}

		// Application type 3 hides the credential section last, overriding the username set above.
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
			view.HideUserNameAndPasswordSection();
		}
	}

	/**
	 * Read the ethnicity values from the db.
	 */
	private void loadEthnicityList() {
		// Reads all ethnicity rows; with three rows the display list ends up with four entries,
		// placeholder first.
		EthnicityListLookUpDAO ethnicityListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getEthnicityListLookUpDAO();
		ethnicityLookUps = ethnicityListLookUpDAO.Read(null, false);
		ethnicityList = mMobilePlatformFactory.CreateStringList();
		// Show text as 'Select' as the first item.
		ethnicityList.AddItem(GetString("PatientProfileEditView_SELECT"));

		// A null result leaves only the placeholder.
		if (ethnicityLookUps != null) {
			for (int i = 0; i < ethnicityLookUps.Count(); i++) {
				EthnicityLookUpDTO ethnicity = (EthnicityLookUpDTO) ethnicityLookUps.GetItem(i);
				ethnicityList.AddItem(ethnicity.EthnicityDisplayName);
			}
		}
	}

	/**
	 * Read the race values from the db.
	 */
	private void loadRaceList() {
		// Same layout as the ethnicity list: placeholder at 0, then one display name per lookup
		// row.
		RaceListLookUpDAO raceListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRaceListLookUpDAO();
		raceLookUps = raceListLookUpDAO.Read(null, false);
		raceList = mMobilePlatformFactory.CreateStringList();
		// Show text as 'Select' as the first item.
		raceList.AddItem(GetString("PatientProfileEditView_SELECT"));

		if (raceLookUps != null) {
			for (int i = 0; i < raceLookUps.Count(); i++) {
				RaceLookUpDTO race = (RaceLookUpDTO) raceLookUps.GetItem(i);
				raceList.AddItem(race.RaceDisplayName);
			}
		}
	}
	
	/**
	 * When already linked, a dialog replaces navigation; its text is the Google message only for
	 * ExternalSource 1, so a linked e-mail with source 0 shows the Apple message. Not linked goes
	 * straight to the browser login.
	 */
	public void OnLinkWithGoogleButtonClick() {
		if (patient.IsExternalLoginLinked == 1 || !stringService.IsNullOrEmpty(patient.ExternalLoginEmail)) {
			String linkeddMessage = patient.ExternalSource == 1 ? GetString("SETTINGS_ACCOUNT_LINKED_WITH_GOOGLE") : GetString("SETTINGS_ACCOUNT_LINKED_WITH_APPLE");
			
			// Continue comes first and Cancel second in the dialog buttons.
			IStringList incomeButtonList = mMobilePlatformFactory.CreateStringList();
			incomeButtonList.AddItem(GetString("LBL_CONTINUE"));
			incomeButtonList.AddItem(GetString("LBL_CANCEL"));
			
			IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(GetString("SETTING_AWARE_MESSAGE"), 
					linkeddMessage, incomeButtonList);
			dialogAttributes.setTitleAlignment(IDialogAttributes.TITLE_ALIGNMENT_LAYOUT_CENTER);
			dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		
			view.ShowAlreadyAppleLinkedAccountErrorDialog(dialogAttributes);
		} else {
			NavigateToGoogleLogin();
		}
	}
	
	/**
	 * Same linked test and message choice as the Google button, but the dialog has an empty title
	 * and Yes/No buttons.
	 */
	public void OnLinkWithAppleButtonClick() {
		if (patient.IsExternalLoginLinked == 1 || !stringService.IsNullOrEmpty(patient.ExternalLoginEmail)) {
			
			String linkeddMessage = patient.ExternalSource == 1 ? GetString("SETTINGS_ACCOUNT_LINKED_WITH_GOOGLE") : GetString("SETTINGS_ACCOUNT_LINKED_WITH_APPLE");
			IStringList incomeButtonList = mMobilePlatformFactory.CreateStringList();
			incomeButtonList.AddItem(GetString("global_label_YES"));
			incomeButtonList.AddItem(GetString("global_label_NO"));
		
			
			IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", 
					linkeddMessage, incomeButtonList);
			dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
			
			view.ShowAlreadyGoogleLinkedAccountErrorDialog(dialogAttributes);
		
		} else {
			NavigateToAppleLogin();
		}
	}

	/**
	 * Clears the Apple flag so later success or failure dialogs use the Google text.
	 */
	public void NavigateToGoogleLogin() {
		isAppleLinking = false;
		view.ShowGoogleLoginInBrowser(googleLinkUrl);
		
	}
	
	/**
	 * Sets the flag before starting Apple sign-in so the result dialogs use the Apple text.
	 */
	public void NavigateToAppleLogin() {
		isAppleLinking = true;
		view.AuthenticateWithAppleAccount();
	}
	
	
	/**
	 * Packs the Apple sign-in result into one request; the reply arrives as notification 346 with
	 * the link status.
	 */
	public void CheckRegistrationStatusForAppleAccountUser(String firstName, String lastName, String email, String id_token) {
		view.ShowProgressOverLay(GetString("LINKING_WITH_APPLE_ACCOUNT"));
		
		AppleUserNameDTO appleUserName = new AppleUserNameDTO();
		appleUserName.firstName = firstName;
		appleUserName.lastName = lastName;
		appleUserName.email = email;
		
		ExternalAppleLoginRequestDTO loginRequestDTO = new ExternalAppleLoginRequestDTO();
		loginRequestDTO.id_token = id_token;
		loginRequestDTO.userInfo = appleUserName;
		
		// The queuer is looked up again from the platform factory here instead of reusing
		// requestQueuer.
		IDiabetesNetRequestQueuer networkTaskHandler = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer(); 
		networkTaskHandler.FireReadAccountLinkingStatusOfAppleUserRequest(loginRequestDTO);
	}
	
	/**
	 * Title and message follow isAppleLinking; the dialog gets a single OK button and the success
	 * styling.
	 */
	private void showLinkSuccessDialog() {
		String title = "";
		String messages = "";
		
		if (isAppleLinking) {
			title = GetString("LINK_WITH_APPLE_DIALOG_TITILE");
			messages = GetString("LINKED_WITH_APPLE");
		} else {
			title = GetString("LINK_WITH_GOOGLE_DIALOG_TITILE");
			messages = GetString("LINKED_WITH_GOOGLE");
		}

		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, messages,
						buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		dialogAttributes.SetDialogBackgroundImage("success_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		view.ShowLinkedSuccuessFullDialog(dialogAttributes);
	}
	
	/**
	 * Also shown for notifications 171, 172 and 347; the message follows isAppleLinking.
	 */
	public void ShowErrorDialog() {
		String title = GetString("global_label_ERROR");
		String messages = "";
		
		if (isAppleLinking) {
			messages = GetString("UNABLE_TO_LINK_WITH_APPLE");
		} else {
			messages = GetString("UNABLE_TO_LINK_WITH_GOOGLE");	
		}

		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, messages,
						buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		
		view.ShowErrorDialog(dialogAttributes);
	}
	
	/**
	 * Clearing appleUserLink makes the link-success handler skip the Apple e-mail step, so the
	 * stored source stays Google (1).
	 */
	public void OnLinkSuccessFull(String linkToken) {
		appleUserLink = null;
		externalLoginRequest.ExternalSource = 1;
		externalLoginRequest.ExternalToken = linkToken;

		IDateTime onObj = mMobilePlatformFactory.CreateDateTime();
		ITimeZoneProvider timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
		// Offset and zone ID are taken for the user's time zone at the moment of linking.
		externalLoginRequest.Offset = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(onObj);
		externalLoginRequest.TimeZoneID = timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		LinkGooglettkWithBluestar();
	}
	
	/**
	 * Fires the request before showing the overlay; the reply's handler hides it. Offset and
	 * TimeZoneID are whatever was last stored in externalLoginRequest.
	 */
	public void LinkGooglettkWithBluestar() {
		IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		queuer.FireLinkExternalAccountRequest(externalLoginRequest);
		view.ShowProgressOverLay(GetString("LINKING_WITH_GOOGLE_ACCOUNT"));
	}

	
	/**
	 * Called after notification 346 reports the Apple account unlinked; refreshes time-zone
	 * values, marks source 7 and replaces the overlay text with the Apple linking message.
	 */
	public void LinkAppletAccount(String appleToken) {
		IDateTime onObj = mMobilePlatformFactory.CreateDateTime();
		ITimeZoneProvider timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
		externalLoginRequest.Offset = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(onObj);
		externalLoginRequest.TimeZoneID = timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		externalLoginRequest.ExternalSource = 7;
		externalLoginRequest.ExternalToken = appleToken;
		IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		queuer.FireLinkExternalAccountRequest(externalLoginRequest);
		view.ShowProgressOverLay(GetString("LINKING_WITH_APPLE_ACCOUNT"));
	}
	
	/**
	 * IsGoogle chooses the Google or Apple title and message; the dialog has a single OK button
	 * and no extra styling.
	 */
	public void ShowAlreadyLinkedDialog(boolean IsGoogle) {
		String title = "";
		String messages = "";
		if (IsGoogle) {
			title = GetString("LINK_WITH_GOOGLE_DIALOG_TITILE");
			messages = GetString("LINKED_WITH_GOOGLE_DIALOG_MSG");
		} else {
			title = GetString("LINK_WITH_APPLE_DIALOG_TITILE");
			messages = GetString("LINKED_WITH_APPLE_DIALOG_MSG");	
		}

		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, messages,
						buttonList);

		view.ShowAlreadyLinkedDialog(dialogAttributes);
	}

	/**
	 * Builds the list of marital status values.
	 */
	private void loadMaritalStatusList() {
		// Placeholder first, then the statuses in a fixed order; the display position is the only
		// link between an entry and its meaning.
		maritalStatusList = mMobilePlatformFactory.CreateStringList();
		// Show text as 'Select' as the first item.
		maritalStatusList.AddItem(GetString("PatientProfileEditView_SELECT"));

		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_MARRIED"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_SINGLE"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_WIDOWED"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_DIVORCED"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_SEPARATED"));

		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_COMMON_LAW"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_LIVING_TOGETHER"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_DOMESTIC_PARTNER"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_REGISTERED_DOMESTIC_PARTNER"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_LEGALLY_SEPARATED"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_ANNULLED"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_INTERLOCUTORY"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_UNMARRIED"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_UNKNOWN"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_OTHER"));
		maritalStatusList
				.AddItem(GetString("PatientProfileEditView_MARITAL_STATUS_UNREPORTED"));
	}

	/**
	 * 
	 * This method is responsible for handling the edit profile picture click.
	 */
	public void OnProfilePicClick() {
		view.ShowProfilePictureSelectionOptionsList();
	}

	/**
	 * 
	 * This method is responsible for navigating the screens to camera when
	 * camera selected.
	 */
	public void OnCameraOptionClick() {
		view.HideProfilePictureSelectionOptionsList();
		view.LaunchCameraView();
	}

	/**
	 * 
	 * This method is responsible for navigating the screen to photo album.
	 */
	public void OnPhotosAlbumOptionClick() {
		view.HideProfilePictureSelectionOptionsList();
		view.LaunchGalleryView();
	}

	/**
	 * 
	 * This method is responsible for handling the cancel button click.
	 */
	public void OnOptionsListCancelButtonClick() {
		view.HideProfilePictureSelectionOptionsList();
	}

	/**
	 * This method is responsible for handling the image select event.
	 * 
	 * @param pictureBytes
	 *            byte array of image
	 */
	public void OnImageSelect(byte[] pictureBytes) {
		view.NavigateToCroppingView(pictureBytes);
	}

	/**
	 * 
	 * This method is responsible for handling image cropping complete event.
	 * 
	 * @param pictureBytes
	 *            byte array of cropped image
	 */
	public void OnImageCroppingComplete(byte[] pictureBytes) {
		// Encodes once and stores the same string in editedPatient, so leaving without saving is
		// detected, and in profileRequest, so the save sends it. Within this class this is the
		// only place editedPatient is changed.
		String bytesEncoded64 = mMobilePlatformFactory.CreateFormatDataType()
				.EncodeTobase64String(pictureBytes);
		editedPatient.Base64EncodedProfilePicture = bytesEncoded64;
		profileRequest.Base64EncodedProfilePicture = bytesEncoded64;
		view.SetProfilePicture(pictureBytes);
		view.NavigateToPatientProfileEditView();
	}

	/**
	 * 
	 * This method is responsible for handling image cropping cancel event.
	 */
	public void OnImageCroppingCancel() {
		view.NavigateToPatientProfileEditView();
	}

	/**
	 * This method is responsible for disabling the Save Button when user edits
	 * any text to TextView.
	 */
	public void OnTextViewEditStart() {
		view.DisableSaveButton();
	}

	/**
	 * This method is responsible for handling Edit button click.
	 */
	public void OnEditButtonClick() {
		view.ShowUpdatePasswordFields();
	}

	/**
	 * This method is responsible for handling cancel button click.
	 */
	public void OnCancelButtonClick() {
		// Removes the password pair from the pending request so a later save will not send it; the
		// currentPassword and newPassword fields keep their values.
		profileRequest.CurrentPassword = null;
		profileRequest.NewPassword = null;
		view.HideUpdatePasswordFields();
	}

	/**
	 * Navigates to the delete account view.
	 */
	public void OnTermsAndConditionsCheckboxUnchecked() {
		view.NavigateToDeleteAccountView();
	}

	/**
	 * Navigates to the delete account view.
	 */
	public void OnDeleteAccountLinkClick() {
		view.NavigateToDeleteAccountView();
	}
	// Patient profile editview validation functions

	private boolean validateCurrentPassword() {
		// Requires a non-empty value and rejects one containing the username; the value is copied
		// into profileRequest only when every check passes.
		currentPassword = view.GetCurrentPassword();
		if (validator.IsItemNullOrEmpty(currentPassword)) {
			view.ShowCurrentPasswordError(GetString("setting_password_CURRENT_PASSWORD_REQUIRED"));
			return false;
		} else if (editedPatient.UserName != null) {
			if (validator.ValidateIfPasswordContainsUsername(currentPassword, editedPatient.UserName)) {
				view.ShowCurrentPasswordError(GetString("registrationusercredentials_message_PASSWORD_CONTAINS_USERNAME_ERROR_INVALID"));
				return false;
			}
		} else if ((editedPatient.UserName == null) && (originalPatient.UserName != null)) {
			if (validator.ValidateIfPasswordContainsUsername(currentPassword, patient.UserName)) {
				view.ShowCurrentPasswordError(GetString("registrationusercredentials_message_PASSWORD_CONTAINS_USERNAME_ERROR_INVALID"));
				return false;
			}
		}
		profileRequest.CurrentPassword = currentPassword;
		view.HideCurrentPasswordErrorMessage();
		return true;
	}

	private boolean validateNewPassword() {
		// Stored before validation, so the confirm check always compares against the latest typed
		// value, even an invalid one.
		newPassword = view.GetNewPassword();
		if (validator.IsItemNullOrEmpty(newPassword)) {
			view.ShowNewPasswordError(GetString("setting_password_NEW_PASSWORD_REQUIRED"));
			return false;
		} else if (!validator.ValidatePassword(newPassword)) {
			// Application type 3 gets its own invalid-password wording.
			if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) { // Cyan Platform
				view.ShowNewPasswordError(GetString("registrationusercredentials_message_PASSWORD_ERROR_INVALID_CYAN"));
			} else {
				view.ShowNewPasswordError(GetString("registrationusercredentials_message_PASSWORD_ERROR_INVALID"));
			}

			return false;
		} else if (editedPatient.UserName != null) {
			if (validator.ValidateIfPasswordContainsUsername(newPassword,editedPatient.UserName)) {
				view.ShowNewPasswordError(GetString("registrationusercredentials_message_PASSWORD_CONTAINS_USERNAME_ERROR_INVALID"));
				return false;
			}
		} else if ((editedPatient.UserName == null) && (originalPatient.UserName != null)) {
			if (validator.ValidateIfPasswordContainsUsername(newPassword,patient.UserName)) {
				view.ShowNewPasswordError(GetString("registrationusercredentials_message_PASSWORD_CONTAINS_USERNAME_ERROR_INVALID"));
				return false;
			}
		}

		// After the format checks, rejects a new password equal to the current one; skipped when
		// currentPassword is empty. currentPassword holds the value from the last
		// validateCurrentPassword run.
		if ((validator.ValidateConfirmPassword(currentPassword,newPassword)) && (!validator.IsItemNullOrEmpty(currentPassword))) {
			view.ShowNewPasswordError(GetString("setting_password_CURRENT_PASSWD_AND_NEW_PASSWD_MATCH"));
			return false;
		}

		// Guarded again so an empty value never overwrites a pending NewPassword.
		if (!stringService.IsNullOrEmpty(newPassword)) {
			profileRequest.NewPassword = newPassword;
		}
		view.HideNewPasswordError();
		return true;
	}

	private boolean validateConfirmPassword() {
		// Compares against the newPassword field, so validateNewPassword must run first for a
		// fresh comparison.
		String confirmPassword = view.GetConfirmPassword();
		if (validator.IsItemNullOrEmpty(confirmPassword)) {
			view.ShowConfirmPasswordError(GetString("setting_password_CONFIRM_PASSWORD_REQUIRED"));
			return false;
		} else if (validator.ValidateConfirmPassword(newPassword,confirmPassword)) {
			view.HideConfirmPasswordErrorMessage();
			return true;
		} else {
			view.ShowConfirmPasswordError(GetString("registrationusercredentials_message_CONFIRMPASSWORD_ERROR_INVALID"));
			return false;
		}
	}

	private boolean validateNewPasswordInPopup() {
		// Writes the same newPassword field as the main screen, so the two flows overwrite each
		// other; nothing is put into profileRequest, because OnCreateButtonClick reads the field
		// directly.
		newPassword = view.GetNewPasswordInPopup();
		if (validator.IsItemNullOrEmpty(newPassword)) {
			view.ShowNewPasswordErrorInPopup(GetString("setting_password_NEW_PASSWORD_REQUIRED"));
			return false;
		} else if (!validator.ValidatePassword(newPassword)) {
			if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3){				 //cyan
				view.ShowNewPasswordErrorInPopup(GetString("registrationusercredentials_message_PASSWORD_ERROR_INVALID_CYAN"));
			}else{    //default
				view.ShowNewPasswordErrorInPopup(GetString("registrationusercredentials_message_PASSWORD_ERROR_INVALID"));	
			}
			return false;
		} else if (editedPatient.UserName != null) {
			if (validator.ValidateIfPasswordContainsUsername(newPassword,editedPatient.UserName)) {
				view.ShowNewPasswordErrorInPopup(GetString("registrationusercredentials_message_PASSWORD_CONTAINS_USERNAME_ERROR_INVALID"));
				return false;
			}
		} else if (originalPatient.UserName != null) {
			if (validator.ValidateIfPasswordContainsUsername(newPassword,originalPatient.UserName)) {
				view.ShowNewPasswordErrorInPopup(GetString("registrationusercredentials_message_PASSWORD_CONTAINS_USERNAME_ERROR_INVALID"));
				return false;
			}
		}

		// currentPassword may be left over from the main screen's current-password field; an empty
		// value skips this check.
		if ((validator.ValidateConfirmPassword(currentPassword,newPassword)) && (!validator.IsItemNullOrEmpty(currentPassword))) {
			view.ShowNewPasswordErrorInPopup(GetString("setting_password_CURRENT_PASSWD_AND_NEW_PASSWD_MATCH"));
			return false;
		}
		view.HideNewPasswordErrorInPopup();
		return true;
	}

	private boolean validateConfirmPasswordInPopup() {
		// Same rule as validateConfirmPassword but against the popup field, again comparing with
		// the shared newPassword.
		String confirmPassword = view.GetConfirmPasswordInPopup();
		if (validator.IsItemNullOrEmpty(confirmPassword)) {
			view.ShowConfirmPasswordErrorInPopup(GetString("setting_password_CONFIRM_PASSWORD_REQUIRED"));
			return false;
		} else if (validator.ValidateConfirmPassword(newPassword,confirmPassword)) {
			view.HideConfirmPasswordErrorMessageInPopu();
			return true;
		} else {
			view.ShowConfirmPasswordErrorInPopup(GetString("registrationusercredentials_message_CONFIRMPASSWORD_ERROR_INVALID"));
			return false;
		}
	}

	public void OnCreateBluestarAccountCancelButtonClick() {
		view.HideCreateBluestarAccountPopUp();
	}

	/**
	 * Validate Member ID, user should enter valid Member ID
	 *
	 * @return
	 */
	private boolean validateMemberId() {
		// Example: "  AB12 " is trimmed to "AB12"; if it passes both checks and differs from the
		// original member ID it is queued, and if it equals the original the request field is
		// reset to null.
		boolean isValidMemberId;

		String memberId = stringService.TrimString(view.GetMemberId());

		// validateMemberIdRequired returns true when the value is empty, so an empty ID fails here
		// and the format check is skipped by short-circuit.
		if (validateMemberIdRequired(memberId)
				|| !validateMemberIdFormat(memberId)) {
			isValidMemberId = false;
		} else {
			isValidMemberId = true;

			// Reset first so reverting to the original ID clears a previously queued change.
			profileRequest.ExternalPatientCode = null;
			if (!stringService.IsEqual(memberId,
					originalPatient.ExternalPatientCode)) {
				profileRequest.ExternalPatientCode = memberId;
			}
		}

		return isValidMemberId;
	}

	/**
	 * Returns true for a missing value, the opposite sense of the format check; the error label is
	 * shown or hidden to match.
	 */
	private boolean validateMemberIdRequired(String memberId) {
		boolean required = validator.IsItemNullOrEmpty(memberId);

		if (required) {
			view.ShowMemberIdError(GetString("registrationbasicinformation_message_MEMBER_ID_ERROR_REQUIRED"));
		} else {
			view.HideMemberIdError();
		}

		return required;
	}

	/**
	 * Returns true for a valid format and hides the member ID error; false shows the
	 * invalid-format message.
	 */
	private boolean validateMemberIdFormat(String memberId) {
		boolean validFormat = validator.ValidateUserMemberId(memberId);

		if (!validFormat) {
			view.ShowMemberIdError(GetString("registrationbasicinformation_message_MEMBER_ID_ERROR_INVALID"));
		} else {
			view.HideMemberIdError();
		}

		return validFormat;
	}

	/**
	 * Unlike e-mail, an empty mobile number is accepted.
	 */
	private boolean validateMobileNumber() {
		boolean isValidMobileNumber;
		String mobileNumber = view.GetMobileNumber();
		if (!stringService.IsNullOrEmpty(mobileNumber)) {
			if (!validator.ValidateContactNumber(mobileNumber)) {
				// Return invalid mobile number, show error message on screen.
				view.ShowMobileNumberError(GetString("global_message_PHONE_NUMBER_INVALID_FORMAT_ERROR"));
				isValidMobileNumber = false;
			} else {
				// Reset first so that restoring the original number leaves ContactNumber null in
				// the request.
				profileRequest.ContactNumber = null;
				if (!stringService.IsEqual(mobileNumber, originalPatient.MobileNumber)) {
					profileRequest.ContactNumber = mobileNumber;
				}
				view.HideMobileNumberError();
				isValidMobileNumber = true;
			}
		} else {
			// An empty entry is queued whenever it differs from the original number; this branch
			// does not reset ContactNumber to null first.
			if (!stringService.IsEqual(mobileNumber,originalPatient.MobileNumber)) {
				profileRequest.ContactNumber = mobileNumber;

			}
			view.HideMobileNumberError();
			isValidMobileNumber = true;
		}
		return isValidMobileNumber;
	}

	/**
	 * Each edit-complete handler discards the validator's result; what matters is the error label
	 * and the value left in profileRequest.
	 */
	public void OnMobileNoEditComplete() {
		validateMobileNumber();
	}

	public void OnMemberIdEditComplete() {
		validateMemberId();
	}

	public void OnEmailEditComplete() {
		validateEmail();
	}

	public void OnUserNameEditComplete() {
		validateUserName();
	}

	public void OnUserNameInPopupEditComplete() {
		validateUserNameInPopup();
	}

	public void OnCurrentPasswordEditComplete() {
		validateCurrentPassword();
	}

	public void OnNewPasswordEditComplete() {
		validateNewPassword();
	}

	public void OnConfirmPasswordEditComplete() {
		validateConfirmPassword();
	}

	public void OnNewPasswordEditCompleteInPopup() {
		validateNewPasswordInPopup();
	}

	public void OnConfirmPasswordEditCompleteInPopup() {
		validateConfirmPasswordInPopup();
	}

	/**
	 * Trims before checking; a valid name is queued only when it differs from the original
	 * username, and the request field is reset first so reverting clears it.
	 */
	private boolean validateUserName() {
			boolean isTrueUserName = false;
			String userName = stringService.TrimString(view.GetUserName());

				if (validator.IsItemNullOrEmpty(userName)) {
					// Return Empty user name, show error message on screen.
					view.ShowUserNameError(GetString("registrationusercredentials_message_USERNAME_ERROR_REQUIRED"));
					isTrueUserName = false;
				} else if (!validator.ValidateUserName(userName)) {
					view.ShowUserNameError(GetString("registrationusercredentials_message_USERNAME_ERROR_INVALID"));
					isTrueUserName = false;

				} else {

					profileRequest.UserName = null;
					if (!stringService.IsEqual(userName,originalPatient.UserName)) {
						profileRequest.UserName = userName;
					}

					view.HideUserNameError();
					isTrueUserName = true;
				}

		return isTrueUserName;
	}

	private boolean validateUserNameInPopup() {
		boolean isTrueUserName;

		// Kept in a field because OnCreateButtonClick reads it after validation.
		usernameInPopup = stringService.TrimString(view.GetUserNameInPopUp());

		// An empty name fails at the required check, and the format check is skipped.
		if (validateUserNameInPopupRequired(usernameInPopup)
				|| !validateUserNameInPopupFormat(usernameInPopup)) {
			isTrueUserName = false;
		} else {
			isTrueUserName = true;
		}

		return isTrueUserName;
	}

	private boolean validateUserNameInPopupRequired(String username) {
		boolean required = validator.IsItemNullOrEmpty(username);

		if (required) {
			view.ShowUserNameErrorInPopup(GetString("registrationusercredentials_message_USERNAME_ERROR_REQUIRED"));
		} else {
			view.HideUserNameErrorInPopup();
		}

		return required;
	}

	private boolean validateUserNameInPopupFormat(String username) {
		boolean validFormat = validator.ValidateUserName(username);

		if (!validFormat) {
			view.ShowUserNameErrorInPopup(GetString("registrationusercredentials_message_USERNAME_ERROR_INVALID"));
		} else {
			view.HideUserNameErrorInPopup();
		}

		return validFormat;
	}
	/**
	 * Trims and keeps the result in the email field; e-mail is required, and a valid value is
	 * queued only when it differs from the original.
	 */
	private boolean validateEmail() {
		boolean validEmail = false;
		email = stringService.TrimString(view.GetEmailId());
		if (stringService.IsNullOrEmpty(email)) {
			view.ShowEmailError(GetString("registrationbasicinformation_message_EMAIL_ERROR_REQUIRED"));
			validEmail = false;
		} else {
			if (!validator.ValidateEmailAddress(email)) {
				view.ShowEmailError(GetString("registrationbasicinformation_message_EMAIL_ERROR_INVALID"));
				validEmail = false;

			} else {
				profileRequest.EmailId = null;
				if (!stringService.IsEqual(email, originalPatient.EmailId)) {
					profileRequest.EmailId = email;
				}

				view.HideEmailError();

				validEmail = true;
			}
		}
		return validEmail;
	}

	/**
	 * Validates the fields for the current mode, then sends the accumulated profileRequest or
	 * refreshes the screen to show errors.
	 */
	public void OnSaveButtonClick() {
		// first validate mobile number and email
		boolean isValidFields = false;

		boolean isMemberIdValid = true;
		
		// Run before the other checks and outside any short-circuit, so its error shows even when
		// other fields fail.
		if (isMemberIdEnabled) {
			isMemberIdValid = validateMemberId();
		}

		// Taken unless the application type is 3 or the linked account has no username; those
		// cases validate only contact fields and member ID.
		if (mMobilePlatformFactory.GetApplicationType() != 3 && (!isUsernameMissing)) { 	//Default: BlueStar
			// The && chain stops at the first failure, so later validators do not run or show
			// errors. Example: a bad mobile number skips e-mail and username, and the result is
			// then decided only by the three password validators in the else branch.
			if (validateMobileNumber() && validateEmail() && validateUserName() && isMemberIdValid && view.IsEditButtonEnabled()) {
				// Edit Button Visible - user will not be allowed to enter
				// password
				isValidFields = validateMobileNumber() && validateEmail() && validateUserName() && isMemberIdValid;
			} else {
				// All three run unconditionally so each password field shows its own error.
				boolean isValidCurrentPassword = validateCurrentPassword();
				boolean isValidNewPassword = validateNewPassword();
				boolean isValidConfirmPassword = validateConfirmPassword();

				isValidFields = isValidCurrentPassword && isValidNewPassword && isValidConfirmPassword;
			}

		} else { // Cyan
			// No username or password validation in this branch.
			isValidFields = validateMobileNumber() && validateEmail() && isMemberIdValid;
		}

		if (isValidFields) {
			// The overlay stays until a reply notification hides it; 67 stores editedPatient, and
			// 7, 60, 127 or 68 show errors.
			view.ShowProgressOverLay(GetString("settings_password_ALERT_MESSAGE"));
			// profileRequest builds up across edit-complete calls. Email, number, username and
			// member ID are reset to null unless they differ from originalPatient.
			requestQueuer.FireUpdateCredentialRequest(profileRequest);
		} else {
			view.RefreshScreen();
		}
	}

	public void OnBackButtonClick() {
		// CompareEntity against the baseline decides between leaving at once and asking for
		// confirmation.
		boolean result = editedPatient.CompareEntity(originalPatient);
		if (result == true) {
			view.NavigateToSettingsListView();
		} else {
			showLeaveConfirmationDialog();
		}
	}

	private void showLeaveConfirmationDialog() {
		// Strings come from the resource provider directly instead of GetString.
		IResourceProvider resourceProvider = mMobilePlatformFactory
				.GetResourceProvider();
		String confirmationMessage = resourceProvider
				.GetString("global_message_LEAVE_WITHOUT_SAVING");

		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(resourceProvider.GetString("global_label_YES"));
		buttonList.AddItem(resourceProvider.GetString("global_label_NO"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", confirmationMessage, buttonList);
		view.ShowCancelConfirmationDialog(dialogAttributes);
	}

	/**
	 * This mehod is responsible for handling back button click confirmation
	 * when user select no button.
	 */

	public void OnBackConfirmationDialogNoButtonClick() {
		// No is wired to leave without saving.
		view.NavigateToSettingsListView();
	}

	public void OnCreateBluestarAccountButtonClick() {
		view.ShowCreateBluestarAccountPopUp();
	}

	/**
	 * This method is responsible for creating the account when user
	 * click on create button in popup.
	 */
	public void OnCreateButtonClick() {
		// All three validators run without short-circuit so every popup field shows its error in
		// one pass.
		boolean isValidUserName = validateUserNameInPopup();
		boolean isValidPassword = validateNewPasswordInPopup();
		boolean isValidConfirmPassword = validateConfirmPasswordInPopup();

		String userName = usernameInPopup;
		if (userName != null) {
			userName = stringService.TrimString(userName);
		}

		// Taken from the shared newPassword field that validateNewPasswordInPopup just set.
		String password = newPassword;

		if (isValidUserName && isValidPassword && isValidConfirmPassword) {
			createLoginRequest.PasswordDetailsDTO.NewPassword = password;
			createLoginRequest.UserName = userName;
			// Credentials are stored in createLoginRequest now; creation is fired only after
			// notification 57 confirms the username is free.
			checkUsernameAvailability(userName);
		} else {
			view.RefreshScreen();
		}
	}

	/**
	 * The local patient variable shadows the field, so this writes a freshly read row and leaves
	 * the in-memory patient unchanged until the next OnViewLoaded re-read.
	 */
	private void saveBluestarAccountLink() {
		PatientLookUpDAO patientLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPatientLookUpDAO();
		PatientLookUpDTO patient = patientLookUpDAO.Read(mobileSKey, false);

		patient.UserName = createLoginRequest.UserName;
		patient.IsExternalLoginLinked = 1;

		patientLookUpDAO.Write(patient, mobileSKey, true);
	}

	/**
	 * Single OK button with success styling.
	 */
	private void showAccountCreatedDialog() {
		String messages = GetString("setting_BLUESTAR_ACCOUNT_CREATED");

		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", messages, buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		dialogAttributes.SetDialogBackgroundImage("success_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		view.ShowSuccessDialog(dialogAttributes);
	}

	/**
	 * Title and message are passed as plain strings rather than dialog attributes.
	 */
	public void OnDeleteAccountFailure() {
		String title = GetString("DELETE_ACCOUNT_REQUEST_UNSUCCESSFULL_DIALOG_TITLE");
		String message = GetString("DELETE_ACCOUNT_REQUEST_UNSUCCESSFULL_DIALOG_MESSAGE");
		view.ShowAccountDeletionFailureDialog(title,message);
	}

	/**
	 * This mehod is responsible for handling back button click confirmation
	 * when user select yes button.
	 */

	public void OnBackConfirmationDialogYesButtonClick() {
		// Yes saves, so leaving after confirmation goes through the full validation in
		// OnSaveButtonClick.
		OnSaveButtonClick();
	}

	@Override
	public void OnNotificationEvent(int notificationID, IWDObject object) {
		// Every reply hides the overlay first; cases 346 and 57 show it again because they start a
		// follow-up request.
		view.HideProgressOverLay();
		switch (notificationID) {
		case 60:
		case 127: {
			showNoNetworkDialog();
			break;
		}
		case 12:
			view.NavigateToSettingsListView();
			break;
			
		case 7: {
			IStringList errorMessage = (IStringList) object;
			// The password error text is taken from index 1 of the string list.
			String passwordError = errorMessage.GetItem(1);
			showErrorMessageDialog(passwordError);
			break;
		}
		case 67: {
			// Profile saved on the server, store it locally.
			SecurityInformationLookUpDAO securityInformationLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO();
			PatientLookUpDAO patientLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPatientLookUpDAO();
			// Writes editedPatient, not the request, under a key fetched again from the store; the
			// event then tells other screens the profile picture may have changed.
			patientLookUpDAO.Write(editedPatient, securityInformationLookUpDAO.GetMobileSKey(), true);
			mMobilePlatformFactory.GetEventBus().Publish(new ProfilePicChangeEvent());
			view.NavigateToSettingsListView();
			break;
		}

		case 23: {
			IStringList errorStringList = (IStringList) object;
			// The account error text is taken from index 0.
			String msg = errorStringList.GetItem(0);
			showAccountErrorDialog(msg);
			break;
		}

		case 68 : {
			showNoNetworkRetryDialog();
			break;
		}	
		case 346: {
			// Apple account linking status received.
			appleUserLink  = (AppleUserLinkDTO)object;
			// Islinked equal to 1 stops the flow with the already-linked dialog; any other value
			// starts linking with the exchange token.
			if (appleUserLink.Islinked == 1) {
				ShowAlreadyLinkedDialog(false);
			} else {
				String message = GetString("global_message_wait_while_process_request");
				view.ShowProgressOverLay(message);
				LinkAppletAccount(appleUserLink.exchangeToken);
			}
			break;
		}
		case 170: {
			// External account linked.
			markExternalLoginLinked();
			if (appleUserLink != null) {
				UpdateExternalEmailForApple();
			}
			showLinkSuccessDialog();
			break;
		}
		case 168: {
			// Account credentials created.
			saveBluestarAccountLink();
			showAccountCreatedDialog();
			break;
		}

		case 169: {
			IStringList arrayString = (IStringList) object;
			// The failure text is taken from index 0.
			showLinkFailureDialog(arrayString.GetItem(0));
			break;
		}
		case 171:
		case 172:
		case 347: {
			ShowErrorDialog();
			break;
		}

		case 57: {
			// Username is available, create the credentials.
			String message = GetString("global_message_wait_while_process_request");
			view.ShowProgressOverLay(message);
			// Sends the credentials stored by OnCreateButtonClick.
			requestQueuer.FireCreateCredentialRequest(createLoginRequest);
			break;
		}
		
		case 58: {
			// Username already exists.
			IStringList arrayString = (IStringList) object;
			// The server message at index 1 is shown in the popup, which stays open for another
			// attempt.
			String errorMessage = arrayString.GetItem(1);
			view.ShowUserNameErrorInPopup(errorMessage);
			view.RefreshScreen();
			break;			
		}

		default:
			break;
		}
	}

	/**
	 * Shows a server-supplied message with failure styling and an empty title.
	 */
	private void showLinkFailureDialog(String message) {
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();

		buttonList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", message, buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttributes);

	}

	private void showAccountErrorDialog(String msg) {
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", msg, buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttributes);
	}

	/**
	 * Used for notifications 60 and 127; one OK button, failure styling.
	 */
	private void showNoNetworkDialog() {
		String textNoNetwork = GetString("global_message_NO_NETWORK");

		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", textNoNetwork, buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttributes);
	}

	/**
	 * Used for notification 68 and built with the same text and styling as showNoNetworkDialog.
	 */
	private void showNoNetworkRetryDialog() {
		String textNoNetwork = GetString("global_message_NO_NETWORK");

		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", textNoNetwork, buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttributes);
	}

	private void showErrorMessageDialog(String errorMessage) {
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));

		// The dialog attributes come from the locator's factory rather than the inherited field.
		IDialogAttributes
		dialogAttributes = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDialogAttributes("",
						errorMessage, buttonList);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
		dialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttributes);
	}

	/**
	 * Routes a tag to its validator; tags without a case, such as TAG_MEMBER_ID, do nothing.
	 */
	public void OnEditComplete(int tagNumber) {
		switch (tagNumber) {

		case TAG_EMAIL:
			validateEmail();
			break;
		case TAG_MOBILE_NUMBER:
			validateMobileNumber();
			break;
		case TAG_USERNAME:
			validateUserName();
			break;
		case TAG_USERNAME_IN_POPUP:
			validateUserNameInPopup();
			break;
		case TAG_CURRENT_PASSWORD:
			validateCurrentPassword();
			break;
		case TAG_NEW_PASSWORD:
			validateNewPassword();
			break;
		case TAG_CONFIRM_PASSWORD:
			validateConfirmPassword();
			break;
		case TAG_NEW_PASSWORD_IN_POPUP:
			validateNewPasswordInPopup();
			break;
		case TAG_CONFIRM_PASSWORD_IN_POPUP:
			validateConfirmPasswordInPopup();
			break;
		default:
			break;
		}

	}

	@Override
	public void OnDestroy() {
		// Listeners are removed before the fields are cleared, so no notification handler runs
		// against a null view afterwards.
		super.OnDestroy();
		unregisterNotificationListeners();
		view = null;
		originalPatient = null;
		editedPatient = null;
		email = null;
		ethnicityList = null;
		raceList = null;
		maritalStatusList = null;
		stringService = null;
		validator = null;
		patientLookUpDao = null;
	}

	@Override
	public String GetClassName() {
		// Returns the TAG constant.
		return TAG;
	}

}
