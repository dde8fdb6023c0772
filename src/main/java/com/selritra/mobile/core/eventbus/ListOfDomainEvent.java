package com.selritra.mobile.core.eventbus;

import com.selritra.framework.IWDObjectList;

/**
 * The list of domain event. This represents all the domain events that needs to be
 * published at all at one time. 
 * 
 * 
 */
public class ListOfDomainEvent extends DomainEvent {

    /**
     * The list of domain events. This represents all the domain events that needs to be
     * published at once.
     */
    public IWDObjectList domainEventList;
    
    /** The event id for domain event */
    public static final String EVENT_ID = "ListOfDomainEvent";
    
    /**
     * param pDomainEventList
     */
    public ListOfDomainEvent(IWDObjectList pDomainEventList) {
        super();
        // The list is kept by reference, so later changes the caller makes to it show up in this
        // event.
        domainEventList = pDomainEventList;
    }

    /* (non-Javadoc)
     * @see com.selritra.mobile.core.eventbus.DomainEvent#GetEventId()
     */
    @Override
    public String GetEventId() {
        // Every batch shares this one id, so a subscriber to EVENT_ID receives all batches
        // whatever events they hold.
        return ListOfDomainEvent.EVENT_ID;
    }
    /* (non-Javadoc)
     * @see com.selritra.framework.IWDObject#GetClassName()
     */
    public String GetClassName() {
       return EVENT_ID;
    }

}
