/*
 * Builds a configured WebView from a layout. It inflates the layout and wires a DsmWebViewClient,
 * which gets the layout's progress bar and the caller's event callback, plus a DsmWebChromeClient.
 * It then applies the web settings. The parts are exposed as public fields so callers can load
 * URLs, toggle external-link handling and forward file-chooser results. addTo places the inflated
 * view into a RelativeLayout and depends on the constructor having set mInflatedView.
 */
package com.selritra.platform.android.ui.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selritra.mobile.diabetes.views.listeners.IHybridEventCallback;
import com.selritra.platform.android.R;

public class DsmWebViewContainer {

    public WebView mWebView;
    public View mInflatedView;
    public DsmWebViewClient mDsmWebViewClient;
    public DsmWebChromeClient mDsmWebChromeClient;

    public DsmWebViewContainer(Context context, LayoutInflater in, IHybridEventCallback hybridEventCallback, int viewId) {
        init(context, in, hybridEventCallback, viewId);
    }

    private void init(final Context context, LayoutInflater in, IHybridEventCallback hybridEventCallback, int viewId)
    {
        // inflate the view and get references to relevant views
        mInflatedView = in.inflate(R.layout.hybrid_webview_container_view_v221, null);
        // Inflating with a null parent drops the root's XML layout params, which is why addTo sets
        // its own. The progress bar found here goes to the view client, which shows and hides it.
        final ProgressBar progressBar = (ProgressBar) mInflatedView.findViewById(R.id.hybrid_progressbar_for_dsm_page_load);

        // find the webview and configure it
        mWebView = (WebView) mInflatedView.findViewById(R.id.hybrid_webview_for_dsmpages);
        mWebView.setVerticalScrollBarEnabled(false);
        // Fully transparent background, so the parent shows through until the page paints.
        mWebView.setBackgroundColor(0x00000000);

        mDsmWebChromeClient = new DsmWebChromeClient(context);
        mDsmWebViewClient = new DsmWebViewClient(context, progressBar, hybridEventCallback);
        // Both clients are attached here, before settings and before any URL is loaded, so the
        // first navigation already passes through them.
        mWebView.setWebViewClient(mDsmWebViewClient);
        mWebView.setWebChromeClient(mDsmWebChromeClient);

        final WebSettings webSettings = mWebView.getSettings();
        loadWebSettings(webSettings, context);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebSettings(WebSettings webSettings, Context context) {
        webSettings.setJavaScriptEnabled(true);
        // Lets scripts call window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);

        // Database storage goes under the app's own data directory, built from the package name.
        webSettings.setDatabasePath("/data/data/" + context.getPackageName() + "/databases");

        // Set cache mode
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);

        // Enable plugins
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        //Set Render Priority
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * alignParentType is a RelativeLayout rule such as BELOW, anchored to childViewId; for
     * example, BELOW with a header's id puts the full-size view under the header. A second call
     * fails because the view already has a parent.
     */
    public void addTo(RelativeLayout parentView, int alignParentType, int childViewId) {
        // create the layout params for the inflated view
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // apply the given alignment rule relative to the given view
        rl.addRule(alignParentType, childViewId);
        mInflatedView.setLayoutParams(rl);

        parentView.addView(mInflatedView);
    }
}
