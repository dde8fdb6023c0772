/*
 * Holds a wrapper whose list holds ActivityFeedbackImageResponseUnitDTO items, with value equality
 * and deep copying. clone builds a new wrapper and clones each item into a fresh WDObjectList, so
 * changing the copy never touches the source items. DeepCloneEntity and CompareEntity expose clone
 * and equals through the Entity contract, wrapping a clone failure in DomainException.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ActivityFeedbackImageResponseDTO extends DataObject implements
		Cloneable {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ActivityFeedbackImageResponseDTO.class).getSerialVersionUID();
	/**
	 * Items are read back by clone as ActivityFeedbackImageResponseUnitDTO, so any other element
	 * type fails that cast with ClassCastException.
	 */
	public IWDObjectList ActivityImageAttributes;

	public String CRUDOperation = "U";

	public ActivityFeedbackImageResponseDTO() {

	}

	public ActivityFeedbackImageResponseDTO clone()
			throws CloneNotSupportedException {
		ActivityFeedbackImageResponseDTO clone = new ActivityFeedbackImageResponseDTO();

		// A null list stays null in the copy, and an empty list gives an empty new list.
		if (null != ActivityImageAttributes) {
			IWDObjectList cloneList = new WDObjectList();
			for (int i = 0; i < ActivityImageAttributes.Count(); i++) {
				ActivityFeedbackImageResponseUnitDTO object = (ActivityFeedbackImageResponseUnitDTO) ActivityImageAttributes
						.GetItem(i);
				ActivityFeedbackImageResponseUnitDTO cloneObject = object
						.clone();
				cloneList.AddItem(cloneObject);
			}
			clone.ActivityImageAttributes = cloneList;
		}

		return clone;
	}

	public static final String TAG = "ActivityFeedbackImageResponseDTO";
	public static final String EVENT_ID = "ActivityFeedbackImageResponseDTO";

	/**
	 * Reports the runtime simple name, while GetEventId returns the fixed EVENT_ID constant.
	 */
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
		// With a null list this gives 31 * 1 + 0 = 31.
		result = prime
				* result
				+ ((ActivityImageAttributes == null) ? 0
						: ActivityImageAttributes.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class matching means an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		ActivityFeedbackImageResponseDTO other = (ActivityFeedbackImageResponseDTO) obj;
		if (ActivityImageAttributes == null) {
			if (other.ActivityImageAttributes != null)
				return false;
		} else if (!ActivityImageAttributes.equals(other.ActivityImageAttributes))
			return false;
		return true;
	}

	/**
	 * Wraps CloneNotSupportedException in a DomainException and keeps the original as its cause.
	 */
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
