package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 *  class for mapping Grocerylist .
 */
public class GroceryIngredientDTO extends DataObject implements Cloneable
{
	/**
	 * Tag used for logging 
	 */
	public static final String TAG = "GroceryIngredientDTO";
	public static final String EVENT_ID = "GroceryIngredientDTO";
	/**
	 * Computed from the class's current members, so adding, removing or changing fields or methods
	 * changes this id and previously serialized instances stop deserializing.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(GroceryIngredientDTO.class).getSerialVersionUID();
	/**
	 * Unique Identifier of the item to be prepared for grocery list.
	 */
	public String ItemId;
	/**
	 * Name of the item to be prepared for the grocery list.
	 */
	public String Name;
	/**
	 * The flag indicates whether the item is selected or not.<br> can have value 0 or 1 that represent false or true.
	 */
	public int IsSelected;
	/**
	 * Quantity of item to be prepared for the grocery list.
	 */
	public int Quantity;
	/**
	 * Units of the item to be prepared for the grocery list.
	 */
	public String Unit;
	/**
	 * CRUD Operation associated with the data object.
	 */
	public String CRUDOperation="U";
	/**
	 * The Canonical Name of the Ingredient.
	 */
	public String CanonicalName;
	/**
	 * Entry source ID is a representation of the Source through which data entry for an object is performed. See {@link SourceEnum}
	 *   for details.
	 */
	public int EntrySourceId;
	/**
	 * Builds a fresh object instead of calling super.clone(), so it never actually throws.
	 * CRUDOperation is not copied; the copy keeps its initial "U".
	 */
	@Override
	public GroceryIngredientDTO clone() throws CloneNotSupportedException {
		GroceryIngredientDTO obj=new GroceryIngredientDTO();
		obj.ItemId=this.ItemId;
		obj.Name=this.Name;
		obj.IsSelected=this.IsSelected;
		obj.Quantity=this.Quantity;
		obj.Unit=this.Unit;
		obj.CanonicalName=this.CanonicalName;
		obj.EntrySourceId=this.EntrySourceId;
		return obj;
	}
	/**
	 * Hashes exactly the fields that equals compares, with CRUDOperation left out, so equal
	 * objects share a hash. Change both methods together.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((ItemId == null) ? 0 : ItemId.hashCode());
		result = prime * result + ((Name == null) ? 0 : Name.hashCode());
		result = prime * result + IsSelected;
		result = prime * result + Quantity;
		result = prime * result + ((Unit == null) ? 0 : Unit.hashCode());
		result = prime * result + ((CanonicalName == null) ? 0 : CanonicalName.hashCode());
		result = prime * result + EntrySourceId;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance is never equal to this one and
		// equals stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		GroceryIngredientDTO other = (GroceryIngredientDTO) obj;
		if (ItemId == null) {
			if (other.ItemId != null)
				return false;
		} else if (!ItemId.equals(other.ItemId))
			return false;
		if (Name == null) {
			if (other.Name != null)
				return false;
		} else if (!Name.equals(other.Name))
			return false;
		if (IsSelected != other.IsSelected)
			return false;
		if (Quantity != other.Quantity)
			return false;
		if (Unit == null) {
			if (other.Unit != null)
				return false;
		} else if (!Unit.equals(other.Unit))
			return false;
		if (CanonicalName == null) {
			if (other.CanonicalName != null)
				return false;
		} else if (!CanonicalName.equals(other.CanonicalName))
			return false;
		if (EntrySourceId != other.EntrySourceId)
			return false;
		return true;
	}
	/**
	 * The checked clone exception is wrapped, with its cause kept, so callers only handle
	 * DomainException.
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
	 * Uses the same field set as equals, so a difference in CRUDOperation alone does not count.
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
