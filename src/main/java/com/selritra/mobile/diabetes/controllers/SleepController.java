/*
 * Drives the screen for creating or editing a sleep log entry with a bed time and a wake time. The
 * constructor runs OnCreate to fetch its services, then initEntry to choose the entry to work on,
 * and OnViewLoaded fills in the starting times. Loaded and picked values go first into bedTime and
 * wakeTime. validateSleepTimes then either copies them into savedBedTime and savedWakeTime or
 * restores the saved pair, so the labels, the picker start and the saved record use the last
 * accepted pair. Saving attaches a Sleep built from that pair, queues the change for the server,
 * writes it to the database and returns to the previous view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Sleep;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.ISleepView;

public class SleepController extends Presenter
{
	public static final String TAG = "SleepController";
	private ISleepView view;

	/**
	 * Working copy that the screen changes. In edit mode it is a deep clone, so originalEntry
	 * stays as it was until both are handed to AddElogToDB.
	 */
	private DiabetesElogEntry elogEntry;

	/**
	 * Set only in edit mode and null for new entries.
	 */
	private DiabetesElogEntry originalEntry;

	/**
	 * Pending bed and wake times in milliseconds. They become the saved values only after
	 * validateSleepTimes accepts them.
	 */
	private long bedTime;

	private long wakeTime;

	public static final int PICKER_BED_TIME = 1;
	public static final int PICKER_WAKE_TIME = 2;

	/**
	 * Last accepted times. The labels, the picker start and the saved record all read these.
	 */
	private long savedBedTime;

	private long savedWakeTime;

	private DiabetesQueryEnricher queryEnricher;

	private IResourceProvider resourceProvider;

	private ITimeZoneProvider timeZoneProvider;

	private IFormatDataType formatDataType;

	/**
	 * Remembers which picker was opened, so the picker result updates the matching time.
	 */
	private boolean isPickingBedTime = false;

	IStringService stringService;

	private DataAccessObjectFactory daoFactory;

	public SleepController(ISleepView view, DiabetesElogEntry entry, boolean isEditEntry, IDateTime elogDateTime)
	{
		super(view);

		this.view = view;

		OnCreate();

		initEntry(entry, isEditEntry, elogDateTime);
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		daoFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
		formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		stringService = mMobilePlatformFactory.CreateStringService();
	}

	/**
	 * In edit mode the entry must not be null, because it is deep-cloned, and both copies are
	 * marked as edits. Otherwise a given entry is used as it is; when none is given, a new entry
	 * is created for the patient at the given date.
	 */
	private void initEntry(DiabetesElogEntry entry, boolean isEditEntry, IDateTime elogCreationDate)
	{
		if (isEditEntry)
		{
			originalEntry = entry;
			elogEntry = (DiabetesElogEntry) entry.DeepCloneEntity();
			elogEntry.SetEditEntry(true);
			originalEntry.SetEditEntry(true);
		}
		else
		{
			if (entry != null)
			{
				elogEntry = entry;
			}
			else
			{
				elogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(elogCreationDate,
						queryEnricher.GetPatient().PatientId, 1);
			}
		}
	}

	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		loadSleepTimes();
	}

	private void loadSleepTimes()
	{
		Sleep sleeplogEntry = elogEntry.GetSleep();
		// An existing sleep record supplies the times unless its status is 3, which is handled the
		// same as having no record.
		if (sleeplogEntry != null && sleeplogEntry.GetStatus() != 3)
		{
			bedTime = sleeplogEntry.GetStartTime();
			wakeTime = sleeplogEntry.GetEndTime();
		}
		else
		{
			IDateTime elogCreationDate = elogEntry.GetObservationDateTime();
			ICalendarAdapter cal = mMobilePlatformFactory.CreateCalendarAdapter(elogCreationDate, elogEntry.GetTimeZoneId(),
					elogEntry.GetTimeZoneOffsetInMinutes());

			// The default bed time is 21:00 on the day before the observation, in the entry's own
			// zone. For example, an observation at 07:30 gives a bed time of 21:00 the evening
			// before.
			cal.AddDaysOfMonth(-1);
			cal.SetMilliSeconds(0);
			cal.SetSeconds(0);
			cal.SetMinutes(0);
			cal.SetHoursIn24HrFormat(21);
			IDateTime date = cal.GetDateTime();
			bedTime = date.GetTimeInMilliseconds();

			// The default wake time is bed time plus eight hours, capped at the observation time.
			// With an observation at 07:30, 05:00 is earlier and is kept; with an observation at
			// 03:00, 05:00 would be later, so the wake time becomes 03:00.
			cal.AddHoursAndMinsOfDay(8, 0);
			date = cal.GetDateTime();
			if (date.GetTimeInMilliseconds() > elogEntry.GetObservationDateTime().GetTimeInMilliseconds())
				wakeTime = elogCreationDate.GetTimeInMilliseconds();
			else
				wakeTime = date.GetTimeInMilliseconds();
		}

		updateViews();
	}

	private void updateViews()
	{
		// Labels change only when the pending times pass validation. Otherwise validateSleepTimes
		// has already shown an error and restored the saved values, and the labels stay as they
		// were.
		if (validateSleepTimes())
		{
			updateBedTimeLabels();
			updateWakeTimeLabels();
			updateDuration();
		}
	}

	private void updateBedTimeLabels()
	{
		view.SetBedTimeDateLabel(formatTime(savedBedTime, GetString("NEW_ENTRY_SCREENS_DATE_FORMAT")));

		view.SetBedTimeLabel(formatTime(savedBedTime, AppSupportResource.GetLocalizedDateTimeFormat("h:mm")));

		// For country code DE on a 24-hour device, " Uhr" is appended after the text that the "a"
		// pattern produces. Elsewhere that text is shown as it is.
		if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours())
		{
			view.SetBedTimeAMPMLabel(formatTime(savedBedTime, AppSupportResource.GetLocalizedDateTimeFormat("a")) + " Uhr");
		}
		else
		{
			view.SetBedTimeAMPMLabel(formatTime(savedBedTime, AppSupportResource.GetLocalizedDateTimeFormat("a")));
		}
	}

	private void updateWakeTimeLabels()
	{
		view.SetWakeTimeDateLabel(formatTime(savedWakeTime, GetString("NEW_ENTRY_SCREENS_DATE_FORMAT")));

		view.SetWakeTimeLabel(formatTime(savedWakeTime, AppSupportResource.GetLocalizedDateTimeFormat("h:mm")));

		if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours())
		{
			view.SetWakeTimeAMPMLabel(formatTime(savedWakeTime, AppSupportResource.GetLocalizedDateTimeFormat("a")) + " Uhr");
		}
		else
		{
			view.SetWakeTimeAMPMLabel(formatTime(savedWakeTime, AppSupportResource.GetLocalizedDateTimeFormat("a")));
		}
	}

	/**
	 * Formats in the entry's own zone id and offset rather than the device zone, so the labels
	 * match the time the entry records.
	 */
	private String formatTime(long timeInMillis, String format)
	{
		IDateTime date = mMobilePlatformFactory.CreateDateTime(timeInMillis);
		return formatDataType.FormatDateTime(date, format, elogEntry.GetTimeZoneId(), elogEntry.GetTimeZoneOffsetInMinutes());
	}

	private void updateDuration()
	{
		IDateTime bedTimeDate = mMobilePlatformFactory.CreateDateTime(savedBedTime);
		IDateTime wakeTimeDate = mMobilePlatformFactory.CreateDateTime(savedWakeTime);
		// Seconds are turned into whole minutes and then split into hours and minutes. For
		// example, 22:15 to 06:40 is 30300 seconds, or 505 minutes, shown as 8 h and 25 min.
		// Integer division drops any leftover seconds.
		long duration = wakeTimeDate.GetDifferenceInSeconds(bedTimeDate) / 60;
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		view.SetDurationInHrs(stringService.GetStringValueOfLong(duration / 60));
		view.SetDurationInMins(stringService.GetStringValueOfLong(duration % 60));
	}

	public void ShowDateTimePickerView(int which)
	{
		IDateTime initialDate = null;

		// Only PICKER_BED_TIME and PICKER_WAKE_TIME are handled. Any other value opens the picker
		// with a null start date and leaves isPickingBedTime as it was.
		switch (which)
		{
		case PICKER_BED_TIME:
			initialDate = mMobilePlatformFactory.CreateDateTime(savedBedTime);
			isPickingBedTime = true;
			break;
		case PICKER_WAKE_TIME:
			initialDate = mMobilePlatformFactory.CreateDateTime(savedWakeTime);
			isPickingBedTime = false;
		}
		// The picker range runs from the patient's shifted date of birth up to the current time.
		view.ShowDateTimePicker(0, initialDate, null, 0, getPickerMinDate(), getPickerMaxDate());
	}

	private long getPickerMinDate()
	{
		PatientLookUpDTO patient = queryEnricher.GetPatient();
		int offset = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory.CreateDateTime());
		// The offset in minutes is turned into milliseconds in int arithmetic before it is
		// widened, so +330 minutes adds 19,800,000 ms. The product stays within int range for
		// offsets below about 35,791 minutes.
		long minDob = patient.DateOfBirth + offset * 60 * 1000;
		return minDob;
	}

	private long getPickerMaxDate()
	{
		return mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
	}

	public void OnCancelButtonClick()
	{
		OnboardingFlowManager onBoardingFlowManager = BaseController.sOnboardingFlowManager;
		// While onboarding is incomplete, cancelling counts as skipping the entry step. If the
		// flow manager accepts the skip it moves on to the next step; otherwise the view goes
		// back.
		if (!onBoardingFlowManager.IsOnboardingComplete())
		{
			if (onBoardingFlowManager.OnElogEntrySkip())
				onBoardingFlowManager.NavigateToNextStep();
			else
				view.NavigateToPreviousView();
		}
		else
		{
			view.NavigateToPreviousView();
		}
	}

	public void OnSaveButtonClick()
	{
		// The times are checked again here, and a failure shows the error dialog and saves
		// nothing.
		if (validateSleepTimes())
		{

			try
			{
				// The observation time is derived from the saved wake time, and the entry's time
				// zone info is then refreshed for that new time.
				IDateTime createDate = DiabetesElogEntryService.GetObservationDateTimeForSleep(
						mMobilePlatformFactory.CreateDateTime(savedWakeTime), elogEntry.GetTimeZoneId(),
						elogEntry.GetTimeZoneOffsetInMinutes());
				elogEntry.SetObservationDateTime(createDate);
				DiabetesElogEntryService.updateTimeZoneInfoForElog(elogEntry);

				Sleep sleep = new Sleep(elogEntry.GetPatientId(), elogEntry.GetObservationDateTime(), elogEntry.GetCreatedBy(),
						1, elogEntry.GetTimeZoneOffsetInMinutes(), elogEntry.GetTimeZoneId(), savedBedTime,
						savedWakeTime);
				// The Sleep takes the entry's id and edit flag, so it carries the same identity
				// and edit state as its entry.
				sleep.SetEntryId(elogEntry.GetEntryId());
				sleep.SetEditEntry(elogEntry.IsEditEntry());
				sleep.SetEntryDateTime(mMobilePlatformFactory.CreateDateTime());
				OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
				// OnElogEntryComplete runs on every save, and its result goes into the static
				// pending-navigation flag before the onboarding check below.
				OnboardingFlowManager.sIsNavigationPending = onboardingFlowManager.OnElogEntryComplete();
				if (!onboardingFlowManager.IsOnboardingComplete())
				{
					// During onboarding, when the current step id is 2, a flag is stored that
					// marks the onboarding log step as done.
					if (onboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2)
					{
						daoFactory.getFlagManagerLookUpDAO().Read(null, false)
								.PutBoolean("FLAG_IS_ONBOARDING_STEP_ELOG_COMPLETED", true);

					}
				}
				// The sleep is attached only after all its values are set. The entry is then sent
				// to the server before the database write, and the view closes last.
				elogEntry.SetSleep(sleep);
				sendEntryToServer();
				addEntryToDb();
				view.NavigateToPreviousView();
			}
			catch (InvalidDataException e)
			{
				// Any InvalidDataException from the block above shows the same invalid-bed-time
				// dialog as validation and skips the server send, the database write and
				// navigation.
				IStringList okButtonString = mMobilePlatformFactory.CreateStringList();
				okButtonString.AddItem(resourceProvider.GetString("global_label_OK"));
				IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", resourceProvider.GetString("SLEEP_VIEW_INVALID_BED_TIME_ERROR_MSG"), okButtonString);
				dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
				dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
				view.ShowInvalidBedTimeErrorDialog(dialogAttributes);
			}

		}

	}

	public void OnDateTimePickerSetButtonClick(IDateTime dateTimePickerDate)
	{
		IDateTime current = mMobilePlatformFactory.CreateDateTime();
		// A time picked in the future is replaced by the current time before it becomes the
		// pending value.
		if (dateTimePickerDate.GetTimeInMilliseconds() > current.GetTimeInMilliseconds())
			dateTimePickerDate = current;

		if (isPickingBedTime)
		{
			bedTime = dateTimePickerDate.GetTimeInMilliseconds();
		}
		else
		{
			wakeTime = dateTimePickerDate.GetTimeInMilliseconds();
		}

		// updateViews validates the new pair, so an invalid pick is reverted to the saved times.
		updateViews();
	}

	private void sendEntryToServer()
	{
		DiabetesElogEntry deltaDiabetesElogEntry;
		try
		{
			// A null delta means nothing is sent. A DomainException is caught and dropped, so the
			// database write in OnSaveButtonClick still runs.
			deltaDiabetesElogEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(elogEntry);
			if (deltaDiabetesElogEntry != null)
			{

				IDiabetesNetRequestQueuer netRequestQueuer = ((IDiabetesNetRequestQueuer) mMobilePlatformFactory
						.GetNetworkTaskHandler().GetNetRequestQueuer());
				netRequestQueuer.SendElogEntryToServer(deltaDiabetesElogEntry);
			}
		}
		catch (DomainException e)
		{
		}
	}

	private void addEntryToDb()
	{
		// originalEntry is null for new entries and holds the entry as it was before editing in
		// edit mode.
		queryEnricher.AddElogToDB(elogEntry, originalEntry);
	}

	private boolean validateSleepTimes()
	{
		IDateTime sleepStartDate = mMobilePlatformFactory.CreateDateTime(bedTime);
		IDateTime sleepEndDate = mMobilePlatformFactory.CreateDateTime(wakeTime);
		long duration = sleepEndDate.GetDifferenceInSeconds(sleepStartDate);

		// The difference GetDifferenceInSeconds reports between wake and bed must be at least 60
		// seconds. For example, bed at 23:00:00 and wake at 23:00:30 give 30 seconds, so the
		// dialog appears and both pending times fall back to the saved pair.
		if (duration < 60)
		{
			String errorMsg = resourceProvider.GetString("SLEEP_VIEW_INVALID_BED_TIME_ERROR_MSG");
			IStringList okButtonString = mMobilePlatformFactory.CreateStringList();

			okButtonString.AddItem(resourceProvider.GetString("global_label_OK"));

			IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", errorMsg, okButtonString);

			dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
			dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

			view.ShowInvalidBedTimeErrorDialog(dialogAttributes);
			bedTime = savedBedTime;
			wakeTime = savedWakeTime;
			return false;
		}

		savedBedTime = bedTime;
		savedWakeTime = wakeTime;
		return true;
	}

	@Override
	public void OnDestroy()
	{
		super.OnDestroy();
		view = null;
		resourceProvider = null;
		timeZoneProvider = null;
		formatDataType = null;
		queryEnricher = null;
		elogEntry = null;
		originalEntry = null;
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}

}
