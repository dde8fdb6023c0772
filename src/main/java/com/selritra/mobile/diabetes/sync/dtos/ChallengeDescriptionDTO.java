/*
 * Pairs a numeric challenge ID with its description text, with named ID constants 1 to 5 for the
 * challenge kinds. clone copies both fields onto a new instance, and equals, hashCode and
 * CompareEntity all use exactly those two fields, ignoring CRUDOperation.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ChallengeDescriptionDTO extends DataObject implements Cloneable {
	public static final String TAG = "ChallengeDescriptionDTO";
	public static final String EVENT_ID = "ChallengeDescriptionDTO";

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ChallengeDescriptionDTO.class).getSerialVersionUID();

	public static final int CHALLENGE_ID_BG = 1;

	public static final int CHALLENGE_ID_CARB = 2;

	public static final int CHALLENGE_ID_ACTIVITY = 3;

	public static final int CHALLENGE_ID_SLEEP = 4;

	public static final int CHALLENGE_ID_MED = 5;

	public int ID;

	public String ChallengeDescription;

	public String CRUDOperation = "U";

	@Override
	public ChallengeDescriptionDTO clone() throws CloneNotSupportedException {
		// Both copied fields are an int and an immutable String, so the copy shares nothing
		// mutable with the original, and nothing in this body throws CloneNotSupportedException.
		ChallengeDescriptionDTO clonedObject = new ChallengeDescriptionDTO();
		clonedObject.ID = this.ID;
		clonedObject.ChallengeDescription = this.ChallengeDescription;
		return clonedObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: ID 2 with a null description gives 31 * (31 * 1 + 2) + 0 = 1023.
		result = prime * result + ID;
		result = prime
				* result
				+ ((ChallengeDescription == null) ? 0 : ChallengeDescription
						.hashCode());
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
		ChallengeDescriptionDTO other = (ChallengeDescriptionDTO) obj;
		if (ID != other.ID)
			return false;
		if (ChallengeDescription == null) {
			if (other.ChallengeDescription != null)
				return false;
		} else if (!ChallengeDescription.equals(other.ChallengeDescription))
			return false;
		return true;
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
	public Entity DeepCloneEntity() throws DomainException {
		Entity entity;
		try {
			entity = this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
		return entity;
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}
}
