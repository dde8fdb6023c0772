/*
 * Carries one meter lookup record. It holds int index, peripheral, status and type fields, several
 * identifying strings, and a last-sync time stored as a long. clone copies every field into a new
 * object, including the transient IsPaired. equals and hashCode cover every field except IsPaired
 * and CRUDOperation, in one shared order, so two records that differ only in those two fields
 * compare and hash as equal. DeepCloneEntity and CompareEntity give the framework access to clone
 * and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BGMeterLookUpDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = BGMeterLookUpDTO.class.getSimpleName();
    private static final long serialVersionUID  = ObjectStreamClass.lookup(BGMeterLookUpDTO.class).getSerialVersionUID();
    public static final String TAG = BGMeterLookUpDTO.class.getSimpleName();

    /**
     * Status codes run from 1 to 3. A newly constructed instance has Status 0, which is outside
     * this set.
     */
    public static final int BGMETER_STATUS_CREATE = 1;
    public static final int BGMETER_STATUS_UPDATE = 2;
    public static final int BGMETER_STATUS_DELETE = 3;

    public int BgIndex;
    public String SerialNumber;
    public String MeterId;
    public int PeriPheralID;
    public String Image;
    public String ModelId;
    public String MakeId;
    public String Name;
    public long LastSyncDateTime;
    public int Status;
    public int MeterType;

    /**
     * Starts as "U" and is left out of clone, equals and hashCode. A copy therefore always reads
     * "U".
     */
    public String CRUDOperation = "U";


    /**
     * Marked transient, so default Java serialization skips it and a deserialized object reads
     * false. clone carries it over, but equals and hashCode ignore it.
     */
    public transient boolean IsPaired;

    /**
     * Copies each field one at a time into a new instance. String references are shared, but
     * String is immutable, so neither object can change the other's text through them.
     */
    @Override
    public BGMeterLookUpDTO clone() throws CloneNotSupportedException {
        BGMeterLookUpDTO clone = new BGMeterLookUpDTO();
        clone.BgIndex = this.BgIndex;
        clone.SerialNumber = this.SerialNumber;
        clone.MeterId = this.MeterId;
        clone.PeriPheralID = this.PeriPheralID;
        clone.Image = this.Image;
        clone.ModelId = this.ModelId;
        clone.MakeId = this.MakeId;
        clone.Name = this.Name;
        clone.LastSyncDateTime = this.LastSyncDateTime;
        clone.Status = this.Status;
        clone.MeterType = this.MeterType;
        clone.IsPaired = this.IsPaired;
        return clone;
    }
    
    /**
     * Each null string adds 0, which matches how equals treats null on both sides as a match.
     * Fields are folded in the same order that equals checks them.
     */
    public int hashCode() {
        int result = 31 + this.BgIndex;
        String value = this.SerialNumber;
        result = 31 * result + (value == null?0:value.hashCode());
        value = this.MeterId;
        result = 31 * result + (value == null?0:value.hashCode());
        result = 31 * result + this.PeriPheralID;
        value = this.Image;
        result = 31 * result + (value == null?0:value.hashCode());
        value = this.ModelId;
        result = 31 * result + (value == null?0:value.hashCode());
        value = this.MakeId;
        result = 31 * result + (value == null?0:value.hashCode());
        value = this.Name;
        // Applies the same null-to-0 rule as the string lines above, with the condition written
        // the other way round.
        result = 31 * result + (value != null?value.hashCode():0);
        long syncTime = this.LastSyncDateTime;
        // The shift binds tighter than the XOR, so this computes x ^ (x >>> 32) and mixes the high
        // half into the low half before truncating. Example: 4294967297 (2^32 + 1) becomes 2^32,
        // which truncates to 0.
        result = 31 * result + (int)(syncTime ^ syncTime >>> 32);
        result = 31 * result + this.Status;
        return 31 * result + this.MeterType;
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o == null) {
            return false;
        } else if(this.getClass() != o.getClass()) {
            return false;
        } else {
            BGMeterLookUpDTO other = (BGMeterLookUpDTO)o;
            if(this.BgIndex != other.BgIndex) {
                return false;
            } else if(this.SerialNumber == null) {
                if(other.SerialNumber != null) {
                    return false;
                }
            } else if(!this.SerialNumber.equals(other.SerialNumber)) {
                return false;
            }

            if(this.MeterId == null) {
                if(other.MeterId != null) {
                    return false;
                }
            } else if(!this.MeterId.equals(other.MeterId)) {
                return false;
            }

            if(this.PeriPheralID != other.PeriPheralID) {
                return false;
            } else if(this.Image == null) {
                if(other.Image != null) {
                    return false;
                }
            } else if(!this.Image.equals(other.Image)) {
                return false;
            }

            if(this.ModelId == null) {
                if(other.ModelId != null) {
                    return false;
                }
            } else if(!this.ModelId.equals(other.ModelId)) {
                return false;
            }

            if(this.MakeId == null) {
                if(other.MakeId != null) {
                    return false;
                }
            } else if(!this.MakeId.equals(other.MakeId)) {
                return false;
            }

            if(this.Name == null) {
                if(other.Name != null) {
                    return false;
                }
            } else if(!this.Name.equals(other.Name)) {
                return false;
            }

            // Compares the raw long values, which agrees with the folded long used in hashCode.
            if(this.LastSyncDateTime != other.LastSyncDateTime) {
                return false;
            } else if(this.Status != other.Status) {
                return false;
            } else {
                return this.MeterType == other.MeterType;
            }
        }
    }

    /**
     * Exposes clone through the Entity contract. A CloneNotSupportedException is rethrown as a
     * DomainException that carries it as the cause.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            DomainException exception = new DomainException();
            exception.initCause(e);
            throw exception;
        }


    }

    /**
     * Relies entirely on equals, so records that differ only in IsPaired or CRUDOperation still
     * compare as the same.
     */
    @Override
    public boolean CompareEntity(Entity entityToCompare) {
        return equals(entityToCompare);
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
