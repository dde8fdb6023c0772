/*
 * Lays out one day's glucose log entries as a grid of six time-of-day rows, each with one or two
 * columns, and keeps each ElogEntryItem in the cell that matches its activity type.
 * AddElogEntryItem takes the row whose activity list contains the item's type and the column from
 * the post-meal check. PrepareBloodGlucoseElogItem then fills the item's display text, or drops
 * the item if its tagged entry is null or empty. UpdateElogEntryItem finds the stored item by
 * entry id in the cell the caller names, then either relocates it when the activity type has
 * changed or refreshes its text. Rows live in rowModels keyed by row id, and ClearModel rebuilds
 * them.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.res.AppSupportResource;

public class BloodGlucoseEntryModel extends AbstractElogEntryTypeModel
{
    private IPlatformFactory platformFactory;
    private IStringService stringService;
    /**
     * Maps row id (0 to 5) to BloodGlucoseRowModel; initRows fills it, and the placement and
     * lookup methods read it.
     */
    private IIntWDObjectDictionary rowModels;
    /**
     * The day this model represents; CompareEntity looks only at this value.
     */
    private IDateTime dateTime;
    private IFormatDataType formatDataType;
    private IResourceProvider resourceProvider;

    public static final String CLASS_NAME = "BloodGlucoseEntryModel";

    /**
     * Services are resolved before initRows because initRows needs platformFactory and
     * resourceProvider to build the rows and their labels; calling it earlier would dereference
     * null fields.
     */
    public BloodGlucoseEntryModel(final IDateTime dateTime)
    {
        this.dateTime = dateTime;
        platformFactory = PlatformFactoryLocator.GetPlatformFactory();
        stringService = platformFactory.CreateStringService();
        formatDataType = platformFactory.CreateFormatDataType();
        resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        initRows();
    }

    /**
     * Builds six rows, each with one column per activity id it lists. The order in which ids are
     * added fixes their column index, so the breakfast row holds activity 1 in column 0 and
     * activity 2 in column 1.
     */
    private void initRows()
    {
        // A new dictionary is assigned on each call, so after ClearModel the rows are new objects
        // with empty columns.
        this.rowModels = platformFactory.CreateIntWDObjectDictionary();

        // Add rows with their columns' activity types
        // Row 0 - Before Breakfast
        IIntList breakfastActivityIds = platformFactory.CreateIntList();
        breakfastActivityIds.AddItem(1);
        breakfastActivityIds.AddItem(2);
        BloodGlucoseRowModel model1 = new BloodGlucoseRowModel(BloodGlucoseRowModel.ROW_BREAKFAST,
                resourceProvider.GetString("LBL_RT_B4_BREAKFAST"), breakfastActivityIds);

        // Row 1 - Before Lunch
        IIntList lunchActivityIds = platformFactory.CreateIntList();
        lunchActivityIds.AddItem(3);
        lunchActivityIds.AddItem(4);
        BloodGlucoseRowModel model2 = new BloodGlucoseRowModel(BloodGlucoseRowModel.ROW_LUNCH,
                                                              resourceProvider.GetString("LBL_RT_B4_LUNCH"), lunchActivityIds);

        // Row 2 - Before Dinner
        IIntList dinnerActivityIds = platformFactory.CreateIntList();
        dinnerActivityIds.AddItem(5);
        dinnerActivityIds.AddItem(6);
        BloodGlucoseRowModel model3 = new BloodGlucoseRowModel(BloodGlucoseRowModel.ROW_DINNER,
                                                              resourceProvider.GetString("LBL_RT_B4_DINNER"), dinnerActivityIds);

        // Row 3 - Fasting
        IIntList fastingActivityIds = platformFactory.CreateIntList();
        fastingActivityIds.AddItem(14);
        BloodGlucoseRowModel model4 = new BloodGlucoseRowModel(BloodGlucoseRowModel.ROW_FASTING,
                                                              resourceProvider.GetString("LBL_RT_FASTING"), fastingActivityIds);

        // Row 4 - Bedtime
        IIntList bedtimeActivityIds = platformFactory.CreateIntList();
        bedtimeActivityIds.AddItem(7);
        BloodGlucoseRowModel model5 = new BloodGlucoseRowModel(BloodGlucoseRowModel.ROW_BEDTIME,
                                                              resourceProvider.GetString("LBL_RT_BEDTIME"), bedtimeActivityIds);

        // Row 5 - Just Checking
        IIntList justCheckActivityIds = platformFactory.CreateIntList();
        justCheckActivityIds.AddItem(31);
        BloodGlucoseRowModel model6 = new BloodGlucoseRowModel(BloodGlucoseRowModel.ROW_JUSTCHECKING,
                                                              resourceProvider.GetString("LBL_RT_JUST_CHECKING"), justCheckActivityIds);

        // Each row is keyed by its own id, so GetBloodGlucoseRowModel(rowId) and an item's rowId
        // use the same numbers 0 to 5.
        rowModels.AddItem(model1.GetId(), model1);
        rowModels.AddItem(model2.GetId(), model2);
        rowModels.AddItem(model3.GetId(), model3);
        rowModels.AddItem(model4.GetId(), model4);
        rowModels.AddItem(model5.GetId(), model5);
        rowModels.AddItem(model6.GetId(), model6);
    }


    @Override
    public void AddElogEntryItem(ElogEntryItem elogEntryItem)
    {
        // Only entry type 1 is placed here; items of any other type are ignored without error.
        if(elogEntryItem.getElogEntryTypeId() != 1)
        {
            return;
        }

        // Calculate columnId and rowId for the item according to activity type
        int columnId = getColumnIdForActivityType(elogEntryItem.getActivityTypeId());
        // An activity type listed by no row falls back to row 0, while its column still comes from
        // the post-meal check. For example, activity 31 gives row 5, column 0, and an unlisted
        // type gives row 0, column 0.
        int rowId = findRowIdForActivityType(elogEntryItem.getActivityTypeId());
        // Both row and column must be set on the item before it is added, since the row model
        // files it by getColumnId.
        elogEntryItem.setColumnId(columnId);
        elogEntryItem.setRowId(rowId);

        // Add Item to this rowModel
        BloodGlucoseRowModel rowModel = (BloodGlucoseRowModel) rowModels.GetItem(rowId);
        rowModel.AddElogEntryItem(elogEntryItem);
        // Prepare Elog item; runs after the add, so an empty entry is removed from its row
        PrepareBloodGlucoseElogItem(elogEntryItem);
    }

    /**
     * Scans the rows and returns the id of the one whose activity list holds the type. The lists
     * built in initRows don't overlap, so the match is unique: activity 4 yields row 1, and an
     * unknown type yields 0.
     */
    private int findRowIdForActivityType(int activityTypeId) {
        int rowId = 0;
        IIntList rowIds = rowModels.GetKeys();
        for(int rowIndex = 0; rowIndex < rowIds.Count(); rowIndex++) {
            BloodGlucoseRowModel model = (BloodGlucoseRowModel) rowModels.GetItem(rowIds.GetItem(rowIndex));
            if(model.GetAssociatedActivityTypes().Contains(activityTypeId)) {
                rowId = rowIds.GetItem(rowIndex);
                break;
            }
        }
        return rowId;
    }

    /**
     * This lines up with initRows because ids 2, 4 and 6 are each added second to their row, which
     * puts them at column 1.
     */
    private int getColumnIdForActivityType(int activityTypeId)
    {
        // Post-meal readings go to column 1, all others to column 0
        int columnId = 0;
        if(isPostMealActivityType(activityTypeId)) {
            columnId = 1;
        }
        return columnId;
    }

    /**
     * Moves an item to a new cell after its tagged entry changed activity type. It removes the
     * item from its old row first, sets the new type, row and column, adds it to the new cell, and
     * then prepares it, which may remove it again if its tagged entry is empty.
     */
    private void moveItemToActivityType(ElogEntryItem elogBookItem, int activityTypeId) {
        // Remove elogBook item from old location
        BloodGlucoseRowModel oldRowModel = (BloodGlucoseRowModel) rowModels.GetItem(elogBookItem.getRowId());
        // Must run while the item still holds its old row and column, because Remove finds the
        // list through getColumnId.
        oldRowModel.RemoveElogEntryItem(elogBookItem);

        // Find new location for the item
        int newRowId = findRowIdForActivityType(activityTypeId);
        BloodGlucoseRowModel newRowModel = (BloodGlucoseRowModel) rowModels.GetItem(newRowId);

        // Set new location for the elog item and add it
        elogBookItem.setActivityTypeId(activityTypeId);
        elogBookItem.setRowId(newRowId);
        // The column is derived from the new type. For example, moving from activity 1 to 2 keeps
        // row 0 but shifts the item from column 0 to column 1.
        elogBookItem.setColumnId(getColumnIdForActivityType(elogBookItem.getActivityTypeId()));
        newRowModel.AddElogEntryItem(elogBookItem);

        PrepareBloodGlucoseElogItem(elogBookItem);
    }

    /**
     * Searches only the cell named by the argument's row and column, matching by entry id through
     * the string service; if nothing matches, nothing happens. The stored item, not the argument,
     * is moved or refreshed. The argument must carry a non-null tagged entry, since its activity
     * type is read from there.
     */
    @Override
    public void UpdateElogEntryItem(ElogEntryItem elogEntryItem)
    {
        int rowId = elogEntryItem.getRowId();
        int columnId = elogEntryItem.getColumnId();
        IWDObjectList elogBookItemList = GetBloodGlucoseRowModel(rowId).GetElogEntryItemList(columnId);
        for(int index = 0; index < elogBookItemList.Count(); index++)
        {
            ElogEntryItem currentItem = (ElogEntryItem) elogBookItemList.GetItem(index);
            if(stringService.IsEqual(currentItem.getEntryId(), elogEntryItem.getEntryId()))
            {
                if(currentItem.getActivityTypeId() != elogEntryItem.getTaggedDMElogEntry().GetActivityTypeId()) {
                    moveItemToActivityType(currentItem, elogEntryItem.getTaggedDMElogEntry().GetActivityTypeId());
                } else {
                    PrepareBloodGlucoseElogItem(currentItem);
                }
                // The loop stops at the first match; this also matters because a move or removal
                // changes the very list being iterated.
                break;
            }
        }
    }

    /**
     * Refreshes an item's display fields from its tagged entry, or removes the item from its
     * current row and column when that entry is null or empty per DiabetesElogEntryService. The
     * item's rowId must name a row in rowModels, since the removal looks the row up there.
     */
    public void PrepareBloodGlucoseElogItem(ElogEntryItem elogEntryItem)
    {
        boolean isDMElogEntryNull = elogEntryItem.getTaggedDMElogEntry() == null;
        boolean isElogItemEmpty = false;
        if(!isDMElogEntryNull)
        {
            // The emptiness check runs only on a non-null entry.
            isElogItemEmpty = DiabetesElogEntryService.IsDMElogEntryEmpty(elogEntryItem.getTaggedDMElogEntry());
        }
        if(isDMElogEntryNull || isElogItemEmpty)
        {
            // No usable entry left: remove the item from its current row
            BloodGlucoseRowModel rowModel = (BloodGlucoseRowModel) rowModels.GetItem(elogEntryItem.getRowId());
            rowModel.RemoveElogEntryItem(elogEntryItem);
            return;
        }
        else
        {
            DiabetesElogEntry dmElogEntryItem = elogEntryItem.getTaggedDMElogEntry();
            // Only the item's fields change here; its row and column stay where they were, so
            // callers must place the item correctly first.
            elogEntryItem.setEntryId(dmElogEntryItem.GetEntryId());
            elogEntryItem.setActivityTypeId(dmElogEntryItem.GetActivityTypeId());

            // Format BG value with its bg code
            if(dmElogEntryItem.GetBloodGlucose() != null)
            {
                elogEntryItem.setBgValue(platformFactory.CreateMutableString()
                        .AppendString("BG :")
                        .AppendString(AppSupportResource.GetBloodGlucose(dmElogEntryItem.GetBloodGlucose().GetBloodGlucose(),
                        dmElogEntryItem.GetBloodGlucose().GetBgCode())).ReturnString());
            }

            if(dmElogEntryItem.GetCarbs() != null)
            {
                elogEntryItem.setCarbsValue(platformFactory.CreateMutableString()
                        .AppendString("Carbs :")
                        .AppendString(stringService.GetStringValueOfInt(dmElogEntryItem.GetCarbs().GetCarbValue())).ReturnString());
            }

            // Counts the stored notes plus one for a free-text comment. For example, two notes and
            // a comment give 3 and the text "Notes Count :3"; a total of 0 leaves the notes list
            // unchanged.
            int notesCount = 0;
            if(dmElogEntryItem.GetNotesCount() > 0)
            {
                notesCount = dmElogEntryItem.GetNotesCount();
            }
            if(dmElogEntryItem.GetFreeTextComment() != null)
            {
                notesCount += 1;
            }
            if(notesCount > 0)
            {
                String notesText = platformFactory.CreateMutableString().AppendString("Notes")
                        .AppendString(" ").AppendString("Count :")
                        .AppendString(stringService.GetStringValueOfInt(notesCount)).ReturnString();
                IStringList notesList = platformFactory.CreateStringList();
                notesList.AddItem(notesText);
                elogEntryItem.setNotesList(notesList);
            }
            // Formats the hour, minutes and AM/PM marker, such as 7:05 PM, using the entry's own
            // time zone id and offset.
            String observationDateTime = formatDataType.FormatDateTime(dmElogEntryItem.GetObservationDateTime(), "h:mm a",
                    dmElogEntryItem.GetTimeZoneId(),
                    dmElogEntryItem.GetTimeZoneOffsetInMinutes());

            elogEntryItem.setObservationEntryTimeLabel(observationDateTime);
        }
    }

    public int GetBloodGlucoseRowModelCount() {
        return rowModels.Count();
    }

    /**
     * rowId is expected to be one of ROW_BREAKFAST to ROW_JUSTCHECKING; the cast relies on
     * initRows storing only row models.
     */
    public BloodGlucoseRowModel GetBloodGlucoseRowModel(int rowId) {
        return (BloodGlucoseRowModel) rowModels.GetItem(rowId);
    }

    /**
     * Delegates to IDateTime.Compare on the two models' days and ignores their rows; the cast
     * requires the other entity to be a BloodGlucoseEntryModel.
     */
    @Override
    public boolean CompareEntity(Entity entity) {
        BloodGlucoseEntryModel otherModel = (BloodGlucoseEntryModel) entity;
        return otherModel.dateTime.Compare(this.dateTime);
    }

    @Override
    public String GetClassName() {
        return BloodGlucoseEntryModel.CLASS_NAME;
    }

    /**
     * Drops every item by discarding the old rows and building empty ones, with labels fetched
     * again from the resource provider.
     */
    @Override
    public void ClearModel()
    {
        rowModels.Clear();
        initRows();
    }

    /**
     * Every other id, including 14, 7 and 31, maps to column 0, the only column in single-id rows.
     */
    private boolean isPostMealActivityType(int activityTypeId) {
        return activityTypeId == 2
                || activityTypeId == 4
                || activityTypeId == 6;
    }

}
