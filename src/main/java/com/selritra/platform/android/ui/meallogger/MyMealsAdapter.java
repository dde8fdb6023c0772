package com.selritra.platform.android.ui.meallogger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.MealDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;

/**
 * MyMealsAdapter
 * 
 * An adapter class to populate the 'MyMeals' into the RecyclerView
 * 
 * 
 */
public class MyMealsAdapter extends RecyclerViewDefaultAdapter
{
    /**
     * ListItemClickListener
     * <p>
     * clickListener
     * A ListItemClickListener implementation to get a call back
     */
    private ListItemClickListener clickListener;

    /**
     * IWDObjectList
     * <p>
     * meals
     * List of MealDTO objects
     */
    private IWDObjectList meals;

    /**
     * LayoutInflater
     * <p>
     * layoutInflater
     * Layout inflater to inflate layout to RecyclerView
     */
    private LayoutInflater layoutInflater;

    /**
     * Each row forwards clicks and long clicks with its adapter position. clickListener must be
     * non-null.
     */
    public class MyMealsViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView checkImage;

        private TextView nameText;

        private TextView gramsText;

        public MyMealsViewHolder(View view) {
            super(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or rebound, and that value is passed on unchanged.
                    clickListener.onListItemClick(getAdapterPosition());
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return clickListener.onListItemLongClick(getAdapterPosition());
                }
            });

            checkImage = (ImageView) view.findViewById(R.id.meal_check_image);
            nameText = (TextView) view.findViewById(R.id.meal_name);
            gramsText = (TextView) view.findViewById(R.id.meal_grams);
        }

    }

    /**
     * 
     * MyMealsAdapter
     * <p>
     * A constructor
     * 
     * @param meals
     *            List of MealDTO objects
     * @param clickListener
     *            A ListItemClickListener implementation to get a call back
     * 
     */
    public MyMealsAdapter(Context context, IWDObjectList meals, ListItemClickListener clickListener)
    {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.meals = meals;
        this.clickListener = clickListener;
    }

    /**
     * 
     * UpdateDataSet
     * 
     * To Update the data set change
     * 
     * @param meals
     *            List of MealDTO objects
     * 
     */
    public void UpdateDataSet(IWDObjectList meals)
    {
        this.meals = meals;
        notifyDataSetChanged();
    }

    /**
     * 
     * onCreateViewHolder
     * 
     * @param parent
     * @param viewType
     * 
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return  new MyMealsViewHolder(layoutInflater.inflate(R.layout.my_meals_list_item, parent, false));
    }

    /**
     * 
     * onBindViewHolder
     * 
     * @param holder
     * @param position
     * 
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyMealsViewHolder myMealsViewHolder = (MyMealsViewHolder) holder;

        // Every item must be a MealDTO; anything else throws ClassCastException.
        MealDTO meal = (MealDTO) meals.GetItem(position);

        myMealsViewHolder.nameText.setText(meal.Name);
        myMealsViewHolder.gramsText.setText(meal.DisplayCarbValue);

        // Both branches set the state, so a recycled row does not keep the previous meal's
        // selection.
        if (meal.IsChecked == true)
        {
            myMealsViewHolder.checkImage.setSelected(true);
        }
        else
        {
            myMealsViewHolder.checkImage.setSelected(false);
        }
    }

    /**
     * 
     * getItemId
     * 
     *
     */
    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when meals are added or removed.
        return position;
    }

    /**
     * 
     * getItemCount
     * 
     */
    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return meals != null ? meals.Count() : 0;
    }
}
