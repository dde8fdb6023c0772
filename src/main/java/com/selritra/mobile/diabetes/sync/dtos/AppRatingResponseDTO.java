/*
 * Bundles a list of app-rating records with a sync timestamp returned for them. clone rebuilds the
 * list by cloning each record, and equals and hashCode compare the timestamp and the list. List
 * equality rests on IWDObjectList's own equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AppRatingResponseDTO extends DataObject implements Cloneable {

    public static final String EVENT_ID          = "AppRatingResponseDTO";
    private static final long  serialVersionUID  = ObjectStreamClass.lookup(AppRatingResponseDTO.class).getSerialVersionUID();
    public static final String TAG               = EVENT_ID;

    public               String CRUDOperation    = "U";
    public IWDObjectList AppRatingList;
    public long SyncDateTime;

    @Override
    public AppRatingResponseDTO clone() throws CloneNotSupportedException {
        AppRatingResponseDTO object = new AppRatingResponseDTO();
        // Unlike in AppRatingRequestDTO, SyncDateTime here is not transient and does take part in
        // equals and hashCode.
        object.SyncDateTime = this.SyncDateTime;
        if (this.AppRatingList != null) {
            IWDObjectList cList = new WDObjectList();
            for (int i = 0; i < this.AppRatingList.Count(); ++i) {
                // Each item is cast to AppRatingRequestDTO before cloning, so a list holding any
                // other type throws ClassCastException. A null list stays null.
                cList.AddItem(((AppRatingRequestDTO) this.AppRatingList.GetItem(i)).clone());
            }
            object.AppRatingList = cList;
        }
        return object;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (SyncDateTime ^ (SyncDateTime >>> 32));
        result = prime * result + ((AppRatingList == null) ? 0 : AppRatingList.hashCode());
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
        AppRatingResponseDTO other = (AppRatingResponseDTO) obj;
        // Checks the timestamp first, then the list, which may be null on both sides.
        if (SyncDateTime != other.SyncDateTime) {
            return false;
        }
        if (AppRatingList == null) {
            if (other.AppRatingList != null) {
                return false;
            }
        } else if (!AppRatingList.equals(other.AppRatingList)) {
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
