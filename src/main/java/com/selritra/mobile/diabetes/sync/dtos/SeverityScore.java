package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

/**
 * <p>
 * SeverityScore.java<br>
 * Severity Score DTO
 * </p>
 * 
 */
public class SeverityScore extends DataObject implements Cloneable {

    /** Tag used for logging. */
    public static final String TAG = "SeverityScore";
    /** Event Id Constant. */
    public static final String EVENT_ID = "SeverityScore";
    /**
     * Flag indicating the operation that needs to be performed on the
     * business object Update is the default operation.
     */
    public String CRUDOperation = "U";
    /** The version Id. */
    private static final long serialVersionUID = java.io.ObjectStreamClass
            .lookup(SeverityScore.class).getSerialVersionUID();

    /* *** Fields for Database Persistent attributes *** */

    /**
     * Severity score id
     */
    public int ID;
    /**
     * Severity score description
     */
    public String Description;
    /**
     * Color
     */
    public String Colour;

    /**
     * Creates a deep copy of the entity.
     *
     * @return a deep copy of the entity
     */
    @Override
    public SeverityScore clone() throws CloneNotSupportedException {
        SeverityScore newSeverityScore = new SeverityScore();
        newSeverityScore.ID = this.ID;
        newSeverityScore.Description = this.Description;
        newSeverityScore.Colour = this.Colour;
        return newSeverityScore;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ID;
        result = prime * result + ((Description == null) ? 0 : Description.hashCode());
        result = prime * result + ((Colour == null) ? 0 : Colour.hashCode());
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
        SeverityScore other = (SeverityScore) obj;
        if (ID != other.ID) {
            return false;
        }
        if (Description == null) {
            if (other.Description != null) {
                return false;
            }
        }
        else if (!Description.equals(other.Description)) {
            return false;
        }
        if (Colour == null) {
            if (other.Colour != null) {
                return false;
            }
        }
        else if (!Colour.equals(other.Colour)) {
            return false;
        }
        return true;
    }

    /**
     * Make a deep copy of an entity instance.
     *
     * @return Entity - A deep copy of an entity
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        Entity clonedEntity;
        try {
            clonedEntity = this.clone();
        }
        catch (CloneNotSupportedException canNotBeThrown) {
            DomainException domainException = new DomainException();
            domainException.initCause(canNotBeThrown);
            throw domainException;
        }
        return clonedEntity;
    }

    /**
     * Compare an entity instance to another entity instance.
     *
     * @param entity
     *            - Entity to compare with
     * @return boolean - True if both the entity and the argument 'entity' are equal
     */
    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }

    /**
     * Read class name from Data object.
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
        return SeverityScore.EVENT_ID;
    }
}
