/*
 * Records a fruit serving count as a MeasuredObservation. The constructor requires a non-null
 * observation date-time and accepts any int serving size, including zero and negative values. The
 * setter likewise stores the value without a check and refreshes entryDateTime. Equality compares
 * serving size before the base-class fields, and cloning rebuilds through the constructor with a
 * deep-cloned date-time.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;

public class Fruits extends MeasuredObservation {
	
	/**
	 * The field is package-private, so code in this package can write it directly and skip the
	 * entryDateTime update the setter performs.
	 */
	int servingSize;
	
	public Fruits(long patientId, IDateTime observationDateTime, String createdBy, 
			int sourceType, int timeZoneOffsetInMinutes, String timeZoneId, 
			int servingSize) throws InvalidDataException {
		super(patientId, observationDateTime, createdBy, sourceType, 
				timeZoneOffsetInMinutes, timeZoneId, 1);		
		this.servingSize = servingSize;
		validate();
	}
	
	private boolean validate() throws InvalidDataException {
	   if(this.observationDateTime == null) {
		   throw new InvalidDataException();
	   }
	   return true;
	}
	
	public int GetFruitsServingSize() {
		return servingSize;
	}
	
	public void SetFruitsServingSize(int servingSize) {
		this.servingSize = servingSize;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	@Override
	public boolean CompareEntity(Entity entity) {		
		// Verify at runtime if entity and this are of same type 
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity))
			return false;
		
		// Check if type-specific properties of this and entity are same
		Fruits fruitsEntity = (Fruits)entity;
		// A null entity that passes the type check casts to null and is caught here.
		if(fruitsEntity==null || fruitsEntity.GetFruitsServingSize() != this.GetFruitsServingSize()) {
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
		// The constructor reruns validate, which passes because the deep-cloned date-time is not
		// null. Status and row version are copied afterwards because the constructor takes
		// neither.
		Fruits clonedEntity = new Fruits(this.patientId,
				clonedObservationDateTime,
				this.createdBy,
				this.sourceType,
				this.timeZoneOffsetInMinutes,
				this.timeZoneId,
				this.GetFruitsServingSize());	
		
		// Set base class properties
		clonedEntity.SetStatus(this.status);		
		clonedEntity.SetRowVersionId(this.rowVersionId);		
		
		return clonedEntity;
	}	
}
