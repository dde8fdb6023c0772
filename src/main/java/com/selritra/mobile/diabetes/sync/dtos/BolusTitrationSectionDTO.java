/*
 * Holds one section of a titration table: a BG target label, a section id, lower and upper BG
 * limits and an integer insulin dose. clone, equals and hashCode cover exactly these five fields
 * and leave CRUDOperation out. The Entity overrides route deep cloning and comparison to clone and
 * equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class contains the details about bolus titration section.
 */
public class BolusTitrationSectionDTO extends DataObject implements Cloneable {
    
    /*
     * Serial version UID for this class.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(BolusTitrationSectionDTO.class)
            .getSerialVersionUID();
    
    /** String variable to hold the TAG. */
    public final static String TAG = "BolusTitrationSectionDTO";
    
    /** The BG target category. */
     public String BGTarget;
    
    /** The id of the section. */
     public int SectionID;

     /** The BG lower limit. */
     public double BGLowerLimit;

     /** The BG upper limit. */
     public double BGUpperLimit;

     /** The insulin dose. */
     public int InsulinDose;
    
    /**
     * The CRUD operation for this DTO. The default value is 'U' Update.
     */
    public String CRUDOperation = "U";
    
    /** Event ID of this DTO. */
    @SuppressWarnings("hiding")
    public final static String EVENT_ID = "BolusTitrationSectionDTO";
    
    /**
     * Copies through the constructor, so CRUDOperation is not carried over and the copy holds its
     * default "U".
     */
    @Override
    public BolusTitrationSectionDTO clone() throws CloneNotSupportedException {
        
        /* Create clone of the DTO */
        BolusTitrationSectionDTO cloneObj = new BolusTitrationSectionDTO();
        
        cloneObj.BGTarget = this.BGTarget;
        cloneObj.SectionID = this.SectionID;
        cloneObj.BGLowerLimit = this.BGLowerLimit;
        cloneObj.BGUpperLimit = this.BGUpperLimit;
        cloneObj.InsulinDose = this.InsulinDose;
        
        return cloneObj;
    }
    
    /**
     * Worked case: with BGTarget null, SectionID 2, both limits 0.0 and InsulinDose 3, the result
     * runs 31, 963, 29853, 925443 and ends at 28688736.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((BGTarget == null) ? 0 : BGTarget.hashCode());
        result = prime * result + SectionID;
        long temp;
        // The limits are hashed by bit pattern and folded from 64 to 32 bits, matching the bitwise
        // comparison in equals.
        temp = Double.doubleToLongBits(BGLowerLimit);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(BGUpperLimit);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + InsulinDose;
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // getClass equality keeps subclasses unequal to this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        BolusTitrationSectionDTO other = (BolusTitrationSectionDTO) obj;
        // Null-safe: two null targets match, and a null target never matches a non-null one.
        if (BGTarget == null) {
            if (other.BGTarget != null) {
                return false;
            }
        } else if (!BGTarget.equals(other.BGTarget)) {
            return false;
        }
        if (SectionID != other.SectionID) {
            return false;
        }
        // Comparing bits makes NaN equal NaN and keeps 0.0 unequal to -0.0, consistent with
        // hashCode.
        if (Double.doubleToLongBits(BGLowerLimit) != Double
                .doubleToLongBits(other.BGLowerLimit)) {
            return false;
        }
        if (Double.doubleToLongBits(BGUpperLimit) != Double
                .doubleToLongBits(other.BGUpperLimit)) {
            return false;
        }
        if (InsulinDose != other.InsulinDose) {
            return false;
        }
        return true;
    }
    
    /**
     * A CloneNotSupportedException from clone is rethrown as a DomainException with the original
     * kept as its cause.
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
     * Delegates to equals, so null or an Entity of another class gives false.
     */
    @Override
    public boolean CompareEntity(Entity obj) {
        return this.equals(obj);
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
