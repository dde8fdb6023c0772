// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HIPlotLines extends HIFoundation {

    public void setColor(Object color) {
        put("color", color);
    }

    public void setLabel(Object label) {
        put("label", label);
    }

    public void setValue(Object value) {
        put("value", value);
    }

    public void setWidth(Object width) {
        put("width", width);
    }

    public void setZIndex(Object zIndex) {
        put("zIndex", zIndex);
    }

    public HILabel getLabel() {
        return (HILabel) get("label");
    }

}
