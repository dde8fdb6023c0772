/*
 * Holds one key/value option for a symptom message, together with the MessageKey of the message it
 * belongs to. The meta-info DTO keeps these in a list and clones them one by one through this
 * clone. Equality covers exactly Key, Value and MessageKey.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomFeedbackMessageOptionsResponseUnitDTO extends DataObject implements 
	Cloneable
{

	public String Key;
	public String Value;
	public String MessageKey;
	public static final String TAG = "SymptomFeedbackMessageOptionsResponseUnitDTO";
	public static final String EVENT_ID = "SymptomFeedbackMessageOptionsResponseUnitDTO";

	public String CRUDOperation;
	
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SymptomFeedbackMessageOptionsResponseUnitDTO.class).getSerialVersionUID();

	public SymptomFeedbackMessageOptionsResponseUnitDTO()
	{
		this.CRUDOperation ="U";
	}
	/**
	 * Copies the three strings into a new instance, so CRUDOperation is "U" from the constructor.
	 * It does not call super.clone() and does not throw.
	 */
	public SymptomFeedbackMessageOptionsResponseUnitDTO clone()
			throws CloneNotSupportedException
	{
		SymptomFeedbackMessageOptionsResponseUnitDTO symptomfeedbackmessageoptionsresponseunitdto = new SymptomFeedbackMessageOptionsResponseUnitDTO();
		symptomfeedbackmessageoptionsresponseunitdto.Key = this.Key;
		symptomfeedbackmessageoptionsresponseunitdto.Value = this.Value;
		symptomfeedbackmessageoptionsresponseunitdto.MessageKey = this.MessageKey;
		return symptomfeedbackmessageoptionsresponseunitdto;
	}

	/**
	 * With all three strings null the result is 31*31*31 = 29791. Each null string counts as 0 at
	 * its step.
	 */
	public int hashCode()
	{
		int prime = 31;
		int result = 1;
		result = prime * result + ((Key == null) ? 0 : Key.hashCode());
		result = prime * result + ((Value == null) ? 0 : Value.hashCode());
		result = prime * result + ((MessageKey == null) ? 0 : MessageKey.hashCode());
		return result;
	}

	/**
	 * Two null strings in the same field count as equal. A null on only one side makes the result
	 * false. Subclass instances never match, because of the getClass() check.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SymptomFeedbackMessageOptionsResponseUnitDTO other = (SymptomFeedbackMessageOptionsResponseUnitDTO) obj;
		if (this.Key == null) {
			if (other.Key != null)
				return false;
		} else if (!this.Key.equals(other.Key))
			return false;
		if (this.Value == null) {
			if (other.Value != null)
				return false;
		} else if (!this.Value.equals(other.Value))
			return false;
		if (this.MessageKey == null) {
			if (other.MessageKey != null)
				return false;
		} else if (!this.MessageKey.equals(other.MessageKey))
			return false;
		

		return true;
	}

	/**
	 * Any CloneNotSupportedException is rethrown as a DomainException, with the original as its
	 * cause.
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException Ex)
		{
			DomainException ex = new DomainException();
			ex.initCause(Ex);
			throw ex;
		}
	}

	/**
	 * This result is what list equality in the meta-info DTO depends on, if the list compares its
	 * items with equals.
	 */
	@Override
	public boolean CompareEntity(Entity arg0) {
		return this.equals(arg0);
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
