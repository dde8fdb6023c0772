/*
 * Hosts a single text field where the user types a custom meal name, and forwards every text
 * change, clear-icon tap and add-button tap to a CustomMealController, which drives the screen
 * back through the ICustomMealView callbacks. onCreate inflates the layout, wires the views and
 * reads the intent extras before it builds the controller, because the controller is constructed
 * with those extras and with the current entry of the shared MealPlanEntryController. The
 * controller then sets the title and the add-button label, shows or hides the clear icon, and
 * closes the screen.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CustomMealController;
import com.selritra.mobile.diabetes.controllers.MealPlanEntryController;
import com.selritra.mobile.diabetes.views.ICustomMealView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class CustomMealActivity extends DsmActivity implements ICustomMealView {
    public static final String TAG = CustomMealActivity.class.getSimpleName();
    private CustomMealController controller;
    private NavigationBar navigationBar;
    private EditText editText;
    private int activityTypeId;
    private long entryDateTime;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the SQL environment has been lost, the screen finishes at once and returns, so no
        // views or controller are set up.
        if (this.mIsSqlEnvironmentLost) {
            this.finish();
            return;
        }
        this.setContentView(R.layout.activity_custom_meal);
        // initViews must run before initController, because it reads activityTypeId and
        // entryDateTime from the intent and the controller constructor takes both.
        this.initViews();
        this.initController();
        // Tells the controller that the widgets and extras are in place, so its calls back into
        // this view find initialized fields.
        controller.OnViewLoaded();
    }

    private void initViews() {
        navigationBar = this.findViewById(R.id.global_app_header);
        editText = this.findViewById(R.id.meal_entry_edit_text);
        editText.setHint(R.string.CUSTOM_FOOD_PLACEHOLDER);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        navigationBar.mBackButton.setOnClickListener(this::onBackClick);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke forwards the whole current text, not just the changed range, so
                // the controller always sees the complete string.
                controller.OnTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // A tap on the right compound drawable clears the text
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    // The release point in screen coordinates is compared with the field's right
                    // edge minus its right compound padding, which spans the drawable area; for
                    // example, with right 1000 and padding 80, any release at raw x 920 or more
                    // counts as a clear tap.
                    if(event.getRawX()>=(editText.getRight()-editText.getCompoundPaddingRight()))
                    {
                       controller.OnClearIconClick();
                        // Returning true consumes the up event so the EditText's own touch
                        // handling does not see it; every other event falls through to the default
                        // handling.
                        return true;
                    }
                }
                return false;
            }
        });

        Intent i = getIntent();
        // If either extra is missing, it defaults to 0.
        activityTypeId = i.getIntExtra("activityTypeId", 0);
        entryDateTime = i.getLongExtra("entryDateTime", 0);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public void addDrawableImageToEditText() {
        // Puts the close drawable at the right end, which is the area the touch listener treats as
        // the clear icon.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_chip_close_copy_2,0);
    }

    public void removeDrawableImagefromEditText() {
        // With no drawables, getCompoundPaddingRight drops to the plain right padding, so the
        // clear-tap zone narrows to that padding.
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);
    }

    public void ClearEditText() {
        // Setting empty text fires the TextWatcher, so the controller also receives an empty
        // string through OnTextChange.
        editText.setText("");

    }

    @Override
    public String GetClassName() {
        return CustomMealActivity.TAG;
    }

    private void initController() {
        // Fetches the application-wide MealPlanEntryController registered under this key; its
        // mCurrentMealPlanEntry is handed to the new controller together with the intent extras.
        MealPlanEntryController planEntryController = (MealPlanEntryController) this.mDsmApplication.getController("MealPlanEntryController");
        this.controller = new CustomMealController(this,planEntryController.mCurrentMealPlanEntry,activityTypeId,entryDateTime);
    }

    public void SetNavigationBarTitle(String title) {
        navigationBar.setTitle(title);
    }

    public void SetAddButtonTitle(String title) {
        // The left action gets the cancel label but stays hidden, while the right button carries
        // the passed title and submits the field's text.
        navigationBar.mLeftAction.setText(R.string.LBL_CANCEL);
        navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setText(title);
        navigationBar.mRightButton.setOnClickListener(this::onAddButtonClick);
    }

    private void onAddButtonClick(View view) {
        // Sends the field's text as it stands at tap time.
        controller.OnEditTextInputCompleted(editText.getText().toString());
    }


    public void EnableAddButton() {
        navigationBar.mRightButton.setEnabled(true);
        // Full opacity goes together with enabling, restoring the button's normal look.
        navigationBar.mRightButton.setAlpha(1.0f);
    
    }

    public void DisableAddButton() {

    }

    public void NavigateToPreviousView() {
        this.finish();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    public void OnDestroy() {
        // Returns early, without clearing any references, when the application object is absent.
        if (this.mDsmApplication == null) {
            return;
        }
        // Dropping the view and controller references lets them be collected once the screen is
        // gone.
        navigationBar = null;
        editText = null;
        controller = null;

    }
}
