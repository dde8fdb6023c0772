/*
 * Builds one CGM status row for the apps-and-devices list. The constructor takes the application
 * object, fetches AppsAndDevicesController from its registry by simple class name, then inflates
 * the row layout into this view. Both click targets, the edit area and the disconnect button,
 * report the selection (2, 0) to that controller, and the disclaimer text is filled in.
 */
package com.selritra.platform.android.ui.externalactivitytracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.diabetes.controllers.AppsAndDevicesController;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoButton;

/**
 * View to show api status payload of CGM
 */
public class CgmApiStatusItemView extends RelativeLayout {

	private LatoButton disconnectButton;
	private AppsAndDevicesController appsAndDevicesController;
	private DsmApplication app;
	private TextView disclaimerText;

	public CgmApiStatusItemView(Context context) {
		super(context);
		// The cast requires the application context to be a DsmApplication. The field is assigned
		// before initController and setUpLayout because both read it.
		this.app = (DsmApplication) context.getApplicationContext();
		initController();
		setUpLayout();
	}

	private void initController() {
		appsAndDevicesController = (AppsAndDevicesController) app
				.getController(AppsAndDevicesController.class.getSimpleName());
	}

	private void setUpLayout() {
		// Inflating with this view as root attaches the layout to it and returns this view, so the
		// lookups below search this row.
		LayoutInflater mInflater = LayoutInflater.from(app);
		RelativeLayout layoutProviderDetails = (RelativeLayout) mInflater
				.inflate(R.layout.cgm_api_status_item_view, this);

		RelativeLayout loginStatus = (RelativeLayout) layoutProviderDetails
				.findViewById(R.id.app_and_device_list_item_for_cgm_api_edit_layout);
		loginStatus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				appsAndDevicesController.OnItemSelected(2, 0);
			}
		});

		disconnectButton = (LatoButton) layoutProviderDetails
				.findViewById(R.id.cgm_app_and_device_list_disconnect_button);
		disconnectButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This controller is looked up again from the view's context at click time instead
				// of reusing the field.
				AppsAndDevicesController mController = (AppsAndDevicesController) ((DsmApplication) getContext()
						.getApplicationContext())
						.getController(AppsAndDevicesController.class
								.getSimpleName());
				mController.OnItemSelected(2, 0);
			}
		});

		disclaimerText = (TextView) layoutProviderDetails.findViewById(R.id.cgm_disclaimer_text_view);
		disclaimerText.setText(R.string.cgm_disclaimer_label);
	}

}
