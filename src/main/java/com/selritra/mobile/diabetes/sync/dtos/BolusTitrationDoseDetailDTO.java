package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * DTO class for bolus titration dose details.
 */
public class BolusTitrationDoseDetailDTO extends DataObject implements Cloneable {
    
    /*
     * Serial version UID for this class.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(BolusTitrationDoseDetailDTO.class)
            .getSerialVersionUID();
    
    /** Status of bolus titration dose */
    public static final int STATUS_ACTIVE = 2;
    /** Status of bolus titration dose */
    public static final int STATUS_SUSPENDED = 3;
    /**Status of bolus titration dose completed*/
    public static final int STATUS_REASON_ID_COMPLETED = 4;
    /**Status of bolus titration dose discontinued*/
    public static final int STATUS_REASON_ID_DISCONTINUED = 5;
    /**Status of bolus titration dose edited by HCP*/
    public static final int STATUS_REASON_ID_EDITEDBYHCP = 6;
    /** Status of bolus titration dose */
    public static final int STATUS_COMPLETED = 4;
    /** Status of bolus titration dose */
    public static final int STATUS_DISCONTINUED = 5;
    /** Status of a deleted bolus titration dose */
    public static final int STATUS_DELETED = 6;
    
    
    /** Status reason ID for hypo.*/
    public static final int STATUS_REASON_ID_HYPO = 1 ;
    
    /** Status reason ID for unsafe dose. */
    public static final int STATUS_REASON_ID_UNSAFE_DOSE = 2 ; 
    
    /** Status reason ID for suspended by HCP  */
    public static final int STATUS_REASON_ID_SUSPENDED_BY_HCP = 3 ; 
    
    /** String variable to hold the TAG. */
    public final static String TAG = "BolusTitrationDoseDetailDTO";
    
    /** GUID of a bolus titration dose */
    public String BolusTitrationDoseDetailGuid;
    
    /** ID of a bolus titration dose detail */
    public long BolusTitrationDoseDetailID;
    
    /** Bolus titration detail ID of a bolus titration dose */
    public long BolusTitrationDetailID;
    
    /** Start date of a bolus titration dose. */
    public long StartDate;
    
    /** start date offset */
    public int StartDateOffset;
    
    /** Start date time zone */
    public String StartDateOlsonId;
    
    /** Completion date of a bolus titration dose */
    public long CompletionDate;
    
    /** completion date offset */
    public int CompletionDateOffset;
    
    /** Completion date time zone */
    public String CompletionDateOlsonId;
    
    /** Breakfast dose of a bolus titration */
    public double CurrentBreakFastDose;
    
    /** Lunch dose of a bolus titration */
    public double CurrentLunchDose;
    
    /** Dinner dose of a bolus titration */
    public double CurrentDinnerDose;
    
    /** Recommended breakfast dose of a bolus titration */
    public double RecommendedBreakFastDose;
    
    /** Recommended Lunch dose of a bolus titration */
    public double RecommendedLunchDose;
    
    /** Recommended Dinner dose of a bolus titration */
    public double RecommendedDinnerDose;
    
    /** Breakfast ICR ID of a bolus titration */
    public int CurrentICRBreakFastID;
    
    /** Lunch ICR ID of a bolus titration */
    public int CurrentICRLunchID;
    
    /** Dinner ICR ID of a bolus titration */
    public int CurrentICRDinnerID;
    
    /** Recommended Breakfast ICR ID of a bolus titration */
    public int RecommendedICRBreakFastID;
    
    /** Recommended Lunch ICR ID of a bolus titration */
    public int RecommendedICRLunchID;
    
    /** Recommended Dinner ICR ID of a bolus titration */
    public int RecommendedICRDinnerID;
    
    /** JSON data for BG */
    public String BGJsonData;
    
    /** modified date time of a bolus titration dose */
    public long ModifiedDateTime;
    
    /** Created date time of a bolus titration dose */
    public long CreatedDateTime;
    
    /** Current Status of a Bolus Titration Dose Detail. */
    public int Status;
    
    /** Reason Id for the current Status of a Bolus Titration Dose Detail. */
    public int StatusReasonID;
    
    /** Target Status of a Bolus Titration Dose Detail. */
    public int TargetStatus;
    
    /**
     * The CRUD operation for this DTO. The default value is 'U' Update.
     */
    public String CRUDOperation = "U";
    
    /** Event ID of this DTO. */
    @SuppressWarnings("hiding")
    public final static String EVENT_ID = "BolusTitrationDoseDetailDTO";
    
    /**
     * Copies every field through the constructor rather than super.clone(), so no
     * CloneNotSupportedException is ever thrown here. CRUDOperation is not carried over, and the
     * clone always holds the default "U".
     */
    @Override
    public BolusTitrationDoseDetailDTO clone() throws CloneNotSupportedException {
        final BolusTitrationDoseDetailDTO cloneObj = new BolusTitrationDoseDetailDTO();
        
        // The GUID, Olson id and BG JSON strings are shared with the source; String is immutable,
        // so neither copy can alter the other's text.
        cloneObj.BolusTitrationDoseDetailGuid = this.BolusTitrationDoseDetailGuid;
        cloneObj.BolusTitrationDoseDetailID = this.BolusTitrationDoseDetailID ;
        cloneObj.BolusTitrationDetailID = this.BolusTitrationDetailID;
        cloneObj.StartDate = this.StartDate;
        cloneObj.StartDateOffset = this.StartDateOffset;
        cloneObj.StartDateOlsonId = this.StartDateOlsonId;
        cloneObj.CompletionDate = this.CompletionDate;
        cloneObj.CompletionDateOffset = this.CompletionDateOffset;
        cloneObj.CompletionDateOlsonId = this.CompletionDateOlsonId;
        cloneObj.CurrentBreakFastDose = this.CurrentBreakFastDose;
        cloneObj.CurrentLunchDose = this.CurrentLunchDose;
        cloneObj.CurrentDinnerDose = this.CurrentDinnerDose;
        cloneObj.RecommendedBreakFastDose = this.RecommendedBreakFastDose;
        cloneObj.RecommendedLunchDose = this.RecommendedLunchDose;
        cloneObj.RecommendedDinnerDose = this.RecommendedDinnerDose;
        cloneObj.CurrentICRBreakFastID = this.CurrentICRBreakFastID;
        cloneObj.CurrentICRLunchID = this.CurrentICRLunchID;
        cloneObj.CurrentICRDinnerID = this.CurrentICRDinnerID;
        cloneObj.RecommendedICRBreakFastID = this.RecommendedICRBreakFastID;
        cloneObj.RecommendedICRLunchID = this.RecommendedICRLunchID;
        cloneObj.RecommendedICRDinnerID = this.RecommendedICRDinnerID;
        cloneObj.BGJsonData = this.BGJsonData;
        cloneObj.ModifiedDateTime = this.ModifiedDateTime;
        cloneObj.CreatedDateTime = this.CreatedDateTime;
        cloneObj.Status = this.Status;
        cloneObj.StatusReasonID = this.StatusReasonID;
        cloneObj.TargetStatus = this.TargetStatus;
        
        return cloneObj;
    }
    
    /**
     * Hashes the same fields equals compares, with CRUDOperation excluded. A field added to the
     * class must go into clone, hashCode and equals together, or equal objects may hash
     * differently.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null GUID contributes 0, which matches equals treating two null GUIDs as equal.
        result = prime * result + ((BolusTitrationDoseDetailGuid == null) ? 0 : BolusTitrationDoseDetailGuid.hashCode());
        // Longs fold the high half into the low half by XOR: an id of 0x0000000100000005 hashes as
        // 1 XOR 5 = 4.
        result = prime * result + (int) (BolusTitrationDoseDetailID ^ (BolusTitrationDoseDetailID >>> 32));
        result = prime * result + (int) (BolusTitrationDetailID ^ (BolusTitrationDetailID >>> 32));
        result = prime * result + (int) (StartDate ^ (StartDate >>> 32));
        result = prime * result + StartDateOffset;
        result = prime * result + ((StartDateOlsonId == null) ? 0 : StartDateOlsonId.hashCode());
        result = prime * result + (int) (CompletionDate ^ (CompletionDate >>> 32));
        result = prime * result + CompletionDateOffset;
        result = prime * result + ((CompletionDateOlsonId == null) ? 0 : CompletionDateOlsonId.hashCode());
        // From here the doses are doubles, hashed by bit pattern so the hash agrees with the
        // bitwise test in equals.
        long temp;
        temp = Double.doubleToLongBits(CurrentBreakFastDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(CurrentLunchDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(CurrentDinnerDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(RecommendedBreakFastDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(RecommendedLunchDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(RecommendedDinnerDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        // ICR ids are ints and enter the hash unchanged.
        result = prime * result + CurrentICRBreakFastID;
        result = prime * result + CurrentICRLunchID;
        result = prime * result + CurrentICRDinnerID;
        result = prime * result + RecommendedICRBreakFastID;
        result = prime * result + RecommendedICRLunchID;
        result = prime * result + RecommendedICRDinnerID;
        // The BG JSON is hashed as raw text, so the same data formatted differently hashes and
        // compares as different.
        result = prime * result + ((BGJsonData == null) ? 0 : BGJsonData.hashCode());
        result = prime * result + (int) (ModifiedDateTime ^ (ModifiedDateTime >>> 32));
        result = prime * result + (int) (CreatedDateTime ^ (CreatedDateTime >>> 32));
        result = prime * result + Status; 
        result = prime * result + StatusReasonID;
        result = prime * result + TargetStatus ; 
        return result;
    }
    
    /**
     * Field-by-field equality over the same set hashed above; returns false at the first
     * difference.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance is never equal and the relation
        // stays symmetric.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BolusTitrationDoseDetailDTO other = (BolusTitrationDoseDetailDTO) obj;
        if (BolusTitrationDoseDetailGuid == null) {
            if (other.BolusTitrationDoseDetailGuid != null) {
                return false;
            }
        } else if (!BolusTitrationDoseDetailGuid.equals(other.BolusTitrationDoseDetailGuid)) {
            return false;
        }
       
       // Both the GUID and the numeric id must match; equal GUIDs with different ids are not
       // equal.
       if(BolusTitrationDoseDetailID != other.BolusTitrationDoseDetailID) 
       {
           return false ; 
       }
        if (BolusTitrationDetailID != other.BolusTitrationDetailID) {
            return false;
        }
        if (StartDate != other.StartDate) {
            return false;
        }
        if (StartDateOffset != other.StartDateOffset) {
            return false;
        }
        if (StartDateOlsonId == null) {
            if (other.StartDateOlsonId != null) {
                return false;
            }
        } else if (!StartDateOlsonId.equals(other.StartDateOlsonId)) {
            return false;
        }
        if (CompletionDate != other.CompletionDate) {
            return false;
        }
        if (CompletionDateOffset != other.CompletionDateOffset) {
            return false;
        }
        if (CompletionDateOlsonId == null) {
            if (other.CompletionDateOlsonId != null) {
                return false;
            }
        } else if (!CompletionDateOlsonId.equals(other.CompletionDateOlsonId)) {
            return false;
        }
        // Bitwise double comparison: NaN matches NaN, while 0.0 and -0.0 do not match.
        if (Double.doubleToLongBits(CurrentBreakFastDose) != Double
                .doubleToLongBits(other.CurrentBreakFastDose)) {
            return false;
        }
        if (Double.doubleToLongBits(CurrentLunchDose) != Double
                .doubleToLongBits(other.CurrentLunchDose)) {
            return false;
        }
        if (Double.doubleToLongBits(CurrentDinnerDose) != Double
                .doubleToLongBits(other.CurrentDinnerDose)) {
            return false;
        }
        if (Double.doubleToLongBits(RecommendedBreakFastDose) != Double
                .doubleToLongBits(other.RecommendedBreakFastDose)) {
            return false;
        }
        if (Double.doubleToLongBits(RecommendedLunchDose) != Double
                .doubleToLongBits(other.RecommendedLunchDose)) {
            return false;
        }
        if (Double.doubleToLongBits(RecommendedDinnerDose) != Double
                .doubleToLongBits(other.RecommendedDinnerDose)) {
            return false;
        }
        if (CurrentICRBreakFastID != other.CurrentICRBreakFastID) {
            return false;
        }
        if (CurrentICRLunchID != other.CurrentICRLunchID) {
            return false;
        }
        if (CurrentICRDinnerID != other.CurrentICRDinnerID) {
            return false;
        }
        if (RecommendedICRBreakFastID != other.RecommendedICRBreakFastID) {
            return false;
        }
        if (RecommendedICRLunchID != other.RecommendedICRLunchID) {
            return false;
        }
        if (RecommendedICRDinnerID != other.RecommendedICRDinnerID) {
            return false;
        }
        if (BGJsonData == null) {
            if (other.BGJsonData != null) {
                return false;
            }
        } else if (!BGJsonData.equals(other.BGJsonData)) {
            return false;
        }
        // Timestamps take part in equality, so a record that differs only in modified time is not
        // equal.
        if (ModifiedDateTime != other.ModifiedDateTime) {
            return false;
        }
        if (CreatedDateTime != other.CreatedDateTime) {
            return false;
        }
        // Status, StatusReasonID and TargetStatus are compared as plain ints. The numbers 4, 5 and
        // 6 appear in both the status and the reason constants, so a value only has meaning
        // alongside the field that holds it.
        if(Status != other.Status) 
        {
            return false ; 
        }
        if(StatusReasonID != other.StatusReasonID) 
        {
            return false ; 
        }
        if(TargetStatus != other.TargetStatus) 
        {
            return false ; 
        }
        
        return true;
    }
    
    /**
     * Deep copy for the framework. A CloneNotSupportedException would come back as the cause of a
     * DomainException, though clone here never throws one.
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
     * Null or a different Entity type returns false through the class check in equals.
     */
    @Override
    public boolean CompareEntity(Entity obj) {
        return this.equals(obj);
    }
    
    @Override
    public String GetClassName() {
        // Uses the runtime class, so a subclass reports its own simple name.
        return this.getClass().getSimpleName();
    }
    
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
