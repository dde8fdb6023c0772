/*
 * Describes one meal-schedule lookup row: reading type, lower and upper limits, a skip-meal flag,
 * source id and an edit timestamp. clone copies the six data fields into a fresh object, and
 * DeepCloneEntity exposes that copy through the Entity API. equals, hashCode and CompareEntity
 * compare by value over the five int fields only.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealScheduleLookUpDTO extends DataObject implements Cloneable {

    private static final long serialVersionUID = ObjectStreamClass.lookup(MealScheduleLookUpDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = "MealScheduleLookUpDTO";
    public static final String TAG = "MealScheduleLookUpDTO";
    public String CRUDOperation = "U";

    /**
     * These are the two named values for SkipMeal. The int field itself accepts any number, and
     * nothing here limits it to these values.
     */
    public static final int SKIP_MEAL_NO = 0;
    public static final int SKIP_MEAL_YES = 1;
    public long EditedDateTime;
    public int EntrySourceId;
    public int LowerLimit;
    public int ReadingTypeId;
    public int SkipMeal;
    public int UpperLimit;


    @Override
    public MealScheduleLookUpDTO clone() throws CloneNotSupportedException {
        // The copy is a fresh instance filled field by field, so no exception is raised despite
        // the throws clause. CRUDOperation is left at its initial "U".
        MealScheduleLookUpDTO copy = new MealScheduleLookUpDTO();
        copy.EditedDateTime = this.EditedDateTime;
        copy.EntrySourceId = this.EntrySourceId;
        copy.LowerLimit = this.LowerLimit;
        copy.ReadingTypeId = this.ReadingTypeId;
        copy.SkipMeal = this.SkipMeal;
        copy.UpperLimit = this.UpperLimit;
        return copy;
    }


    @Override
    public Entity DeepCloneEntity() throws DomainException {
        Entity clone;
        try {
            // Turns the declared checked exception into a DomainException with the cause attached,
            // since this override may only throw DomainException.
            clone = this.clone();
        } catch (CloneNotSupportedException e) {
            DomainException exception = new DomainException();
            exception.initCause(e);
            throw exception;
        }
        return clone;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MealScheduleLookUpDTO other = (MealScheduleLookUpDTO) obj;
        // EditedDateTime is copied by clone but not checked here, so two rows differing only in
        // edit time count as equal.
        if (EntrySourceId != other.EntrySourceId)
            return false;
        if (LowerLimit != other.LowerLimit)
            return false;
        if (ReadingTypeId != other.ReadingTypeId)
            return false;
        if (SkipMeal != other.SkipMeal)
            return false;
        if (UpperLimit != other.UpperLimit)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals and leaves EditedDateTime out, so equal objects get
        // equal hashes. All zeros gives 31^5 = 28629151, and setting LowerLimit to 70 adds 70*31^3
        // = 2085370.
        final int prime = 31;
        int result = 1;
        result = prime * result + EntrySourceId;
        result = prime * result + LowerLimit;
        result = prime * result + ReadingTypeId;
        result = prime * result + SkipMeal;
        result = prime * result + UpperLimit;
        return result;
    }

    @Override
    public boolean CompareEntity(Entity aObj) {
        boolean result;
        // Gives the same outcome as equals; a null argument or one of another class yields false.
        if (!this.equals(aObj)) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

}
