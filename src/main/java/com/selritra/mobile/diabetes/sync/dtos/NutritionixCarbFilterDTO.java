/*
 * Describes a filter made of an item type, a brand id and an optional carbohydrate range, with
 * copying and value equality for the DataObject/Entity framework. clone builds a fresh instance
 * and copies the nested NutritionixCarbRangeDTO through that class's own clone, so the copy and
 * the original do not share the range object. DeepCloneEntity is the framework entry point that
 * calls clone. equals and hashCode use the same three fields, and CompareEntity passes its
 * argument on to equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class NutritionixCarbFilterDTO extends DataObject implements Cloneable
{
	public static final String TAG = "NutritionixCarbFilterDTO";
	public static final String EVENT_ID = "NutritionixCarbFilterDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(NutritionixCarbFilterDTO.class).getSerialVersionUID();
	
	public int item_type;
	public String brand_id;
	public NutritionixCarbRangeDTO nf_total_carbohydrate;
	public String CRUDOperation;
	
	public NutritionixCarbFilterDTO() {	}
	@Override
	public NutritionixCarbFilterDTO clone() throws CloneNotSupportedException {
		// Builds a new object rather than calling super.clone, so the Cloneable check in
		// Object.clone is never reached; a null range stays null in the copy.
		final NutritionixCarbFilterDTO copy = new NutritionixCarbFilterDTO();		
		copy.item_type = this.item_type;
		copy.brand_id = this.brand_id;
		if(this.nf_total_carbohydrate != null) 
			copy.nf_total_carbohydrate = this.nf_total_carbohydrate.clone();
		return copy;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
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
		// Worked example: item_type 1 with both references null gives 31*1+1=32, then 32*31=992,
		// then 992*31=30752; int overflow wraps silently and only changes the hash value.
		result = prime * result + item_type;
		result = prime * result + ((brand_id == null) ? 0 : brand_id.hashCode());
		result = prime * result + ((nf_total_carbohydrate == null) ? 0 : nf_total_carbohydrate.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		NutritionixCarbFilterDTO other = (NutritionixCarbFilterDTO) obj;
		if (item_type != other.item_type) return false;
		if (brand_id == null) {
			if (other.brand_id != null) return false;
		} else if (!brand_id.equals(other.brand_id)) 
			return false;
		if (nf_total_carbohydrate == null) {
			if (other.nf_total_carbohydrate != null) return false;
		} else if (!nf_total_carbohydrate.equals(other.nf_total_carbohydrate))
			return false;
		return true;
	}
	@Override
	public boolean CompareEntity(Entity p_compareEntity) {
		// A subclass instance passes this instanceof test, but equals then rejects it because it
		// compares exact classes.
		if(p_compareEntity != null && p_compareEntity instanceof NutritionixCarbFilterDTO)
			return this.equals((NutritionixCarbFilterDTO)p_compareEntity);
		return false;
	}

	@Override
	public String GetClassName() {
		// Returns the runtime class name, so a subclass reports its own name while GetEventId
		// keeps returning the fixed EVENT_ID.
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
