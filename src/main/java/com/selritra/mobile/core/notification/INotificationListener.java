/*
 * Declares a callback for receiving notifications, each identified by an integer id and carrying
 * the object that sent it.
 */
package com.selritra.mobile.core.notification;

import com.selritra.framework.IWDObject;

public interface INotificationListener extends IWDObject {
	
	void OnNotificationEvent(int notificationId, IWDObject sender);

}
