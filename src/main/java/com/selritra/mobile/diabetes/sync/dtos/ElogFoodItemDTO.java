/*
 * Holds one food-log entry for sync: identifiers, serving data and nutrient amounts as public
 * fields, plus an optional nested ObservationDateTime. clone() builds a field-by-field copy
 * through the constructor and copies ObservationDateTime with its own clone(). DeepCloneEntity and
 * CompareEntity expose clone() and equals() through the Entity contract. hashCode() and equals()
 * read the same fields: every instance field except CRUDOperation. So equal instances hash alike,
 * provided DateTimeInfoDTO keeps its own equals and hashCode consistent. A new field must be added
 * to clone(), hashCode() and equals() together to keep copies equal to their source.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class ElogFoodItemDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(ElogFoodItemDTO.class).getSerialVersionUID();
	public static final String TAG = "ElogFoodItemDTO";

	public static final String EVENT_ID = "ElogFoodItemDTO";
	/**
	 * Values for IsFoodImageOnly; a fresh instance holds 0, which matches neither constant until a
	 * value is assigned.
	 */
	public static final int IS_FOOD_IMAGE_ONLY_NO = 2, IS_FOOD_IMAGE_ONLY_YES = 1;

	public String CarbEntryId, CreatedBy, ServingType, FoodImageId, Base64EncodedFoodItemImage, FoodName, FoodId, EntryId;
	public int ActivityTypeId, EntrySourceId, ObservationStatus, ExternalSourceID, IsFoodImageOnly;
	public double ServingsConsumed, Carbs, Fiber, Fat, Calories, DefaultServingSize, Protein, Sodium;
	public long PatientId, EntryDateTime;
	public double Potassium,ServingUnitConstant,AddedSugars,SaturatedFat,PolyUnSaturatedFat,MonoUnSaturatedFat,TransFat,Cholestrol,Sugar;
	
	/**
	 * May be null; clone(), hashCode() and equals() each check for null before touching it.
	 */
	public DateTimeInfoDTO ObservationDateTime;

	/**
	 * Every new instance starts with this value, including copies made by clone(), which never
	 * assigns it. It is left out of hashCode() and equals(), so two entries that differ only here
	 * compare equal.
	 */
	public String CRUDOperation = "U";

	@Override
	public ElogFoodItemDTO clone() throws CloneNotSupportedException {
		// Built with the constructor rather than super.clone(), so only the fields assigned below
		// carry over. Strings are shared, which is harmless since they are immutable.
		ElogFoodItemDTO clonedElement = new ElogFoodItemDTO(); 
		clonedElement.CarbEntryId = this.CarbEntryId;
		clonedElement.ActivityTypeId = this.ActivityTypeId;
		clonedElement.CreatedBy = this.CreatedBy;
		clonedElement.EntrySourceId = this.EntrySourceId;
		clonedElement.PatientId = this.PatientId;
		clonedElement.ObservationStatus = this.ObservationStatus;
		clonedElement.FoodName = this.FoodName;
		clonedElement.FoodId = this.FoodId;
		clonedElement.DefaultServingSize = this.DefaultServingSize;
		clonedElement.ServingsConsumed = this.ServingsConsumed;
		clonedElement.ServingType = this.ServingType;
		clonedElement.Carbs = this.Carbs;
		clonedElement.Fiber = this.Fiber;
		clonedElement.Fat = this.Fat;
		clonedElement.Calories = this.Calories;
		clonedElement.Protein = this.Protein;
		clonedElement.Sodium = this.Sodium;
		clonedElement.EntryDateTime = this.EntryDateTime;
		clonedElement.SaturatedFat= this.SaturatedFat;	
		clonedElement.PolyUnSaturatedFat= this.PolyUnSaturatedFat;	
		clonedElement.MonoUnSaturatedFat= this.MonoUnSaturatedFat;	
		clonedElement.TransFat= this.TransFat;	
		clonedElement.Cholestrol= this.Cholestrol;	
		clonedElement.Potassium = this.Potassium;
		clonedElement.Sugar = this.Sugar;
		clonedElement.ExternalSourceID = this.ExternalSourceID;
		clonedElement.FoodImageId = this.FoodImageId;
		clonedElement.Base64EncodedFoodItemImage = this.Base64EncodedFoodItemImage;
		clonedElement.IsFoodImageOnly = this.IsFoodImageOnly;
		clonedElement.ServingUnitConstant = this.ServingUnitConstant;
		clonedElement.AddedSugars = this.AddedSugars;
		
		// Copies the nested time object instead of sharing it, so later changes to the copy's time
		// do not reach the source; a null source leaves the copy's field null.
		if(ObservationDateTime != null){
			clonedElement.ObservationDateTime = this.ObservationDateTime.clone();
		}
		clonedElement.EntryId = this.EntryId;
		
		return clonedElement;		
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Standard 31-multiplier combination: each field's hash is added after multiplying the
		// running total by 31, so field order affects the result and overflow simply wraps.
		result = prime * result + ((CarbEntryId == null) ? 0 : CarbEntryId.hashCode());
		result = prime * result + ActivityTypeId;
		result = prime * result + ((CreatedBy == null) ? 0 : CreatedBy.hashCode());
		result = prime * result + EntrySourceId;
		// Folds the 64-bit id into 32 bits by XOR-ing its high and low halves. PatientId 5 gives 5
		// ^ 0 = 5, while 4294967297 (2^32 + 1) gives (2^32 + 1) ^ 1 = 2^32, which casts to 0.
		result = prime * result + (int) ((this.PatientId ^ (this.PatientId >>> 32)));
		result = prime * result + ObservationStatus;
		result = prime * result + ((FoodName == null) ? 0 : FoodName.hashCode());
		result = prime * result + ((FoodId == null) ? 0 : FoodId.hashCode());
		// Doubles are hashed through their raw bit pattern, then folded like the longs above. This
		// matches the bit-level comparison in equals(), so NaN hashes consistently and 0.0 and
		// -0.0 hash differently.
		final long temp = Double.doubleToLongBits(DefaultServingSize);
		result = prime * result + (int) ((temp ^ (temp >>> 32)));
		final long tempServingsConsumed = Double.doubleToLongBits(ServingsConsumed);
		result = prime * result + (int) ((tempServingsConsumed ^ (tempServingsConsumed >>> 32)));
		result = prime * result + ((ServingType == null) ? 0 : ServingType.hashCode());
		long tempCarbs = Double.doubleToLongBits(Carbs);
		result = prime * result + (int) ((tempCarbs ^ (tempCarbs >>> 32)));
		long tempFiber = Double.doubleToLongBits(Fiber);
		result = prime * result + (int) ((tempFiber ^ (tempFiber >>> 32)));		
		long tempFat = Double.doubleToLongBits(Fat);
		result = prime * result + (int) ((tempFat ^ (tempFat >>> 32)));
		long tempCalories = Double.doubleToLongBits(Calories);
		result = prime * result + (int) ((tempCalories ^ (tempCalories >>> 32)));
		long tempProtein = Double.doubleToLongBits(Protein);
		result = prime * result + (int) ((tempProtein ^ (tempProtein >>> 32)));
		long tempSodium = Double.doubleToLongBits(Sodium);
		result = prime * result + (int) ((tempSodium ^ (tempSodium >>> 32)));
		
		result = prime * result + (int) ((this.EntryDateTime ^ (this.EntryDateTime >>> 32)));
	    
		long tempSaturatedFat = Double.doubleToLongBits(SaturatedFat);
		result = prime * result + (int) ((tempSaturatedFat ^ (tempSaturatedFat >>> 32)));
		
		long tempPolyUnSaturatedFat = Double.doubleToLongBits(PolyUnSaturatedFat);
		result = prime * result + (int) ((tempPolyUnSaturatedFat ^ (tempPolyUnSaturatedFat >>> 32)));
		
		long tempMonoUnSaturatedFat = Double.doubleToLongBits(MonoUnSaturatedFat);
		result = prime * result + (int) ((tempMonoUnSaturatedFat ^ (tempMonoUnSaturatedFat >>> 32)));
		
		long tempTransFat = Double.doubleToLongBits(TransFat);
		result = prime * result + (int) ((tempTransFat ^ (tempTransFat >>> 32)));
		
		long tempCholestrol = Double.doubleToLongBits(Cholestrol);
		result = prime * result + (int) ((tempCholestrol ^ (tempCholestrol >>> 32)));
		
		long tempPotassium = Double.doubleToLongBits(Potassium);
		result = prime * result + (int) ((tempPotassium ^ (tempPotassium >>> 32)));
		
		long tempSugar= Double.doubleToLongBits(Sugar);
		result = prime * result + (int) ((tempSugar ^ (tempSugar >>> 32)));
		result = prime * result + ExternalSourceID;
		result = prime * result + ((FoodImageId == null) ? 0 : FoodImageId.hashCode());
		result = prime * result + ((Base64EncodedFoodItemImage == null) ? 0 : Base64EncodedFoodItemImage.hashCode());
		result = prime * result + IsFoodImageOnly; 
		long tempServingUnitConstant= Double.doubleToLongBits(ServingUnitConstant);
		result = prime * result + (int) ((tempServingUnitConstant ^ (tempServingUnitConstant >>> 32)));
		
		
		long tempAddedSugars= Double.doubleToLongBits(AddedSugars);
		result = prime * result + (int) ((tempAddedSugars ^ (tempAddedSugars >>> 32)));
		// Relies on DateTimeInfoDTO's own hashCode(); a null time contributes 0.
		result = prime * result + ((ObservationDateTime == null) ? 0 : ObservationDateTime.hashCode());
		result = prime * result + ((EntryId == null) ? 0 : EntryId.hashCode());
		
		return result; 
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Exact class match rather than instanceof, so an instance never equals an object of a
		// subclass, which keeps equals symmetric.
		if (getClass() != obj.getClass()) return false;
		ElogFoodItemDTO other = (ElogFoodItemDTO) obj;
		// Null-safe string check: two nulls match, and null against a value does not; the same
		// pattern repeats for every reference field.
		if (CarbEntryId == null) {
			if (other.CarbEntryId != null){
				return false;
			}
		} else if (!CarbEntryId.equals(other.CarbEntryId)){
			return false;
		}
		if (ActivityTypeId != other.ActivityTypeId){
			return false;
		}
		if (CreatedBy == null) {
			if (other.CreatedBy != null){
				return false;
			}
		} else if (!CreatedBy.equals(other.CreatedBy)){
			return false;
		}
		if (EntrySourceId != other.EntrySourceId){
			return false;
		}		
		if (this.PatientId != other.PatientId){
			return false;
		}
		if (ObservationStatus != other.ObservationStatus){
			return false;
		}
		if (FoodName == null) {
			if (other.FoodName != null){
				return false;
			}
		} else if (!FoodName.equals(other.FoodName)){
			return false;
		}
		if (FoodId == null) {
			if (other.FoodId != null){
				return false;
			}
		} else if (!FoodId.equals(other.FoodId)){
			return false;
		}
		// Compares bit patterns, not ==, so NaN equals NaN and 0.0 does not equal -0.0, keeping
		// equals in step with hashCode().
		if (Double.doubleToLongBits(DefaultServingSize) != Double.doubleToLongBits(other.DefaultServingSize)){
			return false;
		}
		if (Double.doubleToLongBits(ServingsConsumed) != Double.doubleToLongBits(other.ServingsConsumed)){
			return false;
		}
		if (ServingType == null) {
			if (other.ServingType != null){
				return false;
			}
		} else if (!ServingType.equals(other.ServingType)){
			return false;
		}
		if (Double.doubleToLongBits(Carbs) != Double.doubleToLongBits(other.Carbs)){
			return false;
		}
		if (Double.doubleToLongBits(Fiber) != Double.doubleToLongBits(other.Fiber)){
			return false;
		}
		if (Double.doubleToLongBits(Fat) != Double.doubleToLongBits(other.Fat)){
			return false;
		}
		if (Double.doubleToLongBits(Calories) != Double.doubleToLongBits(other.Calories)){
			return false;
		}
		if (Double.doubleToLongBits(Protein) != Double.doubleToLongBits(other.Protein)){
			return false;
		}
		if (Double.doubleToLongBits(Sodium) != Double.doubleToLongBits(other.Sodium)){
			return false;
		}	
	
		if (this.EntryDateTime != other.EntryDateTime){
			return false;
		}
		if (Double.doubleToLongBits(SaturatedFat) != Double.doubleToLongBits(other.SaturatedFat)){
			return false;
		}		
		if (Double.doubleToLongBits(PolyUnSaturatedFat) != Double.doubleToLongBits(other.PolyUnSaturatedFat)){
			return false;
		}		
		if (Double.doubleToLongBits(MonoUnSaturatedFat) != Double.doubleToLongBits(other.MonoUnSaturatedFat)){
			return false;
		}
		if (Double.doubleToLongBits(TransFat) != Double.doubleToLongBits(other.TransFat)){
			return false;
		}
		if (Double.doubleToLongBits(Cholestrol) != Double.doubleToLongBits(other.Cholestrol)){
			return false;
		}
		if (Double.doubleToLongBits(Potassium) != Double.doubleToLongBits(other.Potassium)){
			return false;
		}	
		if (Double.doubleToLongBits(Sugar) != Double.doubleToLongBits(other.Sugar)){
			return false;
		}	
		
		if (ExternalSourceID != other.ExternalSourceID){
			return false;
		}
		if (FoodImageId == null) {
			if (other.FoodImageId != null){
				return false;
			}
		} else if (!FoodImageId.equals(other.FoodImageId)){
			return false;
		}
		
		if (Base64EncodedFoodItemImage == null) {
			if (other.Base64EncodedFoodItemImage != null){
				return false;
			}
		} else if (!Base64EncodedFoodItemImage.equals(other.Base64EncodedFoodItemImage)){
			return false;
		}
		if (IsFoodImageOnly != other.IsFoodImageOnly){
			return false;
		}
		if (Double.doubleToLongBits(ServingUnitConstant) != Double.doubleToLongBits(other.ServingUnitConstant)){
			return false;
		}
		if (Double.doubleToLongBits(AddedSugars) != Double.doubleToLongBits(other.AddedSugars)){
			return false;
		}
		
		// Delegates to DateTimeInfoDTO.equals once both sides are non-null.
		if (ObservationDateTime == null) {
			if (other.ObservationDateTime != null){
				return false;
			}
		} else if (!ObservationDateTime.equals(other.ObservationDateTime)){
			return false;
		}
		
		if (EntryId == null) {
			if (other.EntryId != null){
				return false;
			}
		} 
		else if (!EntryId.equals(other.EntryId)){
			return false;
		}
		return true;
	}

	/**
	 * Adapts clone() to the Entity contract by rethrowing its checked CloneNotSupportedException
	 * as a DomainException with the original as cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	/**
	 * Any argument that is not exactly this class, or is null, yields false through equals().
	 */
	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	/**
	 * Returns the runtime class's simple name, which for this class is the same text as EVENT_ID.
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return ElogFoodItemDTO.EVENT_ID;
	}

}
