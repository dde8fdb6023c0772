/*
 * Shows a strip subscription screen in one of two layouts, chosen once in onCreate by whether the
 * launching intent carries a "testStripSubscriptionLaunchMode" extra. With the extra, a
 * TestStripsSubscriptionController drives the test strip and lancet layout; without it, a
 * MyStripsSubscriptionController drives the subscription details layout with save, cancel,
 * address, modify and restart links. The active controller is registered with the application and
 * gets OnViewLoaded once its views are bound and OnViewUpdate on each resume. It then calls the
 * view methods here to set texts, toggle visibility, open dialogs and navigate. Click listeners
 * forward to that controller, some also logging analytics events, and teardown unregisters both
 * controller keys.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MyStripsSubscriptionController;
import com.selritra.mobile.diabetes.controllers.TestStripsSubscriptionController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IStripsSubscriptionView;
import com.selritra.mobile.diabetes.views.ITestStripsSubscriptionView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.util.PreferenceUtils;

public class MyStripsSubscriptionActivity extends DsmActivity implements IStripsSubscriptionView, ITestStripsSubscriptionView
{
	private RelativeLayout subscriptionDetailsLayout;
	private NavigationBar navigationBar;
	private TextView stripsInfoText;
	private TextView changeAddressText;
	private TextView nextDeliveryDateText;
	private TextView restartSubscriptionText;
	private TextView addressText;
	private TextView modifySubscriptionText;
	/**
	 * Set only when no launch-mode extra is present, so it stays null in test-strip mode; the
	 * address, change-address, modify and restart link fields and the details layout are also
	 * bound only in that mode.
	 */
	private MyStripsSubscriptionController controller;
	// set instead of controller when the screen is opened with a launch mode (test strips and lancets from the meters or an order)
	private TestStripsSubscriptionController testStripsController;
	/**
	 * The usage text and the order-now and postpone buttons are bound only in test-strip mode.
	 */
	private TextView usageText;
	private TextView orderNowButton;
	private TextView postponeButton;
	/**
	 * The only request code that onActivityResult checks: RESULT_OK there means cancel the order,
	 * and any other result means never mind.
	 */
	public static final int REQUEST_CODE_CANCEL_ORDER_DIALOG = 1;
	public static final int REQUEST_CODE_POSTPONE_SHIPMENT = 3;
	public static final int REQUEST_CODE_MODIFY_SHIPMENT = 4;



	@Override
	public Presenter GetPresenter()
	{
		// The launch-mode controller wins whenever it is set, so in test-strip mode the null
		// subscription controller is never returned.
		return testStripsController != null ? testStripsController : controller;
	}

	/**
	 * No-op; in subscription mode the right button label comes from resources in initViews.
	 */
	@Override
	public void SetRightButtonText(String rightButtonText)
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The mode depends on whether the extra is present. Because the extra is known to exist,
		// the LAUNCHMODE_SETTINGS_VIEW default is used only if its value is not an int.
		if (getIntent().hasExtra("testStripSubscriptionLaunchMode"))
		{
			initTestStripsViews(getIntent().getIntExtra("testStripSubscriptionLaunchMode", TestStripsSubscriptionController.LAUNCHMODE_SETTINGS_VIEW));
			// Returning here skips createController and initViews, so controller stays null for
			// the life of this instance.
			return;
		}
		createController();
		initViews();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Logs the view event on every resume in both modes, including returns from child screens
		// and pop-ups.
		logViewEvent();
		if (testStripsController != null)
			testStripsController.OnViewUpdate();
		else
			controller.OnViewUpdate();
	}

	private void createController()
	{
		controller = new MyStripsSubscriptionController(this);
		// The literal key must match the one OnDestroy removes, or the controller stays
		// registered.
		mDsmApplication.registerController("MyStripsSubscriptionController", controller);
	}

	private void initTestStripsViews(int launchMode)
	{
		testStripsController = new TestStripsSubscriptionController(this, launchMode);
		mDsmApplication.registerController(TestStripsSubscriptionController.TAG, testStripsController);
		// The layout must be set before the findViewById calls below.
		setContentView(R.layout.activity_test_strips_subscription);
		navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		navigationBar.setTitle(getString(R.string.LBL_TEST_STRIP_SUBSCRIPTION));
		navigationBar.mBackButton.setOnClickListener(view -> testStripsController.OnBackButtonClick());
		stripsInfoText = (TextView) findViewById(R.id.strips_info_text);
		usageText = (TextView) findViewById(R.id.strips_and_lancets_usage_text);
		nextDeliveryDateText = (TextView) findViewById(R.id.next_delivery_date_text);
		orderNowButton = (TextView) findViewById(R.id.order_strips_and_lancets_now_button);
		orderNowButton.setOnClickListener(view -> testStripsController.OnOrderStripsAndLancetsNowButtonClick());
		postponeButton = (TextView) findViewById(R.id.postpone_shipment_button);
		postponeButton.setOnClickListener(view -> testStripsController.OnPostponeScheduledShipmentButtonClick());
		// Runs last because the controller may immediately call setters and visibility methods
		// that use the views bound above.
		testStripsController.OnViewLoaded();
	}

	private void initViews()
	{
		// Uses the subscription layout, with the navigation bar's right button labelled save and
		// its left action labelled cancel.
		setContentView(R.layout.activity_my_strips_subscription);

		navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		navigationBar.setTitle(getString(R.string.my_subscription));
		navigationBar.mRightButton.setText(R.string.LBL_SAVE);
		navigationBar.mLeftAction.setText(R.string.LBL_CANCEL);

		stripsInfoText = (TextView) findViewById(R.id.strips_info_text);
		nextDeliveryDateText = (TextView) findViewById(R.id.next_delivery_date_text);
		addressText = (TextView) findViewById(R.id.address_text);
		changeAddressText = (TextView) findViewById(R.id.change_address_text);

		navigationBar.mRightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				controller.OnSaveButtonClick();
			}
		});

		navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				controller.OnCancelButtonClick();
			}
		});

		navigationBar.mBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				controller.OnBackButtonClick();
			}
		});

		changeAddressText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The analytics event is logged after the controller handles the click, whatever
				// the controller does with it.
				controller.OnChangeAddressLinkClick();
				logChangeAddressEvent();
			}
		});

		restartSubscriptionText = (TextView) findViewById(R.id.restart_subscription_text);
		modifySubscriptionText = (TextView) findViewById(R.id.modify_subscription_text);
		modifySubscriptionText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				controller.OnModifySubscriptionLinkClick();

			}
		});
		restartSubscriptionText.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				controller.OnRestartOrCancelSubscriptionLinkClick();
				logRestartSubscriptionEvent();
			}
		});
		// Bound before OnViewLoaded, which may show or hide this layout through
		// ShowModifySubscriptionAndChangeAddressOptions or
		// HideAllExceptRestartOrCancelSubscriptionLink.
		subscriptionDetailsLayout = (RelativeLayout) findViewById(R.id.subscription_details_layout);

		controller.OnViewLoaded();
	}

	@Override
	public void NavigateToShippingAddressView()
	{

		Intent intent = new Intent(this, ShippingAddressActivity.class);
		startActivity(intent);
	}

	@Override
	public void NavigateToModifySubscriptionView()
	{

		Intent intent = new Intent(this, ModifyStripsSubscriptionActivity.class);
		startActivity(intent);

	}

	@Override
	public void NavigateToPreviousScreen()
	{
		// Reads the controller's modify-success flag, so the success event is logged only when it
		// is true, just before the screen closes.
		if (controller.mIsModifySubscriptionSuccess)
			logModifySuccessEvent();
		finish();

	}

	@Override
	public void ShowProgressOverLay(String loadingLabel)
	{
		// Creates a new dialog in the inherited sLoadingDialog on every call; it can't be
		// cancelled and is indeterminate, so it stays until HideProgressOverLay dismisses it.
		sLoadingDialog = new ProgressDialog(this, R.style.registrationAlertDialogStyle);

		sLoadingDialog.setMessage(loadingLabel);
		sLoadingDialog.setCancelable(false);
		sLoadingDialog.setIndeterminate(true);
		sLoadingDialog.show();
	}

	@Override
	public void HideProgressOverLay()
	{
		// The guard makes hiding a no-op when no dialog exists or it is already dismissed.
		if (sLoadingDialog != null && sLoadingDialog.isShowing())
		sLoadingDialog.dismiss();

	}

	@Override
	public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes)
	{
		// The cast requires the platform DialogAttributes type; any other IDialogAttributes
		// implementation throws ClassCastException here.
		DialogAttributes dialogattributes = (DialogAttributes) dialogAttributes;
		Intent noNetworkDialog = new Intent(this,PopUpDialog.class);
		noNetworkDialog.putExtra("DialogAttributes", dialogattributes);
		noNetworkDialog.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		dialogattributes.SetCrossImageToBeVisible(true);
		startActivityForResult(noNetworkDialog,2);
	}

	@Override
	public void SetStripsDeliveryDetailsText(String stripsDetailsText)
	{
		stripsInfoText.setText(stripsDetailsText);
	}

	@Override
	public void SetStripsDeliveryAddressText(String address)
	{
		addressText.setText(address);

	}

	@Override
	public void SetRestartOrCancelSubscriptionLinkText(String text)
	{
		restartSubscriptionText.setText(text);

	}

	@Override
	public void ShowAlertOnCancelOrRestartLinkClickAction(String cancelsubscription, String cancelorder, IStringList stringList)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(cancelsubscription);
		builder.setMessage(cancelorder);
		// Index 1 of the string list labels the confirming button and index 0 the dismissing one,
		// so the list needs at least two items.
		builder.setPositiveButton(stringList.GetItem(1), (dialog, which) -> {
			onRestartOrCancelConfirmYes(dialog, which);
		});
		// Dismissing only closes the dialog and does not notify the controller.
		builder.setNegativeButton(stringList.GetItem(0), (dialog, which) -> {
			dismissDialog(dialog, which);
		});
		builder.show();
	}

	private void onRestartOrCancelConfirmYes(DialogInterface dialog,int which)
	{
		controller.OnRestartOrCacelConfirmationAlertYesButtonClick();
	}

	private static void dismissDialog(DialogInterface dialog,int which)
	{
		dialog.dismiss();
	}

	@Override
	public void ShowAlertOnCancelButtonAction(String cancelsubscription, String cancelorder, IStringList stringList)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(cancelsubscription);
		builder.setMessage(cancelorder);
		// Uses the same button order as the restart or cancel alert, but confirming calls the
		// cancel-confirmation handler.
		builder.setPositiveButton(stringList.GetItem(1), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,int id)
			{
				controller.OnMyStripsSubscriptionViewsCancelConfirmationAlertYesButtonClick();
			}
		});
		builder.setNegativeButton(stringList.GetItem(0), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog,int id)
			{
				dialog.dismiss();
			}
		});

		builder.show();
	}

	@Override
	public void ShowModifySubscriptionAndChangeAddressOptions()
	{
		subscriptionDetailsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideAllExceptRestartOrCancelSubscriptionLink()
	{

		// GONE rather than INVISIBLE, so the hidden layout takes no space.
		subscriptionDetailsLayout.setVisibility(View.GONE);
	}

	@Override
	public void SetNextScheduledShipmentDate(String dateText)
	{

		nextDeliveryDateText.setText(dateText);

	}

	@Override
	public void HideCancelOrRestartSubscriptionButton()
	{
		restartSubscriptionText.setVisibility(View.GONE);
	}

	@Override
	public void HideRightNavigationButton()
	{
		navigationBar.mRightButton.setVisibility(View.GONE);

	}

	@Override
	public void ShowRightNavigationButton()
	{
		navigationBar.mRightButton.setVisibility(View.VISIBLE);

	}

	@Override
	public void ShowBackButtonAndHideCancelButton()
	{
		navigationBar.mBackButton.setVisibility(View.VISIBLE);
		navigationBar.mLeftAction.setVisibility(View.GONE);
	}

	@Override
	public void ShowCancelButtonAndHideBackButton()
	{
		navigationBar.mBackButton.setVisibility(View.GONE);
		navigationBar.mLeftAction.setVisibility(View.VISIBLE);
	}

	@Override
	public void ShowRestartSubscriptionLink()
	{
		restartSubscriptionText.setVisibility(View.VISIBLE);


	}

	@Override
	public void ShouldSaveButtonBeEnabled(boolean shouldEnable)
	{
		// The enabled flag and the text colour change together, so the button's look matches
		// whether it accepts clicks.
		navigationBar.mRightButton.setEnabled(shouldEnable);
		if(shouldEnable) {
			navigationBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_color));
		}
		else {
			navigationBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_inactive_color));

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// This branch calls testStripsController, the controller that opened the pop-up through
		// ShowCancelOrderPopUp.
		if (requestCode == REQUEST_CODE_CANCEL_ORDER_DIALOG && resultCode == RESULT_OK)
			testStripsController.OnCancelOrderButtonClick();
		else if (requestCode == REQUEST_CODE_CANCEL_ORDER_DIALOG)
			testStripsController.OnNeverMindButtonClick();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Hands off to the view-interface OnDestroy after the framework's own teardown.
		OnDestroy();
	}

	///Analytics

	private void logViewEvent()
	{
		// The label joins screen and event names with a colon, giving
		// "MyStripSubscription_view:my_strip_subscription_view"; the action is "click" even for
		// this view event.
		String event_name = "my_strip_subscription_view";
		String mLabelStr = "MyStripSubscription_view" + ":" + event_name;
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", mLabelStr);
		final DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(MyStripsSubscriptionActivity.this);
		String mExternalAccId = PreferenceUtils.getExternalAccountid();
		String mExternalUserId = PreferenceUtils.getExternalUserid();
		// The user property is set only when both external IDs are non-null; the event is logged
		// either way.
		if(mExternalAccId != null && mExternalUserId != null)
			dsmAnalyticsUtils.setUserProperty(mExternalAccId, mExternalUserId);
		dsmAnalyticsUtils.logEvent(event_name, bundle);

	}

	private void logChangeAddressEvent()
	{
		String event_name = "my_strip_subscription_change_address_button_click";
		// The label suffix differs from the event name, which adds "_button_click".
		String mLabelStr = "MyStripSubscription_view" + ":" + "my_strip_subscription_change_address";
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", mLabelStr);
		final DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(MyStripsSubscriptionActivity.this);
		String mExternalAccId = PreferenceUtils.getExternalAccountid();
		String mExternalUserId = PreferenceUtils.getExternalUserid();
		if(mExternalAccId != null && mExternalUserId != null)
			dsmAnalyticsUtils.setUserProperty(mExternalAccId, mExternalUserId);
		dsmAnalyticsUtils.logEvent(event_name, bundle);

	}

	private void logRestartSubscriptionEvent()
	{
		String event_name = "my_strip_subscription_restart_subscription_button_click";
		String mLabelStr = "MyStripSubscription_view" + ":" + "my_strip_subscription_restart_subscription";
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", mLabelStr);
		final DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(MyStripsSubscriptionActivity.this);
		String mExternalAccId = PreferenceUtils.getExternalAccountid();
		String mExternalUserId = PreferenceUtils.getExternalUserid();
		if(mExternalAccId != null && mExternalUserId != null)
			dsmAnalyticsUtils.setUserProperty(mExternalAccId, mExternalUserId);
		dsmAnalyticsUtils.logEvent(event_name, bundle);

	}

	private void logModifySuccessEvent()
	{
		String event_name = "modify_strip_subscription_success";
		// The label prefix names the modify screen; this event is sent only from
		// NavigateToPreviousScreen when the modify-success flag is set.
		String mLabelStr = "ModifyStripSubscription_view" + ":" + event_name;
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", mLabelStr);
		final DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(MyStripsSubscriptionActivity.this);
		String mExternalAccId = PreferenceUtils.getExternalAccountid();
		String mExternalUserId = PreferenceUtils.getExternalUserid();
		if(mExternalAccId != null && mExternalUserId != null)
			dsmAnalyticsUtils.setUserProperty(mExternalAccId, mExternalUserId);
		dsmAnalyticsUtils.logEvent(event_name, bundle);

	}

	///Analytics

	@Override
	public void HideStripsAndLancetUsageView()
	{
		usageText.setVisibility(View.GONE);
	}

	@Override
	public void ShowStripsAndLancetUsageView()
	{
		usageText.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideOrderStripsAndLancetsNowButton()
	{
		orderNowButton.setVisibility(View.GONE);
	}

	@Override
	public void HideTeststripSubscriptionViewBackButton()
	{
		navigationBar.mBackButton.setVisibility(View.GONE);
	}

	@Override
	public void ShowTeststripSubscriptionViewBackButton()
	{
		navigationBar.mBackButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void SetTestStripsAndLancetsSubscriptionInfoText(String localizedText)
	{
		stripsInfoText.setText(localizedText);
	}

	@Override
	public void SetStripsAndLancetUsageInfoText(String localizedText)
	{
		usageText.setText(localizedText);
	}

	@Override
	public void SetNextShipmentScheduledInfoText(String localizedText)
	{
		nextDeliveryDateText.setText(localizedText);
	}

	@Override
	public void SetOrderStripsAndLancetsNowButtonText(String localizedText)
	{
		orderNowButton.setText(localizedText);
	}

	@Override
	public void SetPostPoneShipmentButtonText(String localizedText)
	{
		postponeButton.setText(localizedText);
	}

	@Override
	public void NavigateToPreviousView()
	{
		finish();
	}

	@Override
	public void NavigateToOrderStripsView()
	{
		startActivity(new Intent(this, OrderStripsActivity.class));
	}

	@Override
	public void NavigateToPostPoneShipmentView()
	{
		startActivityForResult(new Intent(this, PostponeStipsShipmentActivity.class), REQUEST_CODE_POSTPONE_SHIPMENT);
	}

	@Override
	public void ShowCancelOrderDialog(String message)
	{
		// Unlike ShowCancelOrderPopUp, this in-place alert reports either answer straight to the
		// controller, without going through onActivityResult.
		new AlertDialog.Builder(this).setMessage(message)
				.setPositiveButton(R.string.global_label_YES, (dialog, which) -> testStripsController.OnCancelOrderYesButtonClick())
				.setNegativeButton(R.string.global_label_NO, (dialog, which) -> testStripsController.OnCancelOrderNoButtonClick()).show();
	}

	@Override
	public void ShowCancelOrderPopUp(IDialogAttributes dialogAttributes)
	{
		Intent cancelOrderDialog = new Intent(this, PopUpDialog.class);
		cancelOrderDialog.putExtra("DialogAttributes", (DialogAttributes) dialogAttributes);
		cancelOrderDialog.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
		// The answer comes back through onActivityResult under REQUEST_CODE_CANCEL_ORDER_DIALOG.
		startActivityForResult(cancelOrderDialog, REQUEST_CODE_CANCEL_ORDER_DIALOG);
	}

	@Override
	public String GetClassName()
	{
		// Returns the runtime simple name, so a subclass would report its own name.
		return getClass().getSimpleName();

	}

	@Override
	public void OnDestroy()
	{
		// Both controller keys are removed whichever mode ran; references are dropped only when
		// the application object exists, and otherwise the method does nothing.
		if (mDsmApplication != null)
		{
			mDsmApplication.removeController("MyStripsSubscriptionController");
			mDsmApplication.removeController(TestStripsSubscriptionController.TAG);
			controller = null;
			testStripsController = null;
			navigationBar = null;
			stripsInfoText = null;
			restartSubscriptionText = null;
			addressText = null;
			changeAddressText = null;
			modifySubscriptionText = null;
			return;
		}
		return;
	}

	/**
	 * No-op; the title is set directly on the navigation bar in both init methods.
	 */
	@Override
	public void SetTitle(String title)
	{


	}

}
