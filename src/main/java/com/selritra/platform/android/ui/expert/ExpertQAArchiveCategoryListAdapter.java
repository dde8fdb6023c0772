/*
 * Binds a list of expert categories held in an IWDObjectList to RecyclerView rows, each showing
 * one category name and reporting taps by position to a ListItemClickListener. The list is
 * replaced whole through updateDataSet, which redraws every row.
 */
package com.selritra.platform.android.ui.expert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertCategoryDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.meallogger.ListItemClickListener;

public class ExpertQAArchiveCategoryListAdapter extends RecyclerView.Adapter<ExpertQAArchiveCategoryListAdapter.CategoryViewHolder>
{
	private LayoutInflater inflater = null;
	private IWDObjectList dataSet = null;
	private ListItemClickListener clickListener = null;

	public ExpertQAArchiveCategoryListAdapter(final LayoutInflater inflater, final ListItemClickListener clickListener)
	{
		this.inflater = inflater;
		this.clickListener = clickListener;
	}

	@Override
	public CategoryViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_list_item_container_v23, null, false);
		final CategoryViewHolder holder = new CategoryViewHolder(view);
		// The position is read from the holder when the tap happens, not captured at bind time, so
		// rows reused after a data change report their current position.
		view.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(final View v)
			{
				clickListener.onListItemClick(holder.getAdapterPosition());
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(final CategoryViewHolder holder, final int position)
	{
		AskAnExpertCategoryDTO askAnExpertCategoryDTO = getItem(position);
		// The placeholder name $CURRICULUM_FEATURE_NAME is shown as the CURRICULUM_TITLE string
		// resource and every other name as stored; Name must be non-null because equals is called
		// on it.
		if (askAnExpertCategoryDTO.Name.equals("$CURRICULUM_FEATURE_NAME"))
		{
			holder.nameView.setText(R.string.CURRICULUM_TITLE);
		}
		else
		{
			holder.nameView.setText(askAnExpertCategoryDTO.Name);
		}
	}

	public void updateDataSet(final IWDObjectList categoryModels)
	{
		this.dataSet = categoryModels;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		// Before the first updateDataSet the count is 0, so RecyclerView asks for no rows while
		// dataSet is still null.
		return (dataSet != null ? dataSet.Count() : 0);
	}

	public AskAnExpertCategoryDTO getItem(final int position)
	{
		// Every item must be an AskAnExpertCategoryDTO for this cast to succeed, and dataSet must
		// already be set.
		return (AskAnExpertCategoryDTO) dataSet.GetItem(position);
	}

	@Override
	public long getItemId(final int position)
	{
		// Ids equal positions, so an item's id changes whenever it moves in the list.
		return position;
	}

	static class CategoryViewHolder extends RecyclerView.ViewHolder
	{
		RelativeLayout itemLayout;
		TextView nameView;

		public CategoryViewHolder(final View convertView)
		{
			super(convertView);
			itemLayout = (RelativeLayout) convertView.findViewById(R.id.global_relativelayout_for_listitem);
			itemLayout.setVisibility(View.VISIBLE);
			nameView = (TextView) convertView.findViewById(R.id.global_textview_for_listitem);
		}
	}
}
