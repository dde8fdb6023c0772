/*
 * Holds one value and attr_id pair of strings as a DataObject entity and defines its identity over
 * that pair. equals and hashCode read the same two fields, and clone rebuilds an instance from
 * them. DeepCloneEntity and CompareEntity expose clone and equals through the framework Entity
 * methods.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * 
 * DTO for Nutritionix Nutrition table of the list of Food Items<br>
 * 
 */
public class NutritionixFoodItemNutritionTableDTO extends DataObject implements Cloneable{

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionixFoodItemNutritionTableDTO.class)
			.getSerialVersionUID();

	public static final String EVENT_ID = NutritionixFoodItemNutritionTableDTO.class
			.getSimpleName();

	public static final String TAG = NutritionixFoodItemNutritionTableDTO.class
			.getSimpleName();

	/**
	 * CRUD Operation
	 */
	public String CRUDOperation;

	/**
	 * The JSON Object value
	 */
	public String value;
	
	
	/**
	 * The JSON Object id
	 */
	public String attr_id;

	
	@Override
	public NutritionixFoodItemNutritionTableDTO clone() throws CloneNotSupportedException {
		// Strings are immutable, so sharing the two references still gives an independent copy;
		// only value and attr_id are copied.
		NutritionixFoodItemNutritionTableDTO clone = new NutritionixFoodItemNutritionTableDTO();
		clone.value = this.value;
		clone.attr_id = this.attr_id;
		
		return clone;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961, the same for every
		// all-null instance.
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		result = prime * result + ((attr_id == null) ? 0 : attr_id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance is never equal even with the same fields;
		// CRUDOperation takes no part in equality.
		if (getClass() != obj.getClass())
			return false;
		NutritionixFoodItemNutritionTableDTO other = (NutritionixFoodItemNutritionTableDTO) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		
		if (attr_id == null) {
			if (other.attr_id != null)
				return false;
		} else if (!attr_id.equals(other.attr_id))
			return false;
		
		return true;
	}
	
	public NutritionixFoodItemNutritionTableDTO() {
	}



	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	/**
	 * Wraps the checked CloneNotSupportedException in a DomainException with the original as
	 * cause, because the Entity signature declares only DomainException.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		
		Entity clone = null;
		try {
			clone = this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
		return clone;
	}

	/**
	 * Null or any entity of another class gives false through equals.
	 */
	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
