// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HILabels extends HIFoundation {

    public void setFormatter(Object formatter) {
        put("formatter", formatter);
    }

    public void setStyle(Object style) {
        put("style", style);
    }

    public void setX(Object x) {
        put("x", x);
    }

    public void setY(Object y) {
        put("y", y);
    }

}
