/*
 * Records one food entry as a MeasuredObservation. It holds a food id and name, carbs, serving
 * details, an image given either as a string or as an image id, an external source id, and a long
 * list of nutrient values. The constructor takes only id, name, carbs and source id and gives the
 * base class 0 and null for patient, date-time, creator and time zone. Those values must then be
 * filled in through the base setters, as DeepCloneEntity does. Every setter here also replaces
 * entryDateTime with a newly created IDateTime. CompareEntity checks all type-specific values
 * before deferring to the base class.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;

public class FoodItem extends MeasuredObservation {

	/**
	 * The constructor requires a value from 0 to 999. SetCarbs stores any value without that
	 * check.
	 */
	private double carbs;
	/**
	 * The encoded image and foodItemImageId are set, compared and cloned independently of each
	 * other.
	 */
	private String foodImageBase64;
	private String foodId;
	private String foodName;
	private String servingType;
	/**
	 * Serving size and servings consumed are stored exactly as given. Nothing in this class scales
	 * the nutrient values by them.
	 */
	private double defaultServingSize;
	private double servingsConsumed;
	private double calories;
	private double sodium;
	private double fat;
	private double protein;
	private double fiber;
	private int externalSourceId;
	/**
	 * The nutrient fields from here to addedsugar are public. Writing them directly skips the
	 * entryDateTime update that the matching setters perform.
	 */
	public double saturatedFat;
	public double polyUnSaturatedFat;
	public double monoUnSaturatedFat;
	public double transFat;
	public double cholestrol;
	public double potassium;
	public double sugar;
	/**
	 * addedsugar alone starts at -1. The other numeric fields start at Java's default 0.0 until
	 * they are set.
	 */
	public double addedsugar=-1;
	private String foodItemImageId;

	public FoodItem(String foodId,String name, double carbs,int externalSourceId) throws InvalidDataException {
		// Arguments follow MeasuredObservation's order: patient id 0, null observation date-time,
		// null creator, source type 1, time-zone offset 0, null time-zone id and a final 1.
		super(0, null, null, 1, 0, null, 1);
		this.carbs = carbs;
		this.foodName = name;
		this.foodId = foodId;
		this.externalSourceId = externalSourceId;
		validate();
	}

	private boolean validate() throws InvalidDataException {
		// Example: carbs 999 with a non-null name and id passes, while carbs 999.5 or -0.1, or a
		// null name or id, throws. Empty strings are not rejected.
		if((carbs <0 )|| carbs > 999 || foodName == null || foodId == null)
			throw new InvalidDataException();
		return true;
	}

	public double GetCarbs() {
		return carbs;
	}

	public void SetCarbs(double carbs) {
		this.carbs = carbs;
		// Stores the value without the constructor's range check and refreshes entryDateTime.
		// Every setter below follows the same pattern.
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}


	public String GetFoodImageAsBase64EncodedString() {
		return foodImageBase64;
	}

	public void SetFoodImage(String image) {
		this.foodImageBase64 = image;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}


	public String GetFoodId() {
		return foodId;
	}

	public void SetFoodId(String foodId) {
		this.foodId = foodId;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public String GetFoodName() {
		return foodName;
	}

	public void SetFoodName(String foodName) {
		this.foodName = foodName;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public String GetServingType() {
		return servingType;
	}

	public void SetServingType(String servingType) {
		this.servingType = servingType;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetDefaultServingSize() {
		return defaultServingSize;
	}

	public void SetDefaultServingSize(double defaultServingSize) {
		this.defaultServingSize = defaultServingSize;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetServingsConsumed() {
		return servingsConsumed;
	}

	public void SetServingsConsumed(double servingsConsumed) {
		this.servingsConsumed = servingsConsumed;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetCalories() {
		return calories;
	}

	public void SetCalories(double calories) {
		this.calories = calories;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetSodium() {
		return sodium;
	}

	public void SetSodium(double sodium) {
		this.sodium = sodium;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetFat() {
		return fat;
	}

	public void SetFat(double fat) {
		this.fat = fat;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetProtien() {
		return protein;
	}

	public void SetProtien(double protien) {
		this.protein = protien;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetFiber() {
		return fiber;
	}

	public void SetFiber(double fiber) {
		this.fiber = fiber;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public int GetExternalSourceID() {
		return externalSourceId;
	}

	public void SetExternalSourceID(int sourceId){
		this.externalSourceId = sourceId;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	public int GetActivityTypeId() {
		// Reads the inherited categoryId field, the same one SetActivityTypeId writes.
		return categoryId;
	}

	public void SetActivityTypeId(int categoryId) {
		this.categoryId = categoryId;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public String GetFoodItemImageId() {
		return foodItemImageId;
	}

	public void SetFoodItemImageId(String foodItemImageId) {
		this.foodItemImageId = foodItemImageId;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	public double GetSaturatedFat() {
		return saturatedFat;
	}

	public void SetSaturatedFat(double saturatedFat) {
		this.saturatedFat = saturatedFat;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetPolyUnSaturatedFat() {
		return polyUnSaturatedFat;
	}

	public void SetPolyUnSaturatedFat(double polyUnSaturatedFat) {
		this.polyUnSaturatedFat = polyUnSaturatedFat;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetMonoUnSaturatedFat() {
		return monoUnSaturatedFat;
	}

	public void SetMonoUnSaturatedFat(double monoUnSaturatedFat) {
		this.monoUnSaturatedFat = monoUnSaturatedFat;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetTransFat() {
		return transFat;
	}

	public void SetTransFat(double transFat) {
		this.transFat = transFat;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetCholestrol() {
		return cholestrol;
	}

	public void SetCholestrol(double cholestrol) {
		this.cholestrol = cholestrol;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetPotassium() {
		return potassium;
	}

	public void SetPotassium(double potassium) {
		this.potassium = potassium;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetSugar() {
		return sugar;
	}

	public void SetSugar(double sugar) {
		this.sugar = sugar;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	public double GetAddedSugar() {
		return addedsugar;
	}

	public void SetAddedSugar(double addedsugar) {
		this.addedsugar = addedsugar;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	@Override
	public boolean CompareEntity(Entity entity) {
		IStringService strServ = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		
		// Verify at runtime if entity and this are of same type 
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity))
			return false;
		
		// Check if type-specific properties of this and entity are same
		FoodItem foodItemEntity = (FoodItem)entity;		
		// A null entity that passes the type check casts to null and is caught here. Strings are
		// compared through the string service, numbers with exact !=, and status is also checked
		// at this level. The first mismatch returns false.
		if((foodItemEntity==null) || 
		   !strServ.IsEqual(foodItemEntity.GetFoodImageAsBase64EncodedString(), 
						    this.GetFoodImageAsBase64EncodedString()) ||
						    !strServ.IsEqual(foodItemEntity.GetFoodItemImageId(), 
						    this.GetFoodItemImageId()) ||
							foodItemEntity.GetActivityTypeId() != this.GetActivityTypeId() ||
							foodItemEntity.GetDefaultServingSize() != this.GetDefaultServingSize() ||
							foodItemEntity.GetServingsConsumed() != this.GetServingsConsumed() ||
							foodItemEntity.GetCarbs() != this.GetCarbs() ||
							foodItemEntity.GetCalories() != this.GetCalories() ||
							foodItemEntity.GetSodium() != this.GetSodium() ||
							foodItemEntity.GetFat() != this.GetFat() ||
							foodItemEntity.GetProtien() != this.GetProtien() ||
							foodItemEntity.GetFiber() != this.GetFiber() ||
							foodItemEntity.GetSaturatedFat() != this.GetSaturatedFat() ||
							foodItemEntity.GetMonoUnSaturatedFat() != this.GetMonoUnSaturatedFat() ||
							foodItemEntity.GetPolyUnSaturatedFat() != this.GetPolyUnSaturatedFat() ||
							foodItemEntity.GetPotassium() != this.GetPotassium() ||
							foodItemEntity.GetSugar() != this.GetSugar() ||
							foodItemEntity.GetAddedSugar() != this.GetAddedSugar() ||
							foodItemEntity.GetCholestrol() != this.GetCholestrol() ||
							foodItemEntity.GetTransFat() != this.GetTransFat() ||
							foodItemEntity.GetStatus() != this.GetStatus() ||
							foodItemEntity.GetExternalSourceID() != this.GetExternalSourceID() ||
							!strServ.IsEqual(foodItemEntity.GetFoodId(), 
							                  this.GetFoodId()) ||
											  !strServ.IsEqual(foodItemEntity.GetFoodName(), this.GetFoodName()) ||
											  !strServ.IsEqual(foodItemEntity.GetServingType(), this.GetServingType())) {
			return false;
		}
			
		// check common properties of the base class are same
		if (!super.CompareEntity(entity)) {
			return false;
		}		
	
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws InvalidDataException {
		// Create this class object with same values
		IDateTime clonedObservationDateTime = this.observationDateTime.DeepCloneDateTime();
		// The four-argument constructor reruns validate. If the source's carbs were moved outside
		// 0 to 999, or its name or id set to null through the setters, cloning throws
		// InvalidDataException.
		FoodItem clonedEntity = new FoodItem(this.foodId, this.foodName, this.carbs,this.externalSourceId); 
		// The base values that the constructor left at 0 or null are copied over one at a time.
		clonedEntity.SetPatientId(this.patientId);
		clonedEntity.SetObservationDateTime(clonedObservationDateTime);
		clonedEntity.SetCreatedBy(this.createdBy);
		clonedEntity.SetSourceType(this.sourceType);
		clonedEntity.SetTimeZoneOffsetInMinutes(this.timeZoneOffsetInMinutes);
		clonedEntity.SetTimeZoneId(this.timeZoneId);	
		// categoryId is copied through SetActivityTypeId, which writes the same inherited field.
		clonedEntity.SetActivityTypeId(this.categoryId);
		clonedEntity.SetServingType(this.servingType);
		clonedEntity.SetDefaultServingSize(this.defaultServingSize);
		clonedEntity.SetServingsConsumed(this.servingsConsumed);
		clonedEntity.SetCalories(this.calories);
		clonedEntity.SetSodium(this.sodium);
		clonedEntity.SetFat(this.fat);
		clonedEntity.SetProtien(this.protein);
		clonedEntity.SetFiber(this.fiber);
		clonedEntity.SetSaturatedFat(this.saturatedFat);
		clonedEntity.SetMonoUnSaturatedFat(this.monoUnSaturatedFat);
		clonedEntity.SetPolyUnSaturatedFat(this.polyUnSaturatedFat);
		clonedEntity.SetPotassium(this.potassium);
		clonedEntity.SetSugar(this.sugar);
		clonedEntity.SetAddedSugar(this.addedsugar);
		clonedEntity.SetTransFat(this.transFat);
		clonedEntity.SetCholestrol(this.cholestrol);
		clonedEntity.SetExternalSourceID(this.externalSourceId);
		
		// Set base class properties
		clonedEntity.SetStatus(this.status);		
		clonedEntity.SetRowVersionId(this.rowVersionId);	
		// Every FoodItem setter refreshes entryDateTime, so the clone ends with a newly created
		// stamp from the last setter call here rather than the source's value.
		clonedEntity.SetFoodImage(this.foodImageBase64);
		clonedEntity.SetFoodItemImageId(this.foodItemImageId);
		return clonedEntity;
		
	}
}
