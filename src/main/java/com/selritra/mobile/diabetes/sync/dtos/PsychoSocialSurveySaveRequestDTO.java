/*
 * Carries a list of PsychoSocialSurveyAnswerRequestDTO items together with the copy, equality and
 * hash rules the framework's Entity methods use. DeepCloneEntity and CompareEntity hand off to
 * clone and equals, so the answer list is the only state that decides copying, comparison and
 * hashing.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class PsychoSocialSurveySaveRequestDTO is the data transfer object.
 */
public class PsychoSocialSurveySaveRequestDTO extends DataObject implements Cloneable {
	/**
	 * Serial version UID computed from the class.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(PsychoSocialSurveySaveRequestDTO.class).getSerialVersionUID();
	
	public static final String EVENT_ID = "PsychoSocialSurveySaveRequestDTO";
	public static final String TAG = "PsychoSocialSurveySaveRequestDTO";
	/**
	 * 
	 * XML node CRUDOperation.
	 */
	public String CRUDOperation = "U";

	/**
	 * 
	 * XML node PsychoSocialSurveyAnswersList.
	 */
	public IWDObjectList PsychoSocialSurveyAnswersList;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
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

	@Override
	public PsychoSocialSurveySaveRequestDTO clone() throws CloneNotSupportedException {
		// The copy starts from a fresh instance, so CRUDOperation keeps its initial value instead
		// of taking the source's value.
		PsychoSocialSurveySaveRequestDTO cloned = new PsychoSocialSurveySaveRequestDTO();
		// A null list stays null in the copy, and an empty list becomes a new empty list.
		if (this.PsychoSocialSurveyAnswersList != null) {
			WDObjectList psychoSocialSurveyAnswersList = new WDObjectList();
			for (int i = 0; i < this.PsychoSocialSurveyAnswersList.Count(); i++) {
				// Each item must be a PsychoSocialSurveyAnswerRequestDTO, or the cast throws
				// ClassCastException. Items are copied through their own clone in index order, so
				// the copy keeps the source's order.
				psychoSocialSurveyAnswersList.AddItem(((PsychoSocialSurveyAnswerRequestDTO) this.PsychoSocialSurveyAnswersList.GetItem(i)).clone());
			}
			cloned.PsychoSocialSurveyAnswersList = psychoSocialSurveyAnswersList;
		}
		return cloned;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the list takes part in the hash. With a null list the result is 31 * 1 + 0 = 31.
		result = prime * result + ((this.PsychoSocialSurveyAnswersList == null) ? 0 : this.PsychoSocialSurveyAnswersList.hashCode());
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
		PsychoSocialSurveySaveRequestDTO other = (PsychoSocialSurveySaveRequestDTO) obj;
		// Two null lists count as equal. Otherwise the list's own equals decides the result.
		if (this.PsychoSocialSurveyAnswersList == null) {
			if (other.PsychoSocialSurveyAnswersList != null)
				return false;
		} else if (!this.PsychoSocialSurveyAnswersList.equals(other.PsychoSocialSurveyAnswersList))
			return false;
		return true;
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
			// The checked exception is rethrown as a DomainException, with the original kept as
			// its cause, because the Entity signature declares only DomainException.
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
