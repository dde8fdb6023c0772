/*
 * Weekly goal screen that shows overall and course completion percentages, plus one section each
 * for food, exercise and weight, all filled from a DPPWeeklyGoalModel. A DPPWeeklyGoalController
 * is created in onCreate, registered with the application, and drives the screen through the
 * IDPPWeeklyGoalView callbacks. setWeeklyGoalViewData and UpdateWeeklyGoalView turn the model into
 * three section entries and hand them to DPPWeeklyGoalDataAdapter. Taps inside a section come back
 * through the adapter into HandleClickEvent, which shifts the position and forwards it to the
 * controller, and the controller's navigation callbacks open the food diary, exercise or weight
 * entry screens. The controller is told the view is loaded at the end of setupViews, and it is
 * told again, with an update, on every resume.
 */
package com.selritra.platform.android.ui.weeklyChallenge;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPWeeklyGoalController;
import com.selritra.mobile.diabetes.viewmodel.DPPWeeklyGoalModel;
import com.selritra.mobile.diabetes.views.IDPPWeeklyGoalView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.elog.ExerciseActivity;
import com.selritra.platform.android.ui.meallogger.FoodDiaryActivity;
import com.selritra.platform.android.ui.weight.WeightEntryActivity;

import java.util.ArrayList;

public class DPPWeeklyGoalActivity extends DsmActivity implements IDPPWeeklyGoalView,View.OnClickListener {

    private LatoTextView goalValueText;
    private LatoTextView courseGoalTitle;
    private LatoTextView courseGoalCompleteText;
    private ProgressBar progressBar;
    private ProgressBar courseProgressBar;
    private DPPWeeklyGoalController controller;
    private LatoButton closeButton;
    private DPPWeeklyGoalDataAdapter adapter;
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited mIsSqlEnvironmentLost flag is set, the activity closes before a
        // controller or any view exists, and nothing after this return runs.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // The controller must exist first, because setupViews passes it to the adapter and calls
        // OnViewLoaded on it.
        initController();
        setupViews();

    }

    private void setupViews(){
        setContentView(R.layout.activity_dpp_weekly_goal);
        goalValueText = findViewById(R.id.goal_value);
        courseGoalTitle = findViewById(R.id.course_goal_title);
        courseGoalCompleteText = findViewById(R.id.course_goal_complete_text);
        courseProgressBar = findViewById(R.id.course_progress_bar);
        closeButton = findViewById(R.id.weekly_goal_close_button);
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.weekly_goal_recycler_view);

        recyclerView.setHasFixedSize(true);
        adapter = new DPPWeeklyGoalDataAdapter(controller,this);
        // Sections stack vertically, and each section row holds its own horizontal list.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        String dppCourseGoal = getResources().getString(R.string.week_goal_course);
        // FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices use the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            courseGoalTitle.setText(Html.fromHtml(dppCourseGoal,Html.FROM_HTML_MODE_COMPACT));
        } else {
            courseGoalTitle.setText(Html.fromHtml(dppCourseGoal));
        }

        closeButton.setOnClickListener(this);
        controller.OnViewLoaded();
    }

    /**
     * Builds three sections in fixed order Food, Exercise, Weight, which land at adapter positions
     * 0, 1 and 2. Each gets its icon, title and unit resources, its completion value from the
     * matching model percentage, and the whole model for its row data.
     */
    private ArrayList<DppWeeklyGoalSectionDataModel> buildGoalSections(DPPWeeklyGoalModel model){
        ArrayList<DppWeeklyGoalSectionDataModel> goalSectionDataList = new ArrayList<>();

        DppWeeklyGoalSectionDataModel food = new DppWeeklyGoalSectionDataModel();
        food.setGoalType(DppWeeklyGoalSectionDataModel.GoalType.Food);
        food.setHeaderIcon(R.drawable.home_card_food_dpp);
        food.setHeaderTitle(R.string.week_goal_food);
        food.setHeaderUnit(R.string.week_goal_food_unit);
        food.setCompletedValue(model.totalFoodPercentage);
        food.setData(model);
        food.setDataList(food);

        goalSectionDataList.add(food);

        DppWeeklyGoalSectionDataModel exercise = new DppWeeklyGoalSectionDataModel();
        exercise.setGoalType(DppWeeklyGoalSectionDataModel.GoalType.Exercise);
        exercise.setHeaderIcon(R.drawable.home_card_activity_dpp);
        exercise.setHeaderTitle(R.string.week_goal_exercise);
        exercise.setHeaderUnit(R.string.week_goal_exercise_unit);
        exercise.setCompletedValue(model.totalActivityPercentage);
        exercise.setData(model);
        exercise.setDataList(exercise);

        goalSectionDataList.add(exercise);

        DppWeeklyGoalSectionDataModel weight = new DppWeeklyGoalSectionDataModel();
        weight.setGoalType(DppWeeklyGoalSectionDataModel.GoalType.Weight);
        weight.setHeaderIcon(R.drawable.home_card_weight_dpp);
        weight.setHeaderTitle(R.string.week_goal_weight);
        weight.setHeaderUnit(R.string.week_goal_weight_unit);
        weight.setCompletedValue(model.totalWeightPercentage);
        weight.setData(model);
        weight.setDataList(weight);

        goalSectionDataList.add(weight);

        return goalSectionDataList;
    }

    /**
     * Registers the controller under the literal key "DPPWeeklyGoalController", and the controller
     * receives this activity as its view.
     */
    private void initController() {
        controller = new DPPWeeklyGoalController(this);
        mDsmApplication.registerController("DPPWeeklyGoalController",controller);
    }

    @Override
    public String GetClassName() {
        return null;
    }

    @Override
    public INavigationBar GetNavigationBar() {
        return null;
    }

    @Override
    public Presenter GetPresenter() {
        return null;
    }

    @Override
    public void showFoodProgressView(DPPWeeklyGoalModel model) {

    }

    @Override
    public void setFoodData(IIntList dateList) {

    }

    @Override
    public void setFoodCompletionProgressLabel(long progress) {

    }

    @Override
    public void showExerciseProgressView(DPPWeeklyGoalModel model) {

    }

    @Override
    public void setExerciseData(IIntList dateList) {

    }

    @Override
    public void setExerciseCompletionProgressLabel(int progress) {

    }

    @Override
    public void showWeightProgressView(DPPWeeklyGoalModel model) {

    }

    @Override
    public void setWeightData(IIntList dateList) {

    }

    @Override
    public void setWeightCompletionProgressLabel(int progress) {

    }

    @Override
    public void setWeeklyGoalViewData(DPPWeeklyGoalModel model) {
        // Both this method and UpdateWeeklyGoalView rebuild all three sections from scratch and
        // replace the adapter's list, so every row rebinds.
        adapter.UpdateDataSet(buildGoalSections(model));
    }

    @Override
    public void setCourseCompletionProgressLabel(int progress) {
        // The same format string serves both percentage labels, and a bar max of 100 makes
        // progress a percent, so 40 fills two fifths of the bar.
        String courseCompletePercentage = getResources().getString(R.string.total_week_goal_complete_value, progress);
        courseGoalCompleteText.setText(courseCompletePercentage);
        courseProgressBar.setMax(100);
        courseProgressBar.setProgress(progress);
    }

    @Override
    public void setWeeklyCompletionProgress(int percentage) {
        String goalValue = getResources().getString(R.string.total_week_goal_complete_value, percentage);
        goalValueText.setText(goalValue);
        progressBar.setMax(100);
        progressBar.setProgress(percentage);
    }

    @Override
    public void NavigateToFoodDiaryEntry(IDateTime dateTime) {
        // Only the food diary receives a date, as epoch milliseconds under "SelectedDate" and only
        // when dateTime is not null; all three entry screens get IS_NEW_ENTRY set to true.
        Intent intent = new Intent(mDsmApplication, FoodDiaryActivity.class);
        if(dateTime != null) {
            intent.putExtra("SelectedDate", dateTime.GetTimeInMilliseconds());
        }
        intent.putExtra("IS_NEW_ENTRY", true);
        startActivity(intent);
    }

    @Override
    public void NavigateToActivityEntry(IDateTime dateTime) {
        // The dateTime argument is not forwarded to the exercise screen.
        final Intent intent = new Intent(this, ExerciseActivity.class);
        intent.putExtra("IS_NEW_ENTRY", true);
        startActivity(intent);
    }

    @Override
    public void NavigateToWeightEntry(IDateTime dateTime) {
        final Intent intent = new Intent(this, WeightEntryActivity.class);
        intent.putExtra("IS_NEW_ENTRY", true);
        startActivity(intent);
    }

    @Override
    public void OnDestroy() {

    }

    @Override
    public void UpdateWeeklyGoalView(DPPWeeklyGoalModel model) {
        adapter.UpdateDataSet(buildGoalSections(model));
    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled, and it ends the activity.
        switch(view.getId()){
            case R.id.weekly_goal_close_button:
                finish();
            default:
                break;
        }
    }
    /**
     * Called via DPPWeeklyGoalDataAdapter.setClickListener. Positions above zero are shifted down
     * by one before reaching the controller while 0 stays 0, so positions 0 and 1 both map to 0
     * and position 3 maps to 2.
     */
    public void HandleClickEvent(int position, DppWeeklyGoalSectionDataModel.GoalType goalType) {
        Log.e("position", ":" + position + goalType);
        switch (goalType) {
            case Food:
                int posFood = position==0?position:position-1;
                controller.onFoodButtonClick(posFood);
                break;
            case Exercise:
                int posEx = position==0?position:position-1;
                controller.onExerciseButtonClick(posEx);
                break;
            case Weight:
                int posWeight = position==0?position:position-1;
                controller.onWeightButtonClick(posWeight);
                break;
            default:
                //do nothing
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onCreate, so on first launch OnViewLoaded reaches the controller twice;
        // OnViewUpdate follows on every resume, including returns from the entry screens.
        controller.OnViewLoaded();
        controller.OnViewUpdate();
    }
}
