/*
 * Represents one percentile band of the profile graph: a numeric type, a display label and a list
 * of data points. clone copies the list item by item, so a cloned line can be edited without
 * touching the original's points. equals and hashCode include the list, so their result depends on
 * how IWDObjectList implements its own equality and hashing.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AgpPercentileLineDTO extends DataObject implements Cloneable {

    public static final String EVENT_ID              = "AgpPercentileLineDTO";
    /**
     * Percentile types run from 1 for the 90th down to 5 for the 10th; the default 0 matches none.
     */
    public static final int    PERCENTILE_TYPE_90    = 1;
    public static final int    PERCENTILE_TYPE_75    = 2;
    public static final int    PERCENTILE_TYPE_50    = 3;
    public static final int    PERCENTILE_TYPE_25    = 4;
    public static final int    PERCENTILE_TYPE_10    = 5;
    private static final long  serialVersionUID      = ObjectStreamClass.lookup(AgpPercentileLineDTO.class).getSerialVersionUID();
    public static final String TAG                   = EVENT_ID;

    public               String CRUDOperation        = "U";
    public int percentileType;
    public String percentileLabel;
    public IWDObjectList agpDataPointList;

    @Override
    public AgpPercentileLineDTO clone() throws CloneNotSupportedException {
        AgpPercentileLineDTO object = new AgpPercentileLineDTO();
        object.percentileType = this.percentileType;
        object.percentileLabel = this.percentileLabel;
        // A null list stays null in the copy, and an empty list yields a new empty list.
        if (this.agpDataPointList != null) {
            IWDObjectList cList = new WDObjectList();
            for (int i = 0; i < this.agpDataPointList.Count(); ++i) {
                // Each item is cast to AgpDataPointDTO and cloned, so any other item type in the
                // list throws ClassCastException.
                cList.AddItem(((AgpDataPointDTO) this.agpDataPointList.GetItem(i)).clone());
            }
            object.agpDataPointList = cList;
        }
        return object;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + percentileType;
        result = prime * result + ((percentileLabel == null) ? 0 : percentileLabel.hashCode());
        // The list's contribution comes from IWDObjectList.hashCode, which must agree with its
        // equals for this object's hash to stay consistent with equals.
        result = prime * result + ((agpDataPointList == null) ? 0 : agpDataPointList.hashCode());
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
        AgpPercentileLineDTO other = (AgpPercentileLineDTO) obj;
        if (percentileType != other.percentileType) {
            return false;
        }
        if (percentileLabel == null) {
            if (other.percentileLabel != null) {
                return false;
            }
        } else if (!percentileLabel.equals(other.percentileLabel)) {
            return false;
        }
        if (agpDataPointList == null) {
            if (other.agpDataPointList != null) {
                return false;
            }
        } else if (!agpDataPointList.equals(other.agpDataPointList)) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return (Entity) this.clone();
        } catch (CloneNotSupportedException e) {
            DomainException e1 = new DomainException();
            e1.initCause(e);
            throw e1;
        }
    }

    @Override
    public boolean CompareEntity(Entity entity) {
        return this.equals(entity);
    }

    @Override
    public String GetClassName() {
        return (this.getClass().getSimpleName());
    }

    @Override
    public String GetEventId() {
        return (EVENT_ID);
    }
}
