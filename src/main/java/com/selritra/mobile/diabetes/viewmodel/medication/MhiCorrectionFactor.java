/*
 * Holds the display text and numeric settings of a correction-factor dose. The constructor fills
 * the label and unit from localized resource strings and blanks the description and dose, so those
 * four strings start non-null while the three blood glucose doubles start at 0.0. Everything else
 * is plain storage: each accessor returns or replaces a field unchanged.
 */
package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;

/**
 *  The model to represent the correction factor dose information.
 */
public class MhiCorrectionFactor implements IWDObject {

    public static final String CLASS_NAME = "MhiCorrectionFactor";

    private String label;

    private String description;

    private String medDose;

    private String medUnit;

    /**
     * bg correction value
     */
    private double bgCorrection;

    /**
     * bg threshold value
     */
    private double bgThreshold;

    /**
     * bg target value
     */
    private double bgTarget;

    public MhiCorrectionFactor() {

        // Looks up the resource provider on every construction, so PlatformFactoryLocator must
        // already hold a platform factory before an instance is created.
        IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        label = resourceProvider.GetString("Mhi_LBL_CORRECTION_FACTOR_ALL_CAPS");
        medUnit = resourceProvider.GetString("LBL_UNITS");
        description = "";
        medDose = "";
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    /**
     * The blood glucose values carry no checks or conversion; negative or zero values are stored
     * exactly as given.
     */
    public double GetBgCorrection() {
        return bgCorrection;
    }

    public void SetBgCorrection(double bgCorrection) {
        this.bgCorrection = bgCorrection;
    }

    public double GetBgThreshold() {
        return bgThreshold;
    }

    public void SetBgThreshold(double bgThreshold) {
        this.bgThreshold = bgThreshold;
    }

    public double GetBgTarget() {
        return bgTarget;
    }

    public void SetBgTarget(double bgTarget) {
        this.bgTarget = bgTarget;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
