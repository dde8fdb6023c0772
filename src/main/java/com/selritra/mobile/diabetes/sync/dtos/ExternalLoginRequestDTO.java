/*
 * Carries an external-token login request: time-zone id and offset, the external token, its source
 * code and a reset-pin value. clone, equals and hashCode all use the same five fields, so a clone
 * compares equal to its source. DeepCloneEntity and CompareEntity expose those methods through the
 * Entity contract.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ExternalLoginRequestDTO extends DataObject implements
		Cloneable {
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(ExternalLoginRequestDTO.class).getSerialVersionUID();
	public static final String TAG = ExternalLoginRequestDTO.class.getSimpleName();
	public static final String EVENT_ID = TAG;
	
	public String CRUDOperation="U";
	public String TimeZoneID;
	public int Offset;
	public String ExternalToken;
	public int ResetPin;
	public int ExternalSource;
	
	@Override
	public ExternalLoginRequestDTO clone() throws CloneNotSupportedException {
		// Built with the constructor rather than Object.clone, so this method never throws
		// CloneNotSupportedException itself. CRUDOperation in the copy starts at its default "U".
		ExternalLoginRequestDTO cloneObj = new ExternalLoginRequestDTO();
		cloneObj.TimeZoneID=this.TimeZoneID;
		cloneObj.Offset=this.Offset;
		cloneObj.ExternalToken=this.ExternalToken;
		cloneObj.ResetPin=this.ResetPin;
		cloneObj.ExternalSource=this.ExternalSource;
		return cloneObj;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((TimeZoneID == null) ? 0 : TimeZoneID.hashCode());
		// With both strings null and all ints zero, the hash is 31 multiplied in five times: 1 →
		// 31 → 961 → 29791 → 923521 → 28629151.
		result = prime * result + Offset;
		result = prime * result
				+ ((ExternalToken == null) ? 0 : ExternalToken.hashCode());
		result = prime * result + ResetPin;
		result = prime * result + ExternalSource;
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
		ExternalLoginRequestDTO other = (ExternalLoginRequestDTO) obj;
		// Null-safe comparison: two nulls are equal, while a null and a non-null are not.
		if (TimeZoneID == null) {
			if (other.TimeZoneID != null)
				return false;
		} else if (!TimeZoneID.equals(other.TimeZoneID))
			return false;
		if (Offset != other.Offset)
			return false;
		if (ExternalToken == null) {
			if (other.ExternalToken != null)
				return false;
		} else if (!ExternalToken.equals(other.ExternalToken))
			return false;
		if (ResetPin != other.ResetPin)
			return false;
		if (ExternalSource != other.ExternalSource)
			return false;
		return true;
	}

	 @Override
	 public  Entity DeepCloneEntity () throws DomainException{
		  ExternalLoginRequestDTO clone = null;
		  try {
			  clone = this.clone();
		  } catch (CloneNotSupportedException e) {
			  // The checked failure is rethrown as a DomainException with the original as its
			  // cause.
			  DomainException de = new DomainException();
			  de.initCause(e);
			  throw de;
		  }
		  return clone;
	  }

	  @Override
	  public boolean CompareEntity(Entity entity)
	  {
	    	// Delegates to equals, so a null or foreign entity returns false.
	    	return equals(entity);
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
