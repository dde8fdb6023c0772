/*
 * Represents one message in a conversation: its content, sender details, status and category
 * codes, and optional lists of recipients and attachments. clone builds a new instance field by
 * field and deep-copies both lists by cloning each MessageAttachementDTO and RecipientDTO item.
 * hashCode and equals cover the message, sender and category fields and both lists, and compare
 * the lists through the list objects' own methods; DisplayDateTime, SenderImageUrl and
 * CRUDOperation are left out. ConversationDTO and ConversationResponseDTO clone their message
 * lists through this class's clone.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Data transfer object for Conversation Message entity.
 */
public class ConversationMessageDTO extends DataObject implements Cloneable
{
    /** The Constant EVENT_ID. */
    public static final String EVENT_ID                 = "ConversationMessageDTO";
    /** The Constant TAG. */
    public static final String TAG                      = EVENT_ID;

    /** The Constant serialVersionUId */
    private static final long  serialVersionUID         = ObjectStreamClass.lookup(ConversationMessageDTO.class)
                                                                .getSerialVersionUID();

    /** The Constant UNREAD. */
    public static final int    MESSAGE_STATUS_UNREAD    = 1;

    /** The Constant READ. */
    public static final int    MESSAGE_STATUS_READ      = 2;

    /** The Constant DELETE. */
    public static final int    MESSAGE_STATUS_DELETED   = 3;

    /** The Constant SENDERROLE_PATIENT. */
    public static final int    SENDERROLE_PATIENT       = 1;

    /** The Constant MESSAGE_CATEGORY_BIRTHDAY. */
    public static final int    MESSAGE_CATEGORY_BIRTHDAY  = 1;

    /** The Constant MESSAGE_CATEGORY_GENERAL. */
    public static final int    MESSAGE_CATEGORY_GENERAL   = 3;

    /** The Constant MESSAGE_CATEGORY_BG_TRENDING. */
    public static final int    MESSAGE_CATEGORY_BG_TRENDING   = 4;

    /** The Constant MESSAGE_CATEGORY_BP_TRENDING. */
    public static final int    MESSAGE_CATEGORY_BP_TRENDING   = 5;

    /** The Constant MESSAGE_CATEGORY_WEEKLY_REPORT. */
    public static final int    MESSAGE_CATEGORY_WEEKLY_REPORT     = 6;

    /** The Constant MESSAGE_CATEGORY_DAILY_REPORT. */
    public static final int    MESSAGE_CATEGORY_DAILY_REPORT     = 7;

    /** The case manager. */
    public static final int    SENDERROLE_CASEMANAGER   = 7;

    // #region Public data members

    /**
     * The CRUD operation.
     */
    public String              CRUDOperation            = "U";

    /** The conversation id. */
    public String              ConversationId;

    /** The content. */
    public String              Content;

    /** The create date time. */
    public long                CreateDateTime;

    /** The message id. */
    public String              MessageId;

    /** The message category. */
    public int                 MessageCategory;

    /** The read status. */
    public int                 Status;

    /** The subject. */
    public String              Subject;

    /** The sender name. */
    public String              SenderName;

    /** The sender designation line2. */
    public String              SenderDesignationLine2;

    /** The sender qualification. */
    public String              SenderQualification;

    /** The recipient list. */
    public IWDObjectList              RecipientList;

    /** The display date time. */
    public transient String              DisplayDateTime;

    /** The SenderRoleId. */
    public int                 SenderRole;

    /** The SenderId. */
    public long                SenderId;

    /**
     * First sender designation line; it is not transient, and it is copied, hashed and compared
     * exactly like SenderDesignationLine2.
     */
    public String              SenderDesignationLine1;

    /**
     * Sender description text, included in clone, hashCode and equals.
     */
    public String              SenderDescription;

    /** The sender image url. */
    public transient String              SenderImageUrl;

    /** The message attachment list. */
    public IWDObjectList              MessageAttachmentList;

    // #endregion Public data members

    // #region Object overrides

    @Override
    public ConversationMessageDTO clone() throws CloneNotSupportedException
    {
        // Built by the constructor, so each field that must survive cloning has to be assigned
        // below; strings are shared by reference, and since Java strings are immutable neither DTO
        // can change the other's text through them.
        ConversationMessageDTO retDTO = new ConversationMessageDTO();

        retDTO.MessageId = this.MessageId;
        retDTO.Content = this.Content;
        retDTO.CreateDateTime = this.CreateDateTime;
        retDTO.Subject = this.Subject;
        retDTO.Status = this.Status;
        retDTO.SenderId = this.SenderId;
        retDTO.SenderName = this.SenderName;
        retDTO.SenderDescription = this.SenderDescription;
        retDTO.SenderQualification = this.SenderQualification;
        retDTO.SenderDesignationLine1 = this.SenderDesignationLine1;
        retDTO.SenderDesignationLine2 = this.SenderDesignationLine2;
        retDTO.SenderRole = this.SenderRole;
        retDTO.ConversationId = this.ConversationId;
        retDTO.MessageCategory = this.MessageCategory;
        // The transient display strings are copied as well, although equals and hashCode ignore
        // them.
        retDTO.DisplayDateTime = this.DisplayDateTime;
        retDTO.SenderImageUrl = this.SenderImageUrl;

        // A null list stays null; otherwise a fresh WDObjectList is filled with clones, so later
        // changes to the copy's attachments do not reach the source. Every item must be a
        // MessageAttachementDTO, or the cast throws ClassCastException.
        if (this.MessageAttachmentList != null)
        {
            WDObjectList wdobjectlist = new WDObjectList();

            for (int itemIndex = 0; itemIndex < this.MessageAttachmentList.Count(); itemIndex++)
            {
                // A CloneNotSupportedException from any item's clone leaves the method at once,
                // and the partly built copy is never returned.
                wdobjectlist.AddItem(((MessageAttachementDTO) this.MessageAttachmentList.GetItem(itemIndex)).clone());
            }
            retDTO.MessageAttachmentList = wdobjectlist;
        }

        // Recipients follow the same pattern: each item must be a RecipientDTO, and an empty list
        // yields a new empty list rather than null.
        if (this.RecipientList != null)
        {
            WDObjectList wdobjectlist = new WDObjectList();

            for (int itemIndex = 0; itemIndex < this.RecipientList.Count(); itemIndex++)
            {
                wdobjectlist.AddItem(((RecipientDTO) this.RecipientList.GetItem(itemIndex)).clone());
            }
            retDTO.RecipientList = wdobjectlist;
        }

        return retDTO;
    }

    // #endregion Object overrides

    // #region Entity overrides
    /*
     * (non-Javadoc)
     *  *
     * @return the int @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // A 31-multiplier fold over the sixteen fields that equals checks, where null references
        // add 0 and longs are folded by XORing their halves; for example, SenderId 8589934595
        // (2*2^32 + 3) has halves 2 and 3 and contributes 2 ^ 3 = 1.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.MessageId == null) ? 0 : this.MessageId.hashCode());
        result = prime * result + ((this.Content == null) ? 0 : this.Content.hashCode());
        result = prime * result + (int) (this.CreateDateTime ^ (this.CreateDateTime >>> 32));
        result = prime * result + ((this.Subject == null) ? 0 : this.Subject.hashCode());
        result = prime * result + this.Status;
        result = prime * result + (int) (this.SenderId ^ (this.SenderId >>> 32));
        result = prime * result + ((this.SenderName == null) ? 0 : this.SenderName.hashCode());
        result = prime * result + ((this.SenderDescription == null) ? 0 : this.SenderDescription.hashCode());
        result = prime * result + ((this.SenderQualification == null) ? 0 : this.SenderQualification.hashCode());
        result = prime * result + ((this.SenderDesignationLine1 == null) ? 0 : this.SenderDesignationLine1.hashCode());
        result = prime * result + ((this.SenderDesignationLine2 == null) ? 0 : this.SenderDesignationLine2.hashCode());
        result = prime * result + this.SenderRole;
        result = prime * result + ((this.ConversationId == null) ? 0 : this.ConversationId.hashCode());
        result = prime * result + this.MessageCategory;
        // List hashes come from the IWDObjectList implementation, so whether a cloned list hashes
        // like its source depends on that class.
        result = prime * result + ((this.MessageAttachmentList == null) ? 0 : this.MessageAttachmentList.hashCode());
        result = prime * result + ((this.RecipientList == null) ? 0 : this.RecipientList.hashCode());

        return result;
    }

    /*
     * (non-Javadoc)
     *  *
     * @param obj the obj
     *
     * @return true, if successful @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        // The exact-class check means a subclass instance never equals a ConversationMessageDTO.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (this.getClass() != obj.getClass())
            return false;
        ConversationMessageDTO other = (ConversationMessageDTO) obj;
        // Each reference field is compared null-safely, where two nulls match and one null does
        // not; the first mismatch returns false.
        if (this.MessageId == null)
        {
            if (other.MessageId != null)
                return false;
        }
        else if (!this.MessageId.equals(other.MessageId))
            return false;

        if (this.Content == null)
        {
            if (other.Content != null)
                return false;
        }
        else if (!this.Content.equals(other.Content))
            return false;

        // Primitive fields are compared directly with !=.
        if (this.CreateDateTime != other.CreateDateTime)
            return false;
        if (this.Subject == null)
        {
            if (other.Subject != null)
                return false;
        }
        else if (!this.Subject.equals(other.Subject))
            return false;
        if (this.Status != other.Status)
            return false;

        if (this.SenderId != other.SenderId)
            return false;
        if (this.SenderName == null)
        {
            if (other.SenderName != null)
                return false;
        }
        else if (!this.SenderName.equals(other.SenderName))
            return false;

        if (this.SenderDescription == null)
        {
            if (other.SenderDescription != null)
                return false;
        }
        else if (!this.SenderDescription.equals(other.SenderDescription))
            return false;

        if (this.SenderQualification == null)
        {
            if (other.SenderQualification != null)
                return false;
        }
        else if (!this.SenderQualification.equals(other.SenderQualification))
            return false;
        if (this.SenderDesignationLine1 == null)
        {
            if (other.SenderDesignationLine1 != null)
                return false;
        }
        else if (!this.SenderDesignationLine1.equals(other.SenderDesignationLine1))
            return false;
        if (this.SenderDesignationLine2 == null)
        {
            if (other.SenderDesignationLine2 != null)
                return false;
        }
        else if (!this.SenderDesignationLine2.equals(other.SenderDesignationLine2))
            return false;
        if (this.SenderRole != other.SenderRole)
            return false;
        if (this.ConversationId == null)
        {
            if (other.ConversationId != null)
                return false;
        }
        else if (!this.ConversationId.equals(other.ConversationId))
            return false;
        if (this.MessageCategory != other.MessageCategory)
            return false;

        // Lists are compared with the list's own equals, so a cloned message equals its source
        // only if that equals, and the item classes' equals, compare by value rather than by
        // identity.
        if (this.MessageAttachmentList == null)
        {
            if (other.MessageAttachmentList != null)
                return false;
        }
        else if (!this.MessageAttachmentList.equals(other.MessageAttachmentList))
            return false;

        if (this.RecipientList == null)
        {
            if (other.RecipientList != null)
                return false;
        }
        else if (!this.RecipientList.equals(other.RecipientList))
            return false;

        // Reached only when all sixteen compared fields match.
        return true;
    }

    /*
     * (non-Javadoc)
     *  * @see
     * com.selritra.framework.Entity#DeepCloneEntity()
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException
    {
        Entity retEntity;

        try
        {
            // The checked exception can come from an attachment's or a recipient's clone; it is
            // rethrown as a DomainException with the original kept as its cause through initCause.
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

    /*
     * (non-Javadoc)
     *  * @see
     * com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
     */
    @Override
    public boolean CompareEntity(Entity compareFrom)
    {
        // Same result as equals, so null or a different runtime class gives false.
        return this.equals(compareFrom);
    }

    // #endregion Entity overrides

    // #region DataObject overrides
    /*
     * (non-Javadoc)
     *  *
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
     * (non-Javadoc)
     *  * @see
     * com.selritra.mobile.core.database.DataObject#GetEventId()
     */
    @Override
    public String GetEventId()
    {
        // A constant event id, fixed whatever the runtime class.
        return EVENT_ID;
    }

    // #endregion DataObject overrides

}
