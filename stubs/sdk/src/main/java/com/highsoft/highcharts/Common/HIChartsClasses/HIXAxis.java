// Stand-in for the Highcharts Android SDK (a chart renderer, not served): a HIAxis, which keeps its options as its parent does.

package com.highsoft.highcharts.Common.HIChartsClasses;

public class HIXAxis extends HIAxis {

}
