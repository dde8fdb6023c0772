/*
 * Carries a first name, last name, birth date as a long and an access code as a DataObject that
 * also acts as an Entity. clone copies those four fields into a new instance, and equals and
 * hashCode use the same four, so a clone equals and hashes like its source. DeepCloneEntity and
 * CompareEntity expose clone and equals through the Entity methods; CRUDOperation takes part in
 * none of them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ProspectUserEligibilityRequestLookUpDTO extends DataObject implements Cloneable{

	
	private static final long serialVersionUID = ObjectStreamClass.lookup(ProspectUserEligibilityRequestLookUpDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ProspectUserEligibilityRequestLookUpDTO";
	public String FirstName;	
	public String LastName; 
	public long DateOfBirthInMillis;
	public String AccessCode;
	public String CRUDOperation = "U";
	
	public static final String TAG = "ProspectUserEligibilityRequestLookUpDTO";

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
    public ProspectUserEligibilityRequestLookUpDTO clone()
            throws CloneNotSupportedException {
		// Strings are copied by reference, which is enough because they are immutable;
		// CRUDOperation is not copied and stays at its default "U".
		ProspectUserEligibilityRequestLookUpDTO srvRespMsg = new ProspectUserEligibilityRequestLookUpDTO();
		
	 	srvRespMsg.FirstName = this.FirstName;
	 	srvRespMsg.LastName = this.LastName;
	 	srvRespMsg.DateOfBirthInMillis = this.DateOfBirthInMillis;
	 	srvRespMsg.AccessCode = this.AccessCode;
	 	return srvRespMsg;

    }

	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((FirstName == null) ? 0 : FirstName.hashCode());
        result = prime * result + ((LastName == null) ? 0 : LastName.hashCode());
        // Folds the 64-bit birth time into an int by XORing its high and low halves; for example
        // 4294967297 (2^32 + 1) becomes 2^32 after the XOR and then 0 after the int cast.
        result = prime * result + (int) (DateOfBirthInMillis ^ (DateOfBirthInMillis >>> 32));
        result = prime * result + ((AccessCode == null) ? 0 : AccessCode.hashCode());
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
        ProspectUserEligibilityRequestLookUpDTO other = (ProspectUserEligibilityRequestLookUpDTO) obj;
        // A null field matches only another null, so two objects with FirstName null are equal on
        // that field; the same rule repeats for LastName and AccessCode.
        if (FirstName == null) {
            if (other.FirstName != null)
                return false;
        } else if (!FirstName.equals(other.FirstName))
            return false;
        if (LastName == null) {
            if (other.LastName != null)
                return false;
        } else if (!LastName.equals(other.LastName))
            return false;
        if (DateOfBirthInMillis != other.DateOfBirthInMillis)
            return false;
        if (AccessCode == null) {
            if (other.AccessCode != null)
                return false;
        } else if (!AccessCode.equals(other.AccessCode))
            return false;
        return true;
    }
    
    public Entity DeepCloneEntity() throws DomainException {
        try {
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
    }

    public boolean CompareEntity(Entity obj) {
        return this.equals(obj);
    }
	

}
