/*
 * Holds the prescription that configures a premix titration: the medication, initial breakfast and
 * dinner insulin doses, a maximum dose, status and reason codes, start and resume times, the
 * patient id, prescriber contact strings, and the time a notification was dismissed. It implements
 * IWDObject rather than CloneableEntity, so it has no clone or compare method, only getters,
 * setters and GetClassName. Setters store values as given, with no range or null checks.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.domain.core.medication.Medication;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObject;

public class PremixTitrationPrescription implements IWDObject
{
    // Constants
    public static final String CLASS_NAME = "PremixTitrationPrescription";

    // Members
    private long id;
    private String rowVersionId;
    /**
     * Held as an object reference, so changes made to the Medication after SetMedication are
     * visible through GetMedication.
     */
    private Medication medication;
    /**
     * Starting doses for breakfast and dinner, stored as doubles and not checked against maxDose.
     */
    private double initialBreakFastInsulinDose;
    private double initialDinnerInsulinDose;
    /**
     * A single ceiling shared by both meal doses rather than one per meal.
     */
    private double maxDose;
    /**
     * statusId and statusReason are raw ints; the setters do not restrict them to the values in
     * TitrationStatus or TitrationStatusReason.
     */
    private int statusId;
    private int statusReason;
    private IDateTime startDateTime;
    /**
     * Null until set, and stored independently of startDateTime with no ordering check.
     */
    private IDateTime resumeDateTime;
    private long patientId;
    /**
     * Free-form strings; no format is imposed on the phone number.
     */
    private String providerName;
    private String providerPhoneNumber;
    /**
     * Null until a caller records the dismissal time.
     */
    private IDateTime notificationDismissedDateTime;

    // Methods
    public long GetId()
    {
        return this.id;
    }

    public void SetId( long id )
    {
        this.id = id;
    }

    public String GetRowVersionId()
    {
        return this.rowVersionId;
    }

    public void SetRowVersionId( String rowVersionId )
    {
        this.rowVersionId = rowVersionId;
    }

    public Medication GetMedication()
    {
        return this.medication;
    }

    public void SetMedication( Medication medication )
    {
        this.medication = medication;
    }

    public double GetInitialBreakFastInsulinDose()
    {
        return this.initialBreakFastInsulinDose;
    }

    public void SetInitialBreakFastInsulinDose( double initialBreakFastInsulinDose )
    {
        this.initialBreakFastInsulinDose = initialBreakFastInsulinDose;
    }

    public double GetInitialDinnerInsulinDose()
    {
        return this.initialDinnerInsulinDose;
    }

    public void SetInitialDinnerInsulinDose( double initialDinnerInsulinDose )
    {
        this.initialDinnerInsulinDose = initialDinnerInsulinDose;
    }

    public double GetMaxDose()
    {
        return this.maxDose;
    }

    public void SetMaxDose( double maxDose )
    {
        this.maxDose = maxDose;
    }

    public int GetStatusId()
    {
        return this.statusId;
    }

    public void SetStatusId( int statusId )
    {
        this.statusId = statusId;
    }

    public int GetStatusReason()
    {
        return this.statusReason;
    }

    public void SetStatusReason( int statusReason )
    {
        this.statusReason = statusReason;
    }

    public IDateTime GetStartDateTime()
    {
        return this.startDateTime;
    }

    public void SetStartDateTime( IDateTime startDateTime )
    {
        this.startDateTime = startDateTime;
    }

    public IDateTime GetResumeDateTime()
    {
        return this.resumeDateTime;
    }

    public void SetResumeDateTime( IDateTime resumeDateTime )
    {
        this.resumeDateTime = resumeDateTime;
    }

    public long GetPatientId()
    {
        return this.patientId;
    }

    public void SetPatientId( long patientId )
    {
        this.patientId = patientId;
    }

    public String GetProviderName()
    {
        return this.providerName;
    }

    public void SetProviderName( String providerName )
    {
        this.providerName = providerName;
    }

    public String GetProviderPhoneNumber()
    {
        return this.providerPhoneNumber;
    }

    public void SetProviderPhoneNumber( String providerPhoneNumber )
    {
        this.providerPhoneNumber = providerPhoneNumber;
    }

    public IDateTime GetNotificationDismissedDateTime()
    {
        return this.notificationDismissedDateTime;
    }

    public void SetNotificationDismissedDateTime( IDateTime notificationDismissedDateTime )
    {
        this.notificationDismissedDateTime = notificationDismissedDateTime;
    }

    public String GetClassName()
    {
        return PremixTitrationPrescription.CLASS_NAME;
    }
}
