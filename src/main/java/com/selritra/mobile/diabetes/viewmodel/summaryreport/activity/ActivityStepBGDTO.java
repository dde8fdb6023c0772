/*
 * Pairs a step-count model with a BG reading so both travel as one object.
 */
package com.selritra.mobile.diabetes.viewmodel.summaryreport.activity;

import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.WeeklyBGModel;

public class ActivityStepBGDTO {
    public ActivityStepModel mActivityStepModel;
    public WeeklyBGModel mBGModel;
}
