/*
 * Wraps a list of DPPCurriculumUnlockProgressDTO items and lets the framework copy and compare the
 * whole list as one Entity. clone walks the list by index and clones each item into a new
 * WDObjectList, so the copy shares no item objects with the source. equals and hashCode hand off
 * to the list's own equals and hashCode.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class DPPCurriculumUnlockProgressResponseDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(DPPCurriculumUnlockProgressResponseDTO.class).getSerialVersionUID();
	public static final String TAG = "DPPCurriculumUnlockProgressResponseDTO";
	public static final String EVENT_ID = TAG;
	public IWDObjectList CurriculumUnlockProgressList;
	public String CRUDOperation = "U";
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
	@Override
	public DPPCurriculumUnlockProgressResponseDTO clone() throws CloneNotSupportedException {
		DPPCurriculumUnlockProgressResponseDTO dppcurriculumunlockprogressresponsedto = new DPPCurriculumUnlockProgressResponseDTO();
		// A null list stays null in the copy; an empty list yields a new empty WDObjectList.
		if (this.CurriculumUnlockProgressList != null) {
		    WDObjectList wDObjectList = new WDObjectList();
		    for (int i = 0; i < this.CurriculumUnlockProgressList.Count(); i++) {
		         // The cast assumes every item is a DPPCurriculumUnlockProgressDTO; any other item
		         // type raises ClassCastException. Walking by index keeps the items in their
		         // source order.
		         wDObjectList.AddItem(((DPPCurriculumUnlockProgressDTO)this.CurriculumUnlockProgressList.GetItem(i)).clone());
		    }
		    dppcurriculumunlockprogressresponsedto.CurriculumUnlockProgressList = wDObjectList;
		}
		return dppcurriculumunlockprogressresponsedto;
	}
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// A null list contributes 0, giving 31 for the whole hash.
		result = prime * result + ((CurriculumUnlockProgressList == null) ? 0 : CurriculumUnlockProgressList.hashCode());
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
		DPPCurriculumUnlockProgressResponseDTO other = (DPPCurriculumUnlockProgressResponseDTO) obj;
		if (CurriculumUnlockProgressList == null) {
			if (other.CurriculumUnlockProgressList != null)
				return false;
		} else if (!CurriculumUnlockProgressList.equals(other.CurriculumUnlockProgressList))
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
	public boolean CompareEntity(Entity obj) {
		return equals(obj);
	}
}
