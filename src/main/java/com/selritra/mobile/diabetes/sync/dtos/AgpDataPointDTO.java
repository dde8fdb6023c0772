/*
 * Holds one point of an ambulatory-glucose-profile curve: an hour value and a double reading. It
 * clones, compares and hashes on exactly those two fields.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class AgpDataPointDTO extends DataObject implements Cloneable {

    public static final String EVENT_ID          = "AgpDataPointDTO";
    private static final long  serialVersionUID  = ObjectStreamClass.lookup(AgpDataPointDTO.class).getSerialVersionUID();
    public static final String TAG               = EVENT_ID;

    public               String CRUDOperation    = "U";
    public long hour;
    public double value;

    @Override
    public AgpDataPointDTO clone() throws CloneNotSupportedException {
        AgpDataPointDTO object = new AgpDataPointDTO();
        // The copy gets only hour and value; its CRUDOperation is the default "U".
        object.hour = this.hour;
        object.value = this.value;
        return object;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (hour ^ (hour >>> 32));
        long temp;
        // Hashes the double's bit pattern, folding it like a long, so the hash agrees with the
        // bitwise comparison in equals.
        temp = Double.doubleToLongBits(value);
        result = prime * result + (int) (temp ^ (temp >>> 32));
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
        AgpDataPointDTO other = (AgpDataPointDTO) obj;
        if (hour != other.hour) {
            return false;
        }
        // Comparing raw bits means two NaN values count as equal, while 0.0 and -0.0 count as
        // different, unlike the == operator.
        if (Double.doubleToLongBits(value) != Double.doubleToLongBits(other.value)) {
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
