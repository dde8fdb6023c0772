package com.selritra.domain.bloodpressure.elog;

import com.selritra.domain.core.elog.ElogEntry;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

/**
 * <!-- Begin-Documentation -->
 * Represents the bloodPressure being entered by user
 * in the BP log.
 * 
 * <!-- END-Documentation -->
 */
public class BPElogEntry extends ElogEntry {
	
	public static final String CLASS_NAME = "BPElogEntry";

	/**
	 * This field is null until SetBloodPressure is called. While it is null, the overridden getters fall
	 * back to the base-class values.
	 */
	private BloodPressure bloodPressure = null;

	
	/**
	 * 
	 * Constructor for building an empty Blood Pressure Elog Entry
	 * 
	 */
	public BPElogEntry(String entryId) {
		super(entryId);
	}
	
	/**
	 * 
	 * @return Returns the bloodPressure object for the current log entry.
	 */
	public BloodPressure GetBloodPressure() {
		return bloodPressure;
	}
	
	/**
	 * 
	 * @param bloodPressure sets the bloodPressure object for the current log entry.
	 */
	public void SetBloodPressure(BloodPressure bloodPressure) {
		this.bloodPressure = bloodPressure;
		if(bloodPressure != null) {
			// Attaching a bloodPressure overwrites its entry id with this entry's id and stamps its entry
			// time with the current time.
			bloodPressure.SetEntryId(entryId);
			bloodPressure.SetEntryDateTime(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime());
		}
	}

	/**
	 * Caches the current values of the bloodPressure elog.
	 */
	public void PopulateCachedObjects() {
		// These calls go through the overridden getters, so when a bloodPressure is attached the cached
		// values come from it.
		this.cachedPatientId = GetPatientId();
		this.cachedObservedDateTime = GetObservationDateTime();
		this.cachedTimeZoneId = GetTimeZoneId();
		this.cachedTimeZoneOffsetInMinutes = GetTimeZoneOffsetInMinutes();
		this.cachedSourceType = GetSourceType();
		this.cachedCreatedBy = GetCreatedBy();
	}

	/**
	 * Returns the observation status for the current bloodPressure log, or 3 when there is no bloodPressure.
	 */
	public int GetObservationStatus() {
		return bloodPressure != null ? bloodPressure.GetStatus() : 3;
	}
	
	@Override
	public void SetPatientId(long patientId) {
		// Each setter writes both the base value and the bloodPressure, so both possible sources for the
		// getter hold the same value.
		super.SetPatientId(patientId);
		if(this.bloodPressure != null) {
			this.bloodPressure.SetPatientId(patientId);
		}
	}
	
	@Override
	public long GetPatientId() {
		long patientId = super.GetPatientId();
		// When a bloodPressure is attached, its value takes precedence over the base value.
		return (this.bloodPressure != null) ? this.bloodPressure.GetPatientId() : patientId;
	}
	
	@Override
	public void SetObservationDateTime(IDateTime observationDateTime) {
		super.SetObservationDateTime(observationDateTime);
		if(this.bloodPressure != null) {
			this.bloodPressure.SetObservationDateTime(observationDateTime);
		}
	}
	
	@Override
	public IDateTime GetObservationDateTime() {
		IDateTime observationDateTime = super.GetObservationDateTime();
		return (this.bloodPressure != null) ? this.bloodPressure.GetObservationDateTime() : observationDateTime;
	}
	
	
	@Override
	public void SetTimeZoneId(String timeZoneId) {
		super.SetTimeZoneId(timeZoneId);
		if(this.bloodPressure != null) {
			this.bloodPressure.SetTimeZoneId(timeZoneId);
		}		
	}
	
	@Override
	public String GetTimeZoneId() {
		String timeZoneId = super.GetTimeZoneId();
		return (this.bloodPressure != null) ? this.bloodPressure.GetTimeZoneId() : timeZoneId;
	}
	
	@Override
	public void SetTimeZoneOffsetInMinutes(int timeZoneOffsetInMinutes) {
		super.SetTimeZoneOffsetInMinutes(timeZoneOffsetInMinutes);
		if(this.bloodPressure != null) {
			this.bloodPressure.SetTimeZoneOffsetInMinutes(timeZoneOffsetInMinutes);
		}
	}
	
	@Override
	public int GetTimeZoneOffsetInMinutes() {
		int timeZoneOffsetInMinutes = super.GetTimeZoneOffsetInMinutes();
		return (this.bloodPressure != null) ? this.bloodPressure.GetTimeZoneOffsetInMinutes() : timeZoneOffsetInMinutes;
	}
	
	@Override
	public void SetSourceType(int sourceType) {
		super.SetSourceType(sourceType);
		if(this.bloodPressure != null) {
			this.bloodPressure.SetSourceType(sourceType);
		}
	}
	
	@Override
	public int GetSourceType() {
		int sourceType = super.GetSourceType();
		return (this.bloodPressure != null) ? this.bloodPressure.GetSourceType() : sourceType;
	}
	
	@Override
	public void SetCreatedBy(String createdBy) {
		super.SetCreatedBy(createdBy);
		if(this.bloodPressure != null) {
			this.bloodPressure.SetCreatedBy(createdBy);
		}
	}
	
	@Override
	public String GetCreatedBy() {
		String createdBy = super.GetCreatedBy();
		return (this.bloodPressure != null) ? this.bloodPressure.GetCreatedBy() : createdBy;
	}
	
	@Override
	public void SetEditEntry(boolean editEntry) {
		super.SetEditEntry(editEntry);
		if(this.bloodPressure != null) {
			this.bloodPressure.SetEditEntry(editEntry);
		}
		// The cache is refreshed only when entering edit mode, after the bloodPressure's edit flag has
		// been set.
		if(editEntry) {
			UpdateCachedVariables();
		}
	}
	
	@Override
	public Entity DeepCloneEntity() {
		BPElogEntry bpElogEntry = new BPElogEntry(this.entryId);
		DeepCopy(this, bpElogEntry);
		return bpElogEntry;
	}
	
	protected void DeepCopy(BPElogEntry sourceElog, BPElogEntry targetElog) {
		try {
			// Base fields are copied first, with or without a bloodPressure. SetBloodPressure then
			// stamps the current time on the cloned bloodPressure. If cloning throws DomainException,
			// the target keeps the base fields but has no bloodPressure.
			super.DeepCopy(sourceElog, targetElog);
			if(sourceElog.bloodPressure != null) {
				targetElog.SetBloodPressure((BloodPressure) sourceElog.bloodPressure.DeepCloneEntity());
			}
		} catch(DomainException e) {

		}
	}
	
	@Override
	public boolean CompareEntity(Entity entity) {
		boolean result = false;
		if (PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity)) {
			// The other entry is passed first, so CompareEntity is called on the other entry's
			// bloodPressure.
			result = Compare(((BPElogEntry)entity), this);
		}
		return result;
	}
	
	protected boolean Compare(BPElogEntry entry1, BPElogEntry entry2) {
		boolean isEqual = false;
		if(entry1 != null && entry2 != null) {
			if(super.Compare(entry1, entry2)) {
				isEqual = compareBloodPressures(entry1.GetBloodPressure(), 
						entry2.GetBloodPressure());
			}
		}
		return isEqual;
	}
	
	private boolean compareBloodPressures(BloodPressure bloodPressure, BloodPressure bloodPressure2) {
		boolean retValue = false;
		// Two null blood pressures count as equal; a null bloodPressure and a non-null bloodPressure do not.
		if(bloodPressure != null) {
			retValue = bloodPressure.CompareEntity(bloodPressure2);
		} else if(bloodPressure2 == null) {
			retValue = true;
		}
		return retValue;
	}
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
