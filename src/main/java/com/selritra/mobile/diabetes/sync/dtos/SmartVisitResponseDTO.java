/*
 * Groups the three lists that the smart visit sync returns together: schedules, recipients and
 * previously sent reports. The class defines no equality or cloning of its own, and each list
 * stays null until it is assigned.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SmartVisitResponseDTO extends DataObject {
    public final static String TAG = SmartVisitResponseDTO.class.getSimpleName();
    private static final long serialVersionUID =
            ObjectStreamClass.lookup(SmartVisitResponseDTO.class).getSerialVersionUID();
    public final static String EVENT_ID = "SmartVisitResponseDTO";
    public String CRUDOperation = "U";
    public IWDObjectList SmartVisitScheduleList;
    public IWDObjectList SmartVisitRecipientList;
    public IWDObjectList SmartVisitPreviouslySentReportList;

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

}
