/*
 * Lookup payload carrying only a medication id, with CRUDOperation initialised to "U". It reports
 * its EVENT_ID constant and runtime simple class name and adds no other behaviour.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MedEvenDoseLookUpDTO extends DataObject {

    private static final long serialVersionUID = ObjectStreamClass.lookup(MedEvenDoseLookUpDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = "MedEvenDoseLookUpDTO";
    public static final String TAG = "MedEvenDoseLookUpDTO";
    public String CRUDOperation = "U";


    /**
     * Defaults to 0 when never set; no range is enforced here.
     */
    public int MedicationId;

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }


}
