/*
 * Describes one food found by a search as six string fields. clone copies those six into a new
 * instance, DeepCloneEntity returns that copy, and CompareEntity defers to equals. equals and
 * hashCode both cover all six fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * A single food item of a food search result.
 */
public class FoodSearchResultFoodDTO extends DataObject implements Cloneable {
	/**URL for the food item.*/
	public String food_url;
	/**Type of the food item.*/
	public String food_type;
	/**Name of the food item.*/
	public String food_name;
	/**ID for the food item.*/
	public String food_id;
	/**Description for the food item.*/
	public String food_description;
	/**Name of the brand.*/
	public String brand_name;
	/**
	 * The constructor does not set this field, so it stays null unless assigned, and it is not
	 * copied or compared.
	 */
	public String CRUDOperation;

	public static final String TAG = "FoodSearchResultFoodDTO";
	public static final String EVENT_ID = "FoodSearchResultFoodDTO";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			FoodSearchResultFoodDTO.class).getSerialVersionUID();

	/**
	 * Leaves every field null, CRUDOperation included.
	 */
	public FoodSearchResultFoodDTO() {
	}

	@Override
	public FoodSearchResultFoodDTO clone() throws CloneNotSupportedException {
		// Copies the six search fields only; the copy's CRUDOperation stays null from the
		// constructor.
		FoodSearchResultFoodDTO clone = new FoodSearchResultFoodDTO();

		clone.food_url = food_url;
		clone.food_type = this.food_type;
		clone.food_name = this.food_name;
		clone.food_id = this.food_id;
		clone.food_description = this.food_description;
		clone.brand_name = this.brand_name;

		return clone;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			final DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	/**
	 * Int arithmetic wraps: with only food_url "a" (hash 97), the steps are 128, 3968, 123008,
	 * 3813248 and 118210688, and the last multiply by 31 overflows to -630435968, which is still a
	 * valid hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((food_url == null) ? 0 : food_url.hashCode());
		result = prime * result
				+ ((food_type == null) ? 0 : food_type.hashCode());
		result = prime * result
				+ ((food_name == null) ? 0 : food_name.hashCode());
		result = prime * result + ((food_id == null) ? 0 : food_id.hashCode());
		result = prime
				* result
				+ ((food_description == null) ? 0 : food_description.hashCode());
		result = prime * result
				+ ((brand_name == null) ? 0 : brand_name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Instances of subclasses are never equal to this class because the classes must match
		// exactly.
		if (getClass() != obj.getClass()) {
			return false;
		}
		FoodSearchResultFoodDTO other = (FoodSearchResultFoodDTO) obj;
		if (food_url == null) {
			if (other.food_url != null) {
				return false;
			}
		} else if (!food_url.equals(other.food_url)) {
			return false;
		}
		if (food_type == null) {
			if (other.food_type != null) {
				return false;
			}
		} else if (!food_type.equals(other.food_type)) {
			return false;
		}
		if (food_name == null) {
			if (other.food_name != null) {
				return false;
			}
		} else if (!food_name.equals(other.food_name)) {
			return false;
		}
		if (food_id == null) {
			if (other.food_id != null) {
				return false;
			}
		} else if (!food_id.equals(other.food_id)) {
			return false;
		}
		if (food_description == null) {
			if (other.food_description != null) {
				return false;
			}
		} else if (!food_description.equals(other.food_description)) {
			return false;
		}
		if (brand_name == null) {
			if (other.brand_name != null) {
				return false;
			}
		} else if (!brand_name.equals(other.brand_name)) {
			return false;
		}
		return true;
	}

}
