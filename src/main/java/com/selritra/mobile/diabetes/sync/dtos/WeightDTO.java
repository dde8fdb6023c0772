/*
 * Carries one weight observation: identifiers, weight in pounds, status and range codes, meter
 * type, recorded date and display strings, with integer constants for those codes. clone copies
 * every data field and clones only the nested RecordedDate. equals and hashCode walk the same
 * thirteen fields in the same order. DeepCloneEntity and CompareEntity adapt clone and equals to
 * the framework Entity contract.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * This class represents the observation details for the weight.
 */
public class WeightDTO extends DataObject implements Cloneable {

    private static final long serialVersionUID = ObjectStreamClass
            .lookup(WeightDTO.class).getSerialVersionUID();

    public static final String TAG = "WeightDTO";
    public static final String EVENT_ID = "WeightDTO";

    public static final int WEIGHT_OBSERVATION_ID = 32;
    /**
     * In-range status codes stored in InRangeStatus.
     */
    public static final int WEIGHT_INRANGE_STATUS_INRANGE = 1;
    public static final int WEIGHT_INRANGE_STATUS_OVERDUE = 2;
    /**
     * Codes for ObservationStatus. This class defines only 1 and 3 for it.
     */
    public static final int WEIGHT_OBSERVATION_STATUS_ADD = 1;
    public static final int WEIGHT_OBSERVATION_STATUS_DELETE = 3;
    /**
     * Codes for MeterType, numbered 1 through 7.
     */
    public static final int WEIGHT_METER_AND = 1;
    public static final int WEIGHT_METER_OMRON = 2;
    public static final int WEIGHT_METER_CHOICEMMED = 3;
    public static final int WEIGHT_METER_PYLEHEALTH = 4;
    public static final int WEIGHT_METER_REMEDY = 5;
    public static final int WEIGHT_METER_WELCHALLYN = 6;
    public static final int WEIGHT_METER_WITSCALE = 7;

    /**
     * Identifier of the observation.
     */
    public int ObservationId;
    /**
     * Entity Id
     */
    public String RowId;
    /**
     * Display name of the observation.
     */
    public String DisplayName;
    /**
     * Observation value in lbs.
     */
    public double WeightInLbs;
    /**
     * Observation description.
     */
    public String Description;
    /**
     * Rowversion ID of the result entry.
     */
    public String RowversionId;
    /**
     * Observation in range status.
     */
    public int InRangeStatus;
    /**
     * Observation status.
     */
    public int ObservationStatus;
    /**
     * Entry source Id.
     */
    public int EntrySourceId;
    /**
     * Order entry Id.
     */
    public String OrderEnrtyId;
    /**
     * Meter Type Id
     */
    public int MeterType;
    /**
     * Recorded date of the weight
     */
    public DateTimeInfoDTO RecordedDate;

    /**
     * Displays the Weight value along with unit
     */
    public String DisplayValue;

    /**
     * Recorded Date for UI
     */
    public String DisplayDate;

    /**
     * Defaults to "U". It is left out of clone, equals and hashCode, so a clone always starts from
     * "U".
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
    public WeightDTO clone() throws CloneNotSupportedException {
        // Created through the constructor, not super.clone, so every field must be listed below to
        // survive cloning.
        WeightDTO clone = new WeightDTO();

        clone.ObservationId = this.ObservationId;
        clone.RowId = this.RowId;
        clone.DisplayName = this.DisplayName;
        clone.WeightInLbs = this.WeightInLbs;
        clone.Description = this.Description;
        clone.RowversionId = this.RowversionId;
        clone.InRangeStatus = this.InRangeStatus;
        clone.ObservationStatus = this.ObservationStatus;
        clone.EntrySourceId = this.EntrySourceId;
        clone.OrderEnrtyId = this.OrderEnrtyId;
        clone.MeterType = this.MeterType;

        // Only RecordedDate is deep-copied. The String fields are immutable, so sharing them
        // between original and clone is harmless.
        if (this.RecordedDate != null) {
            clone.RecordedDate = this.RecordedDate.clone();
        }
        clone.DisplayValue = this.DisplayValue;
        clone.DisplayDate = this.DisplayDate;

        return clone;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Fields are hashed in the same order equals compares them, and each field equals checks
        // is included, so equal weights give equal hashes when DateTimeInfoDTO keeps that
        // contract.
        result = prime * result + ObservationId;

        result = prime * result + (RowId == null ? 0 : RowId.hashCode());

        result = prime * result
                + (DisplayName == null ? 0 : DisplayName.hashCode());

        // Hashes the raw bit pattern of the double, matching how equals compares WeightInLbs, so
        // NaN values hash alike and 0.0 and -0.0 hash apart.
        long temp = Double.doubleToLongBits(WeightInLbs);
        // XORs the top and bottom halves of the 64-bit pattern to reduce it to an int.
        result = prime * result + (int) (temp ^ (temp >>> 32));

        result = prime * result
                + (Description == null ? 0 : Description.hashCode());

        result = prime * result
                + (RowversionId == null ? 0 : RowversionId.hashCode());

        result = prime * result + InRangeStatus;

        result = prime * result + ObservationStatus;

        result = prime * result + EntrySourceId;

        result = prime * result
                + (OrderEnrtyId == null ? 0 : OrderEnrtyId.hashCode());

        result = prime * result + MeterType;

        result = prime * result
                + (RecordedDate == null ? 0 : RecordedDate.hashCode());

        result = prime * result
                + (DisplayValue == null ? 0 : DisplayValue.hashCode());

        result = prime * result
                + (DisplayDate == null ? 0 : DisplayDate.hashCode());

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
        // Exact runtime class check, so a subclass instance is never equal to a WeightDTO.
        if (getClass() != obj.getClass()) {
            return false;
        }
        WeightDTO other = (WeightDTO) obj;
        if (ObservationId != other.ObservationId) {
            return false;
        }

        if (RowId == null) {
            if (other.RowId != null) {
                return false;
            }
        } else if (!RowId.equals(other.RowId)) {
            return false;
        }

        if (DisplayName == null) {
            if (other.DisplayName != null) {
                return false;
            }
        } else if (!DisplayName.equals(other.DisplayName)) {
            return false;
        }

        // Bitwise comparison rather than ==, so NaN equals NaN and 0.0 does not equal -0.0. This
        // keeps equals consistent with hashCode.
        if (Double.doubleToLongBits(WeightInLbs) != Double
                .doubleToLongBits(other.WeightInLbs)) {
            return false;
        }

        if (Description == null) {
            if (other.Description != null) {
                return false;
            }
        } else if (!Description.equals(other.Description)) {
            return false;
        }

        if (RowversionId == null) {
            if (other.RowversionId != null) {
                return false;
            }
        } else if (!RowversionId.equals(other.RowversionId)) {
            return false;
        }

        if (InRangeStatus != other.InRangeStatus) {
            return false;
        }

        if (ObservationStatus != other.ObservationStatus) {
            return false;
        }

        if (EntrySourceId != other.EntrySourceId) {
            return false;
        }

        if (OrderEnrtyId == null) {
            if (other.OrderEnrtyId != null) {
                return false;
            }
        } else if (!OrderEnrtyId.equals(other.OrderEnrtyId)) {
            return false;
        }

        if (MeterType != other.MeterType) {
            return false;
        }

        // Delegates to DateTimeInfoDTO.equals when a date is present. A null date is equal only to
        // another null.
        if (RecordedDate == null) {
            if (other.RecordedDate != null) {
                return false;
            }
        } else if (!RecordedDate.equals(other.RecordedDate)) {
            return false;
        }

        // Display strings take part in equality, so two observations with the same weight but
        // different formatted text compare unequal.
        if (DisplayValue == null) {
            if (other.DisplayValue != null) {
                return false;
            }
        } else if (!DisplayValue.equals(other.DisplayValue)) {
            return false;
        }

        if (DisplayDate == null) {
            if (other.DisplayDate != null) {
                return false;
            }
        } else if (!DisplayDate.equals(other.DisplayDate)) {
            return false;
        }

        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            // A CloneNotSupportedException from clone or RecordedDate.clone is rethrown as a
            // DomainException, with the original kept as its cause.
            return this.clone();
        } catch (CloneNotSupportedException exp) {
            DomainException de = new DomainException();
            de.initCause(exp);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity obj) {
        // Value equality over all thirteen fields. Any Entity of another class yields false.
        return this.equals(obj);
    }
}
