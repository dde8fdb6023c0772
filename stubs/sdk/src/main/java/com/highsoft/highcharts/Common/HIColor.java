// Stand-in for the Highcharts Android SDK (a chart renderer, not served): a colour, kept as CSS text.

package com.highsoft.highcharts.Common;

import java.util.Locale;

public class HIColor {

    private final String data;

    private HIColor(String data) {
        this.data = data;
    }

    /** A colour name or hex text, as given ("red", "#FF0000"). */
    public static HIColor initWithName(String name) {
        return new HIColor(name);
    }

    /** Hex digits without the '#'. */
    public static HIColor initWithHexValue(String hex) {
        return new HIColor("#" + hex);
    }

    public static HIColor initWithRGBA(int red, int green, int blue, double alpha) {
        return new HIColor(String.format(Locale.US, "rgba(%d,%d,%d,%s)", red, green, blue, alpha));
    }

    public String getData() {
        return data;
    }
}
