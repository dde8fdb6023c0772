/*
 * Drives the weekly meal-plan screen: it reads meal-plan entries from local DAOs, turns them into
 * week view models with formatted date-range labels, and tells the IMealPlanWeeklyView what to
 * show. OnViewUpdate is the main refresh. It prunes recipe day items whose recipe is gone, sorts
 * entries into current, upcoming, completed and past week lists, and chooses between the
 * introduction and the update view. The click handlers then run a create flow (pick a week,
 * optionally copy an earlier plan), an end-plan flow and a shop-online flow. Each saves changes
 * locally and queues the matching network request. The displayed list, the stored click positions
 * and the flow flags are shared state, so any handler that takes a position must be called against
 * the list the view last received.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.MealPlanEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.MealPlanFoodDAO;
import com.selritra.mobile.diabetes.sync.daos.RecipeDAO;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanDayItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanFoodDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanGroceryShopOnlineRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanGroceryShopOnlineResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanWeekItemViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanWeekViewModel;
import com.selritra.mobile.diabetes.views.IMealPlanWeeklyView;

/**
 * Presenter for the weekly meal-plan screen, and also a notification listener that is registered
 * only while a shop-online request is outstanding.
 */
public class MealPlanWeeklyDetailsController extends Presenter implements INotificationListener {

    public static final String              TAG                     = "MealPlanWeeklyDetailsController";

    /**
     * Number of weeks offered when a plan is created; OnViewUpdate hides the create section when
     * the current list holds 4 items, which matches this default.
     */
    private int                             weeksCount              = 4;
    private IMealPlanWeeklyView             view                    = null;
    private DataAccessObjectFactory         daoFactory;
    /**
     * Day-number to suffix table filled by initOrdinalSuffixes and read by appendOrdinalSuffix; it
     * must exist before any label is formatted.
     */
    private IStringDictionary               ordinalSuffixes;
    /**
     * Spinner options last built by showPreviousMealPlanSelection; position 0 is the placeholder,
     * so spinner position i+1 maps to allPlanWeeks item i.
     */
    private MealPlanWeekViewModel           previousPlanOptions;
    /**
     * The week list the view is showing now; click handlers index into it by adapter position, so
     * it is reassigned whenever a new list is handed to the view.
     */
    private MealPlanWeekViewModel           displayedWeek;
    /**
     * introShown, createFlowActive, updateFlowActive and selectingWeek together decide what
     * OnBackButtonClick does; each handler that switches screens resets them.
     */
    private boolean                         introShown;
    private boolean                         createFlowActive;
    private boolean                         updateFlowActive;
    /**
     * Entries whose week has not ended and whose status is not 4, sorted by week start; null when
     * OnViewUpdate finds no active plan.
     */
    private MealPlanWeekViewModel           currentPlanWeeks;
    private MealPlanWeekViewModel           completedPlanWeeks;
    /**
     * Weeks offered for a new plan, minus any week whose label matches a current plan; null when
     * every offered week is taken.
     */
    private MealPlanWeekViewModel           upcomingWeeks;
    /**
     * Past, current and completed weeks merged into one item per label; this is the source of the
     * copy-from-previous options.
     */
    private MealPlanWeekViewModel           allPlanWeeks;
    private MealPlanWeekViewModel           pastPlanWeeks;
    private MealPlanWeekItemViewModel       selectedWeekItem;
    private IStringService                  stringService;
    private LanguageLookUpDTO               userLanguage;
    /**
     * Position saved by OnEndMealPlanItemClick and read only after the user confirms in
     * OnEndMealPlanOptionSelected.
     */
    private int                             selectedEndIndex;
    /**
     * Position saved by OnShopOnlineItemClick and read when the leaving dialog's proceed button is
     * pressed.
     */
    private int                             shopItemIndex;
    /**
     * Entry id given to the "select" placeholder option; OnCreateButtonClick copies nothing when
     * the chosen option carries this id.
     */
    private String                          noPlanEntryId           = "1000";
    /**
     * Set in OnCreate from the country flag and passed to the view together with the update
     * screen.
     */
    private boolean                         isUsLocale              = false;
    private boolean                         selectingWeek;
    private IFormatDataType                 formatDataType;
    private MealPlanEntryDAO                mealPlanEntryDAO;
    /**
     * Set in OnCreate when the country flag upper-cases to "CA"; it switches labels to
     * FormatDateTimeLocale with "en" and lets French users get ordinal suffixes.
     */
    private boolean                         isCanadaLocale          = false;
    private MealPlanFoodDAO                 mealPlanFoodDAO;

    /**
     * OnCreate runs before initOrdinalSuffixes, and both run before any view callback, so the
     * DAOs, string service and suffix table exist by the first OnViewUpdate.
     */
    public MealPlanWeeklyDetailsController( IMealPlanWeeklyView view ) {

        super( view );
        this.view = view;
        OnCreate();
        initOrdinalSuffixes();
    }

    @Override
    public void OnViewLoaded()
    {

        super.OnViewLoaded();
    }

    /**
     * Rebuilds every week list from the database. It shows the introduction when no entry whose
     * week ends on or after this week's Monday has a status other than 3 or 4; otherwise it shows
     * the update view for the current plans. It is called again after a plan is ended.
     */
    public void OnViewUpdate()
    {

        IDateTime today = mMobilePlatformFactory.CreateDateTime();
        // Monday of the current week with its time removed; every week comparison below is made
        // against this instant.
        IDateTime weekStart = weekStartOf( today );
        ICalendarAdapter monthEnd = mMobilePlatformFactory.CreateCalendarAdapter( weekStart, "UTC", 0 );
        // Read before the day shift on the next line, so calenderDate holds the week start as the
        // adapter returns it in UTC.
        IDateTime calenderDate = monthEnd.GetDateTime();
        monthEnd.AddDaysOfMonth( 28 );
        // Pruning runs first so that the GetAllRecords call below already reflects the deleted day
        // items and entries.
        removeInvalidMealPlanEntries();
        IWDObjectList allPlans = mealPlanEntryDAO.GetAllRecords();
        // Keeps entries whose week ends at or after the week start and whose status is not 4;
        // hasActivePlans then also leaves out status 3.
        IWDObjectList filteredEntryList = filterActivePlans( allPlans, calenderDate );
        if ( !hasActivePlans( filteredEntryList ) ) {
            // With no active plan, the upcoming weeks start at this week's Monday and nothing is
            // de-duplicated against current plans.
            upcomingWeeks = buildUpcomingWeeks( weekStart, weeksCount );
            currentPlanWeeks = null;
            completedPlanWeeks = buildCompletedPlanWeeks( weekStart, allPlans );
            pastPlanWeeks = buildPastPlanWeeks( weekStart, allPlans );
            allPlanWeeks = mergeWeekModels( pastPlanWeeks, currentPlanWeeks, completedPlanWeeks );
            displayedWeek = upcomingWeeks;
            view.ShowIntroductionAnimationView();
        }
        else {
            MealPlanWeekViewModel upcomingPlanWeeks = buildUpcomingWeeks( weekStart, weeksCount );
            completedPlanWeeks = buildCompletedPlanWeeks( weekStart, allPlans );
            currentPlanWeeks = buildCurrentPlanWeeks( weekStart, allPlans );
            // Drops each upcoming week whose label equals a current plan's label, so that a week
            // is not offered twice.
            upcomingWeeks = excludeDuplicateWeeks( upcomingPlanWeeks, currentPlanWeeks );
            pastPlanWeeks = buildPastPlanWeeks( weekStart, allPlans );
            allPlanWeeks = mergeWeekModels( pastPlanWeeks, currentPlanWeeks, completedPlanWeeks );
            displayedWeek = currentPlanWeeks;
            // currentPlanWeeks is non-null here because allPlans held at least one active entry.
            displayedWeek.Title = mResourceProvider.GetString( "Your_meal_plan_label" );
            displayedWeek.ImageName = "clipboard_slice";
            view.ShowUpdateMealPlanView( displayedWeek, isUsLocale );
            updateFlowActive = true;
            createFlowActive = false;
            if ( displayedWeek != null && displayedWeek.mealPlanWeekItemList != null
                            && displayedWeek.mealPlanWeekItemList.Count() == 4 ) {
                view.HideCreateNewMealPlanSection();
            }
        }
    }

    /**
     * Finds recipe day items (MealEntryType 1), in entries and items whose status is neither 3 nor
     * 4, whose recipe no longer exists in RecipeDAO. It marks each one status 3, deletes it
     * locally and queues one server update for each entry it touched.
     */
    private void removeInvalidMealPlanEntries()
    {

        // check if any of the recipes is present in the database or not.
        IWDObjectList entryList = mealPlanEntryDAO.GetAllRecords();
        RecipeDAO recipeDAO = daoFactory.getRecipeDAO();
        if ( entryList != null ) {
            for ( int i = 0; i < entryList.Count(); i++ ) {
                MealPlanEntryDTO entryDto = (MealPlanEntryDTO) entryList.GetItem( i );
                if ( entryDto.StatusId != 3
                                && entryDto.StatusId != 4 ) {
                    boolean deletedItemFound = false;
                    for ( int j = 0; j < entryDto.MealPlanDayItemList.Count(); j++ ) {
                        MealPlanDayItemDTO dayItemDto = (MealPlanDayItemDTO) entryDto.MealPlanDayItemList.GetItem( j );
                        if ( dayItemDto.StatusId != 3
                                        && dayItemDto.StatusId != 4
                                        && dayItemDto.MealEntryType == 1 ) {
                            // A null GetRecord result is how a missing recipe is detected.
                            if ( recipeDAO.GetRecord( dayItemDto.MealTypeItemId ) == null ) {
                                // An entry whose only day item is the missing recipe is removed
                                // whole; otherwise only that day item is deleted, located by item
                                // id, activity type and meal date.
                                if ( j == 0 && entryDto.MealPlanDayItemList.Count() == 1 ) {
                                    // The status is set on the in-memory DTO, so the request
                                    // queued below still carries it after the local record is
                                    // deleted.
                                    entryDto.StatusId = 3;
                                    MealPlanDayItemDTO dayItem = (MealPlanDayItemDTO) entryDto.MealPlanDayItemList.GetItem( 0 );
                                    dayItem.StatusId = 3;
                                    DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanEntryDAO()
                                                    .DeleteMealPlanEntryById( entryDto.EntryId );
                                }
                                else {
                                    dayItemDto.StatusId = 3;
                                    DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanDayItemDAO()
                                                    .DeleteMealPlanDayItemByItemIdQueryDTO( dayItemDto.MealTypeItemId, dayItemDto.ActivityTypeId,
                                                                    dayItemDto.MealDateInMillis );
                                }
                                deletedItemFound = true;
                            }
                        }
                    }
                    // One update is queued per entry, after all of its day items have been
                    // checked, and it carries every status change made above.
                    if ( deletedItemFound ) {
                        MealPlanEntryRequestDTO requestDto = new MealPlanEntryRequestDTO();
                        requestDto.MealPlanEntry = entryDto;
                        queueMealPlanUpdate( requestDto );
                    }
                }
            }
        }
    }

    /**
     * Sends the request through the platform's net request queuer; the cast relies on that queuer
     * being an IDiabetesNetRequestQueuer.
     */
    private void queueMealPlanUpdate( MealPlanEntryRequestDTO requestDTO )
    {

        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
                        .GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
        diabetesNetRequestQueuer.QueueUpdateMealPlanRequest( requestDTO );
    }

    /**
     * Concatenates past, active and completed week items in that order, then keeps one item per
     * date-range label. A null argument is skipped, and null comes back only when all three are
     * null.
     */
    private MealPlanWeekViewModel mergeWeekModels( MealPlanWeekViewModel pastWeeks, MealPlanWeekViewModel activeWeeks,
                    MealPlanWeekViewModel completedWeeks )
    {

        if ( pastWeeks == null && activeWeeks == null && completedWeeks == null ) {
            return null;
        }
        MealPlanWeekViewModel combinedWeeks = new MealPlanWeekViewModel();
        combinedWeeks.mealPlanWeekItemList = mMobilePlatformFactory.CreateWDObjectList();
        if ( pastWeeks != null ) {
            for ( int i = 0; i < pastWeeks.mealPlanWeekItemList.Count(); i++ ) {
                MealPlanWeekItemViewModel weekItem = (MealPlanWeekItemViewModel) pastWeeks.mealPlanWeekItemList.GetItem( i );
                combinedWeeks.mealPlanWeekItemList.AddItem( weekItem );
            }
        }
        if ( activeWeeks != null ) {
            for ( int i = 0; i < activeWeeks.mealPlanWeekItemList.Count(); i++ ) {
                MealPlanWeekItemViewModel weekItem = (MealPlanWeekItemViewModel) activeWeeks.mealPlanWeekItemList.GetItem( i );
                combinedWeeks.mealPlanWeekItemList.AddItem( weekItem );
            }
        }
        if ( completedWeeks != null ) {
            for ( int i = 0; i < completedWeeks.mealPlanWeekItemList.Count(); i++ ) {
                MealPlanWeekItemViewModel weekItem = (MealPlanWeekItemViewModel) completedWeeks.mealPlanWeekItemList.GetItem( i );
                combinedWeeks.mealPlanWeekItemList.AddItem( weekItem );
            }
        }
        // Example: a week that is both past and completed appears twice; the copy with the larger
        // EntryDateTimeInMillis stays, in the position of the first copy.
        combinedWeeks.mealPlanWeekItemList = removeDuplicateWeekItems( combinedWeeks.mealPlanWeekItemList );
        return combinedWeeks;
    }

    /**
     * Switches the update view to week selection, using the upcomingWeeks built by the last
     * OnViewUpdate; nothing happens when every upcoming week was excluded.
     */
    public void OnCreateNewMealPlanButtonClick()
    {

        if ( upcomingWeeks != null ) {
            // Index 0 is marked selected because buildUpcomingWeeks selected the first week, and
            // excludeDuplicateWeeks may have removed that week.
            MealPlanWeekItemViewModel firstItem = (MealPlanWeekItemViewModel) upcomingWeeks.mealPlanWeekItemList.GetItem( 0 );
            firstItem.isSelected = true;
            displayedWeek = upcomingWeeks;
            displayedWeek.Title = mResourceProvider.GetString( "SELECT_A_WEEK" );
            displayedWeek.ImageName = "meal_plan_calender_icon";
            view.ShowCreateMealPlanView( displayedWeek );
            showPreviousMealPlanSelection();
            // selectingWeek makes the back button return to the update view instead of leaving the
            // screen.
            selectingWeek = true;
            updateFlowActive = false;
            createFlowActive = false;
        }
    }

    /**
     * Offers earlier plans for copying: a placeholder "select" item first, then every allPlanWeeks
     * item. The list is stored so that OnCreateButtonClick can map spinner positions back to
     * entries. The selector is hidden when there is nothing to copy.
     */
    private void showPreviousMealPlanSelection()
    {

        if ( allPlanWeeks == null || allPlanWeeks.mealPlanWeekItemList == null ) {
            view.HidePreviousMealPlanSelectionView();
            return;
        }
        MealPlanWeekViewModel optionsModel = new MealPlanWeekViewModel();
        optionsModel.mealPlanWeekItemList = mMobilePlatformFactory.CreateWDObjectList();
        MealPlanWeekItemViewModel selectLabel = new MealPlanWeekItemViewModel();
        // The placeholder starts selected, so the default choice copies nothing.
        selectLabel.isSelected = true;
        selectLabel.DateRangeDisplayText = mResourceProvider.GetString( "global_SELECT_LABEL" );
        selectLabel.mealPlanWeekEntryId = noPlanEntryId;
        optionsModel.mealPlanWeekItemList.AddItem( selectLabel );
        for ( int i = 0; i < allPlanWeeks.mealPlanWeekItemList.Count(); i++ ) {
            optionsModel.mealPlanWeekItemList.AddItem( allPlanWeeks.mealPlanWeekItemList.GetItem( i ) );
        }
        previousPlanOptions = optionsModel;
        view.ShowPreviousMealPlanSelectionView( previousPlanOptions.mealPlanWeekItemList );
    }

    /**
     * Rebuilds the week choices for a fresh plan, starting from next week's Monday and skipping
     * weeks that already have an entry. A skipped week still uses up one of the weeksCount
     * iterations, so the list can hold fewer than weeksCount items.
     */
    public void OnCopyFromPreviousMealPlanNoOptionSelected()
    {

        IDateTime currentDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime();
        IDateTime currentWeekStart = weekStartOf( currentDateTime );
        // Example: on a Thursday, currentWeekStart is three days back and startDate is four days
        // ahead; both are Mondays with the time removed.
        IDateTime startDate = nextWeekStartOf( currentDateTime );
        // Entries with a week start after this week's Monday; containsWeekStart compares their
        // starts with each candidate Monday to the exact millisecond.
        IWDObjectList existingPlans = mealPlanEntryDAO.GetMealPlanGreaterThanWeekStartDateTimeListQueryDTO( currentWeekStart );
        MealPlanWeekViewModel upcomingWeekModel = new MealPlanWeekViewModel();
        upcomingWeekModel.mealPlanWeekItemList = mMobilePlatformFactory.CreateWDObjectList();
        upcomingWeekModel.Title = mResourceProvider.GetString( "SELECT_A_WEEK" );
        for ( int i = 0; i < weeksCount; i++ ) {
            // The end date is the start plus six days, taken before startDate moves on.
            ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter( startDate, "UTC", 0 );
            calendarAdapter.AddDaysOfMonth( 6 );
            IDateTime endDate = calendarAdapter.GetDateTime();
            // Example: if next week already has a plan, the first iteration skips it and the four
            // iterations yield the three weeks after it.
            if ( existingPlans != null && containsWeekStart( existingPlans, startDate ) ) {
                ICalendarAdapter nextWeek = mMobilePlatformFactory.CreateCalendarAdapter( startDate, "UTC", 0 );
                nextWeek.AddDaysOfMonth( 7 );
                startDate = nextWeek.GetDateTime();
            }
            else {
                MealPlanWeekItemViewModel weekItem = new MealPlanWeekItemViewModel();
                if ( isCanadaLocale ) {
                    weekItem.DateRangeDisplayText = appendOrdinalSuffix( formatDataType.FormatDateTimeLocale( startDate,
                                    mResourceProvider.GetString( "MMM_d" ), null, 0, "en" ) )
                                    + " - "
                                    + appendOrdinalSuffix( formatDataType.FormatDateTimeLocale( endDate, mResourceProvider.GetString( "MMM_d" ),
                                                    null, 0, "en" ) );
                }
                else {
                    weekItem.DateRangeDisplayText = appendOrdinalSuffix( formatDataType.FormatDateTime( startDate,
                                    mResourceProvider.GetString( "MMM_d" ), null, 0 ) )
                                    + " - "
                                    + appendOrdinalSuffix( formatDataType.FormatDateTime( endDate, mResourceProvider.GetString( "MMM_d" ), null, 0 ) );
                }
                weekItem.isSelected = false;
                weekItem.weekStartDateInMillis = startDate.GetTimeInMilliseconds();
                upcomingWeekModel.mealPlanWeekItemList.AddItem( weekItem );
                // Both branches advance seven days, so each iteration looks at the following
                // Monday.
                ICalendarAdapter nextWeek = mMobilePlatformFactory.CreateCalendarAdapter( startDate, null, 0 );
                nextWeek.AddDaysOfMonth( 7 );
                startDate = nextWeek.GetDateTime();
            }
        }
        // The first remaining week is preselected, matching the other week lists.
        MealPlanWeekItemViewModel firstItem = (MealPlanWeekItemViewModel) upcomingWeekModel.mealPlanWeekItemList.GetItem( 0 );
        firstItem.isSelected = true;
        displayedWeek = upcomingWeekModel;
        // displayedWeek is set before this call so that later OnCreateButtonClick positions index
        // this list.
        view.ShowCreateMealPlanView( upcomingWeekModel );
        view.HideCopyPreviousMealPlanOptionView();
    }

    public void OnCopyFromPreviousMealPlanYesOptionSelected()
    {

    }

    /**
     * Starts the create flow from the introduction: offers weeksCount weeks beginning with the
     * current week and rebuilds the completed and past weeks. allPlanWeeks is not rebuilt here, so
     * the copy options come from the last OnViewUpdate.
     */
    public void OnCreateMealPlanButtonClick()
    {

        int weeks = weeksCount;
        IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
        IDateTime currentWeekStart = weekStartOf( currentDateTime );
        MealPlanWeekViewModel upcomingWeekModel = buildUpcomingWeeks( currentWeekStart, weeks );
        upcomingWeekModel.Title = mResourceProvider.GetString( "SELECT_A_WEEK" );
        upcomingWeekModel.ImageName = "meal_plan_calender_icon";
        upcomingWeeks = upcomingWeekModel;
        displayedWeek = upcomingWeeks;
        IWDObjectList allEntries = mealPlanEntryDAO.GetAllRecords();
        completedPlanWeeks = buildCompletedPlanWeeks( currentWeekStart, allEntries );
        pastPlanWeeks = buildPastPlanWeeks( currentWeekStart, allEntries );
        // createFlowActive makes the back button return to the introduction.
        createFlowActive = true;
        updateFlowActive = false;
        introShown = false;
        view.ShowCreateMealPlanView( upcomingWeekModel );
        showPreviousMealPlanSelection();
    }

    /**
     * Acts on the user's week choice: adapterPosition indexes displayedWeek and spinnerPosition
     * indexes previousPlanOptions. When a real earlier plan is chosen, its day items are moved
     * onto the chosen week in a new entry, which is saved locally and queued to the server with
     * its foods. The method navigates to the entry view for the chosen week whether or not a plan
     * was copied.
     */
    public void OnCreateButtonClick(int adapterPosition, int spinnerPosition)
    {
        selectedWeekItem = (MealPlanWeekItemViewModel) displayedWeek.mealPlanWeekItemList.GetItem( adapterPosition );

        // previousPlanOptions is null when showPreviousMealPlanSelection has never built a list;
        // in that case no copy is attempted.
        if(previousPlanOptions != null)
        {
            MealPlanWeekItemViewModel previousPlanWeekItemModel = (MealPlanWeekItemViewModel) previousPlanOptions.mealPlanWeekItemList.GetItem( spinnerPosition );

            if ( !stringService.IsEqual( previousPlanWeekItemModel.mealPlanWeekEntryId, noPlanEntryId ) ) {
                MealPlanEntryDTO sourceEntry = mealPlanEntryDAO.GetRecord( previousPlanWeekItemModel.mealPlanWeekEntryId );
                long startTime = selectedWeekItem.weekStartDateInMillis;
                MealPlanEntryDTO newEntry = new MealPlanEntryDTO();
                // The new entry gets a fresh random UUID, so the earlier plan stays a separate
                // record.
                newEntry.EntryId = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID();
                newEntry.WeekStartDateInMillis = selectedWeekItem.weekStartDateInMillis;
                // The list is assigned rather than copied, so the date shift below changes the day
                // items reached through both sourceEntry and newEntry.
                newEntry.MealPlanDayItemList = sourceEntry.MealPlanDayItemList;
                newEntry.StatusId = 1;
                newEntry.EntrySourceId = 1;
                // The time zone id and offset come from the user's current zone, not from the
                // source entry.
                int timezoneOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
                                .GetTimeZoneOffsetInMinutesForUserTimeZone( mMobilePlatformFactory.CreateDateTime() );
                newEntry.Timezone = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
                                .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
                newEntry.TimezoneOffset = timezoneOffset;
                ICalendarAdapter weekEndAdapter = mMobilePlatformFactory.CreateCalendarAdapter(
                                mMobilePlatformFactory.CreateDateTime( startTime ), null, 0 );
                weekEndAdapter.AddDaysOfMonth( 6 );
                // The week end is the start plus six days with the time removed; for example, a
                // Monday start gives that week's Sunday at midnight.
                newEntry.WeekEndDateInMillis = weekEndAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
                newEntry.EntryDateTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
                for ( int i = 0; i < sourceEntry.MealPlanDayItemList.Count(); i++ ) {
                    MealPlanDayItemDTO dayItem = (MealPlanDayItemDTO) sourceEntry.MealPlanDayItemList.GetItem( i );
                    // Each meal keeps its offset within the week. Example: a meal 172,800,000 ms
                    // (two days) after the source week start lands two days after the chosen week
                    // start.
                    long dayOffset = dayItem.MealDateInMillis - sourceEntry.WeekStartDateInMillis;
                    dayItem.MealDateInMillis = selectedWeekItem.weekStartDateInMillis + dayOffset;
                }
                // The local record is created first; the queued request then carries the same
                // entry together with its foods.
                mealPlanEntryDAO.CreateRecord( newEntry );
                // Foods are gathered from the shifted day items; the result is null when the entry
                // has no day items.
                IWDObjectList foods = collectFoodItems( newEntry );
                queueMealPlanUpdateWithFoods( newEntry, foods );
            }
        }
        // All flow flags are cleared after navigating, whether or not a plan was copied.
        view.NavigateToMealPlanEntryView( selectedWeekItem.weekStartDateInMillis );
        selectingWeek = false;
        createFlowActive = false;
        updateFlowActive = false;
    }

    /**
     * Only stores the position and asks for confirmation; the plan itself is changed in
     * OnEndMealPlanOptionSelected.
     */
    public void OnEndMealPlanItemClick( int selectedEndIndex )
    {

        this.selectedEndIndex = selectedEndIndex;
        view.ShowDeleteMealPlanConfirmationOptionView( mResourceProvider.GetString( "WANT_TO_END_MEAL_PLAN" ) );
    }

    /**
     * On confirmation, sets status 4 on the entry and all of its day items, stamps the entry time,
     * saves the entry locally, queues the update and refreshes the screen. Declining only closes
     * the dialog.
     */
    public void OnEndMealPlanOptionSelected( boolean ischeck )
    {

        if ( ischeck ) {
            // selectedEndIndex indexes displayedWeek as it was when the item was clicked, so
            // displayedWeek must not change between the click and the confirmation.
            MealPlanWeekItemViewModel weekItem = (MealPlanWeekItemViewModel) displayedWeek.mealPlanWeekItemList.GetItem( selectedEndIndex );
            MealPlanEntryDTO entry = mealPlanEntryDAO.GetRecord( weekItem.mealPlanWeekEntryId );
            entry.EntryDateTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
            entry.StatusId = 4;
            for ( int j = 0; j < entry.MealPlanDayItemList.Count(); j++ ) {
                MealPlanDayItemDTO mealPlanDayItemDTO = (MealPlanDayItemDTO) entry.MealPlanDayItemList.GetItem( j );
                mealPlanDayItemDTO.StatusId = 4;
            }

            mealPlanEntryDAO.UpdateRecord( entry );

            queueMealPlanEntryUpdate( entry );

            view.HideDeleteMealPlanConfirmationOptionView();
            // The refresh moves the ended entry out of the current weeks, because status 4 fails
            // the current and active checks, and into the completed weeks while its week has not
            // yet ended.
            OnViewUpdate();
        }
        else {
            view.HideDeleteMealPlanConfirmationOptionView();
        }
    }

    public void OnViewMealPlanItemClick( int listItemPosition )
    {

        // The position indexes displayedWeek, and only the item's week start is passed on.
        MealPlanWeekItemViewModel selectedWeekItem = (MealPlanWeekItemViewModel) displayedWeek.mealPlanWeekItemList.GetItem( listItemPosition );
        view.NavigateToMealPlanEntryView( selectedWeekItem.weekStartDateInMillis );
    }

    /**
     * Saves the position and shows a leaving-the-app disclaimer; the request is sent only after
     * the user presses proceed.
     */
    public void OnShopOnlineItemClick( int adapterPosition )
    {

        shopItemIndex = adapterPosition;
        String leavingTitle = mResourceProvider.GetString( "You_are_leaving_Warning" );
        // Both strings carry a $appName token, which is replaced by the application name label.
        leavingTitle = stringService.ReplaceAll( leavingTitle, "$appName", GetString( "global_label_APPLICATION_NAME" ) );

        String disclaimerMessage = mResourceProvider.GetString( "External_Website_Shopping_Disclaimer" );
        disclaimerMessage = stringService.ReplaceAll( disclaimerMessage, "$appName", GetString( "global_label_APPLICATION_NAME" ) );

        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem( GetString( "LBL_PROCEED" ) );
        buttons.AddItem( GetString( "LBL_CANCEL" ) );

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes( leavingTitle, disclaimerMessage, buttons );
        dialogAttributes.setTextAlignment( IDialogAttributes.TEXT_ALIGNMENT_CENTER );

        view.ShowAppLeavingDialog( dialogAttributes );
    }

    /**
     * Builds one ingredient string from the plan's recipes and requests a shop-online launch URL
     * for it. An empty string sends nothing and leaves the listeners unregistered.
     */
    public void OnAppLeavingDialogProceedButtonClick()
    {

        // shopItemIndex indexes displayedWeek as it was when the shop item was clicked.
        MealPlanWeekItemViewModel weekItem = (MealPlanWeekItemViewModel) displayedWeek.mealPlanWeekItemList.GetItem( shopItemIndex );

        String ingredientNames = concatenateIngredients( weekItem.mealPlanWeekEntryId );
        if ( !stringService.IsEqual( ingredientNames, "" ) ) {
            // The listeners are added before the request is queued, so that its response
            // notification is not missed.
            registerNotificationListeners();
            queueShopOnlineLaunch( ingredientNames );
        }
    }

    /**
     * Handles the three ids registered in registerNotificationListeners. 324 carries a
     * MealPlanGroceryShopOnlineResponseDTO whose LaunchUrl, when present, is opened in the
     * browser. 325 shows the server-error dialog and 326 shows the no-network dialog. Any other id
     * is ignored.
     */
    @Override
    public void OnNotificationEvent( int notificationId, IWDObject arg1 )
    {

        switch ( notificationId ) {
            // Listeners are removed here on every shop-online response, with or without a launch
            // URL.
            case 324: {
                unregisterNotificationListeners();
                MealPlanGroceryShopOnlineResponseDTO shopOnlineObject = (MealPlanGroceryShopOnlineResponseDTO) arg1;
                if ( shopOnlineObject != null ) {
                    if ( shopOnlineObject.LaunchUrl != null ) {
                        view.LaunchBrowser( shopOnlineObject.LaunchUrl );
                    }
                }
                break;
            }
            case 325: {
                unregisterNotificationListeners();
                showServerError();
                break;
            }
            case 326: {
                unregisterNotificationListeners();
                showNoNetworkError();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the grocery view for the entry behind the clicked week in displayedWeek.
     */
    public void OnViewGroceryListItemClick( int adapterPosition )
    {

        MealPlanWeekItemViewModel weekItem = (MealPlanWeekItemViewModel) displayedWeek.mealPlanWeekItemList.GetItem( adapterPosition );
        view.NavigateToGroceryView( weekItem.mealPlanWeekEntryId );
    }

    /**
     * Chooses the back action from the flow flags. While selecting a week, it returns to the
     * current plans, or to the introduction when there are none. In the update flow, or once the
     * introduction has been shown, it leaves the screen. In the create flow it goes back to the
     * introduction. With no flag set, the press does nothing.
     */
    public void OnBackButtonClick()
    {

        if ( selectingWeek ) {
            displayedWeek = currentPlanWeeks;
            if ( displayedWeek != null ) {
                view.ShowUpdateMealPlanView( displayedWeek, isUsLocale );
                selectingWeek = false;
                updateFlowActive = true;
            }
            else {
                createFlowActive = false;
                // introShown lets the next back press leave the screen.
                introShown = true;
                view.ShowIntroductionAnimationView();
            }
        }
        else {
            if ( updateFlowActive ) {
                view.NavigateToPreviousView();
            }
            else if ( createFlowActive ) {
                createFlowActive = false;
                introShown = true;
                view.ShowIntroductionAnimationView();
            }
            else if ( introShown ) {
                view.NavigateToPreviousView();
            }
        }
    }

    public void OnNoNetworkDialogOkButtonClick()
    {

        view.HideErrorDialog();
    }

    public void OnAppLeavingDialogCancelButtonClick()
    {

        view.HideAppLeavingDialog();
    }

    public void OnCrossButtonCLick()
    {

        view.NavigateToPreviousView();
    }

    /**
     * Loads the DAOs and services, then reads the flag store to set the locale flags and find the
     * user's language. super.OnCreate runs first, and every label builder later reads the
     * mResourceProvider assigned here.
     */
    @Override
    public void OnCreate()
    {

        super.OnCreate();
        daoFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        mealPlanEntryDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanEntryDAO();
        mealPlanFoodDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanFoodDAO();
        stringService = mMobilePlatformFactory.CreateStringService();
        mResourceProvider = mMobilePlatformFactory.GetResourceProvider();

        FlagManagerLookUpDTO flagManagerLookupDTO = daoFactory.getFlagManagerLookUpDAO().Read( null, false );

        int languageId = flagManagerLookupDTO.GetInt( "Flag_APPICATION_LANGUAGE_ID", 0 );
        String selectedCountryCode = daoFactory.getFlagManagerLookUpDAO().Read( null, false )
                        .GetString( "Flag_SELECTED_COUNTRY_CODE", "" );
        // Upper-casing makes the Canada check ignore case; the empty default never matches "CA".
        selectedCountryCode = stringService.GetUpperCaseOfString( selectedCountryCode );
        if ( stringService.IsEqual( selectedCountryCode, "CA" ) ) {
            isCanadaLocale = true;
        }
        IWDObjectList languageList = daoFactory.getLanguageListLookUpDAO().Read( null, false );
        // userLanguage becomes the first language row whose LanguageID equals the flag value,
        // which defaults to 0.
        for ( int i = 0; i < languageList.Count(); i++ ) {
            LanguageLookUpDTO languageLookupDTO = (LanguageLookUpDTO) languageList.GetItem( i );
            if ( languageLookupDTO.LanguageID == languageId ) {
                userLanguage = languageLookupDTO;
                break;
            }
        }
        // The US check reads the raw flag with a "us" default, so a missing flag selects the US
        // branch; the comparison is against the lower-case literal "us".
        String countryCodeForMealPlan = flagManagerLookupDTO.GetString( "Flag_SELECTED_COUNTRY_CODE", "us" );
        if ( !stringService.IsNullOrEmpty( countryCodeForMealPlan )
                        && stringService.IsEqual( countryCodeForMealPlan, "us" ) ) {
            isUsLocale = true;
        }
    }

    /**
     * Joins the FormattedIngredient of each recipe day item (MealEntryType 1) in the entry, with
     * no separator. Items whose recipe is missing or has no ingredients add nothing, so an entry
     * without recipes yields the empty string.
     */
    private String concatenateIngredients( String mealEntryId )
    {

        RecipeDAO recipeDAO = daoFactory.getRecipeDAO();
        daoFactory.getMealPlanFoodDAO();
        MealPlanEntryDTO entryDto = mealPlanEntryDAO.GetRecord( mealEntryId );
        String concatenatedString = "";
        for ( int i = 0; i < entryDto.MealPlanDayItemList.Count(); i++ ) {
            MealPlanDayItemDTO dtoRecipe = (MealPlanDayItemDTO) entryDto.MealPlanDayItemList.GetItem( i );
            if ( dtoRecipe.MealEntryType == 1 ) {
                RecipeDTO recipeDTO = recipeDAO.GetRecord( dtoRecipe.MealTypeItemId );
                if ( recipeDTO != null && recipeDTO.FormattedIngredient != null ) {
                    concatenatedString += recipeDTO.FormattedIngredient;
                }
            }

        }
        return concatenatedString;
    }

    /**
     * Queues an update that carries only the entry, without a food list.
     */
    private void queueMealPlanEntryUpdate( MealPlanEntryDTO mealPlanEntryDTO )
    {

        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
                        .GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
        MealPlanEntryRequestDTO requestDto = new MealPlanEntryRequestDTO();
        requestDto.MealPlanEntry = mealPlanEntryDTO;
        diabetesNetRequestQueuer.QueueUpdateMealPlanRequest( requestDto );
    }

    @Override
    public String GetClassName()
    {

        return TAG;
    }

    /**
     * Subscribes to the three ids that OnNotificationEvent handles; whichever of them arrives
     * first removes all three.
     */
    private void registerNotificationListeners()
    {

        INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        notificationCenter.RegisterNotificationListener( 324, this );
        notificationCenter.RegisterNotificationListener( 325, this );
        notificationCenter.RegisterNotificationListener( 326, this );

    }

    private void unregisterNotificationListeners()
    {

        INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        notificationCenter.UnRegisterNotificationListener( 324, this );
        notificationCenter.UnRegisterNotificationListener( 325, this );
        notificationCenter.UnRegisterNotificationListener( 326, this );
    }

    /**
     * Returns the Monday of the week after date, with the time removed. It adds seven days, then
     * steps back by the weekday's distance from Monday. The weekday is found by formatting date as
     * a full day name and comparing it, ignoring case, with the LBL_MONDAY to LBL_SUNDAY
     * resources. Example: a Thursday gives +7-3 = +4 days, a Sunday gives +1 and a Monday gives
     * +7. A name that matches none of the labels is shifted the full seven days.
     */
    private IDateTime computeNextWeekStart( IDateTime date )
    {

        IMutableString dayOfTheWeek = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString().AppendString(
                        formatDataType.FormatDateTime( date, "EEEE", null, 0 ) );
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter( date, null, 0 );
        calendarAdapter.AddDaysOfMonth( 7 );
        if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_MONDAY" ) ) != 0 ) {
            if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_TUESDAY" ) ) == 0 ) {
                calendarAdapter.AddDaysOfMonth( -1 );
            }
            else if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_WEDNESDAY" ) ) == 0 ) {
                calendarAdapter.AddDaysOfMonth( -2 );
            }
            else if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_THURSDAY" ) ) == 0 ) {
                calendarAdapter.AddDaysOfMonth( -3 );
            }
            else if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_FRIDAY" ) ) == 0 ) {
                calendarAdapter.AddDaysOfMonth( -4 );
            }
            else if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_SATURDAY" ) ) == 0 ) {
                calendarAdapter.AddDaysOfMonth( -5 );
            }
            else if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_SUNDAY" ) ) == 0 ) {
                calendarAdapter.AddDaysOfMonth( -6 );
            }
        }
        return calendarAdapter.GetDateWithOutTime();
    }

    /**
     * Returns the Monday of the week containing date, with the time removed, using the same
     * day-name comparison as computeNextWeekStart. Example: a Wednesday steps back 2 days, a
     * Sunday 6 and a Monday 0. A name that matches none of the labels leaves the date unshifted
     * apart from dropping the time.
     */
    private IDateTime computeWeekStart( IDateTime date )
    {

        IMutableString dayOfTheWeek = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString().AppendString(
                        formatDataType.FormatDateTime( date, "EEEE", null, 0 ) );
        ICalendarAdapter cal = mMobilePlatformFactory.CreateCalendarAdapter( date, null, 0 );
        if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_MONDAY" ) ) != 0 ) {
            if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_TUESDAY" ) ) == 0 ) {
                cal.AddDaysOfMonth( -1 );
            }
            else if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_WEDNESDAY" ) ) == 0 ) {
                cal.AddDaysOfMonth( -2 );
            }
            else if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_THURSDAY" ) ) == 0 ) {
                cal.AddDaysOfMonth( -3 );
            }
            else if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_FRIDAY" ) ) == 0 ) {
                cal.AddDaysOfMonth( -4 );
            }
            else if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_SATURDAY" ) ) == 0 ) {
                cal.AddDaysOfMonth( -5 );
            }
            else if ( stringService.CompareToIgnoreCase( dayOfTheWeek.ReturnString(), mResourceProvider.GetString( "LBL_SUNDAY" ) ) == 0 ) {
                cal.AddDaysOfMonth( -6 );
            }
        }
        return cal.GetDateWithOutTime();
    }

    /**
     * Builds week items for entries whose week ends after dateTime and whose status is not 4,
     * ordered by week start. Returns null for a null list; otherwise the model may be empty.
     */
    private MealPlanWeekViewModel buildCurrentPlanWeeks( IDateTime dateTime, IWDObjectList allPlans )
    {

        MealPlanWeekViewModel responseModel = new MealPlanWeekViewModel();
        responseModel.mealPlanWeekItemList = mMobilePlatformFactory.CreateWDObjectList();
        if ( allPlans == null ) {
            return null;
        }
        for ( int i = 0; i < allPlans.Count(); i++ ) {
            MealPlanEntryDTO selectedPlanEntryDTO = (MealPlanEntryDTO) allPlans.GetItem( i );
            if ( selectedPlanEntryDTO.WeekEndDateInMillis > dateTime.GetTimeInMilliseconds()
                            && selectedPlanEntryDTO.StatusId != 4 ) {

                MealPlanWeekItemViewModel dto = new MealPlanWeekItemViewModel();
                // Selection follows the entry's index in allPlans, not its place after sorting, so
                // the flag is set only when the first stored entry qualifies.
                if ( i == 0 ) {
                    dto.isSelected = true;
                }
                dto.mealPlanWeekEntryId = selectedPlanEntryDTO.EntryId;
                dto.EntryDateTimeInMillis = selectedPlanEntryDTO.EntryDateTimeInMillis;
                dto.weekStartDateInMillis = selectedPlanEntryDTO.WeekStartDateInMillis;
                IDateTime start = mMobilePlatformFactory.CreateDateTime( selectedPlanEntryDTO.WeekStartDateInMillis );
                IDateTime end = mMobilePlatformFactory.CreateDateTime( selectedPlanEntryDTO.WeekEndDateInMillis );
                if ( isCanadaLocale ) {
                    // The labels use the time zone and offset stored on each entry rather than the
                    // user's current zone.
                    dto.DateRangeDisplayText = appendOrdinalSuffix( formatDataType.FormatDateTimeLocale( start, mResourceProvider.GetString( "MMM_d" ),
                                    selectedPlanEntryDTO.Timezone, selectedPlanEntryDTO.TimezoneOffset, "en" ) )
                                    + " - "
                                    + appendOrdinalSuffix( formatDataType.FormatDateTimeLocale( end, mResourceProvider.GetString( "MMM_d" ),
                                                    selectedPlanEntryDTO.Timezone, selectedPlanEntryDTO.TimezoneOffset, "en" ) );
                }
                else {
                    dto.DateRangeDisplayText = appendOrdinalSuffix( formatDataType.FormatDateTime( start, mResourceProvider.GetString( "MMM_d" ),
                                    selectedPlanEntryDTO.Timezone, selectedPlanEntryDTO.TimezoneOffset ) )
                                    + " - "
                                    + appendOrdinalSuffix( formatDataType.FormatDateTime( end, mResourceProvider.GetString( "MMM_d" ),
                                                    selectedPlanEntryDTO.Timezone, selectedPlanEntryDTO.TimezoneOffset ) );
                }

                // keep the list ordered by week start
                int insertAt = 0;
                // Example: with existing starts 10 and 30 and a new start of 20, j=0 sets insertAt
                // to 1 and j=1 leaves it there, giving the order 10, 20, 30. A new item with an
                // equal start is placed before the existing one.
                for ( int j = 0; j < responseModel.mealPlanWeekItemList.Count(); j++ ) {
                    MealPlanWeekItemViewModel existing = (MealPlanWeekItemViewModel) responseModel.mealPlanWeekItemList.GetItem( j );
                    if ( existing.weekStartDateInMillis < dto.weekStartDateInMillis ) {
                        insertAt = j + 1;
                    }
                }
                responseModel.mealPlanWeekItemList.AddItemAtIndex( dto, insertAt );
            }
        }
        return responseModel;
    }

    private IDateTime weekStartOf( IDateTime currentDateTime )
    {

        return computeWeekStart( currentDateTime );
    }

    private IDateTime nextWeekStartOf( IDateTime currentDateTime )
    {

        return computeNextWeekStart( currentDateTime );
    }

    /**
     * Adds an English ordinal suffix to a formatted date when the user's language code is "en", or
     * "fr" with the Canada flag set; other languages get the string back unchanged. The day is
     * taken as the trimmed text from index 4 on, which fits a three-letter month and a space.
     * Example: "Mar 21" gives "21", found as "st", so the result is "Mar 21st"; "Mar 12" is not in
     * the table and becomes "Mar 12th".
     */
    private String appendOrdinalSuffix( String date )
    {

        String suffix = date;
        if ( stringService.CompareToIgnoreCase( userLanguage.LanguageCode, "en" ) == 0 ) {
            String possibleOrdinal = stringService.SubString( date, 4, stringService.GetStringLength( date ) );
            possibleOrdinal = stringService.TrimString( possibleOrdinal );
            String lookup = ordinalSuffixes.GetItem( possibleOrdinal );
            if ( lookup != null ) {
                suffix = suffix + lookup;
            }
            else {
                suffix = suffix + "th";
            }
        }
        else if ( isCanadaLocale && stringService.CompareToIgnoreCase( userLanguage.LanguageCode, "fr" ) == 0 ) {
            String possibleOrdinal = stringService.SubString( date, 4, stringService.GetStringLength( date ) );
            possibleOrdinal = stringService.TrimString( possibleOrdinal );
            String lookup = ordinalSuffixes.GetItem( possibleOrdinal );
            if ( lookup != null ) {
                suffix = suffix + lookup;
            }
            else {
                suffix = suffix + "th";
            }
        }
        return suffix;
    }

    /**
     * Only the days 1, 2, 3, 21, 22, 23 and 31 have table entries; every other day, including 11,
     * 12 and 13, falls back to "th" in appendOrdinalSuffix.
     */
    private void initOrdinalSuffixes()
    {

        IStringDictionary map = null;
        map = mMobilePlatformFactory.CreateStringDictionary();
        map.AddItem( "1", "st" );
        map.AddItem( "2", "nd" );
        map.AddItem( "3", "rd" );
        map.AddItem( "21", "st" );
        map.AddItem( "22", "nd" );
        map.AddItem( "23", "rd" );
        map.AddItem( "31", "st" );
        ordinalSuffixes = map;
    }

    /**
     * True when at least one entry has a status other than 3 and 4; null or empty input gives
     * false.
     */
    private boolean hasActivePlans( IWDObjectList allPlans )
    {

        IWDObjectList activePlans = mMobilePlatformFactory.CreateWDObjectList();
        if ( allPlans == null ) {
            return false;
        }

        for ( int i = 0; i < allPlans.Count(); i++ ) {
            MealPlanEntryDTO entry = (MealPlanEntryDTO) allPlans.GetItem( i );
            if ( entry.StatusId != 3
                            && entry.StatusId != 4 ) {
                activePlans.AddItem( entry );
            }
        }
        if ( activePlans != null && activePlans.Count() > 0 ) {
            return true;
        }
        return false;
    }

    /**
     * Matches to the exact millisecond, so a stored week start counts only when it equals the
     * computed Monday midnight.
     */
    private boolean containsWeekStart( IWDObjectList existingPlans, IDateTime startDate )
    {

        for ( int i = 0; i < existingPlans.Count(); i++ ) {
            MealPlanEntryDTO dto = (MealPlanEntryDTO) existingPlans.GetItem( i );
            long weekStartDateInMillis = dto.WeekStartDateInMillis;
            if ( weekStartDateInMillis == startDate.GetTimeInMilliseconds() ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a copy of the upcoming list without the items whose date-range label equals a
     * current plan's label, or null when nothing is left. currentWeeks must be non-null;
     * OnViewUpdate calls this only in the branch where it was built.
     */
    private MealPlanWeekViewModel excludeDuplicateWeeks( MealPlanWeekViewModel upcoming, MealPlanWeekViewModel currentWeeks )
    {

        if ( upcoming == null ) {
            return null;
        }

        IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
        MealPlanWeekViewModel filtered = new MealPlanWeekViewModel();
        filtered.mealPlanWeekItemList = mMobilePlatformFactory.CreateWDObjectList();
        for ( int i = 0; i < upcoming.mealPlanWeekItemList.Count(); i++ ) {
            filtered.mealPlanWeekItemList.AddItem( upcoming.mealPlanWeekItemList.GetItem( i ) );
        }
        IStringList duplicateLabels = mMobilePlatformFactory.CreateStringList();

        for ( int i = 0; i < currentWeeks.mealPlanWeekItemList.Count(); i++ ) {
            MealPlanWeekItemViewModel currentWeekItem = (MealPlanWeekItemViewModel) currentWeeks.mealPlanWeekItemList.GetItem( i );
            for ( int j = 0; j < filtered.mealPlanWeekItemList.Count(); j++ ) {
                MealPlanWeekItemViewModel filteredWeekItem = (MealPlanWeekItemViewModel) filtered.mealPlanWeekItemList.GetItem( j );
                if ( stringService.IsEqual( currentWeekItem.DateRangeDisplayText, filteredWeekItem.DateRangeDisplayText ) ) {
                    duplicateLabels.AddItem( currentWeekItem.DateRangeDisplayText );
                }
            }
        }
        for ( int i = 0; i < duplicateLabels.Count(); i++ ) {
            String label = duplicateLabels.GetItem( i );
            for ( int j = 0; j < filtered.mealPlanWeekItemList.Count(); j++ ) {
                MealPlanWeekItemViewModel weekItem = (MealPlanWeekItemViewModel) filtered.mealPlanWeekItemList.GetItem( j );
                if ( stringService.IsEqual( label, weekItem.DateRangeDisplayText ) ) {
                    filtered.mealPlanWeekItemList.Remove( j );
                }
            }
        }
        return filtered.mealPlanWeekItemList.Count() != 0 ? filtered : null;
    }

    /**
     * Works like queueMealPlanEntryUpdate but also sends the food records that the entry's day
     * items refer to; the list may be null.
     */
    private void queueMealPlanUpdateWithFoods( MealPlanEntryDTO mealPlanEntryDTO, IWDObjectList mealPlanFoodList )
    {

        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
                        .GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
        MealPlanEntryRequestDTO requestDto = new MealPlanEntryRequestDTO();
        requestDto.MealPlanEntry = mealPlanEntryDTO;
        requestDto.MealPlanFoodList = mealPlanFoodList;
        diabetesNetRequestQueuer.QueueUpdateMealPlanRequest( requestDto );
    }

    /**
     * Collects food records for day items of MealEntryType 2, 3 or 4, looked up by MealTypeItemId,
     * and skips records that are missing. Returns null for a null entry or an empty day-item list;
     * otherwise the list may be empty.
     */
    private IWDObjectList collectFoodItems( MealPlanEntryDTO newEntry )
    {

        if ( newEntry == null || newEntry.MealPlanDayItemList == null || newEntry.MealPlanDayItemList.Count() <= 0 ) {
            return null;
        }
        IWDObjectList foodList = mMobilePlatformFactory.CreateWDObjectList();
        for ( int i = 0; i < newEntry.MealPlanDayItemList.Count(); i++ ) {
            MealPlanDayItemDTO dayItem = (MealPlanDayItemDTO) newEntry.MealPlanDayItemList.GetItem( i );
            if ( dayItem.MealEntryType == 2
                            || dayItem.MealEntryType == 3
                            || dayItem.MealEntryType == 4 ) {
                MealPlanFoodDTO food = mealPlanFoodDAO.GetRecord( dayItem.MealTypeItemId );
                if ( food != null ) {
                    foodList.AddItem( food );
                }
            }
        }
        return foodList;
    }

    /**
     * Builds week items for entries whose week started before dateTime, whatever their status,
     * keeping one item per label. Returns null for a null or empty list.
     */
    private MealPlanWeekViewModel buildPastPlanWeeks( IDateTime dateTime, IWDObjectList allPlans )
    {

        if ( allPlans == null || allPlans.Count() <= 0 ) {
            return null;
        }
        MealPlanWeekViewModel responseModel = new MealPlanWeekViewModel();
        responseModel.mealPlanWeekItemList = mMobilePlatformFactory.CreateWDObjectList();
        for ( int i = 0; i < allPlans.Count(); i++ ) {
            MealPlanEntryDTO selectedPlanEntryDTO = (MealPlanEntryDTO) allPlans.GetItem( i );
            if ( selectedPlanEntryDTO.WeekStartDateInMillis < dateTime.GetTimeInMilliseconds() ) {
                MealPlanWeekItemViewModel dto = new MealPlanWeekItemViewModel();
                dto.isSelected = false;
                dto.EntryDateTimeInMillis = selectedPlanEntryDTO.EntryDateTimeInMillis;
                dto.mealPlanWeekEntryId = selectedPlanEntryDTO.EntryId;
                if ( isCanadaLocale ) {
                    dto.DateRangeDisplayText = appendOrdinalSuffix( formatDataType.FormatDateTimeLocale(
                                    mMobilePlatformFactory.CreateDateTime( selectedPlanEntryDTO.WeekStartDateInMillis ),
                                    mResourceProvider.GetString( "MMM_d" ), selectedPlanEntryDTO.Timezone, selectedPlanEntryDTO.TimezoneOffset, "en" ) )
                                    + " - "
                                    + appendOrdinalSuffix( formatDataType.FormatDateTimeLocale(
                                                    mMobilePlatformFactory.CreateDateTime( selectedPlanEntryDTO.WeekEndDateInMillis ),
                                                    mResourceProvider.GetString( "MMM_d" ), selectedPlanEntryDTO.Timezone,
                                                    selectedPlanEntryDTO.TimezoneOffset, "en" ) );
                }
                else {
                    dto.DateRangeDisplayText = appendOrdinalSuffix( formatDataType.FormatDateTime(
                                    mMobilePlatformFactory.CreateDateTime( selectedPlanEntryDTO.WeekStartDateInMillis ),
                                    mResourceProvider.GetString( "MMM_d" ), selectedPlanEntryDTO.Timezone, selectedPlanEntryDTO.TimezoneOffset ) )
                                    + " - "
                                    + appendOrdinalSuffix( formatDataType.FormatDateTime(
                                                    mMobilePlatformFactory.CreateDateTime( selectedPlanEntryDTO.WeekEndDateInMillis ),
                                                    mResourceProvider.GetString( "MMM_d" ), selectedPlanEntryDTO.Timezone,
                                                    selectedPlanEntryDTO.TimezoneOffset ) );
                }
                dto.weekStartDateInMillis = selectedPlanEntryDTO.WeekStartDateInMillis;
                responseModel.mealPlanWeekItemList.AddItem( dto );
            }
        }
        if ( responseModel.mealPlanWeekItemList.Count() > 0 ) {
            responseModel.mealPlanWeekItemList = removeDuplicateWeekItems( responseModel.mealPlanWeekItemList );
        }
        return responseModel;
    }

    /**
     * Keeps one item per date-range label, in first-seen order. Example: A (label X, entered at 5)
     * followed by B (label X, entered at 9) leaves B in A's place; had B been entered at 3, A
     * would stay. Equal entry times keep the first item.
     */
    private IWDObjectList removeDuplicateWeekItems( IWDObjectList plans )
    {

        IWDObjectList unique = mMobilePlatformFactory.CreateWDObjectList();

        for ( int i = 0; i < plans.Count(); i++ ) {
            MealPlanWeekItemViewModel current = (MealPlanWeekItemViewModel) plans.GetItem( i );
            if ( containsWeekLabel( unique, current ) ) {
                // keep the most recently entered item for a week
                for ( int j = 0; j < unique.Count(); j++ ) {
                    MealPlanWeekItemViewModel existing = (MealPlanWeekItemViewModel) unique.GetItem( j );
                    if ( stringService.IsEqual( existing.DateRangeDisplayText, current.DateRangeDisplayText )
                                    && existing.EntryDateTimeInMillis < current.EntryDateTimeInMillis ) {
                        unique.Remove( j );
                        unique.AddItemAtIndex( current, j );
                        break;
                    }
                }
            }
            else {
                unique.AddItem( current );
            }
        }
        return unique;
    }

    /**
     * Tests label equality for removeDuplicateWeekItems; an empty list never contains the label.
     */
    private boolean containsWeekLabel( IWDObjectList plans, MealPlanWeekItemViewModel current )
    {

        if ( plans.Count() == 0 ) {
            return false;
        }

        for ( int i = 0; i < plans.Count(); i++ ) {
            MealPlanWeekItemViewModel item = (MealPlanWeekItemViewModel) plans.GetItem( i );
            if ( stringService.IsEqual( item.DateRangeDisplayText, current.DateRangeDisplayText ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds week items for entries with status 4 whose week ends at or after dateTime, labelled
     * in the default zone. Returns null for null or empty input; duplicates are removed later by
     * mergeWeekModels.
     */
    private MealPlanWeekViewModel buildCompletedPlanWeeks( IDateTime dateTime, IWDObjectList allPlans )
    {

        MealPlanWeekViewModel responseModel = new MealPlanWeekViewModel();
        responseModel.mealPlanWeekItemList = mMobilePlatformFactory.CreateWDObjectList();
        if ( allPlans == null || allPlans.Count() == 0 ) {
            return null;
        }
        for ( int i = 0; i < allPlans.Count(); i++ ) {
            MealPlanEntryDTO selectedPlanEntryDTO = (MealPlanEntryDTO) allPlans.GetItem( i );
            if ( selectedPlanEntryDTO.StatusId == 4
                            && dateTime.GetTimeInMilliseconds() <= selectedPlanEntryDTO.WeekEndDateInMillis ) {
                MealPlanWeekItemViewModel dto = new MealPlanWeekItemViewModel();
                dto.mealPlanWeekEntryId = selectedPlanEntryDTO.EntryId;
                dto.isSelected = false;
                dto.EntryDateTimeInMillis = selectedPlanEntryDTO.EntryDateTimeInMillis;
                if ( isCanadaLocale ) {
                    dto.DateRangeDisplayText = appendOrdinalSuffix( formatDataType.FormatDateTimeLocale(
                                    mMobilePlatformFactory.CreateDateTime( selectedPlanEntryDTO.WeekStartDateInMillis ),
                                    mResourceProvider.GetString( "MMM_d" ), null, 0, "en" ) )
                                    + " - "
                                    + appendOrdinalSuffix( formatDataType.FormatDateTimeLocale(
                                                    mMobilePlatformFactory.CreateDateTime( selectedPlanEntryDTO.WeekEndDateInMillis ),
                                                    mResourceProvider.GetString( "MMM_d" ), null, 0, "en" ) );
                }
                else {
                    dto.DateRangeDisplayText = appendOrdinalSuffix( formatDataType.FormatDateTime(
                                    mMobilePlatformFactory.CreateDateTime( selectedPlanEntryDTO.WeekStartDateInMillis ),
                                    mResourceProvider.GetString( "MMM_d" ), null, 0 ) )
                                    + " - "
                                    + appendOrdinalSuffix( formatDataType.FormatDateTime(
                                                    mMobilePlatformFactory.CreateDateTime( selectedPlanEntryDTO.WeekEndDateInMillis ),
                                                    mResourceProvider.GetString( "MMM_d" ), null, 0 ) );
                }
                dto.weekStartDateInMillis = selectedPlanEntryDTO.WeekStartDateInMillis;
                responseModel.mealPlanWeekItemList.AddItem( dto );
            }
        }

        return responseModel;
    }

    /**
     * Builds the given number of consecutive week items starting at dateTime, each spanning from
     * its start to six days later. The labels use the user's current time zone, and the first item
     * is selected. Example: a Monday start with weeks set to 4 gives four Monday-to-Sunday ranges,
     * the last one starting 21 days later.
     */
    private MealPlanWeekViewModel buildUpcomingWeeks( IDateTime dateTime, int weeks )
    {

        MealPlanWeekViewModel responseModel = new MealPlanWeekViewModel();
        responseModel.mealPlanWeekItemList = mMobilePlatformFactory.CreateWDObjectList();
        // The offset is computed once for dateTime and reused for every week's label.
        int timeZoneOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
                        .GetTimeZoneOffsetInMinutesForUserTimeZone( dateTime );
        String timeZone = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
                        .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        IDateTime currentWeekStart = dateTime;
        for ( int i = 1; i <= weeks; i++ ) {
            ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter( currentWeekStart, "UTC", 0 );
            IDateTime startDate = calendarAdapter.GetDateTime();
            calendarAdapter.AddDaysOfMonth( 6 );
            IDateTime endDate = calendarAdapter.GetDateTime();
            MealPlanWeekItemViewModel dto = new MealPlanWeekItemViewModel();
            if ( isCanadaLocale ) {
                dto.DateRangeDisplayText = appendOrdinalSuffix( formatDataType.FormatDateTimeLocale( startDate,
                                mResourceProvider.GetString( "MMM_d" ), timeZone, timeZoneOffset, "en" ) )
                                + " - "
                                + appendOrdinalSuffix( formatDataType.FormatDateTimeLocale( endDate, mResourceProvider.GetString( "MMM_d" ), timeZone,
                                                timeZoneOffset, "en" ) );

            }
            else {
                dto.DateRangeDisplayText = appendOrdinalSuffix( formatDataType.FormatDateTime( startDate,
                                mResourceProvider.GetString( "MMM_d" ), timeZone, timeZoneOffset ) )
                                + " - "
                                + appendOrdinalSuffix( formatDataType.FormatDateTime( endDate, mResourceProvider.GetString( "MMM_d" ), timeZone,
                                                timeZoneOffset ) );
            }
            if ( i == 1 ) {
                dto.isSelected = true; // select the first week
            }
            dto.weekStartDateInMillis = startDate.GetTimeInMilliseconds();
            responseModel.mealPlanWeekItemList.AddItem( dto );
            // Each following start is seven days after the previous one.
            ICalendarAdapter monthEnd = mMobilePlatformFactory.CreateCalendarAdapter( currentWeekStart, null, 0 );
            monthEnd.AddDaysOfMonth( 7 );
            currentWeekStart = monthEnd.GetDateTime();
        }
        return responseModel;
    }

    /**
     * Shows a failure-style dialog with a blank title, the no-network message and a single OK
     * button, which OnNoNetworkDialogOkButtonClick dismisses through HideErrorDialog.
     */
    private void showNoNetworkError()
    {

        String baseMessage = mResourceProvider.GetString( "global_message_NO_NETWORK" );
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem( mResourceProvider.GetString( "global_label_OK" ) );
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes( " ", baseMessage, buttons );
        dialogAttributes.SetDialogBackgroundImage( "failure_dialog_background_image" );
        dialogAttributes.SetDialogType( IDialogAttributes.DIALOG_TYPE_FAILURE );
        view.ShowErrorDialog( dialogAttributes );
    }

    /**
     * Uses the same dialog layout as showNoNetworkError, with the server-error message instead.
     */
    private void showServerError()
    {

        String baseMessage = mMobilePlatformFactory.GetResourceProvider().GetString( StringResource.MSG_SERVER_ERROR );
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem( mResourceProvider.GetString( "global_label_OK" ) );
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes( " ", baseMessage, buttons );
        dialogAttributes.SetDialogBackgroundImage( "failure_dialog_background_image" );
        dialogAttributes.SetDialogType( IDialogAttributes.DIALOG_TYPE_FAILURE );
        view.ShowErrorDialog( dialogAttributes );
    }

    /**
     * Queues the launch-URL request; the answer arrives through OnNotificationEvent, not as a
     * return value.
     */
    private void queueShopOnlineLaunch( String ingredientNames )
    {

        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
                        .GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
        MealPlanGroceryShopOnlineRequestDTO request = new MealPlanGroceryShopOnlineRequestDTO();
        request.IngredientNamesInString = ingredientNames;
        diabetesNetRequestQueuer.QueueGetShopOnlineLaunchUrl( request );
    }

    /**
     * Returns the entries whose week ends at or after weekStartDate and whose status is not 4.
     * Null input gives null, which hasActivePlans treats as no plans.
     */
    private IWDObjectList filterActivePlans( IWDObjectList plans, IDateTime weekStartDate )
    {

        if ( plans == null ) {
            return null;
        }
        IWDObjectList active = mMobilePlatformFactory.CreateWDObjectList();
        for ( int i = 0; i < plans.Count(); i++ ) {
            MealPlanEntryDTO entry = (MealPlanEntryDTO) plans.GetItem( i );
            if ( entry.WeekEndDateInMillis >= weekStartDate.GetTimeInMilliseconds() && entry.StatusId != 4 ) {
                active.AddItem( entry );
            }
        }
        return active;
    }

}
