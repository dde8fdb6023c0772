/*
 * Builds a custom food item from the typed name and nutrient fields and routes it to one of three
 * destinations. OnViewLoaded creates the item and the string service, so it must run before
 * OnDoneButtonClick. A blank name or carb value stops at a failure dialog. Otherwise blank amounts
 * become 0.0 and the item goes to one of three places. It goes to the diary controller when one
 * exists and did not come from the meal planner. If there is no meal plan search controller it
 * goes to serving selection with the meal date; otherwise it is handed to the search controller.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.views.ICustomFoodEntryView;

/**
 * Purpose: this class is to delegate the work and work as a presenter for model and view/activity.
 */

public class CustomFoodEntryController extends Presenter {

    ICustomFoodEntryView view;
    String title;
    ElogFoodItemDTO foodItem;
    MealPlanFoodSearchController mealPlanSearchController;
    FoodDiaryController diaryController;
    IStringService stringService;

    /**
     * These two values are read only on the meal-planner path that has no search controller.
     */
    private int activityTypeId;
    private long mealDateMillis;

    public static final String TAG = "CustomFoodEntryController";

    public CustomFoodEntryController(ICustomFoodEntryView view, String title, FoodDiaryController diaryController, MealPlanFoodSearchController mealPlanSearchController, int activityTypeId,
                                     long mealDateMillis) {
        super(view);
        this.view = view;
        this.title = title;
        this.diaryController = diaryController;
        this.mealPlanSearchController = mealPlanSearchController;

        this.activityTypeId = activityTypeId;
        this.mealDateMillis = mealDateMillis;


        // The constructor runs OnCreate itself, but foodItem and stringService are created later,
        // in OnViewLoaded.
        this.OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
    }

    @Override
    public void OnViewLoaded() {
        view.SetTitle(title);
        // A new item is made on each view load, and AddedSugars starts at -1.0; no field on this
        // screen changes it.
        foodItem = new ElogFoodItemDTO();
        foodItem.AddedSugars = -1.0;
        stringService = mMobilePlatformFactory.CreateStringService();
    }

    /**
     * Null or empty text becomes 0.0 and other text goes to ParseDouble, so "" gives 0.0 and
     * "12.5" gives 12.5.
     */
    private double parseAmount(String input) {
        return stringService.IsNullOrEmpty(input) ? 0.0 : stringService.ParseDouble(input);
    }

    public void OnDoneButtonClick(String name, String carb, String calories,
                                  String fat, String protein, String sodium) {
        // A fresh UUID is drawn on every Done tap, and the name and id are stored before
        // validation, so a rejected attempt still leaves them on foodItem.
        String uuid = mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
        foodItem.FoodName = name;
        foodItem.FoodId = uuid;
        // mandatory fileds
        if(stringService.IsNullOrEmpty(carb) | stringService.IsNullOrEmpty(foodItem.FoodName)) {

            // Reached when either the name or the carb text is null or empty; the method returns
            // after the dialog, before parsing or navigating.
            IResourceProvider resource = mMobilePlatformFactory.GetResourceProvider();
            String title = resource.GetString("CustomFoodEntry_NAME_AND_CAEB_ERROR");

            IStringList buttons = mMobilePlatformFactory.CreateStringList();
            buttons.AddItem(resource.GetString("global_label_OK"));

            IDialogAttributes attributes = mMobilePlatformFactory.CreateDialogAttributes("", title, buttons);
            attributes.SetDialogBackgroundImage("failure_dialog_background_image");
            attributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
            view.ShowErrorDialog(attributes);
            return;
        }
        // Only carb is mandatory, so blank calories, fat, protein or sodium are saved as 0.0.
        foodItem.Carbs = parseAmount(carb);
        foodItem.Calories = parseAmount(calories);
        foodItem.Fat = parseAmount(fat);
        foodItem.Protein = parseAmount(protein);
        foodItem.Sodium = parseAmount(sodium);
        foodItem.DefaultServingSize = 1.0;
        foodItem.EntrySourceId = 1;
        foodItem.ObservationStatus=1;

        // EntryDateTime is the moment Done is tapped, not mealDateMillis.
        foodItem.EntryDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
        foodItem.ExternalSourceID = 15;

        // The diary path wins whenever a diary controller exists and did not come from the meal
        // planner, even if a search controller was also given.
        if(diaryController != null && !diaryController.mIsFromMealPlanner)
        {

            diaryController.foodItemDto = foodItem;
            view.NavigateToServingSelectionView(foodItem);
        }
        else{
            if(mealPlanSearchController == null)
            {

                // ActivityTypeId is filled in only on this path.
                foodItem.ActivityTypeId = activityTypeId;

                view.NavigateToServingSelectionViewFromMealPlanner(foodItem, mealDateMillis);
            }
            else
            {
                // Instead of opening serving selection, the item is left on the search
                // controller's pendingElogFoodItem and the screen closes.
                mealPlanSearchController.pendingElogFoodItem = foodItem;
                view.GotoToPreviousView();
            }
        }
    }

    public void OnCancelClick() {
        this.view.GotoToPreviousView();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }


}
