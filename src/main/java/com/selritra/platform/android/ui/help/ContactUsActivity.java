/*
 * A contact screen that shows a title, subtitle, support hours text and a tappable phone number,
 * all supplied by a ContactUsController. onCreate logs an analytics view event, then gets or
 * creates the controller, then inflates the layout and calls OnViewLoaded. The controller then
 * fills the views through the IContactUsView setters. Tapping the number logs a second event and
 * opens the dialer with it. Back removes the controller from the application and closes the
 * screen.
 */
package com.selritra.platform.android.ui.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ContactUsController;
import com.selritra.mobile.diabetes.views.IContactUsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.util.PreferenceUtils;

public class ContactUsActivity extends DsmActivity implements IContactUsView
{
	private ContactUsController controller;
	private NavigationBar navigationBar;
	private View helpContainer;
	private TextView subtitleView;
	private TextView timingTextView;
	private TextView phoneNumberView;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// When the SQL environment is lost, the screen closes before analytics, controller or
		// views are touched.
		if( mIsSqlEnvironmentLost )
		{
			finish();
			return;
		}
		logHelpViewEvent();
		initController();
		initViews();
	}

	private void logHelpViewEvent() {
		// The label comes out as "Help:Contact_Us".
		String actionLabel  = "Help" + ":Contact_Us";
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", actionLabel);
		DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance( DsmApplication.getContext());
		// The user property is set only when both external ids are present, and the event is
		// logged either way.
		if( PreferenceUtils.getExternalAccountid()!=null && PreferenceUtils.getExternalUserid()!=null ) {
			analyticsUtils.setUserProperty( PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid() );
		}
		getAnalyticsInstance().logEvent("Help_ContactUs_View",bundle);
	}

	private void initController()
	{
		// An already registered controller is reused. Otherwise a new one is registered under the
		// key that onBackPressed removes.
		controller = ( ContactUsController )mDsmApplication.getController( "ContactUsController" );
		if( controller == null )
		{
			controller = new ContactUsController( this );
			mDsmApplication.registerController( "ContactUsController", controller );
		}
	}

	private void initViews()
	{
		// The layout must be inflated before the findViewById lookups below.
		setContentView( R.layout.activity_contact_us );

		helpContainer = findViewById( R.id.help_relativelayout_for_itself );
		navigationBar = ( NavigationBar )findViewById( R.id.global_app_header );
		navigationBar.mBackButton.setVisibility( View.VISIBLE );
		navigationBar.mBackButton.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				onBackPressed();
			}
		} );

		subtitleView = ( TextView )findViewById( R.id.contact_us_textview_for_subtitle );
		timingTextView = ( TextView )findViewById( R.id.contact_us_textview_for_contactus_timings );
		phoneNumberView = ( TextView )findViewById( R.id.contact_us_button_for_phonenumber );
		phoneNumberView.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				logCallCustomerCareEvent();
				// The number is read from the view's text at tap time, so it is whatever
				// SetPhoneNumber last set. For text "12345" the URI is "tel:12345". ACTION_DIAL
				// prefills the dialer and does not place the call.
				String uri = "tel:" + ( ( TextView )v ).getText().toString();
				Intent intent = new Intent( Intent.ACTION_DIAL );
				intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				intent.setData( Uri.parse( uri ) );
				startActivity( intent );
			}
		} );

		// This is called last because the controller's setters write into the views looked up
		// above.
		controller.OnViewLoaded();
	}

	private void logCallCustomerCareEvent() {
		String actionLabel  = "Help" + ":Contact_Us_Call_Customer_Care";
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", actionLabel);
		DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance( DsmApplication.getContext());
		if( PreferenceUtils.getExternalAccountid()!=null && PreferenceUtils.getExternalUserid()!=null ) {
			analyticsUtils.setUserProperty( PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid() );
		}
		getAnalyticsInstance().logEvent("Help_ContactUs_CallCustomerCare_View",bundle);
	}

	@Override
	public void SetTitle( String title )
	{
		navigationBar.setTitle( title );
	}

	@Override
	public void ShowDeviceCallView( String phoneNumber )
	{

	}

	@Override
	public void SetSubTitle( String subTitle )
	{
		subtitleView.setText( subTitle );
	}

	@Override
	public void SetContactUsTimingText( String contactUsTimingText )
	{
		timingTextView.setText( contactUsTimingText );
	}

	@Override
	public void SetPhoneNumber( String phoneNumber )
	{
		phoneNumberView.setText( phoneNumber );
	}

	@Override
	public void onBackPressed()
	{
		// Unregistering here makes the next launch build a fresh controller in initController.
		mDsmApplication.removeController( "ContactUsController" );
		controller = null;
		finish();
	}

	@Override
	public Presenter GetPresenter()
	{
		return controller;
	}

	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}

	@Override
	protected void onDestroy()
	{
		OnDestroy();
		super.onDestroy();
	}

	@Override
	public void OnDestroy()
	{
		// Only the local reference is cleared, and the registration is left in place. If the
		// screen is destroyed without back, a later launch reuses that controller.
		controller = null;
		ViewUtils.UnbindReferences( helpContainer );
		helpContainer = null;
	}
}
