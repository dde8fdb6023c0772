/*
 * Records one medication administration entry. It holds patient and medication ids, prescription
 * and slot data, a dose value, status fields, insulin-calculator inputs, a note and a
 * DateTimeInfoDTO observation time. clone copies all twenty-six data fields into a fresh object,
 * and DeepCloneEntity exposes that copy through the Entity API. equals and hashCode walk the same
 * twenty-six fields in the same order, and CompareEntity simply reports the result of equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class MedEntryDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(MedEntryDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "MedEntryDTO";
	public static final String TAG = "MedEntryDTO";
	/**
	 * Starts as "U" and is not copied by clone, so a copy reads "U" until it is set.
	 */
	public String CRUDOperation = "U";

	public long PatientId;
	public String MedAdminstrationId;
	public int ActivityTypeId;
	public int MedicationId;
	public int AdministrationTimeLabelID;
	public int AdminSlot;
	public String PrescriptionId;
	public double Value;
	public int PrescriptionAdminTimeInMins;

	public int LabelId;
	public int Status;
	public long EntryDateTime;
	public String CreatedBy;
	public int EntrySourceId;
	public String Note;
	public int TakenStatus;
	public int ScheduledSlot;
	public double CalculatorBloodGlucose;
	public int CalculatorCarbsValue;
	public int InsulinCalculatorUsageStatus;
	public int TotalIOBValue;
	public String InsulinType;
	public double FoodInsulinDose;
	public String ExternalEntryID;
	public String EntryId;
	public DateTimeInfoDTO ObservationDateTime;

	@Override
	public MedEntryDTO clone() throws CloneNotSupportedException {
		// Built with new rather than super.clone, so every field is listed by hand. A field added
		// to the class must also be added here, in equals and in hashCode, or copies and
		// comparisons will leave it out.
		MedEntryDTO copy = new MedEntryDTO();
		copy.ActivityTypeId = this.ActivityTypeId;
		copy.CreatedBy = this.CreatedBy;
		copy.EntrySourceId = this.EntrySourceId;
		copy.PatientId = this.PatientId;
		copy.MedAdminstrationId = this.MedAdminstrationId;
		copy.MedicationId = this.MedicationId;
		copy.AdministrationTimeLabelID = this.AdministrationTimeLabelID;
		copy.AdminSlot = this.AdminSlot;
		copy.PrescriptionId = this.PrescriptionId;
		copy.Value = this.Value;
		copy.PrescriptionAdminTimeInMins = this.PrescriptionAdminTimeInMins;
		copy.LabelId = this.LabelId;
		copy.Status = this.Status;
		copy.EntryDateTime = this.EntryDateTime;
		copy.Note = this.Note;
		copy.TakenStatus = this.TakenStatus;
		copy.ScheduledSlot = this.ScheduledSlot;
		copy.CalculatorBloodGlucose = this.CalculatorBloodGlucose;
		copy.CalculatorCarbsValue = this.CalculatorCarbsValue;
		copy.InsulinCalculatorUsageStatus = this.InsulinCalculatorUsageStatus;
		copy.TotalIOBValue = this.TotalIOBValue;
		copy.InsulinType = this.InsulinType;
		copy.FoodInsulinDose = this.FoodInsulinDose;
		copy.ExternalEntryID = this.ExternalEntryID;
		// The null check avoids calling clone on a missing observation time. When it is null, the
		// copy's field stays null. Otherwise the copy holds the result of DateTimeInfoDTO.clone
		// instead of the same reference.
		if (ObservationDateTime != null) {
			copy.ObservationDateTime = this.ObservationDateTime.clone();
		}
		copy.EntryId = this.EntryId;
		return copy;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clone;
		try {
			// clone as written never throws, but its declared checked exception must be handled
			// here. It is rethrown as a DomainException carrying the cause.
			clone = this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
		return clone;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares with getClass rather than instanceof, so no subclass instance equals an
		// instance of this class, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		MedEntryDTO other = (MedEntryDTO) obj;
		if (ActivityTypeId != other.ActivityTypeId)
			return false;
		// Every reference field below uses this null-safe pattern. Two nulls match, one null does
		// not, and otherwise the field's own equals decides.
		if (CreatedBy == null) {
			if (other.CreatedBy != null)
				return false;
		} else if (!CreatedBy.equals(other.CreatedBy))
			return false;
		if (EntrySourceId != other.EntrySourceId)
			return false;
		if (PatientId != other.PatientId)
			return false;
		if (MedAdminstrationId == null) {
			if (other.MedAdminstrationId != null)
				return false;
		} else if (!MedAdminstrationId.equals(other.MedAdminstrationId))
			return false;
		if (MedicationId != other.MedicationId)
			return false;
		if (AdministrationTimeLabelID != other.AdministrationTimeLabelID)
			return false;
		if (AdminSlot != other.AdminSlot)
			return false;
		if (PrescriptionId == null) {
			if (other.PrescriptionId != null)
				return false;
		} else if (!PrescriptionId.equals(other.PrescriptionId))
			return false;

		// Doubles are compared by bit pattern, as Double.equals does. NaN equals NaN, but 0.0 and
		// -0.0 differ, so a value stored as -0.0 does not match 0.0.
		if (Double.doubleToLongBits(Value) != Double.doubleToLongBits(other.Value))
			return false;
		if (PrescriptionAdminTimeInMins != other.PrescriptionAdminTimeInMins)
			return false;
		if (LabelId != other.LabelId)
			return false;
		if (Status != other.Status)
			return false;
		if (EntryDateTime != other.EntryDateTime)
			return false;
		if (Note == null) {
			if (other.Note != null)
				return false;
		} else if (!Note.equals(other.Note))
			return false;
		if (TakenStatus != other.TakenStatus)
			return false;
		if (ScheduledSlot != other.ScheduledSlot)
			return false;
		if (Double.doubleToLongBits(CalculatorBloodGlucose) != Double.doubleToLongBits(other.CalculatorBloodGlucose))
			return false;
		if (CalculatorCarbsValue != other.CalculatorCarbsValue)
			return false;
		if (InsulinCalculatorUsageStatus != other.InsulinCalculatorUsageStatus)
			return false;
		if (TotalIOBValue != other.TotalIOBValue)
			return false;
		if (InsulinType == null) {
			if (other.InsulinType != null)
				return false;
		} else if (!InsulinType.equals(other.InsulinType))
			return false;
		if (Double.doubleToLongBits(FoodInsulinDose) != Double.doubleToLongBits(other.FoodInsulinDose))
			return false;
		if (ExternalEntryID == null) {
			if (other.ExternalEntryID != null)
				return false;
		} else if (!ExternalEntryID.equals(other.ExternalEntryID))
			return false;
		// Relies on DateTimeInfoDTO's own equals, whose rules decide whether two observation times
		// match.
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

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Holds the raw bits of each double in turn before they are folded into an int.
		long temp;
		result = prime * result + ActivityTypeId;
		result = prime * result + ((CreatedBy == null) ? 0 : CreatedBy.hashCode());
		result = prime * result + EntrySourceId;
		// Folds the 64-bit id into 32 bits by XOR of its halves, the same as Long.hashCode. For
		// example, 4294967297 (0x100000001) folds to 1 ^ 1 = 0.
		result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
		result = prime * result + ((MedAdminstrationId == null) ? 0 : MedAdminstrationId.hashCode());
		result = prime * result + MedicationId;
		result = prime * result + AdministrationTimeLabelID;
		result = prime * result + AdminSlot;
		result = prime * result + ((PrescriptionId == null) ? 0 : PrescriptionId.hashCode());
		// Hashes the same bit pattern that equals compares, so 0.0 and -0.0 hash differently,
		// consistent with equals treating them as unequal.
		temp = Double.doubleToLongBits(Value);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + PrescriptionAdminTimeInMins;
		result = prime * result + LabelId;
		result = prime * result + Status;
		result = prime * result + (int) (EntryDateTime ^ (EntryDateTime >>> 32));
		result = prime * result + ((Note == null) ? 0 : Note.hashCode());
		result = prime * result + TakenStatus;
		result = prime * result + ScheduledSlot;
		temp = Double.doubleToLongBits(CalculatorBloodGlucose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + CalculatorCarbsValue;
		result = prime * result + InsulinCalculatorUsageStatus;
		result = prime * result + TotalIOBValue;
		result = prime * result + ((InsulinType == null) ? 0 : InsulinType.hashCode());
		temp = Double.doubleToLongBits(FoodInsulinDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((ExternalEntryID == null) ? 0 : ExternalEntryID.hashCode());
		// Uses DateTimeInfoDTO's hashCode, which must agree with its equals for this method to
		// stay consistent with equals here.
		result = prime * result + ((ObservationDateTime == null) ? 0 : ObservationDateTime.hashCode());
		result = prime * result + ((EntryId == null) ? 0 : EntryId.hashCode());
		return result;
	}

	@Override
	public boolean CompareEntity(Entity aObj) {
		boolean result;
		// Gives the same result as equals; a null argument or one of another class yields false.
		if (!this.equals(aObj)) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		// Uses the runtime class, so a subclass reports its own simple name.
		return this.getClass().getSimpleName();
	}

}
