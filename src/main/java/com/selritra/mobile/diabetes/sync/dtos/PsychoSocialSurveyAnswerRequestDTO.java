/*
 * Carries a response to one survey question: the survey and question IDs, the chosen answer IDs as
 * one string, and a response time. clone builds a new object and clones the time object as well.
 * equals and hashCode cover the same four fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

public class PsychoSocialSurveyAnswerRequestDTO extends DataObject implements Cloneable
{
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(PsychoSocialSurveyAnswerRequestDTO.class).getSerialVersionUID();
	public static final String TAG = "PsychoSocialSurveyAnswerRequestDTO";
	public static final String EVENT_ID = "PsychoSocialSurveyAnswerRequestDTO";
	public String CRUDOperation = "U";

	public int SurveyID;
	public int QuestionID;
	/**
	 * Held as one string, and equals compares it as text, so "3:7" and "7:3" count as different.
	 */
	public String AnswerIDs;
	public DateTimeInfoDTO ResponseDateTime;
	
	/**
	 * ResponseDateTime is copied through its own clone, so the copy does not share it. A null time
	 * stays null, and CRUDOperation stays at its default of "U".
	 */
	public PsychoSocialSurveyAnswerRequestDTO clone() throws CloneNotSupportedException
	{
		PsychoSocialSurveyAnswerRequestDTO clonedCopy = new PsychoSocialSurveyAnswerRequestDTO(); 
		clonedCopy.SurveyID = this.SurveyID;
		clonedCopy.QuestionID = this.QuestionID;
		clonedCopy.AnswerIDs = this.AnswerIDs; 
		if(this.ResponseDateTime != null)
			clonedCopy.ResponseDateTime = this.ResponseDateTime.clone();
		return clonedCopy;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + SurveyID;
		result = prime * result + QuestionID;
		result = prime * result + ((AnswerIDs == null) ? 0 : AnswerIDs.hashCode());
		result = prime * result + ((ResponseDateTime == null) ? 0 : ResponseDateTime.hashCode());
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
		PsychoSocialSurveyAnswerRequestDTO other = (PsychoSocialSurveyAnswerRequestDTO) obj;
		if (SurveyID != other.SurveyID)
			return false;
		if (QuestionID != other.QuestionID)
			return false;
		if (AnswerIDs == null) {
			if (other.AnswerIDs != null)
				return false;
		} else if (!AnswerIDs.equals(other.AnswerIDs))
			return false;
		if (ResponseDateTime == null) {
			if (other.ResponseDateTime != null)
				return false;
		} else if (!ResponseDateTime.equals(other.ResponseDateTime))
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
