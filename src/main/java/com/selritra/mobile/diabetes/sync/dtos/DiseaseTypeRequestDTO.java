/*
 * Wraps a list of disease type entries in one request object for sync. The object adds only the
 * event id, the class name and a CRUDOperation that defaults to "U". It overrides none of clone,
 * equals or hashCode, so those come from DataObject or its ancestors.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * <p>Defines The DTO Properties of DiseaseTypeRequest,
 * DiseaseTypeList  DiseaseTypeList  DiseaseTypeList </p>
 */
public class DiseaseTypeRequestDTO extends DataObject {
    private static final long serialVersionUID = ObjectStreamClass.lookup(DiseaseTypeRequestDTO.class).getSerialVersionUID();
    public static final String EVENT_ID = "DiseaseTypeRequestDTO";

    /* (non-Javadoc)
     * @see com.selritra.mobile.core.database.DataObject#GetEventId()
     */
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    /** Constant */
    public final static String TAG = "DiseaseTypeRequestDTO";

    public String CRUDOperation = "U";

    /**
     * Null until assigned, and the element type is not checked here.
     */
    public IWDObjectList DiseaseTypeList;

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

}
