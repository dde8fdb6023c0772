/*
 * Response record with a Message and an int Type, compared and hashed by those two fields only;
 * CRUDOperation plays no part in equals, hashCode or clone. DeepCloneEntity delegates to clone and
 * turns a CloneNotSupportedException into a DomainException that carries it as the cause.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class OTRForgetPasswordResponseDTO extends DataObject
		implements
			Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(OTRForgetPasswordResponseDTO.class)
			.getSerialVersionUID();
	@SuppressWarnings("unused")
	public static final String TAG = "OTRForgetPasswordResponseDTO";
	public static final String EVENT_ID = TAG;
	public String Message;
	public int Type;
	public String CRUDOperation = "U";

	/* (non-Javadoc)
	 * @see com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
	 */
	@Override
	public boolean CompareEntity(Entity entity) {
		// Gives the same result as equals, so two responses match when their Types agree and their
		// Messages agree, with null matching only null.
		return equals(entity);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.Entity#DeepCloneEntity()
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity entity = null;
		try {
			// The clone here creates its copy with new and never throws, so the catch below is
			// reached only through an overriding clone that throws.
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
	public OTRForgetPasswordResponseDTO clone() throws CloneNotSupportedException {
		// Copies Message and Type only. The new instance keeps its default CRUDOperation of "U"
		// whatever this one holds.
		OTRForgetPasswordResponseDTO clonedEntity = new OTRForgetPasswordResponseDTO();
		clonedEntity.Message = Message;
		clonedEntity.Type = Type;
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
		// Requires an exact class match, so a subclass instance with the same fields still
		// compares unequal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		OTRForgetPasswordResponseDTO other = (OTRForgetPasswordResponseDTO) obj;
		if (Message == null) {
			if (other.Message != null) {
				return false;
			}
		}
		else if (!Message.equals(other.Message)) {
			return false;
		}
		if (Type != other.Type) {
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
		result = prime * result + ((Message == null) ? 0 : Message.hashCode());
		// Type is folded in after Message, so the order matters. With Message null and Type 2 the
		// result is (31 * 1 + 0) * 31 + 2 = 963.
		result = prime * result + Type;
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
