/*
 * Holds a goal with its duration and description, and gives it value semantics. clone builds a
 * fresh instance, equals and hashCode compare Duration, Description and Goal, and DeepCloneEntity
 * and CompareEntity pass the framework's calls on to clone and equals. CRUDOperation takes part in
 * none of these.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class PatientGoalDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(PatientGoalDTO.class).getSerialVersionUID();

	public static final String EVENT_ID = "PatientGoalDTO";
	public static final String TAG = EVENT_ID;

	public int Duration;
	public String Description;
	public GoalDTO Goal;
	public String CRUDOperation="U";

	@Override
	public PatientGoalDTO clone() throws CloneNotSupportedException {
		// CRUDOperation is not assigned, so the copy holds the default "U"; Goal goes through its
		// own clone() instead of being assigned directly, and a null Goal stays null.
		PatientGoalDTO returnObj = new PatientGoalDTO();
		
		returnObj.Duration = this.Duration;
		returnObj.Description = this.Description;
		if (this.Goal != null) {
			returnObj.Goal = this.Goal.clone();
		}
		return returnObj;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		
		// Each field folds in as result*31 plus its hash, with null counting as 0: Duration 2 with
		// both references null gives 33, then 1023, then 31713.
		result = prime * result + this.Duration;
		result = prime * result + ((this.Description == null) ? 0 : this.Description.hashCode());

		if (this.Goal == null) {
			result = prime * result + 0;
		} 
		else {
			result = prime * result + this.Goal.hashCode();
		}
			
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals this one.
		if (getClass() != obj.getClass())
			return false;
		PatientGoalDTO other = (PatientGoalDTO) obj;
		if (this.Duration != other.Duration)
			return false;
		if (this.Description == null) {
			if (other.Description != null)
				return false;
		}
		else if (!this.Description.equals(other.Description))
			return false;

		if (this.Goal == null) {
			if (other.Goal != null)
				return false;
		}
		else if (!this.Goal.equals(other.Goal))
			return false;

		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return this.clone();
		}
		catch (CloneNotSupportedException cloneEx) {
			// The checked clone failure is rethrown as a DomainException that keeps the original
			// as its cause.
			DomainException domainException = new DomainException();
			domainException.initCause(cloneEx);
			throw domainException;
		}
	}

	@Override
	public boolean CompareEntity(Entity objectToCompare) {
		return this.equals(objectToCompare);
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
