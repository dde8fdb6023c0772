package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Request DTO for updating the HCP edited status of a patient titration dose.
 */

public class HCPEditedStatusUpdateRequestDTO extends DataObject implements Cloneable 
{
	/**
	 * Tag used for logging 
	 */
	public static final String TAG = "HCPEditedStatusUpdateRequestDTO";
	public static final String EVENT_ID = "HCPEditedStatusUpdateRequestDTO";
	/**
	 * Derived from the class's current members. Changing them breaks reading older serialized
	 * instances.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(HCPEditedStatusUpdateRequestDTO.class).getSerialVersionUID();


	/**
	 * Unique ID assigned to the patient for a Titrated Dose Id
	 */
	public String PatientTitrationDoseDetailID;
	

	/**
	 * CRUD Operation associated with the data object.
	 */
	public String CRUDOperation="U";
	/**
	 *
	 *  This is a DeepClone method. This is used to copy the complete object/entity.
	 * @return HCPEditedStatusUpdateRequestDTO Object complete.
	 * @throws CloneNotSupportedException
	 */
	@Override
	public HCPEditedStatusUpdateRequestDTO clone() throws CloneNotSupportedException {
		// Only the id is copied. CRUDOperation on the copy keeps its initial "U".
		HCPEditedStatusUpdateRequestDTO obj= new HCPEditedStatusUpdateRequestDTO();

		obj.PatientTitrationDoseDetailID = this.PatientTitrationDoseDetailID;

		return obj;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash and equality rest on PatientTitrationDoseDetailID alone, so two requests for the
		// same dose detail are equal.
		result = prime * result + ((PatientTitrationDoseDetailID == null) ? 0 : PatientTitrationDoseDetailID.hashCode());

		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HCPEditedStatusUpdateRequestDTO other = (HCPEditedStatusUpdateRequestDTO) obj;

		if (PatientTitrationDoseDetailID == null) {
			if (other.PatientTitrationDoseDetailID != null)
				return false;
		} else if (!PatientTitrationDoseDetailID.equals(other.PatientTitrationDoseDetailID))
			return false;
		return true;
	}
	/**
	 * Wraps the checked clone exception in DomainException, with the original kept as its cause.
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
