/*
 * Checks the parts of a medication administration. The ids must be present, the dose goes to a
 * supplied amount validator, and the observation date must fall between the prescription's start
 * and discontinued dates. Each method returns nothing and reports a failure by throwing, so a
 * caller runs them in turn and treats a normal return as a pass.
 */
package com.selritra.domain.core.medication.validation;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.framework.exceptions.ObservationDateAfterMedDiscontinuedDateException;
import com.selritra.framework.exceptions.ObservationDateBeforeMedStartDateException;

public class MedAdminstrationValidation 
{
    
    public MedAdminstrationValidation()
    {
    }
    
    public void ValidateAdminId(String adminId) throws InvalidDataException
    {
        if(null == adminId)
        {
            throw new InvalidDataException("Admin Id can not be null, it must be set.");
        }
    }
    
    public void ValidatePrescriptionId(String prescriptionId) throws InvalidDataException
    {
        if(null == prescriptionId)
        {
            throw new InvalidDataException("A Prescription Id can not be NULL.");
        }
    }
    
    /**
     * Zero is the only value rejected, so negative ids pass.
     */
    public void ValidatedMedicationId(int medicationId) throws InvalidDataException
    {
        if(0 == medicationId)
        {
            throw new InvalidDataException("A med Id can not be zero.");
        }
    }
    
    public void ValidateMedDose(float doseValueInGram, AbstractMedDoseAmountValidation doseValidation) throws InvalidDataException
    {        
        // Applies the supplied validator's administration rule, not its prescription rule. The
        // validator must be non-null.
        doseValidation.ValidateAdminstrationMedValue(doseValueInGram);
    }


    public void ValidatObservationDateTime(IDateTime observationDateTime,
            IDateTime startDateTime, IDateTime dicontinuedDateTime,String timeZoneId, int offSetInMins) 
            throws ObservationDateBeforeMedStartDateException, ObservationDateAfterMedDiscontinuedDateException, InvalidDataException 
    {
        
        // Both of these dates are required. The exception carries no message.
        if(observationDateTime == null || startDateTime == null)
        {
            throw new InvalidDataException();
        }
        IFormatDataType adapter = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
        ICalendarAdapter dtAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(observationDateTime, timeZoneId, offSetInMins);
        // The observation is reduced to its date in the given zone and offset.
        IDateTime obsDateOnly = dtAdapter.GetDateWithOutTime();
        // The start date is written out as its UTC calendar date, then parsed back as that date in
        // the given zone and offset. This puts both sides at midnight in the same zone, so only
        // calendar days are compared.
        IDateTime adminStartDate = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(adapter.FormatDateTime(startDateTime, "MM/dd/yyyy", "UTC", 0), "MM/dd/yyyy", timeZoneId, offSetInMins);

        // A positive difference fails. Equal dates give zero and pass, so an observation on the
        // start day itself is accepted.
        if(adminStartDate.GetDifferenceInSeconds(obsDateOnly) > 0L)
        {
            throw new ObservationDateBeforeMedStartDateException("The dateLabel you selected is before the medication start dateLabel. If you wish to create an administration for this dateLabel, please update the medication start dateLabel in your prescription details.");
        }

        // A null discontinued date means there is no upper bound.
        if(dicontinuedDateTime != null)
        {
            
            // The variable now holds the discontinued date, converted the same way. An observation
            // on the discontinued day itself passes.
            adminStartDate = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(adapter.FormatDateTime(dicontinuedDateTime, "MM/dd/yyyy", "UTC", 0), "MM/dd/yyyy", timeZoneId, offSetInMins);

            if(adminStartDate.GetDifferenceInSeconds(obsDateOnly) < 0L)
            {
                throw new ObservationDateAfterMedDiscontinuedDateException("The dateLabel you selected is after the medication discontinued dateLabel.");
            }
        }


    }

}
