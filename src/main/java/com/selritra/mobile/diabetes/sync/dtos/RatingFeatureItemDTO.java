/*
 * Carries a feature identifier, a name, a use count and a snooze length in days as a DataObject
 * with value semantics. clone, hashCode and equals each handle these same four fields, and
 * DeepCloneEntity and CompareEntity pass the framework's Entity calls on to clone and equals. Any
 * change to the fields must therefore be made in all three methods, so that a copy stays equal to
 * its source and equal objects hash alike.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class RatingFeatureItemDTO is the data transfer object.
 */
public class RatingFeatureItemDTO extends DataObject implements Cloneable {
	/**
	 * Serial version UID computed from the class.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(RatingFeatureItemDTO.class).getSerialVersionUID();
	
	/**
	 * Returned by GetEventId, and the same text as the simple class name.
	 */
	public static final String EVENT_ID = "RatingFeatureItemDTO";
	public static final String TAG = "RatingFeatureItemDTO";
	/**
	 * 
	 * XML node CRUDOperation.
	 */
	public String CRUDOperation = "U";
   
	/**
	 * 
	 * XML node FeatureID.
	 */
	public String FeatureID;
   
	/**
	 * 
	 * XML node Name.
	 */
	public String Name;
   
	/**
	 * 
	 * XML node UsedCount.
	 */
	public int UsedCount;
   
	/**
	 * 
	 * XML node SnoozedDurationInDays.
	 */
	public int SnoozedDurationInDays;

	@Override
	public RatingFeatureItemDTO clone() throws CloneNotSupportedException {
		// A fresh instance is used, so CRUDOperation keeps its initial value rather than taking
		// the source's value.
		RatingFeatureItemDTO cloned = new RatingFeatureItemDTO();
		// The Strings are shared by reference, which is enough because String is immutable. The
		// two ints are copied by value.
		cloned.FeatureID = this.FeatureID;
		cloned.Name = this.Name;
		cloned.UsedCount = this.UsedCount;
		cloned.SnoozedDurationInDays = this.SnoozedDurationInDays;
		return cloned;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null String contributes 0. Example: with FeatureID and Name both null, UsedCount 2 and
		// SnoozedDurationInDays 0, the result moves through 31, 961 and 29793 and ends at 923583.
		result = prime * result + ((this.FeatureID == null) ? 0 : this.FeatureID.hashCode());
		result = prime * result + ((this.Name == null) ? 0 : this.Name.hashCode());
		result = prime * result + this.UsedCount;
		result = prime * result + this.SnoozedDurationInDays;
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
		RatingFeatureItemDTO other = (RatingFeatureItemDTO) obj;
		// Two null FeatureIDs are equal, and a null on one side only is not. Otherwise
		// String.equals compares the text.
		if (this.FeatureID == null) {
			if (other.FeatureID != null)
				return false;
		} else if (!this.FeatureID.equals(other.FeatureID))
			return false;
		if (this.Name == null) {
			if (other.Name != null)
				return false;
		} else if (!this.Name.equals(other.Name))
			return false;
		// The two counts are plain ints, compared by value.
		if (this.UsedCount != other.UsedCount)
			return false;
		if (this.SnoozedDurationInDays != other.SnoozedDurationInDays)
			return false;
		// CRUDOperation takes no part in equality or in the hash.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		// Uses the runtime class, so a subclass would report its own simple name here.
		return this.getClass().getSimpleName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}

	/**
	 * Returns a deep copy of this object.
	 * @return Entity
	 * @throws DomainException
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			return clone();
		} catch (CloneNotSupportedException ex) {
			// The CloneNotSupportedException becomes the cause of a DomainException, to fit the
			// Entity signature.
			DomainException domainException = new DomainException();
			domainException.initCause(ex);
			throw domainException;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
	 */
	@Override
	public boolean CompareEntity(Entity entity) {
		// A null argument, or one of another class, returns false through equals.
		return this.equals(entity);
	}
}
