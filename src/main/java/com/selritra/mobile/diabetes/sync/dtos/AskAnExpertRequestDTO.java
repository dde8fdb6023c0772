/*
 * Carries the parameters of a question-list request: a start index, a category id and a starting
 * time in milliseconds. It also has the usual class name and event id accessors.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * AskAnExpertRequestDTO
 */
public class AskAnExpertRequestDTO extends DataObject {

    public final static String TAG                        = "AskAnExpertRequestDTO";

    public final static String EVENT_ID                   = "AskAnExpertRequestDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long  serialVersionUID           = ObjectStreamClass.lookup(AskAnExpertRequestDTO.class).getSerialVersionUID();

    public String              CRUDOperation              = "U";

    /**
     * All three fields default to 0 on a new instance, so any value left unset goes out as 0.
     */
    public int                 StartIndex;

    public int                 AskAnExpertCategoryId;

    public long                FromDateTimeInMillis;
    
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
