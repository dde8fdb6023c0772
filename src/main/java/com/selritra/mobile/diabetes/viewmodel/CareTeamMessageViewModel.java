/*
 * Carries the fields of one care team chat message: channel, mention type, payload text, custom
 * type, survival seconds, id and timestamps, plus one reaction, one mentioned-user and one
 * metadata object.
 */
package com.selritra.mobile.diabetes.viewmodel;

public class CareTeamMessageViewModel
{
    public static final String CLASS_NAME = "CareTeamMessageViewModel";

    public String channelType;
    public String channelUrl;
    public int mentionType;
    public String datas;
    public String customType;
    public int messageSurvivalSeconds;
    public long messageId;
    public long createdAt;
    public long updatedAt;

    public CareTeamReactionChatViewModel reactions;
    public CareTeamUserChatViewModel mentionedUsers;
    public CareTeamMessageMetaArrayChatViewModel metaArrays;
}
