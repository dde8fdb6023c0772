/*
 * A RecyclerView adapter for the contact-us subject picker. It shows each string of an IStringList
 * as a row and reports the tapped row's position to the ContactUsConsumerController. UpdateDataSet
 * replaces the list as a whole and redraws every row, and a null list shows zero rows.
 */
package com.selritra.platform.android.ui.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.ContactUsConsumerController;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;

public class ContactUsConsumerAdapter extends RecyclerViewDefaultAdapter
{
	private LayoutInflater inflater;
	private ContactUsConsumerController controller;
	private IStringList items;

	public ContactUsConsumerAdapter( Context context, ContactUsConsumerController controller )
	{
		super();
		// The inflater is taken from the context given at construction.
		inflater = ( LayoutInflater )context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		this.controller = controller;
	}

	public void UpdateDataSet( IStringList list )
	{
		items = list;

		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		// The row is inflated against the parent for layout params but not attached, because
		// RecyclerView attaches it.
		View view = inflater.inflate( R.layout.contact_us_consumer_list_item, parent, false );
		return new ContactUsConsumerItemViewHolder( view );
	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
	{
		ContactUsConsumerItemViewHolder viewHolder = ( ContactUsConsumerItemViewHolder )holder;
		// GetItem is called with the adapter position, so the list's indices must match row
		// positions.
		viewHolder.subjectTextView.setText( items.GetItem( position ) );
	}

	@Override
	public int getItemCount()
	{
		if( items != null )
		{
			return items.Count();
		}
		return 0;
	}

	@Override
	public long getItemId( int position )
	{
		// A row's id is its position, so ids change when the list is replaced.
		return position;
	}

	public class ContactUsConsumerItemViewHolder extends RecyclerView.ViewHolder
	{
		private TextView subjectTextView;

		public ContactUsConsumerItemViewHolder( View view )
		{
			super( view );

			// The listener is set once per holder. getAdapterPosition is read at click time, so a
			// recycled holder reports the row it currently shows.
			view.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					controller.OnSubjectListItemClick( getAdapterPosition() );
					// All rows are redrawn after the controller has handled the selection.
					notifyDataSetChanged();
				}
			} );

			subjectTextView = ( TextView )view.findViewById( R.id.subject_item );
		}
	}
}
