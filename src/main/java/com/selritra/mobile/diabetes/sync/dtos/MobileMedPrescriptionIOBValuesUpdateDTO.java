/*
 * Carries one prescription's DIA and DIAOffset values, keyed by MedPrescriptionID. Equality,
 * hashing and cloning all cover exactly these three fields.
 * MobileMedPrescriptionIOBValuesUpdateRequestDTO clones its list of these item by item.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MobileMedPrescriptionIOBValuesUpdateDTO extends DataObject implements Cloneable {

	public MobileMedPrescriptionIOBValuesUpdateDTO() {
		this.CRUDOperation = "U";
	}
	
	private static final long serialVersionUID =
			ObjectStreamClass.lookup(MobileMedPrescriptionIOBValuesUpdateDTO.class).getSerialVersionUID();
	public String CRUDOperation;
	
	public double DIA;
	public double DIAOffset;
	public long MedPrescriptionID;

	@Override
	public MobileMedPrescriptionIOBValuesUpdateDTO clone()
	throws CloneNotSupportedException {
		// Copies only the three values. The copy gets CRUDOperation "U" from the constructor, not
		// from this object.
		MobileMedPrescriptionIOBValuesUpdateDTO m = new MobileMedPrescriptionIOBValuesUpdateDTO();
		m.DIA = DIA;
		m.DIAOffset = DIAOffset;
		m.MedPrescriptionID = MedPrescriptionID;
		return m;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each double is hashed by XOR-folding the high and low halves of its bit pattern, the
		// same way Double.hashCode does. Example: DIA 0.0, DIAOffset 0.0 and MedPrescriptionID 5
		// give 31, then 961, then 31*961+5 = 29796.
		long temp;
		temp = Double.doubleToLongBits(DIA);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(DIAOffset);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
		+ (int) (MedPrescriptionID ^ (MedPrescriptionID >>> 32));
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
		MobileMedPrescriptionIOBValuesUpdateDTO other = (MobileMedPrescriptionIOBValuesUpdateDTO) obj;
		// Bit patterns are compared instead of using ==, so NaN equals NaN and 0.0 differs from
		// -0.0. This keeps equals consistent with hashCode.
		if (Double.doubleToLongBits(DIA) != Double
		.doubleToLongBits(other.DIA))
			return false;
		if (Double.doubleToLongBits(DIAOffset) != Double
		.doubleToLongBits(other.DIAOffset))
			return false;
		if (MedPrescriptionID != other.MedPrescriptionID)
			return false;
		return true;
	}
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// A CloneNotSupportedException reaches callers only as a DomainException, with the
			// original as its cause.
			return clone();
		} catch(CloneNotSupportedException e) {
			DomainException dex = new DomainException();
			dex.initCause(e);
			throw dex;
		}
	}
	@Override
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
	}
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	/** Tag for logging purposes. */
	public static final String TAG = "MobileMedPrescriptionIOBValuesUpdateDTO";
	public static final String EVENT_ID = "MobileMedPrescriptionIOBValuesUpdateDTO";
	
	/**
	 * @return Returns this class's event id {@link #EVENT_ID}. 
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
