/*
 * A plain data holder for a medication dose recorded earlier: its name, class id, recorded time,
 * dose, note, the prescription's admin time, and the time zone id and offset it was recorded in.
 * Each field has a matching getter and setter that stores and returns the value with no checks, so
 * nulls, zeros and negative numbers pass through unchanged. GetClassName reports the fixed
 * CLASS_NAME.
 */
package com.selritra.domain.core.medication;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;

public class RecordedEarlier implements IWDObject
{
    
    // state variables.        
    private String medName;
    /**
     * Held by reference: the getter returns the same IDateTime object that was set.
     */
    private IDateTime recordedTime;
    private float medDose;
    private String medNote;
    private int medClassId;
    /**
     * Stored as given. The name says minutes, but nothing here limits the range.
     */
    private int prescriptionAdminTimeInMins;
    /**
     * The zone id and the minute offset on the next line form a pair, in the same shape as the
     * timeZoneId and offSetInMins arguments that MedAdminstrationValidation passes to the calendar
     * and date factory methods.
     */
    private String timeZoneId;
    private int timeZoneOffSetInMins;
    
    public static final String CLASS_NAME = "RecordedEarlier";
    
    public String GetMedName()
    {        
        
        return(medName);
    }
    
    public void SetMedName(String medName)
    {
        this.medName = medName;
    }
    
    public int GetMedClassId()
    {        
        
        return(medClassId);
    }
    
    public void SetMedClassId(int id)
    {
        this.medClassId = id;
    }
    
    
    public IDateTime GetRecordedTime()
    {        
        
        return(recordedTime);
    }
    
    public void SetRecordedTime(IDateTime time)
    {
        this.recordedTime = time;
    }
    
    public float GetMedDose() 
    {
        return medDose;
    }
    
    public void SetMedDose(float value) 
    {
        this.medDose = value;
    }
    
    public String GetMedNote() 
    {
        return medNote;
    }
    
    public void SetMedNote(String value) 
    {
        this.medNote = value;
    }
    
    public int GetPrescriptionAdminTimeInMins()
    {        
        
        return(prescriptionAdminTimeInMins);
    }
    
    public void SetPrescriptionAdminTimeInMins(int time)
    {
        this.prescriptionAdminTimeInMins = time;
    }
    
    public String GetTimeZoneId()
    {        
        
        return(timeZoneId);
    }
    
    public void SetTimeZoneId(String tzId)
    {
        this.timeZoneId = tzId;
    }
    
    public int GetTimeZoneOffSetInMins()
    {        
        
        return(timeZoneOffSetInMins);
    }
    
    public void SetTimeZoneOffSetInMins(int offSet)
    {
        this.timeZoneOffSetInMins = offSet;
    }
    

    public String GetClassName() 
    {
        return(CLASS_NAME);
    }
}
