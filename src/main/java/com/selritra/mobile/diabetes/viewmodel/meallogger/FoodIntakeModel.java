/*
 * Plain data holder for one food intake, given as text identifiers, a unit, an amount, an activity
 * type, a minute offset and a start time. It has no logic besides GetClassName.
 */
package com.selritra.mobile.diabetes.viewmodel.meallogger;

import com.selritra.framework.IWDObject;

public class FoodIntakeModel implements IWDObject {
    public static final String TAG = FoodIntakeModel.class.getSimpleName();

    public String name;
    public String foodId;
    public String uuid;
    public String unit;
    public double amount;
    public int activityType;
    public int timeOffsetInMins;
    public long startTime;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
