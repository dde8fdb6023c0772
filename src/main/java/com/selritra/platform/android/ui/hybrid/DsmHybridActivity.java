/*
 * Hosts a WebView screen driven by a HybridController. onCreate reads the intent extras into the
 * controller and registers it with the application under "HybridController". It then builds the
 * navigation bar and web view container, exposes a DsmJavaScriptCallBack to page script, and tells
 * the controller the view is loaded. The controller calls back through the IHybridView methods to
 * load a URL or wrapped HTML, set the title, open dialogs, the dialer or an external browser, and
 * close the screen. The integer launch mode from the intent chooses behaviour throughout: which
 * resume closes the screen, whether the navigation bar attaches, whether back is handled, and how
 * content is styled.
 */
package com.selritra.platform.android.ui.hybrid;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.HybridController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IHybridView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.HtmlTextDisplayDialog;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Activity that hosts hybrid (WebView based) screens.
 */
public class DsmHybridActivity extends DsmActivity implements IHybridView {

    /**
     * Extra keys that loadController reads from the launching intent; a missing int reads as 0 and
     * a missing string as null.
     */
    public static final String INTENT_EXTRA_CONTENT = "INTENT_EXTRA_CONTENT";
    public static final String INTENT_EXTRA_URL = "INTENT_EXTRA_URL";
    public static final String INTENT_EXTRA_LAUNCH_MODE = "INTENT_EXTRA_LAUNCH_MODE";
    public static final String INTENT_EXTRA_HYBRID_SCREEN_ID = "INTENT_EXTRA_HYBRID_SCREEN_ID";
    public static final String INTENT_EXTRA_TITLE = "INTENT_EXTRA_TITLE";
    public static final String INTENT_EXTRA_HEXCOLOR_FOR_SCREEN_BACKGROUND = "INTENT_EXTRA_HEXCOLOR_FOR_SCREEN_BACKGROUND";
    public static final String INTENT_EXTRA_HEXCOLOR_FOR_NAVBAR_BACKGROUND = "INTENT_EXTRA_HEXCOLOR_FOR_NAVBAR_BACKGROUND";
    public static final String INTENT_BARCODE = "INTENT_BARCODE";

    /**
     * Set in loadController, registered with the application under "HybridController", and set to
     * null in OnDestroy.
     */
    private HybridController mHybridViewController;
    private String mHexColorForNavbarBackground;
    private IMobilePlatformFactory mMobilePlatformFactory;
    private RelativeLayout mHybridTaskRelativeLayout;
    /**
     * Each toggle flag starts false. onResume flips one according to the launch mode, and closes
     * the screen on the resume that finds it already true.
     */
    private boolean mIsPdfLaunchedFromLoginView;
    private boolean mIsPdfLauncedFromSmartVisitView;
    private boolean mIsPdfLauncedFromLandmarkStudyView;
    private boolean mIsBrowserLaunchedFromHelpView;

    private DsmJavaScriptCallBack mDsmJavaScriptCallBack;
    private DsmWebViewContainer mDsmWebViewContainer;
    private NavigationBar mNavigationBar;
    /**
     * Read from INTENT_EXTRA_LAUNCH_MODE, 0 if absent. It picks behaviour in onResume, onStart,
     * onBackPressed and LoadWebViewWithContent.
     */
    private int mLaunchMode;


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing inside onCreate skips onStart and onResume, which would otherwise use the
        // controller and navigation bar that this path never creates.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        mMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        // The controller must exist before loadView, which hands it to the web view container and
        // the JavaScript callback and then calls OnViewLoaded.
        loadController();
        loadView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume only marks the flag; the next one (returning from the
        // launched browser or viewer) closes this view.
        if (mLaunchMode == 18 || mLaunchMode == 20
                || mLaunchMode == 21 || mLaunchMode == 22
                || mLaunchMode == 25) {
            // Modes 18, 20, 21, 22 and 25 share one flag. That set does not overlap the modes 17,
            // 16 and 23 handled below, so at most one flag toggles per resume.
            if (mIsBrowserLaunchedFromHelpView) {
                mIsBrowserLaunchedFromHelpView = false;
                RemoveHybridView();
            } else {
                mIsBrowserLaunchedFromHelpView = true;
            }
        }

        // Mode 17 closes through ShowLoginView, which here only removes the hybrid view; modes 16
        // and 23 close directly, each with its own flag.
        if (mLaunchMode == 17) {
            if (mIsPdfLaunchedFromLoginView) {
                mIsPdfLaunchedFromLoginView = false;
                this.ShowLoginView();
            } else {
                mIsPdfLaunchedFromLoginView = true;
            }
        } else if (mLaunchMode == 16) {
            if (mIsPdfLauncedFromSmartVisitView) {
                mIsPdfLauncedFromSmartVisitView = false;
                this.RemoveHybridView();
            } else {
                mIsPdfLauncedFromSmartVisitView = true;
            }
        } else if (mLaunchMode == 23) {
            if (mIsPdfLauncedFromLandmarkStudyView) {
                mIsPdfLauncedFromLandmarkStudyView = false;
                this.RemoveHybridView();
            } else {
                mIsPdfLauncedFromLandmarkStudyView = true;
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Modes 17 and 22 leave the navigation bar unattached to a controller; in every mode the
        // controller is asked to refresh the view on each start.
        if (mLaunchMode != 17 && mLaunchMode != 22) {
            mNavigationBar.attachToController();
        }
        mHybridViewController.OnViewUpdate();
    }

    /**
     * Creates the {@link HybridController} and sets its parameters.
     */
    private void loadController() {

        // Get the URL to be loaded in WebView from the intent received
        Intent receivedIntent = getIntent();
        // URL, content, title and both colors are null when their extras are absent; the launch
        // mode and screen ID default to 0.
        String sHybridUrl = receivedIntent.getStringExtra(INTENT_EXTRA_URL);
        String sHybridContent = receivedIntent.getStringExtra(INTENT_EXTRA_CONTENT);
        mLaunchMode = receivedIntent.getIntExtra(INTENT_EXTRA_LAUNCH_MODE, 0);
        int nHybridScreenID = receivedIntent.getIntExtra(INTENT_EXTRA_HYBRID_SCREEN_ID, 0);
        String sTitle = receivedIntent.getStringExtra(INTENT_EXTRA_TITLE);
        String iScreenBackGroundColor = receivedIntent.getStringExtra(INTENT_EXTRA_HEXCOLOR_FOR_SCREEN_BACKGROUND);
        mHexColorForNavbarBackground = receivedIntent.getStringExtra(INTENT_EXTRA_HEXCOLOR_FOR_NAVBAR_BACKGROUND);

        // Load the Hybrid View Model
        mHybridViewController = new HybridController(this, mLaunchMode, sHybridUrl, nHybridScreenID, sTitle,
                iScreenBackGroundColor);

        // Set the content string
        mHybridViewController.SetHtmlContent(sHybridContent);

        // Register the HybridViewController in the DsmApplication
        mDsmApplication.registerController("HybridController", mHybridViewController);
    }

    /**
     * Loads the View and its initial state and some components specific to that
     * View
     *
     * <p>
     * Note: Method calls on controller and members that can be initiated only
     * after the controller is initialized.
     * </p>
     */
    private void loadView() {

        setContentView(R.layout.activity_hybrid);

        mHybridTaskRelativeLayout = (RelativeLayout) findViewById((R.id.hybrid_relativelayout_for_itself));

        // Find the Navigation Bar and show its back button
        mNavigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        // The back button calls onBackPressed, so the launch-mode filter there also applies to
        // taps on this button.
        mNavigationBar.mBackButton.setVisibility(View.VISIBLE);
        mNavigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Load a background image in the header when one is given
        if (mHexColorForNavbarBackground != null) {
            // The navbar value is treated as a drawable resource name. It is resolved to a
            // resource ID in this package and set as the header background.
            int resID = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                    .GetResourceProvider()
                    .GetResourceIdentifier(mHexColorForNavbarBackground, "drawable",
                            this.getPackageName());
            mNavigationBar.setBackgroundDrawable(resID);
        }

        // Creating the container for the WebView which will take care of
        // rendering web components (HTML, Javascript)
        mDsmWebViewContainer = new DsmWebViewContainer(this, DsmHybridActivity.this.getLayoutInflater(),
                mHybridViewController, mLaunchMode);
        // Places the web view container below the navigation bar inside the screen's layout.
        mDsmWebViewContainer.addTo(mHybridTaskRelativeLayout,
                RelativeLayout.BELOW, mNavigationBar.getId());

        // Call backs from JavaScript.
        mDsmJavaScriptCallBack = new DsmJavaScriptCallBack(DsmHybridActivity.this.getApplicationContext(),
                mHybridViewController);

        mDsmWebViewContainer.mWebView.getSettings().setBuiltInZoomControls(true);

        // Page script reaches the callback object under the name DSM_ANDROID, and its methods
        // forward to the controller.
        mDsmWebViewContainer.mWebView.addJavascriptInterface(mDsmJavaScriptCallBack,
                DsmJavaScriptCallBack.CALLBACK_NAME);

        // Called last, so the web view, navigation bar and script interface are all in place
        // before the controller reacts.
        mHybridViewController.OnViewLoaded();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void SetTitle(String sTitle) {
        mNavigationBar.setTitle(sTitle);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void LoadWebViewWithUrl(String sUrl, String sAccessToken, String sBackgroundColorForWebView, boolean bUseExternalBrowserForLink) {
        // Access token header
        HashMap<String, String> httpHeaders = null;
        // With no token, the page loads without extra headers and no cookie is set.
        if (sAccessToken != null) {
            httpHeaders = new HashMap<String, String>();
            httpHeaders.put("X-AccessToken", sAccessToken);
        }

        // Access token cookie for the portal
        CookieManager cookieManager = CookieManager.getInstance();
        String setCookie = null;
        if (sAccessToken != null) {
            try {
                // The token is URL-encoded into the cookie value. For example, a token abc+1
                // becomes X-AccessToken=abc%2B1;.
                setCookie = "X-AccessToken" + "=" + URLEncoder.encode(sAccessToken, "UTF-8") + ";";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // The token cookie is set for the URL in the portal_url string resource, not for sUrl
        // itself.
        cookieManager.setAcceptThirdPartyCookies(mDsmWebViewContainer.mWebView, true);
        if (setCookie != null) {
            cookieManager.setCookie(MobilePlatformFactoryLocator.GetMobilePlatformFactory().
                    GetResourceProvider().GetString("portal_url"), setCookie);
        }

        // Delegate for WebView
        mDsmWebViewContainer.mDsmWebViewClient.mUseExternalBrowserForLink = bUseExternalBrowserForLink;
        // Set background color for WebView
        int colorValue = Color.parseColor(sBackgroundColorForWebView);
        // The controller must pass a value that Color.parseColor accepts, such as #FFFFFF; any
        // other value throws before the page loads.
        mHybridTaskRelativeLayout.setBackgroundColor(colorValue);

        // In external mode the URL opens in another app and the web view loads nothing, so the
        // X-AccessToken header is not sent.
        if (bUseExternalBrowserForLink) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(browserIntent);
        } else {
            // Start the page loading asynchronously
            mDsmWebViewContainer.mWebView.loadUrl(sUrl, httpHeaders);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void LoadWebViewWithContent(String sContent, boolean bUseExternalBrowserForLink, String hexBackgroundColorForWebView) {
        // Link color differs for application type 4
        if (mMobilePlatformFactory.GetApplicationType() == 4) {
            // Replaces only this exact inline style text; link colors written any other way stay
            // as they are.
            sContent = sContent.replace("style=color:#0b78e3", "style=color:#f32c5c");
        }
        // Wrap the content in an HTML page with the fonts and styles for the
        // current launch mode.
        String mData = "";
        String fontFamilyMuseoSansRegular = "@font-face {" + "font-family: Museosans-Regular; "
                + "src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} ";
        String fontFamilyMuseoSansBold = "@font-face {" + "font-family: Museosans-Bold; "
                + "src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} ";

        // Mode 7 uses 18px text without color or padding and shows dd items as bullets. Mode 9
        // uses 13px text, sets the web view's own background and links a stylesheet. All other
        // modes use 18px text with color and padding.
        if (mLaunchMode == 7) {
            String contentStyle = "body {"
                    + "font-family:Museosans-Regular;font-size:18px; font-weight:normal;} b{font-family:Museosans-Bold;} dd {display: list-item;list-style-type: disc;}";

            mData = "<html><head>" + "<style type=\"text/css\">" + fontFamilyMuseoSansRegular
                    + fontFamilyMuseoSansBold + contentStyle + "</style></head>" + "<body>" + sContent + "</body></html>";
        } else if (mLaunchMode == 9) {
            mDsmWebViewContainer.mWebView.setBackgroundColor(Color.parseColor(hexBackgroundColorForWebView));
            // This relative stylesheet link works only against the assets base URL that mode 9
            // uses when loading below.
            String mfgDetailsWrapperStyle = "<LINK href=\"mfg_details_wrapper.css\" type=\"text/css\" rel=\"stylesheet\"/>";
            String contentStyle = "body {" + "color:#3d4456;"
                    + "font-family:Museosans-Regular;font-size:13px;" + "padding: 17px 17px 0 17px;} b{font-family:Museosans-Bold;}";
            mData = "<html><head>" + mfgDetailsWrapperStyle + "<style type=\"text/css\">"
                    + fontFamilyMuseoSansRegular + fontFamilyMuseoSansBold + contentStyle + "</style></head>"
                    + "<body>" + sContent + "</body></html>";
        } else {
            String contentStyle = "body {" + "color:#3d4456;" + "font-family:Museosans-Regular;font-size:18px;"
                    + "padding: 17px 17px 0 17px;} b{font-family:Museosans-Bold;}";
            mData = "<html><head>" + "<style type=\"text/css\">" + fontFamilyMuseoSansRegular + fontFamilyMuseoSansBold
                    + contentStyle + "</style></head>" + "<body>" + sContent + "</body></html>";
        }

        // Delegate for WebView
        mDsmWebViewContainer.mDsmWebViewClient.mUseExternalBrowserForLink = bUseExternalBrowserForLink;
        // Set background color for WebView
        int colorValue = Color.parseColor(hexBackgroundColorForWebView);
        mHybridTaskRelativeLayout.setBackgroundColor(colorValue);
        // Hides the zoom buttons; built-in zoom was enabled in loadView, so pinch zoom still
        // works.
        mDsmWebViewContainer.mWebView.getSettings().setDisplayZoomControls(false);

        // Only mode 9 loads against the assets base URL; the other modes pass a null base URL.
        if (mLaunchMode != 9) {
            // Start the page loading asynchronously
            mDsmWebViewContainer.mWebView.loadDataWithBaseURL(null, mData, "text/html", "utf-8", null);
        } else {
            // Assets base URL so the linked stylesheet resolves
            mDsmWebViewContainer.mWebView.loadDataWithBaseURL("file:///android_asset/", mData, "text/html", "utf-8",
                    null);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public INavigationBar GetNavigationBar() {
        return mNavigationBar;
    }


    @Override
    public String GetClassName() {
        // Gives the runtime simple class name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter() {
        return mHybridViewController;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Marks this activity as current again before the controller handles the dialog result.
        mDsmApplication.setCurrentActivity(this);

        // Codes 1 and 2 are the request codes passed by ShowWebViewErrorDialog and
        // ShowSurveyCompletedDialog; other codes, and results other than OK, do nothing.
        switch (requestCode) {
            case 1: // Returning from the web view error dialog
                if (resultCode == DsmActivity.RESULT_OK) {
                    mHybridViewController.OnWebViewErrorDialogOkButtonClick();
                }
                break;
            case 2: // Returning from the survey completed dialog
                if (resultCode == RESULT_OK) {
                    mHybridViewController.OnSurveyCompletedDialogCloseButtonClick();
                }
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Modes 16, 17, 18, 22 and 23 ignore back, and the activity does not finish in those
        // modes. Other modes forward back to the controller unless it is being destroyed.
        // super.onBackPressed is never called, so closing the screen is left to the controller.
        if (mLaunchMode != 18
                && mLaunchMode != 17
                && mLaunchMode != 16
                && mLaunchMode != 23
                && mLaunchMode != 22) {

            if (mHybridViewController != null) {
                if (!mHybridViewController.IsDestroying())
                    mHybridViewController.OnBackButtonClick();
            }

        }
    }

    /**
     * Closes the hybrid view so that the login view is shown.
     */
    @Override
    public void ShowLoginView() {
        RemoveHybridView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ShowHomeView() {
        // To remove the hybrid controller and from stack and load the Home View Activity
        RemoveHybridView();
    }

    @Override
    public void RemoveHybridView() {
        // To remove the hybrid controller and from stack
        mDsmApplication.removeController("HybridController");
        // Removes the controller registered in loadController under the same key before this
        // screen finishes.
        this.finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ShowLoadingView(String userName, String password, int launchmode, String loadingMessage) {
        // Closes this screen and drops both the login and hybrid controllers, then starts
        // LoadingActivity with the credentials, launch mode and message as extras.
        mDsmApplication.removeController("LoginController");
        mDsmApplication.removeController("HybridController");
        this.finish();

        Intent loadingIntent = new Intent(getApplicationContext(), LoadingActivity.class);
        loadingIntent.putExtra("INTENT_EXTRA_USERNAME", userName);
        loadingIntent.putExtra("INTENT_EXTRA_PASSWORD", password);
        loadingIntent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", launchmode);
        loadingIntent.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE", loadingMessage);
        startActivity(loadingIntent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ShowDeviceCallView(String uri) {
        // NEW_TASK and EXCLUDE_FROM_RECENTS start the dialer in its own task and keep that task
        // out of the recents list.
        Intent deviceCallIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
        deviceCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(deviceCallIntent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ShowDeviceBrowserView(String uri) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(browserIntent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ShowWebViewErrorDialog(IDialogAttributes objDialogAttributes) {
        Intent htmlTextDisplayDialog = new Intent(getApplicationContext(), HtmlTextDisplayDialog.class);
        htmlTextDisplayDialog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The cast needs a DialogAttributes instance; any other IDialogAttributes type throws
        // ClassCastException. Request code 1 routes the result to
        // OnWebViewErrorDialogOkButtonClick.
        htmlTextDisplayDialog.putExtra("DialogAttributes", (DialogAttributes) objDialogAttributes);
        startActivityForResult(htmlTextDisplayDialog, 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ShowSurveyCompletedDialog(IDialogAttributes objDialogAttribute) {
        Intent htmlTextDisplayDialog = new Intent(getApplicationContext(), PopUpDialog.class);
        htmlTextDisplayDialog.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        htmlTextDisplayDialog.putExtra("DialogAttributes", (DialogAttributes) objDialogAttribute);
        // Request code 2 routes the result to OnSurveyCompletedDialogCloseButtonClick in
        // onActivityResult.
        startActivityForResult(htmlTextDisplayDialog, 2);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void EvaluateJavascript(String sScript) {
        // Runs the script by loading a javascript: URL; no result comes back to the caller.
        mDsmWebViewContainer.mWebView.loadUrl("javascript:" + sScript);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Clears this screen's references before the framework's own teardown runs.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        // let java to clear off object references
        mDsmJavaScriptCallBack = null;
        if (mDsmWebViewContainer != null) {
            // Clears the container's fields before the container itself, so anything still holding
            // the container no longer reaches the web view.
            mDsmWebViewContainer.mWebView = null;
            mDsmWebViewContainer.mInflatedView = null;
        }
        mDsmWebViewContainer = null;

        // Unbinds the view tree rooted at the hybrid layout, then drops the controller. The
        // controller's registration with the application is removed only by RemoveHybridView or
        // ShowLoadingView.
        ViewUtils.UnbindReferences(mHybridTaskRelativeLayout);
        mHybridViewController = null;
    }
}
