package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class CalorieGoalLookUpDTO extends DataObject implements Cloneable {
	public static final String TAG = "CalorieGoalLookUpDTO";

	// unique ID pertaining to the TYPE of the object which will have multiple
	// instantiations
	// to signify an event that occurred in the system.
	public static final String EVENT_ID = "CalorieGoalLookUpDTO";

	public static final int CALORIE_GOAL_STATUS_ADD = 1;
	public static final int CALORIE_GOAL_STATUS_UPDATE = 2;
	public static final int CALORIE_GOAL_STATUS_DELETE = 3;

	public DateTimeInfoDTO EntryDateTime;

	/**
	 * Daily calorie goal.
	 */
	public double CalorieGoal;

	public int EntrySourceId;
	public String CRUDOperation = "U";

	private static final long serialVersionUID = ObjectStreamClass.lookup(
			CalorieGoalLookUpDTO.class).getSerialVersionUID();

	@Override
	public CalorieGoalLookUpDTO clone() throws CloneNotSupportedException {
		CalorieGoalLookUpDTO vo = new CalorieGoalLookUpDTO();

		// Primitives are copied by value. EntryDateTime is deep-copied through its own clone, and
		// a null stays null.
		vo.CalorieGoal = this.CalorieGoal;
		vo.EntrySourceId = this.EntrySourceId;

		if (this.EntryDateTime != null) {
			vo.EntryDateTime = this.EntryDateTime.clone();
		}

		return vo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		long temp;
		temp = Double.doubleToLongBits(CalorieGoal);
		// Folds the double's 64 bits into an int. For example, -0.0 has bits 0x8000000000000000,
		// which folds to 0x80000000 (-2147483648), while 0.0 folds to 0.
		result = prime * result + (int) (temp ^ (temp >>> 32));

		result = prime * result + EntrySourceId;
		result = prime * result
				+ ((EntryDateTime == null) ? 0 : EntryDateTime.hashCode());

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
		CalorieGoalLookUpDTO other = (CalorieGoalLookUpDTO) obj;

		// Compares bit patterns, so NaN goals are equal but 0.0 and -0.0 are not, matching
		// hashCode above.
		if (Double.doubleToLongBits(CalorieGoal) != Double
				.doubleToLongBits(other.CalorieGoal))
			return false;

		if (EntrySourceId != other.EntrySourceId)
			return false;

		if (EntryDateTime == null) {
			if (other.EntryDateTime != null)
				return false;
		} else if (!EntryDateTime.equals(other.EntryDateTime))
			return false;

		return true;
	}

	/**
	 * The CloneNotSupportedException is wrapped in a DomainException with the original as its
	 * cause, so callers only handle DomainException.
	 */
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
