/*
 * Binds the result list of a clinical result history DTO to list rows. Each row shows a primary
 * reading and, for one observation id, an optional paired reading below it. Rows reuse a view
 * holder stored as the tag of the row and of both its sub-layouts. This lets each long-press
 * listener read the bound position from whichever layout was pressed and pass it to the history
 * controller, with a flag for parent or child. Values use decimal commas for three country codes,
 * are coloured by their in-target flag and carry an icon for some entry sources.
 */
package com.selritra.platform.android.ui.mhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.MhiClinicalResultHistoryController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultDTO;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultHistoryDTO;
import com.selritra.platform.android.R;

public class MhiClinicalResultHistoryAdapter extends BaseAdapter {
	private int selectedIndex; 			//Selected list position
	private LayoutInflater inflater;	//inflater Object
	private Context context;			//Context object for getResources()
	/**
	 * Refers to history.ClinicalResultList; it is null until updateDataSet is first called, and
	 * getCount reports that as zero rows.
	 */
	private IWDObjectList items;		//list of items for the list
	private ClinicalResultHistoryDTO history;
	
	private MhiClinicalResultHistoryController controller;
	

	/**
	 * Constructor Initialize the variables
	 * 
	 * @param context Context object
	 * @param controller controller object 
	 */
	public MhiClinicalResultHistoryAdapter(Context context,MhiClinicalResultHistoryController controller) {
		this.context = context;
		//Instantiate controller object.
		this.controller = controller;
		//instantiate the inflater
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Method used to update the data set of the adapter and then notifies it for the changes
	 * 
	 * @param history
	 */
	public void updateDataSet(ClinicalResultHistoryDTO history) {
		// history must be non-null. The adapter keeps the DTO's own list, and notifyDataSetChanged
		// makes the ListView call getCount and getView again.
		this.history = history;
		//instantiating the list
		items = this.history.ClinicalResultList;
		
		//call for the updation of the data set
		notifyDataSetChanged();
	}

	/** {@inheritDoc} */
	@Override
	public int getCount() {
		if (items == null)
			return 0;
		else
			return items.Count();
	}

	
	/** {@inheritDoc} */
	@Override
	public Object getItem(int position) {
		// The position is an adapter position; the ListView takes the header row into account
		// before calling here.
		return items.GetItem(position);
	}

	/** {@inheritDoc} */
	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so rows are matched by position only.
		return 0;
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		View view = convertView;
		ItemViewHolder viewHolder;
	
		final ClinicalResultDTO result = (ClinicalResultDTO) items.GetItem(position);
		
		// Read once per bind and used by both decimal-comma checks below.
		final String deviceCountryCode = AppSupportResource.GetCountryCode();
		
		// For a new row, every sub-view is looked up once and the holder is set as the tag of the
		// row and of both layouts. The long-press listeners get the pressed layout, not the row,
		// as their view.
		if(view == null){
			view = inflater.inflate(R.layout.mhi_clinical_result_history_item_view_v30,null);
			viewHolder = new ItemViewHolder();
			viewHolder.parentLayout = (RelativeLayout) view.findViewById(R.id.clinical_result_view_for_parent);
			viewHolder.parentDateLabel = (TextView) view.findViewById(R.id.clinical_result_date_label);
			viewHolder.parentValueLabel = (TextView) view.findViewById(R.id.clinical_result_value);
			viewHolder.parentUomLabel = (TextView) view.findViewById(R.id.clinical_result_uom_label);
			viewHolder.parentIcon = (ImageView) view.findViewById(R.id.clinical_result_human_api_import_icon_for_parent);
			viewHolder.parentSeparator = (View) view.findViewById(R.id.item_seperator1);
			
			viewHolder.childLayout = (RelativeLayout) view.findViewById(R.id.clinical_result_view_for_child);
			viewHolder.childPairedLabel = (TextView) view.findViewById(R.id.clinical_result_child_paired_label);
			viewHolder.childDateLabel = (TextView) view.findViewById(R.id.clinical_result_child_date_label);
			viewHolder.childDateLabel.setVisibility(View.GONE);
			viewHolder.childValueLabel = (TextView) view.findViewById(R.id.clinical_result_child_value);
			viewHolder.childUomLabel = (TextView) view.findViewById(R.id.clinical_result_child_uom_label);
			viewHolder.childIcon = (ImageView) view.findViewById(R.id.clinical_result_human_api_import_icon_for_child);
			viewHolder.childSeparator = (View) view.findViewById(R.id.item_seperator2);
			view.setTag(viewHolder);
			viewHolder.parentLayout.setTag(viewHolder);
			viewHolder.childLayout.setTag(viewHolder);
		}else{
			viewHolder = (ItemViewHolder) view.getTag();
		}
		
		/* Edit and delete functionality is disabled for meter type 1 */
		if (result.MeterType == 1) {
			viewHolder.parentLayout.setEnabled(false);
		} else {
			// a recycled row may have been disabled for an earlier item
			viewHolder.parentLayout.setEnabled(true);
			// A new listener is attached on each bind and captures this row's result; the position
			// comes from the holder at press time.
			viewHolder.parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View view) {
					ItemViewHolder holderForItem = (ItemViewHolder) view.getTag();
					
					// Only editable records start a delete; returning false leaves the long press
					// to default handling.
					if(AppSupportResource.IsRecordEditable(result.EntrySourceId)){
						// Dispatch delete event for the item
						controller.DispatchPreventiveHelthHistoryItemDeleteRequiredEvent(holderForItem.position,false);
						return true; // If delete happens for item there wont be any long click event have to perform  
					}
					
					return false;
				}
			});

		}
		
		
		// The child layout's enabled state follows the same meter-type rule as the parent.
		viewHolder.childLayout.setEnabled(result.MeterType != 1);
		viewHolder.childLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				ItemViewHolder holderForItem = (ItemViewHolder) view.getTag();
				
				if(AppSupportResource.IsRecordEditable(result.EntrySourceId)){
					// Dispatch delete event for the item
					controller.DispatchPreventiveHelthHistoryItemDeleteRequiredEvent(holderForItem.position,true);
					return true; // If delete happens for item there wont be any long click event have to perform  
				}
				
				return false;
			}
		});
		// The child row and its separator are hidden on every bind, so a recycled row keeps no
		// earlier paired reading; they are shown again only in the branch below.
		viewHolder.childLayout.setVisibility(View.GONE);
		viewHolder.childSeparator.setVisibility(View.GONE);
		
		// The paired reading appears only when it exists, has a non-empty value and the history's
		// ObservationId is 13.
		if(result.PairedItem != null && result.PairedItem.Value.length() > 0){
			if(history.ObservationId == 13){
				viewHolder.childPairedLabel.setText(history.PairedItemDisplayName);
				viewHolder.childLayout.setVisibility(View.VISIBLE);
				viewHolder.childSeparator.setVisibility(View.VISIBLE);
				viewHolder.childLayout.setVisibility(View.VISIBLE);
				viewHolder.childDateLabel.setText(result.PairedItem.DisplayDate);
				
				if(deviceCountryCode.equalsIgnoreCase("FR") || deviceCountryCode.equalsIgnoreCase("DE") || deviceCountryCode.equalsIgnoreCase("ES")){
					// For FR, DE or ES, "5.4" becomes "5,4". The new text is stored back on the
					// DTO, so a later bind finds no dot to replace.
					result.PairedItem.Value = result.PairedItem.Value.replace(".", ",");
				}
				
				viewHolder.childValueLabel.setText(result.PairedItem.Value);
				viewHolder.childUomLabel.setText(result.PairedItem.DisplayUOM);
				// An InTarget of 1 gives value and unit the in-target colour; any other value
				// gives the default text colour.
				if(result.PairedItem.InTarget == 1){
					viewHolder.childValueLabel.setTextColor(ContextCompat
							.getColor(context,R.color.mhi_in_target_color));
					viewHolder.childUomLabel.setTextColor(ContextCompat
							.getColor(context,R.color.mhi_in_target_color));
				}else{
					viewHolder.childValueLabel.setTextColor(ContextCompat
							.getColor(context,R.color.global_default_text_color));
					viewHolder.childUomLabel.setTextColor(ContextCompat
							.getColor(context,R.color.global_default_text_color));
				}
				// Entry source 16 shows the child's import icon; any other source hides it.
				if(result.PairedItem.EntrySourceId == 16){
					viewHolder.childIcon.setVisibility(View.VISIBLE);
				}else {
					viewHolder.childIcon.setVisibility(View.GONE);
				}
				
			}
		}
		
		// Stores the current position for the long-press listeners to read.
		viewHolder.position = position;
		viewHolder.parentDateLabel.setText(result.DisplayDate);
		//For France, Germany and Spain values have to be shown with "," instead of "."
		if(result != null && deviceCountryCode.equalsIgnoreCase("FR") || deviceCountryCode.equalsIgnoreCase("DE") || deviceCountryCode.equalsIgnoreCase("ES")){
			result.Value =result.Value.replace(".", ",");
		}	
		viewHolder.parentValueLabel.setText(result.Value);
		viewHolder.parentUomLabel.setText(result.DisplayUOM);
		if(result.InTarget == 1){
			viewHolder.parentValueLabel.setTextColor(ContextCompat
					.getColor(context,R.color.mhi_in_target_color));
			viewHolder.parentUomLabel.setTextColor(ContextCompat
					.getColor(context,R.color.mhi_in_target_color));
		}else{
			viewHolder.parentValueLabel.setTextColor(ContextCompat
					.getColor(context,R.color.global_default_text_color));
			viewHolder.parentUomLabel.setTextColor(ContextCompat
					.getColor(context,R.color.global_default_text_color));
		}
		// Source 16 shows the icon as it is; source 20 also sets its image to a separate drawable;
		// other sources hide it.
		if(result.EntrySourceId == 16){
			viewHolder.parentIcon.setVisibility(View.VISIBLE);
		}
		else if(result.EntrySourceId == 20) {
			viewHolder.parentIcon.setVisibility(View.VISIBLE);
			viewHolder.parentIcon.setImageResource(R.drawable.mhi_apple_healthkit_icon);
		}
		else {
			viewHolder.parentIcon.setVisibility(View.GONE);
		}	
		
		return view;
	}
	
	/**
	 * Per-row cache of sub-views, plus the adapter position the row is bound to.
	 */
	static class ItemViewHolder {
		ItemViewHolder() {
		}

		RelativeLayout parentLayout;
		
		RelativeLayout childLayout;
		
		TextView parentDateLabel;
		
		TextView parentValueLabel;
		
		TextView parentUomLabel;
		
		TextView childPairedLabel;
		
		TextView childDateLabel;
		
		TextView childValueLabel;
		
		TextView childUomLabel;
		
		View parentSeparator;
		
		View childSeparator;
		
		ImageView parentIcon;
		
		ImageView childIcon;
		
		/**
		 * Updated on every bind, so a reused row reports its current item.
		 */
		int position;

	}

	/**
	 * returned the position of the selected list item
	 * @return index of the selected item
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}


	
}
