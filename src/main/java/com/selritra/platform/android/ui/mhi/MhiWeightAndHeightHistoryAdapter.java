/*
 * Binds a list of weight or height records to rows of a history list, choosing the record type
 * once from dataType at construction. The caller supplies records through updateDataSet, which
 * makes the list redraw. getView reuses row views through a ViewHolder kept in each view's tag,
 * fills in the value, date and source icons, and attaches a long-press handler that asks the
 * shared controller to delete the row when the record's source allows editing. SetSouceTypeIcon
 * maps each listed source id to a drawable and hides the icon for any other id.
 */
package com.selritra.platform.android.ui.mhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.MhiWeightAndHeighHistoryController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.dtos.HeightDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightDTO;
import com.selritra.platform.android.R;

public class MhiWeightAndHeightHistoryAdapter extends BaseAdapter
{	
	/**
	 * Caches a row's child views so recycled rows skip findViewById; position is rewritten on
	 * every bind so the long-press handler reads the row's current index from the tag.
	 */
	static class ViewHolder 
	{
		int position;
		TextView valueView;
		TextView dateView;
		ImageView sourceIcon;
		ImageView humanApiIcon;
	
	};
	
	
	/**
	 * Records currently shown; null until updateDataSet is first called, and getCount reports 0 in
	 * that state.
	 */
	private IWDObjectList items;	
	private MhiWeightAndHeighHistoryController controller;
	private Context context;
	private LayoutInflater inflater;
	private int selectedIndex;
	
	// 3 = weight history, anything else = height history
	private int dataType;
	
	public MhiWeightAndHeightHistoryAdapter(Context context, MhiWeightAndHeighHistoryController controller, int dataType)
	{
		this.controller = controller;
		this.context = context;
		this.dataType = dataType;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	/**
	 * Replaces the whole record list and notifies the list so it asks for its views again.
	 */
	public void updateDataSet(IWDObjectList items)
	{
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		if(items == null)
		return 0;
		
		return items.Count();
		
	}
	@Override
	public Object getItem(int pos) 
	{
		return items.GetItem(pos);
		
	}
	@Override
	public long getItemId(int pos) 
	{
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{		
		ViewHolder viewHolder;
		
		final WeightDTO weight;
		final HeightDTO height;
		
		// Each item is cast to the DTO for this adapter's type, so the list passed to
		// updateDataSet must hold only that type.
		if(dataType == 3)
		{
			weight 				= (WeightDTO)this.items.GetItem(position);
			height 				= null;
		}
		else 
		{
			weight 				= null;
			height 				= (HeightDTO)this.items.GetItem(position);
		}
		
		
		if(convertView == null)
		{			
			viewHolder = new ViewHolder();
			
			convertView = inflater.inflate(R.layout.mhi_history_list_item_view_v25, null);
			
			viewHolder.valueView = (TextView)convertView.findViewById(R.id.textview_for_value);
			viewHolder.dateView  = (TextView)convertView.findViewById(R.id.textview_for_date);
			viewHolder.sourceIcon= (ImageView)convertView.findViewById(R.id.imgview_for_shealth_icon);
			viewHolder.humanApiIcon= (ImageView)convertView.findViewById(R.id.history_list_item_view_human_api_import_icon_for_parent);
			convertView.setTag(viewHolder);		
		}
		else 
		{
			 viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A new listener is set on every bind and replaces the one from the view's previous use,
		// so the captured weight or height always matches the row now shown.
		convertView.setOnLongClickListener(new View.OnLongClickListener() 
		{
			
			@Override
			public boolean onLongClick(View v) 
			{
				ViewHolder v1 = (ViewHolder)v.getTag();
				if(dataType == 3)
				{
				// For an editable weight, a record with MeterType above 0 takes the long press
				// without a delete request, while MeterType 0 or below asks the controller to
				// delete the row; both return true to mark the press handled. Records that are not
				// editable fall through to false.
				if(AppSupportResource.IsRecordEditable(weight.EntrySourceId))
				{
					if(weight.MeterType > 0) 
					{
						return true;
					}
					else {  controller.DispatchPreventiveHelthHistoryItemDeleteRequiredEvent(v1.position); return true;}
				}
				}
				else 
					if(AppSupportResource.IsRecordEditable(height.EntrySourceId))
					{
						controller.DispatchPreventiveHelthHistoryItemDeleteRequiredEvent(v1.position);
						return true;
					}
				return false;
			}
		});
		
		// Stored on every bind so the listener, which reads the holder back from the tag, passes
		// the current row index to the controller.
		viewHolder.position = position;
		viewHolder.dateView.setVisibility(View.VISIBLE);
	
		if(dataType == 3)
		{
	
			
			viewHolder.valueView.setText(weight.DisplayValue);
			viewHolder.dateView.setText(weight.DisplayDate);
			
			SetSouceTypeIcon(weight.EntrySourceId, viewHolder.sourceIcon);
			
			// Visibility is set in both branches because a recycled row may still carry the
			// previous record's state.
			if(weight.EntrySourceId == 16)
			{
				viewHolder.humanApiIcon.setVisibility(View.VISIBLE);
			}
			else 
			{
				viewHolder.humanApiIcon.setVisibility(View.GONE);
			}
			
		}
		else 
		{	
			
			viewHolder.valueView.setText(height.DisplayValue);
			viewHolder.dateView.setText(height.DisplayDate);
			
			SetSouceTypeIcon(height.EntrySourceId, viewHolder.sourceIcon);
			
			if(height.EntrySourceId == 16)
			{
				viewHolder.humanApiIcon.setVisibility(View.VISIBLE);
			}
			else 
			{
				viewHolder.humanApiIcon.setVisibility(View.GONE);
			}
			
		}
		
		return convertView;
	}
	/**
	 * Makes the icon visible first, then lets the switch pick the drawable, and any id without a
	 * case hides it again; for example id 6 shows a drawable while id 5 ends GONE. Ids 7 and 23
	 * share one drawable, as do 19 and 25.
	 */
	public void SetSouceTypeIcon(int entrySourceId, ImageView view) {
		view.setVisibility(View.VISIBLE);
		
		switch(entrySourceId)
		{
		case 6: 
			view.setImageDrawable(context.getResources().getDrawable(R.drawable.s_health_icon_v26));
			break;
		case 7:
			view.setImageDrawable(context.getResources().getDrawable(R.drawable.fitbit_icon_small_v26));
			break;
		case 8: 
			view.setImageDrawable(context.getResources().getDrawable(R.drawable.jawbone_icon_small_v26));
			break;
		case 23:	
			view.setImageDrawable(context.getResources().getDrawable(R.drawable.fitbit_icon_small_v26));
			break;
		case 25:
			view.setImageDrawable(context.getResources().getDrawable(R.drawable.garmin_logo_small));
			break;
		case 34:
			view.setImageDrawable(context.getResources().getDrawable(R.drawable.withings_small_icon));
			break;
		case 35:
			view.setImageDrawable(context.getResources().getDrawable(R.drawable.polar_small_icon));
			break;
		case 36:
			view.setImageDrawable(context.getResources().getDrawable(R.drawable.strava_small_icon));
			break;
		case 19: 
			view.setImageDrawable(context.getResources().getDrawable(R.drawable.garmin_logo_small));
			break;		
		default :
			view.setVisibility(View.GONE);
			break;
		}
	}
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	
}
