package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * DTO for Heart Failure Weekly Activity Goals
 */
public class HFWeeklyGoalLookUpDTO extends DataObject implements Cloneable
{
	/**
	 * Tag used for logging
	 */
	public static final String TAG = "HFWeeklyGoalLookUpDTO";
	public static final String EVENT_ID = "HFWeeklyGoalLookUpDTO";
	/**
	 * Derived from the class's current members. Any change to them breaks reading older serialized
	 * instances.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(HFWeeklyGoalLookUpDTO.class).getSerialVersionUID();
	/**
	 * ID associated with the given goal.
	 */
	public int WeeklyGoalID;
	/**
	 * Represents how many times weight is logged per week
	 */
	public int WeightEntryCount;
	/**
	 * Represents how many times symptoms is logged per week
	 */
	public int SymptomTrackerEntryCount;
	/**
	 * Represents how many times blood pressure is logged per week
	 */
	public int BpEntryCount;

	/**
	 * Represents how many times activity is logged per week
	 */
	public int ActivityEntryCount;
	/**
	 * Represents how many times meals is logged per week
	 */
	public int MealsEntryCount;
	/**
	 * Represents how many times sleep is logged per week
	 */
	public int SleepEntryCount;
	/**
	 * Duration of the weekly plan
	 */
	public int Duration;
	/**
	 * Description of the goal in that HF Weekly plan .
	 */
	public String Description;
	/**
	 * The start date time of the goal.
	 */
	public DateTimeInfoDTO StartDateTime;
	/**
	 * CRUD Operation associated with the data object.
	 */
	public String CRUDOperation="U";

	/**
	 * Primitive counts and Description are shared directly. StartDateTime gets its own copy
	 * through DateTimeInfoDTO.clone, so changing the copy's date leaves the original alone. A null
	 * date stays null. CRUDOperation is not copied.
	 */
	@Override
	public HFWeeklyGoalLookUpDTO clone() throws CloneNotSupportedException {
		HFWeeklyGoalLookUpDTO obj=new HFWeeklyGoalLookUpDTO();

		obj.WeeklyGoalID=WeeklyGoalID;
		obj.WeightEntryCount=WeightEntryCount;
		obj.SymptomTrackerEntryCount=SymptomTrackerEntryCount;
		obj.BpEntryCount=BpEntryCount;
		obj.ActivityEntryCount=ActivityEntryCount;
		obj.MealsEntryCount=MealsEntryCount;
		obj.SleepEntryCount=SleepEntryCount;
		obj.Duration=Duration;
		obj.Description=Description;
		if(StartDateTime!=null)
			obj.StartDateTime=StartDateTime.clone();
		return obj;
	}
	/**
	 * Covers every field equals checks, with CRUDOperation excluded, so equal goals hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Repeated multiply-by-31 steps can overflow int. That wraps silently and only affects the
		// hash value, not correctness.
		result = prime * result + WeeklyGoalID;
		result = prime * result + WeightEntryCount;
		result = prime * result + SymptomTrackerEntryCount;
		result = prime * result + BpEntryCount;
		result = prime * result + ActivityEntryCount;
		result = prime * result + MealsEntryCount;
		result = prime * result + SleepEntryCount;
		result = prime * result + Duration;
		result = prime * result + ((Description == null) ? 0 : Description.hashCode());
		result = prime * result + ((StartDateTime == null) ? 0 : StartDateTime.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals this type.
		if (getClass() != obj.getClass())
			return false;
		HFWeeklyGoalLookUpDTO other = (HFWeeklyGoalLookUpDTO) obj;
		if (WeeklyGoalID !=other.WeeklyGoalID)
			return false;
		if (WeightEntryCount !=other.WeightEntryCount)
			return false;
		if (SymptomTrackerEntryCount !=other.SymptomTrackerEntryCount)
			return false;
		if (BpEntryCount !=other.BpEntryCount)
			return false;
		if (ActivityEntryCount !=other.ActivityEntryCount)
			return false;
		if (MealsEntryCount !=other.MealsEntryCount)
			return false;
		if (SleepEntryCount !=other.SleepEntryCount)
			return false;
		if (Duration !=other.Duration)
			return false;
		if (Description == null) {
			if (other.Description != null)
				return false;
		} else if (!Description.equals(other.Description))
			return false;
		// Date comparison depends on DateTimeInfoDTO.equals.
		if (StartDateTime == null) {
			if (other.StartDateTime != null)
				return false;
		} else if (!StartDateTime.equals(other.StartDateTime))
			return false;

		return true;
	}
	/**
	 * Wraps the checked clone exception in DomainException, with the original as its cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		try
		{
			return (Entity) this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}

	}


	/**
	 * Same fields as equals, so CRUDOperation alone never marks a change.
	 */
	@Override
	public boolean CompareEntity(Entity entity)
	{
		return (this.equals(entity));
	}


	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}


	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
