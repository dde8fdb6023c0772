package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Wraps a list of CGMZoneDTO items. Only CGMZoneList takes part in equality and hashing.
 */
public class CGMZonesLookUpDTO extends DataObject implements Cloneable {
	public static final String TAG = "CGMZonesLookUpDTO";
	// unique ID pertaining to the TYPE of the object which will have multiple
	// instantiations
	// to signify an event that occurred in the system.
	public static final String EVENT_ID = "CGMZonesLookUpDTO";

	public IWDObjectList CGMZoneList;
	public String CRUDOperation = "U";

	/**
	 * Derived from the class's shape when it loads, so any field change alters it and earlier
	 * serialized data stops deserializing.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(
			CGMZonesLookUpDTO.class).getSerialVersionUID();

	@Override
	public CGMZonesLookUpDTO clone()
			throws CloneNotSupportedException {
		// A null list stays null and an empty one becomes a new empty list. Each item must be a
		// CGMZoneDTO; a wrong type throws ClassCastException and a null item throws
		// NullPointerException.
		CGMZonesLookUpDTO vo = new CGMZonesLookUpDTO();

		if (this.CGMZoneList != null) {
			IWDObjectList cGMZoneListCpy = new WDObjectList();
			for (int i = 0; i < CGMZoneList.Count(); i++) {
				cGMZoneListCpy
						.AddItem(((CGMZoneDTO) CGMZoneList.GetItem(i))
								.clone());
			}
			vo.CGMZoneList = cGMZoneListCpy;
		}

		return vo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((CGMZoneList == null) ? 0 : CGMZoneList.hashCode());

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
		CGMZonesLookUpDTO other = (CGMZonesLookUpDTO) obj;
		// Two null lists are equal; otherwise IWDObjectList.equals decides.
		if (CGMZoneList == null) {
			if (other.CGMZoneList != null)
				return false;
		} else if (!CGMZoneList.equals(other.CGMZoneList))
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
