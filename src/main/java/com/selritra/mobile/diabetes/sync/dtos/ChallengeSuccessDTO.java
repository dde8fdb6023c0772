/*
 * Carries four integer challenge results and a list of BG challenge entries for sync. clone makes
 * a new instance with the same integers and its own list of cloned BGChallengeDTO elements;
 * DeepCloneEntity returns that copy as an Entity and maps clone's checked exception to
 * DomainException. equals and hashCode use the same five fields, so CompareEntity, which calls
 * equals, agrees with hashing; CRUDOperation is left out of all three.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ChallengeSuccessDTO extends DataObject implements Cloneable {
	public static final String TAG = "ChallengeSuccessDTO";
	public static final String EVENT_ID = "ChallengeSuccessDTO";

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ChallengeSuccessDTO.class).getSerialVersionUID();

	public int CarbChallenge;
	public int MedChallenge;
	public int ExerciseChallenge;
	public int SleepChallenge;
	/**
	 * Elements must be BGChallengeDTO instances; clone casts each and fails with
	 * ClassCastException on any other type, or NullPointerException on a null element.
	 */
	public IWDObjectList BGChallengeList;

	public String CRUDOperation = "U";

	@Override
	public ChallengeSuccessDTO clone() throws CloneNotSupportedException {
		ChallengeSuccessDTO clonedObject = new ChallengeSuccessDTO();
		clonedObject.CarbChallenge = this.CarbChallenge;
		clonedObject.MedChallenge = this.MedChallenge;
		clonedObject.ExerciseChallenge = this.ExerciseChallenge;
		clonedObject.SleepChallenge = this.SleepChallenge;
		// An empty list yields an empty new list and a null one leaves the clone's list null, so
		// null and empty stay distinct in the copy.
		if (this.BGChallengeList != null) {
			WDObjectList clonedList = new WDObjectList();
			final int noOfElements = this.BGChallengeList.Count();
			for (int index = 0; index < noOfElements; index++) {
				BGChallengeDTO clonedListEntity = ((BGChallengeDTO) this.BGChallengeList
						.GetItem(index)).clone();
				clonedList.AddItem(clonedListEntity);
			}
			clonedObject.BGChallengeList = clonedList;
		}
		return clonedObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + CarbChallenge;
		result = prime * result + MedChallenge;
		result = prime * result + ExerciseChallenge;
		result = prime * result + SleepChallenge;
		// Example: all four integers 0 and a null list give 31^5 = 28629151, since each of the
		// five steps multiplies the starting 1 by 31 and adds 0.
		result = prime * result
				+ ((BGChallengeList == null) ? 0 : BGChallengeList.hashCode());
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
		ChallengeSuccessDTO other = (ChallengeSuccessDTO) obj;
		if (CarbChallenge != other.CarbChallenge)
			return false;
		if (MedChallenge != other.MedChallenge)
			return false;
		if (ExerciseChallenge != other.ExerciseChallenge)
			return false;
		if (SleepChallenge != other.SleepChallenge)
			return false;
		if (BGChallengeList == null) {
			if (other.BGChallengeList != null)
				return false;
		} else if (!BGChallengeList.equals(other.BGChallengeList))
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
