/*
 * Holds a first name, a last name, a long date of birth and a reset token, and supports the Entity
 * copy and compare contract through clone and equals. All four values take part in clone, equals
 * and hashCode, while CRUDOperation takes part in none of them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class DeepLinkEligibilityRequestLookUpDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(DeepLinkEligibilityRequestLookUpDTO.class).getSerialVersionUID();
	public static final String TAG = "DeepLinkEligibilityRequestLookUpDTO";
	public static final String EVENT_ID = TAG;
	public String FirstName;
	public String LastName;
	public long DateOfBirthInMillis;
	public String ResetToken;
	public String CRUDOperation = "U";
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
	@Override
	public DeepLinkEligibilityRequestLookUpDTO clone() throws CloneNotSupportedException {
		// Builds a new object and copies the four fields; the copy's CRUDOperation is the field
		// default "U".
		DeepLinkEligibilityRequestLookUpDTO deeplinkeligibilityrequestlookupdto = new DeepLinkEligibilityRequestLookUpDTO();
		deeplinkeligibilityrequestlookupdto.FirstName = this.FirstName;
		deeplinkeligibilityrequestlookupdto.LastName = this.LastName;
		deeplinkeligibilityrequestlookupdto.DateOfBirthInMillis = this.DateOfBirthInMillis;
		deeplinkeligibilityrequestlookupdto.ResetToken = this.ResetToken;
		return deeplinkeligibilityrequestlookupdto;
	}
	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((FirstName == null) ? 0 : FirstName.hashCode());
		result = prime * result + ((LastName == null) ? 0 : LastName.hashCode());
		// The long is folded into an int by XOR of its high and low 32 bits, so values such as 1
		// and 4294967296 both contribute 1.
		result = prime * result + (int) (DateOfBirthInMillis ^ (DateOfBirthInMillis >>> 32));
		result = prime * result + ((ResetToken == null) ? 0 : ResetToken.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Only an object of this exact class can be equal, so subclasses never match.
		if (getClass() != obj.getClass())
			return false;
		DeepLinkEligibilityRequestLookUpDTO other = (DeepLinkEligibilityRequestLookUpDTO) obj;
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
		// Two requests with equal names and birth dates still differ when their tokens differ,
		// including when one token is null and the other is set.
		if (ResetToken == null) {
			if (other.ResetToken != null)
				return false;
		} else if (!ResetToken.equals(other.ResetToken))
			return false;
		return true;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// The shown clone never throws, so the DomainException path runs only for a subclass
			// whose clone does.
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException ex = new DomainException();
			ex.initCause(e);
			throw ex;
		}
	}
	@Override
	public boolean CompareEntity(Entity obj) {
		return equals(obj);
	}
}
