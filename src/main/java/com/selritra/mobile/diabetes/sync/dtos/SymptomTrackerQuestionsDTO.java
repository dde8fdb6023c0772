/*
 * Describes one question: an id, text, category, logbook name, rank, display order, a checked flag
 * and a list of answer options. clone copies the scalar fields and rebuilds the answer list by
 * cloning each entry. equals and hashCode include the list by calling its own equals and hashCode.
 * DeepCloneEntity and CompareEntity expose clone and equals to the framework.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomTrackerQuestionsDTO extends DataObject implements Cloneable {

	private static final long serialVersionUID = ObjectStreamClass.lookup(SymptomTrackerQuestionsDTO.class).getSerialVersionUID();

	public int QuestionID;
	public String Description;
	public int CategoryID;	
	public String LogbookDisplayName;
	public int RankID;
	public int DisplayOrder;
	public int IsAnswerChecked;	
	
	/**
	 * clone casts every item here to SymptomTrackerAnswersDTO, so an item of another type makes
	 * clone throw ClassCastException.
	 */
	public IWDObjectList AnswersList;

	public final static String EVENT_ID = "SymptomTrackerQuestionsDTO";
	public final static String TAG = "SymptomTrackerQuestionsDTO";

	public String CRUDOperation = "U";

	@Override
	public SymptomTrackerQuestionsDTO clone() throws CloneNotSupportedException {

		SymptomTrackerQuestionsDTO copy = new SymptomTrackerQuestionsDTO();

		copy.QuestionID = this.QuestionID;
		copy.Description = this.Description;
		copy.CategoryID = this.CategoryID;
		copy.LogbookDisplayName = this.LogbookDisplayName;
		copy.RankID = this.RankID;
		copy.DisplayOrder = this.DisplayOrder;
		copy.IsAnswerChecked = this.IsAnswerChecked;
		
		// A null list stays null in the copy, and an empty list gives a new empty list. A list of
		// three answers gives a new list of three fresh answer objects in the same order, so
		// editing a copied answer leaves the source's answers as they were.
		if (this.AnswersList != null) {
			WDObjectList list = new WDObjectList();

			for (int i = 0; i < this.AnswersList.Count(); i++) {
				// A null item would fail with a NullPointerException on the next line.
				final SymptomTrackerAnswersDTO answer = (SymptomTrackerAnswersDTO) this.AnswersList.GetItem(i);
				final SymptomTrackerAnswersDTO clonedAnswer = answer.clone();
				list.AddItem(clonedAnswer);
			}
			copy.AnswersList = list;
		}
		
		return copy;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + QuestionID;
		result = prime * result
				+ ((Description == null) ? 0 : Description.hashCode());
		result = prime * result + CategoryID;
		result = prime * result
				+ ((LogbookDisplayName == null) ? 0 : LogbookDisplayName.hashCode());
		result = prime * result + RankID;		
		result = prime * result + DisplayOrder;		
		result = prime * result + IsAnswerChecked;		
		// Uses the list's own hashCode, matching equals, which uses the list's equals.
		result = prime * result
				+ ((AnswersList == null) ? 0 : AnswersList.hashCode());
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
		SymptomTrackerQuestionsDTO other = (SymptomTrackerQuestionsDTO) obj;
		if (QuestionID != other.QuestionID)
			return false;
		if (Description == null) {
			if (other.Description != null)
				return false;
		} else if (!Description.equals(other.Description))
			return false;
		if (CategoryID != other.CategoryID)
			return false;
		if (LogbookDisplayName == null) {
			if (other.LogbookDisplayName != null)
				return false;
		} else if (!LogbookDisplayName.equals(other.LogbookDisplayName))
			return false;
		if (RankID != other.RankID)
			return false;	
		if (DisplayOrder != other.DisplayOrder)
			return false;
		if (IsAnswerChecked != other.IsAnswerChecked)
			return false;		
		if (AnswersList == null) {
			if (other.AnswersList != null)
				return false;
		} else if (!AnswersList.equals(other.AnswersList))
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
