/*
 * Base note observation holding a note id and an activity type, extended by FreeTextNote. The
 * constructor passes the common values to MeasuredObservation and stores the category in its own
 * protected activityTypeId field. It then requires a non-null date-time and a note id of zero or
 * more. Subclasses read activityTypeId and noteId directly. Equality compares both values and then
 * the base fields, and cloning rebuilds through the constructor.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;

public class Note extends MeasuredObservation {
	
	/**
	 * The value is kept here rather than in the inherited categoryId, so GetActivityTypeId on a
	 * Note reads this field and not categoryId.
	 */
	protected int activityTypeId;
    protected int noteId;
    
	public Note(long patientId, IDateTime observationDateTime, 
			String createdBy, int sourceType, int timeZoneOffsetInMinutes, String timeZoneId, 
			int categoryId, int noteId) throws InvalidDataException {
		super(patientId, observationDateTime, createdBy, sourceType,
				timeZoneOffsetInMinutes, timeZoneId, 1);
		this.activityTypeId = categoryId;
		this.noteId = noteId;
		validate();
	}
	
	public int GetNoteId() {
		return noteId;
	}
	
	public void SetNoteId(int noteId) throws InvalidDataException {
		// 0 is accepted. -1 throws before anything is assigned, so entryDateTime is left
		// unchanged.
		if(noteId < 0 )
			throw new InvalidDataException();
		
		this.noteId = noteId;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	public int GetActivityTypeId() {
		return activityTypeId;
	}

	public void SetActivityTypeId(int categoryId) {
		// Any int is stored without a check.
		this.activityTypeId = categoryId;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	private boolean validate() throws InvalidDataException {
		if(this.observationDateTime==null ||  noteId < 0 )
			throw new InvalidDataException();
		return true;
	}
	
	@Override
	public boolean CompareEntity(Entity entity) {
		// Verify at runtime if entity and this are of same type 
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity))
			return false;
		
		// Check if type-specific properties of this and entity are same
		Note noteEntity = (Note)entity;		
		// Both values must match before the base-class comparison runs.
		if(noteEntity.GetNoteId() != this.GetNoteId() ||
		   noteEntity.GetActivityTypeId() != this.GetActivityTypeId()) return false;
			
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
		// The deep-cloned date-time keeps the copy from sharing that object. Status and row
		// version are set afterwards since the constructor takes neither.
		Note clonedEntity = new Note(this.patientId,
				clonedObservationDateTime,
				this.createdBy,
				this.sourceType,
				this.timeZoneOffsetInMinutes,
				this.timeZoneId,
				this.activityTypeId,
				this.noteId);	
		
		// Set base class properties
		clonedEntity.SetStatus(this.status);		
		clonedEntity.SetRowVersionId(this.rowVersionId);		
		
		return clonedEntity;
	}
}
