/*
 * Carries one unit-of-measure pairing, an integer id and its display text, as a DataObject that
 * the framework can deep-copy, compare and label. DeepCloneEntity routes to clone and
 * CompareEntity routes to equals. Both equals and hashCode look only at UomId and UomDisplayText,
 * so the CRUDOperation flag never affects identity.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Class used to send and receive paired UOM values.
 *
 */
public class PairedUomDTO extends DataObject implements Cloneable {
	/**
	 * ObjectStreamClass computes the default serial ID from the class's shape, so adding or
	 * removing members changes it and older serialized copies can no longer be read.
	 */
	private static final long serialVersionUID = ObjectStreamClass
	.lookup(PairedUomDTO.class).getSerialVersionUID();
	
	public static final String TAG = PairedUomDTO.class.getSimpleName();
	
	public final static String EVENT_ID = PairedUomDTO.class.getSimpleName();
	
	/**
	 * this property id the actual UOM id
	 */
	public int UomId;
	/**
	 * this property is the corresponding UOM text for UomId
	 */
	public String UomDisplayText;
	/**
	 * Create, update or delete (CRUDOpertaion of enum type "C", "U" or "D")
	 */
	public String CRUDOperation = "U";

	@Override
	public PairedUomDTO clone() throws CloneNotSupportedException
	{
		// Builds the copy with new rather than super.clone, so CRUDOperation is not copied and the
		// copy holds the default "U".
		PairedUomDTO pairedUomDto = new PairedUomDTO();

		pairedUomDto.UomId = this.UomId;
		pairedUomDto.UomDisplayText = this.UomDisplayText;

		return pairedUomDto;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			DomainException e1 = new DomainException();
			e1.initCause(e);
			throw e1;
		}
	}

	@Override
	public boolean CompareEntity(Entity entityObj)
	{
		return this.equals(entityObj);
	}
	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Example: UomId 5 with null text gives 31*1+5 = 36, then 31*36+0 = 1116.
		result = prime * result + UomId;
		result = prime
		* result
		+ ((UomDisplayText == null) ? 0 : UomDisplayText
				.hashCode());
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
		PairedUomDTO other = (PairedUomDTO) obj;

		if (UomId != other.UomId)
			return false;

		if (UomDisplayText == null) {
			if (other.UomDisplayText != null)
				return false;
		} else if (!UomDisplayText.equals(other.UomDisplayText))
			return false;
		return true;
	}
}
