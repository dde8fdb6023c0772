/*
 * Holds an eligibility answer for a prospective user as a DataObject that also acts as an Entity:
 * record identifier and row version, patient and member ids, name, birth date, gender code,
 * contact and address fields, and an IsEligible code. clone copies all sixteen data fields into a
 * new instance, and equals and hashCode cover the same sixteen, so a clone equals and hashes like
 * its source. DeepCloneEntity and CompareEntity forward to clone and equals. CRUDOperation is left
 * out of all three and a clone holds its default "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ProspectUserEligibilityResponseDTO extends DataObject implements Cloneable{

	
	private static final long serialVersionUID = ObjectStreamClass.lookup(ProspectUserEligibilityResponseDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "ProspectUserEligibilityResponseDTO";
	/**
	 * Codes for IsEligible: 1 for yes and 2 for no. A newly constructed object holds 0, which
	 * matches neither.
	 */
	public static final int IS_ELIGIBLE_YES = 1;
	public static final int IS_ELIGIBLE_NO = 2;
	public String CRUDOperation = "U";
	
	/**
	 * Identifier and row version string of the eligibility record. Both take part in equals and
	 * hashCode, so two otherwise identical objects with different row versions are unequal.
	 */
	public long ProspectEligibilityUserID;
	public String ProspectEligibilityRowversionID;
	public String ExternalPatientID;
	public String MemberID;
	public String FirstName;
	public String LastName;
	public long DateOfBirthInMillis;
	public int Gender;
	public String Email;
	public String PhoneNumber;
	public String Address1;
    public String Address2;
    public String City;
    public String State;
    public String ZipCode;
    public int IsEligible;
    
    public static final String TAG = "ProspectUserEligibilityResponseDTO";
	public String GetClassName() {
        return getClass().getSimpleName();
    }

	public String GetEventId() {
		return EVENT_ID;
	}
	
	@Override
    public ProspectUserEligibilityResponseDTO clone()
            throws CloneNotSupportedException {
		// Copies field by field through the constructor rather than super.clone. Every copied
		// field is a String or a primitive, so the copy shares nothing mutable with its source.
		ProspectUserEligibilityResponseDTO srvRespMsg = new ProspectUserEligibilityResponseDTO();

        srvRespMsg.ExternalPatientID = this.ExternalPatientID;
        srvRespMsg.MemberID = this.MemberID;
        srvRespMsg.FirstName = this.FirstName;
        srvRespMsg.LastName = this.LastName;
        srvRespMsg.DateOfBirthInMillis = this.DateOfBirthInMillis;
        srvRespMsg.Gender = this.Gender;
        srvRespMsg.Email = this.Email;
        srvRespMsg.PhoneNumber = this.PhoneNumber;
        srvRespMsg.Address1 = this.Address1;
        srvRespMsg.Address2 = this.Address2;
        srvRespMsg.City = this.City;
        srvRespMsg.State = this.State;
        srvRespMsg.ZipCode = this.ZipCode;
        srvRespMsg.IsEligible = this.IsEligible;
        srvRespMsg.ProspectEligibilityRowversionID = this.ProspectEligibilityRowversionID;
        srvRespMsg.ProspectEligibilityUserID = this.ProspectEligibilityUserID;
        return srvRespMsg;

    }
	
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each field is mixed in as result = 31 * result + h, with null Strings adding 0. With
        // just two fields hashing to a and b the result would be 31 * (31 * 1 + a) + b, so
        // reordering these lines changes the values but not the rule that equal objects hash
        // alike.
        result = prime * result + ((ExternalPatientID == null) ? 0 : ExternalPatientID.hashCode());
        result = prime * result + ((MemberID == null) ? 0 : MemberID.hashCode());
        result = prime * result + ((FirstName == null) ? 0 : FirstName.hashCode());
        result = prime * result + ((LastName == null) ? 0 : LastName.hashCode());
        result = prime * result
                + (int) (DateOfBirthInMillis ^ (DateOfBirthInMillis >>> 32));
        result = prime * result + Gender;
        result = prime * result + ((Email == null) ? 0 : Email.hashCode());
        result = prime * result + ((PhoneNumber == null) ? 0 : PhoneNumber.hashCode());
        result = prime * result + ((Address1 == null) ? 0 : Address1.hashCode());
        result = prime * result + ((Address2 == null) ? 0 : Address2.hashCode());
        result = prime * result + ((City == null) ? 0 : City.hashCode());
        result = prime * result + ((State == null) ? 0 : State.hashCode());
        result = prime * result + ((ZipCode == null) ? 0 : ZipCode.hashCode());
        result = prime * result + IsEligible;
        result = prime * result + ((ProspectEligibilityRowversionID == null) ? 0 : ProspectEligibilityRowversionID.hashCode());
        // Folds the 64-bit identifier into an int by XORing its high and low halves; an id of 5
        // stays 5 because its high half is 0.
        result = prime * result + (int) (ProspectEligibilityUserID ^ (ProspectEligibilityUserID >>> 32));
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
        ProspectUserEligibilityResponseDTO other = (ProspectUserEligibilityResponseDTO) obj;
        // A null String matches only another null; the same pattern repeats for each String field
        // below.
        if (ExternalPatientID == null) {
            if (other.ExternalPatientID != null)
                return false;
        } else if (!ExternalPatientID.equals(other.ExternalPatientID))
            return false;
        if (MemberID == null) {
            if (other.MemberID != null)
                return false;
        } else if (!MemberID.equals(other.MemberID))
            return false;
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
        if (Gender != other.Gender)
            return false;
        if (Email == null) {
            if (other.Email != null)
                return false;
        } else if (!Email.equals(other.Email))
            return false;
        if (PhoneNumber == null) {
            if (other.PhoneNumber != null)
                return false;
        } else if (!PhoneNumber.equals(other.PhoneNumber))
            return false;
        if (Address1 == null) {
            if (other.Address1 != null)
                return false;
        } else if (!Address1.equals(other.Address1))
            return false;
        if (Address2 == null) {
            if (other.Address2 != null)
                return false;
        } else if (!Address2.equals(other.Address2))
            return false;
        if (City == null) {
            if (other.City != null)
                return false;
        } else if (!City.equals(other.City))
            return false;
        if (State == null) {
            if (other.State != null)
                return false;
        } else if (!State.equals(other.State))
            return false;
        if (ZipCode == null) {
            if (other.ZipCode != null)
                return false;
        } else if (!ZipCode.equals(other.ZipCode))
            return false;
        // IsEligible is compared like the personal data, so the same person with a different
        // eligibility answer is not equal.
        if (IsEligible != other.IsEligible)
            return false;
        if (ProspectEligibilityRowversionID == null) {
            if (other.ProspectEligibilityRowversionID != null)
                return false;
        } else if (!ProspectEligibilityRowversionID.equals(other.ProspectEligibilityRowversionID))
            return false;
        if (ProspectEligibilityUserID != other.ProspectEligibilityUserID)
            return false;
        return true;
    }
    
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
			return clone();
		} catch (CloneNotSupportedException e) {
			// Converts CloneNotSupportedException into a DomainException, keeping the original as
			// its cause so the Entity methods raise one exception type.
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
    }

    @Override
    public boolean CompareEntity(Entity obj) {
        return this.equals(obj);
    }

}
