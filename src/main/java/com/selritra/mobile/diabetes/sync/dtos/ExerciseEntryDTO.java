/*
 * Holds one exercise log entry for sync: patient, activity, type and intensity codes, duration,
 * calories, distance, entry time and an observation DateTimeInfoDTO. clone builds a fresh instance
 * field by field and copies the nested ObservationDateTime through that object's own clone.
 * DeepCloneEntity and CompareEntity expose clone and equals through the framework Entity contract.
 * equals and hashCode read the same fields, so objects that compare equal also hash alike.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class ExerciseEntryDTO extends DataObject implements Cloneable {
	private static final long serialVersionUID = ObjectStreamClass.lookup(ExerciseEntryDTO.class).getSerialVersionUID();
	public static final String TAG = ExerciseEntryDTO.class.getSimpleName();
	public static final String EVENT_ID = TAG;
	
	/**
	 * Left out of clone, equals and hashCode, so a clone starts again from "U".
	 */
	public String CRUDOperation="U";
	 public  int ActivityTypeId;
	 public  String CreatedBy ;
	 public  int EntrySourceId ;
	 public  long PatientId ;
	 public  int ObservationStatus ;
	 public  int ExerciseDuration ;
	 public  int ExerciseType ;
	 public  int TimeSinceExercise ;
	 public  int ExerciseIntensity ;
	 public  long EntryDateTime ;
	 public  double CaloriesBurnedInKiloCalories;
	 public  double DistanceInMeters; 
	 
	 public  DateTimeInfoDTO ObservationDateTime ;
	 public  String EntryId ;

	@Override
	public ExerciseEntryDTO clone() throws CloneNotSupportedException {
		
		ExerciseEntryDTO cloneObj = new ExerciseEntryDTO();
		
		cloneObj.ActivityTypeId = ActivityTypeId;
		cloneObj.CreatedBy = CreatedBy;
		cloneObj.EntrySourceId = EntrySourceId;
		cloneObj.PatientId = PatientId;
		cloneObj.ObservationStatus = ObservationStatus;
		cloneObj.ExerciseDuration = ExerciseDuration;
		cloneObj.ExerciseType = ExerciseType;
		cloneObj.TimeSinceExercise = TimeSinceExercise;
		cloneObj.ExerciseIntensity  = ExerciseIntensity;
		cloneObj.EntryDateTime = EntryDateTime;
		cloneObj.CaloriesBurnedInKiloCalories = CaloriesBurnedInKiloCalories;
		cloneObj.DistanceInMeters = DistanceInMeters;
		// A null observation stays null in the copy; otherwise the copy gets the result of the
		// nested DTO's clone.
		if (ObservationDateTime != null) {
				cloneObj.ObservationDateTime = this.ObservationDateTime
							.clone();
		}
		// Strings are immutable, so sharing the EntryId and CreatedBy references is enough.
		cloneObj.EntryId = this.EntryId;
		return cloneObj;
		
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ActivityTypeId;
		result = prime * result
				+ ((CreatedBy == null) ? 0 : CreatedBy.hashCode());
		result = prime * result + EntrySourceId;
		// Folds the long into an int by XORing its high and low halves. For PatientId 4294967297
		// (high word 1, low word 1) the fold gives 0.
		result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
		result = prime * result + ObservationStatus;
		result = prime * result + ExerciseDuration;
		result = prime * result + ExerciseType;
		result = prime * result + TimeSinceExercise;
		result = prime * result + ExerciseIntensity;
		result = prime * result + (int) (EntryDateTime ^ (EntryDateTime >>> 32));
		long temp;
		// doubleToLongBits turns the double into its bit pattern, which is then folded like the
		// longs. The sum is formed in long arithmetic and truncated back to int by the cast.
		temp = Double.doubleToLongBits(CaloriesBurnedInKiloCalories);
		result = (int) (prime * result + (temp ^ (temp >>> 32)));
		temp = Double.doubleToLongBits(DistanceInMeters);
		result = (int) (prime * result + (temp ^ (temp >>> 32)));
		result = prime * result
				+ ((ObservationDateTime == null) ? 0 : ObservationDateTime.hashCode());
		result = prime * result
				+ ((EntryId == null) ? 0 : EntryId.hashCode());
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
		
		ExerciseEntryDTO other = (ExerciseEntryDTO) obj;
		if (ActivityTypeId != other.ActivityTypeId)
			return false;
		if (CreatedBy == null) {
			if (other.CreatedBy != null)
				return false;
		} else if (!CreatedBy.equals(other.CreatedBy))
			return false;
		if (EntrySourceId != other.EntrySourceId)
			return false;
		if (PatientId != other.PatientId)
			return false;
		if (ObservationStatus != other.ObservationStatus)
			return false;
		if (ExerciseDuration != other.ExerciseDuration)
			return false;
		if (ExerciseType != other.ExerciseType)
			return false;
		if (TimeSinceExercise != other.TimeSinceExercise)
			return false;
		if (ExerciseIntensity != other.ExerciseIntensity)
			return false;
		if (EntryDateTime != other.EntryDateTime)
			return false;
		// Comparing bit patterns instead of using == makes NaN equal to NaN and 0.0 unequal to
		// -0.0, which keeps equals consistent with hashCode.
		if (Double.doubleToLongBits(CaloriesBurnedInKiloCalories) != Double
				.doubleToLongBits(other.CaloriesBurnedInKiloCalories))
			return false;
		if (Double.doubleToLongBits(DistanceInMeters) != Double
				.doubleToLongBits(other.DistanceInMeters))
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
	  public Entity DeepCloneEntity () throws DomainException{
		  ExerciseEntryDTO clone = null;
		  try {
			  // A CloneNotSupportedException from clone is rethrown as a DomainException that
			  // carries it as its cause.
			  clone = this.clone();
		  } catch (CloneNotSupportedException e) {
			  DomainException de = new DomainException();
			  de.initCause(e);
			  throw de;
		  }
		  return clone;
	  }

	  @Override
	  public boolean CompareEntity(Entity entity)
	  {
	    	// Plain equals, so a null entity or one of another class yields false.
	    	return equals(entity);
	  }




	@Override
	public String GetClassName() {
		// Uses the runtime class, while GetEventId returns the fixed EVENT_ID; the two differ only
		// for a subclass.
		return getClass().getSimpleName();
	}


	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

}
