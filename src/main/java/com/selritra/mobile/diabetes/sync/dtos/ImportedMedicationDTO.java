/*
 * Holds one imported medication record as public fields and gives it value semantics for the
 * Entity framework. clone copies the fifteen data fields into a new instance, and equals and
 * hashCode cover those same fields. DeepCloneEntity and CompareEntity send the framework's copy
 * and compare calls to clone and equals. CRUDOperation starts at "U" and is neither copied nor
 * compared.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ImportedMedicationDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(ImportedMedicationDTO.class)
			.getSerialVersionUID();
	public String CRUDOperation = "U";
	public static final String EVENT_ID = "ImportedMedicationDTO";
	public static final String TAG = "ImportedMedicationDTO";

	/**
	 * Held as a String here, while the prescription and status-request DTOs carry
	 * ImportedMedicationID as a long. A null value equals only another null.
	 */
	public String ImportedMedicationID;
	public String MedDosageForm;
	public String FrequencyUnit;
	public String FrequencyNumber;
	public double MedDose;
	public int MedicationID;
	public String MedicationName;
	public String MedRoute;
	public String MedStrength;
	public int Status;
	public String Instructions;
	public String PharmacyInfo;
	public int MedType;
	public String RowVersionID;
	public long StartDate;

	/**
	 * Named codes 1 to 4; nothing in this class checks that MedType holds one of them.
	 */
	public static final int MEDTYPE_ORAL = 1;
	public static final int MEDTYPE_INJECTABLES = 2;
	public static final int MEDTYPE_OTHER = 3;
	public static final int MEDTYPE_CANNOT_SYNC = 4;

	/**
	 * Every field is a primitive or a String, so a field-by-field copy leaves the new instance
	 * sharing nothing mutable with the source.
	 */
	@Override
	public ImportedMedicationDTO clone() throws CloneNotSupportedException {
		ImportedMedicationDTO clonedImportedMedicationDTO = new ImportedMedicationDTO();
		clonedImportedMedicationDTO.ImportedMedicationID = ImportedMedicationID;
		clonedImportedMedicationDTO.MedDosageForm = MedDosageForm;
		clonedImportedMedicationDTO.FrequencyUnit = FrequencyUnit;
		clonedImportedMedicationDTO.FrequencyNumber = FrequencyNumber;
		clonedImportedMedicationDTO.MedDose = MedDose;
		clonedImportedMedicationDTO.MedicationID = MedicationID;
		clonedImportedMedicationDTO.MedicationName = MedicationName;
		clonedImportedMedicationDTO.MedRoute = MedRoute;
		clonedImportedMedicationDTO.MedStrength = MedStrength;
		clonedImportedMedicationDTO.Status = Status;
		clonedImportedMedicationDTO.Instructions = Instructions;
		clonedImportedMedicationDTO.PharmacyInfo = PharmacyInfo;
		clonedImportedMedicationDTO.MedType = MedType;
		clonedImportedMedicationDTO.StartDate = StartDate;
		clonedImportedMedicationDTO.RowVersionID = RowVersionID;
		return clonedImportedMedicationDTO;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the 31 * result + field scheme, with null strings adding 0 and StartDate folded as
		// upper XOR lower 32 bits.
		result = prime * result
				+ ((ImportedMedicationID == null) ? 0 : ImportedMedicationID.hashCode());
		result = prime * result
				+ ((MedDosageForm == null) ? 0 : MedDosageForm.hashCode());
		result = prime * result
				+ ((FrequencyUnit == null) ? 0 : FrequencyUnit.hashCode());
		result = prime * result
				+ ((FrequencyNumber == null) ? 0 : FrequencyNumber.hashCode());
		long temp;
		// Hashing MedDose's bit pattern keeps the hash consistent with equals: NaN matches NaN,
		// and 0.0 differs from -0.0.
		temp = Double.doubleToLongBits(MedDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + MedicationID;
		result = prime * result
				+ ((MedicationName == null) ? 0 : MedicationName.hashCode());
		result = prime * result
				+ ((MedRoute == null) ? 0 : MedRoute.hashCode());
		result = prime * result
				+ ((MedStrength == null) ? 0 : MedStrength.hashCode());
		result = prime * result + Status;
		result = prime * result
				+ ((Instructions == null) ? 0 : Instructions.hashCode());
		result = prime * result
				+ ((PharmacyInfo == null) ? 0 : PharmacyInfo.hashCode());
		result = prime * result + MedType;
		result = prime * result + (int) (StartDate ^ (StartDate >>> 32));
		result = prime * result
				+ ((RowVersionID == null) ? 0 : RowVersionID.hashCode());
		return result;
	}

	/**
	 * The getClass check makes subclass instances never equal. Strings are compared by content,
	 * with null matching only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImportedMedicationDTO other = (ImportedMedicationDTO) obj;
		if (ImportedMedicationID == null) {
			if (other.ImportedMedicationID != null)
				return false;
		} else if (!ImportedMedicationID.equals(other.ImportedMedicationID))
			return false;
		if (MedDosageForm == null) {
			if (other.MedDosageForm != null)
				return false;
		} else if (!MedDosageForm.equals(other.MedDosageForm))
			return false;
		if (FrequencyUnit == null) {
			if (other.FrequencyUnit != null)
				return false;
		} else if (!FrequencyUnit.equals(other.FrequencyUnit))
			return false;
		if (FrequencyNumber == null) {
			if (other.FrequencyNumber != null)
				return false;
		} else if (!FrequencyNumber.equals(other.FrequencyNumber))
			return false;
		if (Double.doubleToLongBits(MedDose) != Double
				.doubleToLongBits(other.MedDose))
			return false;
		if (MedicationID != other.MedicationID)
			return false;
		if (MedicationName == null) {
			if (other.MedicationName != null)
				return false;
		} else if (!MedicationName.equals(other.MedicationName))
			return false;
		if (MedRoute == null) {
			if (other.MedRoute != null)
				return false;
		} else if (!MedRoute.equals(other.MedRoute))
			return false;
		if (MedStrength == null) {
			if (other.MedStrength != null)
				return false;
		} else if (!MedStrength.equals(other.MedStrength))
			return false;
		if (Status != other.Status)
			return false;
		if (Instructions == null) {
			if (other.Instructions != null)
				return false;
		} else if (!Instructions.equals(other.Instructions))
			return false;
		if (PharmacyInfo == null) {
			if (other.PharmacyInfo != null)
				return false;
		} else if (!PharmacyInfo.equals(other.PharmacyInfo))
			return false;
		if (MedType != other.MedType)
			return false;
		if (StartDate != other.StartDate)
			return false;
		if (RowVersionID == null) {
			if (other.RowVersionID != null)
				return false;
		} else if (!RowVersionID.equals(other.RowVersionID))
			return false;
		return true;
	}

	/**
	 * Converts a CloneNotSupportedException from clone into a DomainException and keeps the
	 * original as its cause.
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
	 * Delegates to equals, so null or a different entity type gives false.
	 */
	@Override
	public boolean CompareEntity(Entity Source2Compare) {
		return this.equals(Source2Compare);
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
