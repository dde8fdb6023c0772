/*
 * Holds a subscription's expiry time in milliseconds, its price and currency text, and a status
 * code, together with the copy and comparison hooks of the Entity contract. clone copies the four
 * data fields into a new instance. equals and hashCode check and hash those same four fields.
 * DeepCloneEntity and CompareEntity route through clone and equals, and CRUDOperation takes part
 * in none of them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class InAppSubscriptionLookUpDTO extends DataObject implements Cloneable {

    private static final long serialVersionUID = ObjectStreamClass.lookup(InAppSubscriptionLookUpDTO.class).getSerialVersionUID();

    /**
     * Both EVENT_ID and TAG are the simple class name, fixed when the class is loaded.
     */
    public static final String EVENT_ID = InAppSubscriptionLookUpDTO.class.getSimpleName();

    public static final String TAG = EVENT_ID;

    /**
     * These are the only status codes defined. A new instance's Status is 0, which matches neither
     * until it is set.
     */
    public static final int SUBSCRIPTION_ACTIVE = 1;
    public static final int SUBSCRIPTION_INACTIVE = 2;

    public long ExpiryDateTimeInMillies;

    public String Price;

    public String CurrencySymbol;

    public int Status;

    public String CRUDOperation = "U";

    /**
     * Returns a deep copy of this instance.
     */
    @Override
    public InAppSubscriptionLookUpDTO clone() throws CloneNotSupportedException {
        InAppSubscriptionLookUpDTO copy = new InAppSubscriptionLookUpDTO();
        // The strings are shared by reference, which is enough because String is immutable.
        // CRUDOperation in the copy stays at the new instance's default "U".
        copy.CurrencySymbol = this.CurrencySymbol;
        copy.ExpiryDateTimeInMillies = this.ExpiryDateTimeInMillies;
        copy.Price = this.Price;
        copy.Status = this.Status;
        return copy;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((CurrencySymbol == null) ? 0 : CurrencySymbol.hashCode());
        // Folds the long into 32 bits by XOR of its high and low halves, the same way
        // Long.hashCode does.
        result = prime * result + (int) (ExpiryDateTimeInMillies ^ (ExpiryDateTimeInMillies >>> 32));
        result = prime * result + ((Price == null) ? 0 : Price.hashCode());
        result = prime * result + Status;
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
        // The classes must match exactly, so subclasses and other Entity types always compare
        // unequal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        InAppSubscriptionLookUpDTO other = (InAppSubscriptionLookUpDTO) obj;
        // This is a null-aware comparison: two null CurrencySymbol values match, but a null and a
        // non-null do not. Price below follows the same rule.
        if (this.CurrencySymbol == null) {
            if (other.CurrencySymbol != null) {
                return false;
            }
        } else if (!this.CurrencySymbol.equals(other.CurrencySymbol)) {
            return false;
        }
        if (this.ExpiryDateTimeInMillies != other.ExpiryDateTimeInMillies) {
            return false;
        }
        if (this.Price == null) {
            if (other.Price != null) {
                return false;
            }
        } else if (!this.Price.equals(other.Price)) {
            return false;
        }
        if (this.Status != other.Status) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException cne) {
            // The checked CloneNotSupportedException from clone's signature is converted into the
            // DomainException that Entity allows, with the original kept as its cause.
            DomainException de = new DomainException();
            de.initCause(cne);
            throw de;
        }
    }

    @Override
    public boolean CompareEntity(Entity toCompare) {
        return this.equals(toCompare);
    }

    @Override
    public String GetClassName() {
        // Uses the runtime class name, which can differ from EVENT_ID in a subclass.
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
