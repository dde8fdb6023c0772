/*
 * Shows a calorie-goal prompt with a slider. Slider moves and button taps go to a
 * CalorieGoalController, which this screen creates and registers with the application. The
 * controller sends back the formatted value, the slider position and the description text through
 * the ICalorieGoalView callbacks. The slider holds absolute calories from 1200 to 3000 on Android
 * O and later, and an offset from 1200 on older releases, so each conversion between progress and
 * calories checks the SDK level.
 */
package com.selritra.platform.android.ui.meallogger;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CalorieGoalController;
import com.selritra.mobile.diabetes.views.ICalorieGoalView;
import com.selritra.platform.android.R;

import java.text.NumberFormat;
import java.util.Locale;

public class CalorieGoalActivity extends DsmActivity implements ICalorieGoalView
{
    private AppCompatSeekBar seekBar;
    private TextView minValueText;
    private TextView maxValueText;
    private TextView selectedCalorieText;
    private TextView descriptionText;
    private Button setGoalButton;
    private TextView skipText;
    private CalorieGoalController calorieGoalController;
    private ScrollView scrollView;
    private NumberFormat numberFormat;

    @Override
    protected void onDestroy()
    {
        OnDestroy();
        super.onDestroy();
    }

    /**
     * Runs from onDestroy before the superclass call. It clears the controller and the
     * selected-value view only when the application reference is set; otherwise it returns and
     * clears nothing.
     */
    @Override
    public void OnDestroy() {
        if(mDsmApplication == null) return;
        calorieGoalController = null;
        selectedCalorieText = null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the SQL environment is lost, the screen closes at once, before any controller is
        // registered or any layout is inflated.
        if(mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }
        numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        // The controller must exist before initViews, because initViews attaches listeners that
        // call it and ends by calling OnViewLoaded.
        initController();
        initViews();
    }

    private void initViews()
    {
        setContentView(R.layout.food_entry_calorie_goal_prompt);

        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this,R.color.global_pop_up_statusbar_color));

        seekBar = (AppCompatSeekBar) findViewById(R.id.seekbar);

        // setMin exists only from API 26, so the absolute 1200 to 3000 range is set only there.
        // Older releases keep the slider's own range and treat progress as an offset from 1200.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            seekBar.setMax(3000);
            seekBar.setMin(1200);
        }

        minValueText = (TextView) findViewById(R.id.min_value);
        maxValueText = (TextView) findViewById(R.id.max_value);
        selectedCalorieText = (TextView) findViewById(R.id.selected_calorie_value);
        descriptionText = (TextView) findViewById(R.id.calorie_goal_description_text);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Converts slider position to calories. On O and later the progress already is the
                // value, so 1850 stays 1850. Before O a progress of 650 becomes 1200 + 650 = 1850.
                // fromUser is not checked, so programmatic setProgress calls reach the controller
                // as well.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    calorieGoalController.OnCalorieGoalChange(progress);
                }
                else
                {
                    calorieGoalController.OnCalorieGoalChange(1200 + progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        setGoalButton = (Button) findViewById(R.id.calorie_goal_set_button);
        setGoalButton.setOnClickListener(this::onSetGoalClicked);

        skipText = (TextView) findViewById(R.id.skip_text);
        skipText.setOnClickListener(this::onSkipClicked);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);

        // Asks the controller to push the initial goal, description and slider position through
        // the view callbacks, so every view field above must already be bound.
        calorieGoalController.OnViewLoaded();

    }

    private void onSetGoalClicked(View v)
    {
        calorieGoalController.OnSetGoalButtonClick();
    }

    private void onSkipClicked(View v)
    {
        calorieGoalController.OnSkipButtonClick();
    }

    private void initController()
    {
        calorieGoalController = new CalorieGoalController(this);
        // Registers the controller under the simple class name, so the application can look it up
        // by that key.
        mDsmApplication.registerController(CalorieGoalController.class.getSimpleName(), calorieGoalController);
    }

    @Override
    public void SetCalorieGoal(String selectedCalorie)
    {
        selectedCalorieText.setText(String.valueOf(selectedCalorie));
    }

    @Override
    public void SetCalorieGoalSlider(float selectedCalorie)
    {
        // Reverses the listener's mapping. Before O, a goal of 1850 sets progress 1850 - 1200 =
        // 650. The float is cast to int before the subtraction, so 1850.9 is treated as 1850.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            seekBar.setProgress((int) selectedCalorie);
        }
        else
        {
            seekBar.setProgress((int) selectedCalorie - 1200);
        }
    }

    @Override
    public void SetCalorieGoalInfo(String info)
    {
        descriptionText.setText(info);
    }

    @Override
    public void NavigateToFoodDiaryView()
    {
        // Returning to the diary only finishes this screen, which shows whatever activity lies
        // below it in the back stack.
        finish();
    }

    @Override
    public Presenter GetPresenter()
    {
        return calorieGoalController;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }
}
