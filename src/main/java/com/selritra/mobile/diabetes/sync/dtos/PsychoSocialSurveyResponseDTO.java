/*
 * Wraps a list of PsychoSocialSurveyDTO objects and defines int codes for survey types, primary
 * and score flags, question types and feedback types. clone deep-copies the whole tree by cloning
 * each survey, which clones its questions, which clone their answers. equals and hashCode depend
 * only on the list.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class PsychoSocialSurveyResponseDTO extends DataObject implements Cloneable
{
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(PsychoSocialSurveyResponseDTO.class).getSerialVersionUID();
	public static final String TAG = "PsychoSocialSurveyResponseDTO";
	public static final String EVENT_ID = "PsychoSocialSurveyResponseDTO";
	public String CRUDOperation = "U";
	public static final int SURVEYTYPE_MEDICATION = 1;
	public static final int SURVEYTYPE_SOCIAL = 2;
	public static final int SURVEYTYPE_DIABETES = 3;
	public static final int SURVEYTYPE_DEPRESSION = 4;
	public static final int SURVEYTYPE_SLEEP = 5;
	/**
	 * These flag-like codes use 1 for true and 2 for false, so a zero value matches neither code.
	 */
	public static final int ISPRIMARY_TRUE = 1;
	public static final int ISPRIMARY_FALSE = 2;	
	public static final int ISSCOREAPPLICABLE_TRUE = 1;
	public static final int ISSCOREAPPLICABLE_FALSE = 2;
	/**
	 * The question type codes are 6 for check box and 2 for radio button; they are not
	 * consecutive.
	 */
	public static final int QUESTIONTYPE_CHECK_BOX = 6;
	public static final int QUESTIONTYPE_RADIO_BUTTON = 2;
	/**
	 * Feedback type codes: 1 for positive and 2 for negative.
	 */
	public static final int FEEDBACKTYPE_POSITVE = 1;
	public static final int FEEDBACKTYPE_NEGATIVE = 2;

	public IWDObjectList PsychoSocialSurveysList;

	public PsychoSocialSurveyResponseDTO clone() throws CloneNotSupportedException
	{
		PsychoSocialSurveyResponseDTO clonedCopy = new PsychoSocialSurveyResponseDTO(); 
		
		if(this.PsychoSocialSurveysList != null)
		{
			IWDObjectList psychoSocialSurveysList = new WDObjectList();
			// Items are cast to PsychoSocialSurveyDTO, so another item type throws
			// ClassCastException. A null list stays null, and an empty list gives a new empty
			// list.
			for(int i=0; i<this.PsychoSocialSurveysList.Count(); i++)
			{
				psychoSocialSurveysList.AddItem(((PsychoSocialSurveyDTO)this.PsychoSocialSurveysList.GetItem(i)).clone());
			}
			clonedCopy.PsychoSocialSurveysList = psychoSocialSurveysList;
		}
		return clonedCopy;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((PsychoSocialSurveysList == null) ? 0 : PsychoSocialSurveysList
						.hashCode());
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
		PsychoSocialSurveyResponseDTO other = (PsychoSocialSurveyResponseDTO) obj;
		if (PsychoSocialSurveysList == null) {
			if (other.PsychoSocialSurveysList != null)
				return false;
		} else if (!PsychoSocialSurveysList
				.equals(other.PsychoSocialSurveysList))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try{
		    return clone();
		}
		catch(CloneNotSupportedException e){
			DomainException ex = new DomainException();
			ex.initCause(e);
			throw ex;
		}
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		return equals(entity);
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
