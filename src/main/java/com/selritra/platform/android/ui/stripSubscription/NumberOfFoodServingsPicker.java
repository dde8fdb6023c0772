/*
 * Shows a two-wheel picker and returns the chosen wheel positions to the caller as an activity
 * result. The caller passes a string array and a starting index for each wheel. When a category
 * list is also passed, the second wheel shows the categories, and the first wheel's list follows
 * the chosen category and swaps when it changes. Done returns RESULT_OK with both positions, the
 * second under two keys; back returns RESULT_CANCELED with no data.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.platform.android.R;

public class NumberOfFoodServingsPicker extends DsmActivity
{
    public static final String INTENT_EXTRA_NUMBER_OF_SERVINGS_WHOLE_NUMBER_LIST = "INTENT_EXTRA_NUMBER_OF_SERVINGS_WHOLE_NUMBER_LIST";
    public static final String INTENT_EXTRA_NUMBER_OF_SERVINGS_FRACTION_NUMBER_LIST = "INTENT_EXTRA_NUMBER_OF_SERVINGS_FRACTION_NUMBER_LIST";
    public static final String INTENT_EXTRA_NUMBER_OF_WHOLE_NO_SERVINGS_SELECTED_NUMBER = "INTENT_EXTRA_NUMBER_OF_WHOLE_NO_SERVINGS_SELECTED_NUMBER";
    public static final String INTENT_EXTRA_NUMBER_OF_FRACTION_NO_SERVINGS_SELECTED_NUMBER = "INTENT_EXTRA_NUMBER_OF_FRACTION_NO_SERVINGS_SELECTED_NUMBER";
    public static final String INTENT_WHOLE_NUMBER_SELECTED_INDEX = "INTENT_WHOLE_NUMBER_SELECTED_INDEX";
    public static final String INTENT_FRACTION_NUMBER_SELECTED_INDEX = "INTENT_FRACTION_NUMBER_SELECTED_INDEX";
    // Category List
    public static final String INTENT_EXTRA_CATEGORY_LIST = "INTENT_EXTRA_CATEGORY_LIST";
    public static final String INTENT_EXTRA_SELECTED_CATEGORY = "INTENT_EXTRA_SELECTED_CATEGORY";
    public static final String INTENT_CATEGORY_INDEX = "INTENT_CATEGORY_INDEX";
    private RelativeLayout parentLayout;
    private NumberPicker wholeNumberPicker;
    private NumberPicker fractionNumberPicker;
    private TextView doneLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once when the inherited SQL-environment flag is set, before any intent extras
        // are read, so the caller gets RESULT_CANCELED.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.no_of_servings_picker_view);

        // dark status bar icons on a light background
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        String[] wholeNumberList = getIntent().getStringArrayExtra(INTENT_EXTRA_NUMBER_OF_SERVINGS_WHOLE_NUMBER_LIST);
        String[] fractionNumberList = getIntent().getStringArrayExtra(INTENT_EXTRA_NUMBER_OF_SERVINGS_FRACTION_NUMBER_LIST);
        // Both indexes default to 0 when the caller leaves them out.
        int wholeSelectedIndex = getIntent().getIntExtra(INTENT_WHOLE_NUMBER_SELECTED_INDEX, 0);
        int fractionSelectedIndex = getIntent().getIntExtra(INTENT_FRACTION_NUMBER_SELECTED_INDEX, 0);
        // With a category list (postponing a shipment by months, category 0, or days) the second wheel picks the
        // category and the first shows the numbers of that category: the fraction list for 0, else the whole list.
        final String[] categoryList = getIntent().getStringArrayExtra(INTENT_EXTRA_CATEGORY_LIST);
        // The order matters: slot 0 holds the fraction list and slot 1 the whole list. For
        // example, category index 2 picks numberLists[1], the whole list, and category 0 picks the
        // fraction list.
        final String[][] numberLists = {fractionNumberList, wholeNumberList};
        if (categoryList != null) {
            // In category mode the second wheel's start comes from INTENT_CATEGORY_INDEX, and the
            // passed fraction index is ignored.
            fractionSelectedIndex = getIntent().getIntExtra(INTENT_CATEGORY_INDEX, 0);
            wholeNumberList = numberLists[fractionSelectedIndex == 0 ? 0 : 1];
            fractionNumberList = categoryList;
        }

        this.parentLayout = findViewById(R.id.strips_and_lancets_picker_view_parent_layout);
        this.wholeNumberPicker = findViewById(R.id.months_and_days_picker);
        this.fractionNumberPicker = findViewById(R.id.month_and_days_string_picker);
        this.doneLabel = findViewById(R.id.done_label);

        // Displayed values are cleared before the range changes, so the picker never pairs a new
        // range with the previous array. Each list must be non-null with at least one entry,
        // because an empty one gives a max value of -1.
        wholeNumberPicker.setDisplayedValues(null);
        wholeNumberPicker.setMinValue(0);
        wholeNumberPicker.setMaxValue(wholeNumberList.length -1);
        wholeNumberPicker.setDisplayedValues(wholeNumberList);
        wholeNumberPicker.setWrapSelectorWheel(true);

        fractionNumberPicker.setDisplayedValues(null);
        fractionNumberPicker.setMinValue(0);
        fractionNumberPicker.setMaxValue(fractionNumberList.length -1);
        fractionNumberPicker.setDisplayedValues(fractionNumberList);
        fractionNumberPicker.setWrapSelectorWheel(true);
        fractionNumberPicker.setValue(fractionSelectedIndex);

        // Set after the range is in place; wholeSelectedIndex indexes whichever list the first
        // wheel now shows.
        wholeNumberPicker.setValue(wholeSelectedIndex);
        if (categoryList != null) {
            fractionNumberPicker.setOnValueChangedListener((picker, oldCategory, category) -> {
                wholeNumberPicker.setDisplayedValues(null);
                // Resets the value to 0 before the range changes, so the old position can't fall
                // outside a shorter list; a category change therefore always restarts the first
                // wheel at its first entry.
                wholeNumberPicker.setValue(0);
                wholeNumberPicker.setMaxValue(numberLists[category == 0 ? 0 : 1].length - 1);
                wholeNumberPicker.setDisplayedValues(numberLists[category == 0 ? 0 : 1]);
            });
        }
        doneLabel.setOnClickListener(view -> onDoneClicked(view));
    }


    private void onDoneClicked(View view) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_NUMBER_OF_WHOLE_NO_SERVINGS_SELECTED_NUMBER,wholeNumberPicker.getValue());
        intent.putExtra(INTENT_EXTRA_NUMBER_OF_FRACTION_NO_SERVINGS_SELECTED_NUMBER,fractionNumberPicker.getValue());
        // In category mode the second wheel holds the category, so its position is returned under
        // both the fraction key and the category key.
        intent.putExtra(INTENT_EXTRA_SELECTED_CATEGORY,fractionNumberPicker.getValue());
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Cancels with no result data, closing through finish rather than the default back
        // handling.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the view tree and drops the view references only when the application object
        // exists.
        if (mDsmApplication != null)
        {
            ViewUtils.UnbindReferences(parentLayout);
            parentLayout = null;
            wholeNumberPicker = null;
            fractionNumberPicker = null;
            doneLabel = null;
        }
    }
}
