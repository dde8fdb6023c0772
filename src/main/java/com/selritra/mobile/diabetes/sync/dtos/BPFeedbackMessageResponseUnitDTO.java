/*
 * One message entry: key, text, tracking id, an int download counter, an IsViewed int, a long
 * ViewedDateTime, and a nested BPFeedbackMessageMetaInfoResponseUnitDTO. clone copies the plain
 * fields and clones the nested metadata, which in turn clones its options. Each
 * BPFeedbackMessageResponseDTO item is copied this way. equals and hashCode cover every field
 * except AbsoluteCSSPath and CRUDOperation, and the nested object takes part through its own
 * equals and hashCode. DeepCloneEntity and CompareEntity adapt these to Entity.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Event Id : BPFeedbackMessageResponseUnitDTO
 */
public class BPFeedbackMessageResponseUnitDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = "BPFeedbackMessageResponseUnitDTO";
    public static final String TAG = "BPFeedbackMessageResponseUnitDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(BPFeedbackMessageResponseUnitDTO.class).getSerialVersionUID();
    public String MessageKey;
    public String MessageContentText;
    public int NextDownloadFrequency;
    public String MessageTrackingId;
    public int IsViewed;
    /**
     * transient, so Java serialization drops it. clone copies it, while equals and hashCode ignore
     * it.
     */
    public transient String AbsoluteCSSPath;
    public long ViewedDateTime;
    /**
     * Optional: clone keeps null as null, and equals treats two nulls as equal.
     */
    public BPFeedbackMessageMetaInfoResponseUnitDTO BPMessageContentInfo;
    public String CRUDOperation = "U";

    /**
     * Strings and primitives are copied directly. BPMessageContentInfo is cloned only when it is
     * present, so a null stays null instead of throwing. The copy never shares the metadata object
     * or its options with the original.
     */
    public BPFeedbackMessageResponseUnitDTO clone() throws CloneNotSupportedException {
        BPFeedbackMessageResponseUnitDTO dto = new BPFeedbackMessageResponseUnitDTO();
        dto.MessageKey = this.MessageKey;
        dto.MessageContentText = this.MessageContentText;
        dto.NextDownloadFrequency = this.NextDownloadFrequency;
        dto.MessageTrackingId = this.MessageTrackingId;
        dto.IsViewed = this.IsViewed;
        dto.AbsoluteCSSPath = this.AbsoluteCSSPath;
        dto.ViewedDateTime = this.ViewedDateTime;
        if(this.BPMessageContentInfo != null) dto.BPMessageContentInfo = this.BPMessageContentInfo.clone();
        return dto;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (this.MessageKey == null ? 0 : this.MessageKey.hashCode());
        result = prime * result + (this.MessageContentText == null ? 0 : this.MessageContentText.hashCode());
        result = prime * result + this.NextDownloadFrequency;
        result = prime * result + (this.MessageTrackingId == null ? 0 : this.MessageTrackingId.hashCode());
        result = prime * result + this.IsViewed;
        // Folds the long into an int by XOR-ing its high and low 32 bits, the same result as
        // Long.hashCode. Example: 4294967297 has high word 1 and low word 1, so the XOR gives
        // 4294967296, and the int cast leaves 0.
        result = prime * result + (int) (this.ViewedDateTime ^ this.ViewedDateTime >>> 32);
        // The nested object adds its own hashCode, which covers its title, key and options. Equal
        // nested metadata therefore gives equal results here.
        result = prime * result + (this.BPMessageContentInfo == null ? 0 : this.BPMessageContentInfo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        BPFeedbackMessageResponseUnitDTO that = (BPFeedbackMessageResponseUnitDTO) obj;
        if (this.MessageKey == null) {
            if (that.MessageKey != null) {
                return false;
            }
        } else if (!this.MessageKey.equals(that.MessageKey)) {
            return false;
        }
        if (this.MessageContentText == null) {
            if (that.MessageContentText != null) {
                return false;
            }
        } else if (!this.MessageContentText.equals(that.MessageContentText)) {
            return false;
        }
        if (this.NextDownloadFrequency != that.NextDownloadFrequency) {
            return false;
        }
        if (this.MessageTrackingId == null) {
            if (that.MessageTrackingId != null) {
                return false;
            }
        } else if (!this.MessageTrackingId.equals(that.MessageTrackingId)) {
            return false;
        }
        if (this.IsViewed != that.IsViewed) {
            return false;
        }
        if (this.ViewedDateTime != that.ViewedDateTime) {
            return false;
        }
        if (this.BPMessageContentInfo == null) {
            if (that.BPMessageContentInfo != null) {
                return false;
            }
        } else if (!this.BPMessageContentInfo.equals(that.BPMessageContentInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            DomainException de = new DomainException();
            de.initCause(ex);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
