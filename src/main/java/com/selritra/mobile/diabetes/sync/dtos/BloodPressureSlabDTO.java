/*
 * Holds one blood pressure slab: integer upper and lower limits plus a category id. clone copies
 * the three values into a fresh instance, and equals and hashCode use those same three, so a clone
 * equals its source and hashes alike. The DataObject methods delegate deep cloning and comparison
 * to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BloodPressureSlabDTO extends DataObject implements Cloneable {

    public static final String EVENT_ID = "BloodPressureSlabDTO";
    public static final String TAG = EVENT_ID;

    /**
     * CRUDOperation starts as "U" and is left out of clone, equals and hashCode, so a copy always
     * holds "U".
     */
    public String CRUDOperation = "U";

    public BloodPressureSlabDTO() {

    }

    public int BPUpperLimit;
    public int BPLowerLimit;
    public int CategoryId;


    private static final long serialVersionUID = ObjectStreamClass.lookup(
            BloodPressureSlabDTO.class).getSerialVersionUID();

    public BloodPressureSlabDTO clone() throws CloneNotSupportedException {
        BloodPressureSlabDTO bloodPressureSlabDTO = new BloodPressureSlabDTO();

        bloodPressureSlabDTO.BPUpperLimit = this.BPUpperLimit;
        bloodPressureSlabDTO.BPLowerLimit = this.BPLowerLimit;
        bloodPressureSlabDTO.CategoryId = this.CategoryId;

        return bloodPressureSlabDTO;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Worked example: lower 80, upper 120, category 1 gives 31+80 = 111, then 111*31+120 =
        // 3561, then 3561*31+1 = 110392.
        result = prime * result + BPLowerLimit;
        result = prime * result + BPUpperLimit;
        result = prime * result + CategoryId;
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact runtime class match means a subclass instance is never equal to this class,
        // which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        BloodPressureSlabDTO other = (BloodPressureSlabDTO) obj;
        if (BPLowerLimit != other.BPLowerLimit)
            return false;
        if (BPUpperLimit != other.BPUpperLimit)
            return false;
        if (CategoryId != other.CategoryId)
            return false;

        return true;
    }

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
