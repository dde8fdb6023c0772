/*
 * Holds a locale and a list of image category entries as a cloneable DataObject. clone rebuilds
 * the list item by item through each element's own clone, and DeepCloneEntity returns that copy as
 * an Entity. equals, hashCode and CompareEntity compare Locale and the list object.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FeedbackImageRequestDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(FeedbackImageRequestDTO.class)
			.getSerialVersionUID();
	
	public static final String EVENT_ID = "FeedbackImageRequestDTO";
	public static final String TAG = EVENT_ID; 

	public String CRUDOperation = "U";
	public String Locale;
	/**
	 * clone casts every element to FeedbackUnitRequestDTO, so an element of any other type makes
	 * clone throw ClassCastException.
	 */
	public IWDObjectList ImageCategoryNames;
	
	public FeedbackImageRequestDTO clone() throws CloneNotSupportedException {

			FeedbackImageRequestDTO feedbackImageRequestDTO = new FeedbackImageRequestDTO();
			
			feedbackImageRequestDTO.Locale = Locale;
			// A null list stays null in the copy, while an empty list becomes a new empty
			// WDObjectList.
			if (ImageCategoryNames != null) {
				IWDObjectList cloned_ImageCategoryNames = new WDObjectList();
				for (int i = 0; i < ImageCategoryNames.Count(); i++) {
					// The copy's list holds whatever each element's clone returns, not the
					// original element references.
					cloned_ImageCategoryNames.AddItem(((FeedbackUnitRequestDTO)ImageCategoryNames.GetItem(i)).clone());
				}
				feedbackImageRequestDTO.ImageCategoryNames = cloned_ImageCategoryNames;
			}
			return feedbackImageRequestDTO;

	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null Locale contributes 0, so a null Locale with a null list hashes to 31*31 = 961.
		result = prime * result + ((Locale == null) ? 0 : Locale.hashCode());
		result = prime
				* result
				+ ((ImageCategoryNames == null) ? 0 : ImageCategoryNames
						.hashCode());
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
		FeedbackImageRequestDTO other = (FeedbackImageRequestDTO) obj;
		if (Locale == null) {
			if (other.Locale != null)
				return false;
		} else if (!Locale.equals(other.Locale))
			return false;
		if (ImageCategoryNames == null) {
			if (other.ImageCategoryNames != null)
				return false;
		} else if (!ImageCategoryNames.equals(other.ImageCategoryNames))
			return false;
		return true;
	}

	public Entity DeepCloneEntity() throws DomainException {
		Entity deepCloneEntity = null ;
		try {
			deepCloneEntity = clone();
		} catch (CloneNotSupportedException e) {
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
		return FeedbackImageRequestDTO.EVENT_ID;
	}
}
