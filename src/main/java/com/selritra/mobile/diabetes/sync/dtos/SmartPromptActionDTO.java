package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

/**
 * <p>SmartPromptActionDTO.java<br>SmartPrompt Response Details</p>
 * 
 */
public class SmartPromptActionDTO extends DataObject implements Cloneable 
{
	/** Tag used for logging */
	public static final String TAG = "SmartPromptActionDTO";
	/** Event Id Constant */
	public static final String EVENT_ID = "SmartPromptActionDTO";
	/**
	 * Flag indicating the operation that needs to be performed on the business object
	 * Update is the default operation
	 */
	public String CRUDOperation = "U";
	/** The version Id. */
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(SmartPromptActionDTO.class).getSerialVersionUID();
	
	/**
	 * Values for AnswerID. The field defaults to 0, which is neither constant, so an unset answer
	 * matches no value.
	 */
	public static final int ANSWERID_YES	=	1;
	public static final int ANSWERID_NO		=	2;
	
	/*** Fields for XML Serializable attributes ***/
	/** Glucose Meter Entry - AnswerID
	 * Attribute of type Integer*/
	public int AnswerID;
	/** Glucose Meter Entry - Status
	 * Attribute of type Integer*/
	public int Status;
	/** Titration - BG Entry ID
	 * Attribute of type String*/
	public String BGEntryID;
	/** Titration - Observation Date Time
	 * Attribute of type DateTimeInfoDTO*/
	public DateTimeInfoDTO ObservationDateTime;
	/** Titration - Patient Titration Dose Detail ID
	 * Attribute of type String*/
	public String PatientTitrationDoseDetailID;
	
	/**
	 * Creates a deep copy of the entity
	 */
	@Override
	public SmartPromptActionDTO clone() throws CloneNotSupportedException
	{
		// Builds a new instance field by field, so this never throws. CRUDOperation is not copied
		// and starts as "U".
		SmartPromptActionDTO smartPromptActionDTO= new SmartPromptActionDTO();
		smartPromptActionDTO.AnswerID	=	this.AnswerID;
		smartPromptActionDTO.Status		=	this.Status;
		smartPromptActionDTO.BGEntryID 	=	this.BGEntryID;
		// Only the date is cloned. The ID strings are shared, which String immutability allows. A
		// null date stays null.
		if (this.ObservationDateTime != null ) {
			smartPromptActionDTO.ObservationDateTime = this.ObservationDateTime.clone();
		}
		smartPromptActionDTO.PatientTitrationDoseDetailID    = this.PatientTitrationDoseDetailID;

		return smartPromptActionDTO;
	}
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + 		this.AnswerID;
		result = prime * result + 		this.Status; 	
		result = prime * result + ((this.BGEntryID == null) ? 0 : this.BGEntryID.hashCode());
		// The hash contract here depends on DateTimeInfoDTO.hashCode agreeing with its equals,
		// which equals below relies on.
		result = prime * result + ((this.ObservationDateTime == null) ? 0 : this.ObservationDateTime.hashCode());
		result = prime * result + ((this.PatientTitrationDoseDetailID == null) ? 0 : this.PatientTitrationDoseDetailID.hashCode());
		return result;
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// This is an exact class match, so subclasses never compare equal to this class.
		if (getClass() != obj.getClass())
			return false;
		
		// From this line to the end of the method, the name Object refers to this local variable,
		// not to java.lang.Object.
		SmartPromptActionDTO Object = (SmartPromptActionDTO) obj;

		if (this.AnswerID != Object.AnswerID) {
			return false;
		}
		if (this.Status != Object.Status) {
			return false;
		}
		// Two null values count as equal. A null on only one side makes the objects unequal.
		if (this.BGEntryID == null) {
			if (Object.BGEntryID != null) {
				return false;
			}
		} else if (!this.BGEntryID.equals(Object.BGEntryID)) {
			return false;
		}
		if (this.ObservationDateTime == null) {
			if (Object.ObservationDateTime != null) {
				return false;
			}
		} else if (!this.ObservationDateTime.equals(Object.ObservationDateTime)) {
			return false;
		}
		if (this.PatientTitrationDoseDetailID == null) {
			if (Object.PatientTitrationDoseDetailID != null) {
				return false;
			}
		} else if (!this.PatientTitrationDoseDetailID.equals(Object.PatientTitrationDoseDetailID)) {
			return false;
		}
		return true;
	}

	/**
	 * Make a deep copy of an entity instance
	 * @return Entity - A deep copy of an entity
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		Entity clonedEntity;
		try
		{
			clonedEntity = this.clone();
		}
		catch (CloneNotSupportedException canNotBeThrown)
		{
			// The clone above never throws. The wrap only satisfies the checked signature and
			// keeps the cause.
			DomainException domainException = new DomainException(); 
			domainException.initCause(canNotBeThrown); 
			throw domainException;
		}
		return clonedEntity;
	}
	
	/**
	 * Compare an entity instance to another entity instance
	 * @param entity - Entity to compare with
	 * @return boolean - True if both the entity and the argument 'entity' are equal.
	 */
	@Override
	public boolean CompareEntity(Entity entity)
	{
		// Same result as equals, so null gives false.
		return (this.equals(entity) );
	}

	/**
	 * Read class name from Data object
	 * @return String class name
	 */
	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Read Event Id of the entity.
	 * @return Event Id of the entity
	 */
	@Override
	public String GetEventId()
	{
		return SmartPromptActionDTO.EVENT_ID;
	}
	
}
