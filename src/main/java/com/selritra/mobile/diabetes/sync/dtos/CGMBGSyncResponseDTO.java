/*
 * Carries one sync response: a sync timestamp, a list of deleted entry ids as strings and a list
 * of entry objects. The deleted ids can be read and written as delimited text. clone copies both
 * lists and clones each entry object, so the copy shares no list with the source. equals and
 * hashCode use SyncDateTime, ECGMDelElogIds and ECGMEntry; CRUDOperation is left out of both and
 * not carried by clone.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.StringList;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;
import java.util.StringTokenizer;

public class CGMBGSyncResponseDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = "CGMBGSyncResponseDTO";
    public static final String TAG = "CGMBGSyncResponseDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(CGMBGSyncResponseDTO.class).getSerialVersionUID();
    public IStringList ECGMDelElogIds;
    public IWDObjectList ECGMEntry;
    public long SyncDateTime;
    public String CRUDOperation = "U";

    // Joins the deleted ids with the delimiter; returns null when there are none.
    public String getCSVRepresentationOfECGMDelElogIds(String delimiter) {
        StringBuilder builder = new StringBuilder();
        String result;
        if (this.ECGMDelElogIds != null && this.ECGMDelElogIds.Count() > 0) {
            for (int i = 0; i < this.ECGMDelElogIds.Count(); i++) {
                builder.append(this.ECGMDelElogIds.GetItem(i));
                builder.append(delimiter);
            }
            // Drops the trailing delimiter: ids "a1" and "b2" with ";" build "a1;b2;" and return
            // "a1;b2".
            result = builder.toString().substring(0, builder.length() - delimiter.length());
        } else {
            result = null;
        }
        return result;
    }

    public void setCSVRepresentationOfECGMDelElogIds(String idList, String delimiter) {
        // Null input keeps the existing list; an empty string, or one made only of delimiter
        // characters, gives an empty list because StringTokenizer skips empty tokens.
        if (idList != null) {
            StringTokenizer tokenizer = new StringTokenizer(idList, delimiter);
            IStringList list = new StringList();
            while (tokenizer.hasMoreTokens()) {
                list.AddItem(tokenizer.nextToken());
            }
            this.ECGMDelElogIds = list;
        }
    }

    @Override
    public CGMBGSyncResponseDTO clone() throws CloneNotSupportedException {
        CGMBGSyncResponseDTO output = new CGMBGSyncResponseDTO();
        output.SyncDateTime = this.SyncDateTime;
        if (this.ECGMDelElogIds != null) {
            StringList ecgmdelogidsCopy = new StringList();
            for (int i = 0; i < this.ECGMDelElogIds.Count(); i++) {
                ecgmdelogidsCopy.AddItem(this.ECGMDelElogIds.GetItem(i));
            }
            output.ECGMDelElogIds = ecgmdelogidsCopy;
        }
        if (this.ECGMEntry != null) {
            WDObjectList ecgmentryCopy = new WDObjectList();
            for (int i2 = 0; i2 < this.ECGMEntry.Count(); i2++) {
                // Every item is cast to CGMELOGEntryDTO, so an item of another type throws
                // ClassCastException, and a CloneNotSupportedException from an item's clone leaves
                // this method.
                ecgmentryCopy.AddItem(((CGMELOGEntryDTO) this.ECGMEntry.GetItem(i2)).clone());
            }
            output.ECGMEntry = ecgmentryCopy;
        }
        return output;
    }

    @Override
    public int hashCode() {
        // The long timestamp is folded to 32 bits by XORing its high and low halves before the
        // 31-based mixing with the two lists.
        int result = ((int) (this.SyncDateTime ^ (this.SyncDateTime >>> 32))) + 31;
        int hashCode = this.ECGMDelElogIds == null ? 0 : this.ECGMDelElogIds.hashCode();
        int result2 = ((result * 31) + hashCode) * 31;
        return result2 + (this.ECGMEntry != null ? this.ECGMEntry.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        CGMBGSyncResponseDTO objectToCompare = (CGMBGSyncResponseDTO) o;
        // The timestamp is compared first, and the lists are compared only when it matches.
        if (this.SyncDateTime != objectToCompare.SyncDateTime) {
            return false;
        }
        if (this.ECGMDelElogIds == null) {
            if (objectToCompare.ECGMDelElogIds != null) {
                return false;
            }
        } else if (!this.ECGMDelElogIds.equals(objectToCompare.ECGMDelElogIds)) {
            return false;
        }
        if (this.ECGMEntry == null) {
            if (objectToCompare.ECGMEntry != null) {
                return false;
            }
        } else if (!this.ECGMEntry.equals(objectToCompare.ECGMEntry)) {
            return false;
        }
        return true;
    }

    /**
     * Here clone can fail through an entry's clone; that failure reaches Entity callers as a
     * DomainException carrying the original as its cause.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            DomainException ex = new DomainException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * Gives false for null or an entity of another class.
     */
    @Override
    public boolean CompareEntity(Entity entityObj) {
        return equals(entityObj);
    }

    /**
     * Uses the runtime class, so a subclass reports its own simple name.
     */
    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
