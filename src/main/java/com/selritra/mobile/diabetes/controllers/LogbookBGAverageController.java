/*
 * Builds the blood glucose average screen: a target-based chart over the readings supplied by the
 * shared LogbookChartListController, and a table with one row per activity type in a fixed list.
 * Each row shows that type's label, its target range, its average reading over the chosen period
 * and its reading count, and it is flagged when the average falls into the slabs used for
 * out-of-range. The constructor runs OnCreate, which sets the end date to now and loads the target
 * container and the id list. OnViewLoaded then draws the filter list and chart and builds the
 * table, so it needs OnCreate to have run first.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.BGSlab;
import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.ActivityTypeDAO;
import com.selritra.mobile.diabetes.viewmodel.LogbookBGAverageModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookBgLineChartModel;
import com.selritra.mobile.diabetes.views.ILogbookBgAverageView;

public class LogbookBGAverageController extends Presenter {

	public static final String TAG = "LogbookBGAverageController";

	private ILogbookBgAverageView	view;
	private IWDObjectList			averageList;
	private IIntList				activityTypeIds;
	private IDateTime				endDate;
	/**
	 * Shared with the chart list screen: it supplies the chart's readings and the selected filter
	 * index.
	 */
	private LogbookChartListController	chartListController;
	private String 					weekTitle;
	private BGTargetContainer 		bgTargetContainer;
	private IStringList	filterList;
	private IResourceProvider resourceProvider;
	private IStringService stringService;
	/**
	 * Constructor
	 * 
	 * @param _view
	 */
	public LogbookBGAverageController(ILogbookBgAverageView _view, LogbookChartListController mLogbookChartListController) {
		
		super(_view);
		view = _view;
		chartListController = mLogbookChartListController;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		
		filterList = null;
		stringService = mMobilePlatformFactory.CreateStringService();
		averageList = mMobilePlatformFactory.CreateWDObjectList();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		
		endDate = mMobilePlatformFactory.CreateDateTime();
		// Loaded once here and used for every target range and slab lookup while the screen is
		// alive.
		bgTargetContainer = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(0L);
		
		
		initActivityTypeIds();
	}
	
	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		showFilterList();
		view.SetChartHeader(resourceProvider.GetString("LBL_BLOOD_GLUCOSE"));
		showChart();
		
		// The table is built from the filter index already chosen on the chart list screen, not
		// from any selection made in this view.
		buildAverageList(chartListController.GetSeletedFilterIndex());
		view.SetWeekTitle(weekTitle);
		view.ShowAverageList(averageList);
	}

	private void showChart() {
		// The patient counts as a CGM user only when IsCGMConnected is exactly 1.
		boolean isCGMUser = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().GetPatient().IsCGMConnected == 1 ? true : false;
		LogbookBgLineChartModel mBgLineChart = new LogbookBgLineChartModel(null, null,
				chartListController.GetEntriesFromPieChart(), isCGMUser);

		final String jsonPieData = mBgLineChart.CreateJsonDataForTargetBasedDayOfWeekChart(false);
		view.LoadChartData(jsonPieData);

		IMutableString subtitle = mMobilePlatformFactory.CreateMutableString();
		// The subtitle reads as summary text, the number of chart readings, then the readings
		// label, each joined by one space.
		subtitle.AppendString(GetString("LogBookChartsView_SUMMARY")).AppendString(" ")
				.AppendInt(chartListController.GetEntriesFromPieChart().Count()).AppendString(" ")
				.AppendString(GetString("LogBookChartsView_BG_READINGS"));

		view.SetChartSubTitle(subtitle.ReturnString());
		view.SetLegends(mBgLineChart.mBgBucketList);
	}

	/**
	 * Row order in the table follows the order in which the ids are added here.
	 */
	private void initActivityTypeIds() {
		activityTypeIds = mMobilePlatformFactory.CreateIntList();
		activityTypeIds.AddItem(14);
		activityTypeIds.AddItem(1);
		activityTypeIds.AddItem(2);
		activityTypeIds.AddItem(3);
		activityTypeIds.AddItem(4);
		activityTypeIds.AddItem(5);
		activityTypeIds.AddItem(6);
		activityTypeIds.AddItem(7);
		activityTypeIds.AddItem(8);
		activityTypeIds.AddItem(9);
		activityTypeIds.AddItem(12);
		activityTypeIds.AddItem(31);
	}
	
	private void showFilterList() {
		filterList = mMobilePlatformFactory.CreateStringList();
		filterList.AddItem(resourceProvider.GetString("Logbook_Overview_Trends_LBL_SEVEN_DAYS"));
		filterList.AddItem(resourceProvider.GetString("Logbook_Overview_Trends_LBL_FOURTEEN_DAYS"));
		filterList.AddItem(resourceProvider.GetString("Logbook_Overview_Trends_LBL_TWENTYONE_DAYS"));
		filterList.AddItem(resourceProvider.GetString("Logbook_Overview_Trends_LBL_THIRTY_DAYS"));
		view.ShowAverageFilterList(filterList);
	}

	/**
	 * Maps filter index 0–3 to a window of 7, 14, 21 or 30 days that ends on endDate and includes
	 * it. For example, index 0 moves back 6 days, so an end on the 30th gives a start on the 24th.
	 * With any other index no days are added, and the start becomes endDate's own day. The start
	 * loses its time of day, while endDate keeps the current time.
	 */
	private IDateTime getStartDate(int index)
	{
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(endDate, null, 0);

		switch(index)
		{
		case 0:
			calendarAdapter.AddDaysOfMonth(-6);
			break;

		case 1:
			calendarAdapter.AddDaysOfMonth(-13);
			break;

		case 2:
			calendarAdapter.AddDaysOfMonth(-20);
			break;

		case 3:
			calendarAdapter.AddDaysOfMonth(-29);
			break;
		}
		return calendarAdapter.GetDateWithOutTime();
	}

	/**
	 * Appends a row to averageList for each activity type id. It does not clear rows that are
	 * already in the list.
	 */
	private void buildAverageList(int index) {
		ActivityTypeDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getActivityTypeDAO();
		IDateTime startDate = getStartDate(index);
		setWeekTitle(startDate);
		int itemCount = activityTypeIds.Count();
		for (int i = 0; i < itemCount; i++) {
			String name = dao.GetActivityTypeLabel(activityTypeIds.GetItem(i));
			String targets = getTargetRangeText(activityTypeIds.GetItem(i));
			IWDObjectList bgEntries = getBgListBetweenDates(startDate, endDate, activityTypeIds.GetItem(i));
			double average = calculateAverage(bgEntries);
			BGSlab hBgSlab = getBgSlab(2, activityTypeIds.GetItem(i));
			BGSlab lBgSlab = getBgSlab(7, activityTypeIds.GetItem(i));
			// Only a nonzero average can be flagged. It is flagged when it is at or below the
			// upper limit of section 2, or at or above the lower limit of section 7, for that
			// activity type.
			boolean isOutOfRange = (average != 0 &&  (average <= hBgSlab.GetUpperLimit() || average >= lBgSlab.GetLowerLimit())) ? true : false;
			// An average of 0 means no readings, or a null list, and is shown as "---".
			String avgStr = average == 0 ? "---" : AppSupportResource.GetBloodGlucose(average,(short) 0);
			String count = bgEntries == null ? "0" : stringService.GetStringValueOfInt(bgEntries.Count());
			LogbookBGAverageModel entry = new LogbookBGAverageModel(name, targets, avgStr, count, isOutOfRange);
			averageList.AddItem(entry);
		}
	}

	private BGSlab getBgSlab(int sectionId, int slabId) {
		BGSlab bgSlab = bgTargetContainer.GetBgTargetsForActivityTypeId(slabId).GetBGSlabForSectionId(sectionId);
		return bgSlab;
	}

	/**
	 * Both ends are formatted in UTC with the localized "MMM_d" pattern and joined with " - ".
	 */
	private void setWeekTitle(IDateTime startDate) {
		IFormatDataType mDataType = mMobilePlatformFactory.CreateFormatDataType();
		String startStr = mDataType.FormatDateTime(startDate, GetString("MMM_d"), "UTC", 0);
		String endStr = mDataType.FormatDateTime(endDate, GetString("MMM_d"), "UTC", 0);
		weekTitle = mMobilePlatformFactory.CreateMutableString().AppendString(startStr).AppendString(" - ")
				.AppendString(endStr).ReturnString();
	}

	private IWDObjectList getBgListBetweenDates(IDateTime startDate, IDateTime endDate, int slabId) {
		return DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.GetBGListBetweenDatesForReadingTypeId(startDate, endDate, slabId);
	}
	
	/**
	 * Sums BGValue across the entries and rounds the mean to the nearest whole number. For
	 * example, 100, 104 and 107 sum to 311, and 311 / 3 = 103.67 becomes 104. A null or empty list
	 * returns 0.
	 */
	private double calculateAverage(IWDObjectList bgEntries) {
		double averageValue = 0.0f;
		if(bgEntries == null)
		{
			return averageValue;
		}
		else
		{
			int itemCount = bgEntries.Count();
			if (itemCount > 0) {
				for (int i = 0; i < itemCount; i++)
				{
					averageValue += ((BgEntryDTO) bgEntries.GetItem(i)).BGValue;
				}
				averageValue = mMobilePlatformFactory.CreateFormatDataType().RoundOffToNearestLong(averageValue / itemCount);
			}
		}
		return averageValue;
	}
	
	/**
	 * Uses the section 4 slab. The lower limit is formatted as is, and the upper limit is floored
	 * first, so an upper limit of 180.6 shows as 180 in the "lower-upper" text.
	 */
	private String getTargetRangeText(int slabId) {
		BGSlab mBgSlab = null;

		mBgSlab = bgTargetContainer.GetBgTargetsForActivityTypeId(slabId).GetBGSlabForSectionId(4);

		IMutableString buffer = mMobilePlatformFactory.CreateMutableString();
		IFormatDataType dataType = mMobilePlatformFactory.CreateFormatDataType();

		double upper = dataType.GetFloorInDouble(mBgSlab.GetUpperLimit());
		String lower = AppSupportResource.GetBloodGlucose(mBgSlab.GetLowerLimit(), (short) 0);
		String upperStr = AppSupportResource.GetBloodGlucose(upper, (short) 0);
		buffer.AppendString(lower).AppendChar('-').AppendString(upperStr);

		String text = buffer.ReturnString();
		return text;
	}

	
	public void OnBackButtonClick() {
		view.ShowLogbookView();
	}
	
	@Override
	public void OnDestroy() {
		// Drops references to the view and to the data it holds before the base class teardown
		// runs.
		view = null;
		bgTargetContainer = null;
		filterList = null;
		resourceProvider = null;
		averageList = null;
		activityTypeIds = null;
		endDate = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
	
}
