/*
 * Holds one unit of measure as an id and display text, with value semantics: clone copies both
 * fields, equals compares them with null-safe handling for the text, and hashCode mixes the same
 * two fields. DeepCloneEntity and CompareEntity expose clone and equals through the Entity
 * interface.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class UomDTO extends DataObject implements Cloneable {
    public static final String TAG = "UomDTO";
    private static final long serialVersionUID =  java.io.ObjectStreamClass.lookup(UomDTO.class).getSerialVersionUID();
    public String CRUDOperation = "U";
    public int UomId;
    public String UomDisplayText;

    public static final String EVENT_ID = "UomDTO";
    public String GetEventId()
    {
        return EVENT_ID ;
    }

    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public UomDTO clone() throws CloneNotSupportedException {
        // Only UomId and UomDisplayText are copied; CRUDOperation keeps its default "U".
        UomDTO cloneInstance = new UomDTO();

        cloneInstance.UomId = this.UomId;
        cloneInstance.UomDisplayText = this.UomDisplayText;

        return cloneInstance;
    }

    @Override
    public int hashCode() {
        // For UomId 2 and null text, the result is 31*1+2 = 33, then 31*33+0 = 1023.
        final int prime = 31;
        int result = 1;
        result = prime * result + UomId;
        result = prime * result + ((UomDisplayText == null) ? 0 : UomDisplayText.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UomDTO other = (UomDTO) obj;
        if (UomId != other.UomId)
            return false;
        if (UomDisplayText == null) {
            if (other.UomDisplayText != null)
                return false;
        } else if (!UomDisplayText.equals(other.UomDisplayText))
            return false;
        return true;
    }


    /**
     * Rewraps a CloneNotSupportedException as a DomainException with the original cause.
     */
    public Entity DeepCloneEntity() throws DomainException {

        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            DomainException dException = new DomainException();
            dException.initCause(e);
            throw dException;
        }
    }

    public boolean CompareEntity(Entity dObj) {
        return this.equals(dObj);
    }

}
