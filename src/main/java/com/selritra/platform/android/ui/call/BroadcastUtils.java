/*
 * Packs the id, duration and end result of a finished call into a broadcast limited to this app's
 * package, so screens registered for the ADD_CALL_LOG action can add it to their call log.
 */
package com.selritra.platform.android.ui.call;

import android.content.Context;
import android.content.Intent;

import com.sendbird.calls.DirectCallLog;

/**
 * Tells the app's other screens, by a broadcast inside the app, that a call has ended.
 */
public class BroadcastUtils {
    public static final String INTENT_ACTION_ADD_CALL_LOG = "com.selritra.platform.android.intent.action.ADD_CALL_LOG";

    public static void sendCallLogBroadcast(Context context, DirectCallLog callLog) {
        // A null context or log sends nothing instead of failing.
        if (context == null || callLog == null) return;
        Intent intent = new Intent(INTENT_ACTION_ADD_CALL_LOG);
        intent.setPackage(context.getPackageName());
        intent.putExtra("call_id", callLog.getCallId());
        intent.putExtra("duration", callLog.getDuration());
        intent.putExtra("end_result", callLog.getEndResult().name());
        context.sendBroadcast(intent);
    }
}
