/*
 * Pairs a height entry with a weight entry and gives the pair value semantics: clone copies each
 * part through that part's own clone, DeepCloneEntity wraps clone failures in a DomainException,
 * and equals, hashCode and CompareEntity compare both parts through their own equals and hashCode.
 * CRUDOperation is neither copied nor compared, so every copy has "U".
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class HeightWeightEntryDTO extends DataObject implements Cloneable{

	private static final long serialVersionUID = 
		ObjectStreamClass.lookup(HeightWeightEntryDTO.class).getSerialVersionUID();

	public static final String TAG = "HeightWeightEntryDTO";
	public static final String EVENT_ID = "HeightWeightEntryDTO";
	
	public HeightDTO HeightEntryDTO;
	
	public ELogWeightEntryDTO WeightEntryDTO;
	
	
	public String CRUDOperation = "U";

	public String GetEventId() 
	{
		return EVENT_ID;
	}
	public String GetClassName() 
	{
		return getClass().getSimpleName();
	}

	/**
	 * A null part stays null in the copy, and a non-null part is cloned, so the copy shares no
	 * HeightDTO with the original; the declared exception can come only from the two nested clone
	 * calls.
	 */
	@Override
	public HeightWeightEntryDTO clone( )
									throws CloneNotSupportedException 
	{
		HeightWeightEntryDTO obj = new HeightWeightEntryDTO();
		
		if(this.HeightEntryDTO != null)
			obj.HeightEntryDTO = this.HeightEntryDTO.clone();
		
		if(this.WeightEntryDTO != null)
			obj.WeightEntryDTO = this.WeightEntryDTO.clone();
		
		return obj;
	}
	
	/**
	 * Keeps the CloneNotSupportedException as the cause of the DomainException it throws.
	 */
	@Override
	public Entity DeepCloneEntity( ) throws DomainException 
	{
		Entity entity = null;
		
		try {
			entity = this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException exp = new DomainException();
			exp.initCause(e);
			throw exp;
		}
		
		return entity;
	}
	
	public boolean CompareEntity( Entity obj ) 
	{
		return this.equals(obj);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((HeightEntryDTO == null) ? 0 : HeightEntryDTO.hashCode());
		result = prime
				* result
				+ ((WeightEntryDTO == null) ? 0 : WeightEntryDTO.hashCode());
		return result;
	}

	/**
	 * The runtime-class check means subclass instances are never equal; two null parts in the same
	 * slot count as equal.
	 */
	@Override
	public boolean equals(Object obj) 
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HeightWeightEntryDTO other = (HeightWeightEntryDTO) obj;
		if (HeightEntryDTO == null) {
			if (other.HeightEntryDTO != null)
				return false;
		} else if (!HeightEntryDTO.equals(other.HeightEntryDTO))
			return false;
		if (WeightEntryDTO == null) {
			if (other.WeightEntryDTO != null)
				return false;
		} else if (!WeightEntryDTO.equals(other.WeightEntryDTO))
			return false;
		return true;
	}
}
