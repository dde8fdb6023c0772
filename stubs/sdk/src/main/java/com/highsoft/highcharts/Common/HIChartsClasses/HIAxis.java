// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HIAxis extends HIFoundation {

    /**
     * Each setter keeps any Object unchecked under the option's name, where the library's axis
     * setters take typed values, such as a HITitle for the title.
     */
    public void setCategories(Object categories) {
        put("categories", categories);
    }

    public void setDateTimeLabelFormats(Object dateTimeLabelFormats) {
        put("dateTimeLabelFormats", dateTimeLabelFormats);
    }

    public void setEndOnTick(Object endOnTick) {
        put("endOnTick", endOnTick);
    }

    public void setGridLineColor(Object gridLineColor) {
        put("gridLineColor", gridLineColor);
    }

    public void setGridLineDashStyle(Object gridLineDashStyle) {
        put("gridLineDashStyle", gridLineDashStyle);
    }

    public void setGridLineWidth(Object gridLineWidth) {
        put("gridLineWidth", gridLineWidth);
    }

    public void setGridZIndex(Object gridZIndex) {
        put("gridZIndex", gridZIndex);
    }

    public void setLabels(Object labels) {
        put("labels", labels);
    }

    public void setLineColor(Object lineColor) {
        put("lineColor", lineColor);
    }

    public void setLineWidth(Object lineWidth) {
        put("lineWidth", lineWidth);
    }

    public void setLinkedTo(Object linkedTo) {
        put("linkedTo", linkedTo);
    }

    public void setMax(Object max) {
        put("max", max);
    }

    public void setMaxPadding(Object maxPadding) {
        put("maxPadding", maxPadding);
    }

    public void setMin(Object min) {
        put("min", min);
    }

    public void setMinPadding(Object minPadding) {
        put("minPadding", minPadding);
    }

    public void setMinorGridLineDashStyle(Object minorGridLineDashStyle) {
        put("minorGridLineDashStyle", minorGridLineDashStyle);
    }

    public void setMinorTickInterval(Object minorTickInterval) {
        put("minorTickInterval", minorTickInterval);
    }

    public void setOpposite(Object opposite) {
        put("opposite", opposite);
    }

    public void setPlotBands(Object plotBands) {
        put("plotBands", plotBands);
    }

    public void setPlotLines(Object plotLines) {
        put("plotLines", plotLines);
    }

    public void setReversed(Object reversed) {
        put("reversed", reversed);
    }

    public void setShowFirstLabel(Object showFirstLabel) {
        put("showFirstLabel", showFirstLabel);
    }

    public void setShowLastLabel(Object showLastLabel) {
        put("showLastLabel", showLastLabel);
    }

    public void setTickInterval(Object tickInterval) {
        put("tickInterval", tickInterval);
    }

    public void setTickLength(Object tickLength) {
        put("tickLength", tickLength);
    }

    public void setTickPositions(Object tickPositions) {
        put("tickPositions", tickPositions);
    }

    public void setTitle(Object title) {
        put("title", title);
    }

    public void setType(Object type) {
        put("type", type);
    }

    public void setVisible(Object visible) {
        put("visible", visible);
    }

    /**
     * The cast throws ClassCastException when setLabels was given anything but a HILabels; null
     * gives null.
     */
    public HILabels getLabels() {
        return (HILabels) get("labels");
    }

    /**
     * The same holds for a title set as anything but a HITitle.
     */
    public HITitle getTitle() {
        return (HITitle) get("title");
    }

}
