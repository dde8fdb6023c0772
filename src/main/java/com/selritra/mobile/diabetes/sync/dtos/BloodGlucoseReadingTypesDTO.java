/*
 * Holds one blood glucose reading type as a sync data object: an integer id plus a list of slab
 * objects. clone copies the id and rebuilds the list with a cloned copy of each slab, so the copy
 * shares no slab with its source. equals and hashCode both use the same two fields, and the
 * DataObject methods hand deep cloning and comparison to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BloodGlucoseReadingTypesDTO extends DataObject implements Cloneable {

    public static final String EVENT_ID = "BloodGlucoseReadingTypesDTO";
    public static final String TAG = EVENT_ID;

    /**
     * CRUDOperation starts as "U" on every new instance, and clone, equals and hashCode all leave
     * it out, so a copy always carries "U" whatever the source held.
     */
    public String CRUDOperation = "U";

    public BloodGlucoseReadingTypesDTO() {

    }

    public int ReadingTypeId;
    /**
     * Data Objects for BGSlabs in the system, Provided serially.
     */
    public IWDObjectList BGSlabs;

    private static final long serialVersionUID = ObjectStreamClass.lookup(
            BloodGlucoseReadingTypesDTO.class).getSerialVersionUID();

    public BloodGlucoseReadingTypesDTO clone()
            throws CloneNotSupportedException {
        BloodGlucoseReadingTypesDTO bloodGlucoseReadingTypesDTO = new BloodGlucoseReadingTypesDTO();

        bloodGlucoseReadingTypesDTO.ReadingTypeId = ReadingTypeId;

        // A null list stays null in the copy, while an empty list yields a new empty WDObjectList
        // because the loop then adds nothing.
        if (null != BGSlabs) {
            WDObjectList bgslabs = new WDObjectList();
            for (int i = 0; i < BGSlabs.Count(); i++) {
                // Each item is cast to BloodGlucoseSlabsDTO before cloning, so the list must hold
                // only slabs; any other type throws ClassCastException here.
                bgslabs.AddItem(((BloodGlucoseSlabsDTO) this.BGSlabs.GetItem(i))
                                .clone());
            }
            bloodGlucoseReadingTypesDTO.BGSlabs = bgslabs;
        }
        return bloodGlucoseReadingTypesDTO;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Worked example: with ReadingTypeId 2 and BGSlabs null, the result is 31*1+2 = 33, then
        // 31*33+0 = 1023.
        result = prime * result + ReadingTypeId;
        result = prime * result
                + ((BGSlabs == null) ? 0 : BGSlabs.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        BloodGlucoseReadingTypesDTO other = (BloodGlucoseReadingTypesDTO) obj;
        if (ReadingTypeId != other.ReadingTypeId)
            return false;
        if (BGSlabs == null) {
            if (other.BGSlabs != null)
                return false;
        } else if (!BGSlabs.equals(other.BGSlabs))
            return false;
        return true;
    }

    /**
     * The checked CloneNotSupportedException is wrapped in a DomainException with the original set
     * as its cause, so DataObject callers only have to handle DomainException.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException ex) {
            DomainException domainException = new DomainException();
            domainException.initCause(ex);
            throw domainException;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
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
