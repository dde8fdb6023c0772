/*
 * Holds a single message id as a DataObject entity, with the copy, equality and naming hooks the
 * framework's Entity contract calls. Identity rests on MessageId alone: clone, equals and hashCode
 * each read only that field, so CRUDOperation is neither copied nor compared.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BroadcastMessageIdDTO extends DataObject implements Cloneable {
    public static final String EVENT_ID = "BroadcastMessageIdDTO";
    public static final String TAG = "BroadcastMessageIdDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(BroadcastMessageIdDTO.class).getSerialVersionUID();
    public String MessageId;
    public String CRUDOperation = "U";

    @Override
    public BroadcastMessageIdDTO clone() throws CloneNotSupportedException {
        BroadcastMessageIdDTO output = new BroadcastMessageIdDTO();
        output.MessageId = this.MessageId;
        return output;
    }

    @Override
    public int hashCode() {
        // Two instances with a null MessageId both hash to 31, which agrees with equals treating
        // two null ids as equal.
        return 31 + (this.MessageId == null ? 0 : this.MessageId.hashCode());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        BroadcastMessageIdDTO objectToCompare = (BroadcastMessageIdDTO) o;
        if (this.MessageId == null) {
            if (objectToCompare.MessageId != null) {
                return false;
            }
            return true;
        } else if (!this.MessageId.equals(objectToCompare.MessageId)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Wraps the checked CloneNotSupportedException as the cause of a DomainException, so callers
     * going through Entity only handle DomainException; the clone above contains no call that
     * throws it.
     */
    @Override
    public Entity DeepCloneEntity() throws DomainException {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            DomainException ex = new DomainException();
            ex.initCause(e);
            throw ex;
        }
    }

    /**
     * A null argument or an entity of another class gives false, because equals checks both before
     * comparing ids.
     */
    @Override
    public boolean CompareEntity(Entity entityObj) {
        return equals(entityObj);
    }

    /**
     * Uses the runtime class, so a subclass reports its own simple name.
     */
    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
