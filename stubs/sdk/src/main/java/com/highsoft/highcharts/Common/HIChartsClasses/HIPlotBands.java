// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HIPlotBands extends HIFoundation {

    public void setColor(Object color) {
        put("color", color);
    }

    public void setFrom(Object from) {
        put("from", from);
    }

    public void setTo(Object to) {
        put("to", to);
    }

}
