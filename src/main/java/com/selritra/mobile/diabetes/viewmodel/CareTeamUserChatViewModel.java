/*
 * Describes one chat user: names, preferred languages, profile URLs, numeric id, last-seen time,
 * connection status and an active flag, all as public fields.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IStringList;

public class CareTeamUserChatViewModel
{
    public static final String CLASS_NAME = "CareTeamUserChatViewModel";

    public String friendDiscoveryKey;
    public String friendName;
    public IStringList preferredLanguages;
    public String nickname;
    public String profileUrl;
    public String originalProfileUrl;
    public long userId;
    public long lastSeenAt;
    public int connectionStatus;
    public boolean isActive;
}
