/*
 * Holds one answer option of a survey question: its text, description, score, feedback type and
 * message, and a list of integer IDs of the answers it excludes. The paired CSV getter and setter
 * move that ID list to and from a single delimited string so it can be kept as text. clone copies
 * every data field into a new object and copies the ID list item by item. equals and hashCode use
 * the same eight fields, so equal answers hash alike.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.IntList;
import com.selritra.framework.Entity;
import com.selritra.framework.IIntList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.util.StringTokenizer;

public class PsychoSocialSurveyAnswerDTO extends DataObject implements Cloneable
{
	private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(PsychoSocialSurveyAnswerDTO.class).getSerialVersionUID();
	public static final String TAG = "PsychoSocialSurveyAnswerDTO";
	public static final String EVENT_ID = "PsychoSocialSurveyAnswerDTO";
	/**
	 * Field initialisers run on every new object, so it starts as "U". clone does not copy this
	 * field, so a copy holds "U" whatever the source holds.
	 */
	public String CRUDOperation = "U";

	public String Answer;
	public String Description;
	public int ChildQuestionID;
	public String FeedbackMessage;
	public IIntList MutuallyExclusiveIDList;
	public int Score;
	public int FeedbackType;
	public int AnswerID;
	
	/**
	 * Appends each ID followed by the separator, then cuts off the trailing separator. For [3, 7]
	 * with ":" the buffer is "3:7:" and the result is "3:7". A null or empty list gives null, not
	 * an empty string.
	 */
	public String getCSVRepresentationOfMutuallyExclusiveIDList(String separator)
	{
		StringBuilder MutuallyExclusiveIDListCSV = new StringBuilder();
		if (MutuallyExclusiveIDList != null && MutuallyExclusiveIDList.Count() > 0) {
			for(int i = 0; i<MutuallyExclusiveIDList.Count(); i++)
			{
				MutuallyExclusiveIDListCSV.append(MutuallyExclusiveIDList.GetItem(i));
				MutuallyExclusiveIDListCSV.append(separator);
			}
			return MutuallyExclusiveIDListCSV.toString().substring(0, MutuallyExclusiveIDListCSV.length()-separator.length());
		}
		else
			return null;
	}
	
	/**
	 * Every character of separators counts as a delimiter, and empty tokens are skipped, so "3::7"
	 * with ":" gives [3, 7] and "" gives an empty list. Null input leaves the current list
	 * untouched. A token that is not an int throws NumberFormatException before the field is
	 * assigned, so the old list remains.
	 */
	public void setCSVRepresentationOfMutuallyExclusiveIDList(String colonSeperatedMutuallyExclusiveIDList, String separators)
	{
		if(colonSeperatedMutuallyExclusiveIDList != null)
		{
			StringTokenizer st = new StringTokenizer(colonSeperatedMutuallyExclusiveIDList, separators);
			IIntList mutuallyExclusiveIDList = new IntList();
			while(st.hasMoreTokens())
				mutuallyExclusiveIDList.AddItem(Integer.parseInt(st.nextToken()));
			MutuallyExclusiveIDList = mutuallyExclusiveIDList;
		}
	}
	
	/**
	 * Builds a fresh object rather than calling super.clone. Strings are shared, which is harmless
	 * because they are immutable. A new IntList is filled, so later edits to the copy's ID list do
	 * not reach the source, and a null list stays null.
	 */
	public PsychoSocialSurveyAnswerDTO clone() throws CloneNotSupportedException
	{
		PsychoSocialSurveyAnswerDTO clonedCopy = new PsychoSocialSurveyAnswerDTO(); 
		clonedCopy.AnswerID = this.AnswerID;
		clonedCopy.Answer = this.Answer; 
		clonedCopy.Description = this.Description; 
		clonedCopy.ChildQuestionID = this.ChildQuestionID; 
		clonedCopy.FeedbackMessage = this.FeedbackMessage; 
		
		if(this.MutuallyExclusiveIDList != null)
		{
			IntList mutuallyExclusiveIDList = new IntList();
			for(int i=0; i<this.MutuallyExclusiveIDList.Count(); i++)
			{
				mutuallyExclusiveIDList.AddItem(this.MutuallyExclusiveIDList.GetItem(i));
			}
			clonedCopy.MutuallyExclusiveIDList = mutuallyExclusiveIDList;
		}

		clonedCopy.FeedbackType = this.FeedbackType;
		clonedCopy.Score = this.Score;

		return clonedCopy;
	}
	
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + AnswerID;
		result = prime * result
				+ ((Answer == null) ? 0 : Answer.hashCode());
		result = prime * result
				+ ((Description == null) ? 0 : Description.hashCode());
		result = prime * result + ChildQuestionID;
		result = prime * result
				+ ((FeedbackMessage == null) ? 0 : FeedbackMessage.hashCode());
		result = prime * result + ((MutuallyExclusiveIDList == null) ? 0 : MutuallyExclusiveIDList.hashCode());
		result = prime * result + FeedbackType;
		result = prime * result + Score;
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
		PsychoSocialSurveyAnswerDTO other = (PsychoSocialSurveyAnswerDTO) obj;
		if (AnswerID != other.AnswerID)
			return false;
		if (Answer == null) {
			if (other.Answer != null)
				return false;
		} else if (!Answer.equals(other.Answer))
			return false;
		if (Description == null) {
			if (other.Description != null)
				return false;
		} else if (!Description.equals(other.Description))
			return false;
		if (ChildQuestionID != other.ChildQuestionID)
			return false;
		if (FeedbackMessage == null) {
			if (other.FeedbackMessage != null)
				return false;
		} else if (!FeedbackMessage.equals(other.FeedbackMessage))
			return false;
		if (MutuallyExclusiveIDList == null) {
			if (other.MutuallyExclusiveIDList != null)
				return false;
		} else if (!MutuallyExclusiveIDList.equals(other.MutuallyExclusiveIDList))
			return false;
		if (FeedbackType != other.FeedbackType)
			return false;
		if (Score != other.Score)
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
