/*
 * Carries one food record's descriptive and nutrient values, all as Strings, with copying and
 * value equality for the DataObject/Entity framework. clone copies the nineteen value fields into
 * a new instance; Java Strings are immutable, so sharing the references lets either object's
 * fields be reassigned without affecting the other. hashCode and equals walk those same nineteen
 * fields in declaration order, so a field added to one of the three methods must be added to the
 * other two to keep equal objects hashing alike. DeepCloneEntity and CompareEntity adapt clone and
 * equals to the framework's Entity contract.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class NutritionixFoodFieldsDTO extends DataObject implements Cloneable
{
	public static final String TAG = "NutritionixFoodFieldsDTO";
	public static final String EVENT_ID = "NutritionixFoodFieldsDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(NutritionixFoodFieldsDTO.class).getSerialVersionUID();
	
	public String item_id;
	public String item_name;
	/**
	 * Quantities and nutrient amounts are kept as text, not parsed numbers, so equality is
	 * textual: "5" and "5.0" count as different values here.
	 */
	public String nf_serving_size_qty;
	public String nf_serving_size_unit;
	public String brand_name;
	/**
	 * name is a separate field from item_name and brand_name, and each one takes part in clone,
	 * hashCode and equals on its own.
	 */
	public String name;
	public String nf_calories;
	public String nf_total_fat;
	public String nf_saturated_fat;
	public String nf_monounsaturated_fat;
	public String nf_polyunsaturated_fat;
	public String nf_trans_fatty_acid;
	public String nf_cholesterol;
	public String nf_sodium;
	public String nf_potassium;
	public String nf_total_carbohydrate;
	public String nf_dietary_fiber;
	public String nf_sugars;
	public String nf_protein;
	public String CRUDOperation;
		
	public NutritionixFoodFieldsDTO() { }	
	@Override
	public NutritionixFoodFieldsDTO clone() throws CloneNotSupportedException 
	{
		// Constructs a new instance instead of calling super.clone, so this body itself never
		// throws the declared CloneNotSupportedException.
		final NutritionixFoodFieldsDTO copy = new NutritionixFoodFieldsDTO();
		
		copy.item_id = this.item_id;
		copy.item_name = this.item_name;
		copy.nf_serving_size_qty = this.nf_serving_size_qty;
		copy.nf_serving_size_unit = this.nf_serving_size_unit;
		copy.brand_name = this.brand_name;
		copy.name = this.name;
		copy.nf_calories = this.nf_calories;
		copy.nf_total_fat = this.nf_total_fat;
		copy.nf_saturated_fat = this.nf_saturated_fat;
		copy.nf_monounsaturated_fat = this.nf_monounsaturated_fat;
		copy.nf_polyunsaturated_fat = this.nf_polyunsaturated_fat;
		copy.nf_trans_fatty_acid = this.nf_trans_fatty_acid;
		copy.nf_cholesterol  = this.nf_cholesterol;
		copy.nf_sodium = this.nf_sodium;
		copy.nf_potassium = this.nf_potassium;
		copy.nf_total_carbohydrate = this.nf_total_carbohydrate;
		copy.nf_dietary_fiber = this.nf_dietary_fiber;
		copy.nf_sugars = this.nf_sugars;
		copy.nf_protein = this.nf_protein;
		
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
			// initCause attaches the CloneNotSupportedException and its stack trace to the
			// DomainException for callers who only see the framework type.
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
		// Each step multiplies the running total by 31 before adding the next field's hash, so the
		// same string in two different fields gives different results; a null field adds 0.
		result = prime * result	+ ((item_id == null) ? 0 : item_id.hashCode());
		result = prime * result	+ ((item_name == null) ? 0 : item_name.hashCode());
		result = prime * result	+ ((nf_serving_size_qty == null) ? 0 : nf_serving_size_qty.hashCode());
		result = prime * result	+ ((nf_serving_size_unit == null) ? 0 : nf_serving_size_unit.hashCode());
		result = prime * result	+ ((brand_name == null) ? 0 : brand_name.hashCode());
		result = prime * result	+ ((name == null) ? 0 : name.hashCode());
		result = prime * result	+ ((nf_calories == null) ? 0 : nf_calories.hashCode());
		result = prime * result	+ ((nf_total_fat == null) ? 0 : nf_total_fat.hashCode());
		result = prime * result	+ ((nf_saturated_fat == null) ? 0 : nf_saturated_fat.hashCode());
		result = prime * result	+ ((nf_monounsaturated_fat == null) ? 0 : nf_monounsaturated_fat.hashCode());
		result = prime * result	+ ((nf_polyunsaturated_fat == null) ? 0 : nf_polyunsaturated_fat.hashCode());
		result = prime * result	+ ((nf_trans_fatty_acid == null) ? 0 : nf_trans_fatty_acid.hashCode());
		result = prime * result	+ ((nf_cholesterol == null) ? 0 : nf_cholesterol.hashCode());
		result = prime * result	+ ((nf_sodium == null) ? 0 : nf_sodium.hashCode());
		result = prime * result	+ ((nf_potassium == null) ? 0 : nf_potassium.hashCode());
		result = prime * result	+ ((nf_total_carbohydrate == null) ? 0 : nf_total_carbohydrate.hashCode());
		result = prime * result	+ ((nf_dietary_fiber == null) ? 0 : nf_dietary_fiber.hashCode());
		result = prime * result	+ ((nf_sugars == null) ? 0 : nf_sugars.hashCode());
		result = prime * result	+ ((nf_protein == null) ? 0 : nf_protein.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) 
	{
		// Identity shortcut first, then the null and exact-class checks; using getClass rather
		// than instanceof keeps equals symmetric between this class and any subclass.
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		NutritionixFoodFieldsDTO other = (NutritionixFoodFieldsDTO) obj;
		// Each block treats two nulls as equal and null against non-null as different, and
		// otherwise uses String.equals, which is case-sensitive and exact.
		if (item_id == null) {
			if (other.item_id != null)	return false;
		} else if (!item_id.equals(other.item_id))
			return false;
		if (item_name == null) {
			if (other.item_name != null) return false;
		} else if (!item_name.equals(other.item_name)) 
			return false;
		if (nf_serving_size_qty == null) {
			if (other.nf_serving_size_qty != null) return false;
		} else if (!nf_serving_size_qty.equals(other.nf_serving_size_qty)) 
			return false;
		if (nf_serving_size_unit == null) {
			if (other.nf_serving_size_unit != null) return false;
		} else if (!nf_serving_size_unit.equals(other.nf_serving_size_unit)) 
			return false;
		if (brand_name == null) {
			if (other.brand_name != null) return false;
		} else if (!brand_name.equals(other.brand_name)) 
			return false;
		if (name == null) {
			if (other.name != null)	return false;
		} else if (!name.equals(other.name)) 
			return false;
		if (nf_calories == null) {
			if (other.nf_calories != null) return false;
		} else if (!nf_calories.equals(other.nf_calories)) 
			return false;
		if (nf_total_fat == null) {
			if (other.nf_total_fat != null) return false;
		} else if (!nf_total_fat.equals(other.nf_total_fat)) 
			return false;
		if (nf_saturated_fat == null) {
			if (other.nf_saturated_fat != null)	return false;
		} else if (!nf_saturated_fat.equals(other.nf_saturated_fat)) 
			return false;
		if (nf_monounsaturated_fat == null) {
			if (other.nf_monounsaturated_fat != null) return false;
		} else if (!nf_monounsaturated_fat.equals(other.nf_monounsaturated_fat))
			return false;
		if (nf_polyunsaturated_fat == null) {
			if (other.nf_polyunsaturated_fat != null) return false;
		} else if (!nf_polyunsaturated_fat.equals(other.nf_polyunsaturated_fat)) 
			return false;
		if (nf_trans_fatty_acid == null) {
			if (other.nf_trans_fatty_acid != null)	return false;
		} else if (!nf_trans_fatty_acid.equals(other.nf_trans_fatty_acid)) 
			return false;
		if (nf_cholesterol == null) {
			if (other.nf_cholesterol != null) return false;
		} else if (!nf_cholesterol.equals(other.nf_cholesterol)) 
			return false;
		if (nf_sodium == null) {
			if (other.nf_sodium != null) return false;
		} else if (!nf_sodium.equals(other.nf_sodium)) 
			return false;
		if (nf_potassium == null) {
			if (other.nf_potassium != null) 
				return false;
		} else if (!nf_potassium.equals(other.nf_potassium)) 
			return false;
		if (nf_total_carbohydrate == null) {
			if (other.nf_total_carbohydrate != null) return false;
		} else if (!nf_total_carbohydrate.equals(other.nf_total_carbohydrate))
			return false;
		if (nf_dietary_fiber == null) {
			if (other.nf_dietary_fiber != null) return false;
		} else if (!nf_dietary_fiber.equals(other.nf_dietary_fiber)) 
			return false;
		if (nf_sugars == null) {
			if (other.nf_sugars != null) return false;
		} else if (!nf_sugars.equals(other.nf_sugars)) 
			return false;
		if (nf_protein == null) {
			if (other.nf_protein != null) return false;
		} else if (!nf_protein.equals(other.nf_protein)) 
			return false;
		// Reached only when all nineteen compared fields match.
		return true;
	}
	@Override
	public boolean CompareEntity(Entity p_compareEntity) 
	{
		// Anything that is not a NutritionixFoodFieldsDTO, including null, yields false without
		// calling equals; equals then still requires the exact same class.
		if(p_compareEntity != null && p_compareEntity instanceof NutritionixFoodFieldsDTO)
			return this.equals((NutritionixFoodFieldsDTO)p_compareEntity);
		return false;
	}
	@Override
	public String GetClassName() {
		// Returns the runtime simple name, which for a subclass differs from the fixed EVENT_ID
		// returned below.
		return this.getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
