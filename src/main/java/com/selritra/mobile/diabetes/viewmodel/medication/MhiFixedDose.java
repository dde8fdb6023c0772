/*
 * Stores the parts of a fixed dose for display: a label read from a localized resource in the
 * constructor, dose and unit text that start empty, and a free-form dose information string.
 * Unlike the correction-factor and carb-ratio models, the unit is not filled from a resource.
 */
package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;

/**
 *  The model to represent the fixed dose information.
 */
public class MhiFixedDose implements IWDObject {

    public static final String CLASS_NAME = "MhiFixedDose";

    /**
     * Display value: 10
     * Holds the dose quantity.
     */
    private String medDose;

    /**
     * Display value: units
     * Holds the dose unit.
     */
    private String medUnit;

    /**
     * Display value: FIXED
     * Holds the dose type label.
     */
    private String label;

    /**
     * Left unset by the constructor, so getDoseInformation returns null until setDoseInformation
     * is called.
     */
    private String doseInformation;
    public MhiFixedDose() {
        IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        // The label key is resolved once here; an existing instance keeps that text unless
        // setLabel replaces it.
        label = resourceProvider.GetString("Mhi_LBL_FIXED_DOSE_ALL_CAPS");
        medDose = "";
        medUnit = "";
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDoseInformation(String doseInformation) {
       this.doseInformation = doseInformation;
    }

    public String getDoseInformation() {
        return doseInformation;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
