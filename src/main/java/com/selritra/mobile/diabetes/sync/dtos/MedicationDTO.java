/*
 * Holds one medication's catalogue data: its ids, name and name count, strength with its unit,
 * metabolic flag, class and category ids, maximum single and daily doses, dose unit, the two
 * prescription routes, dosage form, insulin type and the DIA values. clone copies these seventeen
 * data fields into a new instance, and DeepCloneEntity wraps that call. equals and hashCode, which
 * CompareEntity relies on, cover the same seventeen fields. Doubles are compared and hashed
 * through their bit patterns so the two methods agree.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This object represents the Medication Class DTO service
 */
@SuppressWarnings( { "unused" })
public class MedicationDTO extends DataObject implements Cloneable
    {
    
    /**
     * Serial Version unique identifier.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(MedicationDTO.class).getSerialVersionUID();
    
    /**
     * The Medication Id
     */
    public int MedId;
    
    /**
     * The Medication Name Count
     */
    public int MedNameCount;
    
    /**
     * The Medication Name
     */
    public String MedName;
    
    /**
     * The Medication Strength
     */
    public String MedStrength;
    
    /**
     * The Medication Strength UOM
     */
    public String MedStrengthUOM;
    
    /**
     * Metabolic Flag
     */
    public int IsMetabolic;
    
    /**
     * Medication Class Id
     */
    public int MedClassId;
    
    /**
     * Medication Category Id
     */
    public int MedCategoryId;
    
    /**
     * Max Single Dose
     */
    public double MaxSingleDose;
    
    /**
     * Max Daily Dose
     */
    public double MaxDailyDose;
    
    /**
     * DoseUOM
     */
    public String DoseUOM;
    
    /**
     * Prescription Route
     */
    public String MedPrescriptionRoute;
    
    /**
     * Prescription Route Layman
     */
    public String MedPrescriptionRouteLayman;
    
    /**
     * Medication Dosage Form
     */
    public String MedDosageForm;
    
    /**
     * Insulin Type
     */
    public String InsulinType;
    
    /**
     * The duration of action
     */
    public double DIA;
    
    /**
     * DIAOffset
     */
    public double DIAOffset;
    
    /**
     * The entity event id
     */
    public static final String EVENT_ID = "MedicationDTO";
    
    /**
     * The debug tag.
     */
    public static final String TAG = "MedicationDTO";
    
    // Defaults to "U" and lies outside the seventeen fields that equals and hashCode cover.
    public String CRUDOperation="U";
    
    /**
     * Default constructor
     */
    public MedicationDTO()
        {
        
        }
    
    /**
     * The method that deeps clones this instance.
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public MedicationDTO clone() throws CloneNotSupportedException
        {
        // Creates the copy with the constructor rather than super.clone. Every field is a
        // primitive or an immutable string, so assigning each one gives a copy that shares nothing
        // that can be changed.
        MedicationDTO retVal = new MedicationDTO();
        retVal.MedId = this.MedId;
        retVal.MedNameCount = this.MedNameCount;
        retVal.MedName = this.MedName;
        retVal.MedStrength = this.MedStrength;
        retVal.MedStrengthUOM = this.MedStrengthUOM;
        retVal.IsMetabolic = this.IsMetabolic;
        retVal.MedClassId = this.MedClassId;
        retVal.MedCategoryId = this.MedCategoryId;
        retVal.MaxSingleDose = this.MaxSingleDose;
        retVal.MaxDailyDose = this.MaxDailyDose;
        retVal.DoseUOM = this.DoseUOM;
        retVal.MedPrescriptionRoute = this.MedPrescriptionRoute;
        retVal.MedPrescriptionRouteLayman = this.MedPrescriptionRouteLayman;
        retVal.MedDosageForm = this.MedDosageForm;
        retVal.InsulinType = this.InsulinType;
        retVal.DIA = this.DIA;
        retVal.DIAOffset = this.DIAOffset;
        //
        // Done
        //
        return retVal;
        }
    
    /**
     * @return The hashcode of this instance.
     */
    @Override
    public int hashCode()
        {
        // Uses a 31-multiplier hash over the same fields, in the same order, that equals checks; a
        // null string adds 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.MedId;
        result = prime * result + this.MedNameCount;
        result = prime * result + ((this.MedName == null) ? 0 : this.MedName.hashCode());
        result = prime * result + ((this.MedStrength == null) ? 0 : this.MedStrength.hashCode());
        result = prime * result + ((this.MedStrengthUOM == null) ? 0 : this.MedStrengthUOM.hashCode());
        result = prime * result + this.IsMetabolic;
        result = prime * result + this.MedClassId;
        result = prime * result + this.MedCategoryId;
        // Each double is turned into its 64-bit IEEE pattern and the high half is XORed into the
        // low half before the cast to int. For 1.0 the bits 0x3FF0000000000000 give 0x3FF00000 ^ 0
        // = 0x3FF00000.
        long temp;
        temp = Double.doubleToLongBits(this.MaxSingleDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.MaxDailyDose);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((this.DoseUOM == null) ? 0 : this.DoseUOM.hashCode());
        result = prime * result + ((this.MedPrescriptionRoute == null) ? 0 : this.MedPrescriptionRoute.hashCode());
        result = prime * result
                + ((this.MedPrescriptionRouteLayman == null) ? 0 : this.MedPrescriptionRouteLayman.hashCode());
        result = prime * result + ((this.MedDosageForm == null) ? 0 : this.MedDosageForm.hashCode());
        result = prime * result + ((this.InsulinType == null) ? 0 : this.InsulinType.hashCode());
        temp = Double.doubleToLongBits(this.DIA);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(this.DIAOffset);
        // The operands are swapped compared with the lines above, but XOR does not depend on
        // order, so DIAOffset is folded the same way.
        result = prime * result + (int) ((temp >>> 32) ^ temp);
        return result;
        }
    
    /**
     * Compares this object to the specified object.
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object objectToBeCompared)
        {
        boolean result = false;
        // Identity, null and exact class are checked first; because of the getClass test, subclass
        // instances never compare equal.
        if(this == objectToBeCompared)
            {
            result = true;
            }
        else if(objectToBeCompared == null)
            {
            result = false;
            }
        else if(getClass() != objectToBeCompared.getClass())
            {
            result = false;
            }
        else
            {
            MedicationDTO otherObject = (MedicationDTO) objectToBeCompared;
            // Compares the fields in hashCode's order and stops at the first one that differs.
            if(this.MedId != otherObject.MedId)
                {
                result = false;
                return result;
                }
            if(this.MedNameCount != otherObject.MedNameCount)
                {
                result = false;
                return result;
                }
            if(this.MedName == null)
                {
                if(otherObject.MedName != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.MedName.equals(otherObject.MedName))
                {
                result = false;
                return result;
                }
            if(this.MedStrength == null)
                {
                if(otherObject.MedStrength != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.MedStrength.equals(otherObject.MedStrength))
                {
                result = false;
                return result;
                }
            if(this.MedStrengthUOM == null)
                {
                if(otherObject.MedStrengthUOM != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.MedStrengthUOM.equals(otherObject.MedStrengthUOM))
                {
                result = false;
                return result;
                }
            if(this.IsMetabolic != otherObject.IsMetabolic)
                {
                result = false;
                return result;
                }
            if(this.MedClassId != otherObject.MedClassId)
                {
                result = false;
                return result;
                }
            if(this.MedCategoryId != otherObject.MedCategoryId)
                {
                result = false;
                return result;
                }
            // Compares bit patterns to match hashCode: NaN equals NaN here, while 0.0 and -0.0
            // count as different, unlike with the == operator.
            if(Double.doubleToLongBits(this.MaxSingleDose) != Double.doubleToLongBits(otherObject.MaxSingleDose))
                {
                result = false;
                return result;
                }
            if(Double.doubleToLongBits(this.MaxDailyDose) != Double.doubleToLongBits(otherObject.MaxDailyDose))
                {
                result = false;
                return result;
                }
            if(this.DoseUOM == null)
                {
                if(otherObject.DoseUOM != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.DoseUOM.equals(otherObject.DoseUOM))
                {
                result = false;
                return result;
                }
            if(this.MedPrescriptionRoute == null)
                {
                if(otherObject.MedPrescriptionRoute != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.MedPrescriptionRoute.equals(otherObject.MedPrescriptionRoute))
                {
                result = false;
                return result;
                }
            if(this.MedPrescriptionRouteLayman == null)
                {
                if(otherObject.MedPrescriptionRouteLayman != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.MedPrescriptionRouteLayman.equals(otherObject.MedPrescriptionRouteLayman))
                {
                result = false;
                return result;
                }
            if(this.MedDosageForm == null)
                {
                if(otherObject.MedDosageForm != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.MedDosageForm.equals(otherObject.MedDosageForm))
                {
                result = false;
                return result;
                }
            if(this.InsulinType == null)
                {
                if(otherObject.InsulinType != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.InsulinType.equals(otherObject.InsulinType))
                {
                result = false;
                return result;
                }
            // The DIA values get the same bit-pattern comparison, so two NaN durations still
            // match.
            if(Double.doubleToLongBits(this.DIA) != Double.doubleToLongBits(otherObject.DIA))
                {
                result = false;
                return result;
                }
            if(Double.doubleToLongBits(this.DIAOffset) != Double.doubleToLongBits(otherObject.DIAOffset))
                {
                result = false;
                return result;
                }
            // Reached only when all seventeen fields matched.
            result = true;
            }
        return result;
        }
    
    /**
     * @see com.selritra.framework.Entity#DeepCloneEntity()
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException
        {
        // Rethrows any CloneNotSupportedException as a DomainException with the original as its
        // cause, so callers working through Entity see a single exception type.
        Entity retVal;
        try
            {
            retVal = clone();
            }
        catch(CloneNotSupportedException e)
            {
            final DomainException exception = new DomainException();
            exception.initCause(e);
            throw exception;
            }
        return retVal;
        }
    
    /**
     * @see com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
     */
    @Override
    public boolean CompareEntity(final Entity entity)
        {
        // Delegates to equals, so any other Entity class, or null, gives false.
        return this.equals(entity);
        }
    
    // Returns the same fixed event id for every instance.
    @Override
    public String GetEventId()
        {
        return EVENT_ID;
        }
    
    // Uses the runtime class, so a subclass reports its own simple name.
    @Override
    public String GetClassName()
        {
        return this.getClass().getSimpleName();
        }
    }
