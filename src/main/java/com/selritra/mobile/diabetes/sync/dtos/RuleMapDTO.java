/*
 * Pairs a RuleId with a NextStepId and gives the pair value semantics: equals and hashCode use
 * exactly these two ints, and clone copies them into a new instance. DeepCloneEntity and
 * CompareEntity expose clone and equals through the Entity API. CRUDOperation is excluded, so a
 * clone resets it to "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class RuleMapDTO extends DataObject implements Cloneable {

	public static final String EVENT_ID = "RuleMapDTO";
	public static final String TAG = "RuleMapDTO";

	private static final long serialVersionUID = ObjectStreamClass.lookup(RuleMapDTO.class).getSerialVersionUID();

	public int RuleId;
	public int NextStepId;
	public String CRUDOperation = "U";

	/**
	 * @return {@link RuleMapDTO}
	 * 
	 * @throws CloneNotSupportedException
	 */
	@Override
	public RuleMapDTO clone() throws CloneNotSupportedException {
		final RuleMapDTO retValue = new RuleMapDTO();
		retValue.RuleId = RuleId;
		retValue.NextStepId = NextStepId;
		return retValue;
	}

	/**
	 * @return {@link Integer}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: RuleId 2 and NextStepId 5 give 31*1+2 = 33, then 31*33+5 = 1028. Swapped, they
		// give 31*1+5 = 36, then 31*36+2 = 1118, so the order of the fields matters.
		result = prime * result + RuleId;
		result = prime * result + NextStepId;
		return result;
	}

	/**
	 * @return {@link Boolean}
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact class, so subclass instances are never equal to a RuleMapDTO.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final RuleMapDTO other = (RuleMapDTO) obj;
		if (RuleId != other.RuleId) {
			return false;
		}
		if (NextStepId != other.NextStepId) {
			return false;
		}
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity returnValue = null;
		try {
			returnValue = clone();
		} catch (final CloneNotSupportedException e) {
			final DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
		return returnValue;
	}

	@Override
	public boolean CompareEntity(final Entity entity) {
		return equals(entity);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
