/*
 * Holds one provider record, with ID, first and last name, practice phone, fax and address parts
 * as strings, as a DataObject that reports a fixed event id and its runtime simple class name;
 * CRUDOperation defaults to "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ProviderSearchDTO extends DataObject {

    private static final long serialVersionUID = ObjectStreamClass.lookup(ProviderSearchDTO.class).getSerialVersionUID();
    public static final String EVENT_ID = "ProviderSearchDTO";
    public String ProviderID;
    public String ProviderFirstName;
    public String ProviderLastName;
    public String PracticePhone;
    public String PracticeFax;
    public String PracticeAddress1;
    public String PracticeAddress2;
    public String PracticeCity;
    public String PracticeState;
    public String PracticeZip;
    public String CRUDOperation = "U";
    /**
     * Marked transient, so Java serialization skips it and a deserialized object holds null here
     * until the field is set again.
     */
    public transient String PracticeDetails;
    public static final String TAG = "ProviderSearchDTO";

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
