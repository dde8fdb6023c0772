/*
 * Declares the meal-detail screen. It shows the title and meal time, the food list and image
 * gallery, the total carbs and carb meter, notes, and save progress. A caller pushes formatted
 * strings and lists in and opens delete, network and duplicate-snack dialogs through
 * IDialogAttributes. It moves on to the food edit, search, add-carb or diary screens.
 * GetBaseController and GetNotesView are the two calls that hand objects back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;

public interface IMealDetailsView extends IView {

    BaseController GetBaseController();

    INotesView GetNotesView();

    void ShowFoodItemDeleteConfirmationDialog(IDialogAttributes dialogAttributes);

    void ShowNetworkErrorDialog(IDialogAttributes iDialogAttributes);

    /**
     * The image count arrives as a ready-made display string, while position is an int.
     */
    void UpdateFoodImage(String imageUrl, String imageCount, int position);

    void HideFoodMeterView();

    /**
     * Marking interface parameters final has no effect on callers or on implementations.
     */
    void NavigateToFoodEditView(final String entryId, final ElogFoodItemDTO foodItem);

    void HideFoodMeterAndAddAdditionalCarbsView();

    void SetTitle(String Screentitle);

    /**
     * Set all the Parts Of Meal like Breakfast ,Lunch ,Dinner Etc.,
     *
     * @param mealTime.
     */
    void SetMealTime(String mealTime);

    void ShowMealTime(String mealTime);

    void NavigateToFoodSearchView();

    void SetFoodList(IWDObjectList list);

    void SetTotalCarbs(String carbsCount);

    /**
     * meterAngle drives the meter, while carbLowerLimit and carbUpperLimit are what gets displayed.
     */
    void SetCarbMeter(float meterAngle, String carbLowerLimit, String carbUpperLimit, boolean isCarbMeterVisible);

    void enableDisableNavigationBarRightButton(boolean isEnable);

    void ShowNutrientHeaderView(String title, String displayValue);

    void ShowLoadingDialogForSave(String title);

    void HideProgressDialog();

    void NavigateToJustAddCarbView(String entryId);

    /**
     * The picker gets an initial IDateTime, an int interval, and long lower and upper bounds for
     * the meal time.
     */
    void ShowTimePicker(int requestCode, IDateTime initialTime, String cancelOrSaveMessage, int interval,
                        long minMealTime, long maxMealTime);

    void ShowSnackTimeAlreadyExistDialog(IDialogAttributes dialogAttributes);

    void SetMyMealStarIcon(boolean isSaved);

    void ShowFoodDiaryView();

    void SetFoodImageList(IStringList stringCollection);
}
