/*
 * Builds Highcharts option objects from the framework's list types and plain values: titles, x and
 * y axes, plot bands, labelled plot lines and column series. It also switches off exporting,
 * credits and the legend on an HIOptions. Each builder creates a new Highcharts object, copies any
 * IStringList, IIntList or IDoubleList into an ArrayList by index, and sets its properties. No
 * state is kept between calls. The two Remove methods change the HIOptions they are given and
 * return that same instance, so their calls can be chained.
 */
package com.selritra.android.core;

import com.highsoft.highcharts.Common.HIChartsClasses.HIColumn;
import com.highsoft.highcharts.Common.HIChartsClasses.HICredits;
import com.highsoft.highcharts.Common.HIChartsClasses.HIExporting;
import com.highsoft.highcharts.Common.HIChartsClasses.HILabel;
import com.highsoft.highcharts.Common.HIChartsClasses.HILabels;
import com.highsoft.highcharts.Common.HIChartsClasses.HILegend;
import com.highsoft.highcharts.Common.HIChartsClasses.HIOptions;
import com.highsoft.highcharts.Common.HIChartsClasses.HIPlotBands;
import com.highsoft.highcharts.Common.HIChartsClasses.HIPlotLines;
import com.highsoft.highcharts.Common.HIChartsClasses.HIStyle;
import com.highsoft.highcharts.Common.HIChartsClasses.HITitle;
import com.highsoft.highcharts.Common.HIChartsClasses.HIXAxis;
import com.highsoft.highcharts.Common.HIChartsClasses.HIYAxis;
import com.highsoft.highcharts.Common.HIColor;
import com.highsoft.highcharts.Core.HIFunction;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;

import java.util.ArrayList;

public class HIChartHelper {
    /// Gets the formatted HITitle object
    public static HITitle GetHITitle(String title) {
        HITitle chartTitle = new HITitle();
        chartTitle.setText(title);
        return chartTitle;
    }

    /// Gets the formatted HIXAxis object
    public static HIXAxis GetHIXAxis(IStringList categories, boolean isEnableGridline, Number tickLength, String axisLineColorName) {

        HIXAxis xAxis = new HIXAxis();

        // The Highcharts setters take a java.util list, so the items are copied one by one through
        // Count and GetItem. An empty IStringList gives an empty category list.
        ArrayList<String> categoriesList = new ArrayList<String>();

        for (int index = 0; index < categories.Count(); index++)
            categoriesList.add(categories.GetItem(index));

        xAxis.setCategories(categoriesList);


        // The grid line is drawn only when asked for, with a width of 1. It uses the same colour
        // name as the axis line set below, so the two always match.
        if (isEnableGridline) {
            xAxis.setGridLineWidth(1);
            xAxis.setGridLineColor(HIColor.initWithName(axisLineColorName));
        }

        // Tick length and line colour are set whether or not grid lines are on.
        xAxis.setTickLength(tickLength);
        xAxis.setLineColor(HIColor.initWithName(axisLineColorName));

        return xAxis;
    }

    /// Gets the formatted HIYAxis object
    public static HIYAxis GetHIYAxis(String titleName, IIntList tickPositions, Number min, Number max, String javaScriptFormatter) {
        HIYAxis yAxis = new HIYAxis();
        // A new HITitle is attached first so that getTitle() has an object to put the text on. The
        // same pattern is used for the labels below.
        yAxis.setTitle(new HITitle());
        yAxis.getTitle().setText(titleName);
        yAxis.setMin(min);
        yAxis.setMax(max);

        // IIntList items are boxed to Integer and stored as Number, which is the element type the
        // tick positions setter takes.
        ArrayList<Number> tickPositionsList = new ArrayList<Number>();
        for (int index = 0; index < tickPositions.Count(); index++)
            tickPositionsList.add(tickPositions.GetItem(index));

        yAxis.setTickPositions(tickPositionsList);
        yAxis.setLabels(new HILabels());
        // The formatter string is JavaScript source wrapped in an HIFunction. It is passed as text
        // and is not checked here.
        yAxis.getLabels().setFormatter(new HIFunction(javaScriptFormatter));

        return yAxis;
    }

    /**
     * Same as the IIntList overload, except the tick positions come from an IDoubleList, so
     * fractional positions such as 2.5 keep their value.
     */
    public static HIYAxis GetHIYAxis(String titleName, IDoubleList tickPositions, Number min, Number max, String javaScriptFormatter) {
        HIYAxis yAxis = new HIYAxis();
        yAxis.setTitle(new HITitle());
        yAxis.getTitle().setText(titleName);
        yAxis.setMin(min);
        yAxis.setMax(max);

        ArrayList<Number> tickPositionsList = new ArrayList<Number>();
        for (int index = 0; index < tickPositions.Count(); index++)
            tickPositionsList.add(tickPositions.GetItem(index));

        yAxis.setTickPositions(tickPositionsList);
        yAxis.setLabels(new HILabels());
        yAxis.getLabels().setFormatter(new HIFunction(javaScriptFormatter));

        return yAxis;
    }

    /// Gets the formatted HIPlotBand object
    public static HIPlotBands GetHIPlotBands(Number from, Number to, String bandColorName) {
        HIPlotBands plotBand = new HIPlotBands();
        plotBand.setColor(HIColor.initWithName(bandColorName));
        plotBand.setFrom(from);
        plotBand.setTo(to);
        return plotBand;
    }

    /// Gets the formatted HIPlotLines object
    public static HIPlotLines GetHIPlotLines(String plotLineLabelName, Number value, String lineColorName) {
        HIPlotLines plotLine = new HIPlotLines();

        HILabel labelObj = new HILabel();
        labelObj.setText(plotLineLabelName);
        // The label colour is set from the plain colour name, while the line itself below uses an
        // HIColor made from the same name. The label text therefore matches the line colour.
        labelObj.setStyle(new HIStyle());
        labelObj.getStyle().setColor(lineColorName);
        // The label is aligned to the right and moved 3 units left with setX(-3), so it sits just
        // inside the right end of the line.
        labelObj.setAlign("right");
        labelObj.setX(-3);

        plotLine.setLabel(labelObj);
        // Plot lines are always 2 wide. Only the label text, value and colour vary between calls.
        plotLine.setWidth(2);
        plotLine.setValue(value);
        plotLine.setColor(HIColor.initWithName(lineColorName));
        return plotLine;
    }

    /// Gets the formatted HIColumn object
    public static HIColumn GetHIColumn(String name, IDoubleList dataPoints, Number pointWidth, String columnColorName) {
        HIColumn column = new HIColumn();
        column.setName(name);

        ArrayList<Number> dataPointList = new ArrayList<Number>();

        for (int index = 0; index < dataPoints.Count(); index++)
            dataPointList.add(dataPoints.GetItem(index));

        column.setData(dataPointList);

        column.setColor(HIColor.initWithName(columnColorName));
        // pointWidth fixes the width of every column in this series.
        column.setPointWidth(pointWidth);
        return column;
    }


    /// Removes exporting and credits from the options
    public static HIOptions RemoveHIOptionsCreditsAndExporting(HIOptions options) {
        // A new HIExporting with enabled set to false replaces any exporting settings the options
        // already had. The same happens with credits below.
        HIExporting remExport = new HIExporting();
        remExport.setEnabled( false);
        options.setExporting(remExport);

        HICredits remCredits = new HICredits();
        remCredits.setEnabled(false);
        options.setCredits(remCredits);

        return options;
    }

    /// Removes legends, exporting and credits from the options
    public static HIOptions RemoveHIOptionsLegendsCreditsAndExporting(HIOptions options) {

        HILegend legend = new HILegend();
        legend.setEnabled(false);
        options.setLegend(legend);

        // The legend is switched off first, then the work is handed to the credits-and-exporting
        // method. The same options instance comes back.
        return RemoveHIOptionsCreditsAndExporting(options);
    }
}
