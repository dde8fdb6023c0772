// Stand-in for the chat SDK (com.sendbird.android): a chat user with nickname, picture and meta data.
package com.sendbird.android;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class User implements Serializable {
    public interface MetaDataHandler {
        void onResult(Map<String, String> metaData, SendBirdException e);
    }

    String userId;
    String nickname;
    String profileUrl;
    final Map<String, String> metaData = new HashMap<>();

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

    public Map<String, String> getMetaData() {
        return new HashMap<>(metaData);
    }

    public String getMetaData(String key) {
        return metaData.get(key);
    }

    /** Stores the given keys on the server's copy of this user and on this object. */
    public void updateMetaData(final Map<String, String> data, final MetaDataHandler handler) {
        metaData.putAll(data);
        final Map<String, String> stored = ChatServer.updateUserMetaData(userId, data);
        SendBird.runOnUiThread(() -> {
            if (handler != null) handler.onResult(stored, null);
        });
    }
}
