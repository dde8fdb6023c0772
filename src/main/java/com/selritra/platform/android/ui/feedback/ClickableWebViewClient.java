package com.selritra.platform.android.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selritra.mobile.diabetes.controllers.AppLinkController;

/**
 * Opens a link tapped in a message body: an app link goes to its screen, any other link to the browser.
 */
public class ClickableWebViewClient extends WebViewClient {

	private final Context context;

	public ClickableWebViewClient(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!AppLinkController.IsNavigatingToInternalView(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		return true;
	}
}
