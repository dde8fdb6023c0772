/*
 * Declares a screen that lists Siri shortcut entries under a title and handles the back button.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface ISiriShortcutView extends IView {

    void ShowListOfSiriShortCuts(IWDObjectList siriAttributesList);

    void SetTitle(String title);

    void OnBackButtonClick();
}
