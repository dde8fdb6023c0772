package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * A named carb group holding a list of CarbImageDTO items. All three data fields take part in
 * equality and hashing, but CRUDOperation does not.
 */
public class CarbGroupDTO extends DataObject implements Cloneable {
	public static final String TAG = "CarbGroupDTO";

	// unique ID pertaining to the TYPE of the object which will have multiple
	// instantiations
	// to signify an event that occurred in the system.
	public static final String EVENT_ID = "CarbGroupDTO";

	public String CarbGroupId;
	public String CarbGroupDescription;
	public IWDObjectList CarbImages;

	public String CRUDOperation = "U";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			CarbGroupDTO.class).getSerialVersionUID();

	@Override
	public CarbGroupDTO clone() throws CloneNotSupportedException {
		// The id and description Strings are shared. CarbImages is rebuilt by cloning each item, a
		// null list stays null, and an empty one becomes a new empty list.
		CarbGroupDTO vo = new CarbGroupDTO();

		vo.CarbGroupId = this.CarbGroupId;
		vo.CarbGroupDescription = this.CarbGroupDescription;
		if (this.CarbImages != null) {
			IWDObjectList carbImagesCpy = new WDObjectList();
			for (int i = 0; i < CarbImages.Count(); i++) {
				// Each item must be a CarbImageDTO, or the cast throws ClassCastException; a null
				// item throws NullPointerException.
				carbImagesCpy.AddItem(((CarbImageDTO) CarbImages.GetItem(i))
						.clone());
			}
			vo.CarbImages = carbImagesCpy;
		}
		return vo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((CarbGroupId == null) ? 0 : CarbGroupId.hashCode());
		// Each field is combined as 31 * result + fieldHash. A group with all three fields null
		// hashes to 1*31 = 31, then 31*31 = 961, then 961*31 = 29791.
		result = prime
				* result
				+ ((CarbGroupDescription == null) ? 0 : CarbGroupDescription
						.hashCode());
		result = prime * result
				+ ((CarbImages == null) ? 0 : CarbImages.hashCode());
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
		CarbGroupDTO other = (CarbGroupDTO) obj;
		if (CarbGroupId == null) {
			if (other.CarbGroupId != null)
				return false;
		} else if (!CarbGroupId.equals(other.CarbGroupId))
			return false;

		if (CarbGroupDescription == null) {
			if (other.CarbGroupDescription != null)
				return false;
		} else if (!CarbGroupDescription.equals(other.CarbGroupDescription))
			return false;

		// Two null image lists are equal; otherwise IWDObjectList.equals decides.
		if (CarbImages == null) {
			if (other.CarbImages != null)
				return false;
		} else if (!CarbImages.equals(other.CarbImages))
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
