/*
 * Wraps an optional Weight in an elog entry and keeps the entry's shared observation fields in
 * step with it. Each overridden setter writes the base entry field and, when a weight is attached,
 * writes the same value onto the weight. Each getter returns the weight's value when a weight is
 * attached and falls back to the base field when it is not. Cloning copies the base fields and
 * then a clone of the weight, and equality needs both the base comparison and matching weights.
 */
package com.selritra.domain.weight.elog;

import com.selritra.domain.core.elog.ElogEntry;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

/**
 * <!-- Begin-Documentation -->
 * Represents the weight being entered by user
 * in Weight log.
 * 
 * <!-- END-Documentation -->
 */
public class WeightElogEntry extends ElogEntry {
	
	public static final String CLASS_NAME = "WeightElogEntry";

	/**
	 * Stays null until SetWeight is given a weight, and while it is null every overridden getter
	 * returns the base entry's own field.
	 */
	private Weight weight = null;

	
	/**
	 * 
	 * Constructor for building an empty Weight Elog Entry
	 * 
	 */
	public WeightElogEntry(String entryId) {
		super(entryId);
	}
	
	/**
	 * 
	 * @return Returns the weight object for the current log entry.
	 */
	public Weight GetWeight() {
		return weight;
	}
	
	/**
	 * 
	 * @param weight sets the weight object for the current log entry.
	 */
	public void SetWeight(Weight weight) {
		this.weight = weight;
		// Attaching a weight gives it this entry's current entryId and a fresh entry time on every
		// call. Passing null detaches the weight and leaves the base fields untouched.
		if(weight != null) {
			weight.SetEntryId(entryId);
			weight.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
		}
	}

	/**
	 * Caches the current values of the weight elog.
	 */
	public void PopulateCachedObjects() {
		// Reads through the overridden getters, so when a weight is attached the cache holds the
		// weight's values rather than the base fields.
		this.cachedPatientId = GetPatientId();
		this.cachedObservedDateTime = GetObservationDateTime();
		this.cachedTimeZoneId = GetTimeZoneId();
		this.cachedTimeZoneOffsetInMinutes = GetTimeZoneOffsetInMinutes();
		this.cachedSourceType = GetSourceType();
		this.cachedCreatedBy = GetCreatedBy();
	}

	/**
	 * Returns the observation status for the current weight log, or 3 when there is no weight.
	 */
	public int GetObservationStatus() {
		return weight != null ? weight.GetStatus() : 3;
	}
	
	@Override
	public void SetPatientId(long patientId) {
		// The base field is written even when a weight is attached, so the entry still reports the
		// last value set through it if the weight is later detached.
		super.SetPatientId(patientId);
		if(this.weight != null) {
			this.weight.SetPatientId(patientId);
		}
	}
	
	@Override
	public long GetPatientId() {
		// The base value is read first but dropped when a weight is attached. A patient id changed
		// directly on the weight therefore wins over the entry's own field.
		long patientId = super.GetPatientId();
		return (this.weight != null) ? this.weight.GetPatientId() : patientId;
	}
	
	@Override
	public void SetObservationDateTime(IDateTime observationDateTime) {
		super.SetObservationDateTime(observationDateTime);
		if(this.weight != null) {
			this.weight.SetObservationDateTime(observationDateTime);
		}
	}
	
	@Override
	public IDateTime GetObservationDateTime() {
		IDateTime observationDateTime = super.GetObservationDateTime();
		return (this.weight != null) ? this.weight.GetObservationDateTime() : observationDateTime;
	}
	
	
	@Override
	public void SetTimeZoneId(String timeZoneId) {
		super.SetTimeZoneId(timeZoneId);
		if(this.weight != null) {
			this.weight.SetTimeZoneId(timeZoneId);
		}		
	}
	
	@Override
	public String GetTimeZoneId() {
		String timeZoneId = super.GetTimeZoneId();
		return (this.weight != null) ? this.weight.GetTimeZoneId() : timeZoneId;
	}
	
	@Override
	public void SetTimeZoneOffsetInMinutes(int timeZoneOffsetInMinutes) {
		super.SetTimeZoneOffsetInMinutes(timeZoneOffsetInMinutes);
		if(this.weight != null) {
			this.weight.SetTimeZoneOffsetInMinutes(timeZoneOffsetInMinutes);
		}
	}
	
	@Override
	public int GetTimeZoneOffsetInMinutes() {
		int timeZoneOffsetInMinutes = super.GetTimeZoneOffsetInMinutes();
		return (this.weight != null) ? this.weight.GetTimeZoneOffsetInMinutes() : timeZoneOffsetInMinutes;
	}
	
	@Override
	public void SetSourceType(int sourceType) {
		super.SetSourceType(sourceType);
		if(this.weight != null) {
			this.weight.SetSourceType(sourceType);
		}
	}
	
	@Override
	public int GetSourceType() {
		int sourceType = super.GetSourceType();
		return (this.weight != null) ? this.weight.GetSourceType() : sourceType;
	}
	
	@Override
	public void SetCreatedBy(String createdBy) {
		super.SetCreatedBy(createdBy);
		if(this.weight != null) {
			this.weight.SetCreatedBy(createdBy);
		}
	}
	
	@Override
	public String GetCreatedBy() {
		String createdBy = super.GetCreatedBy();
		return (this.weight!= null) ? this.weight.GetCreatedBy() : createdBy;
	}
	
	@Override
	public void SetEditEntry(boolean editEntry) {
		super.SetEditEntry(editEntry);
		if(this.weight!= null) {
			this.weight.SetEditEntry(editEntry);
		}
		// The cached variables are refreshed only when edit mode is switched on. Switching it off
		// leaves the earlier cache in place.
		if(editEntry) {
			UpdateCachedVariables();
		}
	}
	
	@Override
	public Entity DeepCloneEntity() {
		// The clone keeps the same entry id, so the SetWeight call inside DeepCopy stamps that id
		// onto the cloned weight.
		WeightElogEntry weightElogEntry = new WeightElogEntry(this.entryId);
		DeepCopy(this, weightElogEntry);
		return weightElogEntry;
	}
	
	protected void DeepCopy(WeightElogEntry sourceElog, WeightElogEntry targetElog) {
		try {
			// Base fields are copied first, with or without a weight. SetWeight then stamps the
			// current time on the cloned weight. If cloning throws DomainException, the target
			// keeps the base fields but has no weight.
			super.DeepCopy(sourceElog, targetElog);
			if(sourceElog.weight != null) {
				targetElog.SetWeight((Weight) sourceElog.weight.DeepCloneEntity());
			}
		} catch(DomainException e) {

		}
	}
	
	@Override
	public boolean CompareEntity(Entity entity) {
		boolean result = false;
		if (PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity)) {
			// The passed entity becomes entry1, so its weight's CompareEntity is the one called,
			// with this entry's weight as the argument.
			result = Compare(((WeightElogEntry)entity), this);
		}
		return result;
	}
	
	protected boolean Compare(WeightElogEntry entry1, WeightElogEntry entry2) {
		boolean isEqual = false;
		if(entry1 != null && entry2 != null) {
			if(super.Compare(entry1, entry2)) {
				isEqual = compareWeights(entry1.GetWeight(), 
						entry2.GetWeight());
			}
		}
		return isEqual;
	}
	
	/**
	 * If both weights are null, the result is true. If only the first is null, the result is
	 * false. If the first is non-null, the result comes from Weight.CompareEntity, which checks
	 * value, measurement type and feedback flag after the base observation comparison.
	 */
	private boolean compareWeights(Weight weight, Weight weight2) {
		boolean retValue = false;
		if(weight != null) {
			retValue = weight.CompareEntity(weight2);
		} else if(weight2 == null) {
			retValue = true;
		}
		return retValue;
	}
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
