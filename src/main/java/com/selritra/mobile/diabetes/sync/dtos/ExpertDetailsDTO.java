/*
 * Describes an expert's profile for sync: account and user ids, names, role, title and suffix
 * codes, status, designations, qualification, image URL and a byte-array key. clone copies each
 * field into a new instance and gives UserSkey its own array. equals and hashCode compare that
 * array by content through Arrays, so a clone compares equal to its source. DeepCloneEntity and
 * CompareEntity route the framework Entity contract to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.Arrays;

public class ExpertDetailsDTO extends DataObject implements Cloneable {
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(ExpertDetailsDTO.class).getSerialVersionUID();
	public static final String TAG = ExpertDetailsDTO.class.getSimpleName();
	public static final String EVENT_ID = TAG;
	
	
	public String CRUDOperation="U";
	public int AccountID;
	/**
	 * Kept as a String, so equals compares it as text; two spellings of the same date are unequal.
	 */
	public String DateOfBirth;
	public String Description;
	public String ImageURL;
	public int Gender;
	public boolean PatientAuthorization;
	public int StatusID ;
	public int SuffixID;
	public int RoleID;
	public int TitleID;
	public long UserID;
	public String UserFirstName ;
	public String UserLastName ;
	public String UserMiddleName ;
	/**
	 * The only array field, and so the only one copied rather than shared by clone.
	 */
	public byte[] UserSkey;
	public String DesignationLine1;
	public String DesignationLine2;
	public String Qualification;


	@Override
	public ExpertDetailsDTO clone() throws CloneNotSupportedException{

		ExpertDetailsDTO cloneObj = new ExpertDetailsDTO();
		cloneObj.AccountID = this.AccountID;
		cloneObj.DateOfBirth = this.DateOfBirth;
		cloneObj.Description = this.Description;
		cloneObj.ImageURL = this.ImageURL;
		cloneObj.Gender=this.Gender;
		cloneObj.PatientAuthorization=this.PatientAuthorization;
		cloneObj.RoleID=this.RoleID;
		cloneObj.UserID=this.UserID;
		cloneObj.StatusID=this.StatusID;		
		cloneObj.SuffixID=this.SuffixID;
		cloneObj.TitleID=this.TitleID;
		cloneObj.UserFirstName=this.UserFirstName;
		cloneObj.UserLastName=this.UserLastName;
		cloneObj.UserMiddleName=this.UserMiddleName;
		cloneObj.DesignationLine1=this.DesignationLine1;
		cloneObj.DesignationLine2=this.DesignationLine2;
		cloneObj.Qualification=this.Qualification;
		// Cloning the array copies its bytes into a new array, so later writes to one object's key
		// leave the other's intact. A null key stays null.
		if (this.UserSkey != null) {
			cloneObj.UserSkey = this.UserSkey.clone();
		}
		return cloneObj;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + AccountID;
		result = prime * result
				+ ((DateOfBirth == null) ? 0 : DateOfBirth.hashCode());
		result = prime * result
				+ ((Description == null) ? 0 : Description.hashCode());
		result = prime * result
				+ ((ImageURL == null) ? 0 : ImageURL.hashCode());
		result = prime * result + Gender;
		// 1231 and 1237 are the values Boolean.hashCode uses for true and false.
		result = prime * result + (PatientAuthorization ? 1231 : 1237);
		result = prime * result + RoleID;
		result = prime * result + (int) (UserID ^ (UserID >>> 32));
		result = prime * result + StatusID;
		result = prime * result + SuffixID;
		result = prime * result + TitleID;
		result = prime * result
				+ ((UserFirstName == null) ? 0 : UserFirstName.hashCode());
		result = prime * result
				+ ((UserLastName == null) ? 0 : UserLastName.hashCode());
		result = prime * result
				+ ((UserMiddleName == null) ? 0 : UserMiddleName.hashCode());
		result = prime * result
				+ ((DesignationLine1 == null) ? 0 : DesignationLine1.hashCode());
		result = prime * result
				+ ((DesignationLine2 == null) ? 0 : DesignationLine2.hashCode());
		result = prime * result
				+ ((Qualification == null) ? 0 : Qualification.hashCode());
		// Arrays.hashCode hashes the contents, matching Arrays.equals in equals. The array's
		// identity hash would give equal objects different hashes.
		result = prime * result + ((UserSkey == null) ? 0 : Arrays.hashCode(UserSkey));
		return result;
	}




	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing with getClass rather than instanceof means a subclass instance is never equal.
		if (getClass() != obj.getClass())
			return false;
		ExpertDetailsDTO other = (ExpertDetailsDTO) obj;
		if (AccountID != other.AccountID)
			return false;
		if (DateOfBirth == null) {
			if (other.DateOfBirth != null)
				return false;
		} else if (!DateOfBirth.equals(other.DateOfBirth))
			return false;
		if (Description == null) {
			if (other.Description != null)
				return false;
		} else if (!Description.equals(other.Description))
			return false;
		if (ImageURL == null) {
			if (other.ImageURL != null)
				return false;
		} else if (!ImageURL.equals(other.ImageURL))
			return false;
		if (Gender != other.Gender)
			return false;
		if (PatientAuthorization != other.PatientAuthorization)
			return false;
		if (RoleID != other.RoleID)
			return false;
		if (UserID != other.UserID)
			return false;
		if (StatusID != other.StatusID)
			return false;		
		if (SuffixID != other.SuffixID)
			return false;
		if (TitleID != other.TitleID)
			return false;
		if (UserFirstName == null) {
			if (other.UserFirstName != null)
				return false;
		} else if (!UserFirstName.equals(other.UserFirstName))
			return false;
		if (UserLastName == null) {
			if (other.UserLastName != null)
				return false;
		} else if (!UserLastName.equals(other.UserLastName))
			return false;
		if (UserMiddleName == null) {
			if (other.UserMiddleName != null)
				return false;
		} else if (!UserMiddleName.equals(other.UserMiddleName))
			return false;
		if (DesignationLine1 == null) {
			if (other.DesignationLine1 != null)
				return false;
		} else if (!DesignationLine1.equals(other.DesignationLine1))
			return false;
		if (DesignationLine2 == null) {
			if (other.DesignationLine2 != null)
				return false;
		} else if (!DesignationLine2.equals(other.DesignationLine2))
			return false;
		if (Qualification == null) {
			if (other.Qualification != null)
				return false;
		} else if (!Qualification.equals(other.Qualification))
			return false;
		// Two distinct arrays holding the same bytes count as equal; a null key equals only
		// another null key.
		if (UserSkey == null) {
			if (other.UserSkey != null)
				return false;
		} else if (!Arrays.equals(UserSkey, other.UserSkey))
			return false;
		return true;
	}

	  @Override
	  public Entity DeepCloneEntity () throws DomainException{
		  ExpertDetailsDTO clone = null;
		  try {
			  clone = this.clone();
		  } catch (CloneNotSupportedException e) {
			  // The checked clone failure is wrapped in DomainException with the original as its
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
