/*
 * Records a sleep interval as a MeasuredObservation, with start and end values held as longs. The
 * constructor requires both to be zero or more and the observation date-time to be non-null. It
 * does not compare start with end. The setters store values without checks and refresh
 * entryDateTime. Equality compares both times before the base fields, and cloning rebuilds through
 * the constructor, which checks the times again.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;

public class Sleep extends MeasuredObservation {
	
	private long startTime;
	private long endTime;
	
	public Sleep (long patientId, IDateTime observationDateTime, String createdBy,
			      int sourceType, int timeZoneOffsetInMinutes, String timeZoneId,
			      long startTime, long endTime) throws InvalidDataException {
		super(patientId, observationDateTime, createdBy, sourceType,timeZoneOffsetInMinutes, timeZoneId, 1);		
		this.startTime = startTime;
		this.endTime = endTime;
		validate();
	}
	
	private boolean validate() throws InvalidDataException {
		// Example: start 0 and end 0 pass, while start -1 throws. An end earlier than the start is
		// not rejected.
		if(startTime < 0 || endTime < 0 || this.observationDateTime== null)
			throw new InvalidDataException();
		return true;
	}

	public long GetStartTime() {
		return startTime;
	}
	
	public void SetStartTime(long startTime) {
		// Unlike the constructor, this setter does not reject a negative value.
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
	
	@Override
	public boolean CompareEntity(Entity entity) {
		// Verify at runtime if entity and this are of same type 
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity))
			return false;
		
		// Check if type-specific properties of this and entity are same
		Sleep sleepEntity = (Sleep)entity;
			// A null entity that passes the type check casts to null and is caught here.
			if((sleepEntity==null) || (sleepEntity.GetStartTime() != this.GetStartTime()) || 
			   sleepEntity.GetEndTime() != this.GetEndTime()) {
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
		// The constructor reruns validate on the copied times, so a source whose times were set
		// negative makes cloning throw InvalidDataException. Status and row version follow because
		// the constructor takes neither.
		Sleep clonedEntity = new Sleep(this.patientId,
				clonedObservationDateTime,
				this.createdBy,
				this.sourceType,
				this.timeZoneOffsetInMinutes,
				this.timeZoneId,
				this.startTime,
				this.endTime);	
		
		// Set base class properties
		clonedEntity.SetStatus(this.status);		
		clonedEntity.SetRowVersionId(this.rowVersionId);		
		
		return clonedEntity;
		
	}
}
