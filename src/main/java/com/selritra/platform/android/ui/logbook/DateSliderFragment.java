/*
 * Hosts a horizontal pager of week strips below a date label and acts as the view for a
 * DateSliderController. onCreate builds the controller and registers it with the application under
 * DateSliderController.TAG, where the strips look it up. After the views are bound, the controller
 * is told the view is loaded. It fills the label through SetDateValue and sends the weeks and the
 * selected day through ShowDateSliderView, which refills the adapter and moves the pager to the
 * selected week. Page changes are logged to analytics and then passed back to the controller
 * through onPageSelected.
 */
package com.selritra.platform.android.ui.logbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IEntityList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DateSliderController;
import com.selritra.mobile.diabetes.viewmodel.DateSliderDayItem;
import com.selritra.mobile.diabetes.viewmodel.DateSliderWeekItem;
import com.selritra.mobile.diabetes.views.IDateSliderView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.util.PreferenceUtils;

public class DateSliderFragment extends Fragment implements ViewPager.OnPageChangeListener, IDateSliderView {

    private DateSliderController controller;
    private DsmApplication application;
    private ViewPager pager;
    private TextView dateLabel;
    private WeekPagerAdapter adapter;

    public DateSliderFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host's application to be a DsmApplication. The controller must
        // exist before onViewCreated, which calls into it.
        application = (DsmApplication) getActivity().getApplication();
        initController();
    }

    private void initController() {
        controller = new DateSliderController(this);
        // Each week strip fetches this same controller from the application in its own onAttach.
        application.registerController(DateSliderController.TAG, controller);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.global_dateslider_fragment_view_v221, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        dateLabel = view.findViewById(R.id.logbook_header_date_view_date_textview);
        pager = view.findViewById(R.id.global_dateslider_viewpager_for_itself);
        pager.setOnPageChangeListener(this);
        // The child fragment manager makes each strip's getParentFragment return this fragment,
        // which restored strips rely on in onResume.
        adapter = new WeekPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        // Called last, because the controller's callbacks into SetDateValue and ShowDateSliderView
        // use dateLabel, adapter and pager, which are all set by now.
        controller.OnViewLoaded();
    }

    @Override
    public void SetDateValue(String value) {
        dateLabel.setText(value);
    }

    @Override
    public void ShowDateSliderView(IEntityList dateSliderItems, DateSliderDayItem selectedDayItem) {
        // The adapter is refilled first so that its count covers weekIndex; the pager clamps
        // setCurrentItem to the pages it has.
        adapter.updateDataSet(dateSliderItems, selectedDayItem);
        pager.setCurrentItem(selectedDayItem.weekIndex);
    }

    @Override
    public Presenter GetPresenter() {
        return this.controller;
    }

    /** Gives a week strip that the fragment manager restored its week and the selected day, as the pager gives them. */
    void restoreWeekStrip(DateSliderWeekStripFragment strip, int weekIndex) {
        strip.setDateSliderWeekItem((DateSliderWeekItem) adapter.items.GetItem(weekIndex));
        strip.setSelectedDateSliderDayItem(adapter.selectedDayItem);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onPageSelected(int position) {
        // With no page views yet, the selection is neither logged nor sent to the controller.
        if (pager.getChildCount() == 0) {
            return;
        }

        logCalendarSwipe();

        controller.OnDataSliderSwipe(position);
    }

    private void logCalendarSwipe(){
        String contentType = "Logbook" + ":Calender_Scroll";

        Bundle params = new Bundle();
        params.putString("action", "swipe");
        params.putString("label", contentType);
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
        // User properties are set only when both external ids are stored; the event is logged
        // either way.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        dsmAnalyticsUtils.logEvent("Logbook_CalendarScroll_view", params);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        // Releases the pager and drops the adapter, pager and controller before the framework's
        // own teardown.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        ViewUtils.UnbindReferences(pager);
        adapter = null;
        pager = null;
        controller = null;
    }

    static class WeekPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Null until the first updateDataSet, so getCount gives 0 and the pager has no pages until
         * then.
         */
        private IEntityList items;

        private DateSliderDayItem selectedDayItem;

        public void updateDataSet(IEntityList dateSliderItems, DateSliderDayItem selectedDayItem) {
            this.items = dateSliderItems;
            this.selectedDayItem = selectedDayItem;
            this.notifyDataSetChanged();
        }

        WeekPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The week and the selected day are passed by setters and not kept in arguments, so a
            // restored strip gets them from restoreWeekStrip instead.
            DateSliderWeekItem weekItem = (DateSliderWeekItem) items.GetItem(position);
            DateSliderWeekStripFragment fragment = DateSliderWeekStripFragment.newInstance(position);
            fragment.setDateSliderWeekItem(weekItem);
            fragment.setSelectedDateSliderDayItem(selectedDayItem);
            return fragment;
        }

        @Override
        public int getCount() {
            return items != null ? items.Count() : 0;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop the live strips and ask getItem again,
            // so they are rebuilt with the new week and selected day.
            return POSITION_NONE;
        }
    }
}
