package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

/***********************************************************************
 * File:  ISlideShowArticleView.java
 * <p/>
 * Description:
 * <p/>
 * This is the slide show screen of the reasources.
 * Shows each article of the resources one by one and
 * this view does not make any web services calls to get the
 * articles but passes them as a list to an adapter.The
 * article list is also passed through the intent.
 ************************************************************************/
public interface ISlideShowArticleView extends IView {

    /*Header View Operations*/

    void SetTitle(String title);

    void ShowLearningLibraryView();

    void ShowLikeCount(String likes);

    /**
     * The boolean sets the like state either way, so one call covers both selecting and clearing.
     */
    void ShowLikeSelected(boolean isSelected);

    /*Footer View Operations*/
    void ShowFavoriteSelected(boolean isSelected);


    /*Control Operations*/
    void ShowPreviousButton();

    void HidePreviousButton();

    void ShowNextButton();

    void HideNextButton();

    /*Article View Operations*/

    /*Set Dislaimer Message*/

    void SetDisclaimerMessage(String disclaimerMsg);

    /**
     * Articles are passed in as a list, not fetched by this view.
     */
    void ShowArticleSlideShowView(IWDObjectList articles);

}
