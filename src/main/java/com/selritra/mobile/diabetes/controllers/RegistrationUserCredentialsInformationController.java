package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IResourceProvider;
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
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AccessCodeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.EmailAddressValidationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationUserCredentialsInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationView;

/**
 * Presenter for the credentials step that also receives the network result notifications
 * registered in registerNotifications.
 */
public class RegistrationUserCredentialsInformationController extends Presenter
        implements INotificationListener
{
    public static final String TAG = "RegistrationUserCredentialsInformationController";
    /**
     * Values written to requestDto.DiseaseType. -1 means no type has been chosen yet and fails
     * validateDiseaseType; gestational is stored as the bare value 3, which has no constant.
     */
    public static final int IS_DIABETES_TYPE_SELECTED_DEFAULT = -1;
    public static final int IS_DIABETES_TYPE_SELECTED_TYPE_1 = 1;
    public static final int IS_DIABETES_TYPE_SELECTED_TYPE_2 = 2;
    /**
     * Checkbox positions passed to OnMedicationOptionCheckBoxClick. They match the order in which
     * initMedicationQuestions adds the three option labels, so reordering either side breaks the
     * mapping.
     */
    public static final int INDEX_FOR_MEDICATION_OPTION_PILLS_OR_INJECTION = 0;
    public static final int INDEX_FOR_MEDICATION_OPTION_LONG_ACTING_INSULIN = 1;
    public static final int INDEX_FOR_MEDICATION_OPTION_SHORT_ACTING_INSULIN_WITH_MEALS = 2;
    /**
     * Guards registerNotifications so the listeners are added only once; unregisterNotifications
     * clears it.
     */
    private boolean notificationsRegistered;
    private IRegistrationView registrationView;
    private IRegistrationItemView emailItemView;
    private IRegistrationItemView passwordItemView;
    private IRegistrationItemView confirmPasswordItemView;
    private IRegistrationItemView diabetesTypeItemView;
    private IRegistrationItemView medicationQuestionItemView;
    /**
     * Fetched from the parent rather than created here, so every write in this class lands in the
     * DTO the parent later submits.
     */
    private RegistrationRequestDTO requestDto;
    private RegistrationController parentController;
    private RegistrationValidator validator;
    private IRegistrationUserCredentialsInformationView view;
    private IResourceProvider resourceProvider;
    private INotificationCenter notificationCenter;
    private IStringService stringService;
    private FlagManagerLookUpDTO flagManager;
    
    private boolean isPromotionChecked;
    /**
     * True from firing the email check until the success notification, and reset by
     * requestAccessCode and submitRegistration; the no-network retry reads it to decide which
     * request to repeat.
     */
    private boolean validatingEmail;
    /**
     * Starts true so continue can be enabled before any server answer; only the email-exists
     * notification sets it false, and the success notification sets it back to true.
     */
    private boolean emailAvailable = true;
    /**
     * Last address sent for the server check, so completing an edit with the same address does not
     * fire a second request.
     */
    private String lastValidatedEmail;
    /**
     * Cached results of the last field checks; the continue-button logic in several handlers reads
     * these instead of revalidating every field.
     */
    private boolean emailValid;
    private boolean passwordValid;
    private boolean confirmPasswordValid;
    private boolean diseaseTypeValid;
    private boolean medicationsValid;
    /**
     * Set once initMedicationQuestions has run, so switching to type 2 or gestational later does
     * not reset answers already given.
     */
    private boolean medicationDefaultsSet;
    /**
     * Set when an existing profile with a known email is loaded; most handlers then enable
     * continue without checking the cached field results.
     */
    private boolean isExistingProfile;

    /**
     * Mirror the three medication checkboxes; validateMedicationSelection reads these, not the 1/2
     * values kept in requestDto.
     */
    private boolean pillsOrInjectionSelected;
    private boolean longActingInsulinSelected;
    private boolean insulinWithMealsSelected;
    /**
     * Set true at the end of each OnNextButtonClicked and cleared whenever a field starts editing.
     */
    private boolean submitAttempted = false;

    public RegistrationUserCredentialsInformationController(
            IRegistrationUserCredentialsInformationView view)
    {
        super(view);
        this.view = view;
        // The constructor runs OnCreate itself, so the validator, platform services and listeners
        // exist before any view callback arrives.
        this.OnCreate();
    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();
        this.validator = new RegistrationValidator();        
        this.resourceProvider = this.mMobilePlatformFactory.GetResourceProvider();
        this.notificationCenter = this.mMobilePlatformFactory.GetNotificationCenter();
        this.stringService = this.mMobilePlatformFactory.CreateStringService();
        // Flag store read once and kept for saveTouchIdPreference.
        this.flagManager = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
        this.notificationsRegistered = false;
        // Listeners stay registered until OnDestroy even while the view is not loaded, so the
        // access code handler reloads the screen only when mIsViewLoaded is set.
        this.registerNotifications();
    }
    
    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        LoadEmailPasswordInformationView();
        
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetApplicationType() == 3){
            // Reads the flag store afresh instead of using flagManager. Missing flags fall back to
            // country US and language en, which gives the generic marketing text.
            FlagManagerLookUpDTO managerLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                    .getFlagManagerLookUpDAO().Read(null, false);
            String countryCode = managerLookUpDTO.GetString("Flag_SELECTED_COUNTRY_CODE", "US");
            String languageCode = managerLookUpDTO.GetString("Flag_APPICATION_LANGUAGE_CODE", "en");
            // Only country code ca selects the Canada text, in French when the language flag is fr
            // and in the default Canada wording otherwise.
            if(stringService.IsEqual(countryCode, "ca")){
                if(stringService.IsEqual(languageCode, "fr")){
                    this.view.SetMarketingUpdatesText(GetString("registration_marketing_text_canada_fr"));
                }
                else{
                    this.view.SetMarketingUpdatesText(GetString("registration_marketing_text_canada"));
                }
            }
            else        
            {
                this.view.SetMarketingUpdatesText(GetString("registration_marketing_text"));
            }
        }
    }

    public void LoadEmailPasswordInformationView()
    {
        // Parent, parent view and shared DTO are fetched on every call, so this must not run
        // before the presenter has a parent, and the parent must be a RegistrationController.
        this.parentController = ((RegistrationController) GetParentPresenter());
        this.registrationView = (IRegistrationView) GetParentPresenter().GetView();
        this.requestDto = ((RegistrationController) GetParentPresenter()).GetRegistrationRequestDTO();

        // The header marks a span with $ at its start and # at its end; both markers are removed
        // and their positions passed on. Removing $ moves # one place left, hence second - 1: for
        // "Enter $your email# now", first is 6 and second is 17, and in "Enter your email now" the
        // marked text starts at 6 and ends just before 16.
        String headerText = GetString("registrationbasicinformation_label_HEADER");
        int first = this.stringService.IndexOf(headerText, "$");
        int second = this.stringService.IndexOf(headerText, "#");

        headerText = this.stringService.ReplaceAll(headerText, "$", "");
        headerText = this.stringService.ReplaceAll(headerText, "#", "");

        this.view.SetEnterYouEmailAndPasswordLabel(headerText, first, second - 1);

        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetApplicationType() == 3) {
            this.view.ShowEnableTouchIdAndPromotionCheckboxView();
        }

        // Load Email View
        if (this.emailItemView == null)
        {
            // The email view is created only on the first call; later calls, such as the reload
            // after an access code response, just push a non-empty DTO email into the existing
            // view.
            this.emailItemView = view.CreateEmailItemView(
                    GetString("registrationbasicinformation_label_EMAIL"),
                    3, 
                    requestDto.EmailAddress,
                    11);
            
            // Prefilled emails get the local checks only; passing false keeps the server
            // availability request from firing while loading.
            if(!stringService.IsNullOrEmpty(requestDto.EmailAddress)){
                validateEmailField(requestDto.EmailAddress, false);
            }
        }
        else if(!stringService.IsNullOrEmpty(requestDto.EmailAddress)){
            this.emailItemView.SetValue(requestDto.EmailAddress);
            validateEmailField(requestDto.EmailAddress, false);
        }
        
        // Load Password View
        this.passwordItemView = view.CreatePasswordItemView(
                this.resourceProvider
                        .GetString("registrationusercredentials_label_PASSWORD"),
                2, 
                null, 
                16);
        
        // Both password views are created on every call with no initial value, unlike the email
        // view, which is created once.
        this.confirmPasswordItemView = view.CreateConfirmPasswordItemView(
            this.resourceProvider.GetString("registrationusercredentials_label_CONFIRMPASSWORD"),
            2, 
            null, 
            17);
        
        // With an external token and no email, both password checks run now so their cached flags
        // become true; those validators treat any external token as valid.
        if(stringService.IsNullOrEmpty(requestDto.EmailAddress) && (!stringService.IsNullOrEmpty(requestDto.ExternalToken))){
            validatePasswordField(null);
            validateConfirmPasswordField(null);
        }
        // An existing profile with a known email locks the email field, and if it also has an
        // external token, the password fields are hidden, since the validators already pass them.
        if(requestDto.ProfileExist == 1 && !stringService.IsNullOrEmpty(requestDto.EmailAddress)){
            emailItemView.DisableItemField();
            if(!stringService.IsNullOrEmpty(requestDto.ExternalToken)){
                view.HidePasswordFields();
            }
            isExistingProfile = true;
        }

        // Every load resets the type to unchosen, so a type picked before a reload must be picked
        // again before validateDiseaseType passes.
        requestDto.DiseaseType = IS_DIABETES_TYPE_SELECTED_DEFAULT;
        
        // One of three layouts is shown: the type selector when Type1_Diabetes is on, the
        // medication question alone when only BLOOD_GLUCOSE is on, or neither.
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes)) {

            // Show Diabetes Type I/II Switch View
            this.view.ShowDiabetesTypeSelectionView();
            
            IStringList diabetesTypes = this.mMobilePlatformFactory.CreateStringList();
            
            diabetesTypes.AddItem(GetString("global_label_TYPE_1"));
            diabetesTypes.AddItem(GetString("global_label_TYPE_2"));

            // The gestational option is added third, and only when the DTO carries pregnancy
            // details.
            if(requestDto.PregnancyDetails != null){
                diabetesTypes.AddItem(GetString("global_label_TYPE_GESTATIONAL"));
            }

            this.diabetesTypeItemView = view.CreateDiabetesTypeView(
                    GetString("registrationbasicinformation_label_DIABETES_TYPE"),
                    10, 
                    diabetesTypes, 
                    39);

            // The medication question stays hidden until a type 2 or gestational choice shows it
            // and creates it if needed.
            view.HideDoYouTakeMedicationsView();

        } else if (AppSupportResource
                .isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
            
            this.view.HideDiabetesTypeSelectionView();
            
            this.view.ShowDoYouTakeMedicationsView();
            initMedicationQuestions();

        } else {
            this.view.HideDiabetesTypeSelectionView();
            this.view.HideDoYouTakeMedicationsView();
        }

        this.view.SetContinueButtonLabel(GetString("welcome_label_SIGN_UP"));
    }

    private void initMedicationQuestions()
    {
        // Create medication question
		IStringList booleanOptions = this.mMobilePlatformFactory.CreateStringList();
        booleanOptions.AddItem(GetString("global_label_YES"));
        booleanOptions.AddItem(GetString("global_label_NO"));
        medicationQuestionItemView = view.CreateDoYouTakeDiabetesItemView(
                GetString("registrationbasicinformation_label_ISMEDTAKEN"),
                4, 
                booleanOptions, 
                12);
		
		// load options views
		IStringList  options = this.mMobilePlatformFactory.CreateStringList();
		options.AddItem(GetString("RegistrationView_ABOUT_YOUR_DIABETES_PILLS_INJECTION"));
		options.AddItem(GetString("RegistrationView_ABOUT_YOUR_DIABETES_LONG_ACTING_INSULIN"));
		options.AddItem(GetString("RegistrationView_ABOUT_YOUR_DIABETES_INSULIN_MEALS"));
		this.view.SetMedicationOptions(options);

        // Set defaults
        requestDto.IsTakingDiabetesMedication = -1;
        
        // IsTakingDiabetesMedication was just set to -1, unanswered, which fails
        // validateMedicationSelection until the switch sets 1 or 2. Each option starts at 2, the
        // value the toggles use for not selected.
        requestDto.IsPillsOrInjection = 2;
        requestDto.IsLongActingInsulin = 2;
        requestDto.IsInsulingWithMeals = 2;
        
        medicationDefaultsSet = true;
    }

    private void registerNotifications()
    {
        if (!this.notificationsRegistered)
        {
            this.notificationsRegistered = true;
            // These three keys are the ones OnNotificationEvent handles; unregisterNotifications
            // must remove the same three.
            this.notificationCenter.RegisterNotificationListener(
                    53, this);
            this.notificationCenter.RegisterNotificationListener(
                    56, this);
            this.notificationCenter.RegisterNotificationListener(
                    55, this);
        }
    }

    private void unregisterNotifications()
    {
        // Calls through notificationCenter, so it must run before OnDestroy nulls that field.
        this.notificationsRegistered = false;
        this.notificationCenter.UnRegisterNotificationListener(
                53, this);
        this.notificationCenter.UnRegisterNotificationListener(
                56, this);
        this.notificationCenter.UnRegisterNotificationListener(
                55, this);
    }

    private void fireEmailValidation(String emailId)
    {
        // The overlay stays until notification 55 or 56 hides it.
        registrationView.ShowProgressOverLay(GetString("registration_progressoverlaytext_VALIDATE_EMAIL"));

        EmailAddressValidationRequestDTO emailAddressValidationRequestDTO = new EmailAddressValidationRequestDTO();
        emailAddressValidationRequestDTO.EmailID = emailId;
        emailAddressValidationRequestDTO.AccessCode = this.requestDto.AccessCode;

        // Marks the email check as the pending request, so a no-network retry repeats it with the
        // current field value.
        this.validatingEmail = true;
        ((IDiabetesNetRequestQueuer) this.mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()).FireAuthenticateEmailAddress(emailAddressValidationRequestDTO);
    }

    public void OnLoginButtonClick()
    {
        this.view.NavigateToLoginView();
    }

    @Override
    public void OnNotificationEvent(int notificationkey, IWDObject object)
    {
        switch (notificationkey)
        {
            // access code response
            case 53:
                // Takes the DTO from the parent again instead of using the cached field. Only a
                // non-null email and a ProfileExist of 1 are copied, so a response never clears an
                // email already set or unsets an existing profile.
                AuthenticateAccessCodeResponseDTO responseObject = (AuthenticateAccessCodeResponseDTO) object;
                requestDto = ((RegistrationController) GetParentPresenter())
                        .GetRegistrationRequestDTO();
                if(responseObject.EmailAddress != null){
                    requestDto.EmailAddress = responseObject.EmailAddress;
                }
                if(responseObject.ProfileExist == 1){
                    requestDto.ProfileExist = responseObject.ProfileExist;
                }
                // The reload re-runs the whole layout, which locks the email field for an existing
                // profile and resets the disease type to unchosen.
                if(mIsViewLoaded){
                    LoadEmailPasswordInformationView();
                }
                break;

            // email already exists
            case 56:
                // Emptying the field and clearing emailAvailable keeps continue disabled through
                // later edits until a new address gets the success notification.
                this.registrationView.HideProgressOverLay();
                showEmailExistsPopup();
                this.emailItemView.SetValue("");
                this.emailItemView.HideTickImage();
                this.view.DisableContinueButton();
                this.emailAvailable = false;
                this.view.RefreshScreen();
                break;

            // email validation succeeded
            case 55:            	
                // Success does not touch the continue button; the next edit or toggle recomputes
                // it with emailAvailable now true.
                this.registrationView.HideProgressOverLay();
                this.emailAvailable = true;
                this.validatingEmail = false;
                this.view.RefreshScreen();
                break;
        }
    }

    private void showEmailExistsPopup()
    {
        // The dialog has an empty title and two options, login first, then cancel.
        String emailExistsExtra = GetString("EMAIL_ID_ALREADY_EXIST_MESSAGE");
        IStringList alertOptions = this.mMobilePlatformFactory
                .CreateStringList();

        alertOptions.AddItem(GetString("global_label_login"));
        alertOptions.AddItem(GetString("global_label_cancel"));

        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateDialogAttributes("",
                        emailExistsExtra, alertOptions);

        dialogAttributes
                .SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        
        this.registrationView.ShowEmailAlreadyExistPopup(dialogAttributes);
    }
    
    private void saveTouchIdPreference(){
        // Writes the checkbox state every time the form passes, including false, so an earlier
        // true is overwritten.
        if(view.IsEnableTouchIdChecked()){
            this.flagManager.PutBoolean("Flag_IS_ENABLE_TOUCH_ID_SELECTED", true);
        }
        else{
            this.flagManager.PutBoolean("Flag_IS_ENABLE_TOUCH_ID_SELECTED", false);
        }
    }
    
    /**
     * Repeats a pending email check first, then a missing access code, and otherwise the
     * registration submission. requestAccessCode and submitRegistration clear validatingEmail, so
     * once either has run, the email check is no longer repeated.
     */
    public void OnNoNetworkDialogRetryButtonClick(){
        if(validatingEmail){
            fireEmailValidation(stringService
                    .TrimString(emailItemView.GetValue()));
        }
        else if (requestDto.AccessCode == null)
        {
            requestAccessCode();
        }
        else
        {
            submitRegistration();
        }
        
    }
    
    public void OnRegistrationItemEditStart(int registrationItemId)
    {
    	submitAttempted = false;
    	
        // Forgetting the last checked address makes the next completion query the server again,
        // even for the same address.
        if(registrationItemId == 11){
            lastValidatedEmail = null;
        }
        // Password requirements show while item 16 is being edited and are hidden again when the
        // edit completes.
        if(registrationItemId == 16){
            view.ShowRegistrationItemRequirementsView(registrationItemId);
        }
    }
    
    public void OnRegistrationItemEditCompleted(int registrationItemId, String value)
    {
        // Only the edited field is revalidated; the other fields keep their cached flags.
        switch (registrationItemId) {
        case 11:
            validateEmailField(value, true);
            break;
        case 16:
            view.HideRegistrationItemRequirementsView(registrationItemId);
            validatePasswordField(value);
            break;
        case 17:
            validateConfirmPasswordField(value);
            break;
        default: 
        	break;
        }
        
        // Both are recomputed on every edit, which also shows the options error if yes was
        // answered with no option ticked.
        boolean diabetesValid = validateDiseaseType();
        boolean medicationValid = validateMedicationSelection();

		// Server availability counts here alongside the local checks. Under Type1_Diabetes with no
		// type chosen, neither inner branch runs, so the button keeps whatever state it had.
		if (emailValid && passwordValid && confirmPasswordValid && emailAvailable) {
				// With feature 1022 on, a type 1 choice needs no medication answers, while type 2
				// or gestational also needs valid medication answers.
				if (AppSupportResource
						.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes)) {
					// Type 1 User - No meds input
					if (diabetesValid
							&& requestDto.DiseaseType == IS_DIABETES_TYPE_SELECTED_TYPE_1) {
						view.EnableContinueButton();
					}
					// Type 2 or gestational User - Meds must be valid
					else if (diabetesValid
							&& (requestDto.DiseaseType == IS_DIABETES_TYPE_SELECTED_TYPE_2
							|| requestDto.DiseaseType == 3)) {
						if (medicationValid) {
							view.EnableContinueButton();
						} else {
							view.DisableContinueButton();
						}
					}
				} else {
					// Without the type selector, the medication answers alone decide.
					if (medicationValid) {
						view.EnableContinueButton();
					} else {
						view.DisableContinueButton();
					}
				}
			view.RefreshScreen();
		} else {
			view.DisableContinueButton();
			view.RefreshScreen();
		}
    }
    
    public void OnDiabetesTypeSwitchItemClicked(int registrationItemId, int selectedPosition){
    	
    	// Returns early when the type selector was never created, which happens when
    	// Type1_Diabetes is off.
    	if(this.diabetesTypeItemView == null){return;}
    	
    	// check if diabetes type item clicked
    	if(registrationItemId == 39){
    		
    		// Insulin Question
			if (selectedPosition == 1) {// type 1
			    
			    // Don't show meds
                view.HideDoYouTakeMedicationsView();
                view.HideInsulinQuestions();
				
				// Type 1 needs no medication answers; the button depends only on the cached
				// credential flags, and an existing profile always enables it.
				requestDto.DiseaseType = IS_DIABETES_TYPE_SELECTED_TYPE_1;

                if (!isExistingProfile) {
                    if (emailValid && passwordValid && confirmPasswordValid
                            && emailAvailable) {
                        view.EnableContinueButton();
                    } else {
                        view.DisableContinueButton();
                    }
                } else {
                    view.EnableContinueButton();
                }
			}
			else if((selectedPosition == 2) || (selectedPosition == 3))
		    // type 2 or gestational
			{
			    
				// Position 2 stores type 2, and position 3 stores the gestational value 3.
				requestDto.DiseaseType = (selectedPosition == 2) ? IS_DIABETES_TYPE_SELECTED_TYPE_2
				                                                : 3;
				
				view.ShowDoYouTakeMedicationsView();
				
				// Defaults are set only the first time through, so answers survive switching
				// between types.
				if(!medicationDefaultsSet)
				{
				    initMedicationQuestions();
				}
				
				// Insulin options are shown only if the medication question was already answered
				// yes.
				if(requestDto.IsTakingDiabetesMedication == 1)
				{
				    view.ShowInsulinQuestions();
				}
				else
				{
				    view.HideInsulinQuestions();
				}
				
				boolean medsValid = validateMedicationSelection();

                if (!isExistingProfile) {
                    if (emailValid && passwordValid && confirmPasswordValid
                            && emailAvailable) {
                        if (medsValid) {
                            view.EnableContinueButton();
                        } else {
                            view.DisableContinueButton();
                        }
                    } else {
                        view.DisableContinueButton();
                    }
                } else {
                    view.EnableContinueButton();
                }
			}
    	
    		// Runs for any click on item 39, including positions other than 1 to 3, which change
    		// nothing else.
    		this.diabetesTypeItemView.HideInlineErrorMessage();
    		view.HideDoUTakeMedsOptionsError();
    	}
    }

	
	 public void OnRegistrationItemSwitchButtonClicked(int registrationItemId, boolean isChecked){
		 
		 // Ignored until the medication question view exists.
		 if(this.medicationQuestionItemView == null){return;}
		       
         // check if medication question switch item clicked
         if(registrationItemId == 12)
         {
        	 
        	 // Yes disables continue until an option toggle enables it again. No clears all three
        	 // options, in both the booleans and the DTO, so validateMedicationSelection passes.
        	 if (isChecked) {
        		// show medication view
                 view.ShowInsulinQuestions();
             
                 requestDto.IsTakingDiabetesMedication = 1;
        	 } else {
        		// hide medication view
                 view.HideInsulinQuestions();
        	 
        		 requestDto.IsTakingDiabetesMedication = 2;

                 // set meds fields to no
                 insulinWithMealsSelected = false;
                 longActingInsulinSelected = false;
                 pillsOrInjectionSelected = false;
                 requestDto.IsPillsOrInjection = 2;
                 requestDto.IsLongActingInsulin = 2;
                 requestDto.IsInsulingWithMeals = 2;
                 view.HideDoUTakeMedsOptionsError();
        	 }
        	 
        	 medicationQuestionItemView.HideInlineErrorMessage();

        	 if (!isExistingProfile) {
                 if (emailValid && passwordValid && confirmPasswordValid
                         && emailAvailable) {
                     if (isChecked) {
                         view.DisableContinueButton();
                     } else {
                         view.EnableContinueButton();
                     }
                 } else {
                     view.DisableContinueButton();
                 }
             } else {
                 if (isChecked) {
                     view.DisableContinueButton();
                 } else {
                     view.EnableContinueButton();
                 }
             }
         }
         
         // default to type 2 unless gestational was selected
         if (requestDto.DiseaseType != 3) {
             // Reached for any item id once the medication view exists, so an unchosen or type 1
             // value also becomes type 2 here.
             requestDto.DiseaseType = IS_DIABETES_TYPE_SELECTED_TYPE_2;
         }
	 }
	
	public void OnMedicationOptionCheckBoxClick(boolean isChecked,
			int position) {
		// Positions outside 0 to 2 are ignored.
		switch (position) {
		case INDEX_FOR_MEDICATION_OPTION_PILLS_OR_INJECTION:

			onPillsOrInjectionToggled(isChecked);

			break;
		case INDEX_FOR_MEDICATION_OPTION_LONG_ACTING_INSULIN:

			onLongActingInsulinToggled(isChecked);

			break;
		case INDEX_FOR_MEDICATION_OPTION_SHORT_ACTING_INSULIN_WITH_MEALS:

			onMealInsulinToggled(isChecked);

			break;
		default:
			break;
		}
    }

    /**
     * Stores 1 for selected and 2 for not, keeps the boolean in step, then recomputes continue
     * from the cached flags and fresh type and medication checks.
     */
    private void onPillsOrInjectionToggled(boolean isChecked)
    {
        if (isChecked) {
            pillsOrInjectionSelected = true;
            requestDto.IsPillsOrInjection = 1;
        } else {
            pillsOrInjectionSelected = false;
            requestDto.IsPillsOrInjection = 2;
        }
        
        view.HideDoUTakeMedsOptionsError();
        
        // The type must be set here too. In the medication-only layout it is -1 after loading and
        // becomes 2 once the medication switch is used, so only a toggle after that switch can
        // enable continue.
        boolean diabetesValid = validateDiseaseType();
        boolean medicationValid = validateMedicationSelection();
        
        if (!isExistingProfile) {
            if (emailValid && passwordValid && confirmPasswordValid
                    && emailAvailable && diabetesValid && medicationValid) {
                view.EnableContinueButton();
            } else {
                view.DisableContinueButton();
            }
        } else {
            view.EnableContinueButton();
        }
    }

    /**
     * Same pattern as onPillsOrInjectionToggled, for the long-acting insulin option at position 1.
     */
    private void onLongActingInsulinToggled(boolean isChecked)
    {
        if (isChecked) {
            longActingInsulinSelected = true;
            requestDto.IsLongActingInsulin = 1;
        } else {
            longActingInsulinSelected = false;
            requestDto.IsLongActingInsulin = 2;
        }
        
        view.HideDoUTakeMedsOptionsError();
        
        boolean diabetesValid = validateDiseaseType();
        boolean medicationValid = validateMedicationSelection();

        if (!isExistingProfile) {
            if (emailValid && passwordValid && confirmPasswordValid
                    && emailAvailable && diabetesValid && medicationValid) {
                view.EnableContinueButton();
            } else {
                view.DisableContinueButton();
            }
        } else {
            view.EnableContinueButton();
        }
    }

    /**
     * Same pattern for the insulin-with-meals option at position 2.
     */
    private void onMealInsulinToggled(boolean isChecked)
    {
        if(isChecked)
        {
            insulinWithMealsSelected = true;
            requestDto.IsInsulingWithMeals = 1;
        }
        else
        {
            insulinWithMealsSelected = false;
            requestDto.IsInsulingWithMeals = 2;
        }
        
        view.HideDoUTakeMedsOptionsError();
        
        boolean diabetesValid = validateDiseaseType();
        boolean medicationValid = validateMedicationSelection();

        if (!isExistingProfile) {
            if (emailValid && passwordValid && confirmPasswordValid
                    && emailAvailable && diabetesValid && medicationValid) {
                view.EnableContinueButton();
            } else {
                view.DisableContinueButton();
            }
        } else {
            view.EnableContinueButton();
        }
    }


    /**
     * On app type 3, a tick opens the terms view and leaves IsAgreed unchanged here; on other apps
     * it sets IsAgreed directly. Unticking always clears IsAgreed.
     */
    public void OnRegistrationItemCheckBoxClicked(boolean isChecked)
    {
        if (isChecked)
        {
            isPromotionChecked = true;
            if(this.mMobilePlatformFactory.GetApplicationType() == 3){
                this.parentController.NavigateToTermsAndConditionsView();
            }
            else
            {
                this.parentController.IsAgreed = true;
            }
        }
        else
        {
            this.parentController.IsAgreed = false;
        }
    }

    /**
     * Caches and returns whether the email passes the local checks. It fires the server check only
     * when asked and when the trimmed address differs from the last one sent. For an existing
     * profile with a DTO email, the argument is ignored and the email counts as valid.
     */
    private boolean validateEmailField(String emailId, boolean invokeEmailValidation)
    {
        // Email needs no validation for an existing profile
        if(requestDto.ProfileExist == 1 && requestDto.EmailAddress != null){
            emailValid = true;
            return true;
        }
        
        emailValid = false;
        emailId = stringService.TrimString(emailId);
        // validateEmailRequired returns true when the value is empty, so the format check runs
        // only for non-empty input; an empty address stays invalid with the required message
        // shown.
        if(!validateEmailRequired(emailId)){
            emailValid = validateEmailFormat(emailId);
        }
        
        if (emailValid && invokeEmailValidation && !stringService.IsEqual(lastValidatedEmail, emailId)){
            lastValidatedEmail = emailId;
            fireEmailValidation(emailId);
        }
        
        return emailValid;
    }
    
    /**
     * Returns true for a missing value, the opposite sense of the format checks, and shows or
     * hides the required message to match.
     */
    private boolean validateEmailRequired(String emailId)
    {
        boolean emailEmpty = this.validator.IsItemNullOrEmpty(emailId);
        if (emailEmpty){
            emailItemView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_EMAIL_ERROR_REQUIRED"));
        }
        else{
            emailItemView.HideInlineErrorMessage();
        }
        view.RefreshScreen();
        return emailEmpty;
    }

    /**
     * The local emailValid hides the field; the caller assigns the result to the field.
     */
    private boolean validateEmailFormat(String emailId)
    {
        boolean emailValid = this.validator.ValidateEmailAddress(emailId);
        if (!emailValid) {
            emailItemView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_EMAIL_ERROR_INVALID"));
        } else{
            emailItemView.HideInlineErrorMessage();
        }
        view.RefreshScreen();
        return emailValid;
    }

    /**
     * Any external token makes the password valid without showing or clearing messages.
     */
    private boolean validatePasswordField(String passwordItemval)
    {
        // Do not validate the password if external token exists
        if(!stringService.IsNullOrEmpty(requestDto.ExternalToken)){
            passwordValid = true;
            return true;
        }
        
        passwordValid = false;
        // The required check runs first, and the format check only for non-empty input, so at most
        // one message is shown.
        if (!validatePasswordRequired(passwordItemval))
        {
            if (validatePasswordFormat(passwordItemval))
            {
                passwordValid = true;
            }
        }
        return passwordValid;
    }

    /**
     * The local passwordValid hides the field. The invalid message differs on app type 3, and the
     * validator decides the format rule.
     */
    private boolean validatePasswordFormat(String passwordItemval)
    {
        boolean passwordValid = this.validator
                .ValidatePassword(passwordItemval);
        
        if (!passwordValid)
        {
            if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3){
                passwordItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationusercredentials_message_PASSWORD_ERROR_INVALID_CYAN"));
            }
            else{
                passwordItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationusercredentials_message_PASSWORD_ERROR_INVALID"));
            }
        }
        else
        {
            passwordItemView.HideInlineErrorMessage();
        }
        view.RefreshScreen();
        return passwordValid;
    }

    private boolean validatePasswordRequired(String passwordItemval)
    {
        boolean passwordEmpty = this.validator
                .IsItemNullOrEmpty(passwordItemval);
        if (passwordEmpty)
        {
            passwordItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationusercredentials_message_PASSWORD_ERROR_REQUIRED"));
        }
        else
        {
            passwordItemView.HideInlineErrorMessage();
        }
        view.RefreshScreen();
        return passwordEmpty;
    }

    /**
     * Same external token shortcut as validatePasswordField.
     */
    private boolean validateConfirmPasswordField(String passwordItemval)
    {
        // Do not validate the confirm password if external token exists
        if(!stringService.IsNullOrEmpty(requestDto.ExternalToken)){
            confirmPasswordValid = true;
            return true;
        }
        
        confirmPasswordValid = false;
        if (!validateConfirmPasswordRequired(passwordItemval))
        {
            confirmPasswordValid = validateConfirmPassword(passwordItemval);
        }
        return confirmPasswordValid;
    }

    /**
     * Compares against the current text of the password view, not the DTO, so the match reflects
     * what is typed even before continue copies it.
     */
    private boolean validateConfirmPassword(String passwordItemval)
    {
        boolean confPasswordValid = this.validator.ValidateConfirmPassword(
                passwordItemView.GetValue(), passwordItemval);
        if (!confPasswordValid)
        {
            confirmPasswordItemView
                    .ShowInlineErrorMessage(resourceProvider.GetString("registrationusercredentials_message_CONFIRMPASSWORD_ERROR_INVALID"));
        }
        else
        {
            confirmPasswordItemView.HideInlineErrorMessage();
        }
        view.RefreshScreen();
        return confPasswordValid;
    }

    private boolean validateConfirmPasswordRequired(String passwordItemval)
    {
        boolean confPasswordEmpty = this.validator
                .IsItemNullOrEmpty(passwordItemval);
        if (confPasswordEmpty)
        {
            confirmPasswordItemView.ShowInlineErrorMessage(resourceProvider.GetString("registrationusercredentials_message_CONFIRMPASSWORD_ERROR_REQUIRED"));
        }
        else
        {
            confirmPasswordItemView.HideInlineErrorMessage();
        }
        view.RefreshScreen();
        return confPasswordEmpty;
    }
    
    /**
     * Passes when the question is answered no (2) or yes with at least one option ticked. -1 fails
     * without a message, while yes with no option shows the options error.
     */
    private boolean validateMedicationSelection(){
    	
    	medicationsValid = true;
		if (requestDto.IsTakingDiabetesMedication == -1) {

			medicationsValid = false;

		} else if (requestDto.IsTakingDiabetesMedication == 1) {
			// check other values
			if (!pillsOrInjectionSelected && !longActingInsulinSelected
					&& !insulinWithMealsSelected) {

				this.view
						.ShowDoUTakeMedsOptionsError(GetString("registrationAboutUrDiabetes_label_BG_MEDS_ERROR"));
				medicationsValid = false;

			} else {
				this.view.HideDoUTakeMedsOptionsError();
			}
		}
    	
    	return medicationsValid;
    }
    
    /**
     * Only -1 fails; any other value, including 3 for gestational, passes.
     */
    private boolean validateDiseaseType(){
    	
    	diseaseTypeValid = true;
    	
    	// check that a disease type was selected
		if (requestDto.DiseaseType == IS_DIABETES_TYPE_SELECTED_DEFAULT) {

			diseaseTypeValid = false;
		}

    	return diseaseTypeValid;
    }
    
    public void OnInfoButtonClick()
    {
        String header = GetString("registrationbasicinformation_label_DIABETES_TYPE");
        
        String message;
        // The explanation includes gestational only when pregnancy details exist, matching the
        // options the type selector offers; the content is rendered as HTML.
        if(requestDto.PregnancyDetails != null){
            message = GetString("registrationusercredentials_content_for_DIABETES_TYPE_INCLUDING_GESTATIONAL_INFO_VIEW");
        }
        else{
            message = GetString("registrationusercredentials_content_for_DIABETES_TYPE_INFO_VIEW");
        }
        
        String button = GetString("LBL_CLOSE");

        IStringList buttonList = this.mMobilePlatformFactory
                .CreateStringList();
        buttonList.AddItem(button);
        
        IDialogAttributes dialogAttributes = this.mMobilePlatformFactory.CreateDialogAttributes(header, message, buttonList);
        dialogAttributes.SetLogoImageName("diabetes_type_info_view_icon");
        dialogAttributes.SetLogoToBeVisible(true);
        dialogAttributes.setContentTypeToHtml(true);
        
        this.view.ShowDiabetesTypeInfoView(dialogAttributes);
    }
    
    public void OnNextButtonClicked()
    {
        // Trimmed values are stored before validation, so the DTO holds them even when the form
        // fails. The email check here is local only.
        this.requestDto.EmailAddress = stringService.TrimString(this.emailItemView.GetValue());
        this.requestDto.Password = stringService.TrimString(this.passwordItemView.GetValue());
        
        boolean isEmailValid = validateEmailField(this.requestDto.EmailAddress, false);
        boolean isPasswordValid = validatePasswordField(this.requestDto.Password);
        // validateConfirmPassword compares this against the raw password view text, so both sides
        // of the match are untrimmed even though requestDto.Password is stored trimmed.
        String confPass = this.confirmPasswordItemView.GetValue();
        boolean isConfPasswordValid = validateConfirmPasswordField(confPass);
        boolean isMedicationValid;
        
        // Language id 1 is forced only when the access code feature is off.
        if(!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.REGISTRATION_ACCESS_CODE)){
            requestDto.LanguageId = 1;
        }
        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes)){
        	boolean isDiabetesValid;
        	isDiabetesValid = validateDiseaseType();
        	// Type 1 needs no medication answers; any other choice needs both a chosen type and
        	// valid medication answers.
        	if(isDiabetesValid && requestDto.DiseaseType == IS_DIABETES_TYPE_SELECTED_TYPE_1){
        		isMedicationValid = true;
        	}
        	else{
        	    isMedicationValid = validateMedicationSelection() && isDiabetesValid;
        	}
        }
        else{
            // Without the type selector, app types 4, 5 and 6 skip the medication question and are
            // recorded as taking medication, with type 2.
            if(this.mMobilePlatformFactory.GetApplicationType() == 4
                    || this.mMobilePlatformFactory.GetApplicationType() == 5
                    || this.mMobilePlatformFactory.GetApplicationType() == 6){
                requestDto.IsTakingDiabetesMedication = 1;
                requestDto.DiseaseType = IS_DIABETES_TYPE_SELECTED_TYPE_2;
                isMedicationValid = true;
            }
            else{
                isMedicationValid = validateMedicationSelection();
            }
        }
        
        // Marketing consent is set to 1 for every app type except 3, which keeps whatever the DTO
        // already holds.
        if(this.mMobilePlatformFactory.GetApplicationType() != 3)
        {
            requestDto.AllowMarketingMessages = 1;
        } 
        
        // A valid form saves the touch ID choice, then submits through the parent when an access
        // code is known, or requests one first.
        if(isEmailValid && isPasswordValid && isConfPasswordValid && isMedicationValid)
        {
            saveTouchIdPreference();
            if (requestDto.AccessCode != null)
            {
                parentController.submitRegistration();
            }
            else
            {
                requestAccessCode();
            }
        }
        else
        {
            // The validators have already shown inline messages for the failed fields; this only
            // redraws.
            view.RefreshScreen();
        }
        
        submitAttempted = true;
    }
    
    /**
     * Clears validatingEmail so a retry repeats this request instead of the email check. The
     * account name is set only for app types 4, 2 and 5; other types leave it unset.
     */
    void requestAccessCode()
    {
        this.validatingEmail = false;
        this.registrationView.ShowProgressOverLay(GetString("registration_progressoverlaytext_REGISTERUSER"));

        AccessCodeRequestDTO accessCodeRequest = new AccessCodeRequestDTO();
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 4) {
            accessCodeRequest.AccountName = "BPStar";
        } else if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2){
            accessCodeRequest.AccountName = "Consumer";
        } else if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 5) {
            accessCodeRequest.AccountName = "HFStar";
        }
        ((IDiabetesNetRequestQueuer) this.mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()).QueueGetAccessCodeRequest(accessCodeRequest);
    }

    /**
     * Called only from the no-network retry. It fills time zone data and a nickname right before
     * queuing the DTO.
     */
    private void submitRegistration()
    {
        this.validatingEmail = false;
        
        // Populating last three fields for registration call
        fillTimeZoneInfo(); 
        
        // An empty nickname falls back to FirstName.
        if(stringService.IsNullOrEmpty(requestDto.NickName)){
            requestDto.NickName = requestDto.FirstName;
        }
        this.registrationView.ShowProgressOverLay(GetString("registration_progressoverlaytext_REGISTERUSER"));
        ((IDiabetesNetRequestQueuer) this.mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()).QueueAuthenticateRegistrationRequest(this.requestDto);
    }

    /**
     * The offset is computed for a date-time created at submission, and EntrySourceID is always 1.
     */
    private void fillTimeZoneInfo()
    {

        ITimeZoneProvider timeZoneProvider = this.mMobilePlatformFactory
                .GetTimeZoneProvider();

        this.requestDto.OlsonId = timeZoneProvider
                .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        this.requestDto.TimeZoneOffsetInMins = timeZoneProvider
                .GetTimeZoneOffsetInMinutesForUserTimeZone(this.mMobilePlatformFactory
                        .CreateDateTime());
        this.requestDto.EntrySourceID = 1;
        // ending of filling timezone info

    }

    /**
     * Username gets the same trimmed email, and the password is copied as entered, without
     * trimming.
     */
    public void UpdateRegistrationRequestDTO()
    {
        this.requestDto.EmailAddress = this.stringService.TrimString(this.emailItemView.GetValue());
        this.requestDto.Username = this.stringService.TrimString(this.emailItemView.GetValue());
        this.requestDto.Password = this.passwordItemView.GetValue();
    }

    public void RefreshScreen(){
        // Keeps the checkbox in step with parentController.IsAgreed, which
        // OnRegistrationItemCheckBoxClicked leaves unchanged on app type 3.
        view.RefreshPromotionCheckStatus(parentController.IsAgreed);
    }

    @Override
    public void OnDestroy()
    {
        // Must run before notificationCenter is nulled below, since it calls through that field.
        unregisterNotifications();
        this.view = null;
        this.medicationQuestionItemView = null;
        this.emailItemView = null;
        this.registrationView = null;
        this.requestDto = null;
        this.notificationCenter = null;
        this.stringService = null;
        this.validator = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }

}
