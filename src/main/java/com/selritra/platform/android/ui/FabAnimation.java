/*
 * Expands and collapses a grid menu over a fragment's layout, plays a circular reveal on the
 * content panel behind it, and passes menu taps to a controller and then to subclasses.
 * ShowHomeFabMenu must be called first: it stores the root view, and getContentView then finds the
 * views for the current fragment, installs a four-column grid and adapter, registers an
 * ElogMenuController under a fixed name, calls its OnViewLoaded and starts both animations. Menu
 * items reach the adapter through SetElogMenuList. The flags isMenuExpanded and isContentRevealed
 * choose the direction of each animation, and mIsMenuItemClicked, set by a tap, makes the collapse
 * hide views at once. OnDestroy unregisters the controller.
 */
package com.selritra.platform.android.ui;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ElogMenuController;
import com.selritra.mobile.diabetes.views.IElogMenuView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.home.FabMenuGridAdapter;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.logbook.LogbookFragment;

public abstract class FabAnimation implements IElogMenuView,ItemClickListener {

    /**
     * Only stores its arguments; no views are looked up until ShowHomeFabMenu runs.
     */
    public FabAnimation(Fragment fragment, DsmApplication application) {
        this.fragment = fragment;
        this.application = application;
    }

    /**
     * These two flags last for the life of the object, so a second ShowHomeFabMenu call on the
     * same instance runs the collapse and hide branches instead of the expand and reveal ones.
     */
    private boolean isMenuExpanded = false;
    private boolean isContentRevealed = false;
    public CoordinatorLayout mMainLayout;
    public  FabMenuGridAdapter mFabMenuGridAdapter;
    private Animator revealAnimator;
    private Animation menuAnimation;
    /**
     * Set to true by onItemClick and never set back to false in this class.
     */
    public boolean mIsMenuItemClicked = false;
    private Fragment fragment;
    private DsmApplication application;
    private ViewGroup mainContainer;
    private RelativeLayout contentLayout;
    private RecyclerView fabListView;
    private ElogMenuController elogMenuController;
    private View rootView;

    /**
     * This method handles showing the home fab menu
     * @param rootView view that contains the fab menu layouts
     */
    public void ShowHomeFabMenu(View rootView) {
        this.rootView = rootView;
        getContentView();

    }

    /**
     * This method is getting the view from content and also setting the Menu items to the view.
     */
    public void getContentView() {

        // Only these two fragment types choose views; for any other fragment the view fields keep
        // whatever they held before.
        if (application.getCurrentFragment() instanceof LogbookFragment) {
            mainContainer = (ViewGroup) rootView.findViewById(R.id.logbook_main_layout);
            // findViewById also matches the view it is called on, so this looks up the same id as
            // mainContainer and finds that same view when its id matches.
            mMainLayout = (CoordinatorLayout) mainContainer.findViewById(R.id.logbook_main_layout);
            contentLayout = (RelativeLayout) mainContainer.findViewById(R.id.logbook_layout_content);
            fabListView = (RecyclerView) mainContainer.findViewById(R.id.logbook_fab_list_dialog);

        } else if (application.getCurrentFragment() instanceof HomeFragment) {
            mainContainer = (ViewGroup) rootView.findViewById(R.id.main_layout);
            mMainLayout = (CoordinatorLayout) mainContainer.findViewById(R.id.main_layout);
            contentLayout = (RelativeLayout) mainContainer.findViewById(R.id.layoutContent);
            fabListView = (RecyclerView) mainContainer.findViewById(R.id.fab_list_dialog);
        }
        // Four items per row in the menu grid.
        GridLayoutManager layoutManager = new GridLayoutManager(application, 4);
        fabListView.setLayoutManager(layoutManager);
        mFabMenuGridAdapter = new FabMenuGridAdapter(fragment.getContext());
        fabListView.setAdapter(mFabMenuGridAdapter);

        // set the click listener for fab menu
        mFabMenuGridAdapter.setClickListener(this);
        elogMenuController = new ElogMenuController(this);
        // Registered under the same name that OnDestroy removes.
        application.registerController("ElogMenuController", elogMenuController);
        elogMenuController.OnViewLoaded();
        // On the first call both methods take their expand branch: the menu slides in and the
        // content panel is revealed.
        toggleFabMenu();
        animateContentReveal();

    }

    /**
     * This method is used to animate/hide fab menu items
     */
    private void toggleFabMenu() {
        if (!isMenuExpanded) {
            //Fab Menu out window animation
            fabListView.setVisibility(View.VISIBLE);
            // The expand animation loads with the application context, and the collapse animation
            // loads with the fragment's context.
            menuAnimation = AnimationUtils.loadAnimation(application, R.anim.fab_menu_expand);
            isMenuExpanded = true;

            menuAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Labels stay hidden while the menu expands and return only at the end, unless
                    // an item was tapped first.
                    mFabMenuGridAdapter.showTextView(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!mIsMenuItemClicked) {
                        mFabMenuGridAdapter.showTextView(true);
                        // Rebinds the grid so the visible items pick up the shown labels.
                        mFabMenuGridAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fabListView.startAnimation(menuAnimation);
        } else {
            //Fab Menu into window Animation
            menuAnimation= AnimationUtils.loadAnimation(fragment.getContext(), R.anim.fab_menu_collapse);
            // After a tap, the menu is hidden and marked collapsed right away instead of waiting
            // for the animation; the end listener then does the same again.
            if (mIsMenuItemClicked) {
                fabListView.setVisibility(View.GONE);
                isMenuExpanded = false;
            }

            menuAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fabListView.setVisibility(View.GONE);
                    isMenuExpanded = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fabListView.startAnimation(menuAnimation);
        }
    }

    /**
     * This method is animating the circular reveal view
     */
    private void animateContentReveal() {
        // The reveal circle is centred on the right and bottom edges of the main layout.
        final int centerX = mMainLayout.getRight();
        final int centerY =  mMainLayout.getBottom();
        // A radius equal to the diagonal reaches every point of the layout from a corner; for
        // example, 1080 by 1920 gives hypot of about 2202.9, cast down to 2202.
        final int finalRadius = (int) Math.hypot(mMainLayout.getWidth(), mMainLayout.getHeight());
        //Content out window animation
        if (!isContentRevealed) {
            revealAnimator = ViewAnimationUtils.createCircularReveal(contentLayout, centerX, centerY, 0, finalRadius);
            // The panel is made visible before the animator starts, so the growing circle can be
            // seen.
            contentLayout.setVisibility(View.VISIBLE);
            revealAnimator.setDuration(200);
            revealAnimator.start();
            isContentRevealed = true;
        } else {
            //Content into window animation
            revealAnimator = ViewAnimationUtils.createCircularReveal( contentLayout, centerX, centerY, finalRadius, 0);
            // Like the menu collapse, a tap hides the panel at once; the end listener also hides
            // it.
            if (mIsMenuItemClicked) {
                contentLayout.setVisibility(View.GONE);
                isContentRevealed = false;
            }
            revealAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    contentLayout.setVisibility(View.GONE);
                    isContentRevealed = false;
                    }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            revealAnimator.setDuration(200);
            revealAnimator.start();
        }
    }

    /**
     * Holds the adapter position of the latest tap, or -1 before any tap.
     */
    private int clickedPosition = -1;

    /**
     * abstract method to handle fab menu click
     * @param position adapter position of the clicked item
     */
    protected abstract void clickFabButton(int position);

    /**
     * abstract method to disable and enable the view clicks
     */
    public abstract void enableDisableViewClick();


    @Override
    public void onClick(View view) {

    }

    /**
     * This event is from fabmenu grid adapter to handle fab menu item click
     * @param view clicked item view, tagged with its view holder
     * @param position position reported by the adapter
     */
    @Override
    public void onItemClick(View view, int position) {
        // The item view's tag must hold its ViewHolder, and the holder's adapter position is used
        // instead of the position argument.
        RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) view.getTag();
        final int pos = viewHolder.getAdapterPosition();
        // The controller is told first, then the flag is set, so clickFabButton already sees
        // mIsMenuItemClicked as true.
        elogMenuController.OnElogMenuItemClick(pos);
        clickedPosition = pos;
        mIsMenuItemClicked=true;
        clickFabButton(pos);
    }


    /**
     * Sets the fab menu items
     * @param pData menu items
     * @param pMetaData unused
     * @param pElogEntry unused
     */
    @Override
    public void SetElogMenuList(IWDObjectList pData, float pMetaData, float pElogEntry) {
        // A null or empty list leaves the adapter's current items in place.
        if (pData != null && pData.Count() > 0) {
            mFabMenuGridAdapter.UpdateDataSet(pData);
        }
    }


    /**
     * gets the navigation bar
     */
    @Override
    public INavigationBar GetNavigationBar() {
        // Gets another controller by its registered name and casts that controller's view.
        return (INavigationBar) application.getController("NavigationBarController").GetView();
    }

    @Override
    public Presenter GetPresenter() {
        return elogMenuController;
    }

    @Override
    public String GetClassName() {
        // Returns the runtime subclass name, not FabAnimation.
        return getClass().getSimpleName();
    }
    
    @Override
    public void OnDestroy() {
        // Because application is cleared here, getContentView and GetNavigationBar cannot be used
        // again afterwards.
        application.removeController("ElogMenuController");
        elogMenuController = null;
        application = null;
    }
}
