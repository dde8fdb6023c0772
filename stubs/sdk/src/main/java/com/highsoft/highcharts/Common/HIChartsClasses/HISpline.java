// Stand-in for the Highcharts Android SDK (a chart renderer, not served): a HISeries, which keeps its options as its parent does.

package com.highsoft.highcharts.Common.HIChartsClasses;

public class HISpline extends HISeries {

    public HISpline() {
        put("type", "spline");
    }

}
