/*
 * Carries one free-text comment entry for a patient. It has the same layout as BPCommentEntryDTO,
 * except that a CommentEntryFreeText string takes the place of the int comment id. clone copies
 * each field and clones a present DateTimeInfoDTO. equals and hashCode check the same nine fields
 * in one shared order, so equal entries get equal hashes. CRUDOperation is not part of cloning,
 * equality or hashing. DeepCloneEntity and CompareEntity are thin routes to clone and equals for
 * the framework.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class BPCommentEntryFreeTextDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = BPCommentEntryFreeTextDTO.class.getSimpleName();
    private static final long serialVersionUID = ObjectStreamClass.lookup(BPCommentEntryFreeTextDTO.class).getSerialVersionUID();
    public static final String TAG = BPCommentEntryFreeTextDTO.class.getSimpleName();


    public int ActivityTypeId;
    public String CreatedBy;
    public int EntrySourceId;
    public long PatientId;
    public int ObservationStatus;
    /**
     * May be null. hashCode counts a null value as 0, and equals treats null on both sides as a
     * match.
     */
    public String CommentEntryFreeText;
    public long EntryDateTime;
    public DateTimeInfoDTO ObservationDateTime;
    public String EntryId;

    /**
     * Defaults to "U" and is not copied by clone. A cloned entry therefore reads "U" even when the
     * source held something else.
     */
    public String CRUDOperation = "U";

    /**
     * Builds a new instance and assigns each field in turn. The text and id strings are shared
     * references, which is fine for immutable Strings.
     */
    @Override
    public BPCommentEntryFreeTextDTO clone() throws CloneNotSupportedException {
        BPCommentEntryFreeTextDTO clone = new BPCommentEntryFreeTextDTO();
        clone.ActivityTypeId = this.ActivityTypeId;
        clone.CreatedBy = this.CreatedBy;
        clone.EntrySourceId = this.EntrySourceId;
        clone.PatientId = this.PatientId;
        clone.ObservationStatus = this.ObservationStatus;
        clone.CommentEntryFreeText = this.CommentEntryFreeText;
        clone.EntryDateTime = this.EntryDateTime;
        // Clones the observation time only when it is present, so the copy holds
        // DateTimeInfoDTO.clone's result instead of this object's reference. When it is absent,
        // the copy's field stays null.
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
        // Mixes both halves of the 64-bit id as x ^ (x >>> 32), because the shift binds tighter
        // than the XOR. Example: 4294967297 gives 0 after the cast.
        result = 31 * result + (int)(longValue ^ longValue >>> 32);
        result = 31 * result + this.ObservationStatus;
        value = this.CommentEntryFreeText;
        // Hashes the free text in the same position that equals checks it, which keeps equal
        // entries hashing alike.
        result = 31 * result + (value == null?0:value.hashCode());
        longValue = this.EntryDateTime;
        result = 31 * result + (int)(longValue ^ longValue >>> 32);
        DateTimeInfoDTO observation = this.ObservationDateTime;
        // Uses DateTimeInfoDTO's own hashCode, matching the DateTimeInfoDTO.equals call in equals.
        // A null value adds 0.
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
            return false;
        } else {
            BPCommentEntryFreeTextDTO other = (BPCommentEntryFreeTextDTO)o;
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
            } else {
                // Follows the null rules: both null is a match, one null is a mismatch, and
                // otherwise String.equals compares the text. The comparison is case-sensitive and
                // does not trim whitespace.
                if(this.CommentEntryFreeText == null) {
                    if(other.CommentEntryFreeText != null) {
                        return false;
                    }
                } else if(!this.CommentEntryFreeText.equals(other.CommentEntryFreeText)) {
                    return false;
                }

                if(this.EntryDateTime != other.EntryDateTime) {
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

                    // Every field has matched at this point. Any mismatch above has already
                    // returned false.
                    return true;
                }
            }
        }
    }

    /**
     * Returns clone's copy as an Entity. A CloneNotSupportedException is rethrown as a
     * DomainException with its cause attached.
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
     * Passes the entity to equals, so a null or an object of another class gives false.
     */
    @Override
    public boolean CompareEntity(Entity entityToCompare) {
        return equals(entityToCompare);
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
