/*
 * Carries a patient id, an imported medication id and a row version string as a small data object.
 * clone, equals and hashCode each cover exactly these three fields, and the Entity methods
 * DeepCloneEntity and CompareEntity delegate to clone and equals. CRUDOperation is excluded from
 * all of them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ImportedMedicationSyncStatusRequestDTO extends DataObject
implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(
			ImportedMedicationSyncStatusRequestDTO.class)
			.getSerialVersionUID();
	public String CRUDOperation = "U";
	public static final String EVENT_ID = "ImportedMedicationSyncStatusRequestDTO";
	public static final String TAG = "ImportedMedicationSyncStatusRequestDTO";

	/**
	 * Both ids are longs, compared with != in equals and hashed by XOR of their upper and lower 32
	 * bits.
	 */
	public long PatientID;
	public long ImportedMedicationID;
	public String RowVersionID;
	
	/**
	 * The fields are primitives and an immutable String, so the copy is fully independent.
	 * CRUDOperation is not copied and stays "U".
	 */
	@Override
	public ImportedMedicationSyncStatusRequestDTO clone() throws CloneNotSupportedException {
		ImportedMedicationSyncStatusRequestDTO clonedImportedMedicationSyncStatusRequestDTO = new ImportedMedicationSyncStatusRequestDTO();
		clonedImportedMedicationSyncStatusRequestDTO.PatientID = PatientID;
		clonedImportedMedicationSyncStatusRequestDTO.ImportedMedicationID = ImportedMedicationID;
		clonedImportedMedicationSyncStatusRequestDTO.RowVersionID = RowVersionID;
		return clonedImportedMedicationSyncStatusRequestDTO;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (PatientID ^ (PatientID >>> 32));
		result = prime * result
				+ (int) (ImportedMedicationID ^ (ImportedMedicationID >>> 32));
		result = prime * result
				+ ((RowVersionID == null) ? 0 : RowVersionID.hashCode());
		return result;
	}

	/**
	 * Subclass instances never compare equal because of the getClass check. RowVersionID matches
	 * by content, and null matches only null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImportedMedicationSyncStatusRequestDTO other = (ImportedMedicationSyncStatusRequestDTO) obj;
		if (PatientID != other.PatientID)
			return false;
		if (ImportedMedicationID != other.ImportedMedicationID)
			return false;
		if (RowVersionID == null) {
			if (other.RowVersionID != null)
				return false;
		} else if (!RowVersionID.equals(other.RowVersionID))
			return false;
		return true;
	}

	/**
	 * Any CloneNotSupportedException from clone is rethrown as a DomainException with the original
	 * as its cause.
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
