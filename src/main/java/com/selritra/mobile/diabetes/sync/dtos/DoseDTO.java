/*
 * Describes one prescription dose for sync: scalar schedule and amount fields, plus a correction
 * factor, a carb ratio object and a list of sliding-scale items. clone makes a deep copy, cloning
 * each nested object and rebuilding the list. equals and hashCode cover the same fields and rely
 * on the nested types' own equals and hashCode. DeepCloneEntity and CompareEntity delegate to
 * clone and equals. CRUDOperation takes part in none of them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class DoseDTO extends DataObject implements Cloneable {
    private static final long serialVersionUID = ObjectStreamClass.lookup(DoseDTO.class).getSerialVersionUID();
    public static final String EVENT_ID = "DoseDTO";

    /* (non-Javadoc)
    * @see com.selritra.mobile.core.database.DataObject#GetEventId()
    */
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    /**
     * Constant
     */
    public final static String TAG = "DoseDTO";

    public String CRUDOperation = "U";

    public CorrectionFactorDoseDTO MedCorrectionFactor;

    public InsulinToCarbRatioDTO ICR;

    /**
     * clone casts every element to SlidingScaleDoseDTO, so each item must be of that type.
     */
    public IWDObjectList SlidingScaleItems;

    public int PrescriptionAdminTimeInMins;

    public int IsReminderOn;

    public int LabelId;

    public double FixedAmount;

    public int ScheduledSlot;
    public String RowVersionID;

    public String PrescriptionGuid;

    /**
     * {@inheritDoc}
     */
    @Override
    public DoseDTO clone() throws CloneNotSupportedException {
        // Constructed directly, so CRUDOperation gets its initial "U" rather than this instance's
        // value.
        DoseDTO copy = new DoseDTO();

        copy.PrescriptionAdminTimeInMins = PrescriptionAdminTimeInMins;
        copy.IsReminderOn = IsReminderOn;
        copy.LabelId = LabelId;
        copy.FixedAmount = FixedAmount;
        copy.ScheduledSlot = ScheduledSlot;
        copy.RowVersionID = RowVersionID;
        copy.PrescriptionGuid = PrescriptionGuid;

        // Nested objects are cloned rather than shared, so editing the copy's correction factor or
        // ratio leaves this instance untouched. A null field stays null.
        if (MedCorrectionFactor != null)
            copy.MedCorrectionFactor = MedCorrectionFactor.clone();

        if (ICR != null)
            copy.ICR = ICR.clone();

        if (SlidingScaleItems != null) {
            // A new list is filled in the same order, so adding to or removing from the copy's
            // list does not affect this one. An empty source gives an empty list, not null, and an
            // element of another type throws ClassCastException.
            WDObjectList tempList = new WDObjectList();

            for (int index = 0; index < SlidingScaleItems.Count(); index++) {
                tempList.AddItem(((SlidingScaleDoseDTO) SlidingScaleItems.GetItem(index)).clone());
            }

            copy.SlidingScaleItems = tempList;
        }

        return copy;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + PrescriptionAdminTimeInMins;
        result = prime * result + IsReminderOn;
        result = prime * result + LabelId;
        long temp;
        // Hashes the double by its bit pattern, folding the high 32 bits into the low 32, which
        // matches Double.hashCode.
        temp = Double.doubleToLongBits(FixedAmount);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ScheduledSlot;
        result = prime * result
                + ((RowVersionID == null) ? 0 : RowVersionID.hashCode());
        result = prime * result
                + ((PrescriptionGuid == null) ? 0 : PrescriptionGuid.hashCode());
        result = prime * result
                + ((MedCorrectionFactor == null) ? 0 : MedCorrectionFactor.hashCode());
        result = prime * result + ((ICR == null) ? 0 : ICR.hashCode());
        result = prime
                * result
                + ((SlidingScaleItems == null) ? 0 : SlidingScaleItems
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
        DoseDTO other = (DoseDTO) obj;
        if (PrescriptionAdminTimeInMins != other.PrescriptionAdminTimeInMins)
            return false;
        if (IsReminderOn != other.IsReminderOn)
            return false;
        if (LabelId != other.LabelId)
            return false;
        // Compares bit patterns to stay consistent with hashCode. As a result, 0.0 and -0.0 count
        // as different, and NaN equals NaN.
        if (Double.doubleToLongBits(FixedAmount) != Double
                .doubleToLongBits(other.FixedAmount))
            return false;
        if (ScheduledSlot != other.ScheduledSlot)
            return false;
        if (RowVersionID == null) {
            if (other.RowVersionID != null)
                return false;
        } else if (!RowVersionID.equals(other.RowVersionID))
            return false;
        if (PrescriptionGuid == null) {
            if (other.PrescriptionGuid != null)
                return false;
        } else if (!PrescriptionGuid.equals(other.PrescriptionGuid))
            return false;
        if (MedCorrectionFactor == null) {
            if (other.MedCorrectionFactor != null)
                return false;
        } else if (!MedCorrectionFactor.equals(other.MedCorrectionFactor))
            return false;
        if (ICR == null) {
            if (other.ICR != null)
                return false;
        } else if (!ICR.equals(other.ICR))
            return false;
        if (SlidingScaleItems == null) {
            if (other.SlidingScaleItems != null)
                return false;
        } else if (!SlidingScaleItems.equals(other.SlidingScaleItems))
            return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            // Any CloneNotSupportedException raised while copying the nested objects comes out as
            // a DomainException carrying it as cause.
            return clone();
        } catch (CloneNotSupportedException e) {
            DomainException ex = new DomainException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean CompareEntity(final Entity entity) {
        return equals(entity);
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }
}
