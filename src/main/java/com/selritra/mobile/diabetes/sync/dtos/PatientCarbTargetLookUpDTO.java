/*
 * Describes one carbohydrate target range for an activity type: upper and lower limits, the source
 * and status of the last change, and an edit time held as a long. clone copies every field except
 * CRUDOperation, and DeepCloneEntity wraps it for the framework. equals and hashCode compare all
 * six data fields, so two targets match only when their limits, source, status and edit time all
 * agree.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class defines the properties  of {@link PatientCarbTargetLookUpDTO}
 */
public class PatientCarbTargetLookUpDTO extends DataObject implements Cloneable{

	
	private static final long serialVersionUID = ObjectStreamClass
	.lookup(PatientCarbTargetLookUpDTO.class).getSerialVersionUID();

	public static final String TAG = PatientCarbTargetLookUpDTO.class
	.getSimpleName();

	public final static String EVENT_ID = PatientCarbTargetLookUpDTO.class
	.getSimpleName();

	// Constants
	public static final int CARB_TARGET_STATUS_ADD = 1;

	/**
	 * The status codes run 1 to 3, so a StatusId left at its int default of 0 matches none of
	 * them.
	 */
	public static final int CARB_TARGET_STATUS_UPDATE = 2;

	public static final int CARB_TARGET_STATUS_DELETE = 3;

	// Properties

	/**
	 * Create, update or delete (CRUDOpertaion of enum type "C", "U" or "D")
	 */
	public String CRUDOperation = "U";

	/**
	 * The ActivityTypeId property
	 */
	public int ActivityTypeId;
	/**
	 * The UpperLimit property
	 */
	public int UpperLimit;
	/**
	 * The LowerLimit property
	 */
	public int LowerLimit;
	/**
	 * The UpdateSourceId property
	 */
	public int UpdateSourceId;
	/**
	 * The StatusId property
	 */
	public int StatusId;
	/**
	 * The EditedDateTime property
	 */
	public long EditedDateTime;

	// Methods
	@Override
	public PatientCarbTargetLookUpDTO clone() throws CloneNotSupportedException
	{
		PatientCarbTargetLookUpDTO patientCarbTargetLookUpDTO = new PatientCarbTargetLookUpDTO();

		// Plain field copies give a full copy here because every copied field is a primitive.
		patientCarbTargetLookUpDTO.ActivityTypeId = this.ActivityTypeId;
		patientCarbTargetLookUpDTO.UpperLimit = this.UpperLimit;
		patientCarbTargetLookUpDTO.LowerLimit = this.LowerLimit;
		patientCarbTargetLookUpDTO.UpdateSourceId = this.UpdateSourceId;
		patientCarbTargetLookUpDTO.StatusId = this.StatusId;
		patientCarbTargetLookUpDTO.EditedDateTime = this.EditedDateTime;

		return patientCarbTargetLookUpDTO;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			// Turns the checked CloneNotSupportedException into the framework's DomainException
			// and keeps it as the cause.
			DomainException e1 = new DomainException();
			e1.initCause(e);
			throw e1;
		}
	}
	@Override
	public boolean CompareEntity(Entity entityObj)
	{
		return this.equals(entityObj);

	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ActivityTypeId;
		result = prime * result + UpperLimit;
		result = prime * result + LowerLimit;
		result = prime * result + UpdateSourceId;
		result = prime * result + StatusId;
		// Folds the 64-bit time into 32 bits by XOR of its high and low halves, the same way
		// Long.hashCode does; for 2^32 + 1 the halves 1 and 1 give 0.
		result = prime * result
				+ (int) (EditedDateTime ^ (EditedDateTime >>> 32));
		return result;
	}
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PatientCarbTargetLookUpDTO other = (PatientCarbTargetLookUpDTO) obj;
		if (ActivityTypeId != other.ActivityTypeId)
			return false;
		if (UpperLimit != other.UpperLimit)
			return false;
		if (LowerLimit != other.LowerLimit)
			return false;
		if (UpdateSourceId != other.UpdateSourceId)
			return false;
		if (StatusId != other.StatusId)
			return false;
		// Edit time is compared exactly, so the same limits saved at different times are not
		// equal.
		if (EditedDateTime != other.EditedDateTime)
			return false;

		return true;
	}

}
