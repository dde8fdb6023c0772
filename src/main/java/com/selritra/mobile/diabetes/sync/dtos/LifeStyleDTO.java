/*
 * Groups a person's height history, weight history, body mass index and smoking habit for sync,
 * and supports deep copying and value comparison across all four. clone() rebuilds each list item
 * by item and clones the nested objects, and DeepCloneEntity hands that copy to the framework.
 * CompareEntity relies on equals, which matches hashCode field for field. Lists and nested objects
 * left null stay null in the copy.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class LifeStyleDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID;
	public final static String TAG = "LifeStyleDTO";
	public final static String EVENT_ID = TAG;

	static {
		serialVersionUID = ObjectStreamClass.lookup(LifeStyleDTO.class)
				.getSerialVersionUID();
	}

	public String CRUDOperation = "U";
	/**
	 * Expected to hold only HeightDTO items, since clone() casts each element to that type.
	 */
	public IWDObjectList HeightList;
	public IWDObjectList WeightList;
	public BodyMassIndexDTO BodyMassIndex;
	public SmokeDTO SmokeHabit;

	@Override
	public LifeStyleDTO clone() throws CloneNotSupportedException {
		// A new instance, so CRUDOperation resets to "U" in the copy whatever the source held.
		LifeStyleDTO object = new LifeStyleDTO();
		if (HeightList != null) {
			// A fresh list is built so that adding to or removing from the copy's list leaves the
			// source list untouched. An empty source gives an empty list, not null.
			IWDObjectList heightList = new WDObjectList();
			for (int count = 0; count < HeightList.Count(); count++) {
				// An element of any other type fails this cast with ClassCastException.
				heightList.AddItem(((HeightDTO) (HeightList.GetItem(count)))
						.clone());
			}
			object.HeightList = heightList;
		}

		if (WeightList != null) {
			IWDObjectList weightList = new WDObjectList();
			for (int count = 0; count < WeightList.Count(); count++) {
				weightList.AddItem(((WeightDTO) (WeightList.GetItem(count)))
						.clone());
			}
			object.WeightList = weightList;
		}
		if (BodyMassIndex != null) {
			object.BodyMassIndex = BodyMassIndex.clone();
		}
		if (SmokeHabit != null) {
			object.SmokeHabit = SmokeHabit.clone();
		}

		return object;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields contribute 0, matching equals, which treats two nulls as equal.
		result = prime * result
				+ ((HeightList == null) ? 0 : HeightList.hashCode());
		result = prime * result
				+ ((WeightList == null) ? 0 : WeightList.hashCode());
		result = prime * result
				+ ((BodyMassIndex == null) ? 0 : BodyMassIndex.hashCode());
		result = prime * result
				+ ((SmokeHabit == null) ? 0 : SmokeHabit.hashCode());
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
		LifeStyleDTO other = (LifeStyleDTO) obj;
		if (HeightList == null) {
			if (other.HeightList != null)
				return false;
		} else if (!HeightList.equals(other.HeightList))
			return false;
		if (WeightList == null) {
			if (other.WeightList != null)
				return false;
		} else if (!WeightList.equals(other.WeightList))
			return false;
		if (BodyMassIndex == null) {
			if (other.BodyMassIndex != null)
				return false;
		} else if (!BodyMassIndex.equals(other.BodyMassIndex))
			return false;
		if (SmokeHabit == null) {
			if (other.SmokeHabit != null)
				return false;
		} else if (!SmokeHabit.equals(other.SmokeHabit))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Any CloneNotSupportedException from a nested clone is wrapped in a DomainException
			// that keeps the original as its cause.
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainEx = new DomainException();
			domainEx.initCause(e);
			throw domainEx;
		}

	}

	@Override
	public boolean CompareEntity(Entity entity) {
		// A different Entity class fails the getClass test in equals and compares unequal, as does
		// null.
		return this.equals(entity);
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
