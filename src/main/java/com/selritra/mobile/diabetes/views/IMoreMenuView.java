package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IIntWDObjectDictionary;

/**
 * This is a more menu view interface with a contract between presenter and view object.
 *
 */
public interface IMoreMenuView extends INavigatableView
{
    /**
     * Create the list of more menu items.
     *
     * @param listItems Dictionary of list items.
     */
    public void CreateMoreMenuList(IIntWDObjectDictionary listItems);

    /**
     * Sets the title.
     *
     * @param title Title to set.
     */
    public void SetTitle(String title);

    /**
     * Navigates to medication view.
     */
    public void ShowMedicationView();

    /**
     * Navigates to connection and settings view.
     */
    public void ShowConnectionAndSettingsView();

    /**
     * Navigates to help view.
     */
    public void ShowHelpView();

    /**
     * Navigates to health information view.
     */
    public void ShowHealthInformationView();
}
