/*
 * Binds a list of medications to two-text rows for search results, reading the list by
 * IWDObjectList index. setUpdatedSearchList replaces the list without refreshing, so callers
 * follow it with notifyDataSetChanged, while clearAllAndUpdate empties the list in place and
 * refreshes itself.
 */
package com.selritra.platform.android.ui.medprescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.domain.core.medication.Medication;
import com.selritra.framework.IWDObjectList;
import com.selritra.platform.android.R;

public class MedSearchListAdapter  extends BaseAdapter {

		private DsmApplication app;
		private LayoutInflater inflater;
		private IWDObjectList searchList;
		
		public MedSearchListAdapter(Context context)
		{
			// The context must be the DsmApplication instance itself or the cast throws;
			// MedSearchFragment passes the application context.
			this.app = (DsmApplication)context;
			inflater = LayoutInflater.from(app);
			
		}
		
		public void setUpdatedSearchList(IWDObjectList searchList)
		{
			this.searchList = searchList;
		}
		
		class ViewHolder
		{
			TextView nameView;
			TextView strengthView;
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty, so getView and getItem are not reached before a list is
			// set.
			return (searchList!=null?searchList.Count():0);
		}

		@Override
		public Medication getItem(int position) {
			return (Medication)searchList.GetItem(position);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}
		
		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder V = null;
			View v = convertView;
			// Rows are inflated once and then reused, with their TextViews kept in a ViewHolder on
			// the row tag.
			if(v==null)
			{
				v = inflater.inflate(R.layout.unscheduled_med_item_view, null);
				V = new ViewHolder();
				V.nameView = (TextView)v.findViewById(R.id.tv_med_name);
				V.strengthView= (TextView)v.findViewById(R.id.tv_med_strength);
				v.setTag(V);
			}
			else
			{
				V = (ViewHolder)v.getTag();
			}
			Medication med = getItem(index);

			// Set Medication Name on parent view
			String medicationNameAsString = med.GetName();

			// Strength and unit are appended only when there is no insulin type: name A, strength
			// 10, unit mg shows A 10 mg, while an insulin keeps its bare name.
			if(med.getInsulinType() == null || med.getInsulinType().length() == 0)
			{
				medicationNameAsString = medicationNameAsString + " " + med.GetStrength() + " " + med.GetStrengthUOM();
			}

			V.nameView.setText(medicationNameAsString);
			V.strengthView.setText(med.GetConcatinatedMedName());
			// The medication rides on the name view's tag so row code can read it back.
			V.nameView.setTag(med);
			return v;
		}
		
		public void clearAllAndUpdate()
		{
			if( searchList != null )
			{
				searchList.RemoveAll();
			}
			notifyDataSetChanged();
		}
}
