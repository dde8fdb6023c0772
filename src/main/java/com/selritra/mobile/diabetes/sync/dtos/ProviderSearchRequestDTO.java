/*
 * Carries a first name, last name and state code for a provider search as a DataObject that
 * reports a fixed event id and its runtime simple class name; CRUDOperation defaults to "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ProviderSearchRequestDTO extends DataObject {

    private static final long serialVersionUID = ObjectStreamClass.lookup(ProviderSearchRequestDTO.class).getSerialVersionUID();
    public static final String EVENT_ID = "ProviderSearchRequestDTO";
    public String FirstName;
    public String LastName;
    public String StateCode;
    public String CRUDOperation = "U";
    public static final String TAG = "ProviderSearchRequestDTO";

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
