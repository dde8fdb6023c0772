// Stand-in for the Highcharts Android SDK (a chart renderer, not served): a HISeries, which keeps its options as its parent does.

package com.highsoft.highcharts.Common.HIChartsClasses;

public class HIColumnrange extends HISeries {

    public HIColumnrange() {
        put("type", "columnrange");
    }

}
