/*
 * Builds the three stacked day charts of the logbook with Highcharts: a blood-glucose scatter
 * chart that can also carry a CGM spline, a carbs bubble chart and an insulin column chart, all on
 * one shared time axis. The constructor creates the controller, binds the child views and then
 * calls the controller's OnViewLoaded, after which the controller drives the view through
 * SetTitle, SetLegends, HideInsulinChartGraph, LoadLogbookDayChartGraph and
 * LoadCGMBGSeriesDataPoints. The BG chart's options, scatter series and value zones are kept in
 * fields because LoadCGMBGSeriesDataPoints adds its spline to them later. So SetLegends must come
 * before LoadLogbookDayChartGraph, and that call must come before LoadCGMBGSeriesDataPoints. Each
 * chart is given its options and then reloaded 100 ms later on the main thread.
 */
package com.selritra.platform.android.ui.logbook;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.highsoft.highcharts.Common.HIChartsClasses.HIBubble;
import com.highsoft.highcharts.Common.HIChartsClasses.HIColumn;
import com.highsoft.highcharts.Common.HIChartsClasses.HIDataLabels;
import com.highsoft.highcharts.Common.HIChartsClasses.HIDateTimeLabelFormats;
import com.highsoft.highcharts.Common.HIChartsClasses.HIHover;
import com.highsoft.highcharts.Common.HIChartsClasses.HILabels;
import com.highsoft.highcharts.Common.HIChartsClasses.HIMarker;
import com.highsoft.highcharts.Common.HIChartsClasses.HIOptions;
import com.highsoft.highcharts.Common.HIChartsClasses.HIPlotBands;
import com.highsoft.highcharts.Common.HIChartsClasses.HIScatter;
import com.highsoft.highcharts.Common.HIChartsClasses.HISeries;
import com.highsoft.highcharts.Common.HIChartsClasses.HISpline;
import com.highsoft.highcharts.Common.HIChartsClasses.HIStates;
import com.highsoft.highcharts.Common.HIChartsClasses.HIStyle;
import com.highsoft.highcharts.Common.HIChartsClasses.HITitle;
import com.highsoft.highcharts.Common.HIChartsClasses.HITooltip;
import com.highsoft.highcharts.Common.HIChartsClasses.HIXAxis;
import com.highsoft.highcharts.Common.HIChartsClasses.HIYAxis;
import com.highsoft.highcharts.Common.HIChartsClasses.HIZones;
import com.highsoft.highcharts.Common.HIColor;
import com.highsoft.highcharts.Core.HIChartView;
import com.highsoft.highcharts.Core.HIFunction;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.HIChartHelper;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LogbookDayChartController;
import com.selritra.mobile.diabetes.sync.dtos.BucketDTO;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayBgChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayCarbsChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayInsulinChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookXAndYPointsModel;
import com.selritra.mobile.diabetes.views.ILogbookDayChartView;
import com.selritra.platform.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Android Custom Widget LogbookDayChartLayout.
 * Contains the various charts displayed in Logbook's Day chart at the top.
 *
 */
public class LogbookDayChartLayout extends RelativeLayout implements ILogbookDayChartView {

    // Intent key-value
    public static final String LAUNCH_MODE = "LAUNCH_MODE";

    /**
     * Used to reach the application object, both to register the controller in createController
     * and to remove it in OnDestroy.
     */
    private Context context;

    // Launch mode passed to the controller; mode 1 registers the controller with the application
    private int launchMode;

    // Controller
    private LogbookDayChartController controller;

    // Model
    private LogbookDayChartModel model;

    // Title Text View
    private TextView titleView;

    // Chart Views
    private HIChartView bgChartView;
    /**
     * Sits under the BG chart; its height and x-axis visibility depend on whether the insulin
     * chart is shown below it.
     */
    private HIChartView carbsChartView;
    /**
     * Bottom chart when shown; it is the only chart whose time labels appear in that case.
     */
    private HIChartView insulinChartView;

    /**
     * Hidden by HideLogbookDayChartCreditsView; never shown again by this class.
     */
    private RelativeLayout creditsLayout;

    // Chart Options
    private HIOptions chartOptions;

    /**
     * Four scatter series from buildBgChart; LoadCGMBGSeriesDataPoints swaps in a five-slot array
     * whose last slot holds the CGM spline.
     */
    private HISeries[] series;
    /**
     * One zone per BG bucket, built in buildBgChart and applied only to the CGM spline, so the
     * line changes color as it crosses each bucket's upper limit.
     */
    private HIZones[] zones;

    /**
     * Kept in fields so ShowTooltips and HideTooltips can reach them; each stays null until its
     * chart is built.
     */
    private HITooltip bgTooltip;
    private HITooltip carbsTooltip;
    private HITooltip insulinTooltip;

    // Layouts, Views and TextViews to show Legends
    private IWDObjectList legendItems;
    /**
     * Five slots, but bindViews fills only indices 0 to 3 of this array and the two below;
     * SetLegends uses the legend's position as the index.
     */
    private RelativeLayout[] legendItemLayouts = new RelativeLayout[5];
    private View[] legendColorViews = new View[5];
    private TextView[] legendTextViews = new TextView[5];

    // Flags
    private boolean showInsulinChart = Boolean.TRUE; // Show insulin chart initially


    /**
     * Constructor of this class.
     *
     * @param context Context
     */
    public LogbookDayChartLayout(Context context) {
        // Uses launch mode 1, so the controller is registered with the application.
        super(context);
        initialize(context, 1);
    }


    /**
     * Constructor of this class.
     *
     * @param context Context
     */
    public LogbookDayChartLayout(Context context, int launchMode) {
        // Any launch mode other than 1 skips registering the controller and skips removing it in
        // OnDestroy.
        super(context);
        initialize(context, launchMode);
    }


    /**
     * Constructor of this class.
     *
     * @param context Context
     * @param attrs   AttributeSet
     */
    public LogbookDayChartLayout(Context context, AttributeSet attrs) {
        // Inflated from XML; uses launch mode 1 like the plain constructor.
        super(context, attrs);
        initialize(context, 1);
    }

    /**
     * Constructor of this class.
     *
     * @param context  Context
     * @param attrs    AttributeSet
     * @param defStyle int
     */
    public LogbookDayChartLayout(Context context, AttributeSet attrs, int defStyle) {
        // Style is passed to the superclass only; launch mode 1 as in the other XML constructor.
        super(context, attrs, defStyle);
        initialize(context, 1);
    }


    /**
     * Initializes the view.
     */
    private void initialize(Context context, int launchMode) {

        // Stored before createController, which reads it to reach the application in launch mode
        // 1.
        this.context = context;

        // Must be set before createController, which passes it to the controller and tests it for
        // registration.
        this.launchMode = launchMode;

        // Inflate the widget view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated against this view, unattached, so the root keeps its layout params from the XML
        // (as wide as this view) when addView attaches it.
        View mRootView = inflater.inflate(R.layout.logbook_day_chart_fragment, this, false);

        // Must run before bindViews, because bindViews ends by calling OnViewLoaded on this
        // controller.
        createController();

        // Fills the view fields before OnViewLoaded runs, so the controller's calls back into this
        // view find them bound.
        bindViews(mRootView);

        // Attached only after OnViewLoaded has returned, so anything the controller does during
        // that call happens while the inflated tree is still detached from this layout.
        addView(mRootView);
    }

    /**
     * Binds the child views and notifies the controller.
     */
    private void bindViews(View rootView) {

        // Text set through SetTitle.
        this.titleView = (TextView) rootView.findViewById(R.id.bg_carbs_insulin_chart_title);

        // The ids belong to the inflated layout; a missing id leaves the field null and the first
        // setOptions call fails.
        this.bgChartView = (HIChartView) rootView.findViewById(R.id.bg_high_chart_view);
        this.carbsChartView = (HIChartView) rootView.findViewById(R.id.carbs_high_chart_view);
        this.insulinChartView = (HIChartView) rootView.findViewById(R.id.insulin_high_chart_view);

        // Only used to raise it above its siblings below.
        ImageView ivFoodThumbnail = (ImageView) rootView.findViewById(R.id.bg_carbs_insulin_chart_food_icon);

        // Each legend item reuses the same child ids, so the color and text views are looked up
        // inside each item layout; searching the root would return the first item's children every
        // time.
        this.legendItemLayouts[0] = (RelativeLayout) rootView.findViewById(R.id.logbook_day_chart_legend_item_1);
        this.legendColorViews[0] = this.legendItemLayouts[0].findViewById(R.id.logbook_bg_legend_color);
        this.legendTextViews[0] = (TextView) this.legendItemLayouts[0].findViewById(R.id.logbook_bg_legend_text);

        this.legendItemLayouts[1] = (RelativeLayout) rootView.findViewById(R.id.logbook_day_chart_legend_item_2);
        this.legendColorViews[1] = this.legendItemLayouts[1].findViewById(R.id.logbook_bg_legend_color);
        this.legendTextViews[1] = (TextView) this.legendItemLayouts[1].findViewById(R.id.logbook_bg_legend_text);

        this.legendItemLayouts[2] = (RelativeLayout) rootView.findViewById(R.id.logbook_day_chart_legend_item_3);
        this.legendColorViews[2] = this.legendItemLayouts[2].findViewById(R.id.logbook_bg_legend_color);
        this.legendTextViews[2] = (TextView) this.legendItemLayouts[2].findViewById(R.id.logbook_bg_legend_text);

        this.legendItemLayouts[3] = (RelativeLayout) rootView.findViewById(R.id.logbook_day_chart_legend_item_4);
        this.legendColorViews[3] = this.legendItemLayouts[3].findViewById(R.id.logbook_bg_legend_color);
        this.legendTextViews[3] = (TextView) this.legendItemLayouts[3].findViewById(R.id.logbook_bg_legend_text);

        // Hidden on request by HideLogbookDayChartCreditsView.
        this.creditsLayout = (RelativeLayout) rootView.findViewById(R.id.logbook_day_chart_credits_layout);

        // Raised so it draws over the sibling views it overlaps in its parent.
        ivFoodThumbnail.bringToFront();

        // View is loaded, call controller's OnViewLoaded method
        this.controller.OnViewLoaded();
    }


    /**
     * Creates the logbook day chart controller.
     */
    private void createController() {
        // The controller gets this view as its target and the same launch mode that decides
        // registration below.
        this.controller = new LogbookDayChartController(this, this.launchMode);

        // Register the controller (to keep instance alive at run time) in launch mode 1
        if (this.launchMode == 1) {
            // The application context is cast to DsmApplication, so the host application must be
            // that type.
            DsmApplication application = (DsmApplication) this.context.getApplicationContext();
            // Registered under a fixed name; OnDestroy removes the same name in launch mode 1.
            application.registerController("LogbookDayChartController", this.controller);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void SetTitle(String title) {
        // Set title
        titleView.setText(title);
    }


    /**
     * Resets all three charts to empty options.
     */
    public void ResetGraphs() {
        // One empty options object is given to all three views and also replaces chartOptions, so
        // a following LoadCGMBGSeriesDataPoints writes into these empty options unless
        // LoadLogbookDayChartGraph runs first.
        this.chartOptions = new HIOptions();
        bgChartView.setOptions(this.chartOptions);
        carbsChartView.setOptions(this.chartOptions);
        insulinChartView.setOptions(this.chartOptions);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void LoadLogbookDayChartGraph(LogbookDayChartModel logbookDayChartModel) {
        // Save the model
        this.model = logbookDayChartModel;

        // Runs first because it creates chartOptions, series and zones, which
        // LoadCGMBGSeriesDataPoints reuses.
        buildBgChart();
        // Reads showInsulinChart to choose its height and whether it shows the time axis, so
        // HideInsulinChartGraph must be called before this method to take effect.
        buildCarbsChart();

        // If 'true', show Insulin chart initially
        if (showInsulinChart) {
            // Also sets the view visible again in case an earlier load hid it.
            buildInsulinChart();
        }
        else {
            // The view is removed from layout but keeps whatever options it last had.
            insulinChartView.setVisibility(HIChartView.GONE);
        }
    }


    /**
     * Loads the given list of CGM BG points as a spline on the BG graph.
     *
     * @param CGMBGSeriesDataPoints  List of x-y points to plot
     * @param yAxisLabelFormatterName Formatter function for the data labels
     */
    @Override
    public void LoadCGMBGSeriesDataPoints(final IWDObjectList CGMBGSeriesDataPoints, final String yAxisLabelFormatterName) {

        // With no points the BG chart keeps only its scatter series and no spline is added.
        if (CGMBGSeriesDataPoints.Count() == 0) {
            return;
        }

        // Data Series
        HISeries cgmSeries = new HISpline();
        // Hover width matches the normal width, so the line does not thicken when touched.
        cgmSeries.setLineWidth(2.5d);
        cgmSeries.setStates(new HIStates());
        cgmSeries.getStates().setHover(new HIHover());
        cgmSeries.getStates().getHover().setLineWidth(2.5d);
        cgmSeries.setName(" ");

        HIMarker cgmMarker = new HIMarker();
        // Markers off: the points are joined as a line without dots.
        cgmMarker.setEnabled(false);

        cgmSeries.setMarker(cgmMarker);

        // Each point is a map with x, y and tooltip keys; the BG tooltip's point format reads the
        // tooltip key.
        HashMap[] dataPoints = new HashMap[CGMBGSeriesDataPoints.Count()];

        for (int iLoopCounter = 0; iLoopCounter < CGMBGSeriesDataPoints.Count(); iLoopCounter++) {

            LogbookXAndYPointsModel logbookXAndYPointsModel = (LogbookXAndYPointsModel) CGMBGSeriesDataPoints.GetItem(iLoopCounter);

            HashMap<String, Object> xYMapValue = new HashMap();


            // X Axis Date value to add in 'X-Y points daily hash map'
            xYMapValue.put("x", logbookXAndYPointsModel.x);

            // Y Axis glucose value to add in 'X-Y points daily hash map'
            xYMapValue.put("y", logbookXAndYPointsModel.y);

            // Tooltip string to add in 'X-Y points daily hash map'
            xYMapValue.put("tooltip", logbookXAndYPointsModel.mTooltipString);

            // Add 'X-Y points daily hash map' into array of HashMap objects
            dataPoints[iLoopCounter] = xYMapValue;
        }

        // The points are wrapped in a new list in the same order the model supplied them.
        cgmSeries.setData(new ArrayList<HashMap>(Arrays.asList(dataPoints)));

        // Needs the zones built by buildBgChart; before any BG chart has been built the field is
        // null and this line fails.
        cgmSeries.setZones(new ArrayList<HIZones>(Arrays.asList(zones)));

        HIDataLabels dataLabels = new HIDataLabels();
        // The string is handed to HIFunction as the data label formatter, so it must hold a
        // JavaScript function the chart can run.
        dataLabels.setFormatter(new HIFunction(yAxisLabelFormatterName));
        dataLabels.setEnabled(true);
        // Cropping off keeps labels of points near the plot edge from being hidden.
        dataLabels.setCrop(false);
        dataLabels.setOverflow(false);
        dataLabels.setAlign("center");
        dataLabels.setVerticalAlign("middle");
        dataLabels.setZIndex(0);
        // Shifts each label 3 pixels down from the vertical middle of its point.
        dataLabels.setY(3);

        HIStyle dataLabelStyle = new HIStyle();
        dataLabelStyle.setFontSize("20");
        // Large labels drawn on the line itself, centered on each point.
        dataLabels.setStyle(dataLabelStyle);

        cgmSeries.setDataLabels(dataLabels);

        // Existing series are copied into a new five-slot array. After buildBgChart the old array
        // has 4 entries, so slots 0 to 3 keep the scatter series and slot 4 gets the spline. On a
        // second call the old array has 5 entries, all 5 are copied and slot 4 is then
        // overwritten, so repeat calls replace the spline instead of adding another.
        HISeries[] mergedSeries = this.series;
        this.series = new HISeries[5];
        for (int iSeriesLoopCount = 0; iSeriesLoopCount < mergedSeries.length; iSeriesLoopCount++) {
            this.series[iSeriesLoopCount] = mergedSeries[iSeriesLoopCount];
        }
        this.series[4] = cgmSeries;

        // chartOptions is the same object buildBgChart gave to the BG view, so the scatter
        // settings, axes and tooltip are kept and only the series list changes.
        this.chartOptions.setSeries(new ArrayList<HISeries>(Arrays.asList(this.series)));

        bgChartView.setOptions(this.chartOptions);

        // The reload is posted 100 ms later on the main looper rather than run now.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // OnDestroy nulls the view field, so a reload still pending when the view is
                // destroyed is skipped.
                if (bgChartView != null) { bgChartView.reload(); }
            }
        }, 100);

    }


    /**
     * Builds the BG scatter graph.
     */
    private void buildBgChart() {

        // Fresh options on each build; kept in the field for LoadCGMBGSeriesDataPoints.
        this.chartOptions = new HIOptions();

        LogbookDayBgChartModel logbookDayBgChartModel = model.mLogbookDayBgChartModel;

        // Four Scatter series
        this.series = new HISeries[4];

        // Filled from the legend entries below; a color keeps this initial value when no legend
        // entry matches its bucket name.
        String inTargetScatterMarkColor = "";
        String lowScatterMarkColor = "";
        String highScatterMarkColor = "";
        String veryHighScatterMarkColor = "";


        // Empty title so the chart reserves no title space.
        this.chartOptions.setTitle(HIChartHelper.GetHITitle(""));

        // X Axis
        final HIXAxis xAxis = new HIXAxis();
        // Grid lines use the model's axis color while the axis line itself is white.
        xAxis.setGridLineColor(HIColor.initWithName(model.mGraphAxisColor));
        xAxis.setTickLength(0);
        xAxis.setLineColor(HIColor.initWithHexValue("FFFFFF"));
        xAxis.setType("datetime");
        // The same start, end and interval are used by all three charts, so their vertical grid
        // lines line up in time.
        xAxis.setMin(model.mXAxisStartDateTimeInMillis);
        xAxis.setMax(model.mXAxisEndDateTimeInMillis);
        xAxis.setTickInterval(model.mXAxisInterval);
        xAxis.setVisible(Boolean.TRUE);

        // Hide the x axis labels
        xAxis.setLabels(new HILabels());
        // Time labels are blanked here; they appear only on the bottom chart, which is the insulin
        // chart or, when it is hidden, the carbs chart.
        xAxis.getLabels().setFormatter(new HIFunction("function () {return ''}"));

        HIDateTimeLabelFormats xAxisDateTimeLabelFormat = new HIDateTimeLabelFormats();
        xAxisDateTimeLabelFormat.setHour(model.mXAxisHourFormat);

        xAxis.setDateTimeLabelFormats(xAxisDateTimeLabelFormat);

        this.chartOptions.setXAxis(new ArrayList<HIXAxis>() {
            {
                add(xAxis);
            }
        });

        // Plot Band
        HIPlotBands plotBand = HIChartHelper.GetHIPlotBands(logbookDayBgChartModel.mBGTargetList.GetItem(0), logbookDayBgChartModel.mBGTargetList.GetItem(1), logbookDayBgChartModel.mBGTargetPlotColor);

        // Y Axis
        final HIYAxis yAxis = new HIYAxis();
        yAxis.setTitle(new HITitle());
        yAxis.getTitle().setText(logbookDayBgChartModel.mYAxisLabel);
        yAxis.setLabels(new HILabels());
        // Axis min is the first tick and max the last, so the tick list must be non-empty and
        // ascending. For example, ticks 0, 100, 200, 300, 400 give a 0 to 400 axis.
        yAxis.setMin(logbookDayBgChartModel.mYAxisTicks.GetItem(0));
        yAxis.setMax(logbookDayBgChartModel.mYAxisTicks.GetItem(logbookDayBgChartModel.mYAxisTicks.Count() - 1));
        // Hides the label at the lowest tick on the y axis.
        yAxis.setShowFirstLabel(Boolean.FALSE);

        // Y Axis labels
        ArrayList<Number> yAxisLabels = new ArrayList();
        for (int iLoopCounter = 0; iLoopCounter < logbookDayBgChartModel.mYAxisTicks.Count(); iLoopCounter++) {
            yAxisLabels.add(logbookDayBgChartModel.mYAxisTicks.GetItem(iLoopCounter));
        }
        // Grid lines go exactly at the model's ticks instead of positions the chart would choose
        // itself.
        yAxis.setTickPositions(yAxisLabels);

        // The model's formatter string becomes the JavaScript function that renders each y label.
        yAxis.getLabels().setFormatter(new HIFunction(logbookDayBgChartModel.mYAxisLabelFormatter));
        yAxis.setPlotBands(new ArrayList<HIPlotBands>(Collections.singletonList(plotBand)));

        this.chartOptions.setYAxis(new ArrayList<HIYAxis>() {
            {
                add(yAxis);
            }
        });

        this.bgTooltip = new HITooltip();
        // A single-space header replaces the default header, and each point shows only the tooltip
        // string stored in its data map.
        this.bgTooltip.setHeaderFormat(" ");
        this.bgTooltip.setPointFormat("{point.tooltip}");
        this.bgTooltip.setBorderRadius(8);
        this.bgTooltip.setShadow(Boolean.TRUE);
        this.bgTooltip.setBackgroundColor(HIColor.initWithName("#FFFFFF"));
        // Half-transparent black border around a white tooltip with rounded corners.
        this.bgTooltip.setBorderColor(HIColor.initWithRGBA(0, 0, 0, 0.5));
        this.bgTooltip.setEnabled(Boolean.TRUE);

        HIStyle hiStyle = new HIStyle();
        hiStyle.setFontSize("12");
        this.bgTooltip.setStyle(hiStyle);

        this.chartOptions.setTooltip(this.bgTooltip);

        // Generate zones array
        this.zones = new HIZones[logbookDayBgChartModel.mGraphZoneList.Count()];
        for (int iLoopCounter = 0; iLoopCounter < logbookDayBgChartModel.mGraphZoneList.Count(); iLoopCounter++) {
            HIZones hiZone = new HIZones();
            BucketDTO bucketDTO = (BucketDTO) logbookDayBgChartModel.mGraphZoneList.GetItem(iLoopCounter);
            hiZone.setValue(bucketDTO.UpperLimit);
            hiZone.setColor(HIColor.initWithName(bucketDTO.Color));
            this.zones[iLoopCounter] = hiZone;
        }

        // Collect the colors after zone definitions
        for (int iLoopCounter = 0; iLoopCounter < legendItems.Count(); iLoopCounter++) {
            BucketDTO dto = (BucketDTO) legendItems.GetItem(iLoopCounter);

            // Application type 3 uses one "High" bucket for both high and very high points
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {

                int caseValue = -1;

                switch (dto.Name) {
                    case "High":
                        caseValue = 0;
                        break;

                    case "Alto":
                        caseValue = 1;
                        break;

                    case "In Target":
                        caseValue = 2;
                        break;

                    case "En objetivo":
                        caseValue = 3;
                        break;

                    case "Low":
                        caseValue = 4;
                        break;

                    case "Bajo":
                        caseValue = 5;
                        break;
                }

                switch (caseValue) {
                    case 0:
                    case 1:
                        veryHighScatterMarkColor = dto.Color;
                        highScatterMarkColor = dto.Color;
                        break;

                    case 2:
                    case 3:
                        inTargetScatterMarkColor = dto.Color;
                        break;

                    case 4:
                    case 5:
                        lowScatterMarkColor = dto.Color;
                        break;
                }
            }
            else {

                // Other application types map each bucket name, English or Spanish, to exactly one
                // of the four series colors; unknown names are ignored.
                switch (dto.Name) {
                    case "Very High":
                    case "Muy alto":
                        veryHighScatterMarkColor = dto.Color;
                        break;

                    case "High":
                    case "Alto":
                        highScatterMarkColor = dto.Color;
                        break;

                    case "In Target":
                    case "En objetivo":
                        inTargetScatterMarkColor = dto.Color;
                        break;

                    case "Low":
                    case "Bajo":
                        lowScatterMarkColor = dto.Color;
                        break;
                }
            }
        }

        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();

        //---- In Target Followup BG Color Series
        series[0] = createScatterSeries(logbookDayBgChartModel.mManualEntryInTargetDataPoints, inTargetScatterMarkColor);
        //---- Low Followup BG Color Series
        series[1] = createScatterSeries(logbookDayBgChartModel.mManualEntryLowDataPoints, lowScatterMarkColor);
        //---- High Followup BG Color Series
        series[2] = createScatterSeries(logbookDayBgChartModel.mManualEntryHighDataPoints, highScatterMarkColor);
        //---- Very High Followup BG Color Series
        series[3] = createScatterSeries(logbookDayBgChartModel.mManualEntryVeryHighDataPoints, veryHighScatterMarkColor);

        //---- Setting series to the options
        this.chartOptions.setSeries(new ArrayList<HISeries>(Arrays.asList(series)));

        // The helper strips the legend, credits and exporting; its result is stored back in
        // chartOptions, the object LoadCGMBGSeriesDataPoints later changes.
        this.chartOptions = HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(this.chartOptions);
        bgChartView.setOptions(this.chartOptions);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when OnDestroy has already released the view.
                if (bgChartView != null) { bgChartView.reload(); }
            }
        }, 100);
    }

    /**
     * Creates a HIScatter series.
     *
     * @param scatterDataPoints Points to plot
     * @param color             Color
     * @return the scatter series
     */
    private HISeries createScatterSeries(IWDObjectList scatterDataPoints, String color) {

        // Circle markers with a 4 pixel radius; the single-space name matches the other series.
        HIScatter scatter = new HIScatter();
        scatter.setMarker(new HIMarker());
        scatter.getMarker().setSymbol("circle");
        scatter.getMarker().setRadius(4);
        scatter.setName(" ");

        // One map per point, in list order; an empty list gives a series with no points.
        HashMap[] dataPoints = new HashMap[scatterDataPoints.Count()];

        for (int iLoopCounter = 0; iLoopCounter < scatterDataPoints.Count(); iLoopCounter++) {

            LogbookXAndYPointsModel logbookXAndYPointsModel = (LogbookXAndYPointsModel) scatterDataPoints.GetItem(iLoopCounter);

            HashMap<String, Object> xYMapValue = new HashMap();

            // X Axis Date value to add in 'X-Y points daily hash map'
            xYMapValue.put("x", logbookXAndYPointsModel.x);

            // Y Axis glucose value to add in 'X-Y points daily hash map'
            if (logbookXAndYPointsModel.y == 400) {
                // A reading of exactly 400 is plotted at 399.9. The tooltip string is not changed,
                // so the text still shows the model's value.
                xYMapValue.put("y", 399.9);
            }
            else {
                xYMapValue.put("y", logbookXAndYPointsModel.y);
            }

            // Tooltip string to add in 'X-Y points daily hash map'
            xYMapValue.put("tooltip", logbookXAndYPointsModel.mTooltipString);

            // Add 'X-Y points daily hash map' into array of HashMap objects
            dataPoints[iLoopCounter] = xYMapValue;
        }

        // Color comes from the legend matching in buildBgChart; the series takes it as a named
        // color.
        scatter.setColor(HIColor.initWithName(color));
        scatter.setData(new ArrayList<HashMap>(Arrays.asList(dataPoints)));

        return scatter;
    }


    /**
     * Builds the carbs bubble graph.
     */
    private void buildCarbsChart() {

        // Local options, not the chartOptions field, so later CGM loads never touch the carbs
        // chart.
        final HIOptions hiOptions = new HIOptions();

        LogbookDayCarbsChartModel logbookDayCarbsChartModel = model.mLogbookDayCarbsChartModel;

        hiOptions.setTitle(HIChartHelper.GetHITitle(""));

        // X Axis
        final HIXAxis xAxis = new HIXAxis();
        xAxis.setGridLineColor(HIColor.initWithName(model.mGraphAxisColor));
        xAxis.setTickLength(0);
        xAxis.setLineColor(HIColor.initWithName(model.mGraphAxisColor));
        xAxis.setType("datetime");
        xAxis.setMin(model.mXAxisStartDateTimeInMillis);
        xAxis.setMax(model.mXAxisEndDateTimeInMillis);
        xAxis.setTickInterval(model.mXAxisInterval);
        HILabels xAxisLabels = new HILabels();
        // The model's formatter renders the time labels, which are visible only when this chart is
        // at the bottom.
        xAxisLabels.setFormatter(new HIFunction(model.mXAxisLabelFormatter));
        xAxis.setLabels(xAxisLabels);

        // With the insulin chart below, this chart uses the 100px height dimension and hides its x
        // axis. Without the insulin chart, it uses the 140px dimension and shows the axis with its
        // time labels.
        if (showInsulinChart) {
            // If insulin chart is there below this
            ViewGroup.LayoutParams layoutParams = this.carbsChartView.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.global_default_height_100px);
            this.carbsChartView.setLayoutParams(layoutParams);

            xAxis.setVisible(Boolean.FALSE);
        }
        else {
            // If this is at the bottom of BG and carbs charts
            ViewGroup.LayoutParams layoutParams = this.carbsChartView.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.global_default_height_140px);
            this.carbsChartView.setLayoutParams(layoutParams);

            xAxis.setVisible(Boolean.TRUE);
        }

        hiOptions.setXAxis(new ArrayList<HIXAxis>() {
            {
                add(xAxis);
            }
        });

        // Plot Band
        HIPlotBands plotBand = HIChartHelper.GetHIPlotBands(0, 1, logbookDayCarbsChartModel.mGraphBackgroundColor);

        // Y Axis
        final HIYAxis yAxis = new HIYAxis();
        yAxis.setTitle(new HITitle());
        yAxis.getTitle().setText("");
        yAxis.setLabels(new HILabels());
        yAxis.setGridLineWidth(0);
        // A fixed 0 to 1 range; every bubble sits at y 0.5, the vertical middle.
        yAxis.setMin(0);
        yAxis.setMax(1);

        // Hiding Y Axis values
        yAxis.setLabels(new HILabels());
        // Replaces the labels object created above and blanks all y labels.
        yAxis.getLabels().setFormatter(new HIFunction("function () {return ''}"));

        yAxis.setPlotBands(new ArrayList<HIPlotBands>(Collections.singletonList(plotBand)));

        hiOptions.setYAxis(new ArrayList<HIYAxis>() {
            {
                add(yAxis);
            }
        });

        carbsTooltip = new HITooltip();
        carbsTooltip.setHeaderFormat(" ");
        carbsTooltip.setPointFormat("{point.tooltip}");
        carbsTooltip.setBorderRadius(10);
        carbsTooltip.setShadow(Boolean.TRUE);
        carbsTooltip.setBackgroundColor(HIColor.initWithName("#FFFFFF"));
        carbsTooltip.setBorderColor(HIColor.initWithRGBA(0, 0, 0, 0.5));
        carbsTooltip.setEnabled(Boolean.TRUE);

        HIStyle hiStyle = new HIStyle();
        hiStyle.setFontSize("10");
        carbsTooltip.setStyle(hiStyle);

        // Smaller padding and font than the other tooltips.
        carbsTooltip.setPadding(5);

        hiOptions.setTooltip(carbsTooltip);

        HIBubble bubble = new HIBubble();
        bubble.setName(" ");

        final int bubbleDataPointsCount = logbookDayCarbsChartModel.mCarbsDataPoints.Count();
        bubble.setData(new ArrayList<HashMap>());
        HashMap[] dataPoints = new HashMap[bubbleDataPointsCount];

        // Each carbs entry becomes a bubble at its time. The y value is fixed at 0.5 and the
        // model's y value becomes z, which sets the bubble size.
        for (int iLoopCounter = 0; iLoopCounter < bubbleDataPointsCount; iLoopCounter++) {

            // Bubble data point
            LogbookXAndYPointsModel logbookXAndYPointsModel = (LogbookXAndYPointsModel) logbookDayCarbsChartModel.mCarbsDataPoints.GetItem(iLoopCounter);

            // HashMap to store x-y-z points
            HashMap<String, Object> xYMapValue = new HashMap();

            // X Axis
            xYMapValue.put("x", logbookXAndYPointsModel.x);

            // Y Axis
            xYMapValue.put("y", 0.5d);

            // Z Axis
            xYMapValue.put("z", logbookXAndYPointsModel.y);

            // Tooltip
            xYMapValue.put("tooltip", logbookXAndYPointsModel.mTooltipString);

            // Add x-y-z points HashMap object into array
            dataPoints[iLoopCounter] = xYMapValue;
        }

        bubble.setData(new ArrayList<HashMap>(Arrays.asList(dataPoints)));

        // Bubble min and max size in pixels
        bubble.setMinSize(0);
        // Together with the z range below, a z of 0 maps to the 0 pixel minimum size and a z of 30
        // to the 30 pixel maximum.
        bubble.setMaxSize(30);

        // Zero placement centers each bubble on its own time value.
        bubble.setPointPlacement(0);

        // z Min and max value of data points that reflect bubble min and max size values
        bubble.setZMin(0);
        bubble.setZMax(30);

        // Color
        bubble.setColor(HIColor.initWithName(logbookDayCarbsChartModel.mCarbsBubbleColor));
        // Fill, marker and series use one color and the outline width is zero, so bubbles have no
        // separate border.
        bubble.setMarker(new HIMarker());
        bubble.getMarker().setFillColor(HIColor.initWithName(logbookDayCarbsChartModel.mCarbsBubbleColor));
        bubble.getMarker().setColor(HIColor.initWithName(logbookDayCarbsChartModel.mCarbsBubbleColor));
        bubble.getMarker().setLineWidth(0);

        // Set the series points into carbs and options
        hiOptions.setSeries(new ArrayList<HISeries>(Collections.singletonList(bubble)));

        // Legend, credits and exporting removed as for the BG chart.
        final HIOptions finalHiOptions = HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(hiOptions);

        carbsChartView.setOptions(finalHiOptions);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when OnDestroy has already released the view.
                if (carbsChartView != null) { carbsChartView.reload(); }
            }
        }, 100);
    }


    /**
     * Builds the insulin column graph.
     */
    private void buildInsulinChart() {

        // Undoes a GONE set by an earlier LoadLogbookDayChartGraph made while the flag was false.
        insulinChartView.setVisibility(HIChartView.VISIBLE);

        final HIOptions hiOptions = new HIOptions();

        LogbookDayInsulinChartModel logbookDayInsulinChartModel = model.mLogbookDayInsulinChartModel;

        hiOptions.setTitle(HIChartHelper.GetHITitle(""));

        final HIXAxis xAxis = new HIXAxis();
        xAxis.setGridLineColor(HIColor.initWithName(model.mGraphAxisColor));
        xAxis.setTickLength(0);
        xAxis.setLineColor(HIColor.initWithName(model.mGraphAxisColor));
        xAxis.setType("datetime");
        xAxis.setMin(model.mXAxisStartDateTimeInMillis);
        xAxis.setMax(model.mXAxisEndDateTimeInMillis);
        // Same time range and interval as the other charts, so the columns line up under the BG
        // and carbs points.
        xAxis.setTickInterval(model.mXAxisInterval);

        HILabels xLabels = new HILabels();
        HIStyle style = new HIStyle();
        style.setFontSize("10");
        xLabels.setStyle(style);
        // This chart shows the time labels, at a 10 point font, using the model's formatter.
        xLabels.setFormatter(new HIFunction(model.mXAxisLabelFormatter));
        xAxis.setLabels(xLabels);

        hiOptions.setXAxis(new ArrayList<HIXAxis>() {
            {
                add(xAxis);
            }
        });

        // Y Axis
        final HIYAxis yAxis = new HIYAxis();
        yAxis.setTitle(new HITitle());
        yAxis.getTitle().setText(logbookDayInsulinChartModel.mYAxisLabel);
        yAxis.setLabels(new HILabels());
        // Same rule as the BG axis: the first and last ticks are the range, so the list must be
        // non-empty and ascending.
        yAxis.setMin(logbookDayInsulinChartModel.mYAxisTicks.GetItem(0));
        yAxis.setMax(logbookDayInsulinChartModel.mYAxisTicks.GetItem(logbookDayInsulinChartModel.mYAxisTicks.Count() - 1));

        // Y Axis labels
        ArrayList<Number> yAxisLabels = new ArrayList();
        for (int iLoopCounter = 0; iLoopCounter < logbookDayInsulinChartModel.mYAxisTicks.Count(); iLoopCounter++) {
            yAxisLabels.add(logbookDayInsulinChartModel.mYAxisTicks.GetItem(iLoopCounter));
        }
        // Grid lines go at the model's ticks only.
        yAxis.setTickPositions(yAxisLabels);

        // The model's formatter string renders each insulin y label.
        yAxis.getLabels().setFormatter(new HIFunction(logbookDayInsulinChartModel.mYAxisLabelFormatter));

        hiOptions.setYAxis(new ArrayList<HIYAxis>() {
            {
                add(yAxis);
            }
        });

        // Same look as the BG tooltip; shows each point's stored tooltip string.
        insulinTooltip = new HITooltip();
        insulinTooltip.setHeaderFormat(" ");
        insulinTooltip.setPointFormat("{point.tooltip}");
        insulinTooltip.setBorderRadius(8);
        insulinTooltip.setShadow(Boolean.TRUE);
        insulinTooltip.setBackgroundColor(HIColor.initWithName("#FFFFFF"));
        insulinTooltip.setBorderColor(HIColor.initWithRGBA(0, 0, 0, 0.5));
        insulinTooltip.setEnabled(Boolean.TRUE);

        HIStyle hiStyle = new HIStyle();
        hiStyle.setFontSize("12");
        insulinTooltip.setStyle(hiStyle);

        hiOptions.setTooltip(insulinTooltip);

        HIColumn column = new HIColumn();

        // One column per insulin entry, with x as time and y as column height.
        int columnDataPointsCount = logbookDayInsulinChartModel.mInsulinDataPoints.Count();

        HashMap[] dataPoints = new HashMap[columnDataPointsCount];

        for (int iLoopCounter = 0; iLoopCounter < columnDataPointsCount; iLoopCounter++) {

            LogbookXAndYPointsModel logbookXAndYPointsModel = (LogbookXAndYPointsModel) logbookDayInsulinChartModel.mInsulinDataPoints.GetItem(iLoopCounter);

            HashMap<String, Object> xYMapValue = new HashMap();

            xYMapValue.put("x", logbookXAndYPointsModel.x);
            xYMapValue.put("y", logbookXAndYPointsModel.y);
            xYMapValue.put("tooltip", logbookXAndYPointsModel.mTooltipString);

            dataPoints[iLoopCounter] = xYMapValue;
        }

        column.setData(new ArrayList<HashMap>(Arrays.asList(dataPoints)));
        column.setColor(HIColor.initWithName(logbookDayInsulinChartModel.mInsulinColumnColor));
        column.setBorderColor(HIColor.initWithName(logbookDayInsulinChartModel.mInsulinColumnColor));
        // Fixed 8 pixel columns whatever the time range.
        column.setPointWidth(8);

        hiOptions.setSeries(new ArrayList<HISeries>(Collections.singletonList(column)));

        // Legend, credits and exporting removed as for the other charts.
        final HIOptions finalHiOptions = HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(hiOptions);

        insulinChartView.setOptions(finalHiOptions);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped when OnDestroy has already released the view.
                if (insulinChartView != null) { insulinChartView.reload(); }
            }
        }, 100);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void HideInsulinChartGraph() {
        // Only sets the flag; nothing is hidden until the next LoadLogbookDayChartGraph, which
        // also changes the carbs chart's height and axis.
        showInsulinChart = Boolean.FALSE;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void HideLogbookDayChartCreditsView() {
        // The view is removed from layout and nothing here sets it visible again.
        this.creditsLayout.setVisibility(View.GONE);
    }


    /**
     * Show Legends and set color and text for each of it.
     *
     * @param legends
     */
    @Override
    public void SetLegends(final IWDObjectList legends) {
        // Stored for buildBgChart, which matches these bucket names to the scatter colors. Entry i
        // uses legend slot i, and bindViews binds slots 0 to 3.
        this.legendItems = legends;
        for (int iLoopCounter = 0; iLoopCounter < legends.Count(); iLoopCounter++) {
            this.legendItemLayouts[iLoopCounter].setVisibility(View.VISIBLE);

            BucketDTO dto = (BucketDTO) legends.GetItem(iLoopCounter);

            // The color view's background must be a GradientDrawable for this cast.
            // Color.parseColor throws IllegalArgumentException when the bucket color is not a
            // format Android accepts, such as "#RRGGBB".
            GradientDrawable gradientDrawable = (GradientDrawable) this.legendColorViews[iLoopCounter].getBackground();
            gradientDrawable.setColor(Color.parseColor(dto.Color));
            this.legendColorViews[iLoopCounter].setBackground(gradientDrawable);

            // The bucket name is shown as is, so a Spanish name appears in Spanish.
            this.legendTextViews[iLoopCounter].setText(dto.Name);
        }
    }


    /**
     * Enables the tooltips of all charts that have been built.
     */
    public void ShowTooltips() {

        // Each null check covers a chart not yet built or one released by OnDestroy; the insulin
        // tooltip stays null while that chart has never been built.
        if (this.bgTooltip != null) {
            this.bgTooltip.setEnabled(Boolean.TRUE);
        }

        if (this.carbsTooltip != null) {
            this.carbsTooltip.setEnabled(Boolean.TRUE);
        }

        if (this.insulinTooltip != null) {
            this.insulinTooltip.setEnabled(Boolean.TRUE);
        }
    }


    /**
     * Disables the tooltips of all charts that have been built.
     */
    public void HideTooltips() {

        // Same null handling as ShowTooltips, with each tooltip disabled instead.
        if (this.bgTooltip != null) {
            this.bgTooltip.setEnabled(Boolean.FALSE);
        }

        if (this.carbsTooltip != null) {
            this.carbsTooltip.setEnabled(Boolean.FALSE);
        }

        if (this.insulinTooltip != null) {
            this.insulinTooltip.setEnabled(Boolean.FALSE);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Presenter GetPresenter() {
        // The controller created in createController acts as this view's presenter.
        return this.controller;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void OnDestroy() {

        // With no context there is no application to unregister from, so nothing is released.
        if (this.context == null) {
            return;
        }

        // Unregister the controller
        DsmApplication application = (DsmApplication) this.context.getApplicationContext();
        // Removed only in launch mode 1, where createController registered it.
        if (this.launchMode == 1) {
            // Uses the same name and launch-mode test as createController, so only a controller
            // registered there is removed.
            application.removeController("LogbookDayChartController");
        }

        // Release all the references
        this.model = null;
        // With the chart view fields nulled, reloads still pending from the build methods find
        // null and do nothing.
        this.titleView = null;
        this.bgChartView = null;
        this.carbsChartView = null;
        this.insulinChartView = null;
        this.creditsLayout = null;
        this.legendColorViews = null;
        this.legendTextViews = null;
        this.bgTooltip = null;
        this.carbsTooltip = null;
        this.insulinTooltip = null;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String GetClassName() {
        // The runtime class's simple name, so a subclass reports its own name.
        return (this.getClass().getSimpleName());
    }
}
