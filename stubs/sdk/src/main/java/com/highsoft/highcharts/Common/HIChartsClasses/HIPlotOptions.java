// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HIPlotOptions extends HIFoundation {

    public void setColumn(Object column) {
        put("column", column);
    }

    public HIColumn getColumn() {
        return (HIColumn) get("column");
    }

}
