/*
 * Holds a named food's carbs, fiber, fat and calories as a standalone CloneableEntity rather than
 * an observation. The constructor assigns every field and then validates them together. Each
 * setter checks only its own value and throws InvalidDataException before assigning, so a rejected
 * call leaves the object unchanged. Equality compares the name and all four numbers exactly, and
 * cloning goes back through the validating constructor.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

public class FoodInformation extends CloneableEntity {
	public static final String CLASS_NAME = "FoodInformation";

	private String name;
	/**
	 * -1 is the starting value of each nutrient and also the lowest value isInRange accepts. The
	 * constructor overwrites all four.
	 */
	private double carbs = -1;
	private double fiber = -1;
	private double fat = -1;
	private double calories = -1;

	public FoodInformation(String name, double carbs, double fiber, double fat, double calories) throws InvalidDataException {
		this.name = name;
		this.carbs = carbs;
		this.fiber = fiber;
		this.fat = fat;
		this.calories = calories;
		validate();
	}

	private boolean validate() throws InvalidDataException {
		// Any one failing check throws InvalidDataException, so the method only ever returns true.
		if ((isEmpty(name)) || (!isInRange(calories)) || 
				(!isInRange(this.fiber)) || (!isInRange(this.carbs)) || (!isInRange(this.fat))) {
			throw new InvalidDataException();
		}
		return true;
	}

	private boolean isEmpty(String name) {
		// Delegates to the platform string service, so a null name and an empty name are handled
		// by the same check.
		if (PlatformFactoryLocator.GetPlatformFactory().CreateStringService().IsNullOrEmpty(name)) {
			return true;
		}
		return false;
	}

	public String GetName() {
		return this.name;
	}

	public void SetName(String name) throws InvalidDataException {
		// The check runs before the assignment, so a rejected name leaves the old one in place.
		if(isEmpty(name)) {
			throw new InvalidDataException();
		}
		this.name = name;
	}

	public double GetCarbs() {
		return this.carbs;
	}

	public void SetCarbs(double carbs) throws InvalidDataException {
		if(!isInRange(carbs)) {
			throw new InvalidDataException();
		}
		this.carbs = carbs;
	}

	public double GetFiber() {
		return this.fiber;
	}

	public void SetFiber(double fiber) throws InvalidDataException {
		if(!isInRange(fiber)) {
			throw new InvalidDataException();
		}
		this.fiber = fiber;
	}

	public double GetFat() {
		return this.fat;
	}

	public void SetFat(double fat) throws InvalidDataException {
		if(!isInRange(fat)) {
			throw new InvalidDataException();
		}
		this.fat = fat;

	}

	public double GetCalories() {
		return this.calories;
	}

	public void SetCalories(double calories) throws InvalidDataException {
		if(!isInRange(calories)) {
			throw new InvalidDataException();
		}
		this.calories = calories;

	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		// Rebuilding through the constructor reruns validate. A source built and changed only
		// through these methods already satisfies it, so the copy passes.
		return new FoodInformation(this.name, this.carbs, 
		                           this.fiber, this.fat, this.calories);
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		IStringService strServ = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

		// Verify at runtime if entity and this are of same type 
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity))
			return false;

		// Check if type-specific properties of this and entity are same
		FoodInformation foodItem = (FoodInformation)entity;
		// Doubles are compared with !=, so values must match exactly. Base-class fields are not
		// compared here.
		if(!strServ.IsEqual(foodItem.GetName(), this.GetName())) return false;
		if(foodItem.GetCarbs() != this.GetCarbs()) return false;
		if(foodItem.GetFiber() != this.GetFiber()) return false;
		if(foodItem.GetFat() != this.GetFat()) return false;
		if(foodItem.GetCalories() != this.GetCalories()) return false;

		return true;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
	
	private boolean isInRange(double val) {
		// Accepts -1 through 9999 inclusive: 9999 passes, while 10000 and -1.5 fail. NaN makes
		// both comparisons false, so it passes.
		if(val < -1 || val > 9999)
			return false;
		else 
			return true;
	}
}
