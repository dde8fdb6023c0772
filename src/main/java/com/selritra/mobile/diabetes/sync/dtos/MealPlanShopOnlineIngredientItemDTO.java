/*
 * Value object for one ingredient line, defined by three strings: Name, Unit and Quantity. clone
 * builds a fresh instance field by field, and DeepCloneEntity exposes that copy through the Entity
 * API. equals, hashCode and CompareEntity all judge sameness by those three fields, so equal items
 * also hash alike.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealPlanShopOnlineIngredientItemDTO extends  DataObject implements  Cloneable {

    private static final long serialVersionUID = ObjectStreamClass
            .lookup(MealPlanShopOnlineIngredientItemDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = "MealPlanShopOnlineIngredientItemDTO";
    public static final String TAG = "MealPlanShopOnlineIngredientItemDTO";
    public String CRUDOperation = "U";

    public String Name;
    public String Unit;
    public String Quantity;


    @Override
    public MealPlanShopOnlineIngredientItemDTO clone() throws CloneNotSupportedException {
        // Built with new rather than super.clone, so the body never throws. The Strings are
        // shared, which is harmless since they are immutable. CRUDOperation is not copied, so the
        // copy reads "U".
        MealPlanShopOnlineIngredientItemDTO copy = new MealPlanShopOnlineIngredientItemDTO();
        copy.Name = this.Name;
        copy.Unit = this.Unit;
        copy.Quantity=this.Quantity;
        return copy;
    }


    @Override
    public Entity DeepCloneEntity() throws DomainException {
        Entity clone;
        try {
            // clone as written cannot throw, but its declared checked exception must be handled;
            // it is rethrown as a DomainException with the original as cause.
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
        // Requires an exact class match, so a subclass instance never equals a base instance even
        // with identical fields.
        if (getClass() != obj.getClass())
            return false;
        MealPlanShopOnlineIngredientItemDTO other = (MealPlanShopOnlineIngredientItemDTO) obj;
        // Null-safe checks: two nulls match, and null against a value does not. Quantity is
        // compared as text, so "1" and "1.0" are different.
        if (Name == null) {
            if (other.Name != null)
                return false;
        } else if (!Name.equals(other.Name))
            return false;
        if (Quantity == null) {
            if (other.Quantity != null)
                return false;
        } else if (!Quantity.equals(other.Quantity))
            return false;
        if (Unit == null) {
            if (other.Unit != null)
                return false;
        } else if (!Unit.equals(other.Unit))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects get equal hashes. With every
        // field null the result is 31*(31*(31*1+0)+0)+0 = 29791.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((Name == null) ? 0 : Name.hashCode());
        result = prime * result + ((Unit == null) ? 0 : Unit.hashCode());
        result = prime * result + ((Quantity == null) ? 0 : Quantity.hashCode());
        return result;
    }

    @Override
    public boolean CompareEntity(Entity aObj) {
        boolean result;
        // Delegates to equals, so a null argument or an object of any other class yields false.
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
