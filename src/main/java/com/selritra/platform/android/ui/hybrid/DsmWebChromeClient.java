/*
 * Turns a WebView's browser-side requests into native behaviour: JavaScript alerts become dialogs,
 * console messages go to the log, geolocation requests are put to the user, and file-input
 * requests start a chooser activity. The chooser flow has two steps. onShowFileChooser stores the
 * page's callback and starts an activity with the request code set by SetValueCallback. The
 * hosting activity then passes its result to onReceiveValue, which hands the parsed URIs back and
 * clears the stored callback. The chooser path casts the context to Activity.
 */
package com.selritra.platform.android.ui.hybrid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public class DsmWebChromeClient extends WebChromeClient{

    /**
     * Pending file-chooser callback from the page. It is non-null only between onShowFileChooser
     * and the matching onReceiveValue, and each callback is answered once before it is dropped.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    private Context mContext;

    /**
     * Request code for startActivityForResult. It stays 0 until SetValueCallback sets it, and the
     * host activity compares against the same value before forwarding results.
     */
    private int mRequestCode;

    public DsmWebChromeClient(Context context) {
        mContext = context;
    }

    public void SetValueCallback(int requestCode) {
        mRequestCode = requestCode;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(mContext);
        b.setMessage(message);
        b.setTitle("Sample Health");
        b.show();
        // Confirming at once lets the page's alert() return without waiting for the dialog to
        // close. Returning true stops WebView from showing its own alert.
        result.confirm();
        return true;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Log.d("MyApplication", message + " -- From line "
                + lineNumber + " of "
                + sourceID);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // With a null origin no dialog is shown and the callback is never invoked.
        if (origin != null) {
            final String requestingOrigin = origin;
            final GeolocationPermissions.Callback permissionCallback = callback;
            android.app.AlertDialog.Builder b = new android.app.AlertDialog.Builder(mContext);
            b.setTitle("Sample Health");
            b.setMessage(requestingOrigin + " would like to use your current location.");
            b.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The last argument false means the answer is not retained, so the prompt
                    // appears again on the next request from this origin.
                    permissionCallback.invoke(requestingOrigin, true, false);
                }
            });
            b.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    permissionCallback.invoke(requestingOrigin, false, false);
                }
            });
            // Dismissing the dialog by back press or an outside touch counts as a denial, so a
            // shown prompt always answers the callback.
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    permissionCallback.invoke(requestingOrigin, false, false);
                }
            });
            b.show();
        }
    }

    // Opens the system file chooser; the result is delivered through onReceiveValue
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        // A chooser that is still waiting gets null, which the page reads as a cancellation,
        // before its callback is replaced.
        if(mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }

        mFilePathCallback = filePathCallback;

        Intent intent = fileChooserParams.createIntent();
        try {
            // This cast throws ClassCastException if the context is not an Activity; only
            // ActivityNotFoundException is caught below.
            Activity activity = (Activity) mContext;
            activity.startActivityForResult(intent, mRequestCode);
        } catch (ActivityNotFoundException e) {
            // The callback is cleared and false is returned, so WebView knows no chooser was shown
            // and onReceiveValue will ignore later results.
            mFilePathCallback = null;
            Toast.makeText(mContext, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * The first argument goes to parseResult as the activity result code, so any value other than
     * RESULT_OK yields null and the page sees a cancelled pick.
     */
    public void onReceiveValue(int requestCode, Intent intent) {
        if(mFilePathCallback != null) {
            Uri[] result = WebChromeClient.FileChooserParams.parseResult(requestCode, intent);
            mFilePathCallback.onReceiveValue(result);
            // Clearing makes further calls no-ops until the next chooser opens.
            mFilePathCallback = null;
        }
    }
}
