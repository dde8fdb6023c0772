/*
 * Carries a single ConversationId for a conversation request, with value semantics keyed on that
 * id alone. clone, hashCode and equals all use only ConversationId, and the Entity methods
 * delegate to clone and equals, wrapping clone's checked exception in a DomainException.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * CRUDOperation defaults to "U" and is neither copied by clone nor part of equality.
 */
public class ConversationRequestDTO extends DataObject implements Cloneable
{
    /** The Constant EVENT_ID. */
    public static final String EVENT_ID         = "ConversationRequestDTO";
    /** The Constant TAG. */
    public static final String TAG              = EVENT_ID;

    /** The Constant serialVersionUId */
    private static final long  serialVersionUID = ObjectStreamClass.lookup(ConversationRequestDTO.class)
                                                        .getSerialVersionUID();

    /** The CRUD operation. */
    public String              CRUDOperation    = "U";

    /** The conversation id. */
    public String              ConversationId;
    @Override
    public ConversationRequestDTO clone() throws CloneNotSupportedException
    {
        ConversationRequestDTO retDTO = new ConversationRequestDTO();
        retDTO.ConversationId = this.ConversationId;
        return retDTO;
    }
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // With a null id the hash is 31*1 + 0 = 31; otherwise it is 31 plus the string's hash, so
        // equal ids give equal hashes.
        result = prime * result + ((this.ConversationId == null) ? 0 : this.ConversationId.hashCode());
        return result;
    }
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // The exact-class check means a subclass instance never compares equal to this class.
        if (this.getClass() != obj.getClass()) return false;

        ConversationRequestDTO other = (ConversationRequestDTO) obj;
        // Two null ids count as equal, and one null does not.
        if (this.ConversationId == null)
        {
            if (other.ConversationId != null) return false;
        }
        else if (!this.ConversationId.equals(other.ConversationId)) return false;

        return true;
    }
    @Override
    public Entity DeepCloneEntity() throws DomainException
    {
        Entity retEntity;

        try
        {
            // Any CloneNotSupportedException is rethrown as a DomainException with the original
            // attached as its cause.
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
        // True exactly when both objects have the same runtime class and matching ConversationId
        // values.
        return this.equals(compareFrom);
    }
    /*
     * (non-Javadoc)
     *
     * @return the class name @see
     * com.selritra.mobile.core.database.DataObject#GetClassName()
     */
    @Override
    public String GetClassName()
    {
        // Runtime simple name, so a subclass reports its own.
        return this.getClass().getSimpleName();
    }

    /*
     * (non-Javadoc) * @see
     * com.selritra.mobile.core.database.DataObject#GetEventId()
     */
    @Override
    public String GetEventId()
    {
        // A fixed constant, whatever the runtime class.
        return EVENT_ID;
    }

}
