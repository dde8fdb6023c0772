/*
 * Holds one named recipe filter category and its list of filter types, and gives it value
 * semantics for the entity framework. clone builds a fresh instance and deep-copies the list by
 * cloning each RecipeFilterTypeDTO item, and DeepCloneEntity wraps that clone. equals, hashCode
 * and CompareEntity all compare only the category name and the list.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * DTO used to receive all recipe filter categories
 */
public class RecipeFilterCategoryLookUpDTO extends DataObject implements
		Cloneable {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(RecipeFilterCategoryLookUpDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RecipeFilterCategoryLookUpDTO";
	public static final String TAG = "RecipeFilterCategoryLookUpDTO";

	/**
	 * Every new instance, clones included, starts with "U", since clone builds through the
	 * constructor and does not copy this field.
	 */
	public String CRUDOperation = "U";

	public String FilterCategoryName;
	/**
	 * Items are cast to RecipeFilterTypeDTO when cloned, so every item must be of that type.
	 */
	public IWDObjectList FilterTypeList;

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return (Entity) this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	@Override
	public RecipeFilterCategoryLookUpDTO clone()
			throws CloneNotSupportedException {
		RecipeFilterCategoryLookUpDTO clone = new RecipeFilterCategoryLookUpDTO();
		clone.FilterCategoryName = this.FilterCategoryName;
		IWDObjectList filterTypes = this.FilterTypeList;
		// A null list stays null in the clone; a non-null list, even an empty one, becomes a new
		// WDObjectList, so the copy does not share the source list object.
		if (filterTypes != null) {
			WDObjectList clonedFilterTypes = new WDObjectList();
			for (int i = 0; i < filterTypes.Count(); i++) {
				RecipeFilterTypeDTO filterType = (RecipeFilterTypeDTO) filterTypes
						.GetItem(i);
				// Each item is a fresh clone, so toggling IsSelected on a copied item leaves the
				// source item untouched.
				clonedFilterTypes.AddItem(filterType.clone());
			}
			clone.FilterTypeList = clonedFilterTypes;
		}
		return clone;
	}

	/**
	 * With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961; the list part uses the
	 * list's own hashCode.
	 */
	@Override
    public int hashCode()
    {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result
		    + ((this.FilterCategoryName == null) ? 0 : this.FilterCategoryName.hashCode());
	    result = prime * result
		    + ((this.FilterTypeList == null) ? 0 : this.FilterTypeList.hashCode());
	    return result;
    }

	@Override
    public boolean equals(Object obj)
    {
	    if (this == obj)
		    return true;
	    if (obj == null)
		    return false;
	    if (getClass() != obj.getClass())
		    return false;
	    RecipeFilterCategoryLookUpDTO other = (RecipeFilterCategoryLookUpDTO) obj;
	    if (this.FilterCategoryName == null)
	    {
		    if (other.FilterCategoryName != null)
			    return false;
	    }
	    else if (!this.FilterCategoryName.equals(other.FilterCategoryName))
		    return false;
	    // List equality is delegated to the list's own equals.
	    if (this.FilterTypeList == null)
	    {
		    if (other.FilterTypeList != null)
			    return false;
	    }
	    else if (!this.FilterTypeList.equals(other.FilterTypeList))
		    return false;
	    return true;
    }

	/**
	 * Returns the runtime simple name, so a subclass reports its own name while GetEventId still
	 * returns EVENT_ID.
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	/**
	 * Same result as equals, so a null or non-matching class gives false.
	 */
	@Override
	public boolean CompareEntity(Entity otherEntity) {
		return equals(otherEntity);
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
