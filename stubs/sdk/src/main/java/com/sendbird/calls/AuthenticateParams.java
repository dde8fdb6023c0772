// Stand-in for the calling SDK's public API (com.sendbird.calls): who signs in to the calling service.
package com.sendbird.calls;

public class AuthenticateParams {
    final String userId;
    String accessToken;

    public AuthenticateParams(String userId) {
        this.userId = userId;
    }

    public AuthenticateParams setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }
}
