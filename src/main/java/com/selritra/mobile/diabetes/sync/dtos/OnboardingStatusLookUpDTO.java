/*
 * Snapshot of onboarding progress made of fifteen status strings and the int CurrentStepId, with
 * value semantics built over exactly those sixteen fields. clone copies all sixteen into a new
 * instance and DeepCloneEntity wraps clone. equals, hashCode and CompareEntity compare or hash the
 * same sixteen fields, so snapshots that CompareEntity calls equal also hash alike. CRUDOperation
 * is left out of all of them. A new status field must be added to clone, equals and hashCode
 * together; otherwise copies lose it and equal objects may hash differently.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class OnboardingStatusLookUpDTO extends DataObject
		implements
			Cloneable {
	/**
	 * The version number is read from this class's serialization descriptor rather than written as
	 * a literal.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(OnboardingStatusLookUpDTO.class)
			.getSerialVersionUID();
	@SuppressWarnings("unused")
	public static final String TAG = "OnboardingStatusLookUpDTO";
	public static final String EVENT_ID = TAG;
	/**
	 * Each status is a free-form String. This class never parses these values or limits them, and
	 * comparison is exact and case-sensitive through String.equals.
	 */
	public String WeeklyChallengeCommitedStatus;
	public String ElogEntryDoneStatus;
	public String BgReminderSetStatus;
	public String MedEntryDoneStatus;
	public String InsulinMedEntryDoneStatus;
	public String MeterPairDoneStatus;
	public String ImportHealthDataConnectedStatus;
	/**
	 * The only numeric field. It defaults to 0, is compared with != and is added to the hash
	 * unchanged.
	 */
	public int CurrentStepId;
	public String TestStripSubscriptionDoneStatus;
	public String WeightGoalDoneStatus;
	public String TitrationStatus;
	public String BgUnitOfMeasureStatus;
	/**
	 * Starts as "U". clone, equals and hashCode all ignore it, so two snapshots that differ only
	 * here are equal, and a clone always carries "U".
	 */
	public String CRUDOperation = "U";
	public String LabReportDoneStatus;
	public String ShippingAddressDoneStatus;
	public String ConfirmShippingAddressDoneStatus;
	public String PairMyMeterDoneStatus;

	/* (non-Javadoc)
	 * @see com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
	 */
	@Override
	public boolean CompareEntity(Entity entity) {
		// Delegates to equals, so the match is by field values, not by identity.
		return equals(entity);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.Entity#DeepCloneEntity()
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity entity = null;
		try {
			// The clone below makes its copy with new and never throws. The DomainException path,
			// which keeps the original exception as its cause, is reached only through an
			// overriding clone that throws.
			entity = clone();
		}
		catch (CloneNotSupportedException e) {
			DomainException exception = new DomainException();
			exception.initCause(e);
			throw exception;
		}
		return entity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	@Override
	public OnboardingStatusLookUpDTO clone() throws CloneNotSupportedException {
		// Builds a fresh instance instead of calling super.clone, so the result is always of this
		// exact class and fields added by a subclass are not carried over.
		OnboardingStatusLookUpDTO clonedEntity = new OnboardingStatusLookUpDTO();
		// Strings are copied by reference, which still gives an independent copy because String is
		// immutable.
		clonedEntity.WeeklyChallengeCommitedStatus = WeeklyChallengeCommitedStatus;
		clonedEntity.ElogEntryDoneStatus = ElogEntryDoneStatus;
		clonedEntity.BgReminderSetStatus = BgReminderSetStatus;
		clonedEntity.MedEntryDoneStatus = MedEntryDoneStatus;
		clonedEntity.InsulinMedEntryDoneStatus = InsulinMedEntryDoneStatus;
		clonedEntity.MeterPairDoneStatus = MeterPairDoneStatus;
		clonedEntity.ImportHealthDataConnectedStatus = ImportHealthDataConnectedStatus;
		clonedEntity.TestStripSubscriptionDoneStatus = TestStripSubscriptionDoneStatus;
		clonedEntity.WeightGoalDoneStatus = WeightGoalDoneStatus;
		clonedEntity.TitrationStatus = TitrationStatus;
		clonedEntity.BgUnitOfMeasureStatus = BgUnitOfMeasureStatus;
		clonedEntity.LabReportDoneStatus = LabReportDoneStatus;
		clonedEntity.ShippingAddressDoneStatus = ShippingAddressDoneStatus;
		clonedEntity.ConfirmShippingAddressDoneStatus = ConfirmShippingAddressDoneStatus;
		clonedEntity.PairMyMeterDoneStatus = PairMyMeterDoneStatus;
		clonedEntity.CurrentStepId = CurrentStepId;
		return clonedEntity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Fast path: the same reference is always equal, and no field is read.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the same runtime class, so a subclass instance never equals an instance of this
		// class, even with identical fields.
		if (getClass() != obj.getClass()) {
			return false;
		}
		OnboardingStatusLookUpDTO other = (OnboardingStatusLookUpDTO) obj;
		// Every string check follows one pattern: null matches only null, otherwise String.equals
		// decides. The first mismatch returns false without checking the remaining fields, so a
		// null here against a non-null value on the other side ends the comparison at once.
		if (WeeklyChallengeCommitedStatus == null) {
			if (other.WeeklyChallengeCommitedStatus != null) {
				return false;
			}
		}
		else if (!WeeklyChallengeCommitedStatus.equals(other.WeeklyChallengeCommitedStatus)) {
			return false;
		}
		if (ElogEntryDoneStatus == null) {
			if (other.ElogEntryDoneStatus != null) {
				return false;
			}
		}
		else if (!ElogEntryDoneStatus.equals(other.ElogEntryDoneStatus)) {
			return false;
		}
		if (BgReminderSetStatus == null) {
			if (other.BgReminderSetStatus != null) {
				return false;
			}
		}
		else if (!BgReminderSetStatus.equals(other.BgReminderSetStatus)) {
			return false;
		}
		if (MedEntryDoneStatus == null) {
			if (other.MedEntryDoneStatus != null) {
				return false;
			}
		}
		else if (!MedEntryDoneStatus.equals(other.MedEntryDoneStatus)) {
			return false;
		}
		if (InsulinMedEntryDoneStatus == null) {
			if (other.InsulinMedEntryDoneStatus != null) {
				return false;
			}
		}
		else if (!InsulinMedEntryDoneStatus.equals(other.InsulinMedEntryDoneStatus)) {
			return false;
		}
		if (MeterPairDoneStatus == null) {
			if (other.MeterPairDoneStatus != null) {
				return false;
			}
		}
		else if (!MeterPairDoneStatus.equals(other.MeterPairDoneStatus)) {
			return false;
		}
		if (ImportHealthDataConnectedStatus == null) {
			if (other.ImportHealthDataConnectedStatus != null) {
				return false;
			}
		}
		else if (!ImportHealthDataConnectedStatus.equals(other.ImportHealthDataConnectedStatus)) {
			return false;
		}
		if (TestStripSubscriptionDoneStatus == null) {
			if (other.TestStripSubscriptionDoneStatus != null) {
				return false;
			}
		}
		else if (!TestStripSubscriptionDoneStatus.equals(other.TestStripSubscriptionDoneStatus)) {
			return false;
		}
		if (WeightGoalDoneStatus == null) {
			if (other.WeightGoalDoneStatus != null) {
				return false;
			}
		}
		else if (!WeightGoalDoneStatus.equals(other.WeightGoalDoneStatus)) {
			return false;
		}
		if (TitrationStatus == null) {
			if (other.TitrationStatus != null) {
				return false;
			}
		}
		else if (!TitrationStatus.equals(other.TitrationStatus)) {
			return false;
		}
		if (BgUnitOfMeasureStatus == null) {
			if (other.BgUnitOfMeasureStatus != null) {
				return false;
			}
		}
		else if (!BgUnitOfMeasureStatus.equals(other.BgUnitOfMeasureStatus)) {
			return false;
		}
		if (LabReportDoneStatus == null) {
			if (other.LabReportDoneStatus != null) {
				return false;
			}
		}
		else if (!LabReportDoneStatus.equals(other.LabReportDoneStatus)) {
			return false;
		}
		if (ShippingAddressDoneStatus == null) {
			if (other.ShippingAddressDoneStatus != null) {
				return false;
			}
		}
		else if (!ShippingAddressDoneStatus.equals(other.ShippingAddressDoneStatus)) {
			return false;
		}
		if (ConfirmShippingAddressDoneStatus == null) {
			if (other.ConfirmShippingAddressDoneStatus != null) {
				return false;
			}
		}
		else if (!ConfirmShippingAddressDoneStatus.equals(other.ConfirmShippingAddressDoneStatus)) {
			return false;
		}
		if (PairMyMeterDoneStatus == null) {
			if (other.PairMyMeterDoneStatus != null) {
				return false;
			}
		}
		else if (!PairMyMeterDoneStatus.equals(other.PairMyMeterDoneStatus)) {
			return false;
		}
		// The int field is checked after all fifteen strings, so reaching the final true means all
		// sixteen fields matched.
		if (CurrentStepId != other.CurrentStepId) {
			return false;
		}
		return true;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		// Returns the runtime class's simple name, which for a subclass differs from the TAG that
		// GetEventId returns.
		return getClass().getSimpleName();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses a 31-multiplier fold: start at 1, then for each field result = 31 * result +
		// fieldHash, with null counting as 0. With every string null and CurrentStepId 3, the
		// result is 31^16 + 3 computed in int arithmetic, which wraps on overflow. The fields are
		// folded in the same fixed order each time, so equal snapshots get the same hash.
		result = prime * result + ((WeeklyChallengeCommitedStatus == null) ? 0 : WeeklyChallengeCommitedStatus.hashCode());
		result = prime * result + ((ElogEntryDoneStatus == null) ? 0 : ElogEntryDoneStatus.hashCode());
		result = prime * result + ((BgReminderSetStatus == null) ? 0 : BgReminderSetStatus.hashCode());
		result = prime * result + ((MedEntryDoneStatus == null) ? 0 : MedEntryDoneStatus.hashCode());
		result = prime * result + ((InsulinMedEntryDoneStatus == null) ? 0 : InsulinMedEntryDoneStatus.hashCode());
		result = prime * result + ((MeterPairDoneStatus == null) ? 0 : MeterPairDoneStatus.hashCode());
		result = prime * result + ((ImportHealthDataConnectedStatus == null) ? 0 : ImportHealthDataConnectedStatus.hashCode());
		result = prime * result + ((TestStripSubscriptionDoneStatus == null) ? 0 : TestStripSubscriptionDoneStatus.hashCode());
		result = prime * result + ((WeightGoalDoneStatus == null) ? 0 : WeightGoalDoneStatus.hashCode());
		result = prime * result + ((TitrationStatus == null) ? 0 : TitrationStatus.hashCode());
		result = prime * result + ((BgUnitOfMeasureStatus == null) ? 0 : BgUnitOfMeasureStatus.hashCode());
		result = prime * result + ((LabReportDoneStatus == null) ? 0 : LabReportDoneStatus.hashCode());
		result = prime * result + ((ShippingAddressDoneStatus == null) ? 0 : ShippingAddressDoneStatus.hashCode());
		result = prime * result + ((ConfirmShippingAddressDoneStatus == null) ? 0 : ConfirmShippingAddressDoneStatus.hashCode());
		result = prime * result + ((PairMyMeterDoneStatus == null) ? 0 : PairMyMeterDoneStatus.hashCode());
		// CurrentStepId is folded in last, so changing only it shifts the hash by exactly that
		// difference, modulo 2^32.
		result = prime * result + CurrentStepId;
		return result;
	}

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId() {
		// Returns the constant TAG, so unlike GetClassName the result does not vary with the
		// runtime class.
		return EVENT_ID;
	}
}
