/*
 * Builds SendBirdException values for the sync manager's own codes, each carrying the code and a
 * message chosen by describe. createException and fromCode give the same result as create.
 */
package com.sendbird.syncmanager;

import com.sendbird.android.SendBirdException;

/**
 * Makes the sync manager's own errors from their codes.
 */
class ErrorFactory {
    static SendBirdException create(int code) {
        return new SendBirdException(describe(code), code);
    }

    static SendBirdException createException(int code) {
        return create(code);
    }

    static SendBirdException fromCode(int code) {
        return create(code);
    }

    /**
     * Codes not listed still get a message that carries the number: 810999 gives "Sync manager
     * error 810999.".
     */
    private static String describe(int code) {
        switch (code) {
            case 810001:
                return "The local cache could not be read or written.";
            case 810100:
                return "SendBirdSyncManager is not set up. Call SendBirdSyncManager.setup() first.";
            case 810200:
                return "A fetch in this direction is already running.";
            case 810210:
                return "The collection has been removed.";
            case 810300:
                return "Invalid parameter: context and userId must not be null.";
            default:
                return "Sync manager error " + code + ".";
        }
    }
}
