/*
 * Describes one survey: its title, description, positive and negative feedback messages, scoring
 * settings and an ordered list of question objects. clone copies the scalar fields and rebuilds
 * the question list by cloning each PsychoSocialSurveyQuestionDTO, which in turn clones its
 * answers. As a result a survey copy shares no question or answer objects with its source. equals
 * and hashCode cover the same ten fields, comparing the list through the list type's own equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class PsychoSocialSurveyDTO extends DataObject implements Cloneable
{
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(PsychoSocialSurveyDTO.class).getSerialVersionUID();
	public static final String TAG = "PsychoSocialSurveyDTO";
	public static final String EVENT_ID = "PsychoSocialSurveyDTO";
	public String CRUDOperation = "U";

	public String SurveyDescription;
	public String PositiveFeedbackMessage;
	public String NegativeFeedbackMessage;
	public int SurveyID;
	/**
	 * An int, not a boolean. PsychoSocialSurveyResponseDTO defines ISSCOREAPPLICABLE_TRUE as 1 and
	 * ISSCOREAPPLICABLE_FALSE as 2, so 0 matches neither.
	 */
	public int IsScoreApplicable;
	/**
	 * The survey type codes 1 to 5 are defined as constants in PsychoSocialSurveyRequestDTO and
	 * PsychoSocialSurveyResponseDTO.
	 */
	public int SurveyType;
	public String SurveyTitle;
	public int DisplayOrder;
	public IWDObjectList PsychoSocialSurveyResponseQuestionList;
	public int NegativeTargetScore;

	public PsychoSocialSurveyDTO clone() throws CloneNotSupportedException
	{
		PsychoSocialSurveyDTO clonedCopy = new PsychoSocialSurveyDTO(); 
		clonedCopy.SurveyID = this.SurveyID;
		clonedCopy.SurveyType = this.SurveyType; 
		clonedCopy.DisplayOrder = this.DisplayOrder; 
		clonedCopy.SurveyTitle = this.SurveyTitle; 
		clonedCopy.SurveyDescription = this.SurveyDescription; 
		clonedCopy.PositiveFeedbackMessage = this.PositiveFeedbackMessage; 
		clonedCopy.NegativeFeedbackMessage = this.NegativeFeedbackMessage; 
		clonedCopy.IsScoreApplicable = this.IsScoreApplicable; 
		clonedCopy.NegativeTargetScore = this.NegativeTargetScore; 
		// Each item is cast to PsychoSocialSurveyQuestionDTO, so any other item type makes clone
		// fail with ClassCastException. A null list stays null, and an empty list yields a new
		// empty list.
		if(this.PsychoSocialSurveyResponseQuestionList != null)
		{
			IWDObjectList psychoSocialSurveyResponseQuestionList = new WDObjectList();
			for(int i=0; i<this.PsychoSocialSurveyResponseQuestionList.Count(); i++)
			{
				psychoSocialSurveyResponseQuestionList.AddItem(((PsychoSocialSurveyQuestionDTO)this.PsychoSocialSurveyResponseQuestionList.GetItem(i)).clone());
			}
			clonedCopy.PsychoSocialSurveyResponseQuestionList = psychoSocialSurveyResponseQuestionList;
		}

		return clonedCopy;
	}

	/**
	 * Folds each field in as result = 31 * result + value, in the same field order equals checks.
	 * Int overflow simply wraps, and any change to the fields must be made here and in equals
	 * together.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + SurveyID;
		result = prime * result + SurveyType;
		result = prime * result + DisplayOrder;
		result = prime * result
				+ ((SurveyTitle == null) ? 0 : SurveyTitle.hashCode());
		result = prime * result
				+ ((SurveyDescription == null) ? 0 : SurveyDescription.hashCode());
		result = prime * result
				+ ((PositiveFeedbackMessage == null) ? 0 : PositiveFeedbackMessage.hashCode());
		result = prime * result
				+ ((NegativeFeedbackMessage == null) ? 0 : NegativeFeedbackMessage.hashCode());
		result = prime * result + IsScoreApplicable;
		result = prime * result + NegativeTargetScore;
		result = prime
				* result
				+ ((PsychoSocialSurveyResponseQuestionList == null) ? 0
						: PsychoSocialSurveyResponseQuestionList.hashCode());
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
		PsychoSocialSurveyDTO other = (PsychoSocialSurveyDTO) obj;
		if (SurveyID != other.SurveyID)
			return false;
		if (SurveyType != other.SurveyType)
			return false;
		if (DisplayOrder != other.DisplayOrder)
			return false;
		if (SurveyTitle == null) {
			if (other.SurveyTitle != null)
				return false;
		} else if (!SurveyTitle.equals(other.SurveyTitle))
			return false;
		if (SurveyDescription == null) {
			if (other.SurveyDescription != null)
				return false;
		} else if (!SurveyDescription.equals(other.SurveyDescription))
			return false;
		if (PositiveFeedbackMessage == null) {
			if (other.PositiveFeedbackMessage != null)
				return false;
		} else if (!PositiveFeedbackMessage.equals(other.PositiveFeedbackMessage))
			return false;
		if (NegativeFeedbackMessage == null) {
			if (other.NegativeFeedbackMessage != null)
				return false;
		} else if (!NegativeFeedbackMessage.equals(other.NegativeFeedbackMessage))
			return false;
		if (IsScoreApplicable != other.IsScoreApplicable)
			return false;
		if (NegativeTargetScore != other.NegativeTargetScore)
			return false;		
		if (PsychoSocialSurveyResponseQuestionList == null) {
			if (other.PsychoSocialSurveyResponseQuestionList != null)
				return false;
		} else if (!PsychoSocialSurveyResponseQuestionList.equals(other.PsychoSocialSurveyResponseQuestionList))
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
