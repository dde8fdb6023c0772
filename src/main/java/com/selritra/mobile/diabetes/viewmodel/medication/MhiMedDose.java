/*
 * Bundles one scheduled dose: an admin-time label plus up to four dose-method models for fixed
 * dose, correction factor, insulin-to-carb ratio and sliding scale. There is no constructor, so
 * all five fields start null and a caller sets only the parts that apply; readers must null-check
 * each getter. MhiMedication keeps these in an ordered list.
 */
package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IWDObject;

/**
 * The model to represent the information for respective insulin dose.
 */
public class MhiMedDose implements IWDObject {

    public static final String CLASS_NAME = "MhiMedDose";

    /**
     * Display value: 07:00am – Antidiabetic/Carb Meal
     * Holds the prescription admin time and label.
     */
    private String prescriptionAdminTimeAndLabel;

    /**
     * Fixed dose information.
     */
    private MhiFixedDose mhiFixedDose;

    /**
     * Correction factor information.
     */
    private MhiCorrectionFactor mhiCorrectionFactor;

    /**
     * Insulin to carb ratio information.
     */
    private MhiInsulinToCarbRatio mhiInsulinToCarbRatio;

    /**
     * Sliding scale information.
     */
    private MhiSlidingScale mhiSlidingScale;

    public String getPrescriptionAdminTimeAndLabel() {
        return prescriptionAdminTimeAndLabel;
    }

    public void setPrescriptionAdminTimeAndLabel(String prescriptionAdminTimeAndLabel) {
        this.prescriptionAdminTimeAndLabel = prescriptionAdminTimeAndLabel;
    }

    /**
     * Each getter returns the stored reference itself, so changes made through it are visible from
     * this dose without calling the setter again.
     */
    public MhiFixedDose getMhiFixedDose() {
        return mhiFixedDose;
    }

    /**
     * Passing null clears that part; nothing here checks that the four dose models agree with each
     * other.
     */
    public void setMhiFixedDose(MhiFixedDose mhiFixedDose) {
        this.mhiFixedDose = mhiFixedDose;
    }

    public MhiCorrectionFactor getMhiCorrectionFactor() {
        return mhiCorrectionFactor;
    }

    public void setMhiCorrectionFactor(MhiCorrectionFactor mhiCorrectionFactor) {
        this.mhiCorrectionFactor = mhiCorrectionFactor;
    }

    public MhiInsulinToCarbRatio getMhiInsulinToCarbRatio() {
        return mhiInsulinToCarbRatio;
    }

    public void setMhiInsulinToCarbRatio(MhiInsulinToCarbRatio mhiInsulinToCarbRatio) {
        this.mhiInsulinToCarbRatio = mhiInsulinToCarbRatio;
    }

    public MhiSlidingScale getMhiSlidingScale() {
        return mhiSlidingScale;
    }

    public void setMhiSlidingScale(MhiSlidingScale mhiSlidingScale) {
        this.mhiSlidingScale = mhiSlidingScale;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
