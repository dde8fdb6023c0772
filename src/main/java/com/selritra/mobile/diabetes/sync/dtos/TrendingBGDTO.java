/*
 * Represents one blood-glucose reading for a trend view: value, display order, section, a low/high
 * code, observation time and task id. clone copies the primitives and TaskID, and it deep-copies
 * ObservationDateTime through that object's own clone. equals and hashCode cover the same six
 * fields. DeepCloneEntity and CompareEntity route the Entity contract to these methods.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

public class TrendingBGDTO extends DataObject implements Cloneable {
    public static final String TAG = "TrendingBGDTO";
    private static final long serialVersionUID =  java.io.ObjectStreamClass.lookup(TrendingBGDTO.class).getSerialVersionUID();
    public String CRUDOperation = "U";
    public double BGValue;
    public int BGDisplayOrder;
    public int BgSectionId;
    public static final int BG_CODE_LOW = 1;
    public static final int BG_CODE_HIGH = 2;
    public DateTimeInfoDTO ObservationDateTime;
    /**
     * Expected to be BG_CODE_LOW (1) or BG_CODE_HIGH (2); 0 when unset.
     */
    public int BGCode;
    public String TaskID;

    public static final String EVENT_ID = "TrendingBGDTO";
    public String GetEventId()
    {
        return EVENT_ID ;
    }

    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public TrendingBGDTO clone() throws CloneNotSupportedException {
        TrendingBGDTO cloneInstance = new TrendingBGDTO();

        cloneInstance.BGValue = this.BGValue;
        cloneInstance.BGDisplayOrder = this.BGDisplayOrder;
        cloneInstance.BgSectionId = this.BgSectionId;
        cloneInstance.BGCode = this.BGCode;
        // A null observation time is left null in the copy instead of being cloned.
        if(this.ObservationDateTime !=null)
        {
            cloneInstance.ObservationDateTime = this.ObservationDateTime.clone();
        }
        cloneInstance.TaskID = this.TaskID;

        return cloneInstance;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // The double is hashed through its raw bit pattern, then folded like a long, matching
        // equals, which also compares bit patterns.
        temp = Double.doubleToLongBits(BGValue);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + BGDisplayOrder;
        result = prime * result + BgSectionId;
        result = prime * result + BGCode;
        result = prime * result + ((ObservationDateTime == null) ? 0 : ObservationDateTime.hashCode());
        result = prime * result + ((TaskID == null) ? 0 : TaskID.hashCode());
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
        TrendingBGDTO other = (TrendingBGDTO) obj;
        // Comparing doubleToLongBits instead of using == makes NaN equal to NaN and treats 0.0 and
        // -0.0 as different, which keeps equals consistent with hashCode.
        if (Double.doubleToLongBits(BGValue) != Double.doubleToLongBits(other.BGValue))
            return false;
        if (BGDisplayOrder != other.BGDisplayOrder)
            return false;
        if (BgSectionId != other.BgSectionId)
            return false;
        if (BGCode != other.BGCode)
            return false;
        // Both null counts as equal; the comparison otherwise depends on DateTimeInfoDTO's own
        // equals.
        if (ObservationDateTime == null) {
            if (other.ObservationDateTime != null)
                return false;
        } else if (!ObservationDateTime.equals(other.ObservationDateTime))
            return false;
        if (TaskID == null) {
            if (other.TaskID != null)
                return false;
        } else if (!TaskID.equals(other.TaskID))
            return false;
        return true;
    }


    /**
     * Rewraps a CloneNotSupportedException from the nested clone as a DomainException carrying the
     * original cause.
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
