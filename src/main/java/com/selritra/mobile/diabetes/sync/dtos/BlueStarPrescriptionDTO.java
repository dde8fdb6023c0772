/*
 * Holds one prescription record: pharmacy details and opening hours, the prescription number, the
 * people involved, refill counts and dates, and the manufacturer. hashCode and equals both cover
 * the same nineteen data fields, so equal objects get equal hashes, while CRUDOperation takes part
 * in neither. clone copies those nineteen fields into a fresh instance; since all are strings or
 * primitives there is no nested object to copy, and DeepCloneEntity simply converts a clone
 * failure into a DomainException.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * @ClassName: BlueStarPrescriptionDTO
 * @file BlueStarPrescriptionDTO.java
 * 
 *       DTO to hold prescription details for BlueStar
 */
public class BlueStarPrescriptionDTO extends DataObject implements Cloneable {

    private static final long serialVersionUID = ObjectStreamClass.lookup(BlueStarPrescriptionDTO.class).getSerialVersionUID();

    public static final String TAG = "BlueStarPrescriptionDTO";

    /**
     * GetEventId returns this fixed value, which equals the class's simple name and so matches
     * what GetClassName gives for an instance of exactly this class.
     */
    public static final String EVENT_ID = "BlueStarPrescriptionDTO";

	/**
	 * The pharmacy fields are plain strings with no validation here; null is allowed, is treated
	 * as its own value by equals and contributes 0 to hashCode.
	 */
	public String PharmacyLogo;
	public String PharmacyName;
	public String PharmacyAddress;
	public String PharmacyContactNumber;
	/**
	 * Opening-hours times, weekdays and timezone are held as strings, so equality is textual:
	 * "540" and "0540" count as different even if they mean the same time.
	 */
	public String PharmacyHoursOfOperationFromTimeInMinutes;
	public String PharmacyHoursOfOperationFromWeekDayId;
	public String PharmacyHoursOfOperationShortTimezoneId;
	public String PharmacyHoursOfOperationToTimeInMinutes;
	public String PharmacyHoursOfOperationToWeekDayId;

	/**
	 * Compared with String.equals, so any difference in case or whitespace makes two prescriptions
	 * unequal.
	 */
	public String RxNumber;
	/**
	 * Last Refill Date
	 */
	public long LastRefillDateInMillis;
	public String RegisteredPharmacistName;
	public String PatientName;
	public String ProviderName;

	// Refill Information
	public int RxRefillsQuantity;
	/**
	 * Nothing here ties this count to RxRefillsQuantity; the two are stored and compared
	 * independently, and any int, including a negative one, is accepted.
	 */
	public int RxRefillsLeft;
	/**
	 * Rx Refill Start date.
	 */
	public long RxRefillStartDateInMillis;
	/**
	 * Rx Refill Expiry date.
	 */
	public long RxRefillExpiryDateInMillis;
    /**
     * Last data field in hashCode, equals and clone; a new field has to be added to all three
     * together, or equal objects could hash differently or clones could lose the value.
     */
    public String Manufacturer;

    /**
     * Not hashed, compared or copied: a clone always starts with the initializer's "U" whatever
     * the source holds.
     */
    public String CRUDOperation = "U";

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each step multiplies the running result by 31 and adds one field's hash, with null
        // strings contributing 0, so the order of the fields changes the final value.
        result = prime * result
                + ((this.PharmacyLogo == null) ? 0 : this.PharmacyLogo.hashCode());
        result = prime * result
                + ((this.PharmacyName == null) ? 0 : this.PharmacyName.hashCode());
        result = prime * result
                + ((this.PharmacyAddress == null) ? 0 : this.PharmacyAddress.hashCode());
        result = prime * result
                + ((this.PharmacyContactNumber == null) ? 0 : this.PharmacyContactNumber.hashCode());
        result = prime * result
                + ((this.PharmacyHoursOfOperationFromTimeInMinutes == null) ? 0 : this.PharmacyHoursOfOperationFromTimeInMinutes.hashCode());
        result = prime * result
                + ((this.PharmacyHoursOfOperationFromWeekDayId == null) ? 0 : this.PharmacyHoursOfOperationFromWeekDayId.hashCode());
        result = prime * result
                + ((this.PharmacyHoursOfOperationShortTimezoneId == null) ? 0 : this.PharmacyHoursOfOperationShortTimezoneId.hashCode());
        result = prime * result
                + ((this.PharmacyHoursOfOperationToTimeInMinutes == null) ? 0 : this.PharmacyHoursOfOperationToTimeInMinutes.hashCode());
        result = prime * result
                + ((this.PharmacyHoursOfOperationToWeekDayId == null) ? 0 : this.PharmacyHoursOfOperationToWeekDayId.hashCode());
        result = prime * result
                + ((this.RxNumber == null) ? 0 : this.RxNumber.hashCode());
        // Folds the 64-bit long into an int by XORing its high and low halves; for 4294967297
        // (2^32+1) the shift gives 1, the XOR gives 4294967296, and the int cast yields 0.
        result = prime * result + (int) (this.LastRefillDateInMillis ^ (this.LastRefillDateInMillis >>> 32));
        result = prime * result
                + ((this.RegisteredPharmacistName == null) ? 0 : this.RegisteredPharmacistName.hashCode());
        result = prime * result
                + ((this.PatientName == null) ? 0 : this.PatientName.hashCode());
        result = prime * result
                + ((this.ProviderName == null) ? 0 : this.ProviderName.hashCode());
        // Int fields are added directly; with this many terms the arithmetic overflows and wraps
        // silently, which a hash code tolerates.
        result = prime * result + this.RxRefillsQuantity;
        result = prime * result + this.RxRefillsLeft;
        result = prime * result + (int) (this.RxRefillStartDateInMillis ^ (this.RxRefillStartDateInMillis >>> 32));
        result = prime * result + (int) (this.RxRefillExpiryDateInMillis ^ (this.RxRefillExpiryDateInMillis >>> 32));
        result = prime * result + ((this.Manufacturer == null) ? 0 : this.Manufacturer.hashCode());
        return result;
    }

	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
        }
		if (obj == null){
			return false;
        }
		// Exact class check, so subclass instances are never equal to this type.
		if (getClass() != obj.getClass()){
			return false;
        }
		BlueStarPrescriptionDTO other = (BlueStarPrescriptionDTO) obj;
		// Each nullable string follows the same pattern: two nulls match, one null fails,
		// otherwise String.equals decides.
		if (PharmacyLogo == null) {
			if (other.PharmacyLogo != null){
				return false;
            }
		} else if (!PharmacyLogo.equals(other.PharmacyLogo)){
			return false;
        }
		if (PharmacyName == null) {
			if (other.PharmacyName != null){
				return false;
            }
		} else if (!PharmacyName.equals(other.PharmacyName)){
			return false;
        }
		if (PharmacyAddress == null) {
			if (other.PharmacyAddress != null){
				return false;
            }
		} else if (!PharmacyAddress.equals(other.PharmacyAddress)){
			return false;
        }
		if (PharmacyContactNumber == null) {
			if (other.PharmacyContactNumber != null){
				return false;
            }
		} else if (!PharmacyContactNumber.equals(other.PharmacyContactNumber)){
			return false;
        }
		if (PharmacyHoursOfOperationFromTimeInMinutes == null) {
			if (other.PharmacyHoursOfOperationFromTimeInMinutes != null){
				return false;
            }
		} else if (!PharmacyHoursOfOperationFromTimeInMinutes
				.equals(other.PharmacyHoursOfOperationFromTimeInMinutes)){
			return false;
        }
		if (PharmacyHoursOfOperationFromWeekDayId == null) {
			if (other.PharmacyHoursOfOperationFromWeekDayId != null){
				return false;
            }
		} else if (!PharmacyHoursOfOperationFromWeekDayId
				.equals(other.PharmacyHoursOfOperationFromWeekDayId)){
			return false;
        }
		if (PharmacyHoursOfOperationShortTimezoneId == null) {
			if (other.PharmacyHoursOfOperationShortTimezoneId != null){
				return false;
            }
		} else if (!PharmacyHoursOfOperationShortTimezoneId
				.equals(other.PharmacyHoursOfOperationShortTimezoneId)){
			return false;
        }
		if (PharmacyHoursOfOperationToTimeInMinutes == null) {
			if (other.PharmacyHoursOfOperationToTimeInMinutes != null){
				return false;
            }
		} else if (!PharmacyHoursOfOperationToTimeInMinutes
				.equals(other.PharmacyHoursOfOperationToTimeInMinutes)){
			return false;
        }
		if (PharmacyHoursOfOperationToWeekDayId == null) {
			if (other.PharmacyHoursOfOperationToWeekDayId != null){
				return false;
            }
		} else if (!PharmacyHoursOfOperationToWeekDayId
				.equals(other.PharmacyHoursOfOperationToWeekDayId)){
			return false;
        }
		if (RxNumber == null) {
			if (other.RxNumber != null){
				return false;
            }
		} else if (!RxNumber.equals(other.RxNumber)){
			return false;
        }
		// Long and int fields compare with !=, in the same order in which hashCode mixes them.
		if (LastRefillDateInMillis != other.LastRefillDateInMillis){
			return false;
        }
		if (RegisteredPharmacistName == null) {
			if (other.RegisteredPharmacistName != null){
				return false;
            }
		} else if (!RegisteredPharmacistName
				.equals(other.RegisteredPharmacistName)){
			return false;
        }
		if (PatientName == null) {
			if (other.PatientName != null){
				return false;
            }
		} else if (!PatientName.equals(other.PatientName)){
			return false;
        }
		if (ProviderName == null) {
			if (other.ProviderName != null){
				return false;
            }
		} else if (!ProviderName.equals(other.ProviderName)){
			return false;
        }
		if (RxRefillsQuantity != other.RxRefillsQuantity){
			return false;
        }
		if (RxRefillsLeft != other.RxRefillsLeft){
			return false;
        }
		if (RxRefillStartDateInMillis != other.RxRefillStartDateInMillis){
			return false;
        }
		if (RxRefillExpiryDateInMillis != other.RxRefillExpiryDateInMillis){
			return false;
        }
		if (Manufacturer == null) {
			if (other.Manufacturer != null){
				return false;
            }
		} else if (!Manufacturer.equals(other.Manufacturer)){
			return false;
        }
		return true;
	}

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // Turns the checked clone failure into a DomainException that carries the original as
            // its cause; this class's clone never throws it itself, so the path only matters for a
            // subclass that overrides clone.
            DomainException de = new DomainException();
            de.initCause(e);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        // Delegates to equals, so null or any Entity of another class yields false.
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {

        // Uses the runtime class, so a subclass would report its own simple name, unlike
        // GetEventId, which returns the fixed EVENT_ID.
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {

        return BlueStarPrescriptionDTO.EVENT_ID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public BlueStarPrescriptionDTO clone() throws CloneNotSupportedException {
        // Builds a fresh instance instead of calling super.clone and copies fields one by one;
        // strings are shared by reference, which is enough because strings are immutable.
        BlueStarPrescriptionDTO bluestarPrescriptionDTO = new BlueStarPrescriptionDTO();
        bluestarPrescriptionDTO.PharmacyLogo = this.PharmacyLogo;
        bluestarPrescriptionDTO.PharmacyName = this.PharmacyName;
        bluestarPrescriptionDTO.PharmacyAddress = this.PharmacyAddress;
        bluestarPrescriptionDTO.PharmacyContactNumber = this.PharmacyContactNumber;
        bluestarPrescriptionDTO.PharmacyHoursOfOperationFromTimeInMinutes = this.PharmacyHoursOfOperationFromTimeInMinutes;
        bluestarPrescriptionDTO.PharmacyHoursOfOperationFromWeekDayId = this.PharmacyHoursOfOperationFromWeekDayId;
        bluestarPrescriptionDTO.PharmacyHoursOfOperationShortTimezoneId = this.PharmacyHoursOfOperationShortTimezoneId;
        bluestarPrescriptionDTO.PharmacyHoursOfOperationToTimeInMinutes = this.PharmacyHoursOfOperationToTimeInMinutes;
        bluestarPrescriptionDTO.PharmacyHoursOfOperationToWeekDayId = this.PharmacyHoursOfOperationToWeekDayId;
        bluestarPrescriptionDTO.RxNumber = this.RxNumber;
        bluestarPrescriptionDTO.LastRefillDateInMillis = this.LastRefillDateInMillis;
        bluestarPrescriptionDTO.RegisteredPharmacistName = this.RegisteredPharmacistName;
        bluestarPrescriptionDTO.PatientName = this.PatientName;
        bluestarPrescriptionDTO.ProviderName = this.ProviderName;
        bluestarPrescriptionDTO.RxRefillsQuantity = this.RxRefillsQuantity;
        bluestarPrescriptionDTO.RxRefillsLeft = this.RxRefillsLeft;
        bluestarPrescriptionDTO.RxRefillStartDateInMillis = this.RxRefillStartDateInMillis;
        bluestarPrescriptionDTO.RxRefillExpiryDateInMillis = this.RxRefillExpiryDateInMillis;
        bluestarPrescriptionDTO.Manufacturer = this.Manufacturer;
        return bluestarPrescriptionDTO;
    }
}
