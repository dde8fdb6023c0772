/*
 * Declares the language selection screen: fill the language list along with an int
 * languageIdInList, show no-network and server-error dialogs, show or hide a progress overlay,
 * show a cancel button, go back, or close the application.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface ILanguageSelectionView extends IView
{
    void SetLanguageList(IWDObjectList languageDTOList, int languageIdInList);

    void ShowNoNetworkDialog(IDialogAttributes languageAppSupportNetworkDialogAttributes);

    void ShowServerErrorDialog(IDialogAttributes languageAppSupportErrorDialogAttributes);

    void NavigateToPreviousView();

    void ShowProgressOverLay(String sentToService);

    void HideProgressOverLay();

    void CloseApplication();

    void ShowCancelButton();
}
