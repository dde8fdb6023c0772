/*
 * Names one feedback message inside a request by its Key, its tracking id and the time it was
 * viewed in milliseconds. clone copies these three values into a fresh instance, and
 * DeepCloneEntity passes that copy to the framework. equals, hashCode and CompareEntity compare
 * exactly the same three fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FeedbackUnitRequestDTO extends DataObject implements
		Cloneable {

	public static final String TAG = "FeedbackUnitRequestDTO";
	public static final String EVENT_ID = TAG;
	private static final long serialVersionUID = ObjectStreamClass.lookup(
			FeedbackUnitRequestDTO.class).getSerialVersionUID();

	public String Key;

	public String MessageTrackingId;

	/**
	 * Starts at 0 in a new instance; clone copies it as is.
	 */
	public long MessageViewedDateTimeInMillis ;

	/**
	 * Field CRUDOperation
	 */
	public String CRUDOperation = "U";

	public FeedbackUnitRequestDTO() {
		super();
	}

	@Override
	public FeedbackUnitRequestDTO clone()
			throws CloneNotSupportedException {
		// Built through the constructor, so CRUDOperation keeps the default "U" rather than this
		// object's value.
		FeedbackUnitRequestDTO object = new FeedbackUnitRequestDTO();

		object.Key = Key;
		object.MessageTrackingId = MessageTrackingId;
		object.MessageViewedDateTimeInMillis = MessageViewedDateTimeInMillis;
		return object;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((Key == null) ? 0 : Key.hashCode());
		result = prime * result + ((MessageTrackingId == null) ? 0 : MessageTrackingId.hashCode());
		// The high and low 32 bits are XOR-ed before the int cast, so both halves affect the hash;
		// a value of 1000 contributes 1000.
		result = prime * result + (int) (MessageViewedDateTimeInMillis ^ (MessageViewedDateTimeInMillis >>> 32));
		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so subclass instances never compare equal.
		if (getClass() != obj.getClass())
			return false;
		FeedbackUnitRequestDTO other = (FeedbackUnitRequestDTO) obj;
	
		if (Key == null) {
			if (other.Key != null)
				return false;
		} else if (!Key.equals(other.Key))
			return false;
		if (MessageTrackingId == null) {
			if (other.MessageTrackingId != null)
				return false;
		} else if (!MessageTrackingId.equals(other.MessageTrackingId))
			return false;
		
		// Exact numeric match: two requests whose times differ by one millisecond are not equal.
		if (MessageViewedDateTimeInMillis != other.MessageViewedDateTimeInMillis)
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Delegates to clone and rethrows a CloneNotSupportedException as a DomainException
			// with the original as its cause.
			return (Entity) this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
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
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
