/*
 * Carries a message for the expert: message and conversation ids, a subject, a content body and an
 * int entry source. It also has the class name and event id accessors.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * AskExpertRequestDTO
 */
public class AskExpertRequestDTO extends DataObject {

    public static final String TAG             = "AskExpertRequestDTO";

    public static final String EVENT_ID        = "AskExpertRequestDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long  serialVersionUID   = ObjectStreamClass.lookup(AskExpertRequestDTO.class).getSerialVersionUID();

    public String              CRUDOperation      = "U";

    /**
     * The id fields are Strings and start as null. Nothing in this class fills them in.
     */
    public String              MessageId;

    public String              ConversationId;

    public String              Subject;

    public String              Content;

    public int                 EntrySourceID;

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
