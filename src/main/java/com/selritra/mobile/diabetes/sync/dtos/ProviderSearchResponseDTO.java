/*
 * Wraps a result list in ProviderSearchList as a DataObject with a fixed event id. The field is an
 * IWDObjectList with no element type declared, so readers have to cast each item they take from
 * it.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ProviderSearchResponseDTO extends DataObject {

    private static final long serialVersionUID = ObjectStreamClass.lookup(ProviderSearchResponseDTO.class).getSerialVersionUID();
    public static final String EVENT_ID = "ProviderSearchResponseDTO";
    public IWDObjectList ProviderSearchList;
    public String CRUDOperation = "U";
    public static final String TAG = "ProviderSearchResponseDTO";

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
