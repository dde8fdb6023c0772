/*
 * Describes one feedback message: a title, a key and a list of
 * ActivityFeedbackMessageOptionsResponseUnitDTO options. clone copies both strings and gives the
 * copy a new list that holds a clone of each option, so editing the copy's options leaves the
 * source unchanged. equals and hashCode cover the title, key and option list together.
 * ActivityFeedbackMessageResponseUnitDTO uses clone to deep-copy its nested meta info.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ActivityFeedbackMessageMetaInfoResponseUnitDTO extends DataObject
		implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			ActivityFeedbackMessageMetaInfoResponseUnitDTO.class)
			.getSerialVersionUID();

	/**
	 * clone casts each element to ActivityFeedbackMessageOptionsResponseUnitDTO, so elements of
	 * any other type fail with ClassCastException.
	 */
	public IWDObjectList ActivityMessageOptions;

	public String Title;

	public String MessageKey;

	public String CRUDOperation = "U";

	public ActivityFeedbackMessageMetaInfoResponseUnitDTO() {

	}

	/**
	 * The copy is built field by field on a new instance instead of calling super.clone.
	 */
	public ActivityFeedbackMessageMetaInfoResponseUnitDTO clone()
			throws CloneNotSupportedException {
		ActivityFeedbackMessageMetaInfoResponseUnitDTO clone = new ActivityFeedbackMessageMetaInfoResponseUnitDTO();
		clone.Title = this.Title;
		clone.MessageKey = this.MessageKey;
		// A null option list stays null in the copy, and an empty one becomes a new empty list.
		if (null != ActivityMessageOptions) {
			IWDObjectList cloneList = new WDObjectList();
			for (int i = 0; i < ActivityMessageOptions.Count(); i++) {
				// A null element would throw NullPointerException when its clone is called.
				ActivityFeedbackMessageOptionsResponseUnitDTO object = (ActivityFeedbackMessageOptionsResponseUnitDTO) ActivityMessageOptions
						.GetItem(i);
				ActivityFeedbackMessageOptionsResponseUnitDTO cloneObject = object
						.clone();
				cloneList.AddItem(cloneObject);
			}
			clone.ActivityMessageOptions = cloneList;
		}
		return clone;
	}

	public static final String TAG = "ActivityFeedbackMessageMetaInfoResponseUnitDTO";
	public static final String EVENT_ID = "ActivityFeedbackMessageMetaInfoResponseUnitDTO";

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
		// The fields are hashed in the order Title, MessageKey, then option list. With all three
		// null the result is 31^3 = 29791.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Title == null) ? 0 : Title.hashCode());
		result = prime * result
				+ ((MessageKey == null) ? 0 : MessageKey.hashCode());
		result = prime
				* result
				+ ((ActivityMessageOptions == null) ? 0
						: ActivityMessageOptions.hashCode());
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
		ActivityFeedbackMessageMetaInfoResponseUnitDTO other = (ActivityFeedbackMessageMetaInfoResponseUnitDTO) obj;
		if (Title == null) {
			if (other.Title != null)
				return false;
		} else if (!Title.equals(other.Title))
			return false;
		if (MessageKey == null) {
			if (other.MessageKey != null)
				return false;
		} else if (!MessageKey.equals(other.MessageKey))
			return false;

		// List equality depends on IWDObjectList.equals, just as the hash depends on its hashCode.
		if (ActivityMessageOptions == null) {
			if (other.ActivityMessageOptions != null)
				return false;
		} else if (!ActivityMessageOptions.equals(other.ActivityMessageOptions))
			return false;
		return true;
	}

	/**
	 * Turns a CloneNotSupportedException into a DomainException and keeps the cause for callers.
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
