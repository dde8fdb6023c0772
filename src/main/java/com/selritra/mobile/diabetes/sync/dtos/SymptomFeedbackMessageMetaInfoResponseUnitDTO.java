/*
 * Holds the meta info for one symptom message: a title, a message key and a list of
 * SymptomFeedbackMessageOptionsResponseUnitDTO options. clone copies the two strings and rebuilds
 * the option list by cloning each option, so changes made to options in the copy do not reach the
 * source. equals and hashCode cover the title, the key and the list, using the list's own equals
 * and hashCode. SymptomFeedbackMessageResponseUnitDTO holds at most one of these and clones it
 * through this clone.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomFeedbackMessageMetaInfoResponseUnitDTO extends DataObject implements 
	Cloneable
{

	public String Title;
	public String MessageKey;
	// [Multiplicity=0..N]
	public IWDObjectList /*<SymptomFeedbackMessageOptionsResponseUnitDTO>*/ SymptomMessageOptions;
	public static final String TAG = "SymptomFeedbackMessageMetaInfoResponseUnitDTO";
	public static final String EVENT_ID = "SymptomFeedbackMessageMetaInfoResponseUnitDTO";

	public String CRUDOperation;
	
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SymptomFeedbackMessageMetaInfoResponseUnitDTO.class).getSerialVersionUID();

	public SymptomFeedbackMessageMetaInfoResponseUnitDTO()
	{
		this.CRUDOperation ="U";
	}
	/**
	 * The copy gets CRUDOperation "U" from the constructor. The strings are shared, and only the
	 * option list and its items are new objects.
	 */
	public SymptomFeedbackMessageMetaInfoResponseUnitDTO clone()
			throws CloneNotSupportedException
	{
		SymptomFeedbackMessageMetaInfoResponseUnitDTO symptomfeedbackmessagemetainforesponseunitdto = new SymptomFeedbackMessageMetaInfoResponseUnitDTO();
		symptomfeedbackmessagemetainforesponseunitdto.Title = this.Title;
		symptomfeedbackmessagemetainforesponseunitdto.MessageKey = this.MessageKey;
		// A null list is left null in the copy. A non-null list, empty or not, is replaced by a
		// new WDObjectList.
		if(this.SymptomMessageOptions != null)
		{
			SymptomFeedbackMessageOptionsResponseUnitDTO existing, clonedDto;
			WDObjectList msgOptions = new WDObjectList();
			for (int i = 0; i < this.SymptomMessageOptions.Count(); i ++) {
				// Each item is cast to SymptomFeedbackMessageOptionsResponseUnitDTO. Any other
				// type throws ClassCastException, and a null item throws NullPointerException at
				// clone. The items keep their index order.
				existing = (SymptomFeedbackMessageOptionsResponseUnitDTO) this.SymptomMessageOptions.GetItem(i);
				clonedDto = existing.clone();
				msgOptions.AddItem(clonedDto);
			}
			symptomfeedbackmessagemetainforesponseunitdto.SymptomMessageOptions = msgOptions;
		}

		return symptomfeedbackmessagemetainforesponseunitdto;
	}

	public int hashCode()
	{
		int prime = 31;
		int result = 1;
		result = prime * result + ((Title == null) ? 0 : Title.hashCode());
		result = prime * result + ((MessageKey == null) ? 0 : MessageKey.hashCode());
		// A null field counts as 0 at its step. For example, with title, key and list all null the
		// result is 31*31*31 = 29791.
		result = prime * result + ((SymptomMessageOptions == null) ? 0 : SymptomMessageOptions.hashCode());		
		return result;
	}

	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SymptomFeedbackMessageMetaInfoResponseUnitDTO other = (SymptomFeedbackMessageMetaInfoResponseUnitDTO) obj;
		if (this.Title == null) {
			if (other.Title != null)
				return false;
		} else if (!this.Title.equals(other.Title))
			return false;
		if (this.MessageKey == null) {
			if (other.MessageKey != null)
				return false;
		} else if (!this.MessageKey.equals(other.MessageKey))
			return false;
		// A null list equals only a null list. Otherwise the comparison is left to the list's
		// equals.
		if (this.SymptomMessageOptions == null) {
			if (other.SymptomMessageOptions != null)
				return false;
		} else if (!this.SymptomMessageOptions.equals(other.SymptomMessageOptions))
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
	 * Returns false for any Entity that is not exactly this class.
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
