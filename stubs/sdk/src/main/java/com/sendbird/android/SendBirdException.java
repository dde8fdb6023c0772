// Stand-in for the chat SDK (com.sendbird.android): an error with the service's numeric code.
package com.sendbird.android;

public class SendBirdException extends Exception {
    private final int code;

    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    public SendBirdException(String message) {
        this(message, 0);
    }

    public int getCode() {
        return code;
    }
}
