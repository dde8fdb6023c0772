/*
 * Holds the metadata of one feedback message: a key, a title and a list of option entries, with
 * the copy and compare hooks the entity framework calls. clone builds a fresh instance and copies
 * each option through that option's own clone. DeepCloneEntity hands that copy back as an Entity.
 * CompareEntity, equals and hashCode all rest on the same three fields, Title, MessageKey and
 * MessageOptions.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FeedbackMessageMetaInfoResponseUnitDTO extends DataObject
		implements Cloneable {

	public String MessageKey;

	/**
	 * Null and empty differ here: a null list stays null in a clone and adds zero to hashCode,
	 * while an empty list is copied as a new empty list.
	 */
	public  IWDObjectList<FeedbackMessageOptionsResponseUnitDTO>MessageOptions;
	public String Title;


	public static final String TAG = "FeedbackMessageMetaInfoResponseUnitDTO";
	public static final String EVENT_ID = TAG;
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(FeedbackMessageMetaInfoResponseUnitDTO.class)
			.getSerialVersionUID();
	
	/**
	 * Field CRUDOperation
	 */
	public String CRUDOperation = "U";

	public FeedbackMessageMetaInfoResponseUnitDTO() {
		super();
	}

	@Override
	public FeedbackMessageMetaInfoResponseUnitDTO clone()
			throws CloneNotSupportedException {
		// Built through the constructor rather than Object.clone, so CRUDOperation is not copied
		// and the copy starts with the default "U".
		FeedbackMessageMetaInfoResponseUnitDTO object = new FeedbackMessageMetaInfoResponseUnitDTO();
		
		object.Title = Title;
		object.MessageKey = MessageKey;
		if (MessageOptions != null) {
			// A new list is filled with clones of each option, so editing options in the copy
			// leaves this object's options untouched; an item of any other type makes the cast
			// throw ClassCastException.
			IWDObjectList tempList = new WDObjectList();
			for (int index = 0; index < MessageOptions.Count(); index++) {
				tempList.AddItem(((FeedbackMessageOptionsResponseUnitDTO) MessageOptions
						.GetItem(index)).clone());
			}
			object.MessageOptions = tempList;
		}

		return object;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Mixes Title, MessageKey and MessageOptions with the multiplier 31; with all three null
		// the result is 31 * 31 * 31 = 29791.
		int result = 1;
		result = prime * result + ((Title == null) ? 0 : Title.hashCode());
		result = prime * result + ((MessageKey == null) ? 0 : MessageKey.hashCode());
		result = prime * result + ((MessageOptions == null) ? 0 : MessageOptions.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass is never equal to this one.
		if (getClass() != obj.getClass())
			return false;
		FeedbackMessageMetaInfoResponseUnitDTO other = (FeedbackMessageMetaInfoResponseUnitDTO) obj;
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
		if (MessageOptions == null) {
			if (other.MessageOptions != null)
				return false;
		} else if (!MessageOptions.equals(other.MessageOptions))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Delegates to clone; a CloneNotSupportedException is rethrown as a DomainException
			// that carries the original as its cause.
			return (Entity) this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		// Uses the same fields as equals, so CRUDOperation has no effect on the result.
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
