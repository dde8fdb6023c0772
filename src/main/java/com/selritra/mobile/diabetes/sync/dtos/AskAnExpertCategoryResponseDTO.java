/*
 * Carries a response made of an int Type, a Message and a list of categories. The framework
 * identifies it by class name and fixed event id. It adds no clone, equals or hashCode.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * AskAnExpertCategoryResponseDTO
 */
public class AskAnExpertCategoryResponseDTO extends DataObject {

    public final static String TAG                     = "AskAnExpertCategoryResponseDTO";

    public final static String EVENT_ID                = "AskAnExpertCategoryResponseDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long  serialVersionUID        = ObjectStreamClass.lookup(AskAnExpertCategoryResponseDTO.class).getSerialVersionUID();

    public String              CRUDOperation           = "U";

    public int                 Type;

    public String              Message;

    /**
     * Holds the category entries in the framework's IWDObjectList type. It stays null on a new
     * instance until filled.
     */
    public IWDObjectList       AskAnExpertCategoryDTOList;

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
