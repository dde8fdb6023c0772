/*
 * Registers one receiver for connectivity broadcasts between startListening and stopListening. On
 * each broadcast it sends every registered Handler a message whose what is the code that handler
 * was registered with.
 */
package com.selritra.android.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.HashMap;

/**
 * Watches connectivity broadcasts and sends each registered handler its message code on every
 * change.
 */
public class NetworkConnectivityListener {

	/**
	 * Keyed by Handler, so registering the same handler again replaces its code; guarded by its
	 * own lock, separate from the one on startListening and stopListening.
	 */
	private final HashMap<Handler, Integer> handlers = new HashMap<Handler, Integer>();
	private Context context;
	private boolean listening;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			synchronized (handlers) {
				for (Handler handler : handlers.keySet()) {
					handler.sendMessage(handler.obtainMessage(handlers.get(handler)));
				}
			}
		}
	};

	@SuppressWarnings("deprecation")
	public synchronized void startListening(Context context) {
		// The listening flag makes repeated starts and stops no-ops, so the receiver is registered
		// at most once and is unregistered only from the context that registered it.
		if (!listening) {
			this.context = context;
			context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			listening = true;
		}
	}

	public synchronized void stopListening() {
		if (listening) {
			context.unregisterReceiver(receiver);
			context = null;
			listening = false;
		}
	}

	public void registerHandler(Handler handler, int what) {
		synchronized (handlers) {
			handlers.put(handler, what);
		}
	}

	public void unregisterHandler(Handler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	@SuppressWarnings("deprecation")
	public boolean isNetworkAvailable() {
		// Returns false whenever the listener is not listening, because stopListening clears the
		// context.
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
