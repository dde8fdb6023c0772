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

import com.selritra.android.core.collections.StringList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.R;

/**
 * Custom Auto Suggestion Adapter
 */

public class TextFrequencyAutoCompleteAdapter extends BaseAdapter implements Filterable
{

    // Store the context for easy access
    private Context context;
    // Store the list of suggestions; replaced by the filter results when they are published
    private IStringList items;
    // Full list of suggestions that every filter pass matches against
    private IStringList originalItems;

    /**
     * Created on the constructing thread, so the adapter must be built on a thread with a Looper.
     * Posted work runs on that same thread.
     */
    Handler handler;

    // Constructor
    public TextFrequencyAutoCompleteAdapter(Context ctx, IStringList suggestions)
    {
        context = ctx;
        items = suggestions;
        originalItems = suggestions;

        handler = new Handler();
    }

    public void UpdateDataSetChange(IStringList updatedDataSet){
        items = updatedDataSet;
        originalItems = updatedDataSet;
        notifyDataSetChanged();

    }
    @Override
    public int getCount()
    {
        // A null list counts as zero rows. This covers publishResults clearing items when a filter
        // returns no values.
        return items == null ? 0 : items.Count() ;
    }
    @Override
    public Object getItem(int pos)
    {
        return items.GetItem(pos);
    }
    @Override
    public long getItemId(int pos)
    {
        // Every row reports the same id, 0.
        return 0;
    }
    @Override
    public View getView(int pos, View view, ViewGroup parent)
    {
        ItemHolder holder;
        if (view == null)
        {
            // The inflated root is cast straight to TextView, so food_list_item_view must be a
            // bare TextView.
            view = LayoutInflater.from(context).inflate(R.layout.food_list_item_view, parent, false);
            holder = new ItemHolder();
            holder.textView = (TextView)view;
            view.setTag(holder);
        }
        else
        {
            holder = (ItemHolder)view.getTag();
        }

        holder.textView.setText(items.GetItem(pos));
        // The size is applied in pixels, using the already-converted value of the dimension
        // resource.
        holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimension(R.dimen.global_default_margin));

        return view;
    }
    // Filter that keeps the items starting with the typed text
    @Override
    public Filter getFilter()
    {
        return new Filter()
        {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint)
            {
                final FilterResults filterResults = new FilterResults();

                final IStringList matches = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();

                // In this branch the results go back with the full list of suggestions.
                if (constraint == null || constraint.length() == 0)
                {
                    // If there is no filter text
                    IStringList unfilteredItems = originalItems;
                    filterResults.values = unfilteredItems;
                    filterResults.count = unfilteredItems == null ? 0 : unfilteredItems.Count();
                }
                else
                {
                    // The context is notified on the handler's thread if it implements
                    // IAutoSuggestionTextCaller; filterResults is filled here with prefix matches.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if(context instanceof IAutoSuggestionTextCaller){
                               ((IAutoSuggestionTextCaller)context).AutoSuggestionTestFrequencySelected();
                            }
                        }
                    });

                    // Matching ignores case and only checks prefixes. For example "ev"
                    // matches "Every day", but "day" does not.
                    String searchText = constraint.toString().toLowerCase();

                    // Iterates through all words to see if they start with
                    // the same letters as the typed letters
                    for (String currentWord : ((StringList)originalItems).toArray())
                    {

                        // .toLowerCase() ensures that case is ignored
                        if (currentWord.toLowerCase().startsWith(searchText))
                        {
                            // If it matches add it to the results
                            matches.AddItem(currentWord);
                        }
                    }

                    filterResults.values = matches;
                    filterResults.count = matches.Count();

                }
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence contraint, FilterResults results)
            {
                // Update the array of results
                if(results.values != null)
                    items = (IStringList) results.values;
                else items = null;

                if (results != null && results.count > 0)
                {
                    // If there is some Results tell the textView to display
                    // its drop down
                    notifyDataSetChanged();
                }
                else
                {
                    // If there are no results make sure it's hidden
                    notifyDataSetInvalidated();
                }
            }
            @Override
            public CharSequence convertResultToString(Object resultValue)
            {
                // Converts the selected result to a string
                // This is the value placed in the edit box
                return resultValue.toString();
            }
        };
    }
    // Holder to store the view of each word
    static class ItemHolder
    {
        TextView textView;
    }

    /**
     * Implemented by the hosting context to learn when a frequency suggestion search runs.
     */
    public interface IAutoSuggestionTextCaller{
        public void AutoSuggestionTestFrequencySelected();
    }
}
