package com.selritra.mobile.diabetes.viewmodel.medication;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

/**
 *  This model represents a group of prescriptions from the prescription data.
 */
public class ImportMedTypeModel implements IWDObject {

    /**
     * Category of the grouped prescriptions.
     */
    public String category;

    /**
     * Holds the ImportMedModel list.
     */
    public IWDObjectList importMedModelList;

    @Override
    public String GetClassName() {
        // The class name is a literal rather than a constant, so it must be kept in step with the
        // class name by hand.
        return "ImportMedTypeModel";
    }
}
