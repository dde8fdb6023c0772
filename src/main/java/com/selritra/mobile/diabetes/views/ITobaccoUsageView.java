package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Tobacco usage screen. In ShowDateTimePicker, mode 0 means date and time, 1 time only, and 2 date
 * only; minTime and maxTime are longs. SetSmokingStatus takes the selected string first and the
 * value list second, which is the reverse of its Javadoc order. The value setters pass localized
 * text together with a previousIndex. Average packs, quit date and years of smoking are shown or
 * hidden on their own. ShowQuitDateView and ShowYearsOfSmokingView also take the title and the
 * value, so showing a view fills it in the same call. The error icons and the save button are set
 * separately, so each must be updated on its own. Unlike other progress views here,
 * ShowProgressView takes no message.
 */
public interface ITobaccoUsageView extends IView {
    /**
     *  Show data picker for smoking status
     * @param values The localized strings
     * @param selectedObject The selected localized string
     */
    void SetSmokingStatus(String selectedObject, IWDObjectList values);

    /**
     *  Show data picker for average packs
     */
    void SetAveragePacksList(IStringList values);

    /**
     *  Show data picker for average packs
     * @param localizedAveragePacksTextValue The localized average packs text value
     * @param previousIndex previousIndex
     */
    void SetAveragePacksValue(String localizedAveragePacksTextValue, int previousIndex);

    /**
     *  Navigates to lifestyle view
     */
    void NavigateToLifestyleView();

    /**
     *  Show picker view for smoking status
     * @param localizedTextValue The localized smoking status value
     * @param previousIndex previousIndex
     */
    void SetSmokingStatusValue(String localizedTextValue, int previousIndex);

    /**
     *  Show back alert dialog confirmation
     * @param dialogAttributes The dialog attributes
     */
    void ShowBackConfirmationDialog(IDialogAttributes dialogAttributes);

    /**
     *  Set info
     * @param pickerTitle The localized picker title
     * @param pickerMessage The localized picker message
     */
    void SetInfo(String pickerTitle, String pickerMessage);

    /**
     *  Sets totacco usage view title
     * @param localizedTitle The localized title
     */
    void SetNavigationBarTitle(String localizedTitle);

    /**
     *  Sets average packs title
     * @param localizedTitle The localized title
     */
    void SetAveragePacksTitle(String localizedTitle);

    /**
     *  Shows average packs view
     */
    void ShowAveragePacksView();

    /**
     *  Hides average packs view
     */
    void HideAveragePacksView();

    /**
     *  Shows quit date view
     * @param localizedTitle the localized title
     * @param localizedTextValue the localized text value
     */
    void ShowQuitDateView(String localizedTitle, String localizedTextValue);

    /**
     *  Hides quit date view
     */
    void HideQuitDateView();

    /**
     *  Shows years of smoking view
     * @param localizedTitle The localized title
     * @param localizedTextValue The localized text value
     */
    void ShowYearsOfSmokingView(String localizedTitle, String localizedTextValue);

    /**
     *  Hides years of smoking view
     */
    void HideYearsOfSmokingView();

    /**
     *  Disables save button
     */
    void DisableSaveButton();

    /**
     *  Enables save button
     */
    void EnableSaveButton();

    /**
     *  Shows error icon for years of smoking
     */
    void ShowErrorIconForYearsOfSmoking();

    /**
     *  Hides error icon for years of smoking
     */
    void HideErrorIconYearsOfSmoking();

    /**
     *  Shows error icon for average packs
     */
    void ShowErrorIconForAveragePacks();

    /**
     *  Hides error icon for average packs
     */
    void HideErrorIconForAveragePacks();

    /**
     *  Show progress view
     */
    void ShowProgressView();

    /**
     *  Hide progress view
     */
    void HideProgressView();

    /**
     *  Shows success dialog
     * @param dialogAttributes the dialog attributes
     */
    void ShowSaveSuccesfulDialog(IDialogAttributes dialogAttributes);

    /**
     *  Show save error dialog
     * @param dialogAttributes the dialog attributes
     */
    void ShowSaveErrorDialog(IDialogAttributes dialogAttributes);

    /**
     *  show date picker
     * @param requestCode the date picker request code
     * @param localizedDefaultDateTime the localized default date time
     * @param title the title
     * @param mode the mode - 0 for date and time, 1 for time and 2 for date
     * @param minTime the minimum date
     * @param maxTime the maximum date
     */
    void ShowDateTimePicker(int requestCode, IDateTime localizedDefaultDateTime, String title, int mode, long minTime, long maxTime);
}
