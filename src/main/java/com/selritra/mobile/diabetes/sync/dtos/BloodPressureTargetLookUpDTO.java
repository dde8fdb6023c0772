/*
 * Holds a blood pressure target segment id with a list of blood pressure type objects. clone
 * copies the id and rebuilds the list by cloning each item into a new WDObjectList. equals and
 * hashCode use the same two fields. The DataObject methods delegate deep cloning to clone and
 * comparison to equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BloodPressureTargetLookUpDTO extends DataObject implements Cloneable {

    public static final String EVENT_ID = "BloodPressureTargetLookUpDTO";
    public static final String TAG = EVENT_ID;

    /**
     * CRUDOperation starts as "U" and is not copied, compared or hashed, so every clone carries
     * "U" whatever the source held.
     */
    public String CRUDOperation = "U";

    public BloodPressureTargetLookUpDTO() {

    }

    public int TargetSegmentID;
    /**
     * Data Objects for blood pressure types in the system, Provided serially.
     */
    public IWDObjectList BloodPressureTypeList;

    private static final long serialVersionUID = ObjectStreamClass.lookup(
            BloodPressureTargetLookUpDTO.class).getSerialVersionUID();

    public BloodPressureTargetLookUpDTO clone()
            throws CloneNotSupportedException {
        BloodPressureTargetLookUpDTO bloodPressureTargetLookUpDTONew = new BloodPressureTargetLookUpDTO();
        bloodPressureTargetLookUpDTONew.TargetSegmentID = this.TargetSegmentID;

        // A null list stays null in the copy; an empty list becomes a new empty WDObjectList,
        // because the loop adds nothing.
        if (null != BloodPressureTypeList) {
            WDObjectList bpTypeList = new WDObjectList();
            for (int i = 0; i < BloodPressureTypeList.Count(); i++) {
                // Every item is cast to BloodPressureTypeDTO before its clone is taken, so any
                // other type in the list throws ClassCastException.
                bpTypeList.AddItem(((BloodPressureTypeDTO) this.BloodPressureTypeList
                        .GetItem(i)).clone());
            }
            bloodPressureTargetLookUpDTONew.BloodPressureTypeList = bpTypeList;
        }

        return bloodPressureTargetLookUpDTONew;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + TargetSegmentID;
        // A null list contributes 0, and otherwise the list's own hashCode is used. With
        // TargetSegmentID 4 and no list, the result is 31*1+4 = 35, then 31*35 = 1085.
        result = prime * result
                + ((BloodPressureTypeList == null) ? 0 : BloodPressureTypeList
                .hashCode());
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
        BloodPressureTargetLookUpDTO other = (BloodPressureTargetLookUpDTO) obj;
        if (TargetSegmentID != other.TargetSegmentID)
            return false;
        if (BloodPressureTypeList == null) {
            if (other.BloodPressureTypeList != null)
                return false;
        } else if (!BloodPressureTypeList.equals(other.BloodPressureTypeList))
            return false;
        return true;
    }

    /**
     * The checked CloneNotSupportedException is wrapped in a DomainException with the original as
     * its cause, so callers only see DomainException.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException ex) {
            DomainException domainException = new DomainException();
            domainException.initCause(ex);
            throw domainException;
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
