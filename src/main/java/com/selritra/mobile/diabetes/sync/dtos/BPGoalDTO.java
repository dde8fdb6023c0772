/*
 * Goal record for one slot: a SlotID, a TargetCount and a MinimunTargetPercentage, all ints. clone
 * copies the three values, and equals and hashCode compare those same three, leaving CRUDOperation
 * out. DeepCloneEntity and CompareEntity put clone and equals behind the Entity contract.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Event Id : BPGoalDTO
 */
public class BPGoalDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = "BPGoalDTO";
    public static final String TAG = "BPGoalDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(BPGoalDTO.class).getSerialVersionUID();
    /**
     * Named SlotID values. This class declares them but never reads them, and SlotID itself is not
     * checked against them.
     */
    public static final int MORNING_SLOT_ID = 1;
    public static final int EVENING_SLOT_ID = 3;
    public int SlotID;
    public int TargetCount;
    public int MinimunTargetPercentage;
    public String CRUDOperation = "U";

    /**
     * Every copied field is a primitive, so the copy is fully separate from the original.
     */
    public BPGoalDTO clone() throws CloneNotSupportedException {
        BPGoalDTO dto = new BPGoalDTO();
        dto.SlotID = this.SlotID;
        dto.TargetCount = this.TargetCount;
        dto.MinimunTargetPercentage = this.MinimunTargetPercentage;
        return dto;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + this.SlotID;
        result = prime * result + this.TargetCount;
        result = prime * result + this.MinimunTargetPercentage;
        return result;
    }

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
        BPGoalDTO that = (BPGoalDTO) obj;
        if (this.SlotID != that.SlotID) {
            return false;
        }
        if (this.TargetCount != that.TargetCount) {
            return false;
        }
        if (this.MinimunTargetPercentage != that.MinimunTargetPercentage) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            DomainException de = new DomainException();
            de.initCause(ex);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
