package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CGMZoneDTO extends DataObject implements Cloneable {
	public static final String TAG = "CGMZoneDTO";

	// unique ID pertaining to the TYPE of the object which will have multiple
	// instantiations
	// to signify an event that occurred in the system.
	public static final String EVENT_ID = "CGMZoneDTO";

	public double Value; // Zone threshold
	public String Color; // Zone color
	public String CRUDOperation = "U";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			CGMZoneDTO.class).getSerialVersionUID();

	@Override
	public CGMZoneDTO clone() throws CloneNotSupportedException {
		// Both fields are copied directly; sharing Color is fine because String is immutable.
		CGMZoneDTO vo = new CGMZoneDTO();

		vo.Value = this.Value;
		vo.Color = this.Color;

		return vo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		long temp;
		// Hashing the raw bit pattern keeps hashCode consistent with equals: every NaN hashes
		// alike, while 0.0 and -0.0 hash differently.
		temp = Double.doubleToLongBits(Value);
		result = prime * result + (int) (temp ^ (temp >>> 32));

		result = prime * result + (Color == null ? 0 : Color.hashCode());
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
		CGMZoneDTO other = (CGMZoneDTO) obj;

		// Compares bit patterns instead of using ==, so two NaN thresholds are equal but 0.0 and
		// -0.0 are not.
		if (Double.doubleToLongBits(Value) != Double
				.doubleToLongBits(other.Value))
			return false;

		if (Color == null) {
			if (other.Color != null)
				return false;
		} else if (!Color.equals(other.Color))
			return false;

		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException ex = new DomainException();
			ex.initCause(e);
			throw ex;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	/**
	 * This method will return the name of the class.
	 * <p>
	 * 
	 * @return String : name of the class this method is implemented in.
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * This method will return the event id for this type.
	 * <p>
	 * 
	 * @return String : event id pertaining to the type of this class.
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
