// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HISeries extends HIFoundation {

    /**
     * Setters keep any Object unchecked, in setting order, under the option's name; the library's
     * series setters take typed values.
     */
    public void setAllowPointSelect(Object allowPointSelect) {
        put("allowPointSelect", allowPointSelect);
    }

    public void setAnimation(Object animation) {
        put("animation", animation);
    }

    public void setBorderColor(Object borderColor) {
        put("borderColor", borderColor);
    }

    public void setColor(Object color) {
        put("color", color);
    }

    public void setDashStyle(Object dashStyle) {
        put("dashStyle", dashStyle);
    }

    public void setData(Object data) {
        put("data", data);
    }

    public void setDataLabels(Object dataLabels) {
        put("dataLabels", dataLabels);
    }

    public void setFillColor(Object fillColor) {
        put("fillColor", fillColor);
    }

    public void setLineColor(Object lineColor) {
        put("lineColor", lineColor);
    }

    public void setLineWidth(Object lineWidth) {
        put("lineWidth", lineWidth);
    }

    public void setMarker(Object marker) {
        put("marker", marker);
    }

    public void setMaxSize(Object maxSize) {
        put("maxSize", maxSize);
    }

    public void setMinSize(Object minSize) {
        put("minSize", minSize);
    }

    public void setName(Object name) {
        put("name", name);
    }

    public void setPointPlacement(Object pointPlacement) {
        put("pointPlacement", pointPlacement);
    }

    public void setPointWidth(Object pointWidth) {
        put("pointWidth", pointWidth);
    }

    public void setStacking(Object stacking) {
        put("stacking", stacking);
    }

    public void setStates(Object states) {
        put("states", states);
    }

    public void setStickyTracking(Object stickyTracking) {
        put("stickyTracking", stickyTracking);
    }

    public void setTooltip(Object tooltip) {
        put("tooltip", tooltip);
    }

    public void setType(Object type) {
        put("type", type);
    }

    public void setZIndex(Object zIndex) {
        put("zIndex", zIndex);
    }

    public void setZMax(Object zMax) {
        put("zMax", zMax);
    }

    public void setZMin(Object zMin) {
        put("zMin", zMin);
    }

    public void setZones(Object zones) {
        put("zones", zones);
    }

    /**
     * The cast throws ClassCastException when setMarker was given anything but a HIMarker; null
     * gives null.
     */
    public HIMarker getMarker() {
        return (HIMarker) get("marker");
    }

    public HIStates getStates() {
        return (HIStates) get("states");
    }

}
