/*
 * Draws a time-in-range breakdown as one percent-stacked column, in which each list item becomes a
 * one-point series and its percentage becomes a colored share of a single bar. The constructor
 * inflates the layout and stores its title, chart and message views. LoadTimeInRangesGraph builds
 * a fresh options object on every call. It blanks the axes and tooltip, sets the alternating
 * segment labels, and then hands the options to the chart. HideContentAndShowMessage swaps the
 * chart for a text message.
 */
package com.selritra.platform.android.ui.logbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.highsoft.highcharts.Common.HIChartsClasses.HIColumn;
import com.highsoft.highcharts.Common.HIChartsClasses.HIDataLabels;
import com.highsoft.highcharts.Common.HIChartsClasses.HILabels;
import com.highsoft.highcharts.Common.HIChartsClasses.HIOptions;
import com.highsoft.highcharts.Common.HIChartsClasses.HIPlotOptions;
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
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.dailyreport.CGMTargetRangeDetailDataObject;
import com.selritra.mobile.diabetes.views.IPieChartView;
import com.selritra.platform.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class TimeInRangeGraphView extends RelativeLayout implements IPieChartView {
    private HIChartView chartView;
    private TextView titleView;
    private TextView emptyMessageView;

    public TimeInRangeGraphView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        // inflate with this as the parent attaches the layout to this view and returns this view,
        // so the lookups below find the inflated children.
        LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
        View root = li.inflate(R.layout.time_in_range_graph_view, this);
        titleView = root.findViewById(R.id.time_in_range_graph_view_title);
        chartView = root.findViewById(R.id.time_in_range_graph_view);
        emptyMessageView = root.findViewById(R.id.text_view_for_no_bg_entries);
    }

    @Override
    public void SetTitle(String titleText){
        titleView.setText(titleText);
    }

    @Override
    public void LoadTimeInRangesGraph(IWDObjectList iwdObjectList) {
        final HIOptions options=new HIOptions();
        chartView.setOptions(options);
        options.setTitle(HIChartHelper.GetHITitle(""));
        final HIXAxis xAxis=new HIXAxis();
        xAxis.setLabels(new HILabels());
        // A formatter that returns an empty string hides the tick labels while the axis stays in
        // place; the zero line width and tick length also hide the axis line and ticks.
        xAxis.getLabels().setFormatter(new HIFunction("function () {return ''}"));
        xAxis.setLineWidth(0);
        xAxis.setTickLength(0);

        options.setXAxis(new ArrayList<HIXAxis>() {{
            add(xAxis);
        }});

        final HIYAxis yAxis=new HIYAxis();
        yAxis.setTitle(new HITitle());
        yAxis.getTitle().setText("");
        yAxis.setLabels(new HILabels());
        yAxis.getLabels().setFormatter(new HIFunction("function () {return ''}"));
        yAxis.setLineWidth(0);
        yAxis.setGridLineWidth(0);

        options.setYAxis(new ArrayList<HIYAxis>(){{
            add(yAxis);
        }});


        HITooltip hiTooltip = new HITooltip();
        hiTooltip.setEnabled(false);
        options.setTooltip(hiTooltip);

        HIPlotOptions plotOptions= new HIPlotOptions();
        HIColumn column = new HIColumn();
        // Every column is drawn a fixed 50 pixels wide, whatever the view's width.
        column.setPointWidth(50);
        // Percent stacking scales each stack to 100%, so a segment shows its value's share of the
        // total at that x position. For example, 35 and 15 are drawn as 70% and 30% segments.
        column.setStacking("percent");
        plotOptions.setColumn(column);
        options.setPlotOptions(plotOptions);

        int count = iwdObjectList.Count();
        HIColumn[] hiColumnArray = new HIColumn[count];
        for(int i=0; i<count; i++){
            // Each item is cast directly, so any list element of another type throws
            // ClassCastException.
            CGMTargetRangeDetailDataObject object =  (CGMTargetRangeDetailDataObject) iwdObjectList.GetItem(i);

            HIColumn columnObj = new HIColumn();
            HIDataLabels dataLabels = new HIDataLabels();
            dataLabels.setEnabled(true);

            // Labels alternate sides: even indexes align left and shift 50 pixels right, and odd
            // indexes align right and shift 50 pixels left. Index 0 goes right of the bar and
            // index 1 goes left, which spreads the labels of adjacent segments apart.
            if(i%2!=0){
                dataLabels.setAlign("right");
                dataLabels.setX(-50);
            } else{
                dataLabels.setAlign("left");
                dataLabels.setX(50);
            }
            // Allowing overlap stops Highcharts from hiding labels that still collide with one
            // another.
            dataLabels.setAllowOverlap(true);

            HIStyle style = new HIStyle();
            style.setFontSize("15");
            style.setFontWeight("700");
            // The label color is looked up by resource key through the platform factory, once per
            // item.
            style.setColor(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetColorHexValue("global_default_text_color"));
            dataLabels.setStyle(style);
            // The format string is the target name itself, so the label shows the name and not the
            // numeric value.
            dataLabels.setFormat(object.TargetName);

            columnObj.setDataLabels(dataLabels);
            // Each series has a single point at x index 0, which makes all series stack into the
            // same bar.
            columnObj.setData(new ArrayList<>(Collections.singletonList(Double.valueOf(object.TargetRangePerncentage))));
            columnObj.setColor(HIColor.initWithName(object.TargetColor));

            hiColumnArray[i] = columnObj;
        }
        options.setSeries(new ArrayList<>(Arrays.asList(hiColumnArray)));
        // Remove the legends, credits and exporting tools
        HIOptions finalOptions = HIChartHelper.RemoveHIOptionsLegendsCreditsAndExporting(options);
        chartView.setOptions(finalOptions);
    }

    @Override
    public void HideInfoIcon() { }

    @Override
    public void HideContentAndShowMessage(String message) {
        // GONE removes the chart from the layout entirely, so the message view takes its place
        // instead of leaving an empty gap.
        chartView.setVisibility(View.GONE);
        emptyMessageView.setVisibility(View.VISIBLE);
        emptyMessageView.setText(message);
    }

    @Override
    public void LoadChartData(String s) {

    }

    @Override
    public void ShowOrHideSubTitle(boolean b) {

    }

    @Override
    public void SetSubTitle(String s) {

    }

    @Override
    public void ShowInfoIcon() {

    }

    @Override
    public void ShowNumberOfDaysText(String s) {

    }

    @Override
    public String GetClassName() {
        return null;
    }

    @Override
    public void SetBgLegends(IWDObjectList iwdObjectList, boolean b) {

    }
}
