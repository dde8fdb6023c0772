/*
 * Presents the logbook's blood glucose, blood pressure and weight charts, either as one home
 * carousel card over the last seven days or as a list of charts over a day range the user picks.
 * Entries are loaded through the diabetes, BP and weight query enrichers and handed to chart
 * models that emit JSON. That JSON goes into chart views made by the view; in logbook mode they
 * are gathered in chartViews and shown together, while carousel mode shows its single card the
 * same way. Overview mode builds pie charts and trends mode builds line charts; with a CGM
 * connected, trends mode sends an AGP request and fills the AGP chart when the response
 * notification arrives. The daily BG, BP and weight charts page through seven-day windows, each
 * keeping its own page index and window bounds in fields, and fixed sample entries feed the
 * example charts in the info views.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AgpDataPointDTO;
import com.selritra.mobile.diabetes.sync.dtos.AgpGraphDTO;
import com.selritra.mobile.diabetes.sync.dtos.AgpGraphRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.AgpPercentileLineDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.mobile.diabetes.viewmodel.graphs.AGPAreaModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.AGPChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookBgLineChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookBpLineChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookBpPieChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookPieChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookStackedChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookWeightLineChartModel;
import com.selritra.mobile.diabetes.views.ILineChartView;
import com.selritra.mobile.diabetes.views.ILogbookChartListView;
import com.selritra.mobile.diabetes.views.IPieChartView;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;

/**
 * Implements INotificationListener so OnNotificationEvent receives the AGP response and failure
 * notifications that trends mode registers for.
 */
public class LogbookChartListController extends Presenter implements INotificationListener{

	public static final String TAG = "LogbookChartListController";

	/**
	 * Chosen by the caller: OVERVIEW builds pie charts, TRENDS builds line charts and listens for
	 * AGP notifications.
	 */
	public static final int VIEW_MODE_OVERVIEW = 1;
	public static final int VIEW_MODE_TRENDS = 2;

	/**
	 * Length in days of the carousel range and of each page of the daily trend charts; the window
	 * helpers shift by this minus one, so each page spans seven calendar days counting both ends.
	 */
	public static final int DAYS_COUNT_FOR_CAROUSEL = 7;

	//Carousel View Mode
	public static final int LAUNCH_MODE_LOGBOOK = 1;
	public static final int LAUNCH_MODE_CAROUSEL = 2;

	/**
	 * Chart type ids passed to the view's chart factories and read back through GetChartType;
	 * TYPE_NONE means there is no chart to scroll to.
	 */
	public static final int TYPE_NONE = -1;
	public static final int TYPE_PIE_CHART = 0;
	public static final int TYPE_PIE_CHART_BEFORE_MEAL = 1;
	public static final int TYPE_PIE_CHART_AFTER_MEAL = 2;
	public static final int TYPE_LINE_CHART_DAY = 3;
	public static final int TYPE_LINE_CHART_ACTIVITY = 4;
	public static final int TYPE_LINE_CHART_DAY_OF_WEEK = 5;
	public static final int TYPE_LINE_CHART_DAILY = 6;
	public static final int TYPE_PIE_CHART_BP = 7;
	public static final int TYPE_LINE_CHART_DAY_BP = 8;
	public static final int TYPE_LINE_CHART_DAY_OF_WEEK_BP = 9;
	public static final int TYPE_LINE_CHART_DAILY_BP = 10;
	public static final int TYPE_LINE_CHART_WEIGHT = 11;
	public static final int TYPE_AGP_CHART = 12;
	public static final int TYPE_AGP_OVERVIEW_CHART = 13;

	private ILogbookChartListView view;

	private IDateTime dateRangeStart;
	private IDateTime dateRangeEnd;

	private IStringService stringService;

	private LogbookChartModel currentChartModel;
	/**
	 * Home card id from the constructor; the switches in IsDataAvailableForCarouselChart and
	 * createCarouselChart map it to a chart, with 44 and 127 both meaning the all-entries pie.
	 */
	private int carouselChartId;
	private int launchMode;
	/**
	 * Number of pages for the daily trend charts, set by computePageCounts; the three page indices
	 * below run from 1 up to this value and each starts at it, the most recent page.
	 */
	private int totalPageCount;
	private int bgPageIndex;
	private int bpPageIndex;
	private int weightPageIndex;
	/**
	 * Bounds of the window each daily chart currently shows, rewritten by the build*ChartJson
	 * helpers and read back to format the date label and to step to the neighbouring window.
	 */
	private IDateTime bgTrendStart;
	private IDateTime bgTrendEnd;
	private IDateTime bpTrendStart;
	private IDateTime bpTrendEnd;
	/**
	 * Span for the sample daily and weight charts in the info views, set by createSampleBgEntries
	 * to the earliest and latest sample timestamps.
	 */
	private IDateTime sampleRangeStart;
	private IDateTime sampleRangeEnd;
	/**
	 * Holds the model from the latest buildBpDailyChartJson call; addBpLineChartViews uses a local
	 * variable of the same name instead.
	 */
	private LogbookBpLineChartModel bpLineModel;
	private IWDObjectList sampleBgEntries;
	private IWDObjectList sampleBpEntries;
	private IWDObjectList sampleWeightEntries;
	private ILineChartView bgDailyChartView;
	private ILineChartView bpDailyChartView;
	private ILineChartView weightChartView;
	private IWDObjectList bgEntries;
	private IWDObjectList bpEntries;
	private IWDObjectList weightEntries;
	/**
	 * Chart views shown as one list; emptied and refilled by each rebuildCharts call, and holding
	 * a single card in carousel mode.
	 */
	private IWDObjectList chartViews;
	private INotificationCenter notificationCenter;
	private IDateTime weightTrendStart;
	private IDateTime weightTrendEnd;
	private ILineChartView agpChartView;
	private AGPChartModel agpChartModel;
	/**
	 * Set once in OnCreate from the patient record; when true, BG charts use CGM readings (time in
	 * ranges, AGP) instead of logged BG entries.
	 */
	private boolean cgmConnected = false;
	private int viewMode;
	/**
	 * Index of the chosen day range, -1 when none; OnDaysRangeItemSelect compares against it to
	 * ignore a repeated selection.
	 */
	private int selectedFilterIndex = -1;
	private IStringList daysRangeList;
	/**
	 * Days to add to today to reach the range start; 0 until a range is chosen and negative
	 * afterwards, for example -29 for the 30-day range.
	 */
	private int daysOffset;
	/**
	 * Chart type to scroll to after the list is built in trends mode, and the type
	 * GetEntriesFromPieChart switches on; OnHeaderRightIconClick updates it.
	 */
	private int scrollToChartType;

	public LogbookChartListController(ILogbookChartListView view, int cardId, int launchMode, int viewMode, int chartType) {
		super(view);
		this.view = view;
		this.carouselChartId = cardId;
		this.launchMode = launchMode;
		this.viewMode = viewMode;
		this.scrollToChartType = chartType;
		// OnCreate runs from the constructor and reads launchMode and viewMode, so both must be
		// assigned above it.
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		// Used here only to read the patient's CGM flag.
		DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();	
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		stringService = mMobilePlatformFactory.CreateStringService();
		chartViews = mMobilePlatformFactory.CreateWDObjectList();

		// In carousel mode daysOffset is still 0, so computePageCounts gives 0 pages and
		// initDateRange uses its fixed six-day offset; logbook mode loads entries later, once a
		// range is chosen.
		if(launchMode == LAUNCH_MODE_CAROUSEL) {
			loadEntries();
		}
		
		
		// IsCGMConnected is held as an int; only the value 1 counts as connected.
		cgmConnected = (diabetesQueryEnricher.GetPatient().IsCGMConnected == 1) ? true : false ;

		// createSampleBgEntries also sets sampleRangeStart and sampleRangeEnd, which the daily
		// info examples need.
		sampleBgEntries = createSampleBgEntries();
		sampleBpEntries = createSampleBpEntries();
		sampleWeightEntries = createSampleWeightEntries();

		// Only trends mode can show the AGP chart, so only it listens for the AGP data and failure
		// notifications; any other mode unregisters.
		if(viewMode == VIEW_MODE_TRENDS) {
			registerListeners();
		} else {
			unregisterListeners();
		}
	}
	
	// 216: AGP graph data returned, 217: AGP graph request failed, 10: server error
	private void registerListeners() {
		notificationCenter.RegisterNotificationListener(216, this);
		notificationCenter.RegisterNotificationListener(217, this);
		notificationCenter.RegisterNotificationListener(10, this);
	}

	/**
	 * Order matters: the page counts and date range follow daysOffset and must be set before the
	 * three loads read dateRangeStart and dateRangeEnd.
	 */
	private void loadEntries() {

		computePageCounts();
		initDateRange();
		bgEntries = loadBgEntries(dateRangeStart, dateRangeEnd);
		bpEntries = loadBpEntries(dateRangeStart, dateRangeEnd);
		weightEntries = loadWeightEntries(dateRangeStart, dateRangeEnd);
	}

	private void computePageCounts(){
		// Divides the range length in days by seven, then adds a page when that quotient modulo
		// seven is positive. Traced: daysOffset -6 gives 0; -13 gives 1 then 2; -20 gives 2 then
		// 3; -29 gives 4 then 5.
		totalPageCount = -daysOffset/DAYS_COUNT_FOR_CAROUSEL;

		if (totalPageCount % DAYS_COUNT_FOR_CAROUSEL > 0)
			totalPageCount = totalPageCount + 1;
		
		// Each daily chart opens on the last page, the one ending today, so Next starts disabled
		// and Previous walks back.
		bgPageIndex = totalPageCount;
		bpPageIndex = totalPageCount;
		weightPageIndex = totalPageCount;
	}

	private void initDateRange() {
		// The end is the current time; the start is daysOffset days earlier in logbook mode or six
		// days earlier in carousel mode, so an offset of -29 covers today and the 29 days before
		// it.
		dateRangeEnd = mMobilePlatformFactory.CreateDateTime();
		
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(dateRangeEnd, null, 0);
		if(launchMode == LAUNCH_MODE_LOGBOOK) {
			calendarAdapter.AddDaysOfMonth(daysOffset);
		}
		else {
			calendarAdapter.AddDaysOfMonth(-6);
		}

		// GetDateWithOutTime drops the time of day, so the range starts at the beginning of that
		// day while the end keeps the current time; both ends are then shifted by the zone offset.
		dateRangeStart = calendarAdapter.GetDateWithOutTime();
		dateRangeStart = adjustForTimeZone(dateRangeStart);
		dateRangeEnd = adjustForTimeZone(dateRangeEnd);
		
	}

	private IDateTime adjustForTimeZone(IDateTime date) {
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(date, null, 0);

		// Example: an offset of 330 minutes becomes 330 * 60 * 1000 = 19,800,000 ms added to the
		// instant; a negative offset moves it earlier.
		int offsetInMins = calendarAdapter.GetTimeZoneOffsetInMins();
		long offsetInMillis = offsetInMins * 60 * 1000;

		long timeInMillis = date.GetTimeInMilliseconds() +  offsetInMillis;

		// Shift the time by the local time zone offset.
		return mMobilePlatformFactory.CreateDateTime(timeInMillis);
	}

	
	/**
	 * Decides whether a home card has enough entries to show: pie cards need at least one matching
	 * BG or BP entry, line cards at least ten. It reads bgEntries and bpEntries, which OnCreate
	 * loads only in carousel mode; an unknown card id gives false.
	 */
	public boolean IsDataAvailableForCarouselChart(){

		switch (carouselChartId) {
		case 127:
		case 44:
			// All-entries pie chart card
			return bgEntries.Count() >= 1;
		case 45:
			// Before-meal pie chart card
			LogbookPieChartModel beforeMealModel = new LogbookPieChartModel(dateRangeStart, dateRangeEnd, bgEntries);
			int beforeMealBgEntryCount = beforeMealModel.GetBeforeMealBgEntriesCount();
			return beforeMealBgEntryCount >= 1;
		case 46:
			// After-meal pie chart card
			LogbookPieChartModel afterMealModel = new LogbookPieChartModel(dateRangeStart, dateRangeEnd, bgEntries);
			int afterMealBgEntryCount = afterMealModel.GetAfterMealBgEntriesCount();
			return afterMealBgEntryCount >= 1;
		case 49:
			// Day line chart card
			return bgEntries.Count() >= 10;
		case 48:
			// Activity line chart card
			return bgEntries.Count() >= 10;
		case 47:
			// Day of week line chart card
			return bgEntries.Count() >= 10;
		case 78:
			// BP pie chart card
			return bpEntries.Count() >= 1;
		case 80:
			// BP day line chart card
			return bpEntries.Count() >= 10;
		case 79:
			// BP day of week line chart card
			return bpEntries.Count() >= 10;
		}
		return false;
	}
	
	/**
	 * With a CGM connected, logged BG entries are ignored and CGM readings for the range are
	 * queried instead; BP or weight entries count in both cases. When every source is empty this
	 * returns false and rebuildCharts shows the no-data message.
	 */
	private boolean hasDataToShow() {
		boolean hasBpOrWeightData = false;
		boolean hasData = false;
		boolean hasBgData = false;
		
		if (bpEntries.Count() >= 1 || weightEntries.Count() >= 1) {
			hasBpOrWeightData = true;
		}
		
		if (bgEntries.Count() >= 1) {
			hasBgData = true;
		}
		
		if(cgmConnected) {
			// A separate query whose result is not kept; addPieChartViews loads the same CGM
			// entries again.
			IWDObjectList cgmbgList = loadCgmBgEntries(dateRangeStart, dateRangeEnd);
			boolean hasCgmBgData = false;
			
			if(cgmbgList.Count() >= 1) {
				hasCgmBgData = true;
			}
			
			hasData = (hasBpOrWeightData || hasCgmBgData) ? true : false;
		}
		else {
			hasData = (hasBgData || hasBpOrWeightData) ? true : false;
		}
		
		return hasData;
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		IWDObject chartView;
		// Carousel mode shows one card for carouselChartId; logbook mode builds the whole list
		// through OnDaysRangeItemSelect.
		if(launchMode == LAUNCH_MODE_CAROUSEL) {
			chartView = createCarouselChart(carouselChartId);
			chartViews.AddItem(chartView);
			view.ShowChartViewList(chartViews);
		} else {
			// Index 3 is the 30-day range in setDaysOffsetForRange.
			int daysRangeIndex = 3;
			// A range chosen before the view reloaded is reused; resetting the field to -1 first
			// keeps OnDaysRangeItemSelect from treating it as a repeat and returning without
			// building charts.
			if(selectedFilterIndex != -1) {
				 daysRangeIndex = selectedFilterIndex;
				 selectedFilterIndex = -1;
			}
			
			//Set charts title based on view mode.
			if(viewMode == VIEW_MODE_OVERVIEW) {
				view.SetGraphsTitle(GetString("LogBookChartsView_SHOW_OVERVIEW_FROM_LABEL"));
			} else if(viewMode == VIEW_MODE_TRENDS) {
				view.SetGraphsTitle(GetString("LogBookChartsView_SHOW_TRENDS_FROM_LABEL"));
			}
			
			OnDaysRangeItemSelect(daysRangeIndex);
			// Scrolling applies only to trends mode, whose list holds only line chart views, which
			// scrollToSelectedChart relies on when it casts each item.
			if(scrollToChartType != TYPE_NONE && viewMode == VIEW_MODE_TRENDS) {
				scrollToSelectedChart();
			}
		}
	}
	
	/**
	 * Scrolls the view to the position of the first chart whose type equals scrollToChartType;
	 * nothing happens when no chart matches or the list is empty.
	 */
	private void scrollToSelectedChart() {
		for (int chartIndex = 0; chartIndex < chartViews.Count(); chartIndex++) {
			ILineChartView lineChartView = (ILineChartView) chartViews.GetItem(chartIndex);
			int chartType = lineChartView.GetChartType();
			if (chartType == scrollToChartType) {
				view.ScrollToChartView(chartIndex);
				break;
			}
		}
	}

	private void rebuildCharts() {
		// The whole list is rebuilt for the current daysOffset, and entries are reloaded because
		// the page counts, range and entry lists all follow the selected range.
		chartViews.RemoveAll();
		loadEntries();		
		// With no data the list stays empty and the view shows only the message; nothing below
		// runs.
		if(!hasDataToShow()) {
			String message = GetString("LogBookChartsView_NO_DATA_AVAILABLE");
			view.ShowMessage(message);
			return;
		}
		
		// The range labels do not depend on the data, so they are built once per controller.
		if(daysRangeList == null) {
			buildDaysRangeList();
		}
		
		// Each chart group is added only when its feature is enabled, which gives the list its
		// order: BG, then BP, then weight.
		if(viewMode == VIEW_MODE_OVERVIEW) {
			if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
				addPieChartViews();
			}
			if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE)) {
				addBpPieChartView();
			}
		}
		else if(viewMode == VIEW_MODE_TRENDS) {
			if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
				addBgLineChartViews();
			}
			if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE)) {
				addBpLineChartViews();
			}
			if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEIGHT)) {
				addWeightLineChartView();
			}
		}
		view.ShowChartViewList(chartViews);
	}

	private void addPieChartViews() {
		LogbookPieChartModel pieModel;
		IPieChartView pieView;
		// With a CGM connected a single time-in-ranges chart is built from CGM readings; otherwise
		// three pie charts (all entries, before meal, after meal) share one model over the logged
		// BG entries.
		if(cgmConnected) {
			pieView = view.CreateTimeInRangeGraphView();
			// The title is the localized label, a space, then the BG unit in parentheses.
			IMutableString tempString = mMobilePlatformFactory.CreateMutableString();
			tempString.AppendString(GetString("LogBookChartsView_TIME_IN_RANGES"));
			tempString.AppendString(" ");
			tempString.AppendString("("+AppSupportResource.GetBgUnit()+")");

			pieView.SetTitle(tempString.ReturnString());
			
			IWDObjectList cgmbgList = loadCgmBgEntries(dateRangeStart, dateRangeEnd);
			LogbookStackedChartModel stackedChartModel = new LogbookStackedChartModel(dateRangeStart,dateRangeEnd,cgmbgList);
			IWDObjectList timeInRangeGraphData  = stackedChartModel.GetTimeInRangesGraphList();
			
			// An empty graph list means no CGM readings fell into any range, so the chart shows
			// the not-enough message instead.
			if(timeInRangeGraphData.Count() > 0) {
				pieView.LoadTimeInRangesGraph(timeInRangeGraphData);
			}
			else {
				pieView.HideContentAndShowMessage(GetString("LogBookChartsView_NOT_ENOUGH_BGs"));
			}

			chartViews.AddItem(pieView);
		}
		else {
			String json, title;
			pieModel = new LogbookPieChartModel(dateRangeStart, dateRangeEnd, bgEntries);
			// Kept so GetEntriesFromPieChart can read the before- and after-meal entry lists from
			// this same model.
			currentChartModel = pieModel;
			json = pieModel.CreateJsonBasedOnTargetForAllEntries();
			title = GetString("LogBookChartsView_TITLE_PIE_CHART");
			// numEntries feeds the subtitle count: the all-entries chart counts every BG entry,
			// the other two count only their meal subset.
			pieView = createPieChartView(pieModel, title, bgEntries.Count(), json, TYPE_PIE_CHART); 
			chartViews.AddItem(pieView);

			json = pieModel.CreateJsonBasedOnTargetForBeforeMeal();
			title = GetString("LogBookChartsView_TITLE_PIE_CHART_BEFORE_MEAL");
			pieView = createPieChartView(pieModel, title, pieModel.GetBeforeMealBgEntriesCount(), json, TYPE_PIE_CHART_BEFORE_MEAL);
			chartViews.AddItem(pieView);

			json = pieModel.CreateJsonBasedOnTargetForAfterMeal();
			title = GetString("LogBookChartsView_TITLE_PIE_CHART_AFTER_MEAL");
			pieView = createPieChartView(pieModel, title, pieModel.GetAfterMealBgEntriesCount(), json, TYPE_PIE_CHART_AFTER_MEAL);
			chartViews.AddItem(pieView);
		}
	}

	private void addBpPieChartView() {
		LogbookBpPieChartModel bpPieModel;
		IPieChartView pieView;
		String json, title;
		// The single BP pie for the range counts every loaded BP entry.
		bpPieModel = new LogbookBpPieChartModel(dateRangeStart, dateRangeEnd, bpEntries);
		json = bpPieModel.CreateBpJsonBasedOnTargetForAllEntries();
		title = GetString("BP_ENTRY_TITLE_LABEL");
		pieView = createBpPieChartView(bpPieModel, title, bpEntries.Count(), json, TYPE_PIE_CHART_BP);		

		chartViews.AddItem(pieView);
	}

	private void addBgLineChartViews() {
		LogbookBgLineChartModel lineModel;
		String json;
		String title;
		ILineChartView lineView;

		// With a CGM connected only the AGP chart is added; it starts empty and handleAgpGraphData
		// fills it when the response notification arrives.
		if(cgmConnected) {
			// The request reads dateRangeStart and dateRangeEnd, which rebuildCharts has already
			// set through loadEntries.
			fireAgpRequest();
			agpChartModel = new AGPChartModel();
			lineView = createAgpChartView();
			chartViews.AddItem(lineView);
			return;
		}
		
		lineModel = new LogbookBgLineChartModel(dateRangeStart, dateRangeEnd, bgEntries,cgmConnected);
		// currentChartModel now holds a line model, replacing any pie model from overview mode.
		currentChartModel = lineModel;

		//Day
		json = lineModel.CreateJsonDataForDayChart();
		title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_TITLE");
		lineView = createBgLineChartView(title, json, TYPE_LINE_CHART_DAY, false);
		chartViews.AddItem(lineView);

		//Activity
		json = lineModel.CreateJsonDataForActivityChart();
		title = GetString("LogBookChartsView_INFO_LINE_CHART_ACTIVITY_TITLE");
		// true hides the legends on the activity chart.
		lineView = createBgLineChartView(title, json, TYPE_LINE_CHART_ACTIVITY, true);
		chartViews.AddItem(lineView);

		//Day Of Week
		json = lineModel.CreateJsonDataForDayOfWeekChart();
		title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_TITLE");
		lineView = createBgLineChartView(title, json, TYPE_LINE_CHART_DAY_OF_WEEK, false);
		chartViews.AddItem(lineView);

		//Daily
		if(bgEntries.Count() > 0) {
			json = buildBgDailyChartJson(dateRangeEnd, false);
		}
		else {
			json = null;
		}
		title = GetString("LogBookChartsView_TITLE_LINE_CHART_DAILY");
		bgDailyChartView = createBgLineChartView(title, json, TYPE_LINE_CHART_DAILY, false);
		chartViews.AddItem(bgDailyChartView);
		//Next and Previous buttons
		if(totalPageCount > 1 && json != null) {
			String range = formatDateRange(bgTrendStart, bgTrendEnd);
			bgDailyChartView.ShowDailyTrendDates(range);
			bgDailyChartView.ShowNextPreviousButtons();
			bgDailyChartView.DisableNextButton();
		}
	}

	private void addBpLineChartViews() {
		LogbookBpLineChartModel bpLineModel;
		String json, title;
		ILineChartView lineView;

		// Mirrors the BG trends charts for BP: day and day-of-week charts over the whole range,
		// then a paged daily chart.
		bpLineModel = new LogbookBpLineChartModel(dateRangeStart, dateRangeEnd, bpEntries);

		//Day
		json = bpLineModel.CreateJsonDataForDayChart();
		title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_BP_TITLE");
		lineView = createBpLineChartView(title, json, TYPE_LINE_CHART_DAY_BP);
		chartViews.AddItem(lineView);

		//Day Of Week
		json = bpLineModel.CreateJsonDataForDayOfWeekChart();
		title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_TITLE");
		lineView = createBpLineChartView(title, json, TYPE_LINE_CHART_DAY_OF_WEEK_BP);
		chartViews.AddItem(lineView);

		//Daily
		if(bpEntries.Count() > 0) {
			json = buildBpDailyChartJson(dateRangeEnd, false);
		}
		else {
			json = null;
		}

		title = GetString("LogBookChartsView_INFO_LINE_CHART_DAILY_BP_TITLE");
		bpDailyChartView = createBpLineChartView(title, json, TYPE_LINE_CHART_DAILY_BP);
		chartViews.AddItem(bpDailyChartView);
		//Next and Previous buttons
		if(totalPageCount > 1 && json != null) {
			String range = formatDateRange(bpTrendStart, bpTrendEnd);
			bpDailyChartView.ShowDailyTrendDates(range);
			bpDailyChartView.ShowNextPreviousButtons();
			bpDailyChartView.DisableNextButton();
		}
	}

	private void addWeightLineChartView() {
		String json, title;

		//Daily
		if(weightEntries.Count() > 0) {
			json = buildWeightChartJson(dateRangeEnd,false);
		}
		else {
			json = null;
		}

		title = GetString("LogBookChartsView_INFO_LINE_CHART_WEIGHT");
		weightChartView = createWeightLineChartView(title, json, TYPE_LINE_CHART_WEIGHT);		
		chartViews.AddItem(weightChartView);
		//Next and Previous buttons
		if(totalPageCount > 1 && json != null) {
			String range = formatDateRange(weightTrendStart, weightTrendEnd);
			weightChartView.ShowDailyTrendDates(range);
			weightChartView.ShowNextPreviousButtons();
			weightChartView.DisableNextButton();
		}
	}

	private String formatDateRange(IDateTime rangeStart, IDateTime rangeEnd) {
		// Formats both ends in UTC with the pattern "MMM  d" (short month, two spaces, day) and
		// joins them with " - ".
		IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		String rangeStartStr = formatDataType.FormatDateTime(rangeStart, "MMM  d", "UTC", 0);
		String rangeEndStr = formatDataType.FormatDateTime(rangeEnd, "MMM  d", "UTC", 0);
		String rangeText = rangeStartStr + " - " + rangeEndStr;

		return rangeText;
	}

	/**
	 * Builds the one home card for a card id. OnViewLoaded calls it only in carousel mode, so
	 * launchMode is always LAUNCH_MODE_CAROUSEL here and the subtitle ends up hidden; an unknown
	 * id returns null.
	 */
	private IWDObject createCarouselChart(int carouselChartId) {
		IWDObject chartView;
		String subTitle;
		LogbookBgLineChartModel lineModel;
		LogbookBpLineChartModel bpLineModel;
		LogbookPieChartModel pieModel;
		LogbookBpPieChartModel bpPieModel;
		IPieChartView pieView;
		ILineChartView lineView;
		String json, title;

		String resSubTitle = GetString("LogBookChartsView_SUB_TITLE_CAROUSEL");
		// $count in the resource text becomes 7, the carousel day count.
		String currentSubTitle = stringService.ReplaceAll(resSubTitle, "$count", stringService.GetStringValueOfInt(DAYS_COUNT_FOR_CAROUSEL));


		switch (carouselChartId) {
		case 127:
		case 44:
			// All-entries pie chart card
			subTitle = currentSubTitle;
			pieModel = new LogbookPieChartModel(dateRangeStart, dateRangeEnd, bgEntries);
			json = pieModel.CreateJsonBasedOnTargetForAllEntries();
			resSubTitle = GetString("LogBookChartsView_HOME_CARD_TITLE_PIE_CHART");
			// $BGReadingCount is replaced by the pie model's total entry count.
			title = stringService.ReplaceAll(resSubTitle, "$BGReadingCount", stringService.GetStringValueOfInt(pieModel.mTotalEntriesCount));
			pieView = createPieChartView(pieModel, title, bgEntries.Count(), json, TYPE_PIE_CHART);
			chartView = pieView;
			// Overwrites the summary subtitle that createPieChartView set.
			pieView.SetSubTitle(subTitle);
			if(launchMode == LAUNCH_MODE_CAROUSEL) {
				pieView.ShowOrHideSubTitle(false);
			} else {
				pieView.ShowOrHideSubTitle(true);
			}
			// $NumberOfDays is replaced by 7 and shown as a separate days text under the chart.
			subTitle = stringService.ReplaceAll(GetString("home_screen_pie_chart_number_of_days_text"), "$NumberOfDays", 
					stringService.GetStringValueOfInt(DAYS_COUNT_FOR_CAROUSEL));
			pieView.ShowNumberOfDaysText(subTitle);
			return chartView;
		case 45:
			// Before-meal pie chart card
			subTitle = currentSubTitle;
			pieModel = new LogbookPieChartModel(dateRangeStart, dateRangeEnd, bgEntries);
			json = pieModel.CreateJsonBasedOnTargetForBeforeMeal();
			title = GetString("LogBookChartsView_TITLE_PIE_CHART_BEFORE_MEAL");
			pieView = createPieChartView(pieModel, title, pieModel.GetBeforeMealBgEntriesCount(), json, TYPE_PIE_CHART_BEFORE_MEAL);
			chartView = pieView;
			pieView.SetSubTitle(subTitle);
			if(launchMode == LAUNCH_MODE_CAROUSEL) {
				pieView.ShowOrHideSubTitle(false);
			} else {
				pieView.ShowOrHideSubTitle(true);
			}
			return chartView;
		case 46:
			// After-meal pie chart card
			subTitle = currentSubTitle;
			pieModel = new LogbookPieChartModel(dateRangeStart, dateRangeEnd, bgEntries);
			json = pieModel.CreateJsonBasedOnTargetForAfterMeal();
			title = GetString("LogBookChartsView_TITLE_PIE_CHART_AFTER_MEAL");
			pieView = createPieChartView(pieModel, title, pieModel.GetAfterMealBgEntriesCount(), json, TYPE_PIE_CHART_AFTER_MEAL);
			chartView = pieView;
			pieView.SetSubTitle(subTitle);
			if(launchMode == LAUNCH_MODE_CAROUSEL) {
				pieView.ShowOrHideSubTitle(false);
			} else {
				pieView.ShowOrHideSubTitle(true);
			}
			return chartView;
		case 49:
			// Day line chart card
			subTitle = currentSubTitle;
			lineModel = new LogbookBgLineChartModel(dateRangeStart, dateRangeEnd, bgEntries,cgmConnected);
			json = lineModel.CreateJsonDataForDayChart();
			title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_TITLE");
			lineView = createBgLineChartView(title, json, TYPE_LINE_CHART_DAY, false);
			chartView = lineView;
			lineView.SetSubTitle(subTitle);
			return chartView;

		case 48:
			// Activity line chart card
			subTitle = currentSubTitle;
			lineModel = new LogbookBgLineChartModel(dateRangeStart, dateRangeEnd, bgEntries,cgmConnected);
			json = lineModel.CreateJsonDataForActivityChart();
			title = GetString("LogBookChartsView_INFO_LINE_CHART_ACTIVITY_TITLE");
			lineView = createBgLineChartView(title, json, TYPE_LINE_CHART_ACTIVITY, true);
			chartView = lineView;
			lineView.SetSubTitle(subTitle);
			return chartView;

		case 47:
			// Day of week line chart card
			subTitle = currentSubTitle;
			lineModel = new LogbookBgLineChartModel(dateRangeStart, dateRangeEnd, bgEntries,cgmConnected);
			json = lineModel.CreateJsonDataForDayOfWeekChart();
			title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_TITLE");
			lineView = createBgLineChartView(title, json, TYPE_LINE_CHART_DAY_OF_WEEK, false);
			chartView = lineView;
			lineView.SetSubTitle(subTitle);
			return chartView;

		case 78:
			// BP pie chart card
			subTitle = currentSubTitle;
			bpPieModel = new LogbookBpPieChartModel(dateRangeStart, dateRangeEnd, bpEntries);
			json = bpPieModel.CreateBpJsonBasedOnTargetForAllEntries();
			title = GetString("BP_ENTRY_TITLE_LABEL");
			pieView = createBpPieChartView(bpPieModel, title, bpEntries.Count(), json, TYPE_PIE_CHART_BP);
			chartView = pieView;
			pieView.SetSubTitle(subTitle);
			if(launchMode == LAUNCH_MODE_CAROUSEL) {
				pieView.ShowOrHideSubTitle(false);
			} else {
				pieView.ShowOrHideSubTitle(true);
			}
			return chartView;
		case 79:
			// BP day of week line chart card
			subTitle = currentSubTitle;
			bpLineModel = new LogbookBpLineChartModel(dateRangeStart, dateRangeEnd, bpEntries);
			json = bpLineModel.CreateJsonDataForDayOfWeekChart();
			title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_TITLE");
			lineView = createBpLineChartView(title, json, TYPE_LINE_CHART_DAY_OF_WEEK_BP);
			chartView = lineView;
			lineView.SetSubTitle(subTitle);
			return chartView;

		case 80:
			// BP day line chart card
			subTitle = currentSubTitle;
			bpLineModel = new LogbookBpLineChartModel(dateRangeStart, dateRangeEnd, bpEntries);
			json = bpLineModel.CreateJsonDataForDayChart();
			title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_BP_TITLE");
			lineView = createBpLineChartView(title, json, TYPE_LINE_CHART_DAY_BP);
			chartView = lineView;
			lineView.SetSubTitle(subTitle);
			return chartView;

		default:
			return null;
		}
	}

	/**
	 * Computes a seven-day BG window and returns its daily chart JSON, storing the bounds in
	 * bgTrendStart and bgTrendEnd. With next false, startDate is the window end and the start is
	 * six days earlier; with next true, startDate is the window start and the end is six days
	 * later, or dateRangeEnd on the last page.
	 */
	private String buildBgDailyChartJson(IDateTime startDate, boolean next) {
		String json;
		if(next) {
			bgTrendStart = startDate;

			// On the last page the window stops at dateRangeEnd instead of running six days past
			// the start.
			if(bgPageIndex == totalPageCount) {
				bgTrendEnd = dateRangeEnd;
			}
			else {
				bgTrendEnd = shiftDays(bgTrendStart, DAYS_COUNT_FOR_CAROUSEL - 1);
			}
		}
		else {
			bgTrendStart = shiftDays(startDate, -(DAYS_COUNT_FOR_CAROUSEL - 1));
			bgTrendEnd = startDate;

			// On the last page the start is cut to midnight UTC so the opening window covers whole
			// days; an end at 15:00 gives a start at 15:00 six days earlier, cut to 00:00.
			if(bgPageIndex == totalPageCount) {
				bgTrendStart = mMobilePlatformFactory.CreateCalendarAdapter(bgTrendStart, "UTC", 0).GetDateWithOutTime();
			}
		}

		// loadBgEntries moves bgTrendEnd to the next midnight, so entries on the end day are
		// included.
		IWDObjectList bgList = loadBgEntries(bgTrendStart, bgTrendEnd);
		LogbookBgLineChartModel lineModel = new LogbookBgLineChartModel(bgTrendStart, bgTrendEnd, bgList,cgmConnected);
		//Daily
		json = lineModel.CreateJsonDataForDailyChart();
		return json;
	}

	/**
	 * Same windowing as buildBgDailyChartJson, on the BP page index and bounds; the model is kept
	 * in the bpLineModel field.
	 */
	private String buildBpDailyChartJson(IDateTime startDate, boolean next) {
		String json;
		if(next) {
			bpTrendStart = startDate;

			if(bpPageIndex == totalPageCount) {
				bpTrendEnd = dateRangeEnd;
			}
			else {
				bpTrendEnd = shiftDays(bpTrendStart, DAYS_COUNT_FOR_CAROUSEL - 1);
			}
		}
		else {
			bpTrendStart = shiftDays(startDate, -(DAYS_COUNT_FOR_CAROUSEL - 1));
			bpTrendEnd = startDate;

			if(bpPageIndex == totalPageCount) {
				bpTrendStart = mMobilePlatformFactory.CreateCalendarAdapter(bpTrendStart, "UTC", 0).GetDateWithOutTime();
			}
		}

		IWDObjectList bpList = loadBpEntries(bpTrendStart, bpTrendEnd);
		bpLineModel = new LogbookBpLineChartModel(bpTrendStart, bpTrendEnd, bpList);	
		//Daily
		json = bpLineModel.CreateJsonDataForDailyChart();
		return json;
	}

	/**
	 * Same windowing as buildBgDailyChartJson, on the weight page index and bounds.
	 */
	private String buildWeightChartJson(IDateTime startDate, boolean next) {
		String json;
		if(next) {
			weightTrendStart = startDate;

			if(weightPageIndex == totalPageCount) {
				weightTrendEnd = dateRangeEnd;
			}
			else {
				weightTrendEnd = shiftDays(weightTrendStart, DAYS_COUNT_FOR_CAROUSEL - 1);
			}
		}
		else {
			weightTrendStart = shiftDays(startDate, -(DAYS_COUNT_FOR_CAROUSEL - 1));
			weightTrendEnd = startDate;

			if(weightPageIndex == totalPageCount) {
				weightTrendStart = mMobilePlatformFactory.CreateCalendarAdapter(weightTrendStart, "UTC", 0).GetDateWithOutTime();
			}
		}

		IWDObjectList weightList = loadWeightEntries(weightTrendStart, weightTrendEnd);
		LogbookWeightLineChartModel weightLineModel = new LogbookWeightLineChartModel(weightTrendStart, weightTrendEnd, weightList);
		//Daily
		json = weightLineModel.CreateJsonDataForWeightChart();
		return json;
	}

	/**
	 * Creates a BG pie view with a title, a summary subtitle and legends, or the not-enough
	 * message when json is null.
	 */
	private IPieChartView createPieChartView(LogbookPieChartModel pieModel, String title, int numEntries, String json, int chartId) {
		IPieChartView pieView = view.CreatePieChartView(chartId);
		// The info icon shows only on the all-entries pie, recognised by its localized title, in
		// logbook mode and with at least one BG entry.
		if(!stringService.IsEqual(title, GetString("LogBookChartsView_TITLE_PIE_CHART")) || bgEntries.Count() <= 0 || 
				launchMode == LAUNCH_MODE_CAROUSEL) {
			pieView.HideInfoIcon();
		} else {
			pieView.ShowInfoIcon();
		}
		IMutableString temp = mMobilePlatformFactory.CreateMutableString();
		// The subtitle reads: summary label, a space, the count, a space, the readings label.
		temp.AppendString(GetString("LogBookChartsView_SUMMARY")).AppendString(" ").AppendInt(numEntries).AppendString(" ").AppendString(GetString("LogBookChartsView_BG_READINGS"));
		pieView.SetTitle(title);
		pieView.SetSubTitle(temp.ReturnString());
		if(launchMode == LAUNCH_MODE_CAROUSEL) {
			pieView.ShowOrHideSubTitle(false);
		}
		else {
			pieView.ShowOrHideSubTitle(true);
		}
		if(json == null) {
			pieView.HideContentAndShowMessage(GetString("LogBookChartsView_NOT_ENOUGH_BGs"));
		}
		else {
			if(launchMode == LAUNCH_MODE_CAROUSEL) {
				// The second argument is true only in carousel mode; the legends come from the
				// model's BG buckets.
				pieView.SetBgLegends(pieModel.mBgBucketList,true);
			} else {
				pieView.SetBgLegends(pieModel.mBgBucketList,false);
			}
			pieView.LoadChartData(json);
		}
		return pieView;
	}

	/**
	 * BP counterpart of createPieChartView: the info icon depends only on the BP entry count and
	 * the mode, and the legends come from the model's BP buckets.
	 */
	private IPieChartView createBpPieChartView(LogbookBpPieChartModel bpPieModel, String title, int numEntries, String json, int chartId) {
		IPieChartView pieView = view.CreatePieChartView(chartId);
		if( bpEntries.Count() <= 0 || launchMode == LAUNCH_MODE_CAROUSEL) {
			pieView.HideInfoIcon();
		} else {
			pieView.ShowInfoIcon();
		}
		IMutableString temp = mMobilePlatformFactory.CreateMutableString();
		temp.AppendString(GetString("LogBookChartsView_SUMMARY")).AppendString(" ").AppendInt(numEntries).AppendString(" ").AppendString(GetString("LogBookChartsView_BP_READINGS"));
		pieView.SetTitle(title);
		pieView.SetSubTitle(temp.ReturnString());
		if(launchMode == LAUNCH_MODE_CAROUSEL) {
			pieView.ShowOrHideSubTitle(false);
		}
		else {
			pieView.ShowOrHideSubTitle(true);
		}
		if(json == null) {
			pieView.HideContentAndShowMessage(GetString("LogBookChartsView_NOT_ENOUGH_BPs"));
		}
		else {
			pieView.SetBgLegends(bpPieModel.mBpBucketList, false);
			pieView.LoadChartData(json);
		}
		return pieView;
	}

	/**
	 * hideFlag true drops the legends after the BG legends are switched on; only the activity
	 * charts pass true.
	 */
	private ILineChartView createBgLineChartView(String title, String json, int type, boolean hideFlag) {
		ILineChartView lineView = view.CreateLineChartView(type);
		lineView.SetTitle(title);
		lineView.ShowBgHideBpLegends();
		if(hideFlag) {
			lineView.HideLegends();
		}
		if(json == null) {
			lineView.HideContentAndShowMessage(GetString("LogBookChartsView_NOT_ENOUGH_BGs"));
		}
		else {
			lineView.LoadChartData(json);
		}
		return lineView;
	}
	
	/**
	 * Stored in agpChartView so the notification handlers can fill it or show an error later.
	 */
	private ILineChartView createAgpChartView() {
		agpChartView = view.CreateLineChartView(TYPE_AGP_CHART);
		agpChartView.SetTitle(GetString("LogBookChartsView_AMBULATORY_GLUCOSE_PROFILE"));
		return agpChartView;
	}
	
	/**
	 * Queues the AGP request for the current range as millisecond timestamps; the result comes
	 * back through OnNotificationEvent, not as a return value.
	 */
	private void fireAgpRequest() {
		IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		AgpGraphRequestDTO requestDTO = new AgpGraphRequestDTO();
		requestDTO.startObservationDateTime = dateRangeStart.GetTimeInMilliseconds();
		requestDTO.endObservationDateTime = dateRangeEnd.GetTimeInMilliseconds();
		requestQueuer.FireReadAGPGraphDataRequest(requestDTO);
	} 

	/**
	 * BP legends are switched on only when chart data is loaded; an empty chart shows just the
	 * not-enough message.
	 */
	private ILineChartView createBpLineChartView(String title, String json, int type) {
		ILineChartView lineView = view.CreateLineChartView(type);
		lineView.SetTitle(title);
		if(json == null) {
			lineView.HideContentAndShowMessage(GetString("LogBookChartsView_NOT_ENOUGH_BPs"));
		}
		else {
			lineView.LoadChartData(json);
			lineView.ShowBpHideBgLegends();
		}
		return lineView;
	}

	/**
	 * Weight charts never show legends.
	 */
	private ILineChartView createWeightLineChartView(String title, String json, int type) {
		ILineChartView lineView = view.CreateLineChartView(type);
		lineView.SetTitle(title);
		lineView.HideLegends();
		if(json == null) {
			lineView.HideContentAndShowMessage(GetString("LogBookChartsView_NOT_ENOUGH_Weights"));
		}
		else {
			lineView.LoadChartData(json);
		}
		return lineView;
	}

	/**
	 * Sample views skip the title and the null check, since their JSON always comes from the fixed
	 * sample entries.
	 */
	private ILineChartView createSampleBgLineChartView(String json, int type, boolean hideFlag) {
		ILineChartView lineView = view.CreateSampleLineChartView(type);
		lineView.ShowBgHideBpLegends();
		if(hideFlag) {
			lineView.HideLegends();
		}
		lineView.LoadChartData(json);
		return lineView;
	}

	private ILineChartView createSampleBpLineChartView(String json, int type) {
		ILineChartView lineView = view.CreateSampleLineChartView(type);
		lineView.LoadChartData(json);
		lineView.ShowBpHideBgLegends();
		return lineView;
	}

	/**
	 * Queries BG entries from startDate up to the start of the UTC day after endDate, so the whole
	 * end day is included. A null result becomes an empty list, so callers can use Count() without
	 * a null check.
	 */
	private IWDObjectList loadBgEntries(IDateTime startDate, IDateTime endDate) {
		IWDObjectList bgEntries;
		endDate = getNextDayStart(endDate);
		
		DiabetesQueryEnricher  diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		bgEntries = diabetesQueryEnricher.LoadBGEntriesForCharts(startDate,endDate);
		if (null == bgEntries) {
			bgEntries = mMobilePlatformFactory.CreateWDObjectList();
		}
		return bgEntries;
	}

	/**
	 * Cuts the date to midnight UTC and adds one day: 18:45 UTC becomes 00:00 UTC of the next day,
	 * and an exact midnight also moves forward a full day.
	 */
	private IDateTime getNextDayStart(IDateTime endDate) {
		ICalendarAdapter  calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(endDate,"UTC",0);
		IDateTime endDateWithOutTime = calendarAdapter.GetDateWithOutTime();
		calendarAdapter.SetDateTime(endDateWithOutTime);
		calendarAdapter.AddDaysOfMonth(1);
		endDate = calendarAdapter.GetDateTime();
		return endDate;
	}

	/**
	 * CGM counterpart of loadBgEntries, with the same end-day extension and empty-list fallback.
	 */
	private IWDObjectList loadCgmBgEntries(IDateTime startDate, IDateTime endDate) {
		IWDObjectList cgmBgEntries;
		endDate = getNextDayStart(endDate);
		
		DiabetesQueryEnricher  diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		cgmBgEntries = diabetesQueryEnricher.LoadCGMBGEntries(startDate,endDate);
		if (null == cgmBgEntries) {
			cgmBgEntries = mMobilePlatformFactory.CreateWDObjectList();
		}
		return cgmBgEntries;
	}
	
	private IWDObjectList loadBpEntries(IDateTime startDate, IDateTime endDate) {
		IWDObjectList bpEntries;
		endDate = getNextDayStart(endDate);
		
		bpEntries = BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory().GetBPQueryEnricher().LoadBPEntriesForCharts(startDate,endDate);
		if (null == bpEntries) {
			bpEntries = mMobilePlatformFactory.CreateWDObjectList();
		}
		return bpEntries;
	}

	private IWDObjectList loadWeightEntries(IDateTime startDate, IDateTime endDate) {
		IWDObjectList weightEntries;
		endDate = getNextDayStart(endDate);

		weightEntries = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightQueryEnricher().LoadWeightEntriesForCharts(startDate,endDate);
		if(null == weightEntries) {
			weightEntries = mMobilePlatformFactory.CreateWDObjectList();
		}
		return weightEntries;
	}


	/**
	 * Returns the entry list behind the pie chart named by scrollToChartType, or null for any
	 * other type. The cast runs before the switch, so currentChartModel must hold a pie model or
	 * null at the call, and the meal cases need the model set by addPieChartViews.
	 */
	public IWDObjectList GetEntriesFromPieChart() {
		IWDObjectList entryList;
		LogbookPieChartModel currentPieChartModel = (LogbookPieChartModel)currentChartModel;

		switch (scrollToChartType) {
		case TYPE_PIE_CHART:
			entryList =  bgEntries;
			break;
		case TYPE_PIE_CHART_BEFORE_MEAL:
			entryList = currentPieChartModel.GetBeforeMealBgEntries();
			break;
		case TYPE_PIE_CHART_AFTER_MEAL:
			entryList = currentPieChartModel.GetAfterMealBgEntries();
			break;
		case TYPE_PIE_CHART_BP:
			entryList = bpEntries;
			break;
		default:
			entryList = null;
			break;
		}

		return entryList;
	}
	
	public int GetSeletedFilterIndex() {
		return selectedFilterIndex;
	}

	/**
	 * In logbook mode shows the chart's info and records its type for GetEntriesFromPieChart; in
	 * carousel mode opens the full chart screen for viewMode.
	 */
	public void OnHeaderRightIconClick(int type) {
		if(launchMode == LAUNCH_MODE_LOGBOOK) {
			showInfoForChartType(type);
			scrollToChartType = type;
		}
		else {
			view.NavigateToChartView(viewMode);
		}
	}

	/**
	 * Day, activity and day-of-week examples are built from the sample entries over the current
	 * date range, while the daily and weight examples use sampleRangeStart to sampleRangeEnd, the
	 * span of the sample timestamps. Types without a case, such as the meal pies and AGP, do
	 * nothing.
	 */
	private void showInfoForChartType(int type) {
		String title;
		String subTitle;
		String desc;
		String json;
		ILineChartView lineView;

		switch (type) {
		// The BG pie shows the averages view instead of a sample chart.
		case TYPE_PIE_CHART:
			view.ShowLogbookAverageView(type);
			break;
		case TYPE_LINE_CHART_DAY:
			title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_TITLE");
			subTitle = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_SUBTITLE");
			json = new LogbookBgLineChartModel(dateRangeStart, dateRangeEnd, sampleBgEntries,cgmConnected).CreateJsonDataForDayChart();
			lineView = createSampleBgLineChartView(json, TYPE_LINE_CHART_DAY, false);
			desc = GetString("LogBookChartsView_INFO_MSG_LINE_CHART_DAY");
			view.ShowInfoView(title, subTitle, lineView, desc);
			break;
		case TYPE_LINE_CHART_ACTIVITY:
			title = GetString("LogBookChartsView_INFO_LINE_CHART_ACTIVITY_TITLE");
			subTitle = GetString("LogBookChartsView_INFO_LINE_CHART_ACTIVITY_SUBTITLE");
			json = new LogbookBgLineChartModel(dateRangeStart, dateRangeEnd, sampleBgEntries,cgmConnected).CreateJsonDataForActivityChart();
			lineView = createSampleBgLineChartView(json, TYPE_LINE_CHART_ACTIVITY, true);
			desc = GetString("LogBookChartsView_INFO_MSG_LINE_CHART_ACTIVITY");
			view.ShowInfoView(title, subTitle, lineView, desc);
			break;
		case TYPE_LINE_CHART_DAY_OF_WEEK:
			title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_TITLE");
			subTitle = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_SUBTITLE");
			json = new LogbookBgLineChartModel(dateRangeStart, dateRangeEnd, sampleBgEntries,cgmConnected).CreateJsonDataForDayOfWeekChart();
			lineView = createSampleBgLineChartView(json, TYPE_LINE_CHART_DAY_OF_WEEK, false);
			desc = GetString("LogBookChartsView_INFO_MSG_LINE_CHART_DAY_OF_WEEK");
			view.ShowInfoView(title, subTitle, lineView, desc);
			break;
		case TYPE_LINE_CHART_DAILY:
			title = GetString("LogBookChartsView_INFO_LINE_CHART_DAILY_TITLE");
			subTitle = GetString("LogBookChartsView_INFO_LINE_CHART_DAILY_SUBTITLE");
			json = new LogbookBgLineChartModel(sampleRangeStart, sampleRangeEnd, sampleBgEntries,cgmConnected).CreateJsonDataForDailyChart();
			lineView = createSampleBgLineChartView(json, TYPE_LINE_CHART_DAILY, false);
			desc = GetString("LogBookChartsView_INFO_MSG_LINE_CHART_DAILY");
			view.ShowInfoView(title, subTitle, lineView, desc);
			break;
		// The BP pie has no sample chart; it opens the trends screen at the BP day chart.
		case TYPE_PIE_CHART_BP:
			view.NavigateTrendsChartView(TYPE_LINE_CHART_DAY_BP);
			break;
		case TYPE_LINE_CHART_DAY_BP:
			title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_BP_TITLE");
			subTitle = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_BP_SUBTITLE");
			desc = GetString("LogBookChartsView_INFO_MSG_LINE_CHART_DAY_BP");
			json = new LogbookBpLineChartModel(dateRangeStart, dateRangeEnd, sampleBpEntries).CreateJsonDataForDayChart();
			lineView = createSampleBpLineChartView(json, TYPE_LINE_CHART_DAY_BP);
			view.ShowInfoView(title, subTitle, lineView, desc);
			break;
		case TYPE_LINE_CHART_DAY_OF_WEEK_BP:
			title = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_TITLE");
			subTitle = GetString("LogBookChartsView_INFO_LINE_CHART_DAY_OF_WEEK_BP_SUBTITLE");
			desc = GetString("LogBookChartsView_INFO_MSG_LINE_CHART_DAY_OF_WEEK_BP");
			json = new LogbookBpLineChartModel(dateRangeStart, dateRangeEnd, sampleBpEntries).CreateJsonDataForDayOfWeekChart();
			lineView = createSampleBpLineChartView(json, TYPE_LINE_CHART_DAY_OF_WEEK_BP);
			view.ShowInfoView(title, subTitle, lineView, desc);
			break;
		case TYPE_LINE_CHART_DAILY_BP:
			title = GetString("LogBookChartsView_INFO_LINE_CHART_DAILY_BP_TITLE");
			subTitle = GetString("LogBookChartsView_INFO_LINE_CHART_DAILY_BP_SUBTITLE");
			desc = GetString("LogBookChartsView_INFO_MSG_LINE_CHART_DAILY_BP");
			json = new LogbookBpLineChartModel(sampleRangeStart, sampleRangeEnd, sampleBpEntries).CreateJsonDataForDailyChart();
			lineView = createSampleBpLineChartView(json, TYPE_LINE_CHART_DAILY_BP);
			view.ShowInfoView(title, subTitle, lineView, desc);
			break;
		case TYPE_LINE_CHART_WEIGHT:
			title = GetString("LogBookChartsView_INFO_LINE_CHART_WEIGHT");
			subTitle = GetString("LogBookChartsView_INFO_LINE_CHART_WEIGHT_SUBTITLE");
			desc = GetString("LogBookChartsView_INFO_MSG_LINE_CHART_WEIGHT");
			json = new LogbookWeightLineChartModel(sampleRangeStart, sampleRangeEnd, sampleWeightEntries).CreateJsonDataForWeightChart();
			// Weight uses the BG sample view with hideFlag true, so its legends end up hidden.
			lineView = createSampleBgLineChartView(json, TYPE_LINE_CHART_WEIGHT, true);
			view.ShowInfoView(title, subTitle, lineView, desc);
			break;
		default:
			break;
		}
	}

	/**
	 * Steps the BG daily chart one window back. Next is re-enabled first, since any earlier page
	 * has a later one; at page 1 nothing more happens.
	 */
	public void OnPreviousButtonOfLineChartClick() {

		bgDailyChartView.EnableNextButton();

		if(bgPageIndex == 1) {
			return;
		}

		bgPageIndex = bgPageIndex - 1;

		if(bgPageIndex == 1) {
			bgDailyChartView.DisablePreviousButton();
		}

		// The day before the current start becomes the new window end: a window starting at
		// midnight of day D gets an end at midnight of D-1 and a start six days earlier, and
		// loadBgEntries then includes all of day D-1.
		String json = buildBgDailyChartJson(shiftDays(bgTrendStart,-1), false);
		String range = formatDateRange(bgTrendStart, bgTrendEnd);
		bgDailyChartView.ShowDailyTrendDates(range);
		bgDailyChartView.LoadChartData(json);
	}

	/**
	 * Steps forward one window, mirroring the Previous handler: the day after the current end
	 * becomes the new start, and the last page ends at dateRangeEnd.
	 */
	public void OnNextButtonOfLineChartClick() {

		bgDailyChartView.EnablePreviousButton();

		if(bgPageIndex == totalPageCount) {
			return;
		}

		bgPageIndex = bgPageIndex + 1;

		if(bgPageIndex == totalPageCount) {
			bgDailyChartView.DisableNextButton();
		}

		String json = buildBgDailyChartJson(shiftDays(bgTrendEnd,1), true);
		String range = formatDateRange(bgTrendStart, bgTrendEnd);
		bgDailyChartView.ShowDailyTrendDates(range);
		bgDailyChartView.LoadChartData(json);
	}

	/**
	 * BP version of the BG Previous handler, working on bpPageIndex and the BP bounds.
	 */
	public void OnPreviousButtonOfBPLineChartClick() {

		bpDailyChartView.EnableNextButton();

		if(bpPageIndex == 1) {
			return;
		}

		bpPageIndex = bpPageIndex - 1;

		if(bpPageIndex == 1) {
			bpDailyChartView.DisablePreviousButton();
		}
		bpLineModel = null;
		String json = buildBpDailyChartJson(shiftDays(bpTrendStart,-1), false);
		String range = formatDateRange(bpTrendStart, bpTrendEnd);
		bpDailyChartView.ShowDailyTrendDates(range);
		bpDailyChartView.LoadChartData(json);
	}

	/**
	 * BP version of the BG Next handler.
	 */
	public void OnNextButtonOfBPLineChartClick() {

		bpDailyChartView.EnablePreviousButton();

		if(bpPageIndex == totalPageCount) {
			return;
		}

		bpPageIndex = bpPageIndex + 1;

		if(bpPageIndex == totalPageCount) {
			bpDailyChartView.DisableNextButton();
		}
		bpLineModel = null;
		String json = buildBpDailyChartJson(shiftDays(bpTrendEnd,1), true);
		String range = formatDateRange(bpTrendStart, bpTrendEnd);
		bpDailyChartView.ShowDailyTrendDates(range);
		bpDailyChartView.LoadChartData(json);
	}

	/**
	 * Weight version of the BG Previous handler.
	 */
	public void OnPreviousButtonOfWeightLineChartClick() {

		weightChartView.EnableNextButton();

		if(weightPageIndex == 1) {
			return;
		}

		weightPageIndex = weightPageIndex - 1;

		if(weightPageIndex == 1) {
			weightChartView.DisablePreviousButton();
		}

		String json = buildWeightChartJson(shiftDays(weightTrendStart,-1), false);
		String range = formatDateRange(weightTrendStart, weightTrendEnd);
		weightChartView.ShowDailyTrendDates(range);
		weightChartView.LoadChartData(json);
	}

	/**
	 * Weight version of the BG Next handler.
	 */
	public void OnNextButtonOfWeightLineChartClick() {

		weightChartView.EnablePreviousButton();

		if(weightPageIndex == totalPageCount) {
			return;
		}

		weightPageIndex = weightPageIndex + 1;

		if(weightPageIndex == totalPageCount) {
			weightChartView.DisableNextButton();
		}

		String json = buildWeightChartJson(shiftDays(weightTrendEnd,1), true);
		String range = formatDateRange(weightTrendStart, weightTrendEnd);
		weightChartView.ShowDailyTrendDates(range);
		weightChartView.LoadChartData(json);
	}

	/**
	 * Adds days in UTC and keeps the time of day, unlike GetDateWithOutTime; negative values move
	 * back.
	 */
	private IDateTime shiftDays(IDateTime date, int daysOffset) {

		ICalendarAdapter ca = mMobilePlatformFactory.CreateCalendarAdapter(date, "UTC", 0);
		ca.AddDaysOfMonth(daysOffset);
		return ca.GetDateTime();
	}

	@Override
	public String GetClassName() {
		return (TAG);
	}
	
	/**
	 * Repeating the current index is ignored. Otherwise the selector, daysOffset and the whole
	 * chart list are updated in that order, because rebuildCharts reads daysOffset.
	 */
	public void OnDaysRangeItemSelect(int index) {
		if(index == selectedFilterIndex) {
			return;
		}
		
		selectedFilterIndex = index;
		view.SetDaysRange(selectedFilterIndex);
		setDaysOffsetForRange(selectedFilterIndex);
		rebuildCharts();
	}
	
	/**
	 * Maps the selector index to a negative day offset that counts today: index 0 gives -6,
	 * covering six days ago through today. Any other index leaves daysOffset unchanged.
	 */
	private void setDaysOffsetForRange(int index) {
		
		switch (index) {
		case 0:
			//Last 7 Days
			daysOffset = -6;
			break;
		case 1:
			//Last 14 days
			daysOffset = -13;
			break;
		case 2:
			//Last 21 days
			daysOffset = -20;
			break;
		case 3:
			//Last 30 days
			daysOffset = -29;
			break;

		default:
			break;
		}
	}

	/**
	 * Item order must match the indices in setDaysOffsetForRange; index 3, the 30-day item, is
	 * preselected to match the default in OnViewLoaded.
	 */
	private void buildDaysRangeList() {
		daysRangeList = mMobilePlatformFactory.CreateStringList();
		
		String lastSevenDays = GetString("Logbook_Overview_Trends_LBL_SEVEN_DAYS");
		daysRangeList.AddItem(lastSevenDays);
		String lastFourteenDays = GetString("Logbook_Overview_Trends_LBL_FOURTEEN_DAYS");
		daysRangeList.AddItem(lastFourteenDays);
		String lastTwentyOneDays = GetString("Logbook_Overview_Trends_LBL_TWENTYONE_DAYS");
		daysRangeList.AddItem(lastTwentyOneDays);
		String lastThirtyDays = GetString("Logbook_Overview_Trends_LBL_THIRTY_DAYS");
		daysRangeList.AddItem(lastThirtyDays);

		view.SetDaysRangeList(daysRangeList);
		view.SetDaysRange(3);
	}

	/**
	 * Builds the fixed BG entries for the info examples and, as a side effect, sets the sample
	 * range to the earliest and latest of their timestamps; some entries share a timestamp.
	 */
	private IWDObjectList createSampleBgEntries() {
		IWDObjectList sampleBgEntries = mMobilePlatformFactory.CreateWDObjectList();

		sampleRangeStart = mMobilePlatformFactory.CreateDateTime();
		sampleRangeStart.SetTimeInMilliseconds(1521617418000l);
		sampleRangeEnd = mMobilePlatformFactory.CreateDateTime();
		sampleRangeEnd.SetTimeInMilliseconds(1522114218000l);


		// Arguments are BG value, activity type id and observation time in milliseconds.
		BgEntryDTO bgEntryDTO =  createBgEntry(70,2,1522114218000l);
		sampleBgEntries.AddItem(bgEntryDTO);
		
		bgEntryDTO =  createBgEntry(109,14,1521714618000l);
		sampleBgEntries.AddItem(bgEntryDTO);
		
		bgEntryDTO =  createBgEntry(180,2,1522099818000l);
		sampleBgEntries.AddItem(bgEntryDTO);

		bgEntryDTO =  createBgEntry(50,3,1522006218000l);
		sampleBgEntries.AddItem(bgEntryDTO);
		
		bgEntryDTO = createBgEntry(600,3,1521909018000l);
		sampleBgEntries.AddItem(bgEntryDTO);
		
		bgEntryDTO =  createBgEntry(90,4,1521811818000l);
		sampleBgEntries.AddItem(bgEntryDTO);
		
		bgEntryDTO = createBgEntry(140,4,1521714618000l);
		sampleBgEntries.AddItem(bgEntryDTO);

		bgEntryDTO = createBgEntry(209,14,1521617418000l);
		sampleBgEntries.AddItem(bgEntryDTO);
		
		bgEntryDTO =  createBgEntry(350,4,1522099818000l);
		sampleBgEntries.AddItem(bgEntryDTO);
		
		bgEntryDTO = createBgEntry(126,6,1521909018000l);
		sampleBgEntries.AddItem(bgEntryDTO);
		return (sampleBgEntries);
	}

	private BgEntryDTO createBgEntry(double bgValue, int triggerId,long obsDateInMillis) {
		BgEntryDTO bgEntryDTO = new BgEntryDTO();
		bgEntryDTO.ActivityTypeId = triggerId;
		bgEntryDTO.BGValue = bgValue;
		bgEntryDTO.ObservationDateTime = toDateTimeInfo(obsDateInMillis);
		return bgEntryDTO;
	}

	/**
	 * Fixed BP readings for the info examples, drawn from the same timestamps as the BG samples.
	 */
	private IWDObjectList createSampleBpEntries() {
		IWDObjectList sampleBpEntries = mMobilePlatformFactory.CreateWDObjectList();


		BPEntryDTO bpEntryDTO = createBpEntry(123,87,1521617418000l);
		sampleBpEntries.AddItem(bpEntryDTO);
		bpEntryDTO =  createBpEntry(145,111,1521714618000l);
		sampleBpEntries.AddItem(bpEntryDTO);
		bpEntryDTO =  createBpEntry(118,75,1521811818000l);
		sampleBpEntries.AddItem(bpEntryDTO);
		bpEntryDTO = createBpEntry(126,90,1521909018000l);
		sampleBpEntries.AddItem(bpEntryDTO);
		bpEntryDTO =  createBpEntry(135,81,1522006218000l);
		sampleBpEntries.AddItem(bpEntryDTO);
		bpEntryDTO = createBpEntry(140,90,1522099818000l);
		sampleBpEntries.AddItem(bpEntryDTO);
		bpEntryDTO = createBpEntry(200,100,1522114218000l);
		sampleBpEntries.AddItem(bpEntryDTO);
		bpEntryDTO = createBpEntry(80,70,1521909018000l);
		sampleBpEntries.AddItem(bpEntryDTO);
		return (sampleBpEntries);
	}

	private BPEntryDTO createBpEntry(int systolicValue, int diastolicValue,long obsDateInMillis) {
		BPEntryDTO bpEntryDTO = new BPEntryDTO();
		bpEntryDTO.SystolicValue = systolicValue;
		bpEntryDTO.DiastolicValue = diastolicValue;
		bpEntryDTO.ObservationDateTime = toDateTimeInfo(obsDateInMillis);
		return bpEntryDTO;
	}
	

	/**
	 * Fixed weight entries for the weight info example, using the same timestamps.
	 */
	private IWDObjectList createSampleWeightEntries() {
		IWDObjectList sampleWeightEntries = mMobilePlatformFactory.CreateWDObjectList();


		WeightEntryDTO bpEntryDTO = createWeightEntry(230,1521617418000l);
		sampleWeightEntries.AddItem(bpEntryDTO);
		bpEntryDTO =  createWeightEntry(225,1521714618000l);
		sampleWeightEntries.AddItem(bpEntryDTO);
		bpEntryDTO =  createWeightEntry(228,1521811818000l);
		sampleWeightEntries.AddItem(bpEntryDTO);
		bpEntryDTO = createWeightEntry(230,1521909018000l);
		sampleWeightEntries.AddItem(bpEntryDTO);
		bpEntryDTO =  createWeightEntry(232,1522006218000l);
		sampleWeightEntries.AddItem(bpEntryDTO);
		bpEntryDTO = createWeightEntry(236,1522099818000l);
		sampleWeightEntries.AddItem(bpEntryDTO);
		bpEntryDTO = createWeightEntry(230,1522114218000l);
		sampleWeightEntries.AddItem(bpEntryDTO);
		bpEntryDTO = createWeightEntry(240,1521714618000l);
		sampleWeightEntries.AddItem(bpEntryDTO);
		return (sampleWeightEntries);
	}

	private WeightEntryDTO createWeightEntry(double weight,long obsDateInMillis) {
		WeightEntryDTO weightEntryDTO = new WeightEntryDTO();
		weightEntryDTO.Weight = weight;
		weightEntryDTO.ObservationDateTime = toDateTimeInfo(obsDateInMillis);
		return weightEntryDTO;
	}	
	
	/**
	 * Every sample time is tagged with the UTC Olson id.
	 */
	private DateTimeInfoDTO toDateTimeInfo(long obsDateInMillis)
	{
		DateTimeInfoDTO sampleDateTimeInfoDTO = new DateTimeInfoDTO();
		String localTimeZone = "UTC";
		sampleDateTimeInfoDTO.OlsonId = localTimeZone;
		sampleDateTimeInfoDTO.UnixTimeStampInMillis = obsDateInMillis;
		return sampleDateTimeInfoDTO;
	}

	/**
	 * Sends AGP data to handleAgpGraphData; the server-error and no-network notifications replace
	 * the AGP chart's content with a message.
	 */
	@Override
	public void OnNotificationEvent(int notification_Id, IWDObject response) {
		switch (notification_Id) {
		case 216:
			handleAgpGraphData(response);
			break;
		case 10:
			if(agpChartView != null) {
				agpChartView.HideContentAndShowMessage(GetString(StringResource.MSG_SERVER_ERROR));
			}
			break;
		case 217:
			String noInternetMessage = GetString("global_message_NO_NETWORK");
			agpChartView.HideContentAndShowMessage(noInternetMessage);
			break;
		default:
			break;
		}
	}

	/**
	 * Turns the AGP response into the chart model: axes first, then the percentile lines by type,
	 * then areas, median line and colors, and finally loads the model into the AGP view.
	 */
	private void handleAgpGraphData(IWDObject response) {
		AgpGraphDTO agpGraphDTO = (AgpGraphDTO) response;
		IWDObjectList agpPercentileLineList = agpGraphDTO.agpPercentileLineList;
		configureAgpXAxis();
		configureAgpYAxis();
		
	    // Each list starts empty, so a percentile line missing from the response leaves a zero
	    // count and leads to the not-enough message below.
	    IWDObjectList AGP_Percentile_50 = mMobilePlatformFactory.CreateWDObjectList();
	    IWDObjectList AGP_Percentile_75 = mMobilePlatformFactory.CreateWDObjectList();
        IWDObjectList AGP_Percentile_90 = mMobilePlatformFactory.CreateWDObjectList();
        IWDObjectList AGP_Percentile_25 = mMobilePlatformFactory.CreateWDObjectList();
        IWDObjectList AGP_Percentile_10 = mMobilePlatformFactory.CreateWDObjectList();
        
        IStringList percentile_labels = mMobilePlatformFactory.CreateStringList();
        
		for(int index = 0; index < agpPercentileLineList.Count(); index++) {
			AgpPercentileLineDTO agpPercentileLineDTO = (AgpPercentileLineDTO) agpPercentileLineList.GetItem(index);
			// Labels are kept in response order and later paired by index with the right-axis
			// values.
			percentile_labels.AddItem(agpPercentileLineDTO.percentileLabel);
			// Types 1 to 5 map to the 90th, 75th, 50th, 25th and 10th percentile lines.
			switch (agpPercentileLineDTO.percentileType) {
			case 5:
				AGP_Percentile_10 = agpPercentileLineDTO.agpDataPointList;
				break;
			case 4:
				AGP_Percentile_25 = agpPercentileLineDTO.agpDataPointList;
				break;
			case 3:
				AGP_Percentile_50 = agpPercentileLineDTO.agpDataPointList;
				break;
			case 2:
				AGP_Percentile_75 = agpPercentileLineDTO.agpDataPointList;
				break;
			case 1:
				AGP_Percentile_90 = agpPercentileLineDTO.agpDataPointList;
				break;
			default:
				break;
			}
			
		}
		
		// All five lines must have points; otherwise the chart shows the not-enough message.
		if(AGP_Percentile_10.Count() > 0 && AGP_Percentile_25.Count() > 0 && AGP_Percentile_50.Count() > 0 &&
				  AGP_Percentile_75.Count() > 0 && AGP_Percentile_90.Count() > 0) {
			// The last point of each line gives the value where that line's label sits on the
			// right axis.
			AgpDataPointDTO percentile75AGPDataPointDTO = (AgpDataPointDTO) AGP_Percentile_75.GetItem(AGP_Percentile_75.Count() - 1);double percentileLabel_0 = percentile75AGPDataPointDTO.value;
			AgpDataPointDTO percentile50AGPDataPointDTO = (AgpDataPointDTO) AGP_Percentile_50.GetItem(AGP_Percentile_50.Count() - 1);double percentileLabel_1 = percentile50AGPDataPointDTO.value;
			AgpDataPointDTO percentile25AGPDataPointDTO = (AgpDataPointDTO) AGP_Percentile_25.GetItem(AGP_Percentile_25.Count() - 1);double percentileLabel_2 = percentile25AGPDataPointDTO.value;
			AgpDataPointDTO percentile90AGPDataPointDTO = (AgpDataPointDTO) AGP_Percentile_90.GetItem(AGP_Percentile_90.Count() - 1);double percentileLabel_3 = percentile90AGPDataPointDTO.value;
			AgpDataPointDTO percentile10AGPDataPointDTO = (AgpDataPointDTO) AGP_Percentile_10.GetItem(AGP_Percentile_10.Count() - 1);double percentileLabel_4 = percentile10AGPDataPointDTO.value;
			
			// These replace the 24-hour span set by configureAgpXAxis with the first and last
			// hours of the 10th percentile line.
			agpChartModel.mXAxisStartDateTimeInMillis = ((AgpDataPointDTO)AGP_Percentile_10.GetItem(0)).hour;
			agpChartModel.mXAxisEndDateTimeInMillis = ((AgpDataPointDTO)AGP_Percentile_10.GetItem(AGP_Percentile_10.Count() - 1)).hour;
			
			// Right-axis values go in 90, 75, 50, 25, 10 order, so index 2 is the median, which
			// the formatter shows in bold.
			IDoubleList m2ndYAxisLabels = mMobilePlatformFactory.CreateDoubleList();
			m2ndYAxisLabels.AddItem(percentileLabel_3);//90
			m2ndYAxisLabels.AddItem(percentileLabel_0);//75
			m2ndYAxisLabels.AddItem(percentileLabel_1);//50
			m2ndYAxisLabels.AddItem(percentileLabel_2);//25
			m2ndYAxisLabels.AddItem(percentileLabel_4);//10
			setSecondYAxisFormatter(m2ndYAxisLabels,percentile_labels);
			
			//1st Area
			setPercentile10To25Area(AGP_Percentile_10,AGP_Percentile_25);
			
			//2nd Area
			setPercentile75To90Area(AGP_Percentile_75,AGP_Percentile_90);
			
			//3rd Area
			setPercentile25To75Area(AGP_Percentile_25,AGP_Percentile_75);
			
			
			//50% Median Line
			setMedianLine(AGP_Percentile_50);
			
			// Area and line colors come from color resources.
			agpChartModel.mFirstAreaColor = mResourceProvider.GetColorHexValue("agp_chart_first_area_color");
			agpChartModel.mFirstDashLineColor = mResourceProvider.GetColorHexValue("agp_chart_first_dash_line_color");
			agpChartModel.mSecondAreaColor = mResourceProvider.GetColorHexValue("agp_chart_second_area_color");
			agpChartModel.mSecondDashLineColor = mResourceProvider.GetColorHexValue("agp_chart_second_dash_line_color");
			agpChartModel.mMedianLineColor = mResourceProvider.GetColorHexValue("agp_chart_median_line_color");
			
			agpChartView.LoadAGPChartViewData(agpChartModel);
		}
		else {
			agpChartView.HideContentAndShowMessage(GetString("LogBookChartsView_NOT_ENOUGH_BGs"));
		}
	}
	
	/**
	 * Builds a JavaScript label formatter as text: it finds the axis value in wdLabelList and
	 * returns the label at the same index in wdLabelPercentList plus '%', bold for index 2. The
	 * pairing holds when the response lists its percentile lines in the same 90, 75, 50, 25, 10
	 * order as the values.
	 */
	private void setSecondYAxisFormatter(IDoubleList m2ndYAxisLabels,IStringList percentile_labels) {
		agpChartModel.m2ndYAxisLabels = m2ndYAxisLabels;
		StringBuilder sb = new StringBuilder();
		sb.append("function(){");
		String labelListScript = buildLabelListScript(m2ndYAxisLabels);
		sb.append(labelListScript);
		String percentLabelScript = buildPercentLabelScript(percentile_labels);
		sb.append(percentLabelScript);
		sb.append("var index = wdLabelList.indexOf(this.value)");
		sb.append(";var returnLabel = wdLabelPercentList[index]+'%';");
		sb.append("return (index == 2) ? '<b>'+returnLabel+'</b>' : returnLabel;}");
		agpChartModel.m2ndYAxisFormatter = sb.toString();
	}

	/**
	 * Emits one assignment per value; values 180.0 and 140.0 give "var wdLabelList =
	 * [];wdLabelList[0] = 180.0;wdLabelList[1] = 140.0;".
	 */
	private String buildLabelListScript(IDoubleList m2ndYAxisLabels) {
		IMutableString tempString = mMobilePlatformFactory.CreateMutableString();

		tempString.AppendString("var wdLabelList = [];") ;
		for(int index = 0 ; index < m2ndYAxisLabels.Count(); index++) {
			tempString.AppendString("wdLabelList[");
			tempString.AppendInt(index);
			tempString.AppendString("] = ");
			tempString.AppendString(m2ndYAxisLabels.GetItem(index) + ";");
		}
		return tempString.ReturnString();
	}

	/**
	 * Labels are inserted unquoted, so each must already be a valid JavaScript expression; a label
	 * 90 gives "wdLabelPercentList[0] = 90;".
	 */
	private String buildPercentLabelScript(IStringList percentile_labels) {
		IMutableString tempString = mMobilePlatformFactory.CreateMutableString();

		tempString.AppendString("var wdLabelPercentList = [];") ;
		for(int index = 0 ; index < percentile_labels.Count(); index++) {
			tempString.AppendString("wdLabelPercentList[");
			tempString.AppendInt(index);
			tempString.AppendString("] = ");
			tempString.AppendString(percentile_labels.GetItem(index) + ";");
		}
		return tempString.ReturnString();
	}

	/**
	 * Sets a 24-hour x axis from dateRangeStart with a tick every 6 hours, so four intervals;
	 * handleAgpGraphData later replaces the start and end with the response's hours. In
	 * Highcharts, %l%P is the 12-hour hour with lowercase am/pm.
	 */
	private void configureAgpXAxis() {
		long startTimeInMillis = dateRangeStart.GetTimeInMilliseconds();
		long endTimeInMillis = startTimeInMillis+86400000l;//24 * 60 * 60 * 1000
		agpChartModel.mXAxisStartDateTimeInMillis = startTimeInMillis;
		agpChartModel.mXAxisEndDateTimeInMillis = endTimeInMillis;
		agpChartModel.mXAxisInterval = 21600000l;//6 * 60 * 60 * 1000
		agpChartModel.mXAxisHourFormat = "%l%P";
		agpChartModel.mXAxisLabelFormatter = "function () {return Highcharts.dateFormat('%l%P',this.value);}";

	}

	/**
	 * Fixed y axis from 0 to 350 in steps of 50, eight ticks, with target lines at 70 and 180.
	 */
	private void configureAgpYAxis() {
		agpChartModel.mYAxisMin = 0;
		agpChartModel.mYAxisMax = 350;
		agpChartModel.mYAxisInterval = 50;
		IIntList m1stYAxisTargets = mMobilePlatformFactory.CreateIntList();
		m1stYAxisTargets.AddItem(70);
		m1stYAxisTargets.AddItem(180);
		agpChartModel.mYAxisTargets = m1stYAxisTargets;
		agpChartModel.mYAxisTargetLineColor = mResourceProvider.GetColorHexValue("global_default_text_color");
	}
	
	private void setPercentile10To25Area(IWDObjectList AGP_Percentile_10,IWDObjectList AGP_Percentile_25) {
		agpChartModel.m10To25PercentAreaList =  buildAreaModels(AGP_Percentile_10,AGP_Percentile_25);
	}
	
	private void setPercentile75To90Area(IWDObjectList AGP_Percentile_75,IWDObjectList AGP_Percentile_90) {
		agpChartModel.m75To90PercentAreaList =  buildAreaModels(AGP_Percentile_75,AGP_Percentile_90);
	}
	
	private void setPercentile25To75Area(IWDObjectList AGP_Percentile_25,IWDObjectList AGP_Percentile_75) {
		agpChartModel.m25To75PercentAreaList =  buildAreaModels(AGP_Percentile_25,AGP_Percentile_75);
	}
	
	/**
	 * The median line is stored as area models that carry only x and a start value.
	 */
	private void setMedianLine(IWDObjectList AGP_Percentile_50) {
		IWDObjectList m50PercentLineList = mMobilePlatformFactory.CreateWDObjectList();
		
		for(int index = 0; index < AGP_Percentile_50.Count(); index++) {
			AgpDataPointDTO percentile50AGPDataPointDTO = (AgpDataPointDTO) AGP_Percentile_50.GetItem(index);
			AGPAreaModel agpAreaModel = new AGPAreaModel();
			agpAreaModel.x = percentile50AGPDataPointDTO.hour;
			agpAreaModel.mAreaStartPoint = percentile50AGPDataPointDTO.value;
			m50PercentLineList.AddItem(agpAreaModel);
		}

		agpChartModel.m50PercentLineList = m50PercentLineList;
	}
	
	/**
	 * Pairs the two lines point by point: x and the start come from the first list, the end from
	 * the same index in the second, so the second list needs at least as many points as the first.
	 */
	private IWDObjectList buildAreaModels(IWDObjectList AGP_Percentile_x,IWDObjectList AGP_Percentile_y) {
		IWDObjectList percentXToYAreaList = mMobilePlatformFactory.CreateWDObjectList();
		
		for(int index = 0; index < AGP_Percentile_x.Count(); index++) {
			AgpDataPointDTO percentileXAGPDataPointDTO = (AgpDataPointDTO) AGP_Percentile_x.GetItem(index);
			AgpDataPointDTO percentileYAGPDataPointDTO = (AgpDataPointDTO) AGP_Percentile_y.GetItem(index);
			AGPAreaModel agpAreaModel = new AGPAreaModel();
			agpAreaModel.x = percentileXAGPDataPointDTO.hour;
			agpAreaModel.mAreaStartPoint = percentileXAGPDataPointDTO.value;
			agpAreaModel.mAreaEndPoint = percentileYAGPDataPointDTO.value;
			percentXToYAreaList.AddItem(agpAreaModel);
		}
		return percentXToYAreaList;
	}
	
	@Override
	public void OnDestroy() {
		// Listeners are removed first, while notificationCenter is still set, then view and data
		// references are dropped before the base class cleans up.
		unregisterListeners();
		view = null;
		dateRangeStart = null;
		dateRangeEnd = null;
		stringService = null;
		bgEntries = null;
		chartViews = null;
		bgDailyChartView = null;
		bgTrendStart = null;
		bgTrendEnd = null;
		bpTrendStart = null;
		bpTrendEnd = null;
		weightTrendStart = null;
		weightTrendEnd = null;
		super.OnDestroy();
	}
	
	/**
	 * Also called from OnCreate outside trends mode, where this controller has not registered
	 * these listeners.
	 */
	private void unregisterListeners() {
		notificationCenter.UnRegisterNotificationListener(216, this);
		notificationCenter.UnRegisterNotificationListener(217, this);
		notificationCenter.UnRegisterNotificationListener(10, this);
	}
}
