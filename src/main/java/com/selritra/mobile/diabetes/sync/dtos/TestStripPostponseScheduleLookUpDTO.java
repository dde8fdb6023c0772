/*
 * Lookup entry for a postponement schedule: an int ID, a name and a list of ScheduleDTO items,
 * plus two int constants, 1 and 2. equals and hashCode cover all three data fields null-safely.
 * clone copies ID and name and rebuilds the list by cloning each ScheduleDTO into a new
 * WDObjectList, and DeepCloneEntity returns that copy.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * TestStripPostponseScheduleLookUpDTO is the response Thing DataObject for
 * downloading the data from the web service
 * 
 */
public class TestStripPostponseScheduleLookUpDTO extends DataObject
		implements Cloneable {
	private final static long serialVersionUID = ObjectStreamClass.lookup(
			TestStripPostponseScheduleLookUpDTO.class).getSerialVersionUID();
	public int ID;
	public String Name;
	public IWDObjectList ScheduleList;
	public TestStripPostponseScheduleLookUpDTO() {
		CRUDOperation = "U";
	}
	public String CRUDOperation;
	public static final String EVENT_ID = "TestStripPostponseScheduleLookUpDTO";
	public static final String TAG = "TestStripPostponseScheduleLookUpDTO";

	/**
	 * These two constants are not referenced inside this class.
	 */
	public static final int ID_DAY = 1;
	public static final int ID_MONTH = 2;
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
		result = prime * result + ID;
		result = prime * result + ((Name == null) ? 0 : Name.hashCode());
		// Worked example: ID 1 with a null name and a null list hashes to 31 * (31 * (31 + 1) + 0)
		// + 0 = 30752.
		result = prime * result
				+ ((ScheduleList == null) ? 0 : ScheduleList.hashCode());
		return result;
	}

	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		TestStripPostponseScheduleLookUpDTO other = (TestStripPostponseScheduleLookUpDTO) o;
		if (ID != other.ID)
			return false;
		if (Name == null) {
			if (other.Name != null)
				return false;
		} else if (!Name.equals(other.Name))
			return false;
		// List equality is delegated to the list's own equals; a null list equals only another
		// null list.
		if (ScheduleList == null) {
			if (other.ScheduleList != null)
				return false;
		} else if (!ScheduleList.equals(other.ScheduleList))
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

	public TestStripPostponseScheduleLookUpDTO clone()
			throws CloneNotSupportedException {

		TestStripPostponseScheduleLookUpDTO obj = new TestStripPostponseScheduleLookUpDTO();
		obj.ID = this.ID;
		// The name reference is shared; strings are immutable, so no copy is needed.
		obj.Name = this.Name;
		// A null list stays null; a non-null list, even an empty one, becomes a new WDObjectList.
		if (this.ScheduleList != null) {

			WDObjectList list = new WDObjectList();

			for (int i = 0; i < this.ScheduleList.Count(); i++) {

				// Each item is cast to ScheduleDTO: any other type throws ClassCastException, and
				// a null item throws NullPointerException at its clone call, abandoning the
				// partial copy.
				ScheduleDTO objScheduleDTO = (ScheduleDTO) this.ScheduleList
						.GetItem(i);

				list.AddItem(objScheduleDTO.clone());
			}

			obj.ScheduleList = list;
		}
		return obj;
	}

}
