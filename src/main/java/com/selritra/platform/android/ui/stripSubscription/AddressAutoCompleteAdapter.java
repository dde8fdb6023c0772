/*
 * Backs a filterable string list: allItems keeps the full list and items holds the subset
 * currently shown, which getCount, getItem and getView read. getFilter returns a Filter whose
 * performFiltering records the typed text and posts a case-insensitive prefix match over allItems
 * to the handler. publishResults then swaps items for the result list, or for null, and notifies
 * observers. UpdateDataSetChange replaces both lists together. A Context that implements
 * IAutoSuggestionTextCaller is called each time a non-empty constraint is matched.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.R;

public class AddressAutoCompleteAdapter extends BaseAdapter implements Filterable  {

    private Context context;
    /**
     * The currently displayed list. It becomes null when a filter publishes no values, and
     * getCount then reports zero rows.
     */
    private IStringList items;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the
     * constructing thread. The adapter must be created on a thread that has a Looper, and posted
     * matching runs on that thread.
     */
    Handler                                 handler;
    private String lastFilterText;
    private IStringList allItems;

    public AddressAutoCompleteAdapter(Context context, IStringList items) {
        this.context = context;
        this.items = items;
        this.allItems = items;
        handler = new Handler();
    }

    /**
     * Resetting allItems as well as items drops any active filter, so the next filter pass
     * searches the new list.
     */
    public void UpdateDataSetChange(IStringList items) {
        this.items = items;
        this.allItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.Count();
    }

    @Override
    public Object getItem(int position) {
        return items.GetItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        View listItem = convertView;
        // Reuses the recycled row through its tagged holder, so inflation happens only for new
        // rows. The inflated layout's root must be a TextView, or the cast fails.
        if (listItem == null) {
            listItem = LayoutInflater.from(context)
                    .inflate(R.layout.food_list_item_view, parent, false);
            viewHolder = new ItemViewHolder();
            viewHolder.textView = (TextView) listItem;
            listItem.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) listItem.getTag();
        }
        viewHolder.textView.setText(items.GetItem(position));
        return listItem;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                final FilterResults results = new FilterResults();
                final IStringList matches = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
                // With a null or empty constraint nothing is posted, so results keeps null values
                // and a zero count, and publishResults empties the list.
                lastFilterText = constraint == null ? null : constraint.toString();

                if (lastFilterText != null && constraint.length() != 0) {
                    // Matching runs on the UI thread; results are filled in asynchronously
                    handler.post(new Runnable() {
                        @Override public void run() {
                            if ((AddressAutoCompleteAdapter.this.context instanceof IAutoSuggestionTextCaller))
                            {
                                ((IAutoSuggestionTextCaller) AddressAutoCompleteAdapter.this.context).AutoSuggestionTextEnter();
                            }

                            // Case-insensitive prefix match in allItems order, with duplicates
                            // kept. For example, "Ma" lowercases to "ma", so "Main St" matches and
                            // "Elm Market" does not. The cast requires allItems to be a
                            // StringList.
                            String constraintStr = constraint.toString().toLowerCase();
                            for (String item : ((StringList)allItems).toArray()) {
                                String valStr = item.toLowerCase();
                                if (valStr.startsWith(constraintStr)) {
                                    matches.AddItem(item);
                                }
                            }
                            results.values = matches;
                            results.count = matches.Count();

                        }
                    });

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Null values leave items null, so getCount returns 0. A positive count signals a
                // data change, and anything else invalidates the adapter's views.
                if (results.values != null){
                    items = (IStringList) results.values;
                }else{
                    items = null;
                }


                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return resultValue.toString();
            }
        };
    }

    static class ItemViewHolder {
        TextView textView;
    }

    /**
     * The adapter's Context can implement this to be called before each matching pass for a
     * non-empty constraint.
     */
    public static interface IAutoSuggestionTextCaller
    {
        void AutoSuggestionTextEnter();
    }
}
