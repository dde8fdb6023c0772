/*
 * Describes one recipient attached to a scheduled smart visit report, with name, fax, type and
 * opt-in fields. Identity is RecipientID alone: equals, hashCode and CompareEntity all use only
 * that ID. clone copies fields through the constructor, and DeepCloneEntity returns that copy as
 * an Entity, wrapping any CloneNotSupportedException in a DomainException.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SmartVisitScheduleRecipientLookUpDTO extends DataObject implements Cloneable {
    public final static String TAG = SmartVisitScheduleRecipientLookUpDTO.class.getSimpleName();
    /**
     * Taken from the stream identifier Java computes from this class's structure, so editing its
     * fields or members changes it.
     */
    private static final long serialVersionUID = ObjectStreamClass
            .lookup(SmartVisitScheduleRecipientLookUpDTO.class).getSerialVersionUID();
    public final static int STATUS_OPT_OUT = 2;

    public final static int STATUS_OPT_IN = 1;
    public final static int SV_REPORT_RECIPIENT_TYPE_MYSELF = 1;
    public final static int SV_REPORT_RECIPIENT_TYPE_PROVIDER = 2;

    public final static int SV_REPORT_RECIPIENT_TYPE_USER_ADDED = 4;

    public final static int SV_REPORT_RECIPIENT_STATUS_ADD = 1;

    public final static int SV_REPORT_RECIPIENT_STATUS_DELETE = 3;
    public final static String EVENT_ID = "SmartVisitScheduleRecipientLookUpDTO";
    /**
     * Not copied by clone, so a copy carries the initial "U".
     */
    public String CRUDOperation = "U";
    public String Prefix;
    public String FirstName;
    public String LastName;
    public String FaxNumber;
    public long RecipientID;
    public int RecipientType;
    public int ProviderOptInStatus;
    public int SVReportRecipientStatus;

    @Override
    public SmartVisitScheduleRecipientLookUpDTO clone() throws CloneNotSupportedException {
        // This is the clone the schedule lookup calls for each list item. It creates a new
        // instance and shares only immutable String references with the source.
        SmartVisitScheduleRecipientLookUpDTO cloned = new SmartVisitScheduleRecipientLookUpDTO();
        cloned.Prefix = this.Prefix;
        cloned.FirstName = this.FirstName;
        cloned.LastName = this.LastName;
        cloned.FaxNumber = this.FaxNumber;
        cloned.RecipientID = this.RecipientID;
        cloned.RecipientType = this.RecipientType;
        cloned.ProviderOptInStatus = this.ProviderOptInStatus;
        cloned.SVReportRecipientStatus = this.SVReportRecipientStatus;
        return cloned;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // XORs the ID's high and low 32-bit halves; RecipientID 7 has a zero high half, so the
        // result is 31 + 7 = 38.
        result = prime * result + (int) (RecipientID ^ (RecipientID >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass instead of instanceof, so a subclass instance never equals this type.
        if (getClass() != obj.getClass())
            return false;
        SmartVisitScheduleRecipientLookUpDTO other = (SmartVisitScheduleRecipientLookUpDTO) obj;
        if (RecipientID != other.RecipientID)
            return false;
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        Entity clonedEntity;
        try {
            clonedEntity = this.clone();
        } catch (CloneNotSupportedException e) {
            DomainException domainException = new DomainException();
            domainException.initCause(e);
            throw domainException;
        }
        return clonedEntity;
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
