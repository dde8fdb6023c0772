/*
 * Holds one food entry in a meal, with serving amounts and nutrient values, and gives it value
 * semantics for the framework. clone() copies every data field into a new instance, and
 * DeepCloneEntity wraps that for the framework. CompareEntity goes through equals, which checks
 * the same fields that hashCode mixes. Both treat doubles by their bit patterns, so equal objects
 * always share a hash code.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealItemDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID;
	public final static String TAG = "MealItemDTO";
	public final static String EVENT_ID = TAG;

	static {
		serialVersionUID = ObjectStreamClass.lookup(MealItemDTO.class)
				.getSerialVersionUID();
	}

	/**
	 * Not copied by clone() and not part of equals or hashCode, so a copy starts at "U".
	 */
	public String CRUDOperation = "U";
	public String FoodName;
	public String FoodId;
	public double DefaultServingSize;
	public double ServingsConsumed;
	public String ServingType;
	public double Carbs;
	public double Fiber;
	public double Fat;
	public double Calories;
	public double Protein;
	public double Sodium;
	public int ExternalSourceID;
	public String FoodItemImageID;
	public double SaturatedFat;
	/**
	 * Links the item back to its meal by id and takes part in equality, so the same food in two
	 * meals compares unequal.
	 */
	public String MealId;

	@Override
	public MealItemDTO clone() throws CloneNotSupportedException {
		// String fields are copied by reference, which is enough because strings are immutable.
		// Primitives are copied by value.
		MealItemDTO object = new MealItemDTO();
		object.FoodName = this.FoodName;
		object.FoodId = this.FoodId;
		object.DefaultServingSize = this.DefaultServingSize;
		object.ServingsConsumed = this.ServingsConsumed;
		object.ServingType = this.ServingType;
		object.Carbs = this.Carbs;
		object.Fiber = this.Fiber;
		object.Fat = this.Fat;
		object.Calories = this.Calories;
		object.Protein = this.Protein;
		object.Sodium = this.Sodium;
		object.ExternalSourceID = this.ExternalSourceID;
		object.FoodItemImageID = this.FoodItemImageID;
		object.SaturatedFat = this.SaturatedFat;
		object.MealId = this.MealId;
		return object;

	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((FoodName == null) ? 0 : FoodName.hashCode());
		result = prime * result + ((FoodId == null) ? 0 : FoodId.hashCode());
		// Each double is turned into its raw 64 bits and folded to an int by XORing the high and
		// low halves. 0.0 gives 0, while -0.0 gives 0x80000000, so they hash differently, matching
		// equals.
		long temp;
		temp = Double.doubleToLongBits(DefaultServingSize);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(ServingsConsumed);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((ServingType == null) ? 0 : ServingType.hashCode());
		temp = Double.doubleToLongBits(Carbs);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(Fiber);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(Fat);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(Calories);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(Protein);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(Sodium);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// The int id is added directly, without folding.
		result = prime * result + ExternalSourceID;
		result = prime
				* result
				+ ((FoodItemImageID == null) ? 0 : FoodItemImageID.hashCode());
		temp = Double.doubleToLongBits(SaturatedFat);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((MealId == null) ? 0 : MealId.hashCode());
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
		MealItemDTO other = (MealItemDTO) obj;
		if (FoodName == null) {
			if (other.FoodName != null)
				return false;
		} else if (!FoodName.equals(other.FoodName))
			return false;
		if (FoodId == null) {
			if (other.FoodId != null)
				return false;
		} else if (!FoodId.equals(other.FoodId))
			return false;
		// Comparing bit patterns instead of using == makes NaN equal to NaN and keeps 0.0 and -0.0
		// apart. For example, Carbs of 0.0 against -0.0 returns false here.
		if (Double.doubleToLongBits(DefaultServingSize) != Double
				.doubleToLongBits(other.DefaultServingSize))
			return false;
		if (Double.doubleToLongBits(ServingsConsumed) != Double
				.doubleToLongBits(other.ServingsConsumed))
			return false;
		if (ServingType == null) {
			if (other.ServingType != null)
				return false;
		} else if (!ServingType.equals(other.ServingType))
			return false;
		if (Double.doubleToLongBits(Carbs) != Double
				.doubleToLongBits(other.Carbs))
			return false;
		if (Double.doubleToLongBits(Fiber) != Double
				.doubleToLongBits(other.Fiber))
			return false;
		if (Double.doubleToLongBits(Fat) != Double.doubleToLongBits(other.Fat))
			return false;
		if (Double.doubleToLongBits(Calories) != Double
				.doubleToLongBits(other.Calories))
			return false;
		if (Double.doubleToLongBits(Protein) != Double
				.doubleToLongBits(other.Protein))
			return false;
		if (Double.doubleToLongBits(Sodium) != Double
				.doubleToLongBits(other.Sodium))
			return false;
		if (ExternalSourceID != other.ExternalSourceID)
			return false;
		if (FoodItemImageID == null) {
			if (other.FoodItemImageID != null)
				return false;
		} else if (!FoodItemImageID.equals(other.FoodItemImageID))
			return false;
		if (Double.doubleToLongBits(SaturatedFat) != Double
				.doubleToLongBits(other.SaturatedFat))
			return false;
		if (MealId == null) {
			if (other.MealId != null)
				return false;
		} else if (!MealId.equals(other.MealId))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// clone() builds the copy with new and does not throw, so this catch serves only the
			// checked signature of clone().
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainEx = new DomainException();
			domainEx.initCause(e);
			throw domainEx;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		// Anything that is not exactly a MealItemDTO, including null, compares false.
		return this.equals(entity);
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
