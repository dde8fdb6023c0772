/*
 * Plain holder for a calorie goal, its status text, the total as text and as a number, a progress
 * value and a reached flag.
 */
package com.selritra.mobile.diabetes.viewmodel;

public class CalorieGoalItem
{
    public static final String CLASS_NAME = "CalorieGoalItem";
    public int CalorieGoal;
    public String CalorieGoalStatus;
    public String TotalCalories;
    public double TotalCaloriesValue;
    public float CalorieGoalProgress;
    public boolean isCalorieGoalReached;
}
