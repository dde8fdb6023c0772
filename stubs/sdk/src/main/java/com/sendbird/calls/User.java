// Stand-in for the calling SDK's public API (com.sendbird.calls): a user of the calling service.
package com.sendbird.calls;

public class User {
    final String userId;
    final String nickname;
    final String profileUrl;

    User(String userId, String nickname, String profileUrl) {
        this.userId = userId;
        this.nickname = nickname == null ? "" : nickname;
        this.profileUrl = profileUrl == null ? "" : profileUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileUrl() {
        return profileUrl;
    }
}
