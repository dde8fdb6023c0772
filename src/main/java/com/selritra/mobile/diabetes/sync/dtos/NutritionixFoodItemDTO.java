/*
 * Represents one food item with its name, serving details, brand and item id as Strings, plus a
 * list of nutrient entries, with deep copying and value equality for the DataObject/Entity
 * framework. clone copies the Strings by reference and rebuilds full_nutrients as a new
 * WDObjectList holding a clone of each entry, so the copy's list and entries can be changed
 * without touching the original's. equals and hashCode cover the six String fields and the list,
 * and leave list comparison to the IWDObjectList implementation.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class NutritionixFoodItemDTO extends DataObject implements Cloneable
{
	public static final String TAG = "NutritionixFoodItemDTO";
	public static final String EVENT_ID = "NutritionixFoodItemDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(NutritionixFoodItemDTO.class).getSerialVersionUID();
	
	public String food_name;
	public String serving_weight_grams;
	public String serving_unit;
	public String serving_qty;
	public String brand_name;
	public String nix_item_id;
	public IWDObjectList full_nutrients; //Type NutritionixFoodItemNutritionTableDTO
	public String CRUDOperation;
	
	public NutritionixFoodItemDTO() { }
	@Override
	public NutritionixFoodItemDTO clone() throws CloneNotSupportedException 
	{
		final NutritionixFoodItemDTO copy = new NutritionixFoodItemDTO();
		
		copy.food_name = this.food_name;
		copy.serving_weight_grams = this.serving_weight_grams;
		copy.serving_unit = this.serving_unit;
		copy.serving_qty = this.serving_qty;
		copy.brand_name = this.brand_name;
		copy.nix_item_id = this.nix_item_id;
		
		// A null list stays null in the copy, and an empty list becomes a new empty WDObjectList,
		// so null and empty remain distinguishable after cloning.
		if(this.full_nutrients != null)
		{
			WDObjectList tmpList = new WDObjectList();
			// Every element must be a NutritionixFoodItemNutritionTableDTO: another type fails the
			// cast with ClassCastException, and a null element fails at fi.clone with
			// NullPointerException. Entries are appended in index order, so the copy keeps the
			// original ordering.
			for (int j = 0; j < this.full_nutrients.Count(); j++) 
			{
				NutritionixFoodItemNutritionTableDTO fi = (NutritionixFoodItemNutritionTableDTO) this.full_nutrients.GetItem(j);
				// A CloneNotSupportedException from an entry's clone propagates out of this
				// method, and DeepCloneEntity turns it into a DomainException.
				NutritionixFoodItemNutritionTableDTO tmpFi = fi.clone();
				tmpList.AddItem(tmpFi);
			}
			// The list is assigned only after every entry is cloned, so a failure partway leaves
			// copy.full_nutrients null and the copy is never returned.
			copy.full_nutrients = tmpList;
		}
		
		return copy;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException 
	{
		Entity clone = null;
		try 
		{
			clone = this.clone();
		} 
		catch (CloneNotSupportedException e) 
		{
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}
		return clone;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result	+ ((food_name == null) ? 0 : food_name.hashCode());
		result = prime * result	+ ((serving_weight_grams == null) ? 0 : serving_weight_grams.hashCode());
		result = prime * result	+ ((serving_unit == null) ? 0 : serving_unit.hashCode());
		result = prime * result	+ ((serving_qty == null) ? 0 : serving_qty.hashCode());
		result = prime * result	+ ((brand_name == null) ? 0 : brand_name.hashCode());
		result = prime * result	+ ((nix_item_id == null) ? 0 : nix_item_id.hashCode());
		// The list contributes whatever its own hashCode returns, so how nutrients affect the hash
		// follows the IWDObjectList implementation.
		result = prime * result	+ ((full_nutrients == null) ? 0 : full_nutrients.hashCode());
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
		NutritionixFoodItemDTO other = (NutritionixFoodItemDTO) obj;
		if (food_name == null) {
			if (other.food_name != null)
				return false;
		} else if (!food_name.equals(other.food_name))
			return false;
		if (serving_weight_grams == null) {
			if (other.serving_weight_grams != null)
				return false;
		} else if (!serving_weight_grams.equals(other.serving_weight_grams))
			return false;
		if (serving_unit == null) {
			if (other.serving_unit != null)
				return false;
		} else if (!serving_unit.equals(other.serving_unit))
			return false;
		if (serving_qty == null) {
			if (other.serving_qty != null)
				return false;
		} else if (!serving_qty.equals(other.serving_qty))
			return false;
		if (brand_name == null) {
			if (other.brand_name != null)
				return false;
		} else if (!brand_name.equals(other.brand_name))
			return false;
		if (nix_item_id == null) {
			if (other.nix_item_id != null)
				return false;
		} else if (!nix_item_id.equals(other.nix_item_id))
			return false;
		// List equality is delegated to IWDObjectList.equals; the String fields before it use the
		// usual rule where two nulls match and null against non-null does not.
		if (full_nutrients == null) {
			if (other.full_nutrients != null)
				return false;
		} else if (!full_nutrients.equals(other.full_nutrients))
			return false;
		return true;
	}
	@Override
	public boolean CompareEntity(Entity p_compareEntity) 
	{
		// Non-matching types and null yield false; a matching type is then checked by equals,
		// which also requires the exact same class.
		if(p_compareEntity != null && p_compareEntity instanceof NutritionixFoodItemDTO)
			return this.equals((NutritionixFoodItemDTO)p_compareEntity);
		return false;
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
