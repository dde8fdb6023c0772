/*
 * Minimal presenter that passes its view to Presenter and reports a null class name.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.core.mvp.Presenter;

public class ProfileSettingsController extends Presenter {

    public ProfileSettingsController(IView view) {
        super(view);
    }

    @Override
    public String GetClassName() {
        return null;
    }


}
