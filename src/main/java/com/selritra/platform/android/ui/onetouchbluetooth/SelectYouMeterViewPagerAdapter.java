package com.selritra.platform.android.ui.onetouchbluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.ConnectToOneTouchController;
import com.selritra.mobile.diabetes.viewmodel.BgMeterDataItem;
import com.selritra.platform.android.R;

/**
 * SelectYouMeterViewPagerAdapter
 * <p/>
 * SelectYouMeterViewPagerAdapter class is derived from PagerAdapter.It is used to display the two meter images in view pager.
 *
 */
public class SelectYouMeterViewPagerAdapter extends PagerAdapter {

    /**
     * Each item is read as a BgMeterDataItem by index, and a page may also use the item after its
     * own position.
     */
    private IWDObjectList meterItems;
    private Context context;
    private ConnectToOneTouchController connectController;

    /**
     * Constructor
     *
     * @param _context
     * @param _items
     * @param _controller
     */
    public SelectYouMeterViewPagerAdapter(Context _context, IWDObjectList _items, ConnectToOneTouchController _controller) {
        context = _context;
        meterItems = _items;
        connectController = _controller;
    }

    /**
     * getCount -returns view count
     * @return
     */
    @Override
    public int getCount() {
        // Two meters are shown together on a single page
        return (meterItems.Count() == 2) ? 1 : meterItems.Count();
    }

    /**
     *  isViewFromObject -Determine whether a page View is associated with a specific key object
     * @param view
     * @param object
     * @return
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough.
        return view == object;
    }

    /**
     * Create  a view layout programmatically given object.
     * @param container
     * @param position
     * @return
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        // The page position indexes meterItems directly, so page 0 shows item 0 in the main image.
        BgMeterDataItem meter = (BgMeterDataItem) meterItems.GetItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the view is added to the container below; passing true
        // would return the container instead of the item view.
        View viewLayout = inflater.inflate(R.layout.jnj_select_your_meter_view_pager_item_view, container, false);
        ImageView contactImageView = (ImageView) viewLayout.findViewById(R.id.jnj_select_your_meter_view_pager_item_meter_image_view);
        ImageView secondcontactImageView = (ImageView) viewLayout.findViewById(R.id.second_jnj_select_your_meter_view_pager_item_meter_image_view);
        IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();

        //Set up resource image
        int imageResourceId = resourceProvider.GetResourceIdentifier(meter.mMeterImageName, "drawable", context.getPackageName());

        contactImageView.setImageResource(imageResourceId);
        // The second image uses the item after position, so with exactly two meters the
        // single page shows items 0 and 1.
        // The second image is only shown when there are exactly two meters
        if (meterItems.Count() == 2) {
            BgMeterDataItem nextMeter = (BgMeterDataItem) meterItems.GetItem(position + 1);
            int secondImageResourceId = resourceProvider.GetResourceIdentifier(nextMeter.mMeterImageName, "drawable", context.getPackageName());
            secondcontactImageView.setImageResource(secondImageResourceId);
            secondcontactImageView.setVisibility(View.VISIBLE);
        } else
            secondcontactImageView.setVisibility(View.GONE);
        //Handel image click events

        secondcontactImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reports position + 1, the index of the item whose image this view shows, e.g. 1
                // on the two-meter page.
                connectController.OnMeterSelected(position + 1);
            }
        });
        contactImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                connectController.OnMeterSelected(position);
            }
        });
        //Adds a view to the viewGroup.
        container.addView(viewLayout);
        return viewLayout;
    }

    /**
     * destroyItem - Remove the existing View in ViewPager
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so it can be cast and removed directly.
        container.removeView((View) object);
    }
}
