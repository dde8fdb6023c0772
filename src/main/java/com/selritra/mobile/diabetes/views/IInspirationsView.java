/*
 * Declares calls for an inspirations screen: show a message list, open a detail view for one
 * InspirationMessageDTO, and go back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.sync.dtos.InspirationMessageDTO;

public interface IInspirationsView extends IView
{
    void ShowDetailView(InspirationMessageDTO inspirationMessageDTO);

    void ShowInspirationsMessageList(IWDObjectList messageList);

    void NavigateToPreviousView();
}
