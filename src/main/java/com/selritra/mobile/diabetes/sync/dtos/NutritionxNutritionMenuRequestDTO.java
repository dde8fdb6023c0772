/*
 * Wraps one NutritionxFilterMenuRequestDTO under carbs_id as a DataObject entity with
 * CRUDOperation preset to "U". equals, hashCode and clone pass through to the nested bounds
 * object, so two wrappers are equal exactly when their nested bounds are. DeepCloneEntity and
 * CompareEntity forward to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * DTO for Nutritionx Nutrition Menu Request<br>
 * 
 */
public class NutritionxNutritionMenuRequestDTO extends DataObject implements Cloneable{

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(NutritionxNutritionMenuRequestDTO.class)
			.getSerialVersionUID();

	public static final String EVENT_ID = NutritionxNutritionMenuRequestDTO.class
			.getSimpleName();

	public static final String TAG = NutritionxNutritionMenuRequestDTO.class
			.getSimpleName();
	
	
	/**
	 * CRUD Operation
	 */
	public String CRUDOperation="U";

	/**
	 *  The JSON Object carbs_id
	 */
	public NutritionxFilterMenuRequestDTO carbs_id;

	public NutritionxNutritionMenuRequestDTO() {
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null carbs_id gives 31; for nested bounds 10 and 20 the result is 31 + 1291 = 1322.
		result = prime * result
				+ ((carbs_id == null) ? 0 : carbs_id.hashCode());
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
		NutritionxNutritionMenuRequestDTO other = (NutritionxNutritionMenuRequestDTO) obj;
		// Two null carbs_id values count as equal; otherwise the nested gte and lte decide.
		if (carbs_id == null) {
			if (other.carbs_id != null)
				return false;
		} else if (!carbs_id.equals(other.carbs_id))
			return false;
		return true;
	}

	@Override
	public NutritionxNutritionMenuRequestDTO clone() throws CloneNotSupportedException {
		NutritionxNutritionMenuRequestDTO clone = new NutritionxNutritionMenuRequestDTO();
		// The nested bounds are cloned, not shared, so changing gte or lte on the copy leaves the
		// source unchanged; a null carbs_id stays null.
		if(this.carbs_id != null){
			clone.carbs_id = this.carbs_id.clone();
		}
		return clone;
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clone = null;
		try {
			// Any CloneNotSupportedException from the nested clone is wrapped in a DomainException
			// with the original as the cause.
			clone = this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
		return clone;
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		// Null or an entity of another class gives false through equals.
		return this.equals(entity);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
