/*
 * Metadata for one message: a Title, a MessageKey and a list of
 * BPFeedbackMessageOptionsResponseUnitDTO options. clone copies the strings and rebuilds the
 * option list by cloning each option. BPFeedbackMessageResponseUnitDTO.clone calls this clone for
 * its BPMessageContentInfo field, so this type is the middle level of a three-level deep copy.
 * equals and hashCode cover Title, MessageKey and the option list, but not CRUDOperation.
 * CompareEntity and DeepCloneEntity wrap these for the Entity contract.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Event Id : BPFeedbackMessageMetaInfoResponseUnitDTO
 */
public class BPFeedbackMessageMetaInfoResponseUnitDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = "BPFeedbackMessageMetaInfoResponseUnitDTO";
    public static final String TAG = "BPFeedbackMessageMetaInfoResponseUnitDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(BPFeedbackMessageMetaInfoResponseUnitDTO.class).getSerialVersionUID();
    public String Title;
    public String MessageKey;
    /**
     * May be null, and clone keeps it null. When it is set, every item must be a
     * BPFeedbackMessageOptionsResponseUnitDTO, or clone throws a ClassCastException.
     */
    public IWDObjectList BPMessageOptions;
    public String CRUDOperation = "U";

    /**
     * The strings are shared because they are immutable. The option list is rebuilt item by item
     * through Count and GetItem, which keeps the index order. The copy and the original share no
     * option objects, so editing one side's options does not change the other.
     */
    public BPFeedbackMessageMetaInfoResponseUnitDTO clone() throws CloneNotSupportedException {
        BPFeedbackMessageMetaInfoResponseUnitDTO dto = new BPFeedbackMessageMetaInfoResponseUnitDTO();
        dto.Title = this.Title;
        dto.MessageKey = this.MessageKey;
        if(this.BPMessageOptions != null) {
            WDObjectList list = new WDObjectList();
            for(int i=0; i < this.BPMessageOptions.Count(); ++i) {
                Object item = this.BPMessageOptions.GetItem(i);
                BPFeedbackMessageOptionsResponseUnitDTO itemCopy = ((BPFeedbackMessageOptionsResponseUnitDTO)item).clone();
                list.AddItem(itemCopy);
            }
            dto.BPMessageOptions = list;
        }
        return dto;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (this.Title == null ? 0 : this.Title.hashCode());
        result = prime * result + (this.MessageKey == null ? 0 : this.MessageKey.hashCode());
        // The list adds its own hashCode, so how list contents feed the result depends on the list
        // type. With all three fields null the result is 31 * 31 * 31 = 29791.
        result = prime * result + (this.BPMessageOptions == null ? 0 : this.BPMessageOptions.hashCode());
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
        BPFeedbackMessageMetaInfoResponseUnitDTO that = (BPFeedbackMessageMetaInfoResponseUnitDTO) obj;
        if (this.Title == null) {
            if (that.Title != null) {
                return false;
            }
        } else if (!this.Title.equals(that.Title)) {
            return false;
        }
        if (this.MessageKey == null) {
            if (that.MessageKey != null) {
                return false;
            }
        } else if (!this.MessageKey.equals(that.MessageKey)) {
            return false;
        }
        if (this.BPMessageOptions == null) {
            if (that.BPMessageOptions != null) {
                return false;
            }
        } else if (!this.BPMessageOptions.equals(that.BPMessageOptions)) {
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
        // Same result as equals: false for null or for any other class.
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
