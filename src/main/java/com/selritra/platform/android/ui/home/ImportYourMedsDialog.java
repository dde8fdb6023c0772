/*
 * Asks the user whether to import medications, in an activity shown as a dialog. Connect finishes
 * with RESULT_OK and skip finishes with RESULT_CANCELED, so a caller that started it for a result
 * can tell the two apart. Back presses are ignored, so only the two buttons close it.
 */
package com.selritra.platform.android.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selritra.android.core.DsmActivity;
import com.selritra.platform.android.R;

public class ImportYourMedsDialog extends DsmActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity reports a lost SQL environment, the activity closes before any
        // layout is set, and the return keeps initViews from running.
        if(mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_import_your_meds);
        Button connectButton = (Button) this.findViewById(R.id.import_meds_button_connect);
        connectButton.setOnClickListener((View v) -> onConnectClick(v));
        Button skipButton = (Button) this.findViewById(R.id.import_meds_button_skip);
        skipButton.setOnClickListener((View v) -> onSkipClick(v));
    }

    private void onConnectClick(View v) {
        finishWithSuccess();
    }

    private void onSkipClick(View v) {
        finishWithSkip();
    }

    @Override
    public void onBackPressed() {

    }

    private void finishWithSuccess() {
        // The result is set before finish so that it is delivered to the caller.
        setResult(RESULT_OK);
        finish();
    }

    private void finishWithSkip() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
