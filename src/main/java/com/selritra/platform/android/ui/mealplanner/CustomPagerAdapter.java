/*
 * Supplies one CustomFragment per day item in an IWDObjectList to a ViewPager and, acting as that
 * pager's page transformer, scales each page's custom container by its distance from the centre.
 * getItem creates each fragment and then copies in the shared string service, resource provider,
 * activity and MealPlanEntryController. The first page starts at the large scale and every other
 * page at the small scale; transformPage then rescales pages as they scroll.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.MealPlanEntryController;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDayItemViewModel;
import com.selritra.platform.android.R;

public class CustomPagerAdapter extends FragmentPagerAdapter implements ViewPager.PageTransformer {
    public static final float BIG_SCALE = 1.8f;
    public static final float SMALL_SCALE = 0.8f;
    /**
     * This is the scale change across one page width: 1.8 - 0.8 = 1.0.
     */
    public static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    public IStringService stringService;
    public IResourceProvider resourceProvider;
    IWDObjectList dayItems;
    private Activity activity;
    private float currentScale;
    MealPlanEntryController controller;


    public CustomPagerAdapter(Activity context, FragmentManager fm, IWDObjectList dayItems, MealPlanEntryController controller, IStringService stringService, IResourceProvider resourceProvider) {
        super(fm);
        this.stringService = stringService;
        this.resourceProvider = resourceProvider;
        this.dayItems = dayItems;
        this.activity = context;
        this.controller = controller;
    }

    @Override
    public Fragment getItem(int position) {
        CustomFragment fragment = null;
        try {
            // Only position 0 starts at the large scale; every other page starts small until
            // transformPage adjusts it.
            if (position == 0) currentScale = BIG_SCALE;
            else currentScale = SMALL_SCALE;

            MealPlanDayItemViewModel viewModel = (MealPlanDayItemViewModel) dayItems.GetItem(position);
            fragment = (CustomFragment) CustomFragment.newInstance(activity, position, currentScale, viewModel);
            fragment.stringService = stringService;
            fragment.resourceProvider = resourceProvider;
            // These fields are set after newInstance returns, so the fragment holds them only once
            // getItem finishes, not during newInstance itself.
            fragment.mContext = activity;
            fragment.controller = this.controller;
        } catch (Exception e) {
            Log.d("xjcndjnv", "getItem: " + Log.getStackTraceString(e));
        }


        return fragment;
    }

    @Override
    public int getCount() {
        if (dayItems != null) {
            return dayItems.Count();
        }
        return 0;
    }

    @Override
    public void transformPage(View view, float position) {
        try {

            CustomLinearLayout myLinearLayout = view.findViewById(R.id.custom_container);
            float scale = BIG_SCALE - DIFF_SCALE * position;
            // Both branches work out to 1.8 minus the absolute offset: position 0 gives 1.8, 0.5
            // or -0.5 gives 1.3, and one page away on either side gives 0.8.
            if (position > 0) {
                scale = BIG_SCALE - DIFF_SCALE * position;
            } else {
                scale = BIG_SCALE + DIFF_SCALE * position;
            }
            // The formula goes negative for pages more than 1.8 widths away, so it is clamped at
            // zero; for example, position 2 gives -0.2, which becomes 0.
            scale = scale < 0 ? 0 : scale;
            myLinearLayout.setScaleBoth(scale, view);
        } catch (Exception e) {
            Log.d("sajcjdbv", "transformPage: " + Log.getStackTraceString(e));
        }
    }
}
