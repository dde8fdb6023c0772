/*
 * Holds one blood glucose slab: lower and upper BG limits, a section id, a recheck flag and a carb
 * indicator character. clone copies all five values into a fresh instance, and equals and hashCode
 * compare and hash those same five, so a clone equals its source and hashes alike. The DataObject
 * methods delegate deep cloning to clone and comparison to equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BloodGlucoseSlabsDTO extends DataObject implements Cloneable {

    public static final String EVENT_ID = "BloodGlucoseSlabsDTO";
    public static final String TAG = EVENT_ID;

    /**
     * CRUDOperation starts as "U" and is left out of clone, equals and hashCode, so a copy always
     * has "U" and two slabs differing only here still compare equal.
     */
    public String CRUDOperation = "U";

    public BloodGlucoseSlabsDTO() {

    }

    public double BGLowerLimit;
    public double BGUpperLimit;
    public int SectionId;
    public int BGRecheckFlag;
    public char CarbIndicator;

    private static final long serialVersionUID = ObjectStreamClass.lookup(
            BloodGlucoseSlabsDTO.class).getSerialVersionUID();

    /**
     * All five copied fields are primitives, so copying them one by one gives a fully independent
     * object with nothing shared.
     */
    public BloodGlucoseSlabsDTO clone() throws CloneNotSupportedException {
        BloodGlucoseSlabsDTO bloodGlucoseSlabsDTO = new BloodGlucoseSlabsDTO();

        bloodGlucoseSlabsDTO.BGLowerLimit = this.BGLowerLimit;
        bloodGlucoseSlabsDTO.BGUpperLimit = this.BGUpperLimit;
        bloodGlucoseSlabsDTO.SectionId = this.SectionId;
        bloodGlucoseSlabsDTO.BGRecheckFlag = this.BGRecheckFlag;
        bloodGlucoseSlabsDTO.CarbIndicator = this.CarbIndicator;

        return bloodGlucoseSlabsDTO;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // Each double is hashed by folding the high 32 bits of its raw bit pattern into the low
        // 32; a limit of 0.0 has all bits zero and adds nothing beyond the multiply by 31.
        temp = Double.doubleToLongBits(BGLowerLimit);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(BGUpperLimit);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + SectionId;
        result = prime * result + BGRecheckFlag;
        // The char is added as its numeric code.
        result = prime * result + CarbIndicator;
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
        BloodGlucoseSlabsDTO other = (BloodGlucoseSlabsDTO) obj;
        // Comparing raw bits treats NaN as equal to NaN but 0.0 as unequal to -0.0, which matches
        // how hashCode treats the same limits.
        if (Double.doubleToLongBits(BGLowerLimit) != Double
                .doubleToLongBits(other.BGLowerLimit))
            return false;
        if (Double.doubleToLongBits(BGUpperLimit) != Double
                .doubleToLongBits(other.BGUpperLimit))
            return false;
        if (SectionId != other.SectionId)
            return false;
        if (BGRecheckFlag != other.BGRecheckFlag)
            return false;
        if (CarbIndicator != other.CarbIndicator)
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
