package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * Sync data object for one blood glucose reading. equals and hashCode cover every reading field
 * but leave out CRUDOperation, and clone copies the same set of fields.
 */
public class BgEntryDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = "BgEntryDTO";
    public static final String TAG = EVENT_ID;
    /**
     * Codes held in MeterType. The two Verio Reflect codes differ only by unit, mg/dl versus
     * mmol/l.
     */
    public static final int METER_TYPE_TELCARE = 1;
    public static final int METER_TYPE_IBGSTAR = 2;
    public static final int METER_TYPE_SHENMINTECH = 3;
    public static final int METER_TYPE_ONETOUCH = 4;
    public static final int METER_TYPE_APPLE_HEALTH_KIT = 5;
    public static final int METER_TYPE_ONETOUCH_VERIO_REFLECT_MGDL = 6;
    public static final int METER_TYPE_ONETOUCH_VERIO_REFLECT_MMOL = 7;
    public static final int METER_TYPE_NIPRO = 8;
    public static final int METER_TYPE_ROCHE = 9;

    /**
     * This is Constants to support BG Code ranges indicators
     */
    public static final int BG_CODE_LOW = 1;
    /**
     * Values for BgCode. No constant is defined for an in-range reading.
     */
    public static final int BG_CODE_HIGH = 2;

    /**
     * clone() does not copy this field, so a copy always starts at "U". It is also ignored by
     * equals and hashCode.
     */
    public String CRUDOperation = "U";
    /**
     * This is Domain Object for Activity Type defined
     * using Enumeration CCaountActivityType. - M
     **/
    public int ActivityTypeId;
    /**
     * This is Mostly being used for showing any Alert incase of - M
     * Hyper or Hypo readings
     **/
    public int BgCode;
    /**
     * Identifier for the Person Performing the Action - M
     **/
    public String CreatedBy;
    /**
     * Indicates the source of entry - Manual or imported automatically - M
     **/
    public int EntrySourceId;
    /**
     * Identifier of the Patient to whom the Action was performed - M
     **/
    public long PatientId;
    /**
     * Indicates the status of the observation - 0 = Invalid, 1= Valid. - M
     **/
    public int ObservationStatus;
    /**
     * This is Blood Glucose Reading Value in Normal range(MG/dl or mmol/l) - M
     **/
    public double BGValue;
    /**
     * In case user will enter reading out of Normal range
     * this is used to Store ActualValue (MG/dl or mmol/l) - M
     **/
    public double ActualBGValue;
    /**
     * This ref CUnitOFMeasurement - M
     **/
    public int UOM;
    /**
     * Indicates BG Remark value, High,Low, or Normal - M
     **/
    public int IsNormalIndicator;
    /**
     * If User is making Recheck then EntryID of Original Entry
     * else 0- M
     **/
    public String ParentEntryId;
    /**
     * If RecheckStartTime != 0 then Alert will be shown - M
     **/
    public long BGRecheckStartTime;
    /**
     * What should be delta time between two entries - M
     **/
    public int BGRecheckDuration;
    /**
     * Date and Time of Event - M
     **/
    public long EntryDateTime;
    /**
     * Class of Meter being used. - M
     **/
    public int MeterType;
    /**
     * Flag for whether Feedback has been shown for this entry or not... - M
     **/
    public int IsFeedbackShown;
    /**
     * Time Stamp of External Entry. Only applicable for Synced Entries:
     * If entry is not synced this field will be empty String
     * If entry is Synced this field will hold the Entry Time Stamp - M
     **/
    public String ExternalEntryID;
    /**
     * The reading in decimal form - M
     **/
    public double bgValueDecimal;
    /**
     * Date and time of Observation - M
     **/
    public DateTimeInfoDTO ObservationDateTime;
    /**
     * This is Domain Object's Object Identifier. - M
     **/
    public String EntryId;

    private static final long serialVersionUID = ObjectStreamClass.lookup(
            BgEntryDTO.class).getSerialVersionUID();

    public BgEntryDTO() {

    }

    /**
     * Builds a new instance through the constructor instead of super.clone(), so this body never
     * throws CloneNotSupportedException. Strings are shared, and only ObservationDateTime gets its
     * own copy.
     */
    public BgEntryDTO clone() throws CloneNotSupportedException {
        BgEntryDTO entryDto = new BgEntryDTO();

        entryDto.ActivityTypeId = this.ActivityTypeId;
        entryDto.BgCode = this.BgCode;
        entryDto.CreatedBy = this.CreatedBy;
        entryDto.EntrySourceId = this.EntrySourceId;
        entryDto.PatientId = this.PatientId;
        entryDto.ObservationStatus = this.ObservationStatus;
        entryDto.BGValue = this.BGValue;
        entryDto.ActualBGValue = this.ActualBGValue;
        entryDto.UOM = this.UOM;
        entryDto.IsNormalIndicator = this.IsNormalIndicator;
        entryDto.ParentEntryId = this.ParentEntryId;
        entryDto.BGRecheckStartTime = this.BGRecheckStartTime;
        entryDto.BGRecheckDuration = this.BGRecheckDuration;
        entryDto.EntryDateTime = this.EntryDateTime;
        entryDto.MeterType = this.MeterType;
        entryDto.IsFeedbackShown = this.IsFeedbackShown;
        entryDto.ExternalEntryID = this.ExternalEntryID;
        entryDto.bgValueDecimal = this.bgValueDecimal;
        // A null ObservationDateTime stays null in the copy.
        if (null != this.ObservationDateTime) {
            entryDto.ObservationDateTime = this.ObservationDateTime.clone();
        }
        entryDto.EntryId = this.EntryId;
        return entryDto;
    }

    /**
     * Hashes the same fields that equals compares, so equal entries always hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ActivityTypeId;
        result = prime * result + BgCode;
        result = prime * result
                + ((CreatedBy == null) ? 0 : CreatedBy.hashCode());
        result = prime * result + EntrySourceId;
        // A long is folded into an int as high word XOR low word. For example, 0x1_00000002 gives
        // 1 ^ 2 = 3.
        result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
        result = prime * result + ObservationStatus;
        long temp;
        // Doubles are hashed by their bit pattern to match the doubleToLongBits test in equals.
        temp = Double.doubleToLongBits(BGValue);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(ActualBGValue);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + UOM;
        result = prime * result + IsNormalIndicator;
        result = prime * result
                + ((ParentEntryId == null) ? 0 : ParentEntryId.hashCode());
        result = prime * result + (int) (BGRecheckStartTime ^ (BGRecheckStartTime >>> 32));
        result = prime * result + BGRecheckDuration;
        result = prime * result + (int) (EntryDateTime ^ (EntryDateTime >>> 32));
        result = prime * result + MeterType;
        result = prime * result + IsFeedbackShown;
        result = prime * result
                + ((ExternalEntryID == null) ? 0 : ExternalEntryID.hashCode());
        temp = Double.doubleToLongBits(bgValueDecimal);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result
                + ((ObservationDateTime == null) ? 0
                : ObservationDateTime.hashCode());
        result = prime * result
                + ((EntryId == null) ? 0 : EntryId.hashCode());
        return result;
    }

    /**
     * Requires the exact same class, so an instance of a subclass never equals a BgEntryDTO.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BgEntryDTO other = (BgEntryDTO) obj;
        if (ActivityTypeId != other.ActivityTypeId)
            return false;
        if (BgCode != other.BgCode)
            return false;
        if (CreatedBy == null) {
            if (other.CreatedBy != null)
                return false;
        } else if (!CreatedBy.equals(other.CreatedBy))
            return false;
        if (EntrySourceId != other.EntrySourceId)
            return false;
        if (PatientId != other.PatientId)
            return false;
        if (ObservationStatus != other.ObservationStatus)
            return false;
        // Compares bit patterns, so NaN equals NaN, while 0.0 and -0.0 are unequal.
        if (Double.doubleToLongBits(BGValue) != Double
                .doubleToLongBits(other.BGValue))
            return false;
        if (Double.doubleToLongBits(ActualBGValue) != Double
                .doubleToLongBits(other.ActualBGValue))
            return false;
        if (UOM != other.UOM)
            return false;
        if (IsNormalIndicator != other.IsNormalIndicator)
            return false;
        if (ParentEntryId == null) {
            if (other.ParentEntryId != null)
                return false;
        } else if (!ParentEntryId.equals(other.ParentEntryId))
            return false;
        if (BGRecheckStartTime != other.BGRecheckStartTime)
            return false;
        if (BGRecheckDuration != other.BGRecheckDuration)
            return false;
        if (EntryDateTime != other.EntryDateTime)
            return false;
        if (MeterType != other.MeterType)
            return false;
        if (IsFeedbackShown != other.IsFeedbackShown)
            return false;
        if (ExternalEntryID == null) {
            if (other.ExternalEntryID != null)
                return false;
        } else if (!ExternalEntryID.equals(other.ExternalEntryID))
            return false;
        if (Double.doubleToLongBits(bgValueDecimal) != Double
                .doubleToLongBits(other.bgValueDecimal))
            return false;
        if (ObservationDateTime == null) {
            if (other.ObservationDateTime != null)
                return false;
        } else if (!ObservationDateTime.equals(other.ObservationDateTime))
            return false;
        if (EntryId == null) {
            if (other.EntryId != null)
                return false;
        } else if (!EntryId.equals(other.EntryId))
            return false;
        return true;
    }

    // region DataObject interface methods START
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        // Rethrows a clone failure as a DomainException with the original as its cause.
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
        // Returns false for null or for any entity that is not exactly a BgEntryDTO.
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        // Reports the runtime class name, so a subclass would give its own name, while GetEventId
        // stays fixed at EVENT_ID.
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
    // End of DataObject interface methods END

}
