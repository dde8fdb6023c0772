/*
 * Carries one free-text comment entry for a patient as public fields, with value semantics for the
 * sync layer. clone builds a new instance field by field and copies ObservationDateTime through
 * its own clone, so the copy does not share that date object with the source. hashCode and equals
 * cover the same nine fields in the same order, so equal DTOs always hash alike. DeepCloneEntity
 * and CompareEntity expose clone and equals through the Entity methods, with clone's checked
 * exception turned into a DomainException.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

import java.io.ObjectStreamClass;

/**
 * DTO for comment entry entity.
 */
public class CommentEntryFreeTextDTO extends DataObject implements Cloneable
{
    /** The Constant EVENT_ID. */
    public static final String                  EVENT_ID         = "CommentEntryFreeTextDTO";
    /** The Constant TAG. */
    public static final String                  TAG              = EVENT_ID;

    /** The Constant serialVersionUId */
    private static final long                   serialVersionUID = ObjectStreamClass.lookup(CommentEntryFreeTextDTO.class)
                                                                         .getSerialVersionUID();

    /** The activity type id. */
    public int                                  ActivityTypeId;

    /** The created by. */
    public String                               CreatedBy;

    /** The CRUD operation. */
    public String                               CRUDOperation    = "U";

    /** The entry id. */
    public String                               EntryId;

    /** The entry source id. */
    public int                                  EntrySourceId;

    /** The patient id. */
    public long                                 PatientId;

    /** The observation status. */
    public int                                  ObservationStatus;

    /** The comment entry free text. */
    public String                               CommentEntryFreeText;

    /**
     * Entry timestamp held as a raw long rather than a DateTimeInfoDTO; it takes part in clone,
     * hashCode and equals like the other primitive fields.
     */
    public long                                 EntryDateTime;

    /** The observation date time. */
    public DateTimeInfoDTO                      ObservationDateTime;

    /*
     * (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public CommentEntryFreeTextDTO clone() throws CloneNotSupportedException
    {
        CommentEntryFreeTextDTO retDTO;

        // The copy is built with the constructor rather than Object.clone, so only fields assigned
        // below reach it; a field added to the class must also be assigned here, or the copy keeps
        // that field's default or initializer value.
        retDTO = new CommentEntryFreeTextDTO();

        retDTO.ActivityTypeId = this.ActivityTypeId;
        retDTO.CreatedBy = this.CreatedBy;
        retDTO.EntrySourceId = this.EntrySourceId;

        retDTO.PatientId = this.PatientId;
        retDTO.ObservationStatus = this.ObservationStatus;
        retDTO.CommentEntryFreeText = this.CommentEntryFreeText;
        retDTO.EntryDateTime = this.EntryDateTime;
        // A null ObservationDateTime stays null in the copy; otherwise its own clone is called so
        // the two DTOs hold separate date objects, and a CloneNotSupportedException thrown there
        // propagates out of this method.
        if (null != this.ObservationDateTime)
        {
            retDTO.ObservationDateTime = this.ObservationDateTime.clone();
        }

        // Strings are shared by reference; Java strings are immutable, so neither DTO can change
        // the other's text through them.
        retDTO.EntryId = this.EntryId;
        return retDTO;

    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // A 31-multiplier fold over exactly the fields equals compares, where each null reference
        // adds 0; for example, ActivityTypeId 2 with every other field 0 or null gives 31*1+2 =
        // 33, which is then multiplied by 31 once for each of the eight remaining fields.
        final int prime = 31;
        // Longs are folded to int by XORing their high and low halves: PatientId 4294967301 (2^32
        // + 5) has halves 1 and 5 and contributes 1 ^ 5 = 4.
        int result = 1;

        // ActivityTypeId
        result = prime * result + this.ActivityTypeId;

        // CreatedBy
        result = prime * result + ((this.CreatedBy == null) ? 0 : this.CreatedBy.hashCode());

        // EntrySourceId
        result = prime * result + this.EntrySourceId;

        // PatientId
        result = prime * result + (int) (this.PatientId ^ (this.PatientId >>> 32));

        // ObservationStatus
        result = prime * result + this.ObservationStatus;

        // CommentEntryFreeText
        result = prime * result + ((this.CommentEntryFreeText == null) ? 0 : this.CommentEntryFreeText.hashCode());

        // EntryDateTime
        result = prime * result + (int) (this.EntryDateTime ^ (this.EntryDateTime >>> 32));

        // ObservationDateTime
        result = prime * result + ((this.ObservationDateTime == null) ? 0 : this.ObservationDateTime.hashCode());

        // EntryId
        result = prime * result + ((this.EntryId == null) ? 0 : this.EntryId.hashCode());

        // Overflow in the multiply-add wraps in int arithmetic, so the result can be negative; it
        // is only meaningful as a hash.
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        // The identity shortcut comes first, then the null check and the exact-class check, so an
        // instance of a subclass never equals a CommentEntryFreeTextDTO and equals stays
        // symmetric.
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (this.getClass() != obj.getClass())
        {
            return false;
        }
        // Fields are compared in the same order hashCode uses, and the first mismatch returns
        // false; CRUDOperation is not compared, so two DTOs that differ only in it are equal.
        CommentEntryFreeTextDTO other = (CommentEntryFreeTextDTO) obj;

        // ActivityTypeId
        if (this.ActivityTypeId != other.ActivityTypeId)
        {
            return false;
        }

        // CreatedBy
        if (this.CreatedBy == null)
        {
            // Two nulls count as a match; a null on one side and a value on the other does not.
            if (other.CreatedBy != null)
            {
                return false;
            }
        }
        else if (!this.CreatedBy.equals(other.CreatedBy))
        {
            return false;
        }

        // EntrySourceId
        if (this.EntrySourceId != other.EntrySourceId)
        {
            return false;
        }

        // PatientId
        if (this.PatientId != other.PatientId)
        {
            return false;
        }

        // ObservationStatus
        if (this.ObservationStatus != other.ObservationStatus)
        {
            return false;
        }

        // CommentEntryFreeText
        if (this.CommentEntryFreeText == null)
        {
            if (other.CommentEntryFreeText != null)
            {
                return false;
            }
        }
        else if (!this.CommentEntryFreeText.equals(other.CommentEntryFreeText))
        {
            return false;
        }

        // EntryDateTime
        if (this.EntryDateTime != other.EntryDateTime)
        {
            return false;
        }

        // ObservationDateTime
        if (this.ObservationDateTime == null)
        {
            if (other.ObservationDateTime != null)
            {
                return false;
            }
        }
        else if (!this.ObservationDateTime.equals(other.ObservationDateTime))
        {
            return false;
        }

        // EntryId
        if (this.EntryId == null)
        {
            if (other.EntryId != null)
            {
                return false;
            }
        }
        else if (!this.EntryId.equals(other.EntryId))
        {
            return false;
        }

        // Reached only when all nine compared fields match.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.selritra.framework.Entity#DeepCloneEntity()
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException
    {
        // This override may throw only DomainException, so it adapts clone, which declares
        // CloneNotSupportedException.
        Entity retEntity;

        try
        {
            retEntity = this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // The original exception is attached as the cause, so callers can still see why the
            // copy failed.
            DomainException newExp = new DomainException();
            newExp.initCause(e);
            throw newExp;
        }

        return retEntity;
    }

    /*
     * (non-Javadoc)
     * @see com.selritra.framework.Entity#CompareEntity(com.selritra.framework.Entity)
     */
    @Override
    public boolean CompareEntity(Entity compareFrom)
    {
        // Delegates to equals, so a null argument, a different runtime class or any field mismatch
        // gives false.
        return this.equals(compareFrom);
    }

    /*
     * (non-Javadoc)
     * @see com.selritra.framework.Entity#GetClassName()
     */
    @Override
    public String GetClassName()
    {
        // Reports the runtime class, so a subclass yields its own simple name.
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId()
    {
        // Returns the constant even for a subclass, unlike GetClassName.
        return EVENT_ID;
    }

}
