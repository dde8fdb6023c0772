// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HITooltip extends HIFoundation {

    /**
     * Setters keep values unchecked as Object; the library's tooltip setters take typed values.
     */
    public void setBackgroundColor(Object backgroundColor) {
        put("backgroundColor", backgroundColor);
    }

    public void setBorderColor(Object borderColor) {
        put("borderColor", borderColor);
    }

    public void setBorderRadius(Object borderRadius) {
        put("borderRadius", borderRadius);
    }

    public void setEnabled(Object enabled) {
        put("enabled", enabled);
    }

    public void setFormatter(Object formatter) {
        put("formatter", formatter);
    }

    public void setHeaderFormat(Object headerFormat) {
        put("headerFormat", headerFormat);
    }

    public void setPadding(Object padding) {
        put("padding", padding);
    }

    public void setPointFormat(Object pointFormat) {
        put("pointFormat", pointFormat);
    }

    public void setShadow(Object shadow) {
        put("shadow", shadow);
    }

    public void setStyle(Object style) {
        put("style", style);
    }

}
