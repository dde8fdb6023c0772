package com.selritra.mobile.core.eventbus;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;

/**
 * The base class for all domain events
 * 
 * 
 */
public abstract class DomainEvent extends CloneableEntity {

    /**
     * Gets the id of this event
     * @return the event id
     */
    public abstract String GetEventId();

    /* (non-Javadoc)
     * @see com.selritra.framework.CloneableEntity#CompareEntity(com.selritra.framework.Entity)
     */
    public boolean CompareEntity(Entity pEntity) {
        // Always false, so no event compares equal to any entity, not even itself. Equality checks
        // cannot be used to spot duplicate events.
        return false;
    }

    /* (non-Javadoc)
     * @see com.selritra.framework.CloneableEntity#DeepCloneEntity()
     */
    public Entity DeepCloneEntity() throws DomainException {
        return null;
    }

}
