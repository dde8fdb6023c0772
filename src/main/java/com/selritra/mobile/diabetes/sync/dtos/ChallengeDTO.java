/*
 * Carries challenge settings for sync: four integer challenge values, a description text and a
 * list of BG challenge entries. clone copies each field onto a new instance and gives it a new
 * list of cloned BGChallengeDTO elements, and DeepCloneEntity returns that copy as an Entity.
 * equals and hashCode cover the same six fields, and CompareEntity delegates to equals;
 * CRUDOperation takes part in none of these.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ChallengeDTO extends DataObject implements Cloneable {
	public static final String TAG = "ChallengeDTO";
	public static final String EVENT_ID = "ChallengeDTO";

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ChallengeDTO.class).getSerialVersionUID();

	public int CarbChallenge;
	public int MedChallenge;
	public int ExerciseChallenge;
	public int SleepChallenge;
	public String BGChallengeDescription;
	/**
	 * Every element must be a BGChallengeDTO, since clone casts each one.
	 */
	public IWDObjectList BGChallengeList;

	public String CRUDOperation = "U";

	@Override
	public ChallengeDTO clone() throws CloneNotSupportedException {
		// Created with new rather than super.clone(), so a field added later must be copied here
		// by hand or the clone will hold its default.
		ChallengeDTO clonedObject = new ChallengeDTO();
		clonedObject.CarbChallenge = this.CarbChallenge;
		clonedObject.MedChallenge = this.MedChallenge;
		clonedObject.ExerciseChallenge = this.ExerciseChallenge;
		clonedObject.SleepChallenge = this.SleepChallenge;
		clonedObject.BGChallengeDescription = this.BGChallengeDescription;
		// A null list stays null; otherwise the clone owns a new list of element clones, so
		// membership changes to either list do not reach the other.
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
		// A null description contributes 0, matching equals, where two null descriptions count as
		// equal.
		result = prime
				* result
				+ ((BGChallengeDescription == null) ? 0 : BGChallengeDescription
						.hashCode());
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
		// Requires the exact same runtime class, so subclasses never compare equal to this class.
		if (getClass() != obj.getClass())
			return false;
		ChallengeDTO other = (ChallengeDTO) obj;
		if (CarbChallenge != other.CarbChallenge)
			return false;
		if (MedChallenge != other.MedChallenge)
			return false;
		if (ExerciseChallenge != other.ExerciseChallenge)
			return false;
		if (SleepChallenge != other.SleepChallenge)
			return false;
		if (BGChallengeDescription == null) {
			if (other.BGChallengeDescription != null)
				return false;
		} else if (!BGChallengeDescription.equals(other.BGChallengeDescription))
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

	/**
	 * Turns the checked CloneNotSupportedException into a DomainException with the original as its
	 * cause.
	 */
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
