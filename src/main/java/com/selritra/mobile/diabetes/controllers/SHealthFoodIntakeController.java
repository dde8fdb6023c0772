/*
 * Queues food intake records, finds the diary entry for each record's day and activity type, then
 * attaches nutrition details to that entry and saves it. CreateFoodIntakeList stores a
 * FoodIntakeModel and works out its day from the start time and offset. If the log book for that
 * day is ready, the entry is prepared at once; otherwise a load is started and OnChangesEnd,
 * called back as a list model listener, prepares the entries later. Prepared entries sit in
 * dictionariesByDate, keyed first by the day's milliseconds as a string and then by activity type.
 * CreateFoodItemList matches a queued record by food id, builds a FoodItem, adds it to that entry
 * and saves it to the server and the database, then drops the record. The listener is added with
 * the first queued record and removed when the static pending counter reaches zero or OnDestroy
 * runs.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.viewmodel.FoodEntryModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.viewmodel.meallogger.FoodIntakeModel;

public class SHealthFoodIntakeController implements IListModelChangeListener
{
    public static final String          TAG               = "SHealthFoodIntakeController";
    /**
     * Offset of the record being processed, in minutes. CreateFoodIntakeList and OnChangesEnd set
     * it, and loadLogBookForDate reads it.
     */
    private int                         timeOffsetInMins;
    private DiabetesQueryEnricher       queryEnricher;
    private IMobilePlatformFactory      platformFactory;
    /**
     * Records waiting for their food item details. CreateFoodItemList removes at most one record
     * per call.
     */
    private IWDObjectList               foodIntakeModels;
    /**
     * Maps a day key (this.date in milliseconds as a decimal string) to an int-keyed dictionary
     * from activity type to DiabetesElogEntry.
     */
    private IStringWDObjectDictionary   dictionariesByDate;
    private IStringService              stringService;
    /**
     * For most activity types this is the local day without time; for type 12 it is the exact
     * normalized start time.
     */
    private IDateTime                   date;
    private LogBookModel                logBookModel;
    private LogBookModelCollection      logBookModelCollection;
    /**
     * Tracks whether this instance is registered with logBookModelCollection, so it registers once
     * and unregisters once.
     */
    private boolean                     listening;
    private int                         activityType;

    private IResourceProvider           resourceProvider;
    /**
     * This class only decrements the counter, once per CreateFoodItemList call, whether or not a
     * record matched.
     */
    public static int                   sFoodIntakeItemToBeSynced = 0;

    public SHealthFoodIntakeController()
    {
        initialize();
    }

    private void initialize()
    {
        // All collaborators come from locators. logBookModelCollection comes from the elog cache,
        // so the listener added later hears loads on that cached collection.
        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        foodIntakeModels = platformFactory.CreateWDObjectList();
        stringService = platformFactory.CreateStringService();
        dictionariesByDate = platformFactory.CreateStringWDObjectDictionary();
        logBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache()
                .GetLogBookModelCollection();
    }

    /**
     * Only the two collections are cleared; the listener registration and the static counter stay
     * as they are.
     */
    public void ClearModelList()
    {
        foodIntakeModels.RemoveAll();
        dictionariesByDate.RemoveAll();
    }

    public void CreateFoodIntakeList(String foodId, double amount, String unit, String name, int activityType, long startTime,
            long timeOffsetInMillis, String uuid)
    {
        FoodIntakeModel model = new FoodIntakeModel();
        // Registers on the first record so OnChangesEnd is called when a requested log book
        // finishes loading.
        if (!listening)
        {
            logBookModelCollection.AddListModelChangeListener(this);
            listening = true;
        }
        model.amount = amount;
        model.unit = unit;
        model.foodId = foodId;
        // storing timeOffset in mins and start time in millis
        model.name = name;
        this.activityType = activityType;
        model.activityType = activityType;
        model.startTime = startTime;
        // Integer division truncates the offset toward zero, e.g. 19800000 ms / 1000 / 60 = 330
        // mins. The result is also stored in the field because loadLogBookForDate reads the field.
        model.timeOffsetInMins = this.timeOffsetInMins = (int) (timeOffsetInMillis / 1000 / 60);
        model.uuid = uuid;
        foodIntakeModels.AddItem(model);

        IDateTime dateTime = platformFactory.CreateDateTime(startTime);
        ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(dateTime, null, model.timeOffsetInMins);
        this.date = calendarAdapter.GetDateWithOutTime();

        // Type 12 records are pinned to midnight plus the minutes of the day, e.g. 08:15 local
        // becomes midnight + 495 * 60000 ms. this.date then holds that time and not the bare day,
        // which lets prepareEntryForActivity match entries by exact observation time.
        if (activityType == 12)
        {
            model.startTime = this.date.GetTimeInMilliseconds() + calendarAdapter.GetMinsOfTheDay() * 60 * 1000;
            this.date = platformFactory.CreateDateTime(model.startTime);
        }

        // This either prepares the entry now or starts a load; in the second case OnChangesEnd
        // does the preparation later.
        loadLogBookForDate();

    }

    public void CreateFoodItemList(String foodName, double calories, double servingWeight, double totalFat, double carbs, double fiber,
            double protein, double sodium, String servingType, double defaultServingSize, String foodId)
    {
        // Only the first record with a matching food id is used. Remove is followed by break, so
        // removing an item never shifts the loop past another one.
        for (int i = 0; i < this.foodIntakeModels.Count(); i++)
        {
            FoodIntakeModel model = (FoodIntakeModel) this.foodIntakeModels.GetItem(i);
            if (stringService.IsEqual(model.foodId, foodId))
            {
                FoodItem item = null;
                try
                {
                    // If the constructor or a setter throws InvalidDataException, this record is
                    // skipped and the search moves on to the next record.
                    item = new FoodItem(model.foodId, foodName, carbs, 6);
                    item.SetCalories(calories);
                    item.SetFat(totalFat);
                    item.SetFiber(fiber);
                    item.SetProtien(protein);
                    item.SetSodium(sodium);
                }
                catch (InvalidDataException e)
                {
                    continue;
                }

                try
                {
                    item.SetDefaultServingSize(defaultServingSize);
                    // The calories value is passed into the volume serving size parameter, and
                    // servingWeight into the weight parameter.
                    item.SetServingsConsumed(convertAmountToServings(model.unit, model.amount, calories, servingWeight));
                    item.SetServingType(servingType);
                    item.SetActivityTypeId(model.activityType);
                    item.SetSourceType(6);

                    IDateTime dateTime = platformFactory.CreateDateTime(model.startTime);
                    ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(dateTime, null, model.timeOffsetInMins);

                    // The key has to match the one putEntry built from this.date: the day without
                    // time for most types, or for type 12 the start time already normalized in
                    // CreateFoodIntakeList. If the keys differ, no dictionary is found and the
                    // item is not saved.
                    String diaryDate = stringService.GetStringValueOfLong(calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds());
                    if (model.activityType == 12)
                    {
                        diaryDate = stringService.GetStringValueOfLong(dateTime.GetTimeInMilliseconds());
                    }

                    IIntWDObjectDictionary aDictionary = (IIntWDObjectDictionary) dictionariesByDate.GetItem(diaryDate);
                    if (aDictionary != null)
                    {
                        DiabetesElogEntry aElogEntry = (DiabetesElogEntry) aDictionary.GetItem(model.activityType);
                        if (aElogEntry != null)
                        {
                            aElogEntry.AddFoodItemToCarbs(item);
                            saveEntry(aElogEntry);
                        }
                    }
                    // The record is removed even when no entry was prepared for its day and
                    // activity, so the item is lost in that case.
                    this.foodIntakeModels.Remove(i);
                    break;
                }
                catch (InvalidDataException e)
                {
                    continue;
                }
            }
        }
        // The test is for exactly zero, so the listener is only removed when the count lands on
        // zero.
        sFoodIntakeItemToBeSynced--;
        if (sFoodIntakeItemToBeSynced == 0 && listening)
        {
            logBookModelCollection.RemoveListModelChangeListener(this);
            listening = false;
        }
    }
    
    // Converts the logged amount into servings depending on the unit code
    private double convertAmountToServings(String unit, double amount, double volumeServingSize, double weightServingSize)
    {
        // Units 120002 and 120003 divide by weightServingSize, and 120004 divides by
        // volumeServingSize; any other unit returns the amount unchanged. For example, 150 with
        // unit 120002 and a weight size of 50 gives 3 servings. A zero divisor gives Infinity or
        // NaN under double division.
        if (stringService.IsEqual(unit, "120002") || stringService.IsEqual(unit, "120003"))
        {
            amount = amount/weightServingSize;
        }
        else if(stringService.IsEqual(unit, "120004"))
        {
            amount = amount/volumeServingSize;
        }
        return amount;
    }
    
    /**
     * The delta is computed and queued before the entry is written to the database.
     */
    private void saveEntry(DiabetesElogEntry aElogEntry)
    {
        sendDeltaToServer(aElogEntry);
        addEntryToDb(aElogEntry);
    }

    private void sendDeltaToServer(DiabetesElogEntry aElogEntry)
    {
        try
        {
            // If no delta comes back, nothing is queued. A DomainException is swallowed, so
            // saveEntry still goes on to the database write.
            DiabetesElogEntry aDbDeltaElogEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(aElogEntry);
            if (aDbDeltaElogEntry != null)
            {
                IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer) platformFactory.GetNetworkTaskHandler()
                        .GetNetRequestQueuer();
                requestQueuer.SendElogEntryToServer(aDbDeltaElogEntry);
            }
        }
        catch (DomainException e)
        {

        }
    }

    private void addEntryToDb(DiabetesElogEntry aElogEntry)
    {
        queryEnricher.AddElogToDB(aElogEntry, aElogEntry);
    }

    /**
     * The cache is keyed by the calendar date at UTC midnight. The year, month and day are read in
     * the record's offset and copied into a UTC calendar, so a late-evening local time keys to
     * that same local date at 00:00 UTC. The load range spans 86,400,000 ms from that key.
     */
    private void loadLogBookForDate()
    {
        ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(date, null, this.timeOffsetInMins);

        ICalendarAdapter calendarAdapterDb = platformFactory.CreateCalendarAdapter(null, "UTC", 0);
        calendarAdapterDb.SetMonth(calendarAdapter.GetMonth());
        calendarAdapterDb.SetDayOfMonth(calendarAdapter.GetDayOfMonth());
        calendarAdapterDb.SetYear(calendarAdapter.GetYear());

        IDateTime dbDateTime = calendarAdapterDb.GetDateWithOutTime();
        IDateTime maxDateTime = platformFactory.CreateDateTime(dbDateTime.GetTimeInMilliseconds() + 24 * 60 * 60 * 1000);
        logBookModel = logBookModelCollection.GetLogBookModel(dbDateTime);
        // When the log book is already cached and ready, the entry is prepared now; otherwise the
        // load's completion reaches OnChangesEnd.
        if (logBookModel != null && logBookModel.IsModelReady())
        {
            prepareEntryForActivity();
        }
        else
        {
            logBookModelCollection.LoadLogBookModel(dbDateTime, maxDateTime);
        }
    }

    /**
     * Builds or reuses the entry for the current date and activity type and stores it with
     * putEntry. It uses the date, offset and activity type currently held in the controller fields,
     * set by CreateFoodIntakeList or OnChangesEnd. Other activity types store nothing, so their
     * items later find no entry.
     */
    private void prepareEntryForActivity()
    {
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        // Both branches below read the food model that the log book returns for entry type 2.
        FoodEntryModel aFoodEntryModel = (FoodEntryModel) logBookModel.GetElogEntryTypeModel(2);
        DiabetesElogEntry aElogEntry;

        switch (this.activityType)
        {
        case 1:
            // Types 1, 3 and 5 share the same steps: an existing entry for the type is reused and
            // marked for edit, or else a new entry is created for this.date.
            aElogEntry = aFoodEntryModel.GetElogEntryItem(1, 1);
            if (aElogEntry == null)
            {
                aElogEntry = createDmEntry(this.date);
                aElogEntry.SetActivityTypeId(1);
            }
            else
            {
                aElogEntry.SetEditEntry(true);
            }
            putEntry(1, aElogEntry);
            break;

        case 3:
            aElogEntry = aFoodEntryModel.GetElogEntryItem(1, 3);
            if (aElogEntry == null)
            {
                aElogEntry = createDmEntry(this.date);
                aElogEntry.SetActivityTypeId(3);
            }
            else
            {
                aElogEntry.SetEditEntry(true);
            }
            putEntry(3, aElogEntry);
            break;

        case 5:
            aElogEntry = aFoodEntryModel.GetElogEntryItem(1, 5);
            if (aElogEntry == null)
            {
                aElogEntry = createDmEntry(this.date);
                aElogEntry.SetActivityTypeId(5);
            }
            else
            {
                aElogEntry.SetEditEntry(true);
            }
            putEntry(5, aElogEntry);
            break;

        case 12:
            // Type 12 can have several entries on one day. The entry whose observation time equals
            // this.date to the millisecond is picked, and a deep clone of it is edited.
            IWDObjectList dmLogList = aFoodEntryModel.GetDiabetesElogEntryItemList(12);
            aElogEntry = null;
            for (int i = 0; i < dmLogList.Count(); i++)
            {
                DiabetesElogEntry anElogEntry = (DiabetesElogEntry) dmLogList.GetItem(i);
                if (anElogEntry.GetObservationDateTime().GetTimeInMilliseconds() == this.date.GetTimeInMilliseconds())
                {
                    aElogEntry = (DiabetesElogEntry) anElogEntry.DeepCloneEntity();
                    aElogEntry.SetEditEntry(true);
                    break;
                }
            }

            // If no entry exists at that exact time, a new one is created for it.
            if (aElogEntry == null)
            {
                aElogEntry = createDmEntry(this.date);
                aElogEntry.SetActivityTypeId(12);
            }
            putEntry(12, aElogEntry);
            break;
        }
    }

    private DiabetesElogEntry createDmEntry(IDateTime date)
    {
        // The patient id comes from the query enricher's current patient.
        return DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(date, queryEnricher.GetPatient().PatientId,
                1);
    }

    private void putEntry(int activity, DiabetesElogEntry aElogEntry)
    {
        String diaryDate = stringService.GetStringValueOfLong(this.date.GetTimeInMilliseconds());
        // The inner dictionary for a day is created on first use and reused for later activity
        // types on the same day.
        IIntWDObjectDictionary aDictionary = (IIntWDObjectDictionary) dictionariesByDate.GetItem(diaryDate);
        if (aDictionary == null)
        {
            aDictionary = platformFactory.CreateIntWDObjectDictionary();
            dictionariesByDate.AddItem(diaryDate, aDictionary);
        }
        aDictionary.AddItem(activity, aElogEntry);
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }

    @Override
    public void OnChangesBegin()
    {
    }

    @Override
    public void OnChangesEnd()
    {
        // Entries are prepared for every queued record, each with the log book of its own day. The
        // lookup uses the same UTC-midnight key that loadLogBookForDate derived: the local date is
        // formatted as MM/dd/yyyy, then parsed in UTC.
        IFormatDataType aFormatDataType = platformFactory.CreateFormatDataType();
        // The fields are reloaded from each record because prepareEntryForActivity reads fields,
        // not parameters. After the loop they hold the last record's values.
        for (int i = 0; i < foodIntakeModels.Count(); i++)
        {
            FoodIntakeModel model = (FoodIntakeModel) foodIntakeModels.GetItem(i);
            this.activityType = model.activityType;
            this.timeOffsetInMins = model.timeOffsetInMins;
            this.date = platformFactory.CreateDateTime(model.startTime);
            // This matches CreateFoodIntakeList: type 12 keeps the normalized start time, and
            // other types reduce it to the day.
            if (model.activityType != 12)
            {
                this.date = platformFactory.CreateCalendarAdapter(this.date, null, model.timeOffsetInMins).GetDateWithOutTime();
            }
            IDateTime aDateTime = aFormatDataType.FormatStringToDateTime(
                    aFormatDataType.FormatDateTime(date, "MM/dd/yyyy", null, timeOffsetInMins), "MM/dd/yyyy", "UTC", 0);
            logBookModel = logBookModelCollection.GetLogBookModel(aDateTime);
            // Records whose log book is not ready are skipped here. Records are not removed in
            // this method, so each callback prepares every ready queued record again.
            if (logBookModel != null && logBookModel.IsModelReady())
            {
                prepareEntryForActivity();
            }
        }
    }

    @Override
    public void OnUpdateAddListModelObject(IWDObject item)
    {
    }

    @Override
    public void OnAddListModelObject(IWDObject item)
    {
    }

    @Override
    public void OnNoChangeMade()
    {
    }

    @Override
    public void OnNoItemFound()
    {
    }

    @Override
    public boolean IsModelReady()
    {
        return false;
    }

    public void OnDestroy()
    {
        // Unregistering comes first so no callback reaches the fields after they are nulled. Any
        // other method called after this hits null fields.
        if (listening)
        {
            logBookModelCollection.RemoveListModelChangeListener(this);
            listening = false;
        }
        queryEnricher = null;
        stringService = null;
        foodIntakeModels = null;
        date = null;
        dictionariesByDate = null;
        logBookModel = null;
        logBookModelCollection = null;
    }
}
