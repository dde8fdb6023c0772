/*
 * Robolectric tests for the basal titration rules. They write, through the app's DAOs, a valid BG
 * range, one insulin, its prescription, a titration programme with target ranges, a current dose
 * record and daily fasting readings. They then build a BasalTitration for patient 7 and check the
 * status and recommended dose of its current observation. store and storeResumed share one setup,
 * and storeResumed also records when the programme was last resumed. Each test opens the database
 * before storing, and all times count from the start of the current UTC day.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.domain.diabetes.titration.BasalTitration;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BGValidationRangeLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationAboveTargetRangeDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationBelowTargetRangeDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationInTargetRangeDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.DoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationFrequencyDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.platform.android.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The basal titration rules: the titration programme, the basal prescription and the fasting
 * readings stored as the sync stores them, and the dose the rules recommend from them.
 */
@RunWith(RobolectricTestRunner.class)
public class BasalTitrationRecommendationTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    static final long DAY = 86_400_000L;

    @Test
    public void fastingReadingsAboveTheRangeRaiseTheDoseByTheirRangesIncrement() throws Exception {
        AppStart.openDatabase();
        // Integer division cuts to midnight UTC of the current day; for example 129_600_000 / DAY
        // = 1, times DAY gives 86_400_000.
        long today = System.currentTimeMillis() / DAY * DAY;
        // One reading a day, ending today: 170 two days ago, 175 yesterday, 400 today.
        store(today, 170, 175, 400);
        // 7 matches the PatientId the readings are stored under.
        BasalTitration titration = new BasalTitration(7);
        titration.Init();
        // the median, 175 (not the mean, 248), falls in 131-180, whose increment is 2
        assertEquals(4, titration.GetCurrentObservation().GetStatus());
        // Current dose 10 plus the 131-180 row's 2 gives 12; the 181-250 row (4) or the 251-600
        // row (6) would have given 14 or 16.
        assertEquals(12.0, titration.GetCurrentObservation().GetRecommendedDose(), 0.001);
    }

    @Test
    public void aLowReadingStopsTheRecommendation() throws Exception {
        AppStart.openDatabase();
        long today = System.currentTimeMillis() / DAY * DAY;
        // The 65 read yesterday lies in the below-target range 0-79, although the median, 180,
        // would fall in the 131-180 row.
        store(today, 180, 65, 200);
        BasalTitration titration = new BasalTitration(7);
        titration.Init();
        assertEquals(3, titration.GetCurrentObservation().GetStatus());
        assertEquals(1, titration.GetCurrentObservation().GetStatusReasonId());
    }

    /** A low after the programme's resume stops it, though an earlier low, before the resume, is found first. */
    @Test
    public void aLowReadingAfterTheResumeStopsTheRecommendation() throws Exception {
        AppStart.openDatabase();
        long today = System.currentTimeMillis() / DAY * DAY;
        // Resumed at the start of yesterday: 65 lands two days ago, before the resume; 180 lands
        // yesterday and 60 today, both after it.
        storeResumed(today, today - DAY, 65, 180, 60);
        BasalTitration titration = new BasalTitration(7);
        titration.Init();
        assertEquals(3, titration.GetCurrentObservation().GetStatus());
        assertEquals(1, titration.GetCurrentObservation().GetStatusReasonId());
    }

    private static void store(long today, double... fastingReadings) {
        // A resume time of 0 stands for no resume.
        storeResumed(today, 0, fastingReadings);
    }

    /** A three-day titration of insulin glargine at 10 units, begun three days ago (resumed at resumed, unless 0), and a fasting reading a day. */
    private static void storeResumed(long today, long resumed, double... fastingReadings) {
        BGValidationRangeLookUpDTO valid = new BGValidationRangeLookUpDTO();
        valid.Type = BGValidationRangeLookUpDTO.TYPE_BG;
        valid.LowerLimit = 20;
        // Every reading these tests store lies within 20-600.
        valid.UpperLimit = 600;
        WDObjectList ranges = new WDObjectList();
        ranges.AddItem(valid);
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBGValidationRangeListLookUpDAO().Write(ranges, null, false);
        MedicationDTO glargine = new MedicationDTO();
        glargine.MedId = 101;
        glargine.MedName = "Insulin Glargine";
        glargine.MedStrength = "100";
        glargine.InsulinType = "l";
        glargine.DoseUOM = "units";
        glargine.CRUDOperation = "U";
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMedicationDAO().UpdateRecord(glargine);

        PrescriptionDTO prescription = new PrescriptionDTO();
        prescription.PrescriptionGuid = "basal-1";
        prescription.PrescriptionId = 1;
        // The same id, 101, ties together the medication, this prescription and the titration
        // detail below.
        prescription.MedId = 101;
        prescription.PrescriptionStatus = 1;
        // Started 30 days back, well before the dose record and the readings.
        prescription.StartDate = today - 30 * DAY;
        prescription.MedFrequency = new MedicationFrequencyDTO();
        prescription.MedFrequency.FrequencyId = 1;
        prescription.MedFrequency.Expression = "1";
        DoseDTO bedtime = new DoseDTO();
        bedtime.LabelId = 4;
        bedtime.FixedAmount = 10;
        // 22:00 written as minutes after midnight: 22 × 60 = 1320.
        bedtime.PrescriptionAdminTimeInMins = 22 * 60;
        prescription.DoseList = new WDObjectList();
        prescription.DoseList.AddItem(bedtime);
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPrescriptionDAO().UpdateRecord(prescription);

        BasalTitrationDetailLookUpDTO detail = new BasalTitrationDetailLookUpDTO();
        detail.MedicationID = 101;
        detail.InitialDose = 10;
        detail.MaxDose = 60;
        detail.Interval = 3;
        detail.RecentResumedDateTime = resumed;
        detail.BelowTargetRange = new BasalTitrationBelowTargetRangeDTO();
        detail.BelowTargetRange.LowerLimit = 0;
        // The bounds run on without gaps between whole numbers: 0-79 below, 80-130 in target, then
        // 131-180, 181-250 and 251-600 above.
        detail.BelowTargetRange.UpperLimit = 79;
        detail.BelowTargetRange.Value = -2;
        detail.InTargetRange = new BasalTitrationInTargetRangeDTO();
        detail.InTargetRange.LowerLimit = 80;
        detail.InTargetRange.UpperLimit = 130;
        detail.AboveTargetRange = new WDObjectList();
        detail.AboveTargetRange.AddItem(range(131, 180, 2));
        detail.AboveTargetRange.AddItem(range(181, 250, 4));
        detail.AboveTargetRange.AddItem(range(251, 600, 6));
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBasalTitrationDetailLookUpDAO().Write(detail, null, false);

        BasalTitrationDoseDetailDTO dose = new BasalTitrationDoseDetailDTO();
        dose.PatientTitrationDoseDetailID = "1";
        // The dose record starts two days before today, matching the first reading's day; its
        // current dose of 10 is what a recommendation adjusts.
        dose.StartDate = today - 2 * DAY;
        dose.StartDateOlsonId = "UTC";
        dose.CurrentDose = 10;
        dose.Status = 1;
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBasalTitrationDoseDetailDAO().CreateRecord(dose);

        for (int i = 0; i < fastingReadings.length; i++) {
            BgEntryDTO entry = new BgEntryDTO();
            // The index keeps entry ids distinct: fbg-0, fbg-1 and so on.
            entry.EntryId = "fbg-" + i;
            entry.ActivityTypeId = 1;
            entry.BGValue = fastingReadings[i];
            entry.UOM = 1;
            entry.PatientId = 7;
            entry.ObservationDateTime = new DateTimeInfoDTO();
            // Reading i lands length-1-i days before today at 07:00 UTC; with three readings, i =
            // 0 is two days back and i = 2 is today.
            entry.ObservationDateTime.UnixTimeStampInMillis = today - (fastingReadings.length - 1 - i) * DAY + 7 * 3_600_000L;
            entry.ObservationDateTime.OlsonId = "UTC";
            DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBgEntryDAO().CreateRecord(entry);
        }
    }

    /**
     * One above-target row: a reading from lower to upper changes the dose by increment, as the
     * 131-180 row adding 2 does in the first test.
     */
    private static BasalTitrationAboveTargetRangeDTO range(double lower, double upper, double increment) {
        BasalTitrationAboveTargetRangeDTO range = new BasalTitrationAboveTargetRangeDTO();
        range.LowerLimit = lower;
        range.UpperLimit = upper;
        range.Value = increment;
        return range;
    }
}
