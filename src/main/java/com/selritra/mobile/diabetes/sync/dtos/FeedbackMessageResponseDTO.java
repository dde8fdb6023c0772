/*
 * Wraps the answer to a feedback-message request as a single list of
 * FeedbackMessageResponseUnitDTO entries. clone rebuilds that list from clones of each entry, so
 * the copy shares no entry objects with the original. DeepCloneEntity returns that copy as an
 * Entity. equals, hashCode and CompareEntity look only at MessageContents.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FeedbackMessageResponseDTO extends DataObject implements Cloneable {

	public static final String TAG = "FeedbackMessageResponseDTO";
	public static final String EVENT_ID = TAG;
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(FeedbackMessageResponseDTO.class).getSerialVersionUID();
	
	public  IWDObjectList<FeedbackMessageResponseUnitDTO>MessageContents;
	
	/**
	 * Field CRUDOperation
	 */
	public String CRUDOperation = "U";

	public FeedbackMessageResponseDTO() {
		super();
	}

	@Override
	public FeedbackMessageResponseDTO clone() throws CloneNotSupportedException {
		FeedbackMessageResponseDTO object = new FeedbackMessageResponseDTO();

		if (MessageContents != null) {
			// Each entry's clone also clones its nested metadata and option list, so the whole
			// tree is duplicated; an item of another type makes the cast throw ClassCastException.
			IWDObjectList tempList = new WDObjectList();
			for (int index = 0; index < MessageContents.Count(); index++) {
				tempList.AddItem(((FeedbackMessageResponseUnitDTO) MessageContents.GetItem(index)).clone());
			}
			object.MessageContents = tempList;
		}
		return object;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// A null list gives exactly 31; otherwise the result is 31 plus the list's own hash.
		int result = 1;
		
		result = prime * result
		+ ((MessageContents == null) ? 0 : MessageContents.hashCode());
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
		FeedbackMessageResponseDTO other = (FeedbackMessageResponseDTO) obj;

	
		if (MessageContents == null) {
			if (other.MessageContents != null)
				return false;
		} else if (!MessageContents.equals(other.MessageContents))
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
