package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

/**
 * <p>
 * SleepDTO.java<br>
 * Sleep [Sleep Pattern]
 * </p>
 *
 */
public class SleepDTO extends DataObject implements Cloneable {

    /**
     * Tag used for logging
     */
    public static final String TAG = "SleepDTO";

    /**
     * Event Id Constant
     */
    public static final String EVENT_ID = "SleepDTO";

    /**
     * Flag indicating the operation that needs to be performed on the business object Update is the default
     * operation
     */
    public String CRUDOperation = "U";
    /**
     * The version Id.
     */
    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(SleepDTO.class)
            .getSerialVersionUID();

    /* *** Fields for Database Persistent attributes *** */

    /**
     * Attribute of type String
     */
    public String CreatedBy;
    /**
     * Attribute of type Integer
     */
    public int EntrySourceId;
    /**
     * Patient id
     */
    public long PatientId;
    /**
     * Observation status
     */
    public int ObservationStatus;
    /**
     * Date and time of starting his sleep
     */
    public long StartDateTimeInMillis;
    /**
     * Date and time of waking up from sleep
     */
    public long EndDateTimeInMillis;
    /**
     * Date and time of entry
     */
    public DateTimeInfoDTO ObservationDateTime;
    /**
     * Sleep entry id - GUID
     */
    public String EntryId;

    /**
     * Creates a deep copy of the entity
     *
     * @return a deep copy of the entity
     */
    @Override
    public SleepDTO clone() throws CloneNotSupportedException {

        // Copies field by field into a new instance, so this never throws. CRUDOperation is not
        // copied, and the copy starts as "U".
        SleepDTO newSleepDTO = new SleepDTO();
        newSleepDTO.CreatedBy = this.CreatedBy;
        newSleepDTO.EntrySourceId = this.EntrySourceId;
        newSleepDTO.PatientId = this.PatientId;
        newSleepDTO.ObservationStatus = this.ObservationStatus;
        newSleepDTO.StartDateTimeInMillis = this.StartDateTimeInMillis;
        newSleepDTO.EndDateTimeInMillis = this.EndDateTimeInMillis;
        // ObservationDateTime is the only object field that is cloned rather than shared, so edits
        // to the copy's date do not reach the original. A null date stays null.
        if (this.ObservationDateTime != null) {
            newSleepDTO.ObservationDateTime = this.ObservationDateTime.clone();
        }
        newSleepDTO.EntryId = this.EntryId;
        return newSleepDTO;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((CreatedBy == null) ? 0 : CreatedBy.hashCode());
        result = prime * result + EntrySourceId;
        // Folds the 64-bit value into an int by XORing its high and low halves, the same as
        // Long.hashCode. For example, 0x100000001 gives 1 ^ 1 in the low bits, so the result is 0.
        result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
        result = prime * result + ObservationStatus;
        result = prime * result + (int) (StartDateTimeInMillis ^ (StartDateTimeInMillis >>> 32));
        result = prime * result + (int) (EndDateTimeInMillis ^ (EndDateTimeInMillis >>> 32));
        // The hash contract here holds only as long as DateTimeInfoDTO.hashCode agrees with its
        // equals, which is used below.
        result = prime * result + ((ObservationDateTime == null) ? 0 : ObservationDateTime.hashCode());
        result = prime * result + ((EntryId == null) ? 0 : EntryId.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // This is an exact class match, so a subclass instance never equals a SleepDTO.
        if (getClass() != obj.getClass()) {
            return false;
        }
        SleepDTO other = (SleepDTO) obj;
        // Each nullable field treats two nulls as equal and a null on one side as unequal. Every
        // field used in hashCode is compared here.
        if (CreatedBy == null) {
            if (other.CreatedBy != null) {
                return false;
            }
        } else if (!CreatedBy.equals(other.CreatedBy)) {
            return false;
        }
        if (EntrySourceId != other.EntrySourceId) {
            return false;
        }
        if (PatientId != other.PatientId) {
            return false;
        }
        if (ObservationStatus != other.ObservationStatus) {
            return false;
        }
        if (StartDateTimeInMillis != other.StartDateTimeInMillis) {
            return false;
        }
        if (EndDateTimeInMillis != other.EndDateTimeInMillis) {
            return false;
        }
        if (ObservationDateTime == null) {
            if (other.ObservationDateTime != null) {
                return false;
            }
        } else if (!ObservationDateTime.equals(other.ObservationDateTime)) {
            return false;
        }
        if (EntryId == null) {
            if (other.EntryId != null) {
                return false;
            }
        } else if (!EntryId.equals(other.EntryId)) {
            return false;
        }
        return true;
    }

    /**
     * Make a deep copy of an entity instance
     *
     * @return Entity - A deep copy of an entity
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        Entity clonedEntity;
        try {
            clonedEntity = this.clone();
        } catch (CloneNotSupportedException canNotBeThrown) {
            // The clone above never throws. This catch only satisfies the checked signature and
            // keeps the original as the cause.
            DomainException domainException = new DomainException();
            domainException.initCause(canNotBeThrown);
            throw domainException;
        }
        return clonedEntity;

    }

    /**
     * Compare an entity instance to another entity instance
     *
     * @param entity
     *            - Entity to compare with
     * @return boolean - True if both the entity and the argument 'entity' are equal.
     */
    @Override
    public boolean CompareEntity(Entity entity) {
        // Same result as equals, including false for null or another entity type.
        return this.equals(entity);
    }

    /**
     * Read class name from Data object
     *
     * @return String class name
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Read Event Id of the entity.
     *
     * @return Event Id of the entity
     */
    @Override
    public String GetEventId() {
        return SleepDTO.EVENT_ID;
    }

}
