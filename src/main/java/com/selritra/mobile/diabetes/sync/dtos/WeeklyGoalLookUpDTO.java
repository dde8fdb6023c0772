/*
 * Holds one weekly goal entry: identifier, modified timestamp, status code, start date-time and
 * the nested patient goal. clone copies the scalar fields and clones both nested objects, while
 * equals and hashCode work over the same five fields. DeepCloneEntity and CompareEntity map these
 * onto the framework Entity contract, and DeepCloneEntity reports any clone failure as a
 * DomainException that carries the original cause.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * This class holds the Weekly Goal information
 */
public class WeeklyGoalLookUpDTO extends DataObject implements Cloneable {

    public static final String TAG = "WeeklyGoalLookUpDTO";
    public static final String EVENT_ID = TAG;

    /**
     * Status values run from 1 to 4, and an unset Status of 0 matches none of them.
     */
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_COMPLETE = 2;
    public static final int STATUS_INCOMPLETE = 3;
    public static final int STATUS_ELIGIBLE_FOR_COMPLETION = 4;

    private static final long serialVersionUID = ObjectStreamClass
            .lookup(WeeklyGoalLookUpDTO.class).getSerialVersionUID();

    /**
     * This element specifies the weekly goal identifier.
     */
    public String WeeklyGoalId;
    /**
     * This element holds the modified date and time in milliseconds
     */
    public long ModifiedDateTimeInMillis;
    /**
     * This element specifies the status of the Weekly Goal
     */
    public int Status;
    /**
     * This element specifies the start date and time of the Weekly Goal
     */
    public DateTimeInfoDTO StartDateTime;
    /**
     * This element specifies the details of the Weekly Goal
     */
    public PatientGoalDTO PatientGoal;

    /**
     * Defaults to "U". It is neither copied by clone nor compared in equals or hashCode.
     */
    public String CRUDOperation = "U";

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    /**
     * Deep Clone method
     */
    @Override
    public WeeklyGoalLookUpDTO clone() throws CloneNotSupportedException {
        // A fresh instance is filled field by field, so a field added later must be copied here
        // explicitly or the clone will hold its default.
        WeeklyGoalLookUpDTO clone = new WeeklyGoalLookUpDTO();

        clone.WeeklyGoalId = this.WeeklyGoalId;
        clone.ModifiedDateTimeInMillis = this.ModifiedDateTimeInMillis;
        clone.Status = this.Status;

        // start date time
        if (this.StartDateTime != null) {
            // Null-guarded clone: a null start time stays null in the copy instead of throwing.
            clone.StartDateTime = this.StartDateTime.clone();
        }

        // patient goal

        if (this.PatientGoal != null) {
            // The copy gets its own PatientGoal, so editing the clone's goal leaves the original
            // untouched.
            clone.PatientGoal = this.PatientGoal.clone();
        }

        return clone;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses the 31-multiplier chain over the same fields equals checks. With all fields null or
        // 0, the result is 28629151 after five steps.
        result = prime * result
                + (WeeklyGoalId == null ? 0 : WeeklyGoalId.hashCode());
        // Folds the long timestamp into an int by XORing its upper and lower 32-bit halves.
        result = prime * result
                + (int) (ModifiedDateTimeInMillis ^ (ModifiedDateTimeInMillis >>> 32));
        result = prime * result + Status;
        result = prime * result
                + (StartDateTime == null ? 0 : StartDateTime.hashCode());
        result = prime * result
                + (PatientGoal == null ? 0 : PatientGoal.hashCode());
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
        // Exact class match, so subclasses are never equal to this type.
        if (getClass() != obj.getClass()) {
            return false;
        }
        WeeklyGoalLookUpDTO other = (WeeklyGoalLookUpDTO) obj;

        // Id
        if (WeeklyGoalId == null) {
            if (other.WeeklyGoalId != null) {
                return false;
            }
        } else if (!WeeklyGoalId.equals(other.WeeklyGoalId)) {
            return false;
        }

        // Differing modified times make entries unequal even when WeeklyGoalId matches.
        if (ModifiedDateTimeInMillis != other.ModifiedDateTimeInMillis) {
            return false;
        }

        if (Status != other.Status) {
            return false;
        }

        if (StartDateTime == null) {
            if (other.StartDateTime != null) {
                return false;
            }
        } else if (!StartDateTime.equals(other.StartDateTime)) {
            return false;
        }

        // PatientGoal details
        if (PatientGoal == null) {
            if (other.PatientGoal != null) {
                return false;
            }
        } else if (!PatientGoal.equals(other.PatientGoal)) {
            return false;
        }

        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            // Exceptions from clone, including those from the nested clones, surface as a
            // DomainException with the original as its cause.
            return this.clone();
        } catch (CloneNotSupportedException exp) {
            DomainException de = new DomainException();
            de.initCause(exp);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity obj) {
        // Delegates to equals, so the comparison is by field values, not identity.
        return this.equals(obj);
    }

}
