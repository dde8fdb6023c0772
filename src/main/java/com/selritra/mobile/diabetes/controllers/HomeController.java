/*
 * Drives the home screen: OnCreate wires data-access objects, the notification center and the
 * event bus, and then the view's title, header, footer, badges, rewards and task list are filled
 * when the view loads or updates. Work that needs the database waits until the open-database async
 * task has completed. That point is reached either directly in OnViewLoaded or through the
 * completion event, and it registers notification listeners and purges elog entries older than 40
 * days. Sync-completion notifications become rule-engine notifications for exercise, step and
 * weight entries over a seven-day window. OnDestroy unregisters every listener before dropping its
 * references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.Steps;
import com.selritra.domain.diabetes.rewards.RewardsUIDataProvider;
import com.selritra.domain.diabetes.rewards.model.RewardsUIDataModel;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.asynctask.IAsyncTask;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.NetResponseProcessingCompletedEvent;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DtoToDomainObjectConverter;
import com.selritra.mobile.diabetes.sync.daos.ELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.PatientLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGSyncSuccessDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogWeightSyncSuccessDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientAccountLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.StepDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncUpdatesResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.mobile.diabetes.viewmodel.BpWeeklyGoalModel;
import com.selritra.mobile.diabetes.viewmodel.HFWeeklyGoalModel;
import com.selritra.mobile.diabetes.views.IHomeView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;

/**
 * A singleton presenter (see SetSingleton in OnCreate) that listens on the event bus for the
 * database-opened event and on the notification center for the ids registered in
 * RegisterNotifications.
 */
public class HomeController extends Presenter implements IEventSubscriber, INotificationListener
{
	public static final String TAG = "HomeController";

	private DataAccessObjectFactory dataAccessObjectFactory;
	/**
	 * Holds the last header image name chosen by GetCollapsingToolBarHeaderImageName.
	 */
	private String headerImageName;
	private IHomeView homeView;
	public HomeTaskListController mHomeTaskListController;


	public INavigationBar mNavigationBar;
	private SymptomEntry symptomEntry;
	private PatientAccountLookUpDTO patientAccountLookUpDTO;
	private NavigationBarController navigationBarController;
	private RewardsUIDataModel rewardsUIDataModel;
	private RewardsUIDataProvider rewardsUIDataProvider;
	private PatientLookUpDAO patientLookUpDAO;
	private FlagManagerLookUpDAO flagManagerLookUpDAO;
	/**
	 * Key passed to patientLookUpDAO.Read when loading the profile picture; it is read once in
	 * OnCreate.
	 */
	private String mobileSKey;
	private INotificationCenter notificationCenter;
	private IAsyncTask openDatabaseAsyncTask;
	private IStringService stringService;


	private DiabetesQueryEnricher diabetesQueryEnricher;
	public static boolean isAnyMeterPaired = false;
	/**
	 * Static flags shared by every instance and read together by isAnySyncFlowGoingOn; other code
	 * is expected to set them.
	 */
	public static boolean isOTRSyncGoingOn = false;
	public static boolean isBelnovelSyncGoingOn = false;
	public static boolean isOmronCuffSyncGoingOn = false;

	public HomeController(IHomeView view)
	{
		super(view);
		homeView = view;
		// OnCreate runs from the constructor, so all DAOs, services and subscriptions exist before
		// the view can call OnViewLoaded or OnViewUpdate.
		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		mHomeTaskListController = new HomeTaskListController(homeView);
		diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

		dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
		openDatabaseAsyncTask = mMobilePlatformFactory.GetAsynTaskCache().GetAsyncTask("OpenDatabaseAsyncTask");
		// Subscribing here lets OnEvent catch database completion if it happens after the view
		// loads; OnViewLoaded covers the case where it already happened.
		mMobilePlatformFactory.GetEventBus().Subscribe("OpenDatabaseAsyncTaskCompletedEvent", this);
		stringService = mMobilePlatformFactory.CreateStringService();

		DataAccessObjectFactory daoFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		mobileSKey = daoFactory.getSecurityInformationLookUpDAO().GetMobileSKey();
		patientLookUpDAO = daoFactory.getPatientLookUpDAO();
		patientAccountLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatientAccountLookUpDTO();
		flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();

		this.SetSingleton(true);
	}

	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		// Covers the case where the database finished opening before the view loaded. OnEvent
		// ignores the completion event until mIsViewLoaded is set, so without this check the
		// listeners would never be registered and the old entries never purged.
		if(openDatabaseAsyncTask != null && openDatabaseAsyncTask.IsCompleted())
		{
			onDatabaseOpened();
		}
		homeView.SetTitle(GetString("LBL_HOME"));

		// Application type 6 is the same value isWellnessAppType tests. The time-of-day header
		// image is set only for that type, while chat and rewards are set only for the other
		// types.
		if(mMobilePlatformFactory.GetApplicationType() == 6)
		{
			GetCollapsingToolBarHeaderImageName();
		}
		if(!isWellnessAppType())
		{
			updateChatVideoCallIcon();
			updateRewardsSection();
		}
		updateFooter();
	}

	private void updateFooter()
	{
		// Both flags are read from the same flag record; the language defaults to "en" when it is
		// unset.
		FlagManagerLookUpDTO flagManagerLookUpDTO = flagManagerLookUpDAO.Read(null, false);
		String selectedCountryCode = flagManagerLookUpDTO.GetString("Flag_SELECTED_COUNTRY_CODE", null);
		String applicationLanguage = flagManagerLookUpDTO.GetString("Flag_APPICATION_LANGUAGE_CODE", "en");

		String footerText;
		// The country check wins over language. For example, country "CA" with language "es" still
		// gets the CA label; country null with the default language "en" gets US_EN; any other
		// language gets US_ES.
		if(stringService.CompareToIgnoreCase(selectedCountryCode, "CA") == 0)
		{
			footerText = diabetesQueryEnricher.GetCopyRightText(GetString("global_copy_right_label_CA"));
		}
		else if (stringService.IsEqual(applicationLanguage, "en"))
		{
			footerText = diabetesQueryEnricher.GetCopyRightText(GetString("global_copy_right_label_US_EN"));
		}
		else
		{
			footerText = diabetesQueryEnricher.GetCopyRightText(GetString("global_copy_right_label_US_ES"));
		}
		homeView.SetFooter(footerText);
	}

	private void updateHeaderLogo()
	{
		// The logo name depends on the result of isRxUser; this runs on every OnViewUpdate and
		// again when notification 40 arrives.
		if(isRxUser())
		{
			homeView.SetHeaderLogo("logo_bluestar");
		}
		else
		{
			homeView.SetHeaderLogo("logo_bluestar_rx");
		}
	}

	private boolean isRxUser()
	{
		String countryCode = AppSupportResource.GetCountryCode();
		// True if any one of four conditions holds: application type 3 or 2, a patient type of 2,
		// or the country code "CA".
		return mMobilePlatformFactory.GetApplicationType() == 3 ||
				mMobilePlatformFactory.GetApplicationType() == 2 ||
				diabetesQueryEnricher.GetPatient().PatientType == 2 ||
				stringService.IsEqual(countryCode, "CA");
	}

	public void OnViewUpdate()
	{
		// The navigation bar is fetched from the view only once and kept until OnDestroy clears
		// it.
		if(mNavigationBar == null)
		{
			this.mNavigationBar = homeView.GetNavigationBar();
		}
		// navigationBarController must be set here before OnTwoWayChatIconClicked can use it.
		this.navigationBarController = (NavigationBarController) this.mNavigationBar.GetPresenter();
		AppLinkController.setNavigationController(navigationBarController);
		// The controller is added to the component list only the first time; later updates just
		// point it back at this presenter as its parent.
		if(!IsComponentControllerAlreadyAdded(navigationBarController))
		{
			AddToComponentControllerList(navigationBarController);
		}
		else
		{
			navigationBarController.SetParentPresenter(this);
		}
		updateHeaderLogo();
		mHomeTaskListController.RefreshTaskList();

		// These static goal models are replaced with new instances only when one already exists; a
		// null model stays null.
		if(HomeTaskListController.sBpWeeklyGoalModel != null)
		{
			HomeTaskListController.sBpWeeklyGoalModel = new BpWeeklyGoalModel();
		}

		if(HomeTaskListController.sHFWeeklyGoalModel != null)
		{
			HomeTaskListController.sHFWeeklyGoalModel = new HFWeeklyGoalModel();
		}

		RefreshHomeHeader();
		updateFooter();
	}

	/**
	 * The order matters: updateRewardsSection loads rewardsUIDataModel, which showRewardsAnimation
	 * needs to be non-null before it will run.
	 */
	public void RefreshHomeHeader()
	{
		if(!isWellnessAppType())
		{
			updateProfilePicture();
			updateMessageBadgeCount();
			updateChatBadgeCount();
			updateRewardsSection();
			showRewardsAnimation();
		}
	}


	private boolean isWellnessAppType()
	{
		return mMobilePlatformFactory.GetApplicationType() == 6;
	}

	public static boolean isAnySyncFlowGoingOn()
	{
		return isOTRSyncGoingOn || isBelnovelSyncGoingOn || isOmronCuffSyncGoingOn;
	}

	public boolean IsOTRMeterPaired()
	{
		// A meter counts as paired when its Name contains "OneTouch"; the first match returns
		// true, and a null or empty list gives false.
		IWDObjectList meterList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBGMeterListLookUpDAO().Read(null,false);

		if(meterList!=null && meterList.Count()>0)
		{
			for (int i = 0; i < meterList.Count(); i++)
			{
				BGMeterLookUpDTO meter = (BGMeterLookUpDTO) meterList.GetItem(i);
				if(stringService.IsContains(meter.Name, "OneTouch"))
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void OnEvent(DomainEvent domainEvent)
	{
		// The event is ignored while the presenter is being destroyed or before its view has
		// loaded; in the second case OnViewLoaded handles the already-completed task instead.
		if (!mIsDestroying && mIsViewLoaded && stringService.IsEqual(domainEvent.GetEventId(), "OpenDatabaseAsyncTaskCompletedEvent"))
		{
			onDatabaseOpened();
		}
	}

	/**
	 * Runs only once the database is open, because both steps read or change stored data.
	 */
	private void onDatabaseOpened()
	{
		RegisterNotifications();
		purgeOldElogEntries();
	}

	private void purgeOldElogEntries()
	{
		// Starts from today's date with no time, so the cutoff is midnight. For example, if today
		// is day 50 of the year, the cutoff becomes day 10 at 00:00.
		IDateTime currentDate = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0).GetDateWithOutTime();
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(currentDate,null,0);

		// Purge all the elog entries that are older than 40 days before today
		calendarAdapter.AddDaysOfYear(-40);

		ELOGEntryDAO eLogEntryDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO();
		IWDObjectList eLogEntriesList = eLogEntryDAO.GetAllRecordListBeforeObservationDateTimeQueryDTO(calendarAdapter.GetDateTime().GetTimeInMilliseconds());
		if(eLogEntriesList != null)
		{
			for(int i = 0; i < eLogEntriesList.Count(); i++)
			{
				// Each entry is deleted with publish set to false. A single cache-refresh event is
				// sent after the loop instead of one per deletion.
				eLogEntryDAO.DeleteELOGEntryByIdAndPublish(((ELOGEntryDTO) eLogEntriesList.GetItem(i)).EntryId, false);
			}
		}
		// publish refresh elog cache
		homeView.DispatchRefreshElogCacheEvent();
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject object)
	{
		// Notifications can still arrive while OnDestroy is unregistering, and by then fields such
		// as homeView may be about to be cleared.
		if(mIsDestroying)
		{
			return;
		}

		switch (notificationId)
		{
		case 11:
			updateChatBadgeCount();
			break;

		case 40:
			updateHeaderLogo();
			break;

		case 86:
			SyncUpdatesResponseDTO syncUpdatesResponseDTO = (SyncUpdatesResponseDTO) object;
			// The payload for this id is cast to SyncUpdatesResponseDTO without a type check.
			if(homeView.IsHomeViewInForeground() && (syncUpdatesResponseDTO.ProductRefill == null))
			{
				// The survey is shown only when there are no product refill details
				GetBaseController().ShowSurveyIfAvailable();
			}
			break;

		case 76:
			homeView.DispatchRefreshElogCacheEvent();
			break;

		case 21:
			refreshTaskList();
			break;

				// The payload for this id is passed through unchecked; onSyncResponseCompleted
				// acts only on a NetResponseProcessingCompletedEvent.
				case 343: {
					onSyncResponseCompleted(object);
					break;
				}
		}
	}

	private void onSyncResponseCompleted(IWDObject wdObject) {
		// Builds the window end as today at 23:59:59.000 in UTC. The time fields are set on a
		// calendar created from the current date-time.
		IDateTime currentDate = mMobilePlatformFactory.CreateDateTime();
		ICalendarAdapter adapter = mMobilePlatformFactory.CreateCalendarAdapter(currentDate, "UTC", 0);
		adapter.SetMinutes(59);
		adapter.SetSeconds(59);
		adapter.SetMilliSeconds(0);
		adapter.SetHoursIn24HrFormat(23);
		IDateTime endDateTime = adapter.GetDateTime();

		// A fresh adapter is needed because the previous one was changed to the end of day.
		adapter = mMobilePlatformFactory.CreateCalendarAdapter(currentDate, "UTC", 0);

		// Always use the last 7 days as the sync range
		adapter.AddDaysOfMonth(-6);

		// set it to start of the day of last sync update request
		IDateTime startSyncDateTime = adapter.GetDateWithOutTime();
		boolean isStepEntryReceived = false;
		boolean isWeightEntryReceived = false;

		if (wdObject instanceof NetResponseProcessingCompletedEvent) {
			ELOGSyncSuccessDTO elogSyncSuccessDTO;
			ElogWeightSyncSuccessDTO elogWeightSuncSucessDTO;

			NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = (NetResponseProcessingCompletedEvent) wdObject;
			DataObject processedResultDTO = netResponseProcessingCompletedEvent.getProcessedResultDTO();

			// Elog sync results and weight sync results take separate branches; any other
			// processed result does nothing.
			if (processedResultDTO instanceof ELOGSyncSuccessDTO) {
				elogSyncSuccessDTO = (ELOGSyncSuccessDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
				IWDObjectList eLogEntryDTOList = elogSyncSuccessDTO.EEntry;

				if (eLogEntryDTOList != null) {
					ELOGEntryDTO eLogEntryDTO;
					for (int index = 0; index < eLogEntryDTOList.Count(); index++) {
						// post notification to initiate rule engine for Exercise and Step entries

						eLogEntryDTO = (ELOGEntryDTO) eLogEntryDTOList.GetItem(index);

						if (eLogEntryDTO.EStep != null) {
							isStepEntryReceived = true;
						}

						if (eLogEntryDTO.EExercise != null) {
							// Exercise entries are posted one at a time, straight from the synced
							// DTO.
							postExerciseNotification(eLogEntryDTO.EExercise);
						}
					}
					/*New rules for steps are executed once for all steps of the sync range*/
					if (isStepEntryReceived) {
						// Steps are not posted per synced entry. One received step only sets the
						// flag, and then every stored step in the 7-day window is re-read and
						// posted.
						postStepsNotifications(startSyncDateTime, endDateTime);
					}
				}
			} else if (processedResultDTO instanceof ElogWeightSyncSuccessDTO) {
				elogWeightSuncSucessDTO = (ElogWeightSyncSuccessDTO) netResponseProcessingCompletedEvent.getProcessedResultDTO();
				IWDObjectList eLogWeightEntryDTOList = elogWeightSuncSucessDTO.ELogWeightEntryList;
				if (eLogWeightEntryDTOList != null) {
					ELogWeightEntryDTO eLogWeightEntryDTO;
					for (int index = 0; index < eLogWeightEntryDTOList.Count(); index++) {
						eLogWeightEntryDTO = (ELogWeightEntryDTO) eLogWeightEntryDTOList.GetItem(index);

						// Any non-null entry in the synced weight list is enough to trigger a
						// re-post of all stored weights in the window.
						if (eLogWeightEntryDTO != null) {
							isWeightEntryReceived = true;
						}

					}
					/*New rules for Weight should be executed only when last sync updates weight*/
					if (isWeightEntryReceived) {
						postWeightNotifications(startSyncDateTime, endDateTime);
					}
				}
			}
		}
	}

	//Posts notifications for exercise the entry
	private void postExerciseNotification(ExerciseEntryDTO exerciseEntry)
	{
		// Converts the synced DTO to a domain Exercise and wraps it in a DiabetesElogEntry keyed
		// by the DTO's EntryId, which becomes the payload under "Elog_Data".
		DtoToDomainObjectConverter dtoToDomainObjectConverter = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter();
		Exercise excercise = dtoToDomainObjectConverter.ConvertToExcercise(exerciseEntry);
		DiabetesElogEntry dElogEntry = new DiabetesElogEntry(exerciseEntry.EntryId);
		dElogEntry.SetExercise(excercise);

		// Each notification carries its own rule id list under "Rules_List"; exercise uses only
		// rule 4, and all three post methods send id 335.
		IIntList rulesList = mMobilePlatformFactory.CreateIntList();
		rulesList.AddItem(4);
		IStringWDObjectDictionary extra = mMobilePlatformFactory.CreateStringWDObjectDictionary();
		extra.AddItem("Rules_List", rulesList);
		extra.AddItem("Elog_Data", dElogEntry);
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(335,
		extra);
	}


	//Posts notifications for each step entry between the given date times
	private void postStepsNotifications(IDateTime startSyncDateTime, IDateTime endSyncDateTime)
	{
		DtoToDomainObjectConverter dtoToDomainObjectConverter = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter();
		StepDTO stepEntryDTO;
		// Reads stored steps, not the synced DTOs, so entries already on the device inside the
		// window are evaluated again.
		IWDObjectList StepEntryDTOList = dataAccessObjectFactory.getStepDAO().GetStepsEntryListBetweenDateTimesQueryDTO(startSyncDateTime, endSyncDateTime);
		if(StepEntryDTOList != null)
		{
			for(int index = 0; index < StepEntryDTOList.Count(); index++)
			{
				// post notification to initiate rule engine for Step entries
				stepEntryDTO = (StepDTO) StepEntryDTOList.GetItem(index);
				Steps stepModel=dtoToDomainObjectConverter.ConvertToStepModel(stepEntryDTO);

				// A new dictionary and rule list are built for every step, so no notification
				// shares its payload with another.
				IStringWDObjectDictionary extra = mMobilePlatformFactory.CreateStringWDObjectDictionary();
				IIntList rulesList = mMobilePlatformFactory.CreateIntList();

				rulesList.AddItem(18);
				rulesList.AddItem(19);

				extra.AddItem("Elog_Data", stepModel);
				extra.AddItem("Rules_List", rulesList);

				mMobilePlatformFactory.GetNotificationCenter().PostNotification(335,
				extra);
			}
		}
	}

	//Posts notifications for each weight entry between the given date times
	private void postWeightNotifications(IDateTime startSyncDateTime, IDateTime endSyncDateTime)
	{
		WeightEntryDTO weightEntryDTO;
		// Like steps, weights are read from storage for the whole window rather than taken from
		// the sync payload.
		IWDObjectList weightEntryDTOList = dataAccessObjectFactory.getWeightEntryDAO().GetWeightEntryListBetweenDateTimesQueryDTO(startSyncDateTime, endSyncDateTime);
		if(weightEntryDTOList != null)
		{
			for(int index = 0; index < weightEntryDTOList.Count(); index++)
			{
				// post notification to initiate rule engine for Weight entries
				weightEntryDTO = (WeightEntryDTO) weightEntryDTOList.GetItem(index);
				if(weightEntryDTO != null)
				{
					// The conversion or its weight may come back null; such entries are skipped
					// without posting.
					WeightElogEntry weightElogEntry = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightDtoToDomainObjectConverter().ConvertToWeightEntry(weightEntryDTO);
					Weight weight = null;
					if(weightElogEntry != null)
					{
						weight = weightElogEntry.GetWeight();
					}

					// Weights with source type 1 or 2 are not sent to the rule engine; every other
					// source type is posted with rules 20 and 21.
					if(weight!=null && weight.GetSourceType()!= 1 && weight.GetSourceType()!=2)
					{
						IStringWDObjectDictionary extra = mMobilePlatformFactory.CreateStringWDObjectDictionary();
						IIntList rulesList = mMobilePlatformFactory.CreateIntList();
						rulesList.AddItem(20);
						rulesList.AddItem(21);
						extra.AddItem("Elog_Data", weightElogEntry);
						extra.AddItem("Rules_List", rulesList);
						mMobilePlatformFactory.GetNotificationCenter().PostNotification(335,extra);
					}


				}
			}
		}

	}

	private void refreshTaskList()
	{
		mHomeTaskListController.RefreshTaskList();
	}

	/**
	 * These ids are the ones handled in OnNotificationEvent. This runs each time the database-open
	 * path runs, and UnRegisterNotifications removes the same six ids.
	 */
	public void RegisterNotifications()
	{
		notificationCenter.RegisterNotificationListener(40, this);
		notificationCenter.RegisterNotificationListener(21, this);
		notificationCenter.RegisterNotificationListener(76, this);
		notificationCenter.RegisterNotificationListener(86, this);
		notificationCenter.RegisterNotificationListener(343, this);
		notificationCenter.RegisterNotificationListener(11, this);
	}

	public void UnRegisterNotifications()
	{
		// Also drops the event-bus subscription made in OnCreate and the reminder subscriptions,
		// so no callback reaches this presenter after OnDestroy.
		mMobilePlatformFactory.GetReminderEventSubscriber().UnSubscribeEvents();
		mMobilePlatformFactory.GetEventBus().Unsubscribe("OpenDatabaseAsyncTaskCompletedEvent", this);
		notificationCenter.UnRegisterNotificationListener(40, this);
		notificationCenter.UnRegisterNotificationListener(21, this);
		notificationCenter.UnRegisterNotificationListener(76, this);
		notificationCenter.UnRegisterNotificationListener(86, this);
		notificationCenter.UnRegisterNotificationListener(343, this);
		notificationCenter.UnRegisterNotificationListener(11, this);
	}

	void setSymptomEntry(SymptomEntry symptomEntry)
	{
		this.symptomEntry = symptomEntry;
	}

	public SymptomEntry GetSymptomEntry()
	{
		return symptomEntry;
	}

	void showShealthConnectionFailure(String msg, Object obj)
	{
		homeView.ShowShealthConnectionFailureDialog(msg, obj);
	}

	public String GetCollapsingToolBarHeaderImageName() {
		IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(currentDateTime, null, 0);

		// Picks the image set by hour. For example, 6 to 9 is morning, 10 to 14 mid-day, 15 to 17
		// sunset, and 18 to 5 night, so hour 14 gives "mid_day_home_header". Every hour from 0 to
		// 23 falls into one branch.
		int hourOfDay = calendarAdapter.GetTimeOfTheDay();

		if (hourOfDay >= 6 && hourOfDay < 10) {
			headerImageName = "morning_home_header";
			homeView.UpdateCollapsingToolbarHeaderImage("morning_home_header", "morning_home_header_collapsed");
		} else if (hourOfDay >= 10 && hourOfDay < 15) {
			headerImageName = "mid_day_home_header";
			homeView.UpdateCollapsingToolbarHeaderImage("mid_day_home_header", "mid_day_home_header_collapsed");
		} else if (hourOfDay >= 15 && hourOfDay < 18) {
			headerImageName = "sunset_home_header";
			homeView.UpdateCollapsingToolbarHeaderImage("sunset_home_header", "sunset_home_header_collapsed");
		} else if (hourOfDay >= 18 || hourOfDay < 6) {
			headerImageName = "night_home_header";
			homeView.UpdateCollapsingToolbarHeaderImage("night_home_header", "night_home_header_collapsed");
		}

		// Returns the cached field, which the branch above has just set whenever the hour is
		// between 0 and 23.
		return headerImageName;
	}

	public void NavigateToTrackerBrowser(String url)
	{
		homeView.ShowDiseaseTrackerBrowser(url);
	}

	public void OnTwoWayChatIconClicked()
	{
		// Depends on OnViewUpdate having set navigationBarController first.
		this.navigationBarController.OnCareTeamItemClick();
	}

	public BaseController GetBaseController()
	{
		return homeView.GetBaseController();
	}

	private void showRewardsAnimation()
	{
		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.REWARDS)) {
			// rewardsUIDataModel is set only by updateRewardPoints, so the animation does not run
			// until the rewards section has been filled at least once.
			if (rewardsUIDataProvider != null && rewardsUIDataModel != null) {
				RewardsUIDataModel latestRewardsUIDataModel = rewardsUIDataProvider.GetUIData();
				FlagManagerLookUpDTO flagManagerLookUpDTO = flagManagerLookUpDAO.Read(null, false);
				long currentPoints = latestRewardsUIDataModel.getLifeTimePoints();
				// The stored point total defaults to 0. On a first run, any positive lifetime
				// total therefore animates from 0.
				long previousPoints = flagManagerLookUpDTO.GetLong("FLAG_IS_STORING_REWARD_POINTS", 0L);
				if(currentPoints > previousPoints) {
					String rewardsTierIcon = getRewardsTierIcon(latestRewardsUIDataModel.getCurrentPointTierLevelId());
					long minPoint = latestRewardsUIDataModel.getCurrentLevelMinTierPoint();
					long maxPoint = latestRewardsUIDataModel.getCurrentLevelMaxTierPoint();
					// For example, a stored total of 120 and a current total of 150 give 30 added
					// points. 150 is then written back so the same gain is not animated again.
					long addedPoint = currentPoints - previousPoints;
					homeView.ShowRewardsAnimation(previousPoints, currentPoints, addedPoint, rewardsTierIcon, minPoint, maxPoint);
					flagManagerLookUpDTO.PutLong("FLAG_IS_STORING_REWARD_POINTS", currentPoints);
				}
			}
		}
	}

	private void updateRewardPoints()
	{
		// The provider exists only after updateRewardsSection has run with the rewards feature
		// enabled.
		if (rewardsUIDataProvider != null) {
			rewardsUIDataModel = rewardsUIDataProvider.GetUIData();
			String rewardsTierIcon = getRewardsTierIcon(rewardsUIDataModel.getCurrentPointTierLevelId());
			long minPoint = rewardsUIDataModel.getCurrentLevelMinTierPoint();
			long maxPoint = rewardsUIDataModel.getCurrentLevelMaxTierPoint();

			homeView.UpdateRewardPoints(rewardsUIDataModel.getLifeTimePoints(), rewardsTierIcon, minPoint, maxPoint);
		}
	}

	private void updateChatVideoCallIcon()
	{
		// The icon is chosen in this order: two-way chat with video, chat only, then
		// ask-an-expert. If only the video-call feature is enabled and neither of the other two
		// conditions holds, the icon is neither shown nor hidden.
		if(patientAccountLookUpDTO != null && (patientAccountLookUpDTO.IsTwoWayChatEnabled ==1
				|| AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ASK_AN_EXPERT)
				|| AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.VIDEOCALL)))
		{
			if(patientAccountLookUpDTO.IsTwoWayChatEnabled ==1)
			{
				if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.VIDEOCALL)){
					homeView.ShowChatVideoCallIcon("ic_chat_and_video");
				}else{
					homeView.ShowChatVideoCallIcon("ic_only_two_way_chat");
				}
			}
			else if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.ASK_AN_EXPERT))
			{
				homeView.ShowChatVideoCallIcon("ic_ask_an_expert");
			}
		}
		else
		{
			homeView.HideChatVideoCallIcon();
		}
	}

	private void updateMessageBadgeCount()
	{
		IWDObjectList conversations = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getConversationDAO().GetUnreadConversationListQueryDTO();
		// A null conversation list counts as zero; the badge is shown only when the count is
		// non-zero.
		int count = conversations == null ? 0 : conversations.Count();
		homeView.ShowHideMessageIconBadgeCount(count, (count != 0) ? true : false);
	}

	private void updateRewardsSection()
	{
		if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.REWARDS))
		{
			// A new provider is created on each refresh, so updateRewardPoints always reads fresh
			// UI data.
			rewardsUIDataProvider = new RewardsUIDataProvider(0L);
			homeView.ShowHideRewardsSection(true);
			updateRewardPoints();
		}
		else
		{
			homeView.ShowHideRewardsSection(false);
		}
	}

	private String getRewardsTierIcon(int tierLevelId)
	{
		// Tier ids 1 to 5 map to icon names; any other id returns the initial value unchanged.
		String rewardsTierIcon = "";
		switch (tierLevelId)
		{
			case 1:
				rewardsTierIcon = "rewards_home_icon_silver";
				break;
			case 2:
				rewardsTierIcon = "rewards_home_icon_gold";
				break;
			case 3:
				rewardsTierIcon = "rewards_home_icon_platinum";
				break;
			case 4:
				rewardsTierIcon = "rewards_home_icon_diamond";
				break;
			case 5:
				rewardsTierIcon = "rewards_home_icon_elite";
				break;
		}
		return rewardsTierIcon;
	}

	private void updateChatBadgeCount()
	{
		// The unread chat count comes from the flag record and defaults to 0, which hides the
		// badge.
		int count = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).GetInt("FLAG_CHAT_UNREAD_COUNT",0);
		homeView.ShowHideChatIconBadgeCount(count, count > 0 ? true : false);
	}

	private void updateProfilePicture() {
		PatientLookUpDTO patientLookUpDTO = patientLookUpDAO.Read(mobileSKey, true);
		// When there is no patient record or no stored picture, the view keeps whatever picture it
		// already shows.
		if (patientLookUpDTO != null && patientLookUpDTO.Base64EncodedProfilePicture != null)
		{
			byte[] decodedImage = mMobilePlatformFactory.CreateFormatDataType().DecodeBase64EncodedString(patientLookUpDTO.Base64EncodedProfilePicture);
			homeView.SetProfilePicture(decodedImage);
		}
	}

	public void OnProfileIconClicked() {
		homeView.LaunchEditProfileView();
	}

	public void OnRewardsIconClicked()
	{
		homeView.LaunchRewardsSummaryView();
	}

	public void OnMessageListIconClicked(String conversationId)
	{
		homeView.LaunchMessagesListView(conversationId);
	}

	@Override
	public void OnDestroy()
	{
		// Unregistering comes first because it uses notificationCenter, which is cleared a few
		// lines below.
		UnRegisterNotifications();
		// The task list controller is destroyed before its reference is dropped, so its own
		// cleanup still runs.
		mHomeTaskListController.OnDestroy();
		mHomeTaskListController = null;
		mNavigationBar = null;
		navigationBarController = null;
		homeView = null;
		notificationCenter = null;
		flagManagerLookUpDAO = null;
		diabetesQueryEnricher = null;
		openDatabaseAsyncTask = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
