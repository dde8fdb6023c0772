package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

/**
 * <p>
 * SlidingScaleDoseDTO.java<br>
 * Sliding Scale Doses for a Prescription
 * </p>
 *
 */
public class SlidingScaleDoseDTO extends DataObject implements Cloneable {

    /**
     * Tag used for logging
     */
    public static final String TAG = "SlidingScaleDoseDTO";

    /**
     * Event Id Constant
     */
    public static final String EVENT_ID = "SlidingScaleDoseDTO";

    /**
     * Flag indicating the operation that needs to be performed on the business object Update is the default
     * operation
     */
    public String CRUDOperation = "U";
    /**
     * The version Id.
     */
    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(SlidingScaleDoseDTO.class).getSerialVersionUID();

    /* *** Fields for Database Persistent attributes *** */

    /**
     * Attribute of type Double
     */
    public double MedDose;
    /**
     * Attribute of type Double
     */
    public double LowerBG;
    /**
     * Attribute of type Double
     */
    public double UpperBG;
    /**
     * Attribute of type Integer
     */
    public int ScheduledSlot;
    /**
     * Attribute of type String
     */
    public String PrescriptionGuid;

    /**
     * Creates a deep copy of the entity
     *
     * @return a deep copy of the entity
     */
    @Override
    public SlidingScaleDoseDTO clone() throws CloneNotSupportedException {

        // Every copied field is a primitive or a String, so sharing the String is enough.
        // CRUDOperation is not copied and starts as "U".
        SlidingScaleDoseDTO newSlidingScaleDoseDTO = new SlidingScaleDoseDTO();
        newSlidingScaleDoseDTO.MedDose = this.MedDose;
        newSlidingScaleDoseDTO.LowerBG = this.LowerBG;
        newSlidingScaleDoseDTO.UpperBG = this.UpperBG;
        newSlidingScaleDoseDTO.ScheduledSlot = this.ScheduledSlot;
        newSlidingScaleDoseDTO.PrescriptionGuid = this.PrescriptionGuid;
        return newSlidingScaleDoseDTO;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // Hashes the raw bit pattern of each double, folded to an int, so it stays consistent with
        // the bit-pattern comparison in equals.
        temp = Double.doubleToLongBits(MedDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(LowerBG);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(UpperBG);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ScheduledSlot;
        result = prime * result + ((PrescriptionGuid == null) ? 0 : PrescriptionGuid.hashCode());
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        SlidingScaleDoseDTO other = (SlidingScaleDoseDTO) obj;
        // Compares bit patterns instead of using ==, so NaN equals NaN and 0.0 differs from -0.0.
        // Changing this to == would break consistency with hashCode.
        if (Double.doubleToLongBits(MedDose) != Double.doubleToLongBits(other.MedDose)) {
            return false;
        }
        if (Double.doubleToLongBits(LowerBG) != Double.doubleToLongBits(other.LowerBG)) {
            return false;
        }
        if (Double.doubleToLongBits(UpperBG) != Double.doubleToLongBits(other.UpperBG)) {
            return false;
        }
        if (ScheduledSlot != other.ScheduledSlot) {
            return false;
        }
        // Two null PrescriptionGuid values count as equal. A null on only one side does not.
        if (PrescriptionGuid == null) {
            if (other.PrescriptionGuid != null) {
                return false;
            }
        } else if (!PrescriptionGuid.equals(other.PrescriptionGuid)) {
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
            // The shown clone never throws. The checked exception is wrapped only to satisfy the
            // signature, with the cause kept.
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
        // Delegates to equals, so null or a different entity type gives false.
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
        return SlidingScaleDoseDTO.EVENT_ID;
    }
}
