/*
 * Backs the restaurant results RecyclerView by binding each RestaurantModel to a row that shows
 * name, distance and a menu-available icon. UpdateDataSet swaps in a new list and redraws. Binding
 * the last row signals the finder controller that the end was reached. Row taps go to an optional
 * OnItemClickListener with the row's current adapter position.
 */
package com.selritra.platform.android.ui.restaurantfinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.RestaurantFinderController;
import com.selritra.mobile.diabetes.viewmodel.RestaurantModel;
import com.selritra.platform.android.R;

public class RestaurantViewAdapter extends RecyclerView.Adapter
{

    private OnItemClickListener itemClickListener;

    private RestaurantFinderController finderController;

    private IWDObjectList restaurants;

    public RestaurantViewAdapter(RestaurantFinderController controller) {
        finderController = controller;
    }

    public void UpdateDataSet(IWDObjectList restaurants) {
        this.restaurants = restaurants;
        notifyDataSetChanged();
    }

    /**
     * Empties the current list through its own RemoveAll, skipping a null or empty list; no change
     * notification is sent here, so the rows on screen update on the next notify.
     */
    public void RemoveAll() {
        if (restaurants != null && restaurants.Count() > 0) {
            restaurants.RemoveAll();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_finder_list_item_view,parent,false);

        final RestaurantViewHolder viewHolder = new RestaurantViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The position is read at click time so a recycled holder reports its current row.
                // Clicks are ignored while no listener is set.
                if (itemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when a row is tapped
                    // during a data change, and that value is passed on unchanged.
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RestaurantViewHolder restaurantViewHolder = (RestaurantViewHolder)holder;
        // Items are cast to RestaurantModel, so the list must hold only that type.
        RestaurantModel restaurant = (RestaurantModel )restaurants.GetItem(position);

        restaurantViewHolder.nameText.setText(restaurant.GetName());
        restaurantViewHolder.distanceText.setText(restaurant.GetDistance());

        // Both branches set visibility because a recycled holder may still show the icon from an
        // earlier row.
        if(restaurant.IsMenuAvailable()) {
            restaurantViewHolder.menuAvailabilityIcon.setVisibility(View.VISIBLE);
        } else {
            restaurantViewHolder.menuAvailabilityIcon.setVisibility(View.GONE);
        }

        // With 25 restaurants, binding position 24 triggers the controller; it fires again
        // whenever that row is rebound.
        if(position == getItemCount() - 1) {
            //User has scrolled till end of the list.
            finderController.OnRestaurantListScrollEnd();
        }
    }

    @Override
    public int getItemCount() {

        if(restaurants == null) {
            return 0;
        } else {
            return restaurants.Count();
        }
    }

    /**
     * Caches the three row views once per holder so that binding skips findViewById.
     */
    private static class RestaurantViewHolder extends RecyclerView.ViewHolder
    {
        TextView nameText;
        TextView distanceText;
        ImageView menuAvailabilityIcon;

        public RestaurantViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView)itemView.findViewById(R.id.restaurant_list_item_textview_for_restaurant_name);
            distanceText = (TextView)itemView.findViewById(R.id.restaurant_list_item_textview_for_restaurant_distance);
            menuAvailabilityIcon = (ImageView) itemView.findViewById(R.id.restaurant_list_item_imageview_for_menu_availability);
        }
    }

    /**
     * Interface definition for a callback to be invoked when a particular view is clicked.
     */
    public interface OnItemClickListener
    {
        /**
         * Called when a view item has been clicked.
         * @param position The position of the view in the adapter.
         */
        void onItemClick(int position);
    }

    /**
     * Passing null removes the listener, after which taps are ignored.
     */
    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
