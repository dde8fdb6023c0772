package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CarbDetailsLookUpDTO extends DataObject implements Cloneable {
	public static final String TAG = "CarbDetailsLookUpDTO";

	// unique ID pertaining to the TYPE of the object which will have multiple
	// instantiations
	// to signify an event that occurred in the system.
	public static final String EVENT_ID = "CarbDetailsLookUpDTO";

	public String CarbImageUrl;

	public IWDObjectList CarbGroups;

	public String CRUDOperation = "U";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			CarbDetailsLookUpDTO.class).getSerialVersionUID();

	/**
	 * CarbImageUrl is shared. CarbGroups is rebuilt by cloning each CarbGroupDTO, which also
	 * clones its images, so the copy shares no list with the original.
	 */
	@Override
	public CarbDetailsLookUpDTO clone() throws CloneNotSupportedException {
		CarbDetailsLookUpDTO vo = new CarbDetailsLookUpDTO();

		vo.CarbImageUrl = this.CarbImageUrl;

		if (this.CarbGroups != null) {
			IWDObjectList carbGroupsCpy = new WDObjectList();
			// Each item must be a CarbGroupDTO; a wrong type throws ClassCastException and a null
			// item throws NullPointerException.
			for (int i = 0; i < CarbGroups.Count(); i++) {
				carbGroupsCpy.AddItem(((CarbGroupDTO) CarbGroups.GetItem(i))
						.clone());
			}
			vo.CarbGroups = carbGroupsCpy;
		}
		return vo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Changing the order in which fields are combined changes every hash value, though
		// equality stays the same.
		result = prime * result
				+ ((CarbImageUrl == null) ? 0 : CarbImageUrl.hashCode());
		result = prime * result
				+ ((CarbGroups == null) ? 0 : CarbGroups.hashCode());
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
		CarbDetailsLookUpDTO other = (CarbDetailsLookUpDTO) obj;
		if (CarbImageUrl == null) {
			if (other.CarbImageUrl != null)
				return false;
		} else if (!CarbImageUrl.equals(other.CarbImageUrl))
			return false;

		// Two null group lists are equal; otherwise IWDObjectList.equals decides.
		if (CarbGroups == null) {
			if (other.CarbGroups != null)
				return false;
		} else if (!CarbGroups.equals(other.CarbGroups))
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
