/*
 * Drives the basic-information step of registration: it fills the name, phone, gender, pregnancy,
 * practice, provider, date-of-birth and optional zip, eligibility-code and member-id fields from
 * the RegistrationRequestDTO held by the parent RegistrationController, validates each value as it
 * is edited, and enables or disables Continue. The validity flags kept in fields are shared by the
 * edit, picker, checkbox, radio and notification callbacks, so each callback re-checks only what
 * it touched. Continue runs validate() and then fires a network request, chosen by flags from the
 * access-code response. Replies come back through OnNotificationEvent, which moves to the next
 * step or shows a dialog. The constructor registers the listeners, OnViewLoaded builds the fields,
 * notification 53 rebuilds them, and OnDestroy unregisters.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.FileResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ESIEligibilityRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ESIEligibilityResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.IsMemberIDExistRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PracticeProviderLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProspectUserEligibilityRequestLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProspectUserEligibilityResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationProviderDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.views.IRegistrationBasicInformationView;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.mobile.diabetes.views.IRegistrationView;

/**
 * This is the Controller for RegistrationBasicInformation View
 */
public class RegistrationBasicInformationController extends Presenter implements INotificationListener
{
	
	/**
	 * Returned by GetClassName.
	 */
	public static final String TAG = "RegistrationBasicInformationController";
	
	/**
	 * Selected index passed to the gender item view when the request has no gender (Gender 0).
	 */
	public static final int GENDER_DEFAULT = 0;
	/**
	 * Value for the pregnancy switch. Neither this nor INDEX_PREGNANT_NO is a list position: they
	 * are handed as they stand to CreatePregnancyStatusItemView and SetValueForSwitch.
	 */
	public static final int INDEX_PREGNANT_YES = 1;
	/**
	 * Default pregnancy value. It is forced back onto the switch whenever updatePregnancySection
	 * hides the section.
	 */
	public static final int INDEX_PREGNANT_NO = 2;
	
	/**
	 * Screen this presenter drives. It is set in the constructor and cleared in OnDestroy, so no
	 * callback may touch it after destruction.
	 */
	private IRegistrationBasicInformationView  mRegistrationBasicInformationView;
	/**
	 * Parent screen, fetched in populateFields. It shows and hides the progress overlay around
	 * each network request and hosts the date picker.
	 */
	private IRegistrationView				   mRegistrationView;
	private IResourceProvider 				   mResourceProvider;
	private IIntStringDictionary 			   intStringDictionary;
	private INotificationCenter				   mNotificationCenter;
	
	/**
	 * Holds the emptiness and format rules used by every validate and is-empty helper below.
	 */
	private RegistrationValidator          	   mRegistrationValidator;
	/**
	 * Parent presenter, assigned in populateFields. OnViewLoaded and updatePregnancySection read
	 * its mIsDiabetesInPregnancyEnabled flag, so populateFields must have run before either is
	 * used.
	 */
	private RegistrationController             mRegistrationController;
	
	/**
	 * Field views built by the screen in populateFields. Names, phone and the non-profile
	 * date-of-birth view are built once and then only refreshed. Gender and pregnancy are rebuilt
	 * on every pass.
	 */
	private IRegistrationItemView 			   mFirstNameItemView;
	private IRegistrationItemView 			   mLastNameItemView;
	private IRegistrationItemView 	           mPhoneNumberItemView;
	private IRegistrationItemView 	           mPracticeItemView;
	private IRegistrationItemView             mProviderItemView;
	private IRegistrationItemView             mGenderItemView;
	private IRegistrationItemView             mDobItemView;
	
	private IStringService                     mStringService;
	/**
	 * Shared request object owned by the parent. Values written here, such as names, gender, date
	 * of birth, practice and provider IDs, and the authorization flag, are what later steps
	 * receive.
	 */
	private RegistrationRequestDTO             mRegistrationRequest;
	
	
	/**
	 * An indicator whether first name field is valid or not.
	 */
	private boolean                            mIsFirstNameValid;
	
	/**
	 * An indicator whether last name field is valid or not.
	 */
	private boolean                            mIsLastNameValid;
	
	/**
	 * An indicator whether phone number field is valid or not.
	 */
	private boolean                            mIsPhoneNumberValid;
	
	/**
	 * An indicator whether gender field is valid or not.
	 */
	private boolean							   mIsGenderValid;
	
	/**
	 * An indicator whether gender radio button is clicked.
	 */
	private boolean                            mIsGenderSelected;
	
	/**
	 * An indicator whether a date of birth has been entered.
	 */
	public boolean isDatePickerDoneButtonClicked = false;
	
	/**
	 * Latest date of birth accepted, in milliseconds. initDatePicker sets it as now minus the age
	 * offset, and both the picker's Done handler and validate() reject any later date.
	 */
	private long                               mMaxDobMillis;
	/**
	 * Date the picker opens on: the latest allowed date until a birth date is known, then the
	 * chosen date.
	 */
	private long                               mPickerInitialMillis;
	
	/**
	 * Default (unset) date of birth value for the date picker
	 */
	public static final long DEFAULT_YEAR_FOR_DATE_PICKER = -8520336000000L;
	
	/**
	 * Month offset (18 years) used to compute the latest allowed date of birth
	 */
	public final static int MAX_MONTH_COUNT_FOR_DATE_PICKER_TYPE_1 = -216;
	
	/**
	 * Month offset (51 years) used to decide pregnancy eligibility
	 */
	public final static int MAX_MONTH_COUNT_FOR_DATE_PICKER_TYPE_PREGNANCY = -612;
	
	/**
	 * Access-code response stored by notification 53. OnContinueButtonClicked reads
	 * ISEligibilityVerificationRequired from it, so that notification is expected before Continue
	 * is handled.
	 */
	private AuthenticateAccessCodeResponseDTO     mAccessCodeResponse;
	
	/**
	 * Last prospect-eligibility reply, stored by notification 273 and exposed through
	 * GetProspectUserEligibilityResponseDAO.
	 */
	private ProspectUserEligibilityResponseDTO   mProspectEligibilityResponse;
	
	/**
	 * Checked indicator
	 */
	public static final int                   CHECKED_YES = 1;
	
	/**
	 * UnChecked indicator
	 */
	public static final int                   CHECKED_NO = 0;
	
	/**
	 * An indicator whether checkbox in patient authorization region is checked.
	 */
	private boolean                            mIsAuthorizationChecked;
	
	
	/**
	 * Phone number is required indicator
	 */
	private int		 						   mPhoneRequiredMode;
	
	/**
	 * An indicator whether the date of birth field is filled in.
	 */
	private boolean                             mIsDobInvalid;
	
	/**
	 * ESI code is valid indicator
	 */
	private boolean 						   mIsEsiCodeValid;
	
	/**
	 * Zip code is valid indicator
	 */
	private boolean mIsZipCodeValid;
	
	/**
	 * Token sent along with the ESI eligibility check
	 */
	
	private String mEligibilityResetToken;
	
	private IRegistrationItemView mZipCodeItemView;
	private IRegistrationItemView mEsiCodeItemView;
	
	/**
	 * Set by notification 53. When true, setupTermsAndConditions shows the terms, populateFields
	 * adds the zip and eligibility-code fields, Continue needs both to be valid, and Continue and
	 * Retry send the ESI eligibility request.
	 */
	public boolean mIsESIEligibilityverificationrequired;
	
	/**
	 * Set only when Continue starts a prospect check. Response 273 reads it and clears it to
	 * decide whether to chain the member-id request.
	 */
	private boolean 						  mEligibilityCheckPending;
	
	
	/**
	 * Pregnancy answer from the switch. It is cleared when the section hides and when gender index
	 * 0 is picked.
	 */
	public boolean mIsPregnant;

	/**
	 * Rebuilt with the NO value on each populateFields pass. updatePregnancySection resets it
	 * through SetValueForSwitch.
	 */
	private IRegistrationItemView			  mPregnancyStatusItemView;
	

	/**
	 * Result of the last updatePregnancySection run: the feature is on, the date of birth is
	 * recent enough and Gender is 1.
	 */
	private boolean  mIsPregnancyVisible;	
	
	/**
	 * ExternalPatientCode indicator default no patient code is required 
	 */
	
	private int    mExternalPatientCodeMode;
	
	
	/**
	 * Created only by notification 53 when a member id is required. The member-id validators and
	 * the request builder write to it, so they are reached only in that mode or through Retry.
	 */
	private IRegistrationItemView             mMemberIdItemView;
	
	
	/**
	 * An indicator whether EXternal Patient Code field is valid or not.
	 */
	
	private boolean mIsMemberIdValid;
	
	/**
	 * Practices read from the practice/provider lookup in populateFields. When this is null or
	 * empty, no practice or provider view exists and both practice checks pass.
	 */
	private IWDObjectList                      mPracticeList;
	/**
	 * Raw position in the practice spinner: 0 is the label placeholder, and position p means
	 * practice p-1.
	 */
	private int                                mSelectedPracticeIndex;
	
	/**
	 * Providers of the practice chosen last, or of the first practice before any choice.
	 */
	private IWDObjectList                      mProviderList;
	/**
	 * Raw position in the provider spinner. It is reset to the placeholder 0 whenever a practice
	 * is picked, because the provider list is rebuilt.
	 */
	private int				                   mSelectedProviderIndex;
	
	/**
	 * Gets the string, resource and notification services from the base presenter's factory.
	 * Listeners are registered last, after mNotificationCenter is set.
	 */
	@Override
	public void OnCreate()
	{
		
		super.OnCreate();
		
		mResourceProvider = mMobilePlatformFactory.GetResourceProvider();
		intStringDictionary = mMobilePlatformFactory.CreateIntStringDictionary();
		
		mNotificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		mStringService = mMobilePlatformFactory.CreateStringService();
		mRegistrationValidator = new RegistrationValidator();
		
		/* Register for all the network response events. */
		registerNotificationListeners();
	}

	/**
	 * Calls OnCreate itself, so the services and notification listeners exist as soon as
	 * construction finishes, before the view loads.
	 */
	public RegistrationBasicInformationController(IRegistrationBasicInformationView registrationBasicInformationView)
	{
		super(registrationBasicInformationView);
		
		mRegistrationBasicInformationView = registrationBasicInformationView;
		OnCreate(); 
	}
	
	
	
	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		populateFields();	
		
		// Runs after populateFields, which assigns mRegistrationController. The visibility set
		// here replaces the one updatePregnancySection set during populateFields.
		mRegistrationBasicInformationView.SetPregnancyStatusItemViewVisibility(mRegistrationController.mIsDiabetesInPregnancyEnabled);
	}

	/**
	 * this method populates the required fields
	 */
	private void populateFields()
	{
		// Runs first because it only reads the application type and the ESI flag. Notification 53
		// sets that flag before calling populateFields again, so the terms reflect the access-code
		// response.
		setupTermsAndConditions();
		
		mRegistrationController = (RegistrationController) GetParentPresenter();
		
		mRegistrationView = (IRegistrationView) GetParentPresenter().GetView();
		
		// Re-read on every pass so the fields show whatever notification 53 has copied into the
		// parent's request.
		mRegistrationRequest = mRegistrationController.GetRegistrationRequestDTO();
		
		DiabetesQueryEnricher queryEnricher=
				DiabetesQueuryEnricherFactoryLocator.
						GetDiabetesQueryEnricherFactory().
						GetDiabetesQueryEnricher();
		
		// Selected country and language come from the flag-manager lookup. The country has no
		// default here, while the language defaults to "en".
		FlagManagerLookUpDAO flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
        FlagManagerLookUpDTO flagManagerLookUpDTO = flagManagerLookUpDAO.Read(null, false);
        
        String countryCodeFromFlagManager = flagManagerLookUpDTO.GetString("Flag_SELECTED_COUNTRY_CODE", null);
        
        String currentAppLanguageCode = flagManagerLookUpDTO.GetString("Flag_APPICATION_LANGUAGE_CODE", "en");
        
        if(mStringService.CompareToIgnoreCase(countryCodeFromFlagManager, "US") == 0){
        	
        	if(mStringService.IsEqual(currentAppLanguageCode,"en")){

        		mRegistrationBasicInformationView.SetCopyRightLabel(queryEnricher.GetCopyRightText(mResourceProvider.GetString("global_copy_right_label_US_EN")));
        	}else{
        		mRegistrationBasicInformationView.SetCopyRightLabel(queryEnricher.GetCopyRightText(mResourceProvider.GetString("global_copy_right_label_US_ES")));
        	}
        }else{
        	
        	mRegistrationBasicInformationView.SetCopyRightLabel(queryEnricher.GetCopyRightText(mResourceProvider.GetString("global_copy_right_label_CA")));
        }	
		 
		String explainString = GetString("registrationbasicinformation_label_HEADER");
		 
		// The header marks a span with $ before it and # after it. Example "ab$cd#ef": $ is at 2
		// and # at 5. After both markers are removed the text is "abcdef", and the range 2 to
		// 5-1=4, end exclusive, covers "cd". The -1 accounts for the $ that was removed before the
		// #.
		int firstDollarPosition = mStringService.IndexOf(explainString, "$");
		int secondDollarPosition = mStringService.IndexOf(explainString, "#");
		
		explainString =  mStringService.ReplaceAll(explainString, "$", "");
		explainString =  mStringService.ReplaceAll(explainString, "#", "");
		
		mRegistrationBasicInformationView.SetEnterYouEmailAndPasswordLabel(explainString, firstDollarPosition, secondDollarPosition-1);  
		
		if (mFirstNameItemView == null)
		{
			// The last argument is the item identifier reported back to
			// OnRegistrationItemEditCompleted: 5 first name, 6 last name, 10 phone, 9 gender, 8
			// date of birth, 13 practice, 14 provider, 35 zip, 41 eligibility code, 18 member id,
			// 42 pregnancy.
			mFirstNameItemView = mRegistrationBasicInformationView.CreateFirstNameItemView(GetString("registrationbasicinformation_label_FIRSTNAME"), 
					1,
					mRegistrationRequest.FirstName, 5);
		}
		else
		{
			// On later passes the view keeps what the user typed unless the request now holds a
			// name, for example one copied in by notification 53.
			if (mRegistrationRequest.FirstName != null)
			{
				mFirstNameItemView.SetValue(mRegistrationRequest.FirstName);
			}
		}
		
		// Each pass recreates the zip and eligibility-code views with empty values, so text typed
		// before a repopulation is not kept.
		if (mIsESIEligibilityverificationrequired)
		{
			
			/**
			 * code to set zip code item view
			 */
			mZipCodeItemView = mRegistrationBasicInformationView.CreateZipcodeItemView(GetString("registrationaddressinformation_label_ZIP_CODE"), 
					11,
					"", 35);
			
			/**
			 * code to create ESI code item view
			 */
			mEsiCodeItemView = mRegistrationBasicInformationView.CreateESICodeItemView(GetString("registration_Eligibility_code_label"), 
					12,
					"", 41);
			
			mRegistrationBasicInformationView.ShowAndHideZipcodeAndESICodeFields(true);
			
		}
		else
		{
			
			mRegistrationBasicInformationView.ShowAndHideZipcodeAndESICodeFields(false);
		}
		
		
		if (mLastNameItemView == null)
		{
			mLastNameItemView = mRegistrationBasicInformationView.CreateLastNameItemView(GetString("registrationbasicinformation_label_LASTNAME"), 
					1,
					mRegistrationRequest.LastName, 6);
		}
		else
		{
			if (mRegistrationRequest.LastName != null)
			{
				mLastNameItemView.SetValue(mRegistrationRequest.LastName);
			}
		}
		
		if (mPhoneNumberItemView == null)
		{
			mPhoneNumberItemView = mRegistrationBasicInformationView.CreatePhoneNumberItemView(GetString("registrationbasicinformation_label_MOBILE_PHONE"), 
					6,
					mRegistrationRequest.PhoneNumber, 10);
		}
		else
		{
			if (mRegistrationRequest.PhoneNumber != null)
			{
				mPhoneNumberItemView.SetValue(mRegistrationRequest.PhoneNumber);
			}
		}
		
		// Item order fixes the radio mapping: index 0, the first label, stores Gender 2 and index
		// 1 stores Gender 1, as OnRegistrationItemRadioButtonClicked shows.
		IStringList mGenderTypesStringList = mMobilePlatformFactory.CreateStringList();
		mGenderTypesStringList.AddItem(GetString("registrationbasicinformation_label_GENDER_MALE"));
		mGenderTypesStringList.AddItem(GetString("registrationbasicinformation_label_GENDER_FEMALE"));
		
		
		// Gender 0 means unset. The view opens on the default index and stays editable.
		if (mRegistrationRequest.Gender == 0)
		{
			mGenderItemView = mRegistrationBasicInformationView.CreateGenderItemView(GetString("registrationbasicinformation_label_GENDER"), 
					7, mGenderTypesStringList,
			9, GENDER_DEFAULT);
			
			mGenderItemView.EnableItemField();
		}
		else
		{
			mGenderItemView = mRegistrationBasicInformationView.CreateGenderItemView(GetString("registrationbasicinformation_label_GENDER"), 
					7, mGenderTypesStringList,
			9, mRegistrationRequest.Gender);
			
			// A gender that arrived prefilled, for example from the access-code response, is
			// locked until the user has clicked a radio button on this screen.
			if (mIsGenderSelected == false)
			{
				mGenderItemView.DisableItemField();
			}
		}
		
		/**
		 * If the gender is already set and the field has been populated with it, then its validity should be checked.
		 */
		if (mRegistrationRequest.Gender != 0)
		{
			// Checked only when already set, so a blank gender does not show a required error on
			// first display.
			validateGender();
		}
		
		IStringList pregnancyStatusStringList = mMobilePlatformFactory.CreateStringList();
		pregnancyStatusStringList.AddItem(GetString("global_label_YES"));
		pregnancyStatusStringList.AddItem(GetString("global_label_NO"));
		
		// Recreated on every pass with NO selected. The section's visibility is decided later by
		// updatePregnancySection.
		mPregnancyStatusItemView = mRegistrationBasicInformationView.CreatePregnancyStatusItemView(GetString("registrationbasicinformation_label_PREGNANCY"), 
				4, pregnancyStatusStringList, 
		42, INDEX_PREGNANT_NO);
		
		// The practices with their providers, as the access code's authentication stored them.
		mPracticeList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPracticeProviderListLookUpDAO().Read(null, false);
		if(mPracticeList != null && mPracticeList.Count() > 0)
		{
			// buildPracticeList puts the label at position 0, so the spinner opens on that
			// placeholder and validatePractice rejects it until a real practice is chosen.
			IStringList practicesStringList = buildPracticeList(mPracticeList);
			mPracticeItemView = mRegistrationBasicInformationView.CreatePracticeItemView(GetString("registrationbasicinformation_label_PRACTICE"), 
					5, practicesStringList, practicesStringList.GetItem(0), 13);
			
			/* get the provider list from the selected practice */
			mProviderList = ((PracticeProviderLookUpDTO) mPracticeList.GetItem(0)).ProviderList;
			
			IStringList providersStringList = buildProviderList(mProviderList);
			mProviderItemView = mRegistrationBasicInformationView.CreateProviderItemView(GetString("registrationbasicinformation_label_PROVIDER"), 5,
					 providersStringList, providersStringList.GetItem(0), 14);
			
			mRegistrationBasicInformationView.ShowPracticeItemView();
			mRegistrationBasicInformationView.ShowProviderItemView();
			
			mProviderItemView.DisableItemField();
		}
		
		// Sets mMaxDobMillis and mPickerInitialMillis. Both are needed before the date picker
		// opens or validate() runs.
		initDatePicker(mRegistrationRequest.DateOfBirthInMillis);
		
		// For an existing profile, names that are present and a known date of birth are shown
		// read-only. The date-of-birth view is rebuilt on each pass in this branch.
		if(mRegistrationRequest.ProfileExist == 1)
		{
			
			if (mStringService.IsNullOrEmpty(mRegistrationRequest.FirstName) == false)
			{
				mFirstNameItemView.DisableItemField();
			}
			
			if (mStringService.IsNullOrEmpty(mRegistrationRequest.LastName) == false)
			{
				mLastNameItemView.DisableItemField();
			}
			
			// DEFAULT_YEAR_FOR_DATE_PICKER marks "no date of birth", so only a real date is
			// formatted and locked.
			if(mRegistrationRequest.DateOfBirthInMillis != DEFAULT_YEAR_FOR_DATE_PICKER)
			{
				IDateTime mDateTimeFromProfile = mMobilePlatformFactory.CreateDateTime(mRegistrationRequest.DateOfBirthInMillis);	
				String dobAsString = formatDateOfBirth(mDateTimeFromProfile);
				
				mDobItemView = mRegistrationBasicInformationView.CreateDobItemView(GetString("registrationbasicinformation_label_DATEOFBIRTH"), 1,
						 dobAsString, 8);
				mDobItemView.DisableItemField();
			}
			else
			{
				mDobItemView = mRegistrationBasicInformationView.CreateDobItemView(GetString("registrationbasicinformation_label_DATEOFBIRTH"), 1,
						 null, 8);
				mDobItemView.EnableItemField();
			}
		}
		else
		{
			// New users can edit both names. The date of birth is prefilled when known and always
			// left editable.
			mFirstNameItemView.EnableItemField();
			mLastNameItemView.EnableItemField();
			
			String dobAsString = null;;
			if(mRegistrationRequest.DateOfBirthInMillis != DEFAULT_YEAR_FOR_DATE_PICKER)
			{
				IDateTime mDateTimeFromProfile = mMobilePlatformFactory.CreateDateTime(mRegistrationRequest.DateOfBirthInMillis);	
				dobAsString = formatDateOfBirth(mDateTimeFromProfile);
			}
			if (mDobItemView == null)
			{
				mDobItemView = mRegistrationBasicInformationView.CreateDobItemView(GetString("registrationbasicinformation_label_DATEOFBIRTH"), 1,
						dobAsString, 8);
			}
			else
			{
			
			 if (dobAsString != null)
				{
					mDobItemView.SetValue(dobAsString);
				}

			mDobItemView.EnableItemField();
			}
			
		}
		
		// Runs after the date-of-birth view exists. It can also refresh the Continue state, which
		// checks practice and provider.
		updatePregnancySection();
		
		mRegistrationBasicInformationView.SetContinueButtonLabel(GetString("LBL_CONTINUE"));
	}
	
	/**
	 * initializes date picker with values
	 * @param initialMillis
	 */
	private void initDatePicker(long initialMillis) 
	{
		
		// Adapter starts at the current date and time, so the offsets below count back from now.
		ICalendarAdapter mCalendarAdapter = PlatformFactoryLocator
				.GetPlatformFactory().CreateCalendarAdapter(
						mMobilePlatformFactory.CreateDateTime(), null,
						0);
		
		FlagManagerLookUpDAO flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
		FlagManagerLookUpDTO flagManagerLookUpDTO = flagManagerLookUpDAO.Read(null, false);
		String countryCode = flagManagerLookUpDTO.GetString("Flag_SELECTED_COUNTRY_CODE", "US");
		
		// The Type 1 feature and the "ca" country both use the 216-month (18-year) offset. Any
		// other case uses 252 months (21 years).
		if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.Type1_Diabetes))
		{
			mCalendarAdapter.AddMonthsOfYear(MAX_MONTH_COUNT_FOR_DATE_PICKER_TYPE_1);
		}
		else if (mStringService.IsEqual(countryCode, "ca")) 
		{
			
			mCalendarAdapter.AddMonthsOfYear(MAX_MONTH_COUNT_FOR_DATE_PICKER_TYPE_1);
			
		}
		else 
		{
			/* 21 years */
			mCalendarAdapter.AddMonthsOfYear(-252);
			
		}
		// Example: with the 216-month offset, the latest birth date accepted is the same calendar
		// date 18 years before today. Anything later is "age not met".
		mMaxDobMillis = mCalendarAdapter.GetDateTime().GetTimeInMilliseconds();
		
		// With no stored birth date, the picker opens on the latest allowed date instead of the
		// sentinel value.
		if (initialMillis ==  DEFAULT_YEAR_FOR_DATE_PICKER)
		{
			mPickerInitialMillis = mMaxDobMillis;
		}
		else
		{
			mPickerInitialMillis = initialMillis;
		}
	}
	
	/**
	 * This method sets up the Terms and Conditions view.
	 */
	private void setupTermsAndConditions()
	{
		
		// Terms are shown only for application types 4, 5 and 2, or whenever ESI verification is
		// required. Type 3 can only reach the else branch through the ESI flag, and then uses the
		// cyan wording.
		if(
				(mMobilePlatformFactory.GetApplicationType() != 4) &&
				(mMobilePlatformFactory.GetApplicationType() != 5) &&
				(mMobilePlatformFactory.GetApplicationType() != 2) &&
				(mIsESIEligibilityverificationrequired == false)
		)
		{
			mRegistrationBasicInformationView.HideTermsAndConditionsView();
		}
		else
		{
			
			String termsStr = GetString("registration_terms_and_conditions_in_basic_info_view");
			if(mMobilePlatformFactory.GetApplicationType() == 3)
			{
				termsStr = GetString("registration_terms_and_conditions_in_basic_info_view_cyan");
			}
			
			// The $ and # positions index the text as loaded. The * and ! positions index the text
			// after $ and # are gone. None of the four is shifted for later removals, so the view
			// receives these raw positions.
			int firstDollarSymbolPosition = mStringService.IndexOf(termsStr, "$");
			int secondDollarSymbolPosition = mStringService.IndexOf(termsStr, "#");
			termsStr = mStringService.ReplaceAll(termsStr,"$", "");
			termsStr = mStringService.ReplaceAll(termsStr,"#", "");
			
			int firstHashPosition = mStringService.IndexOf(termsStr, "*");
			int secondHashPosition = mStringService.IndexOf(termsStr, "!");
			
			termsStr = mStringService.ReplaceAll(termsStr, "*", "");
			termsStr = mStringService.ReplaceAll(termsStr,"!", "");

			
			mRegistrationBasicInformationView.ShowTermsAndConditionsView(termsStr, firstDollarSymbolPosition, secondDollarSymbolPosition, firstHashPosition, secondHashPosition);
		}
		
	}

	/**
	 * builds a string list of practice names
	 * @param practiceList list of practices
	 * @return String List.
	 */
	private IStringList buildPracticeList(IWDObjectList practiceList) 
	{
		// Position 0 is the label placeholder and practice i sits at position i+1. Three practices
		// give four items, and picking position 2 means practice index 1.
		IStringList practiceStringList = mMobilePlatformFactory.CreateStringList();
		practiceStringList.AddItem(GetString("registrationbasicinformation_label_PRACTICE"));
		
		for(int i = 0; i < practiceList.Count(); i++)
		{
			PracticeProviderLookUpDTO practiceProviderLookUpDTO = (PracticeProviderLookUpDTO) practiceList.GetItem(i);
			practiceStringList.AddItem(practiceProviderLookUpDTO.PracticeName);
		}
		
		return practiceStringList;
	}
	
	/**
	 * builds a string list of provider names
	 * @param providerList list of providers
	 * @return String List.
	 */
	private IStringList buildProviderList(IWDObjectList providerList) 
	{
		// Same layout as the practice list: the placeholder is at 0 and provider i is at i+1,
		// matching the position-1 lookup in OnProviderItemSelected.
		IStringList providerStringList = mMobilePlatformFactory.CreateStringList();
		providerStringList.AddItem(GetString("registrationbasicinformation_label_PROVIDER"));
		
		for(int i = 0; i < providerList.Count(); i++)
		{
			RegistrationProviderDTO registrationProviderDTO = (RegistrationProviderDTO)(providerList.GetItem(i));
			providerStringList.AddItem(registrationProviderDTO.ProviderName);
		}
		
		return providerStringList;
	}
	
	
	
	/**
	 * Copies only the trimmed names from their views and clears NickName. Phone, gender and date
	 * of birth are written by other paths.
	 */
	public void UpdateRegistrationRequestDTO()
	{
		mRegistrationRequest.FirstName = mStringService.TrimString(mFirstNameItemView
				.GetValue());
		mRegistrationRequest.NickName = null;
		mRegistrationRequest.LastName = mStringService.TrimString(mLastNameItemView
				.GetValue());
		
	}

	/**
	 * this method is called when items are about to be edited.
	 * @param itemIdentifier
	 */
	public void OnRegistrationItemEditStart(int itemIdentifier)
	{
		/* ESI code field */
		if(itemIdentifier == 41){
			// Only the eligibility-code field (41) shows a requirements panel while it is being
			// edited. Case 41 in OnRegistrationItemEditCompleted hides it again.
			mRegistrationBasicInformationView.ShowRegistrationItemRequirementsView(itemIdentifier);
		}
		
	}

	
	/**
	 * This method is called when value for the RegistrationItemViews has been changed/inserted/cleared completely.
	 * @param itemIdentifier
	 * @param value
	 */
	public void OnRegistrationItemEditCompleted(int itemIdentifier, String value) 
	{
		
		// When the phone is not mandatory, it counts as valid before the switch, so an untouched
		// optional phone does not block Continue.
		if(mPhoneRequiredMode != 1)
		{
			mIsPhoneNumberValid = true;
		}
		
		
		switch(itemIdentifier) 
		{
				
			/* first name */
			case 5 : 
				// Each case re-validates only the edited field and stores the result in its flag.
				// The other fields keep the flags from their last check.
				validateFirstName(value);
				if(mIsFirstNameValid){
					mFirstNameItemView.ShowTickImage();
				}
				break;
				
			/* last name */
			case 6 :
				validateLastName(value);
				if(mIsLastNameValid){
					mLastNameItemView.ShowTickImage();
				}
				break;
				
			/* date of birth */
			case 8 :
				validateDateOfBirth(value);
				if(mIsDobInvalid){
					mDobItemView.ShowTickImage();
				}
				break;
				
			/* phone number */
			case 10 :
				
				validatePhoneNumber(value);
				
				// In optional mode an empty phone is valid but gets no tick. The tick appears only
				// for a non-empty, well-formed number.
				if(mIsPhoneNumberValid && !isPhoneNumberEmpty(value))
				{
					mPhoneNumberItemView.ShowTickImage();
				}
				break;
				
			/* zip code */
			case 35 :
				 
				 validateZipCode(value);
				 if(mIsZipCodeValid){
					  mZipCodeItemView.ShowTickImage();
				  }
				 break;	
				
			/* ESI code */
			case 41 : 
				
				mRegistrationBasicInformationView.HideRegistrationItemRequirementsView(itemIdentifier); 
				
				validateEsiCode(value);
				
				if(mIsEsiCodeValid){
					  mEsiCodeItemView.ShowTickImage();
				  }
				  
				break;	
			/* member id */
			case 18 :
				 
				 validateMemberId(value);
				 if(mIsMemberIdValid){
					  mMemberIdItemView.ShowTickImage();
				  }
				 break;	
		
				
		}
		
		// validateDateOfBirth returns true for an empty value, so "!= true" means a date is
		// entered. The call also hides or shows the date error as a side effect. Gender here is
		// the stored flag, not a fresh check.
		if( mIsFirstNameValid && mIsLastNameValid && (validateDateOfBirth(mDobItemView.GetValue()) != true) && mIsPhoneNumberValid && mIsGenderValid)
		{
			
				// Application types 1 and 3 need no authorization checkbox. For the other types,
				// an unchecked box leaves the Continue button in whatever state it already had.
				if (isOtrOrBlueStarApp() || mIsAuthorizationChecked )
				{
					
					// A required member id takes precedence: when it applies, the zip and
					// eligibility-code rules below are not consulted.
					if(mExternalPatientCodeMode == 1)
					{
						if(mIsMemberIdValid)
						{
							mRegistrationBasicInformationView.EnableContinueButton();
						}
						else
						{
							mRegistrationBasicInformationView.DisableContinueButton();
						}
					}
					else if(mIsESIEligibilityverificationrequired == true)
					{
						
						// Under ESI the checkbox is required even for types 1 and 3, together with
						// a valid zip and a non-empty eligibility code.
						if(mIsEsiCodeValid && mIsZipCodeValid && mIsAuthorizationChecked)
						{
							
							mRegistrationBasicInformationView.EnableContinueButton();
							
						}else{
							
							mRegistrationBasicInformationView.DisableContinueButton();
							
						}

					}
					else
					{
						
						mRegistrationBasicInformationView.EnableContinueButton();
				
					}
				}
				
			
		}else{
			
			mRegistrationBasicInformationView.DisableContinueButton();
			
		}  
		
		mRegistrationBasicInformationView.RefreshScreen();
		
	}

	/**
	 * The picker range runs from the fixed lower bound up to now, not up to mMaxDobMillis. Dates
	 * that are too recent are caught by OnDateTimePickerDoneButtonClick instead.
	 */
	public void OnCalendarDateTimeIconClicked() 
	{
		
		long presentDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
		IDateTime initialDateTime = mMobilePlatformFactory.CreateDateTime(mPickerInitialMillis);
		
		/* date picker from 1900-01-01 UTC up to now */
		mRegistrationView.ShowDateTimePicker(1, initialDateTime, "UTC", 0, -2208988800000L, presentDateTime);
		
	}

	/**
	 * Cancelling re-checks the field's current text, so the required error shows again if the
	 * field is empty and a date was entered before.
	 */
	public void OnDateTimePickerCancelButtonClick() 
	{
		validateDateOfBirth(mDobItemView.GetValue());
	}

	public void OnDateTimePickerDoneButtonClick(IDateTime dateTime) 
	{
		
		// The picked date is reduced to midnight UTC, so the stored value and the max comparison
		// ignore the time of day.
		ICalendarAdapter calendarAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(dateTime, "UTC", 0);
		
		long dateInMillis = calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
		
		// A date after the cutoff only shows the age dialog. The request, the field and the
		// picker's initial date stay unchanged.
		if(dateInMillis > mMaxDobMillis)
		{
			showDobNotMetDialog();
			return;
		}
		
		mRegistrationRequest.DateOfBirthInMillis = dateInMillis;
		// Runs after the new date is stored, because pregnancy eligibility is computed from
		// DateOfBirthInMillis.
		updatePregnancySection();
		
		// Reopening the picker starts from the date just chosen.
		mPickerInitialMillis = mRegistrationRequest.DateOfBirthInMillis; 
		
		String string = formatDateOfBirth(dateTime);
		
		
		mDobItemView.SetValue(string);
		mDobItemView.HideInlineErrorMessage();
		
		mDobItemView.ShowTickImage();
		
		// The field was just filled, so validateDateOfBirth returns false and the flag becomes
		// true.
		mIsDobInvalid = (validateDateOfBirth(mDobItemView.GetValue())) ? false : true;
		
		mRegistrationBasicInformationView.RequestFocusOnPhoneNumberField();
		
		// Here the zip and eligibility code are not consulted. Types 1 and 3 skip the checkbox,
		// the others need it, and a required member id must be valid. When neither case applies,
		// the button stays as it was.
		if(mIsLastNameValid && mIsFirstNameValid && mIsPhoneNumberValid && mIsGenderValid)
		{
			if(isOtrOrBlueStarApp())
			{
				if(mExternalPatientCodeMode == 1)
				{
					if(mIsMemberIdValid)
					{
					
						mRegistrationBasicInformationView.EnableContinueButton();
					
					}
					else
					{
					
						mRegistrationBasicInformationView.DisableContinueButton();
					
					}
				}
				else
				{
					
					mRegistrationBasicInformationView.EnableContinueButton();
					
				}
				
			}
			else if(mIsAuthorizationChecked)
			{
				if(mExternalPatientCodeMode == 1)
				{
					if(mIsMemberIdValid)
					{
					
						mRegistrationBasicInformationView.EnableContinueButton();
					
					}
					else
					{
					
						mRegistrationBasicInformationView.DisableContinueButton();
					
					}
				}
				else
				{
					
					mRegistrationBasicInformationView.EnableContinueButton();
					
				}
			}
		}	
		else
		{
			mRegistrationBasicInformationView.DisableContinueButton();
		}  
		
		mRegistrationBasicInformationView.RefreshScreen();
		
	}
	
	public void OnRegistrationItemCheckBoxClicked(boolean isChecked)
	{
		
		// Checking re-validates names and date of birth from the parent presenter's values when it
		// holds a first name. Continue is then enabled if names, date, phone, gender, a required
		// member id and, under ESI, zip and code pass; otherwise the button is left as is.
		// Unchecking always disables it.
		if(isChecked)
		{
			mIsAuthorizationChecked = true;
			
			// Values come from the parent presenter's getters, not from this screen's item views.
			// The re-check runs only when the parent holds a first name.
			if(((RegistrationController) GetParentPresenter()).GetFirstName() != null)
			{
				validateFirstName(((RegistrationController) GetParentPresenter()).GetFirstName());
				validateLastName(((RegistrationController) GetParentPresenter()).GetLastName());
				mIsDobInvalid = (validateDateOfBirth(((RegistrationController) GetParentPresenter()).GetDOB())) ? false : true;
				
			}
			
			if(mIsFirstNameValid && mIsLastNameValid && mIsDobInvalid && mIsPhoneNumberValid && mIsGenderValid && (mExternalPatientCodeMode != 1 || mIsMemberIdValid))
			{
				if(mIsESIEligibilityverificationrequired == true)
				{
					
					if(mIsEsiCodeValid && mIsZipCodeValid && mIsAuthorizationChecked)
					{
						
						mRegistrationBasicInformationView.EnableContinueButton();
						
					}else{
						
						mRegistrationBasicInformationView.DisableContinueButton();
						
					}

				}
				else
				{
					mRegistrationBasicInformationView.EnableContinueButton();
				}
					
			}
			
			// Mirrors the checkbox into the request: 1 when checked, 0 when unchecked.
			mRegistrationRequest.IsPatientAuthorized  = 1;
		}
		else
		{
			mIsAuthorizationChecked = false;
			mRegistrationBasicInformationView.DisableContinueButton();
			mRegistrationRequest.IsPatientAuthorized = 0;
		}
		
	}
	/**
	 * Application type 3 gets the plain age-not-met description and every other type gets the
	 * alternate one. The dialog has one OK button and centred text.
	 */
	private void showDobNotMetDialog()
	{
	
		String Dobplaceholderstring;	
		String dobErrorTitle = GetString("registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_TITLE");
		
		if(mMobilePlatformFactory.GetApplicationType() == 3)
		{
			Dobplaceholderstring = GetString("registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION");
			
		}
		else
		{
			Dobplaceholderstring= GetString("registrationbasicinformation_message_DATEOFBIRTH_NOT_MET_DESCRIPTION_BLUESTAR");
		}
		
		IStringList dobErrorDialogButtonsList = mMobilePlatformFactory.CreateStringList();
		dobErrorDialogButtonsList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dobErrorDialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(dobErrorTitle, Dobplaceholderstring,
						dobErrorDialogButtonsList);

		dobErrorDialogAttributes
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

		mRegistrationBasicInformationView.ShowDOBNotMetDialog(dobErrorDialogAttributes);
	}
	
	/**
	 * This method is called when a practice is selected in the practice item view
	 * @param position
	 */
	public void OnPracticeItemSelected(int position) 
	{
		
		// The raw position is kept for validatePractice. The provider selection resets to the
		// placeholder because its list is rebuilt below.
		mSelectedPracticeIndex = position;
		mSelectedProviderIndex = 0;
		// The placeholder (0) maps to the first practice, so a provider list can still be built.
		// Any other position p maps to practice p-1, for example position 3 to index 2.
		if(position == 0)
		{
			position = 0;
		}
		else 
		{
			position = position - 1;
		}
		PracticeProviderLookUpDTO practiceProviderLookUpDTO = (PracticeProviderLookUpDTO) mPracticeList.GetItem(position);
		
		mProviderList = practiceProviderLookUpDTO.ProviderList;
		
		IStringList providersStringList = buildProviderList(mProviderList);
		
		// The provider view is recreated for each practice choice and opens on its placeholder, so
		// a provider must be chosen again.
		mProviderItemView = mRegistrationBasicInformationView.CreateProviderItemView(GetString("registrationbasicinformation_label_PROVIDER"), 5,
				 providersStringList, providersStringList.GetItem(0), 14);
		
		
		// Only a real practice writes PracticeID and enables the provider field. The placeholder
		// leaves the request's PracticeID as it was, and validatePractice is what rejects it.
		if(mSelectedPracticeIndex == 0)
		{
			
			mProviderItemView.HideInlineErrorMessage();
			mProviderItemView.DisableItemField();
			
		}else
		{
			
			mPracticeItemView.HideInlineErrorMessage();
			mProviderItemView.EnableItemField();
		    mRegistrationRequest.PracticeID  =  practiceProviderLookUpDTO.PracticeID;
		}
		
	}
	
	/**
	 * Method is called when a provider is selected in the provider item view.
	 * @param position
	 */
	public void OnProviderItemSelected(int position) 
	{
		
		// Position 0 is the placeholder and changes only the index, which makes validateProvider
		// fail. Position p stores the ProviderID of provider p-1.
		mSelectedProviderIndex = position;
		
		if(mSelectedProviderIndex == 0)
		{
			
		}else{
			
			RegistrationProviderDTO registrationProviderDTO = (RegistrationProviderDTO) mProviderList.GetItem(position - 1);
			mRegistrationRequest.ProviderID = registrationProviderDTO.ProviderID;
			mProviderItemView.HideInlineErrorMessage();
			
		}
		
	}
		
	/**
	 * this method is called when Continue button present at the bottom of the screen is clicked. 
	 * The entered details are validated; once they are found valid, the required eligibility or member id check is requested,
	 * otherwise the registration moves on to the next step.
	 */
	public void OnContinueButtonClicked() 
	{
		
		// Once validate() passes, exactly one path runs. The prospect check comes first when the
		// access-code response asks for it, then the member-id check or direct advance when ESI is
		// not required, and the ESI check otherwise. The network paths advance only when their
		// responses arrive.
		if(validate() == true)
		{	
			if(mAccessCodeResponse.ISEligibilityVerificationRequired == 1)
			{
				mRegistrationRequest.EligibilityVerificationRequired = 1;
				// Marks the check as started by Continue, so response 273 knows it may still need
				// the member-id request.
				mEligibilityCheckPending = true;
				requestProspectEligibilityCheck();
			}
			else if(mIsESIEligibilityverificationrequired != true)
			{
				// 2 records that no prospect eligibility check was made for this registration.
				mRegistrationRequest.EligibilityVerificationRequired = 2;
				
				if(mExternalPatientCodeMode == 1)
				{
					requestMemberIdAuthentication();
				} else{
					
					mRegistrationController.OnNextButtonClicked();
				}
				
			}
			else
			{
				requestEsiEligibilityCheck();
			}
	    }
		
	}
	
	public boolean validate()
	{
		// A birth date after the cutoff short-circuits with the age dialog. No field is
		// re-validated and no inline error is shown.
		if(mRegistrationRequest.DateOfBirthInMillis > mMaxDobMillis)
		{
			
			showDobNotMetDialog();
			
			return false;
		}
		else
		{
			// Trimmed values are copied into the request before checking, so the request holds
			// them even when validation fails.
			mRegistrationRequest.FirstName = mStringService.TrimString(mFirstNameItemView.GetValue());
			
			mRegistrationRequest.LastName = mStringService.TrimString(mLastNameItemView.GetValue());
			
			mRegistrationRequest.PhoneNumber =  mStringService.TrimString(mPhoneNumberItemView.GetValue());
			
			if(mExternalPatientCodeMode == 1) 
			{
			
				mRegistrationRequest.ExternalPatientCode = mStringService.TrimString(mMemberIdItemView.GetValue());
			
			}
			mIsFirstNameValid = validateFirstName(mRegistrationRequest.FirstName);
			mIsLastNameValid = validateLastName(mRegistrationRequest.LastName);
			mIsPhoneNumberValid = validatePhoneNumber(mRegistrationRequest.PhoneNumber);
			mIsDobInvalid = (validateDateOfBirth(mDobItemView.GetValue())) ? false : true;
			
			if(mExternalPatientCodeMode == 1) 
			{
				validateMemberId(mRegistrationRequest.ExternalPatientCode);
			}
			
			// Practice, provider and gender are evaluated as separate statements, so each shows
			// its own inline error instead of stopping at the first failure.
			boolean isPracticeValid = validatePractice();
			boolean isProviderValid = validateProvider();
			boolean isGenderValid = validateGender();
			
			if(mIsFirstNameValid && mIsLastNameValid && mIsDobInvalid && mIsPhoneNumberValid && isPracticeValid && isProviderValid && isGenderValid) 
			{
				
				// Application types 4 and 5 also need the authorization checkbox. This rejection
				// returns without refreshing the screen.
				if (((mMobilePlatformFactory.GetApplicationType() == 4) || (mMobilePlatformFactory.GetApplicationType() == 5)) && (mIsAuthorizationChecked == false))
				{
					return false;
				}
				else
				{
					/* member id has to be valid when it is required */
					return mExternalPatientCodeMode != 1 || mIsMemberIdValid;
				}
				
			}
			else
			{
				mRegistrationBasicInformationView.RefreshScreen();
				
				return false;
			}
			
			
		}
		
	}
	
	/**
	 * The radio index maps to the request's Gender: 0 stores 2 and clears the pregnancy answer,
	 * and any other index stores 1. The guard ignores clicks that arrive before populateFields has
	 * built the gender view.
	 */
	public void OnRegistrationItemRadioButtonClicked(int checkedItemIdentifier, int mGenderSelectedIndex) {
		
		if(mGenderItemView == null){
			return;
		}
		
		if(mGenderSelectedIndex == 0){
			mRegistrationRequest.Gender = 2;
			mIsPregnant = false;
		}else{
			mRegistrationRequest.Gender = 1;
		}
		
		// Marks the gender as chosen here, so later populateFields passes keep the field editable.
		mIsGenderSelected = true;
		
		mGenderItemView.HideInlineErrorMessage();
		updatePregnancySection();
		refreshContinueButtonState();
		
		// refreshContinueButtonState does not read mIsGenderValid, so setting it after the refresh
		// does not change that result.
		mIsGenderValid = true;
	}

	
	/**
	 * Re-evaluates Continue from the stored flags plus fresh practice and provider checks, which
	 * also show their inline errors. Gender is not part of this check. When authorization is
	 * neither waived nor given, the button is left as it was.
	 */
	private void refreshContinueButtonState() {
		
		boolean isPracticeValid = validatePractice();
		boolean isProviderValid = validateProvider();
		
		if( mIsFirstNameValid && mIsLastNameValid && (mIsDobInvalid) && mIsPhoneNumberValid && isPracticeValid && isProviderValid)
		{
			
				if (isOtrOrBlueStarApp() || mIsAuthorizationChecked )
				{
					
					if(mExternalPatientCodeMode == 1)
					{
						
						if(mIsMemberIdValid)
						{
							mRegistrationBasicInformationView.EnableContinueButton();
						}
						else
						{
							mRegistrationBasicInformationView.DisableContinueButton();
						}
						
					}else if(mIsESIEligibilityverificationrequired == true)
					{
						
						if(mIsEsiCodeValid && mIsZipCodeValid && mIsAuthorizationChecked)
						{
							
							mRegistrationBasicInformationView.EnableContinueButton();
							
						}else{
							
							mRegistrationBasicInformationView.DisableContinueButton();
							
						}

					}
					else
					{
					
							mRegistrationBasicInformationView.EnableContinueButton();
					
					}
						
				} 
		}else
			{
			mRegistrationBasicInformationView.DisableContinueButton();	
			
		}
		
	}
	
	private void updatePregnancySection() {
		// With the pregnancy feature off, neither the section nor the Continue state is touched.
		if(mRegistrationController.mIsDiabetesInPregnancyEnabled == false){
			return;
		}
		
		// The section shows only for Gender 1 with a birth date inside the pregnancy age window.
		// Otherwise the answer is reset to NO and not pregnant.
		if(isEligibleForPregnancy() && mRegistrationRequest.Gender == 1){
			
			mIsPregnancyVisible = true;
			
		} else{
			mIsPregnancyVisible = false;
			mIsPregnant = false;
			mPregnancyStatusItemView.SetValueForSwitch(INDEX_PREGNANT_NO);
		}
		
		mRegistrationBasicInformationView.SetPregnancyStatusItemViewVisibility(mIsPregnancyVisible);
		
		refreshContinueButtonState();
		
	}

	private boolean isEligibleForPregnancy() {

		// The cutoff is now minus 612 months (51 years), measured in the device's default zone.
		ICalendarAdapter mCalendarAdapter = mMobilePlatformFactory
				.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(),
						null, 0);
		
		mCalendarAdapter.AddMonthsOfYear(MAX_MONTH_COUNT_FOR_DATE_PICKER_TYPE_PREGNANCY);
		
		long maxPregnancyYearFromServer = mCalendarAdapter.GetDateTime().GetTimeInMilliseconds();
		
		IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(mRegistrationRequest.DateOfBirthInMillis);
		
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, "UTC", 0);
		
		// The stored date of birth is rebuilt through a UTC adapter only to get its milliseconds.
		// Only the timestamp is compared, not the calendar date.
		long dateOfBirthInMillis = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		

		// A strict comparison means only births after the cutoff qualify. Someone born 50 years
		// ago passes, and someone born 52 years ago does not.
		if (dateOfBirthInMillis > maxPregnancyYearFromServer) {
			return true;
		} else {

			return false;

		}
	
			
	}
	
	/**
	 * The guard ignores switch events that arrive before populateFields has built the pregnancy
	 * view.
	 */
	public void OnSwitchButtonSelected(boolean checked) 
	{
		
		if (mPregnancyStatusItemView == null)
		{
			return;
		}
		
		mIsPregnant = checked;
		
		refreshContinueButtonState();
		
	}
	
	/**
	 * Retry repeats the ESI check when ESI is required and the member-id check otherwise. A failed
	 * prospect check is not retried here.
	 */
	public void OnNoNetworkDialogRetryButtonClick()
	{
		if(mIsESIEligibilityverificationrequired == true)
		{
			requestEsiEligibilityCheck();
		}
		else{
			requestMemberIdAuthentication();
		}
		
	}
	
	/**
	 * validates only first name.
	 * @param firstName value entered in the first name field
	 */
	private boolean validateFirstName(String firstName)
	{
		// Starts from invalid, so an empty name stays false. The format check runs only on a
		// non-empty value, and the result is both stored and returned.
		mIsFirstNameValid = false;
		
		if (isFirstNameEmpty(firstName) == false)
		{
			mIsFirstNameValid = validateFirstNameFormat(firstName);
		}
		
		return mIsFirstNameValid; 
	}
	
	/**
     * validates only format of user first name.
     * @param firstName
     * @return
     */
	private boolean validateFirstNameFormat(String firstName)
    {
		// Shows the invalid-format message or clears any message. This runs after isFirstNameEmpty
		// has already cleared the required message.
		boolean validationType = mRegistrationValidator.ValidateUserFirstNickAndLastName(firstName);
		
		if (validationType == false)
		{
			mFirstNameItemView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_FIRSTNAME_ERROR_INVALID"));
		}
		else
		{
			mFirstNameItemView.HideInlineErrorMessage();
		}
		
        return validationType;
    }
	
	/**
	 * validates only for empty checking of first name
	 * @param firstName value entered in first name field
	 * @return true if first name is empty, otherwise false
	 */
	private boolean isFirstNameEmpty(String firstName)
	{
		// Returns true for an empty name and shows the required message. For a non-empty name it
		// clears the message and returns false.
		boolean itemNullOrEmpty = mRegistrationValidator.IsItemNullOrEmpty(firstName);
		
		if (itemNullOrEmpty == true)
		{
			mFirstNameItemView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_FIRSTNAME_ERROR_REQUIRED"));
		}
		else
		{
			mFirstNameItemView.HideInlineErrorMessage();
		}
		
		return itemNullOrEmpty;
	}
	
	
	
	/**
	 * validates only last name.
	 * @param lastName
	 */
	private boolean validateLastName(String lastName)
	{
		// Same sequence as validateFirstName: an empty name stays invalid, and only a non-empty
		// name gets the format check.
		mIsLastNameValid = false;
		
		if (isLastNameEmpty(lastName) == false)
		{
			mIsLastNameValid = validateLastNameFormat(lastName);
		}
		
		return mIsLastNameValid; 
	}
	
	/**
	 * validates format of user last name
	 * @param lastName 
	 * @return validationType
	 */
	private boolean validateLastNameFormat(String lastName)
    {
		// Applies the same name rule as the first name, with the last-name error text.
		boolean validationType = mRegistrationValidator.ValidateUserFirstNickAndLastName(lastName);
		
		if (validationType == false)
		{
			mLastNameItemView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_LASTNAME_ERROR_INVALID"));
		}
		else
		{
			mLastNameItemView.HideInlineErrorMessage();
		}
		
        return validationType;
    }
	
	/**
	 * validates only for blank (empty) in the last name field
	 * @param lastName value entered in the text field
	 * @return true if last name is empty, false otherwise.
	 */
	private boolean isLastNameEmpty(String lastName)
	{
		// Returns true when empty and shows the required message. Otherwise it clears the message.
		boolean itemNullOrEmpty = mRegistrationValidator.IsItemNullOrEmpty(lastName);
		
		if (itemNullOrEmpty == true)
		{
			mLastNameItemView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_LASTNAME_ERROR_REQUIRED"));
		}
		else
		{
			mLastNameItemView.HideInlineErrorMessage();
		}
		
		return itemNullOrEmpty;
	}
	
	
	/**
	 * validates phone number
	 * @param phoneNumber
	 */
	private boolean validatePhoneNumber(String phoneNumber)
	{
		// In mandatory mode (1), an empty phone is invalid and shows the required error. In any
		// other mode, empty is valid and only a non-empty number is format-checked. For example,
		// "" is false in mode 1 and true in mode 0.
		mIsPhoneNumberValid = false;
		
		if(mPhoneRequiredMode == 1)
		{
			if (isPhoneNumberEmpty(phoneNumber) == false)
			{
				mIsPhoneNumberValid = validatePhoneFormat(phoneNumber);
			}
		}else{
			if(isPhoneNumberEmpty(phoneNumber) == true)
			{
				mIsPhoneNumberValid = true;
			}
			else
			{
				mIsPhoneNumberValid = validatePhoneFormat(phoneNumber);
			}
		}
		
		return mIsPhoneNumberValid; 
	}
	
	/**
	 * validates the format of the phone number
	 * @param phoneNumber
	 */
	private boolean validatePhoneFormat(String phoneNumber)
    {
		// Shows the format error or clears the inline message. It runs only on a non-empty number.
		boolean validationType = mRegistrationValidator.ValidateContactNumber(phoneNumber);
		
		if (validationType == false)
		{
			mPhoneNumberItemView.ShowInlineErrorMessage(this.GetString("global_message_PHONE_NUMBER_INVALID_FORMAT_ERROR"));
		}
		else
		{
			mPhoneNumberItemView.HideInlineErrorMessage();
		}
		
        return validationType;
    }
	
	/**
	 * validates only for blank (empty) in the phone number field
	 * @param phoneNumber value entered in the text field
	 * @return true if phone number field is empty, false otherwise.
	 */
	private boolean isPhoneNumberEmpty(String phoneNumber)
	{
		
		// Always reports emptiness, but shows or clears the required message only in mandatory
		// mode. In optional mode an empty phone leaves the field's message as it was.
		boolean itemNullOrEmpty = mRegistrationValidator.IsItemNullOrEmpty(phoneNumber);
		
		if(mPhoneRequiredMode  == 1)
		{
			
			if (itemNullOrEmpty == true)
			{
				
				mPhoneNumberItemView.ShowInlineErrorMessage(this.GetString("global_message_PHONE_NUMBER_REQUIRED_ERROR"));
				
			}
			else
			{
				
				mPhoneNumberItemView.HideInlineErrorMessage();
				
			}
		}
		return itemNullOrEmpty;
	}
	
	/**
	 * validates date of birth (dob). It is required field, cannot be left blank
	 * @param dob
	 */
	private boolean validateDateOfBirth(String dob)
	{
		
		// Returns true when the text is empty, so callers negate the result. Until a date has been
		// entered, an empty field returns at once with no error message. After one has been
		// entered, emptying the field shows the required error.
		boolean itemNullOrEmpty = mRegistrationValidator.IsItemNullOrEmpty(dob);
		
		if (itemNullOrEmpty == true)
		{
			
			if(!isDatePickerDoneButtonClicked){
				return true;
			}
			
			mDobItemView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_DATEOFBIRTH_ERROR_REQUIRED"));
			
		}
		else
		{
			mDobItemView.HideInlineErrorMessage();
			// Latches once any date text is seen. No method in this class sets it back to false.
			isDatePickerDoneButtonClicked = true;
		}
		
		return itemNullOrEmpty;
	}
	
	
	/**
	 * validates member id, 
	 * @param memberId
	 */
	private boolean validateMemberId(String memberId)
	{
		// Same pattern as the name checks: an empty member id stays invalid, and only a non-empty
		// one gets the format check.
		mIsMemberIdValid = false;
		
		if (isMemberIdEmpty(memberId) == false)
		{
			mIsMemberIdValid = validateMemberIdFormat(memberId);
		}
		
		return mIsMemberIdValid; 
	}
	
	/**
	 * Shows the overlay and sends the trimmed member id. Response 222 hides the overlay and
	 * advances, and 223 hides it and shows an already-exists error.
	 */
	private void requestMemberIdAuthentication(){
		
		mRegistrationView.ShowProgressOverLay(GetString("registration_progressoverlaytext_VALIDATE_MEMBER_ID"));
		
		IsMemberIDExistRequestDTO requestDTO = new IsMemberIDExistRequestDTO();
		
		requestDTO.MemberID = mStringService.TrimString(mMemberIdItemView.GetValue());
		
		IDiabetesNetRequestQueuer networkRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		
		/* request to authenticate member id */
		networkRequestQueuer.FireAuthenticateMemberIdRequest(requestDTO);
		
	}
	
	/**
	 * validates the format of the member id
	 * @param memberId
	 */
	private boolean validateMemberIdFormat(String memberId)
    {
		// Shows the invalid-format message or clears it. It runs only after the member id was
		// found non-empty.
		boolean validationType = mRegistrationValidator.ValidateUserMemberId(memberId);
	
		
		if (validationType == false)
		{
			
			mMemberIdItemView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_MEMBER_ID_ERROR_INVALID"));
			
		}
		else
		{
				
			mMemberIdItemView.HideInlineErrorMessage();
		
		}
		
	
        return validationType;
    }
	
	/**
	 * Returns true when empty and shows the required message. Otherwise it clears the message.
	 */
	private boolean isMemberIdEmpty(String memberId)
	{
		
		boolean itemNullOrEmpty = mRegistrationValidator.IsItemNullOrEmpty(memberId);
		
		if (itemNullOrEmpty == true)
		{
			
			mMemberIdItemView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_MEMBER_ID_ERROR_REQUIRED"));
			
		}
		else
		{
			
			mMemberIdItemView.HideInlineErrorMessage();
			
		}
		return itemNullOrEmpty;
	}
	
	/**
	 * An empty zip stays invalid with the required message. A non-empty zip is valid only if the
	 * validator's zip format accepts it.
	 */
	private boolean validateZipCode(String zipCode)
	{
		
		mIsZipCodeValid = false;
		
		if (isZipCodeEmpty(zipCode) == false)
		{
			mIsZipCodeValid = validateZipCodeFormat(zipCode);
			
		}
		
		return mIsZipCodeValid;
	}
	
	/**
	 * Needs mZipCodeItemView, which exists only after populateFields ran with ESI verification
	 * required.
	 */
	private boolean isZipCodeEmpty(String zipCode)
	{
		
		boolean itemNullOrEmpty = mRegistrationValidator.IsItemNullOrEmpty(zipCode);
		
		if (itemNullOrEmpty == true)
		{
			
			mZipCodeItemView.ShowInlineErrorMessage(this.GetString("registrationaddressinformation_message_ZIPCODE_REQUIRED"));
			
		}
		else
		{
			
			mZipCodeItemView.HideInlineErrorMessage();
			
		}
		
		return itemNullOrEmpty;
		
	}
	
	/**
	 * Shows the invalid-zip message or clears it.
	 */
	private boolean validateZipCodeFormat(String zipCode) 
	{
		boolean validationType = mRegistrationValidator
				.ValidateZipCode(zipCode);

		if (validationType == false) {
			
			mZipCodeItemView.ShowInlineErrorMessage(this.GetString(
					"registrationaddressinformation_message_ZIPCODE_INVALID"));
			
		} else {
			
			mZipCodeItemView.HideInlineErrorMessage();
		}

		return validationType;
	}

	/**
	 * validates only for ESI Code; any non-empty value is accepted.
	 * @param esiCode
	 */
	private boolean validateEsiCode(String esiCode)
	{
		// Starts invalid and becomes valid once the code is non-empty.
		mIsEsiCodeValid = false;
		
		if (isEsiCodeEmpty(esiCode) == false)
		{
			mIsEsiCodeValid = true;
		}
		
		
		return mIsEsiCodeValid; 
	}

	
	/**
	 * Returns true when empty and shows the required message. Otherwise it clears the message.
	 */
	private boolean isEsiCodeEmpty(String esiCode)
	{
		boolean itemNullOrEmpty =  mRegistrationValidator.IsItemNullOrEmpty(esiCode);
		
		if (itemNullOrEmpty == true)
		{
			mEsiCodeItemView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_ESI_CODE_ERROR_REQUIRED"));
		}
		else
		{
			mEsiCodeItemView.HideInlineErrorMessage();
		}
		
		return itemNullOrEmpty;
	}


	/**
	 * validates the practice name that has been selected.
	 * @return true if a practice name from the dropdown has been selected, otherwise false if "Practice" is option has been selected.
	 */
	private boolean validatePractice()
	{
		
		// Without a practice list, nothing is shown and the check passes. With one, the
		// placeholder at position 0 fails and shows the required error.
		if(mPracticeList != null && mPracticeList.Count() > 0)
		{
			
			if(mSelectedPracticeIndex == 0)
			{
				
				mPracticeItemView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_label_PRACTICE_ERROR_REQUIRED"));
				return false;
				
			}
			else
			{
				
			mPracticeItemView.HideInlineErrorMessage();
			
			}
		}
		return true;
		
	}
	
	/**
	 * validates the provider name that has been selected.
	 * @return true if a provider name from the dropdown has been selected, otherwise false if "Select Provider" is option has been selected.
	 */
	private boolean validateProvider()
	{
		
		// Uses the practice list to decide whether the provider field exists. Placeholder 0 fails
		// and shows the required error.
		if(mPracticeList != null && mPracticeList.Count() > 0)
		{
			
			if(mSelectedProviderIndex == 0)
			{
				
				mProviderItemView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_label_PROVIDER_ERROR_REQUIRED"));
				return false;
				
			}
			else
			{
				
			mProviderItemView.HideInlineErrorMessage();
			
			}
		}
		return true;
		
	}
	
	/**
	 * Gender 0 fails and shows the required error. A set gender passes without clearing the
	 * message, which the radio click handler hides.
	 */
	private boolean validateGender() {

		mIsGenderValid = true;

		if (mRegistrationRequest.Gender == 0) {

			mIsGenderValid = false;

			mGenderItemView.ShowInlineErrorMessage(GetString("registrationbasicinformation_message_GENDER_ERROR_REQUIRED"));

		}

		return mIsGenderValid;

	}
	
	
	/**
	 * The pattern is read as a resource string and applied in UTC, so the displayed day matches
	 * the UTC midnight stored by the picker.
	 */
	private String formatDateOfBirth(IDateTime dateTime)
	{
		
		String dateAsString = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, GetString("MM_DD_YYYY"), "UTC", 0);
		return dateAsString;
		
	}
	
	
	/**
	 * Leaves registration for the login screen without touching the request.
	 */
	public void OnLoginButtonClick() 
	{
		
		mRegistrationBasicInformationView.NavigateToLoginView();
		
	}
	
	public void OnTermsOfUseLinkClick()
	{
		// The URL comes from FileResource and the screen opens it in a browser.
		String url = FileResource.getUrl(35);
		mRegistrationBasicInformationView.LaunchBrowser(url);
		
	}
	
	public void OnPrivacyPolicyLinkClick()
	{
		String url = FileResource.getUrl(34);
		mRegistrationBasicInformationView.LaunchBrowser(url);
		
	}
	
	/**
	 * True for application types 1 and 3. The Continue rules use it to waive the authorization
	 * checkbox outside ESI.
	 */
	private boolean isOtrOrBlueStarApp()
	{
		if(mMobilePlatformFactory.GetApplicationType() == 1 || 
				mMobilePlatformFactory.GetApplicationType() == 3)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Requests the prospect eligibility check for the entered name, date of birth and access code.
	 */
	private void requestProspectEligibilityCheck() 
	{
		// Shows the overlay and sends the request's name, birth date and access code. The reply
		// arrives as notification 273, and 274 or 275 only hide the overlay.
		mRegistrationView.ShowProgressOverLay(GetString("registration_progressoverlaytext_ELIGIBILITY_CHECK"));
		 IDiabetesNetRequestQueuer networkRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		 ProspectUserEligibilityRequestLookUpDTO mProspectUserEligibilityRequestDTO = new ProspectUserEligibilityRequestLookUpDTO();
		 AuthenticateAccessCodeRequestDTO mAccessCodeRequestDTO = new AuthenticateAccessCodeRequestDTO();
		 mProspectUserEligibilityRequestDTO.FirstName = mRegistrationRequest.FirstName;
		 mProspectUserEligibilityRequestDTO.LastName = mRegistrationRequest.LastName;
		 mProspectUserEligibilityRequestDTO.DateOfBirthInMillis = mRegistrationRequest.DateOfBirthInMillis;
		 mProspectUserEligibilityRequestDTO.AccessCode = mRegistrationRequest.AccessCode;
		 networkRequestQueuer.FireCheckRegistrationEligibilityCheckRequest(mProspectUserEligibilityRequestDTO);
	}
	
	/**
	 * Zip and code are copied into both the request and the registration DTO only when their views
	 * return non-null. The reset token is the one stored by notification 53, and the reply arrives
	 * as notification 336.
	 */
	private void requestEsiEligibilityCheck(){
		
		mRegistrationView.ShowProgressOverLay(GetString("registration_progressoverlaytext_ELIGIBILITY_CHECK"));
		
		IDiabetesNetRequestQueuer networkRequestQueuer = (IDiabetesNetRequestQueuer) 
				mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		
		ESIEligibilityRequestDTO eligibilityRequest = new ESIEligibilityRequestDTO();
		
		eligibilityRequest.DateOfBirthInMillis = mRegistrationRequest.DateOfBirthInMillis;
		
		if(mZipCodeItemView.GetValue() != null){
			
			eligibilityRequest.ZipCode = mZipCodeItemView.GetValue();
			mRegistrationRequest.AddressZipCode = mZipCodeItemView.GetValue();
			
		}
		
		if(mEsiCodeItemView.GetValue() != null){
			
			eligibilityRequest.InvitationCode = mEsiCodeItemView.GetValue();
			mRegistrationRequest.EsiInvitationCode = mEsiCodeItemView.GetValue();
			
		}
		
		eligibilityRequest.ExternalToken = mEligibilityResetToken;
		
		networkRequestQueuer.FireESIEligibilityCheckRequest(eligibilityRequest);
		
	}
	
	/**
	 * Each case handles one network reply. Every reply case shown hides the progress overlay,
	 * except 53.
	 */
	@Override
	public void OnNotificationEvent(int notificationIdentifier, IWDObject notificationDataObject) 
	{
		switch(notificationIdentifier)
		{
			
			/* access code authentication response */
			case 53 : 
				
				// The response is cast without a type check, so notification 53 must carry an
				// AuthenticateAccessCodeResponseDTO.
				mAccessCodeResponse = (AuthenticateAccessCodeResponseDTO) notificationDataObject;
				mRegistrationRequest = ((RegistrationController) GetParentPresenter()).GetRegistrationRequestDTO();
				
				// Only values the response actually carries overwrite the request. A null name, a
				// sentinel date or a zero gender keep what the request already had.
				if(mAccessCodeResponse.FirstName != null)
				{
					mRegistrationRequest.FirstName = mAccessCodeResponse.FirstName;
				}
				
				if(mAccessCodeResponse.LastName != null)
				{
					mRegistrationRequest.LastName = mAccessCodeResponse.LastName;
				}
				
				if(mAccessCodeResponse.DateOfBirthInMillis != DEFAULT_YEAR_FOR_DATE_PICKER)
				{
					mRegistrationRequest.DateOfBirthInMillis = mAccessCodeResponse.DateOfBirthInMillis;
					
				}
				
				// The phone-mandatory flag is read only when the response gives no phone. A
				// prefilled phone leaves mPhoneRequiredMode at its current value.
				if(mAccessCodeResponse.PhoneNumber != null)
				{
					mRegistrationRequest.PhoneNumber = mAccessCodeResponse.PhoneNumber;
					
				}
				else
				{
					mPhoneRequiredMode = mAccessCodeResponse.IsPhoneNumberMandatory;
				}
				
				if(mAccessCodeResponse.Gender != 0)
				{
					mRegistrationRequest.Gender = mAccessCodeResponse.Gender;
				}
				
				if(mAccessCodeResponse.ProfileExist == 1)
				{
					mRegistrationRequest.ProfileExist = mAccessCodeResponse.ProfileExist;
				}
				
				// A required external code shows the member-id field and switches the member-id
				// rules on. Continue, validate() and the Continue-state checks then demand a valid
				// member id.
				if (mAccessCodeResponse.ExternalPatientCodeRequired == 1) 
				{
					mRegistrationBasicInformationView.ShowOrHideMemberIdItemView(true);
					
					mMemberIdItemView = mRegistrationBasicInformationView.CreateMemberIdItemView(GetString("registrationbasicinformation_label_MEMBER_ID"),
							1, mRegistrationRequest.ExternalPatientCode,
							18);
					
					mExternalPatientCodeMode = 1;
				}else 
				{
					mRegistrationBasicInformationView.ShowOrHideMemberIdItemView(false);
				}
		   
				// ESI users are marked 1 in the request and their reset token is kept for
				// requestEsiEligibilityCheck. Others are marked 2.
				if(mAccessCodeResponse.IsEsiEligibilityVerificationRequired == 1)
				{
					mIsESIEligibilityverificationrequired = true;
					mRegistrationRequest.IsESIUser = 1;
					mEligibilityResetToken = mAccessCodeResponse.ResetTokenForOnboarding;
				}
				else
				{
					mIsESIEligibilityverificationrequired = false;
					mRegistrationRequest.IsESIUser = 2;
				}
				
				// Rebuilds the fields so the values copied above appear, and shows or hides the
				// zip and eligibility-code fields for the new ESI flag.
				populateFields();
				
				// With a prefilled first name, Continue is evaluated at once instead of waiting
				// for an edit. The date is checked through its formatted text, since
				// validateDateOfBirth only tests for emptiness; a date still at
				// DEFAULT_YEAR_FOR_DATE_PICKER counts as missing.
				if(mRegistrationRequest.FirstName != null){
					
					// Same optional-phone rule as in OnRegistrationItemEditCompleted, applied
					// before the immediate check below.
					if(mPhoneRequiredMode != 1)
					{
						mIsPhoneNumberValid = true;
					}
					
					// validateFirstName, validateLastName and validateGender run in order and show
					// inline errors as they go. The && stops at the first failure, so later fields
					// are not checked in that pass.
					if(validateFirstName(mRegistrationRequest.FirstName) && validateLastName(mRegistrationRequest.LastName) &&
							(mRegistrationRequest.DateOfBirthInMillis != DEFAULT_YEAR_FOR_DATE_PICKER) &&
							(validateDateOfBirth(formatDateOfBirth(mMobilePlatformFactory.CreateDateTime(mRegistrationRequest.DateOfBirthInMillis)))) != true && mIsPhoneNumberValid && validateGender())
					{
						if (isOtrOrBlueStarApp() || mIsAuthorizationChecked)
						{
							if(mIsESIEligibilityverificationrequired == true)
							{
								
								if(mIsEsiCodeValid && mIsZipCodeValid && mIsAuthorizationChecked)
								{
									
									mRegistrationBasicInformationView.EnableContinueButton();
									
								}else{
									
									mRegistrationBasicInformationView.DisableContinueButton();
									
								}
								
								
							}
							else
							{
								
								mRegistrationBasicInformationView.EnableContinueButton();
							
							}
						}
                        
					}
					else
					{	
						mRegistrationBasicInformationView.DisableContinueButton();
					}
					
					mRegistrationBasicInformationView.RefreshScreen();
				}
				break;
				
			// 274 and 275 only take the overlay down.
			case 274 : 
				mRegistrationView.HideProgressOverLay();
				break;
			case 275 : 
				mRegistrationView.HideProgressOverLay();
				break;
				
			
			/* prospect eligibility check response */
			case 273 : 
				
				// A reply with IsEligible 1 proceeds. Any other value shows the eligibility
				// dialog, with wording chosen by application type.
				mRegistrationView.HideProgressOverLay();
				mProspectEligibilityResponse = (ProspectUserEligibilityResponseDTO) notificationDataObject;
				if(mProspectEligibilityResponse.IsEligible == 1 )
				{
					
					// The member id is chained only when this check came from Continue and a
					// member id is required. Clearing the pending flag stops a later 273 from
					// chaining again.
					boolean awaitMemberId = mEligibilityCheckPending && mExternalPatientCodeMode == 1;
					mEligibilityCheckPending = false;
					if(awaitMemberId)
					{
						
						requestMemberIdAuthentication();
						
					}
					// Re-read from the parent so the fields below land on the current shared
					// request.
					mRegistrationRequest = ((RegistrationController) GetParentPresenter()).GetRegistrationRequestDTO();
					// The reply's email is copied only when it has one and the request carries no
					// ExternalToken.
					if(!mStringService.IsNullOrEmpty(mProspectEligibilityResponse.Email) && 
							mStringService.IsNullOrEmpty(mRegistrationRequest.ExternalToken))
					{
						mRegistrationRequest.EmailAddress = mProspectEligibilityResponse.Email;
					}
					if(mProspectEligibilityResponse.ProspectEligibilityRowversionID != null)
					{
						 mRegistrationRequest.ProspectEligibilityRowversionID = mProspectEligibilityResponse.ProspectEligibilityRowversionID;
					} 
					 mRegistrationRequest.ProspectEligibilityUserID = mProspectEligibilityResponse.ProspectEligibilityUserID;
					 // When the member-id request was sent, response 222 advances instead, so the
					 // step does not advance twice.
					 if(!awaitMemberId)
					 {
						 mRegistrationController.OnNextButtonClicked();
					 }
					
				}
				else
				{
					
					String welldocalertDescription;
					
					// Application type 3 gets one dialog text and every other type gets the
					// alternate text.
					welldocalertDescription = (mMobilePlatformFactory.GetApplicationType() == 3) ? GetString("eligibility_check_more_info_popup_dialog_content_otr"):GetString("eligibility_check_more_info_popup_dialog_content_bs");
					
					ShowEligibilityCheckMoreInfoPopup(welldocalertDescription);
				}
				break;
				
				
			/* member id already exists */
			case 223:
				mRegistrationView.HideProgressOverLay();
				mMemberIdItemView.ShowInlineErrorMessage(this.GetString("registrationbasicinformation_message_MEMBER_ID_ALREADY_EXIST"));
				mRegistrationBasicInformationView.RefreshScreen();
				break;
				
			/* member id accepted */
			case 222:
				mRegistrationView.HideProgressOverLay();				
				mRegistrationController.OnNextButtonClicked();
				break;
				
			/* ESI eligibility check response */
			case 336:
				
				mRegistrationView.HideProgressOverLay();
				
				ESIEligibilityResponseDTO eligibilityResponse = (ESIEligibilityResponseDTO) notificationDataObject;
				
				// 1 advances. 2 and 3 show the failed or terminated message, with
				// $CUSTOMER_CARE_NUMBER replaced when a support number is stored. Any other value
				// only hides the overlay.
				if(eligibilityResponse.IsEligible == 1){
					
					mRegistrationController.OnNextButtonClicked();
					
				}
				else if(eligibilityResponse.IsEligible == 2){
					
					DiabetesQueryEnricher queryEnricher=
							DiabetesQueuryEnricherFactoryLocator.
									GetDiabetesQueryEnricherFactory().
									GetDiabetesQueryEnricher();
					
					String failedMessage = GetString("registration_esi_eligibility_failed_message");
					
					if(queryEnricher.ReadCustomerSupportDetails().ContactNumber != null)
					{
						failedMessage = mStringService.ReplaceAll(failedMessage, "$CUSTOMER_CARE_NUMBER",queryEnricher.ReadCustomerSupportDetails().ContactNumber);
					}
					
					ShowEligibilityCheckMoreInfoPopup(failedMessage);
					
				}
				else if(eligibilityResponse.IsEligible == 3){
					
					DiabetesQueryEnricher queryEnricher=
							DiabetesQueuryEnricherFactoryLocator.
									GetDiabetesQueryEnricherFactory().
									GetDiabetesQueryEnricher();
					
					String failedMessage = GetString("registration_esi_eligibility_failed_terminated_message");
					
					if(queryEnricher.ReadCustomerSupportDetails().ContactNumber != null)
					{
						failedMessage = mStringService.ReplaceAll(failedMessage, "$CUSTOMER_CARE_NUMBER",queryEnricher.ReadCustomerSupportDetails().ContactNumber);
					}
					
					ShowEligibilityCheckMoreInfoPopup(failedMessage);
					
				}
				
				break;
				
			 }
		
	}
	
	
	/**
	 * Title rules: application type 3 uses the ESI title when ESI verification is required and the
	 * type-3 title otherwise. All other types use one fixed title. The message is rendered as
	 * HTML, centred, with one OK button.
	 */
	public void ShowEligibilityCheckMoreInfoPopup(String message)
	{
		String welldocalertTitle;
		
		String eligibilityPopupContent = message;
		
		if(mMobilePlatformFactory.GetApplicationType() == 3)
		{
			welldocalertTitle =  mIsESIEligibilityverificationrequired == true? GetString("esi_eligibility_check_popup_title") : GetString("eligibility_check_more_info_popup_dialog_title_otr");
		}
		else
		{
			welldocalertTitle = GetString("eligibility_check_more_info_popup_dialog_title_bs");
		}
		
		IStringList eligibilityDialogButtonsList = mMobilePlatformFactory.CreateStringList();
		eligibilityDialogButtonsList.AddItem(GetString("global_label_OK"));

		IDialogAttributes EligibilityDialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(welldocalertTitle,eligibilityPopupContent,
						eligibilityDialogButtonsList);

		EligibilityDialogAttributes
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		
		EligibilityDialogAttributes
		.setContentTypeToHtml(true);

		mRegistrationBasicInformationView.ShowEligibilityCheckMoreInfoPopup(EligibilityDialogAttributes);
		
	}
	
	/**
	 * Register to receive all the network response notifications.
	 */
	private void registerNotificationListeners()
	{
		
		// The same eight identifiers are removed in unregisterNotificationListeners.
		mNotificationCenter.RegisterNotificationListener(53, this);
		mNotificationCenter.RegisterNotificationListener(222, this);
		mNotificationCenter.RegisterNotificationListener(223, this);
		mNotificationCenter.RegisterNotificationListener(273, this);
		mNotificationCenter.RegisterNotificationListener(274, this);
		mNotificationCenter.RegisterNotificationListener(275, this);
		mNotificationCenter.RegisterNotificationListener(336, this);
		mNotificationCenter.RegisterNotificationListener(337, this);
		
	}
	
	/**
	 * UnRegister to receive all the network response notifications.
	 */
	private void unregisterNotificationListeners()
	{
		// Called first in OnDestroy, so no reply can reach this presenter after its views and
		// services are cleared.
		mNotificationCenter.UnRegisterNotificationListener(53, this);
		mNotificationCenter.UnRegisterNotificationListener(222, this);
		
		mNotificationCenter.UnRegisterNotificationListener(223, this);
		mNotificationCenter.UnRegisterNotificationListener(273, this);
		mNotificationCenter.UnRegisterNotificationListener(274, this);
		mNotificationCenter.UnRegisterNotificationListener(275, this);
		mNotificationCenter.UnRegisterNotificationListener(336, this);
		mNotificationCenter.UnRegisterNotificationListener(337, this);
		
	}
	
	/**
	 * Returns the prospect eligibility response.
	 * @return
	 */
	public ProspectUserEligibilityResponseDTO GetProspectUserEligibilityResponseDAO() 
	{
		// Null until a notification 273 has been received.
		return mProspectEligibilityResponse;
	}
	
	@Override
	public void OnDestroy()
	{
		// Unregistering comes before fields are cleared, so a late notification cannot reach
		// cleared references. The super call comes last.
		unregisterNotificationListeners();
		
		mRegistrationBasicInformationView = null;
		mFirstNameItemView = null;
		mLastNameItemView = null;
		mDobItemView = null;
		mMemberIdItemView = null;
		mPracticeItemView = null;
		mProviderItemView = null;
		mGenderItemView = null;
		mRegistrationView = null;
		mRegistrationRequest = null;
		intStringDictionary = null;
		mNotificationCenter = null;
		mStringService = null;
		mRegistrationValidator = null;
		mPracticeList = null;
		mProviderList = null;
		
		super.OnDestroy();
	}

	/**
	 * Reports TAG as this presenter's class name.
	 */
	@Override
	public String GetClassName() 
	{
		
		return TAG;
		
	}
	
}
