/*
 * Carries one smart visit report recipient through sync: name, fax, email, type, relation and
 * opt-in fields, plus two transient fields that exist only in memory. Identity rests on
 * RecipientID alone, and equals, hashCode and CompareEntity all agree on it, so two objects with
 * the same ID but different names count as the same entity. DeepCloneEntity hands back the result
 * of clone, which builds a fresh instance field by field.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SmartVisitRecipientDTO extends DataObject implements Cloneable {
    public final static String TAG = SmartVisitRecipientDTO.class.getSimpleName();
    /**
     * Taken from the stream identifier Java computes for this class's structure, so changing its
     * serializable fields or members changes the value.
     */
    private static final long serialVersionUID =
            ObjectStreamClass.lookup(SmartVisitRecipientDTO.class).getSerialVersionUID();
    public final static int STATUS_OPT_OUT = 2;
    public final static int STATUS_OPT_IN = 1;
    public final static int SV_REPORT_RECIPIENT_TYPE_MYSELF = 1;
    public final static int SV_REPORT_RECIPIENT_TYPE_PROVIDER = 2;
    public final static int SV_REPORT_RECIPIENT_TYPE_USER_ADDED = 4;
    public final static int SV_REPORT_RECIPIENT_STATUS_ADD = 1;
    public final static int SV_REPORT_RECIPIENT_STATUS_DELETE = 3;
    public final static String EVENT_ID = "SmartVisitRecipientDTO";
    /**
     * Every new instance starts at "U", and clone does not copy this field, so a clone holds "U"
     * whatever the source held.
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
    public String EmailID;
    public int RecipientRelation;

    /**
     * Transient, so Java serialization skips this and IsSelected; clone still copies both.
     */
    public transient String DisplayName;
    public transient boolean IsSelected;

    @Override
    public SmartVisitRecipientDTO clone() throws CloneNotSupportedException {
        // Built through the constructor rather than super.clone, so this body does not throw the
        // declared CloneNotSupportedException. The String references are shared, and because
        // strings are immutable the copy cannot change the original through them.
        SmartVisitRecipientDTO cloned = new SmartVisitRecipientDTO();
        cloned.Prefix = this.Prefix;
        cloned.FirstName = this.FirstName;
        cloned.LastName = this.LastName;
        cloned.FaxNumber = this.FaxNumber;
        cloned.RecipientID = this.RecipientID;
        cloned.RecipientType = this.RecipientType;
        cloned.ProviderOptInStatus = this.ProviderOptInStatus;
        cloned.SVReportRecipientStatus = this.SVReportRecipientStatus;
        cloned.EmailID = this.EmailID;
        cloned.RecipientRelation = this.RecipientRelation;
        cloned.DisplayName = this.DisplayName;
        cloned.IsSelected = this.IsSelected;
        return cloned;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit ID into 32 bits by XORing its high and low halves. For RecipientID
        // 4294967297 both halves are 1, the fold is 0, and the result is 31.
        result = prime * result + (int) (RecipientID ^ (RecipientID >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Checks getClass rather than instanceof, so an instance of a subclass never equals an
        // instance of this class.
        if (getClass() != obj.getClass())
            return false;
        SmartVisitRecipientDTO other = (SmartVisitRecipientDTO) obj;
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
