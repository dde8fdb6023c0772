/*
 * Lists country names from an IStringList, using each name as a key for the resource provider's
 * display text, and shows a check mark on the selected one. The selection is stored in the
 * "selectedCountryDetails" SharedPreferences under "selectedCountry". Each bind reads it back,
 * recomputes selectedPosition and reports that position to the DeviceValidationController. A tap
 * stores the tapped name, reports its position and redraws every row. While showOnlySelected is
 * true, the check mark follows a case-insensitive name match with the stored country instead of
 * the position.
 */
package com.selritra.platform.android.ui.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.DeviceValidationController;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewHeaderFooterAdapter;

public class CountryNamesListAdapter extends RecyclerViewHeaderFooterAdapter
{
    /**
     * -1 means no row is selected; it changes once a stored country is read or a row is tapped.
     */
    private int selectedPosition=-1;
    public Context mContext;
    private DeviceValidationController validationController;
    private IStringList countryNames;
    /**
     * Set from the constructor and cleared by the first tap, after which only position decides the
     * check mark.
     */
    private boolean showOnlySelected;
    private IResourceProvider resourceProvider;

    public CountryNamesListAdapter(int itemType, Context context, IStringList list, DeviceValidationController validationController,boolean showOnlySelected)
    {
        super(itemType);
        mContext=context;
        this.validationController=validationController;
        countryNames=list;
        this.showOnlySelected=showOnlySelected;
    }
    public void UpdateDataSetChange(IStringList list)
    {
        countryNames=list;
        notifyDataSetChanged();
    }
    @Override
    public int getListCount()
    {
        // A null list counts as empty, so no rows are bound.
        return countryNames == null ? 0 : countryNames.Count();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.global_listitem_v3, parent, false);
        return new CountryNamesViewHolder(view);
    }
    public class CountryNamesViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView arrowImage;
        RelativeLayout itemLayout;

        public CountryNamesViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.global_listitem_view_for_itself);
            nameText = (TextView) itemView.findViewById(R.id.global_textview_for_listitem);
            arrowImage = (ImageView) itemView.findViewById(R.id.global_imageview_for_listitem_arrow);
            arrowImage.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The raw name is kept for storage and comparison; only its resource-provider lookup is
        // displayed.
        final String CountryName=countryNames.GetItem(position);
        final CountryNamesViewHolder countryNamesViewHolder = (CountryNamesViewHolder) holder;
        resourceProvider= MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        countryNamesViewHolder.nameText.setText(resourceProvider.GetString(CountryName));
        // The stored country is read again on every bind, so a change made by a tap is seen when
        // the rows redraw.
        SharedPreferences countryPreferences = mContext.getSharedPreferences("selectedCountryDetails", Context.MODE_PRIVATE);
        String selectedCountry = countryPreferences.getString("selectedCountry", null);
        if (selectedCountry!= null)
        {
            selectedPosition=countryNames.IndexOfObject(selectedCountry);
            // Runs on every bind while a country is stored, so the controller hears the same
            // position once per bound row.
            validationController.OnCountrySelected(selectedPosition);
        }

        //tapping an item stores it as the selected country
        countryNamesViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time for the tapped row.
                selectedPosition = position;
                // Redraws all rows so the check mark moves off the previously selected row.
                notifyDataSetChanged();
                SharedPreferences.Editor editor = mContext.getSharedPreferences("selectedCountryDetails", Context.MODE_PRIVATE).edit();
                // clear removes every key in this preferences file, leaving only the new
                // selection.
                editor.clear();
                editor.putString("selectedCountry", countryNames.GetItem(selectedPosition));
                editor.apply();
                validationController.OnCountrySelected(position);
                showOnlySelected=false;
            }
        });
        // The check-mark icon is set on every bind, and the arrow view serves as the selection
        // marker.
        countryNamesViewHolder.arrowImage.setImageResource(R.drawable.selected_category_icon_v30);
        // With a stored country at index 3, only the row at position 3 shows the mark here.
        if (selectedPosition == position) {
            //only display the check mark on the selected country
            countryNamesViewHolder.arrowImage.setVisibility(View.VISIBLE);
        } else {
            //Hide it on the remaining countries
            countryNamesViewHolder.arrowImage.setVisibility(View.GONE);
        }
        //only display the check mark on the stored country
        if (selectedCountry != null &&showOnlySelected)
        {
           // For example, a stored "france" matches the name "France", so that row keeps the mark
           // whatever its position.
           if(selectedCountry.equalsIgnoreCase(CountryName))
            {
                countryNamesViewHolder.arrowImage.setVisibility(View.VISIBLE);
            }
            else
            {
                countryNamesViewHolder.arrowImage.setVisibility(View.GONE);
            }
        }
    }

}
