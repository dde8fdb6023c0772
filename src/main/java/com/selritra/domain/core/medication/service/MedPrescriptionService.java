/*
 * Compares an old prescription with an edited one and returns the action the caller must take
 * next. Each check is a helper that throws a DomainException whose message names an outcome. The
 * first failing check ends the run, and the catch block maps its message to
 * DISCONTINUATION_REQUIRED, UPDATE_REQUIRED or UNDO_REQUIRED. If every check passes, or an
 * exception carries any other message, the result is NOTHING_REQUIRED. The order of the checks
 * therefore sets priority: medication, frequency type and dose count come before expression, start
 * date, taken reason and reminder.
 */
package com.selritra.domain.core.medication.service;

import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

public class MedPrescriptionService {
    public static final int UPDATE_REQUIRED = 1;

    public static final int DISCONTINUATION_REQUIRED = 2;

    public static final int NOTHING_REQUIRED = 3;
    
    public static final int UNDO_REQUIRED = 4;

    protected static final String DISCONTINUE = "DISCONTINUE";

    protected static final String UPDATE = "UPDATE";

    protected static final String UNDO = "UNDO";

    /**
     * @param oldPrescription
     *            old prescription
     * @param currentPrescription
     *            current prescription
     * @param currentDateTime can be null, this is date used to check start date back dating validation. otherwise, not checked if null
     * @return int
     */
    public int HandlePrescriptonChange(MedPrescription oldPrescription,
            MedPrescription currentPrescription, IDateTime currentDateTime) {
        IStringService stringAdapter = PlatformFactoryLocator
                .GetPlatformFactory().CreateStringService();
        int nextCallAction = NOTHING_REQUIRED;

        try {
            // Both prescriptions need a medication and a frequency, since these are dereferenced
            // here without null checks. A different med id, frequency type or dose count gives
            // DISCONTINUE.
            IsOldPrescriptionStillEligibleToContinue(oldPrescription
                    .GetMedication().GetMedId() == currentPrescription
                    .GetMedication().GetMedId());

            IsOldPrescriptionStillEligibleToContinue(currentPrescription
                    .GetFrequency().GetType() == oldPrescription.GetFrequency()
                    .GetType());

            IsOldPrescriptionStillEligibleToContinue(currentPrescription
                    .GetDoseItemCount() == oldPrescription.GetDoseItemCount());

            String FDType = currentPrescription.GetFrequency().GetExpression();
            String SDType = oldPrescription.GetFrequency().GetExpression();

            // The expressions can be null (Other returns null). How two nulls compare is left to
            // the string service.
            IsPrescriptionDoseChangeEligibleForUpdate(stringAdapter.IsEqual(
                    FDType, SDType));

            // start date must not be after the current date
            if(currentDateTime != null)
            {
                // Today's date without time is taken in UTC with a zero offset. UNDO from this
                // check wins over the start-date, taken-reason and reminder UPDATE checks that
                // follow, but not over an expression change found above.
                ICalendarAdapter dtAdapter = PlatformFactoryLocator
                        .GetPlatformFactory().CreateCalendarAdapter(
                                currentDateTime, "UTC", 0);
                IsValidStartDateChange(currentPrescription.GetStartDate()
                        .GetDifferenceInSeconds(dtAdapter.GetDateWithOutTime()) <= 0);
            }

            // Compare's boolean result is used directly. Any start date that differs from the old
            // one gives UPDATE.
            IsPrescriptionDoseChangeEligibleForUpdate(currentPrescription
                    .GetStartDate().Compare(oldPrescription.GetStartDate()));

            // a changed taken reason requires an update
            if(currentPrescription.GetTakenReasonId() != 0 && oldPrescription.GetTakenReasonId() != 0)
            {
                IsPrescriptionDoseChangeEligibleForUpdate(currentPrescription.GetTakenReasonId() == oldPrescription.GetTakenReasonId());
            }
            else if(currentPrescription.GetTakenReasonId() != 0 && oldPrescription.GetTakenReasonId() == 0)
            {
                IsPrescriptionDoseChangeEligibleForUpdate(false);
            }
            else if(currentPrescription.GetTakenReasonId() == 0 && oldPrescription.GetTakenReasonId() != 0)
            {
                IsPrescriptionDoseChangeEligibleForUpdate(false);
            }
            
            // a changed dose reminder requires an update
            IsPrescriptionDoseChangeEligibleForUpdate(currentPrescription.GetDoseItem(0)
                    .IsReminderOn() == oldPrescription.GetDoseItem(0).IsReminderOn()); 
            

        } catch (DomainException ex) {
            String exceptionTypeMessage = ex.GetMessage();

            if (stringAdapter.IsEqual(DISCONTINUE, exceptionTypeMessage)) {
                nextCallAction = DISCONTINUATION_REQUIRED;
            } else if (stringAdapter.IsEqual(UPDATE, exceptionTypeMessage)) {
                nextCallAction = UPDATE_REQUIRED;
            }
            else if (stringAdapter.IsEqual(UNDO, exceptionTypeMessage)) {
                nextCallAction = UNDO_REQUIRED;
            }
            else {
                nextCallAction = NOTHING_REQUIRED;
            }

        }

        return (nextCallAction);
    }

    /**
     * The three helpers below only turn a false condition into a DomainException carrying their
     * constant. HandlePrescriptonChange depends on these exact message strings.
     */
    protected void IsOldPrescriptionStillEligibleToContinue(boolean condition)
            throws DomainException {
        if (!condition) {
            throw new DomainException(DISCONTINUE);
        }
    }

    protected void IsPrescriptionDoseChangeEligibleForUpdate(boolean condition)
            throws DomainException {
        if (!condition) {
            throw new DomainException(UPDATE);
        }
    }
    
    protected void IsValidStartDateChange(boolean condition) throws DomainException {
        if (!condition) {
            throw new DomainException(UNDO);
        }
    }

}
