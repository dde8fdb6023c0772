/*
 * Pairs a row label with five integers, kept in constructor order: weekly total, weekly count,
 * weekly average, monthly total and monthly average.
 */
package com.selritra.platform.android.ui.mealplanner;

import java.util.ArrayList;
import java.util.List;

public class NutritionTableinfo {
    public NutritionTableinfo(String name, int weeklyTot, int weeklyCount, int weeklyAvg,
                              int monthlyTot, int monthlyAvg) {
        label = name;
        values.add(weeklyTot);
        values.add(weeklyCount);
        values.add(weeklyAvg);
        values.add(monthlyTot);
        values.add(monthlyAvg);

    }

    /**
     * Field initializers run before the constructor body, so this list already exists when the
     * constructor adds to it.
     */
    List<Integer> values = new ArrayList<>();
    String label;

}
