/*
 * Holds a protocol text and its creation time as a long. clone copies both fields into a new
 * instance, and DeepCloneEntity returns that copy as an Entity. equals, hashCode and CompareEntity
 * all decide on the same two fields, so objects that are equal also hash alike.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public  class ErrorProtocolRequestDTO extends DataObject
	 implements  Cloneable 
{	
	public static final String TAG = "ErrorProtocolRequestDTO";
	public static final String EVENT_ID = "ErrorProtocolRequestDTO";
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(ErrorProtocolRequestDTO.class).getSerialVersionUID();
	public String ProtocolData;
	public long ProtocolCreatedDate;

	public ErrorProtocolRequestDTO ()
	{
		


	}

	/**
	 * Creates the copy with the constructor; the copy shares the same ProtocolData string, which
	 * cannot be changed through either object.
	 */
	@Override
	public ErrorProtocolRequestDTO clone() throws CloneNotSupportedException
	{
		ErrorProtocolRequestDTO ErrorProtocolRequestDTO = new ErrorProtocolRequestDTO();

		ErrorProtocolRequestDTO.ProtocolData = this.ProtocolData;
		ErrorProtocolRequestDTO.ProtocolCreatedDate = this.ProtocolCreatedDate;


		return ErrorProtocolRequestDTO;
	}

	@Override
	public  int hashCode() 
	{
		final int prime = 31;
		int result = 1;
				result = prime * result + ((ProtocolData == null) ? 0 : ProtocolData.hashCode());
				// Example: null data and date 0 give 31*(31*1+0)+0 = 961; a date beyond the int
				// range still contributes through the xor with its top 32 bits.
				result = prime * result + (int) (ProtocolCreatedDate ^ (ProtocolCreatedDate >>> 32));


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
		ErrorProtocolRequestDTO other = (ErrorProtocolRequestDTO) obj;
				if (ProtocolData == null) {
					if (other.ProtocolData != null)
						return false;
				} else if (!ProtocolData.equals(other.ProtocolData))
					return false;
				if (ProtocolCreatedDate != other.ProtocolCreatedDate)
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
			// Wraps the checked exception and keeps it as the cause, so callers only handle
			// DomainException.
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
		return ErrorProtocolRequestDTO.EVENT_ID;
	}



		public	String	CRUDOperation	=	"U";
		
}
