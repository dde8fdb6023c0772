/*
 * Supplies the recognition screen's pager with one page per food group. Each page is a
 * CaloriMamaPlaceholderFragment built from the group's food list and titled with the group name.
 * getCount reports zero when no list was given. getItemPosition always returns POSITION_NONE, so
 * notifyDataSetChanged makes the pager drop its existing pages instead of keeping them.
 */
package com.selritra.platform.android.ui.meallogger;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodGroupModel;

public class CalorieMamaViewPagerAdapter extends FragmentPagerAdapter {
    private IWDObjectList foodGroupList;

    public CalorieMamaViewPagerAdapter(FragmentManager fragmentManager, IWDObjectList foodGroupList) {
        super(fragmentManager);
        this.foodGroupList = foodGroupList;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment from the group at this position on each call. The position must be
        // below getCount.
        FoodGroupModel foodGroupModel = (FoodGroupModel) foodGroupList.GetItem(position);
        CaloriMamaPlaceholderFragment fragment = new CaloriMamaPlaceholderFragment(foodGroupModel.foodList);
        return fragment;
    }

    @Override
    public int getCount() {
        return foodGroupList != null ? foodGroupList.Count() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        FoodGroupModel foodGroupModel = (FoodGroupModel) foodGroupList.GetItem(position);
        return foodGroupModel.groupName;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
