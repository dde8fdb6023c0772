package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

/**
 * <p>
 * ScheduleDTO.java<br>
 * Schedule – Day of week and Time slot
 * </p>
 *
 */
public class ScheduleDTO extends DataObject implements Cloneable {

    /**
     * Tag used for logging
     */
    public static final String TAG = "ScheduleDTO";

    /**
     * Event Id Constant
     */
    public static final String EVENT_ID = "ScheduleDTO";

    /**
     * Flag indicating the operation that needs to be performed on the business object Update is the default
     * operation
     */
    public String CRUDOperation = "U";
    /**
     * The version Id.
     */
    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(ScheduleDTO.class)
            .getSerialVersionUID();

    /* *** Fields for Database Persistent attributes *** */

    /**
     * Attribute of type Integer
     */
    public int value;

    /**
     * Creates a deep copy of the entity
     *
     * @return a deep copy of the entity
     */
    @Override
    public ScheduleDTO clone() throws CloneNotSupportedException {
        // Builds a new instance instead of calling super.clone(), so this clone never throws. Only
        // value is copied, and CRUDOperation starts at its default "U".
        ScheduleDTO newScheduleDTO = new ScheduleDTO();
        newScheduleDTO.value = value;
        return newScheduleDTO;
    }
    
    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only value feeds the hash, matching what equals compares. For example, value 5 gives 31
        // * 1 + 5 = 36.
        result = prime * result + value;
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
        // This is an exact class match, not instanceof, so a subclass instance is never equal to a
        // ScheduleDTO and equals stays symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ScheduleDTO other = (ScheduleDTO) obj;
        if (value != other.value) {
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
            // The checked clone exception is kept as the cause of a DomainException, so callers
            // handle a single exception type.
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
        // Same result as equals, so null or any other entity type gives false.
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
        return ScheduleDTO.EVENT_ID;
    }

}
