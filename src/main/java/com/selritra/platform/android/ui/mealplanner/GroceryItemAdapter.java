/*
 * Lists the ingredients of one grocery category, with a checkbox and an editable quantity on each
 * row, and reports edits to the MealPlanGroceryController as group index, row position and value.
 * Each bind first detaches the row's old listeners, then sets the checkbox and quantity from the
 * view model, and only then attaches fresh listeners. This way, writing bound values into recycled
 * widgets is not reported back as a user edit. The last row hides its separator.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.MealPlanGroceryController;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanGroceryIngredientViewModel;
import com.selritra.platform.android.R;

public class GroceryItemAdapter extends RecyclerView.Adapter<GroceryItemAdapter.GroceryItemViewHolder> {
    private IWDObjectList items;
    private Context context;
    private MealPlanGroceryController controller;
    /**
     * The index of this adapter's category in the outer grocery list; it is passed with every
     * controller call so the controller can locate the ingredient.
     */
    private int groupIndex;

    public GroceryItemAdapter(Context context, MealPlanGroceryController controller, IWDObjectList items, int groupIndex) {
        this.context = context;
        this.controller = controller;
        this.items = items;
        this.groupIndex = groupIndex;
    }

    @NonNull
    @Override
    public GroceryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroceryItemViewHolder(LayoutInflater.from(context).inflate(R.layout.mealplanner_grocery_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroceryItemViewHolder holder, int position) {
        MealPlanGroceryIngredientViewModel ingredientViewModel = (MealPlanGroceryIngredientViewModel) items.GetItem(position);
        // INVISIBLE rather than GONE keeps the separator's space on the last row.
        if (position == items.Count() - 1) {
            holder.separatorView.setVisibility(View.INVISIBLE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(ingredientViewModel.Name);
        holder.unitText.setText(ingredientViewModel.Unit);
        // The old listener is cleared before setChecked; otherwise a recycled holder would report
        // the bound state to the controller as a selection under the previous row's tag.
        holder.selectionCheckBox.setOnCheckedChangeListener(null);
        holder.selectionCheckBox.setChecked(ingredientViewModel.IsSelected);
        // The tag carries the row position to onItemSelectionChanged, because that method receives
        // only the CompoundButton.
        holder.selectionCheckBox.setTag(position);
        // quantityWatcher is null on a freshly created holder. On a recycled holder it still
        // belongs to the previous row, and it must be removed before setText so this row's
        // quantity is not sent under the earlier position.
        if (holder.quantityWatcher != null) {
            holder.quantityEditText.removeTextChangedListener(holder.quantityWatcher);
        }
        // %d formats the quantity as a whole number; for example, 3 is shown as "3".
        holder.quantityEditText.setText(String.format("%d", ingredientViewModel.Quantity));
        holder.quantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field sends nothing, so the controller keeps the last non-empty
                // quantity; for example, deleting "12" sends 1 after the first backspace and then
                // nothing.
                if (!s.toString().equals("")) {
                    int quantityValue = Integer.parseInt(s.toString());
                    // position is the value captured when this row was bound, not read again from
                    // the holder.
                    controller.OnGroceryIngredientItemQuantityChangeButtonClick(groupIndex, position, quantityValue);
                }
            }
        };
        holder.quantityEditText.addTextChangedListener(holder.quantityWatcher);
        holder.selectionCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            onItemSelectionChanged(compoundButton, isChecked);
        });

    }

    private void onItemSelectionChanged(CompoundButton compoundButton, boolean b) {
        Log.d("jhhj", "onBindViewHolder: " + compoundButton + "    " + b);
        controller.OnGroceryIngredientItemSelectButtonClick(groupIndex, (Integer) compoundButton.getTag(), b);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.Count();
        }

        return 0;
    }

    class GroceryItemViewHolder extends RecyclerView.ViewHolder {
        CheckBox selectionCheckBox;
        EditText quantityEditText;
        TextView nameText, unitText;
        View separatorView;
        TextWatcher quantityWatcher;


        public GroceryItemViewHolder(@NonNull View itemView) {
            super(itemView);
            selectionCheckBox = itemView.findViewById(R.id.chechbox_grocery_item_selection_view);
            nameText = itemView.findViewById(R.id.grocery_item_name_textview);
            quantityEditText = itemView.findViewById(R.id.grocery_item_quantity_editetxt);
            unitText = itemView.findViewById(R.id.grocery_unit_type_textview);
            separatorView = itemView.findViewById(R.id.view_separator);
        }
    }

}
