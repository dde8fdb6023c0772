/*
 * Wraps a list of symptom feedback image units under SymbolImageAttributes. clone rebuilds that
 * list item by item, calling each unit's own clone, so the copy shares no unit objects with the
 * source. equals and hashCode depend only on the list, through the list's own equals and hashCode.
 * DeepCloneEntity and CompareEntity are the Entity-facing entry points to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class SymptomFeedbackImageResponseDTO extends DataObject implements 
	Cloneable
{
	// [Multiplicity=0..N]
	public IWDObjectList /*<SymptomFeedbackImageResponseUnitDTO>*/ SymbolImageAttributes;
	public static final String TAG = "SymptomFeedbackImageResponseDTO";
	public static final String EVENT_ID = "SymptomFeedbackImageResponseDTO";
	/**
	 * Set to "U" by the constructor. equals, hashCode and clone all ignore it.
	 */
	public String CRUDOperation;
	
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(SymptomFeedbackImageResponseDTO.class).getSerialVersionUID();

	public SymptomFeedbackImageResponseDTO()
	{
		this.CRUDOperation ="U";
	}
	/**
	 * The result always has CRUDOperation "U". A null source list stays null in the copy, and a
	 * non-null list, even an empty one, becomes a new WDObjectList.
	 */
	public SymptomFeedbackImageResponseDTO clone()
			throws CloneNotSupportedException
	{
		SymptomFeedbackImageResponseDTO symptomfeedbackimageresponsedto = new SymptomFeedbackImageResponseDTO();
		// When the list is null the loop is skipped and the copy's field keeps its default null,
		// so equals still holds between the copy and the source.
		if(this.SymbolImageAttributes != null)
		{
			SymptomFeedbackImageResponseUnitDTO existing, clonedDto;
			WDObjectList symptomfeedbackimages = new WDObjectList();
			// Each item must be a SymptomFeedbackImageResponseUnitDTO, or the cast throws
			// ClassCastException, and it must be non-null, or the clone call throws
			// NullPointerException. The order of the items is kept.
			for (int i = 0; i < this.SymbolImageAttributes.Count(); i ++) {
				existing = (SymptomFeedbackImageResponseUnitDTO) this.SymbolImageAttributes.GetItem(i);
				clonedDto = existing.clone();
				symptomfeedbackimages.AddItem(clonedDto);
			}
			symptomfeedbackimageresponsedto.SymbolImageAttributes = symptomfeedbackimages;
		}

		return symptomfeedbackimageresponsedto;
	}

	public int hashCode()
	{
		int prime = 31;
		int result = 1;
		// The hash is 31 when the list is null, or 31 plus the list's own hashCode.
		result = prime * result + ((SymbolImageAttributes == null) ? 0 : SymbolImageAttributes.hashCode());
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
		SymptomFeedbackImageResponseDTO other = (SymptomFeedbackImageResponseDTO) obj;
		// Two null lists are equal. Otherwise the result is whatever the list's equals returns.
		if (this.SymbolImageAttributes == null) {
			if (other.SymbolImageAttributes != null)
				return false;
		} else if (!this.SymbolImageAttributes.equals(other.SymbolImageAttributes))
			return false;

		return true;
	}

	/**
	 * Any CloneNotSupportedException from clone is rethrown as a DomainException, with the
	 * original as its cause.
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
