/*
 * Holds a water-quantity observation for a patient on the MeasuredObservation base. The
 * constructor rejects only a null observation date-time, so any integer quantity, including 0 or a
 * negative value, is accepted. SetWaterQuantity replaces entryDateTime with a new platform
 * date-time. CompareEntity and DeepCloneEntity extend the base class's handling with the quantity.
 */
package com.selritra.domain.diabetes.elog;

import com.selritra.domain.core.observationmodel.MeasuredObservation;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;

public class Water extends MeasuredObservation {

	/**
	 * Package-private and unchecked; writing it directly skips the entryDateTime update that
	 * SetWaterQuantity performs.
	 */
	int quantity;
	public Water(long patientID, IDateTime dateTime, String createdBy, int sourceType,int clientOffsetInMins,String timeZoneId, int quantity) throws InvalidDataException
	{
		super(patientID, dateTime, createdBy, sourceType,clientOffsetInMins,timeZoneId, 1);
		this.quantity = quantity;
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

		public int GetWaterQuantity() {
		return quantity;
	}
		
	public void SetWaterQuantity(int quantity) {
		this.quantity = quantity;
		this.entryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
	}
		
		/**
		 * A type mismatch returns false without casting. A matching type with an unequal quantity
		 * also returns false. Only equal quantities go on to the base comparison.
		 */
		@Override
		public boolean CompareEntity(Entity entity){
			
			Water water = null;
			if(PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this,entity)) {
				water = (Water)entity;
			} else {
				return false;
			}
			if(water == null || water.GetWaterQuantity() != this.GetWaterQuantity()) {
				return false;
			}			
			return super.CompareEntity(entity);
		}
		
		/**
		 * The observation date-time is deep-cloned so the copy does not share it. Status and
		 * rowVersionId are set after construction because the constructor has no parameters for
		 * them.
		 */
		@Override
		public Entity DeepCloneEntity() throws InvalidDataException{
			IDateTime observationDT = this.observationDateTime.DeepCloneDateTime();
			
			Water cloneWater = new Water(this.patientId,observationDT,this.createdBy,this.sourceType,this.timeZoneOffsetInMinutes,this.timeZoneId,this.quantity);			
			cloneWater.SetStatus(this.status);
			cloneWater.SetRowVersionId(this.rowVersionId);
			return cloneWater;		
		}
}
