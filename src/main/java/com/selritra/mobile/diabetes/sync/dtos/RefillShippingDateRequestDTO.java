/*
 * Request body holding old and new daily test frequencies, last and next shipment dates, a
 * delivered order count and a time zone offset, all primitives. clone copies these six into a new
 * instance and DeepCloneEntity wraps it. equals, hashCode and CompareEntity compare exactly the
 * same six fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RefillShippingDateRequestDTO extends DataObject implements
		Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			RefillShippingDateRequestDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RefillShippingDateRequestDTO";
	public static final String TAG = "RefillShippingDateRequestDTO";
	
	public String CRUDOperation = "U";
	
	/**
	 * All six data fields are primitives, so none can be null and unset ones read as 0.
	 */
	public int OldDailyTestFrequency;
	public int NewDailyTestFrequency;
	public long LastDeliveredShipmentDate;
	public long NextShipmentDate;
	public long DeliveredOrderCount;
	public int TimeZoneOffset;

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return (Entity) this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
	}

	/**
	 * CRUDOperation is left at the constructor's "U" rather than copied.
	 */
	@Override
	public RefillShippingDateRequestDTO clone() throws CloneNotSupportedException {
		RefillShippingDateRequestDTO clone = new RefillShippingDateRequestDTO();
		clone.OldDailyTestFrequency = this.OldDailyTestFrequency;
		clone.NewDailyTestFrequency = this.NewDailyTestFrequency;
		clone.LastDeliveredShipmentDate = this.LastDeliveredShipmentDate;
		clone.NextShipmentDate = this.NextShipmentDate;
		clone.DeliveredOrderCount = this.DeliveredOrderCount;
		clone.TimeZoneOffset = this.TimeZoneOffset;
		return clone;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.OldDailyTestFrequency;
		result = prime * result + this.NewDailyTestFrequency;
		// Each long is folded to an int by XOR of its upper and lower 32 bits; for example
		// 0x0000000500000003 gives 5 ^ 3 = 6 in the low word.
		result = prime
				* result
				+ (int) (this.LastDeliveredShipmentDate ^ (this.LastDeliveredShipmentDate >>> 32));
		result = prime * result
				+ (int) (this.NextShipmentDate ^ (this.NextShipmentDate >>> 32));
		result = prime
				* result
				+ (int) (this.DeliveredOrderCount ^ (this.DeliveredOrderCount >>> 32));
		result = prime * result + this.TimeZoneOffset;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// Fields are compared in the same order hashCode mixes them, stopping at the first
		// difference.
		RefillShippingDateRequestDTO other = (RefillShippingDateRequestDTO) obj;
		if (this.OldDailyTestFrequency != other.OldDailyTestFrequency)
			return false;
		if (this.NewDailyTestFrequency != other.NewDailyTestFrequency)
			return false;
		if (this.LastDeliveredShipmentDate != other.LastDeliveredShipmentDate)
			return false;
		if (this.NextShipmentDate != other.NextShipmentDate)
			return false;
		if (this.DeliveredOrderCount != other.DeliveredOrderCount)
			return false;
		if (this.TimeZoneOffset != other.TimeZoneOffset)
			return false;
		return true;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public boolean CompareEntity(Entity otherEntity) {
		// Delegates to equals, so it returns false for null or for any other class, including
		// subclasses.
		return equals(otherEntity);
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
