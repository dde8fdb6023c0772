/*
 * Supplies one checked-text row for each string in a medication occurrence list. Count and items
 * are read from the current list on each call. UpdateList only swaps the list, so the list view
 * refreshes only after a separate change notification.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.selritra.framework.IStringList;
import com.selritra.platform.android.R;

public class MedOccurrenceListAdapter extends BaseAdapter {
	private Context context;
	private IStringList occurrenceList;

	public MedOccurrenceListAdapter(Context activity, IStringList list) {
		this.context = activity;
		this.occurrenceList = list;
	}
	
	public void UpdateList(IStringList list) {
		this.occurrenceList = list;
	}
	
	@Override
	public int getCount() {
		return occurrenceList.Count();
	}

	@Override
	public String getItem(int index) {
		return occurrenceList.GetItem(index);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the position rather than the string.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// A recycled row reuses the holder stored in its tag, so the layout is inflated and
		// searched only when a new row is created.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with the parent for its layout parameters but not attached, because the
			// list view adds the returned row itself.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.med_occurrences_item_view_v221, parent, false);
			viewHolder.checkedTextView = (CheckedTextView) convertView
					.findViewById(R.id.ctv_move_to_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.checkedTextView.setText(getItem(position));

		return convertView;
	}

	private static class ViewHolder {
		private CheckedTextView checkedTextView;
	}

}
