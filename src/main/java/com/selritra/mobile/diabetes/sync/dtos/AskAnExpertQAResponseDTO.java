/*
 * Returns question-and-answer entries as a list, alongside an int Type and a Message. The
 * framework identifies it by class name and fixed event id.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * AskAnExpertQAResponseDTO
 */
public class AskAnExpertQAResponseDTO extends DataObject {

    public final static String TAG                 = "AskAnExpertQAResponseDTO";

    public final static String EVENT_ID            = "AskAnExpertQAResponseDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long  serialVersionUID    = ObjectStreamClass.lookup(AskAnExpertQAResponseDTO.class).getSerialVersionUID();

    public String              CRUDOperation       = "U";

    public int                 Type;

    public String              Message;

    /**
     * Holds the entries in the framework's IWDObjectList. It is null on a new instance until
     * assigned.
     */
    public IWDObjectList       AskAnExpertDTOList;

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
