/*
 * Describes a request for a profile graph over an observation window given by a start and an end
 * value. The two longs are the only state that clone copies and that equals and hashCode use, so
 * two requests for the same window are interchangeable.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AgpGraphRequestDTO extends DataObject implements Cloneable {

    public static final String EVENT_ID          = "AgpGraphRequestDTO";
    private static final long  serialVersionUID  = ObjectStreamClass.lookup(AgpGraphRequestDTO.class).getSerialVersionUID();
    public static final String TAG               = EVENT_ID;

    public               String CRUDOperation    = "U";
    public long startObservationDateTime;
    public long endObservationDateTime;

    @Override
    public AgpGraphRequestDTO clone() throws CloneNotSupportedException {
        AgpGraphRequestDTO object = new AgpGraphRequestDTO();
        object.startObservationDateTime = this.startObservationDateTime;
        object.endObservationDateTime = this.endObservationDateTime;
        return object;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each long is folded by XORing its halves before mixing. With both bounds 0 the result is
        // 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + (int) (startObservationDateTime ^ (startObservationDateTime >>> 32));
        result = prime * result + (int) (endObservationDateTime ^ (endObservationDateTime >>> 32));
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
        AgpGraphRequestDTO other = (AgpGraphRequestDTO) obj;
        // Both bounds must match exactly. Neither this method nor clone checks how start relates
        // to end.
        if (startObservationDateTime != other.startObservationDateTime) {
            return false;
        }
        if (endObservationDateTime != other.endObservationDateTime) {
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
