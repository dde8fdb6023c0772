/*
 * Holds one message metadata entry: a string key paired with a list of string values.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IStringList;

public class CareTeamMessageMetaArrayChatViewModel
{
    public static final String CLASS_NAME = "CareTeamMessageMetaArrayChatViewModel";

    public IStringList value;
    public String key;
}
