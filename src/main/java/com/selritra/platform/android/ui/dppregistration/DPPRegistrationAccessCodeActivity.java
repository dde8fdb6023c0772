/*
 * Runs the registration screen where the user enters an access code and accepts the terms. Input
 * events go to a DPPStarRegistrationAccessCodeController: the code text is sent on Done, on focus
 * loss and on keyboard back, along with checkbox changes, link taps and button taps. The
 * controller drives the screen back through the view interface: continue button state, inline
 * errors, the spannable terms label, a progress overlay, dialogs and navigation. The progress
 * overlay runs a background thread that raises the shared progress field and posts each value to
 * the main thread. A static handler lets other screens finish this one by sending a message with
 * what equal to 0.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IDPPStarRegistrationAccessCodeView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.WelcomeActivity;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.util.UIUtils;

public class DPPRegistrationAccessCodeActivity extends DsmActivity implements IDPPStarRegistrationAccessCodeView {


	/**
	 * This is static so other screens can post to it, and it points at the most recently created
	 * instance while that instance is alive. A message with what == 0 finishes this screen.
	 */
	public static Handler messageHandler;
	/**
	 * This handler is created in onCreate, dispatches to handleFinishMessage, and is published
	 * through messageHandler.
	 */
	private Handler finishHandler;
	private Button cancelButton;
	private TextInputLayout accessCodeLayout;
	private CustomTextInputEditText accessCodeEditText;
	private TextView termsText;
	private CheckBox termsCheckBox;
	private Button continueButton;
    private TextView noAccessCodeLink;
	private DPPStarRegistrationAccessCodeController controller;
	private DsmApplication dsmApplication;
    private ProgressBar progressBar;
    /**
     * The UI thread and the overlay thread both use this field. Every read and write is done while
     * holding the activity's monitor.
     */
    private int progress;
    /**
     * This initializer runs while the activity is being built on the main thread, so the handler
     * posts to the main looper. The overlay thread uses it to update the progress bar.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, which initViews calls, so
		// this line has to come first.
		getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		dsmApplication = (DsmApplication) getApplication();
		// The controller is created before the views, because the listeners and OnViewLoaded in
		// initViews use it.
		initController();
		initViews();

        /**
		 * Initializing message handler which finishes this activity
		 * when it receives a finish message
		 */
		finishHandler = new Handler(this::handleFinishMessage);
		// Each new instance overwrites the static reference, so finish messages reach the instance
		// created most recently.
		messageHandler = finishHandler;
	}

    private boolean handleFinishMessage(Message msg) {
		/**
		 * If flag is 0, finish the activity
		 */
		if (msg.what == 0) {
			// The controller is unregistered before finishing. Messages with any other what value
			// are consumed and ignored.
			dsmApplication.removeController(DPPStarRegistrationAccessCodeController.class.getSimpleName());
			finish();
		}
		// Returning true marks the message as handled, so the Handler's own handleMessage is not
		// called.
		return true;
	}

    private void initViews() {
		// These flags let the layout draw behind the status bar, which the next line makes
		// transparent.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
		setContentView(R.layout.activity_dpp_access_code);
		cancelButton = (Button) findViewById(R.id.dpp_navigationbar_button_for_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.OnCancelOrBackButtonClick();
			}
		});
		accessCodeLayout = (TextInputLayout) findViewById(R.id.dpp_registration_access_code_text_input_layout);
		accessCodeLayout.setHint(getResources().getString(R.string.registration_label_DPP_REFERRALID));
		accessCodeEditText= (CustomTextInputEditText) accessCodeLayout.findViewById(R.id.registration_item_edittext_for_textfield);
		UIUtils.HideCopyPasteOption(accessCodeEditText);
		accessCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action reports the text and consumes the event. Other actions
				// return false so default handling runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					controller.OnAccessCodeEditComplete(accessCodeLayout
							.getEditText().getText().toString());
					ViewUtils.hideVirturalKeyboard(accessCodeLayout
							.getEditText());
					return true;
				}
				return false;
			}
		});
		accessCodeEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The same text is also reported on focus loss, so the controller can receive one
				// value several times, for example on Done and then on focus loss.
				if (hasFocus == false) {
					controller.OnAccessCodeEditComplete(accessCodeLayout
							.getEditText().getText().toString());
				}
			}
		});

		accessCodeEditText.setOnTextInputEditTextImeBackListener(new CustomTextInputEditText.TextInputEditTextImeBackListener() {
			@Override
			public void onImeBack(CustomTextInputEditText ctrl, String text) {
				// Closing the keyboard with back reports the text as well, even when focus stays
				// in the field.
				controller.OnAccessCodeEditComplete(accessCodeLayout
						.getEditText().getText().toString());
			}
		});

		termsText = (TextView) findViewById(R.id.registration_cyan_bluestar_agreements_textview_for_declarationcontent);
		termsCheckBox = (CheckBox) findViewById(R.id.registration_bluestar_agreements_checkbox_for_declaration);
		termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				controller.OnTermsAndConditionsCheckedChanged(isChecked);
			}
		});

        noAccessCodeLink=(TextView) findViewById(R.id.registration_accesscode_label_for_dont_have_accesscode);
        noAccessCodeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               controller.OnDontHaveAccessCodeLinkClicked();
            }
        });
		continueButton = (Button) findViewById(R.id.continue_button);
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label is cleared while the controller works on the tap. onResume and
				// ShowInlineErrorMessage put it back.
				continueButton.setText("");
				controller.OnContinueButtonClick();
			}
		});

        progressBar = (ProgressBar)findViewById(R.id.my_progressBar);
        // SRC_IN recolors the indeterminate drawable solid white and keeps its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white),
                PorterDuff.Mode.SRC_IN);

        controller.OnViewLoaded();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Puts back the label cleared on a continue tap, for example when returning from the
        // eligibility screen.
        continueButton.setText(R.string.registration_continue_button_label);
    }

    private void initController() {
		controller = new DPPStarRegistrationAccessCodeController(this);
		dsmApplication.registerController(DPPStarRegistrationAccessCodeController.class.getSimpleName(),controller);
	}

    /**
     * Sets the terms of service and privacy policy label with bold, highlighted and clickable links.
     *
     */
    @Override
	public void SetTermsAndServicesLabel(String label, int termsOfServiceBeginIndex, int termsOfServiceEndIndex, int pvtPoilicyBeginIndex, int pvtPoilicyEndIndex) {
		// Without LinkMovementMethod, taps on the ClickableSpans below are never dispatched.
		this.termsText.setMovementMethod(LinkMovementMethod.getInstance());
		SpannableStringBuilder spanString = new SpannableStringBuilder(label);
		ForegroundColorSpan fcsTermsOfService = new ForegroundColorSpan(
				getResources().getColor(R.color.global_default_text_active_color));
		ForegroundColorSpan fcsPrvtPolicy = new ForegroundColorSpan(
				getResources().getColor(R.color.global_default_text_active_color));
		ClickableSpan termsOfService = new ClickableSpan() {

			@Override
			public void onClick(@NonNull View widget) {
				controller.OnTermsOfServiceLinkClick();
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				// super is not called, so the default link color is not applied. The color comes
				// only from the ForegroundColorSpans.
				ds.setUnderlineText(false);
			}
		};
		ClickableSpan prvtPolicy = new ClickableSpan() {

			@Override
			public void onClick(@NonNull View widget) {
				controller.OnPrivacyPolicyLinkClick();
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};
		// Begin indices are inclusive and end indices exclusive. For example, with the label
		// "Accept Terms and Privacy", the range 7 to 12 makes "Terms" bold, colored and clickable.
		spanString.setSpan(new StyleSpan(Typeface.BOLD), termsOfServiceBeginIndex,
				termsOfServiceEndIndex, 0);
		spanString.setSpan(new StyleSpan(Typeface.BOLD), pvtPoilicyBeginIndex, pvtPoilicyEndIndex,
				0);
		spanString.setSpan(termsOfService, termsOfServiceBeginIndex,
				termsOfServiceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(prvtPolicy, pvtPoilicyBeginIndex,
				pvtPoilicyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanString.setSpan(fcsTermsOfService, termsOfServiceBeginIndex,
				termsOfServiceEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spanString.setSpan(fcsPrvtPolicy, pvtPoilicyBeginIndex,
				pvtPoilicyEndIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		this.termsText.setText(spanString);
	}

    @Override
    public void ShowTickImage() {

    }

    @Override
    public void ShowProgressOverLay(String message) {
        progressBar.setVisibility(View.VISIBLE);
        continueButton.setEnabled(false);
        synchronized (this) {
            // The overlay starts from the bar's current value. ShowNoNetworkDialog resets it to 0,
            // so the next overlay starts from empty.
            progress = progressBar.getProgress();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop adds 1 every 50 ms and stops once progress is above 80. Starting from
                // 0, that is 81 steps, about 4 seconds, ending at 81.
                while (true) {
                    final int value;
                    synchronized (DPPRegistrationAccessCodeActivity.this) {
                        if (progress > 80) {
                            break;
                        }
                        progress += 1;
                        // The value is copied inside the lock, so the posted runnable shows this
                        // step's number and not a later value of the field.
                        value = progress;
                    }
                    // The view is only changed through the main-thread handler, never from this
                    // worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(value);
                        }
                    });
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void HideProgressOverLay() {
        // This hides the bar but does not stop the worker thread, which runs until progress passes
        // 80.
        progressBar.setVisibility(View.GONE);
        continueButton.setEnabled(true);
    }

    @Override
    public void ShowInlineErrorMessage(String errorMessage) {
        accessCodeLayout.setErrorEnabled(true);
        accessCodeLayout.setError(errorMessage);
        // Also puts back the continue label that was cleared when the tap started.
        continueButton.setText(R.string.registration_continue_button_label);
    }

    @Override
    public void HideInlineErrorMessage() {
        accessCodeLayout.setErrorEnabled(false);
        accessCodeLayout.setError(null);
    }

    @Override
    public void EnableContinueButton() {
        // Selected state, enabled state and text color change together; DisableContinueButton
        // reverses all three.
        continueButton.setSelected(true);
        continueButton.setEnabled(true);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableContinueButton() {
        continueButton.setSelected(false);
        continueButton.setEnabled(false);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }

    @Override
    public void ShowAccessCodeInfoView(String label) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.registration_dont_have_accesscode_popup);

        TextView contentText = dialog.findViewById(R.id.registration_dont_have_accesscode_description);
        TextView headerText = dialog.findViewById(R.id.registration_dont_have_accesscode_title);
        // The header depends on the application type from the platform factory: 6 picks the DPP
        // string, and any other value picks the generic one.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6){
            headerText.setText(R.string.registrationacesscode_label_ACCESSCODE_DPP);
        }else {
            headerText.setText(R.string.registrationacesscode_label_ACCESSCODE);
        }

        contentText.setText(label);
        // The dialog cannot be cancelled, so only its Done button closes it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.registration_dont_have_accesscode_done_button).setOnClickListener(v -> dismissDialog(dialog,v));
    }

    /**
     * The view argument is unused; only the dialog is dismissed.
     */
    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public void LaunchBrowser(String url) {
		// An implicit VIEW intent, so the system chooses the handler for the URL.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

    @Override
    public void NavigateToAmIEligibleView(int launchMode) {
	    Intent intent = new Intent(this, DPPRegistrationEligibilityActivity.class);
        // The launch mode is passed to the eligibility screen under the key
        // "LAUNCH_MODE_ACCESS_CODE".
        intent.putExtra("LAUNCH_MODE_ACCESS_CODE", launchMode);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void NavigateToWelcomeScreen() {
        // The controller is unregistered and this screen finished before WelcomeActivity starts.
        dsmApplication.removeController(DPPStarRegistrationAccessCodeController.class.getSimpleName());
        finish();
        Intent intent = new Intent(getApplicationContext(),WelcomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) {
        // Resets the overlay state: hides the bar, re-enables continue, and zeroes progress in
        // both the field and the bar.
        progressBar.setVisibility(View.GONE);
        continueButton.setEnabled(true);
        synchronized (this) {
            progress=0;
        }
        progressBar.setProgress(0);
        Intent intent = new Intent(dsmApplication.getApplicationContext(), PopUpDialog.class);
        // The cast requires dialogAttributes to implement Parcelable, or a ClassCastException is
        // thrown.
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Request code 1 is the value onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // This activity is marked as current again before the result is handled.
        dsmApplication.setCurrentActivity(this);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only RESULT_OK for request 1 retries; any other result leaves the screen as it is.
            controller.OnNoNetworkDialogRetryButtonClick();
        }
    }

    @Override
    public void onBackPressed() {
		// Back is routed to the same controller call as the cancel button.
		controller.OnCancelOrBackButtonClick();
    }

	@Override
	public Presenter GetPresenter() {
		return controller;
	}

	@Override
	public void OnDestroy() {
		// Calls DsmActivity's onDestroy directly, without going through this class's override
		// below.
		super.onDestroy();
	}

	@Override
	protected void onDestroy() {
		// The static field is only replaced when it still points at this instance's handler, so a
		// newer instance's handler stays in place. The replacement Handler has no callback, so
		// later finish messages are ignored rather than failing on null.
		if (messageHandler != null && messageHandler == finishHandler) {
			messageHandler = new Handler();
		}
		super.onDestroy();
	}

	@Override
	public String GetClassName() {
		// Returns the simple name of the runtime class.
		return DPPRegistrationAccessCodeActivity.this.getClass().getSimpleName();
	}
}
