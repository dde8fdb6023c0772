/*
 * Turns one line of typed text into a new meal-plan food and attaches it to the meal-plan entry
 * the caller passed in. When input completes, the food is saved through its DAO. A day item is
 * then built that links to the food by its id and carries the activity type, meal date and the
 * user's time zone. That day item is appended to the entry, the entry is timestamped and saved
 * locally, and an update request holding the entry and the new food is queued before the screen
 * closes. OnCreate, run from the constructor, supplies the DAO factory and string service.
 * OnDestroy clears them.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanDayItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanFoodDTO;
import com.selritra.mobile.diabetes.views.ICustomMealView;

public class CustomMealController extends Presenter {
    private ICustomMealView view;

    private DataAccessObjectFactory dataAccessObjectFactory;

    IStringService stringService;

    /**
     * Supplied by the caller and changed in place: its day item list grows and its entry time is
     * overwritten.
     */
    private MealPlanEntryDTO mealPlanEntry;

    private int activityTypeId;

    private long mealDateMillis;

    public static final String TAG = "CustomMealController";

    public CustomMealController(ICustomMealView view, MealPlanEntryDTO mealPlanEntry, int activityTypeId,
                                long mealDateMillis) {

        super(view);
        this.view = view;
        this.mealPlanEntry = mealPlanEntry;

        this.activityTypeId = activityTypeId;
        this.mealDateMillis = mealDateMillis;
        this.OnCreate();
    }
    /*
     * (non-Javadoc)
     * @see
     * com.selritra.mobile.core.mvp.Presenter#OnCreate()
     */
    @Override
    public void OnCreate()
    {
        super.OnCreate();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        stringService = mMobilePlatformFactory.CreateStringService();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // Labels are looked up by resource key, so the add button reads as a Done button.
        view.SetAddButtonTitle(GetString("global_label_DONE"));
        view.SetNavigationBarTitle(GetString("ElogEntryView_CARBS"));
    }

    public void OnEditTextInputCompleted(String text) {

        // Empty input is ignored, so nothing is saved, queued or navigated.
        if(stringService.IsNullOrEmpty(text))
            return;

        MealPlanFoodDTO mealPlanFoodDTO = new MealPlanFoodDTO();

        mealPlanFoodDTO.FoodName = text;
        mealPlanFoodDTO.EntrySourceId = 1;
        mealPlanFoodDTO.StatusId = 1;
        // The new UUID is reused as the day item's MealTypeItemId, which is the only link between
        // the two records.
        mealPlanFoodDTO.FoodId = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID();

        // The food record is written locally before the entry is updated or any request is queued.
        dataAccessObjectFactory.getMealPlanFoodDAO().CreateRecord(mealPlanFoodDTO);

        IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
        // The offset is in minutes for the user's time zone at the current moment, and the id
        // comes from the same provider.
        int timezoneOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
                .GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);
        String timezone = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider()
                .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();


        MealPlanDayItemDTO mealPlanDayItem = new MealPlanDayItemDTO();
        mealPlanDayItem.MealTypeItemId = mealPlanFoodDTO.FoodId;
        mealPlanDayItem.ActivityTypeId = activityTypeId;
        mealPlanDayItem.MealDateInMillis = mealDateMillis;
        mealPlanDayItem.EntrySourceId = 1;
        mealPlanDayItem.MealEntryType = 2;
        mealPlanDayItem.StatusId = 1;
        mealPlanDayItem.TimezoneOffset = timezoneOffset;
        mealPlanDayItem.Timezone = timezone;
        mealPlanDayItem.ServingSize = 1.0;

        MealPlanEntryRequestDTO mealPlanEntryRequestDTO = new MealPlanEntryRequestDTO();

        // The day item is appended only when the entry already has a list; with a null list the
        // entry is still saved and queued without it.
        if(mealPlanEntry.MealPlanDayItemList != null)
        {
            if(mealPlanEntry.MealPlanDayItemList.Count() > 0)
            {
                mealPlanEntry.MealPlanDayItemList.AddItem(mealPlanDayItem);

            }
            else
            {
                mealPlanEntry.MealPlanDayItemList.AddItem(mealPlanDayItem);
            }
        }
        // Stamped before both the local update and the request, so both carry the same entry time.
        mealPlanEntry.EntryDateTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
        mealPlanEntryRequestDTO.MealPlanEntry = mealPlanEntry;

        // The request's food list always holds exactly the one food created above.
        mealPlanEntryRequestDTO.MealPlanFoodList = mMobilePlatformFactory.CreateWDObjectList();
        mealPlanEntryRequestDTO.MealPlanFoodList.AddItem(mealPlanFoodDTO);

        dataAccessObjectFactory.getMealPlanEntryDAO().UpdateRecord(mealPlanEntry);

        // The cast requires the platform's queuer to implement IDiabetesNetRequestQueuer;
        // otherwise a ClassCastException is thrown here, after the local writes.
        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer();

        diabetesNetRequestQueuer.QueueUpdateMealPlanRequest(mealPlanEntryRequestDTO);
        // Navigation does not wait for the queued request to complete.
        view.NavigateToPreviousView();
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();

        // Every handler dereferences these fields, so none may be called after OnDestroy.
        view = null;
        stringService = null;
        mealPlanEntry = null;
        activityTypeId = 0;
        mealDateMillis = 0l;
        dataAccessObjectFactory = null;

    }

    /**
     * The clear icon is removed for empty text and added for anything else.
     */
    public void OnTextChange(String text) {

        if (stringService.IsNullOrEmpty(text)) {
            view.removeDrawableImagefromEditText();
        } else {
            view.addDrawableImageToEditText();
        }
    }

    public void OnClearIconClick() {

        view.ClearEditText();
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }
}
