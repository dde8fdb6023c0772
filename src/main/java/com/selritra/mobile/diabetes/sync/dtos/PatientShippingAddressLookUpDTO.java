/*
 * Holds one shipping address with its id and a default-address flag, and gives it value semantics
 * over those fields. clone copies each field into a fresh instance, and equals compares them one
 * by one. hashCode folds the same fields into a 31-based hash that agrees with equals.
 * DeepCloneEntity and CompareEntity expose clone and equals to the framework. CRUDOperation is
 * left out of all of these, so two addresses that differ only there are equal.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class PatientShippingAddressLookUpDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(PatientShippingAddressLookUpDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "PatientShippingAddressLookUpDTO";
	public static final String TAG = EVENT_ID;

	/**
	 * These are the values for IsDefaultAddress; the field's unset value of 0 matches neither.
	 */
	public static final int IS_DEFAULT_ADDRESS_YES = 1;
	public static final int IS_DEFAULT_ADDRESS_NO = 2;

	public long AddressID;
	public String AddressLine1;
	public String AddressLine2;
	public String City;
	public String State;
	public String Country;
	public String ZipCode;
	public int IsDefaultAddress;
	public String CRUDOperation="U";
	
	@Override
	public PatientShippingAddressLookUpDTO clone() throws CloneNotSupportedException {
		// String fields are assigned by reference, which is enough because Java strings are
		// immutable; CRUDOperation is not copied, so it keeps the default "U".
		PatientShippingAddressLookUpDTO returnObj = new PatientShippingAddressLookUpDTO();
		
		returnObj.AddressID = this.AddressID;
		returnObj.AddressLine1 = this.AddressLine1;
		returnObj.AddressLine2 = this.AddressLine2;
		returnObj.City = this.City;
		returnObj.State = this.State;
		returnObj.Country = this.Country;
		returnObj.ZipCode = this.ZipCode;
		returnObj.IsDefaultAddress = this.IsDefaultAddress;
		return returnObj;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		// The long id is folded to an int by XORing its high and low halves. Id 5 gives 5, and id
		// 4294967296 (high half 1, low half 0) gives 1, the same as id 1.
		result = prime * result + (int) (this.AddressID ^ (this.AddressID >>> 32));
		result = prime * result + ((this.AddressLine1 == null) ? 0 : this.AddressLine1.hashCode());
		result = prime * result + ((this.AddressLine2 == null) ? 0 : this.AddressLine2.hashCode());
		result = prime * result + ((this.City == null) ? 0 : this.City.hashCode());
		result = prime * result + ((this.State == null) ? 0 : this.State.hashCode());
		result = prime * result + ((this.Country == null) ? 0 : this.Country.hashCode());
		result = prime * result + ((this.ZipCode == null) ? 0 : this.ZipCode.hashCode());
		// The flag is added directly, so at this last step YES and NO differ by exactly 1.
		result = prime * result + this.IsDefaultAddress;
			
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals this one.
		if (getClass() != obj.getClass())
			return false;
		
		PatientShippingAddressLookUpDTO other = (PatientShippingAddressLookUpDTO) obj;
		
		// The primitive id is compared before any string, so differing ids return false without
		// touching the strings.
		if (this.AddressID != other.AddressID)
			return false;
			
		if (this.AddressLine1 == null) {
			if (other.AddressLine1 != null)
				return false;
		}
		else if (!this.AddressLine1.equals(other.AddressLine1))
			return false;
			
		if (this.AddressLine2 == null) {
			if (other.AddressLine2 != null)
				return false;
		}
		else if (!this.AddressLine2.equals(other.AddressLine2))
			return false;
			
		if (this.City == null) {
			if (other.City != null)
				return false;
		}
		else if (!this.City.equals(other.City))
			return false;
			
		if (this.State == null) {
			if (other.State != null)
				return false;
		}
		else if (!this.State.equals(other.State))
			return false;
			
		if (this.Country == null) {
			if (other.Country != null)
				return false;
		}
		else if (!this.Country.equals(other.Country))
			return false;
			
		if (this.ZipCode == null) {
			if (other.ZipCode != null)
				return false;
		}
		else if (!this.ZipCode.equals(other.ZipCode))
			return false;
		
		if (this.IsDefaultAddress != other.IsDefaultAddress)
			return false;
		
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		}
		catch (CloneNotSupportedException cloneEx) {
			// The checked CloneNotSupportedException becomes a DomainException, with the original
			// attached as its cause.
			DomainException domainException = new DomainException();
			domainException.initCause(cloneEx);
			throw domainException;
		}
	}

	@Override
	public boolean CompareEntity(Entity objectToCompare) {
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
