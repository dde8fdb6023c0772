/*
 * Holds one titration record: record, medication and patient ids, breakfast, dinner and maximum
 * doses, status and reason ids, start and resume times, provider name and phone, and a reminder
 * flag. clone copies these into a new instance, and DeepCloneEntity returns that copy as an
 * Entity. CompareEntity relies on equals, and equals and hashCode cover the same thirteen fields.
 * CRUDOperation defaults to "U" and takes no part in copying, equality or hashing.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class PremixTitrationDetailLookUpDTO extends DataObject implements
		Cloneable {
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(PremixTitrationDetailLookUpDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "PremixTitrationDetailLookUpDTO";
	public static final String TAG = "PremixTitrationDetailLookUpDTO";
	/**
	 * These are the values used for isTitrationBgReminderAvailable: 1 for yes and 2 for no; the
	 * field's default of 0 matches neither.
	 */
	public static final int IS_TITRATIONBG_REMINDERS_AVAILABLE_YES = 1;
	public static final int IS_TITRATIONBG_REMINDERS_AVAILABLE_NO = 2;
	public long PremixTitrationDetailID;
	public int MedicationID;
	public long PatientID;
	/**
	 * The doses are doubles, so equality below compares their exact bit patterns, not a tolerance.
	 */
	public double DinnerInsulinDose;
	public double BreakfastInsulinDose;
	public double MaxDose;
	public int StatusID;
	public int StatusReasonID;
	public long InsulinTitrationStartDate;
	public long RecentResumedDateTime;
	public String ProviderName;
	public String ProviderPhoneNumber;
	public int isTitrationBgReminderAvailable;
	public String CRUDOperation = "U";

	@Override
	public PremixTitrationDetailLookUpDTO clone()
			throws CloneNotSupportedException {
		// Copies all thirteen data fields; the String fields share the same references, and the
		// copy's CRUDOperation comes from its initializer.
		PremixTitrationDetailLookUpDTO clone = new PremixTitrationDetailLookUpDTO();
		clone.PremixTitrationDetailID = this.PremixTitrationDetailID;
		clone.MedicationID = this.MedicationID;
		clone.PatientID = this.PatientID;
		clone.DinnerInsulinDose = this.DinnerInsulinDose;
		clone.BreakfastInsulinDose = this.BreakfastInsulinDose;
		clone.MaxDose = this.MaxDose;
		clone.StatusID = this.StatusID;
		clone.StatusReasonID = this.StatusReasonID;
		clone.InsulinTitrationStartDate = this.InsulinTitrationStartDate;
		clone.RecentResumedDateTime = this.RecentResumedDateTime;
		clone.ProviderName = this.ProviderName;
		clone.ProviderPhoneNumber = this.ProviderPhoneNumber;
		clone.isTitrationBgReminderAvailable = this.isTitrationBgReminderAvailable;
		return clone;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The running hash starts at 1 and each field adds after a multiply by 31, e.g. an id of 5
		// gives 31 * 1 + 5 = 36 before the next field.
		result = prime
				* result
				+ (int) (PremixTitrationDetailID ^ (PremixTitrationDetailID >>> 32));
		result = prime * result + MedicationID;
		result = prime * result + (int) (PatientID ^ (PatientID >>> 32));
		long temp;
		// temp is reused for each double: the raw bits are taken and then folded like a long.
		temp = Double.doubleToLongBits(DinnerInsulinDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(BreakfastInsulinDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(MaxDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + StatusID;
		result = prime * result + StatusReasonID;
		result = prime
				* result
				+ (int) (InsulinTitrationStartDate ^ (InsulinTitrationStartDate >>> 32));
		result = prime
				* result
				+ (int) (RecentResumedDateTime ^ (RecentResumedDateTime >>> 32));
		// A null String adds 0, which matches equals treating two null names as equal.
		result = prime * result
				+ ((ProviderName == null) ? 0 : ProviderName.hashCode());
		result = prime
				* result
				+ ((ProviderPhoneNumber == null) ? 0 : ProviderPhoneNumber
						.hashCode());
		result = prime * result + isTitrationBgReminderAvailable;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so instances of different subclasses never compare
		// equal.
		if (getClass() != obj.getClass())
			return false;
		PremixTitrationDetailLookUpDTO other = (PremixTitrationDetailLookUpDTO) obj;
		if (PremixTitrationDetailID != other.PremixTitrationDetailID)
			return false;
		if (MedicationID != other.MedicationID)
			return false;
		if (PatientID != other.PatientID)
			return false;
		// Bitwise comparison makes NaN equal to NaN and keeps 0.0 distinct from -0.0, the same as
		// in the hash.
		if (Double.doubleToLongBits(DinnerInsulinDose) != Double
				.doubleToLongBits(other.DinnerInsulinDose))
			return false;
		if (Double.doubleToLongBits(BreakfastInsulinDose) != Double
				.doubleToLongBits(other.BreakfastInsulinDose))
			return false;
		if (Double.doubleToLongBits(MaxDose) != Double
				.doubleToLongBits(other.MaxDose))
			return false;
		if (StatusID != other.StatusID)
			return false;
		if (StatusReasonID != other.StatusReasonID)
			return false;
		if (InsulinTitrationStartDate != other.InsulinTitrationStartDate)
			return false;
		if (RecentResumedDateTime != other.RecentResumedDateTime)
			return false;
		// This is a null-safe comparison: both null is a match, and one null with the other set is
		// not.
		if (ProviderName == null) {
			if (other.ProviderName != null)
				return false;
		} else if (!ProviderName.equals(other.ProviderName))
			return false;
		if (ProviderPhoneNumber == null) {
			if (other.ProviderPhoneNumber != null)
				return false;
		} else if (!ProviderPhoneNumber.equals(other.ProviderPhoneNumber))
			return false;
		if (isTitrationBgReminderAvailable != other.isTitrationBgReminderAvailable)
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clone;
		try {
			// A checked CloneNotSupportedException is rethrown as a DomainException with the
			// original kept as its cause.
			clone = clone();
		} catch (CloneNotSupportedException e) {
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}

		return clone;
	}

	@Override
	public boolean CompareEntity(Entity obj) {
		// Passing null or any other Entity type yields false via equals.
		return this.equals(obj);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
