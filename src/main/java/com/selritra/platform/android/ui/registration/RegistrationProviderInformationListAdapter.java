/*
 * Feeds provider search results to a list. updateDataSet swaps in a new result list and clears the
 * selection. getView draws each row in the platform two-line layout and shows the selected row in
 * light grey. A tap records the row's position, passes that position to the controller, and
 * redraws so only that row stays highlighted.
 */
package com.selritra.platform.android.ui.registration;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.RegistrationProviderInformationController;
import com.selritra.mobile.diabetes.sync.dtos.ProviderSearchDTO;

/**
 * The providers a search found, one row each (name, then the practice details); tapping a row selects that provider.
 */
public class RegistrationProviderInformationListAdapter extends BaseAdapter
{
    private final LayoutInflater inflater;
    private final RegistrationProviderInformationController controller;
    private IWDObjectList providers;
    /**
     * -1 means no row is selected. It is reset whenever new data arrives, because a position from
     * an old list would point at a different provider.
     */
    private int selectedPosition = -1;

    public RegistrationProviderInformationListAdapter(LayoutInflater inflater, RegistrationProviderInformationController controller)
    {
        this.inflater = inflater;
        this.controller = controller;
    }

    public void updateDataSet(IWDObjectList providerList)
    {
        providers = providerList;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // Before the first updateDataSet the list is null, so no rows are shown.
        return providers == null ? 0 : providers.Count();
    }

    @Override
    public Object getItem(int position)
    {
        return providers.GetItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled, so the background and click listener are set on every bind; otherwise
        // a reused row would keep an old highlight or report an old position.
        View row = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        ProviderSearchDTO provider = (ProviderSearchDTO) getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(provider.ProviderFirstName + " " + provider.ProviderLastName);
        ((TextView) row.findViewById(android.R.id.text2)).setText(provider.PracticeDetails);
        row.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
        row.setOnClickListener(v -> {
            selectedPosition = position;
            controller.OnProviderItemSelected(position);
            notifyDataSetChanged();
        });
        return row;
    }
}
