/*
 * Builds the content view for a chart card (view type 3), either as a custom View or as a
 * LinearLayout that hosts a fragment. getViewFromHomeTask first removes the fragment tagged Frag
 * from the HomeActivity's fragment manager. It then returns an empty View for a hidden task, or
 * builds the view that matches the task's TaskType. Fragment cards are added under the same Frag
 * tag, and their transactions are committed allowing state loss. Both fragment helpers cast the
 * context to HomeActivity, so the handler only works with that activity.
 */
package com.selritra.platform.android.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.controllers.HomeTaskListController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.basaltitration.BasalTitrationCalculationCardFragment;
import com.selritra.platform.android.ui.basaltitration.BasalTitrationCompletedCard;
import com.selritra.platform.android.ui.basaltitration.BasalTitrationDiscontinued;
import com.selritra.platform.android.ui.bolustitration.BolusTitrationCardFragment;
import com.selritra.platform.android.ui.bolustitration.BolusTitrationCompletedCard;
import com.selritra.platform.android.ui.bolustitration.BolusTitrationDiscontinuedCard;
import com.selritra.platform.android.ui.logbook.LogbookChartListViewFragment;
import com.selritra.platform.android.ui.logbook.LogbookDayChartLayout;
import com.selritra.platform.android.ui.premixtitration.PremixTitrationCardFragment;
import com.selritra.platform.android.ui.premixtitration.PremixTitrationCompletionCard;
import com.selritra.platform.android.ui.premixtitration.PremixTitrationDiscontinuedCard;

/**
 * Each instance carries one fixed position, which only HomeCarouselItemFragment receives.
 */
public class HomeTaskViewHandler {
    private LayoutInflater inflater;
    private Context context;
    private HomeTaskListController controller;
    private int position;
    private HomeTaskListAdapter.ClickListener clickListener;

    public HomeTaskViewHandler(Context ctx, HomeTaskListController controller, HomeTaskListAdapter.ClickListener listener, int position) {
        context = ctx;
        inflater = LayoutInflater.from(context);
        this.controller = controller;
        this.clickListener = listener;
        this.position = position;
    }

    public View getViewFromHomeTask(HomeScreenTaskDTO task) {
        View view = null;
        // The removal is committed before any add in this call, and commits run in order, so the
        // queued remove cannot take out the fragment this call adds.
        clearFragment();
        if (!shouldHideTask(task)) {
            view = createTaskView(task);
        } else {
            // The adapter adds whatever is returned to the card container, so a hidden task still
            // needs a non-null view; an empty View takes the card's place.
            view = new View(context);
        }
        return view;
    }

    /**
     * Only two cases hide a task: TaskType 63 when the weekly challenge feature is off, and
     * TaskType 61 when the curriculum feature is off. Every other task is always shown.
     */
    private boolean shouldHideTask(HomeScreenTaskDTO task) {
        boolean shouldHide = false;
        if (task.TaskType == 63
                && !AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEEKLY_CHALLENGE)) {
            shouldHide = true;
        }
        if (task.TaskType == 61
                && !AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.CURRICULUM)) {
            shouldHide = true;
        }
        return shouldHide;
    }

    private View createTaskView(HomeScreenTaskDTO task) {
        switch (task.TaskType) {
            case 0:
                return new HomeRecheckFragment(context, controller);
            case 84:
                LogbookDayChartLayout chartDayView = new LogbookDayChartLayout(context, 2);
                LinearLayout.LayoutParams chartLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The left, top and right margins use the base margin, the top margin adds the
                // divider thickness, and the bottom margin is the divider alone. For example, a
                // margin of 8 px and a divider of 2 px give margins of 8, 10, 8 and 2.
                int chartLayoutMargin = (int) context.getResources().getDimension(R.dimen.global_default_margin_8px);
                int chartLayoutMarginBottom = (int) context.getResources().getDimension(R.dimen.global_default_divider_height_thick);
                chartLayoutParams.setMargins(chartLayoutMargin, chartLayoutMargin + chartLayoutMarginBottom, chartLayoutMargin, chartLayoutMarginBottom);
                chartDayView.setLayoutParams(chartLayoutParams);
                return chartDayView;
            case 86:
                return new HomeWeeklyChallengeFragment(context, clickListener);
            case 59:
            case 60:
            case 61:
            case 62:
            case 66:
            case 107:
            case 108:
            case 111:
                return new HomeCurriculumFragment(context, task.TaskType);
            case 58:
                return new HomeRecipeFragment(context, clickListener);
            case 64:
                return new HomeWeeklyChallengeProgressCardFragment(context, clickListener);
            case 63:
                return new HomeWeeklyChallengeStartCardView(context);
            case 44:
            case 45:
            case 46:
            case 78:
            case 127:
                // Both logbook groups pass the same other arguments to newInstance and differ only
                // in the third, which is 1 here and 2 in the group below.
                return addFragmentToLayout(LogbookChartListViewFragment.newInstance(2, task.TaskType, 1, -1));
            case 47:
            case 48:
            case 49:
            case 79:
            case 80:
                return addFragmentToLayout(LogbookChartListViewFragment.newInstance(2, task.TaskType, 2, -1));
            case 112:
                return addFragmentToLayout(BasalTitrationCalculationCardFragment.newInstance(1));
            case 113:
                return new BasalTitrationCompletedCard(context);
            case 114:
                return new BasalTitrationDiscontinued(context, task.Title);
            case 119:
                {
                    // The listener is set before the fragment is added, so it is in place when the
                    // transaction runs.
                    BolusTitrationCardFragment fragment = BolusTitrationCardFragment.newInstance();
                    fragment.setListener(clickListener);
                    return addFragmentToLayout(fragment);
                }
            case 120:
                return new BolusTitrationCompletedCard(context);
            case 121:
                return new BolusTitrationDiscontinuedCard(context);
            case 122:
                return addFragmentToLayout(PremixTitrationCardFragment.newInstance(1));
            case 123:
                return new PremixTitrationCompletionCard(context);
            case 124:
                return new PremixTitrationDiscontinuedCard(context);
            // Any TaskType that getItemViewType maps to view type 3 but that is not listed here,
            // such as 28, gets a carousel item.
            default:
                return new HomeCarouselItemFragment(context, task, controller, position);
        }
    }

    private void clearFragment() {
        FragmentManager fm = ((HomeActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only the fragment that findFragmentByTag returns is removed. The transaction is
        // committed even when it is empty.
        Fragment fragment = fm.findFragmentByTag("Frag");
        if (fragment != null) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    private LinearLayout addFragmentToLayout(Fragment fragmentObj) {
        FragmentManager fm = ((HomeActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The layout is inflated without a parent, so its root layout parameters come from the
        // container that the adapter adds it to.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.home_task_list_item_view, null);
        // The fragment's container id is the inflated layout's own id. The commit is asynchronous,
        // so the adapter attaches the returned layout before the transaction runs.
        ft.add(layout.getId(), fragmentObj, "Frag");
        ft.commitAllowingStateLoss();
        return layout;
    }
}
