/*
 * Shows a full-screen alert dialog from a fixed layout. A DialogAttributes parcel on the launching
 * Intent supplies the title and button labels, and a subclass supplies the body view and reacts to
 * the buttons. onCreate and onNewIntent run the same sequence: read the attributes, build the
 * frame in loadView, then choose and label a button bar in loadButtons. A redelivered Intent
 * therefore rebuilds the whole screen. The close icon and the OK, yes and no buttons all report to
 * onClick, which forwards each to one of three abstract handlers, and the back key is ignored.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.platform.android.R;

/**
 *   <p> Base class for custom alert dialogs. It shows the alertdialog_full_view_v221 layout; subclasses supply the
 *       content view and handle the button clicks. </p>
 */
public abstract class CustomDialogActivity extends DsmActivity implements View.OnClickListener
{
	public static final String TAG="CustomDialogActivity";
	/**
	 * Public flag read by onClick; this class never assigns it, so it stays false unless something
	 * outside sets it.
	 */
	public boolean mIsZoomInControlsApplicable;
	public static final String EXTRA_CALLBACK_NAME="EXTRA_CALLBACK_NAME";
	public  static final int OK_ACTION=0;
	public  static final int YES_ACTION=1;
	public  static final int NO_ACTION=2;
	
	protected RelativeLayout mDialogParentLayout;
	protected TextView mTitleTextView;
	protected ImageView mCloseButton;
	protected View mTitleSeparator;
	protected RelativeLayout mDialogRelativeLayout;
	protected View mDialogDynamicContentView;
	protected RelativeLayout mDialogButtonsRelativeLayout;
	protected Button mDialogOkButton;
	protected Button mDialogYesButton;
	protected Button mDialogNoButton;
	
	/**
	 * Compared with the number of button titles in loadButtons to pick which button bar is shown.
	 */
	protected static final int SINGLE_BUTTON=1;
	protected static final int DOUBLE_BUTTON=2;
	protected static final int TRIPPLE_BUTTON=3;
	
	protected RelativeLayout mDialogWithSingleButton;
	protected RelativeLayout mDialogWithTwoButtons;
	protected RelativeLayout mDialogWithThreeButtons;
	/**
	 * Filled in onNewIntent from the Intent extra "DialogAttributes"; loadView reads its title and
	 * loadButtons reads its button labels.
	 */
	protected DialogAttributes mAttributes;
	
	
	/**
	 * Called by loadView after the title is hidden. The returned view is placed between the title
	 * separator and the button bar, and a null return leaves the content area empty.
	 */
	protected abstract View inflateContentView();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Sends the launching Intent through onNewIntent, so the first launch and a relaunch build
		// the screen the same way.
		onNewIntent(getIntent());
	}

	protected void loadView()
	{
		
		setContentView(R.layout.alertdialog_full_view_v221);
		Window window = getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.dsm_translucent_color));

		mDialogParentLayout=(RelativeLayout) findViewById(R.id.alert_dialog_relativelayout_for_itself);
		
		mDialogRelativeLayout=(RelativeLayout)findViewById(R.id.alert_dialog_content_layout);
		
		
		mTitleTextView=(TextView) findViewById(R.id.alert_dialog_textview_for_title);
		
		// Without attributes the title keeps the text from the layout.
		if(mAttributes!=null)
		{
			mTitleTextView.setText(mAttributes.getTitle());
		}
	
		mCloseButton=(ImageView)findViewById(R.id.alert_dialog_close_button);
		mCloseButton.setOnClickListener(this);
		mTitleSeparator=(View)findViewById(R.id.alert_dialog_title_separator);

		// The title starts hidden on every load; a subclass that wants it must call ShowTitle
		// after loadView.
		HideTitle();
		mDialogDynamicContentView=inflateContentView();

		mDialogButtonsRelativeLayout=(RelativeLayout)findViewById(R.id.alert_dialog_relativelayout_for_buttons);

		mDialogWithSingleButton = (RelativeLayout) mDialogButtonsRelativeLayout.findViewById(R.id.alert_dialog_relativelayout_for_one_button);

		mDialogWithTwoButtons = (RelativeLayout) mDialogButtonsRelativeLayout.findViewById(R.id.alert_dialog_relativelayout_for_two_buttons);

		mDialogWithThreeButtons = (RelativeLayout) mDialogButtonsRelativeLayout.findViewById(R.id.alert_dialog_relativelayout_for_three_buttons);

		// The BELOW and ABOVE rules limit MATCH_PARENT to the gap between the title separator and
		// the button bar, so the subclass view does not cover either of them.
		if(mDialogDynamicContentView!=null)
		{
			// Setting the layout parameters
			RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.BELOW, mTitleSeparator.getId());
			layoutParams.addRule(RelativeLayout.ABOVE, mDialogButtonsRelativeLayout.getId());
			mDialogDynamicContentView.setLayoutParams(layoutParams);
			mDialogRelativeLayout.addView(mDialogDynamicContentView);
		}

	}

	protected void ShowTitle() {

		mTitleTextView.setVisibility(View.VISIBLE);
	}


	protected void HideTitle() {

		mTitleTextView.setVisibility(View.GONE);
		
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		// mAttributes must be set here before loadView and loadButtons run, because both read it;
		// loadButtons also needs the button-bar views that loadView looks up.
		mAttributes =intent.getParcelableExtra("DialogAttributes");
		
		loadView();
		loadButtons();
		
		super.onNewIntent(intent);
	}

	
	/**
	 * This method attaches button to the dialog and does the set up of the displaying texts and the behavior of the buttons.
	 */
	protected void loadButtons() {
		
		// With a null title list, every button bar keeps its layout visibility and no button gets
		// a listener.
		IStringList buttonTitles=mAttributes.getOptionButtonTitles();
		
		if(buttonTitles==null)
		{
			return;
		}

		// The count picks the bar: 1 shows OK, 2 shows yes and no, and 3 shows OK, yes and no. Any
		// other count, zero included, matches no case and changes nothing.
		switch(buttonTitles.Count())
		{
		case SINGLE_BUTTON : 
			// A lone label equal to the close string resource, ignoring case, hides every bar and
			// shows only the corner close icon, which onClick treats like OK.
			if(buttonTitles.GetItem(0).equalsIgnoreCase(getResources().getString(R.string.LBL_CLOSE)))
			{
				if(mCloseButton!=null)
				{
					mCloseButton.setVisibility(View.VISIBLE);
				}

				mDialogWithSingleButton.setVisibility(View.GONE);
				mDialogWithTwoButtons.setVisibility(View.GONE);
				if(mDialogWithThreeButtons!=null)
				{
					mDialogWithThreeButtons.setVisibility(View.GONE);
				}
			}
			else
			{
				mDialogWithSingleButton.setVisibility(View.VISIBLE);
				mDialogWithTwoButtons.setVisibility(View.GONE);
				if(mDialogWithThreeButtons!=null)
				{
					mDialogWithThreeButtons.setVisibility(View.GONE);
				}
				
				if(mCloseButton!=null)
				{
					mCloseButton.setVisibility(View.GONE);
				}
				
				mDialogOkButton=(Button)mDialogWithSingleButton.findViewById(R.id.btn_alert_ok);
				mDialogOkButton.setText(buttonTitles.GetItem(0));
				mDialogOkButton.setOnClickListener(this);
			}

			break;

		case DOUBLE_BUTTON : 
			if(mCloseButton!=null)
			{
				mCloseButton.setVisibility(View.GONE);
			}
			mDialogWithSingleButton.setVisibility(View.GONE);
			mDialogWithTwoButtons.setVisibility(View.VISIBLE);
			
			if(mDialogWithThreeButtons!=null)
			{
				mDialogWithThreeButtons.setVisibility(View.GONE);
			}

			mDialogYesButton=(Button)mDialogWithTwoButtons.findViewById(R.id.btn_alert_yes);
			mDialogYesButton.setText(buttonTitles.GetItem(0));
			mDialogYesButton.setOnClickListener(this);

			mDialogNoButton=(Button)mDialogWithTwoButtons.findViewById(R.id.btn_alert_no);
			mDialogNoButton.setText(buttonTitles.GetItem(1));
			mDialogNoButton.setOnClickListener(this);

			break;
			
		case TRIPPLE_BUTTON :
			if(mCloseButton!=null)
			{
				mCloseButton.setVisibility(View.GONE);
			}
			mDialogWithSingleButton.setVisibility(View.GONE);
			mDialogWithTwoButtons.setVisibility(View.GONE);
			mDialogWithThreeButtons.setVisibility(View.VISIBLE);
		    // With three titles, index 0 labels OK, 1 labels yes and 2 labels no. The fields now
		    // point to views inside the three-button bar, and those are the views onClick compares
		    // against.
		    mDialogOkButton=(Button)mDialogWithThreeButtons.findViewById(R.id.btn_alert_ok);
		    mDialogOkButton.setText(buttonTitles.GetItem(0));
			mDialogOkButton.setOnClickListener(this);
			
			mDialogYesButton=(Button)mDialogWithThreeButtons.findViewById(R.id.btn_alert_yes);
			mDialogYesButton.setText(buttonTitles.GetItem(1));
			mDialogYesButton.setOnClickListener(this);

			mDialogNoButton=(Button)mDialogWithThreeButtons.findViewById(R.id.btn_alert_no);
			mDialogNoButton.setText(buttonTitles.GetItem(2));
			mDialogNoButton.setOnClickListener(this);
			
		
		}
	}

	
	/**
	 * This method handles the click events on the dialog's buttons.
	 */
	@Override
	public void onClick(View v) 
	{
		// Ignores a click when the view's window does not currently have focus.
		if(!v.hasWindowFocus())
		{
			return;
		}
		
		// Disables the tapped view before dispatching so a quick second tap on it does nothing;
		// this class never makes it clickable again.
		v.setClickable(false);
		ViewConfiguration.getZoomControlsTimeout();
		// The OK button and the close icon both lead to onOkButtonClick. A button field that
		// loadButtons never assigned is null and cannot match.
		if(v.equals(mDialogOkButton) || v.equals(mCloseButton))
		{
			if(mIsZoomInControlsApplicable)
			{
				onOkButtonClick();
			}
			else
			{
				onOkButtonClick();
			}
		}
		else if(v.equals(mDialogYesButton))
		{
			if(mIsZoomInControlsApplicable)
			{
				onYesButtonClick();
			}
			else
			{
				onYesButtonClick();
			}
		}
		else if(v.equals(mDialogNoButton))
		{
			if(mIsZoomInControlsApplicable)
			{
				onNoButtonClick();
			}
			else
			{
				onNoButtonClick();
			}
		}
		
	}

	/**
	 * Called when the ok button or the close button is clicked.
	 */
	protected abstract void onOkButtonClick();
	
	/**
	 * Called when the yes button is clicked.
	 */
	protected abstract void onYesButtonClick();
	
	/**
	 * Called when the no button is clicked.
	 */
	protected abstract void onNoButtonClick();
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// References in the content layout are released only when the inherited mDsmApplication is
		// set.
		if(mDsmApplication==null)
		{
			return;
		}
		ViewUtils.UnbindReferences(mDialogRelativeLayout);
	}
	
	@Override
	public String toString() 
	{
		return this.getClass().getSimpleName();
	}
	
 
	/**
	 * Empty on purpose, so the back key cannot dismiss the dialog; closing is left to the subclass
	 * click handlers.
	 */
	@Override
	public void onBackPressed() 
	{
		// do nothing
		
	}
}
