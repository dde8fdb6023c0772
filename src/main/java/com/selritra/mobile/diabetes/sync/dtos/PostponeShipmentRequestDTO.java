/*
 * Carries a request to move a shipment to a new date, with a time zone offset in minutes and an
 * Olson zone id for reading that date, plus a CRUDOperation marker that defaults to "U". clone
 * builds a new instance field by field, DeepCloneEntity hands that copy back as an Entity, and
 * CompareEntity defers to equals. equals and hashCode use the same three fields and leave
 * CRUDOperation out.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class PostponeShipmentRequestDTO extends DataObject implements
		Cloneable {
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(PostponeShipmentRequestDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "PostponeShipmentRequestDTO";
	public static final String TAG = "PostponeShipmentRequestDTO";
	public long ModifiedShipmentDate;
	public int TimeZoneOffsetInMins;
	public String OlsonId;
	public String CRUDOperation="U";

	@Override
	public PostponeShipmentRequestDTO clone()
			throws CloneNotSupportedException {
		// Copies the three data fields by value; the copy's CRUDOperation comes from its field
		// initializer, not from this object.
		PostponeShipmentRequestDTO clone = new PostponeShipmentRequestDTO();
		clone.ModifiedShipmentDate = this.ModifiedShipmentDate;
		clone.TimeZoneOffsetInMins = this.TimeZoneOffsetInMins;
		clone.OlsonId = this.OlsonId;
		return clone;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ (int) (ModifiedShipmentDate ^ (ModifiedShipmentDate >>> 32));
		result = prime * result + TimeZoneOffsetInMins;
		result = prime * result + ((OlsonId == null) ? 0 : OlsonId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		PostponeShipmentRequestDTO other = (PostponeShipmentRequestDTO) obj;
		if (ModifiedShipmentDate != other.ModifiedShipmentDate)
			return false;
		if (TimeZoneOffsetInMins != other.TimeZoneOffsetInMins)
			return false;
		if (OlsonId == null) {
			if (other.OlsonId != null)
				return false;
		} else if (!OlsonId.equals(other.OlsonId))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clone;
		try {
			clone = clone();
		} catch (CloneNotSupportedException e) {
			// A checked clone failure is rethrown as a DomainException with the original exception
			// kept as its cause.
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}

		return clone;
	}

	@Override
	public boolean CompareEntity(Entity obj) {
		return this.equals(obj);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
