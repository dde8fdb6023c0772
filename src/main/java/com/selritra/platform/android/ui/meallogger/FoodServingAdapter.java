/*
 * Backs an AdapterView. getView reuses convertView when one is given, casts the item at the
 * position to ServingListModel and fills in the description, the right-hand figure, the amount and
 * the check icon's selected state. Which figure fills the right column depends on the application
 * type, read from the platform factory on every bind.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.meallogger.ServingListModel;
import com.selritra.platform.android.R;

/**
 * The servings of a meal on the meal details screen, one food_serving_list_item row each: the
 * food and its amount, and its carbs (calories or sodium in the application types that show
 * those instead). Items are ServingListModels; a null list shows as empty.
 */
public class FoodServingAdapter extends BaseAdapter {
    private final Context context;
    private IWDObjectList servings;

    public FoodServingAdapter(Context context) {
        this.context = context;
    }

    public void UpdateDataSetChange(IWDObjectList servings) {
        this.servings = servings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return servings == null ? 0 : servings.Count();
    }

    @Override
    public Object getItem(int position) {
        return servings.GetItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.food_serving_list_item, parent, false);
        ServingListModel serving = (ServingListModel) getItem(position);
        ((TextView) row.findViewById(R.id.food_serving_description)).setText(serving.mServingLeftLabel);
        int appType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
        // Types 4 and 6 show the calories label, type 5 the sodium label, and any other type the
        // carbs label from mServingRightLabel.
        String right = appType == 4 || appType == 6 ? serving.mServingCaloriesLabel
                : appType == 5 ? serving.mServingSodiumLabel : serving.mServingRightLabel;
        TextView carbs = (TextView) row.findViewById(R.id.food_serving_carb_description);
        carbs.setText(right);
        // A label that is null or contains "NaN", such as "NaN g", is hidden with GONE.
        carbs.setVisibility(right == null || right.contains("NaN") ? View.GONE : View.VISIBLE);
        TextView amount = (TextView) row.findViewById(R.id.food_serving_amount_text_view);
        String sub = serving.mServingRightSubLabel;
        // An amount that is null or contains the text "null", such as "null cup", is shown empty
        // and hidden. Both lines repeat the test so that text and visibility agree.
        amount.setText(sub == null || sub.contains("null") ? "" : sub);
        amount.setVisibility(sub == null || sub.contains("null") ? View.GONE : View.VISIBLE);
        ImageView check = (ImageView) row.findViewById(R.id.food_serving_check_icon);
        // Every bind sets the selected state, so a reused row never keeps the previous serving's
        // check.
        check.setSelected(serving.mIsSelected);
        return row;
    }
}
