/*
 * Holds a due date, a height in inches and a pre-pregnancy weight in pounds, with a CRUDOperation
 * marker that defaults to "U". clone copies the three measurement fields into a new instance, and
 * DeepCloneEntity returns that copy as an Entity. CompareEntity relies on equals, which checks the
 * same fields that hashCode mixes in, so equal objects always hash alike.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class PregnancyDetailsDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(PregnancyDetailsDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "PregnancyDetailsDTO";
	public static final String TAG = "PregnancyDetailsDTO";
	public String CRUDOperation = "U";
	public long DueDate;
	public double HeightInInches;
	public double PrePregnancyWeightInLbs;

	@Override
	public PregnancyDetailsDTO clone() throws CloneNotSupportedException {
		PregnancyDetailsDTO clone = new PregnancyDetailsDTO();
		// The copy's CRUDOperation is not copied; it takes the field initializer's value.
		clone.DueDate = this.DueDate;
		clone.HeightInInches = this.HeightInInches;
		clone.PrePregnancyWeightInLbs = this.PrePregnancyWeightInLbs;
		return clone;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the long into 32 bits by XOR of its two halves before mixing it into the running
		// hash.
		result = prime * result + (int) (DueDate ^ (DueDate >>> 32));
		long temp;
		// Hashes the double's raw bits so the hash agrees with the bitwise comparison in equals.
		temp = Double.doubleToLongBits(HeightInInches);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(PrePregnancyWeightInLbs);
		result = prime * result + (int) (temp ^ (temp >>> 32));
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
		PregnancyDetailsDTO other = (PregnancyDetailsDTO) obj;
		if (DueDate != other.DueDate)
			return false;
		// Compares bit patterns rather than using ==, so two NaN values count as equal while 0.0
		// and -0.0 differ.
		if (Double.doubleToLongBits(HeightInInches) != Double
				.doubleToLongBits(other.HeightInInches))
			return false;
		if (Double.doubleToLongBits(PrePregnancyWeightInLbs) != Double
				.doubleToLongBits(other.PrePregnancyWeightInLbs))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clone;
		try {
			clone = clone();
		} catch (CloneNotSupportedException e) {
			DomainException de = new DomainException();
			de.initCause(e);
			throw de;
		}

		return clone;
	}

	@Override
	public boolean CompareEntity(Entity obj) {
		// Returns false for null or for any object that is not exactly this class, because it goes
		// through equals.
		return this.equals(obj);
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
