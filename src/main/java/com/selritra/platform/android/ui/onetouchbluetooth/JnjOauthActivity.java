/*
 * Hosts an OAuth sign-in page in a WebView with JavaScript enabled and reports the outcome to
 * JnjOauthController. onCreate finishes at once if the SQL environment flag is set. Otherwise it
 * registers the controller, builds the WebView and calls OnViewLoaded, after which the controller
 * drives the screen through LoadWebViewWithUrl, HideProgressBar and NavigateToPreviousView. The
 * WebViewClient reports each finished page and passes the connected_status value from the redirect
 * URL to the controller.
 */
package com.selritra.platform.android.ui.onetouchbluetooth;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.JnjOauthController;
import com.selritra.mobile.diabetes.views.IJnjOauthView;
import com.selritra.platform.android.R;

@SuppressLint("SetJavaScriptEnabled")
public class JnjOauthActivity extends DsmActivity implements IJnjOauthView {

    private WebView webView;
    private ProgressBar progressBar;
    private JnjOauthController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips controller registration and view setup, so no field of this
        // activity is set.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        initController();
        initWebView();
    }

    private void initWebView() {
        setContentView(R.layout.activity_jnj_oauth_view);

        webView = findViewById(R.id.activity_jnj_oauth_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // NavigateToPreviousView nulls the controller, so page callbacks arriving after
                // that are dropped.
                if (controller == null) {
                    return;
                } else {
                    controller.OnPageLoadingFinished();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (controller == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // Only URLs with this prefix carry the result; connected_status is passed as
                    // read, or as null if the parameter is missing. Returning false lets the
                    // WebView go on loading the URL itself.
                    if (url.startsWith("wdbluestar")) {
                        Uri uri = Uri.parse(url);
                        controller.OnOAuthResult(uri.getQueryParameter("connected_status"));
                        return false;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar = findViewById(R.id.activity_jnj_oauth_web_view_progress_bar);
        // Called last, after the WebView and progress bar exist, because the controller may call
        // LoadWebViewWithUrl or HideProgressBar straight away.
        controller.OnViewLoaded();
    }

    private void initController() {
        controller = new JnjOauthController(this);
        mDsmApplication.registerController("JnjOauthController", controller);
    }

    @Override
    public void LoadWebViewWithUrl(String authorisationUrl) {
        webView.loadUrl(authorisationUrl);
    }

    @Override
    public void NavigateToPreviousView() {
        // The controller is unregistered and nulled before the WebView is destroyed, so late
        // WebView callbacks find no controller.
        mDsmApplication.removeController("JnjOauthController");
        controller = null;
        webView.destroy();
        finish();
    }

    @Override
    public void HideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history first; only on the first page does the controller
        // decide what happens.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            controller.OnBackButtonPressed();
        }
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {
        super.onDestroy();
        webView = null;
        progressBar=null;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
