/*
 * Strip order request with an address ID, a time-zone offset in minutes, an Olson zone ID, a strip
 * count and a skip-next-shipment flag, given value semantics over those five fields. clone copies
 * them into a new instance, and DeepCloneEntity wraps clone, rethrowing CloneNotSupportedException
 * as a DomainException. equals, hashCode and CompareEntity all use the same five fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class OrderStripsRequestDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(OrderStripsRequestDTO.class)
			.getSerialVersionUID();
	@SuppressWarnings("unused")
	public static final String TAG = "OrderStripsRequestDTO";
	public static final String EVENT_ID = TAG;
	/**
	 * Values for SkipNextShipment. The field defaults to 0, which is neither value, and nothing in
	 * this class rejects other numbers.
	 */
	public static final int SKIP_NEXT_SHIPMENT_YES = 1;
	public static final int SKIP_NEXT_SHIPMENT_NO = 2;
	public long AddressID;
	/**
	 * The offset is in minutes, and OlsonId names the zone separately; both take part in equality
	 * and hashing.
	 */
	public int TimeZoneOffsetInMins;
	public String OlsonId;
	public int NumberOfOrderedStrips;
	public int SkipNextShipment;
	public String CRUDOperation = "U";

	/* (non-Javadoc)
	 * @see com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
	 */
	@Override
	public boolean CompareEntity(Entity entity) {
		// Equality is by field values through equals, not by identity alone.
		return equals(entity);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.Entity#DeepCloneEntity()
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity entity = null;
		try {
			entity = clone();
		}
		catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
		return entity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public OrderStripsRequestDTO clone() throws CloneNotSupportedException {
		// Copies all five fields. The copy keeps its own default CRUDOperation of "U", which
		// equals and hashCode ignore.
		OrderStripsRequestDTO clonedEntity = new OrderStripsRequestDTO();
		clonedEntity.AddressID = AddressID;
		clonedEntity.TimeZoneOffsetInMins = TimeZoneOffsetInMins;
		clonedEntity.OlsonId = OlsonId;
		clonedEntity.NumberOfOrderedStrips = NumberOfOrderedStrips;
		clonedEntity.SkipNextShipment = SkipNextShipment;
		return clonedEntity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		OrderStripsRequestDTO other = (OrderStripsRequestDTO) obj;
		// Primitive fields are compared with != and OlsonId with a null-safe String.equals; the
		// first field that differs returns false.
		if (AddressID != other.AddressID) {
			return false;
		}
		if (TimeZoneOffsetInMins != other.TimeZoneOffsetInMins) {
			return false;
		}
		if (OlsonId == null) {
			if (other.OlsonId != null) {
				return false;
			}
		}
		else if (!OlsonId.equals(other.OlsonId)) {
			return false;
		}
		if (NumberOfOrderedStrips != other.NumberOfOrderedStrips) {
			return false;
		}
		if (SkipNextShipment != other.SkipNextShipment) {
			return false;
		}
		return true;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit AddressID into 32 bits by XORing its high half into its low half, as
		// Long.hashCode does. For AddressID 5 the high half is 0, so the term is 5.
		result = prime * result + (int) (AddressID ^ (AddressID >>> 32));
		result = prime * result + TimeZoneOffsetInMins;
		result = prime * result + ((OlsonId == null) ? 0 : OlsonId.hashCode());
		result = prime * result + NumberOfOrderedStrips;
		// With every field 0 or null, the steps run 31, 961, 29791, 923521 and end at 28629151,
		// which is 31^5.
		result = prime * result + SkipNextShipment;
		return result;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
