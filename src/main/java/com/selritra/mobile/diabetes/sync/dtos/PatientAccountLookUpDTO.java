/*
 * Holds two account flags, two-way chat and member id, each an int that the constants set to 1 for
 * enabled and 2 for disabled. Like the other DTOs it exposes clone through DeepCloneEntity and
 * equals through CompareEntity. Both equality and the hash use only the two flags.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class defines the properties  of {@link PatientAccountLookUpDTO}
 */
public class PatientAccountLookUpDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass
			.lookup(PatientAccountLookUpDTO.class).getSerialVersionUID();

	public static final String TAG = PatientAccountLookUpDTO.class
			.getSimpleName();

	public final static String EVENT_ID = PatientAccountLookUpDTO.class
			.getSimpleName();

	// Constants
	public static final int TWO_WAY_CHAT_ENABLED = 1;

	/**
	 * Both flags share the codes 1 and 2, so a field left at the int default of 0 matches neither
	 * the enabled nor the disabled constant.
	 */
	public static final int IS_MEMBERID_ENABLED = 1;

	public static final int TWO_WAY_CHAT_DISABLED = 2;

	public static final int IS_MEMBERID_DISABLED = 2;

	// Properties

	/**
	 * Create, update or delete (CRUDOpertaion of enum type "C", "U" or "D")
	 */
	public String CRUDOperation = "U";
	/**
	 * The IsTwoWayChatEnabled property
	 */
	public int IsTwoWayChatEnabled;

	/**
	 * The IsMemberIDEnabled property
	 */
	public int IsMemberIDEnabled;

	// Methods
	@Override
	public PatientAccountLookUpDTO clone() throws CloneNotSupportedException {
		// CRUDOperation is not carried over, so the copy starts at "U" whatever this instance
		// holds.
		PatientAccountLookUpDTO patientAccountLookUpDTO = new PatientAccountLookUpDTO();

		patientAccountLookUpDTO.IsTwoWayChatEnabled = this.IsTwoWayChatEnabled;

		patientAccountLookUpDTO.IsMemberIDEnabled = this.IsMemberIDEnabled;

		return patientAccountLookUpDTO;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return clone();
		} catch (CloneNotSupportedException e) {
			// The shown clone cannot throw, but the wrapper keeps the framework's DomainException
			// contract and keeps the original exception as its cause.
			DomainException e1 = new DomainException();
			e1.initCause(e);
			throw e1;
		}
	}

	@Override
	public boolean CompareEntity(Entity entityObj) {
		return this.equals(entityObj);

	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + IsTwoWayChatEnabled;
		result = prime * result + IsMemberIDEnabled;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof means a subclass instance is never equal
		// to an instance of this class.
		if (getClass() != obj.getClass())
			return false;
		PatientAccountLookUpDTO other = (PatientAccountLookUpDTO) obj;
		if (IsTwoWayChatEnabled != other.IsTwoWayChatEnabled)
			return false;
		if (IsMemberIDEnabled != other.IsMemberIDEnabled)
			return false;

		return true;
	}

}
