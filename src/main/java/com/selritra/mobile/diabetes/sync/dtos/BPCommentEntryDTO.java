/*
 * Carries one comment entry for a patient. It holds activity, source, status and comment ids, two
 * timestamps (a raw long and a DateTimeInfoDTO), and string ids for the creator and the entry.
 * clone makes a field-by-field copy and gives the DateTimeInfoDTO its own clone when one is
 * present. equals and hashCode walk the same nine fields in the same order, so equal entries hash
 * alike, and CRUDOperation is outside all three. DeepCloneEntity and CompareEntity pass straight
 * through to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class BPCommentEntryDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = BPCommentEntryDTO.class.getSimpleName();
    private static final long serialVersionUID = ObjectStreamClass.lookup(BPCommentEntryDTO.class).getSerialVersionUID();
    public static final String TAG = BPCommentEntryDTO.class.getSimpleName();

    public int ActivityTypeId;
    public String CreatedBy;
    public int EntrySourceId;
    public long PatientId;
    public int ObservationStatus;
    public int CommentId;
    public long EntryDateTime;
    /**
     * May be null. clone, hashCode and equals each test for null before using it.
     */
    public DateTimeInfoDTO ObservationDateTime;
    public String EntryId;

    public String CRUDOperation = "U";

    /**
     * Int and long fields are copied by value and strings by shared reference. CRUDOperation is
     * not copied, so the new object keeps its default "U".
     */
    @Override
    public BPCommentEntryDTO clone() throws CloneNotSupportedException {
        BPCommentEntryDTO clone =new BPCommentEntryDTO();
        clone.ActivityTypeId = this.ActivityTypeId;
        clone.CreatedBy = this.CreatedBy;
        clone.EntrySourceId = this.EntrySourceId;
        clone.PatientId = this.PatientId;
        clone.ObservationStatus = this.ObservationStatus;
        clone.CommentId = this.CommentId;
        clone.EntryDateTime = this.EntryDateTime;
        // Only a present DateTimeInfoDTO is cloned, so the copy holds whatever
        // DateTimeInfoDTO.clone returns instead of this object's reference. When the field is
        // null, the copy's field simply stays null.
        if(this.ObservationDateTime != null)
            clone.ObservationDateTime = this.ObservationDateTime.clone();
        clone.EntryId = this.EntryId;
        return clone;
    }

    public int hashCode() {
        int result = 31 + this.ActivityTypeId;
        String value = this.CreatedBy;
        result = 31 * result + (value == null?0:value.hashCode());
        result = 31 * result + this.EntrySourceId;
        long longValue = this.PatientId;
        // Folds the long into 32 bits as x ^ (x >>> 32). Example: PatientId 4294967297 folds to 0,
        // the same as PatientId 0, so those two ids add the same amount here.
        result = 31 * result + (int)(longValue ^ longValue >>> 32);
        result = 31 * result + this.ObservationStatus;
        result = 31 * result + this.CommentId;
        longValue = this.EntryDateTime;
        result = 31 * result + (int)(longValue ^ longValue >>> 32);
        DateTimeInfoDTO observation = this.ObservationDateTime;
        // Delegates to DateTimeInfoDTO.hashCode, which pairs with the DateTimeInfoDTO.equals call
        // further down. A null value contributes 0.
        result = 31 * result + (observation == null?0:observation.hashCode());
        value = this.EntryId;
        result = 31 * result + (value != null?value.hashCode():0);
        return result;
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o == null) {
            return false;
        } else if(this.getClass() != o.getClass()) {
            // Requires an exact class match, so a subclass never compares equal to this type.
            return false;
        } else {
            BPCommentEntryDTO other = (BPCommentEntryDTO)o;
            if(this.ActivityTypeId != other.ActivityTypeId) {
                return false;
            } else if(this.CreatedBy == null) {
                if(other.CreatedBy != null) {
                    return false;
                }
            } else if(!this.CreatedBy.equals(other.CreatedBy)) {
                return false;
            }

            if(this.EntrySourceId != other.EntrySourceId) {
                return false;
            } else if(this.PatientId != other.PatientId) {
                return false;
            } else if(this.ObservationStatus != other.ObservationStatus) {
                return false;
            } else if(this.CommentId != other.CommentId) {
                return false;
            } else if(this.EntryDateTime != other.EntryDateTime) {
                return false;
            } else {
                if(this.ObservationDateTime == null) {
                    if(other.ObservationDateTime != null) {
                        return false;
                    }
                } else if(!this.ObservationDateTime.equals(other.ObservationDateTime)) {
                    return false;
                }

                if(this.EntryId == null) {
                    if(other.EntryId != null) {
                        return false;
                    }
                } else if(!this.EntryId.equals(other.EntryId)) {
                    return false;
                }

                // Reached only after all nine fields have matched.
                return true;
            }
        }
    }

    /**
     * Hands back the copy from clone. A CloneNotSupportedException is rethrown as a
     * DomainException with the original set as its cause.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {

        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            DomainException exception = new DomainException();
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * Uses equals directly, so a null or differently classed entity gives false.
     */
    @Override
    public boolean CompareEntity(Entity entityToCompare) {
        return this.equals(entityToCompare);
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
