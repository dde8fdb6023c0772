/*
 * Shows a yes/no warning with an OK button as a separate screen. It returns RESULT_OK when yes is
 * chosen and RESULT_CANCELED otherwise. The back key is ignored, so OK is the only way out.
 */
package com.selritra.platform.android.ui.elog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.platform.android.R;

public class InsulinEntryConfirmationDialog extends DsmActivity {

    private RadioGroup warningGroup;
    private Button okButton;
    /**
     * Tracks the current radio choice; only the group's change listener updates it.
     */
    private boolean yesSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        initViews();
    }

     private void initViews() {
        setContentView(R.layout.insulin_entry_confirmation_dialog);
        // Gives the status bar the translucent colour used for this dialog-style screen.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.dsm_translucent_color));

        warningGroup = findViewById(R.id.insulin_entry_warning_radio_button_group);
        warningGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(warningGroup.getCheckedRadioButtonId() == R.id.insulin_entry_warning_radio_button_yes){
                    yesSelected = true;
                }else if(warningGroup.getCheckedRadioButtonId() == R.id.insulin_entry_warning_radio_button_no){
                    yesSelected = false;
                }
            }
        });

        // Checking the first child fires the listener above, so yesSelected matches the default
        // before any tap. A checked button with neither tracked id leaves the flag unchanged.
        RadioButton defaultSelection = (RadioButton) warningGroup.getChildAt(0);
        defaultSelection.setChecked(true);

        okButton = findViewById(R.id.insulin_entry_warning_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with the no button checked, yesSelected is false and the caller
                // receives RESULT_CANCELED.
                setResult(yesSelected?RESULT_OK:RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        //Disabling normal back press action
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        warningGroup = null;
        okButton = null;
    }
}
