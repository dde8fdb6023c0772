/*
 * Supplies the street-address suggestion dropdown for the address screens, showing whatever list
 * UpdateDataSetChang last received. Its filter does no matching of its own: for any non-empty
 * input it posts to the handler, which casts the context to the screen matching the launch mode
 * and calls that screen's AddressAutoSuggestionTextEnter. That screen is expected to fetch
 * suggestions and push them back through UpdateDataSetChang.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selritra.framework.IStringList;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.dppregistration.OnBoardingShippingAddressActivity;

public class StreetAddressAutoCompleteAdapter extends BaseAdapter implements Filterable {
    /**
     * Null until UpdateDataSetChang is first called; getCount reports 0 in that case.
     */
    IStringList suggestions;
    Context context;
    Handler handler;

    /**
     * Must be one of the three constants below and match the context's activity type, or the cast
     * in the filter fails; any other value makes the filter do nothing.
     */
    int launchMode;
    public static final int LAUNCH_MODE_STRIPS_SUBSCRIPTION_ENROLLMENT_VIEW = 1;
    public static final int LAUNCH_MODE_SHIPPING_ADDRESS_VIEW = 2;
    public static final int LAUNCH_MODE_ON_BOARDING_SHIPPING_ADDRESS_VIEW = 3;

    public StreetAddressAutoCompleteAdapter(Context pContext, int pLaunchMode) {
        this.context = pContext;
        this.launchMode = pLaunchMode;
        // The handler binds to the looper of the constructing thread, the main thread when built
        // from an activity, so filter callbacks posted from the filter's worker thread run on the
        // UI thread.
        handler = new Handler();
    }

    public void UpdateDataSetChang(IStringList pSuggestions){
        suggestions = pSuggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (suggestions == null) return 0;
        else return suggestions.Count();
    }

    @Override
    public Object getItem(int position) {
        // Assumes suggestions is set; the framework asks only for positions below getCount.
        return suggestions.GetItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
        View view = pConvertView;
        final ViewHolder holder;
        if (pConvertView == null) {
            // The inflated layout's root must itself be a TextView, because it is cast directly
            // and stored in the holder.
            view = LayoutInflater.from(context).inflate(R.layout.food_list_item_view, pParent, false);
            holder = new ViewHolder();
            holder.text = (TextView) view;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.text.setText(suggestions.GetItem(pPosition));
        // The text size is read in pixels from a margin dimension resource.
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.global_default_margin));
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // An empty or null constraint posts nothing, so clearing the field does not
                // trigger a lookup.
                if (constraint != null && constraint.length() > 0) {

                    handler.post( new Runnable() {
                        @Override
                        public void run () {
                            if(launchMode == LAUNCH_MODE_STRIPS_SUBSCRIPTION_ENROLLMENT_VIEW) {
                                StripsSubscriptionEnrollmentActivity activity = (StripsSubscriptionEnrollmentActivity) context;
                                activity.AddressAutoSuggestionTextEnter();
                            } else if(launchMode == LAUNCH_MODE_SHIPPING_ADDRESS_VIEW) {
                                ShippingAddressActivity activity = (ShippingAddressActivity) context;
                                activity.AddressAutoSuggestionTextEnter();
                            }else if(launchMode == LAUNCH_MODE_ON_BOARDING_SHIPPING_ADDRESS_VIEW) {
                                OnBoardingShippingAddressActivity activity = (OnBoardingShippingAddressActivity) context;
                                activity.AddressAutoSuggestionTextEnter();
                            }
                        }

                    });
                }

                // Results are returned empty; the actual suggestions arrive separately through
                // UpdateDataSetChang.
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Because performFiltering returns an empty FilterResults, count is 0 here on each
                // pass and the list is marked invalid; new data shows up once UpdateDataSetChang
                // calls notifyDataSetChanged.
                if (results == null || results.count <= 0) {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    static class ViewHolder {

        TextView text;

    }
}
