/*
 * Describes one symptom entry: an entry id, a feedback flag and key, an observation time, a list
 * of question answers and a sync time. clone copies the strings and the flag, takes the
 * observation time from its own clone, and rebuilds the answer list by cloning each item. equals
 * and hashCode cover the same fields apart from SyncDateTime.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

public class SymptomTrackerRequestDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(SymptomTrackerRequestDTO.class).getSerialVersionUID();

	public String ElogSymptomEntryID;
	public int IsFeedbackShown;
	public String FeedbackMessageKey;
	/**
	 * Java serialization skips transient fields, so this reads 0 after deserializing. clone copies
	 * it, but equals and hashCode ignore it, so two requests that differ only here are equal.
	 */
	public transient long SyncDateTime;

	/**
	 * These values are declared again, unchanged, in SymptomTrackerResonseDTO.
	 */
	public final static int SYMPTOM_TRACKER_STABLE = 1;
	public final static int SYMPTOM_TRACKER_UNSTABLE = 2;	

	public IWDObjectList QuestionAnswersList;
	
	public DateTimeInfoDTO ObservationDateTime;
	

	public final static String EVENT_ID = "SymptomTrackerRequestDTO";
	public final static String TAG = "SymptomTrackerRequestDTO";

	public String CRUDOperation = "U";

	@Override
	public SymptomTrackerRequestDTO clone() throws CloneNotSupportedException {

		SymptomTrackerRequestDTO copy = new SymptomTrackerRequestDTO();

		copy.ElogSymptomEntryID = this.ElogSymptomEntryID;
		copy.IsFeedbackShown = this.IsFeedbackShown;
		copy.FeedbackMessageKey = this.FeedbackMessageKey;
		// The copy gets whatever that object's clone returns; a null time stays null.
		if (this.ObservationDateTime != null) {
			copy.ObservationDateTime = this.ObservationDateTime.clone();
		}
		copy.SyncDateTime = this.SyncDateTime;
		// Each item is cast to SymptomTrackerQuestionAnswersDTO and cloned; a null list stays null
		// and an empty one becomes a new empty list.
		if (this.QuestionAnswersList != null) {
			WDObjectList list = new WDObjectList();

			for (int i = 0; i < this.QuestionAnswersList.Count(); i++) {
				final SymptomTrackerQuestionAnswersDTO QuestionAnswers = (SymptomTrackerQuestionAnswersDTO) this.QuestionAnswersList.GetItem(i);
				final SymptomTrackerQuestionAnswersDTO clonedQuestionAnswers = QuestionAnswers.clone();
				list.AddItem(clonedQuestionAnswers);
			}
			copy.QuestionAnswersList = list;
		}		

		return copy;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((ElogSymptomEntryID == null) ? 0 : ElogSymptomEntryID.hashCode());
		result = prime * result + IsFeedbackShown;
		result = prime * result
				+ ((FeedbackMessageKey == null) ? 0 : FeedbackMessageKey.hashCode());
		
		result = prime * result
		+ ((ObservationDateTime == null) ? 0 : ObservationDateTime.hashCode());

		result = prime * result
		+ ((QuestionAnswersList == null) ? 0 : QuestionAnswersList.hashCode());
		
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
		SymptomTrackerRequestDTO other = (SymptomTrackerRequestDTO) obj;
		if (ElogSymptomEntryID == null) {
			if (other.ElogSymptomEntryID != null)
				return false;
		} else if (!ElogSymptomEntryID.equals(other.ElogSymptomEntryID))
			return false;
		if (IsFeedbackShown != other.IsFeedbackShown)
			return false;
		if (FeedbackMessageKey == null) {
			if (other.FeedbackMessageKey != null)
				return false;
		} else if (!FeedbackMessageKey.equals(other.FeedbackMessageKey))
			return false;

		if (ObservationDateTime == null) {
			if (other.ObservationDateTime != null)
				return false;
		} else if (!ObservationDateTime.equals(other.ObservationDateTime))
			return false;
		if (QuestionAnswersList == null) {
			if (other.QuestionAnswersList != null)
				return false;
		} else if (!QuestionAnswersList.equals(other.QuestionAnswersList))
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
