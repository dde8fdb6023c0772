/*
 * Holds one state lookup row for sync: numeric id, code, display name and the id of its country.
 * clone copies all four fields into a fresh instance. equals and hashCode use the same four, so a
 * clone compares equal to its source and hashes the same.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * State LookUp Table.
 * 
 */
public class StateLookUpDTO extends DataObject implements Cloneable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(StateLookUpDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "StateLookUpDTO";

	public static final String TAG = "StateLookUpDTO";

	public String CRUDOperation = "U";

	public int StateID;
	public String StateCode;
	public String StateDisplayName;
	public int CountryID;

	@Override
	public StateLookUpDTO clone() throws CloneNotSupportedException {

		// Copies by assignment are enough since every field is an int or an immutable String;
		// CRUDOperation keeps its "U" default.
		final StateLookUpDTO localObj = new StateLookUpDTO();

		localObj.StateID = StateID;
		localObj.StateCode = StateCode;
		localObj.StateDisplayName = StateDisplayName;
		localObj.CountryID = CountryID;

		return localObj;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: StateID 5, both strings null and CountryID 1 gives 36, then 1116, then 34596,
		// then 34596 * 31 + 1 = 1072477.
		result = prime * result + StateID;
		result = prime * result + ((StateCode == null) ? 0 : StateCode.hashCode());
		result = prime * result + ((StateDisplayName == null) ? 0 : StateDisplayName.hashCode());
		result = prime * result + CountryID;
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final StateLookUpDTO other = (StateLookUpDTO) obj;
		// The cheap int id check runs first, so rows with different ids return before any string
		// comparison.
		if (StateID != other.StateID)
			return false;
		if (StateCode == null) {
			if (other.StateCode != null)
				return false;
		} else if (!StateCode.equals(other.StateCode)) {
			return false;
		}
		if (StateDisplayName == null) {
			if (other.StateDisplayName != null)
				return false;
		} else if (!StateDisplayName.equals(other.StateDisplayName)) {
			return false;
		}
		// CountryID takes part, so the same code and name under different countries are not equal.
		if (CountryID != other.CountryID) {
			return false;
		}
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {

		// A CloneNotSupportedException is wrapped in DomainException with the original as its
		// cause.
		try {

			return clone();

		} catch (final CloneNotSupportedException e) {

			final DomainException exe = new DomainException();
			exe.initCause(e);
			throw exe;
		}
	}

	@Override
	public boolean CompareEntity(final Entity entity) {

		// Relies on the class check in equals, so null or any other Entity type yields false.
		return equals(entity);
	}

	@Override
	public String GetEventId() {

		return StateLookUpDTO.EVENT_ID;
	}

	@Override
	public String GetClassName() {

		return getClass().getSimpleName();
	}

}
