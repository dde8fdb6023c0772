/*
 * Navigable bottom-tab contract with a show call and a remove call for each of five tabs. It also
 * declares a language update and a builder that takes an int-keyed dictionary of tabs.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IIntWDObjectDictionary;

public interface IBottomTab extends INavigatableView
{
    void ShowHomeScreenView();
    void ShowMoreView();
    void ShowLearningLibraryView();
    void ShowLogBookScreenView();
    void ShowDiscoverView();
    void RemoveHomeView();
    void RemoveMoreView();
    void RemoveLearningLibraryView();
    void RemoveLogBookView();
    void RemoveDiscoverView();
    void UpdateAppleWatchLanguage();
    void CreateNavigationBottomTabListList(IIntWDObjectDictionary pBottomTabsList);
}
