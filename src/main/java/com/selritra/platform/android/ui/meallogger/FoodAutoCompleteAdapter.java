/*
 * Adapter that shows one row per string of an IStringList supplied through UpdateDataSetChang. Its
 * Filter does no matching. For each non-null constraint it only posts a call to the fragment's
 * AutoSuggestionTextEnter on the handler's thread. New rows therefore appear only when
 * UpdateDataSetChang is called again.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.selritra.framework.IStringList;
import com.selritra.platform.android.R;

public class FoodAutoCompleteAdapter extends BaseAdapter implements Filterable {

	Context context;
	FoodSearchFragment fragment;
	Handler handler;
	IStringList items;
	
	public FoodAutoCompleteAdapter(Context context, FoodSearchFragment fragment)
	{
		this.context = context;
		this.fragment = fragment;
		// Bound to the looper of the thread that builds the adapter, so it must be constructed on
		// a thread that has one; the filter posts through it.
		handler = new Handler();
	}
	
	public void UpdateDataSetChang(IStringList items)
	{
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		// With no list set yet, the adapter reports zero rows.
		return (null == items) ? 0 : items.Count();
	}

	@Override
	public Object getItem(int position) 
	{
		return items.GetItem(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.food_list_item_view, parent, false);
			holder = new ViewHolder();
			// The root of food_list_item_view must itself be a TextView for this cast to hold.
			holder.label = (TextView)convertView;
			convertView.setTag(holder);
		}
		
		else
		{
			holder = (ViewHolder)convertView.getTag();			
		}
		
		holder.label.setText(items.GetItem(position));
		return convertView;
	}	
	
	@Override
	public Filter getFilter()
	{
		Filter filter = new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				// Filter runs this off the main thread, so the fragment call is posted through the
				// handler. The returned results keep count 0, which sends publishResults into its
				// invalidate branch.
				FilterResults results=new FilterResults();

				if(null != constraint)
				{
					handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            fragment.AutoSuggestionTextEnter();
                        }
                    });
				}
				return results;
			}
			
			@Override
			protected void publishResults(CharSequence constraint,FilterResults results)
			{
	            if(results != null && results.count > 0)
	            {               
	                
	            } 
	            
	            else 
	            {
	                notifyDataSetInvalidated();
	            }
			}
		};         
		
		return filter;
	}
	
    static class ViewHolder
    {
    	TextView label;        
    }

}
