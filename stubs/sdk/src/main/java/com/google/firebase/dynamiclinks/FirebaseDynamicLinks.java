/*
 * Stand-in for Firebase Dynamic Links (com.google.firebase.dynamiclinks), which can't be had: it holds the one link that
 * is pending for the app, none unless a test (or a start command) hands one in with setPendingLink, and gives it out once.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks
{
	private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

	private Uri pendingLink;

	public static FirebaseDynamicLinks getInstance()
	{
		return instance;
	}

	/** Makes link the pending one, as opening the app from a dynamic link would; null clears it. */
	public synchronized void setPendingLink(Uri link)
	{
		pendingLink = link;
	}

	/** A completed task with the pending link's data, or with null when no link is pending. The link is consumed. */
	public synchronized Task<PendingDynamicLinkData> getDynamicLink(Intent intent)
	{
		PendingDynamicLinkData data = pendingLink == null ? null : new PendingDynamicLinkData(pendingLink);
		pendingLink = null;
		return Tasks.forResult(data);
	}
}
