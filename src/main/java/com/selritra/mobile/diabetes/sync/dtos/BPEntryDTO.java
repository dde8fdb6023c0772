/*
 * Carries one blood pressure entry for a patient. It holds systolic, diastolic and heart-rate
 * ints, source, status, meter-type and feedback codes, a long entry time, and a creator string, a
 * DateTimeInfoDTO observation time and an entry id. clone copies all thirteen data fields and
 * clones a present DateTimeInfoDTO. equals and hashCode read the same thirteen fields in the same
 * order, so equal entries hash alike. CRUDOperation is left out of all three. The framework
 * reaches clone and equals through DeepCloneEntity and CompareEntity.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class BPEntryDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = BPEntryDTO.class.getSimpleName();
    private static final long serialVersionUID = ObjectStreamClass.lookup(BPEntryDTO.class).getSerialVersionUID();
    public static final String TAG = BPEntryDTO.class.getSimpleName();

    /**
     * Meter type codes run from 1 to 4. A new entry has MeterType 0, which matches none of them.
     */
    public static final int METER_TYPE_OMRON = 1;
    public static final int METER_TYPE_A_AND_D = 2;
    public static final int METER_TYPE_PYLE_HEALTH = 3;
    public static final int METER_TYPE_WELCH_ALLYN = 4;


    /**
     * Measurement source codes are 1 and 2. A MeasurementSourceID left at 0 matches neither.
     */
    public static final int MEASUREMENT_SOURCE_HCP = 1;
    public static final int MEASUREMENT_SOURCE_SELF = 2;

    public long PatientId;


    public int SystolicValue;
    public int DiastolicValue;
    public int HeartRateValue;
    public int MeasurementSourceID;
    public long EntryDateTime;
    public int EntrySourceId;

    public int ObservationStatus;
    public int MeterType;
    public int IsFeedbackShown;

    public String CreatedBy;
    public DateTimeInfoDTO ObservationDateTime;
    public String EntryId;


    /**
     * Starts as "U" on every instance and is not copied by clone, so a copy always reads "U".
     */
    public String CRUDOperation = "U";

    /**
     * Creates a new entry and assigns each field in turn. Primitives are copied by value and
     * strings by shared immutable reference.
     */
    @Override
    public BPEntryDTO clone() throws CloneNotSupportedException {
        BPEntryDTO clone = new BPEntryDTO();
        clone.PatientId = this.PatientId;
        clone.SystolicValue = this.SystolicValue;
        clone.DiastolicValue = this.DiastolicValue;
        clone.HeartRateValue = this.HeartRateValue;
        clone.MeasurementSourceID = this.MeasurementSourceID;
        clone.EntryDateTime = this.EntryDateTime;
        clone.EntrySourceId = this.EntrySourceId;
        clone.ObservationStatus = this.ObservationStatus;
        clone.MeterType = this.MeterType;
        clone.IsFeedbackShown = this.IsFeedbackShown;
        clone.CreatedBy = this.CreatedBy;
        // Only a non-null observation time is cloned, so the copy gets DateTimeInfoDTO.clone's
        // result rather than this object's reference. Otherwise the copy's field stays null.
        if(this.ObservationDateTime != null)
            clone.ObservationDateTime = this.ObservationDateTime.clone();
        clone.EntryId = this.EntryId;
        return clone;
    }

    
    public int hashCode() {
        long longValue = this.PatientId;
        // Seeds the hash from PatientId folded as x ^ (x >>> 32). Example: PatientId 5 gives 36.
        // SystolicValue 120 then gives 31*36+120 = 1236, and DiastolicValue 80 gives 31*1236+80 =
        // 38396.
        int result = 31 + (int)(longValue ^ longValue >>> 32);
        result = 31 * result + this.SystolicValue;
        result = 31 * result + this.DiastolicValue;
        result = 31 * result + this.HeartRateValue;
        result = 31 * result + this.MeasurementSourceID;
        longValue = this.EntryDateTime;
        // Folds the entry time the same way as PatientId, so the ids 0 and 4294967297 would add
        // the same amount here.
        result = 31 * result + (int)(longValue ^ longValue >>> 32);
        result = 31 * result + this.EntrySourceId;
        result = 31 * result + this.ObservationStatus;
        result = 31 * result + this.MeterType;
        result = 31 * result + this.IsFeedbackShown;
        String value = this.CreatedBy;
        // Each nullable reference adds 0 when it is null. This keeps the hash consistent with
        // equals, where null on both sides counts as a match.
        result = 31 * result + (value == null?0:value.hashCode());
        DateTimeInfoDTO observation = this.ObservationDateTime;
        result = 31 * result + (observation == null?0:observation.hashCode());
        value = this.EntryId;
        result = 31 * result + (value != null?value.hashCode():0);
        return result;
    }

    
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o == null) {
            return false;
        } else if(this.getClass() != o.getClass()) {
            // Requires an exact class match, so instances of a subclass never equal a BPEntryDTO.
            return false;
        } else {
            BPEntryDTO other = (BPEntryDTO)o;
            // All ten int and long fields are checked first, so a mismatch there returns before
            // any String or DateTimeInfoDTO equals runs.
            if(this.PatientId != other.PatientId) {
                return false;
            } else if(this.SystolicValue != other.SystolicValue) {
                return false;
            } else if(this.DiastolicValue != other.DiastolicValue) {
                return false;
            } else if(this.HeartRateValue != other.HeartRateValue) {
                return false;
            } else if(this.MeasurementSourceID != other.MeasurementSourceID) {
                return false;
            } else if(this.EntryDateTime != other.EntryDateTime) {
                return false;
            } else if(this.EntrySourceId != other.EntrySourceId) {
                return false;
            } else if(this.ObservationStatus != other.ObservationStatus) {
                return false;
            } else if(this.MeterType != other.MeterType) {
                return false;
            } else if(this.IsFeedbackShown != other.IsFeedbackShown) {
                return false;
            } else {
                // Both null is a match, a single null is a mismatch, and otherwise String.equals
                // decides. ObservationDateTime and EntryId below use the same rule.
                if(this.CreatedBy == null) {
                    if(other.CreatedBy != null) {
                        return false;
                    }
                } else if(!this.CreatedBy.equals(other.CreatedBy)) {
                    return false;
                }

                if(this.ObservationDateTime == null) {
                    if(other.ObservationDateTime != null) {
                        return false;
                    }
                } else if(!this.ObservationDateTime.equals(other.ObservationDateTime)) {
                    return false;
                }

                if(this.EntryId == null) {
                    if(other.EntryId != null) {
                        return false;
                    }
                } else if(!this.EntryId.equals(other.EntryId)) {
                    return false;
                }

                // Reached only when all thirteen fields have matched.
                return true;
            }
        }
    }

    /**
     * Returns clone's copy to the framework. A CloneNotSupportedException is rethrown as a
     * DomainException with the original set as its cause.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            DomainException exception = new DomainException();
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * Relies on equals alone, so two entries that differ only in CRUDOperation compare as equal.
     */
    @Override
    public boolean CompareEntity(Entity entityToCompare) {
        return equals(entityToCompare);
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
