/*
 * Records a food photo as a MeasuredObservation: an image string plus a category id. The
 * constructor hands the common observation values to the base class and then stores both. Each
 * setter also replaces entryDateTime with a newly created IDateTime, so editing either value
 * updates that stamp. Equality compares image and category before the base-class fields, and
 * cloning rebuilds through the constructor with a deep-cloned date-time.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;

public class FoodImage extends MeasuredObservation {

	private String imageBase64;
	
	public FoodImage(long patientId, IDateTime observationDateTime, String createdBy, 
			int sourceType, int timeZoneOffsetInMinutes, String timeZoneId,
			int categoryId, String imageBase64) throws InvalidDataException {
		// The final argument 1 goes to MeasuredObservation as is. categoryId is an inherited
		// field, so it can only be assigned after super returns.
		super(patientId, observationDateTime, createdBy, sourceType,timeZoneOffsetInMinutes, timeZoneId, 1);
		this.categoryId = categoryId;
		this.imageBase64 = imageBase64;
	}

	public String GetImageAsBase64EncodedString() {
		return imageBase64;
	}

	public void SetImage(String image) {
		this.imageBase64 = image;
		// The stamp comes from the platform factory and is not taken from any argument.
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
	
	public int GetActivityTypeId() {
		// Reads the inherited categoryId field that the constructor and SetActivityTypeId write.
		return categoryId;
	}

	public void SetActivityTypeId(int categoryId) {
		this.categoryId = categoryId;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		IStringService strServ = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		
		// Verify at runtime if entity and this are of same type 
		if(!PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity))
			return false;
		
		// Check if type-specific properties of this and entity are same
		FoodImage foodImageEntity = (FoodImage)entity;		
		// The cast runs only after CompareTypes accepts the pair. A null entity that passes that
		// check casts to null and is caught here. The first difference returns false before the
		// base comparison runs.
		if((foodImageEntity==null) || 
		   !strServ.IsEqual(foodImageEntity.GetImageAsBase64EncodedString(), this.GetImageAsBase64EncodedString()) ||
		   (foodImageEntity.GetActivityTypeId()!=this.GetActivityTypeId())) {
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
		// Deep-cloning the date-time keeps the copy from sharing that object with this instance.
		FoodImage clonedEntity = new FoodImage(this.patientId,
				clonedObservationDateTime,
				this.createdBy,
				this.sourceType,
				this.timeZoneOffsetInMinutes,
				this.timeZoneId,
				categoryId,
				this.GetImageAsBase64EncodedString());	
		
		// Set base class properties
		clonedEntity.SetStatus(this.status);		
		// Status and row version are set afterwards because the constructor takes neither.
		clonedEntity.SetRowVersionId(this.rowVersionId);		
		
		return clonedEntity;
		
	}

}
