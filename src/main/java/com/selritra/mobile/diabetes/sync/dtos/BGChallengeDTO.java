/*
 * Holds one challenge record made of five int fields and a CRUD marker, and connects it to the
 * DataObject/Entity framework. DeepCloneEntity goes through clone, and CompareEntity goes through
 * equals. The equals and hashCode methods read the same five fields in the same order, so equal
 * records hash alike. CRUDOperation takes no part in cloning, equality or hashing.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BGChallengeDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = BGChallengeDTO.class.getSimpleName();
    private static final long serialVersionUID = ObjectStreamClass.lookup(BGChallengeDTO.class).getSerialVersionUID();
    public static final String TAG = BGChallengeDTO.class.getSimpleName();

    /**
     * Each pair of flag constants uses the values 1 and 2. An int field that is never set stays 0,
     * which matches neither constant of its pair.
     */
    public static final int PAIRED = 1;
    public static final int NOT_PAIRED = 2;
    public static final int SLEEP_REQUIRED = 1;
    public static final int SLEEP_NOT_REQUIRED = 2;
    public static final int MEAL_REQUIRED = 1;
    public static final int MEAL_NOT_REQUIRED = 2;

    public int Count;
    public int IsPaired;
    public int IsMealRequired;
    public int IsSleepRequired;
    public int ReadingType;


    /**
     * Every new instance starts as "U". Clone, equals and hashCode all ignore this field, so a
     * clone carries "U" whatever value the source held.
     */
    public String CRUDOperation = "U";




    /**
     * Builds a new instance with the no-arg constructor and copies the five int fields by value,
     * without calling super.clone. Any state inherited from DataObject therefore comes from that
     * constructor, not from this object.
     */
    @Override
    public BGChallengeDTO clone() throws CloneNotSupportedException {
        BGChallengeDTO clone  = new BGChallengeDTO();
        clone.ReadingType = this.ReadingType;
        clone.Count = this.Count;
        clone.IsPaired = this.IsPaired;
        clone.IsMealRequired = this.IsMealRequired;
        clone.IsSleepRequired = this.IsSleepRequired;
        return clone;

    }

    /**
     * Folds the fields with the usual 31 multiplier. Int overflow wraps silently, which is
     * harmless for a hash. Example: ReadingType 1, Count 2, IsPaired 1, IsMealRequired 2 and
     * IsSleepRequired 1 give 32, then 994, 30815, 955267 and finally 29613278.
     */
    public int hashCode() {
        int result = 31 + this.ReadingType;
        result = 31 * result + this.Count;
        result = 31 * result + this.IsPaired;
        result = 31 * result + this.IsMealRequired;
        result = 31 * result + this.IsSleepRequired;
        return result;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (this.getClass() != o.getClass()) {
            return false;
        } else {
            BGChallengeDTO other = (BGChallengeDTO)o;
            if (this.ReadingType != other.ReadingType) {
                return false;
            } else if (this.Count != other.Count) {
                return false;
            } else if (this.IsPaired != other.IsPaired) {
                return false;
            } else if (this.IsMealRequired != other.IsMealRequired) {
                return false;
            } else {
                return this.IsSleepRequired == other.IsSleepRequired;
            }
        }
    }

    /**
     * Returns the copy built by clone. A CloneNotSupportedException is rethrown as a
     * DomainException with the original exception set as its cause.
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
     * Delegates to equals, so a null entity or an entity of another class gives false.
     */
    @Override
    public boolean CompareEntity(Entity entityToCompare) {
        return equals(entityToCompare);
    }

    @Override
    public String GetClassName() {
        return  getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
