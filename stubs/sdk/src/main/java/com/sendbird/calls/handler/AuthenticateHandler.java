// Stand-in for the calling SDK's public API (com.sendbird.calls.handler): the answer to a sign-in.
package com.sendbird.calls.handler;

import com.sendbird.calls.SendBirdException;
import com.sendbird.calls.User;

public interface AuthenticateHandler {
    void onResult(User user, SendBirdException e);
}
