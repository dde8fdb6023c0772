/*
 * Holds one list, BPImageAttributes, of BPFeedbackImageResponseUnitDTO items and plugs it into the
 * DataObject and Entity contract. clone builds a separate copy by cloning each item into a new
 * WDObjectList. DeepCloneEntity hands that copy to callers that only know Entity. equals and
 * hashCode read only BPImageAttributes, and CompareEntity reuses equals, so two instances match
 * exactly when their lists compare equal.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Event Id : BPFeedbackImageResponseDTO
 */
public class BPFeedbackImageResponseDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = "BPFeedbackImageResponseDTO";
    public static final String TAG = "BPFeedbackImageResponseDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(BPFeedbackImageResponseDTO.class).getSerialVersionUID();
    /**
     * clone keeps null and empty apart: a null list stays null in the copy, while an empty list
     * becomes a new empty WDObjectList. Every item must be a BPFeedbackImageResponseUnitDTO, or
     * clone fails with a ClassCastException at the cast.
     */
    public IWDObjectList BPImageAttributes;
    public String CRUDOperation = "U";

    /**
     * Builds a deep copy rather than copying references. Items are cloned one by one and added in
     * index order, so the copy keeps the original order. Changing an item in the copy leaves the
     * original's item untouched.
     */
    public BPFeedbackImageResponseDTO clone() throws CloneNotSupportedException {
        BPFeedbackImageResponseDTO dto = new BPFeedbackImageResponseDTO();
        if(this.BPImageAttributes != null) {
            WDObjectList list = new WDObjectList();
            for(int i=0; i < this.BPImageAttributes.Count(); ++i) {
                Object item = this.BPImageAttributes.GetItem(i);
                BPFeedbackImageResponseUnitDTO itemCopy = ((BPFeedbackImageResponseUnitDTO)item).clone();
                list.AddItem(itemCopy);
            }
            dto.BPImageAttributes = list;
        }
        return dto;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // CRUDOperation is not mixed into the hash, matching equals, which also skips it. With a
        // null list the result is 31 * 1 + 0 = 31.
        result = prime * result + (this.BPImageAttributes == null ? 0 : this.BPImageAttributes.hashCode());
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
        BPFeedbackImageResponseDTO that = (BPFeedbackImageResponseDTO) obj;
        if (this.BPImageAttributes == null) {
            if (that.BPImageAttributes != null) {
                return false;
            }
        } else if (!this.BPImageAttributes.equals(that.BPImageAttributes)) {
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
