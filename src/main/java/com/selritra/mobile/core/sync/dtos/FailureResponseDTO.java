/*
 * Reports a failed request through an int Type taken from the ERROR_TYPE_ constants, a message and
 * a title, plus two transient fields naming the request type and a contained object's id. clone
 * copies all five fields. equals and hashCode consider only Type, Message and Title, so two
 * failures for different requests with the same text are equal. CompareEntity delegates to equals.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public  class FailureResponseDTO extends DataObject
	 implements  Cloneable 
{	
	public static final String TAG = "FailureResponseDTO";
	public static final String EVENT_ID = "FailureResponseDTO";

	/**
	 * These are plain int codes compared by value, so any new code must differ from all eight
	 * listed here.
	 */
	public static final int ERROR_TYPE_NONE = 3;
	public static final int ERROR_TYPE_NO_NETWORK = 4;
	public static final int ERROR_TYPE_API_EXCEPTION = 5;
	public static final int ERROR_TYPE_ADDRESS_EXCEPTION = 6;
	public static final int ERROR_TYPE_UNAUTHORIZED = 401;
	public static final int ERROR_TYPE_EX = 2;
	public static final int ERROR_TYPE_NA = 1; 
	public static final int ERROR_TYPE_MAINTAINANCE = 503;
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(FailureResponseDTO.class).getSerialVersionUID();
	public int Type;
	/**
	 * Because the field is transient, Java serialization skips it and ContainedObjectUniqueId, and
	 * both read back as null after deserialization.
	 */
	public transient String RequestType;
	public String Message;
	public String Title;
	public transient String ContainedObjectUniqueId;

	public FailureResponseDTO ()
	{
		


	}

	@Override
	public FailureResponseDTO clone() throws CloneNotSupportedException
	{
		FailureResponseDTO FailureResponseDTO = new FailureResponseDTO();

		FailureResponseDTO.Type = this.Type;
		FailureResponseDTO.Message = this.Message;
		FailureResponseDTO.Title = this.Title;
		FailureResponseDTO.RequestType = this.RequestType;
		FailureResponseDTO.ContainedObjectUniqueId = this.ContainedObjectUniqueId;


		return FailureResponseDTO;
	}

	@Override
	public  int hashCode() 
	{
		final int prime = 31;
		int result = 1;
				// Example: Type 4 with a null Message and Title gives 31*(31*(31+4)+0)+0 = 33635.
				result = prime * result + Type;
				result = prime * result + ((Message == null) ? 0 : Message.hashCode());
				result = prime * result + ((Title == null) ? 0 : Title.hashCode());


		return result;
	}

	@Override
	public  boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FailureResponseDTO other = (FailureResponseDTO) obj;
				if (Type != other.Type)
			return false;
				if (Message == null) {
					if (other.Message != null)
						return false;
				} else if (!Message.equals(other.Message))
					return false;
				if (Title == null) {
					if (other.Title != null)
						return false;
				} else if (!Title.equals(other.Title))
					return false;


		return true;
	}


	@Override public Entity DeepCloneEntity() throws DomainException{
		try
		{
			return this.clone();
		}
		catch(CloneNotSupportedException e)
		{
			// Keeps the checked exception as the cause of the thrown DomainException.
			DomainException domainException = new DomainException();
			domainException.initCause(e);

			throw domainException;
		}
	}


	@Override
	public  boolean CompareEntity(Entity feature){
		return this.equals(feature);
	}


	@Override public String GetClassName(){
		return this.getClass().getSimpleName();
	}


	@Override public String GetEventId() {
		return FailureResponseDTO.EVENT_ID;
	}



		public	String	CRUDOperation	=	"U";
		
}
