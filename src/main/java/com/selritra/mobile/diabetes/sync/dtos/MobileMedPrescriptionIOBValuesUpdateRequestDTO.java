/*
 * Wraps a list of MobileMedPrescriptionIOBValuesUpdateDTO entries that are sent together as one
 * update request. clone builds a new WDObjectList and clones each entry into it, so changes to the
 * copy's items do not reach the source. Equality and hashing defer to the list object's own equals
 * and hashCode. DeepCloneEntity and CompareEntity forward to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MobileMedPrescriptionIOBValuesUpdateRequestDTO extends DataObject  implements Cloneable {

	public MobileMedPrescriptionIOBValuesUpdateRequestDTO() {
		this.CRUDOperation = "U";
	}
	
	private static final long serialVersionUID =
			ObjectStreamClass.lookup(MobileMedPrescriptionIOBValuesUpdateRequestDTO.class).getSerialVersionUID();
	public String CRUDOperation;

	/** List of DIA & DIA Offset Values for updating. */	
	public IWDObjectList IOBValuesUpdateList;
	
	@Override
	public MobileMedPrescriptionIOBValuesUpdateRequestDTO clone()
	throws CloneNotSupportedException {
		// The copy's CRUDOperation comes from the constructor as "U", not from this object.
		MobileMedPrescriptionIOBValuesUpdateRequestDTO m = new MobileMedPrescriptionIOBValuesUpdateRequestDTO();
		// A null list stays null in the copy. An empty list becomes a new empty list.
		if(null != IOBValuesUpdateList) {
			IWDObjectList t_IOBValuesUpdateList = new WDObjectList();
			// Items are appended in index order, so the copy keeps the source order. Each item is
			// cast to MobileMedPrescriptionIOBValuesUpdateDTO, so any other type in the list makes
			// clone throw ClassCastException.
			for(int i = 0; i < IOBValuesUpdateList.Count(); i++)
				t_IOBValuesUpdateList.AddItem(
						((MobileMedPrescriptionIOBValuesUpdateDTO)IOBValuesUpdateList.GetItem(i)).clone());
			m.IOBValuesUpdateList = t_IOBValuesUpdateList;
		}

		return m;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null list gives 31*1+0 = 31. Otherwise the result is 31 plus the list's own hashCode.
		result = prime * result
		+ ((IOBValuesUpdateList == null) ? 0 : IOBValuesUpdateList.hashCode());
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
		MobileMedPrescriptionIOBValuesUpdateRequestDTO other = (MobileMedPrescriptionIOBValuesUpdateRequestDTO) obj;
		// Two requests are equal only if IOBValuesUpdateList's own equals says their lists match.
		if (IOBValuesUpdateList == null) {
			if (other.IOBValuesUpdateList != null)
				return false;
		} else if (!IOBValuesUpdateList.equals(other.IOBValuesUpdateList))
			return false;
		return true;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Any CloneNotSupportedException from an entry's clone surfaces as a DomainException
			// with that exception as its cause.
			return clone();
		} catch(CloneNotSupportedException e) {
			DomainException dex = new DomainException();
			dex.initCause(e);
			throw dex;
		}
	}
	@Override
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	/** Tag for debugging purposes. */
	public static final String TAG = "MobileMedPrescriptionIOBValuesUpdateRequestDTO";
	public static final String EVENT_ID = "MobileMedPrescriptionIOBValuesUpdateRequestDTO";

	/**
	 * @return Returns this class's event id {@link #EVENT_ID}. 
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
