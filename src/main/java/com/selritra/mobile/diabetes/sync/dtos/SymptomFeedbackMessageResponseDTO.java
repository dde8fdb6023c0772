/*
 * Wraps a list of symptom message units under SymptomMessageContents. clone builds a new list and
 * fills it with each unit's own clone, which in turn clones that unit's meta info and its options,
 * so the copy is deep down to the option level. equals and hashCode depend only on the list.
 * DeepCloneEntity and CompareEntity are the Entity-facing calls to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomFeedbackMessageResponseDTO extends DataObject implements 
	Cloneable
{

	// [Multiplicity=0..N]
	public IWDObjectList /*<SymptomFeedbackMessageResponseUnitDTO>*/ SymptomMessageContents;
	public static final String TAG = "SymptomFeedbackMessageResponseDTO";
	public static final String EVENT_ID = "SymptomFeedbackMessageResponseDTO";

	public String CRUDOperation;
	
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SymptomFeedbackMessageResponseDTO.class).getSerialVersionUID();

	public SymptomFeedbackMessageResponseDTO()
	{
		this.CRUDOperation ="U";
	}
	/**
	 * The copy always has CRUDOperation "U". A null source list gives a null list in the copy.
	 */
	public SymptomFeedbackMessageResponseDTO clone()
			throws CloneNotSupportedException
	{
		SymptomFeedbackMessageResponseDTO symptomfeedbackmessageresponsedto = new SymptomFeedbackMessageResponseDTO();
		// An empty list still gets a new, empty WDObjectList, so the copy never shares the
		// source's list object.
		if(this.SymptomMessageContents != null)
		{
			SymptomFeedbackMessageResponseUnitDTO existing, clonedDto;
			WDObjectList msgContents = new WDObjectList();
			// Every item must be a non-null SymptomFeedbackMessageResponseUnitDTO. Otherwise the
			// cast or the clone call throws. The order of the items is kept.
			for (int i = 0; i < this.SymptomMessageContents.Count(); i ++) {
				existing = (SymptomFeedbackMessageResponseUnitDTO) this.SymptomMessageContents.GetItem(i);
				clonedDto = existing.clone();
				msgContents.AddItem(clonedDto);
			}
			symptomfeedbackmessageresponsedto.SymptomMessageContents = msgContents;
		}

		return symptomfeedbackmessageresponsedto;
	}

	public int hashCode()
	{
		int prime = 31;
		int result = 1;
		// The hash is 31 when the list is null, and 31 plus the list's hashCode otherwise.
		result = prime * result + ((SymptomMessageContents == null) ? 0 : SymptomMessageContents.hashCode());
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
		SymptomFeedbackMessageResponseDTO other = (SymptomFeedbackMessageResponseDTO) obj;
		// Two null lists are equal. Otherwise the result comes from the list's own equals.
		if (this.SymptomMessageContents == null) {
			if (other.SymptomMessageContents != null)
				return false;
		} else if (!this.SymptomMessageContents.equals(other.SymptomMessageContents))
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
