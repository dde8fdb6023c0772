/*
 * Carries one email address and gives it value semantics: equals, hashCode and CompareEntity all
 * turn on EmailId alone. DeepCloneEntity goes through clone to produce a new copy. Because equals
 * compares runtime classes, an instance of a subclass never equals an instance of this class.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class OTRForgetPasswordRequestDTO extends DataObject
		implements
			Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(OTRForgetPasswordRequestDTO.class)
			.getSerialVersionUID();
	@SuppressWarnings("unused")
	public static final String TAG = "OTRForgetPasswordRequestDTO";
	public static final String EVENT_ID = TAG;
	public String EmailId;
	public String CRUDOperation = "U";

	/* (non-Javadoc)
	 * @see com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
	 */
	@Override
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.Entity#DeepCloneEntity()
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity entity = null;
		try {
			// The clone below builds its copy with new rather than super.clone, so it does not
			// throw CloneNotSupportedException. The wrapping into a DomainException, with the
			// original as cause, only comes into play if an overriding clone throws.
			entity = clone();
		}
		catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
		return entity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public OTRForgetPasswordRequestDTO clone() throws CloneNotSupportedException {
		// The copy gets the default CRUDOperation of "U", not this instance's value. Only EmailId
		// is copied, and sharing the String reference is enough because strings are immutable.
		OTRForgetPasswordRequestDTO clonedEntity = new OTRForgetPasswordRequestDTO();
		clonedEntity.EmailId = EmailId;
		return clonedEntity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		OTRForgetPasswordRequestDTO other = (OTRForgetPasswordRequestDTO) obj;
		if (EmailId == null) {
			if (other.EmailId != null) {
				return false;
			}
		}
		else if (!EmailId.equals(other.EmailId)) {
			return false;
		}
		return true;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same single field as equals, so equal objects hash alike. A null EmailId gives
		// 31 * 1 + 0 = 31.
		result = prime * result + ((EmailId == null) ? 0 : EmailId.hashCode());
		return result;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
