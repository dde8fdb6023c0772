// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HIMarker extends HIFoundation {

    public void setColor(Object color) {
        put("color", color);
    }

    public void setEnabled(Object enabled) {
        put("enabled", enabled);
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

    public void setRadius(Object radius) {
        put("radius", radius);
    }

    public void setSymbol(Object symbol) {
        put("symbol", symbol);
    }

}
