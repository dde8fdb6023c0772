/*
 * Holds one conversation thread with its status codes, timestamps, an optional list of
 * ConversationMessageDTO items and display-only strings. clone copies the fields onto a new
 * instance and deep-copies the message list by cloning each message. hashCode and equals use only
 * ConversationId, Subject, the four int status fields and the two timestamps, leaving out the
 * message list, CRUDOperation and the transient fields. DeepCloneEntity and CompareEntity route
 * the Entity methods to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Data transfer object for Conversation entity.
 */
public class ConversationDTO extends DataObject implements Cloneable
{
    /** The Constant EVENT_ID. */
    public static final String EVENT_ID                   = "ConversationDTO";
    /** The Constant TAG. */
    public static final String TAG                        = EVENT_ID;

    /** Predefined read status */
    public static final int    READ_STATUS_UNREAD         = 1;
    /** The read. */
    public static final int    READ_STATUS_READ           = 2;

    /** The delete. */
    public static final int    READ_STATUS_DELETED        = 3;

    /** The Constant serialVersionUId */
    private static final long  serialVersionUID           = ObjectStreamClass.lookup(ConversationDTO.class)
                                                                  .getSerialVersionUID();

    /** The Constant CATEGORY_APPLICATION. */
    public static final int    CATEGORY_APPLICATION       = 1;

    /** The Constant CATEGORY_SMART_VISIT. */
    public static final int    CATEGORY_SMART_VISIT       = 2;

    /** The Constant CATEGORY_RX_REFILL. */
    public static final int    CATEGORY_RX_REFILL         = 3;

    /** The Constant CATEGORY_ASK_AN_EXPERT. */
    public static final int    CATEGORY_ASK_AN_EXPERT     = 4;

    /** The Constant CATEGORY_TRENDING_MESSAGE. */
    public static final int    CATEGORY_TRENDING_MESSAGE  = 5;

    /** The Constant CATEGORY_WEEKLY_REPORT. */
    public static final int    CATEGORY_WEEKLY_REPORT     = 7;

    /** The Constant IS_FAVOURITE_YES. */
    public static final int    IS_FAVOURITE_YES           = 1;

    /** The Constant IS_FAVOURITE_NO. */
    public static final int    IS_FAVOURITE_NO            = 2;

    /** Predefined liked status. */
    public static final int    LIKED_STATUS_LIKE          = 1;
    /** The unlike. */
    public static final int    LIKED_STATUS_UNLIKE        = 2;

    // #region Public data members

    /**
     * The CRUD operation.
     */
    public String              CRUDOperation              = "U";

    /** The conversation id. */
    public String              ConversationId;

    /** The created datetime. */
    public long                CreatedDatetime;

    /**
     * Last-modified timestamp as a long; together with CreatedDatetime it takes part in hashCode
     * and equals.
     */
    public long                ModifiedDatetime;

    /** The subject. */
    public String              Subject;

    /** The read status. */
    public int                 ReadStatus;

    /**
     * Marked transient, so Java serialization skips it; clone copies it, but hashCode and equals
     * ignore it.
     */
    public transient long      SyncDateTime;

    /** The message list. */
    public transient IWDObjectList    MessageList;

    /** The category. */
    public int                 Category;

    /**
     * A plain int, so it stays 0 until set, which is neither IS_FAVOURITE_YES nor IS_FAVOURITE_NO.
     */
    public int                 IsFavourite;

    /** The liked status. */
    public int                 LikedStatus;

    /**
     * Transient display text: clone copies it, Java serialization skips it, and it is left out of
     * equality.
     */
    public transient String    DisplayTitle;

    /**
     * Treated like DisplayTitle: copied by clone, skipped by serialization and ignored by hashCode
     * and equals.
     */
    public transient String    DisplayModifiedDateTime;

    // #endregion Public data members

    // #region Object overrides
    @Override
    public ConversationDTO clone() throws CloneNotSupportedException
    {
        // Built through the constructor, so only fields assigned below reach the copy; a field
        // added to the class must also be assigned here to survive cloning.
        ConversationDTO retDTO = new ConversationDTO();

        // private data members
        retDTO.ConversationId = this.ConversationId;
        retDTO.Subject = this.Subject;
        retDTO.ReadStatus = this.ReadStatus;
        retDTO.Category = this.Category;
        retDTO.IsFavourite = this.IsFavourite;
        retDTO.LikedStatus = this.LikedStatus;
        retDTO.CreatedDatetime = this.CreatedDatetime;
        retDTO.ModifiedDatetime = this.ModifiedDatetime;
        retDTO.SyncDateTime = this.SyncDateTime;
        retDTO.DisplayTitle = this.DisplayTitle;
        retDTO.DisplayModifiedDateTime = this.DisplayModifiedDateTime;

        // A null list stays null in the copy, and an empty one becomes a new empty WDObjectList.
        // Every item must be a ConversationMessageDTO, or the cast throws ClassCastException.
        if (this.MessageList != null)
        {
            WDObjectList wdobjectlist = new WDObjectList();

            for (int itemIndex = 0; itemIndex < this.MessageList.Count(); itemIndex++)
            {
                // Each message is cloned, so the copy's list holds no message objects shared with
                // the source; a CloneNotSupportedException from any message aborts the whole copy.
                wdobjectlist.AddItem(((ConversationMessageDTO) this.MessageList.GetItem(itemIndex)).clone());
            }
            retDTO.MessageList = wdobjectlist;
        }

        return retDTO;
    }

    // #endregion Object overrides

    // #region Entity overrides
    @Override
    public int hashCode()
    {
        // Folds the same eight fields that equals checks, so changes to MessageList or to the
        // display fields never change the hash; for example, a ModifiedDatetime of 4294967296
        // (2^32) has halves 1 and 0 and folds to 1 ^ 0 = 1.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.ConversationId == null) ? 0 : this.ConversationId.hashCode());
        result = prime * result + ((this.Subject == null) ? 0 : this.Subject.hashCode());
        result = prime * result + this.ReadStatus;
        result = prime * result + this.Category;
        result = prime * result + this.IsFavourite;
        result = prime * result + this.LikedStatus;
        result = prime * result + (int) (this.CreatedDatetime ^ (this.CreatedDatetime >>> 32));
        result = prime * result + (int) (this.ModifiedDatetime ^ (this.ModifiedDatetime >>> 32));
        return result;
    }

    /** Compares 2 DTOs for equality. */
    @Override
    public boolean equals(Object obj)
    {
        // The exact-class check means a subclass instance never equals a ConversationDTO.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (this.getClass() != obj.getClass())
            return false;
        ConversationDTO other = (ConversationDTO) obj;
        // Null-safe string comparison: two nulls match, and a null against a value does not.
        if (this.ConversationId == null)
        {
            if (other.ConversationId != null)
                return false;
        }
        else if (!this.ConversationId.equals(other.ConversationId))
            return false;
        if (this.Subject == null)
        {
            if (other.Subject != null)
                return false;
        }
        else if (!this.Subject.equals(other.Subject))
            return false;
        if (this.ReadStatus != other.ReadStatus)
            return false;
        if (this.Category != other.Category)
            return false;
        if (this.IsFavourite != other.IsFavourite)
            return false;
        if (this.LikedStatus != other.LikedStatus)
            return false;
        if (this.CreatedDatetime != other.CreatedDatetime)
            return false;
        if (this.ModifiedDatetime != other.ModifiedDatetime)
            return false;
        // Only reached when all eight fields match; two conversations with the same id but a
        // different ReadStatus or timestamp are not equal.
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException
    {
        Entity retEntity;

        try
        {
            // The only checked failure in clone comes from a message's clone; that exception is
            // wrapped in a DomainException with the original kept as its cause.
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
        // Gives the same result as equals, including false for null or for another class.
        return this.equals(compareFrom);
    }

    // #endregion Entity overrides

    // #region DataObject overrides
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

    // #endregion DataObject overrides

}
