/*
 * Displays a list of ingredient strings, one text row each, with a separator under every row
 * except the last. The list is empty until updateIngredientsList supplies an IStringList, which
 * replaces any earlier list and redraws all rows.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IStringList;
import com.selritra.platform.android.R;

public class IngredientsItemAdapter extends RecyclerView.Adapter<IngredientsItemAdapter.IngredientsItemViewHolder> {
    Context context;
    IStringList ingredients;


    public IngredientsItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Passing null clears the list, since getItemCount then reports zero rows.
     */
    public void updateIngredientsList(IStringList ingredients) {
        this.ingredients = ingredients;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public IngredientsItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IngredientsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.mealplanner_grocery_entered_ingredients, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IngredientsItemViewHolder holder, int position) {
        // Count is read again on every bind, so after an update the new last row hides its
        // separator once notifyDataSetChanged rebinds it.
        if (position == ingredients.Count() - 1) {
            holder.separatorView.setVisibility(View.INVISIBLE);
        } else {
            holder.separatorView.setVisibility(View.VISIBLE);
        }
        holder.ingredientText.setText((String) ingredients.GetItem(position));

    }

    @Override
    public int getItemCount() {
        if (ingredients != null) {
            return ingredients.Count();
        }
        return 0;
    }

    class IngredientsItemViewHolder extends RecyclerView.ViewHolder {
        TextView ingredientText;
        View separatorView;

        public IngredientsItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ingredientText = itemView.findViewById(R.id.added_ingredient_textview);
            separatorView = itemView.findViewById(R.id.view_separator);
        }
    }


}
