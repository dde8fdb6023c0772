/*
 * Holds one measurement entry as public fields: patient and creator, values and unit, flags,
 * recheck timing, entry time, meter code, a nested observation time and a dose-detail id. It also
 * supplies the Entity hooks for copying, comparing and naming. clone copies primitives and strings
 * by assignment but gives the copy its own ObservationDateTime through that object's clone. All 19
 * data fields, nested time included, take part in both hashCode and equals, so a change to one
 * field list must be mirrored in the other and in clone.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class BasalTitrationBgEntryDTO extends DataObject implements Cloneable {
	public static final String TAG = "BasalTitrationBgEntryDTO";
	public static final String EVENT_ID = "BasalTitrationBgEntryDTO";

	/**
	 * Integer meter codes 1 to 9; nothing in this class ties MeterType to one of them.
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
	 * Two codes, 1 and 2; BgCode is a plain int, and this class accepts any value for it.
	 */
	public static final int BG_CODE_LOW = 1;
	public static final int BG_CODE_HIGH = 2;

	public int ActivityTypeId;
	public int BgCode;
	public String CreatedBy;
	public int EntrySourceId;
	public long PatientId;
	public int ObservationStatus;
	public double BGValue;
	public double ActualBGValue;
	public int UOM;
	public int IsNormalIndicator;
	public String ParentEntryId;
	public long BGRecheckStartTime;
	public int BGRecheckDuration;
	public long EntryDateTime;
	public int MeterType;
	public int IsFeedbackShown;
	public double bgValueDecimal;
	/**
	 * The only field besides the Strings that holds a reference, so clone copies it rather than
	 * sharing the object.
	 */
	public DateTimeInfoDTO ObservationDateTime;
	public String PatientTitrationDoseDetailID;
	

	/**
	 * Each new instance starts with "U", and the value is left out of hashCode and equals.
	 */
	public String CRUDOperation = "U";

	
	private static final long serialVersionUID = ObjectStreamClass.lookup(
			BasalTitrationBgEntryDTO.class).getSerialVersionUID();

	public BasalTitrationBgEntryDTO clone() throws CloneNotSupportedException {
		BasalTitrationBgEntryDTO entity = new BasalTitrationBgEntryDTO();
		entity.ActivityTypeId = this.ActivityTypeId;
		entity.BgCode = this.BgCode;
		entity.CreatedBy = this.CreatedBy;
		entity.EntrySourceId = this.EntrySourceId;
		entity.PatientId = this.PatientId;
		entity.ObservationStatus = this.ObservationStatus;
		entity.BGValue = this.BGValue;
		entity.ActualBGValue = this.ActualBGValue;
		entity.UOM = this.UOM;
		entity.IsNormalIndicator = this.IsNormalIndicator;
		entity.ParentEntryId = this.ParentEntryId;
		entity.BGRecheckStartTime = this.BGRecheckStartTime;
		entity.BGRecheckDuration = this.BGRecheckDuration;
		entity.EntryDateTime = this.EntryDateTime;
		entity.MeterType = this.MeterType;
		entity.IsFeedbackShown = this.IsFeedbackShown;
		entity.bgValueDecimal = this.bgValueDecimal;
		// A null observation time stays null in the copy. Otherwise, any
		// CloneNotSupportedException from its clone propagates out of this method and on to
		// DeepCloneEntity.
		if (ObservationDateTime != null) {
			entity.ObservationDateTime = ObservationDateTime.clone();
		}
		entity.PatientTitrationDoseDetailID = PatientTitrationDoseDetailID;
		return entity;
	}

	@Override
	public int hashCode() {
		// Folds the fields in declaration order as result = 31 * result + fieldHash, with int
		// overflow wrapping. For example, ActivityTypeId 2 and BgCode 1 give 31 * 1 + 2 = 33, then
		// 31 * 33 + 1 = 1024.
		final int prime = 31;
		int result = 1;
		result = prime * result + this.ActivityTypeId;
		result = prime * result + this.BgCode;
		result = prime
				* result
				+ ((this.CreatedBy == null) ? 0 : this.CreatedBy.hashCode());
		result = prime * result + this.EntrySourceId;
		// A long is folded by XORing its high 32 bits onto its low 32; e.g. PatientId 2^32 + 7
		// gives 1 ^ 7 = 6.
		result = prime * result
				+ (int) (this.PatientId ^ (this.PatientId >>> 32));
		result = prime * result + this.ObservationStatus;
		// temp is reused for each double, holding its raw bits so the same high-XOR-low fold
		// applies.
		long temp;
		temp = Double.doubleToLongBits(this.BGValue);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.ActualBGValue);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + this.UOM;
		result = prime * result + this.IsNormalIndicator;
		result = prime
				* result
				+ ((this.ParentEntryId == null) ? 0 : this.ParentEntryId
						.hashCode());
		result = prime
				* result
				+ (int) (this.BGRecheckStartTime ^ (this.BGRecheckStartTime >>> 32));
		result = prime * result + this.BGRecheckDuration;
		result = prime * result
				+ (int) (this.EntryDateTime ^ (this.EntryDateTime >>> 32));
		result = prime * result + this.MeterType;
		result = prime * result + this.IsFeedbackShown;
		temp = Double.doubleToLongBits(this.bgValueDecimal);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// This and the next field count as 0 when null; otherwise DateTimeInfoDTO's own hashCode
		// supplies the value.
		result = prime * result
				+ ((this.ObservationDateTime == null) ? 0 : this.ObservationDateTime.hashCode());
		result = prime * result + ((this.PatientTitrationDoseDetailID == null) ? 0 : this.PatientTitrationDoseDetailID.hashCode());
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
		// Checks the same 19 fields as hashCode, in the same order, and returns false at the first
		// difference.
		BasalTitrationBgEntryDTO other = (BasalTitrationBgEntryDTO) obj;
		if (this.ActivityTypeId != other.ActivityTypeId)
			return false;
		if (this.BgCode != other.BgCode)
			return false;
		if (this.CreatedBy == null) {
			if (other.CreatedBy != null)
				return false;
		} else if (!this.CreatedBy.equals(other.CreatedBy))
			return false;
		if (this.EntrySourceId != other.EntrySourceId)
			return false;
		if (this.PatientId != other.PatientId)
			return false;
		if (this.ObservationStatus != other.ObservationStatus)
			return false;
		// Doubles are compared by bit pattern, so two NaN readings count as equal and 0.0 differs
		// from -0.0, in line with hashCode.
		if (Double.doubleToLongBits(this.BGValue) != Double
				.doubleToLongBits(other.BGValue))
			return false;
		if (Double.doubleToLongBits(this.ActualBGValue) != Double
				.doubleToLongBits(other.ActualBGValue))
			return false;
		if (this.UOM != other.UOM)
			return false;
		if (this.IsNormalIndicator != other.IsNormalIndicator)
			return false;
		if (this.ParentEntryId == null) {
			if (other.ParentEntryId != null)
				return false;
		} else if (!this.ParentEntryId.equals(other.ParentEntryId))
			return false;
		if (this.BGRecheckStartTime != other.BGRecheckStartTime)
			return false;
		if (this.BGRecheckDuration != other.BGRecheckDuration)
			return false;
		if (this.EntryDateTime != other.EntryDateTime)
			return false;
		if (this.MeterType != other.MeterType)
			return false;
		if (this.IsFeedbackShown != other.IsFeedbackShown)
			return false;
		if (Double.doubleToLongBits(this.bgValueDecimal) != Double
				.doubleToLongBits(other.bgValueDecimal))
			return false;
		// The nested time is compared through DateTimeInfoDTO.equals, so that class decides when
		// two observation times match.
		if (this.ObservationDateTime == null) {
			if (other.ObservationDateTime != null)
				return false;
		} else if (!this.ObservationDateTime.equals(other.ObservationDateTime))
			return false;
		if (this.PatientTitrationDoseDetailID == null) {
			if (other.PatientTitrationDoseDetailID != null)
				return false;
		} else if (!this.PatientTitrationDoseDetailID.equals(other.PatientTitrationDoseDetailID))
			return false;
		return true;
	}

	/**
	 * A CloneNotSupportedException from the nested time's clone is rethrown as a DomainException,
	 * with the original as its cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
	}

	/**
	 * Delegates to equals, so null or an Entity of any other class yields false.
	 */
	@Override
	public boolean CompareEntity(Entity otherEntity) {
		return equals(otherEntity);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	/**
	 * Returns the fixed constant even for a subclass, unlike GetClassName, which reflects the
	 * runtime class.
	 */
	@Override
	public String GetEventId() {
		return BasalTitrationBgEntryDTO.EVENT_ID;
	}

}
