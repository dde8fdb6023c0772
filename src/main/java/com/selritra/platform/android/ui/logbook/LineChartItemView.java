/*
 * Shows one chart card in one of two ways: line charts drawn by JavaScript inside a WebView, or a
 * percentile band chart built natively with the Highcharts Android view. The integer chart type
 * chooses both the HTML asset loaded by LoadHTML and the script function that reloadChart calls.
 * The chart data string is kept in a field so it can be pushed into the page again whenever a page
 * finishes loading. LoadAGPChartViewData hides the WebView and fills the native chart view from a
 * model instead. The other methods, called through ILineChartView, switch the date arrows,
 * legends, titles and a fallback message.
 */
package com.selritra.platform.android.ui.logbook;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.highsoft.highcharts.Common.HIChartsClasses.HIAreasplinerange;
import com.highsoft.highcharts.Common.HIChartsClasses.HIHover;
import com.highsoft.highcharts.Common.HIChartsClasses.HILabels;
import com.highsoft.highcharts.Common.HIChartsClasses.HILine;
import com.highsoft.highcharts.Common.HIChartsClasses.HIMarker;
import com.highsoft.highcharts.Common.HIChartsClasses.HIOptions;
import com.highsoft.highcharts.Common.HIChartsClasses.HIPlotLines;
import com.highsoft.highcharts.Common.HIChartsClasses.HISeries;
import com.highsoft.highcharts.Common.HIChartsClasses.HIStates;
import com.highsoft.highcharts.Common.HIChartsClasses.HIStyle;
import com.highsoft.highcharts.Common.HIChartsClasses.HITitle;
import com.highsoft.highcharts.Common.HIChartsClasses.HITooltip;
import com.highsoft.highcharts.Common.HIChartsClasses.HIXAxis;
import com.highsoft.highcharts.Common.HIChartsClasses.HIYAxis;
import com.highsoft.highcharts.Common.HIColor;
import com.highsoft.highcharts.Core.HIChartView;
import com.highsoft.highcharts.Core.HIFunction;
import com.selritra.android.core.HIChartHelper;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.graphs.AGPAreaModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.AGPChartModel;
import com.selritra.mobile.diabetes.views.ILineChartView;
import com.selritra.platform.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Suppresses the lint warning for enabling JavaScript in initViews, which the WebView charts need
 * because they are drawn by script functions in local HTML assets.
 */
@SuppressLint("SetJavaScriptEnabled")
public class LineChartItemView extends RelativeLayout implements ILineChartView {
    /**
     * Assigned only by the two constructors that take an int; the AttributeSet constructors leave
     * it null.
     */
    private Context context;
    public ImageView mLeftArrow;
    public ImageView mRightArrow;
    public RelativeLayout mHeaderLayout;
    /**
     * Script source text, assigned verbatim to the page's global chartData variable in
     * reloadChart; it stays null until LoadChartData runs.
     */
    private String chartData;
    public ImageView mInfoImageView;
    /**
     * Read only inside initViews, so it must hold its value before that call; constructors that
     * don't take it leave it 0, which selects the carousel layout.
     */
    private int layoutType;
    /**
     * Code that reloadChart and LoadHTML map to an HTML asset and a draw function; 12 only hides
     * the info icon, and other values match no chart case.
     */
    private int chartType;
    private HIChartView chartView;
    private RelativeLayout dateLayout;
    private RelativeLayout bgLegendsLayout;
    private RelativeLayout bpLegendsLayout;
    private TextView dateTextView;
    private TextView messageTextView;
    private TextView titleLabel;
    private TextView subTitleLabel;
    private ImageView legendImageView;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * chartType is assigned before initViews so that the type-12 check there sees it; layoutType
     * stays 0, so the carousel layout is inflated.
     */
    public LineChartItemView(Context context, int i) {
        super(context);
        this.context = context;
        chartType = i;
        initViews(context);
    }

    /**
     * Neither chartType nor layoutType is set here, so both stay 0: the carousel layout is used
     * and no chart case in LoadHTML or reloadChart matches.
     */
    public LineChartItemView(Context context, AttributeSet attrs, String title) {
        super(context, attrs);
        initViews(context);

    }

    public LineChartItemView(Context context, AttributeSet attrs, int defStyle, String title) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Both fields must be assigned before initViews, which reads layoutType to pick the layout and
     * chartType to decide whether the info icon shows.
     */
    public LineChartItemView(Context context, int layoutType, int checkedRadioButtonId) {
        super(context);
        this.context = context;
        this.layoutType = layoutType;
        chartType = checkedRadioButtonId;
        initViews(context);
    }

    /**
     * Inflates the chosen layout into this view, caches its child views and wires up the WebView;
     * it depends on layoutType and chartType already being set by the constructor.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View reviewView;
        // layout type 1 is the card layout, anything else the carousel layout
        if (layoutType == 1) {
            reviewView = inflater.inflate(R.layout.line_chart_card_view, this);
        } else {
            reviewView = inflater.inflate(R.layout.line_chart_card_view_for_carousel, this);
        }
        messageTextView = reviewView.findViewById(R.id.text_view_for_no_bg_entries);
        RelativeLayout linearLayout = reviewView.findViewById(R.id.line_chart_layout);
        // Looked up on this instead of reviewView, which finds the same view, because inflate with
        // a non-null root attaches the content and returns that root.
        mHeaderLayout = findViewById(R.id.relative_layout_for_header_label);
        titleLabel = reviewView.findViewById(R.id.chart_card_view_item_label);
        subTitleLabel = reviewView.findViewById(R.id.sub_title);
        mInfoImageView = reviewView.findViewById(R.id.img_info);
        bgLegendsLayout = reviewView.findViewById(R.id.line_chart_bg_legends);
        bpLegendsLayout = reviewView.findViewById(R.id.line_chart_bp_legends_layout);
        progressBar = reviewView.findViewById(R.id.line_chart_progressBar);
        dateLayout = reviewView.findViewById(R.id.line_chart_date_view);
        mLeftArrow = reviewView.findViewById(R.id.line_chart_date_view_left_icon);
        mRightArrow = reviewView.findViewById(R.id.line_chart_date_view_right_icon);
        dateTextView = reviewView.findViewById(R.id.line_chart_date_textview);
        webView = reviewView.findViewById(R.id.line_chart_web_view);
        chartView = reviewView.findViewById(R.id.line_chart_item_agp_chart_view);
        legendImageView = reviewView.findViewById(R.id.line_chart_item_agp_chart_legend);
        webView.setBackgroundColor(getResources().getColor(R.color.white));
        // Returning true consumes only ACTION_MOVE, so drags never reach the WebView and can't
        // scroll the page, while down, up and other actions still pass through.
        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        // Each page load starts with fresh script state, so once the page from LoadHTML finishes,
        // the stored data is assigned and drawn again, and only then is the spinner hidden.
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                reloadChart();
                progressBar.setVisibility(View.GONE);
            }
        });
        // The native chart and its legend image start hidden; only LoadAGPChartViewData makes them
        // visible.
        chartView.setVisibility(GONE);
        legendImageView.setVisibility(GONE);
        if (chartType == 12) {
            mInfoImageView.setVisibility(GONE);
        }
    }

    /**
     * Loads the HTML asset for chartType; nothing is drawn yet, because drawing happens in
     * reloadChart once onPageFinished fires. For example, type 9 loads
     * index_daysOfWeekLineChart.html, and when it finishes, loadLineChartForDayOfWeek is run.
     */
    public void LoadHTML() {

        final String filename;
        switch (chartType) {

            case 3:
            case 8:
                filename = "file:///android_asset/charts/index_dayLineChart.html";
                break;

            case 4:
                filename = "file:///android_asset/charts/index_activityLineChart.html";
                break;

            case 5:
            case 9:
                filename = "file:///android_asset/charts/index_daysOfWeekLineChart.html";
                break;

            case 6:
            case 10:
            case 11:
                filename = "file:///android_asset/charts/index_dailyLineChart.html";
                break;

            default:
                filename = null;
                break;

        }
        webView.loadUrl(filename);
    }

    /**
     * Sends script to the page as javascript: URLs: first the global chartData assignment, then
     * the draw function for chartType, which must come after it. Called both from LoadChartData
     * and from onPageFinished, so data given before the page is ready is drawn once it loads, and
     * new data given later is drawn straight away.
     */
    private void reloadChart() {
        webView.clearCache(true);
        webView.clearHistory();
        // The field is concatenated as script source, so it must be a valid JavaScript expression
        // such as a JSON literal; a null field produces the text "chartData=null".
        webView.loadUrl("javascript:chartData=" + chartData);
        switch (chartType) {

            case 3:
            case 8:
                webView.loadUrl("javascript:loadLineChartForDay();");
                break;

            case 4:
                webView.loadUrl("javascript:loadLineChartForActivityType();");
                break;

            case 5:
            case 9:
                webView.loadUrl("javascript:loadLineChartForDayOfWeek();");
                break;

            case 6:
            case 10:
                webView.loadUrl("javascript:loadLineChartForDaily();");
                break;

            case 11:
                webView.loadUrl("javascript:loadLineChartForDaily()");
                break;

            default:
                break;

        }
    }

    @Override
    public void SetTitle(String title) {
        titleLabel.setText(title);
    }

    @Override
    public void SetSubTitle(String title) {
        subTitleLabel.setText(title);
    }

    /**
     * Keeps the string for later page loads, then pushes it into the current page at once.
     */
    @Override
    public void LoadChartData(String chartData) {
        this.chartData = chartData;
        reloadChart();
    }

    /**
     * Switches the card to native mode: it hides the WebView, info icon and spinner, then builds
     * Highcharts options with a datetime x axis, a left y axis carrying target lines, a right y
     * axis for extra labels, three shaded bands and a median line.
     */
    @Override
    public void LoadAGPChartViewData(AGPChartModel chartModel) {

        chartView.setVisibility(VISIBLE);
        legendImageView.setVisibility(VISIBLE);
        webView.setVisibility(GONE);
        mInfoImageView.setVisibility(GONE);
        progressBar.setVisibility(GONE);

        HIOptions options = new HIOptions();
        // These empty options are attached first, and the final setOptions call at the end
        // replaces them with the copy returned by HIChartHelper.
        chartView.setOptions(options);

        // Options Title
        HITitle title = HIChartHelper.GetHITitle("");
        options.setTitle(title);

        // X Axis
        final HIXAxis xAxis = new HIXAxis();
        xAxis.setGridLineColor(HIColor.initWithName(chartModel.mGraphAxisColor));
        // No ticks, zero padding and the model's explicit min and max make the axis run exactly
        // from the start time to the end time in milliseconds.
        xAxis.setTickLength(0);
        xAxis.setLineColor(HIColor.initWithName(chartModel.mGraphAxisColor));
        xAxis.setType("datetime");
        xAxis.setMin(chartModel.mXAxisStartDateTimeInMillis);
        xAxis.setMax(chartModel.mXAxisEndDateTimeInMillis);
        xAxis.setTickInterval(chartModel.mXAxisInterval);
        final HILabels hiLabels = new HILabels();
        // The model supplies the formatter as JavaScript function source, which Highcharts runs in
        // its web view to produce each x tick label.
        final HIFunction formatter = new HIFunction(chartModel.mXAxisLabelFormatter);
        hiLabels.setFormatter(formatter);
        xAxis.setLabels(hiLabels);
        xAxis.setShowLastLabel(true);
        xAxis.setMinPadding(0);
        xAxis.setMaxPadding(0);
        xAxis.setEndOnTick(true);
        options.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        // Y Axis
        HIYAxis yAxisLeft = new HIYAxis();
        HITitle HITitle2 = new HITitle();
        HITitle2.setText("");
        yAxisLeft.setTitle(HITitle2);
        HILabels hiLabels2 = new HILabels();
        yAxisLeft.setLabels(hiLabels2);
        yAxisLeft.setMin(chartModel.mYAxisMin);
        yAxisLeft.setMax(chartModel.mYAxisMax);
        yAxisLeft.setTickInterval(chartModel.mYAxisInterval);
        // A grid zIndex of 5 draws the grid lines above the filled bands, so they stay visible
        // through the shading.
        yAxisLeft.setGridZIndex(5);
        ArrayList<HIPlotLines> plotLinesArray = new ArrayList<HIPlotLines>();
        // One plot line for each target value, labelled with the value as text. For example, a
        // target of 70 draws a line at y = 70 labelled "70". The label is left-anchored but
        // right-aligned with x = -16, so its text ends 16 pixels left of the plot edge, and y = 4
        // nudges it down by 4 pixels.
        for (int i = 0; i < chartModel.mYAxisTargets.Count(); i++) {
            int item = chartModel.mYAxisTargets.GetItem(i);
            HIPlotLines plotLine = HIChartHelper.GetHIPlotLines(String.valueOf(item), item, chartModel.mYAxisTargetLineColor);
            plotLine.getLabel().setAlign("left");
            plotLine.getLabel().setTextAlign("right");
            plotLine.getLabel().setX(-16);
            plotLine.getLabel().setY(4);
            HIStyle style = new HIStyle();
            style.setFontWeight("700");
            plotLine.setWidth(1);
            plotLine.setZIndex(5);
            plotLine.getLabel().setStyle(style);
            plotLinesArray.add(plotLine);
        }
        yAxisLeft.setPlotLines(plotLinesArray);

        // linkedTo 0 gives this axis the left axis's scale, so its tick positions are in the same
        // units. Its grid is turned off so it doesn't draw a second set of lines, and its labels
        // come from the model's formatter at the listed positions.
        HIYAxis yAxisRight = new HIYAxis();
        yAxisRight.setGridLineWidth(0);
        yAxisRight.setOpposite(true);
        yAxisRight.setLinkedTo(0);
        yAxisRight.setReversed(false);
        HITitle hiTitle3 = new HITitle();
        hiTitle3.setText("");
        yAxisRight.setTitle(hiTitle3);
        HILabels hiLabels3 = new HILabels();
        hiLabels3.setX(2);
        ArrayList<Number> tickPositions = new ArrayList<Number>();
        for (int i = 0; i < chartModel.m2ndYAxisLabels.Count(); i++)
            tickPositions.add(Double.valueOf(chartModel.m2ndYAxisLabels.GetItem(i)));
        HIFunction formatter2 = new HIFunction(chartModel.m2ndYAxisFormatter);
        hiLabels3.setFormatter(formatter2);
        yAxisRight.setLabels(hiLabels3);
        yAxisRight.setTickPositions(tickPositions);

        // Set Y axis
        options.setYAxis(new ArrayList<HIYAxis>() {{
            add(yAxisLeft);
            add(yAxisRight);
        }});

        HITooltip HITooltip = new HITooltip();
        HITooltip.setEnabled(false);
        options.setTooltip(HITooltip);

        // This marker, the hover state and the disabled tooltip are shared by all four series,
        // which makes the chart static: no point markers, no hover highlight and no tooltips.
        HIMarker marker = new HIMarker();
        marker.setEnabled(false);

        HIStates state = new HIStates();
        HIHover hover = new HIHover();
        hover.setEnabled(false);
        state.setHover(hover);

        // The outer bands, 10–25 and 75–90, share the first fill and dash colours with long-dash
        // edges; the middle 25–75 band further down uses the second colours with solid edges.
        HIAreasplinerange areaplinerangeSeries1 = new HIAreasplinerange();
        areaplinerangeSeries1.setStates(state);
        HIColor fillcolor1 = HIColor.initWithName(chartModel.mFirstAreaColor);
        areaplinerangeSeries1.setFillColor(fillcolor1);
        HIColor dashedLineColor1 = HIColor.initWithName(chartModel.mFirstDashLineColor);
        areaplinerangeSeries1.setLineColor(dashedLineColor1);
        areaplinerangeSeries1.setLineWidth(1);
        areaplinerangeSeries1.setMarker(marker);
        areaplinerangeSeries1.setDashStyle("longdash");
        Number[][] data1 = buildDataArray(chartModel.m10To25PercentAreaList);
        areaplinerangeSeries1.setData(new ArrayList<>(Arrays.asList(data1)));

        HIAreasplinerange areaplinerangeSeries2 = new HIAreasplinerange();
        areaplinerangeSeries2.setStates(state);
        HIColor fillcolor2 = HIColor.initWithName(chartModel.mSecondAreaColor);
        areaplinerangeSeries2.setFillColor(fillcolor2);
        HIColor dashedLineColor2 = HIColor.initWithName(chartModel.mSecondDashLineColor);
        areaplinerangeSeries2.setLineColor(dashedLineColor2);
        areaplinerangeSeries2.setLineWidth(1);
        areaplinerangeSeries2.setMarker(marker);
        areaplinerangeSeries2.setDashStyle("solid");
        Number[][] data2 = buildDataArray(chartModel.m25To75PercentAreaList);
        areaplinerangeSeries2.setData(new ArrayList<>(Arrays.asList(data2)));

        HIAreasplinerange areaplinerangeSeries3 = new HIAreasplinerange();
        areaplinerangeSeries3.setStates(state);
        HIColor fillcolor3 = HIColor.initWithName(chartModel.mFirstAreaColor);
        areaplinerangeSeries3.setFillColor(fillcolor3);
        HIColor dashedLineColor3 = HIColor.initWithName(chartModel.mFirstDashLineColor);
        areaplinerangeSeries3.setLineColor(dashedLineColor3);
        areaplinerangeSeries3.setLineWidth(1);
        areaplinerangeSeries3.setMarker(marker);
        areaplinerangeSeries3.setDashStyle("longdash");
        Number[][] data3 = buildDataArray(chartModel.m75To90PercentAreaList);
        areaplinerangeSeries3.setData(new ArrayList<>(Arrays.asList(data3)));

        HILine lineSeries = new HILine();
        lineSeries.setAllowPointSelect(false);
        lineSeries.setLineWidth(2);
        lineSeries.setName(" ");
        lineSeries.setTooltip(HITooltip);
        HIColor lineColor = HIColor.initWithName(chartModel.mMedianLineColor);
        lineSeries.setColor(lineColor);
        lineSeries.setMarker(marker);
        lineSeries.setStates(state);
        // The median line gets x/y maps rather than arrays; y comes from each model's
        // mAreaStartPoint, and the cast fails if an item isn't an AGPAreaModel.
        HashMap[] dataLine4 = new HashMap[chartModel.m50PercentLineList.Count()];
        for (int i = 0; i < chartModel.m50PercentLineList.Count(); i++) {
            AGPAreaModel areamodel = (AGPAreaModel) chartModel.m50PercentLineList.GetItem(i);
            HashMap points = new HashMap();
            points.put("x", areamodel.x);
            points.put("y", areamodel.mAreaStartPoint);
            dataLine4[i] = points;
        }
        lineSeries.setData(new ArrayList<>(Arrays.asList(dataLine4)));

        // Highcharts draws later series on top by default, so adding the two outer bands first
        // puts the middle band and then the median line over them.
        options.setSeries(new ArrayList<HISeries>() {{
            add(areaplinerangeSeries1);
            add(areaplinerangeSeries3);
            add(areaplinerangeSeries2);
            add(lineSeries);
        }});
        HIOptions newOptions = HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(options);
        chartView.setOptions(newOptions);

    }

    /**
     * Turns each AGPAreaModel into an [x, low, high] triple, the point form an area-spline-range
     * series takes. For example, x = 1000, start = 80 and end = 140 give {1000, 80, 140}. An empty
     * list gives a zero-length array, and so a series with no points.
     */
    @NonNull
    private Number[][] buildDataArray(IWDObjectList list) {
        int listCount = list.Count();
        Number[][] areaplinerangeData = new Number[listCount][3];
        for (int i = 0; i < listCount; i++) {
            AGPAreaModel areamodel = (AGPAreaModel) list.GetItem(i);
            Number x = areamodel.x;
            areaplinerangeData[i][0] = x;
            Number y1 = areamodel.mAreaStartPoint;
            areaplinerangeData[i][1] = y1;
            Number y2 = areamodel.mAreaEndPoint;
            areaplinerangeData[i][2] = y2;
        }
        return areaplinerangeData;
    }

    @Override
    public int GetChartType() {
        return chartType;
    }

    /**
     * Only shows the date bar; no method of this class hides it again.
     */
    @Override
    public void ShowNextPreviousButtons() {
        dateLayout.setVisibility(VISIBLE);
    }

    @Override
    public void ShowDailyTrendDates(String dates) {
        dateTextView.setText(dates);
    }

    /**
     * A disabled arrow is dimmed to half opacity, and the matching Enable method restores full
     * opacity, so the look always follows the enabled state.
     */
    @Override
    public void DisableNextButton() {
        mRightArrow.setEnabled(false);
        mRightArrow.setAlpha(.5f);
    }

    @Override
    public void EnableNextButton() {
        mRightArrow.setEnabled(true);
        mRightArrow.setAlpha(1f);
    }

    @Override
    public void DisablePreviousButton() {
        mLeftArrow.setEnabled(false);
        mLeftArrow.setAlpha(.5f);
    }

    @Override
    public void EnablePreviousButton() {
        mLeftArrow.setEnabled(true);
        mLeftArrow.setAlpha(1f);
    }

    @Override
    public void HideLegends() {
        bgLegendsLayout.setVisibility(GONE);
        bpLegendsLayout.setVisibility(GONE);
    }

    @Override
    public String GetClassName() {
        return null;
    }

    @Override
    public void ShowBgHideBpLegends() {
        bgLegendsLayout.setVisibility(VISIBLE);
        bpLegendsLayout.setVisibility(GONE);
    }

    @Override
    public void ShowBpHideBgLegends() {
        bgLegendsLayout.setVisibility(GONE);
        bpLegendsLayout.setVisibility(VISIBLE);
    }

    /**
     * Hides both chart surfaces, the spinner and the bg legend, then shows the message; the bp
     * legend and the native legend image keep whatever visibility they had.
     */
    @Override
    public void HideContentAndShowMessage(String message) {
        bgLegendsLayout.setVisibility(GONE);
        chartView.setVisibility(GONE);
        webView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        messageTextView.setVisibility(VISIBLE);
        messageTextView.setText(message);
    }
}
