/*
 * Holds one imported medication prescription as public fields and converts its weekly and monthly
 * day lists to and from delimited text. clone builds a new instance field by field, rebuilding
 * both day lists and cloning each dosage entry, and DeepCloneEntity hands that copy to the Entity
 * framework. equals and hashCode cover the same twenty fields, and CompareEntity delegates to
 * equals. CRUDOperation is left out of copying, comparing and hashing.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.IntList;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IIntList;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

public class ImportedMedPrescriptionDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(ImportedMedPrescriptionDTO.class)
			.getSerialVersionUID();
	/**
	 * Starts at "U" and is not copied by clone, so a clone always holds "U" whatever the source
	 * held; it also plays no part in equals or hashCode.
	 */
	public String CRUDOperation = "U";
	public static final String EVENT_ID = "ImportedMedPrescriptionDTO";
	public static final String TAG = "ImportedMedPrescriptionDTO";

	public long PatientID;
	public int MedID;
	public long PrescriptionID;
	public String PrescriptionGUID;
	public String RowVersionID;
	public long MedStartDate;
	public long CurrentCalendarDate;
	public int MedPrescriptionFrequencyTypeID;
	/**
	 * May be null, and null is kept apart from an empty list by equals, hashCode and clone (null
	 * stays null), while the CSV getter returns null for both.
	 */
	public IIntList WeeklyAdminDayList;
	public IIntList MonthlyAdminDayList;
	public double AsNeededPrescribedDose;
	public int IsMaxSingleDoseEntered;
	public String InsulinType;
	public int IsMaxDailyDoseEntered;
	public int ReasonID;
	public String ReasonText;
	public int BGUomID;
	public long ImportedMedicationID;
	public String ImportedMedicationRowVersionID;
	/**
	 * clone casts every item to MedPrescriptionDosageDTO, so any other element type makes cloning
	 * throw ClassCastException.
	 */
	public IWDObjectList MedPrescriptionDosageList;

	/**
	 * Appends every entry followed by Delimiter, then cuts off the last delimiter. For example,
	 * [1,3,5] with "," builds "1,3,5," and the substring keeps the first five characters, "1,3,5".
	 * A null or empty list gives null, never an empty string.
	 */
	public String getCSVRepresentationOfWeeklyAdminDayList(String Delimiter) {
		StringBuilder DayListString = new StringBuilder();
		if (WeeklyAdminDayList != null && WeeklyAdminDayList.Count() > 0) {
			for (int y = 0; y < WeeklyAdminDayList.Count(); y++) {
				DayListString.append(WeeklyAdminDayList.GetItem(y));
				DayListString.append(Delimiter);
			}
			return DayListString.toString().substring(0,
					DayListString.length() - Delimiter.length());
		}
		return null;
	}

	/**
	 * A null CSVDayList leaves the current list untouched. StringTokenizer treats each character
	 * of Delimiter as a separator and skips empty tokens, so "1,,3" yields [1,3] and "" yields an
	 * empty list. Tokens with spaces or non-digits throw NumberFormatException.
	 */
	public void setCSVRepresentationOfWeeklyAdminDayList(String CSVDayList,
			String Delimiter) {
		if (CSVDayList != null) {
			StringTokenizer AdminSetTokenizer = new StringTokenizer(CSVDayList,
					Delimiter);
			IIntList DayList = new IntList();
			while (AdminSetTokenizer.hasMoreTokens()) {
				DayList.AddItem(Integer.parseInt(AdminSetTokenizer
						.nextToken()));
			}
			// The list is assigned only after every token has parsed, so a NumberFormatException
			// part way through leaves the old list in place.
			WeeklyAdminDayList = DayList;
		}
	}

	/**
	 * Uses the same join-and-trim steps as the weekly getter. For example, [1,15] with ";" gives
	 * "1;15". A null or empty list gives null.
	 */
	public String getCSVRepresentationOfMonthlyAdminDayList(String Delimiter) {
		StringBuilder DayListString = new StringBuilder();
		if (MonthlyAdminDayList != null && MonthlyAdminDayList.Count() > 0) {
			for (int y = 0; y < MonthlyAdminDayList.Count(); y++) {
				DayListString.append(MonthlyAdminDayList.GetItem(y));
				DayListString.append(Delimiter);
			}
			return DayListString.toString().substring(0,
					DayListString.length() - Delimiter.length());
		}
		return null;
	}

	/**
	 * Follows the same rules as the weekly setter: null input is ignored, empty tokens are
	 * skipped, and the list is replaced only after all tokens parse.
	 */
	public void setCSVRepresentationOfMonthlyAdminDayList(String CSVDayList,
			String Delimiter) {
		if (CSVDayList != null) {
			StringTokenizer AdminSetTokenizer = new StringTokenizer(CSVDayList,
					Delimiter);
			IIntList DayList = new IntList();
			while (AdminSetTokenizer.hasMoreTokens()) {
				DayList.AddItem(Integer
						.parseInt(AdminSetTokenizer.nextToken()));
			}
			MonthlyAdminDayList = DayList;
		}
	}

	/**
	 * The copy is built with new rather than super.clone, so the lists are rebuilt instead of
	 * shared. Strings are shared, which is harmless because they are immutable.
	 */
	@Override
	public ImportedMedPrescriptionDTO clone() throws CloneNotSupportedException {
		ImportedMedPrescriptionDTO clonedImportedMedPrescriptionDTO = new ImportedMedPrescriptionDTO();
		clonedImportedMedPrescriptionDTO.PatientID = PatientID;
		clonedImportedMedPrescriptionDTO.MedID = MedID;
		clonedImportedMedPrescriptionDTO.PrescriptionID = PrescriptionID;
		clonedImportedMedPrescriptionDTO.PrescriptionGUID = PrescriptionGUID;
		clonedImportedMedPrescriptionDTO.RowVersionID = RowVersionID;
		clonedImportedMedPrescriptionDTO.MedStartDate = MedStartDate;
		clonedImportedMedPrescriptionDTO.CurrentCalendarDate = CurrentCalendarDate;
		clonedImportedMedPrescriptionDTO.MedPrescriptionFrequencyTypeID = MedPrescriptionFrequencyTypeID;

		if (WeeklyAdminDayList != null) {
			IIntList clonedWeeklyAdminDayList = new IntList();
			for (int i = 0; i < WeeklyAdminDayList.Count(); ++i) {
				// Each entry is unboxed and added again, so later changes to either day list do
				// not reach the other.
				clonedWeeklyAdminDayList
				.AddItem(((Integer) WeeklyAdminDayList.GetItem(i)).intValue());
			}
			clonedImportedMedPrescriptionDTO.WeeklyAdminDayList = clonedWeeklyAdminDayList;
		}

		if (MonthlyAdminDayList != null) {
			IIntList clonedMonthlyAdminDayList = new IntList();
			for (int i = 0; i < MonthlyAdminDayList.Count(); ++i) {
				clonedMonthlyAdminDayList
				.AddItem(((Integer) MonthlyAdminDayList.GetItem(i)).intValue());
			}
			clonedImportedMedPrescriptionDTO.MonthlyAdminDayList = clonedMonthlyAdminDayList;
		}

		clonedImportedMedPrescriptionDTO.AsNeededPrescribedDose = AsNeededPrescribedDose;
		clonedImportedMedPrescriptionDTO.IsMaxSingleDoseEntered = IsMaxSingleDoseEntered;
		clonedImportedMedPrescriptionDTO.InsulinType = InsulinType;
		clonedImportedMedPrescriptionDTO.IsMaxDailyDoseEntered = IsMaxDailyDoseEntered;
		clonedImportedMedPrescriptionDTO.ReasonID = ReasonID;
		clonedImportedMedPrescriptionDTO.ReasonText = ReasonText;
		clonedImportedMedPrescriptionDTO.BGUomID = BGUomID;
		clonedImportedMedPrescriptionDTO.ImportedMedicationID = ImportedMedicationID;
		clonedImportedMedPrescriptionDTO.ImportedMedicationRowVersionID = ImportedMedicationRowVersionID;

		// Each dosage is copied through its own clone, and any CloneNotSupportedException from
		// that call propagates out of this method.
		if (MedPrescriptionDosageList != null) {
			WDObjectList clonedMedPrescriptionDosageList = new WDObjectList();
			for (int i = 0; i < MedPrescriptionDosageList.Count(); ++i) {
				clonedMedPrescriptionDosageList
				.AddItem(((MedPrescriptionDosageDTO) MedPrescriptionDosageList
						.GetItem(i)).clone());
			}
			clonedImportedMedPrescriptionDTO.MedPrescriptionDosageList = clonedMedPrescriptionDosageList;
		}
		return clonedImportedMedPrescriptionDTO;
	}

	/**
	 * Each step computes 31 * result + field hash. A long is folded by XOR of its upper and lower
	 * 32 bits, so 0x0000000100000002 gives 1 ^ 2 = 3. Null references add 0, and the lists add
	 * their own hashCode.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (PatientID ^ (PatientID >>> 32));
		result = prime * result + MedID;
		result = prime * result + (int) (PrescriptionID ^ (PrescriptionID >>> 32));
		result = prime * result
				+ ((PrescriptionGUID == null) ? 0 : PrescriptionGUID.hashCode());
		result = prime * result
				+ ((RowVersionID == null) ? 0 : RowVersionID.hashCode());
		result = prime * result + (int) (MedStartDate ^ (MedStartDate >>> 32));
		result = prime * result
				+ (int) (CurrentCalendarDate ^ (CurrentCalendarDate >>> 32));
		result = prime * result + MedPrescriptionFrequencyTypeID;
		result = prime
				* result
				+ ((WeeklyAdminDayList == null) ? 0 : WeeklyAdminDayList
						.hashCode());
		result = prime
				* result
				+ ((MonthlyAdminDayList == null) ? 0 : MonthlyAdminDayList
						.hashCode());
		long temp;
		// Hashing the bit pattern matches equals' bitwise test: NaN hashes like NaN, while 0.0 and
		// -0.0 hash differently.
		temp = Double.doubleToLongBits(AsNeededPrescribedDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + IsMaxSingleDoseEntered;
		result = prime * result
				+ ((InsulinType == null) ? 0 : InsulinType.hashCode());
		result = prime * result + IsMaxDailyDoseEntered;
		result = prime * result + ReasonID;
		result = prime * result
				+ ((ReasonText == null) ? 0 : ReasonText.hashCode());
		result = prime * result + BGUomID;
		result = prime * result
				+ (int) (ImportedMedicationID ^ (ImportedMedicationID >>> 32));
		result = prime
				* result
				+ ((ImportedMedicationRowVersionID == null) ? 0
						: ImportedMedicationRowVersionID.hashCode());
		result = prime
				* result
				+ ((MedPrescriptionDosageList == null) ? 0
						: MedPrescriptionDosageList.hashCode());
		return result;
	}

	/**
	 * The getClass check means a subclass instance is never equal to this class. Null reference
	 * fields match only null, and the lists are compared through their own equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImportedMedPrescriptionDTO other = (ImportedMedPrescriptionDTO) obj;
		if (PatientID != other.PatientID)
			return false;
		if (MedID != other.MedID)
			return false;
		if (PrescriptionID != other.PrescriptionID)
			return false;
		if (PrescriptionGUID == null) {
			if (other.PrescriptionGUID != null)
				return false;
		} else if (!PrescriptionGUID.equals(other.PrescriptionGUID))
			return false;
		if (RowVersionID == null) {
			if (other.RowVersionID != null)
				return false;
		} else if (!RowVersionID.equals(other.RowVersionID))
			return false;
		if (MedStartDate != other.MedStartDate)
			return false;
		if (CurrentCalendarDate != other.CurrentCalendarDate)
			return false;
		if (MedPrescriptionFrequencyTypeID != other.MedPrescriptionFrequencyTypeID)
			return false;
		if (WeeklyAdminDayList == null) {
			if (other.WeeklyAdminDayList != null)
				return false;
		} else if (!WeeklyAdminDayList.equals(other.WeeklyAdminDayList))
			return false;
		if (MonthlyAdminDayList == null) {
			if (other.MonthlyAdminDayList != null)
				return false;
		} else if (!MonthlyAdminDayList.equals(other.MonthlyAdminDayList))
			return false;
		if (Double.doubleToLongBits(AsNeededPrescribedDose) != Double
				.doubleToLongBits(other.AsNeededPrescribedDose))
			return false;
		if (IsMaxSingleDoseEntered != other.IsMaxSingleDoseEntered)
			return false;
		if (InsulinType == null) {
			if (other.InsulinType != null)
				return false;
		} else if (!InsulinType.equals(other.InsulinType))
			return false;
		if (IsMaxDailyDoseEntered != other.IsMaxDailyDoseEntered)
			return false;
		if (ReasonID != other.ReasonID)
			return false;
		if (ReasonText == null) {
			if (other.ReasonText != null)
				return false;
		} else if (!ReasonText.equals(other.ReasonText))
			return false;
		if (BGUomID != other.BGUomID)
			return false;
		if (ImportedMedicationID != other.ImportedMedicationID)
			return false;
		if (ImportedMedicationRowVersionID == null) {
			if (other.ImportedMedicationRowVersionID != null)
				return false;
		} else if (!ImportedMedicationRowVersionID
				.equals(other.ImportedMedicationRowVersionID))
			return false;
		if (MedPrescriptionDosageList == null) {
			if (other.MedPrescriptionDosageList != null)
				return false;
		} else if (!MedPrescriptionDosageList
				.equals(other.MedPrescriptionDosageList))
			return false;
		return true;
	}

	/**
	 * Wraps a CloneNotSupportedException from clone, including one raised by a dosage clone, in a
	 * DomainException that keeps the original as its cause.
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
	 * Delegates to equals, so a null argument or any other entity type gives false.
	 */
	@Override
	public boolean CompareEntity(Entity Source2Compare) {
		return this.equals(Source2Compare);
	}

	/**
	 * Reports the runtime class, so a subclass would return its own simple name.
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
