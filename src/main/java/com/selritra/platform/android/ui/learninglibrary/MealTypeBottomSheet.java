/*
 * Lets the user pick a meal type for a recipe being created from five localized labels on a
 * NumberPicker, preselected from a 1-based meal type kept in the fragment arguments. Done sends
 * the chosen label text to the CreateRecipeController registered with the application and
 * dismisses the sheet; Cancel only dismisses. The back key and outside touches do not close it,
 * and any drag is forced back to the expanded state.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.diabetes.controllers.CreateRecipeController;
import com.selritra.platform.android.R;

import org.jetbrains.annotations.NotNull;

public class MealTypeBottomSheet extends BottomSheetDialogFragment {

    /**
     * 1-based meal type read from the arguments; value 1 maps to picker index 0.
     */
    private int mealType;
    private CreateRecipeController recipeController;

    /** The fragment manager rebuilds the sheet with this one (as on rotation); the meal type comes back from its arguments. */
    public MealTypeBottomSheet() {
    }

    /**
     * The value goes into the arguments rather than a field so it survives the sheet being rebuilt
     * through the public constructor.
     */
    MealTypeBottomSheet(int mealType) {
        Bundle arguments = new Bundle();
        arguments.putInt("mealType", mealType);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws when no arguments were set, so the sheet must be created with a
        // meal type.
        mealType = requireArguments().getInt("mealType");
        setStyle(STYLE_NORMAL, R.style.bottomSheet_Theme);
    }


    @Override
    public void setupDialog(@NotNull Dialog dialog, int style) {
        styleWindow(dialog);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.meal_type_picker_layout, null);

        NumberPicker mealTypePicker = contentView.findViewById(R.id.meal_type_picker);
        // The array order fixes the mapping: picker index equals meal type minus one.
        String[] mealtypes = {getString(R.string.BREAKFAST), getString(R.string.LUNCH), getString(R.string.DINNER), getString(R.string.SNACK), getString(R.string.SIDES)};
        mealTypePicker.setMinValue(0);
        mealTypePicker.setMaxValue(mealtypes.length - 1);
        mealTypePicker.setWrapSelectorWheel(false);
        mealTypePicker.setFormatter(i -> getMealTypeName(mealtypes, i));

        // For meal type 3 the index is 2, the third label; meal types 1 or less leave the picker
        // at its minimum, index 0.
        int mealTypeValue = this.mealType - 1;
        if (mealTypeValue > 0) {
            mealTypePicker.setValue(mealTypeValue);
        }

        // Clear the input filters of the picker's inner text field
        final View child = mealTypePicker.getChildAt(0);
        // Only applies when the picker's first child is its text field; otherwise nothing is
        // changed.
        if (child instanceof EditText) {
            final EditText editText = (EditText) child;
            editText.setFilters(new InputFilter[0]);
        }

        TextView cancelBtn = contentView.findViewById(R.id.cancel_button);
        cancelBtn.setOnClickListener(this::onCancelClicked);

        TextView doneBtn = contentView.findViewById(R.id.done_button);
        doneBtn.setOnClickListener(v -> confirmSelection(mealTypePicker, mealtypes, v));

        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false); // Prevent dismissing on outside touch
        // The listener returns true for the back key, consuming it so back never dismisses the
        // sheet; other keys pass through.
        dialog.setOnKeyListener(MealTypeBottomSheet::isBackKey);

        // The content view's parent is the sheet container that BottomSheetBehavior is attached
        // to.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED); // Keep the sheet expanded instead of letting it be dragged
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private static String getMealTypeName(String[] mealtypes, int i) {
        return mealtypes[i];
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void confirmSelection(NumberPicker mealTypePicker, String[] mealtypes, View v) {
        // The label string, not the index, is what the controller receives.
        String selectedMealType = mealtypes[mealTypePicker.getValue()];
        // The screen's CreateRecipeController, registered under its simple name, is looked up here: a sheet rebuilt
        // with its screen is created before the screen registers its new controller.
        DsmApplication app = (DsmApplication) getActivity().getApplication();
        recipeController = (CreateRecipeController) app.getController(CreateRecipeController.class.getSimpleName());
        recipeController.OnMealTypeSelected(selectedMealType);
        dismiss();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void styleWindow(@NonNull Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


            GradientDrawable dimDrawable = new GradientDrawable();

            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);
            Drawable[] layers = {dimDrawable, navigationBarDrawable};
            LayerDrawable windowBackground = new LayerDrawable(layers);
            windowBackground.setLayerInsetTop(1, displayMetrics.heightPixels);
            window.setBackgroundDrawable(windowBackground);
        }
    }

    /**
     * Returns true on both down and up events of the back key.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

}
