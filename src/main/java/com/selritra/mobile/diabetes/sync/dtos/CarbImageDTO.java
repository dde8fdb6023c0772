package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CarbImageDTO extends DataObject implements Cloneable {
	public static final String TAG = "CarbImageDTO";

	// unique ID pertaining to the TYPE of the object which will have multiple
	// instantiations
	// to signify an event that occurred in the system.
	public static final String EVENT_ID = "CarbImageDTO";

	public int CarbImageId;

	public String CarbImageDescription;

	public String CarbImageName;

	public int CarbsDisplayOrderID;

	public String CRUDOperation = "U";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			CarbImageDTO.class).getSerialVersionUID();

	@Override
	public CarbImageDTO clone() throws CloneNotSupportedException {
		// Every field is primitive or an immutable String, so this field-by-field copy is complete
		// apart from CRUDOperation, which keeps its default "U".
		CarbImageDTO vo = new CarbImageDTO();

		vo.CarbImageId = this.CarbImageId;
		vo.CarbImageDescription = this.CarbImageDescription;
		vo.CarbImageName = this.CarbImageName;
		vo.CarbsDisplayOrderID = this.CarbsDisplayOrderID;

		return vo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both ints 0 and both Strings null, the result is 31^4 = 923521. Swapping
		// CarbImageId and CarbsDisplayOrderID values changes the hash.
		result = prime * result + CarbImageId;
		result = prime
				* result
				+ ((CarbImageDescription == null) ? 0 : CarbImageDescription
						.hashCode());
		result = prime * result
				+ ((CarbImageName == null) ? 0 : CarbImageName.hashCode());
		result = prime * result + CarbsDisplayOrderID;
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
		CarbImageDTO other = (CarbImageDTO) obj;
		// The int fields are compared directly. Equality needs all four fields to match, the same
		// set hashCode uses.
		if (CarbImageId != other.CarbImageId)
			return false;
		if (CarbImageDescription == null) {
			if (other.CarbImageDescription != null)
				return false;
		} else if (!CarbImageDescription.equals(other.CarbImageDescription))
			return false;

		if (CarbImageName == null) {
			if (other.CarbImageName != null)
				return false;
		} else if (!CarbImageName.equals(other.CarbImageName))
			return false;

		if (CarbsDisplayOrderID != other.CarbsDisplayOrderID)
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

	/**
	 * Delegates to equals, so the argument must be exactly a CarbImageDTO; a null argument returns
	 * false.
	 */
	@Override
	public boolean CompareEntity(Entity entity) {
		return this.equals(entity);
	}

	/**
	 * This method will return the name of the class.
	 * <p>
	 * 
	 * @return String : name of the class this method is implemented in.
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * This method will return the event id for this type.
	 * <p>
	 * 
	 * @return String : event id pertaining to the type of this class.
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
