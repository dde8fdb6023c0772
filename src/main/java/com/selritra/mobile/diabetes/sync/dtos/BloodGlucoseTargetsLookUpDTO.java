/*
 * Holds blood glucose target lookup data: exercise minutes, a minimum and maximum BG for exercise,
 * and a list of reading type objects. clone builds a two-level deep copy. It clones each reading
 * type, and each of those clones its own slabs, so edits to the copy leave the source untouched.
 * equals and hashCode cover the same four fields. The DataObject methods delegate to clone and
 * equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BloodGlucoseTargetsLookUpDTO extends DataObject implements Cloneable {

    public static final String EVENT_ID = "BloodGlucoseTargetsLookUpDTO";
    public static final String TAG = EVENT_ID;

    /**
     * CRUDOperation starts as "U" and is not copied, compared or hashed, so every clone carries
     * "U" regardless of the source.
     */
    public String CRUDOperation = "U";

    public BloodGlucoseTargetsLookUpDTO() {

    }

    public int ExerciseMinutes;
    public double ExerciseMininimumBG;
    public double ExerciseMaxmumBG;
    /**
     * Data Objects for BG reading types in the system, Provided serially.
     */
    public IWDObjectList BGReadingTypes;

    private static final long serialVersionUID = ObjectStreamClass.lookup(
            BloodGlucoseTargetsLookUpDTO.class).getSerialVersionUID();

    public BloodGlucoseTargetsLookUpDTO clone()
            throws CloneNotSupportedException {
        BloodGlucoseTargetsLookUpDTO bloodGlucoseTargetsLookUpDTO = new BloodGlucoseTargetsLookUpDTO();
        bloodGlucoseTargetsLookUpDTO.ExerciseMinutes = this.ExerciseMinutes;
        bloodGlucoseTargetsLookUpDTO.ExerciseMininimumBG = this.ExerciseMininimumBG;
        bloodGlucoseTargetsLookUpDTO.ExerciseMaxmumBG = this.ExerciseMaxmumBG;

        // A null list stays null in the copy; an empty one becomes a new empty WDObjectList since
        // the loop adds nothing.
        if (null != BGReadingTypes) {
            WDObjectList readingtypes = new WDObjectList();
            for (int i = 0; i < BGReadingTypes.Count(); i++) {
                // Items must be BloodGlucoseReadingTypesDTO, or the cast throws
                // ClassCastException. Each item's clone also rebuilds its slab list, so nothing
                // below this object is shared.
                readingtypes.AddItem(((BloodGlucoseReadingTypesDTO) this.BGReadingTypes
                        .GetItem(i)).clone());
            }
            bloodGlucoseTargetsLookUpDTO.BGReadingTypes = readingtypes;
        }

        return bloodGlucoseTargetsLookUpDTO;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Worked example: ExerciseMinutes 30 gives 31*1+30 = 61. Each double then adds its folded
        // 64-bit pattern after another multiply by 31, and the list adds 0 when null.
        result = prime * result + ExerciseMinutes;
        long temp;
        temp = Double.doubleToLongBits(ExerciseMininimumBG);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(ExerciseMaxmumBG);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result
                + ((BGReadingTypes == null) ? 0 : BGReadingTypes.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requiring the exact same runtime class, rather than instanceof, means a subclass
        // instance never equals this class, which keeps equals symmetric.
        if (getClass() != obj.getClass())
            return false;
        BloodGlucoseTargetsLookUpDTO other = (BloodGlucoseTargetsLookUpDTO) obj;
        if (ExerciseMinutes != other.ExerciseMinutes)
            return false;
        if (Double.doubleToLongBits(ExerciseMininimumBG) != Double
                .doubleToLongBits(other.ExerciseMininimumBG))
            return false;
        if (Double.doubleToLongBits(ExerciseMaxmumBG) != Double
                .doubleToLongBits(other.ExerciseMaxmumBG))
            return false;
        if (BGReadingTypes == null) {
            if (other.BGReadingTypes != null)
                return false;
        } else if (!BGReadingTypes.equals(other.BGReadingTypes))
            return false;
        return true;
    }

    /**
     * The checked clone exception is rewrapped as a DomainException with the original as its
     * cause.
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
