/*
 * Records one step-count observation for a patient: step count, calories, distance, start and end
 * times in milliseconds, plus source, status and entry identifiers. clone copies every listed
 * field and clones the nested ObservationDateTime, so the copy can be edited without touching the
 * source's date object. equals and hashCode use the same eleven fields, comparing the doubles by
 * bit pattern, so a clone equals and hashes like its source.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class StepDTO extends DataObject implements Cloneable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(StepDTO.class).getSerialVersionUID();
	public static final String EVENT_ID = "StepDTO";
	 public static final String TAG = "StepDTO";
	 
	 public String CRUDOperation = "U";
	 
	 public int EntrySourceId;
	 public long PatientId;
	 public DateTimeInfoDTO ObservationDateTime;
	 public int ObservationStatus;
	 public int NumberOfSteps;
	 public double CaloriesBurnedInKiloCalories;
	 public double DistanceInMeters;
	 public long StartDateTimeInMillis;
	 public long EndDateTimeInMillis;
	 public String EntryId;
	 public String CreatedBy;
	 
	@Override
	public StepDTO clone() throws CloneNotSupportedException {
		// CRUDOperation is not assigned here, so the copy keeps the "U" default.
		StepDTO localObject = new StepDTO();
		localObject.CreatedBy = this.CreatedBy;
		localObject.EntrySourceId = this.EntrySourceId;
		localObject.PatientId = this.PatientId;
		localObject.ObservationStatus = this.ObservationStatus;
		localObject.NumberOfSteps = this.NumberOfSteps;
		localObject.CaloriesBurnedInKiloCalories = this.CaloriesBurnedInKiloCalories;
		localObject.DistanceInMeters = this.DistanceInMeters;
		localObject.StartDateTimeInMillis = this.StartDateTimeInMillis;
		localObject.EndDateTimeInMillis = this.EndDateTimeInMillis;
		
		// A null date stays null; otherwise the copy gets its own DateTimeInfoDTO from that
		// class's clone.
		if(ObservationDateTime != null) {
			DateTimeInfoDTO dateTimeInfo = ObservationDateTime.clone();
			localObject.ObservationDateTime = dateTimeInfo;
		}
		
		localObject.EntryId = this.EntryId;
		return localObject;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Seeding with 31 * 1 plus CreatedBy's hash is the same as starting result at 1 and
		// applying the usual step once.
		int result = prime
				* 1
				+ ((CreatedBy == null) ? 0 : CreatedBy.hashCode());
		result = prime * result + EntrySourceId;
		// A long is folded to int by XOR of its high and low halves; e.g. PatientId 5 gives 5,
		// while 2^32 gives 0x100000001, which casts to 1.
		result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
		result = prime * result + ObservationStatus;
		result = prime * result + NumberOfSteps;
		// Doubles are hashed from their raw IEEE bits, matching the doubleToLongBits comparison in
		// equals.
		final long temp = Double.doubleToLongBits(CaloriesBurnedInKiloCalories);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		final long temp1 = Double.doubleToLongBits(DistanceInMeters);
		result = prime * result + (int) (temp1 ^ (temp1 >>> 32));
		result = prime * result + (int) (StartDateTimeInMillis ^ (StartDateTimeInMillis >>> 32));
		result = prime * result + (int) (EndDateTimeInMillis ^ (EndDateTimeInMillis >>> 32));
		result = prime
				* result
				+ ((ObservationDateTime == null) ? 0
						: ObservationDateTime.hashCode());
		result = prime
				* result
				+ ((EntryId == null) ? 0
						: EntryId.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final StepDTO other = (StepDTO) obj;
		if (CreatedBy == null) {
			if (other.CreatedBy != null)
				return false;
		} else if (!CreatedBy.equals(other.CreatedBy))
			return false;
		if(EntrySourceId != other.EntrySourceId)
			return false;
		if(PatientId != other.PatientId)
			return false;
		if(ObservationStatus != other.ObservationStatus)
			return false;
		if(NumberOfSteps != other.NumberOfSteps)
			return false;
		// Bit comparison makes NaN equal NaN and 0.0 differ from -0.0, unlike ==, which keeps
		// equals consistent with hashCode.
		if(Double.doubleToLongBits(CaloriesBurnedInKiloCalories) != Double.doubleToLongBits(other.CaloriesBurnedInKiloCalories))
			return false;
		if(Double.doubleToLongBits(DistanceInMeters) != Double.doubleToLongBits(other.DistanceInMeters))
			return false;
		if(StartDateTimeInMillis != other.StartDateTimeInMillis)
			return false;
		if(EndDateTimeInMillis != other.EndDateTimeInMillis)
			return false;
		if (ObservationDateTime == null) {
			if (other.ObservationDateTime != null)
				return false;
		} else if (!ObservationDateTime.equals(other.ObservationDateTime))
			return false;
		if (EntryId == null) {
			if (other.EntryId != null)
				return false;
		} else if (!EntryId.equals(other.EntryId))
			return false;
		return true;
	}
	
	@Override
	public Entity DeepCloneEntity() throws DomainException {

		// A CloneNotSupportedException from clone, including one from the nested date clone, is
		// rethrown as DomainException with the original as its cause.
		try {

			return clone();

		} catch (final CloneNotSupportedException e) {

			final DomainException exe = new DomainException();
			exe.initCause(e);
			throw exe;
		}
	}

	@Override
	public boolean CompareEntity(final Entity entity) {

		// Delegates to equals, so null or an Entity of another class gives false.
		return equals(entity);
	}

	/**
	 * @see com.selritra.framework.Entity#GetEventId()
	 */
	@Override
	public String GetEventId() {

		return StepDTO.EVENT_ID;
	}

	/**
	 * @see com.selritra.framework.Entity#GetClassName()
	 */
	@Override
	public String GetClassName() {

		return getClass().getSimpleName();
	}
}
