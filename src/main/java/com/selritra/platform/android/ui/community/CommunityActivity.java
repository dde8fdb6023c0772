/*
 * Hosts the community forum in a WebView, with a consent panel that sits above it and holds a
 * guidelines checkbox, a proceed button and a close icon. A CommunityForumController is created in
 * onCreate and registered with the application under a fixed key. Clicks and checkbox changes are
 * passed to the controller. The controller drives the screen back through the ICommunityView
 * methods: title, progress overlay, consent visibility, proceed-button state, guidelines label,
 * URL loading and the error dialog. Page-finished and unrecoverable-error events from the web view
 * client are forwarded to the controller. OnDestroy removes the registration and clears the view
 * references.
 */
package com.selritra.platform.android.ui.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CommunityForumController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.ICommunityView;
import com.selritra.mobile.diabetes.views.listeners.IHybridEventCallback;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.HtmlTextDisplayDialog;
import com.selritra.platform.android.ui.hybrid.DsmWebChromeClient;
import com.selritra.platform.android.ui.hybrid.DsmWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class CommunityActivity extends DsmActivity implements View.OnClickListener, ICommunityView, IHybridEventCallback
{
    private WebView webView;
    private View consentContainer;
    private TextView guidelinesTextView;
    private Button proceedButton;
    /**
     * Request code handed to the chrome client; onActivityResult passes results carrying this code
     * to chromeClient.onReceiveValue, so it must stay different from dialogRequestCode.
     */
    private final int valueCallbackRequestCode = 1000;
    private DsmWebChromeClient chromeClient;
    /**
     * Request code for the error dialog; when a result with this code comes back, the activity
     * finishes whatever the result code is.
     */
    private final int dialogRequestCode = 1001;
    private CommunityForumController controller;
    private NavigationBar navigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the inherited SQL-environment flag is set, the activity finishes before any
        // controller is created or any view is inflated.
        if(mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }

        // The controller must exist before initViews, because the listeners set up there and the
        // final OnViewLoaded call all use it.
        initController();
        initViews();

    }

    private void initController()
    {
        controller = new CommunityForumController(this);
        // The key string must match the one removed in OnDestroy, or the registration outlives the
        // activity.
        mDsmApplication.registerController("CommunityForumController",controller);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews()
    {
        setContentView(R.layout.activity_community);
        initNavigationBar();
        consentContainer=findViewById(R.id.consent_container);
        guidelinesTextView=findViewById(R.id.community_guidelines_tv);
        CheckBox checkBox=findViewById(R.id.community_guidelines_checkbox);
        // The activity keeps no consent state of its own; each checkbox change goes straight to
        // the controller, which decides through EnableOrDisableProceedButton whether proceeding is
        // allowed.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
               controller.OnCommunityGuidelinesChecked(checked);
            }
        });
        ImageView closeImageView=findViewById(R.id.close_image_view);
        closeImageView.setOnClickListener(this);
        proceedButton=findViewById(R.id.proceed_button);
        proceedButton.setOnClickListener(this);
        webView=findViewById(R.id.hybrid_web_view);
        // The activity is passed to the client and implements IHybridEventCallback;
        // OnPageLoadingFinish and OnUnrecoverableError below pass those events on to the
        // controller.
        DsmWebViewClient webViewClient=new DsmWebViewClient(this,null,this);
        webView.setWebViewClient(webViewClient);
        chromeClient=new DsmWebChromeClient(this);
        // Ties the chrome client to valueCallbackRequestCode, so the result it waits for can be
        // matched in onActivityResult.
        chromeClient.SetValueCallback(valueCallbackRequestCode);
        webView.setWebChromeClient(chromeClient);
        // A 1 percent initial scale, together with overview mode and a wide viewport, makes the
        // page open zoomed out to fit the screen width.
        webView.setInitialScale(1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // Called last, so any view method the controller calls back into finds every field already
        // assigned.
        controller.OnViewLoaded();

    }

    private void initNavigationBar() {
        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.mRightButton.setVisibility(View.GONE);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The header back button always finishes the activity; only the system back key walks the
        // web history first (see onBackPressed).
        navigationBar.mBackButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Routes results by request code; results with any other code reach only the superclass.
        if(requestCode == valueCallbackRequestCode)
            chromeClient.onReceiveValue(resultCode, data);
        else if(requestCode == dialogRequestCode)
            finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.proceed_button:
                controller.OnConsentProceedButtonClicked();
                break;
            case R.id.close_image_view:
                controller.OnCloseButtonCLicked();
                break;
        }
    }

    @Override
    public void SetTitle(String value)
    {
        navigationBar.setTitle(value);
    }

    @Override
    public void ShowProgressOverLay(String msg)
    {
        createProgressDialog(msg);
    }

    @Override
    public void HideProgressOverLay()
    {
        dismissProgressDialog();
    }

    @Override
    public void LoadWebViewWithUrl(String url,String accessToken)
    {
        // The access token goes out both as a request header and as a cookie. When it is null,
        // neither is set and the URL loads with an empty header map.
        HashMap<String, String> headers = new HashMap<>();
        if(accessToken!=null)
        headers.put("X-AccessToken", accessToken);
        String cookie = null;
        CookieManager cookieManager = CookieManager.getInstance();

        try {
            // URL-encoding keeps cookie syntax intact, for example a token "a;b" becomes "a%3Bb"
            // so its semicolon cannot end the cookie early.
            if(accessToken!=null)
            cookie = "X-AccessToken=" + URLEncoder.encode(accessToken, "UTF-8") + ";";

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch would only leave
            // cookie null, and the page then loads without the cookie.
            e.printStackTrace();
        }
        if(cookie!=null)
        cookieManager.setCookie(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().
                GetString("portal_url"), cookie);
        // Lets this WebView keep cookies set by origins other than the page's own.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.loadUrl(url, headers);
    }

    @Override
    public void ShowWebViewErrorDialog(IDialogAttributes dialogAttr)
    {
        // The dialog opens for a result with dialogRequestCode, so closing it ends this activity
        // in onActivityResult. The cast needs the concrete DialogAttributes class.
        Intent i = new Intent(getApplicationContext(),HtmlTextDisplayDialog.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("DialogAttributes", (DialogAttributes)dialogAttr);
        startActivityForResult(i,dialogRequestCode);
    }

    @Override
    public void ShowOrHideConsentPopup(boolean flag)
    {
        // GONE, not INVISIBLE, so the hidden consent panel takes no layout space.
        int visibility=flag?View.VISIBLE:View.GONE;
        consentContainer.setVisibility(visibility);
    }

    @Override
    public void EnableOrDisableProceedButton(boolean flag)
    {
        // Enabling also swaps the background and text colour, so the button's look always matches
        // whether it can be pressed.
        if(flag)
        {
            proceedButton.setEnabled(true);
            proceedButton.setBackground(ContextCompat.getDrawable(this,R.drawable.global_roundrectshape_button_for_default_global_color));
            proceedButton.setTextColor(ContextCompat.getColor(this,R.color.global_active_filled_button_text_color));
        }
        else
        {
            proceedButton.setEnabled(false);
            proceedButton.setBackground(ContextCompat.getDrawable(this,R.drawable.global_transparent_round_rect_button));
            proceedButton.setTextColor(ContextCompat.getColor(this,R.color.global_inactive_button_text_color));
            // The disabled background must be a GradientDrawable for this cast. The stroke width
            // comes from a dimension resource truncated to whole pixels.
            GradientDrawable drawable=(GradientDrawable)proceedButton.getBackground() ;
            drawable.setStroke((int)getResources().getDimension(R.dimen.global_default_stroke_width_4px) ,ContextCompat.getColor(this,R.color.global_inactive_button_border_color));
        }
    }

    @Override
    public void NavigateToPreviousScreen()
    {
        finish();
    }

    @Override
    public void SetCommunityGuidelinesLabel(String v, int startingPosition, int endingPosition)
    {
        // Taps on the linked part go to the controller. updateDrawState turns off the default link
        // underline, so only bold and colour mark the link.
        ClickableSpan navigateToGuidelinesPage = new ClickableSpan()
        {
            @Override
            public void onClick(@NonNull View view)
            {
               controller.OnCommunityGuidelinesLinkClicked();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds)
            {
               ds.setUnderlineText(false);
            }
        };
        ForegroundColorSpan colorSpanRegInctive = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.global_default_text_active_color));
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        guidelinesTextView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableTNCStringBuilder = new SpannableStringBuilder(v);
        spannableTNCStringBuilder.setSpan(new StyleSpan(Typeface.BOLD),startingPosition,endingPosition,0);
        spannableTNCStringBuilder.setSpan(navigateToGuidelinesPage, startingPosition, endingPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTNCStringBuilder.setSpan(colorSpanRegInctive,startingPosition,endingPosition,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        guidelinesTextView.setText(spannableTNCStringBuilder);
    }

    @Override
    public void onBackPressed()
    {
        // Back goes through the web history first, and only leaves the screen once the WebView
        // cannot go back any further.
        if(webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public void OnHyperLinkClick(String url) {

    }

    @Override
    public void OnPageLoadingFinish(String url)
    {
        controller.OnWebPageLoaded();

    }

    @Override
    public void OnUnrecoverableError(int errorCode,String failingUrl,String description)
    {
        controller.OnUnrecoverableError(errorCode,failingUrl,description);
    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters and releases references before the framework tears the activity down.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        // Uses the same key as initController. This also runs when onCreate finished early and
        // nothing was registered.
        mDsmApplication.removeController("CommunityForumController");
        proceedButton=null;
        consentContainer=null;
        webView=null;
    }
}
