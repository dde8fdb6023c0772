/*
 * Holds one glucose reading as a DataObject entity: several value fields, unit, codes, timestamps,
 * recheck data, source, and links to a patient and a parent entry. clone copies every field except
 * CRUDOperation and clones ObservationDateTime, so the copy owns its own instance. equals compares
 * those same fields in a fixed order, and hashCode mixes them in that order, so equal objects hash
 * alike.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class CGMBgEntryDTO extends DataObject implements Cloneable {
    /**
     * BgCode is meant to hold one of these codes; nothing in this class checks it against them.
     */
    public static final int BG_CODE_HIGH = 2;
    public static final int BG_CODE_LOW = 1;
    public static final String EVENT_ID = "CGMBgEntryDTO";
    /**
     * MeterType is meant to hold one of these codes; this class does not check it against them.
     */
    public static final int METER_TYPE_IBGSTAR = 2;
    public static final int METER_TYPE_ONETOUCH = 4;
    public static final int METER_TYPE_SHENMINTECH = 3;
    public static final int METER_TYPE_TELCARE = 1;
    public static final String TAG = "CGMBgEntryDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(CGMBgEntryDTO.class).getSerialVersionUID();
    public int ActivityTypeId;
    public double ActualBGValue;
    public int BGRecheckDuration;
    public long BGRecheckStartTime;
    public double BGValue;
    public int BgCode;
    public String CreatedBy;
    public long EntryDateTime;
    public String EntryId;
    public int EntrySourceId;
    public int IsFeedbackShown;
    public int IsNormalIndicator;
    public int MeterType;
    /**
     * This is the only non-string reference field, so clone, equals and hashCode delegate to
     * DateTimeInfoDTO's own methods for it.
     */
    public DateTimeInfoDTO ObservationDateTime;
    public int ObservationStatus;
    public String ParentEntryId;
    public long PatientId;
    public int UOM;
    public double bgValueDecimal;
    public String CRUDOperation = "U";

    @Override
    public CGMBgEntryDTO clone() throws CloneNotSupportedException {
        CGMBgEntryDTO output = new CGMBgEntryDTO();
        output.ActivityTypeId = this.ActivityTypeId;
        output.BgCode = this.BgCode;
        output.CreatedBy = this.CreatedBy;
        output.EntrySourceId = this.EntrySourceId;
        output.PatientId = this.PatientId;
        output.ObservationStatus = this.ObservationStatus;
        output.BGValue = this.BGValue;
        output.ActualBGValue = this.ActualBGValue;
        output.UOM = this.UOM;
        output.IsNormalIndicator = this.IsNormalIndicator;
        output.ParentEntryId = this.ParentEntryId;
        output.BGRecheckStartTime = this.BGRecheckStartTime;
        output.BGRecheckDuration = this.BGRecheckDuration;
        output.EntryDateTime = this.EntryDateTime;
        output.MeterType = this.MeterType;
        output.IsFeedbackShown = this.IsFeedbackShown;
        output.bgValueDecimal = this.bgValueDecimal;
        if (this.ObservationDateTime != null) {
            // A null ObservationDateTime stays null; otherwise the copy gets its own clone, and
            // any CloneNotSupportedException from that call propagates.
            output.ObservationDateTime = this.ObservationDateTime.clone();
        }
        // String references are copied directly; Strings are immutable, so the copy cannot change
        // the source through them.
        output.EntryId = this.EntryId;
        return output;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field; with ActivityTypeId and BgCode both
        // 0 this gives ((0 + 31) * 31 + 0) * 31 = 29791 before CreatedBy is added.
        int result = ((this.ActivityTypeId + 31) * 31 + this.BgCode) * 31;
        int result2 = ((result + (this.CreatedBy == null ? 0 : this.CreatedBy.hashCode())) * 31 + this.EntrySourceId) * 31;
        // Long fields are folded to 32 bits with high XOR low before being added.
        int result3 = (result2 + (int) (this.PatientId ^ (this.PatientId >>> 32))) * 31 + this.ObservationStatus;
        // Doubles are hashed through their raw bit patterns, which matches the bitwise comparison
        // in equals.
        long bgValueBits = Double.doubleToLongBits(this.BGValue);
        long actualBgValueBits = Double.doubleToLongBits(this.ActualBGValue);
        // int overflow in these products wraps around silently; the result stays a valid hash and
        // is still the same for equal objects.
        int result4 = ((((result3 * 31 + (int) (bgValueBits ^ (bgValueBits >>> 32))) * 31
                + (int) (actualBgValueBits ^ (actualBgValueBits >>> 32))) * 31 + this.UOM) * 31 + this.IsNormalIndicator) * 31;
        int result5 = (result4 + (this.ParentEntryId == null ? 0 : this.ParentEntryId.hashCode())) * 31;
        int result6 = ((result5 + (int) (this.BGRecheckStartTime ^ (this.BGRecheckStartTime >>> 32))) * 31 + this.BGRecheckDuration) * 31;
        int result7 = ((result6 + (int) (this.EntryDateTime ^ (this.EntryDateTime >>> 32))) * 31 + this.MeterType) * 31 + this.IsFeedbackShown;
        long bgValueDecimalBits = Double.doubleToLongBits(this.bgValueDecimal);
        int result8 = ((result7 * 31 + (int) (bgValueDecimalBits ^ (bgValueDecimalBits >>> 32))) * 31
                + (this.ObservationDateTime == null ? 0 : this.ObservationDateTime.hashCode())) * 31;
        return result8 + (this.EntryId != null ? this.EntryId.hashCode() : 0);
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
        CGMBgEntryDTO objectToCompare = (CGMBgEntryDTO) o;
        // Primitive fields, strings and the DateTimeInfoDTO are checked in declaration-like order,
        // and the first mismatch ends the comparison.
        if (this.ActivityTypeId != objectToCompare.ActivityTypeId) {
            return false;
        }
        if (this.BgCode != objectToCompare.BgCode) {
            return false;
        }
        if (this.CreatedBy == null) {
            if (objectToCompare.CreatedBy != null) {
                return false;
            }
        } else if (!this.CreatedBy.equals(objectToCompare.CreatedBy)) {
            return false;
        }
        if (this.EntrySourceId != objectToCompare.EntrySourceId) {
            return false;
        }
        if (this.PatientId != objectToCompare.PatientId) {
            return false;
        }
        if (this.ObservationStatus != objectToCompare.ObservationStatus) {
            return false;
        }
        // The bit comparison treats NaN as equal to NaN and 0.0 as unequal to -0.0, keeping equals
        // in step with hashCode.
        if (Double.doubleToLongBits(this.BGValue) != Double.doubleToLongBits(objectToCompare.BGValue)) {
            return false;
        }
        if (Double.doubleToLongBits(this.ActualBGValue) != Double.doubleToLongBits(objectToCompare.ActualBGValue)) {
            return false;
        }
        if (this.UOM != objectToCompare.UOM) {
            return false;
        }
        if (this.IsNormalIndicator != objectToCompare.IsNormalIndicator) {
            return false;
        }
        if (this.ParentEntryId == null) {
            if (objectToCompare.ParentEntryId != null) {
                return false;
            }
        } else if (!this.ParentEntryId.equals(objectToCompare.ParentEntryId)) {
            return false;
        }
        if (this.BGRecheckStartTime != objectToCompare.BGRecheckStartTime) {
            return false;
        }
        if (this.BGRecheckDuration != objectToCompare.BGRecheckDuration) {
            return false;
        }
        if (this.EntryDateTime != objectToCompare.EntryDateTime) {
            return false;
        }
        if (this.MeterType != objectToCompare.MeterType) {
            return false;
        }
        if (this.IsFeedbackShown != objectToCompare.IsFeedbackShown) {
            return false;
        }
        if (Double.doubleToLongBits(this.bgValueDecimal) != Double.doubleToLongBits(objectToCompare.bgValueDecimal)) {
            return false;
        }
        // Equality of the observation time is decided by DateTimeInfoDTO.equals.
        if (this.ObservationDateTime == null) {
            if (objectToCompare.ObservationDateTime != null) {
                return false;
            }
        } else if (!this.ObservationDateTime.equals(objectToCompare.ObservationDateTime)) {
            return false;
        }
        if (this.EntryId == null) {
            if (objectToCompare.EntryId != null) {
                return false;
            }
        } else if (!this.EntryId.equals(objectToCompare.EntryId)) {
            return false;
        }
        return true;
    }

    /**
     * Turns a clone failure, which in clone can arise only from copying ObservationDateTime, into
     * a DomainException with the original as cause.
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

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
