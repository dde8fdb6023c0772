/*
 * Drives the logbook screen. It tracks the selected date and its start-of-day time, and it
 * coordinates the date slider, the logbook list and the navigation bar controllers that it takes
 * from the view's presenters. OnCreate sets the selected date to today and registers for
 * notification 219, which starts a data sync when no other sync flag in HomeController is set.
 * OnViewLoaded wires the child controllers and may open a chart, and OnViewUpdate adds or
 * re-parents them and refreshes the selected date. Chart buttons use two flags so that a repeated
 * click on the chart already shown does nothing. OnDestroy unregisters the listener.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.LogBookDateAdjuster;
import com.selritra.mobile.diabetes.views.ILogbookView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.listeners.IDateItemClickListener;

public class LogbookController extends Presenter implements INotificationListener, IDateItemClickListener
{

	public static final String						TAG					= "LogbookController";
	private ILogbookView							view;
	private IResourceProvider						resourceProvider;
	private IDateTime								selectedDate;
	private IDateTime								observationDateTime;
	private INavigationBar							navigationBar;
	private NavigationBarController					navigationBarController;
	private DateSliderController						dateSliderController;
	private LogbookListController					logbookListController;
	/**
	 * Start of the selected day in the user's time zone, in milliseconds. It is set in
	 * OnDateItemClick and used for new observation times and symptom navigation.
	 */
	private long									startOfDayMillis;
	private INotificationCenter						notificationCenter;

	private int										initialView;
	private int										initialChart;

	/**
	 * At most one of these two flags is true. Both are cleared when the logbook list is shown
	 * again.
	 */
	private boolean									isOverviewShown;
	private boolean									isTrendsShown;
    public DiabetesElogEntry                        mSelectedElogEntry;
	public SymptomEntry								mSelectedSymptomEntry;
	private String									logBookIdentifier;

	private boolean									isFromLogBook		= false;

	/**
	 * Constructor
	 * 
	 * @param _view
	 * @param _initialView
	 * @param _initialChart
	 */
	public LogbookController(ILogbookView _view, int _initialView, int _initialChart)
	{

		super(_view);
		view = _view;
		initialView = _initialView;
		initialChart = _initialChart;

		OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();

		selectedDate = mMobilePlatformFactory.CreateDateTime();
		IFormatDataType dataType = mMobilePlatformFactory.CreateFormatDataType();
		// Formatting the current date as "dd MMM yyyy" and parsing it back as UTC drops the time
		// of day.
		String s = dataType.FormatDateTime(selectedDate, "dd MMM yyyy", null, 0);
		selectedDate = dataType.FormatStringToDateTime(s, "dd MMM yyyy", "UTC", 0);
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();

		UsageTracker.TrackUsageFor(1, 1);
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		// This registration must be undone in OnDestroy. OnNotificationEvent reacts to this event
		// type only.
		notificationCenter.RegisterNotificationListener(219, this);
	}

	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();

		view.ShowLogBookListView();
		// Get the nav bar
		navigationBar = view.GetNavigationBar();
		// dateSliderController
		dateSliderController = (DateSliderController) view.GetDateSliderView().GetPresenter();
		// Makes date taps on the slider call back into OnDateItemClick.
		dateSliderController.SetDateItemClickListener(this);
		AddToComponentControllerList(dateSliderController);

		//Logbook List Controller
		logbookListController = (LogbookListController) view.GetLogbookListView().GetPresenter();
		AddToComponentControllerList(logbookListController);
		
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
		{
			view.HideLogbookHeaderGroup();
			view.ShowLogBookHeader();
			view.SetTitle(resourceProvider.GetString("LBL_LOGBOOK"));
		}
		else
		{
			view.HideLogBookHeader();
			view.ShowLogBookHeaderGroup();
		}
		
		// When the screen opens with view 2, chart 1 opens the overview and chart 2 opens the
		// trends chart. Any other chart value leaves the list view.
		if (initialView == 2)
		{
			if (initialChart == 1)
			{
				OnOverviewButtonClick();
			}
			else if (initialChart == 2)
			{
				OnTrendsButtonClick();
			}
		}
	}

	/**
	 * Needs OnViewLoaded to have run first, since it reads navigationBar. Controllers that are
	 * already registered only get this presenter set again as their parent, rather than being
	 * added twice. navigationBarController is assigned only here, so the navigation delegates
	 * below rely on this having run.
	 */
	public void OnViewUpdate()
	{
		mSelectedElogEntry = null;

		navigationBarController = (NavigationBarController) navigationBar.GetPresenter();
		if (!IsComponentControllerAlreadyAdded(navigationBarController))
		{
			AddToComponentControllerList(navigationBarController);
		}
		else
		{
			navigationBarController.SetParentPresenter(this);
		}

		if (!IsComponentControllerAlreadyAdded(logbookListController))
		{
			AddToComponentControllerList(logbookListController);
		}
		else
		{
			logbookListController.SetParentPresenter(this);
		}

		// Re-running the date click handler refreshes the slider and the list for the current
		// date.
		OnDateItemClick(selectedDate);
	}

	@Override
	public void OnDateItemClick(IDateTime mSelectedDate)
	{

		// get start of day in user time zone
		selectedDate = mSelectedDate;
		// Must be computed before the views update, because later entry creation reads
		// startOfDayMillis.
		startOfDayMillis = LogBookDateAdjuster.Get12amOfDateTimeInUserTimeZone(selectedDate, mMobilePlatformFactory);

		// View gets updated
		dateSliderController.OnViewUpdate(selectedDate);
		logbookListController.OnViewUpdate(selectedDate);
		observationDateTime = selectedDate;

		if(DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PregnancyDetails != null)
		{
			// The value passed on is the selected date's midnight in UTC, in milliseconds.
			long currentGestationalWeek = PlatformFactoryLocator.GetPlatformFactory().
					CreateCalendarAdapter(mSelectedDate, "UTC", 0).GetDateWithOutTime().GetTimeInMilliseconds();
			logbookListController.SetCurrentGestationalWeek(currentGestationalWeek);
		}
	}

	/**
	 * get New Observation Date-time for Selected Date-time
	 * 
	 */
	public IDateTime GetNewEntryObservationDateTimeForSelectedDateTime()
	{
		observationDateTime = LogBookDateAdjuster.CreateObservationDateTimeForSelectedDateTime(startOfDayMillis, mMobilePlatformFactory);
		return observationDateTime;
	}

	/**
	 * Get SelectedDate's 12AM observation date-time
	 * 
	 * @return
	 */
	public IDateTime GetSelected12AMObservationDateTime()
	{
		return mMobilePlatformFactory.CreateDateTime(startOfDayMillis);
	}

	public void OnLogbookButtonClick()
	{
		view.ShowLogBookListView();
		isOverviewShown = false;
		isTrendsShown = false;
		view.ShowLogbookButtonSelected(true);
	}

	/**
	 * Re-clicking while the overview is already shown does nothing. Opening the overview clears
	 * the trends flag, so a later trends click will show that chart.
	 */
	public void OnOverviewButtonClick()
	{
		if (!isOverviewShown) {
			UsageTracker.TrackUsageFor(43, 1);
			view.ShowLogbookChart(1, 1, -1);
			isOverviewShown = true;
			isTrendsShown = false;
			view.ShowOverviewButtonSelected(true);
		}
	}

	public void OnTrendsButtonClick()
	{
		// -1 is passed on as the log type when no log type is given.
		OnTrendsButtonClick(-1);
	}

	public void OnTrendsButtonClick(int logTypeID)
	{
		if (!isTrendsShown) {
			UsageTracker.TrackUsageFor(43, 1);
			view.ShowLogbookChart(1, 2, logTypeID);
			isTrendsShown = true;
			isOverviewShown = false;
			view.ShowTrendsButtonSelected(true);
		}
	}

	public void OnBackButtonClick()
	{
		navigationBarController.OnBackButtonClick();
	}

	public void NavigateToFoodDiaryView(DiabetesElogEntry selectedElogEntry)
	{
        mSelectedElogEntry = selectedElogEntry;
		view.NavigateToFoodDiaryView(mSelectedElogEntry);
	}

	public void OnAddEntryItemClick()
	{
		navigationBarController.OnAddEntryItemClick();
	}

	public void OnBPAddEntryItemClick()
	{
		navigationBarController.OnBPEntryItemClick();
	}
	
	public void OnInsulinEntryItemClick()
	{
		navigationBar.NavigateToInsulinEntryView(null,null);
	}

	public void NavigateToInsulinEntryView(MedicationAdministration medicationAdministration)
	{
		navigationBar.NavigateToInsulinEntryView(null,medicationAdministration);
	}
	
	public void NavigateToSymptomEntryView(SymptomEntry _selectedSymptomEntry,boolean isEdit)
	{
		mSelectedSymptomEntry = _selectedSymptomEntry;
		view.NavigateToSymptomEntryView(mSelectedSymptomEntry,isEdit);
	}
	
	public void OnWeightEntryItemClick()
	{
		navigationBarController.OnWeightEntryItemClick();
	}

	public void OnSymptomCardClick(SymptomEntry selectedLogEntry)
	{
		// Add mode applies when the entry has no symptom selection list or an empty one. The
		// tracker gets the selected day's start, not the current time.
		boolean isAddMode = selectedLogEntry.getSymptomSelectionList() == null || selectedLogEntry.getSymptomSelectionList().Count() <= 0;
		IDateTime selectedDate = mMobilePlatformFactory.CreateDateTime(startOfDayMillis);
		navigationBarController.NavigateToSymptomTrackerView(selectedLogEntry, isAddMode,selectedDate);
	}

	@Override
	public void OnNotificationEvent(int iNotificationEventType, IWDObject iWDObject)
	{
		if (iNotificationEventType == 219)
		{
			// Syncing starts only when none of the three HomeController sync flags is set.
			if (!(HomeController.isOTRSyncGoingOn || HomeController.isBelnovelSyncGoingOn || HomeController.isOmronCuffSyncGoingOn))
			{
				view.StartDataSyncing();
			}
		}
	}

	/**
	 * Forwards both values to the navigation bar controller and keeps copies in this controller.
	 */
	public void NavigateToWeightEntry(boolean isFromLogBook, String logBookIdentifier)
	{
		navigationBarController.SetIsFromLogBookStatus(isFromLogBook);
		navigationBarController.SetLogBookIdentifier(logBookIdentifier);

		this.isFromLogBook = isFromLogBook;
		this.logBookIdentifier = logBookIdentifier;
	}

	@Override
	public void OnDestroy()
	{
		view = null;

		resourceProvider = null;
		selectedDate = null;
		observationDateTime = null;
		navigationBar = null;
		navigationBarController = null;
		logbookListController = null;
		// Unregisters before notificationCenter is cleared, since the call needs that reference.
		notificationCenter.UnRegisterNotificationListener(219, this);
		notificationCenter = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
