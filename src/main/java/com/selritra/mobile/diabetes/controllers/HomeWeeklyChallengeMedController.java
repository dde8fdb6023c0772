/*
 * Builds one medication adherence summary per day, starting from a given first date, into a list
 * that callers read through GetMedSummaryList. The constructor walks the days in order. For each
 * day, addMedSummaryForDay counts the doses scheduled across active and on-hold prescriptions. It
 * also counts the logged administrations that isAdministrationPrescribed matches to a
 * prescription. It then stores the truncated percentage with the day's UTC start time and its
 * display weekday. The loop stops at the first day that finds no prescriptions, leaving
 * mIsPrescriptionAvailable false.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.medication.Dose;
import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.core.recurrence.Frequency;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.WeeklyChallengeModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.MedicationSummaryModel;

/**
 * Builds the daily medication summary for the weekly challenge.
 */
public class HomeWeeklyChallengeMedController
{
    /** TAG constant to tag log. */
    public static final String TAG
            = "HomeWeeklyChallengeMedController";

    /** Mobile Platform Factory instance. */
    private IMobilePlatformFactory mMobilePlatformFactory;

    /** Med summary list. */
    private IWDObjectList mMedSummaryList;

    /** TRUE if prescription is available, else FALSE. */
    public boolean mIsPrescriptionAvailable;
    
    /**
     * A day count of zero or less runs no iterations, so the list stays empty and
     * mIsPrescriptionAvailable keeps its default of false.
     */
    public HomeWeeklyChallengeMedController(IDateTime aFirstDateOfWeek,
            int aNumOfDaysToRetriveData)
    {
        mMobilePlatformFactory = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory();
        
        mMedSummaryList = mMobilePlatformFactory.CreateWDObjectList();
        
        // Construct summary for each of the requested days.
        for (int i = 0;
                i < aNumOfDaysToRetriveData;
                i++)
        {
            // A fresh adapter is built from the first date on every pass so that AddDaysOfMonth(i)
            // offsets from that date rather than accumulating; for example, i = 2 gives the first
            // date plus two days.
            ICalendarAdapter calendarAdapter = mMobilePlatformFactory
                    .CreateCalendarAdapter(aFirstDateOfWeek, null, 0);
            calendarAdapter.AddDaysOfMonth(i);

            // The field is overwritten each pass, so after the loop it holds the result of the
            // last day processed.
            mIsPrescriptionAvailable = addMedSummaryForDay(calendarAdapter
                    .GetDateTime());
            if (!mIsPrescriptionAvailable)
            {
                break;
            }
        }
    }
    
    public IWDObjectList GetMedSummaryList()
    {
        return mMedSummaryList;
    }

    /**
     * Add meds summary for the given day.
     *
     * @param aDateTime
     *          DateTime.
     *
     * @return TRUE if prescription is available, else FALSE.
     */
    private boolean addMedSummaryForDay(IDateTime aDateTime)
    {
        IFormatDataType converter = mMobilePlatformFactory
                .CreateFormatDataType();
        
        // Formatting to a day-month-year string and parsing it back as UTC drops the time of day,
        // so the start is midnight UTC of that calendar date.
        IDateTime mStartDate = converter.FormatStringToDateTime(
                converter.FormatDateTime(
                        aDateTime,
                        "dd MMM yyyy", null, 0),
                "dd MMM yyyy",
                "UTC",
                0);
        
        // 24 hours time gap.
        long time = mStartDate.GetTimeInMilliseconds()
                + 86400000L;
        // The end lies exactly 86,400,000 ms (24 hours) after the start, so the log query below
        // covers that single UTC day.
        IDateTime mEndDate = mMobilePlatformFactory.CreateDateTime(time);

        DiabetesQueryEnricher enricher
        = DiabetesQueuryEnricherFactoryLocator
                .GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

        // This query takes no date, so the same prescription list is read for every day.
        IEntityList prescribedMedList
            = enricher.RetrieveAllMedPrescriptionActiveAndOnHold();
        
        // Returning false adds no summary for the day and makes the constructor's loop stop.
        if (0 == prescribedMedList.Count())
        {
            return false;
        }
        
        double tempNumOfPrecribedAdministrationPerDay = 0.0;
        for (int j = 0;
                j < prescribedMedList.Count();
                j++) 
        {
            MedPrescription medPrescription
                = (MedPrescription) prescribedMedList.GetItem(j);
            
            Frequency frequency = medPrescription.GetFrequency();
            // Short-acting and combination medications are counted per dose, without any frequency
            // check; for example, doses in slots 1, 3 and 5 add 2.
            if (medPrescription.GetMedication().IsShortActingMedication()
                || medPrescription.GetMedication().IsCombinationalMedication())
            {
                // Count every dose that is not in slot 5.
                for (int k = 0;
                        k < medPrescription.GetDoseList().Count();
                        k++)
                {
                    Dose dose = (Dose) medPrescription.GetDoseList().GetItem(k);
                    if (dose.GetPrescribedSlotId() != 5)
                    {
                        tempNumOfPrecribedAdministrationPerDay++;
                    }
                }
            }
            // Count the doses when the frequency schedules this day.
            else if (frequency.GetType() == 1
                    || (
                            (frequency.GetType() == 2
                                    || frequency.GetType() == 3
                                    )
                            && frequency.IsScheduledOn(mStartDate))
                            || (frequency.GetType()
                                    == 10
                                    && frequency.IsScheduledOn(
                                            mStartDate,
                                            medPrescription.GetStartDate(),
                                            medPrescription.GetDisContinuedDate())
                                            )
                                            )
            {
                // Other medications add their whole dose item count, but only when the frequency
                // type and IsScheduledOn checks above accept this day; type 10 is also checked
                // against the prescription's start and discontinued dates.
                tempNumOfPrecribedAdministrationPerDay
                    += medPrescription.GetDoseItemCount();
            }
        }

        // A null entry means nothing was logged that day, so the administration count stays 0 and
        // the percentage is 0.
        DiabetesElogEntry addedMedLog
            = enricher.LoadMedEntry(mStartDate, mEndDate);

        IEntityList medList = null;
        double tempNumOfAdministration = 0.0;
        
        if (null != addedMedLog)
        {
            medList = addedMedLog.GetMedicationList();
            // Check if administrated meds are within prescribed meds list.
            for (int i = 0;
                    i < medList.Count();
                    i++)
            {
                // Each logged administration adds at most 1, even when several prescriptions match
                // it.
                if (isAdministrationPrescribed(
                        prescribedMedList,
                        (MedAdministration) medList.GetItem(i)))
                {
                    tempNumOfAdministration++; 
                }
            }
        }
        
        // For example, 3 administrations against 4 prescribed gives 75.0. The value can exceed 100
        // when more prescribed administrations are logged than are scheduled.
        // A day with nothing scheduled gives 0.
        double percentage = 0.0 == tempNumOfPrecribedAdministrationPerDay
                ? 0.0
                : 100
                * (tempNumOfAdministration
                        / tempNumOfPrecribedAdministrationPerDay);

        MedicationSummaryModel medsSummary = new MedicationSummaryModel();
        medsSummary.mObservationDateTime = mStartDate.GetTimeInMilliseconds();
        // The cast truncates, so 2 administrations out of 3 scheduled gives 66.66 and is stored as
        // 66.
        medsSummary.mPercentage = (int) percentage;

        // The weekday is computed in UTC from the same start time, so it matches the stored
        // observation time.
        ICalendarAdapter dateTimeConverter
            = mMobilePlatformFactory.CreateCalendarAdapter(
                    mStartDate,
                    "UTC",
                    0);
        
        medsSummary.mDayOfTheWeek = WeeklyChallengeModel
                .getDisplayDayOfWeek(dateTimeConverter.GetDayOfWeek());

        // Summaries are appended in day order, so list index i corresponds to the first date plus
        // i days.
        mMedSummaryList.AddItem(medsSummary);
        return true;
    }

    /**
     * Check if administrated meds are within prescribed meds list.
     *
     * @param aMedPrescriptionList
     *          Prescribed meds list.
     * @param aMedAdministration
     *          Administrated meds.
     *
     * @return State of the administration.
     */
    private boolean isAdministrationPrescribed(
            IEntityList aMedPrescriptionList,
            MedAdministration aMedAdministration)
    {
        // The search keeps going past a prescription with the same medication id that fails its
        // check, so a later prescription for that medication can still return true. The method
        // returns false only when no prescription passes.
        for (int i = 0;
                i < aMedPrescriptionList.Count();
                i++)
        {
            MedPrescription medPrescription
                = (MedPrescription) aMedPrescriptionList.GetItem(i);

            if (medPrescription.GetMedication().GetMedId()
                    == aMedAdministration.GetMedicationId())
            {
                if (medPrescription.GetMedication().IsShortActingMedication()
                        || medPrescription.GetMedication()
                        .IsCombinationalMedication())
                {
                    // For short-acting and combination medications, the administration's own slot
                    // decides; slot 5 never counts, which matches the dose counting above.
                    if (aMedAdministration.GetMedAdminSlot()
                            != 5)
                    {
                        return true;
                    }
                }
                else
                {
                    // For other medications, the prescription's frequency type decides, not the
                    // administration's slot.
                    if (medPrescription.GetFrequency()
                            .GetType()
                            != 5)
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }
    
    /**
     * Releases the resources held by this controller.
     */
    public void OnDestroy()
    {
        // After this, GetMedSummaryList returns null, and building another day would fail on the
        // cleared factory.
        mMobilePlatformFactory = null;
        mMedSummaryList = null;
    }
}
