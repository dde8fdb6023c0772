/*
 * Describes one weight goal reminder for sync: its id, a start time held as a long, a frequency
 * code and a minute offset for showing it. clone, equals and hashCode all work over these four
 * fields, and the framework hooks DeepCloneEntity and CompareEntity forward to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class WeightGoalReminderDTO extends DataObject implements Cloneable {


	private static final long serialVersionUID = ObjectStreamClass.lookup(WeightGoalReminderDTO.class).getSerialVersionUID();	
	public static final String EVENT_ID = WeightGoalReminderDTO.class.getSimpleName();
	public static final String TAG = WeightGoalReminderDTO.class.getSimpleName();

	public String ReminderId;

	public long StartDate;

	public int FrequencyId;

	public int TimeDifferenceInMinutesToShowReminder;

	public String CRUDOperation = "U";




	@Override
	public WeightGoalReminderDTO clone() throws CloneNotSupportedException
	{
		// Built by constructor, and every field assigned is a string or primitive, so nothing in
		// this body raises CloneNotSupportedException; the clause matches the overridden
		// signature.
		WeightGoalReminderDTO returnData = new WeightGoalReminderDTO();


		returnData.ReminderId = this.ReminderId;

		returnData.StartDate = this.StartDate;

		returnData.FrequencyId = this.FrequencyId;

		returnData.TimeDifferenceInMinutesToShowReminder = this.TimeDifferenceInMinutesToShowReminder;

		return returnData;
	}



	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((ReminderId == null) ? 0 : ReminderId.hashCode());
		// Folds the 64-bit start time into 32 bits by XORing its high half onto its low half;
		// 0x100000001 contributes 1 ^ 1 = 0.
		result = prime * result + (int) (StartDate ^ (StartDate >>> 32));
		result = prime * result + FrequencyId;
		result = prime * result + TimeDifferenceInMinutesToShowReminder;
		return result;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {


		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Comparing getClass rather than using instanceof means a subclass instance never equals
		// this one.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		WeightGoalReminderDTO other = (WeightGoalReminderDTO) obj;
		if (ReminderId == null) {
			if (other.ReminderId != null)
			{
				return false;
			}
		} else if (!ReminderId.equals(other.ReminderId))
		{
			return false;
		}
		if (StartDate != other.StartDate)
		{
			return false;
		}
		if (FrequencyId != other.FrequencyId)
		{
			return false;
		}
		if (TimeDifferenceInMinutesToShowReminder != other.TimeDifferenceInMinutesToShowReminder)
		{
			return false;
		}
		return true;
	}




	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clonedObj = null;
		try
		{
			clonedObj = this.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			// Rewrapped as the framework's DomainException with the original exception kept as
			// cause.
			DomainException domainException = new DomainException();
			domainException.initCause(ex);
			throw domainException;
		}
		return clonedObj;
	}

	@Override
	public boolean CompareEntity(Entity entity)
	{
		return this.equals(entity);
	}

	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}


	@Override
	public String GetEventId()
	{
		// Fixed to this class's simple name, the same value as EVENT_ID and TAG, whereas
		// GetClassName reports the runtime class.
		return WeightGoalReminderDTO.class.getSimpleName();
	}



}
