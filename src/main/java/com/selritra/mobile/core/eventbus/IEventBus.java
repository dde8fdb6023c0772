package com.selritra.mobile.core.eventbus;

/**
 * The interface for the domain event bus
 * 
 * 
 */
public interface IEventBus {

    /**
     * Subscribe to the given event id
     * param pEventId
     * param pSubscriber
     */
    public void Subscribe(String pEventId, IEventSubscriber pSubscriber);
    /**
     * Unsubscribe to the given event id
     * param pEventId
     * param pSubscriber
     */
    public void Unsubscribe(String pEventId, IEventSubscriber pSubscriber);
    /**
     * Publishes the event to the subscribers listening to the event
     * param pEvent
     */
    public void Publish(DomainEvent pEvent);
    /**
     * Flush the event bus queue
     */
    public void FlushBus();

}
