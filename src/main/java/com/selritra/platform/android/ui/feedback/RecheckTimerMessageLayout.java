/*
 * Builds the body of the recheck-timer dialog. It inflates a layout with countdown and unit text
 * views, sets a reminder label from the platform resource provider, and loads the message HTML
 * into a WebView. The text views are public fields so RecheckTimerMessageDialog can write the
 * countdown directly.
 */
package com.selritra.platform.android.ui.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.ViewUtils;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.HtmlBodyLayout;

public class RecheckTimerMessageLayout extends HtmlBodyLayout 
{
	/**
	 * Container of the countdown views, exposed along with them.
	 */
	public RelativeLayout mTimerLayout;
	public TextView mRecheckLabelTextView;

	/**
	 * Value fields: the first gets the left string and the second the right string in
	 * SetRecheckTimerTime.
	 */
	public TextView mHOrMTextView, mMOrSTextView;
	/**
	 * Unit label fields paired with the value fields above.
	 */
	public TextView mHOrMLabelTextView, mMOrSLabelTextView;

	public RecheckTimerMessageLayout(Context applicationContext, 
										String message,
										LayoutInflater inflater
									)
	{
		super(applicationContext, message, inflater);
	}

	@Override
	protected void loadMessageBody() 
	{
		// With a null parent, the root element's layout params are not applied to any parent; the
		// dialog places the returned view.
		mInflatedView = mInflater.inflate(
										  R.layout.alertdialog_content_rechecktimer_v221,
										  null
										);

		mTimerLayout = (RelativeLayout) mInflatedView.findViewById(R.id.home_relativelayout_for_recheck_timer);
		mRecheckLabelTextView = (TextView) mInflatedView.findViewById(R.id.home_textview_for_recheck_your_bg_in_label);

		mHOrMTextView = 
				(TextView) mInflatedView.findViewById(R.id.home_and_elog_textview_for_recheck_time_mins_or_hours);
		mHOrMLabelTextView  = 
				(TextView) mInflatedView.findViewById(R.id.home_and_elog_textview_for_mins_or_hours_label);

		mMOrSTextView = 
				(TextView) mInflatedView.findViewById(R.id.home_and_elog_textview_for_recheck_time_seconds_or_mins);
		mMOrSLabelTextView  
				= (TextView) mInflatedView.findViewById(R.id.home_and_elog_textview_for_seconds_or_mins_label);

		// The label comes from the "ElogEntryView_REMINDED_TO_RECHECK" resource key rather than
		// from the message text.
		mRecheckLabelTextView.setText(
						PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider().
															GetString("ElogEntryView_REMINDED_TO_RECHECK")
						);

		
		WebView alertDialogWebView = (WebView) mInflatedView.findViewById(R.id.alert_dialog_webview_for_content);
		// The app's files directory is the base URL, so relative references in htmlBodyText
		// resolve against files stored there.
		ViewUtils.loadLocalUrl(alertDialogWebView,
 														  "file://" + mInflatedView.getContext().getFilesDir()+ "/", 
 														  htmlBodyText, 
 														  false
 														 );
		// Passing true clears the disk cache as well as the memory cache.
		alertDialogWebView.clearCache(true);
		// Uses the shared client declared in HtmlBodyLayout to handle link clicks in the content.
		alertDialogWebView.setWebViewClient(sClickableWebViewClient);
	}

}
