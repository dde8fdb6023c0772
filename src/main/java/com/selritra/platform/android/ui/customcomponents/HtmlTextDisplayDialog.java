/*
 * Dialog activity whose content is the html message from mAttributes, rendered through
 * HtmlBodyLayout below the title. Each button answers the caller with an intent naming the same
 * callback, RESULT_CANCELED for No and RESULT_OK for Yes and Ok, then closes.
 */
package com.selritra.platform.android.ui.customcomponents;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The Class HtmlTextDisplayDialog: dialog that shows an html message body.
 */
public class HtmlTextDisplayDialog extends CustomDialogActivity{
  
	@Override
	public void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		
		// The dialog closes before showing anything when the base activity reports a lost
		// environment.
		if(mIsSqlEnvironmentLost) {
			finish();
			return;
		}
	}

	
	@Override
	protected View inflateContentView() {
		ShowTitle();
		// The application context is passed, so the WebView and the shared link client are not
		// tied to this activity.
		HtmlBodyLayout htmlBody = new HtmlBodyLayout(getApplicationContext(), mAttributes.getMessage(), getLayoutInflater()); 

		return htmlBody.mInflatedView;
	}

	@Override
	protected void onNoButtonClick() {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_CALLBACK_NAME", "ProductRefillContentFragment");
		setResult(RESULT_CANCELED, intent);
		finish();
		
	}

	@Override
	protected void onYesButtonClick() {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_CALLBACK_NAME", "ProductRefillContentFragment");
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onOkButtonClick() {
		Intent intent = new Intent();
		intent.putExtra("EXTRA_CALLBACK_NAME", "ProductRefillContentFragment");
		setResult(RESULT_OK, intent);
		finish();
	}


	
}
