/*
 * Feeds the restaurant menu ListView from parallel name and subtitle lists, rendering each row
 * from the same index in both. Row taps and reaching the last row are reported back to the
 * controller. The activity supplies new lists through updateDataSet, and a null names list shows
 * an empty list.
 */
package com.selritra.platform.android.ui.restaurantfinder;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.RestaurantMenuListController;
import com.selritra.platform.android.R;

public class RestaurantFoodMenuItemAdapter extends BaseAdapter
{
    private Context context;
    private RestaurantMenuListController controller;
    private LayoutInflater inflater;
    private IStringList menuNames;
    private IStringList menuSubtitles;

    public RestaurantFoodMenuItemAdapter(Context context,RestaurantMenuListController controller) {
        this.context = context;
        this.controller = controller;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both lists are replaced together and the list is redrawn. getCount reads only menuNames, so
     * menuSubtitles needs at least as many entries.
     */
    public void updateDataSet(IStringList menuNames,IStringList menuSubtitles) {
        this.menuNames = menuNames;
        this.menuSubtitles = menuSubtitles;
        //Update the UI with list of new menu items.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(menuNames == null) {
            return 0;
        } else {
            return menuNames.Count();
        }
    }

    @Override
    public Object getItem(int position) {
        return menuNames.GetItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MenuItemViewHolder viewHolder;

        // Rows are recycled: a new row is inflated only when none is offered, and its text views
        // are kept in a holder tag so later binds skip the lookups.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.restaurant_food_menu_list_item_v24,null);

            viewHolder = new MenuItemViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.restaurant_helper_detailed_view_menu_list_item_textview_for_itemname);
            viewHolder.sublabelText = (TextView)convertView.findViewById(R.id.restaurant_helper_detailed_view_menu_list_item_textview_for_sublabel);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuItemViewHolder)convertView.getTag();
        }

        // Names are parsed as HTML, so markup in them renders as styling; subtitles are set as
        // plain text.
        viewHolder.nameText.setText(Html.fromHtml(menuNames.GetItem(position)));
        viewHolder.sublabelText.setText(menuSubtitles.GetItem(position));

        // The listener is set on every bind, so a recycled row reports its current position rather
        // than the one it was first made for.
        convertView.setOnClickListener((v)->onAddToDiaryClick(position,v));

        // Binding the last row, such as position 19 of 20, tells the controller the end was
        // reached. This fires again each time that row is rebound, for example after scrolling
        // away and back.
        if(position == (menuNames.Count() - 1) ) {
            controller.OnMenuListScrollEnd();
        }

        return convertView;
    }

    private void onAddToDiaryClick(int position, View v) {

        controller.OnAddToFoodDiaryButtonClick(position);


    }

    static class MenuItemViewHolder
    {
        TextView nameText;
        TextView sublabelText;
    }
}
