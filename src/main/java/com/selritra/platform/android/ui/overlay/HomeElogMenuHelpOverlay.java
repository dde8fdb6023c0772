/*
 * Shows a help overlay on top of an activity's content. showOverlay attaches a full-size backdrop
 * to the window's content view, inflates the help layout into it, and wires up the skip text and a
 * floating action button. A tap on either one detaches the layout and the backdrop, clears the
 * visible flag and notifies the optional ClickListener: the skip tap through its skip callback,
 * the button tap through showFabMenu(false). The constructor captures the window that showOverlay
 * later reads.
 */
package com.selritra.platform.android.ui.overlay;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.R;

/**
 * Acts as the click listener only for the floating action button; the skip text uses its own
 * lambda.
 */
public class HomeElogMenuHelpOverlay implements View.OnClickListener {
    private Context context;
    private Activity activity;
    private Window window;
    private FrameLayout backdropLayout;
    private ViewGroup contentContainer;
    private View overlayContentView;
    /**
     * Set true only when showOverlay finishes and false on either dismissal, so an early return
     * from showOverlay leaves it false.
     */
    private boolean visible;
    TextView skipButton;
    private RelativeLayout parentLayout;
    private FloatingActionButton fabButton;
    private ClickListener clickListener;

    public HomeElogMenuHelpOverlay(Activity activity) {
        this.context = activity.getBaseContext();
        this.activity = activity;
        backdropLayout = new FrameLayout(context);
        window = activity.getWindow();
    }

    /**
     * Returns without changing anything when the activity has no window or no content view.
     */
    public void showOverlay() {
        if (window == null) {
            return;
        }

        // The root view of the layout that interacts with the user
        contentContainer = ((ViewGroup) (window.getDecorView())).findViewById(android.R.id.content);

        if (contentContainer == null) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);


        // Add the backdrop to the content layout
        contentContainer.addView(backdropLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // Inflate the layout that contains the overlay's contents
        overlayContentView = (LayoutInflater.from(context).inflate(R.layout.home_elog_menu_help_overlay, backdropLayout, false));

        // Setup views
        skipButton = (TextView) overlayContentView.findViewById(R.id.overlay_layout_skip_button);
        parentLayout = (RelativeLayout) overlayContentView.findViewById(R.id.overlay_parent_layout);

        skipButton.setOnClickListener(v -> onSkipButtonClick(v));
        fabButton = (FloatingActionButton) overlayContentView.findViewById(R.id.home_fab_button);
        fabButton.setOnClickListener(this);

        // Only application types 1 and 3 move the button, to a 27dp right and 91dp bottom margin;
        // other types keep the layout's own margins.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 1 ||
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3) {
            // Move the fab button for these application types
            setViewMargins(fabButton, 0, 0, dpToPx(27), dpToPx(91));
        }

        // The contents are attached only after the margins are adjusted, and the visible flag is
        // set last.
        backdropLayout.addView(overlayContentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        visible = true;
    }

    private void onSkipButtonClick(View view) {
        // Removes the inflated contents and then the backdrop. This relies on showOverlay having
        // run, because contentContainer is assigned there.
        backdropLayout.removeView(overlayContentView);
        contentContainer.removeView(backdropLayout);
        visible = false;
        if (clickListener != null) {
            clickListener.onElogEntryOverlaySkipButtonClick();
        }
    }

    /**
     * Truncates toward zero: 27dp at density 1.5 is 40.5, which gives 40px; at density 2.0 it
     * gives 54px.
     */
    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density);
    }

    /**
     * Leaves the view unchanged when its layout params carry no margins. requestLayout makes the
     * new margins take effect.
     */
    private void setViewMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    public boolean isHomeElogMenuHelpOverlayVisible() {
        return visible;
    }

    public interface ClickListener {
        void onElogEntryOverlaySkipButtonClick();

        void showFabMenu(boolean show);
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks from any view other than the floating action button.
        if (view.getId() == R.id.home_fab_button) {
            backdropLayout.removeView(overlayContentView);
            contentContainer.removeView(backdropLayout);
            visible = false;
            if (clickListener != null) {
                clickListener.showFabMenu(false);
            }
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
