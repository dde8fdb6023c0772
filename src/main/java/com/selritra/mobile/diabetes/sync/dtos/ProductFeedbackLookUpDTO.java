/*
 * Describes one product feedback subject, pairing a SubjectId with its SubjectText. It defines no
 * clone, equals or hashCode of its own, so any copying or comparison comes from DataObject.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Represents the table that indicates the subjects for product feedback.
 **/
@SuppressWarnings("serial")
public class ProductFeedbackLookUpDTO extends DataObject
{
    public String CRUDOperation = "U";
    public int SubjectId;
    public String SubjectText;

    /**
    *  Define tag and EVENT_ID.
    **/
    public static final String TAG = "ProductFeedbackLookUpDTO";
    public static final String EVENT_ID = "ProductFeedbackLookUpDTO";

    private static final long serialVersionUID = ObjectStreamClass.lookup(ProductFeedbackLookUpDTO.class).getSerialVersionUID();

    /*=========================================== IMPLEMENTATIONS OF ENTITY ==========================================*/
    public String GetClassName()
    {
        // Returns the runtime simple name, so a subclass reports its own name while GetEventId
        // stays fixed at EVENT_ID.
        return this.getClass().getSimpleName();
    }

    public String GetEventId()
    {
        return ProductFeedbackLookUpDTO.EVENT_ID;
    }
}
