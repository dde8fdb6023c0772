/*
 * Declares a splash screen that shows an image for a given duration and can close the application.
 */
package com.selritra.mobile.diabetes.views;

public interface ISplashView extends ILaunchFlowHostView {

    void ShowSplashScreenViewForDuration(int maxSplashDuration);

    void SetImage(byte[] splashImage);

    void CloseApplication();

}
