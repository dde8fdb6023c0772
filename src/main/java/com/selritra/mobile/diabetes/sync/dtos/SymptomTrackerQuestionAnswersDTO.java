/*
 * Records one answered question: question and answer ids, an observation time held as a long, an
 * entry source, a status, a stability flag and two string ids. clone, equals and hashCode all work
 * over the same eight fields. DeepCloneEntity and CompareEntity pass these to the framework.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomTrackerQuestionAnswersDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(SymptomTrackerQuestionAnswersDTO.class).getSerialVersionUID();

	public int QuestionID;
	public int AnswerID;

	public long ObservationEntryDateTime;
	public int EntrySourceID;
	public int ObservationStatus;
	public int IsStable; 	
	public String EntryID;
	public String ElogSymptomEntryID;
	

	public final static String EVENT_ID = "SymptomTrackerQuestionAnswersDTO";
	public final static String TAG = "SymptomTrackerQuestionAnswersDTO";

	/**
	 * Not copied by clone and not used by equals or hashCode, so it never affects whether two
	 * entries match.
	 */
	public String CRUDOperation = "U";

	@Override
	public SymptomTrackerQuestionAnswersDTO clone()throws CloneNotSupportedException {

		SymptomTrackerQuestionAnswersDTO copy = new SymptomTrackerQuestionAnswersDTO();

		copy.QuestionID = this.QuestionID;
		copy.AnswerID = this.AnswerID;

		copy.ObservationEntryDateTime = this.ObservationEntryDateTime;
		copy.EntrySourceID = this.EntrySourceID;
		copy.ObservationStatus = this.ObservationStatus;
		copy.IsStable = this.IsStable;
		copy.EntryID = this.EntryID;
		
		copy.ElogSymptomEntryID = this.ElogSymptomEntryID;

		return copy;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + QuestionID;
		result = prime * result + AnswerID;
		// Folds the high 32 bits onto the low 32 bits with XOR. For a value of 0x100000001 both
		// halves are 1, so the term adds 0.
		result = prime * result
				+ (int) (ObservationEntryDateTime ^ (ObservationEntryDateTime >>> 32));
		result = prime * result + EntrySourceID;
		result = prime * result + ObservationStatus;
		result = prime * result + IsStable;		
		result = prime * result
				+ ((EntryID == null) ? 0 : EntryID.hashCode());
		result = prime * result
				+ ((ElogSymptomEntryID == null) ? 0 : ElogSymptomEntryID.hashCode());
		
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
		SymptomTrackerQuestionAnswersDTO other = (SymptomTrackerQuestionAnswersDTO) obj;
		if (QuestionID != other.QuestionID)
			return false;
		if (AnswerID != other.AnswerID)
			return false;
		if (ObservationEntryDateTime != other.ObservationEntryDateTime)
			return false;
		if (EntrySourceID != other.EntrySourceID)
			return false;
		if (ObservationStatus != other.ObservationStatus)
			return false;
		if (IsStable != other.IsStable)
			return false;
		if (EntryID == null) {
			if (other.EntryID != null)
				return false;
		} else if (!EntryID.equals(other.EntryID))
			return false;
		if (ElogSymptomEntryID == null) {
			if (other.ElogSymptomEntryID != null)
				return false;
		} else if (!ElogSymptomEntryID.equals(other.ElogSymptomEntryID))
			return false;
		return true;
	}



	@Override
	public Entity DeepCloneEntity() throws DomainException 
	{
		try
		{
			return this.clone();
		}catch (CloneNotSupportedException ex) 
		{
			DomainException domainException = new DomainException();
			domainException.initCause(ex);
			throw domainException;
		}
	}

	@Override
	public boolean CompareEntity(Entity obj) 
	{
		return this.equals(obj);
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
