/*
 * Holds one device-type entry as plain public fields and gives it value semantics for the
 * framework's Entity contract. clone builds a fresh instance field by field. equals and hashCode
 * work on the same seven data fields. DeepCloneEntity and CompareEntity simply route to clone and
 * equals. CRUDOperation takes part in none of these, so it is not carried into copies or used in
 * comparisons.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class BelnovelAPIDevicesResponse extends DataObject implements Cloneable {
    public static final String TAG = "BelnovelAPIDevicesResponse";
    private static final long serialVersionUID =  java.io.ObjectStreamClass.lookup(BelnovelAPIDevicesResponse.class).getSerialVersionUID();
    /**
     * Starts as "U" on every new instance, including each instance made by clone, because clone
     * does not copy it.
     */
    public String CRUDOperation = "U";
    public int TypeID;
    public int Connection_Status;
    public String Type_Name;
    public String Logo_URL;
    public String Display_Name;
    public String Tag_Line;
    public int IS_Belnovel;

    public static final String EVENT_ID = "BelnovelAPIDevicesResponse";
    /**
     * Returns the fixed constant rather than a runtime name, so a subclass would still report
     * "BelnovelAPIDevicesResponse" here while GetClassName reports the subclass name.
     */
    public String GetEventId()
    {
        return EVENT_ID ;
    }

    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public BelnovelAPIDevicesResponse clone() throws CloneNotSupportedException {
        // Every copied field is a primitive or a String, so the copy shares no mutable state with
        // the source.
        BelnovelAPIDevicesResponse cloneInstance = new BelnovelAPIDevicesResponse();

        cloneInstance.TypeID = this.TypeID;
        cloneInstance.Connection_Status = this.Connection_Status;
        cloneInstance.Type_Name = this.Type_Name;
        cloneInstance.Logo_URL = this.Logo_URL;
        cloneInstance.Display_Name = this.Display_Name;
        cloneInstance.Tag_Line = this.Tag_Line;
        cloneInstance.IS_Belnovel = this.IS_Belnovel;

        return cloneInstance;
    }

    @Override
    public int hashCode() {
        // Each field is folded into a running total with multiplier 31. For example, TypeID 2 with
        // everything else zero or null gives 31*1+2 = 33, then 31*33+0 = 1023 after
        // Connection_Status, and so on. The fields are the ones equals checks, so equal objects
        // hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + TypeID;
        result = prime * result + Connection_Status;
        result = prime * result + ((Type_Name == null) ? 0 : Type_Name.hashCode());
        result = prime * result + ((Logo_URL == null) ? 0 : Logo_URL.hashCode());
        result = prime * result + ((Display_Name == null) ? 0 : Display_Name.hashCode());
        result = prime * result + ((Tag_Line == null) ? 0 : Tag_Line.hashCode());
        result = prime * result + IS_Belnovel;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass() rather than using instanceof means a subclass instance never equals
        // a base instance, even with matching fields.
        if (getClass() != obj.getClass())
            return false;
        BelnovelAPIDevicesResponse other = (BelnovelAPIDevicesResponse) obj;
        if (TypeID != other.TypeID)
            return false;
        if (Connection_Status != other.Connection_Status)
            return false;
        if (Type_Name == null) {
            if (other.Type_Name != null)
                return false;
        } else if (!Type_Name.equals(other.Type_Name))
            return false;
        if (Logo_URL == null) {
            if (other.Logo_URL != null)
                return false;
        } else if (!Logo_URL.equals(other.Logo_URL))
            return false;
        if (Display_Name == null) {
            if (other.Display_Name != null)
                return false;
        } else if (!Display_Name.equals(other.Display_Name))
            return false;
        if (Tag_Line == null) {
            if (other.Tag_Line != null)
                return false;
        } else if (!Tag_Line.equals(other.Tag_Line))
            return false;
        if (IS_Belnovel != other.IS_Belnovel)
            return false;
        return true;
    }


    /**
     * Returns the clone as an Entity, rewrapping a CloneNotSupportedException as a DomainException
     * whose cause is the original exception.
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
