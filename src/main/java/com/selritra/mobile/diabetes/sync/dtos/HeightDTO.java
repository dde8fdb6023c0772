/*
 * Holds one height observation and gives it value semantics: clone builds a fresh copy,
 * DeepCloneEntity returns that copy as an Entity, and equals, hashCode and CompareEntity compare
 * by content. clone, equals and hashCode each cover the same thirteen fields and skip
 * CRUDOperation, so a new field must be added to all three or copies may stop comparing equal.
 * RecordedDate is copied through its own clone; strings are shared, which their immutability makes
 * harmless.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class HeightDTO extends DataObject implements Cloneable{

	private static final long serialVersionUID = 
		ObjectStreamClass.lookup(HeightDTO.class).getSerialVersionUID();

	public static final String TAG = "HeightDTO";
	public static final String EVENT_ID = "HeightDTO";
	
	public static final int HEIGHT_OBSERVATION_STATUS_ADD = 1;
	public static final int HEIGHT_OBSERVATION_STATUS_DELETE = 3;
	
	public static final int HEIGHT_OBSERVATION_ID = 20;
	
	public static final int HEIGHT_INRANGE_STATUS_INRANGE = 1;
	public static final int HEIGHT_INRANGE_STATUS_OVERDUE = 2;

	
	public int ObservationId;

	public String RowId;
	
	public String DisplayName;
	
	public String Description;
	
	public String RowversionId;
	
	/*
	 * 1 InRange
	 * 2 Overdue
	 */
	public int InRangeStatus;
	
	public int ObservationStatus; 
	
	public double HeightInInches;
	
	public String OrderEnrtyId; 
	
	public int 	EntrySourceId; 
	
	public DateTimeInfoDTO RecordedDate;
	
	public String DisplayValue;
	
	public String DisplayDate;
	
	
	/**
	 * clone does not copy this field, so every copy restarts at "U"; equals and hashCode ignore
	 * it.
	 */
	public String CRUDOperation = "U";

	public String GetEventId() 
	{
		return EVENT_ID;
	}
	public String GetClassName() 
	{
		return getClass().getSimpleName();
	}
	
	/**
	 * Built with a constructor instead of super.clone, so only the nested RecordedDate.clone call
	 * can raise the declared exception; a null RecordedDate stays null in the copy.
	 */
	@Override
	public HeightDTO clone( ) throws CloneNotSupportedException 
	{
		HeightDTO obj = new HeightDTO();
		
		obj.ObservationId = this.ObservationId;
		
		obj.RowId = this.RowId;
		
		obj.DisplayName = this.DisplayName;
		
		obj.Description = this.Description;
		
		obj.RowversionId = this.RowversionId;
		
		obj.InRangeStatus = this.InRangeStatus;
		
		obj.ObservationStatus = this.ObservationStatus;
		
		obj.HeightInInches = this.HeightInInches;
		
		obj.OrderEnrtyId = this.OrderEnrtyId;
		
		obj.EntrySourceId = this.EntrySourceId;
		
		if(this.RecordedDate != null)
			obj.RecordedDate = this.RecordedDate.clone();
		
		obj.DisplayValue = this.DisplayValue;
		
		obj.DisplayDate = this.DisplayDate;
		
		return obj;
	}
	
	/**
	 * Rethrows a clone failure as a DomainException, keeping the original exception as its cause.
	 */
	@Override
	public Entity DeepCloneEntity( ) throws DomainException 
	{
		Entity entity = null;
		
		try {
			entity = this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exp = new DomainException();
			exp.initCause(e);
			throw exp;
		}
		
		return entity;
	}
	
	/**
	 * Delegates to equals, so null or an object of another class gives false.
	 */
	public boolean CompareEntity( Entity obj ) 
	{
		return this.equals(obj);
	}
	
	/**
	 * Folds the same fields that equals checks, with multiplier 31 and null fields adding 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ObservationId;
		result = prime * result
				+ ((RowId == null) ? 0 : RowId.hashCode());
		result = prime * result
				+ ((DisplayName == null) ? 0 : DisplayName.hashCode());
		result = prime * result
				+ ((Description == null) ? 0 : Description.hashCode());
		result = prime * result
				+ ((RowversionId == null) ? 0 : RowversionId.hashCode());
		result = prime * result + InRangeStatus;
		result = prime * result + ObservationStatus;
		long temp;
		// Hashes the double by XOR-ing the high and low halves of its bits: 0.0 adds 0, while
		// -0.0, with bits 0x8000000000000000, adds 0x80000000.
		temp = Double.doubleToLongBits( HeightInInches );
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
		+ ((OrderEnrtyId == null) ? 0 : OrderEnrtyId.hashCode());
		result = prime * result 
		+ EntrySourceId;
		result = prime * result
					+ ((RecordedDate == null) ? 0 : RecordedDate.hashCode());
		result = prime * result
					+ ((DisplayValue == null) ? 0 : DisplayValue.hashCode());
		result = prime * result
					+ ((DisplayDate == null) ? 0 : DisplayDate.hashCode());
		return result;
	}
	
	/**
	 * The runtime-class check keeps subclass instances unequal to a HeightDTO; two nulls in the
	 * same field count as equal.
	 */
	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HeightDTO other = (HeightDTO) obj;
		if (ObservationId != other.ObservationId)
			return false;
		if (RowId == null) {
			if (other.RowId != null)
				return false;
		} else if (!RowId.equals(other.RowId))
			return false;
		if (DisplayName == null) {
			if (other.DisplayName != null)
				return false;
		} else if (!DisplayName.equals(other.DisplayName))
			return false;
		if (Description == null) {
			if (other.Description != null)
				return false;
		} else if (!Description.equals(other.Description))
			return false;
		if (RowversionId == null) {
			if (other.RowversionId != null)
				return false;
		} else if (!RowversionId.equals(other.RowversionId))
			return false;
		if (InRangeStatus != other.InRangeStatus)
			return false;
		if (ObservationStatus != other.ObservationStatus)
			return false;
		// Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==, which
		// keeps equals in step with hashCode.
		if (Double.doubleToLongBits(HeightInInches) != Double.doubleToLongBits(other.HeightInInches))
			return false;
		if (OrderEnrtyId == null) {
			if (other.OrderEnrtyId != null)
				return false;
		} else if (!OrderEnrtyId.equals(other.OrderEnrtyId))
			return false;
		if (EntrySourceId != other.EntrySourceId)
			return false;
		if (RecordedDate == null) {
			if (other.RecordedDate != null)
				return false;
		} else if (!RecordedDate.equals(other.RecordedDate))
			return false;
		if (DisplayValue == null) {
			if (other.DisplayValue != null)
				return false;
		} else if (!DisplayValue.equals(other.DisplayValue))
			return false;
		if (DisplayDate == null) {
			if (other.DisplayDate != null)
				return false;
		} else if (!DisplayDate.equals(other.DisplayDate))
			return false;
		return true;
	}
	
}
