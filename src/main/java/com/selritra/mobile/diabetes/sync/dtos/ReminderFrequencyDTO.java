/*
 * Holds a reminder's frequency as an id plus an expression string, tied to its reminder by
 * ReminderId. ReminderDTO calls clone on it and folds its hashCode and equals into its own. All
 * three methods work only on FrequencyId, Expression and ReminderId, leaving CRUDOperation out.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ReminderFrequencyDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = (ObjectStreamClass
			.lookup(ReminderFrequencyDTO.class)).getSerialVersionUID();

	public static final String TAG = "ReminderFrequencyDTO";
	public static final String EVENT_ID = "ReminderFrequencyDTO";

	public int FrequencyId;
	public String Expression;
	public String ReminderId;

	public String CRUDOperation = "U";

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * A shallow copy is enough because every copied field is an int or an immutable String.
	 */
	@Override
	public ReminderFrequencyDTO clone() throws CloneNotSupportedException {
		final ReminderFrequencyDTO cloned = new ReminderFrequencyDTO();
		cloned.FrequencyId = this.FrequencyId;
		cloned.Expression = this.Expression;
		cloned.ReminderId = this.ReminderId;

		return cloned;
	}

	/**
	 * Folds the three fields with multiplier 31, a null string counting as 0. For example,
	 * FrequencyId 2 with both strings null gives 31*1+2 = 33, then 31*33 = 1023, then 31*1023 =
	 * 31713.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.FrequencyId;
		result = prime * result
				+ ((this.Expression == null) ? 0 : this.Expression.hashCode());
		result = prime * result
				+ ((this.ReminderId == null) ? 0 : this.ReminderId.hashCode());

		return result;
	}

	@Override
	public boolean equals(final Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (this.getClass() != object.getClass())
			return false;

		final ReminderFrequencyDTO other = (ReminderFrequencyDTO) object;
		if (this.FrequencyId != other.FrequencyId)
			return false;
		if (this.Expression == null) {
			if (other.Expression != null)
				return false;
		} else if (!this.Expression.equals(other.Expression))
			return false;
		if (this.ReminderId == null) {
			if (other.ReminderId != null)
				return false;
		} else if (!this.ReminderId.equals(other.ReminderId))
			return false;

		return true;
	}

	/**
	 * Turns CloneNotSupportedException into a DomainException carrying it as the cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		} catch (CloneNotSupportedException e) {
			final DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
	}

	@Override
	public boolean CompareEntity(final Entity entity) {
		return this.equals(entity);
	}
}
