// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the options of a chart part, kept as given.

package com.highsoft.highcharts.Common.HIChartsClasses;

import com.highsoft.highcharts.Core.HIFoundation;

public class HILabel extends HIFoundation {

    public void setAlign(Object align) {
        put("align", align);
    }

    public void setStyle(Object style) {
        put("style", style);
    }

    public void setText(Object text) {
        put("text", text);
    }

    public void setTextAlign(Object textAlign) {
        put("textAlign", textAlign);
    }

    public void setX(Object x) {
        put("x", x);
    }

    public void setY(Object y) {
        put("y", y);
    }

    public HIStyle getStyle() {
        return (HIStyle) get("style");
    }

}
