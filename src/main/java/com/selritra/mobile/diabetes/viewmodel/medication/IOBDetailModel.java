package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IWDObject;

/**
 * This model represents the IOB detail of a med.
 */
public class IOBDetailModel implements IWDObject {

    /**
     * Display Text: Lispro
     * Holds the insulin name.
     */
    public String insulinName;

    /**
     * Display Text: 05/03 11:36 am 0.2u
     * Holds the med administration date and time text and dose.
     */
    public String medAdminDoseAndTime;

    /**
     * Display Text: 0.2u
     * Holds the active insulin.
     */
    public String activeInsulin;

    /**
     * Every field is ready-made display text, so this model does no formatting or unit conversion.
     */
    @Override
    public String GetClassName() {
        return "IOBDetailModel";
    }
}
