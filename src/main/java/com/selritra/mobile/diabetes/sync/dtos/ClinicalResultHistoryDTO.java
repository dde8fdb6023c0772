/*
 * Describes one observation type alongside its optional paired observation: names, descriptions,
 * numeric ranges, a unit list for each side and the list of recorded results. clone copies the
 * scalar fields and rebuilds each of the three lists as a new WDObjectList of cloned items, so the
 * copy owns its lists and their elements; DeepCloneEntity exposes that copy as an Entity. equals
 * and hashCode cover the same fields, with doubles compared by bit pattern and lists through the
 * list type's own equals and hashCode, and CompareEntity delegates to equals. The static codes
 * give named values for status, in-target and up-to-date flags, and observation ids.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class ClinicalResultHistoryDTO extends DataObject implements Cloneable {
	public static final String EVENT_ID = "ClinicalResultHistoryDTO";
	public static final String TAG = "ClinicalResultHistoryDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(ClinicalResultHistoryDTO.class)
			.getSerialVersionUID();

	/**
	 * Status codes start at 1, so the int default 0 matches none of add, update or delete.
	 */
	public static final int CLINICAL_RESULT_OBSERVATION_STATUS_ADD = 1;
	public static final int CLINICAL_RESULT_OBSERVATION_STATUS_UPDATE = 2;
	public static final int CLINICAL_RESULT_OBSERVATION_STATUS_DELETE = 3;
	/**
	 * True and false are coded 1 and 2, so a field left at the int default 0 is neither.
	 */
	public static final int CLINICAL_RESULT_INTARGET_TRUE = 1;
	public static final int CLINICAL_RESULT_INTARGET_FALSE = 2;
	public static final int CLINICAL_RESULT_UPTODATE_TRUE = 1;
	public static final int CLINICAL_RESULT_UPTODATE_FALSE = 2;
	public static final int CLINICAL_RESULT_FASTING_GLUCOSE = 71;
	public static final int CLINICAL_RESULT_A1C = 6;
	public static final int CLINICAL_RESULT_SERUM_CREATININE = 13;
	public static final int CLINICAL_RESULT_SERUM_CREATININE_eGFR = 65;
	public static final int CLINICAL_RESULT_BP_SYSTOLIC = 9;
	public static final int CLINICAL_RESULT_BP_DIASTOLIC = 10;
	public static final int CLINICAL_RESULT_HDL = 19;
	public static final int CLINICAL_RESULT_TRIGLYCERIDES = 30;
	public static final int CLINICAL_RESULT_LDL = 21;
	public static final int CLINICAL_RESULT_URINE_MICROALBUMIN_OR_CREATININE_RATIO = 31;
	public static final int CLINICAL_RESULT_EJACTION_FRACTION = 72;

	public int ObservationId;
	public String DisplayName;
	public String Description;
	public double MinRange;
	public double MaxRange;
	public int PairedItemObservationId;
	public String PairedItemDisplayName;
	public String PairedItemDescription;
	public double PairedItemMinRange;
	public double PairedItemMaxRange;
	/**
	 * Each list may be null; clone leaves a null list null and deep-copies a non-null one. Items
	 * must be the type the clone loop casts them to: UomDTO here, PairedUomDTO for
	 * PairedItemUomList and ClinicalResultDTO for ClinicalResultList.
	 */
	public IWDObjectList UomList;
	public IWDObjectList PairedItemUomList;
	public IWDObjectList ClinicalResultList;
	public String CRUDOperation = "U";

	@Override
	public ClinicalResultHistoryDTO clone() throws CloneNotSupportedException {
		// Built through the constructor, so any field not assigned below keeps its constructor
		// value, CRUDOperation among them.
		ClinicalResultHistoryDTO cloned = new ClinicalResultHistoryDTO();
		cloned.ObservationId = ObservationId;
		cloned.DisplayName = DisplayName;
		cloned.Description = Description;
		cloned.MinRange = MinRange;
		cloned.MaxRange = MaxRange;
		cloned.PairedItemObservationId = PairedItemObservationId;
		cloned.PairedItemDisplayName = PairedItemDisplayName;
		cloned.PairedItemDescription = PairedItemDescription;
		cloned.PairedItemMinRange = PairedItemMinRange;
		cloned.PairedItemMaxRange = PairedItemMaxRange;
		if (UomList != null) {
			// The list is rebuilt rather than its reference copied, so adding, removing or editing
			// items in the copy leaves the source list untouched. An empty list yields an empty
			// copy, and an item that is not a UomDTO ends the clone with a ClassCastException.
			WDObjectList clonedUomList = new WDObjectList();
			for (int i = 0; i < UomList.Count(); i++) {
				clonedUomList.AddItem(((UomDTO) UomList.GetItem(i)).clone());
			}
			cloned.UomList = clonedUomList;
		}
		if (PairedItemUomList != null) {
			WDObjectList clonedPairedItemUomList = new WDObjectList();
			for (int i = 0; i < PairedItemUomList.Count(); i++) {
				// The same per-item rebuild as the unit list, with each item cast to PairedUomDTO.
				clonedPairedItemUomList.AddItem(((PairedUomDTO) PairedItemUomList.GetItem(i)).clone());
			}
			cloned.PairedItemUomList = clonedPairedItemUomList;
		}
		if (ClinicalResultList != null) {
			WDObjectList clonedClinicalResultList = new WDObjectList();
			for (int i = 0; i < ClinicalResultList.Count(); i++) {
				// Each result's clone also copies its date and its paired reading, so the copy
				// shares no result objects with the source.
				clonedClinicalResultList.AddItem(((ClinicalResultDTO) ClinicalResultList.GetItem(i)).clone());
			}
			cloned.ClinicalResultList = clonedClinicalResultList;
		}
		return cloned;
	}

	/* (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ObservationId;
		result = prime * result + ((DisplayName == null) ? 0 : DisplayName.hashCode());
		result = prime * result + ((Description == null) ? 0 : Description.hashCode());
		// doubleToLongBits turns the double into its 64-bit pattern, whose halves are then XORed
		// as for a long; this matches equals, which compares the same bit patterns.
		long temp = Double.doubleToLongBits(MinRange);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(MaxRange);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + PairedItemObservationId;
		result = prime * result + ((PairedItemDisplayName == null) ? 0 : PairedItemDisplayName.hashCode());
		result = prime * result + ((PairedItemDescription == null) ? 0 : PairedItemDescription.hashCode());
		temp = Double.doubleToLongBits(PairedItemMinRange);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(PairedItemMaxRange);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// List contributions come from the list type's own hashCode, just as the list checks in
		// equals use its own equals.
		result = prime * result + ((UomList == null) ? 0 : UomList.hashCode());
		result = prime * result + ((PairedItemUomList == null) ? 0 : PairedItemUomList.hashCode());
		result = prime * result + ((ClinicalResultList == null) ? 0 : ClinicalResultList.hashCode());
		return result;
	}

	/* (non-Javadoc)
        * @see java.lang.Object#equals(java.lang.Object)
        */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof keeps a subclass instance from ever equalling this type.
		if (getClass() != obj.getClass())
			return false;
		ClinicalResultHistoryDTO other = (ClinicalResultHistoryDTO) obj;
		if (ObservationId != other.ObservationId)
			return false;
		if (DisplayName == null) {
			if (other.DisplayName != null)
				return false;
		} else if (!DisplayName.equals(other.DisplayName))
			return false;
		if (Description == null) {
			if (other.Description != null)
				return false;
		} else if (!Description.equals(other.Description))
			return false;
		// Comparing bit patterns makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==;
		// hashCode uses the same bits, so the two stay consistent.
		if (Double.doubleToLongBits(MinRange) != Double.doubleToLongBits(other.MinRange))
			return false;
		if (Double.doubleToLongBits(MaxRange) != Double.doubleToLongBits(other.MaxRange))
			return false;
		if (PairedItemObservationId != other.PairedItemObservationId)
			return false;
		if (PairedItemDisplayName == null) {
			if (other.PairedItemDisplayName != null)
				return false;
		} else if (!PairedItemDisplayName.equals(other.PairedItemDisplayName))
			return false;
		if (PairedItemDescription == null) {
			if (other.PairedItemDescription != null)
				return false;
		} else if (!PairedItemDescription.equals(other.PairedItemDescription))
			return false;
		if (Double.doubleToLongBits(PairedItemMinRange) != Double.doubleToLongBits(other.PairedItemMinRange))
			return false;
		if (Double.doubleToLongBits(PairedItemMaxRange) != Double.doubleToLongBits(other.PairedItemMaxRange))
			return false;
		if (UomList == null) {
			if (other.UomList != null)
				return false;
		} else if (!UomList.equals(other.UomList))
			return false;
		if (PairedItemUomList == null) {
			if (other.PairedItemUomList != null)
				return false;
		} else if (!PairedItemUomList.equals(other.PairedItemUomList))
			return false;
		if (ClinicalResultList == null) {
			if (other.ClinicalResultList != null)
				return false;
		} else if (!ClinicalResultList.equals(other.ClinicalResultList))
			return false;
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clonedEntity;

		try {
			// A CloneNotSupportedException is wrapped in DomainException with the original as its
			// cause.
			clonedEntity = clone();
		} catch (CloneNotSupportedException e) {
			com.selritra.framework.exceptions.DomainException domainException = new com.selritra.framework.exceptions.DomainException();
			domainException.initCause(e);
			throw domainException;
		}
		return clonedEntity;
	}

	@Override
	public boolean CompareEntity(Entity e) {
		// Delegates to equals, so an Entity of any other class compares false.
		return equals(e);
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
