package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class holds Version details for the particular patient.
 */
public class VersionDTO extends DataObject {

    public static final String TAG = "VersionDTO";
    public static final String EVENT_ID = "VersionDTO";

    /**
     * Visibility uses 1 and 2 rather than a boolean, so an IsVisible left at the default 0 matches
     * neither constant.
     */
    public static final int IS_VISIBLE_YES = 1;
    public static final int IS_VISIIBLE_NO = 2;

    /**
     * version number of the version result entry
     */
    public double Version;

    /**
     * content of the version result entry
     */
    public String Content;

    /**
     * Version result entry is visible or not
     */
    public int IsVisible;


    private static final long serialVersionUID = ObjectStreamClass
            .lookup(VersionDTO.class).getSerialVersionUID();

    /**
     * Every instance starts with "U" until a caller assigns another operation code.
     */
    public String CRUDOperation = "U";

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
