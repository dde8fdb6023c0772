/*
 * Wraps the list of ConversationMessageDTO items returned for a conversation. clone deep-copies
 * that list by cloning each message, while hashCode and equals delegate entirely to the list
 * object's own methods. The Entity methods route to clone and equals, and a clone failure surfaces
 * as a DomainException.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * MessageList is the only field copied or compared; CRUDOperation is in neither.
 */
public class ConversationResponseDTO extends DataObject implements Cloneable
{
    /** The Constant EVENT_ID. */
    public static final String EVENT_ID         = "ConversationResponseDTO";
    /** The Constant TAG. */
    public static final String TAG              = EVENT_ID;

    /** The Constant serialVersionUId */
    private static final long  serialVersionUID = ObjectStreamClass.lookup(ConversationResponseDTO.class)
                                                        .getSerialVersionUID();

    /**
     * The CRUD operation.
     */
    public String              CRUDOperation    = "U";

    /** The message list. */
    public IWDObjectList              MessageList;
    @Override
    public ConversationResponseDTO clone() throws CloneNotSupportedException
    {
        ConversationResponseDTO retDTO = new ConversationResponseDTO();

        // A null list stays null, and an empty one becomes a new empty WDObjectList; every item
        // must be a ConversationMessageDTO, or the cast throws ClassCastException.
        if (this.MessageList != null)
        {
            WDObjectList wdobjectlist = new WDObjectList();

            for (int itemIndex = 0; itemIndex < this.MessageList.Count(); itemIndex++)
            {
                // Each message is cloned, so the copy shares no message objects with the source; a
                // CloneNotSupportedException from any message aborts the whole copy.
                wdobjectlist.AddItem(((ConversationMessageDTO) this.MessageList.GetItem(itemIndex)).clone());
            }
            retDTO.MessageList = wdobjectlist;
        }

        return retDTO;
    }
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // With a null list the hash is 31; otherwise it is 31 plus the list's own hashCode.
        result = prime * result + ((this.MessageList == null) ? 0 : this.MessageList.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        if (this.getClass() != obj.getClass()) return false;
        ConversationResponseDTO other = (ConversationResponseDTO) obj;
        // Equality rests wholly on the list's equals, so whether a clone equals its source depends
        // on how that list and its messages compare.
        if (this.MessageList == null)
        {
            if (other.MessageList != null) return false;
        }
        else if (!this.MessageList.equals(other.MessageList)) return false;
        return true;
    }
    @Override
    public Entity DeepCloneEntity() throws DomainException
    {
        Entity retEntity;

        try
        {
            // A CloneNotSupportedException from any message clone is rethrown as a DomainException
            // that carries it as its cause.
            retEntity = this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            DomainException newExp = new DomainException();
            newExp.initCause(e);
            throw newExp;
        }

        return retEntity;
    }
    @Override
    public boolean CompareEntity(Entity compareFrom)
    {
        // Same result as equals, including false for null or another class.
        return this.equals(compareFrom);
    }
    @Override
    public String GetClassName()
    {
        // Runtime simple name, so a subclass reports its own.
        return this.getClass().getSimpleName();
    }
    @Override
    public String GetEventId()
    {
        // A fixed constant, whatever the runtime class.
        return EVENT_ID;
    }

}
