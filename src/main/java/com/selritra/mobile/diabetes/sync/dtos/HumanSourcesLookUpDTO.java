/*
 * Carries a source name and status as a sync record, giving the framework value copies,
 * field-based equality and a fixed event identifier. DeepCloneEntity and CompareEntity are the
 * Entity-facing calls and route straight to clone and equals, so all four agree on which fields
 * count: SourceName and Status, never CRUDOperation.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class HumanSourcesLookUpDTO extends DataObject implements Cloneable {
	public static final String TAG                                           = "HumanSourcesLookUpDTO";
	public static final String EVENT_ID                                      = TAG;
	/**
	 * Taken from ObjectStreamClass.lookup when the class initializes rather than written as a
	 * literal.
	 */
	private static final long  serialVersionUID                              = ObjectStreamClass
	                                                                                 .lookup(
	                                                                                 HumanSourcesLookUpDTO.class)
	                                                                                 .getSerialVersionUID();
	public String              SourceName;
	public String              Status;
	public String              CRUDOperation = "U";

	/**
	 * Builds a fresh instance instead of calling Object.clone, so CRUDOperation is not copied and
	 * the copy always holds its initializer value "U".
	 */
	public HumanSourcesLookUpDTO clone() throws CloneNotSupportedException {
		HumanSourcesLookUpDTO copy = new HumanSourcesLookUpDTO();
		copy.SourceName = this.SourceName;
		copy.Status = this.Status;
		return copy;
	}

	/**
	 * With both fields null the result is 31*(31*1+0)+0 = 961; it reads the same two fields that
	 * equals compares, so equal objects hash alike.
	 */
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + ((this.SourceName == null) ? 0 : this.SourceName.hashCode());
		result = prime * result + ((this.Status == null) ? 0 : this.Status.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		HumanSourcesLookUpDTO other = (HumanSourcesLookUpDTO) obj;
		if (this.SourceName == null) {
			if (other.SourceName != null) return false;
		} else if (!this.SourceName.equals(other.SourceName)) return false;
		if (this.Status == null) {
			if (other.Status != null) return false;
		} else if (!this.Status.equals(other.Status)) return false;
		return true;
	}

	public Entity DeepCloneEntity() throws DomainException {
		try {
			return clone();
		} catch (CloneNotSupportedException cE) {
			DomainException dE = new DomainException();
			dE.initCause(cE);
			throw dE;
		}
	}

	public boolean CompareEntity(Entity e) {
		return equals(e);
	}

	public String GetClassName() {
		return getClass().getSimpleName();
	}

	public String GetEventId() {
		return EVENT_ID;
	}
}
