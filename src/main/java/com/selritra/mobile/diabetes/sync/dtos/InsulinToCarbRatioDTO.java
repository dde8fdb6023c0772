/*
 * Holds a MedDose against a CarbValue for a ScheduledSlot, tied to a PrescriptionGuid, along with
 * the copy and comparison hooks of the Entity contract. clone copies the four data fields into a
 * new instance. hashCode and equals treat MedDose by its bit pattern, so the two stay consistent
 * with each other. DeepCloneEntity and CompareEntity route through clone and equals, and
 * CRUDOperation is left out of all of them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class InsulinToCarbRatioDTO extends DataObject implements Cloneable {
    private static final long serialVersionUID = ObjectStreamClass.lookup(InsulinToCarbRatioDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = InsulinToCarbRatioDTO.class.getSimpleName();

    public static final String TAG = EVENT_ID;

    public double MedDose;

    public int CarbValue;

    public int ScheduledSlot;

    public String PrescriptionGuid;

    public String CRUDOperation = "U";

    /**
     * Returns a deep copy of this instance.
     */
    @Override
    public InsulinToCarbRatioDTO clone() throws CloneNotSupportedException {
        // Built with new, so CRUDOperation in the copy is the default "U" rather than this
        // instance's value.
        InsulinToCarbRatioDTO copy = new InsulinToCarbRatioDTO();
        copy.MedDose = this.MedDose;
        copy.CarbValue = this.CarbValue;
        copy.ScheduledSlot = this.ScheduledSlot;
        // The GUID string is shared by reference, which is enough for an immutable String.
        copy.PrescriptionGuid = this.PrescriptionGuid;
        return copy;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // Hashing the raw bits matches the bitwise test in equals. As a result, NaN values hash
        // alike, while 0.0 and -0.0 hash differently.
        temp = Double.doubleToLongBits(MedDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + CarbValue;
        result = prime * result + ScheduledSlot;
        result = prime * result + ((PrescriptionGuid == null) ? 0 : PrescriptionGuid.hashCode());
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
        InsulinToCarbRatioDTO other = (InsulinToCarbRatioDTO) obj;
        // Compared by bit pattern, not ==, so NaN equals NaN here and 0.0 differs from -0.0.
        if (Double.doubleToLongBits(this.MedDose) != Double.doubleToLongBits(other.MedDose)) {
            return false;
        }
        if (this.CarbValue != other.CarbValue) {
            return false;
        }
        if (this.ScheduledSlot != other.ScheduledSlot) {
            return false;
        }
        // Two null GUIDs match, but a null and a non-null do not.
        if (this.PrescriptionGuid == null) {
            if (other.PrescriptionGuid != null) {
                return false;
            }
        } else if (!this.PrescriptionGuid.equals(other.PrescriptionGuid)) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException cne) {
            // clone's checked exception is converted into the DomainException that Entity allows,
            // with the original kept as its cause.
            DomainException de = new DomainException();
            de.initCause(cne);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity toCompare) {
        return this.equals(toCompare);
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
