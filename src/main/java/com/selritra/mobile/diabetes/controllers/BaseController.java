/*
 * Runs the home screen as a presenter. It sets up platform services in OnCreate and waits for the
 * database to open. After that it either starts onboarding or handles what is pending: launch
 * flags, reminders, surveys, rating prompts, meter syncs and basal titration prompts. State that
 * must survive a launch lives in the flag store behind flagManagerLookUpDAO; most launch handlers
 * read a flag, remove it, then navigate, so each launch intent is acted on once. Control enters
 * through the view lifecycle, through numbered notifications in OnNotificationEvent, through
 * event-bus events in OnEvent and through view button callbacks. Several notifications only set
 * fields that a later OnViewUpdate or titration refresh acts on.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.titration.BasalTitration;
import com.selritra.domain.diabetes.titration.model.BasalTitrationObservation;
import com.selritra.domain.diabetes.titration.model.BasalTitrationViewModel;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IAsyncTask;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO;
import com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BPMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.PatientLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SplashImageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SurveyLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.UnSubscribeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;
import com.selritra.mobile.diabetes.util.LogbookUtils;
import com.selritra.mobile.diabetes.viewmodel.LogBookItem;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;
import com.selritra.mobile.diabetes.viewmodel.TitrationHomeCardDateAndBGModel;
import com.selritra.mobile.diabetes.viewmodel.TitrationMoreDetailModel;
import com.selritra.mobile.diabetes.viewmodel.TitrationSmartPromptViewModel;
import com.selritra.mobile.diabetes.viewmodel.WeeklyChallengeModel;
import com.selritra.mobile.diabetes.views.IBaseView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.IPushRegistryService;

/**
 * Serves both as IEventSubscriber and as INotificationListener. OnEvent handles the database-open
 * and ELOGEntryDTO events, and OnNotificationEvent handles integer notification ids. Both
 * callbacks feed the same fields that OnViewUpdate reads.
 */
public class BaseController extends Presenter implements IEventSubscriber,
		INotificationListener {
	public static final String TAG = "BaseController";
	/**
	 * These three values select the branch in StartSHealthService. Only FLAG_SHEALTH_AVAILABLE
	 * stores true under FLAG_IS_THIS_TO_CHECK_SHEALTH_AVAILABILITY. Only
	 * FLAG_START_SHEALTH_SERVICE_ON_LAUNCH makes the start depend on the patient's tracker type.
	 */
	public static final int FLAG_SHEALTH_AVAILABLE = 1;
	public static final int FLAG_START_SHEALTH_SERVICE = 2;
	public static final int FLAG_START_SHEALTH_SERVICE_ON_LAUNCH = 3;

	public static final int BG_SYNC_DELAY = 30000;// 30 seconds

	public INavigationBar mNavigationBar;
	/**
	 * Set by notification 301. updateBasalTitration reads it and then clears it, showing the
	 * more-detail view only if a recommended dose above 0 exists at that moment.
	 */
	public boolean mIsMoreDetailsPopupToBeDisplayed;
	private DiabetesQueryEnricher queryEnricher;
	private DataAccessObjectFactory dataAccessObjectFactory;
	/**
	 * Created in onDatabaseOpened only for patients with titration type 2 and mode 2 to 5.
	 * LoadUpdatedBasalTitrationParamsAndObservations and updateBasalTitration return early while
	 * it is null, and OnDestroy clears it.
	 */
	public BasalTitration mBasalTitration;
	/**
	 * Looked up from the async-task cache by name. Its IsCompleted result gates onDatabaseOpened
	 * in OnViewLoaded and the launch handlers in OnViewUpdate, and both checks skip that work when
	 * the task is null.
	 */
	private IAsyncTask openDatabaseTask;
	private IBaseView view;
	private BPElogEntry bpElogEntry;
	private MedicationAdministration medAdministration;
	private DiabetesElogEntry diabetesElogEntry;
	private IDateTime observationDateTime;

	/**
	 * Keeps the file name derived from the splash URL. OnImageDownloadComplete receives only bytes
	 * and writes them under this name.
	 */
	private String splashImageFileName;
	/**
	 * Static, so every caller sees the instance created by the most recently loaded controller.
	 * OnViewUpdate, onDatabaseOpened and the onboarding button handlers use it directly, so
	 * OnViewLoaded must have run first.
	 */
	public static OnboardingFlowManager sOnboardingFlowManager;
	private INotificationCenter notificationCenter;
	/**
	 * An instance field despite its prefix. startSHealthOnce sets it so the launch-time start
	 * happens once per controller, and the disconnect dialog's No handler clears it so the next
	 * startup check starts the service again.
	 */
	private boolean sSHealthServiceStarted;
	private IStringService stringService;
	/**
	 * showTitrationSmartPrompt rebuilds this list on each call. The view reads it through
	 * GetTitrationSmartPromptItemList after ShowTitrationSmartPopUpView.
	 */
	private IWDObjectList titrationSmartPromptItems;
	private TitrationMoreDetailModel titrationMoreDetailModel;
	private ITimeZoneProvider timeZoneProvider;
	private IFormatDataType formatDataType;
	private NonMedEntryReadingTypeList nonMedEntryReadingTypeList;
	private NavigationBarController navigationBarController;
	private WeightElogEntry weightElogEntry;
	private FlagManagerLookUpDAO flagManagerLookUpDAO;
	/**
	 * Set once the missing-BG smart prompt has been shown. Nothing in this class clears it, so the
	 * prompt appears at most once per controller unless another class resets the public field.
	 */
	public boolean mIsSmartPromptDisplayedForMissingBg;
	/**
	 * Collects EBG entry ids from ELOGEntryDTO events. updateWeeklyChallengeReminder tests them
	 * against the weekly challenge and empties the list only after a match, so unmatched ids keep
	 * accumulating.
	 */
	private IStringList elogEntryIds;
	public boolean mIsFoodDiaryLaunchedFromWidget;
	/**
	 * Guards subscribeToNotifications so the event-bus subscription and the second listener set
	 * are added once. This holds whether onboarding completion or the database-open path gets
	 * there first.
	 */
	private boolean isNotificationsRegistered;
	/**
	 * Set by any of notifications 247 to 254 and consumed by showRateUsIfPending. The dialog
	 * therefore waits for the next startup check instead of appearing at once.
	 */
	private boolean shouldShowRateUsDialog;
	/**
	 * Static key that recordAppRatingPrompt uses to find or create the rating record. Whatever
	 * value it holds when a rating button is clicked is the FeatureID stored and sent.
	 */
	public static String AppRatingFeatureID;
	/**
	 * OnSurveyTakePleaseButtonClick replaces $PORTAL_URL with the platform's portal URL and
	 * $SURVEY_ID with the stored survey id, in that order.
	 */
	public static final String SURVEY_URL = "$PORTAL_URL/Portal/Survey/Survey.aspx?id=$SURVEY_ID&InApp=true";
	/**
	 * Carries the id from ShowSurveyIfAvailable to the two survey button handlers, which both
	 * clear it.
	 */
	private String surveyId;
	
	/**
	 * OnCreate runs from the constructor, so every service and DAO field is assigned before the
	 * view can call OnViewLoaded.
	 */
	public BaseController(IBaseView view) {
		super(view);
		this.view = view;

		OnCreate();
	}

	@Override
	public void OnCreate() {
		// super.OnCreate runs first. The inherited mMobilePlatformFactory must be assigned before
		// any of the Create and Get calls that follow.
		super.OnCreate();
		mMobilePlatformFactory = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory();

		queryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

		dataAccessObjectFactory = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory();

		openDatabaseTask = mMobilePlatformFactory.GetAsynTaskCache()
				.GetAsyncTask("OpenDatabaseAsyncTask");

		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		
		flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();

		stringService = mMobilePlatformFactory.CreateStringService();

		titrationSmartPromptItems = mMobilePlatformFactory.CreateWDObjectList();

		titrationMoreDetailModel = new TitrationMoreDetailModel();

		timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();

		formatDataType = mMobilePlatformFactory.CreateFormatDataType();

		nonMedEntryReadingTypeList = new NonMedEntryReadingTypeList();

		elogEntryIds = mMobilePlatformFactory.CreateStringList();

		SetSingleton(true);

		// Registration comes last because it uses notificationCenter. The ids 247 to 254 and 123
		// are active from creation, before onboarding or the database open.
		registerInitialNotificationListeners();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// The navigation bar and the static onboarding manager are set up before onDatabaseOpened,
		// which uses both.
		mNavigationBar = view.GetNavigationBar();
		sOnboardingFlowManager = new OnboardingFlowManager(this);

		// OnEvent drops events until the view is loaded, so if the database opened earlier its
		// completion event was lost. In that case the work starts here; otherwise OnEvent starts
		// it when the event arrives.
		if (openDatabaseTask != null && openDatabaseTask.IsCompleted()) {
			onDatabaseOpened();
		}
		loadSplashImage();

	}

	/**
	 * Precedence is paired meter (101), then Belnovel (2), then Omron (1003); 0 means none is
	 * paired.
	 */
	public int CheckMeterPaired()
	{
		int meterIndex=0;
		if(view.IsOTRMeterPaired())
			meterIndex=101;
		else if(IsBelnovelMeterPaired()){
			meterIndex=2;
		}else if(IsOmronEvolvMeterPaired())
			meterIndex=1003;
		
		return meterIndex;
	}
	
	public void SyncPairedMeterData(int meterIndex)
	{
		SyncFromMeterIfAvailable(meterIndex);
	}
	
	public void OnTimerFired() {
		if (this.notificationCenter != null) {
			this.notificationCenter.PostNotification(219, null);
		}
	}

	public void OnViewUpdate() {
		// The bar can still be null if OnViewUpdate arrives before OnViewLoaded, so it is fetched
		// here as well.
		if (mNavigationBar == null) {
			mNavigationBar = view.GetNavigationBar();
		}
		
		// onDatabaseOpened can run the reminder handlers before this assignment. Those handlers
		// test for null and leave their flags for this method's own calls to handle.
		navigationBarController = (NavigationBarController) mNavigationBar.GetPresenter();

		// Titration is reloaded and refreshed before the upgrade and onboarding checks, so it runs
		// even when they return early, and a period begun since the last load (the app left open
		// overnight) takes the finished one's place.
		LoadUpdatedBasalTitrationParamsAndObservations();

		// A pending upgrade stops all further work here; showUpgradeAppDialog also removes the
		// listeners.
		if (isAppUpgradeRequired()) {
			showUpgradeAppDialog();
			return;
		}
		
		// The home flow may be suppressed for this application type
		if(mMobilePlatformFactory.GetApplicationType() == 2 && isHomeFlowSuppressed()) return;


		// A navigation deferred by the onboarding manager resumes once: the static flag is cleared
		// before navigating, and the rest of the update is skipped.
		if (OnboardingFlowManager.sIsNavigationPending) {
			OnboardingFlowManager.sIsNavigationPending = false;
			sOnboardingFlowManager.navigateWithPendingStep(true);
			
			return;
		}

		// At onboarding step 2, the stored elog-completed flag and an available entry must both
		// hold. The && order means OnElogEntryComplete runs only when both do; any failure resumes
		// the pending step instead.
		if (sOnboardingFlowManager.GetOnboardingStatusLookUpDTO()
				.CurrentStepId == 2) {
			DiabetesQueryEnricher queryEnricher = DiabetesQueuryEnricherFactoryLocator
					.GetDiabetesQueryEnricherFactory()
					.GetDiabetesQueryEnricher();
			if (flagManagerLookUpDAO.Read(null, false).
					GetBoolean("FLAG_IS_ONBOARDING_STEP_ELOG_COMPLETED", false) 
					&& queryEnricher.IsElogEntryAvailable()
					&& sOnboardingFlowManager.OnElogEntryComplete())
			{
				sOnboardingFlowManager.NavigateToNextStep();
			}else sOnboardingFlowManager.navigateWithPendingStep(false);
		}
		
		// At step 6, a paired meter plus a true result from completeMeterPairing advances
		// onboarding; otherwise the step stays as it is.
		if (sOnboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 6 && view.IsOTRMeterPaired()
				&& sOnboardingFlowManager.completeMeterPairing()) {
		
			sOnboardingFlowManager.NavigateToNextStep();
		}

		// Until onboarding completes nothing below runs: no startup dialogs, no launch handlers
		// and no weekly-challenge update.
		if (!sOnboardingFlowManager.IsOnboardingComplete()) {
			return;
		}

		runStartupChecks();

		// The launch handlers read the flag store, so they wait for the database. Each removes its
		// flag when it acts, so running them here and again from onDatabaseOpened does not
		// navigate twice.
		if (openDatabaseTask != null && openDatabaseTask.IsCompleted()) {

			handleAlarmLaunchFlag();
			
			handleMedicationReminderLaunch();
			
			handleMedicationReminderAction();
			
			handleWeightReminderLaunch();
			
			handleBgReminderLaunch();

			handleAppLaunchPushNotification();

			checkElogEntryLaunch();
			
			checkWeightEntryLaunch();
			
			checkRecipesLaunch();
			
			checkCarbEntryLaunch();
		}

		// Runs on every update once onboarding is complete, even after a startup dialog was shown,
		// so BG entries collected by OnEvent are matched promptly.
		updateWeeklyChallengeReminder();
	}
	
	/**
	 * Each shortcut check reads its own flag and removes it before navigating, so the launch is
	 * not replayed. While mNavigationBar is null it does nothing and leaves the flag for a later
	 * update.
	 */
	private void checkElogEntryLaunch() {
		FlagManagerLookUpDTO flagLookUpDto = flagManagerLookUpDAO.Read(null, false);
		
		if(flagLookUpDto.GetBoolean("Flag_APP_LAUNCHED_BY_ELOG_ENTRY_SIRI", false)
				&& mNavigationBar != null){
			
			flagLookUpDto.Remove("Flag_APP_LAUNCHED_BY_ELOG_ENTRY_SIRI");
			
			mNavigationBar.ShowElogEntryView(null, false, true, null);
			
		}
	}
	
	private void checkWeightEntryLaunch() {
		FlagManagerLookUpDTO flagLookUpDto = flagManagerLookUpDAO.Read(null, false);
		
		if(flagLookUpDto.GetBoolean("Flag_APP_LAUNCHED_BY_WEIGHT_ENTRY_SIRI", false)
				&& mNavigationBar != null){
			
			flagLookUpDto.Remove("Flag_APP_LAUNCHED_BY_WEIGHT_ENTRY_SIRI");
			
			navigationBarController.OnWeightReminderRecordButtonClick();
			
		}
	}
	
	private void checkCarbEntryLaunch() {
		FlagManagerLookUpDTO flagLookUpDto = flagManagerLookUpDAO.Read(null, false);
		
		if(flagLookUpDto.GetBoolean("Flag_APP_LAUNCHED_BY_CARB_ENTRY_SIRI", false)
				&& mNavigationBar != null){
			
			flagLookUpDto.Remove("Flag_APP_LAUNCHED_BY_CARB_ENTRY_SIRI");
			
			navigationBarController.ShowFoodDiaryView();
			
		}
	}
	
	private void checkRecipesLaunch() {
		FlagManagerLookUpDTO flagLookUpDto = flagManagerLookUpDAO.Read(null, false);
		
		boolean isRecipeSiriShortcutItemClicked = flagLookUpDto.GetBoolean("Flag_APP_LAUNCHED_BY_RECIPES_SIRI", false);
		
		// The recipe id is read before either flag is removed. If the launch flag is set without
		// an id, NavigateToRecipeView receives null.
		String recipesId = flagLookUpDto.GetString("Flag_APP_LAUNCHED_BY_SIRI_RECIPES_ID", null);
		
		if(isRecipeSiriShortcutItemClicked
				&& mNavigationBar != null){
			
			flagLookUpDto.Remove("Flag_APP_LAUNCHED_BY_RECIPES_SIRI");
			
			flagLookUpDto.Remove("Flag_APP_LAUNCHED_BY_SIRI_RECIPES_ID");
			
			mNavigationBar.NavigateToRecipeView(recipesId);
		}
	}
	
	/**
	 * Checks run in a fixed priority: What's New, first-login meter connection, survey, then
	 * rating. The first one that shows something returns, so at most one appears per update and
	 * the others wait. The three tracker syncs run only when none of the four showed anything.
	 */
	private void runStartupChecks() {
		// What's New view launched?
		if (showWhatsNewIfNeeded()) {
			return;
		}

		// First login needs the meter connection view?
		if (handleFirstTimeLoginConnect()) {
			return;
		}

		// New survey to be taken?
		if (ShowSurveyIfAvailable()) {
			return;
		}

		if (showRateUsIfPending()) {
			return;
		}

		// sHealth need to be started?
		startSHealthOnce();

		SyncHealthKitDataIfConnected();

		// Sync Google Fit if is ON
		syncGoogleFitIfConnected();
	}

	/**
	 * Returns true whenever a survey record exists, which stops runStartupChecks. The record stays
	 * until a button handler deletes it, so a survey left unanswered is offered again on each
	 * update.
	 */
	public boolean ShowSurveyIfAvailable() {
		SurveyLookUpDTO mSurveyLookUpDTO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getSurveyLookUpDAO().Read(null, false);

		if (mSurveyLookUpDTO == null) {
			return false;
		}

		surveyId = mSurveyLookUpDTO.SurveyId;

		IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
		buttonTitles.AddItem(GetString("Survey_TAKE_SURVEY_LBL"));

		// Dismiss option 1 gives the second button the postpone label; any other value gives it
		// the refusal label. Only the label differs: OnSurveyLaterNoThanksButtonClick deletes the
		// record whichever label was shown.
		if (mSurveyLookUpDTO.SurveyDismissOption == 1) {
			buttonTitles.AddItem(GetString("Survey_LATER_PLEASE_LBL"));
		} else {
			buttonTitles.AddItem(GetString("global_label_NO_THANKS"));
		}

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", mSurveyLookUpDTO.SurveyDescription,
						buttonTitles);
		view.ShowSurveyNotificationDialog(dialogAttributes);

		return true;
	}

	public void OnSurveyTakePleaseButtonClick() {
		String url = stringService.ReplaceAll(SURVEY_URL, "$PORTAL_URL",
				mMobilePlatformFactory.GetPortalURL());
		url = stringService.ReplaceAll(url, "$SURVEY_ID", surveyId);
		view.ShowHybridSurveyView(url, 15,
				58,
				GetString("global_label_APPLICATION_NAME"));

		// The id and the stored survey are cleared right after the view opens, so the same survey
		// is not offered again.
		surveyId = null;
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getSurveyLookUpDAO().Delete();
	}

	public void OnSurveyLaterNoThanksButtonClick() {
		surveyId = null;
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getSurveyLookUpDAO().Delete();
	}

	/**
	 * The pending flag is cleared before the dialog shows, so any number of notifications 247 to
	 * 254 before this check yield one dialog.
	 */
	private boolean showRateUsIfPending() {
		if (shouldShowRateUsDialog) {
			shouldShowRateUsDialog = false;
			ShowRateUsDialog();
			return true;
		}
		return false;
	}

	public void ShowRateUsDialog() {
		String title = GetString("HomeView_Rate_App_Dialog_TITLE");
		String message = GetString("HomeView_Rate_App_Dialog_msg_FIRSTIME");

		IStringList dialogTitleButtons = mMobilePlatformFactory
				.CreateStringList();

		dialogTitleButtons
				.AddItem(GetString("HomeView_Rate_App_Dialog_btn_label_RATE_NOW"));

		dialogTitleButtons.AddItem(GetString("LBL_LATER"));
		dialogTitleButtons.AddItem(GetString("global_label_NO_THANKS"));

		IDialogAttributes attributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, message, dialogTitleButtons);

		view.ShowRateApplicatonDialog(attributes);
	}

	/**
	 * Recursive quicksort over the inclusive range lo to hi, ordering items in place by ascending
	 * PromptedDateTime.UnixTimeStampInMillis and returning the same list. A whole list needs lo 0
	 * and hi Count() - 1; a range of zero or one item does nothing. Every item must be an
	 * AppRatingRequestDTO with a PromptedDateTime.
	 */
	public IWDObjectList sort(IWDObjectList records, int lo, int hi) {
		int p;
		if (lo < hi) {
			p = partition(records, lo, hi);
			sort(records, lo, p - 1);
			sort(records, p + 1, hi);

		}
		return records;
	}

	/**
	 * Lomuto partition with the item at hi as pivot; j marks the end of the items no later than
	 * the pivot. Example with timestamps [30, 10, 20], lo 0, hi 2: 30 stays, 10 swaps to index 0
	 * giving [10, 30, 20], then the pivot swaps into index 1 giving [10, 20, 30], and 1 is
	 * returned.
	 */
	int partition(IWDObjectList records, int lo, int hi) {
		AppRatingRequestDTO mAppRatingRequestDTO_High = (AppRatingRequestDTO) records
				.GetItem(hi);
		int i = lo;
		int j = lo - 1;

		while (i < hi) {
			AppRatingRequestDTO mAppRatingRequestDTO = (AppRatingRequestDTO) records
					.GetItem(i);
			if (mAppRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis <= mAppRatingRequestDTO_High.PromptedDateTime.UnixTimeStampInMillis) {
				j++;
				// The item at j is saved first because the next write overwrites it before it
				// moves to i. When i equals j, both writes leave the item in place.
				AppRatingRequestDTO mAppRatingRequestDTO1 = (AppRatingRequestDTO) records
						.GetItem(j);
				records.ReplaceItemAtIndex(records.GetItem(i), j);
				records.ReplaceItemAtIndex(mAppRatingRequestDTO1, i);
			}
			i++;
		}
		j++;
		AppRatingRequestDTO mAppRatingRequestDTO1 = (AppRatingRequestDTO) records
				.GetItem(j);
		records.ReplaceItemAtIndex(records.GetItem(hi), j);
		records.ReplaceItemAtIndex(mAppRatingRequestDTO1, hi);

		return j;
	}

	/**
	 * The flag is written right after the view is shown, so the tour appears once. A pending
	 * upgrade suppresses the tour without setting the flag, so it still shows after the upgrade.
	 */
	private boolean showWhatsNewIfNeeded() {
		FlagManagerLookUpDTO flagLookUpDto = this.flagManagerLookUpDAO.Read(
				null, false);

		boolean isWhatsNewTourRequired = false;

		if (!isAppUpgradeRequired()
				&& !flagLookUpDto
						.GetBoolean(
								"Flag_IS_WHATS_NEW_TOUR_VIEW_DISPLAYED",
								false)) {
			view.ShowWhatsNewView();
			isWhatsNewTourRequired = true;
			flagLookUpDto.PutBoolean(
					"Flag_IS_WHATS_NEW_TOUR_VIEW_DISPLAYED",
					true);
		}

		return isWhatsNewTourRequired;
	}

	/**
	 * Status 1 is the only value treated as requiring an upgrade; any other value lets the screen
	 * proceed.
	 */
	private boolean isAppUpgradeRequired() {
		return (UpgradeAppService.GetAppUpgradeStatus() == 1);
	}

	/**
	 * Removes the navigation bar's listeners and this controller's before showing a single-button
	 * dialog, so no further notifications drive navigation. The OK handler then opens the store
	 * and closes the app.
	 */
	private void showUpgradeAppDialog() {
		// unregister all notifications
		if (this.navigationBarController != null){
			this.navigationBarController.UnRegisterNotifications();
		}
		unregisterNotificationListeners();
		String title = GetString("LBL_UPGRADE_AVAILABLE");
		String message = GetString("UPGRADE_APP_MSG");
		IStringList dialogTitleButtons = mMobilePlatformFactory
				.CreateStringList();
		dialogTitleButtons.AddItem(GetString("global_label_OK"));
		IDialogAttributes attributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, message, dialogTitleButtons);
		attributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowUgradeAppDialog(attributes);
	}

	/**
	 * Builds a calendar for timeInMillis in the given Olson id and offset, adds daysToAdd days
	 * there and returns the result in milliseconds. For example, daysToAdd 0 returns the input as
	 * the adapter represents it.
	 */
	public long GetDateTimeInMilliesForLater(long timeInMillis,
			int timeZoneOffset, String olsonId, int daysToAdd) {
		IDateTime mDateTime = mMobilePlatformFactory
				.CreateDateTime(timeInMillis);

		ICalendarAdapter calendarAdapter = mMobilePlatformFactory
				.CreateCalendarAdapter(mDateTime, olsonId, timeZoneOffset);

		calendarAdapter.AddDaysOfYear(daysToAdd);

		return calendarAdapter.GetDateTime().GetTimeInMilliseconds();

	}

	/**
	 * Same computation as GetDateTimeInMilliesForLater; only the method name differs.
	 */
	public long GetDateTimeInMilliesForNoThanks(long timeInMillis,
			int timeZoneOffset, String olsonId, int daysToAdd) {
		IDateTime mDateTime = mMobilePlatformFactory
				.CreateDateTime(timeInMillis);

		ICalendarAdapter calendarAdapter = mMobilePlatformFactory
				.CreateCalendarAdapter(mDateTime, olsonId, timeZoneOffset);

		calendarAdapter.AddDaysOfYear(daysToAdd);

		return calendarAdapter.GetDateTime().GetTimeInMilliseconds();
	}

	/**
	 * Same computation as GetDateTimeInMilliesForLater; only the method name differs.
	 */
	public long GetDateTimeInMilliesForRateNow(long timeInMillis,
			int timeZoneOffset, String olsonId, int daysToAdd) {

		IDateTime mDateTime = mMobilePlatformFactory
				.CreateDateTime(timeInMillis);

		ICalendarAdapter calendarAdapter = mMobilePlatformFactory
				.CreateCalendarAdapter(mDateTime, olsonId, timeZoneOffset);

		calendarAdapter.AddDaysOfYear(daysToAdd);

		return calendarAdapter.GetDateTime().GetTimeInMilliseconds();
	}

	@Override
	public void OnEvent(DomainEvent event) {

		// Events are dropped while destroying or before the view loads. For that reason
		// OnViewLoaded calls onDatabaseOpened itself when the open has already finished.
		if (mIsDestroying || !mIsViewLoaded) {
			return;
		}

		if (stringService.IsEqual(event.GetEventId(),
				"OpenDatabaseAsyncTaskCompletedEvent")) {

			onDatabaseOpened();

		}

		else if (stringService.IsEqual(event.GetEventId(), "ELOGEntryDTO")) {
			// Only entries with an EBG part add their id. Other ELOG entries are ignored, and
			// repeated ids are not filtered.
			ELOGEntryDTO elogEntryDTO = (ELOGEntryDTO) event;

			if (elogEntryDTO.EBG != null)
				elogEntryIds.AddItem(elogEntryDTO.EBG.EntryId);

		}

	}

	private void onDatabaseOpened() {
		FlagManagerLookUpDTO flagDto = this.flagManagerLookUpDAO.Read(null,
				false);

		// A missing sync time reads as 0, so the first open always queues a sync. Example: stored
		// 1,000,000 and now 1,012,000 differ by 12,000, which is over 10,000, so a sync is queued;
		// at 1,005,000 it is skipped.
		long syncedDateInMillis = flagDto.GetLong(
				"Flag_SyncUpdatesResponseDTO_SyncDateTime",
				0L);

		if (mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds()
				- syncedDateInMillis > 10000L) {
			QueueSyncUpdateRequest();
		}

		PatientLookUpDTO patient = queryEnricher.GetPatient();

		// Titration applies only to titration type 2 with mode 2, 3, 4 or 5. An existing instance
		// is reused and re-initialised rather than replaced.
		if (patient != null
				&& (patient.TitrationType == 2)
				&& (patient.TitrationMode == 2
						|| patient.TitrationMode == 3
						|| patient.TitrationMode == 4
						|| patient.TitrationMode == 5)) {
			if (mBasalTitration == null) {
				mBasalTitration = new BasalTitration(patient.PatientId);
			}
			mBasalTitration.Init();
		}

		// While onboarding is incomplete, the onboarding flow takes over. Only after completion
		// are listeners subscribed and pending alarm, reminder and titration launches handled. The
		// upgrade check shows its dialog but does not stop the handlers after it.
		if (!sOnboardingFlowManager.IsOnboardingComplete()) {
			sOnboardingFlowManager.startFlow();
		} else {
			subscribeToNotifications();
			handleAlarmLaunchFlagIfAppUpgradeRequired();
			handleAlarmLaunchFlag();
			handleMedicationReminderLaunch();
			handleMedicationReminderAction();
			handleWeightReminderLaunch();
			handleBgReminderLaunch();
			// Called with null so navigateToTitrationStep skips its sync-response test and checks
			// only the patient's titration settings.
			navigateToTitrationStep(null);
		}
	}

	private void handleAlarmLaunchFlagIfAppUpgradeRequired() {

		if (isAppUpgradeRequired()) {

			showUpgradeAppDialog();
		}

	}

	private void subscribeToNotifications() {
		if (isNotificationsRegistered) {
			return;
		}

		isNotificationsRegistered = true;

		// Unlike the initial set from OnCreate, these are added only after onboarding or the
		// database open, and only once per controller.
		mMobilePlatformFactory.GetEventBus().Subscribe(
				"ELOGEntryDTO", this);

		notificationCenter.RegisterNotificationListener(40, this);
		notificationCenter.RegisterNotificationListener(152, this);
		notificationCenter.RegisterNotificationListener(177, this);
		notificationCenter.RegisterNotificationListener(4, this);
		notificationCenter.RegisterNotificationListener(208, this);
		notificationCenter.RegisterNotificationListener(301, this);
		notificationCenter.RegisterNotificationListener(302, this);
		notificationCenter.RegisterNotificationListener(300, this);
		notificationCenter.RegisterNotificationListener(15, this);
		notificationCenter.RegisterNotificationListener(309, this);
		notificationCenter.RegisterNotificationListener(341, this);
	}

	public void OnElogEntryOverlaySkipButtonClick() {
		// Advances only if the manager accepts the skip; on false the current step remains.
		if (sOnboardingFlowManager.OnElogEntrySkip()) {
			sOnboardingFlowManager.NavigateToNextStep();
		}

	}

	private void handleAppLaunchPushNotification() {
		// A pending upgrade leaves the stored screen id untouched, so the push is handled after
		// the upgrade path is cleared.
		if (isAppUpgradeRequired()) {
			return;
		}

		FlagManagerLookUpDTO flagLookUpDto = this.flagManagerLookUpDAO.Read(
				null, false);

		int screenId = flagLookUpDto.GetInt(
				"Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID",
				0);

		// A missing id reads as 0, meaning there is nothing to handle.
		if (screenId == 0) {
			return;
		}

		// Screens 5 and 21 only show the sync loading view and keep the stored id.
		// navigateToMessagePush removes it on notification 123, or
		// OnCancelButtonClickOnSyncLoadingView does, so these two skip the removal at the end.
		if (screenId == 5) {
			view.ShowLoadingViewForSync(GetString("MSG_MESSAGE_CENTER_PUSH_INSIDE_APP"), 5);

		}else if (screenId == 21) {

			((PushNotificationController) this.view.CreateOrGetPushRegistryService().GetPresenter()).OnPushNotificationReceived(21);
			
			view.ShowLoadingViewForSync(GetString("MSG_MESSAGE_CENTER_PUSH_INSIDE_APP"), 21);
			
		}else {
			// Every other id navigates once and then has its stored id removed at the end,
			// including ids that match no branch. Ids 10 and 16 trigger the same add-entry action.
			if (screenId == 16) {
				navigationBarController.OnAddEntryItemClick();
				
			} else if (screenId == 17) {
				showReviewMedsDialog();
				
			} else if (screenId == 19) {
				mNavigationBar.NavigateToFoodDiaryView();
				
			} else if (screenId == 20) {
				mNavigationBar.NavigateToMedicationListView(-1);
				
			} else if (screenId == 3) {
				navigationBarController
						.ShowLearningLibraryView("185");
			}

			else if (screenId == 10) {
				navigationBarController.OnAddEntryItemClick();
			
			} else if (screenId == 12) {
				navigationBarController.ShowLearningLibraryView("36");
				
			} else if (screenId == 13) {
				navigationBarController
						.ShowLearningLibraryView("61");
			} else if (screenId == 22) {
				mNavigationBar.NavigateToSmartVisitReportView(2);

			} else if (screenId == 14) {
				mNavigationBar.NavigateToRecipeListView();
				
			} else if (screenId == 6) {
				navigationBarController.ShowFoodDiaryView();
							
			} else if (screenId == 7) {
				((INavigationBar) navigationBarController.GetView())
						.ShowAskAnExpertView();
							
			} else if (screenId == 8) {
				navigationBarController.ShowLearningLibraryView("37"); 
							
			} else if (screenId == 9) {
				view.NavigateToRestaurantFinderView();
							
			} else {
				// The cases below prefer the latest logbook card. If LogbookUtils returns one, its
				// tagged entry is kept in a field for the getters and the view opens with that
				// entry and flags true, false. Otherwise a new view opens with null and false,
				// true.
				LogBookItem logBookItem = null;
				switch (screenId) {

				case 111:

					logBookItem = LogbookUtils.GetBgCardData();

					if (logBookItem != null) {
						diabetesElogEntry = logBookItem.taggedDMElogEntry;

						mNavigationBar.ShowElogEntryView(
								logBookItem.taggedDMElogEntry, true, false,
								null);
						break;
					}
					mNavigationBar.ShowElogEntryView(null, false, true, null);
					
					break;

				case 888:
					// Without an insulin medication this returns before the removal at the end, so
					// the id stays stored and is handled again on the next update.
					if (queryEnricher.IsInsulinMedAvailable(false)) {
						logBookItem = LogbookUtils.GetInsulinCardData();
						if (logBookItem == null) {
							mNavigationBar.NavigateToInsulinEntryView(null, null);
							break;
						}
						medAdministration = logBookItem.taggedMedAdministration;

						mNavigationBar.NavigateToInsulinEntryView(null,
								medAdministration);
						break;
					} else {
						return;
					}

				case 444:
					
					// Marks the food diary as opened from the widget before navigating; this class
					// never clears the public field.
					mIsFoodDiaryLaunchedFromWidget = true;
					
					logBookItem = LogbookUtils.GetCarbsCardDataForWidget();
					
					if (logBookItem != null) {
						diabetesElogEntry = logBookItem.taggedDMElogEntry;

						mNavigationBar.NavigateToFoodDiaryView(
								logBookItem.taggedDMElogEntry, true, false,
								null);
						break;
					}
					mNavigationBar.NavigateToFoodDiaryView(null, false, true,
							null);

					break;

				case 333:
					
					logBookItem = LogbookUtils.GetActivityCardData();
					
					if (logBookItem != null) {
						
						diabetesElogEntry = logBookItem.taggedDMElogEntry;

						mNavigationBar.ShowExerciseEntryView(
								logBookItem.taggedDMElogEntry, true, null);
						break;
					}
					mNavigationBar.ShowExerciseEntryView(null, false, null);
					break;

				case 777:
					
					mNavigationBar.ShowMedicationViewWithDateTime(null);
					
					break;

				case 555:
					
					logBookItem = LogbookUtils.GetWeightCardData();
					
					if (logBookItem != null) {
						weightElogEntry = logBookItem.taggedWeightElogEntry;

						mNavigationBar.NavigateToWeightEntryView(
								logBookItem.taggedWeightElogEntry, true,
								false, null);

						break;
					}
					mNavigationBar.NavigateToWeightEntryView(null, false, true,
							null);
					break;

				case 1001:

					navigationBarController.OnCareTeamItemClick();

					break;

				case 26:

					mNavigationBar.NavigateToBPEntryView(null, false, true, null);

					break;
					
				case 27: {
					// Opens the screen first, then plays the video for id 167, falling back to
					// 167_us_es; if neither exists, only the screen opens. The URL is split on "/"
					// and its last segment is split again, and the first part names the video.
					// Example: a URL ending in a/b/intro.mp4 gives the segment intro.mp4 before
					// the second split.
					navigationBarController.ShowSmartVisitView();
					VideoDTO videoDTO = queryEnricher.getVideoDTOForId("167");
					if(videoDTO!=null)
					{
						IStringList  videoNameArray = stringService.SplitString(videoDTO.Url, "/");
						String videoName = videoNameArray.GetItem(videoNameArray.Count() - 1);
						IStringList splitVideoName= stringService.SplitString(videoName, "\\.");
						mNavigationBar.ShowVideoView(splitVideoName.GetItem(0));
					}else{
						videoDTO= queryEnricher.getVideoDTOForId("167_us_es");
						if(videoDTO!=null)
						{
							IStringList videoNameArray = stringService.SplitString(videoDTO.Url, "/");
							String videoName = videoNameArray.GetItem(videoNameArray.Count() - 1);
							IStringList splitVideoName= stringService.SplitString(videoName, "\\.");
							mNavigationBar.ShowVideoView(splitVideoName.GetItem(0));
						}
					}
					break;
				}

				case 28: {
					// Same video lookup as case 27, using ids 168 and 168_us_es after the
					// medications view opens.
					mNavigationBar.ShowMedicationsView(2);
					VideoDTO videoDTO = queryEnricher.getVideoDTOForId("168");
					if(videoDTO!=null)
					{
						IStringList  videoNameArray = stringService.SplitString(videoDTO.Url, "/");
						String videoName = videoNameArray.GetItem(videoNameArray.Count() - 1);
						IStringList splitVideoName= stringService.SplitString(videoName, "\\.");
						mNavigationBar.ShowVideoView(splitVideoName.GetItem(0));
					}else{
						videoDTO= queryEnricher.getVideoDTOForId("168_us_es");
						if(videoDTO!=null)
						{
							IStringList videoNameArray = stringService.SplitString(videoDTO.Url, "/");
							String videoName = videoNameArray.GetItem(videoNameArray.Count() - 1);
							IStringList splitVideoName= stringService.SplitString(videoName, "\\.");
							mNavigationBar.ShowVideoView(splitVideoName.GetItem(0));
						}
					}
					break;
				}

				case 29: {
					// Same video lookup as case 27, using ids 169 and 169_us_es after a new entry
					// view opens.
					mNavigationBar.ShowElogEntryView(null, false, true, null);
					VideoDTO videoDTO = queryEnricher.getVideoDTOForId("169");
					if(videoDTO!=null)
					{
						IStringList  videoNameArray = stringService.SplitString(videoDTO.Url, "/");
						String videoName = videoNameArray.GetItem(videoNameArray.Count() - 1);
						IStringList splitVideoName= stringService.SplitString(videoName, "\\.");
						mNavigationBar.ShowVideoView(splitVideoName.GetItem(0));
					}else{
						videoDTO= queryEnricher.getVideoDTOForId("169_us_es");
						if(videoDTO!=null)
						{
							IStringList videoNameArray = stringService.SplitString(videoDTO.Url, "/");
							String videoName = videoNameArray.GetItem(videoNameArray.Count() - 1);
							IStringList splitVideoName= stringService.SplitString(videoName, "\\.");
							mNavigationBar.ShowVideoView(splitVideoName.GetItem(0));
						}
					}
					break;
				}

				case 30:

					navigationBarController.OnConnectionDevicesItemClick();

					break;

				case 31:

					mNavigationBar.NavigateToMealPlanWeeklyDetailsView();

					break;

				case 32:

					mNavigationBar.NavigateToResourceView();

					break;

				case 666:
					logBookItem = LogbookUtils.GetSleepCardDataForWidget();
					if (logBookItem != null) 
					{
						diabetesElogEntry = logBookItem.taggedDMElogEntry;
						mNavigationBar.NavigateToSleepView(logBookItem.taggedDMElogEntry,true,null);
					}else{
						mNavigationBar.NavigateToSleepView(null, false, null);
					}
					break;
						
				case 222:
					
					logBookItem = LogbookUtils.GetBpCardData();
					
					if (logBookItem != null) {
						bpElogEntry = logBookItem.taggedBPElogEntry;

						mNavigationBar.NavigateToBPEntryView(
								logBookItem.taggedBPElogEntry, true, false,
								null);
						break;
					}
					mNavigationBar.NavigateToBPEntryView(null, false, true,
							null);
					break;
				}
			}
			
			FlagManagerLookUpDTO flagLookUpDTO = this.flagManagerLookUpDAO.Read(
					null, false);
			// Remove screen id to avoid navigating to the same screen again.
			flagLookUpDTO
					.Remove("Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID");
		
		}
	}
	
	void showReviewMedsDialog() {
		String title = GetString("HomeView_Review_Meds_Dialog_Title");

		String message = GetString("HomeView_Review_Meds_Dialog_Content");

		IStringList dialogButtons = mMobilePlatformFactory.CreateStringList();
		dialogButtons.AddItem(GetString("global_label_Review_Meds"));
		dialogButtons.AddItem(GetString("global_label_NOT_NOW"));

		IDialogAttributes mDialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, message, dialogButtons);

		mDialogAttributes
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

		view.ShowHumanAPIReviewMedsNotificationDialog(mDialogAttributes);

	}

	void setBPElogEntry(BPElogEntry entry) {
		bpElogEntry = entry;
	}

	/**
	 * These accessors hold the entries last stored by handleAppLaunchPushNotification or the
	 * setters. OnDestroy clears only diabetesElogEntry among them.
	 */
	public BPElogEntry GetBPElogEntry() {
		return bpElogEntry;
	}

	public DiabetesElogEntry GetDiabetesElogEntry() {

		return diabetesElogEntry;
	}
	
	public void SetDiabetesElogEntry(final DiabetesElogEntry diabetesElogEntry) {
		this.diabetesElogEntry = diabetesElogEntry;
	}

	public IDateTime GetObservationDateTime() {

		return observationDateTime;
	}

	public void SetObservationDateTime(IDateTime observationDateTime) {
		this.observationDateTime = observationDateTime;
	}

	public void LaunchHumanAPIFlowToImportMed() {
		navigationBarController.LaunchHumanAPIFlowToImportMed();

	}

	public WeightElogEntry GetWeightElogEntry() {
		return weightElogEntry;
	}

	public void SetMedAdministration(MedicationAdministration medAdmin) {
		medAdministration = medAdmin;
	}

	public MedicationAdministration GetMedAdministration() {
		return medAdministration;
	}

	public void OnCancelButtonClickOnSyncLoadingView(int screenId) {
		FlagManagerLookUpDTO flagLookUpDto = this.flagManagerLookUpDAO.Read(
				null, false);
		// Only screens 5 and 21 keep their id stored while the loading view is up, so cancelling
		// removes it only for those; for any other id it is already gone.
		if (screenId == 5 || screenId == 21) {
			flagLookUpDto
					.Remove("Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID");
		}
	}

	private void loadSplashImage() {
		SplashImageLookUpDTO imageInfo = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getSplashImageLookUpDAO().Read(null, false);

		// Returns without action when no record or URL exists. A download is requested only when
		// the named file is missing from the Splash folder, so an unchanged URL causes no request.
		if (imageInfo == null) {
			return;
		}

		IFileSystemConnector connector = DataStoreFactoryLocator
				.GetDataStoreFactory().GetFileSystemConnector();

		String imageUrl = SplashController.getImageUrl(imageInfo);

		if (imageUrl == null) {
			return;
		}

		splashImageFileName = SplashController.getImageFileName(imageUrl);
		if (!connector.isFileExists("Splash",
				splashImageFileName)) {
			view.DownloadSplashImage(imageUrl);
		}
	}

	public void OnImageDownloadComplete(byte[] imageAsBytes) {
		IFileSystemConnector connector = DataStoreFactoryLocator
				.GetDataStoreFactory().GetFileSystemConnector();
		// The Splash folder is deleted before writing, so only the newest image file remains. The
		// name comes from splashImageFileName, set when the download was requested.
		connector.deleteFolder("Splash");

		connector.writeFile("Splash", splashImageFileName,
				imageAsBytes);
	}

	public void OnMedEntryOptionsDialogAddMedicationButtonClick() {

		mNavigationBar.NavigateToMedicationListView(-1);

	}

	public void OnMedEntryOptionsDialogSkipButtonClick() {
		if (sOnboardingFlowManager.skipMedEntry()) {
			sOnboardingFlowManager.NavigateToNextStep();
		}
	}

	public void OnUpgradeAppDialogOKButtonClick() {
		// Open the application's store page
		mMobilePlatformFactory.GetNetworkTaskHandler()
				.DownloadApplicationFromStore();
		// Close Application
		view.CloseApplication();
	}

	public void OnImportHealthDataViewConnectButtonClick() {

		mNavigationBar.LaunchHumanAPIConnectView();
	}

	public void OnImportHealthDataViewSkipButtonClick() {

		mNavigationBar.NavigateToMedicationListView(-1);
	}

	void showMedEntryOptionsDialog(boolean isSkipAvailable) {
		String title = GetString("WEEKLY_CHALLENGE_DIALOG_TITLE");
		String message = GetString("WEEKLY_CHALLENGE_DIALOG_MESSAGE");
		IStringList dialogButtons = mMobilePlatformFactory.CreateStringList();
		// Disease type 2 gets an add-medication button and a skip button. Any other type gets only
		// the add-insulin button, so skipping is not offered. GetPatient must return a patient
		// here.
		if (queryEnricher.GetPatient().DiseaseType == 2) {
			dialogButtons
					.AddItem(GetString("WEEKLY_CHALLENGE_ADD_MEDICATION_POPUP_ADD_MEDICATION_BUTTON_TEXT"));
		} else {
			dialogButtons.AddItem(GetString("Add_insulin_text"));
		}
		if (queryEnricher.GetPatient().DiseaseType == 2) {
			dialogButtons
					.AddItem(GetString("WEEKLY_CHALLENGE_ADD_MEDICATION_POPUP_SKIP_TEXT"));
		}
		IDialogAttributes mDialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, message, dialogButtons);

		mDialogAttributes
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		mDialogAttributes.SetLogoImageName("confirmation_firecracker_image");
		mDialogAttributes.SetLogoToBeVisible(true);
		view.ShowMedEntryOptionsDialogStep(mDialogAttributes);
	}

	public void OnOnBoardingComplete() {
		// Performs the same subscription that onDatabaseOpened does for users already onboarded.
		// It then adds the push registry presenter to the component list, guarded by
		// IsComponentControllerAlreadyAdded so it is added once.
		subscribeToNotifications();
		IPushRegistryService service = view.CreateOrGetPushRegistryService();
		if (!IsComponentControllerAlreadyAdded(service.GetPresenter())) {
			AddToComponentControllerList(service
					.GetPresenter());
		}
	}
	
	public void OnBackButtonClick() {
		showExitDialog();
	}
	
	private void showExitDialog() {
		String title = GetString("global_label_EXIT");

		String message = GetString("global_label_EXIT_FROM_HOME");

		IStringList dialogButtons = mMobilePlatformFactory.CreateStringList();
		dialogButtons.AddItem(GetString("global_label_YES"));
		dialogButtons.AddItem(GetString("global_label_NO"));

		IDialogAttributes mDialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, message, dialogButtons);

		mDialogAttributes
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

		view.ShowExitApplicationDialog(mDialogAttributes);
	}
	
	public void OnExitApplicationDialogOkButtonClick() {
					
		// Cleans repositories through the exit-specific cleaner before the view closes the app.
		DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getRepositoriesCleaner()
				.CleanRepositoriesOnApplicationExit();
		
		view.CloseApplication();
	}

	private void registerInitialNotificationListeners() {
		// These listeners exist from OnCreate onward: 247 to 254 set the rating flag and 123
		// triggers message-push navigation. The rewards subscriber starts only when the REWARDS
		// feature is enabled, matching the condition on the unsubscribe in
		// unregisterNotificationListeners.
		notificationCenter.RegisterNotificationListener(247, this);
		notificationCenter.RegisterNotificationListener(248, this);
		notificationCenter.RegisterNotificationListener(249, this);
		notificationCenter.RegisterNotificationListener(250, this);
		notificationCenter.RegisterNotificationListener(251, this);
		notificationCenter.RegisterNotificationListener(252, this);
		notificationCenter.RegisterNotificationListener(253, this);
		notificationCenter.RegisterNotificationListener(254, this);
		notificationCenter.RegisterNotificationListener(123, this);
		
		if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.REWARDS))
				mMobilePlatformFactory.GetRewardsEventSubscriber().SubscribeEvents();
	}
	
	private void unregisterNotificationListeners() {
		// Removes what both registrations added, including 123 and the event-bus subscription. It
		// runs from OnDestroy, the upgrade dialog and the failure dialog. It does not remove 1, 9
		// and 28, which unregisterSHealthListeners removes on notification 1.
		unregisterInitialNotificationListeners();

		mMobilePlatformFactory.GetEventBus().Unsubscribe(
				"ELOGEntryDTO", this);

		notificationCenter.UnRegisterNotificationListener(40, this);
		notificationCenter.UnRegisterNotificationListener(152, this);
		notificationCenter.UnRegisterNotificationListener(123, this);
		notificationCenter.UnRegisterNotificationListener(177, this);
		notificationCenter.UnRegisterNotificationListener(4, this);
		notificationCenter.UnRegisterNotificationListener(208, this);
		notificationCenter.UnRegisterNotificationListener(301, this);
		notificationCenter.UnRegisterNotificationListener(302, this);
		notificationCenter.UnRegisterNotificationListener(300, this);
		notificationCenter.UnRegisterNotificationListener(15, this);
		notificationCenter.UnRegisterNotificationListener(309, this);
		notificationCenter.UnRegisterNotificationListener(341, this);
		
		if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.REWARDS))
			mMobilePlatformFactory.GetRewardsEventSubscriber().UnSubscribeEvents();
		
	}

	private void unregisterInitialNotificationListeners() {

		notificationCenter.UnRegisterNotificationListener(247, this);
		notificationCenter.UnRegisterNotificationListener(248, this);
		notificationCenter.UnRegisterNotificationListener(249, this);
		notificationCenter.UnRegisterNotificationListener(250, this);
		notificationCenter.UnRegisterNotificationListener(251, this);
		notificationCenter.UnRegisterNotificationListener(252, this);
		notificationCenter.UnRegisterNotificationListener(253, this);
		notificationCenter.UnRegisterNotificationListener(254, this);
	}


	@Override
	public void OnNotificationEvent(int notificationId,
			IWDObject notificationData) {

		// Ignored during destruction. Unlike OnEvent it also runs before the view has loaded, and
		// cases 123 and 208 use the navigation bar or its controller.
		if (mIsDestroying) {

			return;
		}

		switch (notificationId) {
		case 1:
			// Received only while the listeners from registerSHealthListeners are active. It marks
			// the patient's tracker type as 5 and removes those three temporary listeners.
			UpdateUserDetails();
			
			unregisterSHealthListeners();

			break;

		case 302:
		case 309:

			// Both ids reload titration parameters and rerun the prompts in updateBasalTitration.
			LoadUpdatedBasalTitrationParamsAndObservations();
			break;
		case 152: {
			// The payload must be a SplashImageLookUpDTO. Unlike loadSplashImage, this path
			// downloads without checking whether the file already exists.
			SplashImageLookUpDTO imageInfo = (SplashImageLookUpDTO) notificationData;
			String imageUrl = SplashController.getImageUrl(imageInfo);

			if (imageUrl == null) {
				return;
			}

			splashImageFileName = SplashController.getImageFileName(imageUrl);
			view.DownloadSplashImage(imageUrl);
			break;
		}

		case 15:
			showUpgradeAppDialog();
			break;
		case 177:

			view.StopRefreshTableView();
			view.StartTimer();
			break;

		case 40:

			// The sync response decides whether navigateToTitrationStep goes on: it must carry a
			// bolus or a premix titration detail.
			navigateToTitrationStep((SyncUpdatesResponseDTO) notificationData);

			break;

		case 123:
			// Hides the loading view shown for screens 5 and 21, then opens the conversation
			// stored with the push.
			view.HideLoadingViewForSync();
			navigateToMessagePush();

			break;

		case 208:
			navigationBarController.ShowOrHideGnbNotificationCount();
			break;

		// Registered by registerSHealthListeners; no action is taken for these ids.
		case 9:
		case 28:
			break;

		case 4:
			// The payload must be an IStringList with the error code at index 0 and the message at
			// index 1.
			closeRecheckElogEntryView();

			showRequestFailureDialog((IStringList) notificationData);
			break;

		case 341:
			view.ShowGoogleAuthPopUp();
			break;

		case 247:
		case 248:
		case 249:
		case 250:
		case 251:
		case 252:
		case 253:
		case 254:
			// Only records the request; the dialog waits for runStartupChecks on the next update.
			shouldShowRateUsDialog = true;
			break;

		case 301:
			mIsMoreDetailsPopupToBeDisplayed = true;
			break;
		}
	}

	/**
	 * The three rating callbacks record prompt statuses 1 (rate now), 2 (later) and 3 (no thanks).
	 * Rate now also opens the store page after recording.
	 */
	public void OnRateNowButtonClickOfAppRatingDialog() {
		recordAppRatingPrompt(1);
		mMobilePlatformFactory.GetNetworkTaskHandler()
				.DownloadApplicationFromStore();

	}

	public void onNoThanksButtonClickOfAppRatingDialog() {
		recordAppRatingPrompt(3);
	}

	public void OnlaterButtonClickOfAppRatingDialog() {
		recordAppRatingPrompt(2);
	}

	/**
	 * On first use, creates the record for AppRatingFeatureID with PromptCount 1. Otherwise it
	 * updates the status and increments the count. Either way it then fires a save request with
	 * the record.
	 */
	private void recordAppRatingPrompt(int promptStatus) {
		AppRatingRequestDAO mAppRatingRequestDAO = dataAccessObjectFactory
				.getAppRatingRequestDAO();
		AppRatingRequestDTO mAppRatingRequestDTO = mAppRatingRequestDAO
				.GetRecord(AppRatingFeatureID);

		if (mAppRatingRequestDTO == null) {
			mAppRatingRequestDTO = new AppRatingRequestDTO();
			mAppRatingRequestDTO.FeatureID = AppRatingFeatureID;
			mAppRatingRequestDTO.PromptStatus = promptStatus;
			mAppRatingRequestDTO.PromptCount++;
			// The new record's time is today's midnight from GetDateWithOutTime, shifted by the
			// user's offset. Example: an offset of -300 minutes subtracts 18,000,000 ms from that
			// midnight value.
			IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
			DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();

			ICalendarAdapter mICalendarAdapter = mMobilePlatformFactory
					.CreateCalendarAdapter(dateTime, null, 0);
			dateTime = mICalendarAdapter.GetDateWithOutTime();

			int timeZoneOffsetInMinutes = PlatformFactoryLocator
					.GetPlatformFactory().GetTimeZoneProvider()
					.GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);

			String timeZoneName = PlatformFactoryLocator.GetPlatformFactory()
					.GetTimeZoneProvider()
					.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

			long UnixTimeStampModifiedInMillis = dateTime
					.GetTimeInMilliseconds() + (timeZoneOffsetInMinutes * 60 * 1000);

			dateTimeInfoDTO.UnixTimeStampInMillis = UnixTimeStampModifiedInMillis;
			dateTimeInfoDTO.TimeZoneOffsetInMins = timeZoneOffsetInMinutes;
			dateTimeInfoDTO.OlsonId = timeZoneName;

			mAppRatingRequestDTO.PromptedDateTime = dateTimeInfoDTO;

			mAppRatingRequestDAO.CreateRecord(mAppRatingRequestDTO);
		} else {
			mAppRatingRequestDTO.FeatureID = AppRatingFeatureID;
			mAppRatingRequestDTO.PromptStatus = promptStatus;
			mAppRatingRequestDTO.PromptCount++;
			// The updated record keeps the current time of day, shifted the same way by the
			// offset; this branch does not cut it to midnight.
			IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
			DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();

			int timeZoneOffsetInMinutes = PlatformFactoryLocator
					.GetPlatformFactory().GetTimeZoneProvider()
					.GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);

			String timeZoneName = PlatformFactoryLocator.GetPlatformFactory()
					.GetTimeZoneProvider()
					.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

			long UnixTimeStampModifiedInMillis = dateTime
					.GetTimeInMilliseconds() + (timeZoneOffsetInMinutes * 60 * 1000);

			dateTimeInfoDTO.UnixTimeStampInMillis = UnixTimeStampModifiedInMillis;
			dateTimeInfoDTO.TimeZoneOffsetInMins = timeZoneOffsetInMinutes;
			dateTimeInfoDTO.OlsonId = timeZoneName;

			mAppRatingRequestDTO.PromptedDateTime = dateTimeInfoDTO;

			mAppRatingRequestDAO.UpdateRecord(mAppRatingRequestDTO);
		}

		// The request fires after the local create or update, so the stored record already has the
		// new count when it is sent.
		IDiabetesNetRequestQueuer diabetesNQ = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().GetNetworkTaskHandler()
				.GetNetRequestQueuer();

		diabetesNQ.FireSaveAppRatingRequest(mAppRatingRequestDTO);
	}
	private boolean handleFirstTimeLoginConnect() {
		boolean firstTimeLogin = false;

		// Runs only with the BLOOD_GLUCOSE feature. The first-login flag is removed once the
		// connect view opens, so that view appears once.
		if (AppSupportResource
				.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
			FlagManagerLookUpDTO flagLookUpDto = this.flagManagerLookUpDAO
					.Read(null, false);

			if (flagLookUpDto
					.GetBoolean(
							"Flag_IS_LOGIN_FIRST_TIME_FOR_JNJ",
							false)) {
				view.NavigateToConnectToOneTouchView(1);
				flagLookUpDto
						.Remove("Flag_IS_LOGIN_FIRST_TIME_FOR_JNJ");
				firstTimeLogin = true;
			}
		}
		return firstTimeLogin;
	}

	/**
	 * App types 1, 2 and 3 first try the paired meter, which needs a stored BG meter and index 103
	 * or 101. All types then fall back to Belnovel, then Omron.
	 */
	public void SyncFromMeterIfAvailable(int meterIndex) {

		if ((mMobilePlatformFactory.GetApplicationType() != 1)
				&& (mMobilePlatformFactory.GetApplicationType() != 2)
				&& (mMobilePlatformFactory.GetApplicationType() != 3)) {

			if (IsBelnovelMeterPaired()) 
			{
				view.InitiateBelnovelDataSync(meterIndex);
			} 
			else if (IsOmronEvolvMeterPaired()) 
			{
				view.InitiateOmronBpMonitorDataSync(meterIndex);
			}

		} else {
			
			BGMeterListLookUpDAO meterDao = DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory().getBGMeterListLookUpDAO();

			IWDObjectList pairedBgMeterList = meterDao
					.Read(null, false);

			// The paired-meter sync needs the view to report a pairing, at least one stored BG
			// meter and index 103 or 101. Otherwise the shared fallbacks run.
			if ((view.IsOTRMeterPaired()) 
					&& (pairedBgMeterList != null && pairedBgMeterList.Count() > 0) 
					&& (meterIndex == 103 
							|| meterIndex == 101)) 
			{
				view.InitiateMeterDataSync(
						2,
						meterIndex);

			} 
			else if (IsBelnovelMeterPaired()) 
			{
				view.InitiateBelnovelDataSync(meterIndex);
			} 
			else if (IsOmronEvolvMeterPaired()) 
			{
				view.InitiateOmronBpMonitorDataSync(meterIndex);
			}

		} 
	}

	/**
	 * Returns true when any stored BP meter has a Name containing the substring tested below and a
	 * Status other than 3; a null or empty list gives false. IsBelnovelMeterPaired tests the
	 * opposite Name condition for BP meters, so each BP meter with Status other than 3 counts
	 * toward exactly one of the two.
	 */
	public boolean IsOmronEvolvMeterPaired() {
		IWDObjectList pairedBpMeterList = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateWDObjectList();

		BPMeterListLookUpDAO bpMeterListLookUpDAO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getBPMeterListLookUpDAO();

		IWDObjectList bpMeterListLookUpDTOs = bpMeterListLookUpDAO.Read(null,
				false);

		if (bpMeterListLookUpDTOs != null
				&& bpMeterListLookUpDTOs.Count() > 0) {

			for (int i = 0; i < bpMeterListLookUpDTOs.Count(); i++) {
				BPMeterLookUpDTO meterDto = (BPMeterLookUpDTO) bpMeterListLookUpDTOs
						.GetItem(i);
				if (stringService.IsContains(meterDto.Name, "Evolv")
						&& meterDto.Status != 3) {
					pairedBpMeterList.AddItem(meterDto);
				}
			}
		}
		if (pairedBpMeterList.Count() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when at least one meter with Status other than 3 remains after two exclusions: BG
	 * meters whose Name contains the substring tested, and BP meters matched by
	 * IsOmronEvolvMeterPaired. Every weight meter with Status other than 3 counts. Example: one
	 * such BG meter whose Name lacks the substring makes it true even with no BP or weight meters.
	 */
	public boolean IsBelnovelMeterPaired() {
		IWDObjectList pairedBelnovelMeterList = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateWDObjectList();

		BGMeterListLookUpDAO bgMeterListLookUpDAO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getBGMeterListLookUpDAO();

		BPMeterListLookUpDAO bpMeterListLookUpDAO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getBPMeterListLookUpDAO();

		WeightMeterListLookUpDAO weightMeterListLookUpDAO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getWeightMeterListLookUpDAO();

		IWDObjectList bgMeterListLookUpDTOs = bgMeterListLookUpDAO.Read(null,
				false);

		IWDObjectList bpMeterListLookUpDTOs = bpMeterListLookUpDAO.Read(null,
				false);

		IWDObjectList weightMeterListLookUpDTOs = weightMeterListLookUpDAO
				.Read(null, false);

		if (bgMeterListLookUpDTOs != null
				&& bgMeterListLookUpDTOs.Count() > 0) {

			for (int i = 0; i < bgMeterListLookUpDTOs.Count(); i++) {
				BGMeterLookUpDTO meterDto = (BGMeterLookUpDTO) bgMeterListLookUpDTOs
						.GetItem(i);
				if ((!stringService.IsContains(meterDto.Name, "OneTouch"))
						 && meterDto.Status != 3) {
					pairedBelnovelMeterList.AddItem(meterDto);
				}
			}
		}

		if (bpMeterListLookUpDTOs != null
				&& bpMeterListLookUpDTOs.Count() > 0) {

			for (int i = 0; i < bpMeterListLookUpDTOs.Count(); i++) {
				BPMeterLookUpDTO meterDto = (BPMeterLookUpDTO) bpMeterListLookUpDTOs
						.GetItem(i);
				if (!stringService.IsContains(meterDto.Name, "Evolv")
						&& meterDto.Status != 3) {
					pairedBelnovelMeterList.AddItem(meterDto);
				}
			}
		}

		if (weightMeterListLookUpDTOs != null
				&& weightMeterListLookUpDTOs.Count() > 0) {

			for (int i = 0; i < weightMeterListLookUpDTOs.Count(); i++) {
				WeightMeterLookUpDTO meterDto = (WeightMeterLookUpDTO) weightMeterListLookUpDTOs
						.GetItem(i);
				if (meterDto.Status != 3) {
					pairedBelnovelMeterList.AddItem(meterDto);
				}
			}
		}
		if (pairedBelnovelMeterList.Count() > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Re-initialises the titration, then acts on the view model's status reason. Reason 1 with
	 * exactly one observation in the history posts 312, and reason 6 opens the info view with 2.
	 * It may then show the missing-BG prompt and a pending more-detail view. It ends in
	 * queueTitrationCompletion.
	 */
	private void updateBasalTitration() {

		if (mBasalTitration == null) {
			return;
		}

		mBasalTitration.Init();

		// Not null here, because mBasalTitration was checked above.
		BasalTitrationViewModel basalViewModel = GetBasalTitrationViewModel();

		switch (basalViewModel.GetStatusReasonId()) {
		case 1:

			if (mBasalTitration.GetBasalTitrationObservationHistory().Count() == 1) {
				notificationCenter
						.PostNotification(
								312,
								null);
			}

			break;

		case 6:
			mNavigationBar
					.NavigateToBasalTitrationInfoView(2);

			break;
		}

		if (mBasalTitration.IsBgMissingForTitration()
				&& (!mIsSmartPromptDisplayedForMissingBg ) ) {
			showTitrationSmartPrompt();
			mIsSmartPromptDisplayedForMissingBg = true;

		}
		if (mIsMoreDetailsPopupToBeDisplayed) {
			showTitrationMoreDetailIfPending();
			mIsMoreDetailsPopupToBeDisplayed = false;
		}
		queueTitrationCompletion();
	}

	public void DisconnectCGM() {

		((IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer()).QueueUnscribeCGMRequest();
	}

	public void UpdateCGMConnectionStatus() {
		String mobileSKey = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().GetMobileSKey();

		PatientLookUpDAO patientLookUpDAO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getPatientLookUpDAO();
		PatientLookUpDTO patientLookUpDTO = patientLookUpDAO.Read(mobileSKey,
				true);
		// Sets IsCGMConnected to 2 on the stored patient and writes it back under the same mobile
		// key used to read it.
		patientLookUpDTO.IsCGMConnected = 2;
		// Write to database.
		patientLookUpDAO.Write(patientLookUpDTO, mobileSKey, true);

	}

	public void ShowMoreDetailView() {
		// With a recommended dose above 0, shows the current observation. Otherwise it falls back
		// to the previous observation with that observation's own recommended dose, and shows
		// nothing when there is none.
		BasalTitrationViewModel titrationViewModel = GetBasalTitrationViewModel();
		double recommendedDose = titrationViewModel.GetRecommendedDose();
		if (recommendedDose > 0) {
			showTitrationMoreDetail(recommendedDose,
					mBasalTitration.GetCurrentObservation());
		} else {
			BasalTitrationObservation lastObservation = titrationViewModel
					.GetPreviousObservation();
			if (lastObservation != null) {
				showTitrationMoreDetail(lastObservation.GetRecommendedDose(),
						lastObservation);
			}
		}
	}
	
	public BasalTitrationViewModel GetBasalTitrationViewModel() {

		if (mBasalTitration == null) {
			return null;
		}

		return mBasalTitration.GetBasalTitrationViewModel();
	}

	private void showTitrationMoreDetail(double recommendedDose,
			BasalTitrationObservation observation) {

		String medicationName = "";
		String medicationUOM = "";

		BasalTitrationViewModel titrationViewModel = GetBasalTitrationViewModel();
		DiabetesMedication medication = titrationViewModel.GetMedication();

		if (medication != null) {
			medicationName = medication.GetName();
			medicationUOM = medication.GetDosageUOM();
		}

		double currentDose = observation.GetCurrentDose();
		// Example: current 20 and recommended 18 give a difference of -2, so the text uses the
		// decreased label with amount 2. Recommended 24 gives +4 with the increased label, and a
		// difference of 0 also takes the increased branch.
		double difference = recommendedDose - currentDose;
		String doseInfo = GetString("titration_more_detail_recommended_dose");

		if (difference < 0) {
			doseInfo = stringService.ReplaceAll(doseInfo, "#increased",
					GetString("titration_dose_decreased"));
			double amount = currentDose - recommendedDose;
			doseInfo = stringService.ReplaceAll(doseInfo, "$increasedAmount",
					formatDataType.FormatDouble(amount, "0", true));
		} else {
			doseInfo = stringService.ReplaceAll(doseInfo, "#increased",
					GetString("titration_dose_increased"));

			doseInfo = stringService.ReplaceAll(doseInfo, "$increasedAmount",
					formatDataType.FormatDouble(difference, "0", true));
		}

		doseInfo = stringService.ReplaceAll(doseInfo, "$units", medicationUOM);

		String doseDescription = GetString("titration_more_detail_description");
		doseDescription = stringService.ReplaceAll(doseDescription,
				"$basal_insulin", medicationName);

		IWDObjectList qualifieldFastingBGValuesList = observation
				.GetQualifiedFastingBgList();

		IWDObjectList qualifiedFastingBGList = mMobilePlatformFactory
				.CreateWDObjectList();

		// Qualified readings are listed only when the observation has an end date after its start;
		// otherwise the view gets an empty list.
		if (observation.GetEndDateInMillis() > 0
				&& observation.GetEndDateInMillis() > observation
						.GetStartDateInMillis()) {

			// the unit label carries over to readings with an unknown unit id
			String mBGUOMId = "";

			for (int i = 0; i < qualifieldFastingBGValuesList.Count(); i++) {

				BloodGlucose bloodGlucose = (BloodGlucose) qualifieldFastingBGValuesList
						.GetItem(i);

				// Each reading's date is cut to midnight using the reading's own stored offset,
				// not the user's current zone, before formatting.
				IDateTime obsvationDate = mMobilePlatformFactory
						.CreateCalendarAdapter(
								bloodGlucose.GetObservationDateTime(), null,
								bloodGlucose.GetTimeZoneOffsetInMinutes())
						.GetDateWithOutTime();

				String observationDateStr = MobilePlatformFactoryLocator
						.GetMobilePlatformFactory().CreateFormatDataType()
						.FormatDateTime(obsvationDate, "MMM d, yyyy", null, 0);

				TitrationHomeCardDateAndBGModel titrationQFBGModel = new TitrationHomeCardDateAndBGModel();

				titrationQFBGModel.mDate = observationDateStr;
				titrationQFBGModel.mBGValue = formatDataType.FormatDouble(
						bloodGlucose.GetBloodGlucose(), "0", true);

				if (bloodGlucose.GetBGUnitId() == 1) {
					mBGUOMId = GetString("BG_UNIT_MG_PER_DL");
				} else if (bloodGlucose.GetBGUnitId() == 17) {
					mBGUOMId = GetString("BG_UNIT_MMOL_PER_L");
				}

				titrationQFBGModel.mBGUOMId = mBGUOMId;

				qualifiedFastingBGList.AddItem(titrationQFBGModel);
			}
		}

		titrationMoreDetailModel.medicationName = medicationName;
		titrationMoreDetailModel.currentDose = formatDataType.FormatDouble(
				observation.GetCurrentDose(), "0", true);
		titrationMoreDetailModel.medicationUOMId = medicationUOM;
		titrationMoreDetailModel.recommendedDose = formatDataType
				.FormatDouble(recommendedDose, "0", true);
		titrationMoreDetailModel.doseInfo = doseInfo;
		titrationMoreDetailModel.QFBGvalueList = qualifiedFastingBGList;
		// increasedAmount keeps the signed difference, -2 in the example above, while doseInfo
		// holds the unsigned amount.
		titrationMoreDetailModel.increasedAmount  = formatDataType
				.FormatDouble(difference, "0", true);
		titrationMoreDetailModel.doseDescription = doseDescription;

		view.ShowTitrationMoreDetailView();

	}

	public void LoadUpdatedBasalTitrationParamsAndObservations() {

		// Loads the stored parameters and observations, then runs the same prompts as
		// updateBasalTitration; with a null titration it does nothing.
		if (mBasalTitration == null) {
			return;
		}

		mBasalTitration.LoadBasalTitrationParamsAndObservations();

		updateBasalTitration();
	}

	public BasalTitration GetBasalTitration() {
		return mBasalTitration;
	}

	private void queueTitrationCompletion() {

		BasalTitrationObservation observation = mBasalTitration
				.GetCurrentObservation();

		// Nothing is queued when CompareEntity finds the current observation equal to the original
		// one.
		if (observation.CompareEntity(mBasalTitration
				.GetOriginalObservation())) {
			return;
		}

		// Status 4 is queued as is. Status 3 first replaces the qualified fasting list with the
		// single hypo reading when the view model reports one. Any other status returns without
		// queuing.
		switch (observation.GetStatus()) {
		case 4:

			break;

		
		case 3:

			BasalTitrationViewModel titrationViewModel = GetBasalTitrationViewModel();
			if (titrationViewModel.IsHypoBg()) {
				IWDObjectList hypoList = mMobilePlatformFactory
						.CreateWDObjectList();
				hypoList.AddItem(titrationViewModel.GetHypoBloodGlucose());
				observation.SetQualifiedFastingBgList(hypoList);
			}

			break;
		default:
			return;
		}

		((DiabetesNetRequestQueuer) this.mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer())
				.QueueTitrationCompletionRequest(observation);
	}

	private void showTitrationSmartPrompt() {

		// Earlier items are cleared first so the popup cannot show old dates. A null missed-date
		// list returns before the popup, leaving the list empty.
		if (titrationSmartPromptItems.Count() > 0) {
			titrationSmartPromptItems.RemoveAll();
		}

		IStringList missedBGlList = mBasalTitration.GetMissedBgDateList();

		if (missedBGlList == null) {
			return;
		}

		String timeZoneName = timeZoneProvider
				.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

		int timeZoneOffset = timeZoneProvider
				.GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory
						.CreateDateTime());

		// The average schedule time for activity type 14 is added in minutes in the loop below.
		int averageTime = nonMedEntryReadingTypeList
				.GetAverageMealScheduleTimeForActivityType(14);

		for (int i = 0; i < missedBGlList.Count(); i++) {

			String p = missedBGlList.GetItem(i);
			long time = stringService.ParseLong(p);

			// Each stored date, parsed from text as milliseconds, is moved back by the user's
			// offset and forward by the average time. Example: offset 330 and average 480 subtract
			// 19,800,000 and add 28,800,000 ms, a net shift of 9,000,000 ms later.
			time = time - (timeZoneOffset * 60 * 1000)
					+ (averageTime * 60 * 1000);

			IDateTime missedBGCalendar = mMobilePlatformFactory
					.CreateDateTime(time);

			TitrationSmartPromptViewModel model = new TitrationSmartPromptViewModel();

			model.mDateTime = missedBGCalendar;
			model.mDate = formatDataType.FormatDateTime(missedBGCalendar,
					"MMM d, yyyy", timeZoneName, timeZoneOffset);
			model.mTime = formatDataType.FormatDateTime(missedBGCalendar,
					"h:mm a", timeZoneName, timeZoneOffset);

			titrationSmartPromptItems.AddItem(model);
		}

		view.ShowTitrationSmartPopUpView();

	}

	public IWDObjectList GetTitrationSmartPromptItemList() {
		return titrationSmartPromptItems;
	}

	private void showTitrationMoreDetailIfPending() {
		// Unlike ShowMoreDetailView there is no fallback to the previous observation; a dose of 0
		// or less shows nothing.
		double recommendedDose = GetBasalTitrationViewModel()
				.GetRecommendedDose();
		if (recommendedDose > 0) {
			showTitrationMoreDetail(recommendedDose,
					mBasalTitration.GetCurrentObservation());
		}
	}

	public TitrationMoreDetailModel GetTitrationMoreDetailModel() {
		return titrationMoreDetailModel;
	}

	public void QueueSyncUpdateRequest() {

		mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()
				.QueueSyncUpdatesRequest();

        // Records the queue time under Flag_LASTSYNC_DATE_TIME. The ten-second check in
        // onDatabaseOpened reads Flag_SyncUpdatesResponseDTO_SyncDateTime, a different key.
        FlagManagerLookUpDAO flagManageLookupDao = this.flagManagerLookUpDAO;

        if (flagManageLookupDao != null){

                FlagManagerLookUpDTO flagManagerLookUpDTO = flagManageLookupDao.Read(null, false);

                long lastSyncTime = mMobilePlatformFactory.
                        CreateDateTime().GetTimeInMilliseconds();

                flagManagerLookUpDTO.PutLong("Flag_LASTSYNC_DATE_TIME", lastSyncTime);
        }


	}

	private void startSHealthOnce() {
		if (!sSHealthServiceStarted) {
			StartSHealthService(FLAG_START_SHEALTH_SERVICE_ON_LAUNCH);
			sSHealthServiceStarted = true;
		}

	}

	public void StartSHealthService(int flag) {
		
		FlagManagerLookUpDTO flagManagerLookUpDTO = this.flagManagerLookUpDAO.Read(null, false);

		switch (flag) {
		
			case FLAG_SHEALTH_AVAILABLE:
			
					flagManagerLookUpDTO.PutBoolean(
					"FLAG_IS_THIS_TO_CHECK_SHEALTH_AVAILABILITY", true);
					
					view.StartSHealthService();
					
				break;
				
			case FLAG_START_SHEALTH_SERVICE:
			
					flagManagerLookUpDTO.PutBoolean("FLAG_IS_THIS_TO_CHECK_SHEALTH_AVAILABILITY", false);
					
					view.StartSHealthService();
					
				break;
				
			case FLAG_START_SHEALTH_SERVICE_ON_LAUNCH:
			
					flagManagerLookUpDTO.PutBoolean("FLAG_IS_THIS_TO_CHECK_SHEALTH_AVAILABILITY", false);
				
				//if sHealth is connected start its service,else leave it.
				if (queryEnricher.GetPatient().ExternalActivityTrackerType == 6) {
					
					view.StartSHealthService();
				}
				break;
		}		
	}
	
	public void ShowDisconnectSHealthConfirmationDialog() {
		
		String message = GetString("MSG_DISCONNECT_FROM_SHEALTH");
		
		IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
		
		buttonTitles.AddItem(GetString("global_label_YES"));
		
		buttonTitles.AddItem(GetString("global_label_NO"));

		IDialogAttributes attributes = mMobilePlatformFactory
				.CreateDialogAttributes("", message,
						buttonTitles);

		attributes
				.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

		view.ShowDisconnectSHealthConfirmationDialog(attributes);
	}

	public void OnDisconnectSHealthConfirmationDialogYesButtonClick() {
		
		// listen for the disconnect result before unsubscribing sHealth
		registerSHealthListeners();
		
		// Type 6 also clears the stored permission flag in DisconnectActivityTracker before the
		// unsubscribe request fires.
		DisconnectActivityTracker(6);
	}

	public void OnDisconnectSHealthConfirmationDialogNoButtonClick() {
		
		sSHealthServiceStarted = false;
	}
	
	private void registerSHealthListeners() {
		
		notificationCenter.RegisterNotificationListener(1, this);

		notificationCenter.RegisterNotificationListener(9, this);
		
		notificationCenter.RegisterNotificationListener(28, this);
		
	}
	
	private void unregisterSHealthListeners() {
		
		notificationCenter.UnRegisterNotificationListener(1, this);

		notificationCenter.UnRegisterNotificationListener(9, this);

		notificationCenter.UnRegisterNotificationListener(28, this);
		
	}

	public void DisconnectActivityTracker(int type) {

		// Only type 6 clears the permission flag. Every type is sent as UnSubscribeRequestDTO.Type
		// in a request fired straight away.
		if (type == 6) {
			DataAccessObjectFactoryLocator
					.getDataAccessObjectFactory()
					.getFlagManagerLookUpDAO()
					.Read(null, false)
					.PutBoolean(
							"Flag_IS_PERMISSION_GRANTED_FOR_SHEALTH",
							false);
		} 

		UnSubscribeRequestDTO unscribeRequestDto = new UnSubscribeRequestDTO();

		unscribeRequestDto.Type = type;

		((IDiabetesNetRequestQueuer) mMobilePlatformFactory
				.GetNetworkTaskHandler().GetNetRequestQueuer())
				.FireUnscribeExternalActivityTrackerRequest(unscribeRequestDto);

	}
	
	public void UpdateUserDetails() {

		String sKey = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().GetMobileSKey();

		PatientLookUpDAO mPatientLookUpDAO = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getPatientLookUpDAO();

		PatientLookUpDTO mDto = mPatientLookUpDAO.Read(sKey, true);

		//to log shealth disconnection before updating the database
		view.LogActivityTrackerDisconnectEvent(mDto.ExternalActivityTrackerType);
		
		// update the status
		mDto.ExternalActivityTrackerType = 5;

		// Write to database.
		mPatientLookUpDAO.Write(mDto, sKey, true);

	}

	public void SyncHealthKitDataIfConnected() {

		// Application id 2 skips this sync, which otherwise runs only for tracker type 20.
		// syncGoogleFitIfConnected mirrors it, skipping id 1 and requiring type 37.
		if(mMobilePlatformFactory.GetApplicationId() == 2){
			return;
		}
		
		DiabetesQueryEnricher mDiabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator
			.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
	
		PatientLookUpDTO mPatient = mDiabetesQueryEnricher.GetPatient();
	
		int activityTrackerType = mPatient.ExternalActivityTrackerType;
	
		if (activityTrackerType == 20) {
			
			view.SyncHealthKitData();
		}
		
	}

	private void syncGoogleFitIfConnected() {
		
		if(mMobilePlatformFactory.GetApplicationId() == 1){
			return;
		}
		
		DiabetesQueryEnricher mDiabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator
			.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
	
		PatientLookUpDTO mPatient = mDiabetesQueryEnricher.GetPatient();
	
		int activityTrackerType = mPatient.ExternalActivityTrackerType;
	
		if (activityTrackerType == 37) {
			
			view.SyncGoogleFitData();
		}
	}
	
	private void updateWeeklyChallengeReminder() {
		
			DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		
			// Works only when home task record 64 exists and a previous challenge model is cached.
			HomeScreenTaskDTO homeScreenTaskDTO = 
				dataAccessObjectFactory.getHomeScreenTaskDAO().GetRecord("64");
			
			WeeklyChallengeModel prevWeeklyChallengeModel = HomeTaskListController.sWeeklyChallengeModel;
		
			if(homeScreenTaskDTO != null && prevWeeklyChallengeModel != null) {
		
				// The previous model is tested before the static field is replaced with a fresh
				// WeeklyChallengeModel, after which the old one is no longer held. The replacement
				// happens even when no entry ids are pending.
				boolean isElogForPrevBgChallenge = prevWeeklyChallengeModel.IsAnyBgEntryPartOfChallenge(elogEntryIds);

				HomeTaskListController.sWeeklyChallengeModel = new WeeklyChallengeModel();
				
				WeeklyChallengeModel currentWeelyChallengeModel = HomeTaskListController.sWeeklyChallengeModel;
			
				if(elogEntryIds.Count() > 0) {
					
					boolean isElogForCurrentBgChallenge = 
							currentWeelyChallengeModel.IsAnyBgEntryPartOfChallenge(elogEntryIds);
				
					// A match against either model cancels reminder 1001001001. If the new model
					// offers a reminder, a cancel request is queued and the stored reminder is
					// compared with it.
					if(isElogForCurrentBgChallenge || isElogForPrevBgChallenge) {
			
						view.CancelReminder(1001001001);
					
						if(currentWeelyChallengeModel.IsReminderAvailable()) {
				
							((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler()
									.GetNetRequestQueuer()).QueueWeeklyChallengeCancelNotificationRequest();
					
							FlagManagerLookUpDTO flagLookUpDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
									.getFlagManagerLookUpDAO().Read(null, false);
					
							int activityTypeId = flagLookUpDto.GetInt("Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY_TYPE_ID", 0);
							long unixTimeStampInMillis = flagLookUpDto.GetLong("Flag_WEEKLY_CHALLENGE_REMINDER_DATE_TIME", 0L);
					
							// The reminder is set again, and the same values written back, only
							// when the stored activity type and time both equal the new model's.
							// Any difference opens the reminder schedule view instead.
							if(activityTypeId == currentWeelyChallengeModel.mBgChallengeForReminder.activityTypeId 
									&& unixTimeStampInMillis == currentWeelyChallengeModel.mReminderUnixTimeStampInMillis) {
						
								view.SetReminder(1001001001, currentWeelyChallengeModel.mReminderUnixTimeStampInMillis);
					
								flagLookUpDto.PutInt("Flag_WEEKLY_CHALLENGE_REMINDER_ACTIVITY_TYPE_ID", 
										currentWeelyChallengeModel.mBgChallengeForReminder.activityTypeId);
						
								flagLookUpDto.PutLong("Flag_WEEKLY_CHALLENGE_REMINDER_DATE_TIME", 
										currentWeelyChallengeModel.mReminderUnixTimeStampInMillis);
						
							}else {
					
								view.NavigateToWeeklyChallengeReminderScheduleView();			
							}						
						}
						// Ids are cleared only after a match; with no match they stay for the next
						// update.
						elogEntryIds.RemoveAll();
					}
				}
			}
	}
	
	public void QueueAccessTokenRequest() {
		
		if(flagManagerLookUpDAO == null) return;
		
		FlagManagerLookUpDTO lookUpDTO = flagManagerLookUpDAO.Read(null, false);

		// A missing timestamp reads as 0, so the first call always queues. Example: last 1,000,000
		// and now 1,500,000 differ by 500,000, which is under 600,000, so the call returns.
		long lastScheduleTime = lookUpDTO.GetLong("Flag_LAST_ACCESS_TOKEN_REQUEST_DATE_TIME", 0L);

		long currentDateTimeInMillis = 
				MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();

		// at most one request every ten minutes
		if(currentDateTimeInMillis - lastScheduleTime < 600000L) return;
		
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().
		GetNetRequestQueuer().QueueAccessTokenRequest();
	}
	
	private void navigateToMessagePush() {
		
		FlagManagerLookUpDTO flagLookUpDto = this.flagManagerLookUpDAO.Read(
				null, false);

		// The screen id is removed first so the push is not handled again. The conversation id is
		// then read and removed; if it is missing, NavigateToMessageView receives null.
		flagLookUpDto
				.Remove("Flag_APP_LAUNCH_PUSH_NOTIFICATION_SCREEN_ID");
		String conversationid = flagLookUpDto
				.GetString(
						"Flag_APP_LAUNCH_PUSH_NOTIFICATION_CONVERSATION_ID",
						null);
		flagLookUpDto
				.Remove("Flag_APP_LAUNCH_PUSH_NOTIFICATION_CONVERSATION_ID");
		mNavigationBar.NavigateToMessageView(conversationid);
	}
	
	private void handleAlarmLaunchFlag() {
		FlagManagerLookUpDTO flagLookUpDTO = flagManagerLookUpDAO.Read(
				null, false);
		
		// The alarm flag is removed before the entry opens, so an alarm launch is handled once
		// whether onDatabaseOpened or OnViewUpdate sees it first.
		if(flagLookUpDTO.GetBoolean("Flag_APP_LAUNCHED_BY_ALARAM", false)){
			flagLookUpDTO.Remove("Flag_APP_LAUNCHED_BY_ALARAM");
			showAlarmElogEntry();
		}		
	}
	
	private void closeRecheckElogEntryView() {
		view.CloseRecheckElogEntryViewIfAlreadyDisplayed();
	}
	
	/**
	 * The home recheck card opens the recheck entry as the recheck alarm does.
	 */
	public void NavigateToRecheckEntry() {
		showAlarmElogEntry();
	}

	private void showAlarmElogEntry(){
		DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.
				GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		// A new entry opens only after feedback message data has downloaded; otherwise the
		// information dialog is shown instead.
		boolean isFeedbackMessageDataAvailaible = diabetesQueryEnricher.IsFeedbackMessageDataDownloaded();
		if(isFeedbackMessageDataAvailaible){
			showElogEntry(null, false, true);
		}else{
			ShowDataNotAvailableDialog();
		}
	}
	
	void handleAlarmLaunch() {
		showAlarmElogEntry();
	}
	
	public void ShowDataNotAvailableDialog() {
		String title = GetString("LBL_INFORMATION");

		String message = GetString("MSG_APP_CONFIGURING");

		IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
		buttonTitles.AddItem(GetString("global_label_OK"));

		IDialogAttributes attributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, message, buttonTitles);

		attributes.SetDialogBackgroundImage("failure_dialog_background_image");

		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

		view.ShowDataNotAvailableDialog(attributes);
	}


	// Shows the request failure message; error code 5 is not shown
	private void showRequestFailureDialog(IStringList list) {

		String errCode = list.GetItem(0);
		String errMessage = list.GetItem(1);
		String title = GetString("global_label_ERROR");
		int errorCode = stringService.ParseInt(errCode);

		if(errorCode == 5) return;
		
		// Every listener from both registrations is removed and the repositories are cleaned
		// before the dialog shows. The OK handler then returns to the login view.
		unregisterNotificationListeners();
		//cleanup all repositories
		DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getRepositoriesCleaner()
				.CleanRepositoriesOnCodeFailure();

		IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
		buttonTitles.AddItem(GetString("global_label_OK"));

		IDialogAttributes attributes = mMobilePlatformFactory
				.CreateDialogAttributes(title, errMessage, buttonTitles);

		attributes.SetDialogBackgroundImage("failure_dialog_background_image");

		attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

		view.ShowAuthenitcateFailureDialog(attributes);
	}

	public void OnAuthenitcateFailureDialogOkButtonClick() {

		
		view.ShowLoginView();
	}
	

	
	private void showElogEntry(final BloodGlucose bg, final boolean isReadOnly,
			final boolean isCreateNew) {

		// Any open recheck view closes first. With a reading, the lookup serves as an existence
		// check: DomainObjectNotFoundException skips opening the view, and the found entry is not
		// passed on. The caller in this class passes null.
		closeRecheckElogEntryView();

		try {
			if (bg != null) {
				queryEnricher.GetEntryForId(bg.GetEntryId());
			}

			view.GetNavigationBar().ShowElogEntryView(null, isReadOnly,
					isCreateNew, null);

		} catch (DomainObjectNotFoundException e) {

		}

	}

	private void handleMedicationReminderAction(){
		FlagManagerLookUpDTO flagLookUpDto  = flagManagerLookUpDAO.Read(null, false);
		
		// All three flags are removed before the list is prepared, so one action click is handled
		// once. A missing time or slot reads as 0, and the offset is taken for the reminder's own
		// time, not for now.
		if(flagLookUpDto.GetBoolean("Flag_IS_MEDICATION_REMINDER_ACTION_BUTTON_CLICKED", false)){
			
			int notificationSlotId = flagLookUpDto.GetInt("Flag_MEDICATION_REMINDER_SLOT_ID", 0);
			long reminderUnixTimeStampInMillis = flagLookUpDto.GetLong("Flag_MEDICATION_REMINDER_TIME", 0L);
			
			flagLookUpDto.Remove("Flag_MEDICATION_REMINDER_SLOT_ID");
			flagLookUpDto.Remove("Flag_MEDICATION_REMINDER_TIME");
			flagLookUpDto.Remove("Flag_IS_MEDICATION_REMINDER_ACTION_BUTTON_CLICKED");
			
			IDateTime dateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(reminderUnixTimeStampInMillis);
			
			int timeZoneOffsetInMinutes = PlatformFactoryLocator
					.GetPlatformFactory().GetTimeZoneProvider()
					.GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);
			
			new WatchKitController(null).PrepareNonShortActingInsulinMedListAndSaveForActivtyType(notificationSlotId, dateTime, timeZoneOffsetInMinutes);
			
		}
				
	}
	
	private void handleMedicationReminderLaunch(){
		
		FlagManagerLookUpDTO flagLookUpDto = flagManagerLookUpDAO.Read(null, false);
		boolean isAppLaunchedByMedicationReminder = flagLookUpDto.GetBoolean("Flag_APP_LAUNCHED_BY_MEDICATION_REMINDER", false);
		
		// Needs navigationBarController. While it is null the flags stay, so OnViewUpdate handles
		// the launch later; the slot id is removed together with the launch flag.
		if(isAppLaunchedByMedicationReminder && navigationBarController != null){
			
			int notificationSlotId = flagLookUpDto.GetInt("Flag_MEDICATION_REMINDER_SLOT_ID", 0);
			
			flagLookUpDto.Remove("Flag_MEDICATION_REMINDER_SLOT_ID");
			flagLookUpDto.Remove("Flag_APP_LAUNCHED_BY_MEDICATION_REMINDER");
			
			navigationBarController.ShowRecordMedicationView(notificationSlotId, isAppLaunchedByMedicationReminder);
		}
	}
	
	private void handleWeightReminderLaunch(){
		
		// Same pattern as the medication reminder launch, here reading the flag store through the
		// locator instead of the cached DAO.
		FlagManagerLookUpDTO flagLookUpDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
		boolean isAppLaunchedByWeightReminder = flagLookUpDto.GetBoolean("Flag_APP_LAUNCHED_BY_WEIGHT_REMINDER", false);
		
		if(isAppLaunchedByWeightReminder && navigationBarController != null){
			
			flagLookUpDto.Remove("Flag_APP_LAUNCHED_BY_WEIGHT_REMINDER");
			
			navigationBarController.OnWeightReminderRecordButtonClick();
		}
	}
	
	private void handleBgReminderLaunch(){
		// Same pattern for BG reminder launches, with the same wait for navigationBarController.
		FlagManagerLookUpDTO flagLookUpDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
		boolean isAppLaunchedByBgReminder = flagLookUpDto.GetBoolean("Flag_APP_LAUNCHED_BY_BG_REMINDER", false);
		
		if(isAppLaunchedByBgReminder && navigationBarController != null){
			flagLookUpDto.Remove("Flag_APP_LAUNCHED_BY_BG_REMINDER");
			
			navigationBarController.OnBgReminderRecordButtonClick();

		}
	}
	
	private void navigateToTitrationStep(SyncUpdatesResponseDTO syncUpdatesResponseDTO)
	{
		// A null response, as passed from onDatabaseOpened, skips this test. A response with
		// neither a bolus nor a premix detail stops here.
		if(syncUpdatesResponseDTO!=null && syncUpdatesResponseDTO.BolusTitrationDetail==null && syncUpdatesResponseDTO.PremixTitrationDetail==null)
			return;
			
		PatientLookUpDTO patient = queryEnricher.GetPatient() ;
		
		// Only titration mode 2 continues. Type 3 reads the bolus detail and type 4 the premix
		// detail, and each navigates to step 2 only when isTitrationBgReminderAvailable is 2.
		if(patient.TitrationMode != 2) 
			return;
		
		switch(patient.TitrationType)
		{
		case 3:
			if(dataAccessObjectFactory.getBolusTitrationDetailLookUpDAO().Read(null, false).isTitrationBgReminderAvailable==2)
				mNavigationBar.NavigateToBolusTitrationStep(2);
			break;
			
		case 4:
			if(dataAccessObjectFactory.getPremixTitrationDetailLookUpDAO().Read(null, false).isTitrationBgReminderAvailable==2)
				mNavigationBar.NavigateToPremixTitrationStep(2);
			break;
	}
  }
	
	@Override
	public void OnDestroy() {
		// Closes any recheck view and removes listeners before clearing fields, so no handler runs
		// against the cleared state; super.OnDestroy runs last.
		closeRecheckElogEntryView();
		unregisterNotificationListeners();
		splashImageFileName = null;
		diabetesElogEntry = null;
		mBasalTitration = null;
		surveyId = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
	
	private boolean isHomeFlowSuppressed() {
		
		return false;
	}
	
}
