/*
 * RecyclerView adapter that shows one round button for each entry of a single weekly goal list.
 * The list is chosen by the goal type passed in: Food, Weight or Exercise. For each position it
 * reads an int key from the model's weekly list and looks up that key in the matching dictionary
 * to get the label text. The key is kept as the button's tag, so a click hands the key and the
 * goal type back to the shared DPPWeeklyGoalDataAdapter. getItemCount reads the same weekly list,
 * so every bound position is an index into it.
 */
package com.selritra.platform.android.ui.weeklyChallenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.DPPWeeklyGoalModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoButton;

public class DPPWeeklyGoalSectionListAdapter extends RecyclerView.Adapter {
    private DPPWeeklyGoalModel model;
    private Context context;
    private final DPPWeeklyGoalDataAdapter dataAdapter;

    private DppWeeklyGoalSectionDataModel.GoalType goalType;

    /**
     * Matches labels made only of ASCII letters; these get the unselected style, while any label
     * containing a digit or symbol gets the selected style.
     */
    private String letterPattern     = "^[a-zA-Z]*$";

    public DPPWeeklyGoalSectionListAdapter(DPPWeeklyGoalDataAdapter dataAdapter, Context context, DPPWeeklyGoalModel weeklyGoalData, DppWeeklyGoalSectionDataModel.GoalType goalType) {
        this.model = weeklyGoalData;
        this.context = context;
        this.goalType = goalType;
        this.dataAdapter =  dataAdapter;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout attributes on the row's root element are not applied by
        // the inflater.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dpp_weekly_goal_row_data_layout, null);
        return new SingleItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        SingleItemRowHolder singleItemHolder = (SingleItemRowHolder) holder;

        MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();

        switch (goalType){
            case Food:
                // The adapter position is an index into the weekly food list; the value there is a
                // key, not the label.
                int weeklyFoodEntryKey = model.GetWeeklyFoodData().GetItem(i);
                String foodEntryValue = model.carbEntryDictionary.GetItem(weeklyFoodEntryKey);
                // Example: a label of only letters gets the unselected circle and default text
                // colour, and a label such as "3" gets the selected circle and white text.
                if (foodEntryValue.matches(letterPattern)) {
                    singleItemHolder.button.setBackgroundResource(R.drawable.goal_unselected_circle);
                    singleItemHolder.button.setTextColor(context.getResources().getColor(R.color.dpp_week_goal_text_default));
                }else{
                    singleItemHolder.button.setBackgroundResource(R.drawable.goal_selected_circle);
                    singleItemHolder.button.setTextColor(context.getResources().getColor(R.color.white));
                }

                singleItemHolder.button.setText(foodEntryValue);
                // The key is boxed to an Integer here; onClick casts the tag back, so the tag must
                // always be an Integer.
                singleItemHolder.button.setTag(weeklyFoodEntryKey);
                break;
            case Weight:
                // Same mapping as Food, but reads the weekly weight list and the weight
                // dictionary.
                int weeklyWeightEntryKey = model.GetWeeklyWeightData().GetItem(i);
                String weightEntryValue  = model.weightEntryDictionary.GetItem(weeklyWeightEntryKey);

                if (weightEntryValue.matches(letterPattern)) {
                    singleItemHolder.button.setBackgroundResource(R.drawable.goal_unselected_circle);
                    singleItemHolder.button.setTextColor(context.getResources().getColor(R.color.dpp_week_goal_text_default));
                }else{
                    singleItemHolder.button.setBackgroundResource(R.drawable.goal_selected_circle);
                    singleItemHolder.button.setTextColor(context.getResources().getColor(R.color.white));
                }
                singleItemHolder.button.setText(weightEntryValue);
                singleItemHolder.button.setTag(weeklyWeightEntryKey);
                break;

            case Exercise:
                // Same mapping as Food, but reads the weekly exercise list and the exercise
                // dictionary.
                int weeklyExerciseEntryKey = model.GetWeeklyExerciseData().GetItem(i);
                String exerciseEntryValue = model.exerciseEntriesDictionary.GetItem(weeklyExerciseEntryKey);

                if (exerciseEntryValue.matches(letterPattern)) {
                    singleItemHolder.button.setBackgroundResource(R.drawable.goal_unselected_circle);
                    singleItemHolder.button.setTextColor(context.getResources().getColor(R.color.dpp_week_goal_text_default));
                }else{

                    singleItemHolder.button.setBackgroundResource(R.drawable.goal_selected_circle);
                    singleItemHolder.button.setTextColor(context.getResources().getColor(R.color.white));
                }
                singleItemHolder.button.setText(exerciseEntryValue);
                singleItemHolder.button.setTag(weeklyExerciseEntryKey);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // With no model there are no rows, so onBindViewHolder is never called and never
        // dereferences model.
        if (model == null) {
            return 0;
        }
        int count = 0;
        switch (goalType){
            case Food:
                count = model.GetWeeklyFoodData().Count();
                break;
            case Weight:
                count = model.GetWeeklyWeightData().Count();
                break;
            case Exercise:
                count = model.GetWeeklyExerciseData().Count();
                break;
        }
        return count;
    }

    /**
     * Holds the single day button for a row and reports clicks on it to the data adapter.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private final LatoButton button;

        public SingleItemRowHolder(View view) {
            super(view);
            this.button =  view.findViewById(R.id.week_day_button);
            button.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            view.getTag();
            // The tag set in onBindViewHolder carries the entry key; goalType comes from the outer
            // adapter, so every row reports the same type.
            dataAdapter.setClickListener((Integer) view.getTag(), goalType);
        }
    }
}
