// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HIOptions extends HIFoundation {

    public void setCredits(Object credits) {
        put("credits", credits);
    }

    public void setExporting(Object exporting) {
        put("exporting", exporting);
    }

    public void setLegend(Object legend) {
        put("legend", legend);
    }

    public void setPlotOptions(Object plotOptions) {
        put("plotOptions", plotOptions);
    }

    public void setSeries(Object series) {
        put("series", series);
    }

    public void setTitle(Object title) {
        put("title", title);
    }

    public void setTooltip(Object tooltip) {
        put("tooltip", tooltip);
    }

    public void setXAxis(Object xAxis) {
        put("xAxis", xAxis);
    }

    public void setYAxis(Object yAxis) {
        put("yAxis", yAxis);
    }

}
