/*
 * Declares the calls that fill a weekly challenge progress card (bar level, percentage text,
 * description list) and open the detailed challenge view.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;

public interface IHomeWeeklyChallengeProgressCardView extends INavigatableView {
    void SetWeeklyChallengeProgressBarPercentage(int noOfSlicesFilled);

    void SetWeeklyProgressPercentageText(String aText);

    void NavigateToWeeklyChallengeDetailedView();

    void SetWeeklyChallengeDescription(IWDObjectList aDescList);

}
