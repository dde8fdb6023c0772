/*
 * Runs the welcome screen: a swipeable carousel of feature pages plus sign-up, login and back
 * controls that hand the user on to registration, login, language selection or device validation.
 * The layout depends on the application type: types 1 and 3 get the bluestar layout and every
 * other type the standard one, and most methods repeat that test. A WelcomeController is
 * registered with the application under "WelcomeController". The activity forwards lifecycle and
 * click events to it, and it calls back through IWelcomeView to set labels, fill the carousel and
 * navigate. Each carousel page that is shown is logged to analytics by its 1-based page number.
 */
package com.selritra.platform.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.CirclePageIndicator;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.WelcomeController;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.viewmodel.WelcomeDataItem;
import com.selritra.mobile.diabetes.views.IFirstWelcomeMessageItemView;
import com.selritra.mobile.diabetes.views.IWelcomeMessageItemView;
import com.selritra.mobile.diabetes.views.IWelcomeView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.dppregistration.DPPRegistrationAccessCodeActivity;
import com.selritra.platform.android.ui.languageselection.LanguageSelectionActivity;
import com.selritra.platform.android.ui.profile.DeviceValidationActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.registration.RegistrationActivity;
import com.selritra.platform.android.util.PreferenceUtils;

public class WelcomeActivity extends DsmActivity implements View.OnClickListener, IWelcomeView {

	/**
	 * The standard-layout fields (signUpButton, loginLabel, carouselPager, carouselIndicator,
	 * backButton, mView) are bound only when the type is neither 1 nor 3. The bluestar fields are
	 * bound only when it is, so the other set stays null.
	 */
	private Button signUpButton;
	private TextView loginLabel;
	private CirclePageIndicator carouselIndicator, bluestarCarouselIndicator;
	private ViewPager carouselPager, bluestarCarouselPager;
	public View mView;
	private WelcomeController controller;
	private WelcomeCarouselAdapter carouselAdapter;
	private TextView backButton, bluestarBackButton;
	private Button bluestarLoginButton, bluestarSignUpButton;
	private WelcomeCarouselItemView welcomeCarouselItem;
	private BluestarWelcomeCarouselItemView bluestarWelcomeCarouselItem;
	private FirstWelcomeMessageItemView firstWelcomeMessageItem;
	/**
	 * Read once in setUpViews and tested again by later callbacks, so each callback acts on the
	 * views of the layout that was actually inflated.
	 */
	private int applicationType;
	private String externalAccountId;
	private String externalUserId;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the superclass reports the SQL environment lost, the activity finishes before a
		// controller is created or registered.
		if(mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}

		initController();
		setUpViews();
	}

	private void initController() {
		controller = new WelcomeController(this);
		// The key must match the one CloseApplication removes.
		mDsmApplication.registerController("WelcomeController",
                controller);
	}

	@SuppressWarnings("deprecation")
	private void setUpViews() {
		applicationType =	MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
			// Transparent status bar with the layout drawn behind it
			if (applicationType== 6 || applicationType == 1){
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
		}
		if (applicationType == 1 || applicationType == 3) {
			//BS welcome view
			setContentView(R.layout.bluestar_welcome_view);
			bluestarLoginButton = (Button) findViewById(R.id.login_button);
			bluestarBackButton = (TextView) findViewById(R.id.welcome_view_backbutton);
			bluestarBackButton.setOnClickListener(this);
			// Hidden by default and shown at start only for type 1; ShowBackButton can reveal it
			// later.
			bluestarBackButton.setVisibility(View.GONE);
			if(applicationType == 1){
				bluestarBackButton.setVisibility(View.VISIBLE);
			}
			bluestarLoginButton.setOnClickListener(this);
			bluestarSignUpButton = (Button) findViewById(R.id.signup_buttom);
			bluestarSignUpButton.setOnClickListener(this);

			if (applicationType == 3) {
				bluestarLoginButton.setBackground(getResources().getDrawable(R.drawable.global_active_filled_button));
				bluestarSignUpButton.setBackground(getResources().getDrawable(R.drawable.global_active_filled_button));
			}

			bluestarCarouselPager = (ViewPager) findViewById(R.id.bluestar_welcome_viewpager_for_carousel);
			bluestarCarouselIndicator = (CirclePageIndicator) findViewById(
					R.id.bluestar_welcome_circlepageindicator_for_carousel);
			bluestarCarouselPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageScrollStateChanged(int state) {}
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				// ViewPager positions start at 0, so selecting position 2 is logged as Page_3.
				public void onPageSelected(int position) {
					trackCarouselSwipe(position + 1);
				}
			});
		} else {
			setContentView(R.layout.welcome_view_v221);
			mView = findViewById(R.id.welcome_relativelayout_for_itself);
			backButton = (TextView) findViewById(R.id.navigationbar_button_for_backbutton);
			backButton.setOnClickListener(this);
			backButton.setVisibility(View.GONE);
			loginLabel = (TextView) findViewById(R.id.welcome_textView_for_login);
			signUpButton = (Button) findViewById(R.id.welcome_button_for_signup);
			signUpButton.setOnClickListener(this);
			ViewUtils.hideVirtualKeyboard(this);
			carouselPager = (ViewPager) findViewById(R.id.welcome_viewpager_for_carousel);
			// The negative margin makes neighbouring pages overlap by 30 dp, converted to pixels
			// for the screen density; at density 3 that is -90 px.
			carouselPager.setPageMargin(-(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    getResources().getDisplayMetrics()));
			carouselIndicator = (CirclePageIndicator) findViewById(R.id.welcome_circlepageindicator_for_carousel);
			carouselPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				public void onPageScrollStateChanged(int state) {
				}

				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				public void onPageSelected(int position) {
					trackCarouselSwipe(position + 1);
				}
			});
		}

		// Called only after the chosen layout's views are bound, because IWelcomeView callbacks
		// such as SetSignUpLabel and SetWelcomeMessages dereference them.
		controller.OnViewLoaded();

		externalAccountId = PreferenceUtils.getExternalAccountid();
		externalUserId = PreferenceUtils.getExternalUserid();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs each time the screen returns to the foreground. The screen name matches the one
		// used for swipe events.
		controller.OnViewUpdate();

		setCurrentScreen("Marketing_Carousel");
	}

	public Presenter GetPresenter() {
		return controller;
	}

	public String GetClassName() {
		return getClass().getSimpleName();
	}

	/**
	 * Teardown called from onDestroy. The adapter destroys every carousel item view, the indicator
	 * is detached from its pager, and references are dropped. Once controller is null,
	 * onBackPressed stops forwarding.
	 */
	public void OnDestroy() {
		if (carouselAdapter != null) {
			carouselAdapter.onDestroy();
		}

		if (carouselIndicator != null) {
			carouselIndicator.setViewPager(null);
		}

		carouselPager = null;
		carouselIndicator = null;

		signUpButton = null;
		loginLabel = null;
		ViewUtils.UnbindReferences(mView);
		mView = null;
		controller = null;

	}

	public void PrepareWelcomeItemList(IStringList featureTitleList, IStringList featureDescriptionList,
            IStringList imageResourceList) {
	}

	public void SetSignUpLabel(String signupLabelName) {
		if (applicationType ==1 || applicationType == 3) {
			bluestarSignUpButton.setText(signupLabelName);
		} else {
			signUpButton.setText(signupLabelName);
		}
	}

	public void SetLoginLabel(String loginLabelName) {

		// Bluestar layouts leave the label unchanged and log in through their own login button.
		if (applicationType ==1 || applicationType == 3) {
		} else {
			// The link text is marked by '$' at its start and '#' after its end
			final int Linkstartpos = loginLabelName.indexOf('$');
			// Worked example: "Have an account? $Log in#" has '$' at 17 and '#' at 24. With both
			// markers removed, "Log in" spans 17 to 23 exclusive, hence the end of Linkendpos - 1.
			// This expects one '$' placed before one '#'.
			final int Linkendpos = loginLabelName.indexOf('#');

			loginLabelName = loginLabelName.replace("$", "");
			loginLabelName = loginLabelName.replace("#", "");
			// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
			loginLabel.setMovementMethod(LinkMovementMethod.getInstance());

			// Create a new spannable from the label without markers
			SpannableStringBuilder ssb = new SpannableStringBuilder(loginLabelName);

			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					controller.OnLoginButtonClick();
				}

				// Overriding without calling super keeps the default link colour and underline
				// off, so the colour comes from the ForegroundColorSpan below.
				public void updateDrawState(TextPaint ds) {// override
																		// updateDrawState
					ds.setUnderlineText(false); // set to false to remove
												// underline
				};
			};
			// All three spans cover the same range: bold, tappable, and coloured with the active
			// text colour.
			ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), Linkstartpos, Linkendpos - 1, 0);
			ssb.setSpan(clickableSpan, Linkstartpos, Linkendpos - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color)),
					Linkstartpos, Linkendpos - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

			loginLabel.setText(ssb);
		}
	}

	public IFirstWelcomeMessageItemView CreateFirstWelcomeMessageItem(String itemImageRsrIdGrpName, String featureTitle,
            String featureSubTitle) {
		// The opening page is logged here as page 1, because ViewPager does not call
		// onPageSelected for the page it starts on.
		trackCarouselSwipe(1);
		firstWelcomeMessageItem = new FirstWelcomeMessageItemView(getApplicationContext());
		firstWelcomeMessageItem.SetImageResource(itemImageRsrIdGrpName);
		firstWelcomeMessageItem.SetFeatureTitle(featureTitle);
		firstWelcomeMessageItem.SetFeatureSubTitle(featureSubTitle);
		return firstWelcomeMessageItem;
	}

	/**
	 * Track user swipe events
	 *
	 * @param position
	 *            page number
	 */
	private void trackCarouselSwipe(int position) {
		// Produces an event named like "Marketing_Carousel:Page_2_View", with action "swipe" and
		// the label carried in the parameters.
		String analyticsScreenName = "Marketing_Carousel";
		final String actionType = "swipe";
		String analyticsLabel = analyticsScreenName + ":Page_" + position;

		Bundle params = new Bundle();
		params.putString("action", actionType);
		params.putString("label", analyticsLabel);

		DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		// Both ids are assigned at the end of setUpViews. Before that, or when either preference
		// is missing, only the event is logged.
		if(externalAccountId != null && externalUserId != null) {
			analyticsUtils.setUserProperty(externalAccountId, externalUserId);
		}
		getAnalyticsInstance().logEvent(analyticsLabel + "_View", params);
	}

	public void SetWelcomeMessages(IWDObjectList welcomeDataItemList) {
		// A fresh adapter is made on each call and attached to the active pager and indicator.
		// updateDataSet then notifies the pager of the new pages.
		carouselAdapter = new WelcomeCarouselAdapter();
		if (applicationType == 1 || applicationType == 3) {
			bluestarCarouselPager.setAdapter(carouselAdapter);
			bluestarCarouselIndicator.setViewPager(bluestarCarouselPager);
		} else {
			carouselPager.setAdapter(carouselAdapter);
			carouselIndicator.setViewPager(carouselPager);
		}
		carouselAdapter.updateDataSet(CreateWelcomeCarouselItemList(welcomeDataItemList));
	}

	/**
	 * Wraps each WelcomeDataItem, in input order, in the item view type of the current layout; the
	 * item fields end up holding the last view built. An empty input gives an empty list and zero
	 * pages.
	 */
	public IWDObjectList CreateWelcomeCarouselItemList(IWDObjectList welcomeDataItemList) {
		IWDObjectList trimWelcomeDataList = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.CreateWDObjectList();
		for (int loop = 0; loop < welcomeDataItemList.Count(); loop++) {
			WelcomeDataItem welcomeDataItem = (WelcomeDataItem) welcomeDataItemList.GetItem(loop);
			if (applicationType == 1 || applicationType == 3) {
				bluestarWelcomeCarouselItem = new BluestarWelcomeCarouselItemView(getApplicationContext());
				bluestarWelcomeCarouselItem.SetImageResource(welcomeDataItem.mImageResourceId);
				bluestarWelcomeCarouselItem.SetFeatureTitle(welcomeDataItem.mFeatureTitle);
				bluestarWelcomeCarouselItem.SetFeatureSubTitle(welcomeDataItem.mFeatureDescription);
				trimWelcomeDataList.AddItem(bluestarWelcomeCarouselItem);
			} else {
				welcomeCarouselItem = new WelcomeCarouselItemView(getApplicationContext());
				welcomeCarouselItem.SetImageResource(welcomeDataItem.mImageResourceId);
				welcomeCarouselItem.SetFeatureTitle(welcomeDataItem.mFeatureTitle);
				welcomeCarouselItem.SetFeatureSubTitle(welcomeDataItem.mFeatureDescription);
				trimWelcomeDataList.AddItem(welcomeCarouselItem);
			}
		}
		return trimWelcomeDataList;
	}

	public IWelcomeMessageItemView CreateWelcomeMessageItem(String itemImageRsrIdGrpName, String featureTitle,
            String featuresubTitle) {
		// Always builds a standard-layout item, whatever the application type.
		welcomeCarouselItem = new WelcomeCarouselItemView(getApplicationContext());
		welcomeCarouselItem.SetImageResource(itemImageRsrIdGrpName);
		welcomeCarouselItem.SetFeatureTitle(featureTitle);
		welcomeCarouselItem.SetFeatureSubTitle(featuresubTitle);
		return welcomeCarouselItem;
	}

	public IWelcomeMessageItemView CreateBluestarWelcomeMessageItem(String itemImageRsrIdGrpName, String featureTitle,
            String featuresubTitle) {
		// The bluestar counterpart of CreateWelcomeMessageItem, filled the same way.
		bluestarWelcomeCarouselItem = new BluestarWelcomeCarouselItemView(getApplicationContext());
		bluestarWelcomeCarouselItem.SetImageResource(itemImageRsrIdGrpName);
		bluestarWelcomeCarouselItem.SetFeatureTitle(featureTitle);
		bluestarWelcomeCarouselItem.SetFeatureSubTitle(featuresubTitle);
		return bluestarWelcomeCarouselItem;
	}

	public void onClick(View v) {
		// Ids from both layouts map to the same controller actions. In the standard layout, login
		// is reached through the clickable span set up in SetLoginLabel.
		if (v.getId() == R.id.navigationbar_button_for_backbutton || v.getId() == R.id.welcome_view_backbutton) {
			controller.OnBackButtonClick();
		} else if (v.getId() == R.id.welcome_button_for_signup || v.getId() == R.id.signup_buttom) {
			controller.OnSignUpButtonClick();
		} else if (v.getId() == R.id.login_button) {
			controller.OnLoginButtonClick();
		}
	}

	public void onBackPressed() {
		// super is not called, so system back never closes the screen directly. The call is
		// skipped after OnDestroy nulls the controller or while it is destroying.
		if(null!= controller && !controller.IsDestroying()){
			controller.OnBackButtonClick();
		}
	}

	public String GetRegistrationUrl() {
		return NetRequestTypes.REGISTRATION_URL;
	}

	@Override
	public void ShowLoginView() {
		// This activity stays on the back stack, unlike the DPP routes, which finish first.
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		startActivity(intent);
	}

	@Override
	public void ShowDPPStarLoginView() {
		// Finishing first removes this screen from the back stack. Setting the transition after
		// startActivity gives the slide-in animation.
		finish();
		Intent intent = new Intent(getApplicationContext(), DPPLoginActivity.class);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void ShowPatientRegistrationView() {
		Intent intent = new Intent(getApplicationContext(), RegistrationActivity.class);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		intent.putExtra("LAUNCH_MODE", 1);
		startActivity(intent);
	}

	@Override
	public void ShowDPPPatientRegistrationView() {
		finish();
		Intent intent = new Intent(getApplicationContext(), DPPRegistrationAccessCodeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void NavigateToLanguageSelectionView(int launchMode) {
		Intent intent = new Intent(getApplicationContext(), LanguageSelectionActivity.class);
		intent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		intent.putExtra("LAUNCH_MODE", launchMode);
		startActivity(intent);
	}

	@Override
	public void ShowBackButton() {
		// backButton is bound only for types other than 1 and 3. The null check covers the
		// standard layout, where bluestarBackButton is never bound.
		if (applicationType != 1 && applicationType != 3) {
			backButton.setVisibility(View.VISIBLE);
		}
		if (bluestarBackButton != null) {
			bluestarBackButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void NavigateToCountrySelectionView() {
		// isShown is true only when the view and all its ancestors are visible, so this branch
		// needs a back button that has been revealed. Type 2 always closes the application.
		if ((bluestarBackButton != null && bluestarBackButton.isShown() || backButton != null && backButton.isShown())
				&& applicationType != 2) {
			Intent countrySelectionIntent = new Intent(this, DeviceValidationActivity.class);
			countrySelectionIntent.putExtra("INTENT_EXTRA_LAUNCH_MODE", 1);
			startActivity(countrySelectionIntent);
			finish();
		} else {
			CloseApplication();
		}
	}

	@Override
	public void CloseApplication() {
		// super.onBackPressed finishes this activity directly, bypassing the overridden
		// onBackPressed that would forward to the controller.
		mDsmApplication.removeController("WelcomeController");
		mDsmApplication.exitApplication();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Custom teardown runs before the framework's.
		OnDestroy();
		super.onDestroy();
	}
}
