/*
 * Declares the learning library screen. It fills and shows the item list, toggles a search bar and
 * its navigation-bar icon, and clears the search field. It shows no-items and network-error
 * dialogs and a save overlay. It opens library destinations such as recipes, inspirations, meal
 * planner, curriculum, videos, articles, hybrid web pages and previous views.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;

public interface ILearningLibraryView extends INavigatableView {

    void SetLearningLibraryItemsList(IWDObjectList aIWDObjectList);

    void NavigateToRecipeListView();

    void NavigateToInspirationView();

    void NavigateToLearningLibraryCommonListView(LearningLibraryDTO learningLibraryDTO);

    void NavigateToMealPlanner();

    void ShowSearchBarView();

    void ShowLearningLibraryItemsList();

    void ShowNoItemsAvailableDialog(IDialogAttributes adialogAttribute);

    void ShowNetworkErrorDialog(IDialogAttributes adialogAttribute);

    void ClearSearchField();

    void HideSearchBarView();

    void ShowSearchIconInNavigationBar();

    void HideSearchIconInNavigationBar();

    void SetTitle(String title);

    void ShowPreviousView();

    /**
     * The video call carries an int contentId as well as the URL.
     */
    void ShowVideo(String videoUrl, int contentId);

    void ShowArticle();

    void ShowCurriculumView(String iconNavigationImageURL);

    void ShowDiabetesEducatorView();

    void ShowLivingWithDiabetesView();

    void ShowRestaurantHelperView();

    /**
     * Takes a web URL, a title and an int id.
     */
    void ShowHybridView(String webUrl, String title, int id);

    void ShowAskAnExpertView();

    void ShowRecipeViewWithTitle(String learningResourcesTitle);

    void ShowSaveProgressOverLay(String sentToService);

    void HideSaveProgressOverLay();

    /**
     * Overload of ShowPreviousView that also carries an IWDObjectList and a filter string.
     */
    void ShowPreviousView(IWDObjectList wdObjectList, String filter);
}
