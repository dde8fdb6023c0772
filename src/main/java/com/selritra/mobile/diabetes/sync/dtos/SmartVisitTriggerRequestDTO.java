/*
 * Carries a request to send a smart visit report now: report type, food detail flag, send-to
 * choice, recipients and trigger time. The fields are plain public values, and nothing in this
 * class checks them against the constants it declares. It defines no cloning or equality of its
 * own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class SmartVisitTriggerRequestDTO extends DataObject {
    public final static String TAG = SmartVisitTriggerRequestDTO.class.getSimpleName();
    private static final long serialVersionUID =
            ObjectStreamClass.lookup(SmartVisitTriggerRequestDTO.class).getSerialVersionUID();

    public final static int INCLUDE_FOOD_DETAILS_YES = 1;

    public final static int INCLUDE_FOOD_DETAILS_NO = 2;
    public final static int REPORT_TYPE_NONE = 0;
    public final static int REPORT_TYPE_SUMMARY = 1;
    public final static int REPORT_TYPE_SUMMARY_AND_LOGBOOK = 2;
    public final static int REPORT_TYPE_COMPLETE = 3;
    public final static int REPORT_TYPE_ONLY_LOGBOOK = 4;
    public final static String EVENT_ID = "SmartVisitTriggerRequestDTO";
    public String CRUDOperation = "U";
    public int ReportType;
    public int IncludeFoodDetails;
    public int SendTo;
    public IWDObjectList SmartVisitTriggerRecipientList;
    /**
     * Left null until set; no default time is filled in here.
     */
    public DateTimeInfoDTO SmartVisitTriggerDateTime;

    @Override
    public String GetClassName() {
        // Uses the runtime class, so a subclass reports its own name while GetEventId keeps
        // returning this fixed constant.
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

}
