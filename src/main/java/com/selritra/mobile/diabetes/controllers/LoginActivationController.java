/*
 * Drives the account-activation form that is reached from an email link or an access code. The
 * constructor copies the requirement flags and the access code from the basic-information
 * controller, then runs OnCreate, which gets the services and subscribes to network notifications.
 * OnViewLoaded gives each field view a validation id and picks which diabetes-type and medication
 * questions appear. Every edit, switch and checkbox callback updates boolean fields and ends in
 * refreshOkButton, which recomputes whether OK is enabled. OK either fires a member-id check first
 * or goes straight to submitActivation, which fills the shared DeepLinkRegistrationDTO and queues
 * the request; results return through OnNotificationEvent, and pendingRequestType lets an error
 * dialog's retry repeat the last request.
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
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkRegistrationDTO;
import com.selritra.mobile.diabetes.sync.dtos.IsMemberIDExistRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordResponseDTO;
import com.selritra.mobile.diabetes.views.ILoginActivationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;

/**
 * Presenter for the activation screen that also listens to the notification center, so its
 * listeners exist from construction (through OnCreate) until OnDestroy removes them.
 */
public class LoginActivationController extends Presenter implements INotificationListener{

    public static final String TAG = "LoginActivationController";

    /**
     * Values the caller passes as _launchMode; the constructor stores the chosen one in
     * launchMode.
     */
    public static final int LOGIN_ACTIVATION_LAUNCH_MODE_EMAIL_LINK = 1;
    public static final int LOGIN_ACTIVATION_LAUNCH_MODE_ACCESS_CODE = 2;

    /**
     * Passed to ShowPopupDialog as the dialog's button type and compared again in
     * OnPopupDialogPositiveButtonClick to decide whether Retry reposts a request.
     */
    public static final int LOGIN_ACTIVATION_ERROR_NO_NETWORK = 1;
    public static final int LOGIN_ACTIVATION_ERROR_SERVER_ERROR = 2;

    /**
     * Compared with selectedItemIndex in OnDiabetesTypeSwitchItemClicked, where index 3 is handled
     * the same as type 2.
     */
    public static final int IS_DIABETES_TYPE_SELECTED_TYPE_1 = 1;
    public static final int IS_DIABETES_TYPE_SELECTED_TYPE_2 = 2;

    private LoginActivationBasicInformationController basicInformationController;
    private ILoginActivationView view;
    /**
     * Request payload shared by the whole flow: OnViewLoaded fetches it, the diabetes-type and
     * marketing callbacks write parts of it, and submitActivation fills the rest, so handlers that
     * write it need OnViewLoaded to have run first.
     */
    private DeepLinkRegistrationDTO deepLinkDto;
    private IStringService stringService;
    private INotificationCenter notificationCenter;
    private RegistrationValidator validator;
    private IRegistrationItemView passwordView;
    private IRegistrationItemView confirmPasswordView;

    private IRegistrationItemView memberIdView;
    private IRegistrationItemView phoneNumberView;
    private IRegistrationItemView emailView;
    private IRegistrationItemView medicationView;
    private IRegistrationItemView diabetesTypeView;

    /**
     * Medication answers that refreshOkButton and updateMedicationErrorView combine, and that
     * submitActivation sends as 1 for true and 2 for false.
     */
    private boolean isPillsOrInjection;

    private boolean isMedicationAnswered;
    private boolean isTakingMedication;

    private boolean isTermsAccepted;

    /**
     * Set by the validate* methods as a side effect and read by refreshOkButton when it decides
     * whether OK is enabled.
     */
    private boolean isPasswordValid;
    private boolean isConfirmPasswordValid;
    private boolean isMemberIdValid;

    private boolean isPhoneValid;
    /**
     * Set by validateEmailField; it only counts toward enabling OK when isEmailRequired is true.
     */
    private boolean isEmailValidSetting;
    private boolean isLongActingInsulinSelected;
    private boolean isInsulinWithMealsSelected;

    private String prefilledPhoneNumber;

    /**
     * 1 while a member-id check is the latest request, 2 while activation is; each request sets it
     * just before firing, so a Retry in an error dialog repeats that request.
     */
    private int pendingRequestType;

    /**
     * Copied once in the constructor from the basic-information controller and never changed
     * afterwards in this class.
     */
    private boolean isMemberIdRequired;
    private boolean isPhoneNumberRequired;
    private boolean isEmailRequired;
    private boolean isDiabetesTypeAnswered;

    /**
     * A titration user sees neither the diabetes-type question nor the medication question.
     * refreshOkButton treats both as answered, and submitActivation sends DiseaseType 2.
     */
    private boolean isTitrationUser;
    private String accessCode;
    private int launchMode;

    /**
     * When true, refreshOkButton drops the medication requirement from the OK check.
     */
    private boolean isType1Selected;

    /**
     * baseInfoController must be non-null, because its fields are read straight away; vw becomes
     * both the presenter's view and this class's typed view.
     */
    public LoginActivationController(ILoginActivationView vw, boolean _isHCPPortalRegistrationEnabled, boolean _isSMSEnabled, String _prefilledPhoneNumber, int _launchMode, LoginActivationBasicInformationController baseInfoController) {
        super(vw);
        view = vw;
        prefilledPhoneNumber = _prefilledPhoneNumber;
        launchMode = _launchMode;

        basicInformationController = baseInfoController;

        isMemberIdRequired = basicInformationController.mIsMemberIdRequired;
        isPhoneNumberRequired = basicInformationController.mIsPhoneNumberRequired;
        isTitrationUser = basicInformationController.mIsTitrationUser;
        isEmailRequired = basicInformationController.mIsMailidRequired;
        accessCode = basicInformationController.mAccessCode;

        // Runs the creation step here, so the notification listeners are registered as soon as the
        // object exists.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();


        // registerNotifications below uses notificationCenter, so these assignments must come
        // first.
        stringService = mMobilePlatformFactory.CreateStringService();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        validator = new RegistrationValidator();

        registerNotifications();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        // The email view is hidden when email is optional, yet submitActivation still reads and
        // trims its value.
        if(!isEmailRequired) {
        	view.HideMailidView();
        }
        // Taken from the basic-information controller, so the data gathered there travels in the
        // same object that is finally sent.
        deepLinkDto = basicInformationController.GetDeepLinkRegistrationDTO();

        passwordView = view.GetEnterPasswordView();
        // The first number is the id that comes back in OnRegistrationItemEditStart and
        // OnRegistrationItemEditComplete: 16 password, 17 confirmation, 18 member id, 10 phone, 11
        // email, 12 the medication switch.
        passwordView.SetValidationId(16, 2);

        confirmPasswordView = view.GetReEnterPasswordView();
        confirmPasswordView.SetValidationId(17, 2);

        memberIdView = view.GetMemberIdView();
        memberIdView.SetValidationId(18, 1);

        phoneNumberView = view.GetPhoneNumberView();
        phoneNumberView.SetValidationId(10, 6);

        emailView = view.GetEmailView();
        emailView.SetValidationId(11, 3);

        medicationView = view.GetDoYouTakeMedicationView();
        medicationView.SetValidationId(12, 4);

        // Yes/No choices for the medication switch; the first item is Yes.
        IStringList yesNoList = mMobilePlatformFactory.CreateStringList();
        yesNoList.AddItem(GetString("global_label_YES"));
        yesNoList.AddItem(GetString("global_label_NO"));
        medicationView.SetValueList(4, yesNoList);

        // The member-id field stays hidden here whatever isMemberIdRequired says, although OK may
        // still run the member-id check.
        view.SetMemberIdViewVisibility(false);
        view.SetDoYouTakeMedicationViewVisibility(!isTitrationUser);

        // A number handed in by the caller is shown as the field's initial value; an empty or null
        // one leaves the field untouched.
        if(!stringService.IsNullOrEmpty(prefilledPhoneNumber)){
        	phoneNumberView.SetValue(prefilledPhoneNumber);
        }
        diabetesTypeView = view.GetDiabetesTypeView();

        // Four outcomes. With the Type1 feature on and a non-titration user, a Type 1/Type 2
        // selector with id 39 is shown and medication stays hidden until type 2 is picked. Without
        // BLOOD_GLUCOSE, both questions are hidden. A titration user gets both hidden. Otherwise
        // medication is shown at once and its view is built.
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes) && !isTitrationUser) {

            view.ShowDiabetesTypeSelectionView();
            // updating Diabetes type view
            IStringList diabetesTypeList = mMobilePlatformFactory.CreateStringList();
            diabetesTypeList.AddItem(GetString("global_label_TYPE_1"));
            diabetesTypeList.AddItem(GetString("global_label_TYPE_2"));

            // Replaces the view fetched above with a newly created one whose id, 39, is the one
            // OnDiabetesTypeSwitchItemClicked checks for.
            diabetesTypeView = view.CreateDiabetesTypeView(GetString("registrationbasicinformation_label_DIABETES_TYPE"),
                    10, diabetesTypeList,
                    39);
            view.HideDoYouTakeMedicationsView();
        } else if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE) ){
            view.HideDiabetesTypeSelectionView();
            view.HideDoYouTakeMedicationsView();
        } else if(isTitrationUser) {
            view.HideDiabetesTypeSelectionView();
            view.HideDoYouTakeMedicationsView();
        } else {
            view.HideDiabetesTypeSelectionView();
            view.ShowDoYouTakeMedicationsView();
            createMedicationView();
        }
        
        // The marketing consent view starts hidden; only application type 3 shows the checkbox
        // that opens it.
        view.HideMarketingUpdatesView();
        if( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
        	view.ShowMarketingUpDatesCheckBoxView();
        }
        
        updateTermsLabel();
        updateTouchIdVisibility();

        String headerText = GetString("login_activation_view_header_label");

        // Replaces $product in the header template with the application name.
        headerText = stringService.ReplaceAll(headerText, "$product", GetString("global_label_APPLICATION_NAME"));

        view.SetHeaderText(headerText);
    }

    /**
     * Returns early while diabetesTypeView is null, which it is before OnViewLoaded. Any other
     * viewId still marks the question answered before OK is refreshed.
     */
    public void OnDiabetesTypeSwitchItemClicked(int viewId, int selectedItemIndex) {
        if(diabetesTypeView == null) return;

        isDiabetesTypeAnswered = true;
        if (viewId == 39) {
            // Example: index 1 sets type 1 and DiseaseType 1 and hides the medication question;
            // index 2 or 3 sets DiseaseType 2 and shows it again.
            if (selectedItemIndex == IS_DIABETES_TYPE_SELECTED_TYPE_1) {
                isType1Selected = true;
                deepLinkDto.DiseaseType = 1;
                // type 1 users are not asked the medication question
                view.HideDoYouTakeMedicationsView();
                view.SetMedicationQuestionOptionViewVisibility(false);
            } else if (selectedItemIndex == IS_DIABETES_TYPE_SELECTED_TYPE_2 || selectedItemIndex == 3) {
                isType1Selected = false;
                deepLinkDto.DiseaseType = 2;

            	view.ShowDoYouTakeMedicationsView();
            	// The medication view is only rebuilt while the question is unanswered, so an
            	// earlier answer survives switching types back and forth.
            	if(!isMedicationAnswered) {
            		createMedicationView();
                }
                updateMedicationErrorView();
            }

            // Runs after either choice; the pills and insulin option callbacks can show the error
            // again.
            view.SetMedicationQuestionErrorViewVisibility(false);

        }
        refreshOkButton();
    }

    /**
     * Builds a new Yes/No medication item with id 12, the id that
     * OnRegistrationItemSwitchButtonClick reacts to, and makes it the current medicationView.
     */
    private void createMedicationView() {

    	IStringList yesNoList = mMobilePlatformFactory.CreateStringList();
        yesNoList.AddItem(GetString("global_label_YES"));
        yesNoList.AddItem(GetString("global_label_NO"));
        medicationView = view.CreateDoYouTakeMedsItemView(GetString("registrationbasicinformation_label_ISMEDTAKEN"),
        		4, yesNoList, 12);

    	 IStringList insulineTypeList = mMobilePlatformFactory.CreateStringList();

        insulineTypeList.AddItem(GetString("RegistrationView_ABOUT_YOUR_DIABETES_PILLS_INJECTION"));
        insulineTypeList.AddItem(GetString("RegistrationView_ABOUT_YOUR_DIABETES_LONG_ACTING_INSULIN"));
        insulineTypeList.AddItem(GetString("RegistrationView_ABOUT_YOUR_DIABETES_INSULIN_MEALS"));
    }

    /**
     * Shows the diabetes-type explanation as an HTML dialog with a logo and a single close button.
     */
    public void OnInfoButtonClick() {
        String title = GetString("registrationbasicinformation_label_DIABETES_TYPE");
        String message = GetString("registrationusercredentials_content_for_DIABETES_TYPE_INFO_VIEW");

        IStringList buttonTexts = mMobilePlatformFactory.CreateStringList();
        buttonTexts.AddItem(GetString("LBL_CLOSE"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttonTexts);
        dialogAttributes.SetLogoImageName("diabetes_type_info_view_icon");
        dialogAttributes.SetLogoToBeVisible(true);
        dialogAttributes.setContentTypeToHtml(true);

        view.ShowDiabetesTypeInfoView(dialogAttributes);
    }

    /**
     * Chooses a terms template, fills its placeholders, then finds and strips each link marker,
     * keeping its position so the view can place the link spans. Each index is measured in the
     * text after the markers before it have been removed.
     */
    private void updateTermsLabel(){

    	String termsAndConditions = GetString("registration_terms_and_conditions_lable_for_bluestar");

        // The stored country code, which falls back to "us" when missing, decides the age and type
        // wording in the branches below.
        FlagManagerLookUpDTO flagDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
        String deviceLanguageCode = flagDto.GetString("Flag_SELECTED_COUNTRY_CODE","us");

    	// For application type 3 the Type1 feature switches to the type-1 template, which gets no
    	// $TYPE or $AGE substitution; otherwise "ca" gets an empty $TYPE and age 18. Example: type
    	// 3 without Type1, code "us" gives the type 2 label and age 21.
    	if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
    		termsAndConditions = GetString("registration_terms_and_conditions_lable_for_cyan");
            if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes)) {
                termsAndConditions = GetString("registration_terms_and_conditions_lable_for_bluestar_for_type_1");

            } else  if (stringService.IsEqual(deviceLanguageCode , "ca")) {
                termsAndConditions = stringService.ReplaceAll(termsAndConditions, "$TYPE", "");
                termsAndConditions = stringService.ReplaceAll(termsAndConditions, "$AGE", "18");

            } else {
                termsAndConditions = stringService.ReplaceAll(termsAndConditions, "$TYPE", GetString("registration_label_type_2"));
                termsAndConditions = stringService.ReplaceAll(termsAndConditions, "$AGE", "21");
            }

    		  } else if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes)) {
                    termsAndConditions = GetString("registration_terms_and_conditions_lable_for_bluestar_for_type_1");

    	} else {
            // Same country rule as above, applied to the default template. Example: code "ca"
            // removes $TYPE and puts 18 for $AGE.
            termsAndConditions = GetString("registration_terms_and_conditions_lable_for_bluestar");

    		if (stringService.IsEqual(deviceLanguageCode , "ca")) {
    			termsAndConditions = stringService.ReplaceAll(termsAndConditions, "$TYPE", "");
    			termsAndConditions = stringService.ReplaceAll(termsAndConditions, "$AGE", "18");
    		} else {
                termsAndConditions =stringService.ReplaceAll(termsAndConditions, "$TYPE", GetString("registration_label_type_2"));
                termsAndConditions = stringService.ReplaceAll(termsAndConditions, "$AGE", "21");
    		}
    	}

    	// The named $ placeholders must be replaced before the bare "$" pass below, or that pass
    	// would leave words such as PRODUCT or PAStartIndex in the text.
    	termsAndConditions = stringService.ReplaceAll(termsAndConditions, "$PRODUCT", GetString("global_label_APPLICATION_NAME"));

    	int privacyPolicyIndex = stringService.IndexOf(termsAndConditions,"$PAStartIndex");
    	termsAndConditions = stringService.ReplaceAll(termsAndConditions, "$PAStartIndex", "");

    	int termsOfUseIndex = stringService.IndexOf(termsAndConditions, "$PAEndIndex");
    	termsAndConditions = stringService.ReplaceAll(termsAndConditions, "$PAEndIndex", "");

    	// The bare "$" pass runs after every named $ placeholder is gone, so only the
    	// patient-authorization marker is left for it to find.
    	int patientIndex = stringService.IndexOf(termsAndConditions, "$");
    	termsAndConditions = stringService.ReplaceAll(termsAndConditions, "$", "");

        int TermsAndConditionsMarketingConcentIndex = stringService.IndexOf(termsAndConditions, "#");
        termsAndConditions = stringService.ReplaceAll(termsAndConditions, "#", "");

        int TermsAndConditionsMarketingIndex = stringService.IndexOf(termsAndConditions, "@");
        termsAndConditions = stringService.ReplaceAll(termsAndConditions, "@", "");

        int TermsAndConditionsMarketinMNMXIndex = stringService.IndexOf(termsAndConditions, "*");
        termsAndConditions = stringService.ReplaceAll(termsAndConditions, "*", "");

        view.ShowTermsAndServicesLabel(termsAndConditions, privacyPolicyIndex, termsOfUseIndex, patientIndex,
                TermsAndConditionsMarketingConcentIndex, TermsAndConditionsMarketingIndex, TermsAndConditionsMarketinMNMXIndex);

    }

    /**
     * Shows the touch id option only when the view reports the device supports it.
     */
    private void updateTouchIdVisibility() {
        view.SetTouchIdViewVisibility(view.IsTouchIdCompatibleWithDevice());
    }

    /**
     * The password hint is shown when editing of id 16 starts and hidden again when that edit
     * completes.
     */
    public void OnRegistrationItemEditStart(int viewId) {
        if (viewId == 16) {
            view.SetPasswordHintViewVisibility(true);
        }
    }

    public void OnRegistrationItemEditComplete(int viewId, String value) {

        // Every completed edit, of any field, resets the phone flag to "valid unless required";
        // only case 10 computes it from the value.
        isPhoneValid = !isPhoneNumberRequired;

        switch (viewId) {
            case 16:
                view.SetPasswordHintViewVisibility(false);
                validatePasswordField(value);
                // A confirmed password that is changed must match its confirmation again.
                if (isConfirmPasswordValid) {
                    isConfirmPasswordValid = validateConfirmPasswordMatch(confirmPasswordView.GetValue());
                }
                break;
            case 17:
                validateConfirmPasswordField(value);
                break;
            case 18:
                validateMemberIdField(value);
                break;
            case 10:
                // After a field passes, the required check runs again only to refresh the inline
                // message; its result is ignored.
                if(validatePhoneField(value)){
                    validatePhoneRequired(value);
                }
                break;
            case 11:
                if(validateEmailField(value)) {
                    validateEmailRequired(value);
                }
                break;
            default:
                break;
        }

        refreshOkButton();
    }

    /**
     * Id 12 is the medication switch: true shows the medication options and false hides them. The
     * error is cleared either way until an option callback checks again.
     */
    public void OnRegistrationItemSwitchButtonClick(int viewId, boolean value) {
        if (viewId == 12) {
            isMedicationAnswered = true;
            isTakingMedication = value;
            view.SetMedicationQuestionOptionViewVisibility(value);
            view.SetMedicationQuestionErrorViewVisibility(false);
        }

        refreshOkButton();
    }

    /**
     * Each option callback stores its checkbox state, then recomputes the medication error and the
     * OK state from all the flags.
     */
    public void OnPillsOptionSelect(boolean isSelected) {
        isPillsOrInjection = isSelected;
        updateMedicationErrorView();
        refreshOkButton();
    }

    public void OnLAInsulinOptionSelect(boolean isSelected) {
        isLongActingInsulinSelected = isSelected;

        updateMedicationErrorView();
        refreshOkButton();
    }

    public void OnInsulinWithMealsOptionSelect(boolean isSelected) {
        isInsulinWithMealsSelected = isSelected;

        updateMedicationErrorView();
        refreshOkButton();
    }

    /**
     * An unticked terms box shows its error at once, and OK stays disabled while the box is
     * unticked.
     */
    public void OnTermsAndServicesOptionSelect(boolean isSelected) {
        isTermsAccepted = isSelected;
        view.SetTermsAndServiceErrorViewVisibility(!isSelected);
        refreshOkButton();
    }

    public void OnPatientAuthorizationLinkClick() {
        // Each link opens the URL that FileResource gives for its id, through the view's
        // OpenBrowser.
        view.OpenBrowser(FileResource.getUrl(36));
    }

    public void OnTermsOfUsesLinkClick() {
        view.OpenBrowser(FileResource.getUrl(35));
    }

    public void OnPrivacyPolicyLinkClick() {
        view.OpenBrowser(FileResource.getUrl(34));
    }

    /**
     * Goes back without clearing any entered state or pending request.
     */
    public void OnCancelButtonClick() {
        view.NavigateToPreviousView();
    }

    /**
     * The phone number is checked again, here taken from deepLinkDto.MobileNumber, and a failure
     * stops OK and shows the inline message. With a member id required, activation only follows
     * once notification 222 confirms the check.
     */
    public void OnOKButtonClick() {
        if(!validatePhoneField(deepLinkDto.MobileNumber)) return;

        if(isMemberIdRequired) {
            requestMemberIdCheck();
        } else {
            submitActivation();
        }
    }

    /**
     * The progress bar stays up until OnNotificationEvent hides it. Example: a user taking pills
     * only sends isTakingDiabetesMedication 1, IsPillsOrInjection 1 and both insulin fields 2. A
     * titration user, whose flags refreshOkButton has set, sends 1 for medication and long-acting
     * insulin and DiseaseType 2, whatever was selected.
     */
    private void submitActivation() {
        view.SetProgressBarVisibility(true, GetString("global_label_PLEASE_WAIT"));

        // Set before the request fires, so a Retry after a failure repeats the activation and
        // re-reads every field.
        pendingRequestType = 2;
        // The reset token and password are trimmed, so spaces around them are not sent.
        deepLinkDto.PasswordResetToken = stringService.TrimString(view.GetTempResetPasswordToken());
        deepLinkDto.Password = stringService.TrimString(passwordView.GetValue());

        deepLinkDto.isTakingDiabetesMedication = isTakingMedication ? 1 : 2;
        deepLinkDto.IsPillsOrInjection = isPillsOrInjection ? 1 : 2;
        deepLinkDto.IsInsulingAtBedTimeFasting = isLongActingInsulinSelected ? 1 : 2;
        deepLinkDto.IsInsulingWithMeals = isInsulinWithMealsSelected ? 1 : 2;
        deepLinkDto.SaveTermsAndConditions = isTermsAccepted ? 1 : 2;
        deepLinkDto.accessCode = accessCode;

        deepLinkDto.emailID = stringService.TrimString(emailView.GetValue());

        if (isTitrationUser) {
            deepLinkDto.DiseaseType = 2;
        }

        // Sends the user's time zone as an id, with its offset in minutes taken at the current
        // date and time.
        ITimeZoneProvider tzProvider = mMobilePlatformFactory.GetTimeZoneProvider();
        deepLinkDto.EntrySourceID = 1;
        deepLinkDto.TimeZone = tzProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        deepLinkDto.OffSet = tzProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory.CreateDateTime());

        // The answer arrives as notification 224 on success, 225 on server error or 60 when there
        // is no network.
        IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        queuer.FireActivateLoginRequest(deepLinkDto);
    }

    /**
     * Hands the server's user name and the entered password to the loading view, which can sign in
     * with them.
     */
    private void navigateToLoadingView(String userName, String pass)
    {
        view.NavigateToLoadingView(userName, pass, 3, GetString("global_label_LOADING_PLEASE_WAIT"));
    }

    /**
     * Recomputed from scratch after every input event. Example: a non-titration user with
     * BLOOD_GLUCOSE on, valid passwords, terms accepted and "Yes" to medication with nothing
     * ticked keeps OK disabled; ticking pills enables it.
     */
    private void refreshOkButton() {
        boolean isOkEnabled = false;

        // These assignments persist after the call, so a titration user's answers also reach the
        // values that submitActivation sends.
        if(isTitrationUser) {
            isMedicationAnswered = true;
            isTakingMedication = true;
            isLongActingInsulinSelected = true;
            isDiabetesTypeAnswered = true;
        }

        // Non-short-circuit & is used, but no operand has side effects, so it makes no
        // difference here. Accepting the terms is required in all cases.
        isOkEnabled = isPasswordValid & isConfirmPasswordValid & (isDiabetesTypeAnswered || !AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes)) & isTermsAccepted;

        // A required email must have passed validateEmailField; an optional one is ignored here.
        if(isEmailRequired) {
        	isOkEnabled = isOkEnabled & isEmailValidSetting;
        }

        // Type 1 users skip the medication requirement, and so does everyone when neither feature
        // shows the question. Everyone else must answer it, and if they take medication they must
        // tick at least one kind.
        if (isTermsAccepted) {
            // Nesting under isTermsAccepted changes nothing, because without the terms the result
            // is already false.
            if(!isType1Selected && (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes) || AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))) {
                isOkEnabled &= isMedicationAnswered && (!isTakingMedication || isPillsOrInjection || isLongActingInsulinSelected || isInsulinWithMealsSelected);
            }
        }

        view.SetOKButtonEnabled(isOkEnabled);

        // Refreshes the screen every time, even when the enabled state stays the same.
        view.RefreshScreen();
    }

    /**
     * The && means the format check and its message only run for a non-empty password, so an empty
     * one shows just the required error.
     */
    private boolean validatePasswordField(String password) {
        isPasswordValid = validatePasswordRequired(password) && validatePasswordFormat(password);
        return isPasswordValid;
    }

    private boolean validatePasswordRequired(String password) {
        boolean isEmptyOrNull =  validator.IsItemNullOrEmpty(password);

        if(isEmptyOrNull) {
            passwordView.ShowInlineErrorMessage(GetString("registrationusercredentials_message_PASSWORD_ERROR_REQUIRED"));
        } else {
            passwordView.HideInlineErrorMessage();
        }

        view.RefreshScreen();
        return !isEmptyOrNull;
    }

    private boolean validatePasswordFormat(String password) {
        boolean validFormat =  validator.ValidatePassword(password);

        if(!validFormat) {
            // Application type 3 gets its own wording for the invalid-password message.
            String label = mMobilePlatformFactory.GetApplicationType() == 3 ?
                    GetString("registrationusercredentials_message_PASSWORD_ERROR_INVALID_CYAN"):
                    GetString("registrationusercredentials_message_PASSWORD_ERROR_INVALID");

            passwordView.ShowInlineErrorMessage(label);
        } else {
            passwordView.HideInlineErrorMessage();
        }

        view.RefreshScreen();
        return validFormat;
    }

    /**
     * An empty confirmation shows the required error and skips the match check.
     */
    private boolean validateConfirmPasswordField(String confirmPassword) {
        // The match is checked against the password field's current value; a later password edit
        // checks it again.
        isConfirmPasswordValid = validateConfirmPasswordRequired(confirmPassword) && validateConfirmPasswordMatch(confirmPassword);
        return isConfirmPasswordValid;
    }

    private boolean validateConfirmPasswordRequired(String confirmPassword) {
        boolean isEmptyOrNull =  validator.IsItemNullOrEmpty(confirmPassword);

        if(isEmptyOrNull) {
            confirmPasswordView.ShowInlineErrorMessage(GetString("registrationusercredentials_message_CONFIRMPASSWORD_ERROR_REQUIRED"));
        } else {
            confirmPasswordView.HideInlineErrorMessage();
        }

        view.RefreshScreen();
        return !isEmptyOrNull;
    }

    private boolean validateConfirmPasswordMatch(String confirmPassword) {
        // Compares with the password field's current value rather than a stored copy.
        boolean validMatch =  validator.ValidateConfirmPassword(passwordView.GetValue(), confirmPassword);

        if(!validMatch) {
            confirmPasswordView.ShowInlineErrorMessage(GetString("registrationusercredentials_message_CONFIRMPASSWORD_ERROR_INVALID"));
        } else {
            confirmPasswordView.HideInlineErrorMessage();
        }

        view.RefreshScreen();
        return validMatch;
    }

    /**
     * Same pattern as the password: the required check first, and the format check only for a
     * non-empty value.
     */
    private boolean validateMemberIdField(String memberId) {
        isMemberIdValid = validateMemberIdRequired(memberId) && validateMemberIdFormat(memberId);
        return isMemberIdValid;
    }

    private boolean validateMemberIdRequired(String memberId) {
        boolean isEmptyOrNull =  validator.IsItemNullOrEmpty(memberId);

        if(isEmptyOrNull) {
            memberIdView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_MEMBER_ID_ERROR_REQUIRED"));
        } else {
            memberIdView.HideInlineErrorMessage();
        }

        view.RefreshScreen();
        return !isEmptyOrNull;
    }

    private boolean validateMemberIdFormat(String memberId) {
        boolean validMatch =  validator.ValidateUserMemberId(memberId);

        if(!validMatch) {
            memberIdView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_MEMBER_ID_ERROR_INVALID"));
        } else {
            memberIdView.HideInlineErrorMessage();
        }

        view.RefreshScreen();
        return validMatch;
    }

    /**
     * Sends deepLinkDto.MemberID for checking; notification 222 then starts the activation and 223
     * marks the id as already taken.
     */
    private void requestMemberIdCheck() {
        view.SetProgressBarVisibility(true, GetString("global_label_PLEASE_WAIT"));

        pendingRequestType = 1;

        IsMemberIDExistRequestDTO isMemberIDExistRequestDTO = new IsMemberIDExistRequestDTO();
        isMemberIDExistRequestDTO.MemberID = deepLinkDto.MemberID;

        IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        queuer.FireAuthenticateMemberIdRequest(isMemberIDExistRequestDTO);
    }

    /**
     * validatePhoneRequired returns true for an empty value. So a required phone must be non-empty
     * and well formatted, while an optional empty phone passes without a format check. Example:
     * optional and "" gives true and no format error.
     */
    private boolean validatePhoneField(String value) {

        if(isPhoneNumberRequired) {
            // required...cannot be empty / null
            isPhoneValid = !validatePhoneRequired(value) && validatePhoneFormat(value);
        } else {
            // not required...can be empty / null or validly formatted
            isPhoneValid = validatePhoneRequired(value) || validatePhoneFormat(value);
        }
        return isPhoneValid;
    }
    /**
     * Same combination as the phone check, with validateEmailRequired also returning true when the
     * value is empty.
     */
    private boolean validateEmailField(String value) {

        if(isEmailRequired) {
        	isEmailValidSetting = !validateEmailRequired(value) && validateEmailFormat(value);
        } else {
        	isEmailValidSetting =  validateEmailRequired(value) || validateEmailFormat(value);
        }
        return isEmailValidSetting;
    }
   

    /**
     * Returns true when the value is null or empty, so callers negate it for "present". It changes
     * the inline message only when the phone is required.
     */
    private boolean validatePhoneRequired(String value) {
        boolean isEmptyOrNull = validator.IsItemNullOrEmpty(value);

        if (isPhoneNumberRequired) {
            if (isEmptyOrNull) {
                phoneNumberView.ShowInlineErrorMessage(GetString("global_message_PHONE_NUMBER_REQUIRED_ERROR"));
            } else {
                phoneNumberView.HideInlineErrorMessage();
            }

            view.RefreshScreen();
        }

        return isEmptyOrNull;
    }

    private boolean validatePhoneFormat(String value) {
        boolean validFormat =  validator.ValidateContactNumber(value);

        if(!validFormat) {
            phoneNumberView.ShowInlineErrorMessage(GetString("global_message_PHONE_NUMBER_INVALID_FORMAT_ERROR"));
        } else {
            phoneNumberView.HideInlineErrorMessage();
        }

        view.RefreshScreen();
        return validFormat;
    }
    /**
     * Shows or clears the invalid-format message, and returns whether the validator accepted the
     * address.
     */
    private boolean validateEmailFormat(String value) {
        boolean validFormat =  validator.ValidateEmailAddress(value);

        if(!validFormat) {
        	emailView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_EMAIL_ERROR_INVALID"));
        } else {
        	emailView.HideInlineErrorMessage();
        }

        view.RefreshScreen();
        return validFormat;
    }
    
    private boolean validateEmailRequired(String value) {
        boolean isEmptyOrNull = validator.IsItemNullOrEmpty(value);
        if(isEmptyOrNull) {
            emailView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_EMAIL_ERROR_REQUIRED"));
        } else {
        	emailView.HideInlineErrorMessage();
        }
        view.RefreshScreen();
        
        return isEmptyOrNull;
    }

    /**
     * Uses the same medication rule as refreshOkButton; callers only want the error view updated
     * and ignore the result. Example: "Yes" with no option ticked shows the error.
     */
    private boolean updateMedicationErrorView() {

        boolean isMedicationValid =  isMedicationAnswered && ( !isTakingMedication || isPillsOrInjection || isLongActingInsulinSelected || isInsulinWithMealsSelected );
        view.SetMedicationQuestionErrorViewVisibility(!isMedicationValid);

        return isMedicationValid;
    }

    /**
     * These five ids are the cases handled in OnNotificationEvent and must match the list in
     * unregisterNotifications.
     */
    private void registerNotifications() {
        notificationCenter.RegisterNotificationListener(222, this);
        notificationCenter.RegisterNotificationListener(223, this);
        notificationCenter.RegisterNotificationListener(224, this);
        notificationCenter.RegisterNotificationListener(225, this);
        notificationCenter.RegisterNotificationListener(60, this);


    }

    private void unregisterNotifications() {
        notificationCenter.UnRegisterNotificationListener(222, this);
        notificationCenter.UnRegisterNotificationListener(223, this);
        notificationCenter.UnRegisterNotificationListener(224, this);
        notificationCenter.UnRegisterNotificationListener(225, this);
        notificationCenter.UnRegisterNotificationListener(60, this);
    }

    /**
     * The progress bar is hidden first, for every notification.
     */
    @Override
    public void OnNotificationEvent(int notificationId, IWDObject paramObject) {
        view.SetProgressBarVisibility(false, null);
        switch (notificationId) {
            case 222:
                // member id check passed, go on with the activation
                submitActivation();
                break;
            case 223:
                memberIdView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_MEMBER_ID_ALREADY_EXIST"));
                view.SetFocusToMemberIdView();
                view.RefreshScreen();
                break;

            case 224:
                // On success, the stored push-notification screen flag is cleared and the touch id
                // choice is saved. The temporary token is then dropped before moving to the
                // loading view.
                FlagManagerLookUpDTO flagDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
                flagDto.Remove("Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID");
                boolean isTouchIdEnableSelected = view.IsTouchIdEnabled();
                flagDto.PutBoolean("Flag_IS_ENABLE_TOUCH_ID_SELECTED", isTouchIdEnableSelected);
                view.ClearTempResetPasswordToken();
                // The cast relies on the success notification carrying a ResetPasswordResponseDTO.
                ResetPasswordResponseDTO resetPasswordResponseDTO = (ResetPasswordResponseDTO) paramObject;
                navigateToLoadingView(resetPasswordResponseDTO.UserName, stringService.TrimString(passwordView.GetValue()));
                break;

            case 225:
                showServerErrorDialog();
                break;

            case 60:
                showNoNetworkDialog();
                break;
        }
    }

    /**
     * Retry/Cancel dialog tagged as a server error, so the positive button repeats the request
     * that pendingRequestType records.
     */
    private void showServerErrorDialog() {
        String dialogMessage = GetString(StringResource.MSG_SERVER_ERROR);
        IStringList buttonTexts = mMobilePlatformFactory.CreateStringList();

        buttonTexts.AddItem(GetString("global_label_RETRY"));
        buttonTexts.AddItem(GetString("LBL_CANCEL"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", dialogMessage, buttonTexts);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        view.ShowPopupDialog(dialogAttributes, LoginActivationController.LOGIN_ACTIVATION_ERROR_SERVER_ERROR);
    }

    /**
     * Same dialog as above, with the no-network message and tag.
     */
    private void showNoNetworkDialog() {
        String dialogMessage = GetString("global_message_NO_NETWORK");
        IStringList buttonTexts = mMobilePlatformFactory.CreateStringList();

        buttonTexts.AddItem(GetString("global_label_RETRY"));
        buttonTexts.AddItem(GetString("LBL_CANCEL"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", dialogMessage, buttonTexts);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        view.ShowPopupDialog(dialogAttributes, LoginActivationController.LOGIN_ACTIVATION_ERROR_NO_NETWORK);
    }

    /**
     * Example: activation fails with no network, the user taps Retry, pendingRequestType is 2 and
     * submitActivation fires again. If no request has been made yet, the value is 0 and nothing
     * happens.
     */
    public void OnPopupDialogPositiveButtonClick(int buttonType) {
        if (buttonType == LoginActivationController.LOGIN_ACTIVATION_ERROR_NO_NETWORK || buttonType == LoginActivationController.LOGIN_ACTIVATION_ERROR_SERVER_ERROR) {
            if (pendingRequestType == 1) {
                requestMemberIdCheck();
            } else if (pendingRequestType == 2){
                submitActivation();
            }
        }
    }

    public void OnPopupDialogNegativeButtonClick(int buttonType) {
        // do nothing
    }

    /**
     * The checkbox only opens the consent view; the buttons there decide the value sent.
     */
    public void OnMarketingConsentCheckBoxClicked() {
        view.ShowMarketingUpdatesView();
    }
    
    /**
     * Agreeing sends 1 and ticks the box; cancelling sends 2 and unticks it. Neither button has
     * run if the box was never used.
     */
    public void OnMarketingConsentViewIAgreeButtonClick() {
        deepLinkDto.AllowMarketingMessages = 1;
        view.SetMarketingConsentCheckBoxStatus(true);
        view.HideMarketingUpdatesView();
    }
    
    public void OnMarketingConsentViewCancelButtonClick() {
    	deepLinkDto.AllowMarketingMessages = 2;
    	view.SetMarketingConsentCheckBoxStatus(false);
        view.HideMarketingUpdatesView();
    }

    /**
     * Unregistering must happen before notificationCenter is cleared below, since it uses that
     * field. Handlers that use view or the field views would dereference null if called after
     * this.
     */
    @Override
    public void OnDestroy() {
        super.OnDestroy();


        unregisterNotifications();

        view = null;

        passwordView = null;
        confirmPasswordView = null;

        memberIdView = null;
        phoneNumberView = null;
        emailView = null;
        medicationView = null;

        stringService = null;
        notificationCenter = null;
        validator = null;
        prefilledPhoneNumber = null;
    }

    /**
     * Returns TAG as this presenter's class name.
     */
    @Override
    public String GetClassName() {
        return TAG;
    }
}
