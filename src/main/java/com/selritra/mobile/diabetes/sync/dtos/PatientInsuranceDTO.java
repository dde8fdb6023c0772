/*
 * Holds an insurer name, group number, member id and numeric type, with value semantics built on
 * those four fields. clone copies them into a fresh instance, and equals and hashCode compare
 * them. DeepCloneEntity and CompareEntity hand the framework's calls to clone and equals.
 * CRUDOperation is left out of all of these.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class PatientInsuranceDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(PatientInsuranceDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "PatientInsuranceDTO";
	public static final String TAG = EVENT_ID;

	public String CompanyName;
	public String GroupNumber;
	public String MemberID;
	public int Type;
	public String CRUDOperation="U";
	
	@Override
	public PatientInsuranceDTO clone() throws CloneNotSupportedException {
		// Only the four data fields are assigned, so CRUDOperation on the copy is the default "U"
		// whatever this instance holds.
		PatientInsuranceDTO returnObj = new PatientInsuranceDTO();
		
		returnObj.CompanyName = this.CompanyName;
		returnObj.GroupNumber = this.GroupNumber;
		returnObj.MemberID = this.MemberID;
		returnObj.Type = this.Type;
		return returnObj;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		result = prime * result + ((this.CompanyName == null) ? 0 : this.CompanyName.hashCode());
		result = prime * result + ((this.GroupNumber == null) ? 0 : this.GroupNumber.hashCode());
		result = prime * result + ((this.MemberID == null) ? 0 : this.MemberID.hashCode());
		// Type is added as it is: with every string null and Type 3, the hash runs 31, 961, 29791,
		// then 923521 + 3 = 923524.
		result = prime * result + this.Type;
			
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never compares equal to this one.
		if (getClass() != obj.getClass())
			return false;
		
		PatientInsuranceDTO other = (PatientInsuranceDTO) obj;
		
		if (this.CompanyName == null) {
			if (other.CompanyName != null)
				return false;
		}
		else if (!this.CompanyName.equals(other.CompanyName))
			return false;
			
		if (this.GroupNumber == null) {
			if (other.GroupNumber != null)
				return false;
		}
		else if (!this.GroupNumber.equals(other.GroupNumber))
			return false;
			
		if (this.MemberID == null) {
			if (other.MemberID != null)
				return false;
		}
		else if (!this.MemberID.equals(other.MemberID))
			return false;
		
		if (this.Type != other.Type)
			return false;
		
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		}
		catch (CloneNotSupportedException cloneEx) {
			// Wraps the checked CloneNotSupportedException in a DomainException and keeps it as
			// the cause.
			DomainException domainException = new DomainException();
			domainException.initCause(cloneEx);
			throw domainException;
		}
	}

	@Override
	public boolean CompareEntity(Entity objectToCompare) {
		// Delegates to equals, so null or an argument of any other class yields false.
		return this.equals(objectToCompare);
	}
	
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
	

}
