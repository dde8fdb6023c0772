package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * @ClassName: BolusDoseDetailStatusUpdateRequestDTO
 * @file BolusDoseDetailStatusUpdateRequestDTO.java
 * 
 *       RequestDTO: bolus dose details with the changed dose status
 */

public class BolusDoseDetailStatusUpdateRequestDTO extends DataObject {

    /**
     * Computed from the class's current shape, so changing the members alters this id.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(
            BolusDoseDetailStatusUpdateRequestDTO.class).getSerialVersionUID();
    public static final String TAG = "BolusDoseDetailStatusUpdateRequestDTO";
    public static final String EVENT_ID = "BolusDoseDetailStatusUpdateRequestDTO";
    
	/**
	 * Elog entries having the dose details
	 */
	public IWDObjectList elogEntry;
	/**
	 * Dose detail list
	 */
	public IWDObjectList doseDetail;

    /**
     * Unlike the sibling DTOs, this class defines no equals, hashCode or clone of its own.
     */
    public String CRUDOperation = "U";
    
    /**
     * This Method returns the Class Name of this DTO
     */
    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * This Method Returns EVENT_ID of this DTO
     */
    @Override
    public String GetEventId() {

        return BolusDoseDetailStatusUpdateRequestDTO.EVENT_ID;
    }
    
}
