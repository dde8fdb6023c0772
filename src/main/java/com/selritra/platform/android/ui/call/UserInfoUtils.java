/*
 * Returns the user's nickname, falling back to the user id when the nickname is null or empty, or
 * an empty string for a null user.
 */
package com.selritra.platform.android.ui.call;

import android.text.TextUtils;

import com.sendbird.calls.User;

public class UserInfoUtils {
    public static String getNicknameOrUserId(User user) {
        String nickname = "";
        if (user != null) {
            nickname = user.getNickname();
            if (TextUtils.isEmpty(nickname)) {
                nickname = user.getUserId();
            }
        }
        return nickname;
    }
}
