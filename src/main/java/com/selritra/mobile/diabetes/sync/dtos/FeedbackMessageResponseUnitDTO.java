/*
 * Holds one downloaded feedback message: its key, text, tracking id, view state and timestamps,
 * plus a nested FeedbackMessageMetaInfoResponseUnitDTO with title and options. clone copies every
 * field, including the transient AbsoluteCSSPath, and clones the nested metadata, which in turn
 * clones its option list. equals and hashCode use seven fields and leave out AbsoluteCSSPath and
 * CRUDOperation, so two messages that differ only in those compare equal. DeepCloneEntity and
 * CompareEntity route the framework's copy and compare calls through clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class FeedbackMessageResponseUnitDTO extends DataObject implements
        Cloneable {

    public String MessageKey;

    /**
     * May be null; clone then leaves the copy's value null and hashCode counts it as zero.
     */
    public FeedbackMessageMetaInfoResponseUnitDTO MessageContentInfo;
    public String MessageContentText;
    public int NextDownloadFrequency;
    public String MessageTrackingId;
    /**
     * Stored as an int and compared numerically, so any two different values make two messages
     * unequal, not only zero against non-zero.
     */
    public int IsViewed;
    public long ViewedDateTime;
    /**
     * Marked transient, so Java serialization skips it and a deserialized object has it null;
     * clone still copies it.
     */
    public transient String AbsoluteCSSPath;

    public static final String TAG = "FeedbackMessageResponseUnitDTO";
    public static final String EVENT_ID = TAG;
    private static final long serialVersionUID = ObjectStreamClass.lookup(FeedbackMessageResponseUnitDTO.class).getSerialVersionUID();

    /**
     * Field CRUDOperation
     */
    public String CRUDOperation = "U";

    public FeedbackMessageResponseUnitDTO() {
        super();
    }

    @Override
    public FeedbackMessageResponseUnitDTO clone() throws CloneNotSupportedException {
        // Built through the constructor, so CRUDOperation is reset to the default "U" rather than
        // copied.
        FeedbackMessageResponseUnitDTO object = new FeedbackMessageResponseUnitDTO();

        object.MessageKey = MessageKey;

        object.NextDownloadFrequency = NextDownloadFrequency;
        object.MessageTrackingId = MessageTrackingId;
        object.IsViewed = IsViewed;
        object.AbsoluteCSSPath = AbsoluteCSSPath;
        object.MessageContentText = MessageContentText;
        object.ViewedDateTime = ViewedDateTime;

        // Deep copy of the metadata: changing the copy's title or options does not affect this
        // object.
        if (MessageContentInfo != null) {
            object.MessageContentInfo = MessageContentInfo
                    .clone();
        }

        return object;
    }

    @Override
    public int hashCode() {


        final int prime = 31;
        // Seven fields are mixed in; with every field null or zero the product 31^7 = 27512614111
        // overflows int and wraps to 1742810335.
        int result = 1;
        result = prime * result
                + ((MessageKey == null) ? 0 : MessageKey.hashCode());
        result = prime * result
                + ((MessageContentText == null) ? 0 : MessageContentText.hashCode());
        result = prime * result + NextDownloadFrequency;
        result = prime * result
                + ((MessageTrackingId == null) ? 0 : MessageTrackingId.hashCode());
        result = prime * result + IsViewed;
        // Folds the 64-bit time into 32 bits by XOR of its halves; 4294967297 (both halves 1)
        // folds to 0, while 4294967296 folds to 1.
        result = prime * result + (int) (ViewedDateTime ^ (ViewedDateTime >>> 32));
        result = prime * result
                + ((MessageContentInfo == null) ? 0 : MessageContentInfo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so subclass instances never compare equal.
        if (getClass() != obj.getClass())
            return false;
        FeedbackMessageResponseUnitDTO other = (FeedbackMessageResponseUnitDTO) obj;
        if (MessageKey == null) {
            if (other.MessageKey != null)
                return false;
        } else if (!MessageKey.equals(other.MessageKey))
            return false;
        if (MessageContentText == null) {
            if (other.MessageContentText != null)
                return false;
        } else if (!MessageContentText.equals(other.MessageContentText))
            return false;
        if (NextDownloadFrequency != other.NextDownloadFrequency)
            return false;
        if (MessageTrackingId == null) {
            if (other.MessageTrackingId != null)
                return false;
        } else if (!MessageTrackingId.equals(other.MessageTrackingId))
            return false;
        if (IsViewed != other.IsViewed)
            return false;
        if (ViewedDateTime != other.ViewedDateTime)
            return false;
        // Compared with the metadata's own equals, which checks title, key and option list.
        if (MessageContentInfo == null) {
            if (other.MessageContentInfo != null)
                return false;
        } else if (!MessageContentInfo.equals(other.MessageContentInfo))
            return false;

        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            // Delegates to clone and rethrows a CloneNotSupportedException as a DomainException
            // with the original as its cause.
            return (Entity) this.clone();
        } catch (CloneNotSupportedException e) {
            DomainException exception = new DomainException();
            exception.initCause(e);
            throw exception;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        // Uses equals, so AbsoluteCSSPath and CRUDOperation have no effect on the result.
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
