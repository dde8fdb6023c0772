/*
 * Carries a shipping address to change: two address lines, city, state and country ids, zip code
 * and a default-address flag. clone, equals and hashCode all cover exactly these seven fields and
 * leave CRUDOperation out, so a fresh clone always equals its source. There is no explicit
 * constructor; CRUDOperation gets "U" from its field initializer.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ModifyShipmentAddressRequestDTO extends DataObject implements Cloneable {
	
	private static final long serialVersionUID =
			ObjectStreamClass.lookup(ModifyShipmentAddressRequestDTO.class).getSerialVersionUID();
	/** CRUD operation of this DTO; defaults to "U". */
	public String CRUDOperation = "U";
	
	public String AddressLine1;
	public String AddressLine2;
	public String City;
	public int StateID;
	public int CountryID;
	public String ZipCode;
	/**
	 * Set to IS_DEFAULT_ADDRESS_YES (1) or IS_DEFAULT_ADDRESS_NO (2). The int default 0 is
	 * neither.
	 */
	public int IsDefaultAddress;
	

	@Override
	public ModifyShipmentAddressRequestDTO clone()
	throws CloneNotSupportedException {
		// The copy's CRUDOperation comes from its field initializer as "U", not from this object.
		ModifyShipmentAddressRequestDTO m = new ModifyShipmentAddressRequestDTO();
		m.AddressLine1 = AddressLine1;
		m.AddressLine2 = AddressLine2;
		m.City = City;
		m.StateID = StateID;
		m.CountryID = CountryID;
		m.ZipCode = ZipCode;
		m.IsDefaultAddress = IsDefaultAddress;
		return m;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step multiplies the running result by 31 and adds the next field's hash. Null
		// strings count as 0, and int fields add their value directly. Int arithmetic wraps
		// silently on overflow, so negative results are normal and only consistency with equals
		// matters.
		result = prime * result
		+ ((AddressLine1 == null) ? 0 : AddressLine1.hashCode());
		result = prime * result
		+ ((AddressLine2 == null) ? 0 : AddressLine2.hashCode());
		result = prime * result + ((City == null) ? 0 : City.hashCode());
		result = prime * result + StateID;
		result = prime * result + CountryID;
		result = prime * result + ((ZipCode == null) ? 0 : ZipCode.hashCode());
		result = prime * result + IsDefaultAddress;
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
		ModifyShipmentAddressRequestDTO other = (ModifyShipmentAddressRequestDTO) obj;
		// Fields are checked in the same order hashCode folds them, and the method returns false
		// at the first mismatch.
		if (AddressLine1 == null) {
			if (other.AddressLine1 != null)
				return false;
		} else if (!AddressLine1.equals(other.AddressLine1))
			return false;
		if (AddressLine2 == null) {
			if (other.AddressLine2 != null)
				return false;
		} else if (!AddressLine2.equals(other.AddressLine2))
			return false;
		if (City == null) {
			if (other.City != null)
				return false;
		} else if (!City.equals(other.City))
			return false;
		if (StateID != other.StateID)
			return false;
		if (CountryID != other.CountryID)
			return false;
		if (ZipCode == null) {
			if (other.ZipCode != null)
				return false;
		} else if (!ZipCode.equals(other.ZipCode))
			return false;
		if (IsDefaultAddress != other.IsDefaultAddress)
			return false;
		return true;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return clone();
		} catch(CloneNotSupportedException e) {
			// Keeps the CloneNotSupportedException as the cause of the DomainException thrown to
			// callers.
			DomainException dex = new DomainException();
			dex.initCause(e);
			throw dex;
		}
	}
	@Override
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	/** Tag for logging purposes. */
	public static final String TAG = "ModifyShipmentAddressRequestDTO";
	public static final String EVENT_ID = "ModifyShipmentAddressRequestDTO";
	/**
	 * The values IsDefaultAddress is expected to hold.
	 */
	public static final int IS_DEFAULT_ADDRESS_YES = 1;
	public static final int IS_DEFAULT_ADDRESS_NO = 2;

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
