/*
 * Steers navigation inside a hybrid WebView and drives a loading spinner. tel: links open the
 * dialer. Links containing player.vimeo open VimeoPlayerActivity with an id cut from the URL.
 * Other links open in an external browser or in the same WebView, depending on
 * mUseExternalBrowserForLink. onPageStarted, shouldOverrideUrlLoading and onPageFinished share the
 * redirect and mloadingFinished flags, so the progress bar hides only when a load ends with no
 * redirect pending. Page completion and load errors are reported to the IHybridEventCallback.
 */
package com.selritra.platform.android.ui.hybrid;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selritra.mobile.diabetes.views.listeners.IHybridEventCallback;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;

public class DsmWebViewClient extends WebViewClient {

    /**
     * Set when a link is followed while a load is still running. The next onPageFinished consumes
     * it and leaves the bar visible.
     */
    private boolean redirect;
    /**
     * Public and read on each link; when true, links that are neither tel: nor Vimeo leave the
     * app.
     */
    public boolean mUseExternalBrowserForLink;
    /**
     * Starts true so a link followed before any page has started is not treated as a redirect.
     */
    private boolean mloadingFinished = true;
    private Context mContext;
    private ProgressBar mProgressBar;
    private IHybridEventCallback mHybridEventCallback;

    public DsmWebViewClient(Context context, ProgressBar progressBar, IHybridEventCallback hybridEventCallback) {
        mContext = context;
        mProgressBar = progressBar;
        mHybridEventCallback = hybridEventCallback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mloadingFinished = false;
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * redirect is set when a new URL is loaded before the previous page finished, so the next
     * onPageFinished leaves the bar visible. A URL handed to an intent loads no page and leaves
     * the loading state alone. Always returns true: every URL is handled here, by an intent or by
     * an explicit loadUrl.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(url.startsWith("tel:")){
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mContext.startActivity(intent);
        } else if (url.contains("player.vimeo")){
            String []seperated = url.split("/");
            int lastindex = seperated.length -1;
            String []remsider = seperated[lastindex].split("\\.");

            Intent intent=new Intent(mContext, VimeoPlayerActivity.class);
            intent.putExtra("url", remsider[0] );
            mContext.startActivity(intent);
        } else {
            if (mUseExternalBrowserForLink) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            } else {
                if (!mloadingFinished) {
                    redirect = true;
                }
                mloadingFinished = false;
                view.loadUrl(url);
            }
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // Called on every finish, including one that is followed by a redirect, and before the
        // flags are updated; the callback passed to the constructor must not be null.
        mHybridEventCallback.OnPageLoadingFinish(url);

        super.onPageFinished(view, url);

        // Trace: link B is followed while page A loads, so redirect becomes true. A's finish
        // leaves mloadingFinished false, clears redirect and keeps the bar visible. B's finish
        // then sets it true and hides the bar.
        if (!redirect) {
            mloadingFinished = true;
        }

        if(mloadingFinished && !redirect) {
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
        } else {
            redirect = false;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Each error is printed to standard output and forwarded to the callback with its code,
        // description and URL.
        System.out.println("Error WebView = " + description + " Code = " + errorCode + " forpage = " + failingUrl);
        mHybridEventCallback.OnUnrecoverableError(errorCode, description, failingUrl);
    }
}
