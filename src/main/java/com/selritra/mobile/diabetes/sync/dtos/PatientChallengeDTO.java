/*
 * Bundles a patient's challenge: a duration and description plus a nested ChallengeDTO, a
 * ChallengeSuccessDTO and a list of ChallengeDescriptionDTO items. clone builds a deep copy by
 * cloning each nested object, and each list item into a new WDObjectList. DeepCloneEntity turns
 * any CloneNotSupportedException from those nested clones into a DomainException. equals and
 * hashCode cover every field except CRUDOperation and defer to the nested objects' and the list's
 * own equals and hashCode.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * this class define the properties of {@link PatientChallengeDTO}
 */
public class PatientChallengeDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(PatientChallengeDTO.class).getSerialVersionUID();

	public static final String TAG = PatientChallengeDTO.class
			.getSimpleName();

	public final static String EVENT_ID = PatientChallengeDTO.class
			.getSimpleName();

	// Properties

	/**
	 * Create, update or delete (CRUDOpertaion of enum type "C", "U" or "D")
	 */
	public String CRUDOperation = "U";

	/**
	 * The Duration property
	 */
	public int Duration;

	/**
	 * The Description property
	 */
	public String Description;

	/**
	 * The Challenge property
	 */
	public ChallengeDTO Challenge;

	/**
	 * The Success property
	 */
	public ChallengeSuccessDTO Success;

	/**
	 * The ChallengeDescriptionList property
	 */
	public IWDObjectList ChallengeDescriptionList;

	// Methods
	@Override
	public PatientChallengeDTO clone() throws CloneNotSupportedException {
		// CRUDOperation is not copied, so the copy keeps the default "U".
		PatientChallengeDTO patientChallengeDTO = new PatientChallengeDTO();

		patientChallengeDTO.Duration = Duration;
		patientChallengeDTO.Description = Description;

		// Null nested objects stay null in the copy rather than being created.
		if (Challenge != null)
			patientChallengeDTO.Challenge = Challenge.clone();

		if (Success != null)
			patientChallengeDTO.Success = Success.clone();

		if (ChallengeDescriptionList != null) {
			// A fresh list means adding or removing items on the copy leaves this instance's list
			// untouched.
			IWDObjectList challengeDescriptionDTOList = new WDObjectList();

			for (int i = 0; i < ChallengeDescriptionList.Count(); ++i) {
				// Each item must be a ChallengeDescriptionDTO; any other type fails the cast with
				// ClassCastException, and a null item fails on the clone call.
				ChallengeDescriptionDTO challengeDescriptionDTO = (ChallengeDescriptionDTO) ChallengeDescriptionList
						.GetItem(i);
				challengeDescriptionDTOList.AddItem(challengeDescriptionDTO.clone());
			}
			patientChallengeDTO.ChallengeDescriptionList = challengeDescriptionDTOList;
		}
		return patientChallengeDTO;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Nested clone calls can throw CloneNotSupportedException, which reaches here and is
			// rethrown as a DomainException with the original as its cause.
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException e1 = new DomainException();
			e1.initCause(e);
			throw e1;
		}
	}

	@Override
	public boolean CompareEntity(Entity entityObj) {
		return this.equals(entityObj);

	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Duration;
		result = prime * result
				+ ((Description == null) ? 0 : Description.hashCode());
		result = prime * result
				+ ((Challenge == null) ? 0 : Challenge.hashCode());
		result = prime * result + ((Success == null) ? 0 : Success.hashCode());
		// The list contributes through its own hashCode, and equals below likewise uses the list's
		// equals, so how two lists with the same items compare depends on that list type.
		result = prime
				* result
				+ ((ChallengeDescriptionList == null) ? 0
						: ChallengeDescriptionList.hashCode());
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
		PatientChallengeDTO other = (PatientChallengeDTO) obj;
		if (Duration != other.Duration)
			return false;
		if (Description == null) {
			if (other.Description != null)
				return false;
		} else if (!Description.equals(other.Description))
			return false;
		if (Challenge == null) {
			if (other.Challenge != null)
				return false;
		} else if (!Challenge.equals(other.Challenge))
			return false;
		if (Success == null) {
			if (other.Success != null)
				return false;
		} else if (!Success.equals(other.Success))
			return false;
		if (ChallengeDescriptionList == null) {
			if (other.ChallengeDescriptionList != null)
				return false;
		} else if (!ChallengeDescriptionList
				.equals(other.ChallengeDescriptionList))
			return false;
		return true;
	}

}
