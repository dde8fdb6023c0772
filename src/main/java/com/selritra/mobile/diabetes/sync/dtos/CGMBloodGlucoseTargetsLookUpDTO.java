package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Wraps a list of CGMBloodGlucoseSlabsDTO items. Equality and hash depend only on CGMBGSlabs, so
 * CRUDOperation never affects CompareEntity.
 */
public class CGMBloodGlucoseTargetsLookUpDTO extends DataObject implements Cloneable {
	public static final String TAG = "CGMBloodGlucoseTargetsLookUpDTO";

	// unique ID pertaining to the TYPE of the object which will have multiple
	// instantiations
	// to signify an event that occurred in the system.
	public static final String EVENT_ID = "CGMBloodGlucoseTargetsLookUpDTO";

	public IWDObjectList CGMBGSlabs; // List of CGM BG slabs, may be null.
	public String CRUDOperation = "U";

	/**
	 * Derived from the class's shape when it loads. Adding, removing or retyping a field changes
	 * this value, and earlier serialized instances then fail to deserialize.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(
			CGMBloodGlucoseTargetsLookUpDTO.class).getSerialVersionUID();

	@Override
	public CGMBloodGlucoseTargetsLookUpDTO clone()
			throws CloneNotSupportedException {
		// A null slab list stays null and an empty one becomes a new empty list. Each item must be
		// a CGMBloodGlucoseSlabsDTO or the cast throws ClassCastException; a null item throws
		// NullPointerException.
		CGMBloodGlucoseTargetsLookUpDTO vo = new CGMBloodGlucoseTargetsLookUpDTO();

		if (CGMBGSlabs != null) {
			IWDObjectList cGMBGSlabsCpy = new WDObjectList();
			for (int i = 0; i < CGMBGSlabs.Count(); i++) {
				cGMBGSlabsCpy
						.AddItem(((CGMBloodGlucoseSlabsDTO) CGMBGSlabs.GetItem(i))
								.clone());
			}
			vo.CGMBGSlabs = cGMBGSlabsCpy;
		}

		return vo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((CGMBGSlabs == null) ? 0 : CGMBGSlabs.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance is never equal to this one.
		if (getClass() != obj.getClass())
			return false;
		CGMBloodGlucoseTargetsLookUpDTO other = (CGMBloodGlucoseTargetsLookUpDTO) obj;
		if (CGMBGSlabs == null) {
			if (other.CGMBGSlabs != null)
				return false;
		} else if (!CGMBGSlabs.equals(other.CGMBGSlabs))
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
