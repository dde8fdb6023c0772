/*
 * Drives a screen that lists medication administration entries for one day, either for an existing
 * elog entry or for a day the user chooses. The constructor calls OnCreate, which loads services,
 * the flag store and the blood glucose recheck timer; it then fixes the observation time, its time
 * zone and a midnight-UTC day key. OnViewLoaded and OnUpdate give that day key to the entry view,
 * and the date arrows and picker change it through OnDatePickerDoneButtonClick. On save, the
 * rating checks run before the save event goes to the entry view. The timer callbacks stop the
 * countdown once the recheck window has passed.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IBgRecheckTimer;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.ElogCache;
import com.selritra.mobile.diabetes.viewmodel.LogBookDateAdjuster;
import com.selritra.mobile.diabetes.viewmodel.RecheckTimerAttributes;
import com.selritra.mobile.diabetes.views.IMedAdministrationDayView;
import com.selritra.mobile.diabetes.views.IMedAdministrationEntryView;
import com.selritra.mobile.diabetes.views.INavigationBar;

public class MedAdministrationDayController extends RecheckTimerController implements INotificationListener
{
	private IMedAdministrationDayView view;
	private IMedAdministrationEntryView medAdministrationEntryView;
	private NavigationBarController navigationBarController;
	/**
	 * Midnight UTC of the selected calendar day; each constructor branch and
	 * OnDatePickerDoneButtonClick reduce it to a date only, and it is the day key given to the
	 * entry view.
	 */
	private IDateTime selectedDateTimeInUTC;
	/**
	 * Full instant used for the date label and the picker, and as the base that the arrow buttons
	 * move by one day.
	 */
	private IDateTime observationDateTime;
	private ElogEntryController elogEntryController;
	private String timeZoneId;
	private int timeZoneOffsetInMins;
	private int medicationSlotId;
	private IDateTime pendingDateTime;
	private ITimeZoneProvider timeZoneProvider;
	private DataAccessObjectFactory dataAccessObjectFactory;
	private IStringService stringService;
	private INotificationCenter notificationCenter;
	/**
	 * When true, the constructor ignores a passed observation time and opens on today, and
	 * OnSaveButtonClick runs the app rating checks.
	 */
	private boolean shouldPromptRating;
	private long recheckWindowExpiryTimeInMillis;
	private long timeLeftToRecheckInMillis;
	private ElogCache elogCache;
	private FlagManagerLookUpDTO flagManager;
	protected IBgRecheckTimer mBgRecheckTimer;
	public static final String TAG = "MedAdministrationDayController";

	public MedAdministrationDayController(IMedAdministrationDayView view, IDateTime observationDatetime, int medicationSlotId, ElogEntryController elogEntryController, boolean shouldPromptRating)
	{
		// The base class gets zero recheck times and no timer; the real values are loaded in
		// OnCreate.
		super(view, 0L, 0L, null);
		// view must be assigned before OnCreate, because OnCreate asks the view to create the
		// recheck timer.
		this.view = view;
		this.elogEntryController = elogEntryController;
		this.shouldPromptRating = shouldPromptRating;
		// OnCreate sets timeZoneProvider, which the else branches below read, so it has to run
		// before them.
		OnCreate();

		// With an existing entry, the day comes from that entry's own zone, not from the user's
		// current zone.
		if (elogEntryController != null)
		{
			DiabetesElogEntry currentDMElogEntry = elogEntryController.mCurrentDMElogEntry; 
			observationDateTime = currentDMElogEntry.GetObservationDateTime();
			timeZoneId = currentDMElogEntry.GetTimeZoneId();
			timeZoneOffsetInMins = currentDMElogEntry.GetTimeZoneOffsetInMinutes();
			ICalendarAdapter tempCal = mMobilePlatformFactory.CreateCalendarAdapter(observationDateTime, timeZoneId, timeZoneOffsetInMins);
			// A fresh UTC calendar receives only month, day and year, so the date seen in the
			// entry's zone becomes midnight UTC of that same date.
			ICalendarAdapter calendarAdapterHavingOnlyDateInfo = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
			calendarAdapterHavingOnlyDateInfo.SetMonth(tempCal.GetMonth());
			calendarAdapterHavingOnlyDateInfo.SetDayOfMonth(tempCal.GetDayOfMonth());
			calendarAdapterHavingOnlyDateInfo.SetYear(tempCal.GetYear());
			selectedDateTimeInUTC = calendarAdapterHavingOnlyDateInfo.GetDateWithOutTime();
		} 
		else
		{
			// Shifts the instant by the user's zone offset so that its UTC fields read as local
			// wall time. For example, an offset of 330 minutes adds 330 * 60 * 1000 = 19,800,000
			// ms, and the time part is stripped later.
			if (observationDatetime != null && !this.shouldPromptRating)
			{
				observationDateTime = observationDatetime;
				long timeZoneOffsetInMillis = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(observationDateTime) * 60 * 1000;
				long observationDateTimeInMillisecondsFromEpochInUserTimeZone = observationDateTime.GetTimeInMilliseconds()
						+ timeZoneOffsetInMillis;
				IDateTime observationDateTimeInUserTimeZone = mMobilePlatformFactory.CreateDateTime(observationDateTimeInMillisecondsFromEpochInUserTimeZone);
				selectedDateTimeInUTC = observationDateTimeInUserTimeZone;
				timeZoneId = timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
				timeZoneOffsetInMins = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(observationDatetime);
			} 
			else
			{
				// Today's date is formatted and then parsed back as UTC, which keeps the local
				// date and drops the time of day.
				IDateTime currDate = mMobilePlatformFactory.CreateDateTime();
				IFormatDataType formatObj=mMobilePlatformFactory.CreateFormatDataType();
				String currDateStr = formatObj.FormatDateTime(currDate, "dd MMM yyyy", null, 0); 
				IDateTime currDateTimeInUTC = formatObj.FormatStringToDateTime(currDateStr, "dd MMM yyyy", "UTC", 0);
				selectedDateTimeInUTC = currDateTimeInUTC;
				ICalendarAdapter calAdapObj=mMobilePlatformFactory.CreateCalendarAdapter(null,null,0);
				observationDateTime = calAdapObj.GetDateTime();
				timeZoneId = timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
				timeZoneOffsetInMins = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(observationDateTime);
			}
		}

		// strip the time part of the selected date
		ICalendarAdapter selectedCal = mMobilePlatformFactory.CreateCalendarAdapter(selectedDateTimeInUTC, "UTC", 0);
		// Clears any time left by the branches above, for example the shifted instant from the
		// second branch.
		selectedDateTimeInUTC = selectedCal.GetDateWithOutTime();
		this.medicationSlotId = medicationSlotId;

	}

	/**
	 * Builds a new entry's observation time from midnight of the selected day in the user's zone,
	 * using LogBookDateAdjuster for both steps.
	 */
	public IDateTime GetNewEntryObservationDateTime()
	{
		// observation time is 12am of that day
		long selectedDateTime12amInUserTimeZone = LogBookDateAdjuster.Get12amOfDateTimeInUserTimeZone(selectedDateTimeInUTC, mMobilePlatformFactory);
		IDateTime observationDateTime = LogBookDateAdjuster.CreateObservationDateTimeForSelectedDateTime(selectedDateTime12amInUserTimeZone, mMobilePlatformFactory);
		return observationDateTime;
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider(); 
		dataAccessObjectFactory = com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator.getDataAccessObjectFactory(); 
		stringService = mMobilePlatformFactory.CreateStringService();
		notificationCenter = com.selritra.mobile.core.MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
		// The flag store read here is used by OnViewLoaded to show the import meds prompt once.
		flagManager= com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
		
		elogCache = com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache();
		BloodGlucose lastBloodGlucoseElogEntry = elogCache.LoadLastBloodGlucoseEntry();

		// Recheck state comes from the latest blood glucose entry in the cache; if no attributes
		// are returned, no timer is created.
		RecheckTimerAttributes recheckTimerAttributes = HomeRecheckTimerController.LoadRecheckTimerAttributesFor(lastBloodGlucoseElogEntry);
		if (recheckTimerAttributes != null)
		{
			recheckWindowExpiryTimeInMillis = recheckTimerAttributes.recheckWindowExpiryTimeInMillies;
			timeLeftToRecheckInMillis = recheckTimerAttributes.timeLeftToRecheckInMillies;
			PrepareRecheckDateTime(timeLeftToRecheckInMillis);
			// The timer runs until the window expiry and ticks every 1000 ms into OnBgTimerTick on
			// this controller.
			mBgRecheckTimer = view.CraeteBgRecheckTimer(recheckWindowExpiryTimeInMillis, 1000L, this);
			mBgRecheckTimer.StartBgRecheckTimer();
			// The system alarm is launched only when the expiry time is greater than the recheck
			// window length.
			if (recheckWindowExpiryTimeInMillis > mRecheckWindowTimeInMillies)
			{
				LaunchSystemAlaramForRecheck();
			}
		}

	}

	public int GetTimeZoneOffsetInMins()
	{
		return timeZoneOffsetInMins;
	}

	public IDateTime GetObservationDateTime()
	{
		return observationDateTime;
	}

	@Override
	public void OnViewLoaded()
	{
		if(!flagManager.GetBoolean("FLAG_IS_IMPORT_YOUR_MEDS_SHOWN_FIRST_TIME", false) && AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HUMAN_API_MEDICATION))
		{
			view.ShowImportYourMedsDialog(GetString("IMPORT_MEDS_DIALOG_HEADER_LABEL"), GetString("IMPORT_MEDS_DIALOG_BODY_LABEL"), "import_meds_prompt_header", "import_meds_prompt_body");
			flagManager.PutBoolean("FLAG_IS_IMPORT_YOUR_MEDS_SHOWN_FIRST_TIME", true);
		}
		else
		{
			updateDateLabel();
			//check short act ins med available
			if(!com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().IsShortActingInsulinMedAvailable())
			{
				view.HideRecordInsulinView();
			}
			
			// The picker is hidden when editing an existing entry, so its day stays fixed.
			if (elogEntryController != null)
			{
				view.HideDatePicker();
			} 
			else
			{
				view.ShowDatePicker();
			}
			medAdministrationEntryView = view.GetMedAdministrationEntryView();
			view.ShowMedAdministrationEntryView();
			// The entry view gets the day key and this controller, which it can use to reach the
			// save button methods and the slot id.
			medAdministrationEntryView.ShowMedAdministrationEntriesForTheDay(selectedDateTimeInUTC, this);
		}
	}

	@Override
	public void OnViewUpdate()
	{
		navigationBarController = (NavigationBarController) view.GetNavigationBar().GetPresenter();
		if (!IsComponentControllerAlreadyAdded(navigationBarController))
		{
			AddToComponentControllerList(navigationBarController);
		} 
		else
		{
			// re-attach this controller as the navigation bar's parent
			navigationBarController.SetParentPresenter(this);
		}
		
		//check short act ins med available
		if(!com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().IsShortActingInsulinMedAvailable())
		{
			view.HideRecordInsulinView();
		}
	}

	public IDateTime GetSelectedDateTimeInUTC()
	{
		return selectedDateTimeInUTC;
	}

	public ElogEntryController GetElogEntryController()
	{
		return elogEntryController;
	}

	public int GetMedicationSlotId()
	{
		return medicationSlotId;
	}

	public void OnDateTimeEdit()
	{
		// The picker is bounded by the date of birth and the current time, both in milliseconds.
		view.ShowDateTimePicker(1, observationDateTime, timeZoneId, timeZoneOffsetInMins, getDateOfBirthMillis(),
				getCurrentTimeInMillis());
	}

	private long getCurrentTimeInMillis()
	{
		IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
		long currentTimeInMillis = currentDateTime.GetTimeInMilliseconds();
		return currentTimeInMillis;
	}

	/**
	 * Shifts the stored date of birth by the user's current zone offset, in the same way as the
	 * observation time in the constructor. An offset of -300 minutes subtracts 18,000,000 ms.
	 */
	private long getDateOfBirthMillis()
	{
		PatientLookUpDTO patientRecord = com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
		long dobTimeInMillis = patientRecord.DateOfBirth;
		IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
		int offsetInMinutes = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(currentDateTime);
		dobTimeInMillis = dobTimeInMillis + offsetInMinutes * 60 * 1000;
		return dobTimeInMillis;
	}

	/**
	 * Moves back one calendar day in the stored zone and then takes the same path as a picker
	 * choice, so the label, zone and list all refresh.
	 */
	public void OnPreviousDateClick()
	{
		ICalendarAdapter obsDate = mMobilePlatformFactory.CreateCalendarAdapter(this.observationDateTime, timeZoneId, timeZoneOffsetInMins);
		obsDate.AddDaysOfYear(-1);
		OnDatePickerDoneButtonClick(obsDate.GetDateTime());
	}

	public void OnNextDateClick()
	{
		ICalendarAdapter obsDate = mMobilePlatformFactory.CreateCalendarAdapter(this.observationDateTime, timeZoneId, timeZoneOffsetInMins);
		obsDate.AddDaysOfYear(+1);
		OnDatePickerDoneButtonClick(obsDate.GetDateTime());
	}

	/**
	 * The zone is taken again from the new instant with no explicit zone, so after any date change
	 * the stored id and offset come from that calendar, not from an elog entry.
	 */
	public void OnDatePickerDoneButtonClick(IDateTime newDateTime)
	{
		observationDateTime = newDateTime;
		ICalendarAdapter tempCal = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(this.observationDateTime, null, 0);
		timeZoneId = tempCal.GetOlsonIdOrGmtOffset();
		timeZoneOffsetInMins = tempCal.GetTimeZoneOffsetInMins();
		IFormatDataType formatDataType=mMobilePlatformFactory.CreateFormatDataType(); 
		// The date is formatted and then parsed as UTC to rebuild the midnight-UTC day key, as the
		// constructor does for today.
		String observationDateInStrFormat = formatDataType.FormatDateTime(newDateTime, "dd MMM yyyy", null, 0);	
		selectedDateTimeInUTC = formatDataType.FormatStringToDateTime(observationDateInStrFormat,
				"dd MMM yyyy", "UTC", 0);
		// OnUpdate uses medAdministrationEntryView, which is set only in the else branch of
		// OnViewLoaded, so date changes need that branch to have run.
		OnUpdate();
	}

	private void updateDateLabel()
	{
		// These locals shadow the fields; outside entry editing, null and 0 are passed, so the
		// zone is left to the formatter.
		String timeZoneId = null;
		int timeZoneOffset = 0;
		if (elogEntryController != null)
		{
			timeZoneId = this.timeZoneId;
			timeZoneOffset = timeZoneOffsetInMins;
		}
		IFormatDataType formatDataType=mMobilePlatformFactory.CreateFormatDataType();
		String dateLabel = formatDataType.FormatDateTime(observationDateTime, GetString("NEW_ENTRY_SCREENS_DATE_FORMAT"), timeZoneId, timeZoneOffset);
		view.SetDate(dateLabel);
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
		String dateStrInFormat = formatDataType.FormatDateTime(currentDateTime, "MMM d, EEE", timeZoneId, timeZoneOffset);
		// The right arrow is disabled only when today's "MMM d, EEE" text exactly equals the label
		// built from the resource format, so the check depends on that format giving the same
		// text.
		boolean isSelectedDateTimeOfToday = stringService.IsEqual(dateStrInFormat, dateLabel);
		if (isSelectedDateTimeOfToday)
		{
			view.DisableDateRightArrow();
		} 
		else
		{
			view.EnableDateRightArrow();
		}
	}

	public void OnUpdate()
	{
		updateDateLabel();
		medAdministrationEntryView.RefreshView();
	}

	public void OnSaveButtonClick() {
		// The usage id differs between editing an existing entry (38) and a new day entry (39).
		if (elogEntryController != null) {
			UsageTracker.TrackUsageFor(38, 1);
		} else {
			UsageTracker.TrackUsageFor(39,
					1);
		}

		// app rating prompt for the helemt feature
		if (shouldPromptRating && AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.APP_RATING)) {
			IWDObjectList rateList = dataAccessObjectFactory.getRatingFeatureListLookUpDAO().Read(null, false);

			RatingFeatureItemDTO rateHelemtItem = null;
			RatingFeatureLookUpDTO rateAppItem = null;
			// The labelled break leaves both loops at the first item whose FeatureID equals the
			// string of 6. If nothing matches, both variables keep the last items visited, or stay
			// null when the list is empty.
			featureSearch:
			for (int index = 0; index < rateList.Count(); index++) {
				rateAppItem = (RatingFeatureLookUpDTO) rateList.GetItem(index);
				for (int subindex = 0; subindex < rateAppItem.AppRatingFeatureList.Count(); subindex++) {
					rateHelemtItem = (RatingFeatureItemDTO) rateAppItem.AppRatingFeatureList.GetItem(subindex);
					if (stringService.IsEqual(rateHelemtItem.FeatureID,
							stringService.GetStringValueOfInt(6))) {
						break featureSearch;
					}
				}
			}

			AppRatingRequestDAO appRatingRequestDAO =
					dataAccessObjectFactory.getAppRatingRequestDAO();
			IWDObjectList appRatingLookUpList = appRatingRequestDAO.GetAllRecords();
			// With no rating request records, the rating screen event is posted at once.
			if (appRatingLookUpList != null && appRatingLookUpList.Count() > 0) {
				BaseController baseController = this.view.GetBaseController();

				// The list is sorted over its full range, and the last element is used as the
				// reference request.
				appRatingLookUpList = baseController.sort(appRatingLookUpList, 0, appRatingLookUpList.Count() - 1);

				AppRatingRequestDTO appRatingRequestDTO = (AppRatingRequestDTO) appRatingLookUpList.GetItem(appRatingLookUpList.Count()-1);
				// PromptStatus 0 posts the event with no time check; 1, 2 and any other value each
				// pick a different interval source below.
				if (appRatingRequestDTO.PromptStatus == 0) {
					// this is initial prompting case, so proceed with the flow
					//start the helemet item flow by posting the app rating screen event (253)
					BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(6);
					notificationCenter.PostNotification(253, null);
				} else {
					IDateTime currentDatetime = mMobilePlatformFactory.CreateDateTime();
					long currentDatetimeInMilli = currentDatetime.GetTimeInMilliseconds();
					long promptedDateTimeInMilli = -1;
					if (appRatingRequestDTO.PromptStatus == 1) {
						promptedDateTimeInMilli = baseController.GetDateTimeInMilliesForRateNow(
								appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
								appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins,
								appRatingRequestDTO.PromptedDateTime.OlsonId, rateAppItem
										.RateUsIntervalInDays);
					} else if (appRatingRequestDTO.PromptStatus == 2){
						promptedDateTimeInMilli = baseController.GetDateTimeInMilliesForLater(
								appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
								appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins,
								appRatingRequestDTO.PromptedDateTime.OlsonId,
								rateHelemtItem.SnoozedDurationInDays);

					} else{
						promptedDateTimeInMilli = baseController.GetDateTimeInMilliesForNoThanks(
								appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
								appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins,
								appRatingRequestDTO.PromptedDateTime.OlsonId, rateAppItem
										.NoThanksIntervalInDays);
					}

					// so we have prompted dtetimeInmilli
					// check if feature id is present in AppRatingRequestDAO with criteria, say prompt status value is not equal to 1
					AppRatingRequestDTO appRatingRequestDTOForFeature=
							appRatingRequestDAO.GetRecord(stringService.GetStringValueOfInt(6));
					// The prompt is posted only after the computed time has passed, and only when
					// this feature has no record or its record's status is not 1.
					if ((appRatingRequestDTOForFeature == null &&
							currentDatetimeInMilli > promptedDateTimeInMilli) ||
							(appRatingRequestDTOForFeature != null &&
									appRatingRequestDTOForFeature.PromptStatus != 1
									&& currentDatetimeInMilli > promptedDateTimeInMilli))
					{
							//launch UI
							BaseController.AppRatingFeatureID =
									stringService.GetStringValueOfInt(6);
							notificationCenter.PostNotification(253, null);
					}
				}
			} else {
				// this is initial prompting case, so proceed with the flow
				//start the helemet item flow by posting the app rating screen event (253)
				BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(6);
				notificationCenter.PostNotification(253, null);
			}
		}

		// The save event always reaches the entry view after the rating checks, whether or not a
		// prompt was posted.
		if (view != null) {
			view.GetMedAdministrationEntryView().DispatchSaveButtonClickEvent();
		}
	}

	public void OnBackButtonClick()
	{
		OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
		// During unfinished onboarding, OnElogEntrySkip decides whether to move to the next
		// onboarding step instead of going back.
		if (!onboardingFlowManager.IsOnboardingComplete() && onboardingFlowManager.OnElogEntrySkip())
		{
			onboardingFlowManager.NavigateToNextStep();
		} 
		else
		{
			view.ShowPreViousView();
		}
	}

	public void OnRecordInsulinClick()
	{
		//save elogs if any to be saved and launch insulin view
		((MedAdministrationEntryController)medAdministrationEntryView.GetPresenter()).SaveElogs();
		//navigate to record insulin view
		((INavigationBar) navigationBarController.GetView()).NavigateToInsulinEntryView(elogEntryController, null);
	}

	public void OnImportMedsDialogConnectButtonClick()
	{
		view.NavigateToImportYourMedsView(5);
	}
	
	public void OnImportMedsDialogSkipButtonClick()
	{
		// The flag was already set to true when the dialog appeared, so this call takes the normal
		// branch and builds the day view.
		OnViewLoaded();
		view.HideImportYourMedsDialog();
	}
	
	public void NavigateToHomeOrElogScreen()
	{
		view.ShowPreViousView();
	}

	@Override
	public void OnDestroy()
	{
		// References are cleared before the timer is stopped, and the base class is cleaned up
		// last.
		observationDateTime = null;
		pendingDateTime = null;
		view = null;
		elogEntryController = null;
		navigationBarController = null;
		medAdministrationEntryView = null;
		selectedDateTimeInUTC = null;
		OnBgRecheckTimerFinish();
		super.OnDestroy();
	}

	public void DisableSaveButton()
	{
		view.DisableSaveButton();
	}

	public void EnableSaveButton()
	{
		view.EnableSaveButton();
	}

	@Override
	public void OnBgRecheckTimerFinish()
	{
		if (mBgRecheckTimer != null)
		{
			mBgRecheckTimer.StopBgRecheckTimer();
			mBgRecheckTimer = null;
		}
	}

	@Override
	public void OnBgTimerTick()
	{
		IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
		long timeRemainingToFinishInMillis = mRecheckDateTime.GetTimeInMilliseconds() - currentDateTime.GetTimeInMilliseconds();
		// Integer division rounds toward zero, so -500 ms gives 0 and is still passed to the base
		// tick during the first second after the recheck time.
		int timeInSecondForTimeRemaingToFinish = (int) (timeRemainingToFinishInMillis / 1000L);
		if (timeInSecondForTimeRemaingToFinish >= 0)
		{
			super.OnBgTimerTick();
		} 
		else
		{
			// is counter finished
			timeInSecondForTimeRemaingToFinish = (int) (timeInSecondForTimeRemaingToFinish + (mRecheckWindowTimeInMillies / 1000L));
			if (timeInSecondForTimeRemaingToFinish <= 0)
			{
				OnBgRecheckTimerFinish();
			}
		}
	}

	@Override
	public void OnNotificationEvent(int evtKey, com.selritra.framework.IWDObject wdObj)
	{
	}
	
	@Override
	public String GetClassName() {
	    return TAG;
	}

}
