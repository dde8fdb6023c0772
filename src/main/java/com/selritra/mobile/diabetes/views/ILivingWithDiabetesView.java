/*
 * Declares a living-with-diabetes article screen: fill it from a LivingWithDiabetesDTO, toggle
 * like and favorite icons, show a like count, refresh, and return to the learning library.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.sync.dtos.LivingWithDiabetesDTO;

public interface ILivingWithDiabetesView extends IView {
    void ShowLikeSelectedIcon();

    void ShowLikeUnSelectedIcon();

    void ShowFavoriteSelectedIcon();

    void ShowFavoriteUnSelectedIcon();

    void ShowLearningLibraryView();

    void PopulateViewWithData(LivingWithDiabetesDTO livingWithDiabetesDTO);

    void RefreshView();

    /**
     * The count is a long passed alongside a pattern string.
     */
    void ShowLikeCount(String likeCountPattern, long likeCount);
}
