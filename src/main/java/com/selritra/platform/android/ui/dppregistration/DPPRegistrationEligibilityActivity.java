/*
 * The activity is the view for a DPPEligibilityController, which onCreate builds from the
 * launch-mode and LIS extras and registers with the application under the controller's TAG. After
 * OnViewLoaded and OnViewPreparedForAnimation, the controller fills the texts, image, learn-more
 * link and button title through the view methods and decides where to navigate. Both exits, to the
 * welcome screen and to the previous one, remove the registered controller before finishing. A
 * static handler lets other code close whichever instance is current.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPEligibilityController;
import com.selritra.mobile.diabetes.views.IDPPEligibleView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.WelcomeActivity;

/**
 * The DPP eligibility screen: from the access code screen (launch mode 1) it tells what the check asks and goes on
 * to the date of birth; after the eligibility questions (launch mode 2) it shows whether the user is eligible.
 */
public class DPPRegistrationEligibilityActivity extends DsmActivity implements IDPPEligibleView {

	/**
	 * The latest created instance, which the handler acts on. It is null when no screen is open.
	 */
	private static DPPRegistrationEligibilityActivity current;

	/** A message with what == 0 closes the screen, if one is open. */
	public static final Handler handler = new Handler(Looper.getMainLooper(), message -> {
		// With no open screen the message is dropped; returning true marks it as handled either
		// way.
		if (message.what == 0 && current != null) {
			current.NavigateToPreviousView();
		}
		return true;
	});

	private DPPEligibilityController controller;
	private ImageView imageView;
	private TextView titleTextView, messageTextView, learnMoreTextView;
	private Button nextButton, cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		// The launch mode defaults to the access code mode when the extra is absent, and the LIS
		// flag defaults to false.
		controller = new DPPEligibilityController(this,
				getIntent().getIntExtra("LAUNCH_MODE_ACCESS_CODE", DPPEligibilityController.LAUNCH_MODE_ACCESS_CODE),
				getIntent().getBooleanExtra("LIS_ELIGIBLE", false));
		// Registered before the views are built; only NavigateToWelcomeView and
		// NavigateToPreviousView remove it again.
		mDsmApplication.registerController(DPPEligibilityController.TAG, controller);
		setContentView(R.layout.activity_dpp_registration_eligibility);
		imageView = findViewById(R.id.dpp_registration_eligibility_image_view);
		titleTextView = findViewById(R.id.dpp_registration_eligibility_title_text_view);
		messageTextView = findViewById(R.id.dpp_registration_eligibility_message_text_view);
		learnMoreTextView = findViewById(R.id.dpp_registration_eligibility_learn_more_text_view);
		nextButton = findViewById(R.id.dpp_registration_eligibility_next_button);
		cancelButton = findViewById(R.id.dpp_registration_eligibility_cancel_button);
		nextButton.setOnClickListener(v -> controller.onNextButtonClick());
		cancelButton.setOnClickListener(v -> controller.onBackButtonClick());
		// Called only after every view and listener is set, because the controller uses the view
		// methods that need them.
		controller.OnViewLoaded();
		controller.OnViewPreparedForAnimation();
	}

	@Override
	public void ShowEligibleView() {
		titleTextView.setText(R.string.dpp_registration_eligibility_title);
		messageTextView.setText(R.string.dpp_registration_eligibility_message);
	}

	@Override
	public void HideCancelButton() {
		cancelButton.setVisibility(View.GONE);
	}

	@Override
	public void ShowEligibilitySuccessorFailureView(String imageName, String title, String message) {
		// The image is looked up by drawable name; an unknown name gives 0, and the previous image
		// stays.
		int imageId = getResources().getIdentifier(imageName, "drawable", getPackageName());
		if (imageId != 0) {
			imageView.setImageResource(imageId);
		}
		titleTextView.setText(title);
		messageTextView.setText(message);
	}

	@Override
	public void ShowLearnMoreView(String label, int startCharacter, int endCharacter) {
		SpannableString text = new SpannableString(label);
		// Only the characters from startCharacter up to, but not including, endCharacter are
		// clickable. The LinkMovementMethod set below is what lets the span receive taps.
		text.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				controller.OnLearnMoreLinkClick();
			}
		}, startCharacter, endCharacter, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		learnMoreTextView.setMovementMethod(LinkMovementMethod.getInstance());
		learnMoreTextView.setText(text);
		learnMoreTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void SetButtonTitle(String buttonTitle) {
		nextButton.setText(buttonTitle);
	}

	@Override
	public void LaunchBrowser(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void NavigateToRegistrationBasicInfoView() {
		startActivity(new Intent(this, DPPRegistrationBasicInfoActivity.class));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void NavigateToDOBView() {
		startActivity(new Intent(this, DPPRegistrationDOBActivity.class));
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public void NavigateToWelcomeView() {
		mDsmApplication.removeController(DPPEligibilityController.TAG);
		Intent intent = new Intent(this, WelcomeActivity.class);
		// CLEAR_TOP closes the screens above an existing WelcomeActivity in the task and returns
		// to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void NavigateToPreviousView() {
		mDsmApplication.removeController(DPPEligibilityController.TAG);
		finish();
		// The slide-right pair reverses the slide-left animation used when moving forward.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onBackPressed() {
		// Back goes through the controller, which decides where to go instead of the screen simply
		// finishing.
		controller.onBackButtonClick();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still points here, so a newer instance's reference survives when an
		// older screen is destroyed.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	@Override
	public Presenter GetPresenter() {
		return controller;
	}

	@Override
	public void OnDestroy() {
		// Drops only this screen's reference; the controller registered with the application is
		// removed by the navigation methods.
		controller = null;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
}
