/*
 * Holds one medical history item: its ids, display name, the value the user chose, description,
 * input mode, disabled state, display order and a transient list of option strings. The option
 * list can be turned into a single delimited string and parsed back from one. Copies come from
 * clone, which DeepCloneEntity wraps. Identity comes from equals and hashCode, which CompareEntity
 * relies on; both cover only the nine scalar fields, so OptionList, SelectedIndex and
 * CRUDOperation play no part.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

/**
 * This object represents the Medical History Details DTO service 
 * Medical History Details
 */
public class MedicalHistoryDTO extends DataObject implements Cloneable
    {
    
    /**
     * Medical history item id for pregnancy details
     */
    public static final int MHI_ID_PREGNANCY_DETAILS = 2007;
    
    /**
     * Disabled states are 1 and 2 rather than 0 and 1, so a newly built DTO, whose DisabledState
     * is 0, matches neither constant until it is set.
     */
    public static final int MEDICAL_HISTORY_DISABLED_STATE_TRUE = 1;
    
    public static final int MEDICAL_HISTORY_DISABLED_STATE_FALSE = 2;
    
    /**
     * Input modes likewise start at 1, so an InputMode left at its default of 0 is neither option
     * nor date.
     */
    public static final int MEDICAL_HISTORY_ITEM_TYPE_OPTION = 1;
    
    public static final int MEDICAL_HISTORY_ITEM_TYPE_DATE = 2;
    
    /**
     * Serial Version unique identifier.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(MedicalHistoryDTO.class).getSerialVersionUID();
    
    /**
     * The Medical History Id
     */
    public String MedicalHistoryId;
    /**
     * The Medical history item lookup Id
     */
    public String MedicalHistoryItemLookupId;
    /**
     * Displayname(like DOB)
     */
    public String DisplayName;
    /**
     * Value selected - by user - during add/edit
     */
    public String Value;
    /**
     * The description (a long description about the medical item)
     */
    public String Description;
    /**
     * The Input mode. Domain Constants: MEDICAL_HISTORY_ITEM_TYPE_OPTION,
     * MEDICAL_HISTORY_ITEM_TYPE_DATE
     */
    public int InputMode;
    /**
     * if it is disabled? Domain Constants: MEDICAL_HISTORY_DISABLED_STATE_TRUE,
     * MEDICAL_HISTORY_DISABLED_STATE_FALSE
     */
    public int DisabledState;
    /**
     * The Display order index
     */
    public int DisplayOrder;
    /**
     * The OptionList
     */
    public transient IStringList OptionList;
    /** Rowversion Id */
    public String RowversionId;
    
    /**
     * The Index selected.
     */
    public transient int SelectedIndex;
    
    /**
     * The entity event id
     */
    public static final String EVENT_ID = "MedicalHistoryDTO";
    
    /**
     * The debug tag.
     */
    public static final String TAG = "MedicalHistoryDTO";
    
    /**
     * Starts as "U" on each new instance and takes no part in equals or hashCode.
     */
    public String CRUDOperation="U";
    
    /**
     * Default constructor
     */
    public MedicalHistoryDTO()
        {
        
        }
    
    /**
     * @return The delimiter separated string of option list
     */
    public String getCSVRepresentationOfOptionList(final String delimiter)
        {
        // Returns null, not an empty string, when OptionList is null or has no items. Otherwise
        // each item is followed by the delimiter and the trailing one is cut off, so ["A","B"]
        // with "," builds "A,B," and returns "A,B".
        StringBuilder builder = new StringBuilder();
        String retVal = null;
        if(OptionList != null && OptionList.Count() > 0)
            {
            for(int i = 0 ; i < OptionList.Count(); ++i)
                {
                builder.append(OptionList.GetItem(i));
                builder.append(delimiter);
                }
            final String resultBuffer = builder.toString();
            // Cuts by the delimiter's full length, so a multi-character delimiter such as "; " is
            // removed whole from the end.
            retVal = resultBuffer.substring(0, resultBuffer.length() - delimiter.length());
            }
        return retVal;
        }
    
    /**
     * Parses the delimiter separated string into option list
     */
    public void setCSVRepresentationOfOptionList(final String csv, final String delimiter)
        {
        // A null csv leaves OptionList as it was, so feeding back the null the getter returns for
        // an empty list does not clear an existing list.
        if(csv != null)
            {
            // StringTokenizer treats each character of delimiter as a separator of its own and
            // drops empty tokens: "A,,B" with "," gives ["A","B"], and "" gives an empty list. An
            // option that contains a delimiter character comes back split in two, and a
            // multi-character delimiter splits on any one of its characters, not on the whole
            // string.
            StringTokenizer parser = new StringTokenizer(csv, delimiter);
            IStringList retVal = new StringList();
            while(parser.hasMoreTokens())
                {
                retVal.AddItem(parser.nextToken());
                }
            // A new list replaces the old one, so the previous list object is not modified.
            OptionList = retVal;
            }
        }
    
    /**
     * The method that deeps clones this instance.
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public MedicalHistoryDTO clone() throws CloneNotSupportedException
        {
        // Builds the copy through the constructor and field assignments rather than super.clone.
        // Strings are immutable, so sharing them is enough; only the option list needs a new
        // container.
        MedicalHistoryDTO retVal = new MedicalHistoryDTO();
        retVal.MedicalHistoryId = this.MedicalHistoryId;
        retVal.MedicalHistoryItemLookupId = this.MedicalHistoryItemLookupId;
        retVal.DisplayName = this.DisplayName;
        retVal.Value = this.Value;
        retVal.Description = this.Description;
        retVal.InputMode = this.InputMode;
        retVal.DisabledState = this.DisabledState;
        retVal.DisplayOrder = this.DisplayOrder;
        retVal.RowversionId = this.RowversionId;
        //
        // Now set the option list
        //
        if(this.OptionList != null)
            {
            // Copies the items into a fresh StringList, so adding or removing options on the copy
            // leaves this instance's list alone; the items themselves are shared. A null list
            // stays null in the copy.
            StringList optionListClone = new StringList();
            for(int i = 0 ; i < this.OptionList.Count(); ++i)
                {
                optionListClone.AddItem(this.OptionList.GetItem(i));
                }
            retVal.OptionList = optionListClone;
            }
        // SelectedIndex is carried over even though it is transient and equals ignores it.
        retVal.SelectedIndex = this.SelectedIndex;
        return retVal;
        }
    
    /**
     * @return The hashcode of this instance.
     */
    @Override
    public int hashCode()
        {
        // Combines the same nine fields that equals compares, in the same order, with a null
        // string counting as 0, so equal objects get equal hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.MedicalHistoryId == null) ? 0 : this.MedicalHistoryId.hashCode());
        result = prime * result
                + ((this.MedicalHistoryItemLookupId == null) ? 0 : this.MedicalHistoryItemLookupId.hashCode());
        result = prime * result + ((this.DisplayName == null) ? 0 : this.DisplayName.hashCode());
        result = prime * result + ((this.Value == null) ? 0 : this.Value.hashCode());
        result = prime * result + ((this.Description == null) ? 0 : this.Description.hashCode());
        result = prime * result + this.InputMode;
        result = prime * result + this.DisabledState;
        result = prime * result + this.DisplayOrder;
        result = prime * result + ((this.RowversionId == null) ? 0 : this.RowversionId.hashCode());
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
        // Checks identity, null and exact runtime class first; because of the getClass test, an
        // instance of a subclass never equals a plain MedicalHistoryDTO.
        boolean result = false;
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
            // Compares the fields in hashCode's order and returns false at the first mismatch; two
            // null strings count as equal.
            MedicalHistoryDTO otherObject = (MedicalHistoryDTO) objectToBeCompared;
            if(this.MedicalHistoryId == null)
                {
                if(otherObject.MedicalHistoryId != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.MedicalHistoryId.equals(otherObject.MedicalHistoryId))
                {
                result = false;
                return result;
                }
            if(this.MedicalHistoryItemLookupId == null)
                {
                if(otherObject.MedicalHistoryItemLookupId != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.MedicalHistoryItemLookupId.equals(otherObject.MedicalHistoryItemLookupId))
                {
                result = false;
                return result;
                }
            if(this.DisplayName == null)
                {
                if(otherObject.DisplayName != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.DisplayName.equals(otherObject.DisplayName))
                {
                result = false;
                return result;
                }
            if(this.Value == null)
                {
                if(otherObject.Value != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.Value.equals(otherObject.Value))
                {
                result = false;
                return result;
                }
            if(this.Description == null)
                {
                if(otherObject.Description != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.Description.equals(otherObject.Description))
                {
                result = false;
                return result;
                }
            if(this.InputMode != otherObject.InputMode)
                {
                result = false;
                return result;
                }
            if(this.DisabledState != otherObject.DisabledState)
                {
                result = false;
                return result;
                }
            if(this.DisplayOrder != otherObject.DisplayOrder)
                {
                result = false;
                return result;
                }
            if(this.RowversionId == null)
                {
                if(otherObject.RowversionId != null)
                    {
                    result = false;
                    return result;
                    }
                }
            else if(!this.RowversionId.equals(otherObject.RowversionId))
                {
                result = false;
                return result;
                }
            // Reached only when every compared field matched.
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
        // Calls clone and rethrows a CloneNotSupportedException as a DomainException that keeps
        // the original as its cause, so callers working through Entity handle one exception type.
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
        // Delegates to equals, so the entity must be of exactly this class with matching fields; a
        // null entity gives false.
        return this.equals(entity);
        }
    
    /**
     * Returns the fixed EVENT_ID for every instance, including instances of subclasses.
     */
    @Override
    public String GetEventId()
        {
        return EVENT_ID;
        }
    
    /**
     * Uses the runtime class, so a subclass reports its own simple name while GetEventId stays the
     * same.
     */
    @Override
    public String GetClassName()
        {
        return this.getClass().getSimpleName();
        }
    }
