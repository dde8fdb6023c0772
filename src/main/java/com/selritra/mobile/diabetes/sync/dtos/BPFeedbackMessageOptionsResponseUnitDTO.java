/*
 * Key/Value option record tied to a MessageKey, made of three strings and held in the
 * BPMessageOptions list of BPFeedbackMessageMetaInfoResponseUnitDTO. The parent's clone calls
 * clone here for each option. equals and hashCode compare Key, Value and MessageKey, so the
 * parent's list comparison depends on these three strings. CRUDOperation is ignored by both.
 * DeepCloneEntity and CompareEntity fit the type to the Entity contract.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Event Id : BPFeedbackMessageOptionsResponseUnitDTO
 */
public class BPFeedbackMessageOptionsResponseUnitDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = "BPFeedbackMessageOptionsResponseUnitDTO";
    public static final String TAG = "BPFeedbackMessageOptionsResponseUnitDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(BPFeedbackMessageOptionsResponseUnitDTO.class).getSerialVersionUID();
    public String Key;
    public String Value;
    public String MessageKey;
    public String CRUDOperation = "U";

    /**
     * All three fields are immutable strings, so copying the references is enough for a fully
     * separate copy.
     */
    public BPFeedbackMessageOptionsResponseUnitDTO clone() throws CloneNotSupportedException {
        BPFeedbackMessageOptionsResponseUnitDTO dto = new BPFeedbackMessageOptionsResponseUnitDTO();
        dto.Key = this.Key;
        dto.Value = this.Value;
        dto.MessageKey = this.MessageKey;
        return dto;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (this.Key == null ? 0 : this.Key.hashCode());
        result = prime * result + (this.Value == null ? 0 : this.Value.hashCode());
        result = prime * result + (this.MessageKey == null ? 0 : this.MessageKey.hashCode());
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
        BPFeedbackMessageOptionsResponseUnitDTO that = (BPFeedbackMessageOptionsResponseUnitDTO) obj;
        if (this.Key == null) {
            if (that.Key != null) {
                return false;
            }
        } else if (!this.Key.equals(that.Key)) {
            return false;
        }
        if (this.Value == null) {
            if (that.Value != null) {
                return false;
            }
        } else if (!this.Value.equals(that.Value)) {
            return false;
        }
        if (this.MessageKey == null) {
            if (that.MessageKey != null) {
                return false;
            }
        } else if (!this.MessageKey.equals(that.MessageKey)) {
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
