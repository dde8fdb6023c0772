package com.selritra.mobile.core.eventbus;

import com.selritra.framework.IWDObject;

/**
 * This represents the interface that is used to receive the event when the domain event is published
 * 
 * 
 */
public interface IEventSubscriber extends IWDObject {

    /**
     * Gets called when an event is published
     * param pEvent
     */
    public void OnEvent(DomainEvent pEvent);
    
}
