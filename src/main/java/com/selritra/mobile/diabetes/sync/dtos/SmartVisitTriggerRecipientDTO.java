/*
 * Describes one recipient of an on-demand smart visit report, with name, fax, type and opt-in
 * fields and a transient display name. equals, hashCode and CompareEntity all use only
 * RecipientID, so a changed name does not make it a different entity. clone builds a fresh copy,
 * and DeepCloneEntity returns that copy, turning CloneNotSupportedException into DomainException.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SmartVisitTriggerRecipientDTO extends DataObject  implements Cloneable {
    public final static String TAG = SmartVisitTriggerRecipientDTO.class.getSimpleName();
    /**
     * Computed from the class's own structure, so changing its serializable fields changes this
     * value.
     */
    private static final long serialVersionUID = ObjectStreamClass
            .lookup(SmartVisitTriggerRecipientDTO.class).getSerialVersionUID();
    public final static int STATUS_OPT_OUT = 2;

    public final static int STATUS_OPT_IN = 1;
    public final static int SV_REPORT_RECIPIENT_TYPE_MYSELF = 1;
    public final static int SV_REPORT_RECIPIENT_TYPE_PROVIDER = 2;
    public final static int SV_REPORT_RECIPIENT_TYPE_USER_ADDED = 4;

    public final static int SV_REPORT_RECIPIENT_STATUS_ADD = 1;

    public final static int SV_REPORT_RECIPIENT_STATUS_DELETE = 3;
    public final static String EVENT_ID = "SmartVisitTriggerRecipientDTO";
    /**
     * clone leaves this unset, so a copy holds the initial "U".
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

    /**
     * Transient, so Java serialization skips it, though clone copies it.
     */
    public transient String DisplayName;

    @Override
    public SmartVisitTriggerRecipientDTO clone() throws CloneNotSupportedException {
        // Built by constructor rather than super.clone, so this body does not raise the declared
        // exception; String references are shared.
        SmartVisitTriggerRecipientDTO cloned = new SmartVisitTriggerRecipientDTO();
        cloned.Prefix = this.Prefix;
        cloned.FirstName = this.FirstName;
        cloned.LastName = this.LastName;
        cloned.FaxNumber = this.FaxNumber;
        cloned.RecipientID = this.RecipientID;
        cloned.RecipientType = this.RecipientType;
        cloned.ProviderOptInStatus = this.ProviderOptInStatus;
        cloned.SVReportRecipientStatus = this.SVReportRecipientStatus;

        cloned.DisplayName = this.DisplayName;

        return cloned;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit ID into an int by XORing its halves; an ID of 4294967296 has halves 1
        // and 0, folds to 1 and hashes to 32.
        result = prime * result + (int) (RecipientID ^ (RecipientID >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so subclass instances are never equal to this
        // type.
        if (getClass() != obj.getClass())
            return false;
        SmartVisitTriggerRecipientDTO other = (SmartVisitTriggerRecipientDTO) obj;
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
