/*
 * Shows the answer to the FAQ entry selected in the registered FAQListController. The question
 * goes into a text view, and the answer HTML is wrapped in a styled page and loaded into a
 * WebView. The bar title comes from the INTENT_EXTRA_TITLE extra. The link colour depends on the
 * application type that the platform factory reports.
 */
package com.selritra.platform.android.ui.help;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.FAQListController;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class FAQAnswerActivity extends DsmActivity
{
	private NavigationBar navigationBar;
	private FAQListController faqListController;
	private IMobilePlatformFactory platformFactory;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if( mIsSqlEnvironmentLost )
		{
			finish();
			return;
		}
		registerController();
		initViews();
	}

	private void registerController()
	{
		// The controller is only looked up, not created, so the FAQ list must have registered it
		// and set mSelectedFaqDto before this screen opens. Otherwise initViews fails when it
		// reads the question.
		faqListController = ( FAQListController )mDsmApplication.getController( "FAQListController" );
	}

	private void initViews()
	{
		setContentView( R.layout.activity_faq_answer );

		navigationBar = ( NavigationBar )findViewById( R.id.global_app_header );
		navigationBar.setTitle( getIntent().getStringExtra( "INTENT_EXTRA_TITLE" ) );
		// The title fills the bar in both directions.
		navigationBar.mGnbTitle.setLayoutParams( new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT ) );
		TextView faqQuestionTextView = ( TextView )findViewById( R.id.faq_answer_view_question_textView );
		WebView webView = ( WebView )findViewById( R.id.faq_answer_view_answer_webview );

		navigationBar.mBackButton.setVisibility( View.VISIBLE );
		navigationBar.mBackButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onBackPressed();
			}
		} );

		platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		/*Buttons and Links color per application*/
		String fontColor = "0b78e3";

		if( platformFactory.GetApplicationType() == 4 ) {
			fontColor = "f32c5c";
		} else if( platformFactory.GetApplicationType() == 3 ) {
			fontColor = "00a919";
		} else if( platformFactory.GetApplicationType() == 2 ) {
			fontColor = "7A96EA";
		}

		faqQuestionTextView.setText( faqListController.mSelectedFaqDto.Question );
		// There is no base URL, and the fonts load from the app's assets. The answer is inserted
		// as-is into the body, so its own b and a tags pick up the bold font and link colour
		// defined in the style block.
		webView.loadDataWithBaseURL( null, "<html><head><style type=\"text/css\">@font-face {" +
				"font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} @font-face {font-family: Museosans-Bold; " +
				"src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} body {color:#3D4456;font-family:Museosans-Regular;" +
				"font-size:18px;padding: 0 17px 0 17px;} b{font-family:Museosans-Bold;} a{font-family:Museosans-Bold;color:#"+ fontColor +";}</style></head><body>" +
				faqListController.mSelectedFaqDto.Answer + "</body></html>", "text/html", "utf-8", null );
		// A transparent background lets the layout show through behind the answer text.
		webView.setBackgroundColor( Color.TRANSPARENT );
	}

	@Override
	protected void onDestroy()
	{
		OnDestroy();
		super.onDestroy();
	}

	/**
	 * The controller registration is left in place, so the FAQ list keeps its selected entry.
	 */
	public void OnDestroy()
	{
		navigationBar = null;
		faqListController = null;
	}
}
