/*
 * Delivers integer-coded notifications to listeners asynchronously through the Android Handler it
 * extends. Registration keeps, per code, a listener list holding at most one listener of each
 * runtime class. PostNotification queues a Message carrying the code and details, and
 * handleMessage later calls each listener registered for that code on the looper thread.
 */
package com.selritra.android.core.notification;

import android.os.Handler;
import android.os.Message;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;

import java.util.HashMap;

public class NotificationCenter extends Handler implements IWDObject, INotificationCenter {

    private HashMap<Integer, IWDObject> listenersByWhat;

    public NotificationCenter() {
        this.listenersByWhat = new HashMap<Integer, IWDObject>();
    }

    @Override
    public void RegisterNotificationListener(int what, INotificationListener listener) {
        // Replace any listener of the same class already registered for this event
        if(this.listenersByWhat.containsKey(what)) {
            IWDObjectList eventListeners = (IWDObjectList) this.listenersByWhat.get(what);
            // Removing an entry shifts later ones down, so --i revisits the same slot. Example:
            // registering a new instance of class A for code 5 drops the earlier A instance and
            // appends the new one at the end.
            for(int i = 0; i < eventListeners.Count(); i++) {
                if(((INotificationListener) eventListeners.GetItem(i)).getClass().equals(listener.getClass())) {
                    eventListeners.Remove(i);
                    --i;
                }
            }
            eventListeners.AddItem(listener);
        } else {
            IWDObjectList eventListeners = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
            eventListeners.AddItem(listener);
            this.listenersByWhat.put(what, eventListeners);
        }
    }

    @Override
    public void PostNotification(int what, IWDObject details) {
        Message message = obtainMessage();
        message.what = what;
        message.obj = details;
        sendMessage(message);
    }

    @Override
    public void UnRegisterNotificationListener(int what, INotificationListener listener) {
        // The list stays in the map even when emptied, so later posts for this code find an empty
        // list and call no one.
        if(this.listenersByWhat.containsKey(what)) {
            ((IWDObjectList) this.listenersByWhat.get(what)).Remove(listener);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        IWDObject details = (IWDObject) msg.obj;

        if(this.listenersByWhat.containsKey(what)) {
            IWDObjectList listenerList = (IWDObjectList) this.listenersByWhat.get(what);

            // Copies the listeners first, so listeners that register or unregister during a
            // callback do not change who receives this notification.
            INotificationListener[] snapshot = new INotificationListener[listenerList.Count()];
            for(int i = 0; i < snapshot.length; i++) {
                snapshot[i] = (INotificationListener) listenerList.GetItem(i);
            }
            for(int i = 0; i < snapshot.length; i++) {
                snapshot[i].OnNotificationEvent(what, details);
            }
        }
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
