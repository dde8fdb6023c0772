/*
 * Carries a medication search request made of a name search key and a medication id. clone, equals
 * and hashCode all work on just these two fields. DeepCloneEntity and CompareEntity delegate to
 * clone and equals, so the Entity methods apply the same copy and equality rules.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This object represents the Medication Search DTO service
 */
@SuppressWarnings( { "unused" })
public class MedicationSearchDTO extends DataObject implements Cloneable
    {
    
    /**
     * Serial Version unique identifier.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(MedicationSearchDTO.class).getSerialVersionUID();
    
    /**
     * The Medication Name SearchKey
     */
    public String MedNameSearchKey;
    
    /**
     * The Medication Id
     */
    public int MedicationId;
    
    /**
     * The entity event id
     */
    public static final String EVENT_ID = "MedicationSearchDTO";
    
    /**
     * The debug tag.
     */
    public static final String TAG = "MedicationSearchDTO";
    
    // Defaults to "U" and is left out of equals and hashCode.
    public String CRUDOperation="U";
    
    /**
     * Default constructor
     */
    public MedicationSearchDTO()
        {
        
        }
    
    /**
     * The method that deeps clones this instance.
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public MedicationSearchDTO clone() throws CloneNotSupportedException
        {
        // One immutable string and one int, so assigning them gives a complete copy.
        MedicationSearchDTO retVal = new MedicationSearchDTO();
        retVal.MedNameSearchKey = this.MedNameSearchKey;
        retVal.MedicationId = this.MedicationId;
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
        // Hashes the key first, then the id, matching the order in equals; a null key adds 0. With
        // a null key and id 5 the result is 31*31 + 5 = 966.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.MedNameSearchKey == null) ? 0 : this.MedNameSearchKey.hashCode());
        result = prime * result + this.MedicationId;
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
        // Identity, null and exact class are checked before any field.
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
            MedicationSearchDTO otherObject = (MedicationSearchDTO) objectToBeCompared;
            // Null keys match each other; otherwise String.equals decides, so the comparison is
            // case-sensitive.
            if(this.MedNameSearchKey == null)
                {
                if(otherObject.MedNameSearchKey != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.MedNameSearchKey.equals(otherObject.MedNameSearchKey))
                {
                result = false;
                return result;
                }
            // The id is checked after the key, so two requests with the same key but different ids
            // are unequal.
            if(this.MedicationId != otherObject.MedicationId)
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
        // Wraps a CloneNotSupportedException in a DomainException and keeps it as the cause.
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
        // Delegates to equals, so another type, or null, gives false.
        return this.equals(entity);
        }
    
    @Override
    public String GetEventId()
        {
        return EVENT_ID;
        }
    
    // Returns the simple name of the runtime class.
    @Override
    public String GetClassName()
        {
        return this.getClass().getSimpleName();
        }
    }
