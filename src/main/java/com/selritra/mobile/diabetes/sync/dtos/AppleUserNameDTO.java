/*
 * Holds a first name, last name and email as a value object for the sync layer. clone, equals and
 * hashCode all cover exactly these three fields and leave CRUDOperation out. As a result, two
 * instances that compare equal also hash alike, and a clone compares equal to its source.
 * DeepCloneEntity and CompareEntity expose clone and equals through the framework's Entity
 * contract. GetClassName and GetEventId report the simple class name and the fixed event id.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * AppleUserNameDTO
 */
public class AppleUserNameDTO extends DataObject implements Cloneable {

    public static final String  TAG                       = "AppleUserNameDTO";

    public static final String  EVENT_ID                  = "AppleUserNameDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long   serialVersionUID          = ObjectStreamClass.lookup(AppleUserNameDTO.class).getSerialVersionUID();

    /**
     * Starts as "U" on every new instance. clone does not copy it, so a copy always carries "U"
     * whatever the source held.
     */
    public String               CRUDOperation             = "U";

    public String               firstName;

    public String               lastName;

    public String               email;

    @Override
    public AppleUserNameDTO clone() throws CloneNotSupportedException {
        // Builds the copy with the constructor rather than Object.clone. The three String fields
        // are shared between source and copy, which is harmless because Strings are immutable.
        AppleUserNameDTO clonedObject = new AppleUserNameDTO();
        clonedObject.firstName = this.firstName;
        clonedObject.lastName = this.lastName;
        clonedObject.email = this.email;
        return clonedObject;
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null field adds 0. With all three fields null the result goes 1, 31, 961, 29791.
        result = prime * result + ((firstName == null) ? 0 : firstName.hashCode());
        result = prime * result + ((lastName == null) ? 0 : lastName.hashCode());
        result = prime * result + ((email == null) ? 0 : email.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so a subclass instance never equals a base
        // instance even when every field matches.
        if (getClass() != obj.getClass())
            return false;
        AppleUserNameDTO other = (AppleUserNameDTO) obj;
        
        if (firstName == null) {
            if (other.firstName != null)
                return false;
        } else if (!firstName.equals(other.firstName)) {
            return false;
        }
        
        if (lastName == null) {
            if (other.lastName != null)
                return false;
        } else if (!lastName.equals(other.lastName)) {
            return false;
        }
        
        if (email == null) {
            if (other.email != null)
                return false;
        } else if (!email.equals(other.email)) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // Turns the checked CloneNotSupportedException into the framework's DomainException
            // and keeps the original as its cause through initCause.
            DomainException de = new DomainException();
            de.initCause(e);
            throw de;
        }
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
