/*
 * Adds a required free-text description to a Note. Construction runs in two stages. First the Note
 * constructor validates the date-time and note id, then this class stores the description and
 * validates it. A null description, or one equal to an empty string, throws InvalidDataException.
 * Equality checks description and activity type before handing off to Note's comparison, and
 * cloning reuses the constructor so the copy goes through the same checks.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;

public class FreeTextNote extends Note {
	public static final int FREE_TEXT_NOTE_ID = 23;
	
	private String description;
	
	public FreeTextNote(long patientId, IDateTime observationDateTime, 
			String createdBy, int sourceType, int timeZoneOffsetInMinutes, String timeZoneId,
			int categoryId, int noteId, String description) throws InvalidDataException {
		// Note stores categoryId in its own activityTypeId field, not in an inherited categoryId.
		super(patientId,observationDateTime,createdBy,sourceType,timeZoneOffsetInMinutes,timeZoneId,categoryId,noteId);
		this.description = description;
		validate();
	}
	
	public String GetDescription() {
		return description;
	}

	public void SetDescription(String description) throws InvalidDataException {
		IStringService strServ = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		// Throws before assigning, so a rejected description leaves both the old text and
		// entryDateTime unchanged.
		if(description == null || strServ.IsEqual(description, ""))
			throw new InvalidDataException();
		this.description = description;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	private boolean validate() throws InvalidDataException {
		IStringService strServ = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		// Repeats the date-time check Note already made and adds the description check that Note
		// does not make.
		if(description == null || strServ.IsEqual(description, "") || 
		   this.observationDateTime == null)
			throw new InvalidDataException();
		return true;
	}
	
	@Override
	public boolean CompareEntity(Entity entity) {
		IStringService strServ = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		
		// Verify at runtime if entity and this are of same type 
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity))
			return false;
		
		// Check if type-specific properties of this and entity are same
		FreeTextNote freeTextNoteEntity = (FreeTextNote)entity;		
		// Note's CompareEntity, called next, compares activity type and note id again before the
		// base fields.
		if(!strServ.IsEqual(freeTextNoteEntity.GetDescription(), this.GetDescription()) ||
		        (freeTextNoteEntity.GetActivityTypeId() != this.GetActivityTypeId())) {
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
		// activityTypeId is Note's own protected field, the one GetActivityTypeId reads. It goes
		// back into the constructor as categoryId, so the copy keeps the same activity type.
		FreeTextNote clonedEntity = new FreeTextNote(this.patientId,
				clonedObservationDateTime,
				this.createdBy,
				this.sourceType,
				this.timeZoneOffsetInMinutes,
				this.timeZoneId,
				this.activityTypeId,
				this.noteId,
				this.description);	
		
		// Set base class properties
		clonedEntity.SetStatus(this.status);		
		clonedEntity.SetRowVersionId(this.rowVersionId);		
		
		return clonedEntity;
		
	}


}
