/*
 * Shows the terms and conditions consent screen and reports the user's choice back to
 * DeviceValidationActivity, which starts it for a result. onCreate creates an
 * OusTermsAndConditionsController and then the views; OnViewLoaded lets the controller send the
 * consent text and three link ranges through SetConsentToProcessText. Link taps call back into the
 * controller, which can open a URL through LaunchBrowser. The header's Cancel and agree buttons
 * each set result code RESULT_CODE_OUS_TERMS_AND_CONDITIONS with an extra and finish.
 */
package com.selritra.platform.android.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.OusTermsAndConditionsController;
import com.selritra.mobile.diabetes.views.listeners.IOusTermsAndConditionsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class OusTermsAndConditionsActivity extends DsmActivity implements IOusTermsAndConditionsView
{
	/**
	 * Package-private; created in initController before initViews, since OnViewLoaded and the link
	 * spans call it.
	 */
	OusTermsAndConditionsController controller;
	private TextView consentText;

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Inherited flag; when set the screen closes before a controller exists.
		if (mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}
		initController();
		initViews();
	}

	private void initController()
	{
		controller = new OusTermsAndConditionsController(this);
	}

	private void initViews()
	{
		setContentView(R.layout.activity_ous_terms_and_conditions_view);

		consentText = findViewById(R.id.otr_consent_to_process_view_content_text_view);;
		ViewUtils.hideVirtualKeyboard(this);

		NavigationBar navigationBar = findViewById(R.id.global_app_header);

		// Title, separator and back button are hidden, leaving Cancel on the left and the agree
		// button on the right as the header's only actions.
		navigationBar.mGnbTitle.setVisibility(View.GONE);
		navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);

		navigationBar.mLeftAction.setVisibility(View.VISIBLE);
		navigationBar.mLeftAction.setText(this.getResources().getString(R.string.LBL_CANCEL));
		navigationBar.mLeftAction.setOnClickListener(this::onCancelClicked);

		navigationBar.mRightButton.setVisibility(View.VISIBLE);
		navigationBar.mRightButton.setText(this.getResources().getString(R.string.registration_agreements_view_navigation_bar_right_button_text));
		navigationBar.mRightButton.setOnClickListener(this::onAgreeClicked);

		navigationBar.mBackButton.setVisibility(View.GONE);

		// Called last so consentText is already bound when the controller sends the text.
		controller.OnViewLoaded();
	}

	private void onCancelClicked(View view)
	{
		Intent data = new Intent();
		data.putExtra(DeviceValidationActivity.OUS_TERMS_AND_CONDITIONS_CANCEL_EVENT,DeviceValidationActivity.LAUNCH_MODE_OUS_TERMS_AND_CONDITIONS_CANCEL_EVENT);
		// Result code is 5, not RESULT_OK; the caller matches it as its request code and decides
		// by the extra. The cancel value goes under the cancel key, which the caller does not
		// read, so it sees the default 0 and cancels.
		setResult(DeviceValidationActivity.RESULT_CODE_OUS_TERMS_AND_CONDITIONS, data);
		finish();
	}

	private void onAgreeClicked(View view)
	{
		Intent data = new Intent();
		// Stores 3 under the I-agree key, the only value the caller treats as agreement.
		data.putExtra(DeviceValidationActivity.OUS_TERMS_AND_CONDITIONS_IAGREE_EVENT, DeviceValidationActivity.LAUNCH_MODE_OUS_TERMS_AND_CONDITIONS_IAGREE_EVENT);
		setResult(DeviceValidationActivity.RESULT_CODE_OUS_TERMS_AND_CONDITIONS, data);
		finish();
	}

	/**
	 * Each link range is [start, end) in text; a range outside 0..text.length() or with start
	 * after end makes setSpan throw. Example: for 'See Terms', link1Start 4 and link1End 9 cover
	 * 'Terms'.
	 */
	@Override public void SetConsentToProcessText(String text, int link1Start, int link1End,
			int link2Start, int link2End, int link3Start, int link3End)
	{
		// Without LinkMovementMethod the ClickableSpans would be drawn but never receive taps.
		consentText.setMovementMethod(LinkMovementMethod.getInstance());
		consentText.setVisibility(View.VISIBLE);

		SpannableStringBuilder IagreeText = new SpannableStringBuilder(text);

		ForegroundColorSpan termsOfServiceLinkColorSpan = new ForegroundColorSpan(
				ContextCompat.getColor(this, R.color.global_default_text_active_color));
		ForegroundColorSpan privacyPolicyLinkColorSpan = new ForegroundColorSpan(
				ContextCompat.getColor(this, R.color.global_default_text_active_color));
		ForegroundColorSpan eSignLinkColorSpan = new ForegroundColorSpan(
				ContextCompat.getColor(this, R.color.global_default_text_active_color));

		ClickableSpan termsOfServiceLinkClickableSpan = new ClickableSpan()
		{
			@Override public void onClick(View view)
			{
				controller.OnPrivacyPolicyLinkClick();
			}

			@Override public void updateDrawState(TextPaint ds)
			{
				// Not calling super skips ClickableSpan's default link colour and underline, so
				// the ForegroundColorSpan applied below supplies the colour; the other two spans
				// do the same.
				ds.setUnderlineText(false);
			}
		};

		ClickableSpan privacyPolicyLinkClickableSpan = new ClickableSpan()
		{
			@Override public void onClick(View view)
			{
				controller.OnPrivacyPolicyLinkClick();
			}

			@Override public void updateDrawState(TextPaint ds)
			{
				ds.setUnderlineText(false);
			}
		};

		ClickableSpan eSignLinkClickableSpan = new ClickableSpan()
		{
			// The consent text's third link is its Terms of Use.
			@Override public void onClick(View view)
			{
				controller.OnTermsOfUseLinkClick();
			}

			@Override public void updateDrawState(TextPaint ds)
			{
				ds.setUnderlineText(false);
			}
		};

		//make the termsOfService Link Bold
		StyleSpan boldSpanTermsOfService = new StyleSpan(android.graphics.Typeface.BOLD);
		IagreeText.setSpan(boldSpanTermsOfService, link1Start, link1End, 0);

		//make the privacyPolicy Link Bold
		StyleSpan boldSpanPrivacyPolicy = new StyleSpan(android.graphics.Typeface.BOLD);
		IagreeText.setSpan(boldSpanPrivacyPolicy, link2Start, link2End, 0);

		//make the esign Link Bold
		StyleSpan boldSpanESign = new StyleSpan(android.graphics.Typeface.BOLD);
		IagreeText.setSpan(boldSpanESign, link3Start, link3End, 0);

		// EXCLUSIVE_EXCLUSIVE keeps the tap area from growing if text is inserted at a range edge,
		// while the colour spans use INCLUSIVE_INCLUSIVE; the text is not edited after this, so
		// both cover exactly their ranges.
		IagreeText.setSpan(termsOfServiceLinkClickableSpan, link1Start, link1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		IagreeText.setSpan(privacyPolicyLinkClickableSpan, link2Start, link2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		IagreeText.setSpan(eSignLinkClickableSpan, link3Start, link3End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		IagreeText.setSpan(termsOfServiceLinkColorSpan,link1Start,link1End,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		IagreeText.setSpan(privacyPolicyLinkColorSpan,link2Start,link2End,Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		IagreeText.setSpan(eSignLinkColorSpan,link3Start,link3End,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		consentText.setText(IagreeText);
	}

	@Override public void LaunchBrowser(String url)
	{
		// ACTION_VIEW on the parsed URL lets the system choose the app that opens it.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(url));
		startActivity(intent);
	}

	@Override public Presenter GetPresenter()
	{
		return controller;
	}

	@Override public void OnDestroy()
	{
		// Drops the view and controller references held by this screen.
		consentText = null;
		controller = null;
	}

	@Override public String GetClassName()
	{
		return getClass().getSimpleName();
	}
}
