package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

/**
 * What's new screen. The tour items are passed as an IWDObjectList, and ShowHomeView moves on to
 * the dashboard.
 */
public interface IWhatsNewView extends IView {
    /**
     * Show's the   WhatsNew Virtual Tour
     */
    void ShowWhatsNewTourView(IWDObjectList tourItems);

    /**
     * Show's the   App Dashboard
     */
    void ShowHomeView();
}
