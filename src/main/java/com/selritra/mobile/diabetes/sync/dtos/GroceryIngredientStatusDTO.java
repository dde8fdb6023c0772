package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 *  class for mapping Grocerylist StatusDTO.
 */
public class GroceryIngredientStatusDTO extends DataObject implements Cloneable
{
	/**
	 * Tag used for logging 
	 */
	public static final String TAG = "GroceryIngredientStatusDTO";
	public static final String EVENT_ID = "GroceryIngredientStatusDTO";
	/**
	 * Derived from the class's current members. Any change to them changes the id and breaks
	 * reading older serialized instances.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(GroceryIngredientStatusDTO.class).getSerialVersionUID();
	/**
	 * Unique Identifier of the item to be prepared for the grocery list.
	 */
	public String ItemId;
	/**
	 * The Catagory Name.
	 */
	public String CategoryName;
	/**
	 * The GroceryId of the ingredient list.
	 */
	public String GroceryId;
	/**
	 * Quantity of items to be prepared for the grocery list.
	 */
	public int Quantity;
	/**
	 * The flag indicates whether the item is selected or not.<br> can have value 0 or 1 that represent false or true.
	 */
	public int IsSelected;
	/**
	 * CRUD Operation associated with the data object.
	 */
	public String CRUDOperation="U";
	/**
	 * Entry source ID is a representation of the Source through which data entry for an object is performed. See {@link SourceEnum}
	 *   for details.
	 */
	public int EntrySourceId;
	
	/**
	 * Builds a fresh object rather than calling super.clone(), so it never throws. CRUDOperation
	 * is not copied and stays "U" on the copy.
	 */
	@Override
	public GroceryIngredientStatusDTO clone() throws CloneNotSupportedException {
		GroceryIngredientStatusDTO obj=new GroceryIngredientStatusDTO();
		obj.ItemId=this.ItemId;
		obj.IsSelected=this.IsSelected;
		obj.Quantity=this.Quantity;
		obj.CategoryName=this.CategoryName;
		obj.GroceryId=this.GroceryId;
		obj.EntrySourceId=this.EntrySourceId;
		return obj;
	}
	/**
	 * Hashes exactly the fields equals compares, with CRUDOperation excluded, so equal objects
	 * hash alike. Update both methods together.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ItemId == null) ? 0 : ItemId.hashCode());
		result = prime * result + IsSelected;
		result = prime * result + Quantity;
		result = prime * result + ((CategoryName == null) ? 0 : CategoryName.hashCode());
		result = prime * result + ((GroceryId == null) ? 0 : GroceryId.hashCode());
		result = prime * result + EntrySourceId;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so subclass instances are never equal to this type.
		if (getClass() != obj.getClass())
			return false;
		GroceryIngredientStatusDTO other = (GroceryIngredientStatusDTO) obj;
		if (ItemId == null) {
			if (other.ItemId != null)
				return false;
		} else if (!ItemId.equals(other.ItemId))
			return false;
		if (IsSelected != other.IsSelected)
			return false;
		if (Quantity != other.Quantity)
			return false;
		if (CategoryName == null) {
			if (other.CategoryName != null)
				return false;
		} else if (!CategoryName.equals(other.CategoryName))
			return false;
		if (GroceryId == null) {
			if (other.GroceryId != null)
				return false;
		} else if (!GroceryId.equals(other.GroceryId))
			return false;
		if (EntrySourceId != other.EntrySourceId)
			return false;
		return true;
	}
	/**
	 * Wraps the checked clone exception in DomainException, with the original as its cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		try 
		{
			return (Entity) this.clone();
		} 
		catch (CloneNotSupportedException e)
		{
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}

	}

	/**
	 * Same field set as equals, so CRUDOperation alone never makes two entities differ.
	 */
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
