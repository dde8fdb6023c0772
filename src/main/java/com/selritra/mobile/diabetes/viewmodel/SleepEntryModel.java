/*
 * Collects one day's sleep logbook items in per-source-type lists and keeps a flat list of display
 * rows built as items arrive. The constructor seeds the lists; AddElogEntryItem filters by entry
 * type, files each item under its possibly remapped source type and appends a SleepDisplayModel.
 * Totals and descriptions sum sleepDurationInMins for one source type, ClearModel resets both
 * structures, and CompareEntity matches on date only.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Sleep;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.res.AppSupportResource;

public class SleepEntryModel extends AbstractElogEntryTypeDayModel {
    public static final String CLASS_NAME = "SleepEntryModel";
    /**
     * Keys come only from initItemLists; each maps to the LogBookItems added for that source type.
     */
    private IIntWDObjectDictionary itemsBySourceType;
    private IDateTime dateTime;
    private IPlatformFactory platformFactory;
    private IResourceProvider resourceProvider;
    /**
     * Rows are in arrival order across every source type.
     */
    private IWDObjectList sleepDisplayModels;

    /**
     * platformFactory is assigned first because initItemLists creates its dictionary and lists
     * through it.
     */
    public SleepEntryModel(IDateTime dateTime) {
        this.dateTime = dateTime;
        this.platformFactory = PlatformFactoryLocator.GetPlatformFactory();
        this.sleepDisplayModels = platformFactory.CreateWDObjectList();
        this.resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        initItemLists();
    }

    /**
     * Builds a new dictionary with eleven keys, so each seeded source type has a list before any
     * item arrives.
     */
    private void initItemLists() {
        // one entry list per supported source type
        itemsBySourceType = platformFactory.CreateIntWDObjectDictionary();
        itemsBySourceType.AddItem(6, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(7, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(23, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(8, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(11, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(24, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(1, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(19, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(25, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(20, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(37, platformFactory.CreateWDObjectList());

    }

    @Override
    public IWDObjectList GetDiabetesElogEntryItemList(int activityId) {
        return null;
    }

    @Override
    public DiabetesElogEntry GetElogEntryItem(int rowId, int columnId) {
        return null;
    }

    @Override
    public void UpdateElogEntryItem(LogBookItem eLogBookItem) {

    }

    @Override
    public void AddElogEntryItem(LogBookItem elogEntryItem) {

        // Items whose entryTypeId is not 7 are ignored and neither list changes.
        if (elogEntryItem.entryTypeId != 7) {
            return;
        }

        int sourceTypeId = elogEntryItem.sourceType;
        
        // source types 2 and 13 are grouped under source type 1
        if (sourceTypeId == 2 || sourceTypeId == 13) {
            sourceTypeId = 1;
        }
        
        // The list is used without a null check, so the source type, after remapping, must be one
        // of the seeded keys.
        IWDObjectList elogItemList = (IWDObjectList) itemsBySourceType.GetItem(sourceTypeId);
        elogItemList.AddItem(elogEntryItem);
        
        // For example, 485 sleep minutes give mHours 8 and mMinutes 5.
        SleepDisplayModel model = new SleepDisplayModel(getSleepHours(elogEntryItem), getSleepMinutes(elogEntryItem), formatSleepTimeRange(elogEntryItem), elogEntryItem);
        sleepDisplayModels.AddItem(model);

    }
    
    @Override
    public void ClearModel() {
        // Clear empties the old dictionary and initItemLists replaces it; a display list fetched
        // earlier keeps its old rows, because a new list is assigned here.
        itemsBySourceType.Clear();
        initItemLists();
        sleepDisplayModels = platformFactory.CreateWDObjectList();
    }

    @Override
    public boolean CompareEntity(Entity obj)
    {
        // obj must be a SleepEntryModel or the cast throws ClassCastException; the held entries
        // are not compared.
        SleepEntryModel comparingObject = (SleepEntryModel) obj;
        if (!comparingObject.dateTime.Compare(dateTime)) return false;
        return true;
    }

    public IIntList GetSourceTypeList() {
        return itemsBySourceType.GetKeys();
    }

    public IWDObjectList GetSleepDisplayModelList()
    {
        return sleepDisplayModels;
    }
    
    @Override
    public IWDObjectList GetElogEntryItemList(int sourceTypeId) {
        // Unseeded source types, such as 2 or 13, which AddElogEntryItem folds into 1, yield null.
        if (itemsBySourceType.ContainsKey(sourceTypeId))
        {
            return (IWDObjectList) itemsBySourceType.GetItem(sourceTypeId);
        }
        return null;
    }

    @Override
    public boolean IsModelEmpty() {
        // The model is empty only when the counts of all per-source lists add up to 0.
        int itemCount = 0;
        IIntList keys = itemsBySourceType.GetKeys();
        for (int i = 0; i < keys.Count(); i++) {
            int sourceTypeId = keys.GetItem(i);
            IWDObjectList elogEntryItemList = (IWDObjectList) itemsBySourceType.GetItem(sourceTypeId);
            itemCount = itemCount + elogEntryItemList.Count();
        }
        if (itemCount > 0) {
            return false;
        }
        else {
            return true;
        }
    }

    public int GetTotalSleepDuration(int sourceTypeId)
    {
        // sourceTypeId must be seeded, since the list is iterated without a null check; a seeded
        // type with no items gives 0.
        IWDObjectList elogEntryItemList = GetElogEntryItemList(sourceTypeId);
        int totalDuration = 0;
        for (int i = 0; i < elogEntryItemList.Count(); i++) {
            LogBookItem elogEntryItem = (LogBookItem) elogEntryItemList.GetItem(i);
            totalDuration = totalDuration + elogEntryItem.sleepDurationInMins;
        }
        return totalDuration;
    }
    
    private int getSleepHours(LogBookItem elogEntryItem)
    {
        int sleepDuration = elogEntryItem.sleepDurationInMins;
        // Integer division drops the remainder: 485 minutes give 8.
        return sleepDuration / 60;
    }
    
    private int getSleepMinutes(LogBookItem elogEntryItem)
    {
        int sleepDuration = elogEntryItem.sleepDurationInMins;
        // Pairs with getSleepHours: 485 minutes leave 5.
        return sleepDuration % 60;
    }
    
    private String formatSleepTimeRange(LogBookItem elogEntryItem)
    {

        // taggedDMElogEntry must carry a Sleep record, whose times and time zone feed both ends of
        // the range.
        Sleep sleepDmElogEntry = elogEntryItem.taggedDMElogEntry.GetSleep();

        IFormatDataType formatDataType = platformFactory.CreateFormatDataType();

        IStringService stringService = platformFactory.CreateStringService();
        // Both ends use the same localized "h:mm a" pattern and the entry's stored time zone id
        // and offset.
        String startTime = formatDataType.FormatDateTime(platformFactory.CreateDateTime(sleepDmElogEntry.GetStartTime()),
                         AppSupportResource.GetLocalizedDateTimeFormat("h:mm " + "a"),
                         sleepDmElogEntry.GetTimeZoneId(), sleepDmElogEntry.GetTimeZoneOffsetInMinutes());

        String endTime = formatDataType.FormatDateTime(platformFactory.CreateDateTime(sleepDmElogEntry.GetEndTime()),
                         AppSupportResource.GetLocalizedDateTimeFormat("h:mm "+ "a"),
                         sleepDmElogEntry.GetTimeZoneId(), sleepDmElogEntry.GetTimeZoneOffsetInMinutes());
        
        // " Uhr" is appended only when the country code equals "DE" and the device uses 24-hour
        // time, and before joining, so it follows both times.
        if ((stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE")) && 
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().IsDeviceTimeFormatIs24Hours())
        {
            startTime = startTime + " Uhr";
            endTime = endTime +" Uhr";
        }
            // Joins the times with " - ": start "10:30" and end "6:45" become "10:30 - 6:45".
            IMutableString timeRange = platformFactory.CreateMutableString();
        timeRange.AppendString(startTime);
        timeRange.AppendString(" - ");
        timeRange.AppendString(endTime);

        return timeRange.ReturnString();
        
    }
    
    @Override
    public String GetDescription(int sourceTypeId, int itemNumber) {
        // itemNumber is not used; the source type's durations are summed, then split into hours
        // and minutes.
        IWDObjectList elogEntryItemList = GetElogEntryItemList(sourceTypeId);
        int totalDuration = 0;
        for (int i = 0; i < elogEntryItemList.Count(); i++) {
            LogBookItem elogEntryItem = (LogBookItem) elogEntryItemList.GetItem(i);
            totalDuration = totalDuration + elogEntryItem.sleepDurationInMins;
        }

        int sleepHours = totalDuration / 60;
        int sleepMins = totalDuration % 60;

        IMutableString descriptionString = platformFactory.CreateMutableString();
        descriptionString.AppendInt(sleepHours);
        descriptionString.AppendString(" ");
        descriptionString.AppendString(resourceProvider.GetString("global_label_HOURS_SHORT"));

        // Minutes below 10 get a leading "0": a total of 485 gives "8 <hours label> 05 <mins
        // label>", and a total of 0 gives "0 <hours label> 00 <mins label>".
        if (sleepMins < 10) {
            descriptionString.AppendString(" ");
            descriptionString.AppendString("0");
            descriptionString.AppendInt(sleepMins);
            descriptionString.AppendString(" ");
            descriptionString.AppendString(resourceProvider.GetString("global_label_MINS_SHORT"));
        }
        else {
            descriptionString.AppendString(" ");
            descriptionString.AppendInt(sleepMins);
            descriptionString.AppendString(" ");
            descriptionString.AppendString(resourceProvider.GetString("global_label_MINS_SHORT"));
        }

        return descriptionString.ReturnString();
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
