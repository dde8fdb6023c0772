/*
 * Describes a point in time as epoch milliseconds, a zone offset in minutes and a zone id string.
 * clone copies these three fields into a fresh instance, and DeepCloneEntity hands that copy out
 * as an Entity. equals and hashCode use exactly those three fields, and CompareEntity reuses
 * equals, so any two instances that match on them compare equal and hash alike.
 */
package com.selritra.mobile.core.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public  class DateTimeInfoDTO extends DataObject 
	 implements  Cloneable 
{	
	public static final String TAG = "DateTimeInfoDTO";
	public static final String EVENT_ID = "DateTimeInfoDTO";
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(DateTimeInfoDTO.class).getSerialVersionUID();
	public long UnixTimeStampInMillis;
	public int TimeZoneOffsetInMins;
	public String OlsonId;

	public DateTimeInfoDTO ()
	{
		


		

	}

	/**
	 * Builds the copy with the constructor rather than Object.clone, so in the shown code it never
	 * actually throws CloneNotSupportedException.
	 */
	@Override
	public DateTimeInfoDTO clone() throws CloneNotSupportedException
	{
		DateTimeInfoDTO DateTimeInfoDTO = new DateTimeInfoDTO();

		DateTimeInfoDTO.UnixTimeStampInMillis = this.UnixTimeStampInMillis;
		DateTimeInfoDTO.TimeZoneOffsetInMins = this.TimeZoneOffsetInMins;
		DateTimeInfoDTO.OlsonId = this.OlsonId;


		return DateTimeInfoDTO;
	}

	@Override
	public  int hashCode() 
	{
		final int prime = 31;
		int result = 1;
				// Folds the high 32 bits of the long into the low ones before the int cast; for
				// example, millis 1, offset 0 and a null id give 31*(31*(31+1)+0)+0 = 30752.
				result = prime * result + (int) (UnixTimeStampInMillis ^ (UnixTimeStampInMillis >>> 32));
				result = prime * result + TimeZoneOffsetInMins;
				result = prime * result + ((OlsonId == null) ? 0 : OlsonId.hashCode());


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
		DateTimeInfoDTO other = (DateTimeInfoDTO) obj;
				if (UnixTimeStampInMillis != other.UnixTimeStampInMillis)
			return false;
				if (TimeZoneOffsetInMins != other.TimeZoneOffsetInMins)
			return false;
				if (OlsonId == null) {
					if (other.OlsonId != null)
						return false;
				} else if (!OlsonId.equals(other.OlsonId))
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
			// Keeps the checked exception as the cause, so callers only have to handle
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
		return DateTimeInfoDTO.EVENT_ID;
	}



		public	String	CRUDOperation	=	"U";
		
}
