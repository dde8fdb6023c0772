/*
 * Declares calls to title a reward-points help screen, load its rules from a web page path, and
 * handle back and close buttons.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IHowToEarnRewardPointsView extends IView {
    void SetTitle(String title);

    void ShowHowToEarnRules(String webPagePath);

    void OnBackButtonClick();

    void OnClosedButtonClicked();
}
