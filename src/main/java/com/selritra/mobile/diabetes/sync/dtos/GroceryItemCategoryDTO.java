/*
 * Groups grocery ingredients under one category name, holding GroceryIngredientDTO items in
 * GroceryIngredientList. clone builds a new list and clones each ingredient into it, so the copy
 * shares no ingredient objects with the source. DeepCloneEntity wraps clone and turns
 * CloneNotSupportedException into a DomainException with the original as cause. CompareEntity is
 * plain equals, which like hashCode looks only at CategoryName and the list; CRUDOperation is not
 * part of clone, hashCode or equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 *  class for Grocery item category.
 */
public class GroceryItemCategoryDTO extends DataObject implements Cloneable 
{
	/**
	 * Tag used for logging 
	 */
	public static final String TAG = "GroceryItemCategoryDTO";
	public static final String EVENT_ID = "GroceryItemCategoryDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(GroceryItemCategoryDTO.class).getSerialVersionUID();
	/**
	 * Category name of the ingredients to be prepared for grocery list.
	 */
	public String CategoryName;
	/**
	 * The list of grocery ingredients associated with the category name.<br> See {@link GroceryIngredientDTO} for details.
	 */
	public IWDObjectList GroceryIngredientList;
	/**
	 * CRUD Operation associated with the data object.
	 */
	public String CRUDOperation="U";
	@Override
	public GroceryItemCategoryDTO clone() throws CloneNotSupportedException {
		GroceryItemCategoryDTO obj= new GroceryItemCategoryDTO();
		obj.CategoryName=this.CategoryName;
		// A null list stays null in the copy, while an empty list gives a new empty WDObjectList.
		if(this.GroceryIngredientList!=null)
		{
			IWDObjectList list = new WDObjectList();
			for(int i=0;i<this.GroceryIngredientList.Count();i++)
			{
				// Each item is cast to GroceryIngredientDTO before cloning, so a list holding any
				// other type fails here with ClassCastException.
				list.AddItem(((GroceryIngredientDTO)this.GroceryIngredientList.GetItem(i)).clone());
			}
			obj.GroceryIngredientList=list;
		}
		return obj;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((CategoryName == null) ? 0 : CategoryName.hashCode());
		// Both hashCode and equals use the same two fields, so objects that are equal also hash
		// alike. List equality comes from the list type's own equals.
		result = prime * result + ((GroceryIngredientList == null) ? 0 : GroceryIngredientList.hashCode());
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
		GroceryItemCategoryDTO other = (GroceryItemCategoryDTO) obj;
		if (CategoryName == null) {
			if (other.CategoryName != null)
				return false;
		} else if (!CategoryName.equals(other.CategoryName))
			return false;
		if (GroceryIngredientList == null) {
			if (other.GroceryIngredientList != null)
				return false;
		} else if (!GroceryIngredientList.equals(other.GroceryIngredientList))
			return false;
		return true;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		try 
		{
			// The cast to Entity holds because this class extends DataObject, and CompareEntity
			// relies on the same type when it calls equals.
			return (Entity) this.clone();
		} 
		catch (CloneNotSupportedException e)
		{
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}

	}

	@Override
	public boolean CompareEntity(Entity entity)
	{
		return (this.equals(entity));

	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
