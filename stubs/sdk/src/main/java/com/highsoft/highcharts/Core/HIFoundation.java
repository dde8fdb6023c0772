// Stand-in for the Highcharts Android SDK (a chart renderer, not served): the base of every options object,
// keeping each option under its Highcharts name.

package com.highsoft.highcharts.Core;

import com.highsoft.highcharts.Common.HIColor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class HIFoundation {

    private final Map<String, Object> options = new LinkedHashMap<>();

    protected void put(String name, Object value) {
        options.put(name, value);
    }

    protected Object get(String name) {
        return options.get(name);
    }

    /**
     * The options as plain values: nested option objects as maps, colours as their CSS text and
     * functions as their JavaScript source.
     */
    public Map<String, Object> getParams() {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : options.entrySet()) {
            params.put(entry.getKey(), plain(entry.getValue()));
        }
        return params;
    }

    static Object plain(Object value) {
        if (value instanceof HIFoundation) {
            return ((HIFoundation) value).getParams();
        } else if (value instanceof HIColor) {
            return ((HIColor) value).getData();
        } else if (value instanceof HIFunction) {
            return ((HIFunction) value).getFunction();
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(plain(item));
            }
            return list;
        }
        return value;
    }
}
