/*
 * Holds a single exclusion-comment id as a DataObject with a default CRUD marker of "U". Copying,
 * equality, hashing and entity comparison all depend on that one integer.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ExclusionCommentIdDTO extends DataObject implements
		Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(ExclusionCommentIdDTO.class).getSerialVersionUID();
	public static final String TAG = ExclusionCommentIdDTO.class.getSimpleName();
	public static final String EVENT_ID = TAG;
	
	/**
	 * New instances start at "U". clone, equals and hashCode ignore this field, so a clone starts
	 * again from "U", and two objects with the same id compare equal whatever their operation.
	 */
	public String CRUDOperation="U";
	public int ExclusionCommentId;


	@Override
	public ExclusionCommentIdDTO clone() throws CloneNotSupportedException {
		ExclusionCommentIdDTO cloneObj = new ExclusionCommentIdDTO();

		cloneObj.ExclusionCommentId=this.ExclusionCommentId;
		return cloneObj;

	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// For id 5 the hash is 31 * 1 + 5 = 36; it uses only the id, matching equals.
		result = prime * result + ExclusionCommentId;
		return result;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means a subclass instance with the same id is never equal.
		if (getClass() != obj.getClass())
			return false;
		ExclusionCommentIdDTO other = (ExclusionCommentIdDTO) obj;
		if (ExclusionCommentId != other.ExclusionCommentId)
			return false;
		return true;
	}

	  @Override
	  public Entity DeepCloneEntity () throws DomainException{
		  ExclusionCommentIdDTO clone = null;
		  try {
			  clone = this.clone();
		  } catch (CloneNotSupportedException e) {
			  // The checked clone failure is rethrown as a DomainException with the original as
			  // its cause, since DomainException is the only exception DeepCloneEntity declares.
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
