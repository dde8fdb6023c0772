/*
 * Holds one reaction key and the ids of the users listed under it.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IStringList;

public class CareTeamReactionChatViewModel
{
    public static final String CLASS_NAME = "CareTeamReactionChatViewModel";

    public String key;
    public IStringList userIds;
}
