package com.selritra.platform.android.ui.recheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selritra.android.core.DsmApplication;

/**
 * Receives the recheck alarm and brings the app to the front when it is not already there, so the
 * user can enter the recheck reading.
 */
public class WakeUpApplication extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Context application = context.getApplicationContext();
		if (application instanceof DsmApplication && ((DsmApplication) application).isApplicationRunningInForeground()) {
			return;
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launch.putExtras(intent);
			context.startActivity(launch);
		}
	}
}
