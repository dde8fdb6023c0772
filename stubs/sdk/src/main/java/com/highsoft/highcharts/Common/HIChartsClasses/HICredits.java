// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HICredits extends HIFoundation {

    public void setEnabled(Object enabled) {
        put("enabled", enabled);
    }

}
