/*
 * Carries a pair of splash image URLs, one per mobile platform, as a sync record. clone, equals
 * and hashCode all work on just these two strings. DeepCloneEntity and CompareEntity route the
 * Entity calls to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SplashImageLookUpDTO extends DataObject implements Cloneable{
	
	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SplashImageLookUpDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "SplashImageLookUpDTO";
	public static final String TAG = "SplashImageLookUpDTO";
	
	public String CRUDOperation = "U";
	
	public String AndroidImageUrl;
	public String IOSImageUrl;
	
	@Override
	public SplashImageLookUpDTO clone() throws CloneNotSupportedException {
		// Sharing the String references gives an independent copy because String is immutable;
		// CRUDOperation stays at its "U" default.
		SplashImageLookUpDTO localObjectDTO = new SplashImageLookUpDTO();
		localObjectDTO.AndroidImageUrl = this.AndroidImageUrl;
		localObjectDTO.IOSImageUrl = this.IOSImageUrl;
		return localObjectDTO;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: both URLs null gives 31 * 1 + 0 = 31, then 31 * 31 + 0 = 961; a null URL always
		// counts as hash 0.
		result = prime * result + ((AndroidImageUrl == null) ? 0 : AndroidImageUrl.hashCode());
		result = prime * result + ((IOSImageUrl == null) ? 0 : IOSImageUrl.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final SplashImageLookUpDTO other = (SplashImageLookUpDTO) obj;
		// Two null URLs match each other; a null against a non-null URL does not, and otherwise
		// String.equals decides, so case differences count.
		if (AndroidImageUrl == null) {
			if (other.AndroidImageUrl != null)
				return false;
		} else if (!AndroidImageUrl.equals(other.AndroidImageUrl))
			return false;
		
		if (IOSImageUrl == null) {
			if (other.IOSImageUrl != null)
				return false;
		} else if (!IOSImageUrl.equals(other.IOSImageUrl))
			return false;
		
		return true;
	}
	
	@Override
	public Entity DeepCloneEntity() throws DomainException {

		// A CloneNotSupportedException is rethrown as DomainException with the original as its
		// cause; the clone shown never throws one.
		try {

			return clone();

		} catch (final CloneNotSupportedException e) {

			final DomainException exe = new DomainException();
			exe.initCause(e);
			throw exe;
		}
	}

	@Override
	public boolean CompareEntity(final Entity entity) {

		// Delegates to equals, so null or an Entity of another class gives false.
		return equals(entity);
	}

	/**
	 * @see com.selritra.framework.Entity#GetEventId()
	 */
	@Override
	public String GetEventId() {

		return SplashImageLookUpDTO.EVENT_ID;
	}

	/**
	 * @see com.selritra.framework.Entity#GetClassName()
	 */
	@Override
	public String GetClassName() {

		return getClass().getSimpleName();
	}

}
