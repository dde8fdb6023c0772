/*
 * Declares the rewards screen's operations: setting the navigation bar title, filling a share card
 * and a reward-points card, showing or hiding a how-to-earn-points panel, opening a share view
 * from string data, and going back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IStringDictionary;
import com.selritra.mobile.core.mvp.IView;

/*******************************************************************************
 * File:            IRewardsView.java
 * <p/>
 * Description:
 * View contract for the Rewards View.
 *******************************************************************************/

public interface IRewardsView extends IView {

    void SetNavBarTitle(String title);

    void UpdateShareCardContent(String cardTitle, String cardSubtitle, String shareMsg, String btnTitle);

    /**
     * Resource id, points and reward values are passed as long, and goalImages maps int keys to
     * objects.
     */
    void UpdateRewardPointsCardContent(long gif_resource_id, String rewardValue, String cardTitle,
                                       long pointsRepresenter, long currentReward,
                                       IIntWDObjectDictionary goalImages);

    void NavigateToPreviousScreen();

    void ShowHowToEarnPointsView();

    void HideHowToEarnPointsView();

    void ShowShareView(IStringDictionary data);

}
