/*
 * Carries only a survey type code, with the known codes listed as constants. clone, equals and
 * hashCode all work on that single field.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

public class PsychoSocialSurveyRequestDTO extends DataObject implements Cloneable
{
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(
			PsychoSocialSurveyRequestDTO.class).getSerialVersionUID();
	public String CRUDOperation = "U";
	public static final String TAG = "PsychoSocialSurveyRequestDTO";
	public static final String EVENT_ID = "PsychoSocialSurveyRequestDTO";
	/**
	 * Codes 1 to 5. The same values are repeated in PsychoSocialSurveyResponseDTO, so changing one
	 * set without the other makes the two disagree.
	 */
	public static final int SURVEYTYPE_MEDICATION = 1;
	public static final int SURVEYTYPE_SOCIAL = 2;
	public static final int SURVEYTYPE_DIABETES = 3;
	public static final int SURVEYTYPE_DEPRESSION = 4;
	public static final int SURVEYTYPE_SLEEP = 5;

	public int SurveyType;
	 
	public PsychoSocialSurveyRequestDTO clone() throws CloneNotSupportedException
	{
		PsychoSocialSurveyRequestDTO clonedCopy = new PsychoSocialSurveyRequestDTO(); 
		clonedCopy.SurveyType = this.SurveyType; 

		return clonedCopy;
	}

	/**
	 * With SurveyType 3 the hash is 31 * 1 + 3 = 34, so equal types always give equal hashes.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + SurveyType;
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
		PsychoSocialSurveyRequestDTO other = (PsychoSocialSurveyRequestDTO) obj;
		if (SurveyType != other.SurveyType)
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
