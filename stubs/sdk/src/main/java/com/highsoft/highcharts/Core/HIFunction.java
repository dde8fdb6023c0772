// Stand-in for the Highcharts Android SDK (a chart renderer, not served): a JavaScript function that the
// chart would run, kept as its source.

package com.highsoft.highcharts.Core;

public class HIFunction {

    private final String function;

    public HIFunction(String function) {
        this.function = function;
    }

    public String getFunction() {
        return function;
    }
}
