/*
 * Wraps a single eligibility answer coded with the two constants below, and supplies the copy and
 * comparison hooks of the Entity contract. clone, equals and hashCode all work on IsEligible
 * alone. DeepCloneEntity and CompareEntity route through clone and equals, and CRUDOperation is
 * ignored by all of them.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class IsEligibleResponseDTO extends DataObject implements Cloneable {
    private static final long serialVersionUID = ObjectStreamClass.lookup(IsEligibleResponseDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = IsEligibleResponseDTO.class.getSimpleName();

    public static final String TAG = EVENT_ID;

    /**
     * YES is 1 and NO is 2. A new instance holds 0, which matches neither.
     */
    public static final int IS_ELIGIBLE_YES = 1;

    public static final int IS_ELIGIBLE_NO = 2;

    public int IsEligible;

    public String CRUDOperation = "U";

    /**
     * Returns a deep copy of this instance.
     */
    @Override
    public IsEligibleResponseDTO clone() throws CloneNotSupportedException {
        // Only IsEligible is copied, so the copy's CRUDOperation is the default "U".
        IsEligibleResponseDTO copy = new IsEligibleResponseDTO();
        copy.IsEligible = this.IsEligible;
        return copy;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // For example, IS_ELIGIBLE_YES gives 31 * 1 + 1 = 32, IS_ELIGIBLE_NO gives 33, and the
        // default 0 gives 31.
        result = prime * result + IsEligible;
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
        // The classes must match exactly, so a subclass is never equal to this type.
        if (getClass() != obj.getClass()) {
            return false;
        }
        IsEligibleResponseDTO other = (IsEligibleResponseDTO) obj;
        if (this.IsEligible != other.IsEligible) {
            return false;
        }
        return true;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return this.clone();
        } catch (CloneNotSupportedException cne) {
            // clone's declared checked exception is turned into the DomainException that Entity
            // allows, with the original kept as its cause.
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
