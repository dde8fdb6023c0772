/*
 * Binds a list of FoodModel items to rows that show the food name and a check box. Each row draws
 * the selected or plain add icon according to the model's isSelected flag. Row taps and check box
 * changes report the position to the owning CaloriMamaPlaceholderFragment through
 * OnFoodItemSelected. updateDataSet swaps in a new list and redraws every row.
 */
package com.selritra.platform.android.ui.meallogger;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;

public class CaloriemamaRecyclerViewAdapter extends RecyclerViewDefaultAdapter
{
    public IWDObjectList mFoodList;
    private Context context;
    CaloriMamaPlaceholderFragment placeholderFragment;

    public CaloriemamaRecyclerViewAdapter(Activity context, IWDObjectList foodList, CaloriMamaPlaceholderFragment placeholderFragment) {
        this.context = context;
        mFoodList = foodList;
        this.placeholderFragment = placeholderFragment;
    }

    public void updateDataSet ( IWDObjectList foodList ) {
        mFoodList = foodList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.calorie_mama_photo_activity_food_list_iten_view, viewGroup, false);
        CaloriemamaViewHolder caloriemamaViewHolder = new CaloriemamaViewHolder(view);
        return caloriemamaViewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CaloriemamaViewHolder holder = (CaloriemamaViewHolder) viewHolder;
        // The position indexes straight into mFoodList, whose Count drives getItemCount. The icon
        // follows the check box's selected state, which is separate from its checked state.
        final FoodModel foodModel = (FoodModel) mFoodList.GetItem(position);
        holder.foodName.setText(foodModel.foodName);
        if (foodModel.isSelected) {
            holder.selectedFoodCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.icon_add_selected));
            holder.selectedFoodCheckBox.setSelected(true);
        } else {
            holder.selectedFoodCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.icon_add));
            holder.selectedFoodCheckBox.setSelected(false);
        }


        // Listeners are attached again on every bind, so each one captures this row's current
        // model and position.
        holder.parentLayout.setOnClickListener((view) -> onItemClicked(holder, foodModel, position, view));
        holder.selectedFoodCheckBox.setOnCheckedChangeListener((button, isChecked) -> onItemCheckedChanged(position, button, isChecked));
    }

    private void onItemClicked(CaloriemamaViewHolder holder, FoodModel foodModel, int position, View view)
    {
        // A row tap selects and reports the item when the box is not marked selected, or when the
        // model is already selected. Only a marked box over an unselected model is cleared, and
        // that case reports nothing. So if the model stays unselected, a first tap selects and
        // reports the row, and a second tap clears it.
        if(!holder.selectedFoodCheckBox.isSelected() || foodModel.isSelected)
        {
            holder.selectedFoodCheckBox.setSelected(true);
            holder.selectedFoodCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.icon_add_selected));
            placeholderFragment.OnFoodItemSelected(position);
        }
        else
        {
            holder.selectedFoodCheckBox.setSelected(false);
            holder.selectedFoodCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.icon_add));
        }
    }

    private void onItemCheckedChanged(int position, CompoundButton button, boolean isChecked)
    {
        // Only a change to checked calls OnFoodItemSelected; unchecking reports nothing.
        if (isChecked)
        {
            placeholderFragment.OnFoodItemSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        return mFoodList.Count();
    }

    @Override
    public long getItemId(int i) {
        // Item IDs are simply the row positions.
        return i;
    }

    public class CaloriemamaViewHolder extends RecyclerView.ViewHolder
    {
        public TextView foodName;
        public CheckBox selectedFoodCheckBox;
        public RelativeLayout parentLayout;


        public CaloriemamaViewHolder(View view)
        {
            super(view);
            parentLayout = (RelativeLayout) view.findViewById(R.id.food_list_layout);
            foodName = view.findViewById(R.id.food_name_text_view);
            selectedFoodCheckBox = view.findViewById(R.id.food_item_selected_checkbox);
            selectedFoodCheckBox.setVisibility(View.VISIBLE);
        }
    }
}
