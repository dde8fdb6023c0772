// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HIDataLabels extends HIFoundation {

    /**
     * Each setter keeps its value unchecked under the option's name; the library's own setters
     * take typed values, not Object.
     */
    public void setAlign(Object align) {
        put("align", align);
    }

    public void setAllowOverlap(Object allowOverlap) {
        put("allowOverlap", allowOverlap);
    }

    public void setBackgroundColor(Object backgroundColor) {
        put("backgroundColor", backgroundColor);
    }

    public void setColor(Object color) {
        put("color", color);
    }

    public void setCrop(Object crop) {
        put("crop", crop);
    }

    public void setEnabled(Object enabled) {
        put("enabled", enabled);
    }

    public void setFormat(Object format) {
        put("format", format);
    }

    public void setFormatter(Object formatter) {
        put("formatter", formatter);
    }

    public void setOverflow(Object overflow) {
        put("overflow", overflow);
    }

    public void setStyle(Object style) {
        put("style", style);
    }

    public void setVerticalAlign(Object verticalAlign) {
        put("verticalAlign", verticalAlign);
    }

    public void setX(Object x) {
        put("x", x);
    }

    public void setY(Object y) {
        put("y", y);
    }

    public void setZIndex(Object zIndex) {
        put("zIndex", zIndex);
    }

}
