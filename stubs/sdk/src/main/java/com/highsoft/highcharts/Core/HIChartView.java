// Stand-in for the Highcharts Android SDK (a chart renderer, not served): keeps the options it is given and
// shows a plain view, the chart's title, in place of the drawn chart.

package com.highsoft.highcharts.Core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.highsoft.highcharts.Common.HIChartsClasses.HIOptions;

import java.util.Map;

public class HIChartView extends FrameLayout {

    private HIOptions options;
    private final TextView label;

    public HIChartView(Context context) {
        this(context, null);
    }

    public HIChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        addView(label);
    }

    public void setOptions(HIOptions options) {
        this.options = options;
        reload();
    }

    public HIOptions getOptions() {
        return options;
    }

    /** Shows the kept options again. */
    public void reload() {
        Object title = options == null ? null : options.getParams().get("title");
        Object text = title instanceof Map ? ((Map<?, ?>) title).get("text") : null;
        label.setText(text == null ? "" : text.toString());
    }
}
