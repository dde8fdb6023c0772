/*
 * Shows a full-screen wheel for picking a strip count from labels passed in the launching intent.
 * The caller supplies the labels and the starting index. Tapping Done returns RESULT_OK with the
 * chosen index, not the label, and Back returns RESULT_CANCELED.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.platform.android.R;

public class StripCountPicker extends DsmActivity{
    private NumberPicker countPicker;
    private TextView doneLabel;

    public final static String INTENT_EXTRA_STRIP_COUNT_LIST = "INTENT_EXTRA_STRIP_COUNT_LIST";
    public final static String INTENT_EXTRA_STRIP_COUNT_VALUE = "INTENT_EXTRA_STRIP_COUNT_VALUE";
    public final static String INTENT_EXTRA_STRIP_COUNT_LIST_ITEM = "INTENT_EXTRA_STRIP_COUNT_LIST_ITEM";
    private RelativeLayout parentLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited mIsSqlEnvironmentLost flag is set, the activity finishes before any
        // view is built, so onDestroy must tolerate null fields.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        this.initViews();
    }

    private void initViews() {
        this.setContentView(R.layout.strips_and_lancets_picker_view);
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // Adds the light-status-bar flag to the current flags with OR, so the other system UI
        // flags are kept.
        uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(uiOptions);
        // The array must be present and hold at least one label; its length sets the wheel's
        // range.
        String[] list = getIntent().getStringArrayExtra(INTENT_EXTRA_STRIP_COUNT_LIST);
        this.parentLayout = (RelativeLayout) this.findViewById(R.id.strips_and_lancets_picker_view_parent_layout);
        this.countPicker = (NumberPicker) this.findViewById(R.id.strips_count_picker);
        this.doneLabel = (TextView) this.findViewById(R.id.done_label);
        // Clear any previously displayed values before the range is changed
        this.countPicker.setDisplayedValues( null );

        this.countPicker.setMinValue(0);
        // The wheel's values are indices into the labels: 3 labels give values 0 to 2, each
        // showing its label.
        this.countPicker.setMaxValue(list.length - 1);
        this.countPicker.setDisplayedValues(list);
        this.countPicker.setWrapSelectorWheel(true);

        // The starting value is an index into the label array, defaulting to 0; it should fall
        // within the range set above.
        int index = getIntent().getIntExtra(INTENT_EXTRA_STRIP_COUNT_VALUE, 0);
        this.countPicker.setValue(index);

        this.doneLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The result is the selected index, which the caller maps back to its own list.
                data.putExtra(INTENT_EXTRA_STRIP_COUNT_LIST_ITEM, countPicker.getValue());
                setResult(RESULT_OK, data);
                finish();
            }
        }
        );
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Returns early when mDsmApplication is null; otherwise child references are released and
        // the fields cleared.
        if( this.mDsmApplication == null) return;
        ViewUtils.UnbindReferences(this.parentLayout);
        this.parentLayout = null;
        this.countPicker = null;
        doneLabel = null;
    }
}
