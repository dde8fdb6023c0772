/*
 * Shows an html string in a WebView built from a layout, styled with the app's fonts and linked to
 * the portal address. The constructor does all the work by calling loadMessageBody, so
 * mInflatedView is ready as soon as the object exists, and callers add that view to their own
 * screen. Before loading, a style block and a stylesheet link are inserted ahead of the body's
 * first stylesheet link, and the $APP_DOMAIN_URL placeholder is replaced. One
 * ClickableWebViewClient is shared by every instance through a static field and is built with the
 * context of the first instance.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.selritra.framework.IResourceProvider;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.feedback.ClickableWebViewClient;

public class HtmlBodyLayout {
	protected String htmlBodyText;
	protected LayoutInflater mInflater;
	public View mInflatedView;
	private final Context context;
	protected IResourceProvider mResourceProvider;
	/**
	 * Shared by all instances; it is created once, with whichever context reaches the constructor
	 * first, and is never rebuilt for later contexts.
	 */
	protected static ClickableWebViewClient sClickableWebViewClient ;
	public HtmlBodyLayout (Context pContext, String pHtmlBodyText, LayoutInflater pInflater) {
		context = pContext;
		htmlBodyText = pHtmlBodyText;
		mInflater = pInflater;
		// cache the resource provider
		mResourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		if (sClickableWebViewClient == null) {
			sClickableWebViewClient = new ClickableWebViewClient(context);
		}
		
		
		// Create the view that shows the html body.
		loadMessageBody();
	}
	@SuppressLint("SetJavaScriptEnabled")
	protected void loadMessageBody() {
		
		// Inflated with a null parent, so the view is not attached anywhere until a caller adds
		// mInflatedView.
		mInflatedView = mInflater.inflate(R.layout.alertdialog_content_default_v221, null);
		WebView messageBody = (WebView) mInflatedView.findViewById(R.id.alert_dialog_webview_for_content);
		messageBody.setVerticalScrollBarEnabled(false);
		messageBody.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		messageBody.clearCache(true);
        String baseURL = "file://" + context.getFilesDir() + "/";
        //Inject alert style
        StringBuilder sb = new StringBuilder(htmlBodyText);
        // When the body has no stylesheet link, indexOf gives -1 and nothing is injected, so the
        // page keeps the WebView's default fonts and colors.
        int header_tag_index = htmlBodyText.indexOf("<link rel=\"stylesheet\"");
		if (header_tag_index >= 0) {
            // The injected style and bg.css link sit before the body's own link, so the body's
            // stylesheet comes later in the page and can override rules of equal specificity.
            sb.insert(header_tag_index,"<style type=\"text/css\">@font-face {font-family: MuseoSans-900; src: url(\"file:///android_asset/Font/MuseoSans-900.otf\")} @font-face {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} @font-face {font-family: Museosans-Bold; src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} b{font-family:Museosans-Bold;} body {color:#3d4456;font-family:Museosans-Regular;font-size:16px;} </style>\n"+
					"<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/bg.css\">\n");
		}

		// The placeholder is replaced after injection, in every place it occurs, with the portal
		// URL from the platform factory.
		messageBody.loadDataWithBaseURL(baseURL, 
				sb.toString().replace("$APP_DOMAIN_URL", MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetPortalURL()), 
				"text/html", 
					"utf-8", null);
		messageBody.getSettings().setJavaScriptEnabled(true);
		messageBody.setLayerType(WebView.LAYER_TYPE_HARDWARE, new Paint());
		// Pinch zoom works while the on-screen zoom buttons stay hidden.
		messageBody.getSettings().setBuiltInZoomControls(true);
		messageBody.getSettings().setDisplayZoomControls(false);
		messageBody.setWebViewClient(sClickableWebViewClient);
	
	}
}
