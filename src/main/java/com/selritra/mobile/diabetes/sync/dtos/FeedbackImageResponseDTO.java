/*
 * Holds a list of FeedbackImageResponseUnitDTO entries under ImageAttributes as a cloneable
 * DataObject. clone builds a new instance whose list is a fresh WDObjectList of per-item clones,
 * so editing an item of the copy leaves the original's items unchanged. DeepCloneEntity returns
 * that copy as an Entity, and equals, hashCode and CompareEntity look only at the list.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FeedbackImageResponseDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(FeedbackImageResponseDTO.class)
			.getSerialVersionUID();
	
	public static final String EVENT_ID = "FeedbackImageResponseDTO";
	public static final String TAG = EVENT_ID; 

	public String CRUDOperation = "U";
	/**
	 * Every element must be a FeedbackImageResponseUnitDTO because clone casts each one; otherwise
	 * clone throws ClassCastException.
	 */
	public IWDObjectList ImageAttributes;
	
	public FeedbackImageResponseDTO clone() throws CloneNotSupportedException {

			FeedbackImageResponseDTO FeedbackImageResponseDTO = new FeedbackImageResponseDTO();
			
			// A null list stays null in the copy, and an empty list becomes a new empty
			// WDObjectList.
			if (ImageAttributes != null) {
				IWDObjectList cloned_ImageAttributes = new WDObjectList();
				for (int i = 0; i < ImageAttributes.Count(); i++) {
					cloned_ImageAttributes.AddItem(((FeedbackImageResponseUnitDTO)ImageAttributes.GetItem(i)).clone());
				}
				FeedbackImageResponseDTO.ImageAttributes = cloned_ImageAttributes;
			}
			return FeedbackImageResponseDTO;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a null list the hash is 31*1+0 = 31; otherwise it is 31 plus the list's own
		// hashCode.
		result = prime
				* result
				+ ((ImageAttributes == null) ? 0 : ImageAttributes.hashCode());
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
		FeedbackImageResponseDTO other = (FeedbackImageResponseDTO) obj;
		if (ImageAttributes == null) {
			if (other.ImageAttributes != null)
				return false;
		} else if (!ImageAttributes.equals(other.ImageAttributes))
			return false;
		return true;
	}

	public Entity DeepCloneEntity() throws DomainException {
		Entity deepCloneEntity = null ;
		try {
			deepCloneEntity = clone();
		} catch (CloneNotSupportedException e) {
			// The checked exception is rethrown as a DomainException carrying the original as its
			// cause.
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}
		
		return deepCloneEntity;

	}

	/**
	 * Delegates to equals, so a null argument or one of any other class gives false.
	 */
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	
	@Override
	public String GetEventId() {
		return FeedbackImageResponseDTO.EVENT_ID;
	}
}
