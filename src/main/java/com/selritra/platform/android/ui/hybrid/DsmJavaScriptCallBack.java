package com.selritra.platform.android.ui.hybrid;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.diabetes.controllers.HybridController;

public class DsmJavaScriptCallBack {
    public static final String CALLBACK_NAME = "DSM_ANDROID";
    private Context mContext;
    private HybridController mHybridViewController;

    /**
     * Constructor for the JavaScript callback, whose methods are called from
     * the page's JavaScript and forwarded to the hybrid controller.
     *
     * @param context DSM Android application context
     * @param anyWhereController the hybrid controller
     */
    public DsmJavaScriptCallBack(Context context, HybridController anyWhereController) {
        mContext = context;
        mHybridViewController = anyWhereController;
    }

    @JavascriptInterface
    public void ErrorOccurred() {
        mHybridViewController.OnBusinessException();
    }


    @JavascriptInterface
    public void SurveyCompletedButtonClicked() {
        mHybridViewController.OnSurveyCompletedButtonClick();
    }


    @JavascriptInterface
    public void HideProgressBar() {
        if ((DsmActivity.sLoadingDialog != null) && DsmActivity.sLoadingDialog.isShowing()) {
            DsmActivity.sLoadingDialog.dismiss();
        }
    }

    @JavascriptInterface
    public void showHomeView() {
        mHybridViewController.OnHomeItemClick();
    }

    @JavascriptInterface
    public void CloseAskAnExpertIntro() {
        mHybridViewController.OnCloseAskAnExpertIntroButtonClick();
    }
}
