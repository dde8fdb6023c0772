/*
 * Runs a multi-screen registration flow for the diabetes app. One RegistrationRequestDTO is built
 * up by the sub-screen presenters. The class tracks which sub-screen is visible and a separate
 * step counter for the "step X of Y" title, and sends next, back, date-picker and dialog clicks to
 * the presenter of the current screen. Server replies arrive as integer-keyed notifications; these
 * advance the flow, record uploaded image IDs or show failure dialogs. The constructor relies on
 * OnCreate to allocate the request, OnViewLoaded must run before any click handler because it
 * fetches the child presenters, and OnDestroy unregisters every listener and nulls all references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AccessCodeResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.AuthenticateAccessCodeResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.InsuranceInformationDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationImageUploadResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RegistrationRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetTokenDTO;
import com.selritra.mobile.diabetes.sync.dtos.RxDrugCardDTO;
import com.selritra.mobile.diabetes.views.IRegistrationView;

/**
 * Presenter for the registration container view, subscribed to both the event bus and the
 * notification center; it draws no screen itself and only coordinates the child presenters and the
 * shared request.
 */
public class RegistrationController extends Presenter implements IEventSubscriber, INotificationListener
{
    public static final String TAG = "RegistrationController";


    /**
     * Screen ids 1 to 13 are what mCurrentScreenId holds and what the view receives; they are
     * identifiers, not step numbers, because the step shown in the title comes from mCurrentStep
     * (for example screen 10 can be shown as step 4).
     */
    public static final int REGISTRATION_ACCESS_CODE_VIEW = 1;

    public static final int REGISTRATION_AGREEMENTS_VIEW = 2;

    public static final int REGISTRATION_BASIC_INFORMATION_VIEW = 3;

    public static final int REGISTRATION_ADDRESS_INFORMATION_VIEW = 4;

    public static final int REGISTRATION_PROVIDER_INFORMATION_VIEW = 5;

    public static final int REGISTRATION_PRIMARY_INSURANCE_VIEW = 6;

    public static final int REGISTRATION_SECONDARY_INSURANCE_VIEW = 7;

    public static final int REGISTRATION_RX_DRUG_CARD_VIEW = 8;

    public static final int REGISTRATION_CONTACT_INFORMATION_VIEW = 9;

    /**
     * The three totals are the Y in "step X of Y"; loadFlagsAndShowScreen picks 5 for account
     * models 1 and 2, 8 for models 3 and 4, and 9 for any other model, and several branches test
     * mTotalSteps against these constants to choose labels or screens.
     */
    public static final int TOTAL_STEPS_FOR_PATIENT_DRIVEN_FLOW = 9;

    public static final int TOTAL_STEPS = 5;

    public static final int TOTAL_STEPS_WITHOUT_CONTACT_US_FLOW = 8;

    public static final int REGISTRATION_ACCOUNT_VIEW = 10;

    public static final int REGISTRATION_OTR_TERMS_AND_CONDITIONS_VIEW = 11;

    public static final int REGISTRATION_HIPPA_AUTHORIZATION_VIEW = 12;

    public static final int REGISTRATION_PREGNANCY_DETAILS_VIEW = 13;

    /**
     * Written to AllowMarketingMessages when the opt-in terms screen is accepted with next; going
     * back from that screen writes 2 instead.
     */
    public static final int CHECKED_YES = 1;

    /**
     * Set true by next on the opt-in terms screen, set false by back from it, and reset to false
     * at the end of OnViewLoaded on the paths that reach it.
     */
    public boolean IsAgreed;

    /**
     * getScreenTitle shows the step-one label on the access-code screen only in registration mode
     * or when an external token is present; in notification mode without a token that screen gets
     * the "step X of Y" title.
     */
    public static final int LAUNCH_MODE_REGISTRATION = 1;

    public static final int LAUNCH_MODE_NOTIFICATION = 2;

    /**
     * One-based step counter kept apart from the screen id, so each transition must add or
     * subtract the right amount itself. Example: access code at 1, then account model 1 adds 2, so
     * basic information shows as step 3 of 5.
     */
    private int mCurrentStep;

    /**
     * Denominator of the title; set in OnViewLoaded and replaced by loadFlagsAndShowScreen once
     * the account model is known.
     */
    private int mTotalSteps;

    private INotificationCenter mNotificationCenter;

    /**
     * The child presenter fields below are fetched from the view's sub-views in OnViewLoaded; they
     * stay null before that and again after OnDestroy.
     */
    private RegistrationAccessCodeController mAccessCodeController;

    private RegistrationAgreementsController mAgreementsController;

    private RegistrationAddressInformationController mAddressInformationController;

    private RegistrationProviderInformationController mProviderInformationController;

    private RegistrationInsuranceInformationController mPrimaryInsuranceController;

    private RegistrationInsuranceInformationController mSecondaryInsuranceController;

    /**
     * The basic-information presenter's mIsPregnant decides whether the pregnancy-details screen
     * sits between basic information and the account screen, both going forward and going back.
     */
    public RegistrationBasicInformationController mRegistrationBasicInformationController;

    public RegistrationUserCredentialsInformationController mRegistrationEmailAndPasswordInformationController;

    /**
     * Id of the visible sub-screen; every switch dispatches on it. ShowSubScreen is the usual
     * writer, but OnViewLoaded and OnBackButtonClick also assign it directly before redrawing.
     */
    public int mCurrentScreenId;

    private IRegistrationView mView;

    private RegistrationRxDrugCardController mRxDrugCardController;

    private RegistrationContactInformationController mContactInformationController;

    private RegistrationOTRTermsAndConditionsController mOTRTermsAndConditionsController;

    private RegistrationHippaAuthorizationController mHippaAuthorizationController;

    private RegistrationPregnancyDetailsController mPregnancyDetailsController;

    /**
     * One of the LAUNCH_MODE constants, passed in by the constructor and read only by
     * getScreenTitle.
     */
    public int mLaunchMode;

    /**
     * The one request object for the whole flow: the constructor, the child presenters, the
     * notification handlers and the image-upload handler all write into it, and submitRegistration
     * and QueueUpdateProviderInformationRequest send it; created in OnCreate and nulled in
     * OnDestroy.
     */
    private RegistrationRequestDTO mRegistrationRequest;

    /**
     * False for account models 1 and 2, true for every other model, as set by
     * loadFlagsAndShowScreen.
     */
    private boolean mIsPatientDrivenFlow;

    /**
     * Set by the secondary-insurance question dialog; OnBackButtonClick reads it to choose where
     * back from the RX drug card screen goes.
     */
    private boolean mHasSecondaryInsurance;

    /**
     * Set true by the RX card "yes" answer; the "no" answer clears it only when there is no
     * external token.
     */
    private boolean mHasRxDrugCard;

    /**
     * Guards registerNotificationListeners so the same listener set is not registered twice.
     */
    private boolean mIsListeningForNotifications;

    /**
     * hasPendingImageUploads ORs these three flags; handleImageUploadResponse clears each one when
     * its back-image reply arrives, and this class never sets them true.
     */
    boolean isPrimaryInsuranceUploadPending;

    boolean isSecondaryInsuranceUploadPending;

    boolean isRxDrugCardUploadPending;

    private IStringService mStringService;

    /**
     * Taken from the access-code authentication reply, where a value of 1 means true and anything
     * else false.
     */
    public boolean mIsDiabetesInPregnancyEnabled;

    /**
     * Account model from the access-code replies; 0 until a reply arrives. It picks the step total
     * and first screen in loadFlagsAndShowScreen, and the 5 versus 1 to 4 groups decide how
     * notifications 57 and 59 continue.
     */
    private int mAccountModel;

    /**
     * Cleared whenever the upload or network handlers hide the overlay; this class never sets it
     * true.
     */
    public boolean mIsProgressOverLayVisible;

    /**
     * Set when the authentication reply sends the user to language selection; OnViewUpdate resumes
     * the flow and clears it.
     */
    private boolean mIsPendingLanguageSelection;

    /**
     * Seeds the request with profile data supplied at launch; dob is expected as a yyyyMMdd string
     * or null, and gender 0 counts as "not supplied".
     */
    public RegistrationController(IRegistrationView view, int launchMode, String
            firstName,
                                  String
                                          lastName, String dob, int gender, String emailId, String
                                              externalToken, int externalTokenType)
    {
        super(view);
        // OnCreate allocates mRegistrationRequest, so it must run before the fields below are
        // written; calling it afterwards would swap in an empty DTO and lose these values.
        OnCreate();
        this.mView = view;
        mLaunchMode = launchMode;
        mRegistrationRequest.FirstName = firstName;
        mRegistrationRequest.LastName = lastName;
        mRegistrationRequest.Gender = gender;
        mRegistrationRequest.EmailAddress = emailId;
        mRegistrationRequest.ExternalToken = externalToken;
        mRegistrationRequest.externalSource = externalTokenType;
        // Parses dob as yyyyMMdd in UTC, so "19800115" becomes the epoch milliseconds of midnight
        // UTC on that day.
        if(dob != null) {
            IDateTime dobDateTime = mMobilePlatformFactory
                    .CreateFormatDataType()
                    .FormatStringToDateTime(dob, "yyyyMMdd", "UTC",
                            0);
            mRegistrationRequest.DateOfBirthInMillis = dobDateTime.GetTimeInMilliseconds();
        }
        else{
            // Without a dob, a fixed negative epoch-millisecond default is stored so the date
            // field is never left at zero.
            mRegistrationRequest.DateOfBirthInMillis = -8520336000000L;
        }

        // ProfileExist is set to 1 when a first name, last name, dob or nonzero gender was
        // supplied; an email or token alone leaves it untouched.
        if(firstName!=null || lastName!=null || dob!=null || gender!=0){
            mRegistrationRequest.ProfileExist=1;
        }
        // Raw copies of the supplied name and dob strings, read back by the three getters; later
        // edits to the DTO do not change them.
        googleFirstname=firstName;
        getGoogleLastName=lastName;
        googleDOB=dob;

    }


    /**
     * Subscribes to the database-open event, creates the request and string service, and registers
     * the notification listeners; the constructor depends on it having run.
     */
    @Override
    public void OnCreate()
    {
        super.OnCreate();
        this.mNotificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        mMobilePlatformFactory.GetEventBus().Subscribe("OpenDatabaseAsyncTaskCompletedEvent", this);
        mRegistrationRequest = new RegistrationRequestDTO();
        mStringService = mMobilePlatformFactory.CreateStringService();
        // Clearing the flag first makes the following call register for real, since
        // registerNotificationListeners returns without doing anything while the flag is true.
        mIsListeningForNotifications = false;
        registerNotificationListeners();
    }


    /**
     * Fetches every child presenter from the view, adds each to the component list, and picks the
     * first screen from feature flags; retry on the agreements screen calls it again.
     */
    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();
        mAccessCodeController = (RegistrationAccessCodeController) mView
                .GetRegistrationAccessCodeView()
                .GetPresenter();
        mAgreementsController = (RegistrationAgreementsController) mView
                .GetRegistrationBlueStarAgreementsView()
                .GetPresenter();
        mOTRTermsAndConditionsController = (RegistrationOTRTermsAndConditionsController) mView
                .GetRegistrationOTRTermsAndConditionsView()
                .GetPresenter();
        mHippaAuthorizationController = (RegistrationHippaAuthorizationController) mView
                .GetRegistrationHippaAuthorizationView()
                .GetPresenter();
        mRegistrationBasicInformationController = (RegistrationBasicInformationController)
                mView
                        .GetRegistrationBasicInformationView().GetPresenter();
        mRegistrationEmailAndPasswordInformationController =
                (RegistrationUserCredentialsInformationController) mView
                        .GetRegistrationEmailPasswordInformationView()
                        .GetPresenter();
        mAddressInformationController = (RegistrationAddressInformationController) mView
                .GetRegistrationAddressInformationView().GetPresenter();
        mProviderInformationController = (RegistrationProviderInformationController) mView
                .GetRegistrationProviderInformationView()
                .GetPresenter();
        mPrimaryInsuranceController = (RegistrationInsuranceInformationController) mView
                .GetRegistrationPrimaryInsuranceInformationView().GetPresenter();
        mSecondaryInsuranceController = (RegistrationInsuranceInformationController) mView
                .GetRegistrationSecondaryInsuranceInformationView().GetPresenter();
        mRxDrugCardController = (RegistrationRxDrugCardController) mView
                .GetRegistrationRxDrugCardView()
                .GetPresenter();
        mContactInformationController = (RegistrationContactInformationController) mView
                .GetRegistrationContactInformationView()
                .GetPresenter();
        mPregnancyDetailsController=(RegistrationPregnancyDetailsController)mView.GetRegistrationPregnancyDetailsView().GetPresenter();

        // The already-added checks matter because OnAgreementsNoNetworkRetryButtonClick runs
        // OnViewLoaded again, which would otherwise add each presenter a second time.
        if (!IsComponentControllerAlreadyAdded(mAccessCodeController))
        {
            AddToComponentControllerList(mAccessCodeController);
        }

        if (!IsComponentControllerAlreadyAdded(mAgreementsController))
        {
            AddToComponentControllerList(mAgreementsController);
        }
        if (!IsComponentControllerAlreadyAdded(mOTRTermsAndConditionsController))
        {
            AddToComponentControllerList(mOTRTermsAndConditionsController);
        }
        if (!IsComponentControllerAlreadyAdded(mHippaAuthorizationController))
        {
            AddToComponentControllerList(mHippaAuthorizationController);
        }
        if (!IsComponentControllerAlreadyAdded(mRegistrationBasicInformationController))
        {
            AddToComponentControllerList(mRegistrationBasicInformationController);
        }
        if (!IsComponentControllerAlreadyAdded(mRegistrationEmailAndPasswordInformationController))
        {
            AddToComponentControllerList(mRegistrationEmailAndPasswordInformationController);
        }
        if (!IsComponentControllerAlreadyAdded(mAddressInformationController))
        {
            AddToComponentControllerList(mAddressInformationController);
        }
        if (!IsComponentControllerAlreadyAdded(mProviderInformationController))
        {
            AddToComponentControllerList(mProviderInformationController);
        }
        if (!IsComponentControllerAlreadyAdded(mPrimaryInsuranceController))
        {
            AddToComponentControllerList(mPrimaryInsuranceController);
        }
        if (!IsComponentControllerAlreadyAdded(mSecondaryInsuranceController))
        {
            AddToComponentControllerList(mSecondaryInsuranceController);
        }
        if (!IsComponentControllerAlreadyAdded(mRxDrugCardController))
        {
            AddToComponentControllerList(mRxDrugCardController);
        }
        if (!IsComponentControllerAlreadyAdded(mContactInformationController))
        {
            AddToComponentControllerList(mContactInformationController);
        }
        if (!IsComponentControllerAlreadyAdded(mPregnancyDetailsController)) {
            AddToComponentControllerList(mPregnancyDetailsController);
        }
        // Every load restarts at step 1 on the access-code screen; the feature checks below may
        // move the screen forward.
        mCurrentStep = 1;
        mCurrentScreenId = REGISTRATION_ACCESS_CODE_VIEW;


        // Three starts: with the access-code feature the flow stays on screen 1; with patient
        // authorization it goes to agreements and returns early, skipping the title draw and the
        // mTotalSteps and IsAgreed assignments below; otherwise the agreements are recorded as
        // accepted and the flow starts at basic information.
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.REGISTRATION_ACCESS_CODE)) {
            // Registration starts at the access code screen.
        } else if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.PATIENT_AUTHORIZATION)) {
            mCurrentScreenId = REGISTRATION_AGREEMENTS_VIEW;
            // The network is checked only on this path; when offline, the retry dialog's retry
            // leads back here, because mCurrentScreenId is already the agreements screen.
            if (mView.IsNetworkAvailable()) {
                ShowSubScreen(REGISTRATION_AGREEMENTS_VIEW);
                // Next stays disabled until the agreements checkbox is ticked, and is enabled
                // again by the database-open event or by the agreements presenter.
                if (!mAgreementsController.mIsChecked) {
                    mView.DisableNextButton();
                }
            } else {
                showNoNetworkDialog();
            }
            return;
        } else {
            mRegistrationRequest.IsAgreedTermsAndConditions = 1;
            mRegistrationRequest.IsEligible = 1;
            mRegistrationRequest.IsPatientAuthorized = 1;
            mCurrentScreenId = REGISTRATION_BASIC_INFORMATION_VIEW;
        }

        // Draws the chosen screen with the default total of 5; loadFlagsAndShowScreen corrects the
        // total later, once the account model arrives.
        mTotalSteps = TOTAL_STEPS;
        mView.ShowRegistrationSubScreenWithTitle(mCurrentScreenId, getScreenTitle(),
                getRightBarButtonTitle(mCurrentScreenId));
        IsAgreed = false;

    }

    /**
     * Finishes a deferred language selection: the first view update after it continues the flow as
     * the no-language path would, then clears the flag so later updates do nothing, then notifies
     * the access-code presenter.
     */
    public void OnViewUpdate()
    {
        if (mIsPendingLanguageSelection)
        {
            loadFlagsAndShowScreen();
            mIsPendingLanguageSelection = false;
            mAccessCodeController.OnLanguageSelectionCompleted();
        }
    }

    /**
     * Adds 1 on the way into the opt-in terms screen; both next and back on that screen subtract
     * 1, so the account screen gets its old step number back.
     */
    public void NavigateToTermsAndConditionsView()
    {
        mCurrentStep += 1;
        ShowSubScreen(REGISTRATION_OTR_TERMS_AND_CONDITIONS_VIEW);
    }

    /**
     * The checks run in this order: the opt-in screen gets its own title; the access-code screen
     * gets the step-one label when an external token is set or the launch mode is registration;
     * every other case fills the template, so step 3 of 5 replaces $CURRENT_STEP with "3" and
     * $TOTAL_STEPS with "5".
     */
    private String getScreenTitle()
    {
        if (mCurrentScreenId == REGISTRATION_OTR_TERMS_AND_CONDITIONS_VIEW)
        {
            return GetString("registration_optIn_screen_title");
        }
        else if (!mStringService.IsNullOrEmpty(mRegistrationRequest.ExternalToken) && mCurrentScreenId == REGISTRATION_ACCESS_CODE_VIEW)
        {
            return GetString("registration_label_STEP_ONE");
        }
        else if (mCurrentScreenId == REGISTRATION_ACCESS_CODE_VIEW && mLaunchMode == LAUNCH_MODE_REGISTRATION)
        {
            return GetString("registration_label_STEP_ONE");
        }
        else
        {
            String title = GetString("registration_label_STEPS_X_OF_Y");
            title = mStringService.ReplaceAll(title, "$CURRENT_STEP", mStringService
                    .GetStringValueOfInt(mCurrentStep));
            title = mStringService.ReplaceAll(title, "$TOTAL_STEPS", mStringService
                    .GetStringValueOfInt(mTotalSteps));
            return title;
        }
    }

    /**
     * The checks read mCurrentScreenId rather than the parameter, and every call passes that same
     * value. The register label appears only in the five-step flow, off the three agreement
     * screens, when an external token is set; the three agreement screens get their own label; any
     * other screen gets an empty title.
     */
    private String getRightBarButtonTitle(int screenId)
    {
        if (mTotalSteps == TOTAL_STEPS &&
                mCurrentScreenId != REGISTRATION_AGREEMENTS_VIEW &&
                mCurrentScreenId != REGISTRATION_HIPPA_AUTHORIZATION_VIEW &&
                mCurrentScreenId != REGISTRATION_OTR_TERMS_AND_CONDITIONS_VIEW &&
                !mStringService.IsNullOrEmpty(mRegistrationRequest.ExternalToken))
        {
            return GetString("global_label_REGISTER");
        }
        else if (mCurrentScreenId == REGISTRATION_AGREEMENTS_VIEW ||
                mCurrentScreenId == REGISTRATION_HIPPA_AUTHORIZATION_VIEW ||
                mCurrentScreenId == REGISTRATION_OTR_TERMS_AND_CONDITIONS_VIEW
                )
        {
            return GetString(
                    "registration_agreements_view_navigation_bar_right_button_text");
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns the shared instance itself, so a presenter that edits it changes what
     * submitRegistration later sends.
     */
    public RegistrationRequestDTO GetRegistrationRequestDTO()
    {
        return mRegistrationRequest;
    }

    public boolean IsPatientDrivenFlow()
    {
        return mIsPatientDrivenFlow;
    }

    /**
     * Routes the picked date to the presenter of the current screen; screens without a case ignore
     * it.
     */
    public void OnDateTimePickerDoneButtonClicked(IDateTime dateTime)
    {
        switch (mCurrentScreenId)
        {
            case REGISTRATION_BASIC_INFORMATION_VIEW:
                mRegistrationBasicInformationController.OnDateTimePickerDoneButtonClick(dateTime);
                break;

            case REGISTRATION_PRIMARY_INSURANCE_VIEW:
                mPrimaryInsuranceController.OnDateTimePickerDoneButtonClick(dateTime);
                break;

            case REGISTRATION_SECONDARY_INSURANCE_VIEW:
                mSecondaryInsuranceController.OnDateTimePickerDoneButtonClick(dateTime);
                break;

            case REGISTRATION_PREGNANCY_DETAILS_VIEW:
                mPregnancyDetailsController.OnDueDateTimePickerDoneButtonClick(dateTime);
                break;


            default:
                break;
        }
    }

    /**
     * Only the basic-information and pregnancy screens react to cancel; the insurance screens
     * accept a picked date in the method above but have no cancel case here.
     */
    public void OnDateTimePickerBackOrCancelButtonClicked()
    {
        switch (mCurrentScreenId)
        {
            case REGISTRATION_BASIC_INFORMATION_VIEW:
                mRegistrationBasicInformationController.OnDateTimePickerCancelButtonClick();
                break;

            case REGISTRATION_PREGNANCY_DETAILS_VIEW:
                mPregnancyDetailsController.OnDueDateTimePickerCancelButtonClick();
                break;

            default:
                break;
        }
    }

    public void OnLoginButtonClick()
    {
        mView.NavigateToLoginView();
    }

    /**
     * Hides the provider info overlay and shows the address screen without touching the step
     * counter.
     */
    public void OnProviderInfoViewContinueButtonClick()
    {
        mView.HideProviderInfoView();
        ShowSubScreen(REGISTRATION_ADDRESS_INFORMATION_VIEW);
    }

    /**
     * Main forward dispatcher. Some screens advance at once, some advance only when their
     * presenter's validation returns true, and some only queue a request whose notification
     * carries the flow on.
     */
    public void OnNextButtonClicked()
    {
        switch (mCurrentScreenId)
        {
            // Only hands the click to the access-code presenter; the flow moves on later, in the
            // notification handlers, when the server reply arrives.
            case REGISTRATION_ACCESS_CODE_VIEW:
                mAccessCodeController.OnContinueButtonClicked();
                break;

            // Agreements lead to HIPAA authorization when that feature is required, otherwise
            // straight to basic information; the step rises by 1 in both cases.
            case REGISTRATION_AGREEMENTS_VIEW:
                mCurrentStep += 1;
                if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HIPPA_AUTH_REQUIRED))
                {
                    ShowSubScreen(REGISTRATION_HIPPA_AUTHORIZATION_VIEW);
                }
                else
                {
                    ShowSubScreen(REGISTRATION_BASIC_INFORMATION_VIEW);
                }
                break;

            // Records the HIPAA consent through its presenter before moving on, so the request
            // carries it.
            case REGISTRATION_HIPPA_AUTHORIZATION_VIEW:
                mHippaAuthorizationController.OnIAgreeButtonClick();
                mCurrentStep += 1;
                ShowSubScreen(REGISTRATION_BASIC_INFORMATION_VIEW);
                break;

            // A non-pregnant user skips the pregnancy screen, and PregnancyDetails is cleared so
            // details entered on an earlier pregnant pass are not sent.
            case REGISTRATION_BASIC_INFORMATION_VIEW:
                mCurrentStep += 1;
                if(!mRegistrationBasicInformationController.mIsPregnant) {
                    ShowSubScreen(REGISTRATION_ACCOUNT_VIEW);
                    mRegistrationRequest.PregnancyDetails = null;
                }
                else
                    ShowSubScreen(REGISTRATION_PREGNANCY_DETAILS_VIEW);
                break;

            // Advances only if the address presenter's validation passes; the back button is shown
            // again for the account screen.
            case REGISTRATION_ADDRESS_INFORMATION_VIEW:
                if (mAddressInformationController.OnNextButtonClick())
                {
                    mCurrentStep += 1;
                    ShowSubScreen(REGISTRATION_ACCOUNT_VIEW);
                    mView.ShowBackButton();
                }
                break;

            // A valid provider entry opens the insurance-information dialog; its continue leads to
            // the primary-insurance dialog, whose continue adds a step and opens the primary
            // insurance screen.
            case REGISTRATION_PROVIDER_INFORMATION_VIEW:
                if (mProviderInformationController.OnNextButtonClicked())
                {
                    showInsuranceInfoDialog();
                }
                break;

            // A valid primary insurance entry opens the secondary-insurance question instead of a
            // screen.
            case REGISTRATION_PRIMARY_INSURANCE_VIEW:
                if (mPrimaryInsuranceController.OnNextButtonClick())
                {
                    showSecondaryInsuranceQuestionDialog();
                }
                break;

            // A valid secondary insurance entry opens the RX drug card question.
            case REGISTRATION_SECONDARY_INSURANCE_VIEW:
                if (mSecondaryInsuranceController.OnNextButtonClick())
                {
                    showRxDrugCardQuestionDialog();
                }
                break;

            case REGISTRATION_RX_DRUG_CARD_VIEW:
                if (mRxDrugCardController.OnNextButtonClick())
                {
                    mCurrentStep += 1;
                    // The contact screen follows only in the nine-step flow with an external
                    // token; otherwise the counter rises but the screen stays the same.
                    if (!mStringService.IsNullOrEmpty(mRegistrationRequest.ExternalToken) && mTotalSteps == TOTAL_STEPS_FOR_PATIENT_DRIVEN_FLOW)
                    {
                        ShowSubScreen(REGISTRATION_CONTACT_INFORMATION_VIEW);
                    }
                }
                break;

            case REGISTRATION_CONTACT_INFORMATION_VIEW:
                mContactInformationController.OnRegisterButtonClick();
                break;

            // The credentials presenter copies its fields into the request, then
            // submitRegistration queues it; any screen change comes from the reply notification.
            case REGISTRATION_ACCOUNT_VIEW:
                mRegistrationEmailAndPasswordInformationController.OnNextButtonClicked();
                submitRegistration();
                break;

            // Accepting opt-in subtracts 1 to undo the increment from
            // NavigateToTermsAndConditionsView, returns to the account screen, records marketing
            // consent as CHECKED_YES and refreshes that presenter so it shows the new state.
            case REGISTRATION_OTR_TERMS_AND_CONDITIONS_VIEW:
                mCurrentStep -= 1;
                ShowSubScreen(REGISTRATION_ACCOUNT_VIEW);
                this.IsAgreed = true;
                mRegistrationRequest.AllowMarketingMessages = CHECKED_YES;
                mRegistrationEmailAndPasswordInformationController.RefreshScreen();

                break;
            // Pregnancy details go on to the account screen, the same screen a non-pregnant user
            // reaches from basic information.
            case REGISTRATION_PREGNANCY_DETAILS_VIEW:
                mCurrentStep += 1;
                ShowSubScreen(REGISTRATION_ACCOUNT_VIEW);
                break;

            default:
                break;
        }
    }

    /**
     * Reached from the dialog shown by the default account-model branch; moves to the agreements
     * screen one step on.
     */
    public void OnRxRequiredDialogGetStartedButtonClick()
    {
        mCurrentStep += 1;
        ShowSubScreen(REGISTRATION_AGREEMENTS_VIEW);
    }

    /**
     * Chains the insurance-information dialog to the primary-insurance dialog without changing the
     * step.
     */
    public void OnInsuranceInfoDialogContinueButtonClick()
    {
        showPrimaryInsuranceInfoDialog();
    }

    public void OnPrimaryInsuranceInfoDialogContinueButtonClick()
    {
        mCurrentStep += 1;
        ShowSubScreen(REGISTRATION_PRIMARY_INSURANCE_VIEW);
    }

    /**
     * Remembering the yes answer sends back from the RX card screen through the secondary
     * insurance screen.
     */
    public void OnSecondaryInsuranceQuestionDialogYesButtonClick()
    {
        mHasSecondaryInsurance = true;
        mCurrentStep += 1;
        ShowSubScreen(REGISTRATION_SECONDARY_INSURANCE_VIEW);
    }

    /**
     * Declining secondary insurance removes the entry at index 1 when one exists, so only the
     * primary entry at index 0 is sent; the counter still rises by 1, as on the yes path.
     */
    public void OnSecondaryInsuranceQuestionDialogNoButtonClick()
    {
        mHasSecondaryInsurance = false;
        mCurrentStep += 1;
        if (mRegistrationRequest.InsuranceInformationList.Count() > 1)
        {
            mRegistrationRequest.InsuranceInformationList.Remove(1);
        }
        showRxDrugCardQuestionDialog();
    }

    public void OnRxDrugCardQuestionDialogYesButtonClick()
    {
        mHasRxDrugCard = true;
        mCurrentStep += 1;
        ShowSubScreen(REGISTRATION_RX_DRUG_CARD_VIEW);
    }

    /**
     * Adds 2 to the counter and shows no screen; mHasRxDrugCard is cleared only when there is no
     * external token.
     */
    public void OnRxDrugCardQuestionDialogNoButtonClick()
    {
        mCurrentStep += 2;
        if (mStringService.IsNullOrEmpty(mRegistrationRequest.ExternalToken))
        {
            mHasRxDrugCard = false;
        }
    }

    /**
     * Each case sets the target screen and lowers the counter, then the shared ShowSubScreen call
     * at the end redraws; the cases that leave registration or hand back to a child presenter
     * return before that call.
     */
    public void OnBackButtonClick()
    {
        switch (mCurrentScreenId)
        {
            case REGISTRATION_ACCESS_CODE_VIEW:
                mView.NavigateToWelcomeScreen();
                return;

            // Agreements go back to the access-code screen only when that feature is on; without
            // it there is no earlier screen, so the user leaves for the welcome screen.
            case REGISTRATION_AGREEMENTS_VIEW:
                if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.REGISTRATION_ACCESS_CODE))
                {
                    mCurrentScreenId = REGISTRATION_ACCESS_CODE_VIEW;
                    mCurrentStep -= 1;
                }
                else
                {
                    mView.NavigateToWelcomeScreen();
                    return;
                }
                break;

            // With patient authorization, back goes to HIPAA authorization when it is required and
            // to the access-code screen otherwise; the counter drops by 1 for application types 2
            // and 3 and by 2 for any other type.
            case REGISTRATION_BASIC_INFORMATION_VIEW:
                if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.PATIENT_AUTHORIZATION))
                {
                    if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HIPPA_AUTH_REQUIRED))
                    {
                        mCurrentScreenId = REGISTRATION_HIPPA_AUTHORIZATION_VIEW;
                    }
                    else
                    {
                        mCurrentScreenId = REGISTRATION_ACCESS_CODE_VIEW;
                    }
                    if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()
                            == 3 || MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()
                            == 2)
                    {
                        mCurrentStep -= 1;
                    }
                    else
                    {
                        mCurrentStep -= 2;
                    }
                }
                else
                {
                    mView.NavigateToWelcomeScreen();
                    return;
                }

                break;

            case REGISTRATION_HIPPA_AUTHORIZATION_VIEW:
                mCurrentScreenId = REGISTRATION_AGREEMENTS_VIEW;
                mCurrentStep -= 1;
                break;

            case REGISTRATION_ADDRESS_INFORMATION_VIEW:
                mCurrentScreenId = REGISTRATION_BASIC_INFORMATION_VIEW;
                mCurrentStep -= 1;
                break;

            // When the provider presenter is in its search or entry view, back returns to the
            // address screen; otherwise that presenter handles back internally and nothing is
            // redrawn here.
            case REGISTRATION_PROVIDER_INFORMATION_VIEW:
                if (mProviderInformationController.mIsSearchView || mProviderInformationController.mIsEntryView)
                {
                    mCurrentScreenId = REGISTRATION_ADDRESS_INFORMATION_VIEW;
                    mCurrentStep -= 1;
                }
                else
                {
                    mProviderInformationController.OnBackButtonClick();
                    return;
                }
                break;

            case REGISTRATION_PRIMARY_INSURANCE_VIEW:
                mCurrentScreenId = REGISTRATION_PROVIDER_INFORMATION_VIEW;
                mCurrentStep -= 1;
                break;

            case REGISTRATION_SECONDARY_INSURANCE_VIEW:
                mCurrentScreenId = REGISTRATION_PRIMARY_INSURANCE_VIEW;
                mCurrentStep -= 1;
                break;

            // Back from the RX card screen goes to the secondary insurance screen when it was
            // filled in, else to primary insurance with a drop of 2, matching the dialog path that
            // skipped secondary.
            case REGISTRATION_RX_DRUG_CARD_VIEW:
                if (mHasSecondaryInsurance)
                {
                    mCurrentScreenId = REGISTRATION_SECONDARY_INSURANCE_VIEW;
                    mCurrentStep -= 1;
                }
                else
                {
                    mCurrentScreenId = REGISTRATION_PRIMARY_INSURANCE_VIEW;
                    mCurrentStep -= 2;
                }
                break;

            // Mirrors the forward rule: in the nine-step flow with a token the contact screen came
            // after the RX card screen, otherwise after the account screen.
            case REGISTRATION_CONTACT_INFORMATION_VIEW:
                if (!mStringService.IsNullOrEmpty(mRegistrationRequest.ExternalToken) && mTotalSteps == TOTAL_STEPS_FOR_PATIENT_DRIVEN_FLOW)
                    mCurrentScreenId = REGISTRATION_RX_DRUG_CARD_VIEW;
                else
                    mCurrentScreenId = REGISTRATION_ACCOUNT_VIEW;
                mCurrentStep -= 1;
                break;
            // Back from the account screen goes to pregnancy details when the user is pregnant,
            // otherwise to basic information.
            case REGISTRATION_ACCOUNT_VIEW:
                if(!mRegistrationBasicInformationController.mIsPregnant)
                    mCurrentScreenId = REGISTRATION_BASIC_INFORMATION_VIEW;
                else
                    mCurrentScreenId = REGISTRATION_PREGNANCY_DETAILS_VIEW;
                mCurrentStep -= 1;
                break;
            // Leaving opt-in by back records the marketing answer as 2, clears IsAgreed and
            // refreshes the account presenter so it shows the declined state.
            case REGISTRATION_OTR_TERMS_AND_CONDITIONS_VIEW:
                mCurrentScreenId = REGISTRATION_ACCOUNT_VIEW;
                mCurrentStep -= 1;
                this.IsAgreed = false;
                mRegistrationRequest.AllowMarketingMessages = 2;
                mRegistrationEmailAndPasswordInformationController.RefreshScreen();
                break;
            case REGISTRATION_PREGNANCY_DETAILS_VIEW:
                mCurrentScreenId=REGISTRATION_BASIC_INFORMATION_VIEW;
                mCurrentStep-=1;
                break;
            default:
                break;
        }
        // One redraw for every case that did not return, using the id and counter set above.
        ShowSubScreen(mCurrentScreenId);
    }

    /**
     * Registers this object for a fixed set of fourteen notification ids;
     * unregisterNotificationListeners removes the same set, so a new id needs editing in both
     * lists and a case in OnNotificationEvent.
     */
    private void registerNotificationListeners()
    {
        if (!mIsListeningForNotifications)
        {
            mIsListeningForNotifications = true;
            mNotificationCenter.RegisterNotificationListener(53, this);
            mNotificationCenter.RegisterNotificationListener(54, this);
            mNotificationCenter.RegisterNotificationListener(57, this);
            mNotificationCenter.RegisterNotificationListener(58, this);
            mNotificationCenter.RegisterNotificationListener(51, this);
            mNotificationCenter.RegisterNotificationListener(52, this);
            mNotificationCenter.RegisterNotificationListener(49, this);
            mNotificationCenter.RegisterNotificationListener(59, this);
            mNotificationCenter.RegisterNotificationListener(61, this);
            mNotificationCenter.RegisterNotificationListener(60, this);
            mNotificationCenter.RegisterNotificationListener(50, this);
            mNotificationCenter.RegisterNotificationListener(209, this);
            mNotificationCenter.RegisterNotificationListener(210, this);
            mNotificationCenter.RegisterNotificationListener(337, this);
        }
    }

    /**
     * Enables the next button once the database-open event arrives; the subscription is made in
     * OnCreate and removed in OnDestroy.
     */
    @Override
    public void OnEvent(DomainEvent domainEvent)
    {
        if (mStringService.IsEqual(domainEvent.GetEventId(), "OpenDatabaseAsyncTaskCompletedEvent"))
        {
            mView.EnableNextButton();
        }
    }

    /**
     * Copies the language flag (0 when absent) into the request, then branches on the account
     * model. Model 1 from step 1 gives basic information at step 3 of 5; model 3 gives step 2 of
     * 8; any other model sets a total of 9 and shows the RX-required dialog.
     */
    private void loadFlagsAndShowScreen()
    {
        FlagManagerLookUpDTO flagManagerLookUpDto = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                .Read(null, false);
        mRegistrationRequest.LanguageId = flagManagerLookUpDto
                .GetInt("Flag_APPICATION_LANGUAGE_ID", 0);
        switch (mAccountModel)
        {
            case 1:
            case 2:
                mIsPatientDrivenFlow = false;
                mTotalSteps = TOTAL_STEPS;
                mCurrentStep += 2;
                ShowSubScreen(REGISTRATION_BASIC_INFORMATION_VIEW);
                break;
            case 3:
            case 4:
                mTotalSteps = TOTAL_STEPS_WITHOUT_CONTACT_US_FLOW;
                mCurrentStep += 1;
                ShowSubScreen(REGISTRATION_BASIC_INFORMATION_VIEW);
                mIsPatientDrivenFlow = true;
                break;
            default:
                mTotalSteps = TOTAL_STEPS_FOR_PATIENT_DRIVEN_FLOW;
                showRxRequiredDialog();
                mIsPatientDrivenFlow = true;
                break;
        }
    }

    /**
     * Dispatches server replies by id and casts data to the DTO type expected for that id, so an
     * object of another type would throw a ClassCastException; most branches hide the progress
     * overlay first.
     */
    @Override
    public void OnNotificationEvent(int messageId, IWDObject data)
    {
        switch (messageId)
        {
            // Stores the returned access code and account model, then submits the registration
            // straight away.
            case 49:
                mView.HideProgressOverLay();
                AccessCodeResponseDTO accessCodeResponseDTO = (AccessCodeResponseDTO) data;
                mRegistrationRequest.AccessCode = accessCodeResponseDTO.AccessCode;
                mAccountModel = accessCodeResponseDTO.AccountModel;
                submitRegistration();
                break;

            // Updates the request from the access-code presenter and keeps the account model and
            // pregnancy flag for later branches.
            case 53:
                AuthenticateAccessCodeResponseDTO authenticateAccessCodeResponseDTO =
                        (AuthenticateAccessCodeResponseDTO) data;
                mAccessCodeController.UpdateRegistrationRequestDTO();
                mAccountModel = authenticateAccessCodeResponseDTO.AccountModel;
                mIsDiabetesInPregnancyEnabled = authenticateAccessCodeResponseDTO.IsDiabetesInPregnancyEnabled == 1 ? true: false;

                // An onboarding reset token keeps the overlay up, passes the token to the view and
                // queues its validation; the reply to that request arrives later as another
                // notification.
                if (authenticateAccessCodeResponseDTO.ResetTokenForOnboarding != null)
                {
                    mView.ShowProgressOverLay(GetString("loading_label_WAIT_WHILE_AUTHENTICATE"));
                    ResetTokenDTO resetTokenDTO = new ResetTokenDTO();
                    resetTokenDTO.TempPasswordResetToken =
                            authenticateAccessCodeResponseDTO.ResetTokenForOnboarding;
                    mView.UpdateResetToken(authenticateAccessCodeResponseDTO
                            .ResetTokenForOnboarding);
                    ((IDiabetesNetRequestQueuer) mMobilePlatformFactory
                            .GetNetworkTaskHandler().GetNetRequestQueuer()).QueueValidateResetTokenRequest
                            (resetTokenDTO);
                }
                else
                {
                    mView.HideProgressOverLay();
                    // When a fallback language must be chosen, the flow pauses on the language
                    // view (mode 2) and OnViewUpdate resumes it; otherwise flags load and the
                    // first data screen shows at once.
                    if (LanguageSelectionController.selectFallbackLanguage())
                    {
                        mView.NavigateToLanguageSelectionView(2);
                        mIsPendingLanguageSelection = true;
                    }
                    else
                    {
                        loadFlagsAndShowScreen();
                    }
                }
                break;

            // Account model 5 goes on to the contact screen; other models pull the latest basic
            // and credential values into the request and raise the counter without changing the
            // screen.
            case 57:
                if (isSpecialAccountModel())
                {
                    mView.HideProgressOverLay();
                    mCurrentStep += 1;
                    ShowSubScreen(REGISTRATION_CONTACT_INFORMATION_VIEW);
                }
                else
                {
                    mRegistrationBasicInformationController.UpdateRegistrationRequestDTO();
                    mRegistrationEmailAndPasswordInformationController
                            .UpdateRegistrationRequestDTO();
                    mCurrentStep += 1;
                    mView.HideProgressOverLay();
                }
                break;

            // These two ids only hide the overlay.
            case 50:
            case 58:
                mView.HideProgressOverLay();
                break;

            // Sets both help-overlay flags on the looked-up flag DTO. Then standard models 1 to 4
            // move to the loading view, by external token when one exists and otherwise by email
            // and password; any other model gets the thank-you dialog, whose OK opens login.
            case 59:
                mView.HideProgressOverLay();
                FlagManagerLookUpDTO flagManagerLookUpDto = DataAccessObjectFactoryLocator
                        .getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                        .Read(null, false);

                // Show the home and eLog help overlays after registering.
                flagManagerLookUpDto.PutBoolean("Flag_SHOULD_SHOW_HOME_HELP_OVERLAY", true);
                flagManagerLookUpDto.PutBoolean("Flag_SHOULD_SHOW_ELOG_HELP_OVERLAY", true);
                if (isStandardAccountModel())
                {
                    if (!mStringService.IsNullOrEmpty(mRegistrationRequest.ExternalToken))
                    {
                        mView.NavigateToLoadingScreen(mRegistrationRequest.ExternalToken,
                                GetString("global_label_LOADING_PLEASE_WAIT"),
                                3);
                    }
                    else
                    {
                        mView.ShowLoadingView(mRegistrationRequest.EmailAddress,
                                mRegistrationRequest.Password, 3,
                                GetString("global_label_LOADING_PLEASE_WAIT"));
                    }
                }
                else
                {
                    showRegistrationSuccessfulDialog();
                }
                break;

            // Records the image ID first, then waits while any upload flag is still set; once none
            // is, it hides the overlay and continues from the current screen, as the next button
            // would after a valid entry.
            case 51:
                RegistrationImageUploadResponseDTO registrationImageUploadResponseDTO =
                        (RegistrationImageUploadResponseDTO) data;
                handleImageUploadResponse(registrationImageUploadResponseDTO);
                if (hasPendingImageUploads())
                {
                    break;
                }
                else
                {
                    mView.HideProgressOverLay();
                    mIsProgressOverLayVisible = false;
                    if (mCurrentScreenId == REGISTRATION_PRIMARY_INSURANCE_VIEW)
                    {
                        showSecondaryInsuranceQuestionDialog();
                    }
                    else if (mCurrentScreenId == REGISTRATION_SECONDARY_INSURANCE_VIEW)
                    {
                        showRxDrugCardQuestionDialog();
                    }
                    else if (mCurrentScreenId == REGISTRATION_RX_DRUG_CARD_VIEW && mStringService
                            .IsNullOrEmpty(mRegistrationRequest.ExternalToken))
                    {
                        mCurrentStep += 1;
                    }
                }
                break;

            // Upload failure shows a retry dialog whose retry goes through
            // OnUploadImageFailureDialogRetryButtonClick to the presenter of the current screen.
            case 52:
                mView.HideProgressOverLay();
                mIsProgressOverLayVisible = false;
                showImageUploadFailureDialog();
                break;

            // The data for this id is a string list, and its item at index 1 becomes the failure
            // dialog text.
            case 61:
                mView.HideProgressOverLay();
                showRegisterUserFailureDialog((IStringList) data);
                break;

            // Network loss shows the retry dialog, whose retry is sent per screen by
            // OnNoNetworkDialogRetryButtonClick.
            case 60:
                mView.HideProgressOverLay();
                mIsProgressOverLayVisible = false;
                showNoNetworkDialog();
                break;

            // Builds a centred failure dialog with a single reset-password action and lets the
            // access-code presenter show it.
            case 210:
                mView.HideProgressOverLay();
                String displayMessage = GetString("MSG_LINK_EXPIRED");
                IStringList actionItems = mMobilePlatformFactory.CreateStringList();
                actionItems.AddItem(GetString("global_label_RESET_PASSWORD"));
                IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", displayMessage, actionItems);
                dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
                dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
                dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
                mAccessCodeController.ShowResetTokenExpirationDialog(dialogAttributes);
                break;
            // Server errors use the view's no-network dialog method, with the same retry and
            // cancel labels as the no-network case.
            case 337:
                mView.HideProgressOverLay();
                showServerErrorDialog();
                break;
            // ShowMemberID and ShowPhoneNumber count as true only at 1 and IsEmailExists only at
            // 2; any other value gives false before the access-code presenter opens the activation
            // view.
            case 209:
                mView.HideProgressOverLay();
                ResetPasswordResponseDTO resetPasswordResponseDTO = (ResetPasswordResponseDTO) data;
                boolean displayMemberId = resetPasswordResponseDTO.ShowMemberID == 1;
                boolean displayPhoneNumber = resetPasswordResponseDTO.ShowPhoneNumber == 1;
                boolean duplicateEmailId = resetPasswordResponseDTO.IsEmailExists == 2;
                String systemAccessCode = resetPasswordResponseDTO.SystemAccessCode;
                String phoneNumber = resetPasswordResponseDTO.PhoneNumber;
                mAccessCodeController.NavigateToLoginActivationView(displayMemberId, displayPhoneNumber, phoneNumber, duplicateEmailId, systemAccessCode);
                break;

            default:
                break;
        }
    }

    /**
     * Same retry and cancel layout as showNoNetworkDialog, with the server-error text centred and
     * an empty title.
     */
    private void showServerErrorDialog()
    {
        String title = "";
        String content = GetString(StringResource.MSG_SERVER_ERROR);

        IStringList actionItems = mMobilePlatformFactory.CreateStringList();
        actionItems.AddItem(GetString("global_label_RETRY"));
        actionItems.AddItem(GetString("LBL_CANCEL"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, actionItems);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        mView.ShowNoNetworkDialog(dialogAttributes);
    }

    /**
     * Model 5 is the only value that sends notification 57 to the contact screen.
     */
    private boolean isSpecialAccountModel()
    {
        return mAccountModel == 5;
    }

    /**
     * Models 1 to 4 count as standard; 0 or any value above 5 falls in neither group, so
     * notification 59 shows the thank-you dialog for it.
     */
    private boolean isStandardAccountModel()
    {
        return mAccountModel == 1 ||
                mAccountModel == 2 ||
                mAccountModel == 3 ||
                mAccountModel == 4;
    }

    /**
     * Matches RequestId case-insensitively against six ids. Insurance replies write into entry 0
     * (primary) or entry 1 (secondary) and are ignored when the list is too short. Front-image
     * replies also mark the owning presenter's front image uploaded and call its
     * FireUploadImageRequest. Back-image replies clear the pending flag. An unknown id changes
     * nothing.
     */
    private void handleImageUploadResponse(RegistrationImageUploadResponseDTO
                                                   registrationImageUploadResponseDTO)
    {
        if (mStringService.CompareToIgnoreCase(registrationImageUploadResponseDTO.RequestId,
                "REQUEST_ID_PRIMARY_INSURANCE_FRONT_IMAGE") == 0)
        {
            if (mRegistrationRequest.InsuranceInformationList.Count() > 0)
            {
                ((InsuranceInformationDTO) mRegistrationRequest.InsuranceInformationList
                        .GetItem(0))
                        .InsuranceCardFrontSideImageID = registrationImageUploadResponseDTO
                        .ImageID;
                mPrimaryInsuranceController.mIsFrontImageUploaded = true;
                mPrimaryInsuranceController.FireUploadImageRequest();
            }
        }
        else if (mStringService.CompareToIgnoreCase(registrationImageUploadResponseDTO.RequestId,
                "REQUEST_ID_PRIMARY_INSURANCE_BACK_IMAGE") == 0)
        {
            if (mRegistrationRequest.InsuranceInformationList.Count() > 0)
            {
                ((InsuranceInformationDTO) mRegistrationRequest.InsuranceInformationList
                        .GetItem(0)).InsuranceCardBackSideImageID = registrationImageUploadResponseDTO
                        .ImageID;
                isPrimaryInsuranceUploadPending = false;
            }
        }
        else if (mStringService.CompareToIgnoreCase(registrationImageUploadResponseDTO.RequestId,
                "REQUEST_ID_SECONDARY_INSURANCE_FRONT_IMAGE") == 0)
        {
            if (mRegistrationRequest.InsuranceInformationList.Count() > 1)
            {
                ((InsuranceInformationDTO) mRegistrationRequest.InsuranceInformationList
                        .GetItem(1))
                        .InsuranceCardFrontSideImageID = registrationImageUploadResponseDTO
                        .ImageID;
                mSecondaryInsuranceController.mIsFrontImageUploaded = true;
                mSecondaryInsuranceController.FireUploadImageRequest();
            }
        }
        else if (mStringService.CompareToIgnoreCase(registrationImageUploadResponseDTO.RequestId,
                "REQUEST_ID_SECONDARY_INSURANCE_BACK_IMAGE") == 0)
        {
            if (mRegistrationRequest.InsuranceInformationList.Count() > 1)
            {
                ((InsuranceInformationDTO) mRegistrationRequest.InsuranceInformationList
                        .GetItem(1))
                        .InsuranceCardBackSideImageID = registrationImageUploadResponseDTO
                        .ImageID;
                isSecondaryInsuranceUploadPending = false;
            }
        }
        else if (mStringService.CompareToIgnoreCase(registrationImageUploadResponseDTO.RequestId,
                "REQUEST_ID_RX_DRUG_CARD_FRONT_IMAGE") == 0)
        {
            // The RX card DTO is created on first use, so either the front or the back reply can
            // arrive first without a null dereference.
            if (mRegistrationRequest.RxDrugCardInformation == null)
            {
                mRegistrationRequest.RxDrugCardInformation = new
                        RxDrugCardDTO();
            }
            mRegistrationRequest.RxDrugCardInformation.RxDrugCardFrontSideImageID =
                    registrationImageUploadResponseDTO.ImageID;
            mRxDrugCardController.mIsFrontImageUploaded = true;
            mRxDrugCardController.FireUploadImageRequest();
        }
        else if (mStringService.CompareToIgnoreCase(registrationImageUploadResponseDTO.RequestId,
                "REQUEST_ID_RX_DRUG_CARD_BACK_IMAGE") == 0)
        {
            if (mRegistrationRequest.RxDrugCardInformation == null)
            {
                mRegistrationRequest.RxDrugCardInformation = new
                        RxDrugCardDTO();
            }
            mRegistrationRequest.RxDrugCardInformation.RxDrugCardBackSideImageID =
                    registrationImageUploadResponseDTO.ImageID;
            isRxDrugCardUploadPending = false;
        }
    }

    /**
     * True while any of the three uploads is still marked pending; notification 51 continues the
     * flow only once this returns false.
     */
    private boolean hasPendingImageUploads()
    {
        return isPrimaryInsuranceUploadPending || isSecondaryInsuranceUploadPending ||
                isRxDrugCardUploadPending;
    }

    /**
     * The id is stored before the title helpers run because both read mCurrentScreenId; in the
     * other order the new screen would get the previous screen's labels.
     */
    public void ShowSubScreen(int subScreenId)
    {
        mCurrentScreenId = subScreenId;
        mView.ShowRegistrationSubScreenWithTitle(mCurrentScreenId, getScreenTitle(),
                getRightBarButtonTitle(mCurrentScreenId));
    }

    /**
     * Running OnViewLoaded again resets the step to 1, checks the network again and redraws; the
     * already-added checks keep presenters from being listed twice.
     */
    public void OnAgreementsNoNetworkRetryButtonClick()
    {
        // Reload the view, which checks the network again
        OnViewLoaded();
    }

    public void OnAgreementsNoNetworkExitButtonClick()
    {
        // Leave registration for the welcome screen
        mView.NavigateToWelcomeScreen();
    }

    /**
     * HTML content with a close cross; its Get Started button leads to
     * OnRxRequiredDialogGetStartedButtonClick.
     */
    private void showRxRequiredDialog()
    {
        String title = GetString("RegistrationView_RX_REQUIRED_DIALOG_TITLE");
        String content = GetString("RegistrationView_RX_REQUIRED_DIALOG_CONTENT");

        IStringList actionItems = mMobilePlatformFactory.CreateStringList();
        actionItems.AddItem(GetString("global_label_GET_STARTED"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, actionItems);
        dialogAttributes.SetCrossImageToBeVisible(true);
        dialogAttributes.SetLogoImage("rx_icon", IDialogAttributes.IMAGE_SIZE_LARGE);
        dialogAttributes.SetLogoToBeVisible(true);
        dialogAttributes.setContentTypeToHtml(true);
        mView.ShowRxRequiredDialog(dialogAttributes);
    }

    /**
     * First dialog after a valid provider entry; its continue opens the primary-insurance dialog.
     */
    private void showInsuranceInfoDialog()
    {
        String title = GetString("RegistrationView_INSURANCE_INFORMATION_DIALOG_TITLE");
        String content = GetString("RegistrationView_INSURANCE_INFORMATION_DIALOG_CONTENT");

        IStringList actionItems = mMobilePlatformFactory.CreateStringList();
        actionItems.AddItem(GetString("LBL_CONTINUE"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, actionItems);
        dialogAttributes.SetLogoImage("insurance_info_icon", IDialogAttributes.IMAGE_SIZE_LARGE);
        dialogAttributes.SetLogoToBeVisible(true);
        dialogAttributes.setContentTypeToHtml(true);
        mView.ShowInsuranceInfoDialog(dialogAttributes);
    }

    /**
     * Its continue raises the step and opens the primary insurance screen.
     */
    private void showPrimaryInsuranceInfoDialog()
    {
        String title = GetString("RegistrationView_PRIMARY_INSURANCE_DIALOG_TITLE");
        String content = GetString("RegistrationView_PRIMARY_INSURANCE_DIALOG_CONTENT");

        IStringList actionItems = mMobilePlatformFactory.CreateStringList();
        actionItems.AddItem(GetString("LBL_CONTINUE"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, actionItems);
        dialogAttributes.SetLogoImage("insurance_info_icon", IDialogAttributes.IMAGE_SIZE_LARGE);
        dialogAttributes.SetLogoToBeVisible(true);
        mView.ShowPrimaryInsuranceInfoDialog(dialogAttributes);
    }

    /**
     * The yes and no answers go to the two OnSecondaryInsuranceQuestionDialog handlers, which set
     * mHasSecondaryInsurance.
     */
    private void showSecondaryInsuranceQuestionDialog()
    {
        String title = GetString("RegistrationView_SECONDARY_INSURANCE_DIALOG_TITLE");
        String content = GetString("RegistrationView_SECONDARY_INSURANCE_DIALOG_CONTENT");

        IStringList actionItems = mMobilePlatformFactory.CreateStringList();
        actionItems.AddItem(GetString("global_label_YES"));
        actionItems.AddItem(GetString("global_label_NO"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, actionItems);
        dialogAttributes.SetLogoImage("insurance_info_icon", IDialogAttributes.IMAGE_SIZE_LARGE);
        dialogAttributes.SetLogoToBeVisible(true);
        mView.ShowSecondaryInsuranceQuestionDialog(dialogAttributes);
    }

    /**
     * The yes and no answers go to the two OnRxDrugCardQuestionDialog handlers.
     */
    private void showRxDrugCardQuestionDialog()
    {
        String title = GetString("RegistrationView_RX_DRUG_CARD_DIALOG_TITLE");
        String content = GetString("RegistrationView_RX_DRUG_CARD_DIALOG_CONTENT");

        IStringList actionItems = mMobilePlatformFactory.CreateStringList();
        actionItems.AddItem(GetString("global_label_YES"));
        actionItems.AddItem(GetString("global_label_NO"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, actionItems);
        dialogAttributes.SetLogoImage("rx_durg_card_icon", IDialogAttributes.IMAGE_SIZE_LARGE);
        dialogAttributes.SetLogoToBeVisible(true);
        mView.ShowRxDrugCardQuestionDialog(dialogAttributes);
    }

    /**
     * Shown when registration finishes for a non-standard account model; its OK leads to the login
     * screen.
     */
    private void showRegistrationSuccessfulDialog()
    {
        String title = GetString("RegistrationView_THANK_YOU_DIALOG_TITLE");
        String content = GetString("RegistrationView_THANK_YOU_DIALOG_CONTENT");

        IStringList actionItems = mMobilePlatformFactory.CreateStringList();
        actionItems.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, actionItems);
        dialogAttributes.SetLogoImage("thank_you_icon", IDialogAttributes.IMAGE_SIZE_LARGE);
        dialogAttributes.SetLogoToBeVisible(true);
        mView.ShowRegistrationSuccessfulDialog(dialogAttributes);
    }

    /**
     * Uses the item at index 1 as the message, so the list from notification 61 needs at least two
     * items.
     */
    private void showRegisterUserFailureDialog(IStringList stringList)
    {
        String content = stringList.GetItem(1);

        IStringList buttonItems = mMobilePlatformFactory.CreateStringList();
        buttonItems.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", content, buttonItems);
        mView.ShowRegisterUserFailureDialog(dialogAttributes);
    }

    /**
     * Empty title with retry and cancel; the two buttons lead to OnNoNetworkDialogRetryButtonClick
     * and OnNoNetworkDialogExitButtonClick.
     */
    private void showNoNetworkDialog()
    {
        String title = "";
        String content = GetString("global_message_NO_NETWORK");

        IStringList actionItems = mMobilePlatformFactory.CreateStringList();
        actionItems.AddItem(GetString("global_label_RETRY"));
        actionItems.AddItem(GetString("LBL_CANCEL"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, actionItems);
        mView.ShowNoNetworkDialog(dialogAttributes);
    }

    /**
     * Same retry and cancel layout, with the image-upload failure text.
     */
    private void showImageUploadFailureDialog()
    {
        String title = "";
        String content = GetString("registration_progressoverlay_text_IMAGE_UPLOADING_FAILURE");

        IStringList actionItems = mMobilePlatformFactory.CreateStringList();
        actionItems.AddItem(GetString("global_label_RETRY"));
        actionItems.AddItem(GetString("LBL_CANCEL"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, content, actionItems);
        mView.ShowImageUploadFailureDialog(dialogAttributes);
    }

    /**
     * Stamps the request with the user's Olson or GMT-offset zone id, the offset in minutes for
     * the current moment, and entry source 1; it runs before each queued request, so the offset
     * matches the time of sending.
     */
    private void setUserTimeZoneAndEntrySource()
    {
        ITimeZoneProvider timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
        mRegistrationRequest.OlsonId = timeZoneProvider
                .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        mRegistrationRequest.TimeZoneOffsetInMins = timeZoneProvider
                .GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory.CreateDateTime());
        mRegistrationRequest.EntrySourceID = 1;
    }

    /**
     * Uses the first name as nickname when none was entered, shows the overlay and queues the
     * request; the reply arrives through OnNotificationEvent, where the overlay is hidden.
     */
    void submitRegistration()
    {
        setUserTimeZoneAndEntrySource();
        if (mStringService.IsNullOrEmpty(mRegistrationRequest.NickName))
        {
            mRegistrationRequest.NickName = mRegistrationRequest.FirstName;
        }
        mView.ShowProgressOverLay(GetString("registration_progressoverlaytext_REGISTERUSER"));
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer())
                .QueueAuthenticateRegistrationRequest(mRegistrationRequest);
    }

    /**
     * Same time-zone stamping as submitRegistration, but queues the provider-information update
     * with a general wait message.
     */
    public void QueueUpdateProviderInformationRequest()
    {
        setUserTimeZoneAndEntrySource();
        mView.ShowProgressOverLay(GetString("global_message_wait_while_process_request"));
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer())
                .QueueUpdateProviderInfoRequest(mRegistrationRequest);
    }

    public void OnRegistrationSuccessfulDialogButtonClicked()
    {
        mView.ShowLoginScreen();
    }

    /**
     * Passes retry to the presenter of the current screen; agreements reload through OnViewLoaded,
     * and screens without a case do nothing.
     */
    public void OnNoNetworkDialogRetryButtonClick()
    {
        switch (mCurrentScreenId)
        {
            case REGISTRATION_ACCESS_CODE_VIEW:
                mAccessCodeController.OnNoNetworkDialogRetryButtonClick();
                break;

            case REGISTRATION_AGREEMENTS_VIEW:
                OnAgreementsNoNetworkRetryButtonClick();
                break;

            case REGISTRATION_BASIC_INFORMATION_VIEW:
                mRegistrationBasicInformationController.OnNoNetworkDialogRetryButtonClick();
                break;

            case REGISTRATION_ACCOUNT_VIEW:
                mRegistrationEmailAndPasswordInformationController
                        .OnNoNetworkDialogRetryButtonClick();
                break;

            case REGISTRATION_PROVIDER_INFORMATION_VIEW:
                mProviderInformationController.OnNoNetworkDialogRetryButtonClick();
                break;

            case REGISTRATION_PRIMARY_INSURANCE_VIEW:
                mPrimaryInsuranceController.OnNoNetworkDialogRetryButtonClick();
                break;

            case REGISTRATION_SECONDARY_INSURANCE_VIEW:
                mSecondaryInsuranceController.OnNoNetworkDialogRetryButtonClick();
                break;

            case REGISTRATION_RX_DRUG_CARD_VIEW:
                mRxDrugCardController.OnNoNetworkDialogRetryButtonClick();
                break;

            default:
                break;
        }
    }

    /**
     * Only the agreements screen leaves registration on exit; on any other screen dismissing the
     * dialog does nothing here.
     */
    public void OnNoNetworkDialogExitButtonClick()
    {
        switch (mCurrentScreenId)
        {
            case REGISTRATION_AGREEMENTS_VIEW:
                OnAgreementsNoNetworkExitButtonClick();
                break;

            default:
                break;
        }
    }

    /**
     * Only the three screens that upload card images can retry an upload.
     */
    public void OnUploadImageFailureDialogRetryButtonClick()
    {
        switch (mCurrentScreenId)
        {
            case REGISTRATION_PRIMARY_INSURANCE_VIEW:
                mPrimaryInsuranceController.OnUploadImageFailureDialogRetryButtonClick();
                break;

            case REGISTRATION_SECONDARY_INSURANCE_VIEW:
                mSecondaryInsuranceController.OnUploadImageFailureDialogRetryButtonClick();
                break;

            case REGISTRATION_RX_DRUG_CARD_VIEW:
                mRxDrugCardController.OnUploadImageFailureDialogRetryButtonClick();
                break;

            default:
                break;
        }
    }

    /**
     * Removes the same fourteen ids that registerNotificationListeners added and clears the guard,
     * so a later registration would run again.
     */
    private void unregisterNotificationListeners()
    {
        mIsListeningForNotifications = false;
        this.mNotificationCenter.UnRegisterNotificationListener(53, this);
        this.mNotificationCenter.UnRegisterNotificationListener(54, this);
        this.mNotificationCenter.UnRegisterNotificationListener(57, this);
        this.mNotificationCenter.UnRegisterNotificationListener(58, this);
        this.mNotificationCenter.UnRegisterNotificationListener(51, this);
        this.mNotificationCenter.UnRegisterNotificationListener(52, this);
        this.mNotificationCenter.UnRegisterNotificationListener(49, this);
        this.mNotificationCenter.UnRegisterNotificationListener(59, this);
        this.mNotificationCenter.UnRegisterNotificationListener(61, this);
        this.mNotificationCenter.UnRegisterNotificationListener(60, this);
        this.mNotificationCenter.UnRegisterNotificationListener(50, this);
        this.mNotificationCenter.UnRegisterNotificationListener(209, this);
        this.mNotificationCenter.UnRegisterNotificationListener(210, this);
        this.mNotificationCenter.UnRegisterNotificationListener(337, this);
    }

    /**
     * These three public fields hold the constructor's first name, last name and dob as passed,
     * with dob still in yyyyMMdd form or null.
     */
    public String googleFirstname;
    public String getGoogleLastName;
    public String googleDOB;

    /**
     * The three getters return the raw constructor values, not the possibly edited DTO fields.
     */
    public String GetFirstName(){
        return googleFirstname;
    }

    public String GetLastName(){
        return getGoogleLastName;
    }

    public String GetDOB(){
        return googleDOB;
    }

    /**
     * Releases all resources used by the
     * controller
     */
    @Override
    public void OnDestroy()
    {
        // Unsubscribing and unregistering must come before mNotificationCenter is nulled, because
        // unregisterNotificationListeners dereferences it; after this method any handler call
        // would meet null fields.
        mMobilePlatformFactory.GetEventBus().Unsubscribe("OpenDatabaseAsyncTaskCompletedEvent", this);
        unregisterNotificationListeners();
        mView = null;
        mNotificationCenter = null;
        mRegistrationRequest = null;
        mAccessCodeController = null;
        mAgreementsController = null;
        mOTRTermsAndConditionsController = null;
        mHippaAuthorizationController = null;
        mRegistrationBasicInformationController = null;
        mRegistrationEmailAndPasswordInformationController = null;
        mAddressInformationController = null;
        mProviderInformationController = null;
        mPrimaryInsuranceController = null;
        mSecondaryInsuranceController = null;
        mRxDrugCardController = null;
        mContactInformationController = null;
        mPregnancyDetailsController=null;
        mStringService = null;
        super.OnDestroy();
    }

    /**
     * Returns TAG as the presenter's class name.
     */
    @Override
    public String GetClassName()
    {
        return TAG;
    }
}
