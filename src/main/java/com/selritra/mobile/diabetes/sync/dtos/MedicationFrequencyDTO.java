/*
 * Holds one medication frequency record: a numeric frequency id, an expression string and the
 * prescription GUID it belongs to. clone copies these three fields into a new instance, and
 * DeepCloneEntity wraps that call. equals and hashCode, which CompareEntity uses, cover the same
 * three fields and leave CRUDOperation out.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This object represents the MedicationFrequency DTO service
 */
@SuppressWarnings( { "unused" })
public class MedicationFrequencyDTO extends DataObject implements Cloneable
    {
    
    /**
     * Serial Version unique identifier.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(MedicationFrequencyDTO.class).getSerialVersionUID();
    
    /**
     * The Frequency Id
     */
    public int FrequencyId;
    
    /**
     * The Expression
     */
    public String Expression;
    
    /**
     * The Prescription Guid
     */
    public String PrescriptionGuid;
    
    /**
     * The entity event id
     */
    public static final String EVENT_ID = "MedicationFrequencyDTO";
    
    /**
     * The debug tag.
     */
    public static final String TAG = "MedicationFrequencyDTO";
    
    // Defaults to "U" and is not part of equality or hashing.
    public String CRUDOperation="U";
    
    /**
     * Default constructor
     */
    public MedicationFrequencyDTO()
        {
        
        }
    
    /**
     * The method that deeps clones this instance.
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public MedicationFrequencyDTO clone() throws CloneNotSupportedException
        {
        // The three fields are an int and two strings, so plain assignment gives a full copy; the
        // new instance comes from the constructor, not from super.clone.
        MedicationFrequencyDTO retVal = new MedicationFrequencyDTO();
        retVal.FrequencyId = this.FrequencyId;
        retVal.Expression = this.Expression;
        retVal.PrescriptionGuid = this.PrescriptionGuid;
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
        // Hashes FrequencyId, Expression and PrescriptionGuid in the order equals checks them,
        // with a null string counting as 0. For id 3 with both strings null: 31*1+3 = 34, then
        // 31*34 = 1054, then 31*1054 = 32674.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.FrequencyId;
        result = prime * result + ((this.Expression == null) ? 0 : this.Expression.hashCode());
        result = prime * result + ((this.PrescriptionGuid == null) ? 0 : this.PrescriptionGuid.hashCode());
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
        // Identity, null and exact class come first; because of the getClass test, subclass
        // instances stay unequal.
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
            MedicationFrequencyDTO otherObject = (MedicationFrequencyDTO) objectToBeCompared;
            // Returns false at the first field that differs; two null strings match.
            if(this.FrequencyId != otherObject.FrequencyId)
                {
                result = false;
                return result;
                }
            if(this.Expression == null)
                {
                if(otherObject.Expression != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.Expression.equals(otherObject.Expression))
                {
                result = false;
                return result;
                }
            if(this.PrescriptionGuid == null)
                {
                if(otherObject.PrescriptionGuid != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.PrescriptionGuid.equals(otherObject.PrescriptionGuid))
                {
                result = false;
                return result;
                }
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
        // Turns a CloneNotSupportedException into a DomainException that carries it as the cause.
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
        // Delegates to equals, so a different Entity class, or null, gives false.
        return this.equals(entity);
        }
    
    // Returns the same fixed event id for every instance.
    @Override
    public String GetEventId()
        {
        return EVENT_ID;
        }
    
    // Uses the runtime class, so a subclass reports its own simple name while GetEventId stays
    // fixed.
    @Override
    public String GetClassName()
        {
        return this.getClass().getSimpleName();
        }
    }
