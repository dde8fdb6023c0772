// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HIDateTimeLabelFormats extends HIFoundation {

    public void setHour(Object hour) {
        put("hour", hour);
    }

}
