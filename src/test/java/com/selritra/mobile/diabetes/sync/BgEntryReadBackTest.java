/*
 * Robolectric tests that store one logbook entry holding a 142 reading through the logbook DAO and
 * read it back through the app's data reader. Two tests then edit the entry read back and ask the
 * entry service for the change to save. storeReading opens the database and writes the valid range
 * and the entry; the reader calls take an activity type, a 3600 window and patient 7.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.datareader.IDiabetesElogDataReader;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.BGValidationRangeLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.platform.android.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BgEntryReadBackTest {

    @Test
    public void entryWrittenThroughItsDaoIsReadBackThroughTheDataReader() throws Exception {
        storeReading();
        IDiabetesElogDataReader reader = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader();
        // The stored entry's activity type 1 and patient 7, with a 3600 window, find the reading
        // just written.
        BloodGlucose read = reader.GetLatestNonRecheckBloodGlucoseEntryForActivityTypeId(1, 3600, 7);
        assertEquals(142, read.GetBloodGlucose(), 0.001);
        assertEquals(1, read.GetActivityTypeId());
        // Nothing is stored for activity type 3, so null comes back instead of the type 1 reading.
        assertNull(reader.GetLatestNonRecheckBloodGlucoseEntryForActivityTypeId(3, 3600, 7));
        // 142 is below 150 but not below 100, so the check compares the stored value with the
        // threshold given.
        assertTrue(reader.IsEntryMadeForBgLessThan(150, 3600, 7));
        assertFalse(reader.IsEntryMadeForBgLessThan(100, 3600, 7));
    }

    /** A stored reading with no carbs, edited to add a food: the change to save holds the new carbs. */
    @Test
    public void carbsAddedToAStoredReadingGoIntoTheChange() throws Exception {
        storeReading();
        // "bg-1" is the id that storeReading gives both the reading and its logbook entry.
        DiabetesElogEntry entry = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader().GetEntryForId("bg-1");
        FoodItem apple = new FoodItem("food-1", "Apple", 25, 0);
        apple.SetDefaultServingSize(1);
        // One default serving consumed once, so the food's 25 becomes the carb total checked
        // below.
        apple.SetServingsConsumed(1);
        entry.AddFoodItemToCarbs(apple);
        DiabetesElogEntry change = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(entry);
        assertEquals(1, change.GetCarbs().GetStatus());
        assertEquals(25, change.GetCarbs().GetCarbValue());
        assertEquals(1, change.GetCarbs().GetFoodItemList().Count());
    }

    /** A stored reading with a recheck reminder, edited to drop the reminder: the change to save holds the revised reading. */
    @Test
    public void recheckDroppedFromAStoredReadingGoesIntoTheChange() throws Exception {
        // A recheck start above 0, here 30 seconds ago, is what gives the stored entry its
        // recheck.
        storeReading(System.currentTimeMillis() - 30_000);
        DiabetesElogEntry entry = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetDiabetesElogDataReader().GetEntryForId("bg-1");
        assertNotNull(entry.GetBloodGlucose().GetBgRetest());
        // Dropping the recheck is the only edit, so the reading appears in the change because of
        // it.
        entry.GetBloodGlucose().SetBgRetest(null);
        DiabetesElogEntry change = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(entry);
        assertNotNull(change.GetBloodGlucose());
        assertEquals(2, change.GetBloodGlucose().GetStatus());
    }

    private static void storeReading() throws Exception {
        // 0 leaves the entry with no recheck, which the first two tests rely on.
        storeReading(0);
    }

    /** A logbook entry with a reading of 142 mg/dL for patient 7 a minute ago (with a 15-minute recheck from recheckStart, when above 0), and the valid range, as the sync stores them. */
    private static void storeReading(long recheckStart) throws Exception {
        // Each test reaches the database only through this call, so it is opened before any DAO
        // write.
        AppStart.openDatabase();
        // the valid BG range, as the sync of lookups stores it
        BGValidationRangeLookUpDTO range = new BGValidationRangeLookUpDTO();
        range.Type = BGValidationRangeLookUpDTO.TYPE_BG;
        range.LowerLimit = 20;
        // The 20-600 range brackets the 142 reading.
        range.UpperLimit = 600;
        WDObjectList ranges = new WDObjectList();
        ranges.AddItem(range);
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBGValidationRangeListLookUpDAO().Write(ranges, null, false);
        BgEntryDTO entry = new BgEntryDTO();
        entry.EntryId = "bg-1";
        entry.ActivityTypeId = 1;
        entry.BGValue = 142;
        entry.UOM = 1;
        entry.PatientId = 7;
        entry.BGRecheckStartTime = recheckStart;
        entry.BGRecheckDuration = 15;
        entry.ObservationDateTime = new DateTimeInfoDTO();
        entry.ObservationDateTime.UnixTimeStampInMillis = System.currentTimeMillis() - 60_000;
        entry.ObservationDateTime.OlsonId = "UTC";
        ELOGEntryDTO logbookEntry = new ELOGEntryDTO();
        logbookEntry.EntryId = entry.EntryId;
        logbookEntry.UnixTimeStampInMillis = entry.ObservationDateTime.UnixTimeStampInMillis;
        // Only the logbook entry is written; it shares the reading's id and time and holds the
        // reading as EBG, which is how the reader later finds the reading.
        logbookEntry.EBG = entry;
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO().CreateRecord(logbookEntry);
    }
}
