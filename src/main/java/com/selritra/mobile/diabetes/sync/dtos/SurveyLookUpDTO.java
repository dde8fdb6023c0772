/*
 * Holds one survey lookup record: an id, a description and an int for how the survey was
 * dismissed, with two named values for that option. Callers go through the Entity-style methods,
 * which wrap the plain Java ones: DeepCloneEntity calls clone and CompareEntity calls equals.
 * Equality and hashing use the same three fields, so two records that agree on them count as the
 * same entity.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SurveyLookUpDTO extends DataObject implements
		Cloneable {

	public String SurveyId;
	public int SurveyDismissOption;
	public String SurveyDescription;
	/**
	 * SurveyDismissOption is meant to hold one of these two values, but nothing in this class
	 * checks it, so any int is stored and compared as it is.
	 */
	public static final int SURVEY_DISMISS_OPTION_LATER = 1;
	public static final int SURVEY_DISMISS_OPTION_NO_THANKS = 2;
	public static final String TAG = "SurveyLookUpDTO";
	public static final String EVENT_ID = "SurveyLookUpDTO";
	public String CRUDOperation;

	/**
	 * The value comes from the serialization lookup of this class and not from a literal written
	 * here.
	 */
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SurveyLookUpDTO.class).getSerialVersionUID();

	/**
	 * Every new instance, clones included, starts with CRUDOperation set to "U".
	 */
	public SurveyLookUpDTO() {
		CRUDOperation = "U";
	}

	/**
	 * Builds a new object through the constructor instead of calling super.clone(), so it never
	 * throws. The three fields are copied by reference (strings, so they can be shared), and the
	 * copy's CRUDOperation is the constructor's "U", not the source's value.
	 */
	public SurveyLookUpDTO clone() throws CloneNotSupportedException {
		SurveyLookUpDTO surveylookup = new SurveyLookUpDTO();
		surveylookup.SurveyId = SurveyId;
		surveylookup.SurveyDismissOption = SurveyDismissOption;
		surveylookup.SurveyDescription = SurveyDescription;
		return surveylookup;
	}

	/**
	 * Uses the usual 31-multiplier fold over the same fields equals compares, with null counting
	 * as 0. Example: null id, option 2, null description gives 31, then 31*31+2 = 963, then 963*31
	 * = 29853.
	 */
	public int hashCode() {
		int prime = 31;
		int result = 1;
		result = prime * result + (SurveyId == null ? 0 : SurveyId.hashCode());
		result = prime * result + SurveyDismissOption;
		result = prime * result + (SurveyDescription == null ? 0 : SurveyDescription.hashCode());
		return result;
	}

	/**
	 * Uses getClass(), so an instance of a subclass never equals a plain SurveyLookUpDTO. Null
	 * fields match only null, and CRUDOperation is ignored.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SurveyLookUpDTO other = (SurveyLookUpDTO) obj;
		if (SurveyId == null) {
			if (other.SurveyId != null)
				return false;
		} else if (!SurveyId.equals(other.SurveyId))
			return false;
		if (SurveyDismissOption != other.SurveyDismissOption)
			return false;
		if (SurveyDescription == null) {
			if (other.SurveyDescription != null)
				return false;
		} else if (!SurveyDescription.equals(other.SurveyDescription))
			return false;
		return true;
	}

	/**
	 * Turns the checked CloneNotSupportedException into the framework's DomainException and keeps
	 * the original as its cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		}
		catch (CloneNotSupportedException Ex) {
			DomainException ex = new DomainException();
			ex.initCause(Ex);
			throw ex;
		}
	}

	/**
	 * Gives false for null or for any Entity of another class, because it relies on equals.
	 */
	@Override
	public boolean CompareEntity(Entity arg0) {

		return this.equals(arg0);
	}

	@Override
	public String GetClassName() {
		// Gives the runtime class's simple name, so a subclass reports its own name and not
		// "SurveyLookUpDTO".
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
