/*
 * Holds one filter type as a display name and a value, plus a selection flag. clone copies the
 * three fields into a new instance and DeepCloneEntity wraps it. equals, hashCode and
 * CompareEntity use only DisplayName and Value, so two types that differ only in selection still
 * compare equal.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * DTO used to represent an recipe filter type
 */
public class RecipeFilterTypeDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			RecipeFilterTypeDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "RecipeFilterTypeDTO";
	public static final String TAG = "RecipeFilterTypeDTO";
	
	public String CRUDOperation = "U";
	
	public String DisplayName;
	public String Value;
	
	/**
	 * Transient, so Java serialization skips it and it comes back false after deserialization; it
	 * also takes no part in equals or hashCode.
	 */
	public transient boolean IsSelected;
	
	@Override
	public Entity DeepCloneEntity() throws DomainException
    {
	    try
	    {
		    return (Entity) this.clone();
	    }
	    catch (CloneNotSupportedException e)
	    {
		    DomainException exception = new DomainException();
		    exception.initCause(e);
		    throw exception;
	    }
    }

	/**
	 * Copies IsSelected too, so a clone keeps the selection state even though equality ignores it;
	 * CRUDOperation is set to "U" by the constructor.
	 */
	@Override
	public RecipeFilterTypeDTO clone() throws CloneNotSupportedException
	{
		RecipeFilterTypeDTO clone = new RecipeFilterTypeDTO();
		clone.DisplayName = this.DisplayName;
		clone.Value = this.Value;
		clone.IsSelected = this.IsSelected;
		return clone;
	}
	
	@Override
    public int hashCode()
    {
	    final int prime = 31;
	    int result = 1;
	    // With DisplayName and Value both null the result is 31 * 31 = 961; only these two fields
	    // feed the hash, matching equals.
	    result = prime * result + ((this.DisplayName == null) ? 0 : this.DisplayName.hashCode());
	    result = prime * result + ((this.Value == null) ? 0 : this.Value.hashCode());
	    return result;
    }

	@Override
    public boolean equals(Object obj)
    {
	    if (this == obj)
		    return true;
	    if (obj == null)
		    return false;
	    // Exact class match, so an instance of a subclass never equals a plain
	    // RecipeFilterTypeDTO.
	    if (getClass() != obj.getClass())
		    return false;
	    RecipeFilterTypeDTO other = (RecipeFilterTypeDTO) obj;
	    if (this.DisplayName == null)
	    {
		    if (other.DisplayName != null)
			    return false;
	    }
	    else if (!this.DisplayName.equals(other.DisplayName))
		    return false;
	    if (this.Value == null)
	    {
		    if (other.Value != null)
			    return false;
	    }
	    else if (!this.Value.equals(other.Value))
		    return false;
	    return true;
    }

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public boolean CompareEntity(Entity otherEntity) {
		return this.equals(otherEntity);
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
