/*
 * A lookup row of three values, ServingTypeName, ServingTypeDisplayName and DisplayOrder, that the
 * framework can copy and compare through the Entity contract. DeepCloneEntity routes to clone and
 * CompareEntity routes to equals. equals and hashCode read the same three fields, so CRUDOperation
 * never affects equality or the hash.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class CustomFoodServingTypeLookUpDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(CustomFoodServingTypeLookUpDTO.class).getSerialVersionUID();
	public static final String TAG = "CustomFoodServingTypeLookUpDTO";
	/**
	 * GetEventId returns this fixed string, whereas GetClassName reads the runtime class, so a
	 * subclass would report its own name there but still this event id.
	 */
	public static final String EVENT_ID = TAG;
	public String ServingTypeName;
	public String ServingTypeDisplayName;
	public int DisplayOrder;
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
	public CustomFoodServingTypeLookUpDTO clone() throws CloneNotSupportedException {
		CustomFoodServingTypeLookUpDTO customfoodservingtypelookupdto = new CustomFoodServingTypeLookUpDTO();
		customfoodservingtypelookupdto.ServingTypeName = this.ServingTypeName;
		customfoodservingtypelookupdto.ServingTypeDisplayName = this.ServingTypeDisplayName;
		customfoodservingtypelookupdto.DisplayOrder = this.DisplayOrder;
		return customfoodservingtypelookupdto;
	}
	@Override
	public int hashCode() {
		// With both names null and DisplayOrder 0, the three steps give 31, then 961, then 29791.
		int prime = 31;
		int result = 1;
		result = prime * result + ((ServingTypeName == null) ? 0 : ServingTypeName.hashCode());
		result = prime * result + ((ServingTypeDisplayName == null) ? 0 : ServingTypeDisplayName.hashCode());
		result = prime * result + DisplayOrder;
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
		CustomFoodServingTypeLookUpDTO other = (CustomFoodServingTypeLookUpDTO) obj;
		if (ServingTypeName == null) {
			if (other.ServingTypeName != null)
				return false;
		} else if (!ServingTypeName.equals(other.ServingTypeName))
			return false;
		if (ServingTypeDisplayName == null) {
			if (other.ServingTypeDisplayName != null)
				return false;
		} else if (!ServingTypeDisplayName.equals(other.ServingTypeDisplayName))
			return false;
		if (DisplayOrder != other.DisplayOrder)
			return false;
		return true;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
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
