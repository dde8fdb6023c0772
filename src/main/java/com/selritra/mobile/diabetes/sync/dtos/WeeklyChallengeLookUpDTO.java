/*
 * Holds one weekly challenge lookup entry: identifier, modified timestamp, status code, start
 * date-time and nested challenge details. clone builds a new instance that shares the immutable id
 * String and clones the two nested objects. equals and hashCode cover the same five fields, so
 * equal entries hash alike whenever the nested types keep that contract too. DeepCloneEntity and
 * CompareEntity expose clone and equals to the framework's Entity contract, and DeepCloneEntity
 * turns any clone failure into a DomainException.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * This class hold result of WeeklyChalleneLookUp request
 */
public class WeeklyChallengeLookUpDTO extends DataObject implements
        Cloneable {
    private static final long serialVersionUID = ObjectStreamClass
            .lookup(WeeklyChallengeLookUpDTO.class).getSerialVersionUID();

    public static final String TAG = "WeeklyChallengeLookUpDTO";
    public static final String EVENT_ID = "WeeklyChallengeLookUpDTO";

    /**
     * This element specifies the weekly Challenge identifier.
     */
    public String WeeklyChallengeId;
    /**
     * This element holds the modified date and time in milliseconds
     */
    public long ModifiedDateTimeInMillis;

    /**
     * This element specifies the status of the Weekly Challenge
     */
    public int Status;

    /**
     * Status codes start at 1, so a Status still at its default of 0 matches none of these four
     * values.
     */
    public static final int WEEKLY_CHALLENGE_STATUS_ACTIVE = 1;
    public static final int WEEKLY_CHALLENGE_STATUS_COMPLETE = 2;
    public static final int WEEKLY_CHALLENGE_STATUS_INCOMPLETE = 3;
    public static final int WEEKLY_CHALLENGE_STATUS_ELIGIBLE_FOR_COMPLETE = 4;

    /**
     * This element specifies the start date and time of the Weekly Challenge
     */
    public DateTimeInfoDTO StartDateTime;

    /**
     * This element specifies the details of the Weekly Challenge
     */
    public PatientChallengeDTO Challenge;

    /**
     * Defaults to "U". It is not copied by clone, so a clone carries its own initializer value,
     * and it is not part of equals or hashCode.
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
    public WeeklyChallengeLookUpDTO clone() throws CloneNotSupportedException {
        // Built with the constructor rather than super.clone, so only the fields assigned below
        // are carried over.
        WeeklyChallengeLookUpDTO clone = new WeeklyChallengeLookUpDTO();

        clone.WeeklyChallengeId = this.WeeklyChallengeId;
        clone.ModifiedDateTimeInMillis = this.ModifiedDateTimeInMillis;
        clone.Status = this.Status;

        // start date time
        if (this.StartDateTime != null) {
            // Cloning the nested start time keeps later edits to the copy from reaching the
            // original. When the source is null, the clone keeps its default null.
            clone.StartDateTime = this.StartDateTime.clone();
        }

        // weekly challenge

        if (this.Challenge != null) {
            clone.Challenge = this.Challenge.clone();

        }

        return clone;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step multiplies the running result by 31 and adds one field's hash, with 0 for
        // null. With every field null or 0, the result goes 1, 31, 961, 29791, 923521, 28629151.
        result = prime * result
                + (WeeklyChallengeId == null ? 0 : WeeklyChallengeId.hashCode());
        // XORs the high 32 bits of the long into the low 32 before narrowing, so both halves of
        // the timestamp affect the hash.
        result = prime * result
                + (int) (ModifiedDateTimeInMillis ^ (ModifiedDateTimeInMillis >>> 32));
        result = prime * result + Status;
        result = prime * result
                + (StartDateTime == null ? 0 : StartDateTime.hashCode());
        result = prime * result
                + (Challenge == null ? 0 : Challenge.hashCode());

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
        // Requires the exact same runtime class, so a subclass instance is never equal to a plain
        // instance, even with identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        WeeklyChallengeLookUpDTO other = (WeeklyChallengeLookUpDTO) obj;

        // Id
        if (WeeklyChallengeId == null) {
            if (other.WeeklyChallengeId != null) {
                return false;
            }
        } else if (!WeeklyChallengeId.equals(other.WeeklyChallengeId)) {
            return false;
        }

        // The timestamp is part of equality, so two entries with the same WeeklyChallengeId but
        // different modified times compare unequal.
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

        // Challenge details
        if (Challenge == null) {
            if (other.Challenge != null) {
                return false;
            }
        } else if (!Challenge.equals(other.Challenge)) {
            return false;
        }

        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            // Any CloneNotSupportedException from clone or the nested clone calls is rethrown as a
            // DomainException, with the original attached as its cause.
            return this.clone();
        } catch (CloneNotSupportedException exp) {
            DomainException de = new DomainException();
            de.initCause(exp);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity obj) {
        // Value comparison over the five fields in equals. An Entity of any other class returns
        // false.
        return this.equals(obj);
    }
}
