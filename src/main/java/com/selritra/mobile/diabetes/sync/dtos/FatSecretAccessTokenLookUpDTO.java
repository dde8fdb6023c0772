/*
 * Holds an access token and its expiry in milliseconds as a DataObject that compares by value.
 * clone copies both fields into a new instance, DeepCloneEntity hands that copy back as an Entity,
 * and equals, hashCode and CompareEntity all judge two instances by the same two fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FatSecretAccessTokenLookUpDTO extends DataObject implements
		Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(FatSecretAccessTokenLookUpDTO.class)
			.getSerialVersionUID();

	public static final String EVENT_ID = "FatSecretAccessTokenLookUpDTO";
	public static final String TAG = EVENT_ID; 


	/**
	 * Each new instance starts with "U", including one made by clone, which builds its copy with
	 * new.
	 */
	public String CRUDOperation = "U";
	public String AccessToken;
	public long ExpiryInMilliSecs;
	
	/**
	 * Only AccessToken and ExpiryInMilliSecs are copied; the String reference is shared, and
	 * strings are immutable.
	 */
	public FatSecretAccessTokenLookUpDTO clone() throws CloneNotSupportedException {
		
		FatSecretAccessTokenLookUpDTO fatSecretAccessTokenLookUpDTO = new FatSecretAccessTokenLookUpDTO();
		fatSecretAccessTokenLookUpDTO.AccessToken = this.AccessToken;
		fatSecretAccessTokenLookUpDTO.ExpiryInMilliSecs = this.ExpiryInMilliSecs;
		return fatSecretAccessTokenLookUpDTO;

	}
	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((AccessToken == null) ? 0 : AccessToken.hashCode());
		// XORing the high 32 bits into the low ones folds the long into an int, so 1L<<32
		// contributes 1; with a null token and an expiry of 0 the hash is 31*31 = 961.
		result = prime * result
				+ (int) (ExpiryInMilliSecs ^ (ExpiryInMilliSecs >>> 32));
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
		FatSecretAccessTokenLookUpDTO other = (FatSecretAccessTokenLookUpDTO) obj;
		if (AccessToken == null) {
			if (other.AccessToken != null)
				return false;
		} else if (!AccessToken.equals(other.AccessToken))
			return false;
		if (ExpiryInMilliSecs != other.ExpiryInMilliSecs)
			return false;
		return true;
	}

	public Entity DeepCloneEntity() throws DomainException {
		Entity deepCloneEntity = null ;
		try {
			deepCloneEntity = clone();
		} catch (CloneNotSupportedException e) {
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}
		
		return deepCloneEntity;

	}

	/**
	 * Delegates to equals, so a null argument or one of any other class gives false.
	 */
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	
	@Override
	public String GetEventId() {
		return FatSecretAccessTokenLookUpDTO.EVENT_ID;
	}
}
