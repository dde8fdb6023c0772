/*
 * Shows one daily report message as a screen of charts, notes and a range summary, and acts as the
 * view side of DailyReportController. onCreate creates and registers that controller, binds the
 * layout's views and then calls the controller's OnViewLoaded; from there the controller feeds
 * data in through the IDailyReportView methods. LoadDailyChartGraph turns one LogbookDayChartModel
 * into Highcharts options for three charts over the same time range: a glucose line with
 * manual-entry dots, a carbs bubble row and an optional insulin bubble row. The stored legend list
 * and the insulin flag are read while the charts are built, so SetLegends and
 * HideInsulinChartGraph must run before LoadDailyChartGraph to take effect. Back and delete
 * actions go to the controllers, and deletion is confirmed through a PopUpDialog started for a
 * result.
 */
package com.selritra.platform.android.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.highsoft.highcharts.Common.HIChartsClasses.HIPlotOptions;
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
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.HIChartHelper;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.DailyReportController;
import com.selritra.mobile.diabetes.controllers.MessageListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.BucketDTO;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayBgChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayCarbsChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayInsulinChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookXAndYPointsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.CGMTargetRangeDetailDataObject;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.DailyReportMessageDataObject;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.DailyReportModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.NotesDailyReportModel;
import com.selritra.mobile.diabetes.views.IDailyReportView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.meallogger.JSONHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class DailyReportActivity extends DsmActivity implements IDailyReportView {

    /**
     * Created in initControllers and registered with the application under
     * "DailyReportController"; NavigateToPreviousView unregisters it under the same key.
     */
    private DailyReportController dailyReportController;
    /**
     * The same MessageListController instance that is passed into the DailyReportController
     * constructor; this activity uses it directly only to confirm a delete.
     */
    private MessageListController messageListController;

    private HIChartView bgHighChartView;
    private HIChartView carbsHighChartView;
    private ImageView insulinIcon;
    private HIChartView insulinHighChartView;

    private TextView titleText;
    private TextView subtitleText;

    private LinearLayout notesLayout;
    private LinearLayout notesItemsLayout;

    private TextView rangeSummarySubtitle;
    private HIChartView bgRangeSummaryChartView;
    private TextView bgRangeSummaryText;
    private LinearLayout rangeSummaryLayout;

    /**
     * Last model passed to LoadDailyChartGraph; the three chart builders read their axis range,
     * tick interval and hour format from it, so it must be set before any of them runs.
     */
    private LogbookDayChartModel chartModel;

    /**
     * Rebuilt on every buildBgChart call with five slots: 0 the CGM line, 1 in-range entries, 2
     * low, 3 high and 4 very-high manual entries.
     */
    private HISeries[] chartSeries;

    /**
     * Kept by SetLegends and read again in buildBgChart to pick the manual-entry dot colors, so it
     * is null until SetLegends has run.
     */
    private IWDObjectList legends;
    /**
     * Five slots, but initViews binds only indexes 0 to 3, so SetLegends can fill at most four
     * legend entries.
     */
    private final View[] legendColorViews = new View[5];
    private final TextView[] legendTextViews = new TextView[5];

    /**
     * Starts true; HideInsulinChartGraph clears it, and LoadDailyChartGraph reads it to choose
     * between building the insulin chart and hiding its view.
     */
    private boolean showInsulinChart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class sets mIsSqlEnvironmentLost, so it must run before the check below.
        super.onCreate(savedInstanceState);

        // finish when the SQL environment was lost
        if (mIsSqlEnvironmentLost) {
            finish();
            // Returning here skips controller creation and view binding, so nothing below runs for
            // a finishing activity.
            return;
        }

        // Controllers are created first because initViews ends by calling
        // dailyReportController.OnViewLoaded.
        initControllers();
        initViews();
    }

    private void initControllers() {
        // The controller gets the MessageListController from the application registry; a lookup
        // under that key that finds nothing passes null into the constructor.
        dailyReportController = new DailyReportController(this, (MessageListController)mDsmApplication.getController("MessageListController"));
        mDsmApplication.registerController("DailyReportController", dailyReportController);
        messageListController = (MessageListController)mDsmApplication.getController("MessageListController");
    }

    private void initViews() {
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_daily_report);

        final NavigationBar nb = ((NavigationBar) findViewById(R.id.global_app_header));
        nb.mBackButton.setVisibility(View.VISIBLE);
        // Both the header back button and the system back key (onBackPressed) end up in
        // OnBackButtonClick.
        nb.mBackButton.setOnClickListener(this::onBackButtonClicked);

        nb.mRightButtonImage.setVisibility(View.VISIBLE);
        nb.mRightButtonImage.setImageResource(R.drawable.delete_icon);
        nb.mRightButtonImage.setOnClickListener(this::onDeleteButtonClicked);
        // Only the delete image is shown on the right; the second right button is removed from the
        // layout.
        nb.mSecondRightButtonImage.setVisibility(View.GONE);

        // A single space rather than an empty string blanks the header title; the report's own
        // title and subtitle go to titleText and subtitleText.
        nb.setTitle(" ");

        titleText = findViewById(R.id.daily_report_title);
        subtitleText = findViewById(R.id.daily_report_subtitle);

        bgHighChartView = findViewById(R.id.bg_high_chart_view_daily_report);
        ImageView carbsFoodIcon = findViewById(R.id.bg_carbs_insulin_chart_food_icon);
        carbsHighChartView = findViewById(R.id.carbs_high_chart_view_daily_report);
        insulinIcon = findViewById(R.id.bg_carbs_insulin_chart_insulin_icon);
        insulinHighChartView = findViewById(R.id.insulin_high_chart_view_daily_report);

        notesLayout = findViewById(R.id.daily_report_notes_layout);
        notesItemsLayout = findViewById(R.id.daily_report_notes_items_layout);

        rangeSummarySubtitle = findViewById(R.id.daily_report_range_summary_subtitle);
        bgRangeSummaryChartView = findViewById(R.id.bg_range_summary_graph);
        bgRangeSummaryText = findViewById(R.id.daily_report_bg_range_summary);
        rangeSummaryLayout = findViewById(R.id.daily_report_range_summary_layout);

        // Legend slots are bound by position; SetLegends fills them in the same index order as the
        // legend list.
        legendColorViews[0] = findViewById(R.id.logbook_bg_legend1_color);
        legendColorViews[1] = findViewById(R.id.logbook_bg_legend2_color);
        legendColorViews[2] = findViewById(R.id.logbook_bg_legend3_color);
        legendColorViews[3] = findViewById(R.id.logbook_bg_legend4_color);
        legendTextViews[0] = findViewById(R.id.logbook_bg_legend1_text);
        legendTextViews[1] = findViewById(R.id.logbook_bg_legend2_text);
        legendTextViews[2] = findViewById(R.id.logbook_bg_legend3_text);
        legendTextViews[3] = findViewById(R.id.logbook_bg_legend4_text);

        // Both icons are raised above their sibling views so the chart views do not draw over
        // them.
        carbsFoodIcon.bringToFront();
        insulinIcon.bringToFront();


        // Runs last, so by the time the controller takes over, every view field above and both
        // controller fields are set.
        dailyReportController.OnViewLoaded();
    }

    private void onBackButtonClicked(View view) {
        dailyReportController.OnBackButtonClick();
    }

    private void onDeleteButtonClicked(View view) {
        dailyReportController.OnDeleteButtonClick();
    }


    @Override
    public DailyReportModel GetDailyReportModel(String dailyReportMessageBody) {
        // Conversion of the message body string into a DailyReportModel is left to JSONHandler;
        // this view only forwards the result to the caller.
        return JSONHandler.getDailyReportModelFromString(dailyReportMessageBody);
    }

    @Override
    public void NavigateToPreviousView() {
        // Undoes the registration done in initControllers before the activity closes, so the
        // registry does not keep this controller.
        mDsmApplication.removeController("DailyReportController");
        finish();
    }

    @Override
    public void SetTitle(String title) {
        // A null title leaves both text views unchanged.
        if(title != null) {
            // The title must contain a colon because index 1 is read unconditionally; only the
            // first two parts are used. Example: "Daily Report: Mon 3" gives title "Daily Report"
            // and subtitle "Mon 3".
            String[] titleParts = title.split(":");
            titleText.setText(titleParts[0].trim());
            subtitleText.setText(titleParts[1].trim());
        }
    }

    @Override
    public void SetLegends(IWDObjectList bgGraphLegendList) {
        // Kept for buildBgChart, which maps these same entries to manual-entry dot colors.
        legends = bgGraphLegendList;
        // Each entry fills the matching bound slot; slots past the list's count keep their layout
        // visibility.
        for(int i = 0; i < bgGraphLegendList.Count(); i++) {
            BucketDTO bucket = (BucketDTO)bgGraphLegendList.GetItem(i);
            // The slot's background must be a GradientDrawable; only its fill color changes, so
            // the shape from the layout is kept.
            GradientDrawable bgShape = (GradientDrawable) legendColorViews[i].getBackground();
            // Color.parseColor needs a string such as "#RRGGBB" and throws
            // IllegalArgumentException for text it cannot parse.
            bgShape.setColor(Color.parseColor(bucket.Color));
            legendColorViews[i].setVisibility(View.VISIBLE);
            legendTextViews[i].setVisibility(View.VISIBLE);
            legendColorViews[i].setBackground(bgShape);
            legendTextViews[i].setText(bucket.Name);
        }
    }

    @Override
    public void HideInsulinChartGraph() {
        // Only the flag and icon change here; the chart view itself is hidden later by
        // LoadDailyChartGraph, so this call must come before it.
        showInsulinChart = false;
        insulinIcon.setVisibility(View.GONE);
    }

    @Override
    public BaseController GetBaseController() {
        // Looks the controller up by the simple class name "BaseController", the key that
        // registration must have used.
        return (BaseController)mDsmApplication.getController(BaseController.class.getSimpleName());
    }

    @Override
    public void ShowMessageDeleteConfirmationDialog(IDialogAttributes attributes) {
        Intent intent = new Intent(this, PopUpDialog.class);
        // The cast requires the attributes object to be Parcelable, or a ClassCastException is
        // thrown before the dialog starts.
        intent.putExtra("DialogAttributes", (Parcelable) attributes);
        // Request code 1 is the value onActivityResult checks to recognise this dialog's answer.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a positive answer to the request-code-1 dialog deletes; a cancel or any other
        // result leaves the message and screen as they are.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            messageListController.OnMessageDeleteConfirmationDialogYesButtonClick();
            // onBackPressed closes this screen and also tells the DailyReportController, the same
            // path as the back key.
            onBackPressed();
        }
    }

    @Override
    public void LoadDailyChartGraph(LogbookDayChartModel logbookDayChartModel) {
        chartModel = logbookDayChartModel;
        // The glucose and carbs charts are always built; the insulin chart depends on
        // showInsulinChart.
        buildBgChart();
        buildCarbsChart();
        if(showInsulinChart) {
            buildInsulinChart();
        }
        else {
            insulinHighChartView.setVisibility(View.GONE);
        }
    }

    private void buildBgChart(){

        HIOptions chartOptions = new HIOptions();

        // The glucose part of the shared model supplies target band, y ticks, zones and point
        // lists.
        LogbookDayBgChartModel bgChartModel = chartModel.mLogbookDayBgChartModel;

        chartSeries = new HISeries[5];

        // These four colors start empty and are filled from the legend list below; any the loop
        // does not reach keep the empty string.
        String veryHighLegendColor = "";
        String highLegendColor = "";
        String lowLegendColor = "";
        String manualEntryInRangeColor = "";

        chartOptions.setTitle(HIChartHelper.GetHITitle(""));

        //x-axis (datetime)
        final HIXAxis xAxis = new HIXAxis();
        // Grid lines and axis line both use the model's axis color, though the line color is
        // replaced further down.
        xAxis.setGridLineColor(HIColor.initWithName(chartModel.mGraphAxisColor));
        xAxis.setTickLength((int) 0);
        xAxis.setLineColor(HIColor.initWithName(chartModel.mGraphAxisColor));
        xAxis.setType("datetime");
        // The x range comes from the shared model, so the carbs and insulin charts built with the
        // same values line up in time with this one.
        xAxis.setMin(chartModel.mXAxisStartDateTimeInMillis);
        xAxis.setMax(chartModel.mXAxisEndDateTimeInMillis);
        xAxis.setTickInterval(chartModel.mXAxisInterval);
        HIDateTimeLabelFormats df = new com.highsoft.highcharts.Common.HIChartsClasses.HIDateTimeLabelFormats();
        df.setHour(chartModel.mXAxisHourFormat);
        xAxis.setDateTimeLabelFormats(df);
        HILabels labels = new HILabels();
        HIFunction hiFunction = new HIFunction(chartModel.mXAxisLabelFormatter);
        labels.setFormatter(hiFunction);
        xAxis.setLabels(labels);
        xAxis.setGridLineWidth(1);
        xAxis.setGridLineDashStyle("dash");
        // Minor dashed grid lines fall halfway between major ticks; for example a major interval
        // of 10800000 ms (three hours) gives minor lines every 5400000 ms.
        xAxis.setMinorTickInterval(chartModel.mXAxisInterval / 2);
        xAxis.setMinorGridLineDashStyle("dash");
        // Adds padding at the low end of the x axis.
        xAxis.setMinPadding(5);
        xAxis.setLineWidth(2);
        // Replaces the axis-color line color set above with the app's default text color, so the
        // bottom axis line uses that color.
        xAxis.setLineColor(HIColor.initWithName(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetColorHexValue("global_default_text_color")));
        chartOptions.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        //mid ranges y-axis (in range)
        HIPlotBands plotBand = HIChartHelper.GetHIPlotBands(bgChartModel.mBGTargetList.GetItem(0), bgChartModel.mBGTargetList.GetItem(1), bgChartModel.mBGTargetPlotColor);

        //y-axis (value)
        final HIYAxis bgYAxis = new HIYAxis();
        bgYAxis.setTitle(new HITitle());
        bgYAxis.getTitle().setText(bgChartModel.mYAxisLabel);
        bgYAxis.setLabels(new HILabels());
        // Ticks are read as an ascending list: the first becomes the axis minimum and the last the
        // maximum, so at least one tick is needed.
        bgYAxis.setMin(bgChartModel.mYAxisTicks.GetItem(0));
        bgYAxis.setMax(bgChartModel.mYAxisTicks.GetItem(bgChartModel.mYAxisTicks.Count() - 1));
        // The lowest tick keeps its grid position but its label is hidden.
        bgYAxis.setShowFirstLabel(false);
        ArrayList<Number> tickPositions = new ArrayList<>();
        // Copies every tick into a plain list so Highcharts places ticks exactly at these values
        // rather than choosing its own.
        for(int i = 0; i < bgChartModel.mYAxisTicks.Count(); i++) {
            tickPositions.add(bgChartModel.mYAxisTicks.GetItem(i));
        }
        bgYAxis.setTickPositions(tickPositions);
        bgYAxis.getLabels().setFormatter(new HIFunction(bgChartModel.mYAxisLabelFormatter));
        bgYAxis.setPlotBands(new ArrayList<>(Collections.singletonList(plotBand)));

        chartOptions.setYAxis(new ArrayList<HIYAxis>()  {{
            add(bgYAxis);
        }});

        //tooltip
        com.highsoft.highcharts.Common.HIChartsClasses.HITooltip tooltip = new com.highsoft.highcharts.Common.HIChartsClasses.HITooltip();
        // A single space suppresses the tooltip header, leaving only the point text.
        tooltip.setHeaderFormat(" ");
        // "{point.tooltip}" reads the "tooltip" key put into every point map below, so each point
        // shows its own prepared string.
        tooltip.setPointFormat("{point.tooltip}");
        tooltip.setBorderRadius(8);
        tooltip.setShadow(true);
        tooltip.setBackgroundColor(HIColor.initWithName("#FFFFFF"));
        tooltip.setBorderColor(HIColor.initWithRGBA(0, 0, 0, 0.5));
        tooltip.setEnabled(true);
        HIStyle tooltipStyle = new HIStyle();
        tooltipStyle.setFontSize("12");
        tooltip.setStyle(tooltipStyle);
        chartOptions.setTooltip(tooltip);

        //graph line zones
        HIZones[] bgGraphZones = new HIZones[bgChartModel.mGraphZoneList.Count()];
        // Each bucket becomes one Highcharts zone whose value is an upper limit: line segments
        // below that value, and above any earlier zone's limit, take the bucket's color. The list
        // therefore needs ascending UpperLimit values for the colors to fall in the intended
        // bands.
        for(int i = 0; i < bgChartModel.mGraphZoneList.Count(); i++) {
            HIZones zone = new com.highsoft.highcharts.Common.HIChartsClasses.HIZones();
            BucketDTO bucket = (BucketDTO)bgChartModel.mGraphZoneList.GetItem(i);
            zone.setValue(bucket.UpperLimit);
            zone.setColor(HIColor.initWithName(bucket.Color));
            bgGraphZones[i] = zone;
        }

        //main cgm graph line
        HISpline cgmGraphSpline = new HISpline();
        cgmGraphSpline.setLineWidth(2.5);
        cgmGraphSpline.setStates(new HIStates());
        cgmGraphSpline.getStates().setHover(new HIHover());
        // The hover width equals the normal width so the line does not thicken when touched.
        cgmGraphSpline.getStates().getHover().setLineWidth(2.5);
        // Series get a single-space name; legends are removed from the options later and shown by
        // the native legend views instead.
        cgmGraphSpline.setName(" ");

        //no point markers on the line
        HIMarker lineMarker = new HIMarker();
        lineMarker.setEnabled(false);
        cgmGraphSpline.setMarker(lineMarker);

        //cgm graph points
        HashMap[] bgGraphDataPoints = new HashMap[bgChartModel.mCGMDataPoints.Count()];
        // Each CGM sample becomes a map with x (time), y (value) and tooltip keys; the tooltip key
        // is what the tooltip's point format reads.
        for(int i = 0; i < bgChartModel.mCGMDataPoints.Count(); i++) {
            LogbookXAndYPointsModel item = (LogbookXAndYPointsModel) bgChartModel.mCGMDataPoints.GetItem(i);
            HashMap<String, Object> point = new HashMap<>();
            point.put("x", item.x);
            point.put("y", item.y);
            point.put("tooltip", item.mTooltipString);
            bgGraphDataPoints[i] = point;
        }
        // Zones are attached to the line series, so the color changes happen along the curve
        // itself.
        cgmGraphSpline.setData(new ArrayList<>(Arrays.asList(bgGraphDataPoints)));
        cgmGraphSpline.setZones(new ArrayList<>(Arrays.asList(bgGraphZones)));

        chartSeries[0] = cgmGraphSpline;

        // Walks the legend list by position; the mapping of index to color slot depends on the
        // application type.
        for(int i = 0; i < legends.Count(); i++) {
            BucketDTO bucket = (BucketDTO)legends.GetItem(i);

            // application type 3 has three legends; the first one colors both very high and high
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3){
                if(i == 0) {
                    veryHighLegendColor = bucket.Color;
                    highLegendColor = bucket.Color;
                }
                else if(i == 1) {
                    manualEntryInRangeColor = bucket.Color;
                }
                else if(i == 2) {
                    lowLegendColor = bucket.Color;
                }
            }
            else {
                if(i == 0) {
                    veryHighLegendColor = bucket.Color;
                }
                else if(i == 1) {
                    highLegendColor = bucket.Color;
                }
                else if(i == 2) {
                    manualEntryInRangeColor = bucket.Color;
                }
                else if(i == 3) {
                    lowLegendColor = bucket.Color;
                }
            }

        }

        //manual entry in range
        chartSeries[1] = createManualEntrySeries(bgChartModel.mManualEntryInTargetDataPoints, manualEntryInRangeColor);

        //manual entry low
        chartSeries[2] = createManualEntrySeries(bgChartModel.mManualEntryLowDataPoints, lowLegendColor);

        //manual entry high
        chartSeries[3] = createManualEntrySeries(bgChartModel.mManualEntryHighDataPoints, highLegendColor);

        //manual entry very high
        chartSeries[4] = createManualEntrySeries(bgChartModel.mManualEntryVeryHighDataPoints, veryHighLegendColor);

        // Order of chartSeries sets drawing order; the CGM line is first, so the manual-entry dots
        // are drawn after it.
        chartOptions.setSeries(new ArrayList<>(Arrays.asList(chartSeries)));

        // The options returned by the shared helper are the ones applied to the view.
        chartOptions = HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(chartOptions);

        bgHighChartView.setOptions(chartOptions);
        // The glucose chart view is reloaded after its options are set; the other chart builders
        // only call setOptions.
        bgHighChartView.reload();
    }

    private HISeries createManualEntrySeries(IWDObjectList manualEntryDataPoints, String color) {
        // Manual entries are plotted as a scatter series of radius-4 circles, one series per range
        // category so each can carry its own color.
        HISeries manualEntrySeries = new HIScatter();
        manualEntrySeries.setMarker(new HIMarker());
        manualEntrySeries.getMarker().setSymbol("circle");
        manualEntrySeries.getMarker().setRadius(4);
        manualEntrySeries.setName(" ");

        // Points use the same x, y and tooltip keys as the CGM line, so the shared tooltip format
        // works for these dots too. An empty list yields an empty series.
        HashMap[] manualEntryPoints = new HashMap[manualEntryDataPoints.Count()];
        for(int j = 0; j < manualEntryDataPoints.Count(); j++) {
            LogbookXAndYPointsModel item = (LogbookXAndYPointsModel) manualEntryDataPoints.GetItem(j);
            HashMap<String, Object> point = new HashMap<>();
            point.put("x", item.x);
            point.put("y", item.y);
            point.put("tooltip", item.mTooltipString);
            manualEntryPoints[j] = point;
        }

        // The color comes from the legend mapping in buildBgChart.
        manualEntrySeries.setColor(HIColor.initWithName(color));
        manualEntrySeries.setData(new ArrayList<>(Arrays.asList(manualEntryPoints)));
        return manualEntrySeries;
    }

    private void buildCarbsChart(){
        HIOptions chartOptions = new HIOptions();
        // Options are attached to the view before being filled; the same object is set again at
        // the end of this method.
        carbsHighChartView.setOptions(chartOptions);
        LogbookDayCarbsChartModel carbsChartModel = chartModel.mLogbookDayCarbsChartModel;


        chartOptions.setTitle(HIChartHelper.GetHITitle(""));

        //x-axis (datetime)
        final HIXAxis xAxis = new HIXAxis();
        xAxis.setLineColor(HIColor.initWithName(chartModel.mGraphAxisColor));
        xAxis.setGridLineColor(HIColor.initWithName(chartModel.mGraphAxisColor));
        xAxis.setTickLength(0);
        xAxis.setType("datetime");
        xAxis.setMin(chartModel.mXAxisStartDateTimeInMillis);
        xAxis.setMax(chartModel.mXAxisEndDateTimeInMillis);
        xAxis.setTickInterval(chartModel.mXAxisInterval);
        xAxis.setVisible(true);
        xAxis.setLabels(new HILabels());
        // The carbs chart keeps the shared time range but its formatter returns an empty string,
        // so no time labels are drawn.
        xAxis.getLabels().setFormatter(new HIFunction("function () {return ''}"));
        HIDateTimeLabelFormats df = new com.highsoft.highcharts.Common.HIChartsClasses.HIDateTimeLabelFormats();
        df.setHour(chartModel.mXAxisHourFormat);
        xAxis.setDateTimeLabelFormats(df);
        chartOptions.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        //y-axis (value)
        final HIYAxis bgYAxis = new HIYAxis();
        bgYAxis.setTitle(new HITitle());
        bgYAxis.getTitle().setText("");
        bgYAxis.setGridLineWidth(1);
        // A fixed 0 to 1 axis with every bubble at y = 0.5 places all carbs bubbles on one
        // horizontal line in the middle of the chart.
        bgYAxis.setMin(0);
        bgYAxis.setMax(1);
        bgYAxis.setLabels(new HILabels());
        bgYAxis.getLabels().setFormatter(new HIFunction("function () {return ''}"));
        chartOptions.setYAxis(new ArrayList<HIYAxis>()  {{
            add(bgYAxis);
        }});

        //tooltip
        com.highsoft.highcharts.Common.HIChartsClasses.HITooltip tooltip = new com.highsoft.highcharts.Common.HIChartsClasses.HITooltip();
        // Tooltips are off; each bubble shows its amount as a data label instead.
        tooltip.setEnabled(false);
        chartOptions.setTooltip(tooltip);

        //graph lines
        HISeries carbsGraphSpline = new HIBubble();

        HIStates carbsBubbleStates = new HIStates();
        HIHover carbsphBubbleHover = new HIHover();
        // Hover is disabled so touching a bubble does not change its look.
        carbsphBubbleHover.setEnabled(false);
        carbsBubbleStates.setHover(carbsphBubbleHover);

        carbsGraphSpline.setName(" ");
        carbsGraphSpline.setStates(carbsBubbleStates);

        //carbs graph points
        HashMap[] carbsGraphDataPoints = new HashMap[carbsChartModel.mCarbsDataPoints.Count()];
        ((HIBubble)carbsGraphSpline).setData(new ArrayList<>());
        // The carbs amount goes into z, the bubble size value, while y is fixed; for example an
        // entry with y 45 becomes point x, y 0.5, z 45 and is labeled "45g".
        for(int i = 0; i < carbsChartModel.mCarbsDataPoints.Count(); i++) {
            LogbookXAndYPointsModel item = (LogbookXAndYPointsModel) carbsChartModel.mCarbsDataPoints.GetItem(i);
            HashMap<String, Object> point = new HashMap<>();
            point.put("x", item.x);
            point.put("y", 0.5);
            point.put("z", item.y);
            carbsGraphDataPoints[i] = point;
        }
        ((HIBubble)carbsGraphSpline).setData(new ArrayList<>(Arrays.asList(carbsGraphDataPoints)));;

        //white bubble markers
        ((HIBubble)carbsGraphSpline).setMarker(new HIMarker());
        ((HIBubble)carbsGraphSpline).getMarker().setFillColor(HIColor.initWithHexValue("FFFFFF"));
        ((HIBubble)carbsGraphSpline).getMarker().setColor(HIColor.initWithHexValue("FFFFFF"));
        ((HIBubble)carbsGraphSpline).getMarker().setLineColor(HIColor.initWithHexValue("FFFFFF"));

        //Create hidatalabels object and set properties for (shown) data labels.
        com.highsoft.highcharts.Common.HIChartsClasses.HIDataLabels dataLabels = new com.highsoft.highcharts.Common.HIChartsClasses.HIDataLabels();
        dataLabels.setEnabled(true);
        dataLabels.setAllowOverlap(true);
        dataLabels.setColor(HIColor.initWithHexValue("000000"));
        dataLabels.setBackgroundColor(HIColor.initWithName("transparent"));
        // "{point.z}g" prints the z value followed by "g"; labels are black on a transparent
        // background.
        dataLabels.setFormat("{point.z}g");

        ((HIBubble)carbsGraphSpline).setDataLabels(dataLabels);
        // Alignment and style are set after the labels object is attached to the series; they are
        // applied because the same object is shared until the options are set.
        dataLabels.setAlign("center");
        HIStyle dataLablesStyle = new HIStyle();
        dataLablesStyle.setFontSize("12");
        dataLablesStyle.setFontWeight("300");
        dataLabels.setStyle(dataLablesStyle);

        chartOptions.setSeries(new ArrayList<>(Collections.singletonList(carbsGraphSpline)));

        chartOptions = HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(chartOptions);

        carbsHighChartView.setOptions(chartOptions);
    }

    private void buildInsulinChart(){
        HIOptions chartOptions = new HIOptions();
        insulinHighChartView.setOptions(chartOptions);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)insulinHighChartView.getLayoutParams();
        // The same inverse-margin dimension is used for top and bottom.
        layoutParams.topMargin = (int)getResources().getDimension(R.dimen.global_default_margin_inverse_20px);
        layoutParams.bottomMargin = (int)getResources().getDimension(R.dimen.global_default_margin_inverse_20px);
        insulinHighChartView.setLayoutParams(layoutParams);


        LogbookDayInsulinChartModel insulinChartModel = chartModel.mLogbookDayInsulinChartModel;

        chartOptions.setTitle(HIChartHelper.GetHITitle(""));

        //x-axis (datetime)
        final HIXAxis xAxis = new HIXAxis();
        // Grid lines are white, and the axis is hidden below, so the insulin row shows no time
        // grid or labels.
        xAxis.setGridLineColor(HIColor.initWithName("FFFFFF"));
        xAxis.setLineColor(HIColor.initWithName(chartModel.mGraphAxisColor));
        xAxis.setTickLength((int) 0);
        xAxis.setType("datetime");
        xAxis.setMin(chartModel.mXAxisStartDateTimeInMillis);
        xAxis.setMax(chartModel.mXAxisEndDateTimeInMillis);
        xAxis.setTickInterval(chartModel.mXAxisInterval);
        HIDateTimeLabelFormats df = new com.highsoft.highcharts.Common.HIChartsClasses.HIDateTimeLabelFormats();
        df.setHour(chartModel.mXAxisHourFormat);
        xAxis.setDateTimeLabelFormats(df);
        HILabels labels = new HILabels();
        HIFunction hiFunction = new HIFunction(chartModel.mXAxisLabelFormatter);
        labels.setFormatter(hiFunction);
        xAxis.setLabels(labels);
        xAxis.setVisible(false);

        chartOptions.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        //y-axis (value)
        final HIYAxis bgYAxis = new HIYAxis();
        bgYAxis.setTitle(new HITitle());
        bgYAxis.getTitle().setText(insulinChartModel.mYAxisLabel);
        bgYAxis.setGridLineWidth(1);
        bgYAxis.setMin(0);
        // The axis runs from 0 to the last insulin tick, so the tick list must not be empty.
        bgYAxis.setMax(insulinChartModel.mYAxisTicks.GetItem(insulinChartModel.mYAxisTicks.Count() - 1));
        bgYAxis.setLabels(new HILabels());
        bgYAxis.getLabels().setFormatter(new HIFunction("function () {return ''}"));
        chartOptions.setYAxis(new ArrayList<HIYAxis>()  {{
            add(bgYAxis);
        }});

        //tooltip
        com.highsoft.highcharts.Common.HIChartsClasses.HITooltip tooltip = new com.highsoft.highcharts.Common.HIChartsClasses.HITooltip();
        tooltip.setEnabled(false);
        chartOptions.setTooltip(tooltip);

        //graph lines
        HISeries insulinGraphSpline = new HIBubble();

        HIStates carbsBubbleStates = new HIStates();
        HIHover carbsphBubbleHover = new HIHover();
        // Hover is turned off for the insulin bubbles as well.
        carbsphBubbleHover.setEnabled(false);
        carbsBubbleStates.setHover(carbsphBubbleHover);

        ((HIBubble)insulinGraphSpline).setStates(carbsBubbleStates);

        //insulin graph points
        HashMap[] insulinGraphDataPoints = new HashMap[insulinChartModel.mInsulinDataPoints.Count()];
        for(int i = 0; i < insulinChartModel.mInsulinDataPoints.Count(); i++) {
            LogbookXAndYPointsModel item = (LogbookXAndYPointsModel) insulinChartModel.mInsulinDataPoints.GetItem(i);
            HashMap<String, Object> point = new HashMap<>();
            point.put("x", item.x);
            // Every bubble sits at half the axis maximum, centered vertically; for example a last
            // tick of 10 puts y at 5.0, while the dose goes into z as the bubble size and label
            // value.
            point.put("y", insulinChartModel.mYAxisTicks.GetItem(insulinChartModel.mYAxisTicks.Count() - 1) / 2.0);
            point.put("z", item.y);
            insulinGraphDataPoints[i] = point;
        }
        ((HIBubble)insulinGraphSpline).setData(new ArrayList<>(Arrays.asList(insulinGraphDataPoints)));;

        //transparent bubble markers
        ((HIBubble)insulinGraphSpline).setMarker(new HIMarker());
        ((HIBubble)insulinGraphSpline).getMarker().setFillColor(HIColor.initWithName("transparent"));
        ((HIBubble)insulinGraphSpline).getMarker().setColor(HIColor.initWithName("transparent"));
        ((HIBubble)insulinGraphSpline).getMarker().setLineColor(HIColor.initWithName("transparent"));

        //Create hidatalabels object and set properties for (shown) data labels.
        com.highsoft.highcharts.Common.HIChartsClasses.HIDataLabels dataLabels = new com.highsoft.highcharts.Common.HIChartsClasses.HIDataLabels();
        dataLabels.setEnabled(true);
        dataLabels.setAllowOverlap(true);
        dataLabels.setColor(HIColor.initWithHexValue("000000"));
        dataLabels.setBackgroundColor(HIColor.initWithName("transparent"));
        // "{point.z}u" prints the dose followed by "u"; for example z 4 shows "4u".
        dataLabels.setFormat("{point.z}u");

        dataLabels.setAlign("center");
        ((HIBubble)insulinGraphSpline).setDataLabels(dataLabels);
        HIStyle dataLablesStyle = new HIStyle();
        dataLablesStyle.setFontSize("12");
        dataLablesStyle.setFontWeight("300");
        dataLabels.setStyle(dataLablesStyle);

        chartOptions.setSeries(new ArrayList<>(Collections.singletonList(insulinGraphSpline)));

        chartOptions = HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(chartOptions);

        insulinHighChartView.setOptions(chartOptions);
    }

    @Override
    public void ShowNotes(IWDObjectList notesList) {
        // The notes section is made visible even when the list is empty.
        notesLayout.setVisibility(View.VISIBLE);

        // Notes are appended in list order; items already in the layout are not removed, so a
        // second call adds duplicates.
        for(int i = 0; i < notesList.Count(); i++) {
            NotesDailyReportModel notesDailyReportModel = (NotesDailyReportModel)notesList.GetItem(i);
            View noteItemView = createNoteView(notesDailyReportModel);
            notesItemsLayout.addView(noteItemView);
        }

    }

    private View createNoteView(NotesDailyReportModel notesDailyReportModel) {
        // Inflated with no parent; the caller adds the view to notesItemsLayout.
        View noteView = LayoutInflater.from(mDsmApplication).inflate(R.layout.daily_report_notes_item_view, null);

        TextView time = noteView.findViewById(R.id.daily_report_notes_item_time);
        TextView text = noteView.findViewById(R.id.daily_report_notes_item_text);

        // The Timezone field is what fills the time text of a note row.
        time.setText(notesDailyReportModel.Timezone);
        text.setText(notesDailyReportModel.NotesText);

        return noteView;
    }

    @Override
    public void SetCgmRangeSummarySubtitle(String subtitle) {
        rangeSummarySubtitle.setText(subtitle);
    }

    @Override
    public void LoadRangeSummaryChartGraph(IWDObjectList cgmPercentageList) {
        HIOptions chartOptions = new HIOptions();
        // Options are attached first and set again, filled, at the end.
        bgRangeSummaryChartView.setOptions(chartOptions);


        chartOptions.setTitle(HIChartHelper.GetHITitle(""));

        //x-axis
        final HIXAxis xAxis = new HIXAxis();
        xAxis.setLabels(new HILabels());
        // Both axes are stripped of labels, lines and grid so only the bar and its labels remain.
        xAxis.getLabels().setFormatter(new HIFunction("function () {return ''}"));
        xAxis.setLineWidth(0);
        xAxis.setTickLength(0);
        chartOptions.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        //y-axis (value)
        final HIYAxis bgYAxis = new HIYAxis();
        bgYAxis.setTitle(new HITitle());
        bgYAxis.getTitle().setText("");
        bgYAxis.setLabels(new HILabels());
        bgYAxis.getLabels().setFormatter(new HIFunction("function () {return ''}"));
        bgYAxis.setLineWidth(0);
        bgYAxis.setGridLineWidth(0);
        chartOptions.setYAxis(new ArrayList<HIYAxis>()  {{
            add(bgYAxis);
        }});

        //tooltip
        com.highsoft.highcharts.Common.HIChartsClasses.HITooltip tooltip = new com.highsoft.highcharts.Common.HIChartsClasses.HITooltip();
        tooltip.setEnabled(false);
        chartOptions.setTooltip(tooltip);

        HIPlotOptions plotOptions = new HIPlotOptions();
        HIColumn hIColumn = new HIColumn();
        hIColumn.setPointWidth(50);
        // Percent stacking with one value per series stacks all entries into one bar whose
        // segments are sized by share of the total; for example 70, 20 and 10 fill 70%, 20% and
        // 10% of the bar.
        hIColumn.setStacking("percent");
        plotOptions.setColumn(hIColumn);
        chartOptions.setPlotOptions(plotOptions);

        // Each entry gets its own column series so each segment can have its own color and label.
        HIColumn[] cgmPercentageSeries = new HIColumn[cgmPercentageList.Count()];
        for(int i = 0; i < cgmPercentageList.Count(); i++) {
            CGMTargetRangeDetailDataObject targetRangeDetailDataObject = (CGMTargetRangeDetailDataObject)cgmPercentageList.GetItem(i);
            HIColumn column = new HIColumn();
            HIDataLabels dataLabels = new HIDataLabels();
            dataLabels.setEnabled(true);
            // Labels alternate sides by index: even indexes are left-aligned and moved 50 px
            // right, odd indexes right-aligned and moved 50 px left. With three entries, 0 and 2
            // use the left side and 1 the right.
            if(i % 2 != 0) {
                dataLabels.setAlign("right");
                dataLabels.setX(-50);
            }
            else {
                dataLabels.setAlign("left");
                dataLabels.setX(50);
            }
            dataLabels.setAllowOverlap(true);
            HIStyle dataLablesStyle = new HIStyle();
            dataLablesStyle.setFontSize("15");
            dataLablesStyle.setFontWeight("700");
            dataLablesStyle.setColor(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetColorHexValue("global_default_text_color"));
            dataLabels.setStyle(dataLablesStyle);
            // The label format is the target name, so the label shows that text and not the
            // percentage.
            dataLabels.setFormat(targetRangeDetailDataObject.TargetName);
            column.setDataLabels(dataLabels);

            // The entry's percentage, converted to a Double, is the series' only value.
            column.setData(new ArrayList<>(Collections.singletonList(Double.valueOf(targetRangeDetailDataObject.TargetRangePerncentage))));
            column.setColor(HIColor.initWithName(targetRangeDetailDataObject.TargetColor));
            cgmPercentageSeries[i] = column;
        }


        chartOptions.setSeries(new ArrayList<>(Arrays.asList(cgmPercentageSeries)));

        chartOptions = HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(chartOptions);

        bgRangeSummaryChartView.setOptions(chartOptions);
    }

    @Override
    public void SetCgmRangeMessage(IWDObjectList messageList) {
        for(int i = 0; i < messageList.Count(); i++) {
            DailyReportMessageDataObject dailyReportMessageDataObject = (DailyReportMessageDataObject) messageList.GetItem(i);
            // A type-1 message sets the main summary text, so a later type-1 entry overwrites an
            // earlier one; every other type is appended as a row with an icon.
            if(dailyReportMessageDataObject.MessageType == 1) {
                bgRangeSummaryText.setText(dailyReportMessageDataObject.Message);
            }
            else {
                View summaryItemView = createCgmSummaryView(dailyReportMessageDataObject);
                rangeSummaryLayout.addView(summaryItemView);
            }
        }
    }

    private View createCgmSummaryView(DailyReportMessageDataObject dailyReportMessageDataObject) {
        View noteView = LayoutInflater.from(mDsmApplication).inflate(R.layout.daily_report_cgm_summary_item_view, null);

        ImageView messageIcon = noteView.findViewById(R.id.daily_report_cgm_summary_image);
        TextView messageText = noteView.findViewById(R.id.daily_report_cgm_summary_message);

        // The icon is found by looking up ImageName as a drawable resource in this app's package
        // through the resource provider.
        messageIcon.setImageResource(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(dailyReportMessageDataObject.ImageName, "drawable", getPackageName()));

        messageText.setText(dailyReportMessageDataObject.Message);

        return noteView;
    }

    @Override
    public Presenter GetPresenter() {
        // The daily report controller is this view's presenter.
        return dailyReportController;
    }

    @Override
    public void onBackPressed() {
        // The superclass handles the back action first, then the controller is told, the same call
        // the header back button makes.
        super.onBackPressed();
        dailyReportController.OnBackButtonClick();
    }

    @Override
    public void OnDestroy() {
        // Clears the controller and view references held by this activity; any later method that
        // uses them would find null.
        dailyReportController = null;
        messageListController = null;
        bgHighChartView = null;
        carbsHighChartView = null;
        insulinIcon = null;
        insulinHighChartView = null;
        titleText = null;
        subtitleText = null;
        notesLayout = null;
        notesItemsLayout = null;
        rangeSummarySubtitle = null;
        bgRangeSummaryChartView = null;
        bgRangeSummaryText = null;
        rangeSummaryLayout = null;
    }

    @Override
    public String GetClassName() {
        // Returns the runtime class's simple name, so a subclass would report its own name.
        return this.getClass().getSimpleName();
    }
}
