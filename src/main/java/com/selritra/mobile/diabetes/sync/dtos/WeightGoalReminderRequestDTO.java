/*
 * Wraps a list of weight goal reminders sent together as one sync request. clone rebuilds the list
 * item by item through WeightGoalReminderDTO.clone. equals and hashCode hand off entirely to the
 * list object's own equals and hashCode.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class WeightGoalReminderRequestDTO extends DataObject implements Cloneable {


	private static final long serialVersionUID = ObjectStreamClass.lookup(WeightGoalReminderRequestDTO.class).getSerialVersionUID();	
	public static final String EVENT_ID = WeightGoalReminderRequestDTO.class.getSimpleName();
	public static final String TAG = WeightGoalReminderRequestDTO.class.getSimpleName();

	/**
	 * Every item must be a WeightGoalReminderDTO, because clone casts each one and any other type
	 * ends in a ClassCastException.
	 */
	public IWDObjectList WeightGoalReminderList;

	public String CRUDOperation = "U";




	@Override
	public WeightGoalReminderRequestDTO clone() throws CloneNotSupportedException
	{
		WeightGoalReminderRequestDTO returnData = new WeightGoalReminderRequestDTO();


		// A null list stays null in the copy; an empty list yields a new, empty WDObjectList.
		if (WeightGoalReminderList != null)
		{
			WDObjectList result = new WDObjectList();
			for(int index = 0; index < this.WeightGoalReminderList.Count(); index++)
			{
				WeightGoalReminderDTO dto = (WeightGoalReminderDTO)WeightGoalReminderList.GetItem(index);
				// Items are added in index order, so the copied list keeps the original sequence.
				result.AddItem(dto.clone());
			}
			returnData.WeightGoalReminderList = result;
		}

		return returnData;
	}



	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		// The whole hash comes from the list; with a null list the result is 31 * 1 + 0 = 31.
		result = prime
				* result
				+ ((WeightGoalReminderList == null) ? 0
						: WeightGoalReminderList.hashCode());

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
		if (getClass() != obj.getClass())
		{
			return false;
		}
		// With only the list to compare, equality rests on the list object's own equals.
		WeightGoalReminderRequestDTO other = (WeightGoalReminderRequestDTO) obj;
		if (WeightGoalReminderList == null) {
			if (other.WeightGoalReminderList != null)
			{
				return false;
			}
		} else if (!WeightGoalReminderList.equals(other.WeightGoalReminderList))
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
		return WeightGoalReminderRequestDTO.class.getSimpleName();
	}



}
