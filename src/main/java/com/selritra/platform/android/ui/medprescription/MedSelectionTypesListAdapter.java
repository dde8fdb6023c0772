/*
 * Binds a list of strings to rows and marks one row, fixed by the position given at construction,
 * with a selected icon. updateDataSet replaces the list and refreshes at once; recycled rows reuse
 * their ViewHolder from the row tag.
 */
package com.selritra.platform.android.ui.medprescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.framework.IStringList;
import com.selritra.platform.android.R;

public class MedSelectionTypesListAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		/**
		 * Set only by the constructor; a value matching no row, such as -1, leaves every row
		 * unmarked.
		 */
		private int selectedPosition;
		private IStringList items;
		
		public MedSelectionTypesListAdapter(LayoutInflater inflater, Context context,int selectedPosition)
		{
			this.inflater = inflater;
			this.context = context;
			this.selectedPosition = selectedPosition;
		}
		
		public void updateDataSet(IStringList items)
		{
			this.items = items;
			notifyDataSetChanged();
		}
		
		static class ViewHolder
		{
			RelativeLayout container;
			TextView textView;
			ImageView arrowView;
			int position;
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty, so getItem is not reached before updateDataSet supplies
			// one.
			return (items!=null?items.Count():0);
		}

		@Override
		public String getItem(int position) {
			return items.GetItem(position);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item = getItem(position);
			ViewHolder V = null;
			View v = convertView;
			if(v==null)
			{
				V = new ViewHolder();
				v = inflater.inflate(R.layout.global_list_item_container_v23,null);
				V.container = (RelativeLayout)v.findViewById(R.id.global_relativelayout_for_listitem);
				V.textView = (TextView)V.container.findViewById(R.id.global_textview_for_listitem);
				V.arrowView = (ImageView)V.container.findViewById(R.id.global_imageview_for_listitem_arrow);
				v.setTag(V);
			}
			else
			{
				V = (ViewHolder)v.getTag();
			}
			
			// Recycled rows are reset on every bind: the container is made visible, and the icon
			// is hidden for unselected rows so a row that once showed it does not carry it to
			// another position.
			V.container.setVisibility(View.VISIBLE);
			V.textView.setText(item);
			V.position = position;
			// Only the row whose position equals selectedPosition gets the icon; with
			// selectedPosition 2, rows 0, 1 and 3 hide it.
			if(this.selectedPosition == position)
			{
				V.arrowView.setImageResource(R.drawable.selected_category_icon_v30);
				V.arrowView.setVisibility(View.VISIBLE);
			}
			else
			{
				V.arrowView.setVisibility(View.GONE);
			}
			return v;
		}
		
	}
