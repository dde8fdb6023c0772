/*
 * Carries a feedback-message request: a Locale string and a list of FeedbackUnitRequestDTO
 * entries, each naming one message. clone copies the locale and rebuilds the list from clones of
 * its entries. DeepCloneEntity exposes that copy as an Entity. equals, hashCode and CompareEntity
 * compare only Locale and MessageKeys.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FeedbackMessageRequestDTO extends DataObject implements Cloneable {

	public String Locale;

	/**
	 * Null means no list: it stays null when cloned and adds zero to hashCode.
	 */
	public  IWDObjectList<FeedbackUnitRequestDTO>MessageKeys;
	
	public static final String TAG = "FeedbackMessageRequestDTO";
	public static final String EVENT_ID = TAG;
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(FeedbackMessageRequestDTO.class).getSerialVersionUID();
	
	
	/**
	 * Field CRUDOperation
	 */
	public String CRUDOperation = "U";

	public FeedbackMessageRequestDTO() {
		super();
	}

	

	@Override
	public FeedbackMessageRequestDTO clone() throws CloneNotSupportedException {
		FeedbackMessageRequestDTO object = new FeedbackMessageRequestDTO();
		
		object.Locale = Locale;
		if (MessageKeys != null) {
			// Each entry is cloned into a new list, so changing entries in the copy leaves this
			// request's entries untouched; an item of another type makes the cast throw
			// ClassCastException.
			IWDObjectList tempList = new WDObjectList();
			for (int index = 0; index < MessageKeys.Count(); index++) {
				tempList.AddItem(((FeedbackUnitRequestDTO) MessageKeys
						.GetItem(index)).clone());
			}
			object.MessageKeys = tempList;
		}

		return object;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// With both fields null the hash is 31 * 31 = 961.
		int result = 1;
		result = prime * result
				+ ((Locale == null) ? 0 : Locale.hashCode());
		result = prime * result
				+ ((MessageKeys == null) ? 0 : MessageKeys.hashCode());
			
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
		FeedbackMessageRequestDTO other = (FeedbackMessageRequestDTO) obj;
		if (Locale == null) {
			if (other.Locale != null)
				return false;
		} else if (!Locale.equals(other.Locale))
			return false;
		if (MessageKeys == null) {
			if (other.MessageKeys != null)
				return false;
		} else if (!MessageKeys.equals(other.MessageKeys))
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
		// Goes through equals, so CRUDOperation is ignored.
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
