/*
 * Holds the result of a medication search: a list of MedicationDTO items, a type code, a message
 * and the transient search key. clone rebuilds the list by cloning each medication, so the copy
 * shares no MedicationDTO with the original, and DeepCloneEntity wraps that call. equals and
 * hashCode, used by CompareEntity, look at Type, Message and the list's own equals and hashCode,
 * and ignore the search key.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This object represents the Medication Search Results DTO service
 */
@SuppressWarnings( { "unused" })
public class MedicationSearchResultsDTO extends DataObject implements Cloneable
    {
    
    /**
     * Serial Version unique identifier.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(MedicationSearchResultsDTO.class).getSerialVersionUID();
    
    /**
     * The Medication List
     */
    public IWDObjectList MedicationList;
    
    /**
     * The Medication Type
     */
    public int Type;
    
    /**
     * The Medication Message
     */
    public String Message;
    
    /**
     * The Medication Name SearchKey
     */
    public transient String MedNameSearchKey;
    
    /**
     * The entity event id
     */
    public static final String EVENT_ID = "MedicationSearchResultsDTO";
    
    /**
     * The debug tag.
     */
    public static final String TAG = "MedicationSearchResultsDTO";
    
    // Defaults to "U" and is not part of equals or hashCode.
    public String CRUDOperation="U";
    
    /**
     * Default constructor
     */
    public MedicationSearchResultsDTO()
        {
        
        }
    
    /**
     * The method that deeps clones this instance.
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public MedicationSearchResultsDTO clone() throws CloneNotSupportedException
        {
        // The transient search key is copied along with Type and Message, even though equality
        // ignores it.
        MedicationSearchResultsDTO retVal = new MedicationSearchResultsDTO();
        retVal.Type = this.Type;
        retVal.Message = this.Message;
        retVal.MedNameSearchKey = this.MedNameSearchKey;
        //
        // Now set the medications list
        //
        if(this.MedicationList != null)
            {
            // Every list item is cast to MedicationDTO, so an item of any other type throws
            // ClassCastException here. Each item is cloned in turn, and a null list stays null.
            // The copy is always a WDObjectList, whatever class the source list was.
            WDObjectList medicationListClone = new WDObjectList();
            for(int i = 0 ; i < this.MedicationList.Count(); ++i)
                {
                medicationListClone.AddItem(((MedicationDTO)this.MedicationList.GetItem(i)).clone());
                }
            retVal.MedicationList = medicationListClone;
            }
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
        // Hashes Type, Message and the list in the order equals checks them; the list adds
        // whatever its own hashCode returns, or 0 when it is null.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.Type;
        result = prime * result + ((this.Message == null) ? 0 : this.Message.hashCode());
        result = prime * result + ((this.MedicationList == null) ? 0 : this.MedicationList.hashCode());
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
            MedicationSearchResultsDTO otherObject = (MedicationSearchResultsDTO) objectToBeCompared;
            if(this.Type != otherObject.Type)
                {
                result = false;
                return result;
                }
            if(this.Message == null)
                {
                if(otherObject.Message != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.Message.equals(otherObject.Message))
                {
                result = false;
                return result;
                }
            // The list is compared with its own equals; two null lists match.
            if(this.MedicationList == null)
                {
                if(otherObject.MedicationList != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.MedicationList.equals(otherObject.MedicationList))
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
        // Rethrows a CloneNotSupportedException, including one raised by an item's clone, as a
        // DomainException with the original as its cause.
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
        // Delegates to equals, so null or another Entity class gives false.
        return this.equals(entity);
        }
    
    @Override
    public String GetEventId()
        {
        return EVENT_ID;
        }
    
    // Uses the runtime class's simple name, while GetEventId stays fixed.
    @Override
    public String GetClassName()
        {
        return this.getClass().getSimpleName();
        }
    }
