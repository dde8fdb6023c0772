/*
 * Insurance record for sync. It holds the insurance type, insurer name, subscriber name,
 * relationship and date of birth, the group and insurance IDs, and identifiers for the front and
 * back card images. It defines no copy or equality logic, only the class-name and event-id
 * lookups, and CRUDOperation defaults to "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class InsuranceInformationDTO extends DataObject {
    private static final long serialVersionUID = ObjectStreamClass.lookup(InsuranceInformationDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = InsuranceInformationDTO.class.getSimpleName();

    public static final String TAG = EVENT_ID;

    /**
     * These are the values for InsuranceType. A new instance holds 0, which matches neither.
     */
    public static final int INSURANCE_TYPE_PRIMARY = 1;

    public static final int INSURANCE_TYPE_SECONDARY = 2;

    /**
     * SubscriberRelationship uses the values 1 to 4. The default of 0 lies outside this range.
     */
    public static final int SUBSCRIBER_RELATIONSHIP_SELF = 1;

    public static final int SUBSCRIBER_RELATIONSHIP_SPOUSE = 2;

    public static final int SUBSCRIBER_RELATIONSHIP_CHILD = 3;

    public static final int SUBSCRIBER_RELATIONSHIP_OTHER = 4;

    public int InsuranceType;

    public String InsuranceName;

    public String SubscriberName;

    public int SubscriberRelationship;

    /**
     * Held as a long. No code in this class converts or checks it.
     */
    public long SubscriberDateOfBirth;

    public String GroupID;

    public String InsuranceID;

    public String InsuranceCardFrontSideImageID;

    public String InsuranceCardBackSideImageID;

    public String CRUDOperation = "U";

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
