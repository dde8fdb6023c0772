/*
 * Home-screen card for recipes: a RelativeLayout acting as the view for a
 * HomeTaskRecipeController, which it creates and registers on the application under a fixed key.
 * Construction inflates the layout, wires click and page-change listeners to the controller, and
 * relabels the nutrition fields by application type. After that it tells the controller the view
 * is loaded. The controller answers through the IHomeTaskRecipeView setters, with SetRecipeList
 * swapping the loading state for a recipe pager. Detaching from the window unregisters and
 * destroys the controller and clears most view references.
 */
package com.selritra.platform.android.ui.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.HomeTaskRecipeController;
import com.selritra.mobile.diabetes.views.IHomeTaskRecipeView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.util.PreferenceUtils;

public class HomeRecipeFragment extends RelativeLayout implements IHomeTaskRecipeView
{
    private HomeTaskRecipeController controller;
    private HomeTaskListAdapter.ClickListener clickListener;
    private CardView cardView;
    private TextView titleView;
    private ViewPager viewPager;
    private TextView recipeTitleView;
    private TextView carbsLabelView;
    private TextView caloriesLabelView;
    private TextView carbsValueView;
    private TextView caloriesValueView;
    private HomeRecipeAdapter adapter;
    private RelativeLayout loadingView;
    private RelativeLayout recipeView;
    private Activity activity;
    private DsmApplication application;

    /**
     * The context must be an Activity whose application is a DsmApplication, because both casts
     * throw otherwise.
     */
    public HomeRecipeFragment(Context context,HomeTaskListAdapter.ClickListener clickListener)
    {
        super(context);
        this.clickListener=clickListener;
        LayoutInflater inflater=LayoutInflater.from(context);
        this.activity= (Activity) context;
        // Inflated without a parent and added as this layout's child once the controller and views
        // are ready.
        View view=inflater.inflate(R.layout.home_task_recipe_view,null);
        application = (DsmApplication) activity.getApplication();
        // initController runs before bindViews because the listeners set there, and the
        // OnViewLoaded call at its end, all use the controller.
        initController();
        bindViews(view);
        addView(view);
    }

    private void initController()
    {
        this.controller=new HomeTaskRecipeController(this);
        application.registerController("HomeTaskRecipeController", controller);
    }

    private void bindViews(View view)
    {
        this.cardView=view.findViewById(R.id.home_task_recipe_cardview);
        this.cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                logRecipeClick();
                controller.OnRecipeItemClick();
            }
        });

        this.loadingView=view.findViewById(R.id.home_task_recipe_loading_view);
        this.recipeView=view.findViewById(R.id.home_task_recipe_view);
        this.titleView=view.findViewById(R.id.home_task_recipe_textview_for_title);
        this.viewPager=view.findViewById(R.id.home_task_recipe_viewpager);
        this.recipeTitleView=view.findViewById(R.id.home_task_textview_for_recipe_title);
        this.carbsLabelView=view.findViewById(R.id.home_task_recipe_textview_for_carbs_label);
        this.caloriesLabelView=view.findViewById(R.id.home_task_recipe_textview_for_calories_label);
        this.carbsValueView=view.findViewById(R.id.home_task_recipe_textview_for_carbs_value);
        this.caloriesValueView=view.findViewById(R.id.home_task_recipe_textview_for_calories_value);
        // The label slots are reassigned per application type: 4 shows the calories string then
        // sodium, 5 shows sodium then calories, and 6 shows calories then fat. Any other type
        // keeps the layout's own labels. The carbs and calories field names only fix the slot, not
        // the nutrient shown.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()==4)
        {
            carbsLabelView.setText(getResources().getString(R.string.LearningLibrary_recipe_Calories));
            caloriesLabelView.setText(getResources().getString(R.string.RestaurantMenuListView_LBL_SODIUM));
        }
        else if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()==5)
        {
            carbsLabelView.setText(getResources().getString(R.string.RestaurantMenuListView_LBL_SODIUM));
            caloriesLabelView.setText(getResources().getString(R.string.LearningLibrary_recipe_Calories));
        }
        else if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()==6)
        {
            carbsLabelView.setText(getResources().getString(R.string.LearningLibrary_recipe_Calories));
            caloriesLabelView.setText(getResources().getString(R.string.RestaurantMenuListView_LBL_FAT));
        }

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // The selected page's position goes to the controller. Pager positions are the
                // indices of the list last given to SetRecipeList.
                controller.OnRecipeScrolledTo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // getDimension gives pixels as a float, and the cast truncates that to whole pixels for
        // the gap between pages.
        int pageMargin= (int) getResources().getDimension(R.dimen.global_default_margin_16px);
        this.viewPager.setPageMargin(pageMargin);
        // Called last, so every view is bound and every listener set before the controller is told
        // the view is ready.
        controller.OnViewLoaded();
    }

    /**
     * Logs one Home_Recipes_View event with action "click" and label "Home:Recipes". Before that,
     * it sets the user property only when both stored external account and user ids are non-null.
     * The activity must be a DsmActivity for the cast to hold.
     */
    private void logRecipeClick()
    {
        String source="Home:Recipes";
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", source);
        DsmAnalyticsUtils analyticsUtils  = DsmAnalyticsUtils.getInstance(getContext());
        // set user properties
        if(PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null){
        analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());}
        ((DsmActivity) activity).getAnalyticsInstance().logEvent("Home_Recipes_View", params);
    }

    @Override
    public void SetTitle(String title)
    {
        this.titleView.setText(title);
    }

    @Override
    public int GenerateRandomNumber(int min, int max)
    {
        // Math.random lies in [0, 1). For min 1 and max 3 the product plus min lies in [1, 4), and
        // the cast truncates it to 1, 2 or 3, so both bounds are inclusive.
        return (int) (Math.random() * (max - min + 1) + min);
    }

    @Override
    public void SetRecipeList(IWDObjectList items)
    {
        this.loadingView.setVisibility(GONE);
        this.recipeView.setVisibility(VISIBLE);
        // A new adapter is built on each call, so the pager starts over with the given list
        // instead of merging it.
        adapter=new HomeRecipeAdapter(getContext(),controller,items);
        this.viewPager.setAdapter(adapter);
    }

    @Override
    public void SetRecipeName(String recipeName)
    {
        this.recipeTitleView.setText(recipeName);
    }

    @Override
    public void SetCarbs(String value)
    {
        this.carbsValueView.setText(value);
    }

    @Override
    public void SetCalories(String value)
    {
        this.caloriesValueView.setText(value);
    }

    @Override
    public INavigationBar GetNavigationBar()
    {
        // Delegates to the listener handed in at construction.
        return clickListener.GetNavigationBar();
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    @Override
    public void OnDestroy()
    {
        // The null check lets teardown run once only, since OnDestroy can be called directly and
        // again from onDetachedFromWindow.
        if (application == null)
            return;
        // Uses the same key that initController registered.
        application.removeController("HomeTaskRecipeController");
        // The controller stops listening for recipe notifications, which would otherwise reach the cleared views.
        controller.OnDestroy();
        application = null;
        cardView=null;
        titleView=null;
        viewPager=null;
        recipeTitleView=null;
        carbsValueView=null;
        caloriesValueView=null;
        adapter=null;
        loadingView=null;
        recipeView=null;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Leaving the window ends this view's controller and clears its views before the
        // framework's own detach work.
        OnDestroy();
        super.onDetachedFromWindow();
    }
}
