/*
 * Wraps a list of ActivityFeedbackMessageResponseUnitDTO entries and deep-copies it on clone. Each
 * entry's clone also copies its nested meta info and that meta info's options, so one clone call
 * copies the whole tree. equals and hashCode depend only on the list, and the Entity overrides
 * delegate to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ActivityFeedbackMessageResponseDTO extends DataObject implements
		Cloneable {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ActivityFeedbackMessageResponseDTO.class)
			.getSerialVersionUID();

	/**
	 * clone reads every element as ActivityFeedbackMessageResponseUnitDTO, so the list must hold
	 * only that type.
	 */
	public IWDObjectList ActivityMessageContents;

	public String CRUDOperation = "U";

	public ActivityFeedbackMessageResponseDTO() {

	}

	/**
	 * The copy starts from a new instance, so fields other than the list keep their defaults.
	 */
	public ActivityFeedbackMessageResponseDTO clone()
			throws CloneNotSupportedException {
		ActivityFeedbackMessageResponseDTO clone = new ActivityFeedbackMessageResponseDTO();
		// A null list is left null, and an empty list gives an empty new WDObjectList.
		if (null != ActivityMessageContents) {
			IWDObjectList cloneList = new WDObjectList();
			for (int i = 0; i < ActivityMessageContents.Count(); i++) {
				// Items are copied in index order, so the copy keeps the source order.
				ActivityFeedbackMessageResponseUnitDTO object = (ActivityFeedbackMessageResponseUnitDTO) ActivityMessageContents
						.GetItem(i);
				ActivityFeedbackMessageResponseUnitDTO cloneObject = object
						.clone();
				cloneList.AddItem(cloneObject);
			}
			clone.ActivityMessageContents = cloneList;
		}
		return clone;
	}

	public static final String TAG = "ActivityFeedbackMessageResponseDTO";
	public static final String EVENT_ID = "ActivityFeedbackMessageResponseDTO";

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null list hashes to 31 * 1 + 0 = 31.
		result = prime
				* result
				+ ((ActivityMessageContents == null) ? 0
						: ActivityMessageContents.hashCode());
		return result;
	}

	/**
	 * Equality rests on the class matching exactly and on IWDObjectList.equals for the list.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ActivityFeedbackMessageResponseDTO other = (ActivityFeedbackMessageResponseDTO) obj;
		if (ActivityMessageContents == null) {
			if (other.ActivityMessageContents != null)
				return false;
		} else if (!ActivityMessageContents
				.equals(other.ActivityMessageContents))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	@Override
	public boolean CompareEntity(Entity obj) {
		return this.equals(obj);
	}

}
