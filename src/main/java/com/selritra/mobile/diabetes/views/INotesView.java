package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

/**
 * View interface for Notes view.
 *
 */
public interface INotesView extends IView
{
    /**
     * Disable notes view.
     */
    void DisableNotesView();

    /**
     * Enable notes view.
     */
    void EnableNotesView();

    /**
     * Show free text note description on header.
     *
     * @param freeTextDescription Free text note description
     */
    void SetFreeTextNoteDescription(String freeTextDescription);

    /**
     * Show selected comment count in corresponding group header of selected picker section.
     *
     * @param commentCount Count of selected comments
     * @param index index of group header.
     */
    void ShowSelectedCommentCountForGroupAtIndex(int index, int commentCount);

    /**
     * Show available list of comments under selected in model.
     */
    void ShowCategoryCommentList(String title, IWDObjectList objectList);

    /**
     * Navigates to view where user can create a new free text comment.
     */
    void ShowCreateFreeTextNoteView(String text, String value);

    /**
     * Update Category Comment List.
     * @param objectList for accessing the list data
     */
    void UpdateCategoryCommentList(IWDObjectList objectList);
}
