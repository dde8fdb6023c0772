/*
 * One survey question, with its display order, type code, primary flag, text and a list of answer
 * options. clone copies the scalar fields and rebuilds the answer list from clones of each
 * PsychoSocialSurveyAnswerDTO. The copy's answers, and their exclusion ID lists, are therefore
 * separate objects from the source's. equals and hashCode use the same six fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class PsychoSocialSurveyQuestionDTO extends DataObject implements Cloneable
{
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(PsychoSocialSurveyQuestionDTO.class).getSerialVersionUID();
	public static final String TAG = "PsychoSocialSurveyQuestionDTO";
	public static final String EVENT_ID = "PsychoSocialSurveyQuestionDTO";
	public String CRUDOperation = "U";

	public int DisplayOrder;
	public IWDObjectList PsychoSocialSurveyResponseAnswerList;
	/**
	 * An int flag. PsychoSocialSurveyResponseDTO defines ISPRIMARY_TRUE as 1 and ISPRIMARY_FALSE
	 * as 2.
	 */
	public int IsPrimary;
	public int QuestionID;
	/**
	 * PsychoSocialSurveyResponseDTO defines QUESTIONTYPE_CHECK_BOX as 6 and
	 * QUESTIONTYPE_RADIO_BUTTON as 2.
	 */
	public int QuestionType;
	public String Description;
	
	public PsychoSocialSurveyQuestionDTO clone() throws CloneNotSupportedException
	{
		PsychoSocialSurveyQuestionDTO clonedCopy = new PsychoSocialSurveyQuestionDTO(); 
		clonedCopy.QuestionID = this.QuestionID; 
		clonedCopy.QuestionType = this.QuestionType;
		clonedCopy.DisplayOrder = this.DisplayOrder;
		clonedCopy.Description = this.Description;
		clonedCopy.IsPrimary = this.IsPrimary;
		
		// Items are cast to PsychoSocialSurveyAnswerDTO, so another item type throws
		// ClassCastException. A null list stays null.
		if(this.PsychoSocialSurveyResponseAnswerList != null)
		{
			IWDObjectList psychoSocialSurveyResponseAnswerList = new WDObjectList();
			for(int i=0; i<this.PsychoSocialSurveyResponseAnswerList.Count(); i++)
			{
				psychoSocialSurveyResponseAnswerList.AddItem(((PsychoSocialSurveyAnswerDTO)this.PsychoSocialSurveyResponseAnswerList.GetItem(i)).clone());
			}
			clonedCopy.PsychoSocialSurveyResponseAnswerList = psychoSocialSurveyResponseAnswerList;
		}

		return clonedCopy;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + QuestionID;
		result = prime * result + QuestionType;
		result = prime * result + DisplayOrder;
		result = prime * result
				+ ((Description == null) ? 0 : Description.hashCode());
		result = prime * result + IsPrimary;
		result = prime
				* result
				+ ((PsychoSocialSurveyResponseAnswerList == null) ? 0
						: PsychoSocialSurveyResponseAnswerList.hashCode());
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
		PsychoSocialSurveyQuestionDTO other = (PsychoSocialSurveyQuestionDTO) obj;
		if (QuestionID != other.QuestionID)
			return false;
		if (QuestionType != other.QuestionType)
			return false;		
		if (DisplayOrder != other.DisplayOrder)
			return false;
		if (Description == null) {
			if (other.Description != null)
				return false;
		} else if (!Description.equals(other.Description))
			return false;
		if (IsPrimary != other.IsPrimary)
			return false;
		if (PsychoSocialSurveyResponseAnswerList == null) {
			if (other.PsychoSocialSurveyResponseAnswerList != null)
				return false;
		} else if (!PsychoSocialSurveyResponseAnswerList.equals(other.PsychoSocialSurveyResponseAnswerList))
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
