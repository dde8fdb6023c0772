/*
 * Runs a PIN entry screen as the view half of PinInputController. Typing in the two PIN fields is
 * forwarded to the controller, which calls back through the IPinInputView methods to change
 * labels, show errors and pop-up dialogs, or finish the host and open the next screen. The
 * controller is built in onCreate from the host intent's launch mode and registered with the
 * application under PinInputController's simple name. It must exist before onCreateView, whose
 * view setup ends by calling OnViewLoaded. In two launch modes, and only inside PinEntryActivity,
 * the screen also offers fingerprint login with an AES key in AndroidKeyStore, whose cipher is
 * wrapped in a FingerprintManager.CryptoObject; onDestroyView releases views, pending handler
 * callbacks and the fingerprint dialog.
 */
package com.selritra.platform.android.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.PinInputController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.IPinInputView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.DPPLoginActivity;
import com.selritra.platform.android.ui.LoadingActivity;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.profile.ActivationSuccessfulActivity;
import com.selritra.platform.android.ui.profile.AuthenticationFailureDialog;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.registration.ESIEligibilityVerificationActivity;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class PinInputFragment extends Fragment implements TextView.OnEditorActionListener, IPinInputView 
{
  
  private DsmApplication                      application;
  private PinInputController                  controller;
  public  EditText                            mEnterPinEditText;
  public  EditText                            mReEnterPinEditText;
  public  View                                mViewForItself;
  public  TextView                            mEnterPinTextView;
  public  TextView                            mReEnterPinTextView;
  public  TextView                            badPinTextView;
  private TextView                            pinEntryErrorTextView;
  private TextView                            forgotPinTextView;
  private ImageView                           fingerprintImageView;
  private android.os.Handler                  handler;
  /**
   * Set true when the user switches fingerprint off or presses the dialog's cancel button; while
   * true, neither onResume nor ShowFingerPrintDialog starts authentication. The fingerprint image
   * click and switching on reset it to false.
   */
  boolean                                     fingerprintCancelled = false;
  FingerprintManager                          fingerprintManager;
  /**
   * Read in initController from the host intent extra INT_EXTRA_LAUNCHMODE, or 0 when absent; it
   * decides whether fingerprint login is offered and which controller method FingerPrintSuccess
   * calls.
   */
  int                                         launchMode;
  /**
   * Becomes true only when setupFingerprint passes every device check, and nothing here sets it
   * back to false; it gates the start of authentication and the key renewal in renewKeyAfterLogin.
   */
  boolean                                     fingerprintAvailable;
  /**
   * Set by keyExists when the alias is found, or by generateKey; cipherInit reads it, so one of
   * those two must have run first.
   */
  private KeyStore                            keyStore;
  private Cipher                              cipher;
  FingerprintHandler                          fingerprintHandler;
  /**
   * Built around the initialised cipher in startFingerprintAuth; the fingerprint image click
   * reuses whichever one was built last.
   */
  FingerprintManager.CryptoObject             cryptoObject;
  View                                        rootView;
  RelativeLayout touchIdLayout;
  private SwitchCompat                        touchIdSwitch;
  private Dialog                              fingerprintDialog;
  protected IMobilePlatformFactory mMobilePlatformFactory;
  /**
   * Key of the host intent extra that holds the launch mode; initController and the navigation
   * methods read it with a default of 0.
   */
  public static final String                                   INT_EXTRA_LAUNCHMODE                       = "LaunchMode";
  
  
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The application must be set before initController, which registers the controller with it.
    application = (DsmApplication)this.getActivity().getApplication();
    
    initController();
    
    
  }
  
  private void initController()
  {
    // The launch mode is handed to the controller at construction, and the controller is
    // registered under the class's simple name so that later calls here can unregister it by the
    // same key.
    launchMode = this.getActivity().getIntent().getIntExtra(INT_EXTRA_LAUNCHMODE, 0);
    controller = new PinInputController((IPinInputView)this, launchMode);
    application.registerController(PinInputController.class.getSimpleName(), controller);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    rootView =  inflater.inflate(R.layout.pininput_fragment_view_v30, container, false);
    // initViews calls controller.OnViewLoaded, so this depends on onCreate having built the
    // controller.
    initViews(rootView);
    return rootView;
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) 
  {
    super.onViewCreated(view, savedInstanceState);
  }
  
  private void initViews(View view)
  {
	mViewForItself = view.findViewById(R.id.pininput_relativelayout_for_itself);
	mEnterPinTextView = (TextView) view.findViewById(R.id.pininput_textview_for_enterpinlabel);
	mEnterPinEditText = (EditText) view.findViewById(R.id.pininput_edittext_for_enterpin);

    mReEnterPinTextView = (TextView) view.findViewById(R.id.pininput_textview_for_reenterpinlabel);
    mReEnterPinEditText = (EditText) view.findViewById(R.id.pininput_edittext_for_reenterpin);
    
    badPinTextView      = (TextView) view.findViewById(R.id.pininput_textview_for_badpinlabel);
    pinEntryErrorTextView = (TextView) view.findViewById(R.id.pininput_textview_for_pinentryerrorlabel);
    
    // Bound to the looper of the thread that builds the view; it carries only the delayed re-entry
    // submission, which lets OnDestroy cancel it in one call.
    handler = new android.os.Handler();
    
    mEnterPinEditText.addTextChangedListener(new TextWatcher()
    {
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
		
		}
	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		
		}

		@Override
		public void afterTextChanged(final Editable s)
		{
			// Empty text, as after ClearEnterAndReEnterFieldsAndSetFocusToEnterField sets "",
			// reaches the controller not at all. Otherwise the whole text goes to
			// OnEnterPinComplete on every change, and a length of exactly 1 first calls
			// OnEnterPinStart: typing "1" then "12" gives Start, Complete("1"), Complete("12"),
			// and deleting from "12" back to "1" calls Start again.
			if(mEnterPinEditText.getText().length() != 0)
			{
				if(s.length() == 1)
				{
					controller.OnEnterPinStart();
				}
	          controller.OnEnterPinComplete(s.toString());
			}
		
		}
	});

    
    
    mReEnterPinEditText.addTextChangedListener(new TextWatcher() 
    {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(final Editable text) 
		{
			// Only a length of exactly 4 submits: typing "1234" posts one submission, a fifth
			// digit posts nothing, and deleting from five digits back to four posts another.
			// Clearing the field reaches length 0, so it never submits.
			if(text.length()==4)
			{
				handler.postDelayed(new Runnable() 
				   {
						
						@Override
						public void run() 
						{
							// The keyboard is hidden before the controller sees the PIN; the
							// Editable is read when this runs, 120 ms after the trigger, so the
							// controller gets whatever the field holds at that moment.
							ViewUtils.hideVirturalKeyboard(mReEnterPinEditText);
							controller.OnReEnterInputPinCompleted(text.toString());
							
						}
					}, 120);
				

			}
			
		}
	});
    
    // Only the first field gets the editor-action listener, which hides the keyboard on the next
    // or enter action.
    mEnterPinEditText.setOnEditorActionListener(this);
    
    fingerprintImageView = (ImageView) view.findViewById(R.id.pininput_fragment_view_fingerprint_imageview);
    forgotPinTextView    = (TextView) view.findViewById(R.id.pininput_textView_for_forgotpin);
    forgotPinTextView.setOnClickListener(new View.OnClickListener()
    {
    	@Override
    	public void onClick(View v)
    	{
    		// Clicks that arrive while the controller reports it is being destroyed are ignored.
    		if (!controller.IsDestroying()) {
				controller.OnForgotPinClicked();
			}
    	}
	});
    
    fingerprintImageView.setOnClickListener(new View.OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			// The work runs 220 ms after focus is cleared. It hides the keyboard and restarts
			// authentication with the cryptoObject from the last startFingerprintAuth, resets the
			// cancelled flag so onResume may restart it later, and asks the controller to show the
			// dialog.
			mEnterPinEditText.clearFocus();
			mEnterPinEditText.postDelayed(new Runnable() {
				@Override
				public void run() {
					ViewUtils.hideVirturalKeyboard(mEnterPinEditText);
					fingerprintHandler.startAuth(fingerprintManager, cryptoObject);
					fingerprintCancelled = false;
					controller.ShowFingerPrintDialog(true);
				}
			}, 220);
		}
	});
    
    touchIdLayout = (RelativeLayout) view.findViewById(R.id.pininput_fragment_touch_id_layout);
    touchIdSwitch = (SwitchCompat) view.findViewById(R.id.pininput_fragment_enable_touch_id_switch);
    touchIdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // Switching on goes through the controller after the same 220 ms delay. Switching off
        // cancels any running authentication and marks it cancelled so onResume will not restart
        // it; it then hides the fingerprint image through the controller and brings the keyboard
        // back.
        if (isChecked) {
          mEnterPinEditText.clearFocus();
          mEnterPinEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
              fingerprintCancelled = false;
              ViewUtils.hideVirturalKeyboard(mEnterPinEditText);
              controller.ShowFingerPrintDialog(isChecked);
            }
          }, 220);
        } else {
          if (fingerprintHandler != null) {
            fingerprintCancelled = true;
            fingerprintHandler.cancel();
          }
          controller.HideFingerPrintImage();
          ShowVirutalKeyboard();
        }
      }
    });
    
   
    
    // Runs last, after all views are looked up and every listener is attached, so the controller's
    // callbacks can reach all of them.
    controller.OnViewLoaded();
  }

	/**
	 * Besides the launch-mode test, the host must be PinEntryActivity; otherwise the call does
	 * nothing, fingerprintAvailable stays false, and neither onResume nor ShowFingerPrintDialog
	 * will start authentication.
	 */
	@Override
	public void callFingerPrintFlow(boolean isTouchIdEnabled) {
		// fingerprint login is offered only in launch modes 5 and 9
		if ((launchMode == PinInputController.LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH || launchMode == PinInputController.LAUNCH_PIN_INPUT_ON_APP_UPGRADE)
				&& (getActivity() instanceof PinEntryActivity)) {
			setupFingerprint(isTouchIdEnabled);
		}
	}
  
  @Override
  public void ShowBadPinLabel(String text)
  {
	  badPinTextView.setText(text);
	  badPinTextView.setVisibility(View.VISIBLE);
  }
  
  @Override
  public void HideBadPinLabel()
  {
	  badPinTextView.setVisibility(View.GONE);
  }
  
  @Override
  public boolean IsEnableTouchIdChecked() {
    return touchIdSwitch.isChecked();
  }

  @Override
  public void ChangeVisibilityOfEnableTouchId(boolean isBaseControllerDone) {
    if (isBaseControllerDone) {
      touchIdLayout.setVisibility(View.VISIBLE);
    } else {
      touchIdLayout.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void ChangeVisibilityOfFingerPrintImage(boolean isShow) {
    if(isShow)
      fingerprintImageView.setVisibility(View.VISIBLE);
    else
      fingerprintImageView.setVisibility(View.GONE);
  }
  
  
  /**
   * The overlay lives on PinEntryActivity; under any other host this method and
   * HideProgressOverLay do nothing.
   */
  @Override
  public void ShowProgressOverLay(String message) 
  {
	  if(this.getActivity() instanceof PinEntryActivity)
		  ((PinEntryActivity)this.getActivity()).ShowProgressoverlay(message);
	  
  }
  
  @Override
  public void HideProgressOverLay() 
  {
	  if(this.getActivity() instanceof PinEntryActivity)
		  ((PinEntryActivity)this.getActivity()).HideProgressoverlay();

	  
  }
  
  @Override
  public void ShowErrorDialog(IDialogAttributes dialogAttribute) 
  {

	  // The controller is unregistered and its reference dropped before the failure screen opens,
	  // so later calls in this fragment see a null controller.
	  application.removeController(PinInputController.class.getSimpleName());
	  controller = null;
	  
	  // The cast requires the controller to pass a DialogAttributes instance.
	  DialogAttributes attrs = (DialogAttributes)dialogAttribute; 
	  
	  Intent intent = new Intent(application.getApplicationContext(), AuthenticationFailureDialog.class);
	  intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
	  // CLEAR_TOP together with SINGLE_TOP brings back an AuthenticationFailureDialog already in
	  // the task, clearing the activities above it, instead of stacking a second one; the host is
	  // then finished.
	  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	  intent.putExtra("DialogAttributes", attrs);
	  startActivity(intent);
	  
	  this.getActivity().finish();
	  
	
  }
  
  @Override
  public void ShowESIEligibilityCheckDemographicView(int launchMode, long dob, String zipCode, String esiInvitationCode) {
    // The four values go under these string keys and the host is finished; unlike ShowErrorDialog,
    // the controller stays registered until OnDestroy.
    Intent esieligibilityActivityIntent = new Intent(application, ESIEligibilityVerificationActivity.class);
    esieligibilityActivityIntent.putExtra("INTENT_LAUNCH_MODE", launchMode);
    esieligibilityActivityIntent.putExtra("INTENT_ZIPCODE", zipCode);
    esieligibilityActivityIntent.putExtra("INTENT_ESI_INVITATION_CODE", esiInvitationCode);
    esieligibilityActivityIntent.putExtra("INTENT_EXTRA_DOB", dob);
    startActivity(esieligibilityActivityIntent);
    this.getActivity().finish();
  }
  
 
  @Override
 public void ShowIneligibleAlertDialog(String title, String message) {
   
   AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
   builder.setTitle(title);
   builder.setMessage(message);
   // Not cancelable, so back and outside taps do nothing, and OK, which goes to the controller, is
   // the only way to close it.
   builder.setCancelable(false);
   builder.setPositiveButton(getResources().getString(R.string.global_label_OK),new DialogInterface.OnClickListener() {
     public void onClick(DialogInterface dialog, int id) {
       onEligibilityDialogOk(dialog, id);
     }
   });
   
   builder.show();
 }
 
 /**
  * This method is the On Click Listener method for the ok button of eligibility dialog.
  */
 private void onEligibilityDialogOk(DialogInterface dialog, int id) {
   controller.OnESIEligibilityDialogOkButtonClick();
   
 }
  
  @Override
  public void SetEnterPinLabel(String label) 
  {
	mEnterPinTextView.setText(label);
  }
  
  @Override
  public void SetReEnterPinLabel(String label)
  {
	mReEnterPinTextView.setText(label);
  }
  
  /**
   * The bad PIN label is hidden here too, but ShowReEntryLabel_Field_And_Dividers does not bring
   * it back; only ShowBadPinLabel does.
   */
  @Override
  public void HideReEntryLabel_Field_And_Dividers() 
  {
	mReEnterPinEditText.setVisibility(View.GONE);
	mReEnterPinTextView.setVisibility(View.GONE);
	badPinTextView.setVisibility(View.GONE);
  }
  
  @Override
  public void ShowReEntryLabel_Field_And_Dividers() 
  {
	 mReEnterPinEditText.setVisibility(View.VISIBLE);
	 mReEnterPinTextView.setVisibility(View.VISIBLE);
  }
  
  @Override
  public void DisableReEntryField()
  {
	 mReEnterPinEditText.setEnabled(false);
  }
  
  @Override
  public void EnableReEntryField()
  {
	 mReEnterPinEditText.setEnabled(true);
  }
  
  @Override
  public void ClearPinReEntryEditTextFieldAndSetFocus()
  {
	// Focus comes first, then setText("") drops the length to 0, which the re-entry watcher
	// ignores.
	mReEnterPinEditText.requestFocus();
	mReEnterPinEditText.setText("");
  }
  
  @Override
public void SetPinMismatchErrorMessage(String errorMessage) {
	  pinEntryErrorTextView.setText(errorMessage);
	  pinEntryErrorTextView.setVisibility(View.VISIBLE);
	  ViewUtils.hideVirturalKeyboard(mEnterPinEditText);
}

  @Override
  public void HidePinMismatchErrorMessage() {
	  pinEntryErrorTextView.setVisibility(View.GONE);
  }

  @Override
public void ClearEnterAndReEnterFieldsAndSetFocusToEnterField() 
  {
	// Both fields end empty, which both watchers skip, so clearing makes no controller calls;
	// focus returns to the first field.
	mEnterPinEditText.setText("");
	mReEnterPinEditText.setText("");
	mEnterPinEditText.requestFocus();
  }
  
  @Override
  public void ShowVirutalKeyboard()
  {
	  mEnterPinEditText.requestFocus();
	  // The first field takes focus before the keyboard is requested through the application
	  // context.
	  ViewUtils.showVirturalKeyboard(application);
  }
  
  @Override
  public String GetClassName()
  {
    return this.getClass().getSimpleName();
  }
  
  @Override
  public Presenter GetPresenter() 
  {
    return controller;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) 
  {
    // Request codes match the pop-ups opened here: 1 from ShowPinMismatchErrorDialog, 2 from
    // ShowMaximumWrongPinAttemptsDialog, 5 from ShowSettingsChangePinDoneDialog; any other code is
    // ignored.
    switch (requestCode) 
	{
		case 1:
		{
	    	// For the mismatch pop-up, OK means re-enter and canceled means forgot PIN; any other
	    	// result code does nothing.
	    	if(resultCode == Activity.RESULT_OK)
	    	{
	    		controller.OnPinMismatchErrorDialogReEnterPinButtonClick();
	    	}
	    	else if(resultCode == Activity.RESULT_CANCELED)
	    	{
	    		controller.OnPinMismatchErrorDialogForgotPinButtonClick();
	    	}

			break;
		}
		case 2:
	    {
	    	// Codes 2 and 5 call the controller whatever the result code is.
	    	controller.OnMaximumWrongPinAttemptsDialogOkButtonClick();
	    	break;
	    }
		case 5:
	    {
	    	controller.OnSettingsChangePinDoneDialogOkButtonClick();
	    	break;
	    }
	}
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) 
  {
	  super.onConfigurationChanged(newConfig);
	  // Attaching (NO) or detaching (YES) a hardware keyboard both hide the soft keyboard, and
	  // UNDEFINED does nothing; the null checks cover a change that arrives after OnDestroy has
	  // cleared the field.
	  if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO)
	  {
		 if(mEnterPinEditText != null)
			 ViewUtils.hideVirturalKeyboard(mEnterPinEditText);
	  }
	  else if(newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
	  {
		  if(mEnterPinEditText != null)
			  ViewUtils.hideVirturalKeyboard(mEnterPinEditText);
	  }
  }
  
  @Override
  public void ShowLoginView() 
  {
	controller = null;
	// removeAll unregisters every controller in the application, not only this one.
	application.removeAll();
	
	// The local reads the launch mode the same way initController did; the SQL-check flag is
	// turned off only for the application-launch mode.
	int launchMode = this.getActivity().getIntent().getIntExtra(INT_EXTRA_LAUNCHMODE, 0);
	
	Intent intent = new Intent(application, LoginActivity.class);
	if(launchMode == PinInputController.LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH)
	  intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
	startActivity(intent);
	this.getActivity().finish();
  }
  
  @Override
  public void ShowHomeView() 
  {
	// Order matters: the keyboard is hidden, the key is renewed while fingerprint is available,
	// any running authentication is cancelled, and only then is Home started with CLEAR_TOP.
	ViewUtils.hideVirturalKeyboard(mEnterPinEditText);
	renewKeyAfterLogin();
	
	if (fingerprintHandler != null)
		fingerprintHandler.cancel();
	
	Intent intent = new Intent(application, HomeActivity.class);
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
	int launchMode = this.getActivity().getIntent().getIntExtra(INT_EXTRA_LAUNCHMODE, 0);
	if(launchMode == PinInputController.LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH)
	  intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
	startActivity(intent);
	
	// The host is finished before the controllers are removed. Home keeps its controllers; the
	// screens above it close with theirs, and the "PinEntryController" key is dropped too.
	this.getActivity().finish();
	
	application.removeAllBut("HomeController");
	application.removeController("PinEntryController");
	application.removeController(PinInputController.class.getSimpleName());
  }
  

  @Override
public void ShowLoadingView(int launchMode, String loadingMessage)
{
	// Like ShowHomeView, this renews the key first, but then unregisters every controller before
	// LoadingActivity starts with the launch mode and message under these keys.
	ViewUtils.hideVirturalKeyboard(mEnterPinEditText);
	renewKeyAfterLogin();
	application.removeAll();

	Intent intent = new Intent(application, LoadingActivity.class);
	intent.putExtra("INTENT_EXTRA_INTEGER_LAUNCHMODE", launchMode);
	intent.putExtra("INTENT_EXTRA_STRING_LOADINGMESSAGE",loadingMessage);
	startActivity(intent);
	
	this.getActivity().finish();
}

@Override
	public void ShowActivationSuccessfulView(int launchMode) 
	{
	// The controller is unregistered and dropped. The launch mode goes under the literal key
	// "INT_EXTRA_LAUNCHMODE", and the SQL check is always off, unlike the conditional in
	// ShowLoginView.
	application.removeController(PinInputController.class.getSimpleName());
	controller = null;
	
	Intent intent = new Intent(application, ActivationSuccessfulActivity.class);
	intent.putExtra("INT_EXTRA_LAUNCHMODE", launchMode);
	  intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
	startActivity(intent);
	this.getActivity().finish();
}
  
  @Override
  public void ShowSettingsView() 
  {
	// The host is finished after Settings starts; the controller stays registered until OnDestroy
	// unregisters it.
	startActivity(new Intent(application,SettingsActivity.class));
	
	this.getActivity().finish();
  }
  
  @Override
  public void ShowPinMismatchErrorDialog(IDialogAttributes dialogAttribute) 
  {
	  ViewUtils.hideVirturalKeyboard(mEnterPinEditText);
	  Intent intent = new Intent(application, PopUpDialog.class);
	  intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
	  intent.putExtra("DialogAttributes", (Parcelable) dialogAttribute);
	  // Request code 1 routes the pop-up's result to onActivityResult; the cast requires the
	  // attributes to be Parcelable.
	  startActivityForResult(intent, 1);
  }
  
  @Override
  public void ShowMaximumWrongPinAttemptsDialog(IDialogAttributes dialogAttribute) 
  {
	  ViewUtils.hideVirturalKeyboard(mEnterPinEditText);
	  Intent intent = new Intent(application, PopUpDialog.class);
	  intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
	  intent.putExtra("DialogAttributes", (Parcelable) dialogAttribute);
	  // Request code 2; onActivityResult calls the controller whatever result comes back.
	  startActivityForResult(intent, 2);
  }
  
  @Override
  public void SetForgotPinLabel(String label) 
  {
	forgotPinTextView.setText(label);
  }
  
  @Override
  public void ShowForgotPinLabel() 
  {
	forgotPinTextView.setVisibility(View.VISIBLE);
  }
  
  @Override
  public void HideForgotPinLabel() 
  {
	forgotPinTextView.setVisibility(View.GONE);
  }
  
  @Override
  public void ShowSettingsChangePinDoneDialog(IDialogAttributes dialogAttribute) 
  {
	 // Unlike the other two pop-ups, this one leaves the keyboard alone and marks the content as
	 // an image; request code 5 routes the result back.
	 DialogAttributes attrs = (DialogAttributes)dialogAttribute; 
	  
	  Intent intent = new Intent(application, PopUpDialog.class);
	  intent.putExtra("DialogAttributes", attrs);
	  intent.putExtra("isImageContent", true);
	  intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
	  startActivityForResult(intent, 5); 
  }
  
  @Override
  public void NavigateToLoginView() 
  {
	  // When a "BaseController" is registered, its view is cast to HomeActivity; if that has a
	  // navigation bar, login is shown there and the method returns without finishing this host.
	  // Only with no such controller, or no bar, is the host finished and LoginActivity started.
	  BaseController baseController = (BaseController)application.getController("BaseController");
	  
	  if(baseController != null)
	  {
	    HomeActivity view = (HomeActivity)baseController.GetView();
	    INavigationBar navBar = view.GetNavigationBar();
	    
	    if (navBar != null) {
	      // application type 6 uses the DPP star login
	      if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
			  navBar.ShowDppStarLoginView();
		  } else {
	        navBar.ShowLoginView();
		  }
	      return;
	    }
	  }
	  this.getActivity().finish();
	  startActivity(new Intent(this.getActivity(), LoginActivity.class));	
  }

  @Override
  public void NavigateToDppLoginView() {
	  // The same pattern, looked up by HomeController's simple name, with DPPLoginActivity as the
	  // fallback when no such controller is registered.
	  HomeController controller = (HomeController) application.getController(HomeController.class.getSimpleName());
	  if (controller != null) {
		  HomeActivity view = (HomeActivity)controller.GetView();
		  INavigationBar navBar = view.GetNavigationBar();

		  if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
			  navBar.ShowDppStarLoginView();
		  } else {
			  navBar.ShowLoginView();
		  }
	  } else {
		  this.getActivity().finish();
		  startActivity(new Intent(this.getActivity(), DPPLoginActivity.class));
	  }
  }

@Override
public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
{
	if(actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL)
	{
		ViewUtils.hideVirturalKeyboard(this.mEnterPinEditText);
	}
	// Returning false lets the editor's default action handling run after the keyboard is hidden.
	return false;
}

private void setupFingerprint(final boolean setupTouchID) {
  // The checks run in order: manager present, sensor present, permission granted, a fingerprint
  // enrolled, lock screen secure. The first failure passes a message to fingerprintHandler.update
  // and stops there, while a null manager stops with no message. The handler is created before any
  // check, so it is non-null after every call.
  fingerprintManager = (FingerprintManager) this.getActivity().getSystemService(this.getContext().FINGERPRINT_SERVICE); ;
  KeyguardManager keyguardManager = (KeyguardManager)this.getActivity().getSystemService(this.getContext().KEYGUARD_SERVICE);

  fingerprintHandler = new FingerprintHandler(this.getActivity());
  if (fingerprintManager != null) {
    if (!fingerprintManager.isHardwareDetected()){
      fingerprintHandler.update("Your Device does not have a Fingerprint Sensor");
    } else {
      if (ActivityCompat.checkSelfPermission(this.getActivity(), Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
        fingerprintHandler.update("Fingerprint authentication permission not enabled");
      } else {
        if (!fingerprintManager.hasEnrolledFingerprints()) {
          //fingerprint has not been enrolled, nothing can be done
          fingerprintHandler.update("Register at least one fingerprint in Settings");
        } else {
          if (!keyguardManager.isKeyguardSecure()) {
            //keyguard is not secure and hence fingerprint cannot be processed
            fingerprintHandler.update("Lock screen security not enabled in Settings");
          } else {
            fingerprintAvailable = true;
            controller.ShowEnableTouchId();
            // setChecked notifies the switch listener from initViews whenever the state changes,
            // so checking it here also queues controller.ShowFingerPrintDialog after 220 ms, and
            // unchecking marks authentication cancelled and shows the keyboard.
            touchIdSwitch.setChecked(setupTouchID);
            if (setupTouchID) {
              controller.ShowFingerPrintImage();
              // The dialog opens here directly and starts authentication itself, because
              // fingerprintAvailable is now true.
              ShowFingerPrintDialog();
            } else {
              fingerprintHandler.cancel();
            }
          }
        }
      }
    }
  }
}
  
  /**
   * A key is generated under the alias only when none exists yet, so an existing key is kept.
   * Authentication starts only if the cipher initialised.
   */
  private void startFingerprintAuth() {
    //generate the key if missing and init the cipher
    if (!keyExists()) {
      generateKey();
    }
    // cipherInit returns false on InvalidKeyException, which covers a permanently invalidated key;
    // no authentication starts then, and the stored key stays until renewKeyAfterLogin replaces
    // it.
    if (cipherInit()) {
      cryptoObject = new FingerprintManager.CryptoObject(cipher);
      fingerprintHandler.startAuth(fingerprintManager, cryptoObject);
    }
    
    
    
    
  }
  
  private boolean keyExists() {
    try {
      // A fresh keystore instance is loaded on each call, and the field is set only when the alias
      // is present; any exception is logged and counts as a missing key, which sends
      // startFingerprintAuth to generateKey.
      KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
      ks.load(null);
      if (ks.containsAlias(keyName)) {
        keyStore = ks;
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }
  
  /**
   * Runs once the PIN (or a fingerprint the stored key accepted) has let the user in. A key that
   * a fingerprint enrollment change invalidated is replaced here, and only here, so fingerprint
   * login works again from the next start.
   */
  private void renewKeyAfterLogin() {
    // Both exits after a successful login, ShowHomeView and ShowLoadingView, call this before
    // leaving the screen.
    if (fingerprintAvailable) {
      generateKey();
    }
  }
  
  protected void generateKey(){
    try {
      keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    KeyGenerator keyGenerator;
    try {
      keyGenerator = javax.crypto.KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
    } catch (NoSuchAlgorithmException |
        NoSuchProviderException e) {
      throw new RuntimeException("Failed to get KeyGenerator instance", e);
    }
    
    try {
      keyStore.load(null);
      // AES key under keyName for encryption and decryption, CBC with PKCS7 padding, and user
      // authentication required, so a cipher using it works only after the user authenticates,
      // here by fingerprint through the CryptoObject. A missing provider or algorithm, or a failed
      // load or init, is rethrown as RuntimeException.
      keyGenerator.init(new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT | KeyProperties
          .PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
      keyGenerator.generateKey();
    } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
      throw new RuntimeException(e);
    }
  }
  
  public  boolean cipherInit() {
    try {
      // The transformation resolves to "AES/CBC/PKCS7Padding" and has to match the block mode and
      // padding the key was generated with, or init rejects the key.
      cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties
          .BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      throw new RuntimeException("Failed to get Cipher", e);
    }
    
    try {
      keyStore.load(null);
      SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
      // The cipher is initialised for encryption with the stored key; every failure except
      // InvalidKeyException is rethrown, and InvalidKeyException is logged and reported as false.
      cipher.init(Cipher.ENCRYPT_MODE, key);
      return true;
    } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
        | NoSuchAlgorithmException e) {
      throw new RuntimeException("Failed to init Cipher", e);
    } catch (InvalidKeyException e) {
      e.printStackTrace();
      return false;
    }
  }
  
  
  /**
   * Alias of the keystore entry shared by keyExists, generateKey and cipherInit; with a new alias,
   * keyExists finds nothing and the next startFingerprintAuth generates a fresh key.
   */
  private String keyName = "BlueStarKey";
  
  public void FingerPrintSuccess()
  {
    // The event is logged first; the application-launch mode then goes to
    // OnPinsMatchInApplicationLaunch and the upgrade mode to OnPinsMatchInAppUpgrade, while any
    // other mode only logs.
    logTouchIdLoginEvent();
    if (launchMode == PinInputController.LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH)
		controller.OnPinsMatchInApplicationLaunch();
    
    else if (launchMode == PinInputController.LAUNCH_PIN_INPUT_ON_APP_UPGRADE)
      	controller.OnPinsMatchInAppUpgrade();
  }

  private void logTouchIdLoginEvent() {
    Bundle bundle = new Bundle();
    bundle.putString("action", "auto");
    bundle.putString("label", "PIN_Entry");
    ((DsmActivity)getActivity()).getAnalyticsInstance().logEvent("Login_TouchID_View", bundle);
  }
  
  public void ShowFingerPrintDialog() {
    // A new dialog is built on each call and only the latest is kept in the field, which OnDestroy
    // dismisses; touching outside does not close it.
    fingerprintDialog = new Dialog(getActivity());
    fingerprintDialog.setContentView(R.layout.popup_for_pininputfragment);
    fingerprintDialog.setCanceledOnTouchOutside(false);
    Button cancelButton = (Button) fingerprintDialog.findViewById(R.id
        .popup_for_pininputfrgment_cancel_button);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0)
      {
        // Cancel marks authentication cancelled, stops it and shows the keyboard; the dialog is
        // dismissed even when no handler exists.
        if (fingerprintHandler != null) {
          fingerprintCancelled = true;
          fingerprintHandler.cancel();
          ShowVirutalKeyboard();
        }
        
        fingerprintDialog.dismiss();
      }
    });
    fingerprintDialog.show();
    // Authentication starts under the same conditions as onResume, except that the host type is
    // not checked here.
    if (fingerprintAvailable && !fingerprintCancelled && (launchMode == PinInputController.LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH || launchMode == PinInputController.LAUNCH_PIN_INPUT_ON_APP_UPGRADE)) {
      startFingerprintAuth();
    }
    
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Restarts authentication, with the stored key, on every resume while fingerprint is available
    // and not cancelled.
    if (fingerprintAvailable && !fingerprintCancelled && (launchMode == PinInputController.LAUNCH_PIN_INPUT_ON_APPLICATION_LAUNCH || launchMode == PinInputController.LAUNCH_PIN_INPUT_ON_APP_UPGRADE) && getActivity() instanceof PinEntryActivity) {
      startFingerprintAuth();
    }
  }
  
 @Override
 public void onDestroyView()
 {
	 // OnDestroy runs before the super call, while getView() still returns the view handed to
	 // UnbindReferences.
	 OnDestroy();
	 super.onDestroyView();
 }
 
 @Override
 public void OnDestroy()
 {
	mEnterPinTextView = null;
	mEnterPinEditText = null;
	mReEnterPinTextView = null;
	mReEnterPinEditText = null;
	pinEntryErrorTextView = null;
	
	// The controller is unregistered from the application here too, even when a navigation method
	// has already removed it.
	application.removeController(PinInputController.class.getSimpleName());
	application = null;
	controller = null;
	// A null token removes every callback and message, so a re-entry submission still within its
	// 120 ms delay never runs against the cleared fields.
	if (handler != null)
		handler.removeCallbacksAndMessages(null);
	handler = null;
	
	fingerprintManager = null;
	fingerprintHandler = null;
	
	// Only the most recently built fingerprint dialog is held here, so that is the one dismissed.
	if(fingerprintDialog != null)
	{
		fingerprintDialog.dismiss();
		fingerprintDialog = null;
	}
	
	ViewUtils.UnbindReferences(getView());
 }
  /**
   * Acts only while the first field still exists, that is before OnDestroy clears it, and hides
   * the keyboard 220 ms after focus is cleared, the same delay the fingerprint paths use.
   */
  public void hideKeyboard() {
    //hide the keyboard
    if (mEnterPinEditText != null) {
      mEnterPinEditText.clearFocus();
      mEnterPinEditText.postDelayed(new Runnable() {
        @Override
        public void run() {
          ViewUtils.hideVirturalKeyboard(mEnterPinEditText);
        }
      }, 220);
    }
  }
}
