/*
 * Top-level container for message contents: one BPMessageContents list of
 * BPFeedbackMessageResponseUnitDTO. clone cascades through three levels: each message unit clones
 * its BPMessageContentInfo, and that clones its options. A copy from here therefore shares no
 * nested DTO with the source. equals and hashCode use only the list, and CompareEntity and
 * DeepCloneEntity adapt them to Entity.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Event Id : BPFeedbackMessageResponseDTO
 */
public class BPFeedbackMessageResponseDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = "BPFeedbackMessageResponseDTO";
    public static final String TAG = "BPFeedbackMessageResponseDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(BPFeedbackMessageResponseDTO.class).getSerialVersionUID();
    /**
     * Null stays null after clone, and empty becomes a new empty list. Any item that is not a
     * BPFeedbackMessageResponseUnitDTO makes clone throw a ClassCastException.
     */
    public IWDObjectList BPMessageContents;
    public String CRUDOperation = "U";

    /**
     * Clones each item in index order into a new WDObjectList. The copy keeps the same order and
     * holds only new item objects.
     */
    public BPFeedbackMessageResponseDTO clone() throws CloneNotSupportedException {
        BPFeedbackMessageResponseDTO dto = new BPFeedbackMessageResponseDTO();
        if(this.BPMessageContents != null) {
            WDObjectList list = new WDObjectList();
            for(int i=0; i < this.BPMessageContents.Count(); ++i) {
                Object item = this.BPMessageContents.GetItem(i);
                BPFeedbackMessageResponseUnitDTO itemCopy = ((BPFeedbackMessageResponseUnitDTO)item).clone();
                list.AddItem(itemCopy);
            }
            dto.BPMessageContents = list;
        }
        return dto;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // CRUDOperation is left out, as it is in equals. A null list gives 31.
        result = prime * result + (this.BPMessageContents == null ? 0 : this.BPMessageContents.hashCode());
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
        BPFeedbackMessageResponseDTO that = (BPFeedbackMessageResponseDTO) obj;
        if (this.BPMessageContents == null) {
            if (that.BPMessageContents != null) {
                return false;
            }
        } else if (!this.BPMessageContents.equals(that.BPMessageContents)) {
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
