/*
 * Reports a medication import that failed, holding a status code, an error message, and the
 * imported med info and prescription DTOs. clone builds a new instance and replaces each non-null
 * nested DTO with the result of that DTO's own clone. equals and hashCode combine the status, the
 * message and both nested objects' equals and hashCode. DeepCloneEntity and CompareEntity route
 * Entity copying and comparison to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FailedImportedMedsDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(FailedImportedMedsDTO.class).getSerialVersionUID();
	public static final String TAG = FailedImportedMedsDTO.class.getSimpleName();
	public static final String EVENT_ID = TAG;
	
	/**
	 * Status codes 1 and 2; nothing in this class checks that Status holds one of them.
	 */
	public static final int STATUS_MISSING = 1;
	public static final int STATUS_MISMATCH = 2;
	

	public String CRUDOperation="U";
	public int Status;
	public String ErrorMessage;
	public ImportedMedInfoDTO ImportedMedInfo;
	public ImportedMedPrescriptionDTO ImportedMedPrescription;
	
	
	@Override
	public FailedImportedMedsDTO clone() throws CloneNotSupportedException {
		FailedImportedMedsDTO cloneObj = new FailedImportedMedsDTO();
		
		cloneObj.Status=this.Status;
		cloneObj.ErrorMessage=this.ErrorMessage;
		// A null nested DTO stays null in the copy.
		if(this.ImportedMedInfo != null)
			cloneObj.ImportedMedInfo = this.ImportedMedInfo.clone();
		if(this.ImportedMedPrescription != null)
			cloneObj.ImportedMedPrescription = this.ImportedMedPrescription.clone();
		
		return cloneObj;
		
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Status;
		result = prime * result
				+ ((ErrorMessage == null) ? 0 : ErrorMessage.hashCode());
		// The hash relies on the nested DTOs' hashCode, so it stays consistent with equals only as
		// long as theirs do.
		result = prime * result
				+ ((ImportedMedInfo == null) ? 0 : ImportedMedInfo.hashCode());
		result = prime
				* result
				+ ((ImportedMedPrescription == null) ? 0 : ImportedMedPrescription.hashCode());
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
		FailedImportedMedsDTO other = (FailedImportedMedsDTO) obj;
		// The int status is compared first, so objects with different statuses return before any
		// nested equals call.
		if (Status != other.Status)
			return false;
		if (ErrorMessage == null) {
			if (other.ErrorMessage != null)
				return false;
		} else if (!ErrorMessage.equals(other.ErrorMessage))
			return false;
		if (ImportedMedInfo == null) {
			if (other.ImportedMedInfo != null)
				return false;
		} else if (!ImportedMedInfo.equals(other.ImportedMedInfo))
			return false;
		if (ImportedMedPrescription == null) {
			if (other.ImportedMedPrescription != null)
				return false;
		} else if (!ImportedMedPrescription.equals(other.ImportedMedPrescription))
			return false;
		return true;
	}

	 @Override
	 public  Entity DeepCloneEntity () throws DomainException{
		  FailedImportedMedsDTO clone = null;
		  try {
			  clone = this.clone();
		  } catch (CloneNotSupportedException e) {
			  // The checked failure is wrapped in DomainException with the original as its cause.
			  DomainException de = new DomainException();
			  de.initCause(e);
			  throw de;
		  }
		  return clone;
	  }

	  @Override
	  public boolean CompareEntity(Entity entity)
	  {
	    	// Plain equals, so a null entity or one of another class yields false.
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
