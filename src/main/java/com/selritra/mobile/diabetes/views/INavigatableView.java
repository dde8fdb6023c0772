package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

/**
 * This is a base view interface for navigatable view interface implementation.
 */
public interface INavigatableView extends IView
{
    /**
     * Returns a navigation bar object.
     *
     * @return Navigation bar.
     */
    public INavigationBar GetNavigationBar();
}
