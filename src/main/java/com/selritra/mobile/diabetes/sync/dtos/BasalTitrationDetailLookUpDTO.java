/*
 * Holds one basal titration lookup record: medication and provider details, initial and maximum
 * dose, interval, status with reason, the latest suspend and resume times, a below-target range,
 * an in-target range and a list of above-target range entries. clone builds a new instance and
 * deep-copies the three nested parts, and DeepCloneEntity returns that copy through the Entity
 * API. equals and hashCode both cover every instance field except CRUDOperation, and CompareEntity
 * reuses equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BasalTitrationDetailLookUpDTO extends DataObject implements Cloneable
{
	private static final long serialVersionUID = ObjectStreamClass
	.lookup(BasalTitrationDetailLookUpDTO.class)
	.getSerialVersionUID();
	public static final String TAG = "BasalTitrationDetailLookUpDTO";
	public static final String EVENT_ID = "BasalTitrationDetailLookUpDTO";

	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}
	
	@Override
	 public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	
	/**
	 * Starts as "U" on every new instance. clone does not copy it and equals and hashCode ignore
	 * it, so a clone always holds "U" whatever the source held.
	 */
	public String CRUDOperation = "U";
	public int MedicationID;
	public String ProviderName;
	public String ProviderPhoneNumber;
	public double InitialDose;
	public int Interval;
	public double MaxDose;
	public int StatusID;
	public String StatusReason;
	public long RecentSuspendedDateTime;	
	public long RecentResumedDateTime;
	public BasalTitrationBelowTargetRangeDTO BelowTargetRange;
	public BasalTitrationInTargetRangeDTO InTargetRange;
	/**
	 * The list is untyped, but clone casts each item to BasalTitrationAboveTargetRangeDTO.
	 */
	public IWDObjectList AboveTargetRange;
	
	/**
	 * Codes for StatusID, with no 4 in this set. BasalTitrationDoseDetailDTO gives the same names
	 * other numbers (completed is 2 here, 4 there), so test each class's status field only against
	 * that class's own constants.
	 */
	public static final int STATUS_ACTIVE = 1;
	public static final int STATUS_COMPLETED = 2;
	public static final int STATUS_SUSPENDED = 3;
	public static final int STATUS_DISCONTINUED = 5;
	
	@Override
	public BasalTitrationDetailLookUpDTO clone() throws CloneNotSupportedException
	{
		// The copy is built with the constructor, so fields not assigned below keep their declared
		// defaults. Strings are immutable, so sharing them by reference is enough.
		BasalTitrationDetailLookUpDTO clone = new BasalTitrationDetailLookUpDTO();
		clone.MedicationID = this.MedicationID;
		clone.ProviderName = this.ProviderName;
		clone.ProviderPhoneNumber = this.ProviderPhoneNumber;
		clone.InitialDose = this.InitialDose;
		clone.Interval 	=  this.Interval;
		clone.MaxDose = this.MaxDose;
		clone.StatusID =  this.StatusID;
		clone.StatusReason = this.StatusReason;
		clone.RecentSuspendedDateTime = this.RecentSuspendedDateTime;
		clone.RecentResumedDateTime	= this.RecentResumedDateTime;
		
		// A null nested range stays null in the copy, because the new instance's field starts as
		// null.
		if(this.BelowTargetRange != null) {
			clone.BelowTargetRange = this.BelowTargetRange.clone();	
		}
		if(this.InTargetRange != null) {
			clone.InTargetRange = this.InTargetRange.clone();	
		}
		
		if(this.AboveTargetRange !=null) {
			// Always builds a new WDObjectList, whatever list type the source held, and clones
			// items in their original order. An item of any other type throws ClassCastException.
			WDObjectList aboveTargetList = new WDObjectList();
			for (int index = 0; index < this.AboveTargetRange.Count(); index++) {
				BasalTitrationAboveTargetRangeDTO dto = (BasalTitrationAboveTargetRangeDTO) this.AboveTargetRange.GetItem(index);
				aboveTargetList.AddItem(dto.clone());
			}
			clone.AboveTargetRange = aboveTargetList;
		}
		
		return clone;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + MedicationID;
		result = prime * result
				+ ((ProviderName == null) ? 0 : ProviderName.hashCode());
		result = prime
				* result
				+ ((ProviderPhoneNumber == null) ? 0 : ProviderPhoneNumber
						.hashCode());
		
		// Folds the double's 64-bit pattern into an int by XORing its high and low halves. For
		// example, 1.0 has bits 0x3FF0000000000000, which gives 0x3FF00000.
		long tempInitialDose = Double.doubleToLongBits(this.InitialDose);
		result = prime * result + (int) (tempInitialDose ^ (tempInitialDose >>> 32));
		
		result = prime * result + Interval;
		
		long tempMaxDose = Double.doubleToLongBits(this.MaxDose);
		result = prime * result + (int) (tempMaxDose ^ (tempMaxDose >>> 32));
		
		result = prime * result + StatusID;
		result = prime * result
				+ ((StatusReason == null) ? 0 : StatusReason.hashCode());
		
		// The same high-XOR-low fold as Long.hashCode, applied to the raw timestamp.
		long tempRecentSuspensionDateTime = RecentSuspendedDateTime;
		result = prime* result + (int)(tempRecentSuspensionDateTime ^ (tempRecentSuspensionDateTime >>> 32));
		
		long tempRecentResumeDateTime = RecentResumedDateTime;
		result = prime* result + (int)(tempRecentResumeDateTime ^ (tempRecentResumeDateTime >>> 32));
		
		result = prime
				* result
				+ ((BelowTargetRange == null) ? 0 : BelowTargetRange
						.hashCode()); 		
		result = prime
				* result
				+ ((InTargetRange == null) ? 0 : InTargetRange
						.hashCode());
		result = prime
				* result
				+ ((AboveTargetRange == null) ? 0 : AboveTargetRange
						.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact runtime classes, so an instance of a subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		BasalTitrationDetailLookUpDTO other = (BasalTitrationDetailLookUpDTO) obj;
		if (MedicationID != other.MedicationID)
			return false;
		if (ProviderName == null) {
			if (other.ProviderName != null)
				return false;
		} else if (!ProviderName.equals(other.ProviderName))
			return false;
		if (ProviderPhoneNumber == null) {
			if (other.ProviderPhoneNumber != null)
				return false;
		} else if (!ProviderPhoneNumber.equals(other.ProviderPhoneNumber))
			return false;
		// Compares bit patterns rather than using ==. As a result NaN equals NaN and 0.0 differs
		// from -0.0, which matches the bits that hashCode folds.
		if (Double.doubleToLongBits(InitialDose) != Double.doubleToLongBits(other.InitialDose))
			return false;
		if (Interval != other.Interval)
			return false;
		if (Double.doubleToLongBits(MaxDose) != Double.doubleToLongBits(other.MaxDose))
			return false;
		if (StatusID != other.StatusID)
			return false;
		if (StatusReason == null) {
			if (other.StatusReason != null)
				return false;
		}else if (!StatusReason.equals(other.StatusReason))
			return false;
		
		if (RecentSuspendedDateTime != other.RecentSuspendedDateTime)
			return false;
		
		if (RecentResumedDateTime != other.RecentResumedDateTime )
			return false;
		
		if(this.BelowTargetRange == null){
			if (other.BelowTargetRange != null) {
				return false;
			}
		} else if (!this.BelowTargetRange.equals(other.BelowTargetRange)){
			return false;
		}
		
		if(this.InTargetRange == null){
			if (other.InTargetRange != null) {
				return false;
			}
		} else if (!this.InTargetRange.equals(other.InTargetRange)){
			return false;
		}			

		// Equality of the list is left to the list's own equals. A null list only equals another
		// null.
		if (this.AboveTargetRange == null) {
			if (other.AboveTargetRange != null) {
				return false;
			}
		} else if (!this.AboveTargetRange.equals(other.AboveTargetRange))
			return false;
		
		return true;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		try {
			// Any CloneNotSupportedException is rethrown as a DomainException with the original as
			// its cause, so callers of the Entity API deal with one exception type.
			return (Entity) this.clone();
		} catch (CloneNotSupportedException e) {
			DomainException domainException = new DomainException();
			domainException.initCause(e);
			throw domainException;
		}
	}
	
	@Override
	public boolean CompareEntity(Entity compareTo) {
		// Field-by-field comparison via equals. Any entity that is not exactly this class returns
		// false.
		return this.equals(compareTo);
	}

}
