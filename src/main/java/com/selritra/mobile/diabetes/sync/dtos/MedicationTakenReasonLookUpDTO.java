package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This object represents the Medication Taken Reason Lookup DTO service
 */
@SuppressWarnings( { "unused" })
public class MedicationTakenReasonLookUpDTO extends DataObject
    {
    
    /**
     * Serial Version unique identifier.
     */
    private static final long serialVersionUID = ObjectStreamClass.lookup(MedicationTakenReasonLookUpDTO.class).getSerialVersionUID();
    
    /**
     * Reason Id
     */
    public int ReasonId;
    
    /**
     * Reason Text
     */
    public String ReasonText;
    
    /**
     * The entity event id
     */
    public static final String EVENT_ID = "MedicationTakenReasonLookUpDTO";
    
    /**
     * The debug tag.
     */
    public static final String TAG = "MedicationTakenReasonLookUpDTO";
    
    // Every new instance starts with "U". This class declares no clone, equals or hashCode of its
    // own.
    public String CRUDOperation="U";
    
    /**
     * Default constructor
     */
    public MedicationTakenReasonLookUpDTO()
        {
        
        }
    
    @Override
    public String GetEventId()
        {
        return EVENT_ID;
        }
    
    @Override
    public String GetClassName()
        {
        // This returns the runtime class name, so a subclass reports its own name while GetEventId
        // stays EVENT_ID.
        return this.getClass().getSimpleName();
        }
    }
