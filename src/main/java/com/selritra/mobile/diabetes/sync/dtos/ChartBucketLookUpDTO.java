/*
 * Wraps a single list of BucketDTO entries for sync. clone gives a new instance its own list
 * holding BucketDTO.clone() of each element, DeepCloneEntity returns that copy as an Entity, and
 * equals, hashCode and CompareEntity depend only on the list, not on CRUDOperation.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ChartBucketLookUpDTO extends DataObject implements Cloneable {
	public static final String TAG = "ChartBucketLookUpDTO";
	public static final String EVENT_ID = "ChartBucketLookUpDTO";

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ChartBucketLookUpDTO.class).getSerialVersionUID();

	public IWDObjectList BucketList;

	public String CRUDOperation = "U";

	@Override
	public ChartBucketLookUpDTO clone() throws CloneNotSupportedException {
		// Built with new, so CRUDOperation stays at its default "U" in the copy.
		ChartBucketLookUpDTO clonedObject = new ChartBucketLookUpDTO();
		// A null list stays null; otherwise elements are cloned in order into a new list, so a
		// later add or remove on one list does not change the other. Any non-BucketDTO element
		// throws ClassCastException.
		if (this.BucketList != null) {
			WDObjectList clonedList = new WDObjectList();
			final int noOfElements = this.BucketList.Count();
			for (int index = 0; index < noOfElements; index++) {
				BucketDTO clonedListEntity = ((BucketDTO) this.BucketList
						.GetItem(index)).clone();
				clonedList.AddItem(clonedListEntity);
			}
			clonedObject.BucketList = clonedList;
		}
		return clonedObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a null list the hash is 31 * 1 + 0 = 31.
		result = prime * result
				+ ((BucketList == null) ? 0 : BucketList.hashCode());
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
		ChartBucketLookUpDTO other = (ChartBucketLookUpDTO) obj;
		if (BucketList == null) {
			if (other.BucketList != null)
				return false;
		} else if (!BucketList.equals(other.BucketList))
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
