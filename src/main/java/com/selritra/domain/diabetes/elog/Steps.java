/*
 * Holds one step-count observation for a patient: a step count, calories in kilocalories, distance
 * in meters, and a start and end time kept as long values. It builds on MeasuredObservation, which
 * receives the patient, observation date-time, creator, source type, client offset, time zone and
 * a fixed 1. The constructor assigns every field and then runs validate, so a negative step count
 * or a null observation date-time throws InvalidDataException. Each setter also replaces
 * entryDateTime with a newly created platform date-time. CompareEntity and DeepCloneEntity handle
 * the step fields here and pass the shared fields to the base class.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;

public class Steps extends MeasuredObservation {
	
	private int numberOfSteps;
	private double caloriesBurnedInKilocalories;
	private double distanceInMeters;
	private long startTime;
	private long endTime;
	
	
	/**
	 * The fields must be assigned before validate, because validate reads numberOfSteps;
	 * observationDateTime is already set by the super call. Calories, distance and the two times
	 * are not checked, so an endTime below startTime is accepted.
	 */
	public Steps(long patientID, IDateTime observationDateTime, String createdBy, int sourceTypeId, int clientOffsetInMinutes, String timeZoneId, int numberOfSteps, double caloriesBurnedInKilocalories, double distanceInMeters, long startTime, long endTime) throws InvalidDataException {
		super(patientID, observationDateTime, createdBy, sourceTypeId, clientOffsetInMinutes, timeZoneId, 1);
		this.numberOfSteps = numberOfSteps;
		this.caloriesBurnedInKilocalories = caloriesBurnedInKilocalories;
		this.distanceInMeters = distanceInMeters;
		this.startTime = startTime;
		this.endTime = endTime;
		validate();
	}
	
	/**
	 * Either returns true or throws; the constructor ignores the result. A count of 0 passes,
	 * while -1 throws.
	 */
	private boolean validate() throws InvalidDataException
	{
		if (this.numberOfSteps < 0 || this.observationDateTime == null)
		{
			throw new InvalidDataException();
		}
		return true;
	}
	
	public int GetNumberOfSteps() {
		return numberOfSteps;
	}
	
	/**
	 * The setters do not call validate, so the non-negative step rule is enforced only at
	 * construction.
	 */
	public void SetNumberOfSteps(int numberOfSteps) {
		this.numberOfSteps = numberOfSteps;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	public double GetCaloriesBurnedInKilocalories() {
		return caloriesBurnedInKilocalories;
	}
	
	public void SetCaloriesBurnedInKilocalories(double caloriesBurnedInKilocalories) {
		this.caloriesBurnedInKilocalories = caloriesBurnedInKilocalories;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	public double GetDistanceInMeters() {
		return distanceInMeters;
	}
	
	public void SetDistanceInMeters(double distanceInMeters) {
		this.distanceInMeters = distanceInMeters;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	public long GetStartTime() {
		return startTime;
	}
		
	public void SetStartTime(long startTime) {
		this.startTime = startTime;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	public long GetEndTime() {
		return endTime;
	}
	
	public void SetEndTime(long endTime) {
		this.endTime = endTime;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	/**
	 * The platform type check runs before the cast, so an entity of another type returns false
	 * instead of failing the cast. The doubles are compared with exact inequality. All five step
	 * fields must match before the base class compares the shared observation fields.
	 */
	@Override
	public boolean CompareEntity(Entity entity){
		
		Steps steps = null;
		if(PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this,entity)) {
			steps = (Steps)entity;
		} else {
			return false;
		}
		if(steps == null || 
		   steps.GetNumberOfSteps() != this.GetNumberOfSteps() ||
		   steps.GetCaloriesBurnedInKilocalories() != this.GetCaloriesBurnedInKilocalories() ||
		   steps.GetDistanceInMeters() != this.GetDistanceInMeters() ||
		   steps.GetStartTime() != this.GetStartTime() || 
		   steps.GetEndTime() != this.GetEndTime()) {
			return false;
		}
		return super.CompareEntity(entity);
	}
	
	@Override
	public Entity DeepCloneEntity() throws InvalidDataException{
		// The observation date-time is deep-cloned so the copy does not share that object. The
		// other values are passed as they are. The copy goes through the constructor, so validate
		// runs again.
		IDateTime observationDT = this.observationDateTime.DeepCloneDateTime();
		
		Steps cloneStep = new Steps(this.patientId,observationDT,this.createdBy,this.sourceType,this.timeZoneOffsetInMinutes,this.timeZoneId,this.numberOfSteps,this.caloriesBurnedInKilocalories,this.distanceInMeters,this.startTime,this.endTime);
		// The constructor does not take status or rowVersionId, so they are copied afterwards.
		// entryDateTime is not copied explicitly.
		cloneStep.SetStatus(this.status);
		cloneStep.SetRowVersionId(this.rowVersionId);
		return cloneStep;
	}
}
