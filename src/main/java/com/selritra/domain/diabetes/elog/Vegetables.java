/*
 * Holds a vegetables serving-size observation for a patient on the MeasuredObservation base,
 * passing the same fixed 1 that the other observation types pass. The constructor checks only that
 * the observation date-time is not null, so any integer serving size is accepted, including 0 or a
 * negative number. The setter replaces entryDateTime with a new platform date-time. CompareEntity
 * and DeepCloneEntity add servingSize to the base class's handling.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;

public class Vegetables extends MeasuredObservation {

	/**
	 * Package-private with no range check, so code in the same package can change it without
	 * updating entryDateTime.
	 */
	int servingSize;
	public Vegetables(long patientID, IDateTime dateTime, String createdBy, int sourceType,int clientOffsetInMins,String timeZoneId, int servingSize) throws InvalidDataException
	{
		super(patientID, dateTime, createdBy, sourceType,clientOffsetInMins,timeZoneId, 1);
		this.servingSize = servingSize;
		validate();
	}

	private boolean validate() throws InvalidDataException
	{
		if (this.observationDateTime == null)
		{
			throw new InvalidDataException();
		}
		return true;
	}

		public int GetVegetablesServingSize() {
		return servingSize;
	}
		
	public void SetVegetablesServingSize(int servingSize) {
		this.servingSize = servingSize;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
		
		/**
		 * Returns false for an entity of a different type before the cast. Otherwise the serving
		 * sizes must be equal before the base comparison decides.
		 */
		@Override
		public boolean CompareEntity(Entity entity){
			
			Vegetables vegetables = null;
			if(PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this,entity)) {
				vegetables = (Vegetables)entity;
			} else {
				return false;
			}
			if(vegetables == null || vegetables.GetVegetablesServingSize() != this.GetVegetablesServingSize()) {
				return false;
			}			
			return super.CompareEntity(entity);
		}
		
		/**
		 * Deep-clones the observation date-time, rebuilds the object through the validating
		 * constructor, then copies status and row version, which the constructor does not accept.
		 */
		@Override
		public Entity DeepCloneEntity() throws InvalidDataException{
			IDateTime observationDT = this.observationDateTime.DeepCloneDateTime();
			
			Vegetables cloneVegetable = new Vegetables(this.patientId,observationDT,this.createdBy,this.sourceType,this.timeZoneOffsetInMinutes,this.timeZoneId,this.servingSize);			
			cloneVegetable.SetStatus(this.status);
			cloneVegetable.SetRowVersionId(this.rowVersionId);
			return cloneVegetable;
		}
}
