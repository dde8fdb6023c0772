/*
 * Holds one answer option: an answer id, its text, a severity score id and a display order. clone
 * copies those four fields into a fresh instance, and equals and hashCode compare and hash the
 * same four fields. DeepCloneEntity and CompareEntity hand these to the framework's Entity
 * contract.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomTrackerAnswersDTO extends DataObject implements Cloneable{
	
	private static final long serialVersionUID = ObjectStreamClass.lookup(SymptomTrackerAnswersDTO.class).getSerialVersionUID();
	public int AnswerID;
	public String Description;
	public int SeverityScoreID;
	public int DisplayOrder;
	
	public final static String EVENT_ID = "SymptomTrackerAnswersDTO";
	public final static String TAG = "SymptomTrackerAnswersDTO";
	
	/**
	 * Every new instance starts as "U", clones included, because clone never copies this field.
	 */
	public String CRUDOperation = "U";

	@Override
	public SymptomTrackerAnswersDTO clone() throws CloneNotSupportedException {
		SymptomTrackerAnswersDTO copy = new SymptomTrackerAnswersDTO();
		
		
		copy.AnswerID = this.AnswerID;
		copy.Description = this.Description;
		copy.SeverityScoreID = this.SeverityScoreID;
		copy.DisplayOrder = this.DisplayOrder;
		

		return copy;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + AnswerID;
		result = prime * result
				+ ((Description == null) ? 0 : Description.hashCode());
		result = prime * result + SeverityScoreID;
		result = prime * result + DisplayOrder;		
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so an instance of a subclass is never equal to an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		SymptomTrackerAnswersDTO other = (SymptomTrackerAnswersDTO) obj;
		if (AnswerID != other.AnswerID)
			return false;
		if (Description == null) {
			if (other.Description != null)
				return false;
		} else if (!Description.equals(other.Description))
			return false;
		if (SeverityScoreID != other.SeverityScoreID)
			return false;	
		if (DisplayOrder != other.DisplayOrder)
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
