/*
 * Describes one band by a lower limit, an upper limit and a section id, as a DataObject entity.
 * clone copies the three values, and equals and hashCode use the same three; CRUDOperation is in
 * none of them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CGMBloodGlucoseSlabsDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = "CGMBloodGlucoseSlabsDTO";
    public static final String TAG = "CGMBloodGlucoseSlabsDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(CGMBloodGlucoseSlabsDTO.class).getSerialVersionUID();
    public double BGLowerLimit;
    public double BGUpperLimit;
    public int SectionId;
    public String CRUDOperation = "U";

    @Override
    public CGMBloodGlucoseSlabsDTO clone() throws CloneNotSupportedException {
        CGMBloodGlucoseSlabsDTO output = new CGMBloodGlucoseSlabsDTO();
        output.BGLowerLimit = this.BGLowerLimit;
        output.BGUpperLimit = this.BGUpperLimit;
        output.SectionId = this.SectionId;
        return output;
    }

    @Override
    public int hashCode() {
        // Example: both limits 0.0 (bit pattern 0) and SectionId 3 give 0 + 31 = 31, then (31 * 31
        // + 0) * 31 = 29791, then 29791 + 3 = 29794.
        long lowerLimitBits = Double.doubleToLongBits(this.BGLowerLimit);
        long upperLimitBits = Double.doubleToLongBits(this.BGUpperLimit);
        int result = ((int) (lowerLimitBits ^ (lowerLimitBits >>> 32))) + 31;
        int result2 = ((result * 31) + ((int) (upperLimitBits ^ (upperLimitBits >>> 32)))) * 31;
        return result2 + this.SectionId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        CGMBloodGlucoseSlabsDTO objectToCompare = (CGMBloodGlucoseSlabsDTO) o;
        // Bitwise comparison makes NaN limits equal and keeps 0.0 apart from -0.0, in step with
        // hashCode.
        if (Double.doubleToLongBits(this.BGLowerLimit) != Double.doubleToLongBits(objectToCompare.BGLowerLimit)) {
            return false;
        }
        if (Double.doubleToLongBits(this.BGUpperLimit) != Double.doubleToLongBits(objectToCompare.BGUpperLimit)) {
            return false;
        }
        if (this.SectionId != objectToCompare.SectionId) {
            return false;
        }
        return true;
    }

    /**
     * Wraps the checked CloneNotSupportedException as a DomainException cause; the clone above
     * contains no call that throws it.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            DomainException ex = new DomainException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Gives false for null or an entity of another class.
     */
    @Override
    public boolean CompareEntity(Entity entityObj) {
        return equals(entityObj);
    }

    /**
     * Uses the runtime class, so a subclass reports its own simple name.
     */
    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
