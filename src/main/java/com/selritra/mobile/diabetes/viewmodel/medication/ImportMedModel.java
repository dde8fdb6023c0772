package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IWDObject;

/**
 *  This model represents a single prescription from the prescription data.
 */
public class ImportMedModel implements IWDObject {

    /**
     * The same value that GetClassName returns.
     */
    public static final String CLASS_NAME = "ImportMedModel";

    /**
     * Brand Name
     * Display Text: APIDRA (insulin glulisine)
     * Holds the medicine full name.
     */
    public String medicationName;

    /**
     * Dose Format
     * Display Text: SOLUTION, INTRAVENOUS
     * Holds the dosage form.
     */
    public String dosageForm;

    /**
     * Holds the description.
     */
    public String description;

    /**
     * Flag for the expanded status of the model.
     */
    public boolean isExpanded;

    /**
     * Flag for the selection status of the model.
     */
    public boolean isChecked;

    /**
     * Both flags start false, so a new model begins collapsed and unchecked. This matches Java's
     * boolean default.
     */
    public ImportMedModel() {
        this.isExpanded = false;
        this.isChecked = false;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
