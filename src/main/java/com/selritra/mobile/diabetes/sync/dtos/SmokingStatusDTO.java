/*
 * One selectable smoking status with its id and display text, the element type SmokeDTO casts its
 * DoYouSmoke list items to and clones them through. Copying, equality and hashing cover only the
 * id and the text.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SmokingStatusDTO extends DataObject implements Cloneable {

	
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SmokingStatusDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "SmokingStatusDTO";
	
	public static final String TAG = "SmokingStatusDTO";
	 public static final int SMOKING_STATUS_ID_SMOKE=17;
	 public static final int SMOKING_STATUS_ID_NEVERSMOKE=18;
	 public static final int SMOKING_STATUS_ID_QUIT=19;
	
	public String CRUDOperation = "U";
	public int SmokingStatusId;
	public String SmokingStatusDisplayText;
	@Override
	public SmokingStatusDTO clone() throws CloneNotSupportedException {
		
		// An int and a String are copied by assignment, which gives an independent copy;
		// CRUDOperation keeps its "U" default in the copy.
		final SmokingStatusDTO localObj = new SmokingStatusDTO();
		localObj.SmokingStatusId = SmokingStatusId;
		localObj.SmokingStatusDisplayText = SmokingStatusDisplayText;
		return localObj;
	}
	
	@Override
	public int hashCode() {
		// Example: SmokingStatusId 17 with null text gives 31 * 1 + 17 = 48, then 48 * 31 + 0 =
		// 1488.
		final int prime = 31;
		int result = 1;
		result = prime * result + SmokingStatusId;
		result = prime
				* result
				+ ((SmokingStatusDisplayText == null) ? 0
						: SmokingStatusDisplayText.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match is required, so any other Entity passed through CompareEntity compares
		// false.
		if (getClass() != obj.getClass())
			return false;
		final SmokingStatusDTO other = (SmokingStatusDTO) obj;
		if (SmokingStatusDisplayText == null) {
			if (other.SmokingStatusDisplayText != null)
				return false;
		} else if (!SmokingStatusDisplayText
				.equals(other.SmokingStatusDisplayText))
			return false;
		if (SmokingStatusId != other.SmokingStatusId)
			return false;
		return true;
	}

	/**
	 * Rethrows a CloneNotSupportedException as DomainException with it as the cause; the clone
	 * shown here never throws one.
	 */
	public Entity DeepCloneEntity() throws DomainException {

		try {

			return clone();

		} catch (final CloneNotSupportedException e) {

			final DomainException exe = new DomainException();
			exe.initCause(e);
			throw exe;
		}
	}

	public boolean CompareEntity(final Entity entity) {

		return equals(entity);
	}

	/**
	 * @see com.selritra.framework.Entity#GetEventId()
	 */
	public String GetEventId() {

		// Returns the constant, not the runtime class name that GetClassName gives.
		return SmokingStatusDTO.EVENT_ID;
	}

	/**
	 * @see com.selritra.framework.Entity#GetClassName()
	 */
	public String GetClassName() {

		return getClass().getSimpleName();
	}
}
