/*
 * Carries one person's answers for an eligibility check: date of birth, gender, height, weight, a
 * PatientEligibleGuid, and five yes/no answers coded with the constants below. It also supplies
 * the copy and comparison hooks of the Entity contract. clone copies all ten data fields, and
 * equals and hashCode use the same ten. Double fields are handled by bit pattern in both, so equal
 * objects hash alike. DeepCloneEntity and CompareEntity route through clone and equals, and
 * CRUDOperation takes part in none of them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class IsEligibleRequestDTO extends DataObject implements Cloneable {
    private static final long serialVersionUID = ObjectStreamClass.lookup(IsEligibleRequestDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = IsEligibleRequestDTO.class.getSimpleName();

    public static final String TAG = EVENT_ID;

    /**
     * Every yes/no answer pairs YES = 1 with NO = 2. The int default of 0 matches neither.
     */
    public static final int DIAGNOSED_WITH_GESTATIONAL_YES = 1;

    public static final int DIAGNOSED_WITH_GESTATIONAL_NO = 2;

    public static final int DIAGNOSED_WITH_HYPERTENSION_YES = 1;

    public static final int DIAGNOSED_WITH_HYPERTENSION_NO = 2;

    public static final int DIAGNOSED_WITH_TYPE_TWO_DIABETES_YES = 1;

    public static final int DIAGNOSED_WITH_TYPE_TWO_DIABETES_NO = 2;

    public static final int FAMILY_DIABETES_HISTORY_YES = 1;

    public static final int FAMILY_DIABETES_HISTORY_NO = 2;

    public static final int PHYSICALLY_ACTIVE_YES = 1;

    public static final int PHYSICALLY_ACTIVE_NO = 2;

    public long DateOfBirthInMillis;

    /**
     * No constants for Gender are defined in this class.
     */
    public int Gender;

    public int IsDiagnosedWithGestational;

    public int IsFamilyDiabetesHistory;

    public int IsDiagnosedWithHypertension;

    /**
     * Declared long while the other answer fields are int, even though it takes the same 1/2
     * constants. This is why hashCode folds it like DateOfBirthInMillis.
     */
    public long IsDiagnosedWithTypeTwoDiabetes;

    public int IsPhysicallyActive;

    public double HeightInInches;

    public double Weight;

    public String PatientEligibleGuid;

    public String CRUDOperation = "U";

    /**
     * Returns a deep copy of this instance.
     */
    @Override
    public IsEligibleRequestDTO clone() throws CloneNotSupportedException {
        // Built with new, so CRUDOperation in the copy is the default "U". The GUID string is
        // shared, which is enough because String is immutable.
        IsEligibleRequestDTO copy = new IsEligibleRequestDTO();
        copy.DateOfBirthInMillis = this.DateOfBirthInMillis;
        copy.Gender = this.Gender;
        copy.IsDiagnosedWithGestational = this.IsDiagnosedWithGestational;
        copy.IsFamilyDiabetesHistory = this.IsFamilyDiabetesHistory;
        copy.IsDiagnosedWithHypertension = this.IsDiagnosedWithHypertension;
        copy.IsDiagnosedWithTypeTwoDiabetes = this.IsDiagnosedWithTypeTwoDiabetes;
        copy.IsPhysicallyActive = this.IsPhysicallyActive;
        copy.HeightInInches = this.HeightInInches;
        copy.Weight = this.Weight;
        copy.PatientEligibleGuid = this.PatientEligibleGuid;
        return copy;
    }

    @Override
    public int hashCode() {
        // Each field is mixed in with result = 31 * result + fieldHash, in a fixed order.
        // Reordering these lines changes the hash values but not equality.
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit millis into 32 bits by XOR of its halves, as Long.hashCode does.
        result = prime * result + (int) (DateOfBirthInMillis ^ (DateOfBirthInMillis >>> 32));
        result = prime * result + Gender;
        result = prime * result + IsDiagnosedWithGestational;
        result = prime * result + IsFamilyDiabetesHistory;
        result = prime * result + IsDiagnosedWithHypertension;
        result = prime * result + (int) (IsDiagnosedWithTypeTwoDiabetes ^ (IsDiagnosedWithTypeTwoDiabetes >>> 32));
        result = prime * result + IsPhysicallyActive;
        long temp;
        // Uses the raw bits to match equals. For example, 0.0 folds to 0, but -0.0 has bits
        // 0x8000000000000000 and folds to 0x80000000, which is Integer.MIN_VALUE.
        temp = Double.doubleToLongBits(HeightInInches);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(Weight);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((PatientEligibleGuid == null) ? 0 : PatientEligibleGuid.hashCode());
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
        // The classes must match exactly, so a subclass instance never equals this type, and
        // CompareEntity inherits the same rule.
        if (getClass() != obj.getClass()) {
            return false;
        }
        IsEligibleRequestDTO other = (IsEligibleRequestDTO) obj;
        if (this.DateOfBirthInMillis != other.DateOfBirthInMillis) {
            return false;
        }
        if (this.Gender != other.Gender) {
            return false;
        }
        if (this.IsDiagnosedWithGestational != other.IsDiagnosedWithGestational) {
            return false;
        }
        if (this.IsFamilyDiabetesHistory != other.IsFamilyDiabetesHistory) {
            return false;
        }
        if (this.IsDiagnosedWithHypertension != other.IsDiagnosedWithHypertension) {
            return false;
        }
        if (this.IsDiagnosedWithTypeTwoDiabetes != other.IsDiagnosedWithTypeTwoDiabetes) {
            return false;
        }
        if (this.IsPhysicallyActive != other.IsPhysicallyActive) {
            return false;
        }
        // Compared by bit pattern, so NaN equals NaN and 0.0 differs from -0.0 for both height and
        // weight.
        if (Double.doubleToLongBits(this.HeightInInches) != Double.doubleToLongBits(other.HeightInInches)) {
            return false;
        }
        if (Double.doubleToLongBits(this.Weight) != Double.doubleToLongBits(other.Weight)) {
            return false;
        }
        // Two null GUIDs match, but a null and a non-null do not.
        if (this.PatientEligibleGuid == null) {
            if (other.PatientEligibleGuid != null) {
                return false;
            }
        } else if (!this.PatientEligibleGuid.equals(other.PatientEligibleGuid)) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException cne) {
            // The checked CloneNotSupportedException declared by clone is rethrown as the
            // DomainException that Entity allows, with the original kept as its cause.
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
        // Uses the runtime class, so a subclass reports its own name, while GetEventId keeps
        // returning this class's EVENT_ID.
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
