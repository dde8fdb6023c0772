/*
 * Static logger that writes to Android Log under one fixed tag, prefixing each line with the
 * caller's file name and line number. logLevel gates output: error and info need 1 or more, and
 * debug needs a far higher threshold, so the default of 0 writes nothing.
 */
package com.sendbird.syncmanager;

import android.util.Log;

import java.util.Locale;

class SyncLogger {
    public static int logLevel = 0;

    public static void info(String msg) {
        // Null text is logged as "(null)"; null exceptions are skipped.
        if (msg == null) {
            msg = "(null)";
        }

        writeInfo(msg);
    }

    public static void error(Exception e) {
        if (e != null) {
            writeError(Log.getStackTraceString(e));
        }
    }

    public static void error(String msg) {
        if (msg == null) {
            msg = "(null)";
        }

        writeError(msg);
    }

    public static void debug(String msg) {
        if (msg == null) {
            msg = "(null)";
        }

        writeDebug(msg);
    }

    public static void debug(Exception e) {
        if (e != null) {
            writeDebug(Log.getStackTraceString(e));
        }
    }

    private static void writeError(String message) {
        if (logLevel >= 1) {
            Log.e("SendBirdSyncManager", String.format("%s\t%s", callerTag(), message));
        }
    }

    private static void writeInfo(String message) {
        if (logLevel >= 1) {
            Log.i("SendBirdSyncManager", String.format("%s\t%s", callerTag(), message));
        }
    }

    private static void writeDebug(String message) {
        if (logLevel >= 98765) {
            Log.d("SendBirdSyncManager", String.format("%s\t%s", callerTag(), message));
        }
    }

    private static String callerTag() {
        StackTraceElement e = null;

        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (trace.length >= 5) {
            e = trace[5];
        }

        if (e != null) {
            return String.format(Locale.US, "%s[%d]", e.getFileName().split("\\.")[0], e.getLineNumber());
        } else {
            return "SendBirdSyncManager";
        }
    }
}
