/*
 * Carries a security token, a time zone ID and an offset as a data object with event ID
 * AccessTokenRequestDTO, and gives them value semantics. clone builds a new instance from these
 * three payload fields, and equals and hashCode compare the same three. As a result, CompareEntity
 * and DeepCloneEntity agree on what counts as the same request.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AccessTokenRequestDTO extends DataObject implements Cloneable {
    private static final long serialVersionUID = ObjectStreamClass.lookup(AccessTokenRequestDTO.class).getSerialVersionUID();
    
    public static final String TAG = "AccessTokenRequestDTO";
    
    public static final String EVENT_ID = "AccessTokenRequestDTO";
    
    public String CRUDOperation = "U";
    
    public String SecurityToken;
    public String TimeZoneID;
    public int Offset;

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
    
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public AccessTokenRequestDTO clone() throws CloneNotSupportedException {
        // Copies SecurityToken, TimeZoneID and Offset. CRUDOperation is not copied and stays at
        // its default "U". Strings are immutable, so sharing the references still gives an
        // independent copy.
        AccessTokenRequestDTO clone = new AccessTokenRequestDTO();
        
        clone.SecurityToken = this.SecurityToken;
        clone.TimeZoneID = this.TimeZoneID;
        clone.Offset = this.Offset;
        
        return clone;
    }
    
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            // Wraps the clone failure in a DomainException with the original as its cause,
            // matching the exception type that DeepCloneEntity declares.
            DomainException ex = new DomainException();
            ex.initCause(e);
            throw ex;
        }
    }
    
    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        // With both strings null and Offset 0, the result goes from 1 to 31, then 961, and ends at
        // 29791. For larger values, int overflow wraps silently.
        int result = 1;
        result = prime * result + ((SecurityToken == null) ? 0 : SecurityToken.hashCode());
        result = prime * result + ((TimeZoneID == null) ? 0 : TimeZoneID.hashCode());
        result = prime * result + Offset;
        return result;
    }
    
    /*
     * (non-Javadoc)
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
        // An exact class match, so an instance of a subclass is never equal to this one.
        if (getClass() != obj.getClass()) {
            return false;
        }
        AccessTokenRequestDTO other = (AccessTokenRequestDTO) obj;
        if (SecurityToken == null) {
            if (other.SecurityToken != null) {
                return false;
            }
        } else if (!SecurityToken.equals(other.SecurityToken)) {
            return false;
        }
        if (TimeZoneID == null) {
            if (other.TimeZoneID != null) {
                return false;
            }
        } else if (!TimeZoneID.equals(other.TimeZoneID)) {
            return false;
        }
        // Offset is compared by value, so 0 and a missing offset look the same.
        if (Offset != other.Offset) {
            return false;
        }
        return true;
    }

}
