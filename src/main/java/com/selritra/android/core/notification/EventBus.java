/*
 * Routes domain events to subscribers registered per event id, delivering them asynchronously
 * through the Android Handler it extends. Subscribe and Unsubscribe maintain a dictionary from
 * event id to a subscriber list. Publish queues the event as a Message, and handleMessage later
 * calls that id's subscribers in list order on the looper thread. FlushBus empties the dictionary,
 * so events still queued at that point reach no one.
 */
package com.selritra.android.core.notification;

import android.os.Handler;
import android.os.Message;

import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.eventbus.DomainEvent;
import com.selritra.mobile.core.eventbus.IEventBus;
import com.selritra.mobile.core.eventbus.IEventSubscriber;
import com.selritra.platform.android.MobilePlatformFactory;

public class EventBus extends Handler implements IEventBus {
    /**
     * Maps each event id to its subscriber list; Unsubscribe drops an id once its list becomes
     * empty.
     */
    private IStringWDObjectDictionary subscribersByEvent;
    private IPlatformFactory platformFactory;

    public EventBus(MobilePlatformFactory platformFactory) {
        this.platformFactory = platformFactory;
        this.subscribersByEvent = this.platformFactory.CreateStringWDObjectDictionary();
    }

    @Override
    public void Subscribe(String eventId, IEventSubscriber subscriber) {
        IWDObjectList subscribers;
        // Duplicates are not checked, so a subscriber registered twice for one id is called twice
        // per event.
        if(this.subscribersByEvent.ContainsKey(eventId)) {
            subscribers = (IWDObjectList) this.subscribersByEvent.GetItem(eventId);
            subscribers.AddItem(subscriber);
        } else {
            subscribers = this.platformFactory.CreateWDObjectList();
            subscribers.AddItem(subscriber);
            this.subscribersByEvent.AddItem(eventId, subscribers);
        }
    }

    @Override
    public void Unsubscribe(String eventId, IEventSubscriber subscriber) {
        IWDObjectList subscribers;

        if(this.subscribersByEvent.ContainsKey(eventId)) {
            subscribers = (IWDObjectList) this.subscribersByEvent.GetItem(eventId);
            subscribers.Remove(subscriber);

            if(subscribers.Count() == 0) {
                this.subscribersByEvent.RemoveItem(eventId);
            }
        }
    }

    @Override
    public void Publish(DomainEvent event) {
        Message msg;

        if(event == null) {
            return;
        }

        // Nothing is delivered here; the message is queued and reaches handleMessage later on the
        // looper thread, so subscribers never run inside Publish.
        msg = obtainMessage();
        msg.obj = event;

        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        DomainEvent event = (DomainEvent) msg.obj;
        String eventId = event.GetEventId();

        if(this.subscribersByEvent.ContainsKey(eventId)) {
            IWDObjectList subscribers = (IWDObjectList) this.subscribersByEvent.GetItem(eventId);
            IEventSubscriber subscriber;
            // Baseline count for detecting removals made inside a callback; the loop condition
            // rereads Count, so subscribers added during dispatch are also called.
            int lastListCount = subscribers.Count();
            int currentListCount = 0;

            for(int i = 0; i < subscribers.Count(); i++) {
                subscriber = (IEventSubscriber) subscribers.GetItem(i);
                subscriber.OnEvent(event);

                currentListCount = subscribers.Count();

                // In case a subscriber is removed in the callback
                if(lastListCount > currentListCount) {
                    // When the current subscriber is no longer at slot i, steps back by the number
                    // removed so the subscriber that shifted into slot i
                    // is not skipped. Example: with three subscribers, the one at i=1 unsubscribes
                    // itself; the count goes from 3 to 2, i becomes 0, and i++ makes it 1, which
                    // is the former third subscriber.
                    if(i >= currentListCount || subscribers.GetItem(i) != subscriber) {
                        i -= (lastListCount - currentListCount);
                        // Clamps to -1 so the following i++ resumes at slot 0 when more entries
                        // were removed than i had passed.
                        i = (i < -1) ? -1 : i;
                    }
                    lastListCount = currentListCount;
                }
            }
        }
    }

    @Override
    public void FlushBus() {
        this.subscribersByEvent.RemoveAll();
    }
}
