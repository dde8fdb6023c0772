/*
 * Builds the data behind a blood-glucose trend chart over a date range, all inside the
 * constructor. It reads three target limits first. It then fills the X-axis date labels, the
 * weekday initials, the Y-axis labels, the plotted points and the average line, and converts both
 * point lists into XY pairs. The X-axis step also fills dateTimeByLabel, which maps MM/dd/yyyy
 * text to that day's date, and the point step looks up each entry's day there, so the axis step
 * must run first. Each point's X is its whole-day offset from the start date divided by xScale.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.domain.diabetes.elog.BGSlab;
import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.res.AppSupportResource;

public class TrendChartModel extends AxisChartModel  {
	
	public static final String CLASS_NAME = "TrendChartModel";
	public static final int MINS_IN_A_DAY = 1440;
    /**
     * Bounds used to flag readings as out of range: with BG unit id 1 a value below 70 or above
     * 299 is flagged, and with unit id 17 a value below 4 or above 15 is flagged.
     */
    public static final double MIN_BG_IN_MG_PER_DL = 70;
    public static final double MAX_BG_IN_MG_PER_DL = 299;
    public static final double MIN_BG_IN_MMOL_MER_L = 4;
    public static final double MAX_BG_IN_MMOL_MER_L = 15;
	public static final int SCALE_ONE_WEEK = 1;
	private IPlatformFactory platformFactory;
	private IMobilePlatformFactory mobilePlatformFactory;
	/**
	 * Keys are dates formatted as MM/dd/yyyy in UTC and values are the matching IDateTime items
	 * from the axis date list.
	 */
	private IStringWDObjectDictionary dateTimeByLabel;
	private IStringService stringService;
	/**
	 * Divisor applied to each day offset; with SCALE_ONE_WEEK (1) the X value equals the day
	 * index.
	 */
	private int xScale;
    private double lowerTargetBg;
    private double upperTargetBg;
	/**
	 * Upper limit of the section 4 slab for activity type 2, while the two fields above come from
	 * activity type 1.
	 */
	private double secondUpperTargetBg;
	
	public TrendChartModel(IDateTime startDate, IDateTime endDate, IEntityList graphableEntries) {
		super(startDate, endDate, graphableEntries);
		initializeChart();
	}
	
	/**
	 * Must run before any other setup, because every later step uses platformFactory,
	 * mobilePlatformFactory, stringService or dateTimeByLabel.
	 */
	private void initialize()
	{
		this.platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		this.mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		this.stringService = this.platformFactory.CreateStringService();
		this.dateTimeByLabel = this.platformFactory.CreateStringWDObjectDictionary();
	}
	
	private void initializeChart() {
		initialize();
		xScale = SCALE_ONE_WEEK;
		mYAxisScale = 100;
		mDataPointsList = this.mobilePlatformFactory.CreateSortableEntityList();
		mAverageLinePointsList = this.mobilePlatformFactory.CreateSortableEntityList();
		// The three limits must be read before PopulateYAxisLabelsList, which places them on the Y
		// axis.
		BGTargetContainer bgContainer = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory()
				.GetBGTargetDataReader().GetBGTargetContainer(0L);
		BGSlab actualRange = bgContainer.GetBgTargetsForActivityTypeId(1).GetBGSlabForSectionId(4);
		lowerTargetBg = actualRange.GetLowerLimit();
		upperTargetBg = actualRange.GetUpperLimit();
		secondUpperTargetBg = bgContainer.GetBgTargetsForActivityTypeId(2).GetBGSlabForSectionId(4).GetUpperLimit();
		// Order matters: PopulateXAxisLabelsList fills dateTimeByLabel, which
		// PopulateXYPointsForGraphableEntries reads, and the average line is derived from the
		// filled mDataPointsList.
		PopulateXAxisLabelsList();
		PopulateXAxisDayLabelList();
		PopulateYAxisLabelsList();
		PopulateXYPointsForGraphableEntries();
		CalculatePointsForAverageLine();
		// Data points keep their entry types through the meal-type conversion, while average-line
		// pairs carry no entry types.
		mDataPoints = ConvertCoordinateObjectsToXYPairsWithMealType(mDataPointsList);
		mAverageLinePoints = ConvertCoordinateObjectsToXYPairs(mAverageLinePointsList);
	}

	@Override
	protected void PopulateXAxisLabelsList() {
		IDateTime fromDate = this.mStartDate.DeepCloneDateTime();
		IDateTime toDate = this.mEndDate.DeepCloneDateTime();
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(fromDate, "UTC", 0);
		IWDObjectList dateList = calendarAdapter.GetDateTimeListUpto(toDate);
		
		mXAxisLabelsList = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
		IFormatDataType formatDataType = platformFactory.CreateFormatDataType();
		for (int counter = 0; counter < dateList.Count(); counter++) {
			IDateTime item = (IDateTime)dateList.GetItem(counter);
			String fromDateString = formatDataType.FormatDateTime(item, "MM/dd/yyyy", "UTC", 0);
			// The axis label stores the date's millisecond value as text, while the dictionary key
			// stores the formatted date, so the two lists use different keys for the same day.
			mXAxisLabelsList.AddItem(this.stringService.GetStringValueOfLong(item.GetTimeInMilliseconds()));
			dateTimeByLabel.AddItem(fromDateString, item);
		}
	}

	@Override
	protected void PopulateYAxisLabelsList() {
		mYAxisLabelsList = PlatformFactoryLocator.GetPlatformFactory().CreateDoubleList();
		// Unit id 17 gets its own fixed ticks, and every other unit id falls to the else branch.
		if(AppSupportResource.GetBgUnitId() == 17){
			mYAxisLabelsList.AddItem(lowerTargetBg);
			mYAxisLabelsList.AddItem(upperTargetBg);
			mYAxisLabelsList.AddItem(secondUpperTargetBg);
			// For example, limits 4, 8 and 9 give 4, 8, 9, 10, 17, 22, 28, while a second upper
			// limit of 12 skips the 10.
			if(secondUpperTargetBg < 10){
				mYAxisLabelsList.AddItem(10.0);
			}
			mYAxisLabelsList.AddItem(17.0);
			mYAxisLabelsList.AddItem(22.0);
			mYAxisLabelsList.AddItem(28.0);
		}else{
			// For example, limits 80, 180 and 250 give 70, 80, 180, 250, 300, 400, 500, and a
			// lower limit of 70 or less adds no 70.
			if (lowerTargetBg > MIN_BG_IN_MG_PER_DL) {
	            mYAxisLabelsList.AddItem(MIN_BG_IN_MG_PER_DL);
	        }
			mYAxisLabelsList.AddItem(lowerTargetBg);
			mYAxisLabelsList.AddItem(upperTargetBg);
			mYAxisLabelsList.AddItem(secondUpperTargetBg);
			if(secondUpperTargetBg < 200){
				mYAxisLabelsList.AddItem(200.0);
			}
			mYAxisLabelsList.AddItem(300.0);
			mYAxisLabelsList.AddItem(400.0);
			mYAxisLabelsList.AddItem(500.0);
		}
		// Separate list holding only the three target limits, in the same order as they appear on
		// the Y axis.
		mYAxisInTargetLabelsList = PlatformFactoryLocator.GetPlatformFactory().CreateDoubleList();
		mYAxisInTargetLabelsList.AddItem(lowerTargetBg);
		mYAxisInTargetLabelsList.AddItem(upperTargetBg);
		mYAxisInTargetLabelsList.AddItem(secondUpperTargetBg);
	}
	
	@Override
	protected void PopulateXAxisDayLabelList() {
		mXAxisDayLabelList = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
		mXAxisDayLabelList.AddItem("S");
		mXAxisDayLabelList.AddItem("M");
		mXAxisDayLabelList.AddItem("T");
		mXAxisDayLabelList.AddItem("W");
		mXAxisDayLabelList.AddItem("T");
		mXAxisDayLabelList.AddItem("F");
		mXAxisDayLabelList.AddItem("S");
	}

	@Override
	protected void PopulateXYPointsForGraphableEntries() {
		double bgValue = 0;
		double x = 0;
		GraphableEntry bgEntry = null;
		int entryType = 0;
		// Reduces the start to its date without time in UTC, so offsets are counted in whole days.
		IDateTime trendStartDate = this.platformFactory.CreateCalendarAdapter(this.mStartDate, "UTC", 0).GetDateWithOutTime();
		IDateTime bgTime;
		ICalendarAdapter bgTimeCalendarAdapter = this.platformFactory.CreateCalendarAdapter(this.platformFactory.CreateDateTime(), "UTC", 0);
		for (int counter = mGraphableEntities.Count() - 1; counter >= 0; counter--) {
			bgEntry = (GraphableEntry) mGraphableEntities.GetItem(counter);
			bgValue = bgEntry.GetBgValue();
			entryType = bgEntry.GetEntryType();
			// For unit id 1, a value of 65 sets this flag to 1. For a unit id other than 1 or 17,
			// neither flag is ever set.
			int outOfRangeValueForMG = AppSupportResource.GetBgUnitId() == 1 && (bgEntry.GetBgValue() < MIN_BG_IN_MG_PER_DL || bgEntry.GetBgValue() > MAX_BG_IN_MG_PER_DL) ? 1 : 0;
			int outOfRangeValueForMmol = AppSupportResource.GetBgUnitId() == 17 && (bgEntry.GetBgValue() < MIN_BG_IN_MMOL_MER_L || bgEntry.GetBgValue() > MAX_BG_IN_MMOL_MER_L) ? 1 : 0;
			// Merges the two flags: it keeps 1 if the mg flag is set and otherwise takes the mmol
			// flag, so a unit-17 reading of 16 gives 1.
			outOfRangeValueForMG = outOfRangeValueForMG != 0 ? 1 : outOfRangeValueForMmol;
			// Out-of-range readings are plotted with entry type 3
			if (outOfRangeValueForMG != 0) {
				entryType = 3;
			}
			// The entry's date label must match an MM/dd/yyyy key added by
			// PopulateXAxisLabelsList.
			bgTimeCalendarAdapter.SetDateTime((IDateTime)dateTimeByLabel.GetItem(bgEntry.GetDateLabel()));
			bgTime = bgTimeCalendarAdapter.GetDateWithOutTime();
			// For example, an entry two days after the start gives 2, which divided by xScale 1
			// gives an X of 2.0.
			x = getDaysBetween(trendStartDate, bgTime);
			x = x / xScale;
			AddToDataPointsList(x, bgValue, entryType);
		}
	}

	/**
	 * Converts the second difference to minutes and then to days with integer division, so 172800
	 * seconds gives 2880 minutes and then 2, and any partial day is dropped.
	 */
	private int getDaysBetween(IDateTime startDate, IDateTime endDate) {
		long difference = endDate.GetDifferenceInSeconds(startDate);
		return (int) (difference / 60L) / MINS_IN_A_DAY;
	}
	
	@Override
	protected void CalculatePointsForAverageLine() {
		XAndYsPair dataPoint = null;
		double averageYPoint;
		// If there is no data, then no average line
		if (mDataPointsList == null) {
			return;
		}
		// Adds one average pair per data point, at the same X as that point.
		for (int counter = 0; counter < mDataPointsList.Count(); counter++) {
			dataPoint = (XAndYsPair)mDataPointsList.GetItem(counter);
			// The fraction is kept, so an average of 122.5 is plotted as 122.5.
			averageYPoint = GetAverage(dataPoint.getYs());
			mAverageLinePointsList.AddItem(new XAndYsPair(dataPoint.getX(), averageYPoint));
		}
		// The sort runs only when there are more than two average pairs, and CompareTo orders them
		// by ascending X.
		if (mAverageLinePointsList.Count() > 2) {
			mAverageLinePointsList.SortInAscendingOrder();
		}
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
