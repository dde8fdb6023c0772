/*
 * Lookup response holding a list of BPTargetsDTO items, plus four int constants numbered 1 to 4.
 * equals and hashCode depend only on the list field, compared null-safely. clone rebuilds the list
 * item by item, so the copy gets a new WDObjectList whose entries are the clones of the original
 * items.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * SystolicBPTargetLookUpDTO is the response Thing DataObject for downloading
 * the data from the web service
 * 
 */
public class SystolicBPTargetLookUpDTO extends DataObject implements Cloneable {
	private final static long serialVersionUID = ObjectStreamClass.lookup(
			SystolicBPTargetLookUpDTO.class).getSerialVersionUID();
	public IWDObjectList BPTargets;
	public SystolicBPTargetLookUpDTO() {
		CRUDOperation = "U";
	}
	public String CRUDOperation;
	public static final String EVENT_ID = "SystolicBPTargetLookUpDTO";
	public static final String TAG = "SystolicBPTargetLookUpDTO";
	/**
	 * These four constants are not read anywhere in this class.
	 */
	public static final int Low = 1;
	public static final int In_Target = 2;
	public static final int High = 3;
	public static final int Very_High = 4;

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The result rests on the list's own hashCode; a null list gives 31 * 1 + 0 = 31.
		result = prime * result + ((BPTargets == null) ? 0 : BPTargets.hashCode());
		return result;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		SystolicBPTargetLookUpDTO other = (SystolicBPTargetLookUpDTO) o;
		if (BPTargets == null) {
			if (other.BPTargets != null)
				return false;
		} else if (!BPTargets.equals(other.BPTargets))
			return false;
		return true;
	}

	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException t) {
			DomainException de = new DomainException();
			de.initCause(t);
			throw de;
		}
	}

	public SystolicBPTargetLookUpDTO clone() throws CloneNotSupportedException {

		SystolicBPTargetLookUpDTO obj = new SystolicBPTargetLookUpDTO();
		// A null list stays null in the copy; an empty list yields a new, empty WDObjectList.
		if (this.BPTargets != null) {

			WDObjectList list = new WDObjectList();

			for (int i = 0; i < this.BPTargets.Count(); i++) {

				// Every item must be a BPTargetsDTO: any other type throws ClassCastException, and
				// a null item throws NullPointerException at its clone call, ending the copy.
				BPTargetsDTO objBPTargetsDTO = (BPTargetsDTO) this.BPTargets
						.GetItem(i);

				// Items are added in index order, 0 through Count() - 1.
				list.AddItem(objBPTargetsDTO.clone());
			}

			obj.BPTargets = list;
		}
		return obj;
	}

}
