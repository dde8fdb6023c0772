package com.selritra.platform.android.ui.registration;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ForgotUsernamePasswordController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IForgotPasswordResetPasswordView;
import com.selritra.mobile.diabetes.views.IForgotPasswordView;
import com.selritra.mobile.diabetes.views.IForgotUserNameView;
import com.selritra.mobile.diabetes.views.IForgotUsernamePasswordRecoveryMethodsView;
import com.selritra.mobile.diabetes.views.IForgotUsernamePasswordView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.DPPLoginActivity;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.util.PreferenceUtils;

public class ForgotUsernamePasswordActivity extends DsmActivity implements View.OnClickListener,IForgotUsernamePasswordView
{
	private DsmApplication dsmApplication;
	private ForgotUsernamePasswordController controller;
	
	private RelativeLayout                          containerLayout;
	private NavigationBar                           navigationBar;
	
	private ForgotPasswordFragment                  forgotPasswordFragment; 
	private ForgotUsernameFragment                  forgotUsernameFragment; 
	private ForgotUsernamePasswordRecoveryMethodsFragment 	                    recoveryMethodsFragment; 
	private ForgotPasswordResetPasswordFragment             resetPasswordFragment;
    private TextView                                titleTextView; 
    private TextView                                dontRememberUsernameLabel; 
    private Button                                  needHelpButton;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
	    super.onCreate(savedInstanceState);
	    
		// When this flag inherited from DsmActivity is set, the activity finishes before the
		// controller or views exist, so dsmApplication stays null; OnDestroy checks for that null
		// to skip its cleanup.
		if (mIsSqlEnvironmentLost == true)
		{
			finish();
			return;
		}
		
	    dsmApplication = (DsmApplication)getApplication();
	    
	    // Order matters: initController reads dsmApplication, assigned just above, and initViews
	    // ends by calling controller.OnViewLoaded(), so the controller must exist first.
	    initController();
	    
	    initViews();
	} 
	
	private void initViews() 
	{  
	    // Set content view  
	    setContentView(R.layout.activity_forgot_username_password); 
	    
	    navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
    	navigationBar.mToolbar.setBackgroundColor(getResources().getColor(R.color.global_registration_navigation_bar_color));
    	navigationBar.mBackButton.setVisibility(View.VISIBLE);
    	navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				// The controller decides what "back" means for the current screen; the keyboard is
				// then hidden through the username fragment's email field, whichever fragment is
				// shown.
				controller.OnBackButtonClicked();
				forgotUsernameFragment.mForgotUsernameEmailItemView.HideVirtualKeyboard();
			}
		});
    	
    	int rightButtonColorActive = getResources().getColor(R.color.global_default_text_active_color);
    	int rightButtonColorInactive = getResources().getColor(R.color.white);
    	// One button serves every screen: the visible fragment picks the controller call, checked
    	// in the order forgot password, recovery methods, reset password, and otherwise forgot
    	// username.
    	navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) 
			{
				// Hidden on the forgot-password fragment before the visibility checks, so this
				// runs on every screen.
				forgotPasswordFragment.HideVirtualKeyboard();
				if (forgotPasswordFragment.isVisible())
				{
					controller.OnNextButtonClickedOfForgotPasswordView();
				}
				else if (recoveryMethodsFragment.isVisible())
				{
					controller.OnNextButtonClickOnRecoveryMethodsView();
				}
				else if (resetPasswordFragment.isVisible())
				{
					controller.OnResetPasswordButtonClick();
				}
				else 
					controller.OnNextButtonClickedOfForgotUsernameView();
				
			}
		});
	    
	    // Fragments are looked up by id only after setContentView; hideAllViews and the Show*View
	    // methods call getView() on each of them.
	    FragmentManager fm = getSupportFragmentManager();
	    containerLayout = (RelativeLayout) findViewById(R.id.forgot_password_username_relativelayout_for_itself);
	    forgotPasswordFragment = (ForgotPasswordFragment) fm.findFragmentById(R.id.forgot_password_username_fragment_for_forgotpasswordview);
	    forgotUsernameFragment = (ForgotUsernameFragment) fm.findFragmentById(R.id.forgot_password_username_fragment_for_forgotusernameview);
	    recoveryMethodsFragment = (ForgotUsernamePasswordRecoveryMethodsFragment) fm.findFragmentById(R.id.forgot_password_username_fragment_for_recoverymethodsview);
	    resetPasswordFragment = (ForgotPasswordResetPasswordFragment) fm.findFragmentById(R.id.forgot_password_username_fragment_for_resetpasswordview);
	    titleTextView =(TextView)findViewById(R.id.forgot_password_username_textview_for_title); 
	    dontRememberUsernameLabel =(TextView)findViewById(R.id.forgot_password_username_textview_for_dont_remember_username_label); 
	    dontRememberUsernameLabel.setOnClickListener(this);
	    needHelpButton =(Button)findViewById(R.id.forgot_password_username_button_for_needhelp_message);
	    needHelpButton.setOnClickListener(this);
	    
	    // Starts from a blank screen and lets the controller choose the first one to show through
	    // OnViewLoaded.
	    hideAllViews();
	    controller.OnViewLoaded();
	}

	/**
	 * Resets the screen to its blank state and is called first by each Show*View method, so one
	 * fragment at a time is visible. The title, label and help button are hidden too, so the
	 * controller has to show them again after each switch.
	 */
	private void hideAllViews() 
	{
		forgotPasswordFragment.getView().setVisibility(View.GONE);
		forgotUsernameFragment.getView().setVisibility(View.GONE);
		recoveryMethodsFragment.getView().setVisibility(View.GONE);
		resetPasswordFragment.getView().setVisibility(View.GONE);
		titleTextView.setVisibility(View.GONE); 
	    dontRememberUsernameLabel.setVisibility(View.GONE);               	
	    needHelpButton.setVisibility(View.GONE);
	}

	private void initController() 
	{
		Intent i = getIntent();
		
		// Missing extras give launch mode 0 and null username or token; the controller receives
		// them as they are.
		int launchMode = i.getIntExtra("launchmode", 0);
		String username = i.getStringExtra("INTENT_EXTRA_USERNAME");
		String resetToken = i.getStringExtra("INTENT_EXTRA_TOKEN");
		controller = new ForgotUsernamePasswordController(this, launchMode, username, resetToken);
		// Registered under this key; ShowLoginScreen, ShowDPPStarLoginView and DoLogin remove the
		// same key before finishing.
		dsmApplication.registerController("ForgotUserNamePasswordController",controller);
	}

	@Override
	public void ShowNeedsHelpMessageView(IDialogAttributes dialogAttributes) 
	{
		showPopUpDialog(dialogAttributes);
	}

    /**
     * Not started for a result, so closing this dialog sends nothing back to onActivityResult.
     */
    private void showPopUpDialog(IDialogAttributes dialogAttributes) 
    {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		intent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
		startActivity(intent);
	}

	@Override
	public void ShowDontRememberUserNameLink(String label) {
		dontRememberUsernameLabel.setVisibility(View.VISIBLE);
		SpannableString content = new SpannableString(label);
		// Text after the first space is bold, clickable and coloured
		int startSpanIndex = label.indexOf(" ");
		startSpanIndex += 1;
		content.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startSpanIndex, content.length(), 0);
		content.setSpan(new ClickableSpan() 
		{
			@Override
			public void onClick(View widget) 
			{
				controller.OnDontRememberUserNameLabelClick();
			}
			
			@Override
			public void updateDrawState(TextPaint ds)
			{
				ds.setUnderlineText(false);
			}
		}, startSpanIndex, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color)), startSpanIndex, content.length(), 0);
		dontRememberUsernameLabel.setText(content);
	}

	@Override
	public void HideDontRememberUserNameLink() 
	{
		dontRememberUsernameLabel.setVisibility(View.GONE);
	}

	
	@Override
	public void ShowHeader(String headerText) 
	{
		titleTextView.setText(headerText);
		titleTextView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void ShowProgressOverLay(String loadingMessage) 
	{
		// Each call creates a new dialog in the shared sLoadingDialog field from DsmActivity;
		// setCancelable(false) keeps the back key from dismissing it.
		sLoadingDialog = new ProgressDialog(this);
	    sLoadingDialog.setMessage(loadingMessage);
	    sLoadingDialog.setCancelable(false);
	    sLoadingDialog.setIndeterminate(true);
	    sLoadingDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_animation));
	    sLoadingDialog.show();
	}

	@Override
	public void HideProgressOverLay() 
	{
		// Guarded so the controller can call this when no overlay was ever created or it has
		// already closed.
		if (sLoadingDialog != null && sLoadingDialog.isShowing())
		{
			sLoadingDialog.dismiss();
		}
		
	}

	@Override
	public void ShowLoginScreen() 
	{
		// The controller is unregistered before finishing so the application no longer holds it
		// once this activity is gone.
		dsmApplication.removeController("ForgotUserNamePasswordController");
		finish();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void ShowDPPStarLoginView() 
	{
		dsmApplication.removeController("ForgotUserNamePasswordController");
		finish();
		Intent intent = new Intent(getApplicationContext(), DPPLoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void ShowUserNameRecoveredSuccessDialog(IDialogAttributes dialogAttributes) 
	{
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		intent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
		// Request code 1; a RESULT_OK answer reaches
		// OnLoginButtonClickOnRecoverUsernamePasswordConfirmationDialog in onActivityResult.
		startActivityForResult(intent,1);
	}

	@Override
	public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) 
	{
		Intent intent = new Intent(dsmApplication.getApplicationContext(), PopUpDialog.class);
	    intent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
	    startActivityForResult(intent,2);
	}

	@Override
	public void ShowResetPasswordFailedErrorDialog(IDialogAttributes dialogAttributes) 
	{
		Intent intent = new Intent(dsmApplication.getApplicationContext(), PopUpDialog.class);
	    intent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
	    // Request code 3; RESULT_OK triggers the reset-password retry in onActivityResult.
	    startActivityForResult(intent,3);
	}

	@Override
	public void ShowRecoverBySmsEmailFailedErrorDialog(IDialogAttributes dialogAttributes) 
	{
		Intent intent = new Intent(dsmApplication.getApplicationContext(), PopUpDialog.class);
	    intent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
	    // Request code 4; RESULT_OK triggers the SMS or email recovery retry in onActivityResult.
	    startActivityForResult(intent,4);
	}
	
	@Override
	public IForgotPasswordView GetForgotPasswordView() 
	{
		// These getters hand the fragments to the controller through their view interfaces so it
		// can read and fill each screen directly.
		return forgotPasswordFragment;
	}

	@Override
	public IForgotUserNameView GetForgotUsernameView() 
	{
		return forgotUsernameFragment;
	}

	@Override
	public IForgotUsernamePasswordRecoveryMethodsView GetForgotPasswordUsernameRecoveryMethodsView() 
	{
		return recoveryMethodsFragment;
	}

	@Override
	public IForgotPasswordResetPasswordView GetForgotPasswordResetPasswordView() 
	{
		return resetPasswordFragment;
	}
	
	@Override
	public void ShowForgotPasswordView(String headerLabelText, String nextButtonText) 
	{
		// Logged before the screen switch, each time the forgot-password screen is shown.
		logForgotPasswordView();

		hideAllViews();
		navigationBar.setTitle(headerLabelText);
		navigationBar.mRightButton.setText(nextButtonText); 
		navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_color));
		forgotPasswordFragment.getView().setVisibility(View.VISIBLE); 
	}

	private void logForgotPasswordView() {
		Bundle eventBundle = new Bundle();
		eventBundle.putString("action", "click");
		eventBundle.putString("label", "Forgot_Password");
		DsmAnalyticsUtils mDsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		// The user property is set only when both external ids are present; the event is logged
		// either way.
		if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
			mDsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}
		getAnalyticsInstance().logEvent("ForgotPassword_View", eventBundle);
	}

	@Override
	public void ShowForgotUsernameView(String headerLabelText, String nextButtonText) 
	{
		hideAllViews();
		navigationBar.setTitle(headerLabelText);
		navigationBar.mRightButton.setText(nextButtonText); 
		navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_color));
		forgotUsernameFragment.getView().setVisibility(View.VISIBLE);
	}

	@Override
	public void ShowRecoveryMethodsView(String headerLabelText, String nextButtonText) 
	{
        hideAllViews();
        navigationBar.setTitle(headerLabelText);
        navigationBar.mRightButton.setText(nextButtonText); 
		navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_color));
		recoveryMethodsFragment.getView().setVisibility(View.VISIBLE);
	}

	/**
	 * headerLabelText and nextButtonText are applied to the navigation bar title and right button.
	 */
	@Override
	public void ShowResetPasswordView(String headerLabelText, String nextButtonText) 
	{
        hideAllViews();
        navigationBar.setTitle(headerLabelText);
        // Unlike the other Show*View methods, this one does not set the right button's text
        // colour, so it keeps the colour left by the previous screen.
        navigationBar.mRightButton.setText(nextButtonText); 
        titleTextView.setVisibility(View.GONE);
        resetPasswordFragment.getView().setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) 
	{
		// The label and the help button share this listener and are told apart by view id.
		if (v.getId() == R.id.forgot_password_username_textview_for_dont_remember_username_label)
		{
			controller.OnDontRememberUserNameLabelClick();
		}
		else if (v.getId() == R.id.forgot_password_username_button_for_needhelp_message)
		{
			// The help button doubles as a cancel button: its current text decides the action. For
			// example, after ShowCancelButton("Cancel"), a click calls OnCancelButtonClick; with
			// any other text it calls OnNeedHelpButtonClicked.
			if (PlatformFactoryLocator.GetPlatformFactory().CreateStringService().IsEqual(needHelpButton.getText().toString(), "Cancel"))
				controller.OnCancelButtonClick();
			else 
				controller.OnNeedHelpButtonClicked();
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is forwarded to the controller; any other result code, and any request
		// code not listed, is ignored.
		switch (requestCode) 
		{
    		case 5:
			{
				if (resultCode == RESULT_OK)
				{
				 	controller.OnResetExpirationDialogButtonClicked();
				}
			}
			break;
    		case 4:
			{
				if (resultCode == RESULT_OK)
				{
					controller.OnRetryButtonClickOnRecoverBySmsEmailFailedErrorDialog();
				}
			}
	    	break;
    		case 3:
		    {
			    if (resultCode == RESULT_OK)
			    {
				    controller.OnRetryButtonClickOnResetPasswordFailedErrorDialog();
			    }
		    }
		    break;
		    case 1:
			{
				if (resultCode == RESULT_OK)
				{
					controller.OnLoginButtonClickOnRecoverUsernamePasswordConfirmationDialog();
				}
			}
		    break;
		}
	}

	@Override
	public void ShowErrorDialog(IDialogAttributes dialogAttributes)
	{
        // The cast requires the platform DialogAttributes class; any other IDialogAttributes
        // implementation throws ClassCastException here.
        DialogAttributes tempDialogAttributesCopy = (DialogAttributes)dialogAttributes;
        
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		intent.putExtra("DialogAttributes", tempDialogAttributesCopy);
		startActivity(intent);
	}

	@Override
	public void DoLogin(String username, String password, int launchScreenToShow, String loadingMessage)
	{
		dsmApplication.removeController("ForgotUserNamePasswordController");
		finish();
		// Credentials, launch screen and loading text go to LoadingActivity as extras, under the
		// same username key this activity reads in initController.
		Intent LoadingActivityIntent = new Intent(getApplicationContext(), LoadingActivity.class);
		LoadingActivityIntent.putExtra("INTENT_EXTRA_USERNAME", username);
		LoadingActivityIntent.putExtra("INTENT_EXTRA_PASSWORD", password);
		LoadingActivityIntent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", launchScreenToShow);
		LoadingActivityIntent.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE", loadingMessage);
		startActivity(LoadingActivityIntent);
		
	}

	@Override
	public void ShowNeedsHelpButton(String needHelpText, boolean shouldSetBackgroundColor)
	{
		// The flag only controls visibility; the text is set in both cases, so a hidden button
		// still carries the text that onClick compares against "Cancel".
		if (shouldSetBackgroundColor == true)
		{
			needHelpButton.setVisibility(View.VISIBLE);
		}
		else 
		{
			needHelpButton.setVisibility(View.GONE);
		}
		needHelpButton.setText(needHelpText);
	}

	@Override
	public void ShowCancelButton(String cancelButtonText) 
	{
		needHelpButton.setVisibility(View.VISIBLE);
        needHelpButton.setText(cancelButtonText);
	}
	
	@Override
	public void HideNavigationBar()
	{
		navigationBar.hideNavigationBar();
	}
	
	@Override
	public void ShowNavigationBar()
	{
		navigationBar.showNavigationBar();
	}

	@Override
	public void HideBackButton() 
	{
		navigationBar.mBackButton.setVisibility(View.GONE);
	}

	@Override
	public void ShowResetTokenExpirationDialog(IDialogAttributes dialogAttributes)
	{
        DialogAttributes tempDialogAttributesCopy = (DialogAttributes)dialogAttributes;
        
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		// setFlags replaces any flags already on the intent, then SINGLE_TOP is added; request
		// code 5 reaches OnResetExpirationDialogButtonClicked on RESULT_OK.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("DialogAttributes", tempDialogAttributesCopy);
		startActivityForResult(intent, 5);
	}

	@Override
	public void onBackPressed() 
	{
		// The default finish is not called; the controller decides where back leads, and this
		// activity closes only through the controller's calls.
		controller.OnBackButtonClicked();
	}

	@Override
	public void RefreshResetPasswordScreen()
	{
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
		super.onDestroy();
		OnDestroy();
	}
	
	@Override
	public void OnDestroy()
	{
		// A null dsmApplication means onCreate returned early and nothing below was set up.
		if(dsmApplication == null)
			return;
	
		if(navigationBar != null)
			navigationBar.OnDestroy();
		
		// Releases the controller and fragment references, then unbinds the container's views, so
		// no view interface is usable after this runs.
		controller = null; 
		forgotPasswordFragment = null; 
		forgotUsernameFragment = null; 
		recoveryMethodsFragment = null; 
		resetPasswordFragment = null;
		
		ViewUtils.UnbindReferences(containerLayout);
		containerLayout = null;
	}
}
