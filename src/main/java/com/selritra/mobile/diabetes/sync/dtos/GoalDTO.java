/*
 * Holds four integer challenge values and a list of blood pressure goal entries as a DataObject.
 * clone copies the integers and, when the list is present, builds a new list from each entry's own
 * clone. DeepCloneEntity returns that copy and CompareEntity defers to equals. equals and hashCode
 * cover the four integers and the list.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class GoalDTO extends DataObject implements Cloneable {
	public int MedChallenge;
	public int ExerciseChallenge;
	public int SleepChallenge;
	public int FruitAndVegetableChallenge;
	public IWDObjectList BPGoalList;
	/**
	 * Set to "U" by the constructor; clone neither copies it nor do equals and hashCode compare
	 * it.
	 */
	public String CRUDOperation;

	public final static String TAG = "GoalDTO";
	public final static String EVENT_ID = "GoalDTO";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			GoalDTO.class).getSerialVersionUID();

	/**
	 * Every instance, including each copy made by clone, starts with the operation code "U".
	 */
	public GoalDTO() {
		CRUDOperation = "U";
	}

	@Override
	public GoalDTO clone() throws CloneNotSupportedException {
		GoalDTO newObject = new GoalDTO();
		newObject.MedChallenge = this.MedChallenge;
		newObject.ExerciseChallenge = this.ExerciseChallenge;
		newObject.SleepChallenge = this.SleepChallenge;
		newObject.FruitAndVegetableChallenge = this.FruitAndVegetableChallenge;
		// A null list stays null in the copy rather than becoming empty.
		if (this.BPGoalList != null) {
			WDObjectList oList = new WDObjectList();
			for (int i = 0; i < this.BPGoalList.Count(); i++) {
				// Each entry must be a BPGoalDTO or the cast throws ClassCastException; a null
				// entry makes the clone call throw NullPointerException.
				BPGoalDTO bp = (BPGoalDTO) this.BPGoalList.GetItem(i);
				oList.AddItem(bp.clone());
			}
			newObject.BPGoalList = oList;
		}
		return newObject;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			final DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	/**
	 * With all four challenges set to 1 and a null list: 32, then 993, 30784, 954305, and finally
	 * 954305 * 31 + 0 = 29583455.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + MedChallenge;
		result = prime * result + ExerciseChallenge;
		result = prime * result + SleepChallenge;
		result = prime * result + FruitAndVegetableChallenge;
		result = prime * result
				+ ((BPGoalList == null) ? 0 : BPGoalList.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		GoalDTO other = (GoalDTO) obj;
		if (MedChallenge != other.MedChallenge) {
			return false;
		}
		if (ExerciseChallenge != other.ExerciseChallenge) {
			return false;
		}
		if (SleepChallenge != other.SleepChallenge) {
			return false;
		}
		if (FruitAndVegetableChallenge != other.FruitAndVegetableChallenge) {
			return false;
		}
		// Null matches only null; otherwise the list type's own equals decides.
		if (BPGoalList == null) {
			if (other.BPGoalList != null) {
				return false;
			}
		} else if (!BPGoalList.equals(other.BPGoalList)) {
			return false;
		}
		return true;
	}

}
