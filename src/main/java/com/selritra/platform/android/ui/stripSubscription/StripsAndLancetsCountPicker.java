/*
 * Shows a 24-hour TimePicker so the user can pick an hour and minute, and hands the choice back to
 * the launching activity. The caller may pass a starting hour and minute as int extras. Confirming
 * packs both values into a Bundle under INTENT_EXTRA_SELECTED_DURATION and finishes with
 * RESULT_OK, while back finishes with RESULT_CANCELED. onCreate must call setupViews before
 * applyInitialTime, because the latter writes into the picker that setupViews looks up.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.platform.android.R;

public class StripsAndLancetsCountPicker extends DsmActivity {
    public static final String INTENT_EXTRA_HOUR = "INTENT_EXTRA_HOUR";
    public static final String INTENT_EXTRA_MINUTE = "INTENT_EXTRA_MINUTE";
    /**
     * The hour and minute keys are read straight off the launching Intent, but in the result they
     * sit inside a nested Bundle stored under this key, so callers must unwrap it first.
     */
    public static final String INTENT_EXTRA_SELECTED_DURATION = "INTENT_EXTRA_SELECTED_DURATION";

    private RelativeLayout parentLayout;
    private TextView label;
    private TimePicker timePicker;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing here skips view setup, so all view fields stay null for the rest of the
        // lifecycle, including onDestroy.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        setupViews();

        // Missing extras fall back to 0, so with no extras the picker stays at the midnight value
        // set in setupViews.
        applyInitialTime();
    }

    // region Private
    private void setupViews() {
        setContentView(R.layout.duration_picker_view);

        // Dark status bar icons
        View content = getWindow().getDecorView();
        int systemUiVisibility = content.getSystemUiVisibility();
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        content.setSystemUiVisibility(systemUiVisibility);

        parentLayout = (RelativeLayout) findViewById(R.id.duration_picker_view_parent_layout);
        label = (TextView) findViewById(R.id.duration_picker_view_label);
        timePicker = (TimePicker) findViewById(R.id.duration_picker_view_time_picker);
        confirmButton = (Button) findViewById(R.id.duration_picker_view_button_set);

        // Force 24 hr format
        timePicker.setIs24HourView(true);

        // Init to midnight
        timePicker.setCurrentHour(0);
        timePicker.setCurrentMinute(0);

        // Shows "hours, minutes" using localized short labels, e.g. hour 2 and minute 5 give "2
        // <hour label>, 5 <minutes label>".
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {
                String dateString = String.valueOf(hour) + " " + getString(R.string.global_label_HOUR_SHORT) +
                        ", " + minute + " " + getString(R.string.global_label_MINS_SHORT);
                label.setText(dateString);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // getCurrentHour and getCurrentMinute return Integer objects, which are unboxed
                // into the int entries.
                bundle.putInt(INTENT_EXTRA_HOUR, timePicker.getCurrentHour());
                bundle.putInt(INTENT_EXTRA_MINUTE, timePicker.getCurrentMinute());

                Intent returnData = new Intent();
                returnData.putExtra(INTENT_EXTRA_SELECTED_DURATION, bundle);
                setResult(RESULT_OK, returnData);

                finish();
            }
        });
    }

    private void applyInitialTime() {
        int defaultHour = 0;
        int defaultMinute = 0;

        int initHour = getIntent().getIntExtra(INTENT_EXTRA_HOUR, defaultHour);
        int initMinute = getIntent().getIntExtra(INTENT_EXTRA_MINUTE, defaultMinute);

        timePicker.setCurrentHour(initHour);
        timePicker.setCurrentMinute(initMinute);
    }
    // endregion

    // region Event overrides
    @Override
    public void onBackPressed() {
        // Sets an explicit cancel result with no data before closing.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When the application reference is null, this returns early, so unbinding is skipped and
        // the view fields are not cleared.
        if (mDsmApplication == null) {
            return;
        }

        ViewUtils.UnbindReferences(parentLayout);

        parentLayout = null;
        label = null;
        timePicker = null;
        confirmButton = null;
    }
    // endregion
}
