/*
 * Carries one weight goal entry as a sync lookup record: target, start, recent and closest
 * weights, type and status codes, and three dates held as DateTimeInfoDTO objects. clone copies
 * the numbers and sends each non-null date through its own clone. equals and hashCode cover the
 * same eleven fields and compare the doubles by their bit patterns, so the two stay consistent.
 * The framework hooks DeepCloneEntity and CompareEntity forward to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class WeightGoalEntryLookUpDTO extends DataObject implements Cloneable {


	/**
	 * Computed at class load from the class's own structure, so it equals the default
	 * serialization id and tracks any change to the class's serializable shape.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(WeightGoalEntryLookUpDTO.class).getSerialVersionUID();	
	public static final String EVENT_ID = WeightGoalEntryLookUpDTO.class.getSimpleName();
	public static final String TAG = WeightGoalEntryLookUpDTO.class.getSimpleName();

	public String EntryID;

	public int EntrySourceID;

	public double TargetWeight;

	public double StartWeight;

	public double RecentWeight;

	public double ClosestWeight;

	public int Type;

	public int Status;

	public DateTimeInfoDTO StartDate;

	public DateTimeInfoDTO TargetReachedDate;

	public DateTimeInfoDTO RecentWeightRecordedDate;

	public String CRUDOperation = "U";




	@Override
	public WeightGoalEntryLookUpDTO clone() throws CloneNotSupportedException
	{
		// Built with the constructor rather than super.clone, so the copy starts from field
		// defaults and only the fields assigned below carry over.
		WeightGoalEntryLookUpDTO returnData = new WeightGoalEntryLookUpDTO();


		returnData.EntryID = this.EntryID;

		returnData.EntrySourceID = this.EntrySourceID;

		returnData.TargetWeight = this.TargetWeight;

		returnData.StartWeight = this.StartWeight;

		returnData.RecentWeight = this.RecentWeight;

		returnData.ClosestWeight = this.ClosestWeight;

		returnData.Type = this.Type;

		returnData.Status = this.Status;

		// Each date is passed through its own clone instead of being shared by reference; a null
		// date stays null in the copy.
		if (this.TargetReachedDate != null){
			returnData.TargetReachedDate = this.TargetReachedDate.clone();
		}

		if (this.StartDate != null){
			returnData.StartDate = this.StartDate.clone();
		}

		if (this.RecentWeightRecordedDate != null){
			returnData.RecentWeightRecordedDate = this.RecentWeightRecordedDate.clone();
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
		result = prime * result
				+ ((EntryID == null) ? 0 : EntryID.hashCode());
		result = prime * result + EntrySourceID;
		// temp is reused for all four weights: each double's IEEE bits are folded high half XOR
		// low half, the same bit view equals compares with.
		long temp;		
		temp = Double.doubleToLongBits(TargetWeight);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(StartWeight);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(RecentWeight);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(ClosestWeight);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + Type;
		result = prime * result + Status;

		// Dates are hashed in the order TargetReachedDate, StartDate, RecentWeightRecordedDate;
		// reordering would change hash values but not which objects are equal.
		result = prime
				* result
				+ ((TargetReachedDate == null) ? 0
						: TargetReachedDate.hashCode());

		result = prime * result
				+ ((StartDate == null) ? 0 : StartDate.hashCode());

		result = prime
				* result
				+ ((RecentWeightRecordedDate == null) ? 0
						: RecentWeightRecordedDate.hashCode());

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
		// this one, keeping equals symmetric.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		WeightGoalEntryLookUpDTO other = (WeightGoalEntryLookUpDTO) obj;
		if (EntryID == null) {
			if (other.EntryID != null)
			{
				return false;
			}
		} else if (!EntryID.equals(other.EntryID))
		{
			return false;
		}
		if (EntrySourceID != other.EntrySourceID)
		{
			return false;
		}
		// Comparing raw bits rather than using != makes NaN equal to NaN and tells 0.0 apart from
		// -0.0, which keeps equals in step with hashCode.
		if (Double.doubleToLongBits(TargetWeight) != Double
				.doubleToLongBits(other.TargetWeight))
		{
			return false;
		}
		if (Double.doubleToLongBits(StartWeight) != Double
				.doubleToLongBits(other.StartWeight))
		{
			return false;
		}
		if (Double.doubleToLongBits(RecentWeight) != Double
				.doubleToLongBits(other.RecentWeight))
		{
			return false;
		}
		if (Double.doubleToLongBits(ClosestWeight) != Double
				.doubleToLongBits(other.ClosestWeight))
		{
			return false;
		}
		if (Type != other.Type)
		{
			return false;
		}
		if (Status != other.Status)
		{
			return false;
		}

		if (TargetReachedDate == null) {
			if (other.TargetReachedDate != null)
			{
				return false;
			}
		} else if (!TargetReachedDate.equals(other.TargetReachedDate))
		{
			return false;
		}

		if (StartDate == null) {
			if (other.StartDate != null)
			{
				return false;
			}
		} else if (!StartDate.equals(other.StartDate))
		{
			return false;
		}

		if (RecentWeightRecordedDate == null) {
			if (other.RecentWeightRecordedDate != null)
			{
				return false;
			}
		} else if (!RecentWeightRecordedDate.equals(other.RecentWeightRecordedDate))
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
			// The checked CloneNotSupportedException from clone is rewrapped as the framework's
			// DomainException, with the original kept as cause.
			DomainException domainException = new DomainException();
			domainException.initCause(ex);
			throw domainException;
		}
		return clonedObj;
	}

	@Override
	public boolean CompareEntity(Entity entity)
	{
		// Delegates to equals, so the entity must be exactly this class and match on all eleven
		// compared fields.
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
		return WeightGoalEntryLookUpDTO.class.getSimpleName();
	}



}
