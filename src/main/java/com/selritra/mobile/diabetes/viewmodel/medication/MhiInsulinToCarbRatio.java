/*
 * Holds an insulin-to-carb ratio dose for display: a localized label and unit set in the
 * constructor, dose and description text that start empty, and an integer carb value that starts
 * at 0. Values are stored and returned as given; this class does no formatting or ratio
 * arithmetic.
 */
package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;

/**
 *  The model to represent the carb ratio to insulin dose information.
 */
public class MhiInsulinToCarbRatio implements IWDObject {

    public static final String CLASS_NAME = "MhiInsulinToCarbRatio";

    /**
     * Display value: 1:30
     * Holds the carb value.
     */
    private int carbValue;

    /**
     * Display value: units
     * Holds the dose unit.
     */
    private String medUnit;

    /**
     * Holds the dose value.
     */
    private String medDose;

    /**
     * Holds the description.
     */
    private String description;

    /**
     * Holds the dose type label.
     */
    private String label;

    public MhiInsulinToCarbRatio() {
        // Fetches the resource provider from PlatformFactoryLocator, so a platform factory must be
        // registered before construction.
        IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        label = resourceProvider.GetString("Mhi_LBL_INSULIN_To_CARB_RATIO_ALL_CAPS");
        medUnit = resourceProvider.GetString("LBL_UNITS");
        medDose = "";
        description = "";
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMedDose() {
        return medDose;
    }

    public void setMedDose(String medDose) {
        this.medDose = medDose;
    }

    public String getMedUnit() {
        return medUnit;
    }

    public void setMedUnit(String medUnit) {
        this.medUnit = medUnit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Only the carb side of the ratio is kept as a number; for the 1:30 display noted above,
     * carbValue would be 30, and the "1:" text is not produced by this class.
     */
    public int getCarbValue() {
        return carbValue;
    }

    public void setCarbValue(int carbValue) {
        this.carbValue = carbValue;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
