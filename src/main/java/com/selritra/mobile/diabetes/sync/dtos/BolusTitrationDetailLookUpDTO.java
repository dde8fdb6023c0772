/*
 * Holds one insulin titration configuration record in public fields (algorithm and medication ids,
 * basal and per-meal doses, dose limit and day interval, provider contact, status with reason and
 * resume time, start date and a reminder flag) and gives it value behaviour. clone builds a
 * field-by-field copy, and equals and hashCode cover the same nineteen fields. The DeepCloneEntity
 * and CompareEntity overrides route to clone and equals. CRUDOperation and the static constants
 * take no part in copying or comparison.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Class contains the configuration details for insulin titration algorithm.
 */
public class BolusTitrationDetailLookUpDTO extends DataObject implements Cloneable {
    
    /*
     * Serial version UID for this class.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(BolusTitrationDetailLookUpDTO.class)
            .getSerialVersionUID();
    
    /** String variable to hold the TAG. */
    public final static String TAG = "BolusTitrationDetailLookUpDTO";
    
    /** The id of the algorithm. */
    public int algorithmId;
    
    /** The basal med id. */
    public int basalMedicationId;
    
    /** The basal insulin dose. */
    public double basalInsulinDose;
    
    /** The dinner insulin dose. */
    public double DinnerInsulinDose;
    
    /** The break fast insulin dose. */
    public double BreakFastInsulinDose;
    
    /** The lunch insulin dose. */
    public double LunchInsulinDose;
    
    /** The initial icr id. */
    public int InitialICRID;
    
    /** The basal activity type. */
    public int basalActivityType;
    
    /** The bolus med id. */
    public int bolusMedicationId;
    
    /** The bolus titration detail id. */
    public long bolusTitrationDetailId;
    
    /** The days interval. */
    public int daysInterval;
    
    /** The max dose. */
    public double maxDose;
    
    /** The provider name. */
    public String providerName;
    
    /** The provider phone number. */
    public String providerPhoneNumber;
    
    /** The Status of the algorithm. */
    public int Status ;
    
    /** The ResumeDateTime for suspended algorithm. */
    public long ResumeDateTime ; 
    
    /** The StatusReasonID for suspended algorithm.*/
    public int StatusReasonID ; 
    
    /** Insulin Titration algorithm start date*/
    public long InsulinTitrationStartDate ;
    
    /** Holds value whether the reminders are available or not **/
    public int isTitrationBgReminderAvailable;
    
    /**
     * The CRUD operation for this DTO. The default value is 'U' Update.
     */
    public String CRUDOperation = "U";
    
    /**Status reason ID of the algorithm when edited by HCP*/
    public static final int STATUS_REASON_ID_EDITEDBYHCP = 6 ;
    
    /** Indicates that TitrationBG reminders are available*/
    public static final int IS_TITRATIONBG_REMINDERS_AVAILABLE_YES = 1 ;
    
     /** Indicates that TitrationBG reminders are unavailable*/
    public static final int IS_TITRATIONBG_REMINDERS_AVAILABLE_NO = 2 ;
    
    
    /** Event ID of this DTO. */
    @SuppressWarnings("hiding")
    public final static String EVENT_ID = "BolusTitrationDetailLookUpDTO";
    
    /**
     * Builds the copy with the constructor rather than super.clone(), so a field reaches the copy
     * only through the assignments below; CRUDOperation is not among them, so the copy keeps its
     * default "U".
     */
    @Override
    public BolusTitrationDetailLookUpDTO clone() throws CloneNotSupportedException {
        
        /* Create clone of the DTO */
        BolusTitrationDetailLookUpDTO cloneObj = new BolusTitrationDetailLookUpDTO();
        
        // Every copied field is a primitive or an immutable String, so sharing the String
        // references leaves the copy independent of this object. A field added to equals but not
        // copied here makes a copy compare unequal to its source.
        cloneObj.algorithmId = this.algorithmId;
        cloneObj.basalMedicationId = this.basalMedicationId;
        cloneObj.basalInsulinDose = this.basalInsulinDose;
        cloneObj.DinnerInsulinDose = this.DinnerInsulinDose;
        cloneObj.BreakFastInsulinDose = this.BreakFastInsulinDose;
        cloneObj.LunchInsulinDose = this.LunchInsulinDose;
        cloneObj.InitialICRID = this.InitialICRID;
        cloneObj.basalActivityType = this.basalActivityType;
        cloneObj.bolusMedicationId = this.bolusMedicationId;
        cloneObj.bolusTitrationDetailId = this.bolusTitrationDetailId;
        cloneObj.daysInterval = this.daysInterval;
        cloneObj.maxDose = this.maxDose;
        cloneObj.providerName = this.providerName;
        cloneObj.providerPhoneNumber = this.providerPhoneNumber;
        cloneObj.Status = this.Status;
        cloneObj.ResumeDateTime = this.ResumeDateTime;
        cloneObj.StatusReasonID = this.StatusReasonID;
        cloneObj.InsulinTitrationStartDate = this.InsulinTitrationStartDate;
        cloneObj.isTitrationBgReminderAvailable = this.isTitrationBgReminderAvailable ;
       
        return cloneObj;
    }
    
    /**
     * Folds the same nineteen fields that equals compares, in the same order, using the
     * multiply-by-31-and-add step, so objects that are equal under equals get equal codes; int
     * overflow simply wraps.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + algorithmId;
        result = prime * result + basalMedicationId;
        long temp;
        // Doubles are hashed through their bit pattern, matching equals, which also compares bits:
        // NaN matches NaN, while 0.0 and -0.0 differ.
        temp = Double.doubleToLongBits(basalInsulinDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(DinnerInsulinDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(BreakFastInsulinDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(LunchInsulinDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + InitialICRID;
        result = prime * result + basalActivityType;
        result = prime * result + bolusMedicationId;
        // Folds a long to an int by XORing its high 32 bits into its low 32; for example
        // 4294967297 (2^32 + 1) becomes 0x100000000 after the XOR, and the int cast leaves 0.
        result = prime * result + (int) (bolusTitrationDetailId ^ (bolusTitrationDetailId >>> 32));
        result = prime * result + daysInterval;
        temp = Double.doubleToLongBits(maxDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        // A null String contributes 0 instead of throwing.
        result = prime * result + ((providerName == null) ? 0 : providerName.hashCode());
        result = prime * result + ((providerPhoneNumber == null) ? 0 : providerPhoneNumber.hashCode());
        result = prime * result + Status ; 
        result = prime * result + (int) (ResumeDateTime ^ (ResumeDateTime >>> 32));
        result = prime * result + StatusReasonID ; 
        result = prime * result + (int) (InsulinTitrationStartDate ^ (InsulinTitrationStartDate >>> 32));
        result = prime * result + isTitrationBgReminderAvailable ; 
        return result;
    }
    
    /**
     * Compares the same fields as hashCode, one by one, and returns false at the first mismatch.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals an instance of this class, even when every field matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        BolusTitrationDetailLookUpDTO other = (BolusTitrationDetailLookUpDTO) obj;
        if (algorithmId != other.algorithmId) {
            return false;
        }
        if (basalMedicationId != other.basalMedicationId) {
            return false;
        }
        // Bit comparison keeps equals consistent with hashCode for NaN and signed zero.
        if (Double.doubleToLongBits(basalInsulinDose) != Double
                .doubleToLongBits(other.basalInsulinDose)) {
            return false;
        }
        if (Double.doubleToLongBits(DinnerInsulinDose) != Double
                .doubleToLongBits(other.DinnerInsulinDose)) {
            return false;
        }
        if (Double.doubleToLongBits(BreakFastInsulinDose) != Double
                .doubleToLongBits(other.BreakFastInsulinDose)) {
            return false;
        }
        if (Double.doubleToLongBits(LunchInsulinDose) != Double
                .doubleToLongBits(other.LunchInsulinDose)) {
            return false;
        }
        if (InitialICRID != other.InitialICRID) {
            return false;
        }
        if (basalActivityType != other.basalActivityType) {
            return false;
        }
        if (bolusMedicationId != other.bolusMedicationId) {
            return false;
        }
        if (bolusTitrationDetailId != other.bolusTitrationDetailId) {
            return false;
        }
        if (daysInterval != other.daysInterval) {
            return false;
        }
        if (Double.doubleToLongBits(maxDose) != Double.doubleToLongBits(other.maxDose)) {
            return false;
        }
        // Null-safe comparison: two nulls match, and null never matches a non-null name.
        if (providerName == null) {
            if (other.providerName != null) {
                return false;
            }
        } else if (!providerName.equals(other.providerName)) {
            return false;
        }
        if (providerPhoneNumber == null) {
            if (other.providerPhoneNumber != null) {
                return false;
            }
        } else if (!providerPhoneNumber.equals(other.providerPhoneNumber)) {
            return false;
        }
        if (Status != other.Status) {
            return false;
        }
        if (ResumeDateTime != other.ResumeDateTime) {
            return false;
        }
        if (StatusReasonID != other.StatusReasonID) {
            return false;
        }
        if (InsulinTitrationStartDate != other.InsulinTitrationStartDate) {
            return false;
        }
        if (isTitrationBgReminderAvailable != other.isTitrationBgReminderAvailable ) {
            return false ; 
        }
        return true;
    }
    
    /**
     * Adapts clone to the Entity contract: a CloneNotSupportedException is wrapped in a
     * DomainException that has no message and keeps the original as its cause.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            DomainException dEx = new DomainException();
            dEx.initCause(e);
            throw dEx;
        }
    }
    
    /**
     * Delegates to equals, so null or an Entity of another class returns false.
     */
    @Override
    public boolean CompareEntity(Entity obj) {
        return this.equals(obj);
    }
    
    /**
     * Uses the runtime class, so a subclass reports its own simple name rather than this one.
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
    
    /**
     * Returns the static EVENT_ID constant, which, unlike GetClassName, does not change for
     * subclasses.
     */
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
